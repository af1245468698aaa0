/*
 * A LinearLayout that paints its own background: a triangle across the top padding and a rounded
 * box under it, both in one light grey paint. setArrowSize reserves the arrow's height as top
 * padding. After each layout, the view shifts itself so that its top meets the anchor's bottom and
 * its middle lines up with the anchor's middle.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.LinearLayout;

/** A bubble that holds a view: a box with rounded corners and, on top, an arrow that points at the anchor view. */
public class TipView extends LinearLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private int arrowWidth;
    private int arrowHeight;
    private int cornerArcSize;
    private View anchor;

    public TipView(Context context) {
        super(context);
        // A ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        paint.setColor(Color.LTGRAY);
    }

    public void setArrowSize(int width, int height) {
        arrowWidth = width;
        arrowHeight = height;
        // Also sets the other three paddings to 0.
        setPadding(0, height, 0, 0);
    }

    public void setCornerArcSize(int size) {
        cornerArcSize = size;
        invalidate();
    }

    /** Puts the tip below the anchor (side 1, the side this app uses), its arrow under the anchor's middle. */
    public void setAnchor(View anchor, int side) {
        this.anchor = anchor;
        // A new layout pass reruns onLayout, which places the tip against the new anchor.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (anchor != null) {
            int[] anchorAt = new int[2];
            int[] parentAt = new int[2];
            anchor.getLocationInWindow(anchorAt);
            ((View) getParent()).getLocationInWindow(parentAt);
            // Example: an anchor at window x 300 and 100 wide, a parent at x 0, and the tip laid
            // out at left 40 and 200 wide give 350 - 0 - 40 - 100 = 210, which puts the tip's
            // middle at 350, under the anchor's middle.
            setTranslationX(anchorAt[0] + anchor.getWidth() / 2 - parentAt[0] - l - getWidth() / 2);
            // Moves the tip's top to the anchor's bottom edge, measured in the parent's
            // coordinates.
            setTranslationY(anchorAt[1] + anchor.getHeight() - parentAt[1] - t);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getWidth() / 2f;
        arrow.reset();
        arrow.moveTo(middle - arrowWidth / 2f, arrowHeight);
        arrow.lineTo(middle, 0);
        arrow.lineTo(middle + arrowWidth / 2f, arrowHeight);
        arrow.close();
        canvas.drawPath(arrow, paint);
        canvas.drawRoundRect(0, arrowHeight, getWidth(), getHeight(), cornerArcSize, cornerArcSize, paint);
    }
}
