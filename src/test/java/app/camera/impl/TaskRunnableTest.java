/*
 * Tests TaskRunnable, which chooses an action from an integer id and applies it to a target and a
 * payload: session requests, use-case attach state, image hand-offs and releases, recorder clocks,
 * picture callbacks, surface termination, live values, player events, app lookup and messaging.
 * The test class implements the analytics, method-result and image-callback interfaces itself, so
 * callbacks the runnable reaches append to seen. run builds each task and runs it synchronously,
 * so every assertion sees the finished effect.
 */
package app.camera.impl;

import static org.junit.Assert.*;

import analytics.*;
import android.content.Intent;
import android.graphics.*;
import android.hardware.camera2.*;
import android.view.Surface;
import androidx.lifecycle.C_2;
import app.tasks.TaskSource;
import capture.*;
import channel.MethodResultHandler;
import com.google.android.gms.internal.measurement.B1_2;
import completer.CallbackCompleter;
import core.*;
import extractor.TimestampClock;
import firebase.AppInstance;
import impl.*;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.sentry.internal.debugmeta.c_2;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import output.SaveCallbacks;
import player.*;
import source.VideoRecorder;
import takepicture.*;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest implements AnalyticsListener, MethodResultHandler, CaptureDispatcher.ImageCallback {
    final List<Object> seen = new ArrayList<>();

    public void onVideoInputFormatChanged() { seen.add("format"); }
    public void onVideoDisabled(EventTime t, DecoderStats s) { seen.add(s); }
    public void success(String path) { seen.add(path); }
    public void sendError(ImageResult e) { seen.add(e); }
    public void onCaptureSuccess(ImageWrapper i) { seen.add(i); }
    public void onPostviewBitmapAvailable(Bitmap b) { seen.add(b); }

    /**
     * The argument order is target, id, payload, unlike DispatchTask, where the id comes after the
     * parameter.
     */
    static void run(Object target, int id, Object payload) {
        new TaskRunnable(target, id, payload).run();
    }

    static CallbackCompleter cc() {
        return new CallbackCompleter();
    }

    @Test
    public void sessionTasks() {
        var session = new CaptureSession();
        var done = cc();
        // Id 0 registers the completer with the session; id 1 then delivers a result whose sensor
        // timestamp is Long.MAX_VALUE, which completes that completer with the result and empties
        // the pending listener set.
        run(session, 0, done);
        var pending = new PendingRequests(session.resultListeners);
        TotalCaptureResult late = TotalCaptureResultBuilder.newBuilder().set(CaptureResult.SENSOR_TIMESTAMP, Long.MAX_VALUE).build();
        run(pending, 1, late);
        assertSame(late, done.future.join());
        assertTrue(pending.listeners.isEmpty());
        // Id 6 queues the given request on the session.
        run(session, 6, new CaptureRequest());
        assertEquals(1, session.pendingRequests.size());
    }

    @Test
    public void useCaseAttachState() {
        var c = new UseCaseController(null, "0", null);
        c.session = new CaptureSession();
        var none = cc();
        // With no pending use case, id 3 completes with false; once the pending use case's entry
        // is both attached and active, it completes with true.
        run(c, 3, none);
        c.pendingUseCase = new UseCaseHandle();
        String id = UseCaseController.idOf(c.pendingUseCase);
        var attached = new UseCaseEntry();
        attached.attached = attached.active = true;
        c.attachState.entries.put(id, attached);
        c.attachState.entries.put("idle", new UseCaseEntry());
        var yes = cc();
        run(c, 3, yes);
        assertEquals(List.of(false, true), List.of(none.future.join(), yes.future.join()));
        // Id 4 is applied to the attached key, an idle key and an absent key; only the attached
        // entry stays, now inactive.
        for (var k : List.of(id, "idle", "missing")) run(c, 4, k);
        assertFalse(attached.active);
        assertEquals(Set.of(id), c.attachState.entries.keySet());
        assertEquals(3, c.session.pendingRequests.size());
    }

    @Test
    public void handsOnAndReleases() {
        // Ids 11 and 5 hand the payload to the callback target, ids 10 and 8 hand the target to
        // the consumer payload, and id 19 hands over the holder's camera control value, so seen
        // should end up equal to sent.
        List<Object> sent = List.of(new ImageSinkResult(), new ImageInfo(), new B1_2(), new SharingResult(), "control");
        run((ImageSink) seen::add, 11, sent.get(0));
        run(sent.get(1), 10, (ResultConsumer) seen::add);
        run(sent.get(2), 8, (ResultConsumer) seen::add);
        run((ResultCallback) seen::add, 5, sent.get(3));
        var holder = new ControllerHolder();
        holder.cameraControl.value = "control";
        run(holder, 19, (ResultCallbackHolder) seen::add);
        assertEquals(sent, seen);
        // The overridden release records the call, so the test can check that id 2 releases the
        // texture as well as the surface.
        var texture = new SurfaceTexture(0) {
            public void release() { seen.add(this); }
        };
        var surface = new Surface(texture);
        run(surface, 2, texture);
        assertTrue(!surface.isValid() && seen.contains(texture));
        ImageHolder first = new ImageHolder(), second = new ImageHolder();
        // Id 9 closes both the target and the payload image.
        run(first, 9, second);
        assertTrue(first.closed && second.closed);
    }

    @Test
    public void recorderClock() {
        var rec = new VideoRecorder();
        rec.listener = (d, s, live) -> seen.add(d + " " + s + " " + live);
        var known = new TimestampClock(5000);
        // A clock built with 5000 is adopted as is: the recorder is marked prepared, switches to
        // mode 1 and reports nothing.
        run(rec, 7, known);
        assertTrue(rec.clock == known && rec.prepared && rec.mode == 1 && seen.isEmpty());
        rec.headers = "h";
        // With headers set, a clock built with Long.MIN_VALUE + 1 is replaced by a different
        // clock, the mode becomes 7, and the listener gets that value with false and true.
        var unknown = new TimestampClock(-9223372036854775807L);
        run(rec, 7, unknown);
        assertTrue(rec.clock != unknown && rec.mode == 7);
        assertEquals(List.of("-9223372036854775807 false true"), seen);
    }

    @Test
    public void pictureResults() {
        // Runnable::run makes the dispatcher call back inline; setting completion lets id 14
        // succeed here, while the unfinished request in the next test throws.
        var d = new CaptureDispatcher(Runnable::run);
        d.imageCallback = this;
        d.callbacks = new SaveCallbacks();
        d.callbacks.file = new java.io.File("/p/a.jpg");
        d.callbacks.result = this;
        var r = new PictureRequest(d);
        r.completion.set(null);
        var a = new CaptureCallbackAdapter(r);
        var bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        var image = new ImageWrapper();
        var error = new ImageResult("e");
        // Id 15 delivers the postview bitmap, id 13 the captured image, id 14 the saved file's
        // path and id 12 the error.
        run(a, 15, bitmap);
        run(a, 13, image);
        run(a, 14, new FileSaveResult());
        run(a, 12, error);
        assertEquals(List.of(bitmap, image, "/p/a.jpg", error), seen);
        // Without an image callback, a postview bitmap is dropped.
        d.imageCallback = null;
        run(a, 15, bitmap);
        assertEquals(4, seen.size());
        var c = new ImageCaptureController();
        c.pendingRequests.add(r);
        // Id 16 removes the finished request from the controller's pending list.
        run(c, 16, r);
        assertTrue(c.pendingRequests.isEmpty());
    }

    @Test
    public void abortedOrUnfinishedPictures() {
        // This executor fails the test if anything is dispatched, so every call below must stay on
        // the calling thread.
        var d = new CaptureDispatcher(task -> fail());
        var r = new PictureRequest(d);
        var a = new CaptureCallbackAdapter(r);
        assertThrows(IllegalStateException.class, () -> run(a, 14, new FileSaveResult()));
        // Once the request is aborted, ids 12 to 15 deliver nothing, even with null payloads, and
        // an image received is closed.
        r.aborted = true;
        var image = new ImageWrapper();
        run(a, 13, image);
        run(a, 12, null);
        run(a, 14, null);
        run(a, 15, null);
        assertTrue(image.closed);
        // Id 18 on the dispatcher itself throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> run(d, 18, null));
    }

    @Test
    public void surfaceTermination() {
        var s = new DeferrableSurface();
        // The active count is shared by all surfaces, so the test reads its baseline first; after
        // release, id 20 lowers it by exactly one.
        int active = DeferrableSurface.activeCount.get();
        s.release();
        run(s, 20, "trace");
        assertEquals(active - 1, DeferrableSurface.activeCount.get());
        // If the termination future has failed, id 20 throws IllegalArgumentException.
        s.terminationFuture.obtrudeException(new RuntimeException());
        assertThrows(IllegalArgumentException.class, () -> run(s, 20, "trace"));
    }

    @Test
    public void liveValues() {
        var source = new CameraEventSource(seen::add);
        source.active.set(true);
        // While the source is active, id 23 passes the value's 2 on to the consumer.
        run(source, 23, new CameraEventValue(2));
        assertEquals(List.of(2), seen);
        var live = new C_2();
        var holder = new c_2(null);
        holder.D = live;
        var none = cc();
        // Id 22 fails the completer while the live holder has no value, and completes it with 5
        // once a value is present.
        run(holder, 22, none);
        assertTrue(none.future.isCompletedExceptionally());
        live.value = new CameraEventValue(5);
        var got = cc();
        run(holder, 22, got);
        assertEquals(5, got.future.join());
        live.f(source);
        // After the source is registered with f, id 21 makes the source inactive.
        run(holder, 21, source);
        assertFalse(source.active.get());
    }

    @Test
    public void playerEvents() {
        var p = new PlayerCore();
        var holder = new c_2(null);
        holder.E = new PlayerListener(p);
        p.analytics.listeners.add(this);
        p.listeners.listeners.add((flag, e) -> seen.add(flag + " " + (((SizeEvent) e).size == p.videoSize)));
        var format = new media.TrackFormat();
        // The constructor taking a payload and null stores the format on the player and tells
        // analytics listeners that the input format changed.
        new TaskRunnable(holder, format, null).run();
        assertSame(format, p.videoFormat);
        // Id 24 notifies listeners with flag 25 and a size event holding the size now stored on
        // the player.
        run(holder, 24, new media.VideoSize());
        var stats = new DecoderStats();
        // Id 26 reports decoder stats to analytics and clears the player's video format.
        run(holder, 26, stats);
        assertEquals(List.of("format", "25 true", stats), seen);
        assertNull(p.videoFormat);
    }

    @Test
    public void appsAndMessages() {
        new AppInstance("t7a", null);
        new AppInstance("t7b", null).deleted = true;
        // Id 28 completes the task without an exception for an existing app, even a deleted one,
        // and fails it with IllegalStateException for a name that was never created.
        for (var n : List.of("t7a", "t7b", "t7c")) {
            var source = new TaskSource();
            run(n, 28, source);
            seen.add(source.task.complete + " " + source.task.exception);
        }
        assertEquals("[true null, true null, true java.lang.IllegalStateException: App t7c doesn't exist.]", seen.toString());
        assertNull(coreplugin.CorePlugin.appCache.get("t7a"));
        var completer = cc();
        var future = cc().future;
        // The two-argument constructor completes the completer and cancels the given future.
        new TaskRunnable(completer, future).run();
        assertTrue(completer.future.isDone() && future.isCancelled());
        var message = new Intent();
        // Id 99 posts the message to the main looper, so the looper has to be idled before the
        // service shows it as handled.
        run(message, 99, new CountDownLatch(1));
        ShadowLooper.idleMainLooper();
        assertTrue(FlutterFirebaseMessagingBackgroundService.K.handled.contains(message));
    }
}
