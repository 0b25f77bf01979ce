/*
 * Pairs a LicenceDetails with a LicenceLimits; both start as null and stay null until their setter
 * is called.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * A licence of the BTS: its details and limits.
 */
public class LicenceEntry {

	private LicenceDetails details;
	private LicenceLimits limits;

	public void setDetails(LicenceDetails details) {
		this.details = details;
	}

	public void setLimits(LicenceLimits limits) {
		this.limits = limits;
	}
}
