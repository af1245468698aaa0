/*
 * Builds a progress dialog whose message comes from a string id kept in the fragment's arguments,
 * so a recreated fragment shows the same message.
 */
package us.zoom.androidlib.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import us.zoom.androidlib.app.BaseDialogFragment;

/** A dialog with a spinning wheel and a message, shown while the app waits for the engine. */
public class WaitingDialog extends BaseDialogFragment {
    private static final String ARG_MESSAGE_ID = "messageId";

    public static WaitingDialog newInstance(int messageId) {
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_ID, messageId);
        WaitingDialog dialog = new WaitingDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // requireArguments throws when no arguments were set, so instances should be made with
        // newInstance.
        dialog.setMessage(getString(requireArguments().getInt(ARG_MESSAGE_ID)));
        return dialog;
    }
}
