// Small replacement of the maker's library for this build.
package com.nokia.em.poseidon.util;

/**
 * Floating point comparison.
 */
public final class FloatUtil {

    private static final double EPSILON = 1e-6;

    private FloatUtil() {
    }

    /** True when the two values differ by more than a rounding error. */
    public static boolean isDifferent(double a, double b) {
        return Math.abs(a - b) > EPSILON;
    }
}
