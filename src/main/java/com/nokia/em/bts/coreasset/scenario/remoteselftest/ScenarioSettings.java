/*
 * Reads a setting name and a key code from a DOM child list by position, counting only element
 * nodes, so text and comment nodes between them are skipped.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Content of a self test result file: the first element holds the setting name, the second the key
 * code.
 */
class ScenarioSettings {

	/**
	 * Both fields start empty, so a list with fewer than two elements leaves the missing value as
	 * an empty string rather than null.
	 */
	private String settingName = "";

	private String keyCode = "";

	ScenarioSettings(NodeList children) {
		int element = 0;
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			if (element == 0) {
				settingName = node.getTextContent().trim();
			} else if (element == 1) {
				keyCode = node.getTextContent().trim();
			}
			element++;
		}
	}

	String getSettingName() {
		return settingName;
	}

	String getKeyCode() {
		return keyCode;
	}
}
