/*
 * Shows one buddy's profile in a BuddyInfoView and forwards chat events to it. onCreateView builds
 * the view. onResume reads the buddy item and the user's own name from the fragment arguments,
 * passes them to the view, and shows an unread-message tip when that buddy's IM session has unread
 * messages. The presence, buddy, buddy-info, contact and refresh callbacks reach the view only
 * while the host BaseActivity is active. onClose lets ActivityUtil handle the close first and
 * finishes the activity only if it does not.
 */
package com.belrozo.videobox.favorite;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.util.ActivityUtil;
import com.belrozo.videobox.util.DialogUtil;
import com.belrozo.videobox.view.BuddyInfoView;
import com.belrozo.videobox.view.BuddyItem;
import com.belrozo.videobox.ptapp.BuddyChangeEvent;
import com.belrozo.videobox.ptapp.IMHelper;
import com.belrozo.videobox.ptapp.IMSession;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PresenceEvent;

import us.zoom.androidlib.app.BaseActivity;

/**
 * Show basic info from corresponding buddy
 */
public class BuddyProfileFragment extends us.zoom.androidlib.app.BaseFragment implements BuddyInfoView.BuddyInfoListener {

    private BuddyItem buddyItem;
    private String myName;
    private BuddyInfoView buddyInfoView;

    /**
     * Return unread messages count of given session.
     *
     * @param sessionId the given session.
     * @return the number of unread messages.
     */
    private int getUnreadCount(String sessionId) {
        // A missing IM helper or a missing session both count as zero, so the unread tip is simply
        // not shown rather than failing.
        IMHelper helper = PTApp.getInstance().getIMHelper();
        if (helper == null) {
            return 0;
        }
        IMSession session = helper.getSession(sessionId);
        if (session == null) {
            return 0;
        }

        return session.getUnreadMessageCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // buddyInfoView stays null until this runs, and every forwarding method and onResume
        // dereference it.
        buddyInfoView = new BuddyInfoView(getActivity());
        buddyInfoView.setListener(this);
        return buddyInfoView;
    }

    public void onPresenceChanged(PresenceEvent presenceChange) {
        // The host must be a BaseActivity for this cast to work; events that arrive while it is
        // detached or inactive are dropped, not queued.
        BaseActivity theAct = (BaseActivity) getActivity();
        if (theAct != null && theAct.isActive())
            buddyInfoView.updatePresence(
                    presenceChange);
    }

    public void onBuddyChanged(BuddyChangeEvent buddyChange) {
        BaseActivity theAct = (BaseActivity) getActivity();
        if (theAct != null && theAct.isActive())
            buddyInfoView.updateBuddy(buddyChange);
    }

    public Object getBuddyId() {
        // Returns null until onResume has read a buddy item from the arguments.
        return buddyItem != null ? buddyItem.buddyId : null;
    }

    public void onBuddyInfoChanged(BuddyChangeEvent buddyChangeEvent) {
        BaseActivity theAct = (BaseActivity) getActivity();
        if (theAct != null && theAct.isActive())
            buddyInfoView.updateBuddyInfo(
                    buddyChangeEvent);
    }

    public void refreshView() {
        BaseActivity theAct = (BaseActivity) getActivity();
        if (theAct != null && theAct.isActive())
            buddyInfoView.refreshView();
    }

    public void onContactRemoved(long itemRemoved) {
        BaseActivity theAct = (BaseActivity) getActivity();
        if (theAct != null && theAct.isActive())
            buddyInfoView.removeContact(itemRemoved);
    }

    public void onContactAdded(long itemAdded) {
        BaseActivity theAct = (BaseActivity) getActivity();
        if (theAct != null && theAct.isActive())
            buddyInfoView.addContact(itemAdded);
    }

    @Override
    public void onClose() {
        Activity activity = getActivity();
        if (activity != null) {
            // The activity is finished only when tryHandleClose returns false.
            if (!ActivityUtil.tryHandleClose(activity)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean hasUnread = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The buddy is read again from the arguments on every resume, so a later change to the
            // arguments takes effect the next time the fragment resumes.
            buddyItem = (BuddyItem) bundle.getSerializable("buddyItem");
            myName = bundle.getString("myName");
            if (buddyItem == null)
                return;
            // These early returns also skip the unread tip and updateState(true); for example, a
            // buddy with a null screenName leaves the view without a buddy item and without its
            // state update.
            if (buddyItem.buddyId == null || buddyItem.screenName == null || myName == null)
                return;

            if (getUnreadCount(buddyItem.buddyId) > 0) {
                hasUnread = true;
            }
            buddyInfoView.setBuddyItem(buddyItem, myName);
        }
        // With no arguments bundle, hasUnread stays false and the view only receives
        // updateState(true).
        if (hasUnread) {
            DialogUtil.showUnreadMessageTip(getActivity());
        }
        buddyInfoView.updateState(true);
    }
}
