package encoder;

/** An encoder input that is fed with byte buffers. */
public class BufferInput {
    public final MediaEncoder encoder;

    public BufferInput(MediaEncoder encoder) {
        this.encoder = encoder;
    }
}
