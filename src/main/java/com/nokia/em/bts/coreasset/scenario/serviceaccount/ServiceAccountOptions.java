package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * The attributes of the service account sent to the BTS.
 */
public interface ServiceAccountOptions {

	/**
	 * Returns the attributes as the XML body of the request.
	 */
	String toXmlString();
}
