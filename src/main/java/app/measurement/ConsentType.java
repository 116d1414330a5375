/*
 * Kinds of consent; analytics storage is the only value defined.
 */
package app.measurement;

public enum ConsentType {
    ANALYTICS_STORAGE
}
