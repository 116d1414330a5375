package quirks;

import app.camera.quirk.Quirks;

import java.util.ArrayList;

public final class QuirkLookup {
    /** The video quirks of this device; none apply on a device with no known quirk. */
    public static final Quirks registry = new Quirks(new ArrayList<>());
}
