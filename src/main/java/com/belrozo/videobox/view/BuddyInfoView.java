/*
 * Inflates the buddy profile layout into itself and fills it for one buddy, found by jid.
 * setBuddyItem remembers the jid and the presence read from the IM helper, then refreshView reads
 * the buddy from the messenger and fills the picture, name, jid line and signature. Later events
 * are matched by jid: presence events update only the presence text, buddy changes redraw
 * everything, and contact additions or removals recheck the favorite label.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.BuddyChangeEvent;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PresenceEvent;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

/** A buddy's profile: picture, name, presence, email, custom message, whether a favorite; and Close. */
public class BuddyInfoView extends LinearLayout implements View.OnClickListener {
    private final TextView txtPresence;
    private final TextView txtFavorite;
    /** The jid of the buddy shown, null while the profile shows none. */
    private String buddyId;
    /**
     * An index into the zm_presences string array, so it must stay within that array's bounds.
     */
    private int presence;
    private BuddyInfoListener listener;

    public interface BuddyInfoListener {
        void onClose();
    }

    public BuddyInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.zm_buddy_info, this);
        txtPresence = findViewById(R.id.txtPresence);
        txtFavorite = findViewById(R.id.txtFavorite);
        findViewById(R.id.btnClose).setOnClickListener(this);
    }

    public void setListener(BuddyInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The listener must be set before Close can be tapped.
        listener.onClose();
    }

    /** Shows the buddy; myName is the name of the user looking. */
    public void setBuddyItem(BuddyItem buddyItem, String myName) {
        buddyId = buddyItem.buddyId;
        // Presence is read once here; after that only PresenceEvents change it, since refreshView
        // does not read it again.
        presence = PTApp.getInstance().getIMHelper().getBuddyPresence(buddyId);
        refreshView();
    }

    /** Shows the buddy as the messenger has it now. */
    public void refreshView() {
        ZoomBuddy buddy = PTApp.getInstance().getZoomMessenger().getBuddyWithJid(buddyId);
        // The buddy is read again on each call, so the fields show the messenger's current data;
        // nothing here checks for a missing buddy, so the jid must be known to the messenger.
        BuddyItem buddyItem = new BuddyItem(buddy);
        ((AvatarView) findViewById(R.id.avatarView)).show(buddyItem.getAvatar());
        ((TextView) findViewById(R.id.txtScreenName)).setText(buddyItem.screenName);
        ((TextView) findViewById(R.id.txtEmail)).setText(buddyItem.buddyId);
        ((TextView) findViewById(R.id.txtCustomMessage)).setText(buddy.getSignature());
        updateState(true);
    }

    /** Shows the buddy's last known presence and, withFavorite, whether it is one of my favorites now. */
    public void updateState(boolean withFavorite) {
        txtPresence.setText(getResources().getStringArray(R.array.zm_presences)[presence]);
        if (withFavorite) {
            txtFavorite.setText(PTApp.getInstance().getFavoriteMgr().isFavorite(buddyId)
                    ? R.string.zm_lbl_favorite : R.string.zm_lbl_not_favorite);
        }
    }

    public void updatePresence(PresenceEvent event) {
        // The event's jid is compared against buddyId, so a null buddyId never matches.
        if (event.getJid().equals(buddyId)) {
            presence = event.getPresence();
            // false skips the favorite lookup, which a presence change cannot affect.
            updateState(false);
        }
    }

    public void updateBuddy(BuddyChangeEvent event) {
        if (event.getJid().equals(buddyId)) {
            refreshView();
        }
    }

    public void updateBuddyInfo(BuddyChangeEvent event) {
        // Handled as updateBuddy: the jid is matched and the whole view redrawn.
        updateBuddy(event);
    }

    /** A contact was added to my favorites. */
    public void addContact(long item) {
        // item is not read, so any addition rechecks the favorite state of the buddy shown.
        updateState(true);
    }

    public void removeContact(long item) {
        updateState(true);
    }
}
