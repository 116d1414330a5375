/*
 * Implements many unrelated callback and adapter interfaces in one class. The integer kind records
 * which role an instance plays, and delegate holds the object that most methods cast to and
 * forward to. Each constructor sets kind and builds or receives the delegate, so a method works
 * only on an instance whose delegate has the type that method casts to; otherwise it throws
 * ClassCastException. The companion builds instances for copying options and for dynamic ranges,
 * and it encodes YUV frames to JPEG. processImage turns a capture request's image into a JPEG
 * packet through encodeYuvToJpeg or convertJpegWithQuirk, and it closes the source image in every
 * case.
 */
package app.plugin

import android.content.ClipData
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.media.Image
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Size
import android.view.ContentInfo
import android.view.View
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import app.callbacks.StatusCallback
import app.camera.capture.ValueCallback
import app.camera.codec.CodecFailedException
import app.camera.compat.CameraCharacteristicsCompat
import app.camera.compat.CaptureSessionCompatApi28
import app.camera.compat.HandlerExecutor
import app.camera.core.ImageCaptureException
import app.camera.core.ImageCaptureUseCase
import app.camera.core.ImageProxy
import app.camera.core.OptionsOwner
import app.camera.core.impl.ImmutableOptions
import app.camera.core.impl.MutableOptions
import app.camera.core.impl.OptionConfig
import app.camera.core.impl.ReadableConfig
import app.camera.dynamicrange.DynamicRangesApi33
import app.camera.dynamicrange.DynamicRangesDefaults
import app.camera.impl.CaptureSession as CameraSession
import app.camera.impl.SessionStates
import app.camera.impl.TaggedCallback
import app.camera.impl.ValueHolder
import app.camera.pipeline.JpegRequest
import app.camera.processing.Packet
import app.camera.processing.PendingTask
import app.camera.quirk.Quirks
import app.camera.request.RequestOptions
import app.camera.utils.Exif
import app.camera.utils.ImageUtil
import app.channels.ChannelStub
import app.compat.ContentInfoBuilderCompat
import app.compat.DeviceQuirks
import app.concurrent.futures.FutureCallback
import app.config.ConfigMetadata
import app.config.ConfigSnapshot
import app.config.ConfigSource
import app.embedding.DartMessenger
import app.events.ValueListener
import app.exif.ExifInterface
import app.flow.Flow
import app.flow.FlowCollector
import app.flow.internal.SafeCollector
import app.inject.ContextModule
import app.inject.Provider
import app.messaging.BinaryMessageHandler
import app.messaging.BinaryMessenger
import app.messaging.BinaryReply
import app.messaging.MethodCall
import app.messaging.MethodCallHandler
import app.messaging.MethodChannel
import app.messaging.MethodResult
import app.messaging.StandardMethodCodec
import app.messaging.TaskQueueOptions
import app.plugins.ChannelResult
import app.plugins.MouseCursorHandler
import app.plugins.QuirkHolder
import app.services.ContextComponent
import app.tasks.OnCompleteListener
import app.tasks.PendingTask as Task
import logging.Logger2
import app.view.ContentPayload
import app.view.ContentPayloadBuilder
import app.widget.BoundsCallback
import app.widget.ListLayoutManager
import app.widget.ListLayoutParams
import io.sentry.hints.i_2
import io.sentry.internal.debugmeta.c_2
import io.sentry.j1_2
import java.io.ByteArrayInputStream
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext

/**
 * Multi-purpose adapter: [kind] selects which role [delegate] plays.
 */
