/*
 * Lists the AC 802.1x configuration parameters; getNodeName returns the constant's own name, so
 * each constant also names its XML element.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

/**
 * The AC 802.1x configuration parameters.
 */
public enum ConfigParam {

	PORT_NETWORK_ACCESS_CLIENT_ENABLED,
	PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS,
	PORT_NETWORK_ACCESS_SECURITY_DESTINATION_GROUP,
	PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER;

	/**
	 * Returns the name of the XML element that holds the parameter.
	 */
	public String getNodeName() {
		return name();
	}
}
