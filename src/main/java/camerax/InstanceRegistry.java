package camerax;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Gives each instance shared with the Dart side an identifier, the same one every time.
 */
public class InstanceRegistry {
    private final Map<Object, Long> identifiers = new IdentityHashMap<>();
    private long nextIdentifier = 65536;

    public boolean contains(Object instance) {
        return identifiers.containsKey(instance);
    }

    public Long add(Object instance) {
        Long identifier = nextIdentifier++;
        identifiers.put(instance, identifier);
        return identifier;
    }

    public Long identifierOf(Object instance) {
        return identifiers.get(instance);
    }
}
