/*
 * Runs a scenario's work on an AsyncTask and tidies up afterwards, wrapping either a
 * TechLogScenario or a BaseScenario. execute hands off to the wrapped object's work method.
 * cleanup logs, asks that object's connection to delete its scenarioId and clears its running or
 * started flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Task for executing the scenario.
 * 
 */
class ScenarioStarter extends AsyncTask {

    /**
     * Exactly one of scenario and outer is non-null; execute and cleanup both test outer first to
     * pick the target.
     */
    final TechLogScenario scenario;
    final BaseScenario outer;
	private static final char[] KEY = { 60, 114, 9, 24, 124 };
    /**
     * Static fields initialise in text order, so KEY is already set when this runs.
     */
    private static final String logMessage = decodeKey("");

    ScenarioStarter(TechLogScenario scenario) {
        this.scenario = scenario;
        this.outer = null;
    }

    ScenarioStarter(BaseScenario outer) {
        this.outer = outer;
        this.scenario = null;
    }

    protected Object execute() {
        if (outer != null) {
            return outer.execute();
        }
        return scenario.runScenario();
    }

    @Override
    protected void cleanup() {
        if (outer != null) {
            outer.log.debug(logMessage);
            outer.connection.deleteScenario(outer.scenarioId);
            outer.started = false;
            return;
        }
        scenario.log.debug(LOG_TEXT);
        scenario.connection.deleteScenario(scenario.scenarioId);
        // Without this reset, TechLogScenario.start would throw IllegalStateException on its next
        // call.
        scenario.running = false;
    }

	/**
	 * XORs each char with KEY[i % 5]; XOR undoes itself, so the same call both encodes and
	 * decodes, and the result is interned.
	 */
	private static String decodeKey(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= KEY[i % KEY.length];
		}
		return new String(chars).intern();
	}

    /**
     * The string is kept XOR-encoded in the class file and decoded when the class loads.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Same five-step cycle as decodeKey but inline: index 7 gives 7 % 5 = 2, so mask 62.
            switch (i % 5) {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 86;
                    break;
                default:
                    mask = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private static final String LOG_TEXT = decode("");

}
