/*
 * Starts SessionActivity with only EXTRA_GROUP_ID set, so the session screen looks the group up by
 * that id.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;

/** Opens a group's chat session. */
public class GroupChatLauncher {
    public static void show(Activity activity, String groupId) {
        Intent intent = new Intent(activity, SessionActivity.class);
        intent.putExtra(SessionActivity.EXTRA_GROUP_ID, groupId);
        activity.startActivity(intent);
    }
}
