// Stand-in for Material Components' TextInputLayout: a LinearLayout holding its input frame F.
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    public final FrameLayout F;

    public TextInputLayout(Context context) {
        super(context);
        F = new FrameLayout(context);
        addView(F);
    }
}
