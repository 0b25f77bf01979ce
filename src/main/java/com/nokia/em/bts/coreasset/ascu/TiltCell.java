/*
 * Wraps one cell struct and delegates equality and hash to it, so two cells are equal exactly when
 * their tables hold equal keys and values.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * A cell of a <tt>TiltBatch</tt>: the struct the server sent for it.
 */
public class TiltCell {

	private final Hashtable table;

	public TiltCell(Hashtable table) {
		this.table = table;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TiltCell && table.equals(((TiltCell) o).table);
	}

	@Override
	public int hashCode() {
		return table.hashCode();
	}
}
