/*
 * Carries an AcConfigParams set to the BTS under a given scenario id. describe wraps the
 * parameters' XML, produced without the client status element, between the two TEXTS entries. The
 * status value held in the params is therefore never part of the message.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Message for sending the configuration parameters to BTS
 */
public class CreateScenarioMessage extends BtsMessage {

	/** Texts wrapped around the parameters, XOR-encoded in the class file. */
	private static final String[] TEXTS = { decode(""), decode("") };

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 103; break;
			case 1: key = 118; break;
			case 2: key = 103; break;
			case 3: key = 24; break;
			default: key = 66; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private AcConfigParams configParams;

	public CreateScenarioMessage(int scenarioId,AcConfigParams configParams) {
		super(scenarioId);
		this.configParams=configParams;
	}	
	
	/**
	 * Built on each call, so it reflects the current content of the params' map, which
	 * AcConfigParams exposes for changes through getConfigMap.
	 */
	protected String describe() {
		StringBuilder sb = new StringBuilder();
		sb.append(TEXTS[0]);
		sb.append(configParams.toXmlWithoutStatus());
		sb.append(TEXTS[1]);
		return sb.toString();
	}
}
