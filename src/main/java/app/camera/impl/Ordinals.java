package app.camera.impl;

public final class Ordinals {

    /** States are stored one-based: the ordinal is the value less one. */
    public static int indexOf(int value) {
        return value - 1;
    }
}
