/*
 * Runs one of many small deferred jobs chosen by an integer task id, acting on a target and a
 * payload stored at construction. run() casts both to the types that id expects, so a mismatched
 * pair fails with ClassCastException. Two constructors fix the id (25 for a video format update,
 * 27 for completing then cancelling a future), while the general one takes it as an argument.
 * Picture-capture ids chain together: ids 12 to 15 check the main thread and the request's aborted
 * flag, then queue a DispatchTask or a new TaskRunnable with id 17 or 18 on the dispatcher's
 * executor. Other ids update player state and analytics, release surfaces, forward camera events
 * and results, or settle completers.
 */
package app.camera.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import analytics.AnalyticsCollector;
import analytics.EventAction;
import analytics.EventTime;
import firebase.AppInstance;
import adapters.FutureAdapter;
import capture.FileSaveResult;
import capture.ImageHolder;
import capture.ImageInfo;
import capture.ImageResult;
import capture.ImageSink;
import core.ImageSinkResult;
import capture.ImageWrapper;
import capture.Threads;
import channel.MethodResultHandler;
import com.google.android.gms.internal.measurement.B1_2;
import completer.CallbackCompleter;
import futures.CancellableFuture;
import impl.CameraEventSource;
import core.CameraEventValue;
import core.ControllerHolder;
import core.DeferrableSurface;
import core.ResultCallback;
import impl.ResultCallbackHolder;
import core.ResultConsumer;
import core.SharingResult;
import core.UseCaseEntry;
import events.ListenerCall;
import extractor.ClockSample;
import extractor.TimestampClock;
import futures.ExecutorHolder;
import logging.Logger2;
import media.TrackFormat;
import media.VideoSize;
import output.SaveCallbacks;
import player.DecoderStats;
import player.PlaybackOutput;
import player.PlayerCore;
import player.PlayerListener;
import player.SizeEvent;
import source.VideoRecorder;
import takepicture.CaptureCallbackAdapter;
import takepicture.CaptureDispatcher;
import takepicture.DispatchTask;
import takepicture.ImageCaptureController;
import takepicture.PictureRequest;
import app.tasks.TaskSource;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/**
 * 按 taskId 分派执行不同任务的 Runnable。
 **/
public final class TaskRunnable implements Runnable{

    /**
     * Selects the branch in run(); any id not listed there falls to the default branch.
     */
    public final int taskId;
    /**
     * Usually the object acted on; its required type depends entirely on taskId.
     */
    public final Object target;
    /**
     * The value, completer or result handed to the target; only id 9 explicitly checks it for
     * null.
     */
    public final Object payload;

    /**
     * Builds the id-25 job: format becomes the payload, so run() installs it as the player's video
     * format.
     */
    public TaskRunnable(io.sentry.internal.debugmeta.c_2 target, TrackFormat format, PlaybackOutput output) {
        this.taskId = 25;
        this.target = target;
        this.payload = format;
    }

