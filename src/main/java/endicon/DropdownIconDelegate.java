/*
 * Keeps the dropdown end icon of an AutoCompleteTextView, and whether its popup is showing.
 */
package endicon;

import android.view.View;
import android.widget.AutoCompleteTextView;

public class DropdownIconDelegate {
    public final AutoCompleteTextView autoCompleteView;
    public final View icon;
    public boolean popupShowing;

    public DropdownIconDelegate(AutoCompleteTextView autoCompleteView, View icon) {
        this.autoCompleteView = autoCompleteView;
        this.icon = icon;
    }

    /** A checked icon shows the arrow pointing up. */
    public void setIconChecked(boolean checked) {
        // Uses the view's activated state, which state-list drawables can react to when choosing
        // the arrow.
        icon.setActivated(checked);
    }
}
