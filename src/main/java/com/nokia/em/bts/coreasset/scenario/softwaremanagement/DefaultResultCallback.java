/*
 * ResultCallback that accepts every mode and does nothing with it.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Result callback that ignores the result.
 */
public class DefaultResultCallback implements ResultCallback {

    public void onResult(int mode) {
    }
}
