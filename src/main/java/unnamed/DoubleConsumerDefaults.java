/*
 * Double consumer that ignores its value and does nothing.
 */
package unnamed;

public final class DoubleConsumerDefaults {

    public static void consume(double value) throws Throwable {
    }
}
