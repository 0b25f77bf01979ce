package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * <p>
 * Receives the result of a <code>FileOperationScenario</code>.
 * </p>
 */
public interface FileOperationCallback
{
    /**
     * The BTS carried out the file operation.
     */
    void onSuccess();

    /**
     * The file operation failed.
     * 
     * @param code failure code (85 snapshot mode, 68 acknowledged only, 28 unexpected answer, else the BTS's code)
     */
    void onFailure(int code);
}
