// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.time.TimeZoneListener;

/**
 * Connection used in snapshot mode: no BTS is reached, so nothing is sent and nothing answers.
 */
public class SnapshotBTSConnectionImpl extends BTSConnectionImpl {

	public SnapshotBTSConnectionImpl(TimeZoneListener timeZoneListener) {
		super(timeZoneListener, false);
		getBts().setConnected(false);
	}
}
