/*
 * Tests the page that edits the personal meeting item: saving, number formatting, how the password
 * option follows profile rules, and the checks run before a save. All tests work on shared engine
 * state. keepEngineState saves the current item and gives the profile a private copy of its
 * password settings, and restoreEngineState destroys every page opened, writes the saved item back
 * and puts the original settings object back. openPage records each controller in pages for that
 * teardown. Edits go through MeetingHelper and show only after the main looper has run for a
 * second.
 */
package com.belrozo.videobox.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.EngineData;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProto;
import com.belrozo.videobox.ptapp.PTApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.androidlib.widget.ZMCheckedTextView;

@RunWith(RobolectricTestRunner.class)
public class PmiEditFragmentTest {
    private final MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
    /**
     * The item as it was before the test. restoreEngineState writes it back, and one test checks
     * that a failed save leaves this same object in place.
     */
    private MeetingInfoProto pmi;
    private JSONObject passwordSettings;
    private final List<ActivityController<SimpleActivity>> pages = new ArrayList<>();

    @Before
    public void keepEngineState() throws Exception {
        pmi = helper.getPmiMeetingItem();
        passwordSettings = EngineData.get().getJSONObject("profile").getJSONObject("pmiPassword");
        // The copy is made through a JSON text round trip, so setPasswordSetting changes only the
        // copy and never the saved original.
        EngineData.get().getJSONObject("profile").put("pmiPassword", new JSONObject(passwordSettings.toString()));
    }

    @After
    public void restoreEngineState() throws Exception {
        for (ActivityController<SimpleActivity> page : pages) {
            // Pages are torn down before the engine is restored, so no open page reacts to the
            // restore.
            page.pause().stop().destroy();
        }
        helper.editMeeting(pmi, "UTC");
        // The edit completes only after delayed work. One second of looper time covers it, as the
        // save test shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EngineData.get().getJSONObject("profile").put("pmiPassword", passwordSettings);
    }

