/*
 * Builds messages by reflection and supplies the static read and readInt helpers that the response
 * classes' (int, Node) constructors use; createMessage returns null rather than throwing whenever
 * the element cannot be matched to a buildable class, and throws only what the chosen constructor
 * throws.
 */
package com.nokia.em.bts.coreasset.message;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigResponseMessage;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.GetBtsInfoDataMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MessageFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Makes the incoming messages out of the XML the BTS sends: the element's name is the simple name of the
 * incoming message class, in this package or in one of the scenario packages that keep their own, whose
 * <code>(int, Node)</code> constructor reads it.
 */
public class XmlMessageParser implements MessageFactory {

	/** The packages that hold incoming messages: this one, then those of the scenarios that keep their own. */
	private static final Package[] PACKAGES = { XmlMessageParser.class.getPackage(),
			GetBtsInfoDataMessage.class.getPackage(), ConfigResponseMessage.class.getPackage() };

	public BtsMessage createMessage(int scenarioId, Element element) throws Exception {
		Class<?> type = null;
		// Stops at the first package holding a class of that name, so the array order settles
		// clashes in favour of this package; getNodeName includes any namespace prefix, so a
		// prefixed element name never resolves.
		for (int i = 0; type == null && i < PACKAGES.length; i++) {
			try {
				type = Class.forName(PACKAGES[i].getName() + "." + element.getNodeName());
			} catch (ClassNotFoundException e) {
				// not in this package
			}
		}
		if (type == null || !BtsMessage.class.isAssignableFrom(type)) {
			return null;
		}
		Constructor<?> constructor;
		try {
			// getConstructor finds only public constructors, so a message whose (int, Node)
			// constructor is not public is skipped as if it had none.
			constructor = type.getConstructor(int.class, Node.class);
		} catch (NoSuchMethodException e) {
			return null;
		}
		try {
			return (BtsMessage) constructor.newInstance(scenarioId, element);
		} catch (InvocationTargetException e) {
			// Unwraps the constructor's own failure, such as a NumberFormatException from a
			// parameter value, so callers see it directly; a cause that is an Error is rethrown
			// still wrapped.
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	/**
	 * @return the text of the child element of that name, else the value of the attribute of that name,
	 *         else null
	 */
	static String read(Node node, String name) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
				// Only direct children count and the first match wins; getTextContent gathers the
				// text of all its descendants before trimming, and a child beats an attribute, so
				// an element with statusCode="5" and a child statusCode of " 7 " reads "7".
				return child.getTextContent().trim();
			}
		}
		if (node instanceof Element && ((Element) node).hasAttribute(name)) {
			// Unlike element text, an attribute value is returned untrimmed.
			return ((Element) node).getAttribute(name);
		}
		return null;
	}

	/**
	 * @return the number {@link #read(Node, String)} finds, or -1 when there is none
	 */
	static int readInt(Node node, String name) {
		String value = read(node, name);
		// A real value of -1 cannot be told apart from a missing one; text that is not a decimal
		// int, such as "7.0", makes parseInt throw NumberFormatException.
		return value == null ? -1 : Integer.parseInt(value);
	}
}
