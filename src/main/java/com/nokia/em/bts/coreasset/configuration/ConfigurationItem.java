/*
 * Both static helpers read the site field that the most recent BTSConfigurationManagerImpl
 * constructor set, so the hardware model counts as ready as soon as any manager has been created.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Configuration item with a kind, a label, a second level value and an index. Gives the live objects the
 * site of the configuration manager.
 */
public interface ConfigurationItem {

	String getLabel();

	int getKind();

	int getLevel2();

	int getIndex();

	/**
	 * @return the site of the live configuration objects, null before a configuration manager exists
	 */
	static Site getSite() {
		return BTSConfigurationManagerImpl.site;
	}

	/**
	 * @return true when the hardware model of the site is ready
	 */
	static boolean isHWModelReady() {
		return BTSConfigurationManagerImpl.site != null;
	}
}
