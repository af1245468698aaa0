/*
 * Replaces a run of styled text with the same text drawn over a filled, pill-shaped rectangle.
 * getSize reserves exactly the text's width. draw paints the rectangle across the full line
 * height, then the text on top of it in its own colour.
 */
package com.belrozo.videobox.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/** Draws its text on a rounded badge of its own colours. */
public class RoundBackgroundSpan extends ReplacementSpan {
    private final int backgroundColor;
    private final int textColor;

    public RoundBackgroundSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The font metrics are left untouched, so the span does not change the line height.
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        // Using half the line height as the radius rounds both ends fully: top 0 and bottom 40
        // give radius 20.
        float radius = (bottom - top) / 2f;
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(x, top, x + paint.measureText(text, start, end), bottom), radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
        // The shared paint gets its colour back, so text after the span is drawn in its own
        // colour.
        paint.setColor(color);
    }
}
