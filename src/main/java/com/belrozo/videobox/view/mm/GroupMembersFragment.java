/*
 * Member list page: fillPage reads the group named by the session id and lists each member's
 * screen name in plain rows, titled with the member count.
 */
package com.belrozo.videobox.view.mm;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.res.R;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;

/** Lists a group's members. */
public class GroupMembersFragment extends MMPageFragment {
    public static void show(Fragment from, String groupId, int requestCode) {
        SimpleActivity.show(from, GroupMembersFragment.class.getName(), sessionArgs(groupId), requestCode);
    }

    @Override
    protected String fillPage(ZoomMessenger messenger) {
        ZoomGroup group = messenger.getGroupById(getSessionId());
        List<String> names = new ArrayList<>();
        // Members are read by index from 0 to getBuddyCount() - 1, in the group's own order.
        for (int i = 0; i < group.getBuddyCount(); i++) {
            names.add(group.getBuddyAt(i).getScreenName());
        }
        // There is no choice mode and the base class ignores item clicks, so the list is
        // read-only.
        setItems(names, ListView.CHOICE_MODE_NONE);
        // The title carries the count: three members give the string formatted with 3.
        return getString(R.string.zm_mm_lbl_group_members_count_108993, names.size());
    }
}
