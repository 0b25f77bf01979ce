/*
 * Holds AC 802.1x configuration values keyed by ConfigParam, filled either by scanning the child
 * elements of a DOM node or by copying an existing map. Parsing matches each child's node name
 * against the node name of every ConfigParam and stores the text of the child's first child;
 * children that match nothing or are empty are only logged at debug level. Both XML writers walk
 * ConfigParam.values() in declaration order and write one element per parameter, with absent
 * values written as empty content. The getters use the same lookup, which turns null into an empty
 * string.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Container for the parameters used in AC 802.1x Configuration Snapshot and
 * Activation FW.
 */
public class AcConfigParams {

	/** Texts for logs and XML output, XOR-encoded in the class file. */
	private static final String[] TEXTS = { decode(""), decode(""), decode("") };

	/**
	 * Applies a per-character XOR to the TEXTS entries: each char is XORed with one of five keys
	 * picked by its index modulo 5, so indexes 0 and 5 share a key, and the result is interned.
	 * XOR is its own inverse, so running the same routine twice gives back the input.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 77; break;
			case 1: key = 82; break;
			case 2: key = 32; break;
			case 3: key = 122; break;
			default: key = 109; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    /**
     * Returns the map of parameters and their values.
     */
	public Map<ConfigParam, String> getConfigMap() {
		// Returns the internal map itself, not a copy, so changes a caller makes to it also change
		// what the XML writers and getters return.
		return configMap;
	}

	private Logger log;	
	private Map<ConfigParam,String> configMap;
    
	/**
	 * Creates the parameters from the child nodes of the given XML node.
	 * @param root
	 */
	public AcConfigParams(Node root) {
		log = Logger.getLogger(this.getClass());
		configMap = new HashMap<ConfigParam,String>();
		parseChildren(root);
	}
	
	/**
     * Creates the parameters from a copy of the given map.
     * @param configMap
     */
	public AcConfigParams(Map<ConfigParam, String> configMap) {
		
		this.configMap = new HashMap<ConfigParam,String>();
		// putAll copies the entries into a new HashMap, so later changes to the caller's map do
		// not reach this object; a null argument throws NullPointerException.
		this.configMap.putAll(configMap);
	}
    
	private void parseChildren(Node root) {
		NodeList childList = root.getChildNodes();
		// Visits every direct child, including the text and comment nodes between elements; those
		// have DOM names such as #text and end up in the debug log in parseParam.
		for (int i = 0; i != childList.getLength(); i++) {
			Node child = childList.item(i);
			parseParam(child);
		}
	}
	
	private void parseParam(Node node) {
		String name = node.getNodeName();
		for(ConfigParam param : ConfigParam.values()) {
			// A matching element stores the text content of its first child, so an element holding
			// 5 stores "5". A matching element with no children stores nothing and falls through
			// to the debug log. A repeated element overwrites the earlier value.
			if(name.equals(param.getNodeName())) {
				if(node.getFirstChild() != null) {
					String value = node.getFirstChild().getTextContent();
					configMap.put(param,value);
					return;
				}
			}
		}
		// Reached when no ConfigParam matched the name or when the matching element was empty.
		log.debug(TEXTS[0] + name);
	}
	
	/**
	 * Writes every ConfigParam, the client status included, with missing values as empty content.
	 */
	public String toXmlString() {
		StringBuilder result = new StringBuilder();
		for(ConfigParam param : ConfigParam.values()) {
			String value = valueOf(param);
			String nodeName = param.getNodeName();
			result.append("" + nodeName + ""); 
			result.append(value);
			result.append(TEXTS[2] + param.getNodeName() + "");
		}
		return result.toString();
	}
	
	/**
	 * XML without status params
	 */
	public String toXmlWithoutStatus() {
		StringBuilder result = new StringBuilder();
		for(ConfigParam param : ConfigParam.values()) {		
		    // The client status is the only parameter left out; CreateScenarioMessage uses this
		    // variant for what it sends to the BTS.
		    if(ConfigParam.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS.equals(param))
		        continue;
			String value = valueOf(param);
			String nodeName = param.getNodeName();
			result.append("" + nodeName + ""); 
			result.append(value);
			result.append(TEXTS[1] + param.getNodeName() + "");
		}
		return result.toString();
	}
	
	private String valueOf(ConfigParam param) {
		String str = configMap.get(param);
		// A parameter that was never parsed gives the same empty result as one parsed with empty
		// text.
		return (str != null ? str : "");
	}

	/** PORT_NETWORK_ACCESS_CLIENT_ENABLED */ 
	public String getClientEnabled(){
		return valueOf(ConfigParam.PORT_NETWORK_ACCESS_CLIENT_ENABLED);
	}	
	/** PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS */ 
	public String getSecurityClientStatus(){
		return valueOf(ConfigParam.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS);
	}
	/** PORT_NETWORK_ACCESS_SECURITY_DESTINATION_GROUP */
	public String getSecurityDestinationGroup(){
		return valueOf(ConfigParam.PORT_NETWORK_ACCESS_SECURITY_DESTINATION_GROUP);
	}
	/** PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER */
	public String getClientEapGuardTimer(){
		return valueOf(ConfigParam.PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER);
	}
    
}
