package extractor;

public interface ClockSample {
    /** In microseconds; -9223372036854775807L when unknown. */
    long getDuration();

    boolean isSeekable();
}
