/*
 * Puts many small, unrelated jobs behind one Runnable: the constructor stores a target object and
 * an integer kind, and run() switches on kind, casts target to the type that case expects and
 * calls one operation on it. Most cases are a single call, while some check state under the
 * target's lock first. Kind 28 hands off to loadFontMetadata, which builds emoji metadata and
 * reports it to a callback. Kinds 0 to 28 have their own cases, and any other value falls to the
 * dialog polling loop. A target of the wrong type for its kind fails with ClassCastException when
 * run.
 */
package app.camera.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;

import com.google.android.gms.internal.measurement.X1_2;
import com.google.android.gms.internal.measurement.t1_2;
import com.google.android.gms.internal.measurement.w1_2;
import com.google.android.material.textfield.TextInputLayout;

import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.LinkedHashSet;

import cameracompat.AvailabilityCallbackWrapper;
import logging.Logger2;
import closing.CloseTracker;
import collections.SimpleMap;
import core.DeferrableSurface;
import dialogs.DialogController;
import dragging.DragController;
import emojifont.FontRequestLoader;
import emojimeta.EmojiMetadataRepo;
import endicon.ClearIconDelegate;
import endicon.DropdownIconDelegate;
import engine.EngineLoader;
import engine.LoaderTask;
import futures.CancellableFuture;
import app.plugin.PluginHandler;
import imaging.CaptureAdapter;
import imaging.DeferredClose;
import imaging.ImageCaptureControl;
import imaging.ImageQueue;
import capture.ImageWrapper;
import core.ThreadChecks;
import listviews.ItemViewBinder;
import maploading.LoadCounter;
import operations.PendingOperation;
import session.CaptureCallbackState;
import session.RequestProcessor;
import support.FontInfo;
import surfaces.MainThreadTask;
import surfaces.OutputHandle;
import surfaces.OutputSurfaces;
import surfaces.SessionLock;
import typeface.TypefaceFactory;

/* 
 * Runs one of several tasks on the given target, selected by kind.
 */
