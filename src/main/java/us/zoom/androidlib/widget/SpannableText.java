/*
 * Finds the first place where a substring occurs and sets every given span over exactly that
 * range.
 */
package us.zoom.androidlib.widget;

import android.text.SpannableString;
import android.text.Spanned;

/** A text with spans (style, colour, link) set on a part of it. */
public class SpannableText extends SpannableString {
    public SpannableText(CharSequence text) {
        super(text);
    }

    /** Sets each span on the first place where part stands in the text. */
    public void setSpans(String part, Object... spans) {
        // In "Read the terms", the part "terms" starts at 9, so each span covers 9 to 14; a part
        // that is not found sets nothing.
        int start = toString().indexOf(part);
        if (start < 0) {
            return;
        }
        for (Object span : spans) {
            setSpan(span, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
