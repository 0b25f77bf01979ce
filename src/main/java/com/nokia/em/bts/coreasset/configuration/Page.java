/*
 * Besides its own values, a page links to its plan, to a site and to the nodes and cells it uses,
 * both as ids and as objects. The configuration manager sets the site and stores the page under
 * its config id when a live page is added.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * A page of a configuration plan: its types, priority, weight and values, and the nodes and cells it uses.
 */
public interface Page extends Configurable {

	int getConfigId();

	int getCellType();

	int getBandType();

	int getChannelType();

	int getSectorType();

	String getName();

	int getPriority();

	int getWeight();

	int[] getValues();

	ConfigurationNode getPlan();

	/**
	 * Adds the page on the BTS; live objects only.
	 */
	void startAdd(OperationListener listener, int priority);

	/**
	 * Removes the page from the BTS; live objects only.
	 */
	void startRemove(OperationListener listener, int priority);

	List<Integer> getCellIds();

	List<Integer> getNodeIds();

	Site getSite();

	void setSite(Site site);

	List<ChildConfiguration> getNodes();

	/**
	 * @return an editable copy; live objects only
	 */
	Page copy();

	void addNode(ChildConfiguration node);

	void removeNode(ChildConfiguration node);

	void removeNodeAt(int i);

	ChildConfiguration getNode(int id);

	ChildConfiguration findNode(String name);

	List<ChildConfiguration> getNodeObjects();

	void addCell(ConfigView cell);

	void removeCell(ConfigView cell);

	void removeCellAt(int i);

	ConfigView getCell(int id);

	List<ConfigView> getCells();

	void updatePriority(int priority);

	void clearAll();

	/**
	 * The manager keys pages by the config id they had at addPage.
	 */
	void updateConfigId(int configId);
}
