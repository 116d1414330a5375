/*
 * Marker type for objects held by a Registry; it declares no methods.
 */
package app.registry;

public interface RegistryEntry {
}
