package com.belrozo.videobox.view.mm;

import androidx.fragment.app.Fragment;

/** Lists a group's members. */
public class GroupMembersFragment {
    public static void show(Fragment from, String groupId, int requestCode) {
    }
}
