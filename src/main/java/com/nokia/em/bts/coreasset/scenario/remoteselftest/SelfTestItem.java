package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import org.w3c.dom.NodeList;

/**
 * An entry of a self test step: its id and the values of its children.
 */
class SelfTestItem {

	private final String id;

	private final NodeList children;

	SelfTestItem(String id, NodeList children) {
		this.id = id;
		this.children = children;
	}

	String toXml() {
		StringBuffer sb = new StringBuffer(id);
		for (int i = 0; i < children.getLength(); i++) {
			sb.append(children.item(i).getTextContent());
		}
		return sb.toString();
	}
}
