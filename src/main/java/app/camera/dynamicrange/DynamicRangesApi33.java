package app.camera.dynamicrange;

import android.hardware.camera2.params.DynamicRangeProfiles;

/** Dynamic-range queries backed by the device's profiles (API 33+). */
public class DynamicRangesApi33 {
    public final DynamicRangeProfiles profiles;

    public DynamicRangesApi33(DynamicRangeProfiles profiles) {
        this.profiles = profiles;
    }
}
