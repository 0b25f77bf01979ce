// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

/**
 * Request to the BTS to go on with a scenario.
 */
public class ScenarioRequest extends BtsMessage {

	public ScenarioRequest(int id) {
		super(id);
	}
}
