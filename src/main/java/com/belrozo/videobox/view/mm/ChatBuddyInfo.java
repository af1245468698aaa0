/*
 * Pairs a messenger buddy with its address book item. The jid, name and avatar path are read from
 * the buddy on each call. The address book item is returned as given, holding whatever values it
 * copied when it was made.
 */
package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.view.IMAddrBookItem;

/** The chat partner shown in chat info: the messenger's buddy and its address book item. */
public class ChatBuddyInfo {
    private final ZoomBuddy buddy;
    private final IMAddrBookItem addrBookItem;

    public ChatBuddyInfo(ZoomBuddy buddy, IMAddrBookItem addrBookItem) {
        this.buddy = buddy;
        this.addrBookItem = addrBookItem;
    }

    public IMAddrBookItem getAddrBookItem() {
        return addrBookItem;
    }

    public String getJid() {
        return buddy.getJid();
    }

    public String getScreenName() {
        return buddy.getScreenName();
    }

    public String getAvatarPath() {
        return buddy.getLocalPicturePath();
    }
}
