/*
 * Relays message setting notifications from one shared instance to every registered listener:
 * calling onReceiveMessageSettingNotification on the hub forwards the same type to each listener.
 */
package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/** The notification settings hub: the chat engine tells its listeners when a setting changed. */
public class NotificationSettingUI {
    private static final NotificationSettingUI instance = new NotificationSettingUI();
    private final ListenerList listeners = new ListenerList();

    public interface NotificationSettingListener extends IListener {
        void onReceiveMessageSettingNotification(int type);
    }

    /**
     * Empty default, so a subclass overrides only the callback it needs.
     */
    public static class NotificationSettingListenerBase implements NotificationSettingListener {
        @Override
        public void onReceiveMessageSettingNotification(int type) {
        }
    }

    public static NotificationSettingUI getInstance() {
        return instance;
    }

    public void addListener(NotificationSettingListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NotificationSettingListener listener) {
        listeners.remove(listener);
    }

    public void onReceiveMessageSettingNotification(int type) {
        // The cast holds because only NotificationSettingListener instances are added.
        for (IListener listener : listeners.getAll()) {
            ((NotificationSettingListener) listener).onReceiveMessageSettingNotification(type);
        }
    }
}
