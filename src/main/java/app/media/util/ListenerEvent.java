/*
 * One action to run against a listener passed as a plain Object.
 */
package app.media.util;

public interface ListenerEvent {
    void invoke(Object listener);
}
