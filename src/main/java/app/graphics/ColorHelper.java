/*
 * Gives each thread its own double-array slot. Each slot starts as null, so users must create and
 * set the array first.
 */
package app.graphics;

public final class ColorHelper {
    public static final ThreadLocal<double[]> tempArray = new ThreadLocal<>();
}
