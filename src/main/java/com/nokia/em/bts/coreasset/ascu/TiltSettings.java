package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * This class contains settings data related to importing tilt plans
 */
public class TiltSettings {

    /** 
     * This constructor copies information from hash table received from server
     * @param table Hash containing information
     */
    protected TiltSettings(Hashtable table) {
	    sourceName = (String)table.get(lookupStrings[2]);
	    siteId = (String)table.get(lookupStrings[4]);
	    unitName = (String)table.get(lookupStrings[1]);
	    ruleName = (String)table.get(lookupStrings[5]);
	    address = (String)table.get(lookupStrings[3]);
	    description = (String)table.get(lookupStrings[0]);
    }

    /**
     * Empty default constructor
     */
    public TiltSettings() {
    }

    /**
     * Retrieves the source name of the tilt plan
     */
    public String getSourceName() {
	return sourceName;
    }

    /**
     * Retrieves the site identification of the tilt plan
     */
    public String getSiteId() {
	return siteId;
    }

    /**
     * Retrieves the unit name of the tilt plan
     */
    public String getUnitName() {
	return unitName;
    }

    /**
     * Retrieves the rule/tilt plan name of the tilt plan
     */
    public String getRuleName() {
	return ruleName;
    }

    /**
     * Retrieves the address of the tilt plan
     */
    public String getAddress() {
	return address;
    }

    /**
     * Retrieves the description of the tilt plan
     */
    public String getDescription() {
	return description;
    }

    /**
     * Sets the source name field
     * @param name New name
     */
    public void setSourceName(String name) {
	sourceName = name;
    }

    /**
     * Sets the site id of the antenna
     * @param id New id
     */
    public void setSiteId(String id) {
	siteId = id;
    }

    /**
     * Sets the unit name of the tilt control unit
     * @param name New name
     */
    public void setUnitName(String name) {
	unitName = name;
    }

    /**
     * Sets the rule name of the tilt plan
     * @param ruleName New rule name
     */
    public void setRuleName(String ruleName) {
	this.ruleName = ruleName;
    }

    /**
     * Sets the address of the antenna
     * @param address New address
     */
    public void setAddress(String address) {
	this.address = address;
    }

    /**
     * Sets the description of the antenna
     * @param description New description of the tilt plan
     */
    public void setDescription(String description) {
	this.description = description;
    }

    /**
     * Restores an obfuscated string by XOR-ing each character with a
     * rotating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Name of the tilt plan
     */
    private String sourceName = "";

    /**
     * Site id of the site the tilt belongs to
     */
    private String siteId = "";

    /**
     * Name of the tilt control device
     */
    private String unitName = "";

    /**
     * Rule name in tilt controller device
     */
    private String ruleName = "";

    /**
     * Address of the tilt controller device
     */
    private String address = "";

    /**
     * Description of the tilt plan
     */
    private String description = "";

    private static final String lookupStrings[] = {
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };
}
