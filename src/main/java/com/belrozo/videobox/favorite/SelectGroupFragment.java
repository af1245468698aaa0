package com.belrozo.videobox.favorite;

import androidx.fragment.app.Fragment;

/** Picks one of my groups; the result RESULT_GROUP is a GroupItem. */
public class SelectGroupFragment {
    public static void show(Fragment from, String title, java.util.ArrayList<String> preSelectedGroups, int requestCode, String jid) {
    }
}
