/*
 * Immutable wrapper for one SFP data string, which getData() hands back unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

/**
 * SFP data the BTS sent while monitoring runs.
 */
public class SfpDataNotification {

	private final String data;

	public SfpDataNotification(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
