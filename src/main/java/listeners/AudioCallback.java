/*
 * An interface with no methods, usable only as a type.
 */
package listeners;

public interface AudioCallback {
}
