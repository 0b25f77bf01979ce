/*
 * Timer callback that TimerService fires for one BtsScenarioRunner. On each firing it sends stop
 * or abort messages over the runner's connection for its current scenario id.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AbortMessage;
import com.nokia.em.bts.coreasset.message.StopMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeoutListener implements ActionListener {

	final BtsScenarioRunner owner;

	private static final String[] lookupTable;
	
	TimeoutListener(BtsScenarioRunner runner) {
		owner = runner;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		
		// For two test names it sends an AbortMessage; it returns there only when
		// BtsTestRegistry.callCount is zero, and otherwise a StopMessage follows. All other tests
		// get only the StopMessage.
		if (owner.testName.equals(TimeoutListener.lookupTable[1]) || 
				owner.testName.equals(TimeoutListener.lookupTable[0])) {
			// scenarioId is read when the timer fires, so it is the id that execute() obtained.
			owner.btsConnection.sendToBTS(
					new AbortMessage(owner.scenarioId));
			if(BtsTestRegistry.callCount == 0)
				return;
		}
		
		owner.btsConnection.sendToBTS(
		new StopMessage(owner.scenarioId));
	}

	static {
		lookupTable = new String[] { decode(""), decode("") };
	}

	/**
	 * Decodes an obfuscated string constant by XOR with a repeating
	 * five-character key.
	 */
	private static String decode(String encoded) {
		// Same position-keyed XOR routine as the runner's, but with a different set of five keys.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 15;
				break;
			case 1:
				key = 101;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 25;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
