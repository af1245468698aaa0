/*
 * Has no UI of its own. It passes the link's data URI to the mainboard as a string and opens
 * ConfActivityNormal when a conference context now exists outside the waiting room. In every case
 * it then finishes.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.mainboard.Mainboard;

import us.zoom.androidlib.app.BaseActivity;

/**
 * The app's entry for join links (scheme "videobox"): hands the link to the meeting engine and,
 * once the meeting is entered, opens the conference screen.
 */
public class JoinByURLActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            Mainboard.getInstance().handleUrl(uri.toString());
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            // With no context yet, or while still in the waiting room, nothing is opened and the
            // activity just closes.
            if (confContext != null && !confContext.isInWaitingRoom()) {
                startActivity(new Intent(this, ConfActivityNormal.class));
            }
        }
        finish();
    }
}
