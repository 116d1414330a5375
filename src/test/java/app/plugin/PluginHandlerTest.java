package app.plugin;

import static org.junit.Assert.*;

import android.content.*;
import android.graphics.*;
import android.hardware.camera2.*;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.media.*;
import android.net.Uri;
import android.os.*;
import android.util.Size;
import android.view.*;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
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
import app.flow.FlowCollector;
import app.messaging.*;
import app.plugins.*;
import app.widget.*;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.*;
import kotlin.coroutines.*;
import kotlin.jvm.functions.Function2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PluginHandlerTest {
    static class Img extends Image {
        final byte[][] d;
        boolean closed;
        Img(byte[]... d) { this.d = d; }
        public int getFormat() { return 0; }
        public int getWidth() { return 4; }
        public int getHeight() { return 4; }
        public long getTimestamp() { return 0; }
        public int getTransform() { return 0; }
        public int getScalingMode() { return 0; }
        public Plane[] getPlanes() { return Arrays.stream(d).map(PluginHandlerTest::plane).toArray(Plane[]::new); }
        public void close() { closed = true; }
    }

    static Image.Plane plane(byte[] b) {
        return new Image.Plane() {
            public int getRowStride() { return 4; }
            public int getPixelStride() { return 1; }
            public ByteBuffer getBuffer() { return ByteBuffer.wrap(b); }
        };
    }

    @Implements(YuvImage.class)
    public static class Encoder {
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
    static final Exif EXIF = new Exif(null);

    static PluginHandler ph(Object delegate, int kind) { return new PluginHandler(delegate, kind); }

    static Packet process(PluginHandler h, Img img, int format, Exif exif) throws Exception {
        Packet in = new Packet(new AndroidImageProxy(img), exif, format, new Size(4, 4), new Rect(1, 2, 3, 4), 90, new Matrix(), null);
        try {
            return (Packet) h.processImage(new JpegRequest(in, 90));
        } finally {
            assertTrue(img.closed);
        }
    }

    static int jpeg(Quirks q, Exif exif, int... b) throws Exception {
        byte[] d = new byte[b.length];
        for (int i = 0; i < b.length; i++) d[i] = (byte) b[i];
        return ((byte[]) process(new PluginHandler(q), new Img(d), 256, exif).data)[2];
    }

    static void sdk(int v, Runnable r) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", v);
        try { r.run(); } finally { ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35); }
    }

    @Test
    @Config(shadows = Encoder.class)
    public void yuvEncodedToJpeg() throws Exception {
        Packet out = process(ph(null, 0), new Img(new byte[16], new byte[] {1, 0, 0, 0, 4, 0}, new byte[] {2, 0, 0, 0, 3, 0}), 35, null);
        assertArrayEquals(new byte[] {2, 1, 0, 0, 3, 4}, Arrays.copyOfRange(Encoder.nv21, 16, 22));
        assertEquals(new Size(2, 2), out.size);
        assertEquals("Matrix{[1.0, 0.0, -1.0][0.0, 1.0, -2.0][0.0, 0.0, 1.0]}", out.sensorToBufferTransform.toString());
        assertEquals(6, out.exif.exifInterface.exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
    }

    @Test
    public void encodeFailureAndUnexpectedFormat() {
        Exception e = assertThrows(ImageCaptureException.class, () -> process(ph(null, 0), new Img(new byte[16], new byte[6], new byte[6]), 35, null));
        assertTrue(e.getCause() instanceof app.camera.codec.CodecFailedException);
        assertThrows(IllegalArgumentException.class, () -> process(ph(null, 0), new Img(), 1, null));
    }

    @Test
    public void jpegCopiedAndTrimmedWithQuirk() throws Exception {
        Quirks q = new Quirks(List.of(new IncorrectJpegMetadataQuirk()));
        assertEquals(-1, jpeg(q, EXIF, 255, 216, 255, 224, 0, 4, 9, 9, 255, 218, 7));
        assertEquals(5, jpeg(q, EXIF, 255, 216, 0, 3, 255, 216, 5));
        assertEquals(0, jpeg(q, EXIF, 255, 216, 0, 3, 4));
        assertEquals(0, jpeg(new Quirks(List.of()), EXIF, 255, 216, 0, 255, 216));
        assertThrows(NullPointerException.class, () -> jpeg(q, null, 255, 216, 0));
    }

    @Test
    public void dynamicRanges() {
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        CameraCharacteristicsCompat c = new CameraCharacteristicsCompat(cc);
        assertSame(DynamicRangesDefaults.UNSPECIFIED, PluginHandler.fromCameraCharacteristics(c));
        DynamicRangeProfiles p = new DynamicRangeProfiles(new long[] {DynamicRangeProfiles.HLG10, 0, 0});
        ((ShadowCameraCharacteristics) Shadow.extract(cc)).set(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES, p);
        assertSame(p, ((DynamicRangesApi33) PluginHandler.fromCameraCharacteristics(c).delegate).profiles);
        sdk(32, () -> assertSame(DynamicRangesDefaults.UNSPECIFIED, PluginHandler.fromCameraCharacteristics(c)));
    }

    @Test
    public void optionsAndConfigMaps() {
        MutableOptions src = MutableOptions.create();
        src.insertOption("a", 1);
        PluginHandler h = PluginHandler.wrapDeferred(src);
        src.insertOption("a", 2);
        assertEquals(1, h.buildOptions().config.retrieveOption("a"));
        assertThrows(NullPointerException.class, h::getOptions);
        app.config.ConfigSource s = new app.config.ConfigSource();
        s.values.put("k", 1);
        assertEquals(Map.of("k", 1), ph(s, 0).createConfigMap().map);
    }

    @Test
    public void flashModeReappliedOnlyWhenChanged() {
        int[] applied = {0};
        ImageCaptureUseCase u = new ImageCaptureUseCase(1, m -> applied[0]++);
        for (int mode = 1; mode < 3; mode++) {
            u.lockedFlashMode.set(mode);
            ph(u, 0).unlockFlashMode();
            assertNull(u.lockedFlashMode.get());
            assertEquals(mode - 1, applied[0]);
        }
    }

    @Test
    public void futureCallbacks() {
        CaptureSession s = new CaptureSession();
        s.state = 3;
        ph(s, 2).onFailure(new CancellationException());
        assertTrue(s.sessionOpener.stopped);
        assertEquals(3, s.state);
        ph(s, 2).onFailure(new Exception());
        assertEquals(7, s.state);
        Img img = new Img();
        ph(new AndroidImageProxy(img), 21).onFailure(new Exception());
        assertTrue(img.closed);
        boolean[] ran = {false};
        ph((PendingTask) () -> ran[0] = true, 5).onSuccess(null);
        assertTrue(ran[0]);
    }

    @Test
    public void contentInfoBuilt() {
        ClipData clip = ClipData.newPlainText("l", "t");
        PluginHandler b = new PluginHandler(clip, ContentInfo.SOURCE_APP);
        Bundle extras = new Bundle();
        b.setExtras(extras);
        b.setLinkUri(Uri.EMPTY);
        b.setFlags(1);
        ContentInfo i = (ContentInfo) b.build().holder.value;
        assertSame(clip, i.getClip());
        assertSame(extras, i.getExtras());
        assertSame(Uri.EMPTY, i.getLinkUri());
        assertEquals(1, i.getFlags());
    }

    @Test
    public void messagesForwardedAndKeyboardAnswered() {
        PluginHandler m = ph(new DartMessenger(), 0);
        List<Object> got = new ArrayList<>();
        ByteBuffer msg = ByteBuffer.allocate(19).put(new byte[] {7, 16}).put("getKeyboardState".getBytes()).put((byte) 0);
        m.setMessageHandler("c", (b, r) -> { got.add(b); r.reply(b); });
        m.send("c", msg);
        m.send("c", msg, got::add);
        m.setMessageHandler("c", null, m.makeBackgroundTaskQueue(new TaskQueueOptions()));
        m.send("c", msg, got::add);
        assertEquals(Arrays.asList(msg, msg, msg, null), got);
        new PluginHandler((BinaryMessenger) m);
        m.send("flutter/keyboard", msg.rewind(), got::add);
        assertEquals(13, ((ByteBuffer) got.get(4)).get(1));
    }

    static Object cursor(int kind, Object delegate, Object args) {
        Object[] v = {null};
        ph(delegate, kind).onMethodCall(new MethodCall("activateSystemCursor", args), new ChannelResult() {
            public void success(Object r) { v[0] = r; }
            public void error(String c, String m, Object d) { v[0] = m; }
            public void notImplemented() { }
        });
        return v[0];
    }

    @Test
    public void systemCursorActivated() {
        String[] kind = {null};
        ValueHolder ok = new ValueHolder((MouseCursorHandler) k -> kind[0] = k);
        HashMap<String, String> args = new HashMap<>(Map.of("kind", "click"));
        assertEquals(true, cursor(0, ok, args));
        assertEquals("click", kind[0]);
        MouseCursorHandler bad = k -> { throw new IllegalStateException("x"); };
        assertEquals("Error when setting cursors: x", cursor(0, new ValueHolder(bad), args));
        assertTrue(((String) cursor(0, ok, "s")).startsWith("Unhandled error"));
        assertNull(cursor(0, new ValueHolder(null), args));
        assertNull(cursor(27, new app.channels.ChannelStub(), args));
    }

    @Test
    public void childAndParentBounds() {
        ViewGroup parent = new android.widget.FrameLayout(CTX);
        parent.setPadding(0, 10, 0, 16);
        parent.setBottom(800);
        View child = new View(CTX);
        parent.addView(child);
        ListLayoutParams lp = new ListLayoutParams(10, 20);
        lp.setMargins(0, 4, 0, 2);
        lp.decorInsets.set(0, 8, 0, 3);
        child.setLayoutParams(lp);
        child.layout(0, 100, 10, 120);
        PluginHandler b = ph(new ListLayoutManager(parent), 0);
        assertEquals(88, b.getChildStart(child));
        assertEquals(125, b.getChildEnd(child));
        assertEquals(10, b.getParentStart());
        assertEquals(784, b.getParentEnd());
        assertSame(child, b.getChildAt(0));
    }

    @Test
    public void valuesContextAndCompletionForwarded() {
        List<Integer> seen = new ArrayList<>();
        PluginHandler h = ph(new app.events.ValueListener() {
            public void onValueChanged(int v) { seen.add(v); }
            public void onCleared() { seen.add(-1); }
        }, 0);
        h.onValueChanged(5);
        h.onCleared();
        assertEquals(List.of(5, -1), seen);
        Object c = ph(new app.inject.ContextModule(CTX), 0).get();
        assertSame(CTX, ((app.services.ContextComponent) c).context);
        CountDownLatch latch = new CountDownLatch(1);
        app.tasks.TaskSource s = new app.tasks.TaskSource();
        s.task.addCompletionListener(Runnable::run, ph(latch, 11));
        s.setResult(1);
        assertEquals(0, latch.getCount());
    }

    @Test
    public void flowCollectedThroughSafeCollector() {
        Object[] got = new Object[2];
        Function2<FlowCollector, Continuation<? super kotlin.Unit>, Object> block = (c, k) -> { got[0] = c; return c.emit("v", k); };
        new PluginHandler(block).collect((v, k) -> got[1] = v, new Continuation<Object>() {
            public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object r) { }
        });
        assertNull(((app.flow.internal.SafeCollector) got[0]).intercepted);
        assertEquals("v", got[1]);
    }

    @Test
    public void sessionWrappedForApiLevel() {
        CameraCaptureSession s = Shadow.newInstanceOf(android.hardware.camera2.impl.CameraCaptureSessionImpl.class);
        Handler h = new Handler(Looper.getMainLooper());
        assertSame(s, ((CaptureSessionCompatApi28) new PluginHandler(s, h).delegate).session);
        sdk(27, () -> assertSame(h, ((io.sentry.j1_2) new PluginHandler(s, h).delegate).executor.handler));
    }

    @Test
    public void delegatesByKind() {
        SmallDisplaySizeQuirk q = new SmallDisplaySizeQuirk();
        app.compat.DeviceQuirks.quirks.quirks.add(q);
        assertSame(q, new PluginHandler(13).delegate);
        app.compat.DeviceQuirks.quirks.quirks.clear();
        assertNull(new PluginHandler(17).delegate);
        assertTrue(new PluginHandler(18).delegate instanceof MutableOptions);
        assertEquals(new HashMap<>(), new PluginHandler(99).delegate);
    }
}
