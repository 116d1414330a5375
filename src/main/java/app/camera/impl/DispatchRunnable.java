/*
 * Runs one deferred action, chosen by the integer tag, against up to three captured objects that
 * run() casts to whatever types that branch expects. The branches cover several areas: camera
 * focus, metering and zoom requests; video surface and encoder lifecycle; audio source callback
 * registration; Firebase plugin queries answered through task sources; Flutter message channel
 * calls; non-fatal crash event persistence; and Sentry task wrappers. Each constructor fixes the
 * tag and the three slots once, and run() only reads them. If a slot's runtime type does not match
 * its tag, the cast fails with ClassCastException when run() executes, not when the object is
 * built. Tags 0 to 28 have their own branch, and any other value falls to the default branch.
 */
package app.camera.impl;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.util.Log;
import android.util.Rational;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;

import adapters.FutureAdapter;
import api29.AudioApi29;
import audio.AudioInput;
import audio.AudioPipeline;
import audio.AudioStreamHandle;
import audio.RecordingCallback;
import callbacks.SessionCallback;
import camerax.CreateReplyHandler;
import camerax.InstanceRegistry;
import camerax.ReplyResult;
import camerax.TaggedAction;
import channel.MessageChannel;
import checks.Params;
import collections.CompactMap;
import completer.CallbackCompleter;
import completer.CompleterFuture;
import concurrent.ResultFuture;
import core.ImageSinkResult;
import core.MeteringPoints;
import core.OperationCanceledError;
import core.ThreadChecks;
import coreplugin.AppMessage;
import coreplugin.CorePlugin;
import coreplugin.OptionsMessage;
import crashlyticsplugin.CrashlyticsPlugin;
import crashreport.ReportController;
import crashreport.ReportCore;
import crashreport.UncaughtHandler;
import emoji.FontLoader;
import emoji.FontMetadataLoader;
import emoji.LoadCallback;
import encoder.BufferInput;
import encoder.CallbackTask;
import encoder.EncodeError;
import encoder.EncoderListener;
import encoder.MediaEncoder;
import encoder.NotifyTask;
import encoder.ObservableInput;
import encoder.SurfaceEncoderInput;
import encoding.EncodingNode;
import encoding.SelectorState;
import encoding.VideoEncoderSession;
import events.EventDispatcher;
import events.EventKey;
import executor.Scheduler;
import executor.SerialExecutor;
import firebase.AppInstance;
import fonts.FontConfig;
import futures.ExecutorHolder;
import futures.FailedFuture;
import futures.ValueFuture;
import impl.CameraEventSource;
import impl.ClockSource;
import impl.ObservableBase;
import impl.ResultCallbackHolder;
import impl.StateObservable;
import listeners.AudioCallback;
import lists.Lists;
import logging.Logger2;
import messages.FutureCallbackAdapter;
import messages.Messenger;
import messages.StandardCodec;
import messagingplugin.MessagingPlugin;
import metadata.EventMetadata;
import monitor.RequestMonitor;
import names.StateNames;
import payloads.Payload;
import provider.CameraProviderHandle;
import quirks.QuirkLookup;
import reports.SessionCoordinator;
import runner.ChannelHolder;
import session.SessionStateCallback;
import streams.StreamCallback;
import sync.TaskWaiter;
import app.tasks.TaskSource;
import toggle.ToggleState;
import video.EncoderConfigurer;
import video.EncoderFactory;
import video.SessionResolver;
import video.SurfaceListener;
import video.SurfaceUpdateListener;
import video.VideoRecorder;
import video.VideoSettings;
import videoinfo.EncoderInfoSource;
import webview.ClientApi;
import webview.ReplyHandler;
import webview.TaggedReplyCallback;
import webview.WebViewClientProxy;
import zoom.ZoomSnapshot;

