/*
 * Snapshots a messenger buddy into a serializable address book entry. fromZoomBuddy copies the
 * jid, name, picture path, signature, contact id, and the external-user and room-device flags. The
 * getters return those copies without going back to the buddy, so later changes to the buddy do
 * not reach an existing item.
 */
package com.belrozo.videobox.view;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.io.Serializable;

/** A contact as the address book lists it, taken from a messenger buddy. */
public class IMAddrBookItem implements Serializable {
    private String jid;
    private String screenName;
    private String avatarPath;
    private String customMessage;
    private int contactId;
    private boolean externalUser;
    private boolean roomDevice;
    /**
     * False unless setFromChatInfo sets it; fromZoomBuddy leaves it alone.
     */
    private boolean fromChatInfo;

    public static IMAddrBookItem fromZoomBuddy(ZoomBuddy buddy) {
        IMAddrBookItem item = new IMAddrBookItem();
        item.jid = buddy.getJid();
        item.screenName = buddy.getScreenName();
        item.avatarPath = buddy.getLocalPicturePath();
        // The buddy's signature is kept as the custom message.
        item.customMessage = buddy.getSignature();
        item.contactId = buddy.getContactId();
        item.externalUser = buddy.isExternalUser();
        item.roomDevice = buddy.isRoomDevice();
        return item;
    }

    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    public int getContactId() {
        return contactId;
    }

    public boolean isExternalUser() {
        return externalUser;
    }

    public boolean isRoomDevice() {
        return roomDevice;
    }

    public void setFromChatInfo(boolean fromChatInfo) {
        this.fromChatInfo = fromChatInfo;
    }

    /**
     * Builds fresh params on each call, giving the avatar view the picture path and the jid next
     * to the screen name.
     */
    public AvatarView.Params getAvatarParams() {
        AvatarView.Params params = new AvatarView.Params();
        params.setPath(avatarPath);
        params.setName(screenName, jid);
        return params;
    }
}
