// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.alarm;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Alarm manager of a BTS connection, for one destination.
 */
public class AlarmImpl extends Alarm {

	private final BtsConnection connection;

	private final Destination destination;

	public AlarmImpl() {
		this(null, Destination.BTS);
	}

	public AlarmImpl(BtsConnection connection) {
		this(connection, Destination.BTS);
	}

	public AlarmImpl(BtsConnection connection, Destination destination) {
		this.connection = connection;
		this.destination = destination;
	}
}
