/*
 * Holds one static switch, Options.debugFlag, which is false unless set.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * Switches of the RF test package.
 */
class Flags {

	static class Options {
		static boolean debugFlag;
	}
}
