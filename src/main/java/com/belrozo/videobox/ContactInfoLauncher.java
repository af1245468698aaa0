package com.belrozo.videobox;

import androidx.fragment.app.Fragment;

/** Opens a contact's info page. */
public class ContactInfoLauncher {
    public static void show(Fragment from, com.belrozo.videobox.view.IMAddrBookItem item, boolean fromOneChat, int requestCode) {
    }
}
