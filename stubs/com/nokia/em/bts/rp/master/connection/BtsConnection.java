// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MessageFactory;

/**
 * Connection to a BTS. Each scenario gets an id; the BTS's replies for it are received under that id.
 */
public interface BtsConnection {

	/**
	 * @return the id of a new scenario
	 */
	int createScenario();

	/**
	 * @param message request for the BTS
	 * @return false when the message could not be sent
	 */
	boolean sendToBTS(BtsMessage message);

	/**
	 * Waits for the next reply of a scenario.
	 * 
	 * @param scenarioId
	 * @return the reply, or null when the scenario was interrupted
	 */
	BtsMessage receiveFromBTS(int scenarioId);

	/**
	 * @param scenarioId
	 * @param timeout in milliseconds
	 * @return the reply, or null on timeout or when the scenario was interrupted
	 */
	BtsMessage receiveFromBTS(int scenarioId, long timeout);

	void deleteScenario(int scenarioId);

	/**
	 * Makes a waiting receive of the scenario return null.
	 * 
	 * @param scenarioId
	 */
	void interruptScenario(int scenarioId);

	/**
	 * Drops the replies of the scenario not received yet.
	 * 
	 * @param scenarioId
	 */
	void clearPreviousResponse(int scenarioId);

	void subscribeNotification(BtsNotificationListener listener);

	void unsubscribeNotification(BtsNotificationListener listener);

	void addConnectionInfoListener(ConnectionInfoListener listener);

	void removeConnectionInfoListener(ConnectionInfoListener listener);

	void addMessageFactory(MessageFactory factory);

	FileTransferFactory getFileTransferFactory();

	boolean isBTSConnected();

	/**
	 * @return the address the BTS reaches this client at
	 */
	String getLocalIPAddress();

	void setBTSId(int btsId);

	int getBTSId();
}
