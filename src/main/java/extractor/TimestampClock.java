package extractor;

/**
 * A clock that can't seek, with a fixed duration.
 */
public class TimestampClock implements ClockSample {
    public final long durationUs;

    public TimestampClock(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public long getDuration() {
        return durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }
}
