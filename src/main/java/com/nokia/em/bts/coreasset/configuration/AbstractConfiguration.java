/*
 * Base class for a configuration object that keeps string parameters in a map, tells registered
 * listeners about changes, and renders itself as XML. Subclasses supply the root node, the value
 * object and copying, and must call setEnabled(true) before setRatType, putParam, setParam,
 * setParams and updateStatus stop throwing UnsupportedOperationException. Each notification copies
 * the listener vector while holding the object's monitor, then calls every listener outside it,
 * logging and skipping any listener that throws. XML output flows from toXmlString through
 * buildNode, which asks the subclass for a root and appends one element per parameter built by
 * createElement.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import com.nokia.em.poseidon.util.FloatUtil;

/**
 * Abstract implementation of <tt>Configurable</tt>.
 */
public abstract class AbstractConfiguration implements Configurable {

    /**
     * Starts false, so every guarded mutator throws until a subclass calls setEnabled(true).
     */
    private boolean enabled = false;
    protected static final String constantB;
    public static final String constantP;
    public static final String constantT;
    public static final String constantS;
    public static final String constantQ;
    public static final String constantR;
    /**
     * Changed only under this object's monitor by addListener and removeListener; the notify
     * methods read a cloned snapshot of it.
     */
    private final Vector<ConfigListener> listeners;
    private int status;
    private int level;
    /**
     * This HashMap is replaced by a Hashtable in the constructor, and replaceParams can swap in a
     * caller's map, so null handling and thread safety depend on which map is current.
     */
    protected Map<String, String> params = new HashMap<>();
    protected ConfigurationKey ratType;
    /**
     * May be null, in which case btsConnection is null too.
     */
    protected final ConfigSource source;
    public static final String constantV;
    public static final String constantW;
    public static final String constantX;
    public static final String constantY;
    public static final String constantU;
    private Logger log;
    protected final BtsConnection btsConnection;
    public static int disabledFlag;
    /**
     * Filled once by the static initializer; the hard-coded indexes below pick log texts and the
     * results of describeCode.
     */
    private static final String[] messages;

    /**
     * Keeps the caller's map itself, not a copy, so later changes the caller makes show up in
     * getParam, iterateKeys and the XML output.
     */
    protected void replaceParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * Null is ignored, and a listener already present (by equals, via Vector.contains) is not
     * added again, so each listener is told of an event at most once.
     */
    @Override
    public final synchronized void addListener(ConfigListener listener) {
        if (listener == null) {
            return;
        }
        boolean isListenerAlreadyOnTheList = this.listeners.contains(listener);
        if (isListenerAlreadyOnTheList) {
            this.log.debug(AbstractConfiguration.messages[12]);
            return;
        }
        // Appending keeps notification order equal to registration order.
        this.listeners.addElement(listener);
        this.log.trace(new StringBuilder().append(AbstractConfiguration.messages[11]).append(this.listeners.size()).append(AbstractConfiguration.messages[10]).toString());
    }

    /**
     * Returning null makes buildNode skip all parameters, so the XML holds no parameter elements.
     */
    protected abstract Node createRootNode(Document document);

    public AbstractConfiguration(ConfigSource configSource, int status, int level) {
        this.log = Logger.getLogger(getClass());

        // A null source yields a null connection instead of a NullPointerException.
        this.btsConnection = configSource != null ? configSource.getBTSConnection() : null;
        this.status = status;
        this.level = level;
        this.listeners = new Vector<>(10);
        this.source = configSource;
        // Hashtable throws NullPointerException on a null key or value, so putParam and setParam
        // reject nulls while this map is in place.
        this.params = new Hashtable<>(10);
    }

    @Override
    public final Vector<ConfigListener> getListeners() {
        // Returns the live vector; callers who change it directly bypass the duplicate check and
        // the monitor.
        return this.listeners;
    }

