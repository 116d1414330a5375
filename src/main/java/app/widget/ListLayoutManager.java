package app.widget;

import android.view.View;
import android.view.ViewGroup;

/** Lays out the children of a list view; sizes and padding are the view's. */
public class ListLayoutManager {
    public final ViewGroup view;

    public ListLayoutManager(ViewGroup view) {
        this.view = view;
    }

    public int getHeight() {
        return view.getHeight();
    }

    public int getPaddingTop() {
        return view.getPaddingTop();
    }

    public int getPaddingBottom() {
        return view.getPaddingBottom();
    }

    public View getChildAt(int index) {
        return view.getChildAt(index);
    }
}
