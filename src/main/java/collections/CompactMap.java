package collections;

import java.util.LinkedHashMap;

/**
 * A map for a few keys, kept in the order they were put.
 */
public class CompactMap extends LinkedHashMap<Object, Object> {
    public CompactMap(int capacity) {
        super(capacity);
    }
}
