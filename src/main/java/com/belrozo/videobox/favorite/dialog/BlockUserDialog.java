/*
 * Confirms blocking one contact and, when the block button is pressed, asks the messenger to block
 * that contact's jid. show stores the contact in the arguments and shows the dialog with the class
 * name as its tag. onCreateDialog reads the contact back, fills the message with its screen name
 * and uses its jid when the positive button is pressed.
 */
package com.belrozo.videobox.favorite.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.res.R;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.Collections;

import us.zoom.androidlib.app.BaseDialogFragment;
import us.zoom.androidlib.widget.AppAlertDialog;

/** Asks whether to block a contact; OK blocks it in the messenger. */
public class BlockUserDialog extends BaseDialogFragment {
    private static final String ARG_BUDDY = "buddy";

    public static void show(FragmentManager fm, IMAddrBookItem buddy) {
        BlockUserDialog dialog = new BlockUserDialog();
        Bundle args = new Bundle();
        // Keeping the contact in the arguments lets it survive the dialog being recreated.
        args.putSerializable(ARG_BUDDY, buddy);
        dialog.setArguments(args);
        dialog.show(fm, BlockUserDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on show having stored an IMAddrBookItem under this key.
        final IMAddrBookItem buddy = (IMAddrBookItem) getArguments().getSerializable(ARG_BUDDY);
        return new AppAlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.zm_mm_msg_block_buddy_confirm, buddy.getScreenName()))
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .setPositiveButton(R.string.zm_btn_block, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                        // With no messenger, the press does nothing beyond closing the dialog.
                        if (zoomMessenger != null)
                            zoomMessenger.blockBuddies(Collections.singletonList(buddy.getJid()));
                    }
                })
                .create();
    }
}
