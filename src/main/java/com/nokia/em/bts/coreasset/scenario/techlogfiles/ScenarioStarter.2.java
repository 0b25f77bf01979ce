package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Task for executing the scenario.
 * 
 */
class ScenarioStarter extends AsyncTask {

    int deleteId;
    final BaseScenario outer;
	private static final char[] KEY = { 60, 114, 9, 24, 124 };
    private static final String logMessage = decode("");

    ScenarioStarter(BaseScenario outer) {
        this.outer = outer;
    }

    protected Object execute() {
        return outer.execute();
    }

    @Override
    protected void finish() {
        outer.log.debug(logMessage);
        outer.connection.deleteScenario(deleteId);
        outer.started = false;
    }

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= KEY[i % KEY.length];
		}
		return new String(chars).intern();
	}

}
