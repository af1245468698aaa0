/*
 * Checks that PrivacyPolicyFragment.startPrivacyPolicy, called from a fragment, starts a
 * SimpleActivity from that fragment's activity. It also checks that the page built from that
 * intent loads the policy address into its WebView, and that its back button finishes the page.
 */
package com.belrozo.videobox.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyFragmentTest {
    @Test
    public void opensThePolicyPageAndBackClosesIt() {
        FragmentActivity caller = Robolectric.setupActivity(FragmentActivity.class);
        Fragment from = new Fragment();
        // The fragment is added with no view and committed at once, so it is attached before
        // startPrivacyPolicy uses it.
        caller.getSupportFragmentManager().beginTransaction().add(from, "from").commitNow();
        PrivacyPolicyFragment.startPrivacyPolicy(from);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // The intent targets SimpleActivity, which hosts the policy page.
        assertEquals(SimpleActivity.class.getName(), intent.getComponent().getClassName());

        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webviewPage);
        assertEquals("https://videobox.example/privacy", shadowOf(webView).getLastLoadedUrl());

        page.findViewById(R.id.btnBack).performClick();
        assertTrue(page.isFinishing());
    }
}
