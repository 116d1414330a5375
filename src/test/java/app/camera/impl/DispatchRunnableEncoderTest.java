package app.camera.impl;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.*;
import android.view.Window;
import android.webkit.*;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;
import encoder.*;
import impl.ResultCallbackHolder;
import io.sentry.*;
import io.sentry.android.replay.x_2;
import java.lang.reflect.*;
import java.security.*;
import java.security.cert.X509Certificate;
import java.util.*;
import java.util.concurrent.*;
import messages.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import quirks.QuirkLookup;
import runner.ChannelHolder;
import webview.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableEncoderTest {
    private final List<Object> encSeen = new ArrayList<>();
    private final EncoderListener encListener = new EncoderListener() {
        public void onError(EncodeError e) { encSeen.add(e.getMessage()); }
        public void onInputReady() { encSeen.add("ready"); }
    };

    private static Object encProxy(Class<?> type, InvocationHandler h) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, h);
    }

    private SentryOptions encOptions() {
        SentryOptions o = new SentryOptions();
        o.setDebug(true);
        o.setLogger((ILogger) encProxy(ILogger.class, (p, m, a) -> m.getName().equals("isEnabled") || encSeen.add(a[0] + " " + a[1])));
        return o;
    }

    @Test
    public void c22c23SendToDart() {
        ChannelHolder h = new ChannelHolder(new Messenger());
        WebViewClientProxy client = new WebViewClientProxy(new ClientApi(h));
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        Object cert = new ClientCertRequest() {
            public String[] getKeyTypes() { return null; } public Principal[] getPrincipals() { return null; }
            public String getHost() { return null; } public int getPort() { return 0; }
            public void proceed(PrivateKey k, X509Certificate[] c) { } public void ignore() { } public void cancel() { }
        };
        Object load = encProxy(WebResourceRequest.class, (p, m, a) -> null);
        for (Object o : List.of(client, view, cert, load)) h.instanceIds.put(o, (long) h.instanceIds.size());
        for (String m : List.of("onReceivedClientCertRequest", "requestLoading")) {
            h.binaryMessenger.setMessageHandler("dev.flutter.pigeon.webview_flutter_android.WebViewClient." + m, (b, r) -> {
                encSeen.add(b);
                r.reply(null);
            });
        }
        new DispatchRunnable(client, view, cert, 22).run();
        new DispatchRunnable(client, view, load, 23).run();
        StandardCodec c = h.codec();
        assertEquals(List.of(c.encodeMessage(List.of(client, view, cert)), c.encodeMessage(List.of(client, view, load))), encSeen);
    }

    private MediaEncoder encStop(int state, int then, Object input) throws Exception {
        String mime = "audio/mp4a-latm";
        MediaEncoder m = new MediaEncoder("enc", MediaCodec.createEncoderByType(mime), MediaFormat.createAudioFormat(mime, 8000, 1), input);
        m.restart();
        m.encoderState = state;
        new DispatchRunnable(m, new ArrayList<>(), (Runnable) () -> m.encoderState = then, 25).run();
        return m;
    }

    @Test
    public void c25StopsOrFlushesThenByFinalState() throws Exception {
        assertTrue(encStop(2, 4, new SurfaceEncoderInput()).codecFlushed);
        assertFalse(encStop(8, 4, new SurfaceEncoderInput()).codecFlushed);
        QuirkLookup.registry.quirks.add(new StopCodecAfterSurfaceRemovalCrashMediaServerQuirk());
        MediaEncoder quirky = encStop(2, 4, new SurfaceEncoderInput());
        QuirkLookup.registry.quirks.clear();
        assertTrue(!quirky.codecFlushed && quirky.encoderState == 1);
        assertEquals(7, encStop(2, 7, null).encoderState);
        assertEquals(3, encStop(2, 6, null).encoderState);
    }

    @Test
    public void c26RegistersAndNotifiesState() {
        ObservableInput in = new ObservableInput();
        in.inputState = "on";
        ResultCallbackHolder cb = encSeen::add;
        Executor ex = Runnable::run;
        new DispatchRunnable(in, cb, ex, 26).run();
        assertSame(ex, in.callbackExecutors.get(cb));
        assertEquals(List.of("on"), encSeen);
    }

    @Test
    public void c24c27ReportErrorPostCallbackUnlessError() throws Exception {
        new DispatchRunnable(encListener, 0, "bad", null).run();
        BufferInput in = new BufferInput(encStop(2, 5, null));
        Executor ex = Runnable::run;
        new DispatchRunnable(in, ex, encListener, 27).run();
        new DispatchRunnable(in, (Executor) r -> { throw new RejectedExecutionException(); }, encListener, 27).run();
        in.encoder.encoderState = 8;
        new DispatchRunnable(in, ex, encListener, 27).run();
        assertEquals(List.of("bad", "ready"), encSeen);
        assertTrue(ShadowLog.getLogsForTag("enc").stream().anyMatch(l -> l.throwable instanceof RejectedExecutionException));
    }

    @Test
    public void c28CopiesFrameLogsFailure() {
        Window w = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        x_2 ok = new x_2(encOptions(), b), bad = new x_2(encOptions(), b.copy(b.getConfig(), false));
        bad.P.set(true);
        new DispatchRunnable(ok, w, w.getDecorView(), 28).run();
        new DispatchRunnable(bad, w, w.getDecorView(), 28).run();
        ShadowLooper.idleMainLooper();
        assertTrue(ok.P.get() && !ok.N.get() && !bad.P.get());
        assertEquals(List.of("WARNING Failed to capture replay recording"), encSeen);
    }

    @Test
    public void dfltRunsTaskLogsFailure() {
        new DispatchRunnable((Runnable) () -> encSeen.add("ran"), encOptions(), "a", 99).run();
        new DispatchRunnable((Runnable) () -> { throw new IllegalStateException(); }, encOptions(), "b", 99).run();
        assertEquals(List.of("ran", "ERROR Failed to execute task b"), encSeen);
    }
}
