/*
 * Holds one bound service object, typed Object and fixed at construction.
 */
package app.channel;

public class ServiceBinding {
    public final Object service;

    public ServiceBinding(Object service) {
        this.service = service;
    }
}
