package core;

/**
 * One value emitted by a live value.
 */
public class CameraEventValue {
    public final Object value;

    public CameraEventValue(Object value) {
        this.value = value;
    }
}
