/*
 * Builds my contacts lazily from the messenger and holds them in one shared instance. getContacts
 * calls refresh on first use. refresh replaces the whole list and notifies every Listener. The
 * messenger listener registered in the constructor replaces single entries in place when a buddy's
 * info changes, without notifying anyone.
 */
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/** My contacts as address book items, built from the messenger and kept current as buddies' info is updated. */
public class ContactsCache {
    private static final ContactsCache instance = new ContactsCache();
    private final ListenerList listeners = new ListenerList();
    /**
     * Null until the first refresh that finds a messenger; needsRefresh reports exactly that.
     */
    private List<IMAddrBookItem> contacts;

    public interface Listener extends IListener {
        void onContactsCacheUpdated();
    }

    private ContactsCache() {
        ZoomMessengerUI.getInstance().addListener(new ZoomMessengerUI.ZoomMessengerListener() {
            @Override
            public void onBuddyInfoUpdate(String jid) {
                // Skipped while contacts is null; every entry with a matching jid is rebuilt from
                // the messenger's current buddy.
                for (int i = 0; contacts != null && i < contacts.size(); i++) {
                    if (contacts.get(i).getJid().equals(jid)) {
                        contacts.set(i, IMAddrBookItem.fromZoomBuddy(PTApp.getInstance().getZoomMessenger().getBuddyWithJid(jid)));
                    }
                }
            }
        });
    }

    public static ContactsCache getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean needsRefresh() {
        return contacts == null;
    }

    public void refresh() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        // Without a messenger the old list is kept, so getContacts can still return null.
        if (zoomMessenger == null)
            return;
        List<IMAddrBookItem> items = new ArrayList<>();
        for (ZoomBuddy buddy : zoomMessenger.getAllBuddies()) {
            items.add(IMAddrBookItem.fromZoomBuddy(buddy));
        }
        // The field is assigned only after the new list is complete, and listeners are told
        // afterwards.
        contacts = items;
        for (IListener listener : listeners.getAll()) {
            ((Listener) listener).onContactsCacheUpdated();
        }
    }

    public List<IMAddrBookItem> getContacts() {
        if (needsRefresh()) {
            refresh();
        }
        return contacts;
    }
}
