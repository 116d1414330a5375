package source;

import extractor.ClockSample;

/**
 * A media source that is prepared once it gets its clock; later clocks are only reported.
 */
public class VideoRecorder {
    public ClockSample clock;
    public Object headers;
    public long duration;
    public boolean unknownDuration;
    public boolean durationKnown;
    /** 7 for a live stream, 1 otherwise. */
    public int mode;
    public boolean prepared;
    public SourceInfoListener listener;

    public void prepare() {
        prepared = true;
    }
}
