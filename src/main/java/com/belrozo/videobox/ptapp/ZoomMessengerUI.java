package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.mm.GroupActionResponse;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/** The messenger event hub: the chat engine's news (group actions, blocks, buddy info) reach its listeners. */
public class ZoomMessengerUI {
    private static final ZoomMessengerUI instance = new ZoomMessengerUI();
    private final ListenerList listeners = new ListenerList();

    public interface IZoomMessengerListener extends IListener {
        void onGroupAction(int result, GroupActionResponse response);

        void onBlockedUsersUpdated();

        void onBuddyInfoUpdate(String jid);
    }

    public static class ZoomMessengerListener implements IZoomMessengerListener {
        @Override
        public void onGroupAction(int result, GroupActionResponse response) {
        }

        @Override
        public void onBlockedUsersUpdated() {
        }

        @Override
        public void onBuddyInfoUpdate(String jid) {
        }
    }

    public static ZoomMessengerUI getInstance() {
        return instance;
    }

    public void addListener(IZoomMessengerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IZoomMessengerListener listener) {
        listeners.remove(listener);
    }

    public void onGroupAction(int result, GroupActionResponse response) {
        for (IListener listener : listeners.getAll()) {
            ((IZoomMessengerListener) listener).onGroupAction(result, response);
        }
    }

    public void onBlockedUsersUpdated() {
        for (IListener listener : listeners.getAll()) {
            ((IZoomMessengerListener) listener).onBlockedUsersUpdated();
        }
    }

    public void onBuddyInfoUpdate(String jid) {
        for (IListener listener : listeners.getAll()) {
            ((IZoomMessengerListener) listener).onBuddyInfoUpdate(jid);
        }
    }
}
