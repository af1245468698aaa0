/*
 * A confirmation dialog for removing one attendee from the meeting. show() packs the AttendeeItem
 * into the fragment arguments under "attendee_item" and shows the dialog with the class name as
 * its tag, which is also the tag findDialog() looks up. onCreateDialog() reads the attendee back;
 * the OK button passes its userId to ConfMgr, and Cancel only closes the dialog. If the arguments
 * or the attendee are missing, an empty dialog is built, and onResume() then dismisses it because
 * attendee is still null.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.res.R.string;

import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.util.StringUtil;

/**
 * 移除参会者的确认对话框
 */
public class ExpelAttendeeDialog extends us.zoom.androidlib.app.BaseDialogFragment {
    /**
     * Set only by onCreateDialog from the arguments, so it is null until then and stays null when
     * the arguments hold no attendee.
     */
    private com.belrozo.videobox.view.AttendeeItem attendee;

    public ExpelAttendeeDialog() {
        setCancelable(true);
    }

    /**
     * 取消移除参会者的点击事件
     */
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    /**
     * 确认移除该参会者
     */
    private DialogInterface.OnClickListener expelListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            expelAttendee();
        }
    };

    /**
     * 移除会议参会者
     */
    private void expelAttendee() {
        // No request is sent when there is no attendee or the userId is null or empty.
        if (attendee == null || StringUtil.isEmptyOrNull(attendee.userId)) return;

        ConfMgr.getInstance().expelAttendee(attendee.userId);
    }

    /**
     * @return 当前要移除的参会者
     */
    public com.belrozo.videobox.view.AttendeeItem getAttendee() {
        return attendee;
    }

    /**
     * 根据传入的参会者信息，创建确认移除的对话框
     * @param savedInstanceState 保存的实例状态
     * @return 创建好的对话框
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return createEmptyDialog();
        }

        // Arguments are kept across fragment recreation, so the attendee is read again each time
        // the dialog is rebuilt.
        attendee = (com.belrozo.videobox.view.AttendeeItem)bundle.getSerializable("attendee_item");
        if (attendee == null) {
            return createEmptyDialog();
        }

        // The attendee name fills both format arguments of the message string.
        String msg = getString(string.zm_alert_expel_user_confirm_webinar_63825, attendee.name, attendee.name);
        us.zoom.androidlib.widget.AppAlertDialog.Builder builder = new us.zoom.androidlib.widget.AppAlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setNegativeButton(string.zm_btn_cancel, cancelListener);
        builder.setPositiveButton(string.zm_btn_ok, expelListener);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 参会者信息缺失时关闭对话框
        if (attendee == null) {
            // dismissAllowingStateLoss avoids an exception if the fragment state has already been
            // saved.
            dismissAllowingStateLoss();
        }
    }

    /**
     * 查询已经显示的对话框
     * @param fm fragment manager
     * @return 找到的对话框，没有则为null
     */
    public static ExpelAttendeeDialog findDialog(androidx.fragment.app.FragmentManager fm) {
        // Returns null when no fragment has this tag. The tag must match the one show() uses.
        return (ExpelAttendeeDialog) fm.findFragmentByTag(ExpelAttendeeDialog.class.getName());
    }

    /**
     * 显示将参会者移除的对话框
     * @param activity 显示对话框的Activity
     * @param attendee 要移除的参会者
     */
    public static void show(us.zoom.androidlib.app.BaseActivity activity, com.belrozo.videobox.view.AttendeeItem attendee) {
        ExpelAttendeeDialog dialog = new ExpelAttendeeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("attendee_item", attendee);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), ExpelAttendeeDialog.class.getName());
    }
}
