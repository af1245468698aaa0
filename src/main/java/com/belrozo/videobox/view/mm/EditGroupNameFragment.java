package com.belrozo.videobox.view.mm;

import androidx.fragment.app.Fragment;

/** Edits a group's name. */
public class EditGroupNameFragment {
    public static void show(Fragment from, String groupId, int requestCode) {
    }
}
