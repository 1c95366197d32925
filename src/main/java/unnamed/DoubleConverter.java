/*
 * Returns 0 as the int result for any double passed in.
 */
package unnamed;

public final class DoubleConverter {

    public static int convert(double value) throws Throwable {
        return 0;
    }
}
