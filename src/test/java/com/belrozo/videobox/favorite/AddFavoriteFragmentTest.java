/*
 * Runs the add-favorites screen in SearchHostActivity under Robolectric, with the buddy list,
 * search box and Done button found by id in open(). Tests select buddies, type filters, cut
 * connectivity, fire PTUI events or restart the messenger with another account type taken from
 * EngineData, then check FavoriteMgr, toasts, dialogs and which panels show. Engine data is shared
 * by all tests, so withAccountType always puts the type back in a finally block.
 */
package com.belrozo.videobox.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SearchHostActivity;
import com.belrozo.videobox.ptapp.EngineData;
import com.belrozo.videobox.ptapp.FavoriteMgr;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import us.zoom.androidlib.widget.TipView;

@RunWith(RobolectricTestRunner.class)
public class AddFavoriteFragmentTest {
    /**
     * Jid of the buddy the tests expect to end up in favorites.
     */
    private static final String ELI = "eli@videobox.example";
    private SearchHostActivity host;
    private ListView list;
    private Button done;
    private EditText search;

    /**
     * Takes the activity through setup and rebinds every view field, so calling it again points
     * the helpers at the new activity; the controller is returned for tests that recreate.
     */
    private ActivityController<SearchHostActivity> open() {
        ActivityController<SearchHostActivity> controller = Robolectric.buildActivity(SearchHostActivity.class).setup();
        host = controller.get();
        list = host.findViewById(R.id.buddyListView);
        done = host.findViewById(R.id.btnInvite);
        search = host.findViewById(R.id.edtSearch);
        return controller;
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
     */
    private boolean shown(int id) {
        return host.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static FavoriteMgr favorites() {
        return PTApp.getInstance().getFavoriteMgr();
    }

    /**
     * Idles first because the failure dialog is shown through posted work; only its title is
     * compared.
     */
    private static void assertInviteFailed() {
        ShadowLooper.idleMainLooper();
        assertEquals("Could not add to your favorites. Please try again.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void selectedBuddiesAreAddedAndTheHostSaysHowMany() {
        open();
        assertEquals(3, list.getCount()); // Ann is a favorite already
        assertEquals("Done", done.getText().toString());
        // Done is disabled while nothing is selected, and its label carries the selected count in
        // parentheses.
        assertFalse(done.isEnabled());
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 0);
        assertEquals("Done(2)", done.getText().toString());
        ((ViewGroup) ((ViewGroup) host.findViewById(R.id.listSelected)).getChildAt(0)).getChildAt(0).performClick();
        // The chip click above removes one of the two selections; ELI is the one left, as the
        // favorites checks after Done show.
        assertEquals("Done(1)", done.getText().toString());
        done.performClick();
        assertTrue(favorites().isFavorite(ELI));
        assertFalse(favorites().isFavorite("bo@videobox.example"));
        // The toast counts what was added, here 1, and the host then finishes.
        assertEquals("1 added to your favorites", ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());
    }

    @Test
    public void typingFiltersAfter300msAndClearKeyboardAndBackWork() {
        open();
        // Two edits in quick succession: the filter runs once, 300 ms after the last edit.
        search.setText("e");
        search.setText("el");
        // At 299 ms the list is still unfiltered; the last 1 ms triggers the filter, leaving a
        // single match.
        ShadowLooper.idleMainLooper(299, TimeUnit.MILLISECONDS);
        assertEquals(3, list.getCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("Eli Moss", list.getItemAtPosition(0).toString());
        assertEquals(1, list.getCount());
        // Clearing empties the search text and also hides the clear button.
        host.findViewById(R.id.btnClearSearchView).performClick();
        assertEquals("", search.getText().toString());
        assertFalse(shown(R.id.btnClearSearchView));

        // The detector treats a shorter layout as the keyboard opening: 200 px shorter shows the
        // cursor, and adding the 200 px back hides it again.
        View detector = host.findViewById(R.id.keyboardDetector);
        detector.layout(0, 0, detector.getWidth(), detector.getHeight() - 200);
        assertTrue(search.isCursorVisible());
        detector.layout(0, 0, detector.getWidth(), detector.getHeight() + 200);
        assertFalse(search.isCursorVisible());
        // Back finishes the host on a normal screen.
        host.findViewById(R.id.btnBack).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void offlineTheListIsReloadedAndAddingFails() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the list still loads its 3 rows, but adding fails with the dialog
        // and the host stays open.
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        assertEquals(3, list.getCount());
        list.performItemClick(null, 0, 0);
        done.performClick();
        assertInviteFailed();
        assertFalse(host.isFinishing());
    }

    /** Starts the engine again with another account type, then restores it. */
    private void withAccountType(int type, Runnable check) throws Exception {
        // This object is the shared engine data, so any change here reaches every later test
        // unless undone.
        JSONObject data = EngineData.get().getJSONObject("favorites");
        data.put("accountType", type);
        try {
            // Restarting the messenger makes the engine read the changed account type.
            PTApp.getInstance().startMessenger();
            check.run();
        } finally {
            // Always puts back type 2, whatever the value was before, so the other tests see it.
            data.put("accountType", 2);
        }
    }

    @Test
    public void panelsFollowTheLoadResultAndTheAccountType() throws Exception {
        open();
        assertTrue(shown(R.id.panelSearch) && shown(R.id.btnInvite));
        assertFalse(shown(R.id.panelConfigAccount) || shown(R.id.panelLoading) || shown(R.id.panelFailureMsg));
        // A load-result event with value 1 switches to the failure panel and makes Done invisible
        // rather than gone.
        PTUI.getInstance().dispatchPTAppEvent(PTUI.EVENT_FAVORITES_LOADED, 1);
        assertTrue(shown(R.id.panelFailureMsg));
        assertFalse(shown(R.id.panelSearch) || shown(R.id.panelLoading));
        assertEquals(View.INVISIBLE, done.getVisibility());

        // Type 1 shows the configure-account panel instead of search; its button starts a web page
        // through the application context, which is where the intent is read from.
        withAccountType(1, () -> {
            open();
            assertTrue(shown(R.id.panelConfigAccount));
            assertFalse(shown(R.id.panelSearch));
            host.findViewById(R.id.btnConfigAccount).performClick();
            assertEquals("https://videobox.example/account/favorites",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        });
        // Type 201 turns search into direct add by email: the search action shows the loading
        // panel, and after idling ELI is a favorite and the box is cleared; adding the same
        // address again fails.
        withAccountType(201, () -> {
            open();
            assertEquals("Email address of the contact to add", search.getHint().toString());
            search.setText(ELI);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(shown(R.id.panelLoading));
            ShadowLooper.idleMainLooper();
            assertTrue(favorites().isFavorite(ELI));
            assertEquals("", search.getText().toString());
            assertFalse(shown(R.id.panelLoading));
            search.setText(ELI);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertInviteFailed();
        });
    }

    @Test
    @Config(qualifiers = "large")
    public void onALargeScreenItIsATipWhoseVisibilityOutlivesARecreate() {
        ActivityController<SearchHostActivity> controller = open();
        controller.recreate();
        // Recreating makes a new activity, so host is reassigned; the other view fields still
        // point at the old one.
        host = controller.get();
        // On a large screen the screen sits in a TipView, the first child of the content view.
        View tip = ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(tip instanceof TipView);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Back hides the tip instead of finishing the host, and that INVISIBLE state survives the
        // next recreate.
        host.findViewById(R.id.btnBack).performClick();
        assertEquals(View.INVISIBLE, tip.getVisibility());
        assertFalse(host.isFinishing());
        controller.recreate();
        assertEquals(View.INVISIBLE, ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0).getVisibility());
    }
}
