/*
 * A CheckedTextView with only the constructor that layout inflation uses; all checking behaviour
 * comes from the platform.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/** The check mark of an option row: checked while the option is on, dimmed while it is locked. */
public class ZMCheckedTextView extends CheckedTextView {
    public ZMCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
