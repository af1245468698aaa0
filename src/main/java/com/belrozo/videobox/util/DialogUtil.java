package com.belrozo.videobox.util;

import android.app.Activity;
import android.app.AlertDialog;

/** Plain dialogs shown at once, without a fragment. */
public class DialogUtil {
    public static void showAlertDialog(Activity activity, int titleId, int messageId, int buttonId) {
        new AlertDialog.Builder(activity).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(buttonId, null).show();
    }
}
