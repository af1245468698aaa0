/*
 * Builds a one-button alert whose text is the string resource id that newInstance stores in the
 * fragment's arguments.
 */
package com.belrozo.videobox.favorite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.belrozo.videobox.R;

import us.zoom.androidlib.app.BaseDialogFragment;

/** A dialog that tells of a failure with one message and an OK button. */
public class ErrorMessageDialog extends BaseDialogFragment {
    private static final String ARG_MESSAGE_ID = "messageId";

    /**
     * Keeping the id in the arguments rather than in a field lets it survive the fragment manager
     * recreating the dialog.
     */
    public static ErrorMessageDialog newInstance(int messageId) {
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_ID, messageId);
        ErrorMessageDialog dialog = new ErrorMessageDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null click listener on OK leaves the button to just dismiss the dialog.
        return new AlertDialog.Builder(getActivity()).setMessage(requireArguments().getInt(ARG_MESSAGE_ID))
                .setPositiveButton(R.string.zm_btn_ok, null).create();
    }
}
