/*
 * Packs a target object, an argument object, an integer and an opcode into a Runnable, so that one
 * call can be posted and made later. The constructor only stores the four values. run() casts the
 * target and the argument to the types its opcode needs and then makes the call, so a target or
 * argument of the wrong type fails with ClassCastException only when the task runs. The calls
 * cover camera capture callbacks, exposure compensation, activity result delivery, listener
 * notification, a scroll callback and a fallback forwarder.
 */
package app.camera.impl

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.os.Bundle
import app.activity.ComponentResultRegistry
import app.activity.contract.SynchronousResult
import app.activity.result.ResultRegistry
import app.browser.CustomTabsCallbackProxy
import app.camera.capture.CaptureFailure
import app.camera.core.OperationCanceledException
import app.camera.core.impl.CameraCaptureCallback
import app.camera.core.impl.CameraCaptureResult
import completer.CallbackCompleter
import app.forwarding.CallbackForwarder
import app.media.util.ListenerEvent
import app.media.util.ListenerHolder
import logging.Logger2
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

/**
 * A [Runnable] that performs one deferred call on [_callback], chosen by [_opcode].
 */
class DispatchTask

/**
 * Constructs a new dispatch task.
 *
 * @param _callback The object receiving the call.
 * @param _parameter The object passed along with the call.
 * @param _identifier The integer passed along with the call.
 * @param _opcode Selects which call is made.
 */
    (
    @JvmField val _callback: Any?,
    @JvmField val _parameter: Any?,
    @JvmField val _identifier: Int,
    @JvmField val _opcode: Int
) : Runnable {

    // Builds the same task with identifier and parameter in the other order; it only reorders the
    // arguments for the primary constructor.
    constructor(callback: Any?, identifier: Int, parameter: Any?, opcode: Int) :
            this(callback, parameter, identifier, opcode)

    override fun run() {
        // Opcodes 0 to 8 each select one call; any other value, including a negative one, falls
        // through to the CallbackForwarder branch.
        when (_opcode) {
            0 -> (_callback as CameraCaptureCallback).onCaptureFailed(_identifier, _parameter as CaptureFailure)
            1 -> (_callback as CameraCaptureCallback).onCaptureCompleted(_identifier, _parameter as CameraCaptureResult)
            2 -> {
                val exposureControl = _callback as ExposureControl
                val completer = _parameter as CallbackCompleter
                if (!exposureControl.isActive) {
                    // Camera is not active.
                    val exposureState = exposureControl.exposureState as ExposureState
                    // The compensation index is reset to 0 under the exposure state's own lock, so
                    // the write is ordered with other code that holds that lock; the pending
                    // request then fails with OperationCanceledException.
                    synchronized(exposureState.lock) {
                        exposureState.exposureCompensationIndex = 0
                    }
                    completer.setException(OperationCanceledException("Camera is not active."))
                } else {
                    // Any running request is cancelled first, because the two checks below expect
                    // runningCompleter and runningCaptureResultListener to be null afterwards;
                    // this order must be kept.
                    exposureControl.cancelRunningRequest()
                    Logger2.checkState(
                            "mRunningCompleter should be null when starting set a new exposure compensation value",
                            exposureControl.runningCompleter == null)
                    Logger2.checkState(
                            "mRunningCaptureResultListener should be null when starting set a new exposure compensation value",
                            exposureControl.runningCaptureResultListener == null)
                    // The listener gets the requested index (_identifier) and the completer. Both
                    // are stored on the control before the listener is added to the session and
                    // the session config is updated.
                    val listener = ExposureResultListener(_identifier, completer)
                    exposureControl.runningCaptureResultListener = listener
                    exposureControl.runningCompleter = completer
                    val captureSession = exposureControl.captureSession as CaptureSession
                    captureSession.addCaptureResultListener(listener)
                    captureSession.updateSessionConfig()
                }
            }
            3 -> ((_callback as CaptureCallbackExecutorWrapper).callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureSequenceAborted(_parameter as CameraCaptureSession, _identifier)
            4 -> ((_callback as StateCallbackExecutorWrapper).callback as CameraDevice.StateCallback)
                    .onError(_parameter as CameraDevice, _identifier)
            5 -> {
                val registry: ResultRegistry = _callback as ComponentResultRegistry
                val result = (_parameter as SynchronousResult).value
                // A request code with no registered key is dropped without any effect.
                val key = registry.rcToKey[_identifier]
                if (key != null) {
                    val callbackAndContract = registry.keyToCallback[key]
                    // With no callback registered for the key, the result leaves pendingResults
                    // and is kept in parsedPendingResults under the same key.
                    if (callbackAndContract?.callback == null) {
                        registry.pendingResults.remove(key)
                        registry.parsedPendingResults[key] = result
                    } else {
                        val callback = callbackAndContract.callback
                        // launchedKeys.remove returns true only for a key that is still marked as
                        // launched, so each launch delivers at most one result; a second result
                        // for the same key is ignored.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onActivityResult(result)
                        }
                    }
                }
            }
            6 -> {
                val registry: ResultRegistry = _callback as ComponentResultRegistry
                val e = _parameter as IntentSender.SendIntentException
                // The exception travels as an Intent extra, and the request is reported as
                // RESULT_CANCELED through the registry's normal dispatch path.
                val intent = Intent()
                        .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", e)
                registry.dispatchResult(_identifier, Activity.RESULT_CANCELED, intent)
            }
            7 -> {
                // CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed
                // during dispatch do not disturb this loop. Released holders are skipped. An
                // identifier of -1 records no flag; any other value is added to the holder's flags
                // before the event is invoked on its listener.
                val subject = _callback as CopyOnWriteArraySet<ListenerHolder>
                for (holder in subject) {
                    if (!holder.released) {
                        val flag = _identifier
                        if (flag != -1) {
                            holder.flagsBuilder.add(flag)
                        }
                        holder.needsIterationFinishedEvent = true
                        (_parameter as ListenerEvent).invoke(holder.listener)
                    }
                }
            }
            8 -> (_callback as CustomTabsCallbackProxy).onGreatestScrollPercentageIncreased(
                _identifier, _parameter as Bundle?
            )
            else -> (_callback as CallbackForwarder).target.deliver(_identifier, _parameter as Serializable?)
        }
    }
}
