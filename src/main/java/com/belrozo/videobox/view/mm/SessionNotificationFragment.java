/*
 * Shows the three notification choices as single-choice rows and checks the one at the notifyMode
 * argument. A tap stores the chosen setting for the session and closes the page.
 */
package com.belrozo.videobox.view.mm;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.res.R;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.Arrays;

/**
 * Chooses a session's notifications: all, private or nothing (notifyMode 0, 1, 2), stored as the
 * session's notify type 1, 2, 3.
 */
public class SessionNotificationFragment extends MMPageFragment {
    private static final String ARG_NOTIFY_MODE = "notifyMode";

    public static void show(Fragment from, String sessionId, int notifyMode, int requestCode) {
        Bundle args = sessionArgs(sessionId);
        args.putInt(ARG_NOTIFY_MODE, notifyMode);
        SimpleActivity.show(from, SessionNotificationFragment.class.getName(), args, requestCode);
    }

    @Override
    protected String fillPage(ZoomMessenger messenger) {
        setItems(Arrays.asList(getString(R.string.zm_lbl_notification_all_msg_19898),
                getString(R.string.zm_lbl_notification_private_msg_19898),
                getString(R.string.zm_lbl_notification_nothing_19898)), ListView.CHOICE_MODE_SINGLE);
        // notifyMode doubles as the row position, so it must lie in 0 to 2. The check relies on
        // the single choice mode that setItems has just set.
        listView.setItemChecked(getArguments().getInt(ARG_NOTIFY_MODE), true);
        return getString(R.string.zm_mm_lbl_notifications);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row position plus one gives the stored type: tapping nothing at position 2 stores 3. The
        // page then closes without a result.
        PTApp.getInstance().getNotificationSettingMgr().setSessionNotifyType(getSessionId(), position + 1);
        finish(null);
    }
}
