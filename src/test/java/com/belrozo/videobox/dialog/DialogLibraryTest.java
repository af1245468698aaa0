/*
 * Drives each dialog through its public show method inside a Robolectric BaseActivity, idles the
 * main looper so the dialog fragment is attached, then clicks a button and checks the effect on
 * ConfMgr, PTApp, a callback or the launched intent. The click helper always acts on the latest
 * AlertDialog, so each test shows a dialog right before calling it. The last test exercises
 * DomainParams on its own: a parcel round trip, equality and validity.
 */
package com.belrozo.videobox.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.dialog.ChooseDomainDialog.DomainParams;
import com.belrozo.videobox.ptapp.EngineData;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.RecordingUtil;
import com.belrozo.videobox.view.AttendeeItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import us.zoom.androidlib.app.BaseActivity;

/** The dialogs the app's screens show through their public show methods, here from a BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class DialogLibraryTest {
    private BaseActivity activity;

    @Before
    public void open() throws Exception {
        // Entering the first EngineData meeting before the activity is built gives the recording
        // and expel tests a meeting whose recording state and users they can read back through
        // ConfMgr.
        ConfMgr.getInstance().enterMeeting(EngineData.get().getJSONArray("meetings").getJSONObject(0), "Me");
        activity = Robolectric.setupActivity(BaseActivity.class);
    }

    /** Shows the dialog, then clicks its button (BUTTON_POSITIVE or BUTTON_NEGATIVE); returns the dialog. */
    private static AlertDialog click(int button) {
        // Idling first lets the posted fragment transaction run so the dialog exists; without it
        // getLatestAlertDialog could return an older dialog or null.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling again lets the dismissal and any work the click posted finish before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void stopRecordStopsTheMeetingsRecordingOnOkOnly() {
        RecordingUtil.setRecording(true);
        StopRecordDialog.showDialog(activity);
        // Negative is the cancel path, so recording must still be on afterwards.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ConfMgr.getInstance().isRecording());
        StopRecordDialog.showDialog(activity);
        // Positive both dismisses the dialog, so isShowing is false, and stops the recording.
        assertFalse(click(DialogInterface.BUTTON_POSITIVE).isShowing());
        assertFalse(ConfMgr.getInstance().isRecording());
    }

    @Test
    public void expelAttendeeRemovesThatUserOnOkAndClosesWithoutOne() {
        // The attendee id is the string "3", while the check below reads user 3 by int, so the
        // user removed on OK must be the one with that id.
        ExpelAttendeeDialog.show(activity, new AttendeeItem("3", "Bo Chen"));
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertEquals("Bo Chen", ExpelAttendeeDialog.findDialog(fm).getAttendee().name);
        // The message names the attendee twice; the pattern pins only those two occurrences and
        // leaves the rest free.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .matches("Remove Bo Chen .* Bo Chen .*"));
        click(DialogInterface.BUTTON_POSITIVE);
        assertNull(ConfMgr.getInstance().getUserById(3));
        assertNull(ExpelAttendeeDialog.findDialog(fm));

        // With a null attendee the dialog is expected to close itself once the looper idles, so no
        // fragment is left to find.
        ExpelAttendeeDialog.show(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ExpelAttendeeDialog.findDialog(fm));
    }

    @Test
    public void confirmTellsTheCallbackOnlyFromABaseActivity() {
        // Records callback calls in order, so the final check proves both which calls were made
        // and their order.
        List<String> calls = new ArrayList<>();
        ConfirmDialog.ConfirmCallback callback = new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onContinue() {
                calls.add("continue");
            }
        };
        ConfirmDialog.showDialog(activity, "Share screen", "Everyone will see it.", callback);
        // Positive is expected to call onContinue, giving the first "continue" entry.
        click(DialogInterface.BUTTON_POSITIVE);
        ConfirmDialog.showDialog(activity, "Share screen", "Everyone will see it.", callback);
        // Negative calls onCancel, and the message is shown exactly as passed.
        assertEquals("Everyone will see it.",
                shadowOf(click(DialogInterface.BUTTON_NEGATIVE)).getMessage().toString());
        // The application context is not a BaseActivity, so nothing is shown and the callback is
        // never called; calls stays at two entries and no fragment is added.
        ConfirmDialog.showDialog(activity.getApplicationContext(), "Share screen", "", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("continue", "cancel"), calls);
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void chooseDomainOpensDetailsCancelsOrSkipsOncePerTag() {
        FragmentManager fm = activity.getSupportFragmentManager();
        String url = "https://videobox.example/domain";
        ChooseDomainDialog.showDialog(fm, "domain", url, false, "ann@acme.example", "acme.example");
        shadowOf(Looper.getMainLooper()).idle();
        // A second show with the same tag, and a show with another tag while one is up, are both
        // expected to be ignored, leaving one fragment after idling.
        ChooseDomainDialog.showDialog(fm, "domain", url, false, "ann@acme.example", "acme.example");
        ChooseDomainDialog.showDialog(fm, "other", "", true, "ann@acme.example", "acme.example");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fm.getFragments().size());
        // Positive opens the given url with ACTION_VIEW, read back from the activity's started
        // intents.
        click(DialogInterface.BUTTON_POSITIVE);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        ChooseDomainDialog.showDialog(fm, "domain", url, false, "ann@acme.example", "acme.example");
        // With skip not allowed the negative button reads Cancel, and PTApp records the answer as
        // cancelled and signed out.
        assertEquals("Cancel", click(DialogInterface.BUTTON_NEGATIVE).getButton(DialogInterface.BUTTON_NEGATIVE)
                .getText().toString());
        assertEquals("cancelled, signed out", PTApp.getInstance().getChooseDomainAnswer());

        // With skip allowed and a null domain, the negative button becomes "Skip this time" and
        // the answer is recorded as skipped.
        ChooseDomainDialog.showDialog(fm, "other", url, true, "ann@acme.example", null);
        assertEquals("Skip this time", click(DialogInterface.BUTTON_NEGATIVE).getButton(DialogInterface.BUTTON_NEGATIVE)
                .getText().toString());
        assertEquals("skipped", PTApp.getInstance().getChooseDomainAnswer());
    }

    @Test
    public void domainParamsEqualOnAllFieldsAndSurviveAParcel() {
        DomainParams params = new DomainParams("https://videobox.example/domain", true, "ann@acme.example", null);
        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading; otherwise the creator would start
        // reading at the end of the written data.
        parcel.setDataPosition(0);
        DomainParams read = DomainParams.CREATOR.createFromParcel(parcel);
        assertEquals(params, read);
        assertEquals(params.hashCode(), read.hashCode());
        assertTrue(read.isSkipAllowed());
        // Every field takes part in equality: flipping the boolean, or changing null to an empty
        // string, gives unequal params.
        assertNotEquals(params, new DomainParams("https://videobox.example/domain", false, "ann@acme.example", null));
        assertNotEquals(params, new DomainParams("https://videobox.example/domain", true, "ann@acme.example", ""));
        // An empty email makes params invalid even though a domain is set.
        assertFalse(new DomainParams("https://videobox.example/domain", true, "", "acme.example").isValid());
    }
}
