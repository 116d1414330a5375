/*
 * A mutable box holding one value of any type, first set at construction.
 */
package app.camera.impl;

public class ValueHolder {
    public Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
