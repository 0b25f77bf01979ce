/*
 * Receives every outcome of an antenna server client. Lifecycle changes arrive as started and
 * stopped; each failed call arrives as a code and a text; pushed data arrives as tilt batches,
 * configuration events, settings, measurements, alarms and status lines. The keep-alive probe
 * calls onStarted and onStopped only when the server's reachability changes.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.bts.rp.master.alarm.Alarm;

/**
 * Listener of an antenna server client: results of failed and asynchronous calls, refreshes and
 * notifications.
 */
public interface AntennaListener {

	void onStarted();

	void onStopped();

	void onServiceStopped();

	void onStopFailed(int code, String text);

	void onError(int code, String text);

	void onSubmitted();

	void onSubmitFailed(int code, String text);

	void onRegistrationFailed(int code, String text);

	void onRequestFailed(int code, String text);

	void onFetchFailed(int code, String text);

	void onStateReceived(TiltBatch batch);

	void onStateFailed(int code, String text);

	void onConfigReceived(ConfigEvent event);

	void onConfigFailed(int code, String text);

	void onSettingsReceived(TiltSettings settings);

	void onSettingsFailed(int code, String text);

	void onMeasurementsReceived(MeasurementList measurements);

	void onMeasurementsFailed(int code, String text);

	void onAlarm(Alarm alarm);

	void onFault(int code, String text);

	void onStatus(String target, String status, String text);

	void onDone(String target);

	void tiltRequestFailed(int code, String text);

	void setTiltFailed(String antennaId, String reason, String text);

	void setTiltReady(String antennaId);

	void serviceAvailable();

	void serviceFailed(int code, String text);
}
