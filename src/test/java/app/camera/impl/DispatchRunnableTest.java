/*
 * Checks DispatchRunnable tags under Robolectric through run(a, b, c, tag), whose three argument
 * slots mean different things for each tag. Tests record observed values in the shared seen list
 * and compare it whole, so order matters; cause() reads a completer's failure without blocking.
 * The helpers focus(), points(), recorder(), stream() and stop() build fixtures: a focus
 * controller on a 4000x3000 camera, metering point lists, a video recorder, an audio stream for a
 * chosen SDK level and a media encoder moved between states.
 */
package app.camera.impl;

import static android.hardware.camera2.CameraCharacteristics.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.pm.*;
import android.graphics.*;
import android.hardware.camera2.*;
import android.media.*;
import android.os.Build;
import android.view.*;
import android.webkit.*;
import android.widget.FrameLayout;
import androidx.fragment.app.*;
import app.embedding.DartMessenger;
import app.tasks.TaskSource;
import audio.*;
import camerax.*;
import com.google.android.gms.internal.measurement.w1_2;
import completer.*;
import core.*;
import coreplugin.*;
import crashreport.*;
import encoder.*;
import encoding.*;
import events.*;
import executor.SerialExecutor;
import firebase.AppInstance;
import futures.ValueFuture;
import impl.*;
import io.sentry.*;
import io.sentry.android.replay.x_2;
import java.lang.reflect.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.*;
import messages.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import reports.SessionCoordinator;
import runner.ChannelHolder;
import streams.StreamCallback;
import toggle.ToggleState;
import video.*;
import webview.*;
import zoom.ZoomSnapshot;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    /**
     * JUnit creates a new instance per test, so seen starts empty each time.
     */
    final List<Object> seen = new ArrayList<>();
    CallbackCompleter c = new CallbackCompleter();
    TaskSource t = new TaskSource();
    /**
     * Static serial executor over a direct executor, shared by the audio tests.
     */
    static final SerialExecutor EX = new SerialExecutor(Runnable::run);
    /**
     * Records error messages and a "ready" marker into seen in call order.
     */
    final EncoderListener L = new EncoderListener() {
        public void onError(EncodeError e) { seen.add(e.getMessage()); }
        public void onInputReady() { seen.add("ready"); }
    };

    static void run(Object a, Object b, Object c, int tag) {
        new DispatchRunnable(a, b, c, tag).run();
    }

    /**
     * Returns the failure, or null if the completer succeeded or is still pending: handle maps the
     * outcome to its throwable and getNow(null) never blocks.
     */
    static Object cause(CallbackCompleter c) {
        return c.future.handle((v, e) -> e).getNow(null);
    }

    static Object proxy(Class<?> type, InvocationHandler h) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, h);
    }

    SentryOptions opts() {
        SentryOptions o = new SentryOptions();
        o.setDebug(true);
        // For isEnabled the || short-circuits to true; every other call records level and message,
        // e.g. "WARNING Failed to capture replay recording".
        o.setLogger((ILogger) proxy(ILogger.class, (p, m, a) -> m.getName().equals("isEnabled") || seen.add(a[0] + " " + a[1])));
        return o;
    }

    static FocusMeteringController focus() {
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = Shadows.shadowOf(cc);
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
        // Type indexes the AF, AE or AWB list; the first point's y varies by test and the second
        // sits at (.9, .9).
        List.of(p.afPoints, p.aePoints, p.awbPoints).get(type).addAll(List.of(new MeteringPoints.Point(.5f, y, .1f), new MeteringPoints.Point(.9f, .9f, .1f)));
        p.autoCancelDurationMs = cancelMs;
        return p;
    }

    @Test
    public void flash() {
        FlashDoneListener d = new FlashDoneListener() {};
        long now = System.currentTimeMillis();
        // The callback is expected to get a time 3000 to 3500 ms after now and the same listener
        // held in the AtomicReference.
        new DispatchRunnable(new FlashTask((t, l) -> seen.addAll(List.of(t - now >= 3000 && t - now < 3500, l))), c, new AtomicReference<>(d), 0).run();
        assertEquals(List.of(true, d), seen);
        // getNow(1) yields null only if the completer finished with null; while pending it would
        // return 1.
        assertNull(c.future.getNow(1));
    }

    @Test
    public void focusReplaces() {
        FocusMeteringController f = focus();
        f.previewAspectRatio = new android.util.Rational(16, 9);
        CallbackCompleter old = f.cancelCompleter = new CallbackCompleter();
        run(f, points(0, .25f, 3000), c, 1);
        // The previous cancel completer must fail with OperationCanceledError, and AF-only points
        // leave no AE rects.
        assertTrue(cause(old) instanceof OperationCanceledError && f.aeRects.length == 0);
        // With a 16:9 preview the 4000x3000 array crops to 4000x2250 from y 375; y .25 gives about
        // 375 + 562 = 937, and size .1 gives 400x300 around (2000, 937), matching Rect(1800, 787,
        // 2200, 1087).
        assertEquals(new Rect(1800, 787, 2200, 1087), f.afRects[0].getRect());
        assertTrue(f.control.afTrigger == 1 && f.control.listeners.contains(f.sessionListener));
        var r = TotalCaptureResultBuilder.newBuilder().set(CaptureResult.CONTROL_AF_STATE, 4).build();
        ReflectionHelpers.setField(r, "mRequest", ReflectionHelpers.callConstructor(android.hardware.camera2.CaptureRequest.class));
        assertFalse(f.sessionListener.onCaptureResult(r));
        // Both timers must be scheduled: the timeout beyond 4000 ms and the auto-cancel, requested
        // at 3000 ms, beyond 2000.
        assertTrue(f.timeoutFuture.getDelay(TimeUnit.MILLISECONDS) > 4000 && f.autoCancelFuture.getDelay(TimeUnit.MILLISECONDS) > 2000);
        Future<?> auto = f.autoCancelFuture;
        // A second request with AE points and no auto-cancel supersedes the first: c fails as
        // canceled, the old auto-cancel future is cancelled and cleared, and the session id
        // becomes 2.
        run(f, points(1, .5f, 0), new CallbackCompleter(), 1);
        assertTrue(cause(c) instanceof OperationCanceledError && auto.isCancelled() && f.autoCancelFuture == null);
        assertTrue(f.focusCompleted && !f.afTriggered && f.aeRects.length == 1 && f.focusSessionId == 2);
    }

    @Test
    public void focusFails() {
        FocusMeteringController f = focus();
        // AWB-only points are expected to fail with IllegalArgumentException; once inactive, even
        // AF points fail as canceled.
        run(f, points(2, .5f, 0), c, 1);
        assertTrue(cause(c) instanceof IllegalArgumentException);
        f.active = false;
        run(f, points(0, .5f, 0), c = new CallbackCompleter(), 1);
        assertTrue(cause(c) instanceof OperationCanceledError);
    }

    @Test
    public void zoom() {
        ZoomController z = focus().control.zoomController;
        z.cameraActive = true;
        run(z, new ZoomSnapshot(2f), c, 2);
        // Ratio 2 halves each side around the center: 4000x3000 becomes 2000x1500 at (1000, 750),
        // giving Rect(1000, 750, 3000, 2250).
        assertEquals(new Rect(1000, 750, 3000, 2250), z.zoomImpl.getCropRegion());
        assertNull(c.future.getNow(1));
        z.cameraActive = false;
        z.zoomState.setZoomRatio(3f);
        // With the camera inactive the request fails as canceled and both ratios are expected back
        // at 1, though 3 was set.
        run(z, new ZoomSnapshot(2f), c = new CallbackCompleter(), 2);
        assertTrue(z.zoomState.zoomRatio == 1f && z.state.zoomRatio == 1f && cause(c) instanceof OperationCanceledError);
    }

    @Test
    public void forwarders() {
        Surface surface = new Surface(new SurfaceTexture(0));
        // Tag 3 should pass the surface to the wrapped onSurfacePrepared.
        run(new session.SessionStateCallback(new CameraCaptureSession.StateCallback() {
            public void onConfigured(CameraCaptureSession s) {}
            public void onConfigureFailed(CameraCaptureSession s) {}
            public void onSurfacePrepared(CameraCaptureSession s, Surface f) { seen.add(f); }
        }), null, surface, 3);
        EventDispatcher d = new EventDispatcher();
        d.listeners.add((id, data, payload) -> seen.addAll(List.of(id, data)));
        // Tag 4 should hand the key's id 7 and data "x" to each listener.
        run(new EventKey(7, "x"), d, null, 4);
        assertEquals(List.of(surface, 7, "x"), seen);
        monitor.RequestMonitor m = new monitor.RequestMonitor();
        m.pendingRequests.addAll(List.of(c.future, new CompleterFuture()));
        // Tag 5 should remove only the given future, leaving the other one pending.
        run(m, null, c.future, 5);
        assertEquals(1, m.pendingRequests.size());
        io.sentry.internal.debugmeta.c_2 holder = new io.sentry.internal.debugmeta.c_2(null);
        androidx.lifecycle.C_2 live = new androidx.lifecycle.C_2();
        CameraEventSource before = new CameraEventSource(null), after = new CameraEventSource(null);
        live.f(before);
        holder.D = live;
        // Tag 6 is expected to leave after as the only entry in live's sources.
        run(holder, before, after, 6);
        assertEquals(List.of(after), live.sources);
    }

    @Test
    public void cameraProvider() {
        DartMessenger messenger = new DartMessenger();
        StandardCodec codec = new StandardCodec();
        // Records each decoded create message sent on this channel; its reply is never answered.
        messenger.setMessageHandler("dev.flutter.pigeon.ProcessCameraProviderFlutterApi.create", (msg, r) -> seen.add(codec.decodeMessage(msg)), null);
        channel.MessageChannel ch = new channel.MessageChannel(messenger, "host", codec, null);
        ch.instances = new InstanceRegistry();
        ValueFuture ok = new ValueFuture(), failed = new ValueFuture();
        ok.complete(new provider.CameraProviderHandle());
        failed.completeExceptionally(new IllegalStateException());
        ReplyResult reply = new ReplyResult() {
            public void success(Object r) { seen.add(r); }
            public void error(Throwable e) { seen.add(e.getCause().getClass()); }
        };
        // Expected trace: the first success sends one create message with id 65536 and returns
        // 65536, the second returns the same id without a new message, and the failure reaches
        // error() with an IllegalStateException cause.
        for (ValueFuture f : List.of(ok, ok, failed)) run(ch, f, reply, 7);
        assertEquals(List.of(List.of(65536L), 65536L, 65536L, IllegalStateException.class), seen);
    }

    @Test
    public void appMessage() {
        AppInstance app = new AppInstance("app8", Map.of("projectId", "p"));
        io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry.registeredPlugins.put("x", a -> Map.of("k", 1));
        run(new CorePlugin(), app, t, 8);
        AppMessage m = (AppMessage) t.task.result;
        // The message must carry the app name, project id, collection flag true and each
        // registered plugin's constants by key.
        assertEquals(List.of("app8", "p", true, Map.of("x", Map.of("k", 1))), List.of(m.name, m.options.projectId, m.dataCollectionEnabled, m.pluginConstants));
        // A null app name and, below, a released app must both fail with IllegalStateException.
        run(new CorePlugin(), new AppInstance(null, Map.of()), t = new TaskSource(), 8);
        assertTrue(t.task.exception instanceof IllegalStateException);
        app.release();
        run(new CorePlugin(), app, t = new TaskSource(), 8);
        assertTrue(t.task.exception instanceof IllegalStateException);
    }

    @Test
    public void crashlyticsAndMessaging() {
        crashlyticsplugin.CrashlyticsPlugin plugin = new crashlyticsplugin.CrashlyticsPlugin();
        plugin.collectionEnabled = false;
        TaskSource other = new TaskSource();
        run(plugin, t, new AppInstance("[DEFAULT]", null), 9);
        run(plugin, other, new AppInstance("other", null), 9);
        // With collection disabled, only the [DEFAULT] app gets the collection flag; another app
        // gets an empty map.
        assertEquals(List.of(Map.of("isCrashlyticsCollectionEnabled", false), Map.of()), List.of(t.task.result, other.task.result));
        Object messaging = new messagingplugin.MessagingPlugin();
        run(messaging, Map.of("enabled", false), t = new TaskSource(), 10);
        run(messaging, Map.of(), other = new TaskSource(), 10);
        assertEquals(Map.of("isAutoInitEnabled", false), t.task.result);
        // A map without an "enabled" key is expected to fail with NullPointerException.
        assertTrue(other.task.exception instanceof NullPointerException);
    }

    @Test
    public void selectorToggleEntry() {
        SelectorState s = new SelectorState();
        ToggleState g = new ToggleState();
        Runnable one = () -> seen.add(1), two = () -> seen.add(2);
        run(s, one, two, 11);
        run(g, one, two, 14);
        s.primary = g.enabled = true;
        run(s, one, two, 11);
        run(g, one, two, 14);
        EncodingNode node = new EncodingNode();
        run(new EntryProcessor(), node, Map.entry(3, "v"), 12);
        // False flags run the second runnable and true flags the first, giving 2, 2, 1, 1; the
        // entry's key 3 is stored as the string "3".
        assertEquals(List.of(2, 2, 1, 1, Map.of("3", "v")), List.of(seen.get(0), seen.get(1), seen.get(2), seen.get(3), node.children));
    }

    @Test
    public void emojiFont() {
        w1_2 callback = new w1_2() {
            public void n(Throwable e) { seen.add(e); }
        };
        android.content.Context context = RuntimeEnvironment.getApplication();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        run(new emoji.FontLoader(context), callback, pool, 13);
        // With no app resolving the emoji font intent, the callback gets a RuntimeException and
        // the pool is shut down.
        assertTrue(seen.get(0) instanceof RuntimeException && pool.isShutdown());
        ResolveInfo info = new ResolveInfo();
        ProviderInfo p = info.providerInfo = new ProviderInfo();
        p.authority = p.packageName = "fonts";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(new android.content.Intent("androidx.content.action.LOAD_EMOJI_FONT"), info);
        pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        run(new emoji.FontLoader(context), callback, pool, 13);
        // Once a system-flagged provider resolves the intent, exactly one task reaches the pool.
        assertEquals(1, pool.getTaskCount());
    }

    static VideoRecorder recorder() {
        VideoSettings s = new VideoSettings(MediaFormat.createVideoFormat("video/avc", 640, 480));
        // A 640x480 video/avc format under "video", with a direct executor as the recorder's base
        // executor.
        return new VideoRecorder(new EncoderFactory(), Runnable::run, Map.of("video", s));
    }

    @Test
    public void t15NewRequest() {
        VideoRecorder r = recorder();
        ImageSinkResult old = new ImageSinkResult(), req = new ImageSinkResult();
        r.pendingRequest = old;
        run(r, req, new ClockSource(), 15);
        // Replacing a pending request services the old one; the session must reach state 4 with
        // req and a MediaCodec encoder created.
        assertTrue(old.isServiced() && r.encoderSession.sessionState == 4 && r.videoEncoder instanceof MediaCodec);
        assertSame(req, r.encoderSession.surfaceRequest);
    }

    @Test
    public void t16IgnoredOrUnhandled() {
        VideoRecorder r = recorder();
        Object s = r.encoderSession;
        ImageSinkResult req = new ImageSinkResult();
        req.willNotProvideSurface();
        // A request that will not provide a surface is ignored; with state 2 and the session's own
        // request, the existing session is kept.
        run(r.surfaceListener, req, null, 16);
        r.encoderSession.sessionState = 2;
        r.encoderSession.surfaceRequest = req = new ImageSinkResult();
        run(r.surfaceListener, req, null, 16);
        assertSame(s, r.encoderSession);
        r.encoderSession.sessionState = 0;
        // State 0 with an unrelated request is expected to throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> run(r.surfaceListener, new ImageSinkResult(), null, 16));
    }

    @Test
    public void t17ListenerRemoved() {
        impl.StateObservable o = new impl.StateObservable();
        SurfaceUpdateListener l = new SurfaceUpdateListener() {};
        o.observerState.observers.add(l);
        o.activeObservers.add(l);
        AtomicBoolean done = new AtomicBoolean();
        run(done, o, l, 17);
        // Tag 17 must remove the listener from both collections and set the done flag.
        assertTrue(done.get() && o.observerState.observers.isEmpty() && o.activeObservers.isEmpty());
    }

    @Test
    public void t18NonFatalPersisted() throws Exception {
        SessionCoordinator sc = new SessionCoordinator(RuntimeEnvironment.getApplication());
        ReportController c = new ReportController(sc);
        c.uncaughtHandler = new UncaughtHandler();
        Object core = new ReportCore(c), e = new io.flutter.plugins.firebase.crashlytics.FlutterError("boom"), keys = Map.of("k", "v");
        run(core, e, keys, 18);
        c.openSessionId = "s1";
        c.uncaughtHandler.handling.set(true);
        run(core, e, keys, 18);
        // Neither the first run, with no open session, nor the second, while handling is set, may
        // create the sessions directory.
        assertFalse(sc.sessionsDir.exists());
        c.uncaughtHandler.handling.set(false);
        run(core, e, keys, 18);
        Scanner in = new Scanner(new java.io.File(sc.sessionsDir, "s1").listFiles()[0]).useDelimiter("\\A");
        // The third run writes one file for s1 holding a non-fatal error record with the key and
        // message.
        assertTrue(in.next().matches("(?s)type=error fatal=false.*k=v.*boom.*"));
    }

    @Test
    public void t19EffectCompleted() {
        e0_2 op = new e0_2();
        View view = new View(RuntimeEnvironment.getApplication());
        run(new FrameLayout(view.getContext()), view, new f_2(op), 19);
        assertTrue(op.completed);
    }

    @Test
    public void t20CallbackBeforeStart() {
        AudioInput in = new AudioInput();
        Object cb = new listeners.AudioCallback() {};
        // Tag 20 stores the callback in the initial state; state 2 must trip an assertion, and
        // state 4 keeps the old callback despite null.
        run(in, EX, cb, 20);
        assertSame(cb, in.audioCallback);
        in.sourceState = 2;
        assertThrows(AssertionError.class, () -> run(in, EX, null, 20));
        in.sourceState = 4;
        run(in, EX, null, 20);
        assertSame(cb, in.audioCallback);
    }

    static AudioStreamHandle stream(int sdk) {
        AudioStreamHandle s = new AudioStreamHandle(new AudioRecord(1, 44100, 16, 2, 4096));
        StreamCallback cb = silenced -> {};
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        try {
            run(new AudioPipeline(s), cb, EX, 21);
        } finally {
            // Always resets SDK_INT to 35, not to its earlier value, even if the run throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertSame(cb, s.streamCallback);
        return s;
    }

    @Test
    public void t21StreamCallback() {
        // SDK 28 registers no recording callback, SDK 35 registers one.
        assertNull(stream(28).recordingCallback);
        AudioStreamHandle s = stream(35);
        RecordingCallback rc = s.recordingCallback;
        run(new AudioPipeline(s), null, EX, 21);
        // A second run with a null callback keeps the registered one.
        assertSame(rc, s.recordingCallback);
        rc.onRecordingConfigChanged(List.of(new AudioRecordingConfiguration(0, s.audioRecord.getAudioSessionId(), 0, null, null, 0, "")));
        s.audioRecord.unregisterAudioRecordingCallback(rc);
        s.started.set(true);
        // Once started, the stream must reject a new callback with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> run(new AudioPipeline(s), null, EX, 21));
    }

    @Test
    public void c22c23SendToDart() {
        DartMessenger messenger = new DartMessenger();
        ChannelHolder h = new ChannelHolder(messenger);
        WebViewClientProxy client = new WebViewClientProxy(new ClientApi(h));
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        Object cert = new ClientCertRequest() {
            public String[] getKeyTypes() { return null; } public Principal[] getPrincipals() { return null; }
            public String getHost() { return null; } public int getPort() { return 0; }
            public void proceed(PrivateKey k, java.security.cert.X509Certificate[] c) {} public void ignore() {} public void cancel() {}
        };
        Object load = proxy(WebResourceRequest.class, (p, m, a) -> null);
        // Ids follow insertion order, read from size() before each put: client 0, view 1, cert 2,
        // load 3.
        for (Object o : List.of(client, view, cert, load)) h.instanceIds.put(o, (long) h.instanceIds.size());
        for (String m : List.of("onReceivedClientCertRequest", "requestLoading")) {
            messenger.setMessageHandler("dev.flutter.pigeon.webview_flutter_android.WebViewClient." + m, (b, r) -> {
                seen.add(b);
                r.reply(null);
            }, null);
        }
        run(client, view, cert, 22);
        run(client, view, load, 23);
        StandardCodec c = h.codec();
        // Encoding with h.codec() means each argument travels as marker 128 plus its id, e.g. cert
        // as 128 then 2.
        assertEquals(List.of(c.encodeMessage(List.of(client, view, cert)), c.encodeMessage(List.of(client, view, load))), seen);
    }

    static MediaEncoder stop(int state, int then, Object input) throws Exception {
        String mime = "audio/mp4a-latm";
        MediaEncoder m = new MediaEncoder("enc", MediaCodec.createEncoderByType(mime), MediaFormat.createAudioFormat(mime, 8000, 1), input);
        m.restart();
        m.encoderState = state;
        // Sets the starting state, then runs tag 25 with a callback that moves the state to then.
        run(m, new ArrayList<>(), (Runnable) () -> m.encoderState = then, 25);
        return m;
    }

    @Test
    public void c25StopsOrFlushes() throws Exception {
        MediaEncoder m = stop(2, 4, new SurfaceEncoderInput());
        // From 2 with a surface input ending at 4, the codec is flushed and the state returns to
        // 1; from 8 no flush happens.
        assertTrue(m.codecFlushed && m.encoderState == 1);
        assertFalse(stop(8, 4, new SurfaceEncoderInput()).codecFlushed);
        assertEquals(7, stop(2, 7, null).encoderState);
        // Without an input, an end state of 7 stays 7 while 6 ends as 3.
        assertEquals(3, stop(2, 6, null).encoderState);
    }

    @Test
    public void c26RegistersAndNotifies() {
        ObservableInput in = new ObservableInput();
        in.inputState = "on";
        ResultCallbackHolder cb = seen::add;
        Executor ex = Runnable::run;
        run(in, cb, ex, 26);
        assertSame(ex, in.callbackExecutors.get(cb));
        // Tag 26 must record the executor for the callback and deliver the current state "on" at
        // once.
        assertEquals(List.of("on"), seen);
    }

    @Test
    public void c24c27ErrorAndPost() throws Exception {
        // Built directly with L, 0, "bad" and null; "bad" is expected to reach L's onError, first
        // in seen.
        new DispatchRunnable(L, 0, "bad", null).run();
        BufferInput in = new BufferInput(stop(2, 5, null));
        Executor ex = Runnable::run;
        run(in, ex, L, 27);
        // A rejecting executor must be logged under the encoder's "enc" tag with the
        // RejectedExecutionException, not thrown.
        run(in, (Executor) r -> { throw new RejectedExecutionException(); }, L, 27);
        in.encoder.encoderState = 8;
        // In state 8 tag 27 must notify nothing, leaving only "bad" and "ready".
        run(in, ex, L, 27);
        assertEquals(List.of("bad", "ready"), seen);
        assertTrue(ShadowLog.getLogsForTag("enc").stream().anyMatch(l -> l.throwable instanceof RejectedExecutionException));
    }

    @Test
    public void c28CopyFrame() {
        Window w = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Both instances get debug options; the second gets an immutable copy of the bitmap, and
        // exactly one warning is expected.
        x_2 ok = new x_2(opts(), b), bad = new x_2(opts(), b.copy(b.getConfig(), false));
        bad.P.set(true);
        run(ok, w, w.getDecorView(), 28);
        run(bad, w, w.getDecorView(), 28);
        ShadowLooper.idleMainLooper();
        assertTrue(ok.P.get() && !ok.N.get() && !bad.P.get());
        assertEquals(List.of("WARNING Failed to capture replay recording"), seen);
    }

    @Test
    public void dfltLogsFailure() {
        run((Runnable) () -> seen.add("ran"), opts(), "a", 99);
        // Tag 99 runs the runnable; a failure is logged as "Failed to execute task" plus the third
        // argument instead of thrown.
        run((Runnable) () -> { throw new IllegalStateException(); }, opts(), "b", 99);
        assertEquals(List.of("ran", "ERROR Failed to execute task b"), seen);
    }
}
