// Stand-in for androidx.camera:camera-video: the device quirk under which the codec is stopped, not flushed, after its surface is removed.
package androidx.camera.video.internal.compat.quirk;

public class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {
}
