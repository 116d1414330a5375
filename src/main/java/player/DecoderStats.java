package player;

/**
 * The decoder's counters; writers update them under this object's monitor.
 */
public class DecoderStats {
}
