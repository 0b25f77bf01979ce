/*
 * Holds the properties of one antenna server and exposes them through the Asset getters, with
 * protected setters for filling it in. Equality and hashing use only the seven text fields, so the
 * position, load, children and listeners don't affect a match. toTable turns the name, host,
 * version, type and position into a Hashtable, storing the coordinates as ints scaled by ten.
 * Listeners are kept in a Vector through addListener and removeListener.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holder class for antenna server properties 
 */
public class ServerInfo implements Asset {
	
	/**
	 * Leaves every text field as an empty string rather than null, so equals treats two blank
	 * instances as equal.
	 */
	public ServerInfo() {}
	
	public ServerInfo(String name, String host, String version, float x, float y, String type) {
		this.name			= name;
		this.host			= host;
		this.version		= version;
		this.x 			= x;
		this.y 			= y;
		this.type			= type;
	}

	/**
	 * Compares name, label, host, address, type, version and description, with null-safe checks so
	 * two nulls are equal; x, y, load and children are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(!(o instanceof ServerInfo)) return false;
		
		ServerInfo other = (ServerInfo)o;
		
		if(name != null ? !name.equals(other.name) : other.name != null) return false;
		if(label != null ? !label.equals(other.label) : other.label != null) return false;
		if(host != null ? !host.equals(other.host) : other.host != null) return false;
		if(address != null ? !address.equals(other.address) : other.address != null) return false;
		if(type != null ? !type.equals(other.type) : other.type != null) return false;
		if(version != null ? !version.equals(other.version) : other.version != null) return false;
		if(description != null? !description.equals(other.description) : other.description != null) return false;
		
		return true;
	}
	
	/**
	 * Folds the same seven fields that equals compares, each multiplied by 29 in turn, so equal
	 * objects give equal hashes; a null field counts as 0.
	 */
	@Override
	public int hashCode() {
		int result = (name != null ? name.hashCode() : 0);
			result = 29*result + (host != null ? host.hashCode() : 0);
			result = 29*result + (label != null ? label.hashCode() : 0);
			result = 29*result + (version != null ? version.hashCode() : 0);
			result = 29*result + (address != null ? address.hashCode() : 0);
			result = 29*result + (description != null ? description.hashCode() : 0);
			result = 29*result + (type != null ? type.hashCode() : 0);
		return result;
	}

	/**
	 * Each coordinate is multiplied by ten and cut to an int, for example x = 12.34 gives 123 and
	 * -0.57 gives -5; the int is autoboxed into the table.
	 */
	protected Hashtable toTable() {
		Hashtable result = new Hashtable();

		result.put(strings[3], name);
		result.put(strings[4], host);
		result.put(strings[1], version);
		result.put(strings[2], (int)(x*10));
		result.put(strings[0], (int)(y*10));
		result.put(strings[5], type);
		
		return result;
	}
	
	/**
	 * Only the load value changes here; equals and hashCode never read it.
	 */
	protected void setLoad(float load) {
		this.load			= load;
	}
	
	@Override
	public void addListener(Observer listener) {
		listeners.add(listener);
	}
	
	@Override
	public void removeListener(Observer listener) {
		listeners.remove(listener);
	}
	
	protected void setName(String name) {
		this.name			= name;
	}
	
	protected void setHost(String host) {
		this.host			= host;
	}
	
	protected void setLabel(String label) {
		this.label			= label;
	}
	
	protected void setVersion(String version) {
		this.version		= version;
	}

	protected void setAddress(String address) {
		this.address		= address;
	}	
	/**
	 * Takes a whole number, so coordinates set this way have no fraction, unlike those from the
	 * constructor.
	 */
	protected void setX(int x) {
		this.x 				= x;
	}
	
	protected void setY(int y) {
		this.y 				= y;
	}
	
	protected void setType(String type) {
		this.type			= type;
	}

	protected void setChildren(Vector children) {
		this.children		= children;
	}
	
	@Override
	public Vector getChildren() {
		return this.children;
	}
	
	@Override
	public String getLabel() {
		return this.label;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public String getAddress() {
		return this.address;
	}
	
	@Override
	public String getName() {
		return this.name;
	}
	
	@Override
	public String getHost() {
		return this.host;
	}
	
	@Override
	public String getVersion() {
		return this.version;
	}
	
	@Override
	public float getX() {
		return this.x;
	}
	
	@Override
	public float getY() {
		return this.y;
	}
	
	@Override
	public String getType() {
		return this.type;
	}
	
	@Override
	public float getLoad() {
		return this.load;
	}
	
	private String		name				= "";
	private String		host				= "";
	private String		label				= "";
	private String		version			= "";
	private float		x					= 0.0f;
	private float		y					= 0.0f;
	private float		load				= 0.0f;
	private Vector		children			= new Vector();
	private String		address			= "";
	private String		description		= "";
	private String 		type				= "";
	private Vector		listeners		= new Vector();
	private static final String[] strings;
	// Decodes the string table
	static {
		String[] encoded = { "", "", "", "", "", "" };
		String[] strs = new String[encoded.length];
		char[] chars;

		for(int n = 0; n < encoded.length; n++) {
			chars = encoded[n].toCharArray();
			if(chars.length > 0) {
				int i = 0;

				do {
					int c = chars[i];
					switch(i % 5) {
					case 0: c ^= 14; break;
					case 1: c ^= 66; break;
					case 2: c ^= 84; break;
					case 3: c ^= 69; break;
					default: c ^= 115; break;
					}
					chars[i] = (char)c;
					i++;
				} while(i < chars.length);
			}
			strs[n] = new String(chars).intern();
		}

		strings = strs;
	}
}
