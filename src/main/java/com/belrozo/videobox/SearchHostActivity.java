/*
 * Shows the add favorites fragment, as a tip on a large screen or as the content page otherwise.
 * It forwards the search key to that fragment, and it closes with a toast once buddies were added.
 */
package com.belrozo.videobox;

import android.os.Bundle;
import android.widget.Toast;

import com.belrozo.videobox.favorite.AddFavoriteFragment;
import com.belrozo.videobox.util.ActivityUtil;

import us.zoom.androidlib.app.BaseActivity;
import us.zoom.androidlib.app.TipFragment;

/** Hosts the add favorites screen, as a page or, on a large screen, as a tip; the search key goes to it. */
public class SearchHostActivity extends BaseActivity {
    /**
     * The tag under which the page is added, so onSearchRequested can find it again.
     */
    private static final String TAG = AddFavoriteFragment.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the framework, so it is not added
        // twice.
        if (savedInstanceState != null) {
            return;
        }
        if (ActivityUtil.isLargeMode(this)) {
            TipFragment.show(getSupportFragmentManager(), new AddFavoriteFragment(), 0);
        } else {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AddFavoriteFragment(), TAG).commit();
        }
    }

    @Override
    public boolean onSearchRequested() {
        return ((AddFavoriteFragment) getSupportFragmentManager().findFragmentByTag(TAG)).onSearchRequested();
    }

    /** The buddies chosen were added to my favorites: says how many and closes. */
    public void onBuddiesInvited(int count) {
        // count fills the message's format argument; for example, 3 after three buddies were
        // added.
        Toast.makeText(this, getString(R.string.zm_msg_favorites_added, count), Toast.LENGTH_SHORT).show();
        finish();
    }
}
