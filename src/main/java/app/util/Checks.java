/*
 * areEqual holds two nulls equal and a null against a non-null unequal; otherwise
 * first.equals(second) decides.
 */
package app.util;

/**
 * Null-safe checks shared by the data classes. Table creates the single instance on first use.
 */
public final class Checks {

    public static Checks instance;

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
