/*
 * Fills an MMPageFragment page for one contact from the arguments ContactInfoLauncher packs. The
 * rows are the jid and, when set, the custom message, with nothing selectable, and the screen name
 * is returned to the page.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import app.res.R;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.MMPageFragment;

import java.util.ArrayList;
import java.util.List;

/** A contact's info page: the name, the address and the custom message. */
public class ContactInfoFragment extends MMPageFragment {
    @Override
    protected String fillPage(ZoomMessenger messenger) {
        IMAddrBookItem item = (IMAddrBookItem) getArguments().getSerializable(ContactInfoLauncher.ARG_CONTACT);
        List<String> rows = new ArrayList<>();
        rows.add(item.getJid());
        // An empty or null custom message adds no row, so the list then has only the jid.
        if (!TextUtils.isEmpty(item.getCustomMessage())) {
            rows.add(item.getCustomMessage());
        }
        setItems(rows, ListView.CHOICE_MODE_NONE);
        // The Chat button is offered only when the page was opened from a one-to-one chat.
        if (getArguments().getBoolean(ContactInfoLauncher.ARG_FROM_ONE_CHAT)) {
            showOK(R.string.zm_btn_chat);
        }
        return item.getScreenName();
    }

    @Override
    protected void onOK() {
        // The result carries backToChat true to the fragment that started the page with a request
        // code.
        finish(new Intent().putExtra("backToChat", true));
    }
}
