package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * <p>
 * Receives progress and result of a <code>FileOperationLimitScenario</code>.
 * </p>
 */
public interface FileOperationSpec
{
    /**
     * @param progress progress reported by the BTS
     */
    void reportProgress(int progress);

    /**
     * The operation ended successfully.
     * 
     * @param type type of the resulting setting
     * @param value value of the resulting setting
     */
    void reportSuccess(int type, String value);

    /**
     * The operation ended otherwise.
     * 
     * @param code result code (85 snapshot mode, 68 no answer, 28 unexpected answer, else the BTS's code)
     * @param type type of the resulting setting, -1 if none
     * @param value value of the resulting setting
     */
    void reportStatus(int code, int type, String value);
}
