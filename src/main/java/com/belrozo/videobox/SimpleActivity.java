/*
 * Hosts a single fragment. The caller names a Fragment class and its arguments in the intent, and
 * onCreate instantiates it through the FragmentFactory into the content container. Back, search
 * and stop are offered to the page first when it implements PageListener; otherwise the activity's
 * default handling runs.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.BaseActivity;

/** Hosts one fragment screen, given by class name and arguments; its result goes to the caller. */
public class SimpleActivity extends BaseActivity {
    public static final String ARG_FRAGMENT_CLASS = "fragmentClass";
    public static final String ARG_FRAGMENT_ARGUMENTS = "fragmentArguments";

    /** A hosted page that takes part in the activity's navigation. */
    public interface PageListener {
        boolean onBackPressed();

        boolean onSearchRequested();

        boolean allowsExit();

        void onPageHidden();

        void scrollToBottom();
    }

    /**
     * Defaults to no animation.
     */
    public static void show(Fragment fragment, String fragmentClass, Bundle args, int requestCode) {
        show(fragment, fragmentClass, args, requestCode, false);
    }

    public static void show(Fragment fragment, String fragmentClass, Bundle args, int requestCode, boolean animated) {
        Intent intent = new Intent(fragment.getActivity(), SimpleActivity.class);
        intent.putExtra(ARG_FRAGMENT_CLASS, fragmentClass);
        intent.putExtra(ARG_FRAGMENT_ARGUMENTS, args);
        // Started from the fragment, so the result returns to that fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
        if (!animated) {
            // overridePendingTransition(0, 0) turns the open animation off. It has to come after
            // the start call to take effect.
            fragment.getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreate the framework restores the page, so a second one is not created.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        // The named class needs a public no-argument constructor for the factory to build it.
        Fragment page = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), intent.getStringExtra(ARG_FRAGMENT_CLASS));
        page.setArguments(intent.getBundleExtra(ARG_FRAGMENT_ARGUMENTS));
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
    }

    private PageListener getPage() {
        Fragment page = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Null when there is no page or the page does not implement PageListener; the callers then
        // fall back to the activity's own behaviour.
        return page instanceof PageListener ? (PageListener) page : null;
    }

    @Override
    public void onBackPressed() {
        PageListener page = getPage();
        // The page returns true when it consumed back; otherwise the activity closes as usual.
        if (page == null || !page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSearchRequested() {
        PageListener page = getPage();
        return page != null ? page.onSearchRequested() : super.onSearchRequested();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PageListener page = getPage();
        if (page != null) {
            // Called on every stop, including when another activity only covers this one.
            page.onPageHidden();
        }
    }
}
