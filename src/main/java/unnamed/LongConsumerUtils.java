/*
 * acceptBoth runs two failable long consumers in order with the same value, and if the first
 * throws, the second never runs. consume does nothing.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongConsumer;

public final class LongConsumerUtils {

    public static void acceptBoth(FailableLongConsumer first, FailableLongConsumer second, long value) throws Throwable {
        first.accept(value);
        second.accept(value);
    }

    public static void consume(long value) throws Throwable {
    }
}
