/*
 * Collects RegistryEntry objects in the order they are attached; LOCK guards the list.
 */
package app.registry;

import java.util.ArrayList;
import java.util.List;

public class Registry {
    public static final Object LOCK = new Object();

    /** Guarded by LOCK. */
    public final List<RegistryEntry> entries = new ArrayList<>();

    /**
     * attach does not take LOCK itself, so the caller must hold it.
     */
    public static void attach(Registry registry, RegistryEntry entry) {
        registry.entries.add(entry);
    }
}
