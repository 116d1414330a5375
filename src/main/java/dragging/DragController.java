package dragging;

import android.view.View;

/**
 * Settles a dragged view at its final position.
 */
public class DragController {
    public final View view;
    public int finalLeft;
    public int finalTop;

    public DragController(View view) {
        this.view = view;
    }

    public void settle() {
        view.offsetLeftAndRight(finalLeft - view.getLeft());
        view.offsetTopAndBottom(finalTop - view.getTop());
    }
}
