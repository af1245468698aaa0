/*
 * Shows either the decoded picture or, when there is none, a circle whose hue comes from the jid.
 * show stores the params, sets the bitmap or clears the drawable, and invalidates; onDraw then
 * draws the circle and the initial whenever no drawable is set.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import us.zoom.androidlib.util.StringUtil;

/** A contact's picture, or a coloured circle with the initial of the name when there is none. */
public class AvatarView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts with every field null, so a view drawn before show has no letter.
     */
    private Params params = new Params();

    /** What the avatar shows: the picture's path, else the name's initial on the jid's colour. */
    public static class Params {
        String path;
        String name;
        String jid;

        public void setPath(String path) {
            this.path = path;
        }

        public void setName(String name, String jid) {
            this.name = name;
            this.jid = jid;
        }
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(Params params) {
        this.params = params;
        if (StringUtil.isEmptyOrNull(params.path)) {
            setImageDrawable(null);
        } else {
            setImageBitmap(BitmapFactory.decodeFile(params.path));
        }
        setContentDescription(params.name);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            super.onDraw(canvas);
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        // The hue is the jid's hash folded into 0 to 359, with saturation 0.5 and value 0.7, so
        // one jid always gets the same colour; a hash of -725 gives hue 725 % 360 = 5.
        paint.setColor(Color.HSVToColor(new float[] {Math.abs(StringUtil.safeString(params.jid).hashCode()) % 360, 0.5f, 0.7f}));
        // The circle fits the shorter side and sits at the top-left: a 100x60 view gets a circle
        // of radius 30 centred at (30, 30).
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);
        if (!StringUtil.isEmptyOrNull(params.name)) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(size / 2);
            paint.setTextAlign(Paint.Align.CENTER);
            // The text is half the circle's size; subtracting the mean of ascent and descent moves
            // the baseline so the letter is centred vertically on size / 2.
            canvas.drawText(params.name.substring(0, 1).toUpperCase(), size / 2, size / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
