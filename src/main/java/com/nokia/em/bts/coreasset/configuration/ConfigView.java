/*
 * A unit of the configuration with its slot, type codes and features. It is linked both to the
 * pages that use it, which can be found by an int address, and to the node that owns it.
 * Activation and deactivation run on the BTS and report through a ConfigCallback.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * A unit (cell) of the configuration and the pages it is used in.
 */
public interface ConfigView extends Configurable {

	void setLabel(String label);

	String getLabel();

	int getUnitId();

	int getSlot();

	int getTypeCode();

	int getSubType();

	int getVariant();

	boolean hasFeature(int featureId);

	List<Integer> getPendingIds();

	/**
	 * Activates the unit on the BTS; live objects only.
	 */
	void startActivateTask(ConfigCallback callback);

	/**
	 * Deactivates the unit on the BTS; live objects only.
	 */
	void startDeactivateTask(ConfigCallback callback);

	/**
	 * @return an editable copy; live objects only
	 */
	ConfigView copyConfig2();

	void setEntries(List<Page> entries);

	void addEntry(Page entry);

	void removeEntry(Page entry);

	void detachEntry(int addr);

	Page findEntry(int addr);

	List<Page> getMatchingEntries();

	void setOwner(ChildConfiguration owner);

	ChildConfiguration getOwner();

	void clearEntries();
}
