/*
 * Shows one buddy's profile in a BuddyProfileFragment and forwards the messenger's presence, buddy
 * and contact callbacks to it. onCreate registers with PTUI as an IM listener and onDestroy
 * unregisters, so callbacks arrive only while the activity lives. The fragment is built only on a
 * fresh start; after a recreate the framework restores it, and getProfile finds it again in the
 * content container.
 */
package com.belrozo.videobox;

import android.os.Bundle;

import com.belrozo.videobox.favorite.BuddyProfileFragment;
import com.belrozo.videobox.ptapp.BuddyChangeEvent;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.PresenceEvent;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.BuddyItem;

import us.zoom.androidlib.app.BaseActivity;

/** Hosts the profile of the buddy EXTRA_BUDDY_ID and hands it the engine's news of buddies and contacts. */
public class BuddyProfileActivity extends BaseActivity implements PTUI.IMListener {
    public static final String EXTRA_BUDDY_ID = "buddyId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the restore check, so a recreated activity listens too.
        PTUI.getInstance().addIMListener(this);
        // On a recreate the restored fragment is already in the container, and adding another
        // would stack a second profile over it.
        if (savedInstanceState != null) {
            return;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        ZoomBuddy buddy = zoomMessenger.getBuddyWithJid(getIntent().getStringExtra(EXTRA_BUDDY_ID));
        Bundle args = new Bundle();
        // a buddy the messenger does not know: no item, the profile opens empty
        args.putSerializable("buddyItem", buddy == null ? null : new BuddyItem(buddy));
        // The fragment gets my own screen name from the messenger's myself entry, next to the
        // buddy item.
        args.putString("myName", zoomMessenger.getMyself().getScreenName());
        BuddyProfileFragment profile = new BuddyProfileFragment();
        profile.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commit();
    }

    @Override
    protected void onDestroy() {
        PTUI.getInstance().removeIMListener(this);
        super.onDestroy();
    }

    /**
     * Looked up by container on each call rather than held in a field, so it also finds the
     * restored instance after a recreate.
     */
    private BuddyProfileFragment getProfile() {
        return (BuddyProfileFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public void onPresenceChanged(PresenceEvent event) {
        getProfile().onPresenceChanged(event);
    }

    @Override
    public void onBuddyChanged(BuddyChangeEvent event) {
        getProfile().onBuddyChanged(event);
    }

    @Override
    public void onBuddyInfoChanged(BuddyChangeEvent event) {
        getProfile().onBuddyInfoChanged(event);
    }

    @Override
    public void onContactAdded(long item) {
        getProfile().onContactAdded(item);
    }

    @Override
    public void onContactRemoved(long item) {
        getProfile().onContactRemoved(item);
    }
}
