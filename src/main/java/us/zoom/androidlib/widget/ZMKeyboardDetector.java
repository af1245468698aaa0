/*
 * Watches its own size changes and, when only the height moves, reports a smaller height as the
 * keyboard shown and a larger one as the keyboard hidden.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The screen's root: when its height shrinks or grows at the same width, the soft keyboard was shown or hidden. */
public class ZMKeyboardDetector extends FrameLayout {
    private KeyboardListener listener;

    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    public ZMKeyboardDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first layout (old height 0), rotations and other width changes, and changes
        // that keep the same height; a fall from 1920 to 1100 at the same width reports the
        // keyboard as shown.
        if (listener == null || oldh == 0 || w != oldw || h == oldh) {
            return;
        }
        if (h < oldh) {
            listener.onKeyboardShown();
        } else {
            listener.onKeyboardHidden();
        }
    }
}
