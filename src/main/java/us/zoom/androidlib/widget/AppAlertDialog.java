/*
 * A Builder that adds nothing to AlertDialog.Builder, giving the app's dialog builders one common
 * base.
 */
package us.zoom.androidlib.widget;

import android.app.AlertDialog;
import android.content.Context;

/** The app's alert dialogs, made by its Builder. */
public class AppAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
