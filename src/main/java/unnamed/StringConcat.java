/*
 * concat appends each part in order, a null part as "null"; newBuilder starts a builder from given
 * text.
 */
package unnamed;

public final class StringConcat {
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
