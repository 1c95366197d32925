/*
 * A long-to-double function that ignores its argument and always returns 0.0.
 */
package unnamed;

public final class ZeroDoubleFunctions {
    public static double zeroDouble(long value) throws Throwable {
        return 0.0d;
    }
}
