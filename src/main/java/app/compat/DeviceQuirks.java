package app.compat;

import app.camera.quirk.Quirks;
import java.util.ArrayList;

public final class DeviceQuirks {
    /** The quirks of this device, loaded once; none apply on a device with no known quirk. */
    public static final Quirks quirks = new Quirks(new ArrayList<>());
}
