package com.nokia.em.bts.coreasset.configuration;

/**
 * Registry of the nodes of a site.
 */
public interface NodeRegistry {

	/**
	 * @return the node with the id, or null
	 */
	ChildConfiguration findNode(int id);
}
