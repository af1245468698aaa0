/*
 * Packs the contact and the one-chat flag into a Bundle under ARG_CONTACT and ARG_FROM_ONE_CHAT,
 * which ContactInfoFragment reads back. It then starts the page in SimpleActivity for a result,
 * with no animation.
 */
package com.belrozo.videobox;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** Opens a contact's info page; from a one-to-one chat, its Chat button returns "backToChat". */
public class ContactInfoLauncher {
    public static final String ARG_CONTACT = "contact";
    public static final String ARG_FROM_ONE_CHAT = "fromOneChat";

    public static void show(Fragment from, com.belrozo.videobox.view.IMAddrBookItem item, boolean fromOneChat, int requestCode) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTACT, item);
        args.putBoolean(ARG_FROM_ONE_CHAT, fromOneChat);
        SimpleActivity.show(from, ContactInfoFragment.class.getName(), args, requestCode);
    }
}