    /**
     * General form; key must match the target and payload types that run() expects for that id.
     */
    public TaskRunnable(Object target, int key, Object payload) {
        this.taskId = key;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (taskId){
            case 28:
                String appName = (String) target;
                TaskSource taskResult = (TaskSource) payload;
                // Lookup failures and any exception from release other than IllegalStateException
                // go to setException; an IllegalStateException from release alone is swallowed, so
                // the task source still completes with null.
                try {
                    AppInstance app = AppInstance.byName(appName);
                    try {
                        app.release();
                    } catch (IllegalStateException ignoredState) {
                    }
                    taskResult.setResult(null);
                } catch (Exception e) {
                    taskResult.setException(e);
                }
                break;
            // Completes the completer with null first, then cancels the future with interruption
            // allowed.
            case 27:
                ((CallbackCompleter) payload).set(null);
                ((CancellableFuture) target).cancel(true);
                break;
            // Sends event code 1020 carrying the decoder stats, timed against the collector's
            // current period, then clears the player's video format.
            case 26:
                io.sentry.internal.debugmeta.c_2 stopHolder = (io.sentry.internal.debugmeta.c_2) target;
                DecoderStats stats = (DecoderStats) payload;
                // 进入一次监视器，确保读取到最新的统计值
                synchronized (stats) {
                }
                PlayerListener stopListener = (PlayerListener) stopHolder.E;
                PlayerCore stopPlayer = stopListener.player;
                AnalyticsCollector collector = stopPlayer.analytics;
                EventTime eventTime = collector.eventTimeFor(collector.mediaQueue.currentPeriod);
                collector.sendEvent(eventTime, 1020, new ListenerCall(eventTime, stats, 10));
                stopPlayer.videoFormat = null;
                break;
            // The format is stored on the player before event 1017 is sent, not after.
            case 25:
                io.sentry.internal.debugmeta.c_2 formatHolder = (io.sentry.internal.debugmeta.c_2) target;
                PlayerCore formatPlayer = ((PlayerListener) formatHolder.E).player;
                formatPlayer.videoFormat = (TrackFormat) payload;
                AnalyticsCollector formatCollector = formatPlayer.analytics;
                formatCollector.sendEvent(formatCollector.currentEventTime(), 1017, new EventAction(3));
                break;
            // Stores the new size, then sends it to the player's listeners under code 25 wrapped
            // in a SizeEvent.
            case 24:
                io.sentry.internal.debugmeta.c_2 sizeHolder = (io.sentry.internal.debugmeta.c_2) target;
                PlayerCore sizePlayer = ((PlayerListener) sizeHolder.E).player;
                VideoSize videoSize = (VideoSize) payload;
                sizePlayer.videoSize = videoSize;
                sizePlayer.listeners.send(25, new SizeEvent(videoSize));
                break;
            // Once the source's active flag is false the update is dropped, so a deactivated
            // source forwards nothing.
            case 23:
                CameraEventSource cameraEventSource = (CameraEventSource) target;
                if (cameraEventSource.active.get()) {
                    cameraEventSource.observer.onUpdate(((CameraEventValue) payload).value);
                }
                break;
            case 22:
                CameraEventValue value = (CameraEventValue) ((androidx.lifecycle.C_2) ((io.sentry.internal.debugmeta.c_2) target).D).d();
                CallbackCompleter completer = (CallbackCompleter) payload;
                // A null value fails the completer with IllegalStateException; otherwise the
                // completer gets the wrapped value.
                if (value == null) {
                    completer.setException(new IllegalStateException("Observable has not yet been initialized "
                            + "with a value."));
                } else {
                    completer.set(value.value);
                }
                break;
            case 21:
                ((androidx.lifecycle.C_2) ((io.sentry.internal.debugmeta.c_2) target).D).j((CameraEventSource) payload);
                break;
            case 20:
                DeferrableSurface surface = (DeferrableSurface) target;
                String stackTraceString = (String) payload;
                // Blocks until the surface's termination future finishes, then logs the
                // decremented active count against the total count.
                try {
                    surface.terminationFuture.get();
                    surface.logCounts(
                            DeferrableSurface.activeCount.decrementAndGet(),
                            "Surface terminated",
                            DeferrableSurface.totalCount.get());
                } catch (Exception e) {
                    // On a failed termination, logs the stack trace captured in payload, then
                    // throws with the surface's closed flag and use count read under its lock, so
                    // the break below is reached only on success.
                    Logger2.log("DeferrableSurface",
                            "Unexpected surface termination for " + surface + "\nStack Trace:\n"
                                    + stackTraceString);
                    synchronized (surface.lock) {
                        throw new IllegalArgumentException(
                                String.format(
                                        "DeferrableSurface %s [closed: %b, use_count: %s] "
                                                + "terminated with unexpected exception.",
                                        surface,
                                        surface.closed,
                                        surface.useCount),
                                e);
                    }
                }
                break;
            // Hands the camera control's value to the callback as a success.
            case 19:
                ResultCallbackHolder callback = (ResultCallbackHolder) payload;
                ControllerHolder controllerHolder = (ControllerHolder) target;
                callback.onSuccess(controllerHolder.cameraControl.value);
                break;
            // Queued by id 12; a dispatcher without callbacks fails with IllegalStateException,
            // otherwise the ImageResult is sent as an error through the method result handler.
            case 18:
                SaveCallbacks callbacks = ((CaptureDispatcher) target).callbacks;
                if (callbacks == null) {
                    throw new IllegalStateException("One and only one callback is allowed.");
                }
                ImageResult error = (ImageResult) payload;
                ((MethodResultHandler) callbacks.result).sendError(error);
                break;
            // Queued by id 14; replies with the absolute path of the callbacks' own file, while
            // the FileSaveResult payload is only checked for non-null.
            case 17:
                SaveCallbacks saveCallbacks = ((CaptureDispatcher) target).callbacks;
                Objects.requireNonNull(saveCallbacks);
                Objects.requireNonNull((FileSaveResult) payload);
                String absolutePath = saveCallbacks.file.getAbsolutePath();
                ((MethodResultHandler) saveCallbacks.result).success(absolutePath);
                break;
            // Removes the handled request from the controller's pending requests.
            case 16:
                ((ImageCaptureController) target).pendingRequests.remove((PictureRequest) payload);
                break;
            // Unlike ids 12 to 14, this bitmap path neither checks the completion future nor calls
            // finishCapture before queuing; DispatchTask gets flag 1 here, where id 13 passes 0
            // for an image.
            case 15:
                PictureRequest bitmapRequest = ((CaptureCallbackAdapter) target).request;
                Threads.checkMainThread();
                if (!bitmapRequest.aborted) {
                    CaptureDispatcher bitmapDispatcher = bitmapRequest.dispatcher;
                    Bitmap bitmap = (Bitmap) payload;
                    bitmapDispatcher.executor.execute(new DispatchTask(bitmapDispatcher, bitmap, 1));
                }
                break;
            case 14:
                PictureRequest fileRequest = ((CaptureCallbackAdapter) target).request;
                Threads.checkMainThread();
                if (!fileRequest.aborted) {
                    // Fails unless the request's completion future is already done, which enforces
                    // that the image-captured step comes before the final result.
                    Logger2.checkState("onImageCaptured() must be called before onFinalResult()", fileRequest.completion.future.isDone());
                    fileRequest.finishCapture();
                    CaptureDispatcher imageSaver = fileRequest.dispatcher;
                    // The file result is reported on the dispatcher's executor through an id-17
                    // task rather than directly on this thread.
                    TaskRunnable fileTask = new TaskRunnable(imageSaver, 17, (FileSaveResult) payload);
                    imageSaver.executor.execute(fileTask);
                }
                break;
            case 13:
                PictureRequest imageRequest = ((CaptureCallbackAdapter) target).request;
                Threads.checkMainThread();
                boolean aborted = imageRequest.aborted;
                ImageWrapper image = (ImageWrapper) payload;
                // An aborted request closes the image here instead of dispatching it.
                if (aborted) {
                    image.close();
                } else {
                    Logger2.checkState("onImageCaptured() must be called before onFinalResult()", imageRequest.completion.future.isDone());
                    imageRequest.finishCapture();
                    CaptureDispatcher imageDispatcher = imageRequest.dispatcher;
                    imageDispatcher.executor.execute(new DispatchTask(imageDispatcher, image, 0));
                }
                break;
            case 12:
                PictureRequest errorRequest = ((CaptureCallbackAdapter) target).request;
                Threads.checkMainThread();
                if (!errorRequest.aborted) {
                    Logger2.checkState("onImageCaptured() must be called before onFinalResult()", errorRequest.completion.future.isDone());
                    errorRequest.finishCapture();
                    ImageResult failure = (ImageResult) payload;
                    Threads.checkMainThread();
                    CaptureDispatcher errorDispatcher = errorRequest.dispatcher;
                    // Reports the failure by queuing an id-18 task on the dispatcher's executor.
                    errorDispatcher.executor.execute(new TaskRunnable(errorDispatcher, 18, failure));
                }
                break;
            case 11:
                ((ImageSink) target).publish((ImageSinkResult) payload);
                break;
            case 10:
                ((ResultConsumer) payload).deliver((ImageInfo) target);
                break;
            // The target holder is always closed; the payload holder is optional and closed only
            // when present.
            case 9:
                ((ImageHolder) target) .close();
                if (payload != null) {
                    ((ImageHolder) payload) .close();
                }
                break;
            case 8:
                ((ResultConsumer) payload).deliver((B1_2) target);
                break;
            case 7:
                VideoRecorder recorder = (VideoRecorder) target;
                ClockSample timeClock = (ClockSample) payload;
                // When the recorder has headers, the incoming clock is replaced by a
                // TimestampClock built from the same constant that the unknown-duration test
                // compares against; duration is still read from the incoming clock either way.
                recorder.clock = recorder.headers == null ? timeClock
                        : new TimestampClock(-9223372036854775807L);
                recorder.duration = timeClock.getDuration();
                // True only when no duration is known yet and the clock reports that constant; it
                // selects mode 7, and every other case selects mode 1.
                recorder.unknownDuration = !recorder.durationKnown && timeClock.getDuration() == -9223372036854775807L;
                recorder.mode = recorder.unknownDuration ? 7 : 1;
                // A prepared recorder reports duration, seekability and the unknown flag to its
                // listener; an unprepared one is prepared instead, without that callback.
                if (recorder.prepared) {
                    recorder.listener.onInfoChanged(recorder.duration, timeClock.isSeekable(), recorder.unknownDuration);
                } else {
                    recorder.prepare();
                }
                break;
            case 6:
                ((CaptureSession) target).submitRequest((CaptureRequest)payload);
                break;
            case 5:
                ((ResultCallback) target).onResult((SharingResult) payload);
                break;
            // Marks the use case inactive and removes its entry only if it is also not attached:
            // an entry with attached false is dropped, one with attached true stays as inactive.
            // An unknown id leaves entries unchanged, yet update() still runs.
            case 4:
                UseCaseController controller = (UseCaseController) target;
                String useCaseId = (String) payload;
                String message = "Use case " + useCaseId + " INACTIVE";
                controller.debugLog(message, null);
                LinkedHashMap<String, UseCaseEntry> entries = controller.attachState.entries;
                if (entries.containsKey(useCaseId)) {
                    UseCaseEntry entry = entries.get(useCaseId);
                    entry.active = false;
                    if (!entry.attached) {
                        entries.remove(useCaseId);
                    }
                }
                controller.update();
                break;
            case 3:
                UseCaseController useCaseController = (UseCaseController) target;
                UseCaseHandle handle = useCaseController.pendingUseCase;
                CallbackCompleter attachCompleter = (CallbackCompleter) payload;
                // With no pending use case the answer is false; otherwise it is whether that use
                // case's id is currently attached.
                if (handle == null) {
                    attachCompleter.set(Boolean.FALSE);
                } else {
                    String id = UseCaseController.idOf(handle);
                    attachCompleter.set(useCaseController.attachState.isAttached(id));
                }
                break;
            // Releases the Surface first, then the SurfaceTexture.
            case 2:
                ((Surface) target).release();
                ((SurfaceTexture) payload).release();
                break;
            case 1:
                PendingRequests pending = (PendingRequests) target;
                // Listeners returning true are gathered and removed after the loop, since removing
                // from the HashSet while iterating it would throw ConcurrentModificationException.
                HashSet<CaptureResultListener> finished = new HashSet<>();
                HashSet<CaptureResultListener> listeners = pending.listeners;
                for (CaptureResultListener listener : listeners) {
                    // 告知在结果到达时执行动作。
                    if (listener.onCaptureResult((TotalCaptureResult) payload)) {
                        finished.add(listener);
                    }
                }
                if (!finished.isEmpty()) {
                    listeners.removeAll(finished);
                }
                break;
            case 0:
                // Reads the session's current timestamp, wraps a CaptureSessionTask for it in a
                // future and propagates that future's outcome into the completer.
                CaptureSession session = (CaptureSession) target;
                long timestamp = session.currentTimestamp();
                ExecutorHolder.propagate(FutureAdapter.getFuture(new CaptureSessionTask(session, timestamp)), (CallbackCompleter) payload);
                break;
            default:
                // Any other id, including negative values or ones above 28, lands here; target and
                // payload must then be an Intent and a CountDownLatch.
                FlutterFirebaseMessagingBackgroundService.K.K((Intent) target, (CountDownLatch) payload);
                break;
        }
    }

    /**
     * Fixes id 27; the completer is stored as payload and the future as target, the reverse of the
     * parameter order.
     */
    public TaskRunnable(CallbackCompleter completer, CancellableFuture future) {
        this.taskId = 27;
        this.payload = completer;
        this.target = future;
    }
}
