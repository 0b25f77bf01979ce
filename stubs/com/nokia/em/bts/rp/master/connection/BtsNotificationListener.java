// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Gets the messages the BTS sends on its own.
 */
public interface BtsNotificationListener {

	void btsNotificationReceived(BtsMessage message);
}
