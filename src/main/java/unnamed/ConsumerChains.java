/*
 * Runs two consumers in order on one value; if the first throws, the second is skipped.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableConsumer;

public final class ConsumerChains {

    public static void acceptBoth(FailableConsumer first, FailableConsumer second, Object value) throws Throwable {
        first.accept(value);
        second.accept(value);
    }
}
