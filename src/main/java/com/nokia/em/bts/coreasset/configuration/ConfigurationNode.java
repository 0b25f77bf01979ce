/*
 * A plan owns two collections, child nodes and pages; each can be reached by object or by id, and
 * nodes also by name. The plan also tracks which ids are enabled and which are disabled, and clear
 * empties it.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;

/**
 * A configuration plan: its child nodes and pages.
 */
public interface ConfigurationNode extends Configurable {

	int getId();

	String getName();

	/**
	 * @return an editable copy; live objects only
	 */
	ConfigurationNode duplicate();

	Set<Integer> getDisabledIds();

	Set<Integer> getEnabledIds();

	void addChild(ChildConfiguration child);

	void removeChild(ChildConfiguration child);

	void removeChildById(int id);

	ChildConfiguration getChildById(int id);

	ChildConfiguration getChildByName(String name);

	List<ChildConfiguration> getChildren();

	void addPage(Page page);

	void removePage(Page page);

	void removePageById(int id);

	Page getPageById(int id);

	Page findPageById(int id);

	List<Page> getPages();

	void clear();
}
