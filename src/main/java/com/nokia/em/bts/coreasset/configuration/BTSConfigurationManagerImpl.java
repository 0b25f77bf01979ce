/*
 * Holds the live pages, cells and nodes of one BTS in concurrent maps and answers the Site and
 * NodeRegistry lookups from them. Each constructor publishes the new instance in the static site
 * field that ConfigurationItem.getSite returns, so a later manager replaces an earlier one for
 * every reader. Pages and cells are stamped with this manager's key when added; nodes are stored
 * as given.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;

/**
 * Configuration manager of a BTS: the source of the live configuration objects and the site that holds them.
 * The last manager created is the site that <tt>ConfigurationItem.getSite()</tt> returns.
 */
public class BTSConfigurationManagerImpl implements ConfigSource, Site, NodeRegistry {

	/**
	 * volatile, so a manager created on one thread is seen by getSite on other threads.
	 */
	static volatile BTSConfigurationManagerImpl site;

	private final BtsConnection btsConnection;

	private final ConfigurationKey key;

	private final Map<Integer, Page> pages = new ConcurrentHashMap<Integer, Page>();

	private final Map<Integer, ConfigView> cells = new ConcurrentHashMap<Integer, ConfigView>();

	private final Map<Integer, ChildConfiguration> nodes = new ConcurrentHashMap<Integer, ChildConfiguration>();

	/**
	 * @param btsConnection connection to the BTS
	 * @param timeZoneListener listener of the BTS's time zone, registered on the connection by its creator
	 */
	public BTSConfigurationManagerImpl(final BtsConnection btsConnection, final TimeZoneListener timeZoneListener) {
		// Passes a null key, so every page and cell added to this manager gets a null rat type.
		this(btsConnection, timeZoneListener, null);
	}

	/**
	 * @param btsConnection connection to the BTS
	 * @param timeZoneListener listener of the BTS's time zone, registered on the connection by its creator
	 * @param key radio access type of the configuration
	 */
	public BTSConfigurationManagerImpl(final BtsConnection btsConnection, final TimeZoneListener timeZoneListener,
			final ConfigurationKey key) {
		this.btsConnection = btsConnection;
		this.key = key;
		// Assigned last, so readers that get this instance through the volatile field also see the
		// connection and key set above.
		site = this;
	}

	@Override
	public BtsConnection getBTSConnection() {
		return btsConnection;
	}

	/**
	 * Adds a live page to the site.
	 */
	public void addPage(final Page page) {
		// The page gets this manager as its site before it is stored, so a lookup never returns a
		// page without one.
		page.setSite(this);
		((AbstractConfiguration) page).storeRatType(key);
		// Keyed by the config id at the time of the add; a page with the same id replaces the
		// earlier one.
		pages.put(page.getConfigId(), page);
	}

	/**
	 * Adds a live cell to the site.
	 */
	public void addCell(final ConfigView cell) {
		((AbstractConfiguration) cell).storeRatType(key);
		// Cells are keyed by getStatus; a second cell with the same status replaces the first.
		cells.put(cell.getStatus(), cell);
	}

	/**
	 * Adds a live node to the site.
	 */
	public void addNode(final ChildConfiguration node) {
		nodes.put(node.getStatus(), node);
	}

	@Override
	public Page getPage(final int configId) {
		return pages.get(configId);
	}

	@Override
	public List<Page> getPages() {
		// A new list, so callers can change it without touching the map; its order follows the
		// map, not the order of adds.
		return new ArrayList<Page>(pages.values());
	}

	@Override
	public ChildConfiguration getChildConfiguration(final int unitId) {
		// Unit ids and node ids share one key space: getChildConfiguration, findNode and getNode
		// all read the same map.
		return nodes.get(unitId);
	}

	@Override
	public NodeRegistry getNodeRegistry() {
		return this;
	}

	@Override
	public ChildConfiguration findNode(final int id) {
		return nodes.get(id);
	}

	@Override
	public ChildConfiguration getNode(final int id) {
		return nodes.get(id);
	}

	@Override
	public ConfigView getCell(final int id) {
		return cells.get(id);
	}
}
