// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master;

/**
 * Key of a configuration manager (the radio access type it serves).
 */
public final class ConfigurationKey {

	private final String name;

	public ConfigurationKey(String name) {
		this.name = name;
	}

	public boolean equals(Object other) {
		return other instanceof ConfigurationKey && name.equals(((ConfigurationKey) other).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
