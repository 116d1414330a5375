// Stand-in for androidx.camera:camera-core: the quirk of devices whose JPEGs carry broken metadata before the image.
package androidx.camera.core.internal.compat.quirk;

public class IncorrectJpegMetadataQuirk {
}
