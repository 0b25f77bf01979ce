/*
 * Holds the settings of one core asset (status, unit id, slot, label, type, sub-type and variant
 * codes, feature ids and pending ids) and writes them out as an XML DOM element through
 * createRootNode. Most operations branch on isEnabled(). Instances where it is false can start
 * activate and deactivate tasks and produce enabled copies through copyConfig2 or createValue.
 * Enabled instances, which are the copies and those built from a label and slot, keep an editable
 * list of Page entries and an owner. Entry lookups go through ConfigurationItem.getSite() and keep
 * only pages whose cell at this object's status is this very object.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfig extends AbstractConfiguration implements
    ConfigView {

	protected static final String textK;

	protected static final String textL;

	protected static final String textM;

	protected static final String textN;

	protected static final String textO;

	protected static final String textP;

	protected static final String textQ;

	protected static final String textR;

	protected static final String textS;

	protected static final String textT;

	protected static final String textU;

	protected static final String textV;

	protected static final String textW;

	protected static final String textX;

	protected static final String textY;

	protected static final String textZ;

	protected static final String textAa;

	protected static final String textAb;

	protected static final String textAc;

	/**
	 * Read only by position throughout, so reordering this array changes XML element names, type
	 * names and log or exception texts.
	 */
	private static final String[] labels;

	static {
		textM = decode("");
		textK = decode("");
		textV = decode("");
		textT = decode("");
		textP = decode("");
		textR = decode("");
		textAb = decode("");
		textAc = decode("");
		textX = decode("");
		textY = decode("");
		textS = decode("");
		textU = decode("");
		textW = decode("");
		textL = decode("");
		textO = decode("");
		textAa = decode("");
		textZ = decode("");
		textQ = decode("");
		textN = decode("");
		labels = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode("") };
	}

	// Reverses the XOR encoding of the stored texts, cycling through five masks
	private static String decode(String text) {
		final char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask repeats every five characters; for example index 7 gives 7 % 5 = 2, so mask
			// 46. Because XOR undoes itself, applying this routine twice returns the input.
			switch (index % 5) {
			case 0:
				mask = 30;
				break;
			case 1:
				mask = 2;
				break;
			case 2:
				mask = 46;
				break;
			case 3:
				mask = 2;
				break;
			default:
				mask = 23;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Feature ids read by hasFeature and createRootNode; addFeature does not check for duplicates.
	 */
	private List<Integer> features;

	private int subType;

	private int typeCode;

	private int unitId;

	private int variant;

	private int slot;

	private String label;

	/**
	 * Kept free of duplicates by addPendingId; getPendingIds hands out this list itself, so
	 * callers' changes show up here.
	 */
	private List<Integer> pendingIds;

	Logger log = Logger.getLogger(getClass());

	private ChildConfiguration owner;

	/**
	 * Created only by the two constructors that call setEnabled(true); the ConfigSource
	 * constructors leave it unset.
	 */
	private List<Page> entries;

	public CoreAssetConfig(ConfigSource in) {
		// Every numeric field starts at -1 and the label starts as labels[12].
		this(in, -1, -1, -1, labels[12], -1, -1, -1);
	}

	public CoreAssetConfig(ConfigSource in, int status, int unitId, int slot,
			String label, int subType, int typeCode, int variant) {
		super(in, status, 14);
		this.unitId = unitId;
		this.slot = slot;
		this.label = label;
		this.subType = subType;
		this.typeCode = typeCode;
		this.variant = variant;
		// The sizes are only initial capacities; both lists grow as needed.
		this.features = new ArrayList<Integer>(20);
		this.pendingIds = new ArrayList<Integer>(10);
	}

	/**
	 * Copies only the values exposed by ConfigView; the copy starts with empty feature and
	 * pending-id lists and has no ConfigSource.
	 */
	private CoreAssetConfig(ConfigView in) {
		this(null, in.getStatus(), in.getUnitId(), in.getSlot(), 
			 in.getLabel(), in.getSubType(), in.getTypeCode(), in.getVariant());
		setEnabled(true);
		entries = new ArrayList<Page>();
	}

	public CoreAssetConfig(String label, int slot) {
		// Builds with no source and default values, then overwrites the label and slot.
		this((ConfigSource) null);
		log = Logger.getLogger(getClass());
		setLabel(label);
		setSlot(slot);
		entries = new ArrayList<Page>();
		setEnabled(true);
	}

	@Override
	protected final Node createRootNode(Document doc) {
		// Child elements are appended in a fixed order. The three codes go through typeName, so
		// any unknown code is written as labels[1].
		final Element rootElem = doc.createElement(labels[17]);
		rootElem.appendChild(createElement(doc, labels[24],
				Integer.valueOf(getStatus())));
		rootElem.appendChild(createElement(doc, labels[15], Integer
				.valueOf(getUnitId())));
		rootElem.appendChild(createElement(doc, labels[14], Integer
				.valueOf(getSlot())));
		rootElem.appendChild(createElement(doc, labels[23],
				getLabel()));
		rootElem.appendChild(createElement(doc, labels[19],
				typeName(typeCode)));
		rootElem.appendChild(createElement(doc, labels[16],
				typeName(subType)));
		rootElem.appendChild(createElement(doc,
				labels[22], typeName(variant)));
		// The capability element is always appended, even when neither feature 45 nor 44 is
		// present and it stays empty.
		final Element capability = doc.createElement(labels[20]);
		if (hasFeature(45)) {
			capability.appendChild(doc.createElement(labels[21]));
		}

		if (hasFeature(44)) {
			capability.appendChild(doc.createElement(labels[18]));
		}
		rootElem.appendChild(capability);
		return rootElem;
	}

	/**
	 * Maps eleven fixed codes to labels; for example 53 gives labels[8] and any code not listed,
	 * such as -1, gives labels[1].
	 */
	protected static final String typeName(int type) {
		String comp;
		switch (type) {
		case 27:
			comp = labels[3];
			break;
		case 28:
			comp = labels[5];
			break;
		case 44:
			comp = labels[4];
			break;
		case 45:
			comp = labels[11];
			break;
		case 52:
			comp = labels[9];
			break;
		case 53:
			comp = labels[8];
			break;
		case 54:
			comp = labels[7];
			break;
		case 55:
			comp = labels[10];
			break;
		case 57:
			comp = labels[0];
			break;
		case 58:
			comp = labels[2];
			break;
		case 62:
			comp = labels[6];
			break;
		default:
			comp = labels[1];
		}
		return comp;
	}

	protected final void setTypeCode(int type) {
		typeCode = type;
	}

	protected final void setSubType(int type) {
		subType = type;
	}

	protected final void addFeature(int feature) {
		features.add(feature);
	}

	protected final void setSlot(int slot) {
		this.slot = slot;
	}

	protected final void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	protected final void setVariant(int variant) {
		this.variant = variant;
	}

	protected final void addPendingId(int pendingId) {
		// Boxing to Integer lets contains compare by value.
		final Integer value = Integer.valueOf(pendingId);
		if (!(pendingIds.contains(value)))
			pendingIds.add(value);
	}

	protected final void removePendingId(int id) {
		// Boxing makes List.remove(Object) run, removing the first equal value; remove(int) would
		// remove by index instead.
		pendingIds.remove(Integer.valueOf(id));
	}

	@Override
	protected final void copyFrom(Configurable in) {
		// Copies type, sub-type, slot, unit id, features, variant and params, but not label,
		// status or pending ids. If an exception occurs it is logged, and the fields already set
		// stay changed.
		if (in instanceof CoreAssetConfig && in != null) {
			try {
				final CoreAssetConfig cfg = (CoreAssetConfig) in;
				setTypeCode(cfg.getTypeCode());
				setSubType(cfg.getSubType());
				setSlot(cfg.getSlot());
				setUnitId(cfg.getUnitId());
				// Copies into a new list so later addFeature calls do not reach the source's
				// features.
				this.features = new ArrayList<Integer>(cfg.features);
				setVariant(cfg.getVariant());
				replaceParams(cfg.copyParams());
			} catch (Exception e) {
				log.error(e);
			}
		} else {
			log.error(labels[28]
					+ in);
		}
	}

	@Override
	public final void setLabel(String label) {
		this.label = label;
	}

	@Override
	public final int getUnitId() {
		return unitId;
	}

	@Override
	public final List<Integer> getPendingIds() {
		return pendingIds;
	}

	@Override
	public final int getSlot() {
		return slot;
	}

	@Override
	public final String getLabel() {
		return label;
	}

	@Override
	public void startActivateTask(ConfigCallback callback) {
		// Only instances where isEnabled() is false may start tasks; enabled copies throw.
		if (isEnabled())
			throw new UnsupportedOperationException(
					labels[29]);
		new ActivateTask(this, callback).start();
	}

	@Override
	public void startDeactivateTask(ConfigCallback callback) {
		if (isEnabled())
			throw new UnsupportedOperationException(
					labels[32]);
		new DeactivateTask(this, callback).start();
	}

	@Override
	public final boolean hasFeature(int featureId) {
		return features.contains(featureId);
	}

	@Override
	public final int getTypeCode() {
		return typeCode;
	}

	@Override
	public final int getSubType() {
		return subType;
	}

	@Override
	public final int getVariant() {
		return variant;
	}

	@Override
	public ConfigView copyConfig2() {
		// Copies are taken only from instances where isEnabled() is false, so a copy cannot itself
		// be copied.
		if(isEnabled())
			throw new UnsupportedOperationException(
					labels[13]);
		return new CoreAssetConfig(this);
	}

	@Override
	public void setEntries(List<Page> newEntries) {
		// Keeps the caller's list itself rather than a copy; null is logged and the current list
		// kept.
		if (isEnabled()) {
			if (newEntries == null)
				log.error(labels[34]);
			else
				this.entries = newEntries;
		} else
			throw new UnsupportedOperationException(labels[35]);
	}

	@Override
	public void addEntry(Page entry) {
		if (isEnabled()) {
			if (entry != null)
				entries.add(entry);
			else
				log.error(labels[26]);
		} else
			throw new UnsupportedOperationException(labels[25]);
	}

	@Override
	public void removeEntry(Page entry) {
		if (isEnabled())
			entries.remove(entry);
		else
			throw new UnsupportedOperationException(labels[36]);
	}

	@Override
	public void detachEntry(int addr) {
		if (isEnabled())
			removeEntry(findEntry(addr));
		else
			throw new UnsupportedOperationException(labels[27]);
	}

	@Override
	public Page findEntry(int addr) {

		// Uses identity (==), so a page counts only if its cell is this instance, not an equal
		// one; this works whether or not isEnabled() is true.
		final Page page = ConfigurationItem.getSite().getPage(addr);
		if (page != null && page.getCell(getStatus()) == this) {
			return page;
		}
		else {
			return null;
		}
	}

	@Override
	public List<Page> getMatchingEntries() {

		final List<Page> result = new ArrayList<Page>();
		// Scans every page of the site on each call and returns a new list in the site's order.
		final Iterator<Page> iter = ConfigurationItem.getSite().getPages()
				.iterator();
		while (iter.hasNext()) {
			final Page page = iter.next();
			if(page.getCell(getStatus()) == this)
				result.add(page);
		}
		
		return result;
	}

	@Override
	public void setOwner(ChildConfiguration config) {
		if (isEnabled()) {
			if (config != null)
				this.owner = config;
			else
				log.error(labels[31]);
		} else
			throw new UnsupportedOperationException(labels[30]);
	}

	@Override
	public ChildConfiguration getOwner() {
		// Enabled copies return the stored owner, which may be null; otherwise the owner is looked
		// up on the site by unit id.
		if (isEnabled())
			return owner;
		else
			return ConfigurationItem.getSite().getChildConfiguration(getUnitId());
	}

	@Override
	public void clearEntries() {
		if (isEnabled()) {
			// Clearing also drops the owner, so getOwner returns null until setOwner is called
			// again.
			owner = null;
			entries.clear();
		} else
			throw new UnsupportedOperationException(labels[33]);

	}

	@Override
	public Object createValue() {
		// Delegates to copyConfig2, so it throws the same exception on enabled instances.
		return copyConfig2();
	}

}
