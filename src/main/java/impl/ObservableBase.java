/*
 * Keeps observers in a list inside ObserverState and the active ones in a separate set. Duplicates
 * collapse only in the set.
 */
package impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ObservableBase {
    public final ObserverState observerState = new ObserverState();
    public final Set<Object> activeObservers = new HashSet<>();

    public static class ObserverState {
        public final ArrayList<Object> observers = new ArrayList<>();
    }
}
