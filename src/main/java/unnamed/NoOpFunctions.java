/*
 * Holds a static int-to-double function that ignores its argument and returns 0.0.
 */
package unnamed;

public final class NoOpFunctions {
    public static double zero(int value) throws Throwable {
        return 0.0D;
    }
}
