/*
 * Asks the user to confirm stopping a recording. OK calls RecordingUtil.setRecording(false). The
 * Cancel listener is empty, so cancelling leaves the recording state unchanged.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.belrozo.videobox.util.RecordingUtil;

import app.res.R;
import us.zoom.androidlib.app.BaseActivity;
import us.zoom.androidlib.app.BaseDialogFragment;
import us.zoom.androidlib.widget.CustomDialog;

public class StopRecordDialog extends BaseDialogFragment {

    public StopRecordDialog() {
        // Unlike the other dialogs this one is cancelable, so the back key dismisses it without
        // calling setRecording.
        setCancelable(true);
    }

    /**
     * The activity must be non-null, since its fragment manager is read at once; the class name
     * serves as the tag.
     */
    public static void showDialog(BaseActivity activity) {
        StopRecordDialog dialog = new StopRecordDialog();
        dialog.show(activity.getSupportFragmentManager(), StopRecordDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitleRes(R.string.zm_title_confim_stop_record_25514);
        builder.setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RecordingUtil.setRecording(false);
            }
        });
        builder.setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder.create();
    }

    @Override
    public void onStart() {
        // Only delegates to the base class and adds no behavior of its own.
        super.onStart();
    }
}
