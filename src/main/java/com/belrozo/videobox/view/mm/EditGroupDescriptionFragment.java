package com.belrozo.videobox.view.mm;

import androidx.fragment.app.Fragment;

/** Edits a group's description. */
public class EditGroupDescriptionFragment {
    public static void show(Fragment from, String groupId, int requestCode) {
    }
}
