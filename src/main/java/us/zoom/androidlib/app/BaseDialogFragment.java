/*
 * Lets a fragment appear either as a dialog or as a page, and closes it the matching way;
 * shouldShow compares the parameters stored by a fragment under a tag, so the same dialog is not
 * stacked twice.
 */
package us.zoom.androidlib.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Base of the app's screens and dialogs: a page in an activity, or a dialog of its own. */
public class BaseDialogFragment extends DialogFragment {
    /** The arguments key of a dialog's parameters. */
    private static final String PARAMS = "dialog_fragment_parameters";

    /** Whether a dialog with these parameters is to be shown under tag: not when one already is. */
    public static boolean shouldShow(FragmentManager fm, String tag, Parcelable params) {
        Fragment shown = fm.findFragmentByTag(tag);
        Bundle args = shown == null ? null : shown.getArguments();
        // True when nothing is shown under the tag, when the shown fragment has no arguments or no
        // stored parameters, or when its parameters differ from these; params must not be null
        // once such arguments exist.
        return args == null || !params.equals(args.getParcelable(PARAMS));
    }

    /** Closes this fragment: the dialog when shown as one, else the activity that hosts the page. */
    public void finishFragment(boolean animated) {
        if (getShowsDialog()) {
            super.dismiss();
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            // As a page, the whole host activity finishes; with no activity attached, nothing
            // happens.
            activity.finish();
        }
    }

    /** A dialog with nothing in it, for a dialog whose arguments are missing. */
    protected Dialog createEmptyDialog() {
        return new Dialog(requireActivity());
    }
}
