/*
 * Consumer that ignores its value and does nothing.
 */
package unnamed;

public final class ConsumerDefaults {

    public static void consume(Object value) throws Throwable {
    }
}
