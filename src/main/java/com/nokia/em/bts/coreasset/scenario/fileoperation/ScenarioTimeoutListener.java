/*
 * Timer listener tied to one scenario id: when fired, it reaches the connection through the task's
 * outer scenario and interrupts that id.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>
 * Fires when the BTS has sent nothing for the timeout of an <code>OperationTask</code>: interrupts the scenario so
 * that the waiting task gets no answer.
 * </p>
 */
class ScenarioTimeoutListener implements ActionListener
{
    private final OperationTask task;
    /**
     * Fixed at construction, so the listener always interrupts the scenario it was created for.
     */
    private final int scenarioId;

    ScenarioTimeoutListener(OperationTask task, int scenarioId)
    {
        this.task = task;
        this.scenarioId = scenarioId;
    }

    public void actionPerformed(ActionEvent event)
    {
        task.outer.connection.interruptScenario(scenarioId);
    }
}
