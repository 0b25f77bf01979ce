/*
 * Runs a scenario's createWorker in the background, then tidies up after it. If a receive is in
 * progress, cleanup first waits up to 30 s on the scenario's lock. It then deletes the scenario on
 * the connection and clears running, so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ScenarioCleanupTask extends AsyncTask
{
  final AbstractTechLogScenario scenario;

  ScenarioCleanupTask(AbstractTechLogScenario techLogScenario) {
    this.scenario = techLogScenario;
  }

  protected Object execute() {
    return this.scenario.createWorker();
  }

  @Override
  protected void cleanup() {
    // receiveResponse notifies the lock once receiveFromBTS returns, which ends this wait early;
    // otherwise it times out after 30 s.
    if (this.scenario.receiving) {
      synchronized (scenario.lock)
      {
        try {
          scenario.lock.wait(30000L);
        } catch (InterruptedException ex) {
          scenario.logger.debug(MESSAGE, ex);
        }
      }
    }
    scenario.connection.deleteScenario(scenario.scenarioId);
    // Cleared last, so start stays blocked until the scenario has been deleted on the connection.
    scenario.running = false;
  }
  
  /**
   * Text logged when the wait above is interrupted.
   */
  private static final String MESSAGE;
  static {
	  // the message is stored XOR-encoded and decoded once when the class is loaded
	  char[] chars = "".toCharArray();
	  int index = 0;
	  while (index < chars.length) {
	    int key;
	    switch (index % 5)
	    {
	    case 0: key = 103; break;
	    case 1: key = 112; break;
	    case 2: key = 110; break;
	    case 3: key = 36; break;
	    default: key = 24; break;
	    }
	    chars[index] = (char) (chars[index] ^ key);
	    index++;
	  }
	  MESSAGE = new String(chars).intern();
  }
}
