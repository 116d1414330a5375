// Stand-in for androidx.camera:camera-camera2: a device quirk, present in the device's quirks when it applies.
package androidx.camera.camera2.internal.compat.quirk;

public class ExtraSupportedSurfaceCombinationsQuirk {
}
