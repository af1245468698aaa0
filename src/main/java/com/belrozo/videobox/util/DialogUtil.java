/*
 * Builds and shows platform AlertDialogs straight from resource ids, each with one button that
 * only dismisses it.
 */
package com.belrozo.videobox.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.belrozo.videobox.R;

/** Plain dialogs shown at once, without a fragment. */
public class DialogUtil {
    public static void showAlertDialog(Activity activity, int titleId, int messageId, int buttonId) {
        // The null listener makes the button just close the dialog; show creates and displays it
        // in one call, and no reference is kept.
        new AlertDialog.Builder(activity).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(buttonId, null).show();
    }

    /** Tells that the buddy shown has sent messages not read yet. */
    public static void showUnreadMessageTip(Activity activity) {
        showAlertDialog(activity, R.string.zm_title_unread_messages, R.string.zm_msg_unread_messages_tip, R.string.zm_btn_ok);
    }
}
