package com.belrozo.videobox.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.res.R;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.mm.GroupItem;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMPageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks my groups. One for a contact (jid): the groups the contact is not in, the result
 * RESULT_GROUP a GroupItem. Or several (multiSelect): the pre-selected ones checked and kept,
 * the ids of the new ones back as "selectGroups".
 */
public class SelectGroupFragment extends MMPageFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_PRE_SELECTED = "preSelectedGroups";
    private static final String ARG_MULTI_SELECT = "multiSelect";
    private static final String ARG_JID = "jid";
    /**
     * Group ids in row order: index i is the group shown at list position i.
     */
    private final List<String> groupIds = new ArrayList<>();
    private List<String> preSelected;

    public static void show(Fragment from, String title, ArrayList<String> preSelectedGroups, int requestCode, String jid) {
        // Single-choice mode, in which jid excludes the groups that already contain that contact.
        show(from, false, preSelectedGroups, title, requestCode, jid);
    }

    public static void show(Fragment from, boolean multiSelect, ArrayList<String> preSelectedGroups, String title, int requestCode) {
        // jid is null here, and since no member's jid equals null, no group is excluded.
        show(from, multiSelect, preSelectedGroups, title, requestCode, null);
    }

    private static void show(Fragment from, boolean multiSelect, ArrayList<String> preSelectedGroups, String title, int requestCode, String jid) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putStringArrayList(ARG_PRE_SELECTED, preSelectedGroups);
        args.putBoolean(ARG_MULTI_SELECT, multiSelect);
        args.putString(ARG_JID, jid);
        SimpleActivity.show(from, SelectGroupFragment.class.getName(), args, requestCode);
    }

    @Override
    protected String fillPage(ZoomMessenger messenger) {
        Bundle args = getArguments();
        preSelected = args.getStringArrayList(ARG_PRE_SELECTED);
        List<String> names = new ArrayList<>();
        for (ZoomGroup group : messenger.getGroups()) {
            if (group.amIInGroup() && !hasMember(group, args.getString(ARG_JID))) {
                groupIds.add(group.getGroupID());
                // A group with an empty name gets the generic group chat label.
                names.add(TextUtils.isEmpty(group.getGroupName()) ? getString(R.string.zm_mm_lbl_group_chat) : group.getGroupName());
            }
        }
        setItems(names, args.getBoolean(ARG_MULTI_SELECT) ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        // Runs after setItems so the rows exist; pre-selected groups start checked and all others
        // unchecked.
        for (int i = 0; i < groupIds.size(); i++) {
            listView.setItemChecked(i, isPreSelected(i));
        }
        showOK(R.string.zm_btn_ok);
        return args.getString(ARG_TITLE);
    }

    private static boolean hasMember(ZoomGroup group, String jid) {
        for (int i = 0; i < group.getBuddyCount(); i++) {
            if (group.getBuddyAt(i).getJid().equals(jid)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPreSelected(int position) {
        return preSelected != null && preSelected.contains(groupIds.get(position));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Forces a pre-selected row back to checked whatever the tap did to it, so the
        // pre-selection stays fixed.
        if (isPreSelected(position)) {
            listView.setItemChecked(position, true);
        }
    }

    @Override
    protected void onOK() {
        ArrayList<String> picked = new ArrayList<>();
        for (int i = 0; i < groupIds.size(); i++) {
            // Pre-selected groups are left out, so the result holds only the newly picked groups.
            if (listView.isItemChecked(i) && !isPreSelected(i)) {
                picked.add(groupIds.get(i));
            }
        }
        if (getArguments().getBoolean(ARG_MULTI_SELECT)) {
            finish(new Intent().putStringArrayListExtra("selectGroups", picked));
        } else {
            // Single mode returns the first new pick as a GroupItem. It returns a null result when
            // nothing new was checked, for example when only a pre-selected row is checked.
            finish(picked.isEmpty() ? null : new Intent().putExtra("RESULT_GROUP", new GroupItem(picked.get(0))));
        }
    }
}