import com.google.android.gms.internal.measurement.t1_2;
import com.google.android.gms.internal.measurement.w1_2;
import com.google.firebase.messaging.FirebaseMessaging;

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.flutter.plugins.firebase.crashlytics.FlutterError;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runnable that performs one of several deferred tasks, selected by {@code tag},
 * on up to three captured objects.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(). Values 0 to 28 map to their own case, and every other value
     * reaches the default branch.
     */
    public final int tag;
    /**
     * The first captured argument, usually the object the branch acts on.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Always builds tag 24, so run() reports message and throwable to the listener as an
     * EncodeError. The variant argument is not stored.
     */
    public DispatchRunnable(EncoderListener encoderListener, int variant, String message, Throwable throwable) {
        this.tag = 24;
        this.first = encoderListener;
        this.second = message;
        this.third = throwable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.tag) {
            case 0:
                FlashTask flashTask = (FlashTask) this.first;
                // Calling getClass() throws NullPointerException when the slot is null, so a null
                // task fails here before anything is logged.
                flashTask.getClass();
                Logger2.debug("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi");
                long currentTimeMillis = System.currentTimeMillis();
                // The deadline is three seconds after now. For example, at 10,000 ms it becomes
                // 13,000 ms, and apply receives that absolute time together with the listener read
                // from the AtomicReference.
                long millis = TimeUnit.SECONDS.toMillis(3L) + currentTimeMillis;
                flashTask.screenFlash.apply(millis, (FlashDoneListener) ((AtomicReference) this.second).get());
                ((CallbackCompleter) this.third).set(null);
                // The completer in third is completed with null as soon as apply returns. It does
                // not wait for the listener to be called.
                return;
            case 1:
                FocusMeteringController focusController = (FocusMeteringController) this.first;
                CallbackCompleter focusCompleter = (CallbackCompleter) this.third;
                MeteringPoints meteringPoints = (MeteringPoints) this.second;
                // Focus requests made while the camera is inactive fail the caller's completer at
                // once and change no controller state.
                if (!focusController.active) {
                    focusCompleter.setException(new OperationCanceledError("Camera is not active."));
                    return;
                }
                Rect cropRegion = focusController.control.zoomController.zoomImpl.getCropRegion();
                Rational aspectRatio;
                // A preview aspect ratio, if set, takes precedence. Otherwise the ratio is taken
                // from the crop region's own width and height.
                if (focusController.previewAspectRatio != null) {
                    aspectRatio = focusController.previewAspectRatio;
                } else {
                    Rect fullRegion = focusController.control.zoomController.zoomImpl.getCropRegion();
                    aspectRatio = new Rational(fullRegion.width(), fullRegion.height());
                }
                List afPoints = meteringPoints.afPoints;
                Integer maxAfRegions = focusController.control.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                // A missing CONTROL_MAX_REGIONS value counts as 0. The last argument (1, 2 or 4)
                // tells toRectangles whether it is building AF, AE or AWB regions.
                List afRectangles = focusController.toRectangles(afPoints, maxAfRegions == null ? 0 : maxAfRegions.intValue(), aspectRatio, cropRegion, 1);
                List aePoints = meteringPoints.aePoints;
                Integer maxAeRegions = focusController.control.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                List aeRectangles = focusController.toRectangles(aePoints, maxAeRegions == null ? 0 : maxAeRegions.intValue(), aspectRatio, cropRegion, 2);
                List awbPoints = meteringPoints.awbPoints;
                Integer maxAwbRegions = focusController.control.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
                List awbRectangles = focusController.toRectangles(awbPoints, maxAwbRegions == null ? 0 : maxAwbRegions.intValue(), aspectRatio, cropRegion, 4);
                // The request is rejected only if all three lists are empty. For example, a device
                // with 0 AF regions still accepts a request that yields one AE rectangle.
                if (afRectangles.isEmpty() && aeRectangles.isEmpty() && awbRectangles.isEmpty()) {
                    focusCompleter.setException(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
                    return;
                }
                // Before the new request takes over, any focus operation still in flight is failed
                // with OperationCanceledError. Its completer is then cleared, so it cannot be
                // completed twice.
                focusController.control.removeListener(focusController.sessionListener);
                CallbackCompleter previousFocusCompleter = focusController.focusCompleter;
                if (previousFocusCompleter != null) {
                    previousFocusCompleter.setException(new OperationCanceledError("Cancelled by another startFocusAndMetering()"));
                    focusController.focusCompleter = null;
                }
                // A pending cancelFocusAndMetering completer is failed in the same way, because
                // the new start supersedes it.
                focusController.control.removeListener(focusController.cancelListener);
                CallbackCompleter previousCancelCompleter = focusController.cancelCompleter;
                if (previousCancelCompleter != null) {
                    previousCancelCompleter.setException(new OperationCanceledError("Cancelled by another startFocusAndMetering()"));
                    focusController.cancelCompleter = null;
                }
                Future<?> autoCancelFuture = focusController.autoCancelFuture;
                if (autoCancelFuture != null) {
                    autoCancelFuture.cancel(true);
                    focusController.autoCancelFuture = null;
                }
                // From here on, the new caller's completer is the one the result listener and the
                // timeout tasks will complete.
                focusController.focusCompleter = focusCompleter;
                // The empty array is only a type template for toArray, so each resulting array has
                // exactly as many elements as its list.
                MeteringRectangle[] emptyRectangles = FocusMeteringController.EMPTY_RECTANGLES;
                MeteringRectangle[] afArray = (MeteringRectangle[]) afRectangles.toArray(emptyRectangles);
                MeteringRectangle[] aeArray = (MeteringRectangle[]) aeRectangles.toArray(emptyRectangles);
                MeteringRectangle[] awbArray = (MeteringRectangle[]) awbRectangles.toArray(emptyRectangles);
                Camera2Control control = focusController.control;
                // The session listener and the auto-cancel and timeout futures are cleared before
                // the new rectangles are stored, so timers from an earlier request cannot act on
                // this one.
                control.removeListener(focusController.sessionListener);
                Future<?> pendingAutoCancel = focusController.autoCancelFuture;
                if (pendingAutoCancel != null) {
                    pendingAutoCancel.cancel(true);
                    focusController.autoCancelFuture = null;
                }
                Future<?> timeoutFuture = focusController.timeoutFuture;
                if (timeoutFuture != null) {
                    timeoutFuture.cancel(true);
                    focusController.timeoutFuture = null;
                }
                focusController.afRects = afArray;
                focusController.aeRects = aeArray;
                focusController.awbRects = awbArray;
                long sessionUpdateId;
                // With AF regions present, focus is marked not yet completed and an AF trigger
                // follows the session update. Without them, focus is treated as already completed
                // and unsuccessful, so only AE and AWB take effect.
                if (afArray.length > 0) {
                    focusController.afTriggered = true;
                    focusController.focusCompleted = false;
                    focusController.focusSuccessful = false;
                    // The value returned by updateSessionConfig is passed to the result listener
                    // below, together with afAutoSupported.
                    sessionUpdateId = control.updateSessionConfig();
                    focusController.triggerAf(true);
                } else {
                    focusController.afTriggered = false;
                    focusController.focusCompleted = true;
                    focusController.focusSuccessful = false;
                    sessionUpdateId = control.updateSessionConfig();
                }
                focusController.afState = CameraMetadata.CONTROL_AF_STATE_INACTIVE;
                // Checks whether the camera reports AUTO as its supported AF mode when asked for
                // AUTO. The listener receives this flag.
                boolean afAutoSupported = control.getSupportedAfMode(CameraMetadata.CONTROL_AF_MODE_AUTO) == CameraMetadata.CONTROL_AF_MODE_AUTO;
                FocusResultListener resultListener = new FocusResultListener(focusController, afAutoSupported, sessionUpdateId);
                focusController.sessionListener = resultListener;
                control.addListener(resultListener);
                // Each start increments focusSessionId, and the new value goes into both scheduled
                // tasks, so every task carries the id of the request that scheduled it.
                long focusSessionId = focusController.focusSessionId + 1L;
                focusController.focusSessionId = focusSessionId;
                Scheduler scheduler = focusController.scheduler;
                // The timeout task (kind 1) is scheduled 5000 ms after the request starts, whether
                // or not auto-cancel was asked for.
                focusController.timeoutFuture = scheduler.schedule(new FocusTimeoutTask(1, focusSessionId, focusController), 5000L, TimeUnit.MILLISECONDS);
                long autoCancelDuration = meteringPoints.autoCancelDurationMs;
                // Auto-cancel (kind 2) is scheduled only for a positive duration. A value of 0 or
                // below means the focus result stays until replaced or cancelled.
                if (autoCancelDuration > 0L) {
                    focusController.autoCancelFuture = scheduler.schedule(new FocusTimeoutTask(2, focusSessionId, focusController), autoCancelDuration, TimeUnit.MILLISECONDS);
                    return;
                }
                return;
            case 2:
                ZoomController zoomController = (ZoomController) this.first;
                CallbackCompleter zoomCompleter = (CallbackCompleter) this.third;
                ZoomSnapshot requestedZoom = (ZoomSnapshot) this.second;
                // When the camera is inactive, the zoom ratio is reset to 1.0 instead of applied.
                // The snapshot is taken inside the lock so it reflects that reset, then published,
                // and the request fails.
                if (!zoomController.cameraActive) {
                    ZoomSnapshot resetZoom;
                    synchronized (zoomController.zoomState) {
                        zoomController.zoomState.setZoomRatio(1.0f);
                        resetZoom = ZoomSnapshot.of(zoomController.zoomState);
                    }
                    zoomController.updateState(resetZoom);
                    zoomCompleter.setException(new OperationCanceledError("Camera is not active."));
                    return;
                }
                // The completer is handed to zoomImpl, which decides when it completes. The
                // session config update then carries the new ratio to the camera.
                zoomController.zoomImpl.applyZoomRatio(requestedZoom.zoomRatio, zoomCompleter);
                zoomController.control.updateSessionConfig();
                return;
            case 3:
                ((SessionStateCallback) this.first).wrapped.onSurfacePrepared((CameraCaptureSession) this.second, (Surface) this.third);
                return;
            case 4:
                EventKey eventKey = (EventKey) this.first;
                ((EventDispatcher) this.second).dispatch(eventKey.id, eventKey.data, (Payload) this.third);
                return;
            case 5:
                RequestMonitor requestMonitor = (RequestMonitor) this.first;
                requestMonitor.getClass();
                Log.d("RequestMonitor", "RequestListener " + ((RequestListener) this.second) + " done " + requestMonitor);
                // Removes the finished request's future from the monitor's pending set. The log
                // line above is written first.
                requestMonitor.pendingRequests.remove((CompleterFuture) this.third);
                return;
            case 6:
                androidx.lifecycle.A_2 liveData = (androidx.lifecycle.C_2) ((io.sentry.internal.debugmeta.c_2) this.first).D;
                CameraEventSource previousSource = (CameraEventSource) this.second;
                // The previous source, when present, is passed to j before the new source is
                // passed to f.
                if (previousSource != null) {
                    liveData.j(previousSource);
                }
                liveData.f((CameraEventSource) this.third);
                return;
            case 7:
                MessageChannel providerChannel = (MessageChannel) this.first;
                ReplyResult reply = (ReplyResult) this.third;
                ValueFuture providerFuture = (ValueFuture) this.second;
                InstanceRegistry instanceRegistry = providerChannel.instances;
                try {
                    // get() may throw, and any exception, including a failed provider future, is
                    // routed to reply.error.
                    CameraProviderHandle cameraProvider = (CameraProviderHandle) providerFuture.get();
                    Messenger messenger = providerChannel.messenger;
                    // A provider not yet in the registry is added first. Its new identifier is
                    // then sent to the Flutter side on the ProcessCameraProviderFlutterApi.create
                    // channel, so both sides share the same id.
                    if (!instanceRegistry.contains(cameraProvider)) {
                        TaggedAction createAction = new TaggedAction(18);
                        Long identifier = instanceRegistry.add(cameraProvider);
                        new MessageChannel(messenger, "dev.flutter.pigeon.ProcessCameraProviderFlutterApi.create", new StandardCodec(), null).send(new ArrayList(Collections.singletonList(identifier)), new CreateReplyHandler(createAction, 17));
                    }
                    // The reply carries the registry identifier in both cases, whether the
                    // provider was just added or already known.
                    reply.success(instanceRegistry.identifierOf(cameraProvider));
                    return;
                } catch (Exception e) {
                    reply.error(e);
                    return;
                }
            case 8:
                AppInstance firebaseApp = (AppInstance) this.second;
                TaskSource appTask = (TaskSource) this.third;
                ((CorePlugin) this.first).getClass();
                try {
                    // checkNotDeleted runs before the name is read and again before the options
                    // are read. A deleted app therefore throws into the catch, and the task fails.
                    firebaseApp.checkNotDeleted();
                    String appName = firebaseApp.name;
                    firebaseApp.checkNotDeleted();
                    OptionsMessage optionsMessage = CorePlugin.optionsToMessage(firebaseApp.options);
                    Boolean dataCollectionEnabled = firebaseApp.isDataCollectionEnabled();
                    // Any exception from TaskWaiter.await on the plugin constants task lands in
                    // the same catch as the other failures.
                    Map pluginConstants = (Map) TaskWaiter.await(FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(firebaseApp));
                    AppMessage appMessage = new AppMessage();
                    // These null checks throw IllegalStateException, which the catch below turns
                    // into a failed task rather than a crash.
                    if (appName == null) {
                        throw new IllegalStateException("Nonnull field \"name\" is null.");
                    }
                    appMessage.name = appName;
                    appMessage.options = optionsMessage;
                    appMessage.dataCollectionEnabled = dataCollectionEnabled;
                    if (pluginConstants == null) {
                        throw new IllegalStateException("Nonnull field \"pluginConstants\" is null.");
                    }
                    appMessage.pluginConstants = pluginConstants;
                    appTask.setResult(appMessage);
                    return;
                } catch (Exception e) {
                    appTask.setException(e);
                    return;
                }
            case 9:
                CrashlyticsPlugin crashlyticsPlugin = (CrashlyticsPlugin) this.first;
                TaskSource crashlyticsTask = (TaskSource) this.second;
                AppInstance crashlyticsApp = (AppInstance) this.third;
                crashlyticsPlugin.getClass();
                try {
                    AbstractMap crashlyticsConstants = new CompactMap(0);
                    crashlyticsApp.checkNotDeleted();
                    // Only the app named "[DEFAULT]" gets the collection flag, and it is computed
                    // against the default app. Any other app resolves to an empty map.
                    if (crashlyticsApp.name.equals("[DEFAULT]")) {
                        crashlyticsConstants.put("isCrashlyticsCollectionEnabled", CrashlyticsPlugin.isCollectionEnabled(crashlyticsPlugin, AppInstance.getDefault()));
                    }
                    crashlyticsTask.setResult(crashlyticsConstants);
                    return;
                } catch (Exception e) {
                    crashlyticsTask.setException(e);
                    return;
                }
            case 10:
                Map arguments = (Map) this.second;
                TaskSource messagingTask = (TaskSource) this.third;
                ((MessagingPlugin) this.first).getClass();
                try {
                    FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                    // A missing "enabled" entry throws NullPointerException, and a non-Boolean
                    // value throws ClassCastException. Both are delivered to the task as its
                    // exception.
                    Object enabled = arguments.get("enabled");
                    Objects.requireNonNull(enabled);
                    messaging.setAutoInitEnabled(((Boolean) enabled).booleanValue());
                    AbstractMap messagingConstants = new CompactMap(0);
                    // The reported value is read back from the messaging instance after the setter
                    // runs, not copied from the argument.
                    messagingConstants.put("isAutoInitEnabled", Boolean.valueOf(messaging.e.e()));
                    messagingTask.setResult(messagingConstants);
                    return;
                } catch (Exception e) {
                    messagingTask.setException(e);
                    return;
                }
            case 11:
                SelectorState selectorState = (SelectorState) this.first;
                // Runs exactly one of the two runnables. The primary flag picks second, otherwise
                // third runs.
                if (selectorState.primary) {
                    ((Runnable) this.second).run();
                    return;
                } else {
                    ((Runnable) this.third).run();
                    return;
                }
            case 12:
                ((EntryProcessor) this.first).process((EncodingNode) this.second, (Map.Entry) this.third);
                return;
            case 13:
                FontLoader fontLoader = (FontLoader) this.first;
                w1_2 loaderCallback = (w1_2) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                fontLoader.getClass();
                try {
                    FontConfig fontConfig = t1_2.o(fontLoader.context);
                    // A null font config becomes a RuntimeException, which the catch below sends
                    // down the same failure path as any load error.
                    if (fontConfig == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader metadataLoader = (FontMetadataLoader) fontConfig.loader;
                    // The executor is stored under the metadata loader's lock and before load is
                    // called, so it is in place by the time loading starts.
                    synchronized (metadataLoader.lock) {
                        metadataLoader.loadExecutor = threadPoolExecutor;
                    }
                    fontConfig.loader.load(new LoadCallback(loaderCallback, threadPoolExecutor));
                    return;
                } catch (Throwable th) {
                    loaderCallback.n(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 14:
                ToggleState toggleState = (ToggleState) this.first;
                // Same selection rule as tag 11, keyed on the toggle's enabled flag.
                if (toggleState.enabled) {
                    ((Runnable) this.second).run();
                    return;
                } else {
                    ((Runnable) this.third).run();
                    return;
                }
            case 15:
                VideoRecorder videoRecorder = (VideoRecorder) this.first;
                ImageSinkResult currentRequest = videoRecorder.pendingRequest;
                // A previous request that was never serviced is told no surface will come before
                // it is replaced, so its waiting side is not left hanging.
                if (currentRequest != null && !currentRequest.isServiced()) {
                    videoRecorder.pendingRequest.willNotProvideSurface();
                }
                // The new request and clock are stored on the recorder before onSurfaceRequested
                // is called with them and with true.
                videoRecorder.onSurfaceRequested(videoRecorder.pendingRequest = (ImageSinkResult) this.second, videoRecorder.clockSource = (ClockSource) this.third, true);
                return;
            case 16:
                SurfaceListener surfaceListener = (SurfaceListener) this.first;
                surfaceListener.getClass();
                ImageSinkResult surfaceRequest = (ImageSinkResult) this.second;
                boolean serviced = surfaceRequest.isServiced();
                VideoRecorder recorder = surfaceListener.recorder;
                // A request already bound to the current session in states 1 and 3 is not configured again.
                boolean alreadyConfigured = false;
                // A request that has already been serviced skips the state check, because it is
                // ignored below in any case.
                if (!serviced) {
                    VideoEncoderSession currentSession = recorder.encoderSession;
                    // Example: if the current session is at state index 1 and already holds this
                    // same request, alreadyConfigured becomes true and the request is ignored.
                    // Indices 0, 2 and 4 never match, and any other index throws
                    // IllegalStateException.
                    switch (Ordinals.indexOf(currentSession.sessionState)) {
                        case 0:
                        case 2:
                        case 4:
                            break;
                        case 1:
                        case 3:
                            alreadyConfigured = currentSession.surfaceRequest == surfaceRequest;
                            break;
                        default:
                            String stateMessage = "State " + StateNames.describe(currentSession.sessionState) + " is not handled";
                            throw new IllegalStateException(stateMessage);
                    }
                }
                if (serviced || alreadyConfigured) {
                    Logger2.warn("Recorder",
                            "Ignore the SurfaceRequest " + surfaceRequest + " isServiced: " + surfaceRequest.isServiced() + " VideoEncoderSession: "
                            + recorder.encoderSession + " has been configured with a persistent in-progress recording.");
                    return;
                }
                EncoderFactory encoderFactory = recorder.encoderFactory;
                Executor recorderExecutor = recorder.recorderExecutor;
                SerialExecutor serialExecutor = recorder.serialExecutor;
                // Every request that gets this far builds a fresh session with the recorder's
                // encoder factory and both executors.
                VideoEncoderSession newSession = new VideoEncoderSession(encoderFactory, serialExecutor, recorderExecutor);
                VideoSettings videoSettings = (VideoSettings) VideoRecorder.settingsOf(recorder.mediaSpec);
                EncoderInfoSource encoderInfoSource = recorder.encoderInfoSource;
                ResultFuture configureFuture;
                // A new session is expected at state index 0. Any other index produces an
                // already-failed future rather than a configure attempt.
                if (Ordinals.indexOf(newSession.sessionState) != 0) {
                    String configureMessage = "configure() shouldn't be called in ".concat(StateNames.describe(newSession.sessionState));
                    configureFuture = new FailedFuture(new IllegalStateException(configureMessage), 1);
                } else {
                    // Marks the session as configuring and binds the request before any future is
                    // created, so later state checks see this request.
                    newSession.sessionState = 2;
                    newSession.surfaceRequest = surfaceRequest;
                    Logger2.debug("VideoEncoderSession", "Create VideoEncoderSession: " + newSession);
                    // The ready and release futures come from SessionResolver with modes 0 and 1.
                    // The encoder configuration future is built from the request, the clock, the
                    // encoder info and the video settings.
                    newSession.readyFuture = FutureAdapter.getFuture(new SessionResolver(newSession, 0));
                    newSession.releaseFuture = FutureAdapter.getFuture(new SessionResolver(newSession, 1));
                    CompleterFuture encoderFuture = FutureAdapter.getFuture(new EncoderConfigurer(newSession, surfaceRequest, (ClockSource) this.third, encoderInfoSource, videoSettings));
                    ExecutorHolder.addCallback(encoderFuture, new SessionCallback(newSession, 26), newSession.sessionExecutor);
                    configureFuture = ExecutorHolder.protect(encoderFuture);
                }
                // The recorder's session is replaced whether configuration succeeds or not. The
                // tag 17 callback, run on the serial executor, handles the outcome with this new
                // session.
                recorder.encoderSession = newSession;
                ExecutorHolder.addCallback(configureFuture, new FutureCallbackAdapter(surfaceListener, 17, newSession), serialExecutor);
                return;
            case 17:
                // checkState confirms the main thread before anything changes.
                Logger2.checkState("Surface update cancellation should only occur on main thread.", ThreadChecks.isMainThread());
                ((AtomicBoolean) this.first).set(true);
                SurfaceUpdateListener updateListener = (SurfaceUpdateListener) this.third;
                ObservableBase observable = (StateObservable) this.second;
                observable.observerState.observers.remove(updateListener);
                observable.activeObservers.remove(updateListener);
                return;
            case 18:
                ReportController reportController = ((ReportCore) this.first).controller;
                Thread thread = Thread.currentThread();
                long timestampMillis = System.currentTimeMillis();
                UncaughtHandler uncaughtHandler = reportController.uncaughtHandler;
                // While the uncaught-exception handler is busy, the non-fatal report is dropped so
                // the two do not overlap.
                if (uncaughtHandler != null && uncaughtHandler.handling.get()) {
                    return;
                }
                String sessionId = reportController.currentSessionId();
                // Without an open session there is nowhere to persist the event, so it is logged
                // as a warning and discarded.
                if (sessionId == null) {
                    Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
                    return;
                }
                Map customKeys = (Map) this.third;
                // The timestamp is converted to whole seconds with integer division. For example,
                // 12,345 ms becomes 12 s.
                EventMetadata eventMetadata = new EventMetadata(sessionId, timestampMillis / 1000L, customKeys);
                SessionCoordinator coordinator = reportController.coordinator;
                coordinator.getClass();
                String persistMessage = "Persisting non-fatal event for session ".concat(sessionId);
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", persistMessage, null);
                }
                // Persists the Flutter error with type "error" and false as the last flag, on the
                // thread that runs this task.
                coordinator.persistEvent((FlutterError) this.second, thread, "error", eventMetadata, false);
                return;
            case 19:
                ViewGroup viewGroup = (ViewGroup) this.first;
                // Both captured objects are checked for null before use.
                Params.notNull(viewGroup, "$container");
                androidx.fragment.app.f_2 fragmentOperation = (androidx.fragment.app.f_2) this.third;
                Params.notNull(fragmentOperation, "this$0");
                // The view transition on the container ends before the fragment operation is
                // passed on.
                viewGroup.endViewTransition((View) this.second);
                ((androidx.fragment.app.e0_2) fragmentOperation.c.D).c(fragmentOperation);
                return;
            case 20:
                AudioInput audioInput = (AudioInput) this.first;
                int stateIndex = Ordinals.indexOf(audioInput.sourceState);
                // A callback can be set only while the source is at state index 0. Indices 1 and 2
                // throw AssertionError, and any other index changes nothing.
                if (stateIndex != 0) {
                    if (stateIndex == 1 || stateIndex == 2) {
                        throw new AssertionError("The audio recording callback must be registered before the audio source is started.");
                    }
                } else {
                    audioInput.callbackExecutor = (SerialExecutor) this.second;
                    audioInput.audioCallback = (AudioCallback) this.third;
                }
                return;
            case 21:
                AudioStreamHandle audioStream = ((AudioPipeline) this.first).stream;
                StreamCallback streamCallback = (StreamCallback) this.second;
                SerialExecutor streamExecutor = (SerialExecutor) this.third;
                // Setting the callback on a started stream fails here. A released stream fails in
                // checkNotReleased, so a stream only accepts a callback when neither started nor
                // released.
                Logger2.checkState("AudioStream can not be started when setCallback.", !audioStream.started.get());
                audioStream.checkNotReleased();
                audioStream.streamCallback = streamCallback;
                audioStream.streamExecutor = streamExecutor;
                // On API 29 and above, any registered recording callback is unregistered and then
                // registered again with the new executor. A callback object is created only the
                // first time. Below API 29 only the two fields are stored.
                if (Build.VERSION.SDK_INT >= 29) {
                    RecordingCallback recordingCallback = audioStream.recordingCallback;
                    if (recordingCallback != null) {
                        AudioApi29.unregisterRecordingCallback(audioStream.audioRecord, recordingCallback);
                    }
                    if (audioStream.recordingCallback == null) {
                        audioStream.recordingCallback = new RecordingCallback(audioStream);
                    }
                    AudioApi29.registerRecordingCallback(audioStream.audioRecord, streamExecutor, audioStream.recordingCallback);
                    return;
                }
                return;
            case 22:
                ReplyHandler certReplyHandler = new ReplyHandler(3);
                // The arguments go in a fixed order: proxy instance, WebView, then request. The
                // Dart side reads them by position.
                Object[] certArgs = new Object[3];
                WebViewClientProxy certClient = (WebViewClientProxy) this.first;
                ClientApi certApi = certClient.api;
                certArgs[0] = certClient;
                certArgs[1] = (WebView) this.second;
                certArgs[2] = (ClientCertRequest) this.third;
                certApi.getClass();
                // Each argument is null-checked before the channel message is built, so a null
                // fails here rather than inside the codec.
                Params.notNull(certClient, "pigeon_instanceArg");
                Params.notNull((WebView) this.second, "viewArg");
                Params.notNull((ClientCertRequest) this.third, "requestArg");
                ChannelHolder channelHolder = certApi.registrar;
                // The reply from the onReceivedClientCertRequest channel goes to
                // TaggedReplyCallback with tag 6, which wraps the three-slot ReplyHandler.
                new MessageChannel(channelHolder.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest", channelHolder.codec(), null).send(Lists.of(certArgs), new TaggedReplyCallback(6, certReplyHandler));
                return;
            case 23:
                ReplyHandler loadingReplyHandler = new ReplyHandler(3);
                // Same shape as tag 22, but for requestLoading, with a WebResourceRequest and
                // reply tag 7.
                Object[] loadingArgs = new Object[3];
                WebViewClientProxy loadingClient = (WebViewClientProxy) this.first;
                ClientApi loadingApi = loadingClient.api;
                loadingArgs[0] = loadingClient;
                loadingArgs[1] = (WebView) this.second;
                loadingArgs[2] = (WebResourceRequest) this.third;
                loadingApi.getClass();
                Params.notNull(loadingClient, "pigeon_instanceArg");
                Params.notNull((WebView) this.second, "webViewArg");
                Params.notNull((WebResourceRequest) this.third, "requestArg");
                ChannelHolder loadingChannelHolder = loadingApi.registrar;
                new MessageChannel(loadingChannelHolder.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", loadingChannelHolder.codec(), null).send(Lists.of(loadingArgs), new TaggedReplyCallback(7, loadingReplyHandler));
                return;
            case 24:
                ((EncoderListener) this.first).onError(new EncodeError((String) this.second, (Throwable) this.third));
                return;
            case 25:
                MediaEncoder mediaEncoder = (MediaEncoder) this.first;
                ArrayList returnedBuffers = (ArrayList) this.second;
                Runnable runnable = (Runnable) this.third;
                // At encoder state 8 the codec is neither flushed nor stopped. The runnable and
                // the state handling below still run.
                if (mediaEncoder.encoderState != 8) {
                    if (!returnedBuffers.isEmpty()) {
                        Logger2.debug(mediaEncoder.logTag, "encoded data and input buffers are returned");
                    }
                    // Flushing instead of stopping needs surface input, input not yet stopped, and
                    // the crash quirk absent. Only the flush path sets codecFlushed.
                    if ((mediaEncoder.input instanceof SurfaceEncoderInput) && !mediaEncoder.inputStopped && QuirkLookup.registry.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) == null) {
                        mediaEncoder.codec.flush();
                        mediaEncoder.codecFlushed = true;
                    } else {
                        mediaEncoder.codec.stop();
                    }
                }
                // The caller's runnable runs after the codec flush or stop and before any state
                // change.
                runnable.run();
                int finalState = mediaEncoder.encoderState;
                // A state of 7 at this point means the codec is released and nothing else happens.
                if (finalState == 7) {
                    mediaEncoder.releaseCodec();
                    return;
                }
                // A flushed codec is not reset. Every other codec is reset before the encoder
                // returns to state 1.
                if (!mediaEncoder.codecFlushed) {
                    mediaEncoder.resetCodec();
                }
                mediaEncoder.setState(1);
                // States 5 and 6 restart the encoder, and 6 then also pauses it. Any other state
                // stays at 1.
                if (finalState == 5 || finalState == 6) {
                    mediaEncoder.restart();
                    if (finalState == 6) {
                        mediaEncoder.pause();
                        return;
                    }
                    return;
                }
                return;
            case 26:
                ObservableInput observableInput = (ObservableInput) this.first;
                Map callbackExecutors = observableInput.callbackExecutors;
                ResultCallbackHolder resultCallbackHolder = (ResultCallbackHolder) this.second;
                resultCallbackHolder.getClass();
                Executor executor = (Executor) this.third;
                // getClass() on the executor throws NullPointerException before a null executor
                // could be stored in the map.
                executor.getClass();
                callbackExecutors.put(resultCallbackHolder, executor);
                // The new callback gets the current input state posted to its executor right away,
                // so it does not wait for the next change.
                executor.execute(new NotifyTask(resultCallbackHolder, 4, observableInput.inputState));
                return;
            case 27:
                BufferInput bufferInput = (BufferInput) this.first;
                Executor listenerExecutor = (Executor) this.second;
                EncoderListener encoderListener = (EncoderListener) this.third;
                MediaEncoder inputEncoder = bufferInput.encoder;
                // At encoder state 8 nothing is posted.
                if (inputEncoder.encoderState != 8) {
                    try {
                        Objects.requireNonNull(encoderListener);
                        listenerExecutor.execute(new CallbackTask(encoderListener, 0));
                        return;
                    } catch (RejectedExecutionException e) {
                        Logger2.warnWithException(inputEncoder.logTag, "Unable to post to the supplied executor.", e);
                        return;
                    }
                }
                return;
            case 28:
                io.sentry.android.replay.x_2 replayRecorder = (io.sentry.android.replay.x_2) this.first;
                Params.notNull(replayRecorder, "this$0");
                Window window = (Window) this.second;
                View view = (View) this.third;
                // Any Throwable from the copy request is logged at WARNING, and P is set to false.
                try {
                    replayRecorder.N.set(false);
                    PixelCopy.request(window, replayRecorder.K, new io.sentry.android.core.internal.util.h_2(replayRecorder, 1, view), replayRecorder.E.a);
                    return;
                } catch (Throwable th) {
                    replayRecorder.D.getLogger().log(SentryLevel.WARNING, "Failed to capture replay recording", th);
                    replayRecorder.P.set(false);
                    return;
                }
            // Any tag without its own case lands here.
            default:
                Runnable task = (Runnable) this.first;
                Params.notNull(task, "$task");
                SentryOptions options = (SentryOptions) this.second;
                Params.notNull(options, "$options");
                String taskName = (String) this.third;
                Params.notNull(taskName, "$taskName");
                // Runs the task and catches every Throwable, logging it at ERROR with the task
                // name. Failures never escape run().
                try {
                    task.run();
                    return;
                } catch (Throwable th) {
                    options.getLogger().log(SentryLevel.ERROR, "Failed to execute task ".concat(taskName), th);
                    return;
                }
        }
    }

    /**
     * The completer argument goes to third even though it comes second in the parameter list. This
     * fits the branches that read a CallbackCompleter from third: tags 0, 1 and 2.
     */
    public DispatchRunnable(Object first, CallbackCompleter completer, Object second, int tag) {
        this.tag = tag;
        this.first = first;
        this.third = completer;
        this.second = second;
    }

    /**
     * General form: the slots are stored in parameter order, and the tag is chosen by the caller.
     */
    public DispatchRunnable(Object first, Object second, Object third, int tag) {
        this.tag = tag;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
