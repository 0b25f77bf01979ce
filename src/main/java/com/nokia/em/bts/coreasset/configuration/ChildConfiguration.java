/*
 * Node of a configuration plan, identified by getStatus, which is also the key NodeComparator and
 * the manager's node map use.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * A node of a configuration plan.
 */
public interface ChildConfiguration {

	/**
	 * @return id of the node
	 */
	int getStatus();

	String getName();

	String getNodeName();

	/**
	 * Drops the link of this node to the page.
	 */
	void detach(Page page);
}
