/*
 * Fails fast with a NullPointerException that names the parameter when a required argument is
 * null.
 */
package checks;

public final class Params {

    public static void notNull(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }
}
