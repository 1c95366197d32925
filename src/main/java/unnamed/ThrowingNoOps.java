package unnamed;

/**
 * A no-op that is declared to throw {@link Throwable}.
 */
public final class ThrowingNoOps {
    /**
     * The body is empty, so this never throws despite its throws clause.
     */
    public static void consume(Object o, double value) throws Throwable {

    }
}
