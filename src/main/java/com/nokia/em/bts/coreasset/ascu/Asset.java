/*
 * Read-only view of one antenna entry: identity, x and y position, type, load and child entries,
 * with observers that can be attached and removed.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

/**
 * An antenna entry of the antenna server.
 */
public interface Asset {

	void addListener(Observer listener);

	void removeListener(Observer listener);

	Vector getChildren();

	String getLabel();

	String getDescription();

	String getAddress();

	String getName();

	String getHost();

	String getVersion();

	float getX();

	float getY();

	String getType();

	float getLoad();
}
