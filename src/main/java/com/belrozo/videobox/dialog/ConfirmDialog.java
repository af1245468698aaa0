/*
 * Shows a title and message with Cancel and Continue buttons and reports the choice to a
 * ConfirmCallback. showDialog puts title and msg into the fragment arguments, but the callback is
 * only stored in a field. As a result, an instance rebuilt through the no-argument constructor has
 * no callback, and its buttons notify no one.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.res.R;
import us.zoom.androidlib.app.BaseActivity;
import us.zoom.androidlib.app.BaseDialogFragment;
import us.zoom.androidlib.widget.CustomDialog;

public class ConfirmDialog extends BaseDialogFragment {
    private ConfirmCallback callback;

    public ConfirmDialog() {
        setCancelable(false);
    }

    /**
     * Returns without showing anything unless the context is a BaseActivity; the class name is
     * used as the fragment tag.
     */
    public static void showDialog(Context context, String title, String msg, ConfirmCallback callback) {
        FragmentManager manager = null;
        if (context instanceof BaseActivity) {
            manager = ((BaseActivity) context).getSupportFragmentManager();
        }
        if (manager == null) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setCallback(callback);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        dialog.setArguments(bundle);
        dialog.show(manager, ConfirmDialog.class.getName());
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These stay null when the fragment has no arguments, so the dialog is built with null
        // title and message.
        String title = null;
        String msg = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            msg = bundle.getString("msg");
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setVerticalButtons(false);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each button checks for a null callback, so a dialog without one still opens and
                // its buttons do nothing extra.
                if (ConfirmDialog.this.callback != null) {
                    ConfirmDialog.this.callback.onCancel();
                }
            }
        });
        builder.setPositiveButton(R.string.zm_btn_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ConfirmDialog.this.callback != null) {
                    ConfirmDialog.this.callback.onContinue();
                }
            }
        });
        return builder.create();
    }

    /** Callback that ignores cancel; subclasses only handle continue. */
    public abstract static class ConfirmCallbackAdapter implements ConfirmCallback {
        @Override
        public void onCancel() {
        }
    }

    /**
     * Each click reports exactly one of these two methods: Cancel calls onCancel and Continue
     * calls onContinue.
     */
    public interface ConfirmCallback {
        void onCancel();

        void onContinue();
    }
}
