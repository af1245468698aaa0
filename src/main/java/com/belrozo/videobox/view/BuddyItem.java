/*
 * Wraps a messenger buddy as a serializable list entry. The jid, screen name and local picture
 * path are copied once, at construction. getBuddy looks the live buddy up again by jid. Identity
 * rests on the jid alone, so equals and hashCode agree, and sets and lists treat two items of the
 * same jid as one, whatever their names.
 */
package com.belrozo.videobox.view;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.io.Serializable;

/** A buddy as the favorites screens list it, taken from a messenger buddy; one per jid. */
public class BuddyItem implements Serializable {
    public final String buddyId;
    public final String screenName;
    private final String avatarPath;

    public BuddyItem(ZoomBuddy buddy) {
        buddyId = buddy.getJid();
        screenName = buddy.getScreenName();
        avatarPath = buddy.getLocalPicturePath();
    }

    public String getUserId() {
        return buddyId;
    }

    /** The messenger's buddy of this jid. */
    public ZoomBuddy getBuddy() {
        // Looked up on each call, so the result reflects the messenger's current buddy rather than
        // the fields copied at construction.
        return PTApp.getInstance().getZoomMessenger().getBuddyWithJid(buddyId);
    }

    public AvatarView.Params getAvatar() {
        AvatarView.Params params = new AvatarView.Params();
        params.setPath(avatarPath);
        params.setName(screenName, buddyId);
        return params;
    }

    @Override
    public boolean equals(Object other) {
        // Names are ignored: two items with the same jid but different screen names are equal.
        return other instanceof BuddyItem && buddyId.equals(((BuddyItem) other).buddyId);
    }

    @Override
    public int hashCode() {
        return buddyId.hashCode();
    }

    /** The name, as lists show it. */
    @Override
    public String toString() {
        return screenName;
    }
}
