/*
 * Opens BuddyProfileActivity for a buddy jid passed as EXTRA_BUDDY_ID and checks the name,
 * presence, custom message and favorite labels, the unread-message tip dialog and the close
 * button. The second test dispatches presence events through PTUI, adds a favorite and syncs a
 * buddy from edited EngineData, to check that the profile updates while resumed and stops once
 * paused.
 */
package com.belrozo.videobox.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belrozo.videobox.BuddyProfileActivity;
import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.EngineData;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.PresenceEvent;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BuddyProfileFragmentTest {
    private static final String BO = "bo@videobox.example";
    private BuddyProfileActivity profile;

    /**
     * Each call builds a new activity and replaces profile, so text() always reads from the latest
     * one.
     */
    private ActivityController<BuddyProfileActivity> open(String jid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuddyProfileActivity.class)
                .putExtra(BuddyProfileActivity.EXTRA_BUDDY_ID, jid);
        ActivityController<BuddyProfileActivity> controller = Robolectric.buildActivity(BuddyProfileActivity.class, intent).setup();
        profile = controller.get();
        return controller;
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBuddyTheUnreadTipOnlyWithUnreadMessagesAndCloses() {
        open("eli@videobox.example"); // no IM session
        open(BO); // no unread messages
        // Neither of the first two opens shows the unread tip, so no alert dialog exists yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Bo Chen", text(R.id.txtScreenName));
        assertEquals("Away", text(R.id.txtPresence));
        assertEquals("Not in your favorites", text(R.id.txtFavorite));
        profile.findViewById(R.id.btnClose).performClick();
        assertTrue(profile.isFinishing());

        open("ann@videobox.example"); // 2 unread
        assertEquals("This contact has sent you messages that you have not read yet.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("In the lab until 5", text(R.id.txtCustomMessage));
        assertEquals("In your favorites", text(R.id.txtFavorite));

        // An unknown jid leaves the name empty, and a presence event for another buddy does not
        // fill the presence label.
        open("nobody@videobox.example"); // a buddy the messenger does not know
        assertEquals("", text(R.id.txtScreenName));
        PTUI.getInstance().dispatchPresenceChanged(new PresenceEvent(BO, 1));
        assertEquals("", text(R.id.txtPresence));
    }

    @Test
    public void newsOfTheBuddyReachesTheProfileWhileItIsActive() throws Exception {
        ActivityController<BuddyProfileActivity> controller = open(BO);
        // Only the BO event changes the label; the event for another buddy that follows is
        // ignored.
        PTUI.getInstance().dispatchPresenceChanged(new PresenceEvent(BO, 1));
        PTUI.getInstance().dispatchPresenceChanged(new PresenceEvent("ann@videobox.example", 3));
        assertEquals("Online", text(R.id.txtPresence));
        PTApp.getInstance().getFavoriteMgr().addFavorites(Collections.singletonList(PTApp.getInstance().getZoomMessenger().getBuddyWithJid(BO)));
        assertEquals("In your favorites", text(R.id.txtFavorite));
        // Index 1 of the buddies array is the BO entry; the custom message exists only for the
        // sync call and is removed right after, so the label must have been filled during the
        // sync.
        JSONObject bo = EngineData.get().getJSONArray("buddies").getJSONObject(1);
        bo.put("customMessage", "Back at 3");
        PTApp.getInstance().getZoomMessenger().syncBuddy(BO, true);
        bo.remove("customMessage");
        assertEquals("Back at 3", text(R.id.txtCustomMessage));

        // Once paused, events are no longer applied and the label keeps its last value.
        controller.pause();
        PTUI.getInstance().dispatchPresenceChanged(new PresenceEvent(BO, 0));
        assertEquals("Online", text(R.id.txtPresence));
    }
}
