/*
 * Edit page for a group's name. fillPage looks the group up by the session id, fills the edit box,
 * shows Save, and titles the page as a channel name or a group name depending on whether the group
 * is a room. Save passes the typed text to save, which subclasses override, then closes with no
 * result.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.res.R;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/** Edits a group's name and saves it; EditGroupDescriptionFragment does the same for the description. */
public class EditGroupNameFragment extends MMPageFragment {
    /**
     * Set in fillPage; save and subclasses read it.
     */
    protected ZoomGroup group;

    public static void show(Fragment from, String groupId, int requestCode) {
        SimpleActivity.show(from, EditGroupNameFragment.class.getName(), sessionArgs(groupId), requestCode);
    }

    @Override
    protected String fillPage(ZoomMessenger messenger) {
        group = messenger.getGroupById(getSessionId());
        editText.setText(group.getGroupName());
        editText.setVisibility(View.VISIBLE);
        showOK(R.string.zm_btn_save);
        // A room is titled as a channel, any other group as a group chat.
        return getString(group.isRoom() ? R.string.zm_mm_lbl_channel_name_108993 : R.string.zm_mm_lbl_muc_name_108993);
    }

    @Override
    protected void onOK() {
        save(PTApp.getInstance().getZoomMessenger(), editText.getText().toString());
        // No result intent is passed, so the caller does not receive RESULT_OK.
        finish(null);
    }

    protected void save(ZoomMessenger messenger, String name) {
        // The description goes along unchanged, since the call sets both values.
        messenger.modifyGroupProperty(group.getGroupID(), name, group.getGroupDescription());
    }
}
