/*
 * Opens a diagnostics page through SimpleActivity with the type in its arguments, and builds a
 * single TextView whose title names that type.
 */
package com.belrozo.videobox.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;

import us.zoom.androidlib.app.BaseFragment;

/** The diagnostics page of one type: 0 meeting, 1 chat, 2 phone, 3 webinar, 4 others. */
public class DiagnosticsFragment extends BaseFragment {
    private static final String ARG_TYPE = "type";
    /**
     * Indexed by the type argument, so only 0 to 4 are valid; any other value throws
     * ArrayIndexOutOfBoundsException in onCreateView.
     */
    private static final int[] TYPE_NAMES = {R.string.zm_sip_diagnostics_meeting, R.string.zm_sip_diagnostics_chat,
            R.string.zm_sip_diagnostics_phone, R.string.zm_sip_diagnostics_webinar, R.string.zm_sip_diagnostics_others};

    public static void show(Fragment fragment, int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        // Request code 0 is passed, and this page never sets a result.
        SimpleActivity.show(fragment, DiagnosticsFragment.class.getName(), args, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(getContext());
        // requireArguments throws IllegalStateException when the fragment has no arguments.
        title.setText(getString(R.string.zm_title_diagnostics, getString(TYPE_NAMES[requireArguments().getInt(ARG_TYPE)])));
        return title;
    }
}
