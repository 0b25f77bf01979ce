// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Element;

/**
 * Makes a message out of an XML element received from the BTS.
 */
public interface MessageFactory {

	/**
	 * @param scenarioId id of the scenario the element was received for
	 * @param element the received element
	 * @return the message, or null when the element is not one of this factory's
	 * @throws Exception when the element cannot be read
	 */
	BtsMessage createMessage(int scenarioId, Element element) throws Exception;
}
