/*
 * Holds one final recorder reference and no other state.
 */
package video;

public class SurfaceListener {
    public final VideoRecorder recorder;

    public SurfaceListener(VideoRecorder recorder) {
        this.recorder = recorder;
    }
}
