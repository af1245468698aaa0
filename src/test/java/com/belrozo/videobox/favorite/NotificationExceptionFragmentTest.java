/*
 * Tests the notification exception list. Its list shows an add row at position 0, then one row per
 * group, holding the group name and its own setting on two lines. open hosts the fragment in a
 * SimpleActivity and keeps its list. pick builds the page the list last started for a result,
 * clicks a row there, and OK when asked, then returns that page's result to the list page. So each
 * pick must follow a click that starts such a page. The second test calls the fragment's
 * onActivityResult directly, to check which mode a newly added group gets under each global
 * setting.
 */
package com.belrozo.videobox.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.EngineData;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ExceptionGroupItem;
import com.belrozo.videobox.view.mm.SessionNotificationFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationExceptionFragmentTest {
    private SimpleActivity page;
    private ListView list;

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.ARG_FRAGMENT_CLASS, NotificationExceptionFragment.class.getName());
        page = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        list = page.findViewById(R.id.listView);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < list.getCount(); i++) { // 0: the add row
            // Each item's toString gives the text shown, such as a name and setting joined by a
            // newline.
            rows.add(list.getItemAtPosition(i).toString());
        }
        return rows;
    }

    /** Opens the page the exception list started, taps its row (and OK) and hands the result back. */
    private Intent pick(int row, boolean ok) {
        // Takes the intent the list page started for a result, so the picker is built with the
        // extras the list page sent.
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        SimpleActivity picker = Robolectric.buildActivity(SimpleActivity.class, started).setup().get();
        ((ListView) picker.findViewById(R.id.listView)).performItemClick(null, row, row);
        if (ok) {
            picker.findViewById(R.id.btnOK).performClick();
        }
        // The picker's result is delivered whether or not it finished, so a row click that yields
        // no result reaches the list page as an empty result.
        shadowOf(page).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Returned so the caller can check which page was opened and with what arguments.
        return started;
    }

    @Test
    public void addsPickedGroupsAndEachGroupsSettingIsChangedAndShown() {
        open();
        // At first only the lunch group is an exception, shown as "Group chat" with its setting.
        assertEquals(Arrays.asList("Group chat\nPrivate messages and mentions"), rows());
        // Clicks the add row's own view, not an item click, to start the group picker.
        list.getAdapter().getView(0, null, list).performClick();
        pick(0, true); // Design team
        // The group just added shows "All messages" under the global setting the engine holds
        // here.
        assertEquals(Arrays.asList("Group chat\nPrivate messages and mentions", "Design team\nAll messages"), rows());

        // Position 2 is the second group, because position 0 is the add row.
        list.performItemClick(null, 2, 0);
        Intent setting = pick(2, false); // Nothing
        // The setting page is a SessionNotificationFragment opened for that group's session id.
        assertEquals(SessionNotificationFragment.class.getName(), setting.getStringExtra(SimpleActivity.ARG_FRAGMENT_CLASS));
        assertEquals("design-team", setting.getBundleExtra(SimpleActivity.ARG_FRAGMENT_ARGUMENTS).getString("sessionId"));
        assertEquals("Design team\nNothing", rows().get(1));

        // Renaming the group in the messenger changes the row text without reopening the page,
        // because rows() reads the adapter's items at call time.
        PTApp.getInstance().getZoomMessenger().modifyGroupProperty("lunch", "Lunch crew", "");
        assertEquals("Lunch crew\nPrivate messages and mentions", rows().get(0));
    }

    @Test
    public void addedGroupsTakeTheModeThatTheGlobalSettingsGive() throws Exception {
        // The global setting is changed in the shared engine data and put back in the finally
        // block, so later tests see the value they expect.
        JSONObject settings = EngineData.get().getJSONObject("chatSettings");
        Object saved = settings.get("globalNotify");
        // Paired tables: each global value must give the mode at the same index, for example "[2,
        // 4]" gives 3 and "[1, 1]" gives 1.
        String[] globals = {"[2, 4]", "[1, 4]", "[1, 1]", "[1, 2]"};
        int[] modes = {3, 2, 1, 1};
        try {
            for (int i = 0; i < globals.length; i++) {
                settings.put("globalNotify", new JSONArray(globals[i]));
                // Called after each change and before the page opens.
                PTApp.getInstance().startMessenger();
                open();
                NotificationExceptionFragment fragment = (NotificationExceptionFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content);
                Intent picked = new Intent().putStringArrayListExtra("selectGroups", new ArrayList<>(Arrays.asList("design-team")));
                // A cancelled result with the same picked group must add nothing: the list still
                // has only its add row and lunch.
                fragment.onActivityResult(1, Activity.RESULT_CANCELED, picked);
                assertEquals(1, rows().size());
                fragment.onActivityResult(1, Activity.RESULT_OK, picked);
                // Index 1 is the group just added, after the lunch group that was already there.
                ExceptionGroupItem added = PTApp.getInstance().getNotificationSettingMgr().getExceptionGroups().getItems().get(1);
                // The global string is the failure message, so a failed case names the setting
                // that caused it.
                assertEquals(globals[i], modes[i], added.getNotifyType());
            }
        } finally {
            settings.put("globalNotify", saved);
        }
    }
}
