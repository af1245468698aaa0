/*
 * Opens the chat-info screen the way a user does: it starts SessionActivity for a group or buddy,
 * follows the intent its info button starts into ChatInfoActivity, and then checks labels, panels
 * and options in the ChatInfoFragment view. Taps go through tap(), which idles the main looper,
 * and confirmations press the latest dialog's positive button. Tests also flip connectivity, hand
 * picker results back, post group-action results to ZoomMessengerUI, listen on the EventBus and
 * restart the messenger with one chatSettings entry changed, checking results against
 * ZoomMessenger and the notification setting manager.
 */
package com.belrozo.videobox.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.videobox.ChatInfoActivity;
import com.belrozo.videobox.R;
import com.belrozo.videobox.SelectContactsFragment;
import com.belrozo.videobox.SessionActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.events.SessionEvent;
import com.belrozo.videobox.ptapp.EngineData;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupActionResponse;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.RoundBackgroundSpan;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatInfoFragmentTest {
    private static final String ANN = "ann@videobox.example";
    private static final String BO = "bo@videobox.example";
    private static final String ME = "me@videobox.example";
    /**
     * Kept so tests can pause, resume and read the chat screen after info closes.
     */
    private ActivityController<SessionActivity> chat;
    private ChatInfoActivity host;
    private View info;
    /**
     * The first active network seen, saved so going online again restores that same NetworkInfo.
     */
    private NetworkInfo network;

    /** Opens the chat screen of a session and taps its info button, as a user does: chat info opens over the chat. */
    private void open(String extra, String sessionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionActivity.class).putExtra(extra, sessionId);
        chat = Robolectric.buildActivity(SessionActivity.class, intent).setup();
        chat.get().findViewById(R.id.btnChatInfo).performClick();
        // Info is built from the intent the chat screen actually started, so its extras arrive
        // exactly as the app set them.
        host = Robolectric.buildActivity(ChatInfoActivity.class, shadowOf(chat.get()).getNextStartedActivity()).setup().get();
        // Pausing the chat mirrors it going behind info; the clear-history test later resumes it
        // to see the refresh.
        chat.pause();
        idle();
        // All view helpers search this view, so it must be reassigned on every open.
        info = ChatInfoFragment.getInstance(host.getSupportFragmentManager()).getView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        // isShown is true only if the view and all its ancestors are visible, so hiding a panel
        // also hides its rows.
        return info.findViewById(id).isShown();
    }

    private boolean checked(int id) {
        return ((CheckedTextView) info.findViewById(id)).isChecked();
    }

    private void tap(int id) {
        info.findViewById(id).performClick();
        idle();
    }

    private static void confirm() {
        // Needs a dialog to be showing; getLatestAlertDialog returns null otherwise.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Captured on the first call; every test here first calls with false, so the real network
        // is saved before it is cleared.
        if (network == null) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    private static ZoomMessenger messenger() {
        return PTApp.getInstance().getZoomMessenger();
    }

    @Test
    public void showsTheGroupOrTheBuddyWithTheirPanels() {
        open(SessionActivity.EXTRA_GROUP_ID, "design-team");
        assertEquals("Channel Options", text(R.id.txtTitle));
        assertEquals("Channel Name", text(R.id.lblGroupInfo));
        assertEquals("Design team", text(R.id.txtTopic));
        assertEquals("Mockups and reviews", text(R.id.description_info_tv));
        assertEquals("Members (3)", text(R.id.members_count_tv));
        // Group chats hide the one-to-one panel.
        assertFalse(shown(R.id.one_chat_info_panel));
        // The unread label carries a RoundBackgroundSpan badge whose spanned text is the count
        // with one space on each side, here " 1 ".
        Spanned unread = (Spanned) ((TextView) info.findViewById(R.id.unreadLabel)).getText();
        RoundBackgroundSpan badge = unread.getSpans(0, unread.length(), RoundBackgroundSpan.class)[0];
        assertEquals(" 1 ", unread.subSequence(unread.getSpanStart(badge), unread.getSpanEnd(badge)).toString());

        open(SessionActivity.EXTRA_GROUP_ID, "lunch");
        assertEquals("Chat Options", text(R.id.txtTitle));
        assertEquals("Not set", text(R.id.txtTopic));

        open(SessionActivity.EXTRA_BUDDY_ID, ANN);
        assertEquals("Ann Lee", text(R.id.txtScreenName));
        assertEquals("In the lab until 5", text(R.id.txtCustomMessage));
        assertFalse(shown(R.id.topic_and_desc_panel));
        assertFalse(shown(R.id.panelMembers));
        assertTrue(shown(R.id.optionBlockUser));

        // A chat with one's own jid is My Notes: no one-to-one panel, no star and no block option.
        open(SessionActivity.EXTRA_BUDDY_ID, ME);
        assertEquals("My Notes", text(R.id.txtTitle));
        assertFalse(shown(R.id.one_chat_info_panel));
        assertFalse(shown(R.id.starredBtn));
        assertFalse(shown(R.id.optionBlockUser));
    }

    @Test
    public void starTogglesTheSessionAndTheIcon() {
        open(SessionActivity.EXTRA_GROUP_ID, "design-team");
        View star = info.findViewById(R.id.starredBtn);
        // The session starts starred, so one tap unstars it and the description flips.
        assertEquals("Unstar this chat", star.getContentDescription());
        tap(R.id.starredBtn);
        assertFalse(messenger().isStarSession("design-team"));
        assertEquals("Star this chat", star.getContentDescription());
    }

    @Test
    public void saveUnreadAndNotificationOptionsAreStoredAndReadBack() {
        open(SessionActivity.EXTRA_GROUP_ID, "design-team");
        // Tapping the row changes both the stored setting and the checkbox.
        tap(R.id.optionSaveSession);
        assertTrue(messenger().isSessionSaved("design-team"));
        assertTrue(checked(R.id.chkSaveSession));
        tap(R.id.chkUnreadCount);
        assertTrue(PTApp.getInstance().getNotificationSettingMgr().isAlwaysShowUnreadCount("design-team"));
        assertTrue(checked(R.id.chkUnreadCount));

        open(SessionActivity.EXTRA_BUDDY_ID, BO);
        assertTrue(shown(R.id.optionNotification));
        assertFalse(checked(R.id.chkNotification));
        // Turning notifications on for a buddy session puts it in the all-messages list, and the
        // option then hides.
        tap(R.id.optionNotification);
        assertEquals(Arrays.asList(BO), PTApp.getInstance().getNotificationSettingMgr().getAllMessageSessions());
        assertFalse(shown(R.id.optionNotification));
    }

    @Test
    public void blockGoesThroughTheDialogAndUnblockNeedsAConnection() {
        open(SessionActivity.EXTRA_BUDDY_ID, ANN);
        // Blocking asks first; the buddy is blocked only after the confirm.
        tap(R.id.optionBlockUser);
        confirm();
        assertTrue(messenger().isBuddyBlocked(ANN));
        assertTrue(checked(R.id.chkBlockUser));

        // Unblocking while offline is refused with a toast and the block stays; once online, the
        // same tap unblocks without a dialog.
        setOnline(false);
        tap(R.id.optionBlockUser);
        assertEquals("You cannot unblock this contact while offline.", ShadowToast.getTextOfLatestToast());
        assertTrue(messenger().isBuddyBlocked(ANN));
        setOnline(true);
        tap(R.id.optionBlockUser);
        assertFalse(checked(R.id.chkBlockUser));
    }

    @Test
    public void alertWhenAvailableIsConfirmedOnceAddedAndRemovedOnlineOnly() {
        open(SessionActivity.EXTRA_BUDDY_ID, ANN);
        // The first add asks for confirmation; removing while offline is refused; online it is
        // removed; a second add does not ask again, so the check passes without confirm().
        tap(R.id.panelAlertAvailable);
        confirm();
        assertTrue(checked(R.id.chkAlertAvailable));
        setOnline(false);
        tap(R.id.panelAlertAvailable);
        assertTrue(checked(R.id.chkAlertAvailable));
        setOnline(true);
        tap(R.id.panelAlertAvailable);
        assertFalse(checked(R.id.chkAlertAvailable));
        tap(R.id.panelAlertAvailable);
        assertTrue("no second confirmation", checked(R.id.chkAlertAvailable));
        tap(R.id.panelAlertAvailable);
    }

    /**
     * Public and static so EventBus can register it; last keeps only the most recent SessionEvent.
     */
    public static class Events {
        SessionEvent last;

        @Subscribe
        public void onSessionEvent(SessionEvent event) {
            last = event;
        }
    }

    @Test
    public void clearHistoryAsksWithTheRightWordingThenClearsAndTellsTheChat() {
        open(SessionActivity.EXTRA_GROUP_ID, "design-team");
        tap(R.id.btnClearHistory);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Channels and one-to-one chats get different wording in this dialog.
        assertEquals("Delete the channel's chat history on this device?", shadowOf(dialog).getMessage().toString());

        open(SessionActivity.EXTRA_BUDDY_ID, ANN);
        assertEquals("Ann Lee: Can we move our call?", ((TextView) chat.get().findViewById(R.id.txtMessages)).getText().toString());
        tap(R.id.btnClearHistory);
        assertEquals("Delete the chat history on this device?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Registered only around confirm(), so the only event captured is the one from clearing.
        Events events = new Events();
        EventBus.getDefault().register(events);
        confirm();
        EventBus.getDefault().unregister(events);
        assertTrue(messenger().getSessionById(ANN).getMessages().isEmpty());
        tap(R.id.btnBack);
        assertTrue(host.isFinishing());
        // Resuming the chat shows the emptied history; the event names the cleared session, with
        // type 1.
        chat.resume();
        assertEquals("", ((TextView) chat.get().findViewById(R.id.txtMessages)).getText().toString());
        assertEquals(ANN, events.last.getSessionId());
        assertEquals(1, events.last.getType());
    }

    /** Taps the invite row, checks the picker's rows by name, taps OK and hands the result back. */
    private void pickContacts(int inviteRow, String... names) {
        tap(inviteRow);
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(SelectContactsFragment.class.getName(), picker.getStringExtra(SimpleActivity.ARG_FRAGMENT_CLASS));
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, picker).setup().get();
        ListView list = page.findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            // contains uses equals, so a row is picked only when its item equals the name string.
            if (Arrays.asList(names).contains(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        page.findViewById(R.id.btnOK).performClick();
        shadowOf(host).receiveResult(picker, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
    }

    @Test
    public void addMembersToAGroupOrMakeAGroupFromAOneToOneChat() {
        open(SessionActivity.EXTRA_GROUP_ID, "design-team");
        pickContacts(R.id.members_invite_layout, "Ann Lee", "Eli Moss");
        // The member count and membership both refresh once the picker result is handled.
        assertEquals("Members (4)", text(R.id.members_count_tv));
        assertTrue(messenger().getGroupById("design-team").amIInGroup());

        open(SessionActivity.EXTRA_BUDDY_ID, ANN);
        // From a one-to-one chat, picking a buddy makes a new group of that buddy, the chat
        // partner and oneself; info finishes and the new group chat is started.
        pickContacts(R.id.one_chat_invite_layout, "Eli Moss");
        assertTrue(host.isFinishing());
        Intent newChat = shadowOf(host).getNextStartedActivity();
        ZoomGroup group = messenger().getGroupById(newChat.getStringExtra(SessionActivity.EXTRA_GROUP_ID));
        List<String> members = Arrays.asList(group.getBuddyAt(0).getJid(), group.getBuddyAt(1).getJid(), group.getBuddyAt(2).getJid());
        assertEquals(Arrays.asList("eli@videobox.example", ANN, ME), members);
        assertEquals(3, group.getBuddyCount());

        open(SessionActivity.EXTRA_BUDDY_ID, ANN);
        // While offline, making the group is refused with a toast; the network is restored
        // afterwards so later tests are online.
        setOnline(false);
        pickContacts(R.id.one_chat_invite_layout, "Eli Moss");
        assertEquals("You are not connected. Please try again later.", ShadowToast.getTextOfLatestToast());
        setOnline(true);
    }

    @Test
    public void groupErrorsAreShownAsTheirCodesSay() {
        open(SessionActivity.EXTRA_BUDDY_ID, ANN);
        // Picking these three is expected to fail, and the toast shows the code, 1.
        pickContacts(R.id.one_chat_invite_layout, "Bo Chen", "Carla Diaz", "Eli Moss");
        assertEquals("Could not make the group (error 1).", ShadowToast.getTextOfLatestToast());

        open(SessionActivity.EXTRA_GROUP_ID, "design-team");
        String[] expected = {"You are not connected. Please try again later.", "Could not add members: the group is too big.",
                "A group can have at most 5 members.", "Could not add members (error 40).", "Could not add members (error 3)."};
        // Each pair is {action code, value given to GroupActionResponse}; for example {40, 5}
        // gives the at-most-5 text while {40, 0} falls back to the generic "error 40" text, and
        // code 3 also gets the generic text.
        int[][] cases = {{10, 5}, {8, 5}, {40, 5}, {40, 0}, {3, 5}};
        for (int i = 0; i < cases.length; i++) {
            ZoomMessengerUI.getInstance().onGroupAction(cases[i][0], new GroupActionResponse("design-team", cases[i][1]));
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void leavesWhenNoLongerInTheGroupAndBackCancels() {
        // Back cancels: info finishes with RESULT_CANCELED and the chat stays open.
        open(SessionActivity.EXTRA_GROUP_ID, "lunch");
        tap(R.id.btnBack);
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
        assertFalse(chat.get().isFinishing());

        open(SessionActivity.EXTRA_GROUP_ID, "old-project");
        // Opening this group finishes info right away, with no tap needed.
        assertTrue(host.isFinishing());
    }

    /** Starts the messenger again with one chat setting changed in stubs/data, then restores it. */
    private void withSetting(String key, Object value, Runnable check) throws Exception {
        JSONObject settings = EngineData.get().getJSONObject("chatSettings");
        Object saved = settings.get(key);
        settings.put(key, value);
        try {
            PTApp.getInstance().startMessenger();
            check.run();
        } finally {
            settings.put(key, saved);
        }
    }

    @Test
    public void notifyModeComesFromTheSessionListsThenTheGlobalSettings() throws Exception {
        open(SessionActivity.EXTRA_GROUP_ID, "lunch");
        assertEquals("Private messages and mentions", text(R.id.group_notification_info_tv));
        open(SessionActivity.EXTRA_GROUP_ID, "design-team");
        assertEquals("All messages", text(R.id.group_notification_info_tv));
        // The session's own type 3 shows Nothing, replacing the All messages seen before.
        PTApp.getInstance().getNotificationSettingMgr().setSessionNotifyType("design-team", 3);
        open(SessionActivity.EXTRA_GROUP_ID, "design-team");
        assertEquals("Nothing", text(R.id.group_notification_info_tv));

        // After restarting with a changed global setting, [2, 1] still gives Nothing for this
        // group, while [1, 4] gives private messages and mentions.
        withSetting("globalNotify", new JSONArray("[2, 1]"), () -> {
            open(SessionActivity.EXTRA_GROUP_ID, "design-team");
            assertEquals("Nothing", text(R.id.group_notification_info_tv));
        });
        withSetting("globalNotify", new JSONArray("[1, 4]"), () -> {
            open(SessionActivity.EXTRA_GROUP_ID, "design-team");
            assertEquals("Private messages and mentions", text(R.id.group_notification_info_tv));
        });
    }

    @Test
    public void mutedChatsHideSharingAndOneToOneChatsAlsoStarredMessages() throws Exception {
        // An unmuted channel shows both file sharing and starred messages.
        open(SessionActivity.EXTRA_GROUP_ID, "design-team");
        assertTrue(shown(R.id.optionShareFiles) && shown(R.id.optionStarredMessage));
        open(SessionActivity.EXTRA_GROUP_ID, "lunch"); // restricted: muted
        assertFalse(shown(R.id.panelShareFiles));
        open(SessionActivity.EXTRA_BUDDY_ID, BO); // chat option 2: muted
        assertFalse(shown(R.id.panelShareFiles));
        open(SessionActivity.EXTRA_BUDDY_ID, "carla@partner.example"); // external: no sharing
        assertFalse(shown(R.id.optionShareFiles));
        assertTrue(shown(R.id.optionStarredMessage));
        open(SessionActivity.EXTRA_BUDDY_ID, ME); // My Notes is never muted
        assertTrue(shown(R.id.optionShareFiles));

        // A global chat option of 2 hides file sharing for the channel but keeps starred messages;
        // a file content option of 0 hides image sharing.
        withSetting("globalChatOption", 2, () -> {
            open(SessionActivity.EXTRA_GROUP_ID, "design-team");
            assertFalse(shown(R.id.optionShareFiles));
            assertTrue(shown(R.id.optionStarredMessage));
        });
        withSetting("fileContentMgmtOption", 0, () -> {
            open(SessionActivity.EXTRA_GROUP_ID, "design-team");
            assertFalse(shown(R.id.optionShareImages));
        });
    }
}
