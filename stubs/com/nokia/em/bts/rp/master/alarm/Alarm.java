// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An alarm of the BTS or of a device attached to it.
 */
public class Alarm {

	protected int type;

	protected int code;

	protected int subtype;

	protected String text;

	protected AlarmResponsible responsible;

	protected String date;

	protected HashMap firstMap;

	protected HashMap secondMap;

	protected String source;

	protected ArrayList list;

	/** The other int values, in the order of the constructor's arguments. */
	protected int[] values;

	/** The other String values, in the order of the constructor's arguments. */
	protected String[] texts;

	protected Alarm() {
	}

	public Alarm(int type, int code, int subtype, int value1, int value2, String text, AlarmResponsible responsible,
			String date, HashMap firstMap, HashMap secondMap, String source, int value3, int value4, int value5,
			int value6, int value7, int value8, String text2, int value9, String text3, int value10, ArrayList list,
			int value11) {
		this.type = type;
		this.code = code;
		this.subtype = subtype;
		this.text = text;
		this.responsible = responsible;
		this.date = date;
		this.firstMap = firstMap;
		this.secondMap = secondMap;
		this.source = source;
		this.list = list;
		this.values = new int[] { value1, value2, value3, value4, value5, value6, value7, value8, value9, value10, value11 };
		this.texts = new String[] { text2, text3 };
	}
}
