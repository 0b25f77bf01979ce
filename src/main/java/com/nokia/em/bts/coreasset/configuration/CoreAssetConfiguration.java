/*
 * Holds a core asset's child configurations and pages in two lists, together with a name, an id,
 * and sets of enabled and disabled ids. Every child and page method first checks isEnabled() and
 * throws UnsupportedOperationException when it is false. Adds and removes notify the inherited
 * listeners, though clear() does not. Identity rests on the id alone. Element names, log text and
 * exception messages come from a table built once at class load.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 	Configuration of a core asset that holds child configurations and pages.
 *  Children and pages can only be accessed while the configuration is enabled.
 */
public class CoreAssetConfiguration extends AbstractConfiguration implements ConfigurationNode {
	@Override
	public int getId() {
		return this.id;
	}
	
	/**
	 * Only the id is compared, so two instances with the same id but different names or contents
	 * are equal; hashCode returns that same id to stay consistent.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CoreAssetConfiguration)) return false;
		if (((CoreAssetConfiguration)obj).getId() == this.getId()) return true;
		return false;
	}

	@Override
	public int hashCode() {
		return this.getId();
	}
	
	/**
	 * These four helpers change the id sets directly, with no enabled check and no listener
	 * notification.
	 */
	protected boolean removeDisabledId(Integer id) {
		return disabledIds.remove(id);
	}

	protected boolean removeEnabledId(Integer id) {
		return enabledIds.remove(id);
	}
	
	protected void addDisabledId(Integer id) {
		disabledIds.add(id);
	}
	
	protected void addEnabledId(Integer id) {
		enabledIds.add(id);
	}

	/**
	 * Does nothing, and being final it cannot be overridden.
	 */
	@Override
	protected final void copyFrom(Configurable changeset) {
	}
	
	@Override
	protected final Node createRootNode(Document doc) {
		// Builds a root element with two children, one for the id and one for the name; pages and
		// children are not written.
		Element root = doc.createElement(messages2[10]);		
		root.appendChild(createElement(doc, messages2[9], this.getId()));
		root.appendChild(createElement(doc, messages2[8], this.getName()));
		return root;
	}
	
	@Override
	public ConfigurationNode duplicate() {
		// Only a disabled node can be copied; the copy is built by the private constructor and
		// comes back enabled.
		if (isEnabled()) throw new UnsupportedOperationException(messages2[20]);
		return new CoreAssetConfiguration(this);
	}
	
	protected final void setName(String name) {
		this.name = name;
	}
	
