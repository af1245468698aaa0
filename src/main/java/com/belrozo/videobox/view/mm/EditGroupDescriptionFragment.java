/*
 * Reuses the group name page. fillPage loads the group and sets up the edit box and Save button
 * through the superclass, then swaps in the description and the title. save keeps the name and
 * sends the edited description.
 */
package com.belrozo.videobox.view.mm;

import androidx.fragment.app.Fragment;

import app.res.R;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/** Edits a group's description and saves it. */
public class EditGroupDescriptionFragment extends EditGroupNameFragment {
    public static void show(Fragment from, String groupId, int requestCode) {
        SimpleActivity.show(from, EditGroupDescriptionFragment.class.getName(), sessionArgs(groupId), requestCode);
    }

    @Override
    protected String fillPage(ZoomMessenger messenger) {
        // Must run first: it sets group, which the next line reads.
        super.fillPage(messenger);
        editText.setText(group.getGroupDescription());
        return getString(R.string.zm_mm_lbl_description);
    }

    @Override
    protected void save(ZoomMessenger messenger, String description) {
        // The current name is sent unchanged because the call takes the name and the description
        // together.
        messenger.modifyGroupProperty(group.getGroupID(), group.getGroupName(), description);
    }
}
