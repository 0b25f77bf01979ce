package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Source of configuration objects: gives them the connection to the BTS they belong to.
 */
public interface ConfigSource {

	/**
	 * @return connection to the BTS
	 */
	BtsConnection getBTSConnection();
}
