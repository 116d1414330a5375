/*
 * Packs many unrelated background jobs into one Runnable: the integer kind, fixed at construction,
 * picks which branch of run executes and how the three untyped fields argument, extra and owner
 * are cast. Each constructor sets kind and fills those fields, and each branch reads them as its
 * inputs and sinks, such as a handler to post a result to, a latch or reference to release, or a
 * service and app record to pass along. Branches cover posting a computed result to a handler,
 * acknowledging a cloud message over IPC, starting a view animation, starting a background Flutter
 * engine, running a notification thread, forwarding measurement events and properties, fetching an
 * app instance id, finishing a job, pacing report sends and attaching a registry entry. Each
 * branch returns as soon as its work is done, so only one branch runs per call.
 */
package app.runner;

import android.animation.ValueAnimator;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.channel.ReplyHandler;
import app.channel.ServiceBinding;
import app.crashdata.QueuedReport;
import app.crashreport.ReportQueue;
import app.dispatch.DispatchRunnable;
import app.engine.EngineCallback;
import app.evaluation.EvaluationResult;
import app.injection.LoaderProvider;
import app.loading.AppLoader;
import app.measurement.AnalyticsRuntime;
import app.measurement.AppInfo;
import app.measurement.ConditionalProperty;
import app.measurement.ConfigStore;
import app.measurement.ConsentType;
import app.measurement.DiagnosticLog;
import app.measurement.EventNames;
import app.measurement.EventParams;
import app.measurement.EventRecord;
import app.measurement.Flags;
import app.measurement.IdentityState;
import app.measurement.JobCallback;
import app.measurement.Measurement;
import app.measurement.MeasurementService;
import app.measurement.MeasurementUtils;
import app.measurement.ResultSender;
import app.measurement.ServiceClient;
import app.measurement.StoredState;
import app.measurement.UploadStatus;
import app.measurement.UserProperty;
import app.messaging.CloudMessage;
import app.messaging.DirectExecutor;
import app.messaging.IpcClient;
import app.messaging.IpcRequest;
import app.plugin.PluginHandler;
import app.plugin.FlutterBackgroundEngine;
import app.registry.Registry;
import app.registry.RegistryEntry;
import app.results.Results;
import app.tasks.PendingTask;
import app.tasks.TaskSource;
import app.transition.SceneRoot;
import app.transition.ViewBinder;

import com.google.android.gms.internal.measurement.B_2;
import com.google.android.gms.internal.measurement.F0_2;
import com.google.android.gms.internal.measurement.H_2;
import com.google.android.gms.internal.measurement.J_2;
import com.google.android.gms.internal.measurement.b_2;
import com.google.android.gms.measurement.internal.zzjp;

