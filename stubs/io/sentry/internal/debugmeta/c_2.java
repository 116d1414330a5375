// Stand-in for an io.sentry holder class: a live value (D) and a player listener (E).
package io.sentry.internal.debugmeta;

public class c_2 {
    public Object D;
    public Object E;

    public c_2(Object owner) {
    }
}
