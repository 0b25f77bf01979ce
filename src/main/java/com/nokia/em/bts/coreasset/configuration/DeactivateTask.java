/*
 * Runs the ActivateTask flow unchanged, with operation 15 in the request instead of the default
 * 14.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Deactivates a unit on the BTS, as <tt>ActivateTask</tt> activates it.
 */
class DeactivateTask extends ActivateTask {

	DeactivateTask(final CoreAssetConfig owner, final ConfigCallback callback) {
		super(owner, callback, 15);
	}
}