    private SimpleActivity openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.ARG_FRAGMENT_CLASS, PmiEditFragment.class.getName())
                .putExtra(SimpleActivity.ARG_FRAGMENT_ARGUMENTS, new Bundle());
        // Each page is recorded so teardown can destroy it, even when a test opens several pages.
        pages.add(Robolectric.buildActivity(SimpleActivity.class, intent).setup());
        return pages.get(pages.size() - 1).get();
    }

    private static void setPasswordSetting(String name, boolean on) throws Exception {
        EngineData.get().getJSONObject("profile").getJSONObject("pmiPassword").put(name, on);
    }

    private void editPmi(MeetingInfoProto.Builder edit) {
        // Only the id is forced onto the builder, so the edit targets the saved item and sets only
        // the fields the caller filled in.
        helper.editMeeting(edit.setId(pmi.getId()).build(), "UTC");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void assertPasswordOption(SimpleActivity page, boolean checked, boolean enabled) {
        ZMCheckedTextView option = page.findViewById(R.id.chkMeetingPassword);
        assertEquals(checked, option.isChecked());
        assertEquals(enabled, option.isEnabled());
        // The password input row is shown only while the option is checked.
        assertEquals(checked ? View.VISIBLE : View.GONE, page.findViewById(R.id.edtPasswordLinear).getVisibility());
    }

    @Test
    public void savesTheEditedPmiAndCloses() {
        SimpleActivity page = openPage();
        // The default meeting number is shown in groups of 3, 4 and 4 digits.
        assertEquals("123-4567-8901", ((TextView) page.findViewById(R.id.txtConfNumber)).getText().toString());
        // Join before host starts on, so this click turns it off, as the saved item shows.
        page.findViewById(R.id.optionJoinMeetingBeforeHost).performClick();
        page.findViewById(R.id.optionMeetingPassword).performClick();
        ((EditText) page.findViewById(R.id.edtPassword)).setText("abc123");
        ((EditText) page.findViewById(R.id.edtAlterHost)).setText("bo@videobox.example");

        page.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A waiting dialog is shown while the save is still running.
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag(WaitingDialog.class.getName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        MeetingInfoProto saved = helper.getPmiMeetingItem();
        assertEquals("abc123", saved.getPassword());
        assertEquals("bo@videobox.example", saved.getAlterHost());
        assertFalse(saved.getJoinBeforeHost());
        // Fields the page never touched, such as the topic, keep their saved values.
        assertEquals(pmi.getTopic(), saved.getTopic());
        assertNull(page.getSupportFragmentManager().findFragmentByTag(WaitingDialog.class.getName()));
        // When the save ends, the dialog is removed and the page closes.
        assertTrue(page.isFinishing());
    }

    @Test
    public void tenDigitNumbersIgnoreTheLongNumberFormat() {
        // A ten-digit number is grouped as 3, 3 and 4 digits, for example 1234567890 shows as
        // 123-456-7890.
        editPmi(MeetingInfoProto.newBuilder().setMeetingNumber(1234567890L));
        SimpleActivity page = openPage();
        assertEquals("123-456-7890", ((TextView) page.findViewById(R.id.txtConfNumber)).getText().toString());
    }

    @Test
    public void passwordOptionFollowsTheProfileRules() throws Exception {
        // No stored password: on by default while participants join before the host.
        SimpleActivity page = openPage();
        assertPasswordOption(page, true, true);
        page.findViewById(R.id.optionJoinMeetingBeforeHost).performClick();
        // With no stored password and nothing locking it, turning join before host off also
        // unchecks the password option.
        assertPasswordOption(page, false, true);

        // Settings change only the copied profile and are read when a page opens, so each rule is
        // checked on a new page.
        setPasswordSetting("locked", true);
        page = openPage();
        page.findViewById(R.id.optionJoinMeetingBeforeHost).performClick();
        // When locked, the option stays checked after join before host is turned off.
        assertPasswordOption(page, true, true);

        setPasswordSetting("locked", false);
        setPasswordSetting("requiredWithJoinBeforeHost", true);
        page = openPage();
        // When a password is required with join before host, the option is checked and greyed out
        // while join before host is on, and is freed and unchecked once it is off.
        assertPasswordOption(page, true, false);
        page.findViewById(R.id.optionJoinMeetingBeforeHost).performClick();
        assertPasswordOption(page, false, true);

        setPasswordSetting("disabled", true);
        // When disabled, the option is neither checked nor usable.
        assertPasswordOption(openPage(), false, false);

        setPasswordSetting("disabled", false);
        setPasswordSetting("defaultOn", false);
        editPmi(MeetingInfoProto.newBuilder().setPassword("pmi42"));
        page = openPage();
        // Even with the default off, a stored password checks the option and fills the field.
        assertPasswordOption(page, true, true);
        assertEquals("pmi42", ((EditText) page.findViewById(R.id.edtPassword)).getText().toString());
    }

    @Test
    public void saveChecksThePasswordBeforeTheNetworkAndOptionsGateTheButton() {
        SimpleActivity page = openPage();
        View save = page.findViewById(R.id.btnSave);
        ((EditText) page.findViewById(R.id.edtAlterHost)).setText("bo@videobox.example, not a mail");
        // One entry in the alternative host list that is not a mail address keeps Save disabled.
        // An empty list lets it through.
        assertFalse(save.isEnabled());
        ((EditText) page.findViewById(R.id.edtAlterHost)).setText("");
        assertTrue(save.isEnabled());

        ConnectivityManager network = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the only thing that can stop a save here is the page's own
        // checks.
        shadowOf(network).setActiveNetworkInfo(null);
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Password required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The missing password is reported in an alert before any network error dialog appears.
        assertNull(page.getSupportFragmentManager().findFragmentByTag(ErrorMessageDialog.class.getName()));

        ((EditText) page.findViewById(R.id.edtPassword)).setText("abc123");
        save.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once a password is filled in, the missing network is reported instead.
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag(ErrorMessageDialog.class.getName()));
        // The helper still returns the same object as before, so nothing was saved.
        assertSame(pmi, helper.getPmiMeetingItem());

        page.findViewById(R.id.btnBack).performClick();
        assertTrue(page.isFinishing());
    }
}