    @Override
    public final void notifyListenersChanged() {
        Vector listeners;
        synchronized (this) {
            // The clone is taken under the lock so listeners may add or remove listeners during
            // their callback without disturbing this loop, and the lock is not held while listener
            // code runs.
            listeners = (Vector) this.getListeners().clone();
        }
        int count = listeners.size();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                final ConfigListener listener = (ConfigListener) listeners.elementAt(i);
                // Catching per listener lets the rest still be called when one throws.
                try {
                    listener.changed(this);
                } catch (Exception ex) {
                    this.log.error(AbstractConfiguration.messages[0], ex);
                }
            }
        }
    }

    @Override
    public Iterator<String> iterateKeys() {
        // Iterates the live key set; with a Hashtable or HashMap the iterator fails fast if the
        // map changes during iteration.
        return this.params.keySet().iterator();
    }

    @Override
    public String getParam(String key) {
        return this.params.get(key);
    }

    @Override
    public abstract Object createValue();

    /**
     * Skips the enabled check; setRatType does the check before calling it.
     */
    protected final void storeRatType(ConfigurationKey ratType) {
        this.ratType = ratType;
    }

    @Override
    public Map<String, String> copyParams() {
        // A shallow copy, so changes to the result never reach this configuration.
        return new HashMap<>(this.params);
    }

    @Override
    public String toXmlString() {
        // Stays empty if any step throws, so callers get an empty string instead of an exception.
        String string = "";
        try {
            final DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();
            final DocumentBuilder documentBuilder = instance.newDocumentBuilder();
            final Document document = documentBuilder.newDocument();
            final Node rootNode = this.buildNode(document);
            string = XmlTool.nodeToString(rootNode);
        } catch (Exception ex) {
            this.log.error(AbstractConfiguration.messages[1], ex);
        }
        return string;
    }

    public final void setRatType(ConfigurationKey ratType) {
        if (!this.isEnabled()) {
            throw new UnsupportedOperationException(AbstractConfiguration.messages[2]);
        }
        this.storeRatType(ratType);
    }

    @Override
    public final void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void putParam(String key, String value) {
        if (!this.isEnabled()) {
            throw new UnsupportedOperationException(AbstractConfiguration.messages[9]);
        }
        this.params.put(key, value);
    }

    @Override
    public final synchronized void removeListener(ConfigListener listener) {
        if (listener != null) {
            this.listeners.removeElement(listener);
        }
    }

    @Override
    public void setParam(String key, String value) {
        if (!this.isEnabled()) {
            throw new UnsupportedOperationException(AbstractConfiguration.messages[15]);
        }
        // Stored first so listeners reading the parameter in changed() see the new value.
        this.params.put(key, value);
        this.notifyListenersChanged();
    }

    @Override
    public void clearListeners() {
        // Empties the live vector; a notification already running still finishes with its
        // snapshot.
        this.listeners.clear();
    }

    @Override
    public void setParams(Map<String, String> newParams) {
        if (!this.isEnabled()) {
            throw new UnsupportedOperationException(AbstractConfiguration.messages[5]);
        }
        // Replaces the whole map with the caller's map, then notifies once.
        this.replaceParams(newParams);
        this.notifyListenersChanged();
    }

    @Override
    public void putParams(Map<String, String> params) {
        // Merges into the current map with no enabled check and no notification.
        this.params.putAll(params);
    }

    /**
     * Builds an element named name whose text depends on the value's type; -1 of Integer, Long or
     * Float means no text, so Integer 7 gives text "7" while Integer -1 gives an element with no
     * child. A String equal to messages[14] also gives an element with no child.
     */
    protected final Element createElement(Document document, String name, Object value) {
        Element element = document.createElement(name);
        if (value instanceof String) {
            final String text = (String) value;
            if (AbstractConfiguration.messages[14].equals(text)) {
                return element;
            }
            element.appendChild(document.createTextNode(text));
        } else if (value instanceof Integer) {
            final Integer n = (Integer) value;
            if (n != -1) {
                element.appendChild(document.createTextNode(n.toString()));
            }
        } else if (value instanceof Float) {
            final Float n = (Float) value;
            // The float check goes through FloatUtil.isDifferent rather than !=, so only values it
            // reports as different from -1.0 get text.
            if (FloatUtil.isDifferent(n.floatValue(), -1.0)) {
                element.appendChild(document.createTextNode(n.toString()));
            }
        } else if (value instanceof Long) {
            final Long n = (Long) value;
            if (n != -1L) {
                element.appendChild(document.createTextNode(n.toString()));
            }
        } else {
            // Null and any other type get one empty text node instead of none.
            element.appendChild(document.createTextNode(""));
        }
        return element;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void notifyListenersRangeRemoved(int ecgi_lower_dword, int ecgi_upper_dword) {
        Vector listeners;
        synchronized (this) {
            listeners = (Vector) this.getListeners().clone();
        }
        final int count = listeners.size();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                final ConfigListener listener = (ConfigListener) listeners.elementAt(i);
                try {
                    listener.rangeRemoved(ecgi_lower_dword, ecgi_upper_dword);
                } catch (Exception ex) {
                    this.log.error(AbstractConfiguration.messages[3], ex);
                }
            }
        }
    }

    @Override
    public final void notifyListenersRangeAdded(int ecgi_lower_dword, int ecgi_upper_dword) {
        Vector listeners;
        synchronized (this) {
            listeners = (Vector) this.getListeners().clone();
        }
        final int count = listeners.size();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                final ConfigListener listener = (ConfigListener) listeners.elementAt(i);
                try {
                    listener.rangeAdded(ecgi_lower_dword, ecgi_upper_dword);
                } catch (Exception ex) {
                    this.log.error(AbstractConfiguration.messages[4], ex);
                }
            }
        }
    }

    @Override
    public final void notifyListenersStarted() {
        Vector listeners;
        synchronized (this) {
            listeners = (Vector) this.getListeners().clone();
        }
        final int count = listeners.size();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                final ConfigListener listener = (ConfigListener) listeners.elementAt(i);
                try {
                    listener.started();
                } catch (Exception ex) {
                    this.log.error(AbstractConfiguration.messages[13], ex);
                }
            }
        }
    }

    /**
     * Maps a numeric code to a message entry; codes 3, 4, 5, 10 to 14, 48 and 78 each have their
     * own entry, for example 0x0030 is 48 and yields messages[22], while any other code, such as
     * 7, falls to messages[23]. Never returns null, since the default branch always assigns.
     */
    protected static String describeCode(int error) {
        String result = null;

        switch (error) {
            case 3: {
                result = AbstractConfiguration.messages[21];
                break;
            }
            case 0x04: {
                result = AbstractConfiguration.messages[20];
                break;
            }
            case 0x05: {
                result = AbstractConfiguration.messages[17];
                break;
            }
            case 0x0a: {
                result = AbstractConfiguration.messages[16];
                break;
            }
            case 0x0b: {
                result = AbstractConfiguration.messages[25];
                break;
            }
            case 0x0c: {
                result = AbstractConfiguration.messages[19];
                break;
            }
            case 0x0d: {
                result = AbstractConfiguration.messages[26];
                break;
            }
            case 0x0e: {
                result = AbstractConfiguration.messages[24];
                break;
            }
            case 0x0030: {
                result = AbstractConfiguration.messages[22];
                break;
            }
            case 78: {
                result = AbstractConfiguration.messages[18];
                break;
            }
            default: {
                result = AbstractConfiguration.messages[23];
                break;
            }
        }

        return result;
    }

    @Override
    public final int getLevel() {
        return level;
    }

    /**
     * Asks the subclass for the root, then appends one child element per parameter, in the map's
     * iteration order, using the parameter's key as the element name.
     */
    private Node buildNode(Document document) {
        Node rootNode = this.createRootNode(document);

        // An empty map or a null root returns the root as is, with no children added.
        if (this.params.size() <= 0 || rootNode == null) {
            return rootNode;
        }

        Iterator<String> keys = this.iterateKeys();
        while (keys.hasNext()) {
            final String key = keys.next();
            final String param = this.getParam(key);
            try {
                rootNode.appendChild(this.createElement(document, key, param));
            } catch (DOMException cause) {
                this.log.debug(AbstractConfiguration.messages[6] + key + AbstractConfiguration.messages[7] + param, cause);
            }
        }

        return rootNode;
    }

    /**
     * Guarded by the enabled flag, unlike the protected setStatus, which subclasses can call at
     * any time.
     */
    @Override
    public final void updateStatus(int newStatus) {
        if (!this.isEnabled()) {
            throw new UnsupportedOperationException(AbstractConfiguration.messages[8]);
        }
        this.setStatus(newStatus);
    }

    protected abstract void copyFrom(Configurable caller);

    @Override
    public final int getStatus() {
        return this.status;
    }

    @Override
    public final ConfigurationKey getRatType() { return this.ratType; }

    protected void setStatus(int newStatus) {
        this.status = newStatus;
    }

    /**
     * The only way the enabled flag changes, so subclasses decide when the guarded mutators become
     * usable.
     */
    protected void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Reverses the XOR obfuscation applied to the string literals.
     */
    private static String decode(String encoded) {
        // Character i is XORed with the key chosen by i % 5, so the five keys repeat every five
        // characters; since XOR undoes itself, running the same pass twice returns the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int xorKey;
            switch (i % 5) {
                case 0: {
                    xorKey = 3;
                    break;
                }
                case 1: {
                    xorKey = 94;
                    break;
                }
                case 2: {
                    xorKey = 38;
                    break;
                }
                case 3: {
                    xorKey = 2;
                    break;
                }
                default: {
                    xorKey = 66;
                    break;
                }
            }
            chars[i] = (char) (chars[i] ^ xorKey);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    static {
        // Runs once when the class loads, so the constants and messages exist before any instance
        // or static method uses them.
        constantB = decode("");
        constantY = decode("");
        constantX = decode("");
        constantT = decode("");
        constantS = decode("");
        constantP = decode("");
        constantQ = decode("");
        constantU = decode("");
        constantR = decode("");
        constantV = decode("");
        constantW = decode("");

        // Order matters because callers use fixed indexes; the highest index used is 26 in
        // describeCode, and the array holds 27 entries.
        messages = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }
}
