/*
 * Two-argument consumer that ignores both values and does nothing.
 */
package unnamed;

public final class BiConsumers {

    public static void acceptNothing(Object left, Object right) throws Throwable {
    }
}
