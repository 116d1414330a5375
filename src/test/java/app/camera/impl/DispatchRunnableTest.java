package app.camera.impl;

import static android.hardware.camera2.CameraCharacteristics.*;
import static org.junit.Assert.*;

import android.content.pm.*;
import android.graphics.*;
import android.hardware.camera2.*;
import android.view.Surface;
import app.tasks.TaskSource;
import camerax.*;
import com.google.android.gms.internal.measurement.w1_2;
import completer.*;
import core.*;
import coreplugin.CorePlugin;
import encoding.*;
import events.*;
import firebase.AppInstance;
import futures.ValueFuture;
import impl.CameraEventSource;
import java.util.*;
import java.util.concurrent.*;
import messages.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import zoom.ZoomSnapshot;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    final List<Object> seen = new ArrayList<>();
    CallbackCompleter c = new CallbackCompleter();
    TaskSource t = new TaskSource();

    static void run(Object a, Object b, Object c, int tag) {
        new DispatchRunnable(a, b, c, tag).run();
    }

    static Object cause(CallbackCompleter c) {
        return c.future.handle((v, e) -> e).getNow(null);
    }

    static FocusMeteringController focus() {
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = org.robolectric.shadow.api.Shadow.extract(cc);
        s.set(SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        s.set(CONTROL_MAX_REGIONS_AF, 1);
        s.set(CONTROL_MAX_REGIONS_AE, 1);
        s.set(CONTROL_AF_AVAILABLE_MODES, new int[] {1});
        FocusMeteringController f = new FocusMeteringController(new Camera2Control(cc), new executor.Scheduler());
        f.active = true;
        return f;
    }

    static MeteringPoints points(int type, float y, long cancelMs) {
        MeteringPoints p = new MeteringPoints();
        List.of(p.afPoints, p.aePoints, p.awbPoints).get(type).addAll(List.of(new MeteringPoints.Point(.5f, y, .1f), new MeteringPoints.Point(.9f, .9f, .1f)));
        p.autoCancelDurationMs = cancelMs;
        return p;
    }

    @Test
    public void flashAppliedWithThreeSecondDeadline() {
        FlashDoneListener done = new FlashDoneListener() {};
        long now = System.currentTimeMillis();
        new DispatchRunnable(new FlashTask((t, l) -> seen.addAll(List.of(t - now >= 3000 && t - now < 3500, l))), c, new java.util.concurrent.atomic.AtomicReference<>(done), 0).run();
        assertEquals(List.of(true, done), seen);
        assertNull(c.future.getNow(1));
    }

    @Test
    public void focusStartsAndReplacesEarlierRequest() {
        FocusMeteringController f = focus();
        f.previewAspectRatio = new android.util.Rational(16, 9);
        CallbackCompleter old = f.cancelCompleter = new CallbackCompleter();
        new DispatchRunnable(f, c, points(0, .25f, 3000), 1).run();
        assertTrue(cause(old) instanceof OperationCanceledError && f.aeRects.length == 0 && f.afRects.length == 1);
        assertEquals(new Rect(1800, 787, 2200, 1087), f.afRects[0].getRect());
        assertTrue(f.control.afTrigger == 1 && f.control.listeners.contains(f.sessionListener));
        assertTrue(f.timeoutFuture.getDelay(TimeUnit.MILLISECONDS) > 4000 && f.autoCancelFuture.getDelay(TimeUnit.MILLISECONDS) > 2000);
        Future<?> autoCancel = f.autoCancelFuture;
        new DispatchRunnable(f, new CallbackCompleter(), points(1, .5f, 0), 1).run();
        assertTrue(cause(c) instanceof OperationCanceledError && autoCancel.isCancelled() && f.autoCancelFuture == null);
        assertTrue(f.focusCompleted && !f.afTriggered && f.aeRects.length == 1 && f.focusSessionId == 2);
    }

    @Test
    public void focusFailsWithoutRegionOrWhenInactive() {
        FocusMeteringController f = focus();
        new DispatchRunnable(f, c, points(2, .5f, 0), 1).run();
        assertTrue(cause(c) instanceof IllegalArgumentException);
        f.active = false;
        new DispatchRunnable(f, c = new CallbackCompleter(), points(0, .5f, 0), 1).run();
        assertTrue(cause(c) instanceof OperationCanceledError);
    }

    @Test
    public void zoomAppliedOrResetWhenInactive() {
        ZoomController z = focus().control.zoomController;
        z.cameraActive = true;
        new DispatchRunnable(z, c, new ZoomSnapshot(2f), 2).run();
        assertEquals(new Rect(1000, 750, 3000, 2250), z.zoomImpl.getCropRegion());
        assertNull(c.future.getNow(1));
        z.cameraActive = false;
        z.zoomState.setZoomRatio(3f);
        new DispatchRunnable(z, c = new CallbackCompleter(), new ZoomSnapshot(2f), 2).run();
        assertTrue(z.zoomState.zoomRatio == 1f && z.state.zoomRatio == 1f && cause(c) instanceof OperationCanceledError);
    }

    @Test
    public void callbacksForwarded() {
        Surface surface = new Surface(new SurfaceTexture(0));
        run(new session.SessionStateCallback(new CameraCaptureSession.StateCallback() {
            public void onConfigured(CameraCaptureSession s) {}

            public void onConfigureFailed(CameraCaptureSession s) {}

            public void onSurfacePrepared(CameraCaptureSession s, Surface f) {
                seen.add(f);
            }
        }), null, surface, 3);
        EventDispatcher d = new EventDispatcher();
        d.listeners.add((id, data, payload) -> seen.addAll(List.of(id, data)));
        run(new EventKey(7, "x"), d, null, 4);
        assertEquals(List.of(surface, 7, "x"), seen);
        monitor.RequestMonitor m = new monitor.RequestMonitor();
        m.pendingRequests.addAll(List.of(c.future, new CompleterFuture()));
        run(m, null, c.future, 5);
        assertEquals(1, m.pendingRequests.size());
        io.sentry.internal.debugmeta.c_2 holder = new io.sentry.internal.debugmeta.c_2(null);
        androidx.lifecycle.C_2 live = new androidx.lifecycle.C_2();
        CameraEventSource before = new CameraEventSource(null), after = new CameraEventSource(null);
        live.f(before);
        holder.D = live;
        run(holder, before, after, 6);
        assertEquals(List.of(after), live.sources);
    }

    @Test
    public void cameraProviderCreatedOnceAndIdReplied() {
        Messenger messenger = new Messenger();
        StandardCodec codec = new StandardCodec();
        messenger.setMessageHandler("dev.flutter.pigeon.ProcessCameraProviderFlutterApi.create", (msg, r) -> seen.add(codec.decodeMessage(msg)));
        channel.MessageChannel channel = new channel.MessageChannel(messenger, "host", codec, null);
        channel.instances = new InstanceRegistry();
        ValueFuture provider = new ValueFuture(), failed = new ValueFuture();
        provider.complete(new provider.CameraProviderHandle());
        failed.completeExceptionally(new IllegalStateException());
        ReplyResult reply = new ReplyResult() {
            public void success(Object r) {
                seen.add(r);
            }

            public void error(Throwable e) {
                seen.add(e.getCause().getClass());
            }
        };
        for (ValueFuture future : List.of(provider, provider, failed)) {
            run(channel, future, reply, 7);
        }
        assertEquals(List.of(List.of(65536L), 65536L, 65536L, IllegalStateException.class), seen);
    }

    @Test
    public void appMessageBuiltUnlessNameNullOrAppDeleted() {
        AppInstance app = new AppInstance("app8", Map.of("projectId", "p"));
        io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry.registeredPlugins.put("x", a -> Map.of("k", 1));
        run(new CorePlugin(), app, t, 8);
        coreplugin.AppMessage m = (coreplugin.AppMessage) t.task.result;
        assertEquals(List.of("app8", "p", true, Map.of("x", Map.of("k", 1))), List.of(m.name, m.options.projectId, m.dataCollectionEnabled, m.pluginConstants));
        run(new CorePlugin(), new AppInstance(null, Map.of()), t = new TaskSource(), 8);
        assertTrue(t.task.exception instanceof IllegalStateException);
        app.release();
        run(new CorePlugin(), app, t = new TaskSource(), 8);
        assertTrue(t.task.exception instanceof IllegalStateException);
    }

    @Test
    public void crashlyticsAndMessagingConstants() {
        crashlyticsplugin.CrashlyticsPlugin plugin = new crashlyticsplugin.CrashlyticsPlugin();
        plugin.collectionEnabled = false;
        TaskSource other = new TaskSource();
        run(plugin, t, new AppInstance("[DEFAULT]", null), 9);
        run(plugin, other, new AppInstance("other", null), 9);
        assertEquals(List.of(Map.of("isCrashlyticsCollectionEnabled", false), Map.of()), List.of(t.task.result, other.task.result));
        Object messaging = new messagingplugin.MessagingPlugin();
        run(messaging, Map.of("enabled", false), t = new TaskSource(), 10);
        run(messaging, Map.of(), other = new TaskSource(), 10);
        assertEquals(Map.of("isAutoInitEnabled", false), t.task.result);
        assertTrue(other.task.exception instanceof NullPointerException);
    }

    @Test
    public void selectorAndEntryProcessor() {
        SelectorState s = new SelectorState();
        Runnable one = () -> seen.add(1), two = () -> seen.add(2);
        run(s, one, two, 11);
        s.primary = true;
        run(s, one, two, 11);
        EncodingNode node = new EncodingNode();
        run(new EntryProcessor(), node, Map.entry(3, "v"), 12);
        assertEquals(List.of(2, 1, Map.of("3", "v")), List.of(seen.get(0), seen.get(1), node.children));
    }

    @Test
    public void emojiFontLoadedOrFailureReported() {
        w1_2 callback = new w1_2() {
            public void n(Throwable e) {
                seen.add(e);
            }
        };
        android.content.Context context = RuntimeEnvironment.getApplication();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        run(new emoji.FontLoader(context), callback, pool, 13);
        assertTrue(seen.get(0) instanceof RuntimeException && pool.isShutdown());
        ResolveInfo info = new ResolveInfo();
        ProviderInfo p = info.providerInfo = new ProviderInfo();
        p.authority = p.packageName = "fonts";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(new android.content.Intent("androidx.content.action.LOAD_EMOJI_FONT"), info);
        pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        run(new emoji.FontLoader(context), callback, pool, 13);
        assertEquals(1, pool.getTaskCount());
    }
}
