/*
 * Runs one unit request on a new scenario. It sends the unit id, slot and operation, waits for a
 * ResultMessage, then waits for a CoreAssetCodeMessage on the same scenario. Every path that
 * created a scenario deletes it, and each failure is reported exactly once; operationCompleted
 * comes only later from cleanup, when execute returned true.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Activates a unit on the BTS: sends the request for the unit, waits for the result and the code (36 = done)
 * and reports through the callback.
 */
class ActivateTask extends AsyncTask {

	final CoreAssetConfig owner;
	private final ConfigCallback callback;
	private final int operation;

	ActivateTask(final CoreAssetConfig owner, final ConfigCallback callback) {
		// Operation 14 is the default; DeactivateTask passes 15 instead.
		this(owner, callback, 14);
	}

	ActivateTask(final CoreAssetConfig owner, final ConfigCallback callback, final int operation) {
		this.owner = owner;
		this.callback = callback;
		this.operation = operation;
	}

	@Override
	protected Object execute() {
		// In snapshot mode nothing is sent and no scenario is created.
		if (CoreAssetFactory.isSnapshotMode()) {
			callback.operationFailed(85);
			return false;
		}

		int scId = owner.btsConnection.createScenario();
		owner.btsConnection.sendToBTS(new CoreAssetRequest(scId, owner.getUnitId(), operation, owner.getSlot()));
		BtsMessage response = owner.btsConnection.receiveFromBTS(scId);

		if (response instanceof ResultMessage) {
			ResultMessage resultMessage = (ResultMessage) response;
			if (!resultMessage.isSuccessful()) {
				callback.requestRejected(resultMessage.getFailureReason());
				owner.btsConnection.deleteScenario(scId);
				return false;
			}
			callback.requestAccepted();

			// After acceptance, a second reply on the same scenario carries the outcome code.
			response = owner.btsConnection.receiveFromBTS(scId);
			if (response instanceof CoreAssetCodeMessage) {
				int code = ((CoreAssetCodeMessage) response).getCode();
				owner.btsConnection.deleteScenario(scId);
				if (code == 36)
					return true;
				callback.operationFailed(code);
				return false;
			}
		}

		owner.btsConnection.deleteScenario(scId);
		// Reached when a reply is missing or of another type: a null reply gives 87, any other
		// message gives 28.
		callback.operationFailed(response == null ? 87 : 28);
		return false;
	}

	@Override
	protected void cleanup() {
		try {
			// Unboxes execute's result; false means the failure was already reported, and an
			// exception here is logged and reported as 30.
			if ((Boolean) getResult())
				callback.operationCompleted();
		} catch (Exception e) {
			owner.log.error(e);
			callback.operationFailed(30);
		}
	}
}