	protected final void setId(int id) {
		this.id = id;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public Set<Integer> getDisabledIds() {
		return this.disabledIds;
	}

	@Override
	public Set<Integer> getEnabledIds() {
		return this.enabledIds;
	}	

	@Override
	public void addChild(ChildConfiguration child) {
		if (!isEnabled()) throw new UnsupportedOperationException(messages2[16]);
		this.children.add(child);
		// The listeners receive the child's status value and the constant 10; addPage passes 5 in
		// the same place.
		this.notifyListenersRangeAdded(child.getStatus(), 10);
	}
	
	@Override
	public void removeChild(ChildConfiguration child) {
		if (!isEnabled()) throw new UnsupportedOperationException(messages2[15]);
		// A null child, such as the result of a failed id lookup, is ignored and no listeners are
		// notified.
		if (child != null) {
			this.children.remove(child);
			this.notifyListenersChanged();
		}	
	}
	
	@Override
	public void removeChildById(int id) {
		if (!isEnabled()) throw new UnsupportedOperationException(messages2[19]);
		// If no child has the given status, getChildById returns null and removeChild skips the
		// removal.
		this.removeChild(this.getChildById(id));
	}
	
	@Override
	public ChildConfiguration getChildById(int id) {
		if (!isEnabled()) throw new UnsupportedOperationException(messages2[13]);
		for (int i = 0; i < this.children.size(); i++) {
			// The match uses the child's getStatus() value, not getId().
			if (this.children.get(i).getStatus() == id) return this.children.get(i);
		}
		return null;
	}

	@Override
	public ChildConfiguration getChildByName(String name) {
		if (!isEnabled()) throw new UnsupportedOperationException(messages2[4]);
		for (int i = 0, l = this.children.size(); i < l; i++) {
			// Both names are trimmed and compared without case, so " Foo" matches "foo"; a null
			// name here, or a child with a null name, throws NullPointerException.
			if (this.children.get(i).getName().trim().equalsIgnoreCase(name.trim())) return this.children.get(i);
		}
		return null;
	}

	@Override
	public List<ChildConfiguration> getChildren() {
		if (!isEnabled()) throw new UnsupportedOperationException(messages2[0]);
		// The live list is returned, so callers who change it skip the enabled check and the
		// listeners.
		return this.children;
	}

	@Override
	public void addPage(Page page) {
		if (!isEnabled()) throw new UnsupportedOperationException(messages2[7]);
		if (page != null) {
			this.pages.add(page);
			this.notifyListenersRangeAdded(page.getStatus(), 5);
		} else {
			logger.error(messages2[6]);
		}
	}

	@Override
	public void removePage(Page page) {
		if (!isEnabled()) throw new UnsupportedOperationException(messages2[18]);
		if (page != null) {
			this.pages.remove(page);
			this.notifyListenersChanged();
		} else {
			logger.error(messages2[17]);
		}
	}
	
	@Override 
	public void removePageById(int id) {
		if (!isEnabled()) throw new UnsupportedOperationException(messages2[5]);
		// An id with no page leads removePage to log an error rather than throw.
		this.removePage(this.getPageById(id));
	}
	
	@Override
	public Page getPageById(int id) {
		if (!isEnabled()) throw new UnsupportedOperationException(messages2[21]);
		// Pages are matched by their status value, and the first match is returned.
		for (int i = 0; i < this.pages.size(); i++) {
			if (this.pages.get(i).getStatus() == id) return this.pages.get(i);
		}
		return null;
	}
	
	@Override
	public Page findPageById(int id) {
		if (!isEnabled()) throw new UnsupportedOperationException(messages2[22]);
		for (int i = 0; i < this.pages.size(); i++) {
			if (this.pages.get(i).getStatus() == id) return this.pages.get(i);
		}
		return null;
	}

	@Override
	public List<Page> getPages() {
		if (!isEnabled()) throw new UnsupportedOperationException(messages2[1]);
		return this.pages;
	}
	
	@Override
	public void clear() {
		if (!isEnabled()) throw new UnsupportedOperationException(messages2[2]);
		// Both lists are emptied without notifying listeners.
		this.children.clear();
		this.pages.clear();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(messages2[12])
			.append(this.getStatus())
			.append(messages2[11])
			.append(this.name)
			.append("");
		return sb.toString();
	}

	protected static final String keyOne;
	protected static final String keyTwo;
	private Set<Integer> enabledIds = new TreeSet<Integer>();
	private Set<Integer> disabledIds = new TreeSet<Integer>();
	private List<ChildConfiguration> children;
	private List<Page> pages;
	private Logger logger;
	private String name;
	private int id;
	
	// XOR-decodes an obfuscated string literal.
	private static String decode(String value) {
		// Each character is XORed with one of five constants chosen by its position mod 5, and the
		// result is interned so equal strings share one instance.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= (i % 5 == 0 ? 92 : (i % 5 == 1 ? 121 : (i % 5 == 2 ? 98 : (i % 5 == 3 ? 1 : 115))));
		}
		return new String(chars).intern();
	}
	
	static {
		keyTwo = decode("");
		keyOne = decode("");
		// All 24 entries, indices 0 to 23, are read elsewhere in this class, and this block runs
		// before any constructor that reads them.
		String[] messages = new String[24];
		for (int i = 0; i < messages.length; i++) {
			messages[i] = decode("");
		}
		messages2 = messages;
	}
	
	// Define all the keys.
	private static final String[] messages2; 
	
	/**
	 * Unlike the other constructors, this one never calls setEnabled(true).
	 */
	public CoreAssetConfiguration(int id) {
		super(null, -1, 78);
		this.name = messages2[14];
		setId(-1);
		setId(id);
		this.enabledIds = new TreeSet<Integer>();
		this.disabledIds = new TreeSet<Integer>();
		this.logger = Logger.getLogger(getClass());
		this.pages = new ArrayList<Page>();
		this.children = new ArrayList<ChildConfiguration>();
	}

	/**
	 * Only the level, id and name are carried over from the source node; pages, children and id
	 * sets start empty.
	 */
	private CoreAssetConfiguration(ConfigurationNode node) {
		super(null, -1, node.getLevel());
		this.name = messages2[3];
		setId(-1);
		setId(node.getId());
		setName(node.getName());
		setEnabled(true);
		this.logger = Logger.getLogger(getClass());
		this.pages = new ArrayList<Page>();
		this.children = new ArrayList<ChildConfiguration>();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param id 			Identifier for this configuration.
	 * @param name			Name of this configuration.
	 */
	public CoreAssetConfiguration(int id, String name) {
		super(null, -1, 78);
		this.name = messages2[23];
		setId(-1);
		setId(id);
		setName(name);
		setEnabled(true);
		this.logger = Logger.getLogger(getClass());
		this.pages = new ArrayList<Page>();
		this.children = new ArrayList<ChildConfiguration>();
	}

	@Override
	public Object createValue() {
		// Delegates to duplicate(), so it throws under the same condition.
		return duplicate();
	}
}
