/*
 * Tests that DispatchTask hands its target and one parameter to a callback chosen by the fourth
 * constructor argument, and passes the third argument through as an id, request code, flag or
 * error. Ops 0 and 1 drive capture callbacks, 2 exposure control, 3 and 4 camera2 wrappers, 5 and
 * 6 a result registry, 7 a listener set, and 8 and 9 callback forwarders. Each test runs tasks
 * synchronously through run and then checks what was appended to seen or what changed on the
 * target.
 */
package app.camera.impl;

import static org.junit.Assert.*;

import android.app.Instrumentation.ActivityResult;
import android.content.IntentSender.SendIntentException;
import android.hardware.camera2.*;
import android.os.Bundle;
import app.activity.ComponentResultRegistry;
import app.activity.contract.SynchronousResult;
import app.activity.result.ResultRegistry.CallbackHolder;
import app.browser.CustomTabsCallbackProxy;
import app.camera.capture.CaptureFailure;
import app.camera.core.impl.*;
import app.forwarding.CallbackForwarder;
import app.media.util.*;
import completer.CallbackCompleter;
import java.util.*;
import java.util.concurrent.CopyOnWriteArraySet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    /**
     * Ordered log of callback arguments, so one assertion can check both which callbacks ran and
     * their order; JUnit makes a new test instance per method, so it starts empty in each test.
     */
    final List<Object> seen = new ArrayList<>();

    /**
     * Runs the task on the calling thread, so assertions can follow immediately without any
     * executor or looper.
     */
    static void run(Object target, Object param, int id, int op) {
        new DispatchTask(target, param, id, op).run();
    }

    @Test
    public void captureCallbackForwarded() {
        CameraCaptureCallback cb = new CameraCaptureCallback() {
            public void onCaptureFailed(int id, CaptureFailure f) { seen.addAll(List.of(id, f)); }
            public void onCaptureCompleted(int id, CameraCaptureResult r) { seen.addAll(List.of(id, r)); }
        };
        CaptureFailure f = new CaptureFailure();
        CameraCaptureResult r = new CameraCaptureResult() {};
        // Op 0 reaches onCaptureFailed and op 1 reaches onCaptureCompleted, each getting the id
        // first and the parameter second.
        run(cb, f, 1, 0);
        run(cb, r, 2, 1);
        assertEquals(List.of(1, f, 2, r), seen);
    }

    @Test
    public void exposureSet() {
        CaptureSession session = new CaptureSession();
        ExposureState state = new ExposureState();
        state.exposureCompensationIndex = 4;
        ExposureControl control = new ExposureControl(state, session);
        // With the control active, op 2 fails the previously running completer, installs the new
        // one, registers a result listener on the session and queues a request carrying index 4.
        control.isActive = true;
        CallbackCompleter old = new CallbackCompleter(), completer = new CallbackCompleter();
        control.runningCompleter = old;
        run(control, completer, 3, 2);
        assertTrue(old.future.isCompletedExceptionally() && completer == control.runningCompleter);
        assertEquals(Set.of(control.runningCaptureResultListener), session.resultListeners);
        assertEquals(4, session.pendingRequests.get(0).exposureCompensationIndex);
        // A new control sharing the same state is not active, so op 2 resets the shared index to 0
        // and fails the completer instead of sending a request.
        run(new ExposureControl(state, session), completer = new CallbackCompleter(), 3, 2);
        assertEquals(0, state.exposureCompensationIndex);
        assertTrue(completer.future.isCompletedExceptionally());
    }

    @Test
    public void cameraCallbacksForwarded() {
        // The hidden camera2 implementation classes have no public constructor, so Robolectric
        // creates bare instances to stand in for the session and the device.
        Object session = Shadow.newInstanceOf("android.hardware.camera2.impl.CameraCaptureSessionImpl");
        Object device = Shadow.newInstanceOf("android.hardware.camera2.impl.CameraDeviceImpl");
        // Op 3 reaches onCaptureSequenceAborted with the session and id 6, and op 4 reaches
        // onError with the device and error code 4.
        run(new CaptureCallbackExecutorWrapper(new CameraCaptureSession.CaptureCallback() {
            public void onCaptureSequenceAborted(CameraCaptureSession s, int id) { seen.addAll(List.of(s, id)); }
        }), session, 6, 3);
        run(new StateCallbackExecutorWrapper(new CameraDevice.StateCallback() {
            public void onOpened(CameraDevice d) {}
            public void onDisconnected(CameraDevice d) {}
            public void onError(CameraDevice d, int error) { seen.addAll(List.of(d, error)); }
        }), device, 4, 4);
        assertEquals(List.of(session, 6, device, 4), seen);
    }

    /**
     * Request code 7 maps to key "k", which is launched and already has a raw pending result; when
     * withCallback is false, the holder gets a null callback.
     */
    ComponentResultRegistry registry(boolean withCallback) {
        ComponentResultRegistry r = new ComponentResultRegistry();
        r.rcToKey.put(7, "k");
        r.keyToCallback.put("k", new CallbackHolder(withCallback ? seen::add : null));
        r.launchedKeys.add("k");
        r.pendingResults.put("k", "raw");
        return r;
    }

    @Test
    public void synchronousResult() {
        ComponentResultRegistry r = registry(true);
        // Only the first dispatch with code 7 reaches the callback; the repeated 7 and the
        // unmapped code 8 add nothing.
        for (int rc : new int[] {7, 7, 8}) run(r, new SynchronousResult(rc), rc, 5);
        assertEquals(List.of(7), seen);
        // With no callback, the parsed value is stored under "k" and the raw pending result is
        // dropped.
        run(r = registry(false), new SynchronousResult("v"), 7, 5);
        assertEquals(Map.of("k", "v"), r.parsedPendingResults);
        assertTrue(r.pendingResults.isEmpty());
    }

    @Test
    public void intentSenderFailureDispatchedCancelled() {
        SendIntentException e = new SendIntentException();
        // Op 6 turns the SendIntentException into a result with code 0 and puts the exception
        // itself into the result data extras.
        run(registry(true), e, 7, 6);
        ActivityResult result = (ActivityResult) seen.get(0);
        assertEquals(0, result.getResultCode());
        assertSame(e, result.getResultData().getExtras().get("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION"));
    }

    @Test
    public void listenerEventSkipsReleased() {
        ListenerHolder live = new ListenerHolder("a"), released = new ListenerHolder("b");
        released.released = true;
        CopyOnWriteArraySet<ListenerHolder> set = new CopyOnWriteArraySet<>(List.of(live, released));
        // Flags 5 and -1 are each dispatched once; only the holder that is not released receives
        // the events.
        for (int flag : new int[] {5, -1}) run(set, (ListenerEvent) seen::add, flag, 7);
        assertEquals(List.of("a", "a"), seen);
        // Flag -1 reaches the listener but is not added to the flags set.
        assertEquals(Set.of(5), live.flagsBuilder);
        assertTrue(live.needsIterationFinishedEvent && !released.needsIterationFinishedEvent);
    }

    @Test
    public void scrollAndOtherEventsForwarded() {
        Bundle extras = new Bundle();
        // Op 8 passes the id and the Bundle to the proxy's callback, and op 9 passes the id and
        // the payload to the forwarder's callback.
        run(new CustomTabsCallbackProxy((p, b) -> seen.addAll(List.of(p, b))), extras, 40, 8);
        run(new CallbackForwarder((id, p) -> seen.addAll(List.of(id, p))), "p", 3, 9);
        assertEquals(List.of(40, extras, 3, "p"), seen);
    }
}
