/*
 * Drives chat info and the pages it opens under Robolectric, tapping through them as a user does.
 * Each test opens a session's chat screen, clicks its chat info button and builds ChatInfoActivity
 * from the intent the chat screen started. tap then clicks a row there and builds a SimpleActivity
 * from whatever chat info started. back hands that page's result code and intent to chat info and
 * resumes it. The helpers share the chat, host, pageIntent and page fields, so tap must follow
 * open and back must follow a tap whose page has finished. Changes a page makes are read back from
 * chat info's views or from PTApp.
 */
package com.belrozo.videobox.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.videobox.ChatInfoActivity;
import com.belrozo.videobox.R;
import com.belrozo.videobox.SessionActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The pages that chat info opens, tapped through from chat info as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ChatInfoPagesTest {
    private static final String ANN = "ann@videobox.example";
    /**
     * The chat screen stays alive behind chat info, so the last test can check that it is not
     * finishing.
     */
    private ActivityController<SessionActivity> chat;
    private ActivityController<ChatInfoActivity> host;
    /**
     * Kept after tap so back can pass it to receiveResult, which uses it to find the request the
     * result answers.
     */
    private Intent pageIntent;
    private SimpleActivity page;

    /** Opens a session's chat screen and its chat info over it. */
    private void open(String extra, String sessionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionActivity.class).putExtra(extra, sessionId);
        chat = Robolectric.buildActivity(SessionActivity.class, intent).setup();
        chat.get().findViewById(R.id.btnChatInfo).performClick();
        // Chat info is built from the intent the button click started, not from a hand-made one,
        // so the extras it gets are the ones the chat screen really sends.
        host = Robolectric.buildActivity(ChatInfoActivity.class, shadowOf(chat.get()).getNextStartedActivity()).setup();
        // Pausing the chat screen mirrors it going to the background once chat info covers it.
        chat.pause();
        // Lets chat info's posted work run so its views are filled before a test reads them.
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI updates and results land before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String info(int id) {
        // The id must name a TextView in chat info, or the cast fails.
        return ((TextView) host.get().findViewById(id)).getText().toString();
    }

    /** Taps a row of chat info and opens the page that it starts. */
    private void tap(int row) {
        host.get().findViewById(row).performClick();
        idle();
        // Recorded before the pause so back can deliver the page's result against this exact
        // request.
        pageIntent = shadowOf(host.get()).getNextStartedActivity();
        host.pause();
        // Replaces any earlier page. Pages opened one after another without back are never
        // finished here.
        page = Robolectric.buildActivity(SimpleActivity.class, pageIntent).setup().get();
    }

    private ListView list() {
        return page.findViewById(R.id.listView);
    }

    private List<Object> rows() {
        List<Object> rows = new ArrayList<>();
        // Reads items from the adapter in order, not the drawn rows. Tests compare this list with
        // lists of Strings, and String.equals only matches another String, so the assertions pass
        // only while the adapter's items are Strings.
        for (int i = 0; i < list().getCount(); i++) {
            rows.add(list().getItemAtPosition(i));
        }
        return rows;
    }

    /** The page has finished: its result goes to chat info, which resumes. */
    private void back() {
        // The page must already have finished itself (through OK, Back or an item click), or the
        // test stops here.
        assertTrue(page.isFinishing());
        shadowOf(host.get()).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Resuming and then idling brings chat info back to the foreground as after a real return,
        // before info() reads its views.
        host.resume();
        idle();
    }

    private void pageClick(int id) {
        page.findViewById(id).performClick();
        idle();
    }

    @Test
    public void groupNameAndDescriptionAreEditedAndSaved() {
        open(SessionActivity.EXTRA_GROUP_ID, "design-team");
        // The name row opens an edit page titled "Channel Name", prefilled with the group's
        // current name.
        tap(R.id.optionTopic);
        assertEquals("Channel Name", ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        EditText edit = page.findViewById(R.id.edtValue);
        assertEquals("Design team", edit.getText().toString());
        edit.setText("Design crew");
        pageClick(R.id.btnOK);
        back();
        // Chat info shows the new name only after back has delivered the page's result.
        assertEquals("Design crew", info(R.id.txtTopic));

        tap(R.id.description_layout);
        edit = page.findViewById(R.id.edtValue);
        assertEquals("Mockups and reviews", edit.getText().toString());
        edit.setText("Reviews on Fridays");
        pageClick(R.id.btnOK);
        back();
        assertEquals("Reviews on Fridays", info(R.id.description_info_tv));
        // Editing the description must leave the name saved by the first edit in place.
        assertEquals("Design crew", info(R.id.txtTopic));
    }

    @Test
    public void membersSharedImagesFilesAndStarredMessagesAreListed() {
        open(SessionActivity.EXTRA_GROUP_ID, "design-team");
        tap(R.id.members_count_layout);
        assertEquals(Arrays.asList("Dana Park", "Ann Lee", "Bo Chen"), rows());
        // The Back button has to finish the members page, because back asserts that it did.
        pageClick(R.id.btnBack);
        back();
        // From here, pages are opened one after another without back. Each tap pauses chat info
        // again and swaps in the new page.
        tap(R.id.optionShareImages);
        assertEquals(Arrays.asList("home-mockup.png", "chat-mockup.png"), rows());
        tap(R.id.optionShareFiles);
        assertEquals(Arrays.asList("review-notes.pdf"), rows());
        tap(R.id.optionStarredMessage);
        assertEquals(Arrays.asList("Ann Lee: New mockups are up"), rows());
    }

    @Test
    public void notificationChoiceIsStoredAndShown() {
        open(SessionActivity.EXTRA_GROUP_ID, "lunch");
        tap(R.id.notification_layout);
        // Position 1 starts checked for the lunch group. Clicking position 2 then has to finish
        // the page on its own, because no OK is clicked before back.
        assertEquals(1, list().getCheckedItemPosition());
        list().performItemClick(null, 2, 2);
        back();
        // The choice is stored with the notification settings as a disabled session, and chat info
        // labels it "Nothing".
        assertTrue(PTApp.getInstance().getNotificationSettingMgr().getDisabledSessions().contains("lunch"));
        assertEquals("Nothing", info(R.id.group_notification_info_tv));
    }

    @Test
    public void moreOptionsShowTheGroupsOwn() {
        open(SessionActivity.EXTRA_GROUP_ID, "design-team");
        tap(R.id.optionMoreOptions);
        assertEquals(Arrays.asList("Public group", "Restricted group"), rows());
        // Only the first option, the group's own type, is checked.
        assertTrue(list().isItemChecked(0));
        assertFalse(list().isItemChecked(1));
    }

    @Test
    public void copyGroupInvitesTheContactIntoThePickedGroup() {
        // A one-to-one chat with a contact, so chat info offers copying the chat into a group.
        open(SessionActivity.EXTRA_BUDDY_ID, ANN);
        tap(R.id.optionCopyGroup);
        assertEquals(Arrays.asList("Group chat"), rows()); // lunch: Ann is in design-team, I left old-project
        list().performItemClick(null, 0, 0);
        pageClick(R.id.btnOK);
        back();
        // Picking the only listed group and pressing OK adds the contact to lunch, which then
        // counts three members.
        assertEquals(3, PTApp.getInstance().getZoomMessenger().getGroupById("lunch").getBuddyCount());

        Bundle args = new Bundle(); // the multi-select use: pre-selected groups stay, new ones come back
        args.putBoolean("multiSelect", true);
        args.putStringArrayList("preSelectedGroups", new ArrayList<>(Arrays.asList("lunch")));
        // This page is built directly from an intent naming SelectGroupFragment and its arguments,
        // not reached through chat info.
        page = Robolectric.buildActivity(SimpleActivity.class, new Intent().putExtra(SimpleActivity.ARG_FRAGMENT_CLASS,
                SelectGroupFragment.class.getName()).putExtra(SimpleActivity.ARG_FRAGMENT_ARGUMENTS, args)).setup().get();
        list().performItemClick(null, 0, 0);
        list().performItemClick(null, 1, 1);
        pageClick(R.id.btnOK);
        // Rows 0 and 1 are both clicked, yet the returned list holds design-team alone, so the
        // pre-selected lunch group is left out of the result.
        assertEquals(Arrays.asList("design-team"), shadowOf(page).getResultIntent().getStringArrayListExtra("selectGroups"));
    }

    @Test
    public void contactInfoShowsTheContactAndChatGoesBackToTheChat() {
        open(SessionActivity.EXTRA_BUDDY_ID, ANN);
        tap(R.id.one_chat_info_layout);
        assertEquals("Ann Lee", ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        // The contact page lists the contact's address and then the status line.
        assertEquals(Arrays.asList(ANN, "In the lab until 5"), rows());
        pageClick(R.id.btnOK);
        back();
        // OK on the contact page closes chat info too, while the chat screen under it stays open.
        assertTrue(host.get().isFinishing());
        assertFalse(chat.get().isFinishing());
    }
}
