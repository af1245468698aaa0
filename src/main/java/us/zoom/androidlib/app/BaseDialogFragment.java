package us.zoom.androidlib.app;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

/** Base of the app's screens and dialogs: a page in an activity, or a dialog of its own. */
public class BaseDialogFragment extends DialogFragment {

    /** Closes this fragment: the dialog when shown as one, else the activity that hosts the page. */
    public void finishFragment(boolean animated) {
        if (getShowsDialog()) {
            super.dismiss();
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
