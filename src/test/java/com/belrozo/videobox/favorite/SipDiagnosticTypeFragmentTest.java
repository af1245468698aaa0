/*
 * Tests the page that SipDiagnosticTypeFragment.show opens: choosing one diagnostic category and
 * starting a diagnostics page for it. openPage attaches a fragment to a plain activity, calls
 * show, and builds a SimpleActivity from the intent it started. The main test clicks each option
 * in turn, with accessibility on so that the page's announcements are recorded.
 */
package com.belrozo.videobox.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SipDiagnosticTypeFragmentTest {
    private static SimpleActivity openPage() {
        FragmentActivity caller = Robolectric.setupActivity(FragmentActivity.class);
        Fragment from = new Fragment();
        caller.getSupportFragmentManager().beginTransaction().add(from, "from").commitNow();
        SipDiagnosticTypeFragment.show(from);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
    }

    @Test
    public void eachOptionChecksAloneAnnouncesAndRunsItsDiagnostics() {
        SimpleActivity page = openPage();
        // The diagnose button stays disabled until an option is chosen.
        assertFalse(page.findViewById(R.id.btnDiagnoistic).isEnabled());
        AccessibilityManager accessibility = (AccessibilityManager) page.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Accessibility has to be reported as on, or no announcement events are recorded.
        shadowOf(accessibility).setEnabled(true);
        int[] options = {R.id.optMeeting, R.id.optPhone, R.id.optChat, R.id.optWebinar, R.id.optOthers};
        int[] icons = {R.id.imgMeeting, R.id.imgPhone, R.id.imgChat, R.id.imgWebinar, R.id.imgOthers};
        // Parallel tables: option i, its check icon and its type code. Codes do not follow option
        // order: Phone sends 2 and Chat sends 1.
        int[] codes = {0, 2, 1, 3, 4};
        Intent intent = null;
        for (int i = 0; i < options.length; i++) {
            page.findViewById(options[i]).performClick();
            for (int j = 0; j < icons.length; j++) {
                // Only the icon of the option clicked last is visible.
                assertEquals(i == j, page.findViewById(icons[j]).getVisibility() == View.VISIBLE);
            }
            page.findViewById(R.id.btnDiagnoistic).performClick();
            intent = shadowOf(page).getNextStartedActivity();
            // Each click on the button starts a diagnostics page whose arguments carry that
            // option's code.
            assertEquals(codes[i], intent.getBundleExtra(SimpleActivity.ARG_FRAGMENT_ARGUMENTS).getInt("type"));
        }
        assertEquals(Arrays.asList("Meeting selected", "Phone selected", "Chat selected", "Webinar selected",
                "Others selected"), shadowOf(accessibility).getSentAccessibilityEvents().stream()
                .filter(event -> event.getEventType() == AccessibilityEvent.TYPE_ANNOUNCEMENT)
                .map(event -> event.getText().get(0).toString()).collect(Collectors.toList()));
        // Starting diagnostics finishes the chooser page.
        assertTrue(page.isFinishing());
        SimpleActivity diagnostics = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        // The diagnostics fragment's root view is a TextView titled for the chosen type, here
        // Others, the last one clicked.
        TextView title = (TextView) diagnostics.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Others diagnostics", title.getText().toString());
    }

    @Test
    public void backClosesThePage() {
        SimpleActivity page = openPage();
        page.findViewById(R.id.btnBack).performClick();
        assertTrue(page.isFinishing());
    }
}
