/*
 * Shows two checked rows for a group, public and restricted, reflecting the group's current state.
 * The list is disabled, so the page only displays them.
 */
package com.belrozo.videobox.view.mm;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.res.R;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.Arrays;

/** A group session's further options as they stand: public (option bit 4) and restricted. */
public class SessionMoreOptionsFragment extends MMPageFragment {
    public static void show(Fragment from, String sessionId, int requestCode) {
        SimpleActivity.show(from, SessionMoreOptionsFragment.class.getName(), sessionArgs(sessionId), requestCode);
    }

    @Override
    protected String fillPage(ZoomMessenger messenger) {
        ZoomGroup group = messenger.getGroupById(getSessionId());
        setItems(Arrays.asList(getString(R.string.zm_mm_lbl_public_group), getString(R.string.zm_mm_lbl_restricted_group)),
                ListView.CHOICE_MODE_MULTIPLE);
        // Masking with 4 tests that one bit: an option value of 5 has it set and checks public,
        // while 3 does not.
        listView.setItemChecked(0, (group.getGroupOption() & 4) != 0);
        listView.setItemChecked(1, group.isRestricted());
        // Disabling the list blocks taps, so the checks cannot be changed here.
        listView.setEnabled(false);
        return getString(R.string.zm_mm_lbl_more_options);
    }
}
