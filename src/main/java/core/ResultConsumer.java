/*
 * Takes one delivered value of any type.
 */
package core;

public interface ResultConsumer {
    void deliver(Object value);
}
