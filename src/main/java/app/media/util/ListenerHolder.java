package app.media.util;

import java.util.HashSet;

public class ListenerHolder {
    public final Object listener;
    /** Set once the listener was removed; it gets no more events. */
    public boolean released;
    /** The event flags recorded in this iteration. */
    public final HashSet<Integer> flagsBuilder = new HashSet<>();
    public boolean needsIterationFinishedEvent;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }
}
