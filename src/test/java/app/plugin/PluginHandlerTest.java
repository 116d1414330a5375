/*
 * Robolectric tests that build PluginHandler around one object plus an integer kind, or other
 * constructor shapes, and check that each kind forwards to the matching behaviour: YUV and JPEG
 * capture processing, camera compat chosen by API level, option snapshots, flash mode, future
 * callbacks, content info, message channels, cursors, layout bounds, listeners and flow
 * collection. Img, Encoder, process and jpeg build small 4x4 frames and capture what the encoder
 * receives, so most image checks reduce to a few bytes. Encoder.nv21, Build.VERSION.SDK_INT and
 * DeviceQuirks are static state that individual tests write.
 */
package app.plugin;

import static app.plugin.PluginHandler.*;
import static org.junit.Assert.*;

import android.content.*;
import android.graphics.*;
import android.hardware.camera2.*;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.media.Image;
import android.net.Uri;
import android.os.*;
import android.util.Size;
import android.view.*;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import app.camera.compat.*;
import app.camera.core.*;
import app.camera.core.impl.MutableOptions;
import app.camera.dynamicrange.*;
import app.camera.impl.*;
import app.camera.pipeline.JpegRequest;
import app.camera.processing.*;
import app.camera.quirk.Quirks;
import app.camera.utils.Exif;
import app.embedding.DartMessenger;
import app.messaging.*;
import app.plugins.*;
import app.widget.*;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.*;
import kotlin.coroutines.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class PluginHandlerTest {
    /**
     * Fixed 4x4 ImageProxy whose planes each have row stride 4 and pixel stride 1; close only sets
     * a flag, which process checks after every call.
     */
    static class Img implements ImageProxy {
        final byte[][] d;
        boolean closed;
        Img(byte[]... d) { this.d = d; }
        public int getWidth() { return 4; }
        public int getHeight() { return 4; }
        /**
         * Each array becomes one Image.Plane wrapped as ph(plane, 0); getBuffer wraps the array
         * again on every call, so each read starts at position 0.
         */
        public PluginHandler[] getPlanes() {
            return Arrays.stream(d).map(b -> ph(new Image.Plane() {
                public int getRowStride() { return 4; }
                public int getPixelStride() { return 1; }
                public ByteBuffer getBuffer() { return ByteBuffer.wrap(b); }
            }, 0)).toArray(PluginHandler[]::new);
        }
        public void close() { closed = true; }
    }

    @Implements(YuvImage.class)
    public static class Encoder {
        /**
         * Static so a test can read the last encoded frame after processImage returns.
         */
        static byte[] nv21;
        @RealObject YuvImage real;
        @Implementation
        protected boolean compressToJpeg(Rect r, int q, java.io.OutputStream out) throws Exception {
            nv21 = real.getYuvData();
            out.write(new byte[] {-1, -40, -1, -39});
            return true;
        }
    }

    static final Context CTX = RuntimeEnvironment.getApplication();
    /**
     * Exif built from null, used by the jpeg cases that need a non-null Exif.
     */
    static final Exif EXIF = new Exif(null);

    static PluginHandler ph(Object d, int k) { return new PluginHandler(d, k); }

    /**
     * Runs one capture: a Packet with crop Rect(1, 2, 3, 4), rotation 90 and an identity matrix,
     * requested at quality 90. The finally block checks that the image was closed on success and
     * on failure alike.
     */
    static Packet process(PluginHandler h, Img img, int format, Exif exif) throws Exception {
        try {
            return (Packet) h.processImage(new JpegRequest(new Packet(img, exif, format, new Size(4, 4), new Rect(1, 2, 3, 4), 90, new Matrix(), null), 90));
        } finally {
            assertTrue(img.closed);
        }
    }

    /**
     * Turns unsigned values into bytes (255 becomes -1), processes them as ImageFormat.JPEG (256)
     * with the given quirks, and returns output byte 2, which shows where the kept data begins.
     */
    static int jpeg(Quirks q, Exif exif, int... b) throws Exception {
        byte[] d = new byte[b.length];
        for (int i = 0; i < b.length; i++) d[i] = (byte) b[i];
        return ((byte[]) process(new PluginHandler(q), new Img(d), 256, exif).data)[2];
    }

    @Test
    @Config(shadows = Encoder.class)
    public void yuvEncodedToJpeg() throws Exception {
        // Format 35 is ImageFormat.YUV_420_888: a 16-byte Y plane, and U and V planes whose 2x2
        // chroma samples sit at indices 0, 1, 4 and 5.
        var out = process(ph(null, 0), new Img(new byte[16], new byte[] {1, 0, 0, 0, 4, 0}, new byte[] {2, 0, 0, 0, 3, 0}), 35, null);
        // NV21 puts V before U after the 16 Y bytes: V 2, U 1, then 0, 0, then V 3, U 4.
        assertArrayEquals(new byte[] {2, 1, 0, 0, 3, 4}, Arrays.copyOfRange(Encoder.nv21, 16, 22));
        // 2x2 is the width and height of the crop rect, so the encoded image is the cropped area.
        assertEquals(new Size(2, 2), out.size);
        // The transform translates by (-1, -2), the crop's left and top, so sensor points land in
        // the cropped buffer.
        assertEquals("Matrix{[1.0, 0.0, -1.0][0.0, 1.0, -2.0][0.0, 0.0, 1.0]}", out.sensorToBufferTransform.toString());
        assertNotNull(out.exif);
    }

    @Test
    public void encodeFailureAndUnexpectedFormat() {
        // Without the Encoder shadow the encode fails; the failure surfaces as
        // ImageCaptureException caused by CodecFailedException, and the image is still closed.
        assertTrue(assertThrows(ImageCaptureException.class, () -> process(ph(null, 0), new Img(new byte[16], new byte[6], new byte[6]), 35, null)).getCause() instanceof app.camera.codec.CodecFailedException);
        assertThrows(IllegalArgumentException.class, () -> process(ph(null, 0), new Img(), 1, null));
    }

    @Test
    public void jpegCopiedAndTrimmed() throws Exception {
        var q = new Quirks(List.of(new IncorrectJpegMetadataQuirk()));
        // With the quirk, data starting at the first 255, 216 pair is kept whole, so byte 2 is
        // 255, read as -1.
        assertEquals(-1, jpeg(q, EXIF, 255, 216, 255, 224, 0, 4, 9, 9, 255, 218, 7));
        // Bytes before a second 255, 216 pair are dropped, so the output begins there and byte 2
        // is 5.
        assertEquals(5, jpeg(q, EXIF, 255, 216, 0, 3, 255, 216, 5));
        assertEquals(0, jpeg(q, EXIF, 255, 216, 0, 3, 4));
        // A trailing 255 without 216 after it starts nothing, so the output keeps its start.
        assertEquals(0, jpeg(q, EXIF, 255, 216, 0, 255));
        // Without the quirk a second pair is ignored.
        assertEquals(0, jpeg(new Quirks(List.of()), EXIF, 255, 216, 0, 255, 216));
        assertThrows(NullPointerException.class, () -> jpeg(q, null, 255, 216, 0));
    }

    @Test
    public void cameraCompatByApiLevel() {
        var cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        var c = new CameraCharacteristicsCompat(cc);
        var u = DynamicRangesDefaults.UNSPECIFIED;
        // No dynamic range profiles in the characteristics gives the shared UNSPECIFIED instance.
        assertSame(u, fromCameraCharacteristics(c));
        var p = new DynamicRangeProfiles(new long[] {DynamicRangeProfiles.HLG10, 0, 0});
        ((ShadowCameraCharacteristics) Shadow.extract(cc)).set(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES, p);
        // Once the profiles are set, the API 33 delegate holds that very object.
        assertSame(p, ((DynamicRangesApi33) fromCameraCharacteristics(c).delegate).profiles);
        var s = Shadow.newInstanceOf(android.hardware.camera2.impl.CameraCaptureSessionImpl.class);
        var h = new Handler(Looper.getMainLooper());
        assertSame(s, ((CaptureSessionCompatApi28) new PluginHandler(s, h).delegate).session);
        // At SDK 27 profiles are ignored, and the session compat switches to a delegate whose
        // executor holds the given handler.
        org.robolectric.util.ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        assertSame(u, fromCameraCharacteristics(c));
        assertSame(h, ((io.sentry.j1_2) new PluginHandler(s, h).delegate).executor.handler);
    }

    @Test
    public void optionsAndConfigMaps() {
        var o = MutableOptions.create();
        o.insertOption("a", 1);
        var h = wrapDeferred(o);
        // Changed after wrapDeferred, yet the built options still read 1, so the values are
        // captured at wrap time and not at build time.
        o.insertOption("a", 2);
        assertEquals(1, h.buildOptions().config.retrieveOption("a"));
        var s = new app.config.ConfigSource();
        s.values.put("k", 1);
        assertEquals(Map.of("k", 1), ph(s, 0).createConfigMap().map);
    }

    @Test
    public void flashModeReappliedOnlyWhenChanged() {
        int[] applied = {0};
        var u = new ImageCaptureUseCase(1, m -> applied[0]++);
        // The use case starts in flash mode 1. Mode 1 unlocks with no reapply (count 0); mode 2
        // differs, so it is applied once (count 1). Each unlock clears the lock.
        for (int mode = 1; mode < 3; mode++) {
            u.lockedFlashMode.set(mode);
            ph(u, 0).unlockFlashMode();
            assertNull(u.lockedFlashMode.get());
            assertEquals(mode - 1, applied[0]);
        }
    }

    @Test
    public void futureCallbacks() {
        var s = new CaptureSession();
        s.state = 3;
        // Kind 2: cancellation only stops the session opener and keeps state 3; any other failure
        // moves the state to 7.
        ph(s, 2).onFailure(new CancellationException());
        assertTrue(s.sessionOpener.stopped);
        assertEquals(3, s.state);
        ph(s, 2).onFailure(new Exception());
        assertEquals(7, s.state);
        var img = new Img();
        // Kind 21 closes the image on failure; kind 5 runs the pending task on success.
        ph(img, 21).onFailure(new Exception());
        assertTrue(img.closed);
        boolean[] ran = {false};
        ph((PendingTask) () -> ran[0] = true, 5).onSuccess(null);
        assertTrue(ran[0]);
    }

    @Test
    public void contentInfoBuilt() {
        var b = new PluginHandler(ClipData.newPlainText("l", "t"), 0);
        var e = new Bundle();
        b.setExtras(e);
        b.setLinkUri(Uri.EMPTY);
        b.setFlags(1);
        var i = (ContentInfo) b.build().holder.value;
        assertEquals(List.of(e, Uri.EMPTY, 1), List.of(i.getExtras(), i.getLinkUri(), i.getFlags()));
    }

    @Test
    public void messagesAndKeyboard() {
        var m = ph(new DartMessenger(), 0);
        var got = new ArrayList<Object>();
        var msg = ByteBuffer.wrap("\7\20getKeyboardState\0".getBytes());
        // Echo handler: records the message and replies with it, so the two sends add three
        // entries.
        m.setMessageHandler("c", (b, r) -> { got.add(b); r.reply(b); });
        m.send("c", msg);
        m.send("c", msg, got::add);
        // With no handler and a background queue, the reply callback gets null.
        m.setMessageHandler("c", null, m.makeBackgroundTaskQueue(new TaskQueueOptions()));
        m.send("c", msg, got::add);
        assertEquals(Arrays.asList(msg, msg, msg, null), got);
        // Installs the keyboard channel handler; got.get(4) is its reply, after the four entries
        // above.
        new PluginHandler(m);
        m.send("flutter/keyboard", msg, got::add);
        assertEquals(13, ((ByteBuffer) got.get(4)).get(1));
    }

    /**
     * Kind 0 wraps the cursor handler and kind > 0 a ChannelStub. The result is success as text,
     * an error's message, or null when nothing was reported.
     */
    static String cursor(int kind, MouseCursorHandler h, Object args) {
        String[] v = {null};
        ph(kind > 0 ? new app.channels.ChannelStub() : new ValueHolder(h), kind).onMethodCall(new MethodCall("activateSystemCursor", args), new ChannelResult() {
            public void success(Object r) { v[0] = "" + r; }
            public void error(String c, String m, Object d) { v[0] = m; }
            public void notImplemented() { }
        });
        return v[0];
    }

    @Test
    public void systemCursorActivated() {
        String[] kind = {null};
        MouseCursorHandler ok = k -> kind[0] = k;
        Object args = new HashMap<>(Map.of("kind", "click"));
        assertEquals("true", cursor(0, ok, args));
        assertEquals("click", kind[0]);
        assertEquals("Error when setting cursors: x", cursor(0, k -> { throw new IllegalStateException("x"); }, args));
        // Arguments given as a String, not a map, end in an "Unhandled error" reply.
        assertTrue(cursor(0, ok, "s").startsWith("Unhandled error"));
        assertNull(cursor(0, null, args));
        assertNull(cursor(27, ok, args));
    }

    @Test
    public void childAndParentBounds() {
        var p = new android.widget.FrameLayout(CTX);
        p.setPadding(0, 10, 0, 16);
        p.setBottom(800);
        var v = new View(CTX);
        p.addView(v);
        var lp = new ListLayoutParams(10, 20);
        lp.setMargins(0, 4, 0, 2);
        lp.decorInsets.set(0, 8, 0, 3);
        v.setLayoutParams(lp);
        v.layout(0, 100, 10, 120);
        var b = ph(new ListLayoutManager(p), 0);
        // Start is 100 - 8 (decor) - 4 (margin) = 88; end is 120 + 3 + 2 = 125; the parent runs
        // from padding 10 to 800 - 16 = 784.
        assertEquals(List.of(88, 125, 10, 784), List.of(b.getChildStart(v), b.getChildEnd(v), b.getParentStart(), b.getParentEnd()));
        assertSame(v, b.getChildAt(0));
    }

    @Test
    public void valuesContextAndCompletion() {
        var seen = new ArrayList<Integer>();
        var h = ph(new app.events.ValueListener() {
            public void onValueChanged(int v) { seen.add(v); }
            public void onCleared() { seen.add(-1); }
        }, 0);
        h.onValueChanged(5);
        h.onCleared();
        assertEquals(List.of(5, -1), seen);
        assertSame(CTX, ((app.services.ContextComponent) ph(new app.inject.ContextModule(CTX), 0).get()).context);
        var latch = new CountDownLatch(1);
        var s = new app.tasks.TaskSource();
        // Runnable::run calls the listener inline, so kind 11 counts the latch down during
        // setResult.
        s.task.addCompletionListener(Runnable::run, ph(latch, 11));
        s.setResult(1);
        assertEquals(0, latch.getCount());
    }

    @Test
    public void flowCollectedSafely() {
        Object[] got = new Object[2];
        new PluginHandler((c, k) -> { got[0] = c; return c.emit("v", k); }).collect((v, k) -> got[1] = v, new Continuation<Object>() {
            public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object r) { }
        });
        // The collector handed to the flow block is a SafeCollector with nothing intercepted yet,
        // and the emitted value reaches the outer collector.
        assertNull(((app.flow.internal.SafeCollector) got[0]).intercepted);
        assertEquals("v", got[1]);
    }

    @Test
    public void delegatesByKind() {
        var q = new androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk();
        // Kind 13 returns the quirk from the static DeviceQuirks list; the list is cleared right
        // after, so later kinds see it empty.
        app.compat.DeviceQuirks.quirks.quirks.add(q);
        assertSame(q, new PluginHandler(13).delegate);
        app.compat.DeviceQuirks.quirks.quirks.clear();
        assertNull(new PluginHandler(17).delegate);
        assertTrue(new PluginHandler(18).delegate instanceof MutableOptions);
        // An unknown kind gives an empty HashMap.
        assertEquals(new HashMap<>(), new PluginHandler(99).delegate);
    }
}
