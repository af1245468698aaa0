/*
 * Lists chat groups that have their own notification mode and lets the user add groups to that
 * list. Two listeners, one for message-setting notifications and one for the end of a batch group
 * update, both reload the list; they are registered in onResume and removed in onPause.
 * showAddGroupDialog opens SelectGroupFragment with request code 1, and onActivityResult takes the
 * "selectGroups" ids back to addExceptionGroups. That method gives the new groups a mode derived
 * from the global notification settings. Tapping a row opens SessionNotificationFragment for that
 * group.
 */
package com.belrozo.videobox.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.res.main.R;

import com.belrozo.videobox.ptapp.ExceptionGroupItem;
import com.belrozo.videobox.ptapp.ExceptionGroupList;
import com.belrozo.videobox.ptapp.NotificationSettingUI;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.view.mm.ExceptionGroupListItem;
import com.belrozo.videobox.view.mm.MMNotificationExceptionGroupListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import us.zoom.androidlib.app.BaseDialogFragment;
import us.zoom.androidlib.util.CollectionsUtil;

public class NotificationExceptionFragment extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private MMNotificationExceptionGroupListView groupListView;
    /**
     * Every message-setting notification, whatever its type, reloads the whole list.
     */
    private NotificationSettingUI.NotificationSettingListener notificationListener = new NotificationSettingUI.NotificationSettingListenerBase() {

        @Override
        public void onReceiveMessageSettingNotification(int type) {
            refreshGroupList();
        }
    };
    private ZoomMessengerUI.ZoomMessengerListener messengerListener = new ZoomMessengerUI.ZoomMessengerListener() {
        // Reloads once the messenger reports the end of a batch group update.
        public void Event_EndBatchUpdateGroupStart() {
            refreshGroupList();
        }
    };

    private void addExceptionGroups(List<String> list) {
        // The method makes no change for an empty list, a missing manager or missing global
        // settings.
        if (CollectionsUtil.isEmpty(list)) {
            return;
        }
        NotificationSettingMgr mgr = PTApp.getInstance().getNotificationSettingMgr();
        if (mgr == null) {
            return;
        }
        int[] settings = mgr.getGlobalNotifySettings();
        if (settings == null) {
            return;
        }
        // Reads indexes 0 and 1, so the settings array needs at least two entries.
        int androidFlag = settings[0];
        // Worked cases: flags (1,1) give mode 1, (2,any) give 3, (1,4) give 2, and any other pair,
        // such as (1,2) or (3,1), falls through to 1.
        int mode = 1;
        int audioFlag = settings[1];
        // the mode for the added groups follows from the current notification settings
        if (androidFlag != 1 || audioFlag != 1) {
            if (androidFlag == 2) {
                mode = 3;
            } else if (androidFlag == 1 && audioFlag == 4) {
                mode = 2;
            }
        }
        mgr.setGroupsNotificationMode(list, mode);
        // Reloads right after the modes change, so the added groups show up at once.
        this.groupListView.refreshData();
    }

    private void closePage() {
        dismiss();
    }

    private void refreshGroupList() {
        if (this.groupListView != null) {
            this.groupListView.refreshData();
        }
    }

    @Override
    public void dismiss() {
        // Closing goes through finishFragment(true) instead of the dialog's own dismissal; the
        // back button reaches this through closePage.
        finishFragment(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.zm_notification_exception_group, container, false);
        this.groupListView = (MMNotificationExceptionGroupListView) view.findViewById(R.id.listView);
        this.groupListView.setParentFragment(this);
        view.findViewById(R.id.btnBack).setOnClickListener(this);
        this.groupListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            List<String> groupIds;
            // Groups are added only when data is present, the result is RESULT_OK and the
            // "selectGroups" list is non-empty; results for other request codes are ignored.
            if (!(data == null || resultCode != Activity.RESULT_OK || CollectionsUtil.isEmpty((groupIds = data.getStringArrayListExtra("selectGroups"))))) {
                addExceptionGroups(groupIds);
            }
            return;
        }
    }

    public void showAddGroupDialog() {
        NotificationSettingMgr mgr = PTApp.getInstance().getNotificationSettingMgr();
        if (mgr == null) {
            return;
        }
        // Collects the ids of groups that already have an exception and passes them to the
        // selector; the trailing 1 is the request code that onActivityResult checks.
        ArrayList<String> groupIds = new ArrayList<>();
        ExceptionGroupList groups = mgr.getExceptionGroups();
        if (groups != null) {
            Iterator<ExceptionGroupItem> it = groups.getItems().iterator();
            while (it.hasNext()) {
                groupIds.add(it.next().getGroupId());
            }
        }
        SelectGroupFragment.show(this, true, groupIds, getString(R.string.zm_lbl_notification_add_exception_group_59554), 1);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            closePage();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExceptionGroupListItem item = this.groupListView.getGroupItem(position);
        if (item == null) {
            return;
        }
        // The row's notify type is passed minus one; for example, type 3 is passed as 2.
        com.belrozo.videobox.view.mm.SessionNotificationFragment.show(this, item.getGroupId(), item.getNotifyType() - 1, 0);
    }

    public void onPause() {
        // Removing both listeners here and adding them again in onResume keeps refresh callbacks
        // from reaching the list while the fragment is paused.
        ZoomMessengerUI.getInstance().removeListener(this.messengerListener);
        NotificationSettingUI.getInstance().removeListener(this.notificationListener);
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        NotificationSettingUI.getInstance().addListener(this.notificationListener);
        ZoomMessengerUI.getInstance().addListener(this.messengerListener);
        // Reloads on resume to pick up changes made while the listeners were detached, for example
        // in SessionNotificationFragment.
        refreshGroupList();
    }
}
