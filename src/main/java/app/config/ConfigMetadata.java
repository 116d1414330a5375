/*
 * Empty type attached to a ConfigSnapshot as its metadata; it holds no state.
 */
package app.config;

public class ConfigMetadata {
}
