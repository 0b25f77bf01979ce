/*
 * Stateless singleton that sorts nodes ascending by getStatus. Integer.compare avoids the overflow
 * that subtracting two ids could cause.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * Orders nodes by their id.
 */
public final class NodeComparator implements Comparator<ChildConfiguration> {

	private static final NodeComparator INSTANCE = new NodeComparator();

	private NodeComparator() {
	}

	public static NodeComparator getInstance() {
		return INSTANCE;
	}

	@Override
	public int compare(ChildConfiguration first, ChildConfiguration second) {
		return Integer.compare(first.getStatus(), second.getStatus());
	}
}
