/*
 * Drives ConfActivityNormal after ConfMgr.enterMeeting and checks the render units held by
 * VideoSessionMgr and the share object: their rects, their numbered elements, and the pixel colour
 * at element centres. open enters the meeting, builds the activity, drains the main looper and
 * fetches the VideoView, and close tears the activity down after each test. Tiles are found by a
 * ConfVideoTile's share id and pins by their position among VideoUnit units, and taps are
 * synthetic touch events at a rect's centre. Tests edit the kept meeting JSON in place, then send
 * EVENT_USER_STATUS_CHANGED through ConfUI so the tiles refresh.
 */
package com.belrozo.videobox.confapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.R;
import com.belrozo.videobox.confapp.VideoSessionMgr.Element;
import com.belrozo.videobox.confapp.VideoSessionMgr.Unit;
import com.belrozo.videobox.confapp.qa.ZoomQAUI;
import com.belrozo.videobox.dialog.VideoPreviewFragment;
import com.belrozo.videobox.ptapp.EngineData;
import com.belrozo.videobox.view.video.VideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The conference screen as the app opens it after a join: users 1 (me) to 5 of stubs/data, 6 joins later. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfScreenTest {
    /**
     * A copy, made through a toString round trip, so edits never reach the EngineData source that
     * later opens parse again. ConfMgr receives this same object, which is why editing it and
     * sending an event changes the tiles.
     */
    private JSONObject meeting;
    private ActivityController<ConfActivityNormal> screen;
    private VideoView view;

    private void open() throws JSONException {
        open(0);
    }

    private void open(int index) throws JSONException {
        meeting = new JSONObject(EngineData.get().getJSONArray("meetings").getJSONObject(index).toString());
        ConfMgr.getInstance().enterMeeting(meeting, "Me");
        screen = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        // idle(0) runs only the tasks already due, meaning the work the screen posts during setup.
        // It does not advance the clock to timed steps such as the audio status at 200 ms.
        idle(0);
        view = screen.get().findViewById(R.id.videoView);
    }

    @After
    public void close() {
        // Guarded because a test may have opened nothing. finish comes before destroy so the
        // activity is torn down with isFinishing true rather than as if it were being recreated.
        if (screen != null) {
            screen.get().finish();
            screen.pause().stop().destroy();
        }
    }

    private static void idle(long millis) {
        // Advances the fake main-looper clock by millis and runs every task that falls due up to
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Matches getShareId on ConfVideoTile owners, which these tests use as the user id. Returns
     * null when no tile carries that id, for example user 6 before joining or user 5 after being
     * expelled.
     */
    private static Unit tile(long userId) {
        for (Unit unit : ConfMgr.getInstance().getVideoSessionMgr().getUnits()) {
            if (unit.owner instanceof ConfVideoTile && ((ConfVideoTile) unit.owner).getShareId() == userId) {
                return unit;
            }
        }
        return null;
    }

    /**
     * Pins are the VideoUnit-owned units in getUnits order, so id 1 means the first pin. The id is
     * never compared with anything, and an id past the number of pins throws
     * IndexOutOfBoundsException.
     */
    private static Unit pin(long userId) {
        List<Unit> pins = new ArrayList<>();
        for (Unit unit : ConfMgr.getInstance().getVideoSessionMgr().getUnits()) {
            if (unit.owner instanceof VideoUnit) {
                pins.add(unit);
            }
        }
        return pins.get((int) userId - 1);
    }

    private static int color(Element element) {
        // Reads only the centre pixel of the element's bitmap.
        return element.bitmap.getPixel(element.bitmap.getWidth() / 2, element.bitmap.getHeight() / 2);
    }

    private boolean touch(int action, Rect at) {
        // Coordinates are the rect's centre in VideoView coordinates, taken straight from
        // unit.rect; the result tells whether the view consumed the event.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.centerX(), at.centerY(), 0));
    }

    private void tap(Unit unit) {
        touch(MotionEvent.ACTION_DOWN, unit.rect);
        touch(MotionEvent.ACTION_UP, unit.rect);
    }

    private String description() {
        // The spoken summary that the tests read to see either the audio-connecting message or the
        // list of user names.
        return view.createAccessibilityNodeInfo().getContentDescription().toString();
    }

    @Test
    public void eachUserHasATileThatShowsHowTheirAudioConnects() throws JSONException {
        open();
        for (long user = 1; user <= 5; user++) {
            // Users 1 to 5 all get elements 1, 6, 7, 8 and 9, while element 0 varies: Ann's is 300
            // px wide and user 4 has none.
            assertTrue(tile(user).elements.keySet().containsAll(List.of(1, 6, 7, 8, 9)));
        }
        assertEquals(300, tile(2).elements.get(0).bitmap.getWidth());
        assertEquals(0xFF26A69A, color(tile(3).elements.get(0)));
        assertEquals(0xFF5C6BC0, color(tile(5).elements.get(0)));
        assertFalse(tile(4).elements.containsKey(0));
        // Having no element 0 does not clear the tile's userId.
        assertEquals(4, tile(4).userId);
        assertEquals(0xFFEF5350, color(tile(3).elements.get(5)));
        // My tile's element 11 appears with one colour by 200 ms and changes colour by 3400 ms; by
        // 4600 ms it is gone and the description lists the user names instead of the connecting
        // message.
        idle(200);
        assertEquals(0xFFFFB300, color(tile(1).elements.get(11)));
        assertTrue(description().startsWith("Me is connecting to audio"));
        idle(3200);
        assertEquals(0xFF43A047, color(tile(1).elements.get(11)));
        idle(1200);
        assertFalse(tile(1).elements.containsKey(11));
        assertTrue(description().startsWith("Me,; Ann Lee,; Bo Chen,"));
    }

    @Test
    public void avatarsGrowToTheirMinimumAndShrinkToTheTile() throws JSONException {
        open();
        // My avatar, element 0, keeps a 60 px square centred in the tile; a 200x150 tile gives
        // left 70 and top 45. Bo's avatar shrinks to the tile's shorter side, also centred, so a
        // 100x40 tile gives (30, 0, 70, 40).
        Rect me = tile(1).rect;
        int left = (me.width() - 60) / 2;
        int top = (me.height() - 60) / 2;
        assertEquals(new Rect(left, top, left + 60, top + 60), tile(1).elements.get(0).rect);
        Rect bo = tile(3).rect;
        int side = Math.min(bo.width(), bo.height());
        assertEquals(new Rect((bo.width() - side) / 2, (bo.height() - side) / 2,
                (bo.width() + side) / 2, (bo.height() + side) / 2), tile(3).elements.get(0).rect);
    }

    @Test
    public void aPinPutsItsTileOnTheStageAndBack() throws JSONException {
        open();
        // Held as the Unit object, so the assertions after the tap show that the pin moves this
        // same unit rather than replacing it.
        Unit ann = tile(2);
        Rect gallery = new Rect(ann.rect);
        assertEquals(0xFF2BB24C, color(ann.elements.get(6)));
        assertEquals(0xFF5A5A5A, color(tile(3).elements.get(6)));
        // In the gallery, element 6 is a 2 px wide strip along the tile's left edge.
        assertEquals(new Rect(0, 0, 2, gallery.height()), ann.elements.get(6).rect);
        // Pinning Ann gives her tile the whole VideoView and moves Bo's tile to begin at the
        // view's right edge. Her element 6 changes colour, element 8 becomes a 2 px strip at the
        // right edge, and the third pin loses element 4.
        tap(pin(2));
        int width = view.getWidth();
        assertEquals(new Rect(0, 0, width, view.getHeight()), ann.rect);
        assertEquals(width, tile(3).rect.left);
        assertFalse(pin(3).elements.containsKey(4));
        assertEquals(0xFF0E71EB, color(ann.elements.get(6)));
        assertEquals(new Rect(width - 2, 0, width, view.getHeight()), ann.elements.get(8).rect);
        assertEquals(0xFFEC407A, color(ann.elements.get(3)));
        // On the stage the video height is 360; back in the gallery it follows the tile height
        // instead, which theTilesFollowTheMeetingAsItChanges checks.
        assertEquals(360, ann.videoHeight);
        assertTrue(ann.elements.containsKey(10));
        // Element 4 is a 1280:720 preview covering at most 1/64 of the view's area. Its right edge
        // is inset by 3% of the width, rounded, and its top sits 8 px below the topic bar; a width
        // of 1080 gives right = 1080 - 32 = 1048.
        Rect preview = ann.elements.get(4).rect;
        assertTrue(preview.width() * preview.height() <= width * view.getHeight() / 64);
        assertEquals(720 * preview.width() / 1280, preview.height());
        assertEquals(width - Math.round(width * 0.03f), preview.right);
        int topBar = screen.get().findViewById(R.id.txtTopic).getHeight();
        assertEquals(topBar + 8, preview.top);
        // A second tap on the same pin returns the tile to the exact gallery rect saved earlier
        // and restores the third pin's element 4.
        tap(pin(2));
        assertEquals(gallery, ann.rect);
        assertEquals(0xFF2BB24C, color(ann.elements.get(6)));
        assertTrue(pin(3).elements.containsKey(4));
        // Tapping my own pin shows the audio connecting text in txtAudioConnectStatus after 200
        // ms.
        tap(pin(1));
        TextView status = screen.get().findViewById(R.id.txtAudioConnectStatus);
        idle(200);
        assertEquals("Me is connecting to audio and can't hear you yet", status.getText().toString());
    }

    @Test
    public void onlyATapThatStartsAndEndsOnAPinCounts() throws JSONException {
        open();
        Rect gallery = new Rect(tile(2).rect);
        // A DOWN on a pin is consumed, but an UP over another tile does not complete the tap, so
        // nothing moves. A DOWN on a tile that is not a pin is not consumed at all.
        assertTrue(touch(MotionEvent.ACTION_DOWN, pin(2).rect));
        touch(MotionEvent.ACTION_UP, tile(3).rect);
        assertEquals(gallery, tile(2).rect);
        assertFalse(touch(MotionEvent.ACTION_DOWN, tile(3).rect));
    }

    @Test
    public void theShareShowsInItsCellAndPausesWithTheScreen() throws JSONException {
        open();
        // The meeting's share gives one share unit with shareId 4, visible, whose element 2 bitmap
        // is as wide as the unit's rect.
        Unit share = ConfMgr.getInstance().getShareObj().getUnits().get(0);
        assertEquals(4, share.shareId);
        assertTrue(share.shareVisible);
        assertEquals(share.rect.width(), share.elements.get(2).bitmap.getWidth());
        // Stopping the screen hides the share and sets tile 4's userId to 0. A setShareId made
        // while stopped leaves shareId at 0 and is applied as 2 on resume, when tile 4 gets its
        // userId back.
        screen.pause().stop();
        assertFalse(share.shareVisible);
        assertEquals(0, tile(4).userId);
        ShareUnit unit = (ShareUnit) share.owner;
        unit.setShareId(2);
        assertEquals(0, share.shareId);
        screen.restart().start().resume();
        assertEquals(2, share.shareId);
        assertTrue(share.shareVisible);
        assertEquals(4, tile(4).userId);
    }

    @Test
    public void theTilesComeBackOnTheRemadeScreen() throws JSONException {
        open();
        // Recreating builds a new activity, yet the same RenderUnit owner is reused and receives
        // its elements again.
        RenderUnit ann = tile(2).owner;
        screen.recreate();
        idle(0);
        assertSame(ann, tile(2).owner);
        assertTrue(tile(2).elements.keySet().containsAll(List.of(0, 1, 6, 7, 8, 9)));
    }

    @Test
    public void userEventsReachTheTilesThroughTheDispatcher() throws JSONException {
        open();
        Unit room = tile(5);
        // The first event for user 5 builds label element 1, and repeating it with unchanged data
        // keeps the same Element object. In this data, users entry i is user i + 2, so changing
        // entry 3's network to -1 replaces the label and removes element 5.
        ConfUI.getInstance().sendEvent(ConfMgr.EVENT_USER_STATUS_CHANGED, 5);
        Element label = room.elements.get(1);
        ConfUI.getInstance().sendEvent(ConfMgr.EVENT_USER_STATUS_CHANGED, 5);
        assertSame(label, room.elements.get(1));
        meeting.getJSONArray("users").getJSONObject(3).put("network", -1);
        ConfUI.getInstance().sendEvent(ConfMgr.EVENT_USER_STATUS_CHANGED, 5);
        assertNotSame(label, room.elements.get(1));
        assertFalse(room.elements.containsKey(5));
        // Expelling removes the tile entirely, so the lookup returns null.
        ConfMgr.getInstance().expelAttendee("5");
        assertNull(tile(5));
    }

    @Test
    public void theTilesFollowTheMeetingAsItChanges() throws JSONException {
        open();
        assertNull(tile(6));
        // By 10 s user 6 has joined. Gallery tiles shrink to a third of the view height, and the
        // new tile and pin get their elements.
        idle(10000);
        assertEquals(view.getHeight() / 3, tile(2).rect.height());
        assertTrue(tile(6).elements.keySet().containsAll(List.of(0, 1, 6)));
        assertTrue(pin(6).elements.containsKey(4));

        JSONObject bo = meeting.getJSONArray("users").getJSONObject(1);
        // Changing Bo's video field removes his element 0, while the tile keeps userId 3.
        bo.put("video", 2);
        ConfUI.getInstance().sendEvent(ConfMgr.EVENT_USER_STATUS_CHANGED, 3);
        assertEquals(3, tile(3).userId);
        assertFalse(tile(3).elements.containsKey(0));

        // Moving active from Ann to Bo swaps which tile's element 6 carries the active colour.
        meeting.getJSONArray("users").getJSONObject(0).put("active", false);
        bo.put("active", true);
        ConfUI.getInstance().sendEvent(ConfMgr.EVENT_USER_STATUS_CHANGED, 3);
        assertEquals(0xFF2BB24C, color(tile(3).elements.get(6)));
        assertEquals(0xFF5A5A5A, color(tile(2).elements.get(6)));

        // Removing user 4's share empties the share units, and my tile becomes the top-left cell
        // of a three-by-two grid. Giving Ann a share then brings back one share unit, with shareId
        // 2.
        meeting.getJSONArray("users").getJSONObject(2).remove("share");
        ConfUI.getInstance().sendEvent(ConfMgr.EVENT_USER_STATUS_CHANGED, 4);
        assertTrue(ConfMgr.getInstance().getShareObj().getUnits().isEmpty());
        assertEquals(new Rect(0, 0, view.getWidth() / 3, view.getHeight() / 2), tile(1).rect);
        meeting.getJSONArray("users").getJSONObject(0).put("share", new JSONObject("{width: 640, height: 480}"));
        ConfUI.getInstance().sendEvent(ConfMgr.EVENT_USER_STATUS_CHANGED, 2);
        assertEquals(2, ConfMgr.getInstance().getShareObj().getUnits().get(0).shareId);

        Rect gallery = new Rect(tile(2).rect);
        // A pin and unpin leave Ann's videoHeight equal to her gallery tile height, not the staged
        // 360.
        tap(pin(2));
        tap(pin(2));
        assertEquals(gallery.height(), tile(2).videoHeight);

        Unit room = tile(5);
        ConfUI.getInstance().sendEvent(ConfMgr.EVENT_USER_STATUS_CHANGED, 5);
        int width = room.elements.get(1).bitmap.getWidth();
        // A shorter name redraws the label with a narrower bitmap.
        meeting.getJSONArray("users").getJSONObject(3).put("name", "Bo");
        ConfUI.getInstance().sendEvent(ConfMgr.EVENT_USER_STATUS_CHANGED, 5);
        assertTrue(room.elements.get(1).bitmap.getWidth() < width);
    }

    @Test
    public void myChoiceToTurnMyVideoOnWithoutAPreviewIsKept() throws JSONException {
        // Meeting index 2 shows the video preview. Choosing to turn video on without a preview and
        // then joining without video is remembered, so a second open shows no preview and my tile
        // keeps userId 1.
        open(2);
        VideoPreviewFragment preview = (VideoPreviewFragment) screen.get().getSupportFragmentManager()
                .findFragmentByTag(VideoPreviewFragment.class.getName());
        preview.getView().findViewById(R.id.optionTurnOnVideoWithoutPreview).performClick();
        preview.getView().findViewById(R.id.btnJoinWithoutVideo).performClick();
        close();

        open(2);
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag(VideoPreviewFragment.class.getName()));
        assertEquals(1, tile(1).userId);
    }

    @Test
    public void theDispatcherGivesEachEventOnceToEachListener() {
        // A one-element array, so the anonymous listener can increment it.
        int[] events = new int[1];
        ConfUiDispatcher.ConfUiListener listener = new ConfUiDispatcher.ConfUiListenerAdapter() {
            @Override
            public boolean onEvent(int cmd, long wParam) {
                events[0]++;
                return true;
            }
        };
        // Adding the same listener twice still delivers each event once. One event from ZoomQAUI
        // and one from ConfUI reach it through the dispatcher, giving 2, not 4.
        ConfUiDispatcher.getInstance().addListener(listener);
        ConfUiDispatcher.getInstance().addListener(listener);
        ZoomQAUI.getInstance().sendEvent(1, 0);
        ConfUI.getInstance().sendEvent(2, 0);
        ConfUiDispatcher.getInstance().removeListener(listener);
        assertEquals(2, events[0]);
    }
}
