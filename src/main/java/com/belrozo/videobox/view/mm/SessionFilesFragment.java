/*
 * Lists a session's shared images or files, chosen by the type argument that show stores next to
 * the session id. Only type 1 selects images. Any other type lists files, including an absent one,
 * which reads as 0.
 */
package com.belrozo.videobox.view.mm;

import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.res.R;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/** A session's shared images (type 1) or files (type 0). */
public class SessionFilesFragment extends MMPageFragment {
    private static final String ARG_TYPE = "type";

    public static void show(Fragment from, String sessionId, int type, int requestCode) {
        Bundle args = sessionArgs(sessionId);
        args.putInt(ARG_TYPE, type);
        SimpleActivity.show(from, SessionFilesFragment.class.getName(), args, requestCode);
    }

    @Override
    protected String fillPage(ZoomMessenger messenger) {
        ZoomChatSession session = messenger.getSessionById(getSessionId());
        boolean images = getArguments().getInt(ARG_TYPE) == 1;
        // Plain rows with no choice mode; the base class ignores clicks on them.
        setItems(images ? session.getImages() : session.getFiles(), ListView.CHOICE_MODE_NONE);
        return getString(images ? R.string.zm_mm_lbl_share_images : R.string.zm_mm_lbl_share_files);
    }
}
