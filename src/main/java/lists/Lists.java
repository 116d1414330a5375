/*
 * Wraps varargs in a fixed-size List backed by the given array.
 */
package lists;

import java.util.Arrays;
import java.util.List;

public final class Lists {

    public static List of(Object... items) {
        return Arrays.asList(items);
    }
}
