/*
 * Runs a FileOperationScenario as an AsyncTask. execute delegates to performOperation, while
 * cleanup logs, deletes the connection scenario whose id performOperation stored and clears
 * started so that start can run again.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * <p>
 * Used to execute <code>FileOperationScenario</code>.
 * </p>
 */
class FileOperationTask extends AsyncTask {

    //--- Constructor(s) ---------------------------------------------------------------------------------------------
   
    final FileOperationScenario scenario;

    /**
     * This text is decoded once at class load and is logged by cleanup.
     */
    private static final String FINISHED_MESSAGE = decode("");

    FileOperationTask(FileOperationScenario scenario) {
        this.scenario = scenario;
    }

   /**
     * <p>
     * Actual file operation execution. Delegated to FileOperationScenario
     * </p>
     */
    protected Object execute()
    {
        // The scenario's Boolean result becomes the task's result.
        return scenario.performOperation();
    }

    @Override
    protected void cleanup()
    {
        scenario.log.debug(FINISHED_MESSAGE);
        // Uses the scenarioId field written by performOperation.
        scenario.connection.deleteScenario(scenario.scenarioId);
        // Clearing the flag lets the scenario's start method accept another run.
        scenario.started = false;
    }

    // Strings are stored XOR-encoded and decoded once at class load.
    private static String decode(String text)
    {
        // Each character is XORed with one of five position-cycled keys and the result is
        // interned. For example, position 3 uses key 32.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
