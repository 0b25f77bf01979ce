/*
 * Shared contract of configuration objects. Each holds a string-to-string parameter map with
 * separate calls to put, set, copy, replace or merge entries, and a listener list with one notify
 * method per ConfigListener event. It also carries a status, a level and the rat type the
 * configuration manager stamps on it.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import com.nokia.em.bts.rp.master.ConfigurationKey;

/**
 * Configuration object: parameters, listeners, status and level. A live object mirrors the BTS and is
 * read-only; an enabled one is an editable copy.
 */
public interface Configurable {

	void addListener(ConfigListener listener);

	void removeListener(ConfigListener listener);

	void clearListeners();

	Vector<ConfigListener> getListeners();

	void notifyListenersChanged();

	void notifyListenersRangeRemoved(int first, int second);

	void notifyListenersRangeAdded(int first, int second);

	void notifyListenersStarted();

	Iterator<String> iterateKeys();

	String getParam(String key);

	void putParam(String key, String value);

	void setParam(String key, String value);

	Map<String, String> copyParams();

	void setParams(Map<String, String> params);

	void putParams(Map<String, String> params);

	/**
	 * @return an editable copy of this object
	 */
	Object createValue();

	String toXmlString();

	void setLevel(int level);

	int getLevel();

	void updateStatus(int status);

	int getStatus();

	boolean isEnabled();

	ConfigurationKey getRatType();
}
