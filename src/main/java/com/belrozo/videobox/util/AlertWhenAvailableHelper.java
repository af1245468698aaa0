/*
 * Keeps in memory the jids for which an availability alert was asked, in the order they were
 * added. A caller can check canAlert, then needConfirm; when confirmation is needed,
 * showConfirmDialog's OK stores the confirmed flag through PrefsUtil and adds the jid, otherwise
 * addToAlertQueue is called directly. The queue lives only as long as the process, while the
 * confirmed flag is stored in preferences and outlives it.
 */
package com.belrozo.videobox.util;

import android.app.Activity;
import android.content.DialogInterface;

import app.res.R;

import com.belrozo.videobox.events.SessionEvent;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.LinkedHashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import us.zoom.androidlib.widget.AppAlertDialog;

/**
 * The buddies I want an alert for when they become available. The first addition asks for a
 * confirmation; each change is posted as a SessionEvent of type 2 for the buddy's chat.
 */
public class AlertWhenAvailableHelper {
    private static final AlertWhenAvailableHelper instance = new AlertWhenAvailableHelper();
    private static final String PREF_CONFIRMED = "alert_available_confirmed";
    /**
     * A LinkedHashSet: adding a jid twice keeps one entry, and iteration follows the order in
     * which jids were first added.
     */
    private final Set<String> alertQueue = new LinkedHashSet<>();

    public static AlertWhenAvailableHelper getInstance() {
        return instance;
    }

    /** Alerts are kept for my known contacts other than myself. */
    public boolean canAlert(String jid) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        // No messenger, a null jid or my own jid gives false before any buddy lookup is made.
        if (zoomMessenger == null || jid == null || jid.equals(zoomMessenger.getMyself().getJid()))
            return false;
        return zoomMessenger.getBuddyWithJid(jid) != null;
    }

    public boolean isInAlertQueue(String jid) {
        return alertQueue.contains(jid);
    }

    public boolean needConfirm(String jid) {
        // The jid is not read, so the answer is the same for every buddy: once one confirmation
        // was accepted, no later addition asks again.
        return !PrefsUtil.readBooleanValue(PREF_CONFIRMED, false);
    }

    public void addToAlertQueue(String jid) {
        alertQueue.add(jid);
        // The event is posted even when the jid was already queued, so listeners refresh the
        // buddy's chat either way.
        EventBus.getDefault().post(new SessionEvent(jid, 2));
    }

    public void removeFromAlertQueue(String jid) {
        alertQueue.remove(jid);
        // Posted even when the jid was not in the queue.
        EventBus.getDefault().post(new SessionEvent(jid, 2));
    }

    public void showConfirmDialog(Activity activity, final String jid) {
        // Neither the messenger nor the buddy is checked for null here, so this is for a jid that
        // passed canAlert.
        ZoomBuddy buddy = PTApp.getInstance().getZoomMessenger().getBuddyWithJid(jid);
        new AppAlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.zm_msg_alert_available_confirm, buddy.getScreenName()))
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is saved before the addition, so needConfirm turns false for
                        // every jid from this tap on; Cancel saves nothing and queues nothing.
                        PrefsUtil.saveBooleanValue(PREF_CONFIRMED, true);
                        addToAlertQueue(jid);
                    }
                })
                .create().show();
    }
}