import io.sentry.internal.debugmeta.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import me.carda.awesome_notifications.DartBackgroundExecutor;
import me.carda.awesome_notifications.core.exceptions.AwesomeNotificationsException;
import me.carda.awesome_notifications.core.exceptions.ExceptionFactory;
import me.carda.awesome_notifications.core.logs.Logger;
import me.carda.awesome_notifications.core.threads.NotificationThread;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch of run; any value outside 0 to 14 falls to the default branch, which
     * attaches a registry entry.
     */
    public final int kind;

    /**
     * Leaves kind at 0 with no fields set, so argument, extra and owner must be assigned through
     * the public fields before run, because kind 0 casts and calls all three.
     */
    public BackgroundTask() {
        this.kind = 0;
    }

    /**
     * Maps the wrapper to argument, the completion to extra and the handler to owner, matching
     * the casts in kind 0.
     */
    public BackgroundTask(Object wrapper, Object completion, Object handler, int kind){
        this.kind = kind;
        this.argument = wrapper;
        this.extra = completion;
        this.owner = handler;
    }

    /**
     * General form for kinds without a dedicated constructor; the fields keep the roles given here
     * and run casts them according to kind.
     */
    public BackgroundTask(int kind, Object owner, Object argument, Object extra, boolean flag) {
        this.kind = kind;
        this.argument = argument;
        this.extra = extra;
        this.owner = owner;
    }

    /**
     * Untyped slots whose meaning depends on kind: each branch of run casts them to the types it
     * needs, so a kind paired with the wrong payload fails with ClassCastException when run
     * executes.
     */
    public Object argument;
    public Object extra;
    public Object owner;

    /**
     * Kind 3: the executor goes to extra so run can store the new engine on it, the handler goes
     * to owner for the asynchronous finish, and the cache key goes to argument, where the callback
     * given this task can reach it.
     */
    public BackgroundTask(DartBackgroundExecutor dartBackgroundExecutor, Handler handler, Long dartCacheKey) {
        this.kind = 3;
        this.extra = dartBackgroundExecutor;
        this.owner = handler;
        this.argument = dartCacheKey;
    }

    /**
     * Kind 2: the listener goes to extra and the animator to owner; run binds the view with the
     * listener before starting the animator.
     */
    public BackgroundTask(View view, SceneRoot sceneRoot, c_2 listener, ValueAnimator fadeOutAnim) {
        this.kind = 2;
        this.argument = view;
        this.extra = listener;
        this.owner = fadeOutAnim;
    }

    /**
     * Kind 4: source does the background work, target receives any failure through whenComplete,
     * and the handler carries a successful result back.
     */
    public BackgroundTask(NotificationThread target, NotificationThread source, Handler uiHandler) {
        this.kind = 4;
        extra = target;
        this.argument = source;
        this.owner = uiHandler;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Runs the wrapped task and posts its result to the handler
                Object r = null;
                // The result stays null if call throws, and the completion is still posted with
                // that null, so the handler receives one dispatch for every run of this kind.
                try {
                    r = ((TaskWrapper) this.argument).call();
                } catch (Exception e) {
                }
                TaskCompletion completion = (TaskCompletion) this.extra;
                DispatchRunnable dispatch = new DispatchRunnable(completion, 1, r);
                ((Handler) this.owner).post(dispatch);
                return;
            }
            case 1: {
                // Acknowledges a received cloud message, then releases the waiting latch
                CloudMessage message = (CloudMessage) this.extra;
                Intent intent = message.intent;
                // The id is read from google.message_id and falls back to message_id; when both
                // are missing or empty there is nothing to acknowledge and an already finished
                // task takes the place of the IPC request.
                String messageId = intent.getStringExtra("google.message_id");
                boolean empty = TextUtils.isEmpty(messageId == null ? intent.getStringExtra("message_id")
                        : messageId);
                Integer productId = null;
                PendingTask task;
                if (empty) {
                    task = Results.immediate(null);
                } else {
                    Bundle bundle = new Bundle();
                    String id = intent.getStringExtra("google.message_id");
                    bundle.putString("google.message_id",
                            id == null ? intent.getStringExtra("message_id") : id);
                    // The product id is added only when the intent carries it, because getIntExtra
                    // would otherwise return the default 0 and send a value the message never had.
                    if (intent.hasExtra("google.product_id")) {
                        productId = intent.getIntExtra("google.product_id", 0);
                    }
                    if (productId != null) {
                        bundle.putInt("google.product_id", productId);
                    }
                    bundle.putBoolean("supports_message_handled", true);
                    IpcClient client = IpcClient.getInstance((Context) this.argument);
                    int requestId;
                    // Reading and incrementing nextRequestId under the client's lock gives each
                    // concurrent request its own id; without it two callers could read the same
                    // value.
                    synchronized (client) {
                        requestId = client.nextRequestId++;
                    }
                    task = client.send(new IpcRequest(requestId, 2, bundle, 0));
                }
                // Both paths attach the same listener, so the latch is handled the same way
                // whether the task was already finished or waits for the IPC reply.
                DirectExecutor executor = DirectExecutor.INSTANCE;
                CountDownLatch latch = (CountDownLatch) this.owner;
                task.addCompletionListener(executor, new PluginHandler(latch, 11));
                return;
            }
            case 2: {
                ViewBinder.bind((View) argument, (c_2) extra);
                ((ValueAnimator) owner).start();
                return;
            }
            case 3: {
                Logger.i("DartBackgroundExec", "Initializing Flutter global instance.");

                // The engine is built from the application context and stored on the executor from
                // extra before loader initialization starts.
                Context application = DartBackgroundExecutor.applicationContext.getApplicationContext();
                ((DartBackgroundExecutor) extra).backgroundFlutterEngine = new FlutterBackgroundEngine(application, null);

                ((AppLoader) LoaderProvider.instance().loader).startInitialization(DartBackgroundExecutor.applicationContext.getApplicationContext());
                // Initialization is started synchronously, then finished asynchronously with the
                // handler from owner; the callback receives this task, so it can use the executor,
                // handler and cache key held in its fields.
                AppLoader loader = (AppLoader) LoaderProvider.instance().loader;
                Context context = DartBackgroundExecutor.applicationContext.getApplicationContext();
                loader.finishInitializationAsync(context, (Handler) owner, new EngineCallback(this, 11));
                return;
            }
            case 4: {
                NotificationThread thread = (NotificationThread) extra;
                // Any failure, including one raised while posting the result, goes to the target
                // thread's whenComplete with a null result; an AwesomeNotificationsException
                // passes through as is, while any other exception is first wrapped by
                // ExceptionFactory.
                try {
                    Object result = ((NotificationThread) argument).doInBackground();
                    ((Handler) owner).post(new DispatchRunnable(6, this, result, false));

                } catch (AwesomeNotificationsException awesomeException) {
                    try {
                        thread.whenComplete(null, awesomeException);

                    } catch (AwesomeNotificationsException whenCompleteException) {
                        // If whenComplete itself throws, the error is only printed, so a failing
                        // completion handler never escapes run.
                        whenCompleteException.printStackTrace();
                    }

                } catch (Exception any) {
                    try {
                        thread.whenComplete(null,
                                ExceptionFactory.getInstance().createNewAwesomeException("NotificationThread", "NOTIFICATION_THREAD_EXCEPTION", "unexpectedError", any));

                    } catch (AwesomeNotificationsException whenCompleteException) {
                        whenCompleteException.printStackTrace();

                    }

                }
                return;
            }
            case 5: {
                AppInfo app = (AppInfo) this.extra;
                UploadStatus status = (UploadStatus) this.owner;
                zzjp.zzF((zzjp) this.argument, app, status);
                return;
            }
            case 6: {
                // Sets or clears a conditional user property
                zzjp service = (zzjp) this.owner;
                // The thread check runs before the property or any measurement state is touched.
                service.n.checkWorkerThread();
                ConditionalProperty property = (ConditionalProperty) this.argument;
                Object value = property.property.value();
                AppInfo app = (AppInfo) this.extra;
                Measurement measurement = service.n;
                // A null value means clear: a conditional property whose wrapped value is null is
                // removed rather than stored with a null.
                if (value == null) {
                    measurement.clearConditionalProperty(property, app);
                } else {
                    measurement.setConditionalProperty(property, app);
                }
                return;
            }
            case 7: {
                // Filters referrer campaign events and runs the event through the EES engine
                zzjp service = (zzjp) this.owner;
                EventRecord event = (EventRecord) this.argument;
                Measurement measurement = service.n;
                // Campaign events whose _cis source is referrer broadcast or referrer API are
                // logged as filtered and replaced by a _cmpx record that keeps params, origin and
                // timestamp, so the rest of the branch handles them under the new name. A _cmp
                // event with no params or an empty bundle stays as it is.
                if ("_cmp".equals(event.name)) {
                    EventParams params = event.params;
                    if (params != null) {
                        BaseBundle bundle = params.bundle;
                        if (bundle.size() != 0) {
                            String campaignSource = bundle.getString("_cis");
                            if ("referrer broadcast".equals(campaignSource) || "referrer API".equals(campaignSource)) {
                                DiagnosticLog log = measurement.getLog();
                                String description = event.toString();
                                log.notice.logArg(description, "Event has been filtered ");
                                String origin = event.origin;
                                long timestamp = event.timestamp;
                                event = new EventRecord("_cmpx", params, origin, timestamp);
                            }
                        }
                    }
                }
                String eventName = event.name;
                B_2 engine = null;
                // When the bypass flag is true the config check is skipped and the branch goes
                // straight to the engine lookup; otherwise an empty app name, a missing config, or
                // a config whose n() is 0 hands the event to E1 as it stands and ends the branch.
                boolean bypassConfigCheck = (Boolean) Flags.eesConfigBypass.get(null);
                AppInfo app = (AppInfo) this.extra;
                if (!bypassConfigCheck) {
                    ConfigStore config = measurement.config;
                    Measurement.checkInitialized(config);
                    String appName = app.name;
                    if (TextUtils.isEmpty(appName)) {
                        service.E1(event, app);
                        return;
                    }
                    F0_2 eesConfig = (F0_2) config.eesConfigs.getOrDefault(appName, null);
                    if (eesConfig == null || eesConfig.n() == 0) {
                        service.E1(event, app);
                        return;
                    }
                    measurement.getLog().verbose.logArg(appName, "EES config found for");
                }
                ConfigStore configStore = measurement.config;
                MeasurementUtils utils = measurement.utils;
                Measurement.checkInitialized(configStore);
                String appName = app.name;
                // An empty app name leaves engine null, which takes the EES not loaded path at the
                // end of the branch.
                if (!TextUtils.isEmpty(appName)) {
                    engine = (B_2) configStore.eesEngines.get(appName);
                }
                if (engine != null) {
                    EvaluationResult result = null;
                    boolean applied = false;
                    try {
                        result = engine.c;
                        Measurement.checkInitialized(utils);
                        // Params are turned into a map and the name is translated before
                        // evaluation; translate returning null means no mapping, so an event name
                        // absent from SOURCE_NAMES reaches the engine unchanged.
                        HashMap map = MeasurementUtils.bundleToMap(true, event.params.asBundle());
                        String translated = EventNames.translate(eventName, EventNames.SOURCE_NAMES, EventNames.TARGET_NAMES);
                        String engineName = translated == null ? eventName : translated;
                        applied = engine.b(new b_2(engineName, event.timestamp, map));
                    } catch (J_2 e) {
                        DiagnosticLog log = measurement.getLog();
                        String appId = app.appId;
                        log.error.logArgs(appId, eventName, "EES error. appId, eventName");
                    }
                    // When nothing was applied the event is passed on as it stands and no created
                    // events are read.
                    if (!applied) {
                        measurement.getLog().verbose.logArg(eventName, "EES was not applied to event");
                        service.E1(event, app);
                        return;
                    }
                    // If the edited event differs from the original, only the converted edited
                    // version is passed on; otherwise the event itself is. Created events follow,
                    // each converted and passed on after the main one, so one input can yield
                    // several outputs.
                    if (!((b_2) result.edited).equals((b_2) result.original)) {
                        measurement.getLog().verbose.logArg(eventName, "EES edited event");
                        Measurement.checkInitialized(utils);
                        service.E1(MeasurementUtils.toEventRecord((b_2) result.edited), app);
                    } else {
                        service.E1(event, app);
                    }
                    if (!((ArrayList) result.created).isEmpty()) {
                        for (b_2 created : (ArrayList<b_2>) result.created) {
                            DiagnosticLog log = measurement.getLog();
                            String createdName = created.a;
                            log.verbose.logArg(createdName, "EES logging created event");
                            Measurement.checkInitialized(utils);
                            service.E1(MeasurementUtils.toEventRecord(created), app);
                        }
                    }
                } else {
                    measurement.getLog().verbose.logArg(app.name, "EES not loaded for");
                    service.E1(event, app);
                }
                return;
            }
            case 8: {
                zzjp service = (zzjp) this.owner;
                // The thread check runs first, then the event in argument is logged for the app
                // string held in extra.
                service.n.checkWorkerThread();
                service.n.logEventForApp((EventRecord) this.argument, (String) this.extra);
                return;
            }
            case 9: {
                // Sets or clears a user property
                zzjp service = (zzjp) this.owner;
                service.n.checkWorkerThread();
                // As in kind 6, a null value clears and any other value sets; clearing needs only
                // the property name, while setting passes the whole property.
                UserProperty property = (UserProperty) this.argument;
                Object value = property.value();
                AppInfo app = (AppInfo) this.extra;
                Measurement measurement = service.n;
                if (value == null) {
                    measurement.clearUserProperty(property.name, app);
                } else {
                    measurement.setUserProperty(property, app);
                }
                return;
            }
            case 10: {
                AppInfo app = (AppInfo) this.extra;
                UploadStatus status = (UploadStatus) this.owner;
                ServiceClient client = (ServiceClient) this.argument;
                MeasurementService service = client.service;
                AnalyticsRuntime runtime = (AnalyticsRuntime) client.runtime;
                // With no bound service the status update is dropped and only logged. A successful
                // call is followed by onServiceUsed, while a RemoteException logs the status row
                // id and the exception, and the update is not retried.
                if (service == null) {
                    DiagnosticLog log = runtime.log;
                    AnalyticsRuntime.checkLog(log);
                    log.error.log("[sgtm] Discarding data. Failed to update batch upload status.");
                } else {
                    try {
                        service.updateUploadStatus(app, status);
                        client.onServiceUsed();
                    } catch (RemoteException e) {
                        DiagnosticLog log = runtime.log;
                        AnalyticsRuntime.checkLog(log);
                        Long rowId = status.rowId;
                        log.error.logArgs(rowId, e, "[sgtm] Failed to update batch upload status, rowId, exception");
                    }
                }
                return;
            }
            case 11: {
                // Fetches the app instance id into the reference and wakes up its waiters
                AtomicReference reference = (AtomicReference) this.argument;
                // The reference is both the result holder and the monitor: notify must be called
                // while holding its lock, and calling it in finally wakes a waiting thread in
                // every outcome, including denied consent, a missing service and a
                // RemoteException.
                synchronized (reference) {
                    try {
                        ServiceClient client = (ServiceClient) this.owner;
                        AnalyticsRuntime runtime = (AnalyticsRuntime) client.runtime;
                        StoredState state = runtime.state;
                        AnalyticsRuntime.checkComponent(state);
                        if (state.consent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                            MeasurementService service = client.service;
                            if (service == null) {
                                DiagnosticLog log = runtime.log;
                                AnalyticsRuntime.checkLog(log);
                                log.error.log("Failed to get app instance id");
                            } else {
                                // Only a non-null id is copied into identity state and the stored
                                // preference; a null result leaves earlier values in place but
                                // still calls onServiceUsed.
                                reference.set(service.getAppInstanceId((AppInfo) this.extra));
                                String appInstanceId = (String) reference.get();
                                if (appInstanceId != null) {
                                    IdentityState identity = ((AnalyticsRuntime) client.runtime).identity;
                                    AnalyticsRuntime.checkActive(identity);
                                    identity.appInstanceId.set(appInstanceId);
                                    StoredState storedState = runtime.state;
                                    AnalyticsRuntime.checkComponent(storedState);
                                    storedState.instanceIdPref.put(appInstanceId);
                                }
                                client.onServiceUsed();
                            }
                        } else {
                            // Denied consent clears the id in identity state, the stored
                            // preference and the reference, so a waiter reads null rather than a
                            // stale id.
                            DiagnosticLog log = runtime.log;
                            AnalyticsRuntime.checkLog(log);
                            log.warning.log("Analytics storage consent denied; will not get app instance id");
                            IdentityState identity = ((AnalyticsRuntime) client.runtime).identity;
                            AnalyticsRuntime.checkActive(identity);
                            identity.appInstanceId.set(null);
                            StoredState storedState = runtime.state;
                            AnalyticsRuntime.checkComponent(storedState);
                            storedState.instanceIdPref.put(null);
                            reference.set(null);
                        }
                    } catch (RemoteException e) {
                        DiagnosticLog log = ((AnalyticsRuntime) ((ServiceClient) this.owner).runtime).log;
                        AnalyticsRuntime.checkLog(log);
                        log.error.logArg(e, "Failed to get app instance id");
                    } finally {
                        reference.notify();
                    }
                }
                return;
            }
            case 12: {
                // Fetches the app instance id and always sends the outcome to the receiver
                H_2 receiver = (H_2) this.extra;
                ServiceClient client = (ServiceClient) this.owner;
                AnalyticsRuntime runtime = (AnalyticsRuntime) client.runtime;
                String appInstanceId = null;
                // Unlike kind 11, nothing waits on a monitor; the id is kept in a local and
                // reaches the receiver only through the result sender.
                try {
                    StoredState state = runtime.state;
                    AnalyticsRuntime.checkComponent(state);
                    boolean granted = state.consent().isGranted(ConsentType.ANALYTICS_STORAGE);
                    StoredState storedState = runtime.state;
                    DiagnosticLog log = runtime.log;
                    if (!granted) {
                        AnalyticsRuntime.checkLog(log);
                        log.warning.log("Analytics storage consent denied; will not get app instance id");
                        IdentityState identity = runtime.identity;
                        AnalyticsRuntime.checkActive(identity);
                        identity.appInstanceId.set(null);
                        AnalyticsRuntime.checkComponent(storedState);
                        storedState.instanceIdPref.put(null);
                    } else {
                        MeasurementService service = client.service;
                        if (service != null) {
                            appInstanceId = service.getAppInstanceId((AppInfo) this.argument);
                            if (appInstanceId != null) {
                                IdentityState identity = runtime.identity;
                                AnalyticsRuntime.checkActive(identity);
                                identity.appInstanceId.set(appInstanceId);
                                AnalyticsRuntime.checkComponent(storedState);
                                storedState.instanceIdPref.put(appInstanceId);
                            }
                            client.onServiceUsed();
                        } else {
                            AnalyticsRuntime.checkLog(log);
                            log.error.log("Failed to get app instance id");
                        }
                    }
                } catch (RemoteException e) {
                    DiagnosticLog log = runtime.log;
                    AnalyticsRuntime.checkLog(log);
                    log.error.logArg(e, "Failed to get app instance id");
                } finally {
                    ResultSender sender = runtime.resultSender;
                    AnalyticsRuntime.checkComponent(sender);
                    // Sent from finally, so the receiver gets exactly one reply. appInstanceId stays null
                    // when consent is denied, the service is missing or the call throws.
                    sender.sendString(appInstanceId, receiver);
                }
                return;
            }
            case 13:
                ((DiagnosticLog) this.extra).verbose.log("AppMeasurementJobService processed last upload request.");
                ((JobCallback) (Service) ((ServiceBinding) this.argument).service).finishJob((JobParameters) this.owner);
                return;
            case 14: {
                // Sends a report, then waits for the backoff delay
                ReportQueue queue = (ReportQueue) this.owner;
                QueuedReport report = (QueuedReport) this.argument;
                queue.send(report, (TaskSource) this.extra);
                // The drop counter is reset to zero after each send, before the delay for this
                // report is worked out.
                queue.dropCounter.count.set(0);
                // interval is the spacing in milliseconds for ratePerMinute, and the delay grows
                // as backoffBase raised to the attempt exponent, capped at 3.6E06 ms, one hour.
                // For example, rate 2, base 2 and exponent 3 give 30000 × 8 = 240000 ms, logged as
                // 240.00 s.
                double interval = 60000.0 / queue.ratePerMinute;
                double exponent = queue.attemptExponent();
                double delay = Math.min(3.6E06, Math.pow(queue.backoffBase, exponent) * interval);
                String message = "Delay for: " + String.format(Locale.US, "%.2f", delay / 1000.0) + " s for report: " + report.reportId;
                // The message is always built but only written when debug
                // logging is enabled for the tag.
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", message, null);
                }
                try {
                    // The sleep blocks this thread for the delay; the cast drops any fraction of a
                    // millisecond, and an interrupt just ends the wait early without being
                    // restored.
                    Thread.sleep((long) delay);
                } catch (InterruptedException unused) {
                }
                return;
            }
            default:
                // Attaching under Registry.LOCK serializes it with other code synchronized on that
                // lock; the success reply to the handler in extra is sent only after the lock is
                // released.
                synchronized (Registry.LOCK) {
                    Registry.attach((Registry) this.owner, (RegistryEntry) this.argument);
                }
                ((ReplyHandler) this.extra).success(null);
                return;
        }
    }

}
