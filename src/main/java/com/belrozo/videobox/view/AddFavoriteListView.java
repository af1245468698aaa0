/*
 * Lists the buddies that are not favorites as a multiple-choice list and tracks which ones are
 * picked. reload fills buddies from the messenger and skips favorites; setFilter or search narrows
 * what refresh shows. refresh rebuilds the adapter every time and sets the checks again from
 * selected, which is kept apart from the shown rows, so picks survive filtering. Each tap and each
 * unselectBuddy tells the listener, so it must be set before either happens.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrozo.videobox.ptapp.FavoriteMgr;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The buddies that are not my favorites yet, whose name holds the filter; a tap selects or unselects one. */
public class AddFavoriteListView extends ListView implements AdapterView.OnItemClickListener {
    private final ArrayAdapter<BuddyItem> adapter;
    private final List<BuddyItem> buddies = new ArrayList<>();
    /**
     * Picked buddies in the order they were picked; they stay picked while filtered out of view.
     */
    private final List<BuddyItem> selected = new ArrayList<>();
    /**
     * Kept in lower case; the empty starting value matches every name.
     */
    private String filter = "";
    private AddFavoriteListener listener;

    public interface AddFavoriteListener {
        void onSelectedBuddiesChanged();
    }

    public AddFavoriteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice);
        setAdapter(adapter);
        setChoiceMode(CHOICE_MODE_MULTIPLE);
        setOnItemClickListener(this);
    }

    public void setListener(AddFavoriteListener listener) {
        this.listener = listener;
    }

    /** Reads again from the engine the buddies that are not favorites. */
    public void reload() {
        buddies.clear();
        FavoriteMgr favoriteMgr = PTApp.getInstance().getFavoriteMgr();
        // The messenger is used without a null check, so reload needs one to exist.
        for (ZoomBuddy buddy : PTApp.getInstance().getZoomMessenger().getAllBuddies()) {
            if (!favoriteMgr.isFavorite(buddy.getJid())) {
                buddies.add(new BuddyItem(buddy));
            }
        }
        refresh();
    }

    public void setFilter(String filter) {
        // Lower-casing with Locale.ROOT on both sides makes the match ignore case in the same way
        // whatever the device locale.
        this.filter = filter.toLowerCase(Locale.ROOT);
        refresh();
    }

    public void search(String text) {
        setFilter(text);
    }

    /** Shows the buddies that match the filter, checked when selected. */
    public void refresh() {
        adapter.clear();
        for (BuddyItem buddy : buddies) {
            // contains is a substring match: the filter "an" keeps both "Ann" and "Dan".
            if (buddy.screenName.toLowerCase(Locale.ROOT).contains(filter)) {
                adapter.add(buddy);
            }
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter was just cleared and refilled, so row positions have changed; every
            // check is reset row by row from selected, matched with equals on BuddyItem.
            setItemChecked(i, selected.contains(adapter.getItem(i)));
        }
    }

    public List<BuddyItem> getSelectedBuddies() {
        return selected;
    }

    public void unselectBuddy(BuddyItem buddy) {
        selected.remove(buddy);
        refresh();
        listener.onSelectedBuddiesChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BuddyItem buddy = adapter.getItem(position);
        // remove returns true when the buddy was picked, so a tap on a picked buddy unpicks it;
        // otherwise it is added. In multiple choice mode ListView toggles the row's check mark
        // itself.
        if (!selected.remove(buddy)) {
            selected.add(buddy);
        }
        listener.onSelectedBuddiesChanged();
    }
}
