package player;

/**
 * The player's own listener of its renderers; it points back to the player.
 */
public class PlayerListener {
    public final PlayerCore player;

    public PlayerListener(PlayerCore player) {
        this.player = player;
    }
}
