package player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player's listeners; each event goes to all of them with its flag.
 */
public class PlayerListeners {
    public interface Listener {
        void onEvent(int eventFlag, Object event);
    }

    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void send(int eventFlag, Object event) {
        for (Listener listener : listeners) {
            listener.onEvent(eventFlag, event);
        }
    }
}
