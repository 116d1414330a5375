package app.camera.impl;

import static org.junit.Assert.*;

import android.media.*;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.*;
import audio.*;
import core.ImageSinkResult;
import crashreport.*;
import executor.SerialExecutor;
import impl.ClockSource;
import io.flutter.plugins.firebase.crashlytics.FlutterError;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;
import reports.SessionCoordinator;
import streams.StreamCallback;
import toggle.ToggleState;
import video.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableVideoTest {
    private static final SerialExecutor EX = new SerialExecutor(Runnable::run);

    private static void v(Object a, Object b, Object c, int tag) {
        new DispatchRunnable(a, b, c, tag).run();
    }

    @Test
    public void t14Toggle() {
        ToggleState s = new ToggleState();
        StringBuilder ran = new StringBuilder();
        Runnable on = () -> ran.append("on"), off = () -> ran.append("off");
        v(s, on, off, 14);
        s.enabled = true;
        v(s, on, off, 14);
        assertEquals("offon", ran.toString());
    }

    private static VideoRecorder recorder() {
        VideoSettings s = new VideoSettings(MediaFormat.createVideoFormat("video/avc", 640, 480));
        return new VideoRecorder(new EncoderFactory(), Runnable::run, Collections.singletonMap("video", s));
    }

    @Test
    public void t15t16NewRequestConfiguresSession() {
        VideoRecorder r = recorder();
        ImageSinkResult old = new ImageSinkResult(), req = new ImageSinkResult();
        r.pendingRequest = old;
        v(r, req, new ClockSource(), 15);
        assertTrue(old.isServiced());
        assertSame(req, r.encoderSession.surfaceRequest);
        assertEquals(4, r.encoderSession.sessionState);
        assertTrue(r.videoEncoder instanceof MediaCodec);
    }

    @Test
    public void t16IgnoredOrUnhandled() {
        VideoRecorder r = recorder();
        Object s = r.encoderSession;
        ImageSinkResult req = new ImageSinkResult();
        req.willNotProvideSurface();
        v(r.surfaceListener, req, null, 16);
        r.encoderSession.sessionState = 2;
        r.encoderSession.surfaceRequest = req = new ImageSinkResult();
        v(r.surfaceListener, req, null, 16);
        assertSame(s, r.encoderSession);
        r.encoderSession.sessionState = 0;
        assertThrows(IllegalStateException.class, () -> v(r.surfaceListener, new ImageSinkResult(), null, 16));
    }

    @Test
    public void t17ListenerRemoved() {
        impl.StateObservable o = new impl.StateObservable();
        SurfaceUpdateListener l = new SurfaceUpdateListener() { };
        o.observerState.observers.add(l);
        o.activeObservers.add(l);
        AtomicBoolean done = new AtomicBoolean();
        v(done, o, l, 17);
        assertTrue(done.get() && o.observerState.observers.isEmpty() && o.activeObservers.isEmpty());
    }

    @Test
    public void t18NonFatalPersisted() throws Exception {
        SessionCoordinator sc = new SessionCoordinator(RuntimeEnvironment.getApplication());
        ReportController c = new ReportController(sc);
        c.uncaughtHandler = new UncaughtHandler();
        Object core = new ReportCore(c), e = new FlutterError("boom"), keys = Collections.singletonMap("k", "v");
        v(core, e, keys, 18);
        c.openSessionId = "s1";
        c.uncaughtHandler.handling.set(true);
        v(core, e, keys, 18);
        assertFalse(sc.sessionsDir.exists());
        c.uncaughtHandler.handling.set(false);
        v(core, e, keys, 18);
        File f = new File(sc.sessionsDir, "s1").listFiles()[0];
        assertTrue(new String(Files.readAllBytes(f.toPath())).matches("(?s)type=error fatal=false.*k=v.*boom.*"));
    }

    @Test
    public void t19EffectCompleted() {
        e0_2 op = new e0_2();
        View view = new View(RuntimeEnvironment.getApplication());
        v(new FrameLayout(view.getContext()), view, new f_2(op), 19);
        assertTrue(op.completed);
    }

    @Test
    public void t20CallbackBeforeStart() {
        AudioInput in = new AudioInput();
        Object cb = new listeners.AudioCallback() { };
        v(in, EX, cb, 20);
        assertSame(cb, in.audioCallback);
        in.sourceState = 2;
        assertThrows(AssertionError.class, () -> v(in, EX, null, 20));
        in.sourceState = 4;
        v(in, EX, null, 20);
        assertSame(cb, in.audioCallback);
    }

    private static AudioStreamHandle stream(int sdk) {
        AudioStreamHandle s = new AudioStreamHandle(new AudioRecord(1, 44100, 16, 2, 4096));
        StreamCallback cb = silenced -> { };
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        try {
            v(new AudioPipeline(s), cb, EX, 21);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertSame(cb, s.streamCallback);
        return s;
    }

    @Test
    public void t21StreamCallback() {
        assertNull(stream(28).recordingCallback);
        AudioStreamHandle s = stream(35);
        RecordingCallback rc = s.recordingCallback;
        v(new AudioPipeline(s), null, EX, 21);
        assertSame(rc, s.recordingCallback);
        s.audioRecord.unregisterAudioRecordingCallback(rc);
        s.started.set(true);
        assertThrows(IllegalStateException.class, () -> v(new AudioPipeline(s), null, EX, 21));
    }
}
