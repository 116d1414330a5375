/*
 * Shows or hides an end icon, switching visibility at once and animating alpha.
 */
package endicon;

import android.view.View;

public class ClearIconDelegate {
    public final View icon;

    public ClearIconDelegate(View icon) {
        this.icon = icon;
    }

    public void animateIcon(boolean show) {
        // Hiding uses INVISIBLE, so the icon keeps its layout space.
        icon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        icon.animate().alpha(show ? 1f : 0f);
    }
}