public final class DispatchRunnable2
  implements Runnable
{
  /**
   * Cast inside run() to whatever type the chosen case needs; nothing checks it against kind
   * beforehand.
   */
  public final Object target;

  /**
   * Selects the switch case in run(); for example 13 completes a CloseTracker, while 29 or -1 both
   * reach the default DialogController branch.
   */
  public final int kind;

  public DispatchRunnable2(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }
  
  /**
   * Fetches the font, builds a Typeface and a memory-mapped buffer from it, wraps both in an
   * EmojiMetadataRepo and passes that to loaderCallback. Every failure after the first check,
   * including a non-zero result code, lands in the catch and is passed to the callback instead,
   * and cleanUp runs on both paths.
   */
  private void loadFontMetadata() {
    final FontRequestLoader mFontRequestEmojiCompatConfig = (FontRequestLoader) this.target;

    // Returns early when no callback is registered, so no fetch is attempted.
    synchronized (mFontRequestEmojiCompatConfig.lock) {
      if (mFontRequestEmojiCompatConfig.loaderCallback == null) {
        return;
      }
    }

    try {
      FontInfo mFontFamilyResult = mFontRequestEmojiCompatConfig.fetchFonts();
      int resultCode = mFontFamilyResult.resultCode;
      if (resultCode == 2) {
        // Only takes the lock briefly; nothing is done for this result code.
        synchronized (mFontRequestEmojiCompatConfig.lock) {
        }
      }
      // Any code other than 0 becomes an exception that the catch below reports; for example, code
      // 1 yields "fetchFonts result is not OK. (1)".
      if (resultCode != 0) {
        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
      }
      EmojiMetadataRepo metadataRepo;

      try {
        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
        io.sentry.hints.i_2 typefaceHelper = mFontRequestEmojiCompatConfig.typefaceHelper;
        Context context = mFontRequestEmojiCompatConfig.context;
        typefaceHelper.getClass();
        // The factory takes an array, so the single fetched result is wrapped in a one-element
        // array.
        FontInfo[] fonts = new FontInfo[1];
        fonts[0] = mFontFamilyResult;
        final Typeface typeface = TypefaceFactory.impl.createFromFonts(context, fonts, 0);
        final MappedByteBuffer mappedFont = t1_2.z(mFontRequestEmojiCompatConfig.context, mFontFamilyResult.uri);
        // Both the typeface and the mapped file are required; if either is null, the method aborts
        // through the catch.
        if (mappedFont == null || typeface == null) {
          throw new RuntimeException("Unable to open file.");
        }
        // Each nested trace section is closed in a finally, so begin and end stay paired even when
        // creation throws.
        try {
          Trace.beginSection("EmojiCompat.MetadataRepo.create");
          metadataRepo = new EmojiMetadataRepo(typeface, X1_2.q(mappedFont));
        }
        finally {
          Trace.endSection();
        }
      }
      finally {
        Trace.endSection();
      }

      // The callback is read again under the lock because it may have been cleared during the
      // fetch; if so, the repo is dropped.
      synchronized (mFontRequestEmojiCompatConfig.lock) {
        w1_2 loaderCallback = mFontRequestEmojiCompatConfig.loaderCallback;
        if (loaderCallback != null) {
          loaderCallback.o(metadataRepo);
        }
      }

      mFontRequestEmojiCompatConfig.cleanUp();
    }
    catch (Throwable e) {
      // The failure path makes the same check: the throwable is delivered only if a callback is
      // still set.
      synchronized (mFontRequestEmojiCompatConfig.lock) {
        w1_2 loaderCallback = mFontRequestEmojiCompatConfig.loaderCallback;
        if (loaderCallback != null) {
          loaderCallback.n(e);
        }
      }

      mFontRequestEmojiCompatConfig.cleanUp();
    }
  }

  @Override
  public void run() {
    switch (this.kind) {
      case 0:
        final UseCaseController mCameraInternal = (UseCaseController) this.target;

        // Both flags are cleared first, so the config-and-close cycle counts as finished before
        // any follow-up below starts a new open or close.
        mCameraInternal.configAndCloseRunning = false;
        mCameraInternal.configAndCloseRequested = false;
        mCameraInternal.debugLog("OpenCameraConfigAndClose is done, state: ".concat(StateUtil.name(mCameraInternal.state)), null);

        switch (StateUtil.ordinal(mCameraInternal.state)) {
          case 1:
          case 4:
            // Closing requires that no releases are still pending; checkState enforces this before
            // finishClose runs.
            Logger2.checkState(null, mCameraInternal.pendingReleases.isEmpty());
            mCameraInternal.finishClose();
            break;
          case 6:
            // A non-zero errorCode means the cycle ended in error, so a reopen is scheduled
            // instead of an immediate open.
            if (mCameraInternal.errorCode != 0) {
              mCameraInternal.debugLog("OpenCameraConfigAndClose in error: ".concat(UseCaseController.errorToString(mCameraInternal.errorCode)), null);
              mCameraInternal.stateCallback.scheduleReopen();
              break;
            } else {
              mCameraInternal.tryOpenCamera(false);
              break;
            }
          default:
            mCameraInternal.debugLog("OpenCameraConfigAndClose finished while in state: ".concat(StateUtil.name(mCameraInternal.state)), null);
            break;
        }
        break;
      case 1:
        ((CameraDevice) this.target).close();
        break;
      case 2:
        final ScheduledReopen reopen = (ScheduledReopen) this.target;

        // A cancelled reopen does nothing. Otherwise the camera must be in state 7 or REOPENING,
        // and shouldForceOpen chooses between a forced and a normal open attempt.
        if (!reopen.cancelled) {
          Logger2.checkState(null, reopen.reopener.camera.state == 7 || reopen.reopener.camera.state == UseCaseController.REOPENING);
          if (reopen.reopener.shouldForceOpen()) {
            reopen.reopener.camera.tryForceOpenCamera(true);
            break;
          } else {
            reopen.reopener.camera.tryOpenCamera(true);
            break;
          }
        }
        break;
      case 3:
        ((StateObservable) this.target).observers.notifyChanged();
        break;
      case 4:
        ((PendingOperation) this.target).perform();
        break;
      case 5:
        final CaptureSession session = (CaptureSession) this.target;

        // Pending requests are issued and cleared under the session lock. The finally clears the
        // list even when issueRequests throws, so the same requests are not issued again later.
        synchronized (session.lock) {
          if (!session.pendingRequests.isEmpty()) {
            try {
              session.issueRequests(session.pendingRequests);
              return;
            }
            finally {
              session.pendingRequests.clear();
            }
          }
        }
        break;
      case 6:
        final LinkedHashSet<DispatchSource> mSourcesToDispatch = (LinkedHashSet<DispatchSource>) this.target;

        // LinkedHashSet keeps insertion order, so sources dispatch in the order they were added.
        // A null element fails fast with NullPointerException.
        for (DispatchSource source : mSourcesToDispatch) {
          source.dispatch(source);
        }
        break;
      case 7:
        ((AvailabilityCallbackWrapper) this.target).callback.onCameraAccessPrioritiesChanged();
        break;
      case 8:
        ((DragController) this.target).settle();
        break;
      case 9:
        ((ClearIconDelegate) this.target).animateIcon(true);
        break;
      case 10:
        final DropdownIconDelegate dropdownDelegate = (DropdownIconDelegate) this.target;

        // Reading isPopupShowing once keeps the icon state and the popupShowing field in
        // agreement.
        boolean isShowing = dropdownDelegate.autoCompleteView.isPopupShowing();

        dropdownDelegate.setIconChecked(isShowing);

        dropdownDelegate.popupShowing = isShowing;
        break;
      case 11:
        ((TextInputLayout) this.target).F.requestLayout();
        break;
      case 12:
        LoaderTask loaderTask = (LoaderTask) this.target;

        ((EngineLoader) loaderTask.owner).jni.prefetchDefaultFontManager();
        break;
      case 13:
        CloseTracker closeTracker = (CloseTracker) this.target;

        // Completing and then nulling the completer makes any repeated run of this task do
        // nothing.
        if (closeTracker.closeCompleter != null) {
          closeTracker.closeCompleter.complete(null);
          closeTracker.closeCompleter = null;
        }
        break;
      case 14:
        final ImageQueue imageQueue = (ImageQueue) this.target;

        synchronized (imageQueue.lock) {
          // Clearing pendingTask lets a new task be scheduled. A waiting image, if there is one,
          // is moved out of pendingImage and enqueued while the lock is still held.
          imageQueue.pendingTask = null;
          ImageWrapper mImageWrapper = imageQueue.pendingImage;
          if (mImageWrapper != null) {
            imageQueue.pendingImage = null;
            imageQueue.enqueue(mImageWrapper);
          }
        }
        break;
      case 15:
        ((ImageCaptureControl) this.target).unlockFlashMode();
        break;
      case 16:
        final CaptureAdapter captureAdapter = (CaptureAdapter) this.target;

        final RequestProcessor mCaptureSession = (RequestProcessor) ((ValueHolder) captureAdapter.sessionHolder).value;

        // With no session there is nothing to abort. Otherwise, on the main thread, callbacks that
        // are neither finished nor already aborted are marked aborted.
        if (mCaptureSession != null) {
          final CaptureCallbackState mCaptureCallbacks = mCaptureSession.callbackState;

          ThreadChecks.checkMainThread();

          if (!mCaptureCallbacks.finished && !mCaptureCallbacks.aborted) {
            mCaptureCallbacks.aborted = true;
          }
        }
        break;
      case 17:
        final ReleaseTask mReleaseRunnable = (ReleaseTask) this.target;

        // The camera is opened only while it is still waiting in PENDING_AVAILABLE; in any other
        // state this task has no effect.
        if (mReleaseRunnable.camera.state == UseCaseController.PENDING_AVAILABLE) {
          mReleaseRunnable.camera.tryOpenCamera(false);
          break;
        } else {
          break;
        }
      case 18:
        final PluginHandler pluginHandler = (PluginHandler) this.target;

        // Open retries use the same kind of guard: retryOpen runs only while the state is
        // PENDING_OPEN.
        if (((UseCaseController) pluginHandler.delegate).state == UseCaseController.PENDING_OPEN) {
          ((UseCaseController) pluginHandler.delegate).retryOpen();
          break;
        } else {
          break;
        }
      case 19:
        final CancellableFuture mCallbackToFutureAdapter = (CancellableFuture) this.target;
        mCallbackToFutureAdapter.cancel(true);
        break;
      case 20:
        final LoadCounter mMapLoadedRunnable = (LoadCounter) this.target;

        // Each run counts one finished load. With pendingCount 1, it drops to 0 and onAllLoaded
        // fires; a further run drops it to -1 and throws IllegalStateException("-1") without
        // notifying the listener.
        mMapLoadedRunnable.pendingCount -= 1;
        if (mMapLoadedRunnable.pendingCount <= 0) {
          if (mMapLoadedRunnable.pendingCount < 0) {
            throw new IllegalStateException(String.valueOf(mMapLoadedRunnable.pendingCount));
          }

          mMapLoadedRunnable.listener.onAllLoaded();
        }
        break;
      case 21:
        // Raise this thread's priority before running the wrapped task.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        ((Runnable) this.target).run();
        break;
      case 22:
        ((ItemViewBinder) this.target).notifyAllBound();
        break;
      case 23:
        ((SessionLock) this.target).close();
        break;
      case 24:
        OutputSurfaces outputSurfacesReleaseRunnable = (OutputSurfaces) this.target;
        outputSurfacesReleaseRunnable.released = true;
        outputSurfacesReleaseRunnable.releaseAll();
        break;
      case 25:
        DeferredClose closeFuture = (DeferredClose) this.target;

        closeFuture.complete();
        break;
      case 26:
        ((DeferrableSurface) this.target).release();
        break;
      case 27:
        SurfaceRegistry registry = (SurfaceRegistry) this.target;

        AbstractMap surfaceMap = (SimpleMap) registry.surfaces;

        // When the map is null, nothing is released; otherwise every stored output handle is
        // released.
        if (surfaceMap != null) {
          for (OutputHandle output : (Collection<OutputHandle>) surfaceMap.values()
          ) {
            output.release();
          }
        }
        break;
      case 28:
        loadFontMetadata();
        break;
      default:
        final DialogController dialogController = (DialogController) this.target;

        dialogController.getClass();

        try {
          // Poll on the main thread until the job reports it is done.
          boolean[] mChecker = new boolean[1];
          // With 3000 attempts and a 200 ms sleep between them, the loop waits up to about 600
          // seconds before throwing the timeout exception.
          int timeOut = 3000;
          mChecker[0] = true;

          // Each pass posts a main-thread task that receives mChecker, and the loop ends only once
          // mChecker[0] becomes false.
          while (mChecker[0]) {
            new Handler(Looper.getMainLooper()).post(new MainThreadTask(dialogController, 7, mChecker));

            timeOut--;

            if (timeOut <= 0) {
              throw new Exception("Timeout waiting for the job to finish");
            }

            if (mChecker[0]) {
              Thread.sleep(200);
            }
          }
        }
        catch (final Exception e) {
          // A timeout, an interrupted sleep or any other exception is posted to the main thread as
          // a kind-8 task that carries the exception.
          new Handler(Looper.getMainLooper())
            .post(
              new MainThreadTask(dialogController, 8, e)
            );
        }

        // job is cleared on both the success path and the failure path.
        dialogController.job = null;
        break;
    }
  }
}
