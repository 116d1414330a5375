package encoder;

/** An encoder input that the codec reads from a surface. */
public class SurfaceEncoderInput {
}
