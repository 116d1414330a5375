package app.camera.impl;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;

import java.util.HashSet;

public class Camera2Control {
    public final CameraCharacteristics characteristics;
    public final ZoomController zoomController;
    public final HashSet<CaptureResultListener> listeners = new HashSet<>();
    public long sessionUpdateId;
    /** The AF trigger and AE override that the next request carries. */
    public int afTrigger;
    public boolean aeOverride;

    public Camera2Control(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
        zoomController = new ZoomController(this, new ZoomRegion(characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)));
    }

    public void addListener(CaptureResultListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CaptureResultListener listener) {
        listeners.remove(listener);
    }

    /** Starts a new repeating config with the current regions and zoom, which completes a pending zoom; returns its id. */
    public long updateSessionConfig() {
        ZoomRegion zoom = zoomController.zoomImpl;
        if (zoom.pending != null) {
            zoom.pending.set(null);
            zoom.pending = null;
        }
        return ++sessionUpdateId;
    }

    /** The mode itself when the camera supports it, otherwise AF off. */
    public int getSupportedAfMode(int mode) {
        for (int supported : characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)) {
            if (supported == mode) {
                return mode;
            }
        }
        return CameraMetadata.CONTROL_AF_MODE_OFF;
    }
}
