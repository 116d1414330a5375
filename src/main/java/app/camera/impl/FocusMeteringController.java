/*
 * Holds the state of one focus-and-metering request on a Camera2Control: the AF, AE and AWB
 * regions, the last seen AF state, the completers, and the scheduled timeout and auto-cancel
 * futures. toRectangles maps normalized points to sensor rectangles, and triggerAf sets the fields
 * the next request carries. FocusResultListener updates afTriggered, afState and the completion
 * flags, then calls completeFocus. FocusTimeoutTask compares its id against focusSessionId so that
 * a newer request makes older tasks do nothing.
 */
package app.camera.impl;

import android.graphics.Rect;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;

import completer.CallbackCompleter;
import core.MeteringPoints;
import executor.Scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public class FocusMeteringController {
    /**
     * Shared empty array used to clear all three region kinds.
     */
    public static final MeteringRectangle[] EMPTY_RECTANGLES = new MeteringRectangle[0];
    public final Camera2Control control;
    public final Scheduler scheduler;
    public boolean active;
    public Rational previewAspectRatio;
    public CaptureResultListener sessionListener;
    public CaptureResultListener cancelListener;
    public CallbackCompleter focusCompleter;
    public CallbackCompleter cancelCompleter;
    public ScheduledFuture<?> autoCancelFuture;
    public ScheduledFuture<?> timeoutFuture;
    public MeteringRectangle[] afRects;
    public MeteringRectangle[] aeRects;
    public MeteringRectangle[] awbRects;
    public boolean afTriggered;
    public boolean focusCompleted;
    public boolean focusSuccessful;
    public int afState;
    public long focusSessionId;

    public FocusMeteringController(Camera2Control control, Scheduler scheduler) {
        this.control = control;
        this.scheduler = scheduler;
    }

    /** At most maxRegions rectangles in the crop region for the points of a preview of the aspect ratio. */
    public List<MeteringRectangle> toRectangles(List<MeteringPoints.Point> points, int maxRegions, Rational aspectRatio, Rect crop, int meteringMode) {
        List<MeteringRectangle> rectangles = new ArrayList<>();
        // Above 1 the preview shows a band of the crop's height, below 1 of its width.
        double scale = aspectRatio.doubleValue() * crop.height() / crop.width();
        for (MeteringPoints.Point point : points) {
            // Once maxRegions rectangles exist, the remaining points are ignored. A maxRegions of
            // 0 gives an empty list.
            if (rectangles.size() >= maxRegions) {
                break;
            }
            // Points outside the unit square are skipped and do not count toward maxRegions.
            if (point.x < 0 || point.x > 1 || point.y < 0 || point.y > 1) {
                continue;
            }
            double x = scale < 1 ? 0.5 + (point.x - 0.5) * scale : point.x;
            double y = scale > 1 ? 0.5 + (point.y - 0.5) / scale : point.y;
            // With x at 0.5 and a crop of width 4000 starting at left 0, centerX is 2000.
            int centerX = crop.left + (int) (x * crop.width());
            int centerY = crop.top + (int) (y * crop.height());
            // The size is a fraction of the crop itself, not of the squeezed band. A size of 0.1
            // on a 4000x3000 crop gives half sizes of 200 by 150.
            int halfWidth = (int) (point.size * crop.width() / 2);
            int halfHeight = (int) (point.size * crop.height() / 2);
            Rect region = new Rect(Math.max(crop.left, centerX - halfWidth), Math.max(crop.top, centerY - halfHeight),
                    Math.min(crop.right, centerX + halfWidth), Math.min(crop.bottom, centerY + halfHeight));
            // A region that is empty after clamping to the crop or after integer truncation is
            // dropped. A point of size 0 is one example.
            if (region.width() > 0 && region.height() > 0) {
                rectangles.add(new MeteringRectangle(region, MeteringRectangle.METERING_WEIGHT_MAX));
            }
        }
        return rectangles;
    }

    /** Has the next request start an AF scan, with AE forced on when overrideAe. */
    public void triggerAf(boolean overrideAe) {
        control.afTrigger = CameraMetadata.CONTROL_AF_TRIGGER_START;
        control.aeOverride = overrideAe;
    }

    /** Ends the focus request with its outcome and drops its timeout. */
    public void completeFocus(boolean successful) {
        // The timeout is cancelled with interruption. The completer is cleared after being set, so
        // calling this again completes nothing twice.
        control.removeListener(sessionListener);
        if (timeoutFuture != null) {
            timeoutFuture.cancel(true);
            timeoutFuture = null;
        }
        if (focusCompleter != null) {
            focusCompleter.set(successful);
            focusCompleter = null;
        }
    }
}