open class PluginHandler : FutureCallback, StatusCallback, BoundsCallback, BinaryMessenger, OnCompleteListener,
    Provider, ContentPayloadBuilder, Flow, OptionsOwner, ValueCallback, MethodCallHandler {

    /**
     * The role tag is set once by each constructor. onSuccess, onFailure and onMethodCall switch
     * on it, while the other methods ignore it and rely only on the delegate's type.
     */
    @JvmField
    val kind: Int

    /**
     * The type of this field depends on the constructor: for example MutableOptions for kind 18
     * and a ContentInfo.Builder for kind 15. It stays null for kind 17 and for the messenger
     * constructor.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Pairs an already built delegate with the given kind without checking that the two match.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    companion object {
        @Volatile
        @JvmField
        var instance: PluginHandler? = null

        @JvmStatic
        fun wrapDeferred(config: OptionConfig): PluginHandler {
            // Starts from a new MutableOptions (kind 18), then visits each option of config
            // through a TaggedCallback tagged 7 that carries both the new handler and config.
            // buildOptions later turns this delegate into ImmutableOptions.
            val handler = PluginHandler(18)
            config.forEachOption(TaggedCallback(handler, 7, config))
            return handler
        }

        @JvmStatic
        fun fromCameraCharacteristics(characteristics: CameraCharacteristicsCompat): PluginHandler {
            // Dynamic range profiles are only available on API 33+; otherwise the
            // unspecified instance is returned.
            val sdkInt = Build.VERSION.SDK_INT
            var handler: PluginHandler? = null
            if (sdkInt >= 33) {
                val profiles = characteristics.get(
                    CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES
                ) as DynamicRangeProfiles?
                if (profiles != null) {
                    Logger2.checkState(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        sdkInt >= 33
                    )
                    // Kind 10 marks a handler whose delegate is a DynamicRangesApi33 view of the
                    // reported profiles.
                    handler = PluginHandler(DynamicRangesApi33(profiles), 10)
                }
            }
            // The handler is still null here both below API 33 and when the camera reports no
            // profiles, so callers receive the shared UNSPECIFIED instance in both cases.
            return handler ?: DynamicRangesDefaults.UNSPECIFIED
        }

        @JvmStatic
        @Throws(ImageCaptureException::class)
        fun encodeYuvToJpeg(input: JpegRequest): Packet {
            val packet = input.packet
            val image = packet.data as ImageProxy
            val cropRect = packet.cropRect
            val jpegBytes: ByteArray
            try {
                // Encoding uses the packet's crop rect and rotation and the request's JPEG
                // quality. A codec failure surfaces as ImageCaptureException, with the codec error
                // as its cause.
                jpegBytes = ImageUtil.yuvImageToJpegByteArray(
                    image,
                    cropRect,
                    input.jpegQuality,
                    packet.rotationDegrees
                )
            } catch (e: CodecFailedException) {
                throw ImageCaptureException("Failed to encode the image to JPEG.", e)
            }

            // Read the Exif data back from the encoded JPEG bytes.
            val jpegExif: Exif
            try {
                // The Exif is read back from the newly encoded bytes, so it describes the encoded
                // image; an IOException becomes ImageCaptureException.
                jpegExif = Exif(ExifInterface(ByteArrayInputStream(jpegBytes)))
            } catch (e: IOException) {
                throw ImageCaptureException("Failed to extract Exif from YUV-generated JPEG", e)
            }

            // Example: a crop rect of (100, 50, 740, 530) gives a 640x480 size, an output rect of
            // (0, 0, 640, 480) and a transform shifted by (-100, -50). A sensor point that mapped
            // to buffer pixel (100, 50) now maps to (0, 0).
            val jpegSize = Size(cropRect.width(), cropRect.height())
            // The encoded image covers only the crop rect.
            val rect =
                Rect(
                    /* left = */ 0,
                    /* top = */ 0,
                    /* right = */ cropRect.width(),
                    /* bottom = */ cropRect.height()
                )
            // Shift the transform so that the crop rect's top-left corner becomes the origin.
            val sensorToBufferTransform = Matrix(packet.sensorToBufferTransform)
            sensorToBufferTransform.postTranslate(
                -cropRect.left.toFloat(),
                -cropRect.top.toFloat()
            )

            // Rotation and the capture result carry over unchanged, and the format is JPEG
            // whatever the input format was.
            return Packet(
                jpegBytes,
                jpegExif,
                ImageFormat.JPEG,
                jpegSize,
                rect,
                packet.rotationDegrees,
                sensorToBufferTransform,
                packet.cameraCaptureResult
            )
        }
    }

    private fun onIgnoredFailure(e: Throwable) {}

    fun createConfigMap(): ConfigSnapshot {
        // The snapshot takes the delegate's map and a new ConfigMetadata; this works only when the
        // delegate is a ConfigSource.
        val map = (delegate as ConfigSource).toMap()
        val metadata = ConfigMetadata()
        val snapshot = ConfigSnapshot(map)
        snapshot.metadata = metadata
        return snapshot
    }

    fun getBuffer(): ByteBuffer {
        // getBuffer, getPixelStride and getRowStride read directly from an Image.Plane delegate,
        // so this instance can stand in for a plane.
        return (delegate as Image.Plane).buffer
    }

    fun getPixelStride(): Int {
        return (delegate as Image.Plane).pixelStride
    }

    fun getRowStride(): Int {
        return (delegate as Image.Plane).rowStride
    }

    fun convertJpegWithQuirk(input: JpegRequest, format: Int): Packet {
        val packet = input.packet
        val image = packet.data as ImageProxy
        // The quirk comes from the delegate's QuirkHolder. When it is null, the plane's bytes are
        // copied without trimming.
        val quirk = (delegate as QuirkHolder).quirk as IncorrectJpegMetadataQuirk?
        var bytes: ByteArray
        if (quirk != null) {
            val buffer = image.getPlanes()[0].getBuffer()
            val capacity = buffer.capacity()
            // The copy is sized by the buffer's capacity, not by its limit.
            bytes = ByteArray(capacity)
            // Rewind the buffer before copying
            (buffer as Buffer).rewind()
            buffer.get(bytes)
            // Walk the JPEG segments after the start marker. If the chain of segments breaks
            // before the start of scan, keep only the bytes from the next start-of-image marker.
            var jpegStart = 0
            // Both cursors start right after the marker at offset 0. searchPos looks for the next
            // start-of-image marker, and segmentPos follows the length-prefixed segment chain.
            var searchPos = 2
            var segmentPos = 2
            while (true) {
                // A segment is followed only while its four header bytes fit inside the array and
                // the byte at segmentPos is 0xFF.
                if (segmentPos + 4 <= capacity && bytes[segmentPos] == 0xFF.toByte()) {
                    // The two length bytes are big-endian and count themselves but not the marker,
                    // hence the extra 2. Example: a marker at 2 with length bytes 0x00 0x10 moves
                    // segmentPos to 2 + 16 + 2 = 20.
                    if (bytes[segmentPos + 1] != 0xDA.toByte()) {
                        // Skip this marker and its length-prefixed segment.
                        segmentPos += (((bytes[segmentPos + 2].toInt() and 0xFF) shl 8) or
                                (bytes[segmentPos + 3].toInt() and 0xFF)) + 2
                        continue
                    }
                } else {
                    // The chain broke, so byte pairs are scanned from searchPos onward. Reaching
                    // the end without a match sets jpegStart to -1, and the full copy is kept.
                    while (true) {
                        val next = searchPos + 1
                        if (next >= capacity) {
                            jpegStart = -1
                            break
                        }
                        if (bytes[searchPos] == 0xFF.toByte() && bytes[next] == 0xD8.toByte()) {
                            jpegStart = searchPos
                            break
                        }
                        searchPos = next
                    }
                    if (jpegStart == -1) {
                        break
                    }
                }
                // This line is reached in two cases. When the chain hits the scan marker,
                // jpegStart is still 0 and the array is cut to buffer.limit(). When a later
                // start-of-image marker was found, the bytes from that marker up to the limit are
                // kept. Example: a marker at offset 5000 with a limit of 90000 keeps 85000 bytes.
                bytes = Arrays.copyOfRange(bytes, jpegStart, buffer.limit())
                break
            }
        } else {
            val buffer = image.getPlanes()[0].getBuffer()
            bytes = ByteArray(buffer.capacity())
            // Rewind the buffer before copying
            (buffer as Buffer).rewind()
            buffer.get(bytes)
        }
        // The JPEG path reuses the packet's Exif, which must be present; a null value throws
        // NullPointerException here.
        val exif = Objects.requireNonNull(packet.exif)
        return Packet(
            bytes,
            exif,
            format,
            packet.size,
            packet.cropRect,
            packet.rotationDegrees,
            packet.sensorToBufferTransform,
            packet.cameraCaptureResult
        )
    }

    fun unlockFlashMode() {
        val imageCapture = delegate as ImageCaptureUseCase
        val lock: AtomicReference<*> = imageCapture.lockedFlashMode
        // The work runs under the monitor of the lockedFlashMode reference. getAndSet(null)
        // releases the lock, and flash mode is reapplied only when the locked mode differs from
        // the current mode.
        synchronized(lock) {
            val lockedMode = imageCapture.lockedFlashMode.getAndSet(null)
            if (lockedMode != null && lockedMode != imageCapture.getFlashMode()) {
                imageCapture.applyFlashMode()
            }
        }
    }

    override fun onSuccess(result: Any?) {
        // Kinds 2 and 21 ignore success. Every other kind treats the delegate as a PendingTask and
        // runs it.
        when (kind) {
            2 -> {}
            21 -> {}
            else -> (delegate as PendingTask).run()
        }
    }

    override fun build(): ContentPayload {
        return ContentPayload(ValueHolder((delegate as ContentInfo.Builder).build()))
    }

    override fun onFailure(t: Throwable) {
        when (kind) {
            2 -> {
                val session = delegate as CameraSession
                // While holding session.lock, the opener is always stopped. The session is closed
                // only when its state index is 3, 5 or 6 and the failure is not a
                // CancellationException; other states and cancellations only stop the opener.
                synchronized(session.lock) {
                    session.sessionOpener.stop()
                    val state = SessionStates.indexOf(session.state)
                    if ((state == 3 || state == 5 || state == 6) && t !is CancellationException) {
                        Logger2.warn(
                            "CaptureSession",
                            "Opening session with fail " + SessionStates.nameOf(session.state),
                            t
                        )
                        session.finishClose()
                    }
                }
            }
            // Kind 21 closes its image on failure; kinds other than 2 and 21 ignore failures.
            21 -> (delegate as ImageProxy).close()
            else -> {}
        }
    }

    /**
     * All the messaging methods forward to a DartMessenger delegate. The shorter overloads pass
     * null for the reply callback or the task queue.
     */
    override fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?) {
        (delegate as DartMessenger).send(channel, message, callback)
    }

    override fun getParentEnd(): Int {
        val layoutManager = delegate as ListLayoutManager
        // Example: a height of 800 with a bottom padding of 16 gives an end of 784.
        return layoutManager.height - layoutManager.getPaddingBottom()
    }

    override fun onValueChanged(value: Int) {
        (delegate as ValueListener).onValueChanged(value)
    }

    override suspend fun collect(collector: FlowCollector) {
        // The SafeCollector is tied to the caller's coroutine context. releaseIntercepted sits in
        // finally, so it runs on normal return, on an exception and on cancellation.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (delegate as suspend FlowCollector.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    override fun get(): Any {
        // Each call builds a new ContextComponent around the module's context.
        val context = (delegate as ContextModule).context
        return ContextComponent(context)
    }

    override fun onCleared() {
        (delegate as ValueListener).onCleared()
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoBuilderCompat.setExtras(delegate as ContentInfo.Builder, bundle)
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessageHandler?, taskQueue: i_2?) {
        (delegate as DartMessenger).setMessageHandler(channel, handler, taskQueue)
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessageHandler?) {
        (delegate as DartMessenger).setMessageHandler(channel, handler, null)
    }

    override fun getChildStart(view: View): Int {
        val layoutParams = view.layoutParams as ListLayoutParams
        // The start subtracts the decoration inset and the top margin above the view. Example: top
        // 120, inset 8 and margin 4 give 108. getChildEnd adds the matching bottom values.
        return view.top - layoutParams.decorInsets.top - layoutParams.topMargin
    }

    override fun send(channel: String, message: ByteBuffer?) {
        (delegate as DartMessenger).send(channel, message, null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        when (kind) {
            27 -> delegate as ChannelStub
            else -> {
                // Other kinds need a ValueHolder delegate. A call gets no reply when the holder's
                // value is null or when the method is not activateSystemCursor.
                val holder = delegate as ValueHolder
                if (holder.value as MouseCursorHandler? != null) {
                    val method = call.method
                    try {
                        if (method == "activateSystemCursor") {
                            // The cursor kind comes from the "kind" entry of a map argument. A
                            // failure inside the handler replies with code "error" and returns.
                            // Any other exception, such as an argument that is not a map, is
                            // caught by the outer block, which replies with a different message.
                            val cursorKind = (call.arguments as HashMap<*, *>)["kind"] as String?
                            try {
                                (holder.value as MouseCursorHandler).activateSystemCursor(cursorKind)
                            } catch (e: Exception) {
                                (result as ChannelResult).error(
                                    "error",
                                    "Error when setting cursors: " + e.message,
                                    null
                                )
                                return
                            }
                            (result as ChannelResult).success(true)
                        }
                    } catch (e: Exception) {
                        (result as ChannelResult).error("error", "Unhandled error: " + e.message, null)
                    }
                }
            }
        }
    }

    override fun makeBackgroundTaskQueue(options: TaskQueueOptions): i_2 {
        return (delegate as DartMessenger).makeBackgroundTaskQueue(options)
    }

    override fun getChildAt(index: Int): View? {
        return (delegate as ListLayoutManager).getChildAt(index)
    }

    override fun getParentStart(): Int {
        return (delegate as ListLayoutManager).getPaddingTop()
    }

    /**
     * Counts down without looking at the task's result, so a waiting thread is released for any
     * completion.
     */
    override fun onComplete(task: Task) {
        (delegate as CountDownLatch).countDown()
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoBuilderCompat.setLinkUri(delegate as ContentInfo.Builder, uri)
    }

    override fun getChildEnd(view: View): Int {
        val layoutParams = view.layoutParams as ListLayoutParams
        return view.bottom + layoutParams.decorInsets.bottom + layoutParams.bottomMargin
    }

    override fun setFlags(flags: Int) {
        ContentInfoBuilderCompat.setFlags(delegate as ContentInfo.Builder, flags)
    }

    @Throws(Exception::class)
    fun processImage(request: Any?): Any {
        val input = request as JpegRequest
        val packet = input.packet
        // The finally block closes the source image after either branch returns, and also when
        // encoding throws or the format is unexpected, so callers must not use that image
        // afterwards.
        try { // Close the ImageProxy once the output is produced or on failure.
            val imageFormat: Int = packet.format

            val output: Packet =
                when (imageFormat) {
                    ImageFormat.YUV_420_888 -> {
                        // Image proxy is YUV. Encode from YUV to JPEG bytes.
                        encodeYuvToJpeg(input)
                    }

                    ImageFormat.JPEG, ImageFormat.JPEG_R -> {
                        // Image proxy is JPEG. Copy the bytes, trimmed where the quirk applies.
                        convertJpegWithQuirk(input, imageFormat)
                    }

                    else -> throw IllegalArgumentException("Unexpected format: $imageFormat")
                }

            return output
        } finally {
            (packet.data as ImageProxy).close()
        }
    }

    fun buildOptions(): RequestOptions {
        // Works only when the delegate is the MutableOptions set up by the kind-18 constructor, as
        // in wrapDeferred.
        return RequestOptions(ImmutableOptions.from(delegate as MutableOptions))
    }

    constructor(session: CameraCaptureSession, handler: Handler) {
        kind = 4
        // On API 28 and higher, the session is wrapped in CaptureSessionCompatApi28 with a null
        // second argument. Below that, it is paired with a HandlerExecutor for the given handler.
        delegate = if (Build.VERSION.SDK_INT >= 28) {
            CaptureSessionCompatApi28(session, null)
        } else {
            j1_2(session, HandlerExecutor(handler))
        }
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 13 and 14 each look up one device quirk, which may be null. Kind 17 leaves
        // delegate null, kind 18 starts a new MutableOptions, and any other kind gets a new
        // HashMap.
        when (kind) {
            13 -> delegate = DeviceQuirks.quirks.get(SmallDisplaySizeQuirk::class.java)
            14 -> delegate = DeviceQuirks.quirks.get(ExtraSupportedSurfaceCombinationsQuirk::class.java)
            17 -> {}
            18 -> delegate = MutableOptions.create()
            else -> delegate = HashMap<Any?, Any?>()
        }
    }

    constructor(quirks: Quirks) {
        // Kind 24 wraps the quirks in a QuirkHolder, the delegate type that convertJpegWithQuirk
        // reads.
        kind = 24
        delegate = QuirkHolder(quirks)
    }

    constructor(messenger: BinaryMessenger) {
        kind = 28
        // Kind 28 keeps no delegate. Instead, it registers a c_2 built from this instance as the
        // handler on the "flutter/keyboard" channel, using the standard method codec.
        val handler = c_2(this)
        MethodChannel(
            messenger,
            "flutter/keyboard",
            StandardMethodCodec.INSTANCE,
            null
        ).setMethodCallHandler(handler)
    }

    constructor(block: suspend FlowCollector.() -> Unit) {
        // Kind 16 holds a suspending block, which collect() runs with a SafeCollector as its
        // receiver.
        kind = 16
        delegate = block
    }

    constructor(clip: ClipData, source: Int) {
        kind = 15
        // Kind 15 starts a content-info builder from the clip and source. setExtras, setLinkUri
        // and setFlags change that builder, and build() wraps its result in a ValueHolder.
        delegate = ContentInfoBuilderCompat.newBuilder(clip, source)
    }

    override fun getOptions(): ReadableConfig {
        throw NullPointerException()
    }
}
