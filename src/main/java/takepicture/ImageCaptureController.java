package takepicture;

import java.util.ArrayList;
import java.util.List;

public class ImageCaptureController {
    /** The requests still in flight. */
    public final List<PictureRequest> pendingRequests = new ArrayList<>();
}
