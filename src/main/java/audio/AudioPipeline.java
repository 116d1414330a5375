/*
 * Wraps the one AudioStreamHandle it was built with.
 */
package audio;

public class AudioPipeline {
    public final AudioStreamHandle stream;

    public AudioPipeline(AudioStreamHandle stream) {
        this.stream = stream;
    }
}
