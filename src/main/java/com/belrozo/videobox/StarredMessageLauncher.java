/*
 * Starts SimpleActivity, not for a result, hosting StarredMessageFragment with the Bundle that
 * MMPageFragment.sessionArgs builds from the session id. The fragment reads that id back through
 * getSessionId.
 */
package com.belrozo.videobox;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.view.mm.MMPageFragment;

/** Opens a session's starred messages. */
public class StarredMessageLauncher {
    public static void show(FragmentActivity activity, String sessionId) {
        Intent intent = new Intent(activity, SimpleActivity.class);
        intent.putExtra(SimpleActivity.ARG_FRAGMENT_CLASS, StarredMessageFragment.class.getName());
        intent.putExtra(SimpleActivity.ARG_FRAGMENT_ARGUMENTS, MMPageFragment.sessionArgs(sessionId));
        activity.startActivity(intent);
    }
}
