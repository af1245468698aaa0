/*
 * Fills the page with the starred messages of the session named by getSessionId, with nothing
 * selectable, and returns the starred messages label to the page.
 */
package com.belrozo.videobox;

import android.widget.ListView;

import app.res.R;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMPageFragment;

/** Lists a session's starred messages. */
public class StarredMessageFragment extends MMPageFragment {
    @Override
    protected String fillPage(ZoomMessenger messenger) {
        setItems(messenger.getSessionById(getSessionId()).getStarredMessages(), ListView.CHOICE_MODE_NONE);
        return getString(R.string.zm_mm_lbl_starred_messages);
    }
}
