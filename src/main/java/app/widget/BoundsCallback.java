package app.widget;

import android.view.View;

/** Edges of the children and the parent along the layout axis. */
public interface BoundsCallback {
    int getChildStart(View view);

    int getChildEnd(View view);

    int getParentStart();

    int getParentEnd();

    View getChildAt(int index);
}
