/*
 * Returns 0 for any argument, including NaN and infinities. The value is ignored.
 */
package unnamed;

public final class ZeroMath {
    public static int zero(double value) throws Throwable {
        return 0;
    }
}
