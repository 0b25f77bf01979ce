package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/**
 * The AC non-operator backhaul parameters sent to the BTS.
 */
public interface AcBackhaulOptions {

	/**
	 * Returns the parameters as the XML body of the request.
	 */
	String toXmlString();
}
