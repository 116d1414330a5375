package imaging;

public class CaptureAdapter {
    /** An app.camera.impl.ValueHolder of the current session.RequestProcessor, which may be absent. */
    public Object sessionHolder;
}
