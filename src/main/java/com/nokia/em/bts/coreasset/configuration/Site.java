/*
 * Lookup side of the live configuration, implemented by the configuration manager. Each getter
 * returns null for an unknown id, and getPages gives a new list on each call.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * Registry of the live objects of the whole BTS configuration.
 */
public interface Site {

	/**
	 * @return the page with the config id, or null
	 */
	Page getPage(int configId);

	List<Page> getPages();

	/**
	 * @return the node of the unit, or null
	 */
	ChildConfiguration getChildConfiguration(int unitId);

	NodeRegistry getNodeRegistry();

	/**
	 * @return the node with the id, or null
	 */
	ChildConfiguration getNode(int id);

	/**
	 * @return the cell with the id, or null
	 */
	ConfigView getCell(int id);
}
