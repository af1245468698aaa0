/*
 * A fragment added by show has no container, so getId is 0 and isShowAsTip holds. When its view is
 * created, the subclass's createTipView builds a TipView, which is added centred at the top of the
 * activity's content frame. When the view is destroyed the TipView is taken out again, and onBack
 * removes the fragment, which runs that path. As a page in a container, no TipView is made.
 */
package us.zoom.androidlib.app;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.widget.TipView;

/**
 * A screen shown as a page in a container of its activity, or as a tip: added without a container
 * (show), its view is held by the TipView that createTipView makes, over the activity's content.
 */
public abstract class TipFragment extends BaseFragment {
    /**
     * Non-null only between onViewCreated and onDestroyView of a fragment shown as a tip, and only
     * when createTipView returned one.
     */
    private TipView tipView;

    /** Shows the tip over the activity, pointing at its view anchorId (0: at none). */
    public static void show(FragmentManager fragmentManager, TipFragment tip, int anchorId) {
        Bundle args = new Bundle();
        args.putInt("anchorId", anchorId);
        tip.setArguments(args);
        // Tagged with the class name, so all tips of one class share a tag.
        fragmentManager.beginTransaction().add(tip, tip.getClass().getName()).commit();
    }

    /** Added without a container: shown as a tip. */
    public boolean isShowAsTip() {
        // A fragment added without a container gets id 0, while one placed in a container takes
        // that container's id.
        return getId() == 0;
    }

    /** The tip holding this fragment's view, or null for none; savedInstanceState as the fragment saved it. */
    public abstract TipView createTipView(Context context, LayoutInflater inflater, Bundle savedInstanceState);

    public LinearLayout getTipLayout() {
        return tipView;
    }

    /** Closes the tip. */
    public void onBack() {
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isShowAsTip()) {
            // onViewCreated runs only when onCreateView returned a view, so a subclass must return
            // one for the tip to appear.
            tipView = createTipView(getActivity(), getLayoutInflater(), savedInstanceState);
        }
        if (tipView != null) {
            ((ViewGroup) requireActivity().findViewById(android.R.id.content)).addView(tipView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        }
    }

    @Override
    public void onDestroyView() {
        if (tipView != null) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
            // Cleared so that a later view creation builds a new tip instead of reusing the
            // detached one.
            tipView = null;
        }
        super.onDestroyView();
    }
}
