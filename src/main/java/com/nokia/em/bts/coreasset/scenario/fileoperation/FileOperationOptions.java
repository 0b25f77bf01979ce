package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * <p>
 * Receives the result of a <code>FileOperationRequest</code> scenario.
 * </p>
 */
public interface FileOperationOptions
{
    /**
     * The BTS carried out the operation.
     */
    void onSuccess();

    /**
     * The operation failed.
     * 
     * @param code failure code (85 snapshot mode, 68 acknowledged only, 28 unexpected answer, else the BTS's code)
     */
    void onFailure(int code);
}
