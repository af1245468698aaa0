package us.zoom.androidlib.widget;

import android.app.AlertDialog;
import android.content.Context;

/** The app's alert dialog. */
public class AppAlertDialog extends AlertDialog {
    protected AppAlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
