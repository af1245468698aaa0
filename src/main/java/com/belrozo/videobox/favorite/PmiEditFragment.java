/*
 * Edits the meeting record returned by PmiUtils.getPmiInfo. When the view is built, the record is
 * loaded, its number is shown and it is handed to ZMPMIMeetingOptionLayout. saveMeeting copies the
 * record and the layout's option choices into a MeetingInfoProto and sends it through
 * MeetingHelper.editMeeting. The engine answers later with EVENT_EDIT_MEETING_RESULT, through a
 * PTUI listener that is added in onResume and removed in onPause; a zero result closes the
 * activity. The save button follows the option layout's validity, and the password checkbox state
 * comes from PmiUtils policy checks plus the layout's join-before-host choice.
 */
package com.belrozo.videobox.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.resources.R;

import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProto;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.util.DialogUtil;
import com.belrozo.videobox.util.PmiUtils;
import com.belrozo.videobox.view.BaseMeetingOptionLayout;
import com.belrozo.videobox.view.PmiInfo;
import com.belrozo.videobox.view.ZMPMIMeetingOptionLayout;

import java.util.TimeZone;

import us.zoom.androidlib.app.BaseActivity;
import us.zoom.androidlib.app.BaseFragment;
import us.zoom.androidlib.util.NetworkUtil;
import us.zoom.androidlib.util.ResourceUtils;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;
import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.androidlib.widget.ZMCheckedTextView;

/**
 * Listens to its own clicks and to both callback interfaces of the option layout, which calls back
 * into refreshSaveButton, refreshPasswordOption and getFragment.
 */
public class PmiEditFragment extends BaseFragment implements View.OnClickListener,
        BaseMeetingOptionLayout.MeetingOptionListener, ZMPMIMeetingOptionLayout.PMIEditMeetingListener {
    /**
     * Created on the first onResume and reused afterwards, so onPause removes the same instance
     * that onResume added.
     */
    @Nullable
    private PTUI.SimplePTUIListener passwordListener;
    private Button backButton;
    private TextView confNumberText;
    private Button saveButton;
    private LinearLayout passwordLayout;
    private ZMCheckedTextView passwordCheckBox;
    private EditText passwordInput;
    private ScrollView scrollView;
    private PmiInfo meetingInfo;
    private ZMPMIMeetingOptionLayout meetingOptionLayout;
    private View passwordOption;
    /**
     * Set only on the first successful load, while meetingInfo was still null, so onCreateView
     * lays out the password option once.
     */
    private boolean needUpdatePassword = false;

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.zm_pmi_new_edit, container, false);
        this.backButton = (Button)view.findViewById(R.id.btnBack);
        this.saveButton = (Button)view.findViewById(R.id.btnSave);
        this.confNumberText = (TextView)view.findViewById(R.id.txtConfNumber);
        this.passwordLayout = (LinearLayout)view.findViewById(R.id.edtPasswordLinear);
        this.passwordCheckBox = (ZMCheckedTextView)view.findViewById(R.id.chkMeetingPassword);
        this.passwordOption = view.findViewById(R.id.optionMeetingPassword);
        this.passwordInput = (EditText)view.findViewById(R.id.edtPassword);
        this.scrollView = (ScrollView)view.findViewById(R.id.scrollView);
        this.meetingOptionLayout = (ZMPMIMeetingOptionLayout)view.findViewById(R.id.zmPmiMeetingOptions);
        // Both listeners point back at this fragment, so layout changes can re-run
        // refreshSaveButton and refreshPasswordOption.
        this.meetingOptionLayout.setmMeetingOptionListener(this);
        this.meetingOptionLayout.setmPMIEditMeetingListener(this);
        BaseMeetingOptionLayout.PasswordKeyListener keyListener = new BaseMeetingOptionLayout.PasswordKeyListener();
        this.passwordInput.setKeyListener(keyListener);
        this.saveButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.passwordOption.setOnClickListener(this);
        TextWatcher passwordWatcher = new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable editable)
            {
                // canSaveMeeting asks only the option layout, so this keeps the button in step
                // after password edits.
                PmiEditFragment.this.saveButton.setEnabled(PmiEditFragment.this.canSaveMeeting());
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {}
        };
        this.passwordInput.addTextChangedListener(passwordWatcher);
        // Layout state is restored before refreshMeetingInfo, which calls refreshOptions on the
        // layout.
        this.meetingOptionLayout.restoreState(savedInstanceState);
        // On a fresh fragment meetingInfo is null here, so this is the first-load branch that can
        // set needUpdatePassword.
        refreshMeetingInfo();
        this.meetingOptionLayout.setPmiInfo(this.meetingInfo);
        this.meetingOptionLayout.initOptions();
        this.meetingOptionLayout.updateOptionViews();
        // updatePasswordOption reads the layout's join-before-host state, so it runs only after
        // initOptions and updateOptionViews.
        if (this.needUpdatePassword)
        {
            updatePasswordOption();
            this.needUpdatePassword = false;
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with RESULT_OK is what onEditMeetingResult sends after a saved edit; it
        // closes without a transition and is not passed to the option layout.
        if ((requestCode == 100) && (resultCode == Activity.RESULT_OK)) {
            finishActivity(false);
            return;
        }
        if (this.meetingOptionLayout != null) {
            this.meetingOptionLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    public PmiInfo getMeetingInfo()
    {
        return this.meetingInfo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // meetingOptionLayout is only assigned once onCreateView has run.
        if (this.meetingOptionLayout != null) {
            this.meetingOptionLayout.saveState(outState);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Matches views by identity against the stored references.
        if (view == this.backButton) {
            onBackClicked();
        } else if (view == this.saveButton) {
            saveMeeting();
        } else if (view == this.passwordOption) {
            togglePasswordOption();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // An edit result posted while the fragment is paused never reaches onEditMeetingResult.
        PTUI.getInstance().removePTUIListener(this.passwordListener);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (this.passwordListener == null) {
            this.passwordListener = new PTUI.SimplePTUIListener() {
                @Override
                public void onPTAppEvent(int event, long result) {
                    if (event == PTUI.EVENT_EDIT_MEETING_RESULT) {
                        onEditMeetingResult(result);
                    }
                }
            };
        }
        PTUI.getInstance().addPTUIListener(this.passwordListener);
        // Reloads the record on every resume; because meetingInfo is already set by then, this
        // takes the branch that leaves needUpdatePassword untouched.
        refreshMeetingInfo();
    }

    /**
     * Called by the option layout when its own state changes.
     */
    @Override
    public void refreshSaveButton() {
        this.saveButton.setEnabled(this.canSaveMeeting());
    }

    /**
     * Fails only when the password option is checked and the field is empty; any non-empty text
     * passes.
     */
    private boolean validatePassword(BaseActivity activity, ScrollView view, boolean fromSave)
    {
        if (this.passwordCheckBox.isChecked() && StringUtil.isEmptyOrNull(getPasswordText()))
        {
            // Scroll the password field into view before asking for a password.
            int[] inputLocation = {0, 0};
            this.passwordInput.getLocationOnScreen(inputLocation);
            int[] scrollLocation = {0, 0};
            view.getLocationOnScreen(scrollLocation);
            // Target is the current scroll plus the field's screen y minus the scroll view's
            // screen y: with scrollY 200, field at 900 and scroll view top at 100, it scrolls to
            // 1000, which puts the field at the scroll view's top edge.
            view.smoothScrollTo(0, view.getScrollY() + inputLocation[1] - scrollLocation[1]);
            this.passwordInput.requestFocus();
            DialogUtil.showAlertDialog(activity, R.string.zm_title_password_required_17552,
                    R.string.zm_msg_password_required_17552, R.string.zm_btn_ok);
            return false;
        }
        return true;
    }

    private String getPasswordText()
    {
        return this.passwordInput.getText().toString();
    }

    /**
     * Passing false drops the exit transition, as after a saved edit; the back button passes true
     * and keeps the default animation.
     */
    private void finishActivity(boolean animate)
    {
        UIUtil.closeSoftKeyboard(getActivity(), getView());
        Activity activity = getActivity();
        if (activity != null)
        {
            activity.finish();
            if (!animate) {
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Both branches reload the record. Only the first load, when meetingInfo was null, flags the
     * password option for setup and moves the cursor.
     */
    private void refreshMeetingInfo()
    {
        if (this.meetingInfo == null)
        {
            this.meetingInfo = PmiUtils.getPmiInfo();
            if (this.meetingInfo != null) {
                this.needUpdatePassword = true;
                // Puts the cursor after any text already in the password field.
                this.passwordInput.setSelection(this.passwordInput.getText().length());
            }
        }
        else
        {
            this.meetingInfo = PmiUtils.getPmiInfo();
        }

        if (this.meetingInfo != null)
        {
            long confNumber = this.meetingInfo.getMeetingNumber();
            int dashFlags = 0;
            // Numbers of more than ten digits take their format flags from the
            // zm_config_long_meeting_id_format_type integer resource, defaulting to 0. For
            // example, 12345678901 has eleven digits and uses the resource value, while a
            // ten-digit number uses 0.
            if (String.valueOf(confNumber).length() > 10) {
                dashFlags = ResourceUtils.getInteger(getActivity(), R.integer.zm_config_long_meeting_id_format_type, 0);
            }
            this.confNumberText.setText(StringUtil.formatConfNumber(confNumber, dashFlags));
        }

        MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
        if (helper != null) {
            if (this.meetingOptionLayout != null)
            {
                boolean isRoomAdvanceVersion = helper.isRoomAdvanceVersion();
                this.meetingOptionLayout.setRoomAdvanceVersion(isRoomAdvanceVersion);
            }
        }

        if (this.meetingOptionLayout != null)
        {
            this.meetingOptionLayout.refreshOptions();
        }

        this.saveButton.setEnabled(canSaveMeeting());
    }

    /**
     * Stops at the first failed step. An invalid password shows its own alert, no network shows
     * the failure dialog, and a null record, profile or helper returns silently.
     */
    private void saveMeeting() {
        if (!validatePassword((BaseActivity) getActivity(), this.scrollView, true)) {
            return;
        }
        UIUtil.closeSoftKeyboard(getActivity(), saveButton);
        if (meetingInfo == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getActivity()))
        {
            showEditFailed();
            return;
        }
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        if (profile == null)
        {
            return;
        }
        MeetingInfoProto.Builder meeting = MeetingInfoProto.newBuilder();
        meeting.setTopic(meetingInfo.getTopic());
        // The password is sent only while the field is shown, that is, while the option is
        // checked; otherwise the builder's password stays unset.
        if (passwordLayout.getVisibility() == View.VISIBLE) {
            meeting.setPassword(getPasswordText());
        }
        meeting.setMeetingType(meetingInfo.getMeetingType());
        // Start and repeat-end times are divided by 1000 for the proto, so 90000 becomes 90.
        meeting.setStartTime(meetingInfo.getStartTime() / 1000L);
        meeting.setRepeatType(meetingInfo.getRepeatType());
        meeting.setDuration(meetingInfo.getDuration());
        meeting.setRepeatEndTime(meetingInfo.getRepeatEndTime() / 1000L);
        meeting.setId(meetingInfo.getId());
        meeting.setMeetingNumber(meetingInfo.getMeetingNumber());
        meeting.setJoinBeforeHost(meetingInfo.isJoinBeforeHost());
        meeting.setHostId(meetingInfo.getHostId());
        meeting.setUsePmi(meetingInfo.isUsePmi());

        if (this.meetingOptionLayout != null)
        {
            // The layout adds its own option fields to the same builder, using the current user
            // profile.
            meetingOptionLayout.fillMeetingOptions(meeting, profile);
        }

        MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
        if (helper == null) {
            return;
        }
        // A true return only means the request was sent, so a waiting dialog covers the wait for
        // onEditMeetingResult; false is shown as an immediate failure.
        if (helper.editMeeting(meeting.build(), TimeZone.getDefault().getID())) {
            showWaitingDialog();
        } else {
            showEditFailed();
        }
    }

    private void onEditMeetingResult(long result) {
        // The engine has answered the edit sent by saveMeeting: a saved edit closes the screen
        // as a successful result for request 100, any other result shows the failure dialog.
        WaitingDialog waitingDialog = (WaitingDialog) getParentFragmentManager()
                .findFragmentByTag(WaitingDialog.class.getName());
        // Looked up by the tag showWaitingDialog used; it can be missing if the user cancelled it.
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        if (result == 0) {
            onActivityResult(100, Activity.RESULT_OK, null);
        } else {
            showEditFailed();
        }
    }

    /**
     * Covers only the option layout; the empty-password case is caught separately by
     * validatePassword at save time.
     */
    private boolean canSaveMeeting() {
        return meetingOptionLayout.isOptionValid();
    }

    private void showEditFailed() {
        ErrorMessageDialog.newInstance(R.string.zm_msg_edit_meeting_failed_normal_or_timeout)
                .show(getParentFragmentManager(), ErrorMessageDialog.class.getName());
    }

    private void showWaitingDialog() {
        WaitingDialog waitingDialog = WaitingDialog.newInstance(R.string.zm_msg_waiting_edit_meeting);
        // Cancelable, so the user can dismiss the wait before the result arrives.
        waitingDialog.setCancelable(true);
        waitingDialog.show(getParentFragmentManager(), WaitingDialog.class.getName());
    }

    /**
     * Showing an empty field prefills it with the stored password, taken from meetingInfo or a
     * fresh lookup; a missing record or empty password leaves it empty. Existing text is never
     * overwritten, and hiding the field keeps its text.
     */
    private void updatePasswordVisibility() {
        this.passwordLayout.setVisibility(this.passwordCheckBox.isChecked() ? View.VISIBLE : View.GONE);

        if ((this.passwordLayout.getVisibility() == View.VISIBLE) && StringUtil.isEmptyOrNull(getPasswordText()))
        {
            PmiInfo pmi = getMeetingInfo();
            if (pmi == null) {
                pmi = PmiUtils.getPmiInfo();
            }

            String pmiPsw = (pmi != null) ? pmi.getPassword() : "";
            this.passwordInput.setText(StringUtil.isEmptyOrNull(pmiPsw)  ? "" : pmiPsw);
        }
    }

    private void togglePasswordOption() {
        this.passwordCheckBox.setChecked(!this.passwordCheckBox.isChecked());
        updatePasswordVisibility();
    }

    private void setPasswordOptionState(boolean checked, boolean enabled) {
        this.passwordCheckBox.setChecked(checked);
        this.passwordCheckBox.setEnabled(enabled);
        this.passwordOption.setEnabled(enabled);
        updatePasswordVisibility();
    }

    /**
     * Checks in order: disabled gives unchecked and locked, enforced gives checked and locked, no
     * stored password gives unchecked unless join-before-host is on and the default-on policy
     * holds, and a stored password gives checked. Example: with no stored password,
     * join-before-host checked and default-on true, the box starts checked and editable with an
     * empty field.
     */
    private void updatePasswordOption()
    {
        if (PmiUtils.isPasswordDisabled(true))
        {
            setPasswordOptionState(false, false);
            return;
        }

        // Fetched before the enforced check but only used after it.
        PmiInfo pmi = getMeetingInfo();
        if (pmi == null)
        {
            pmi = PmiUtils.getPmiInfo();
        }

        if (PmiUtils.isPasswordEnforced(true, this.meetingOptionLayout.isJoinBeforeHostChecked())) {
            setPasswordOptionState(true, false);
            return;
        }

        if ((pmi == null) || StringUtil.isEmptyOrNull(pmi.getPassword()))
        {
            if (meetingOptionLayout.isJoinBeforeHostChecked() && PmiUtils.isPasswordDefaultOn(true, true))
            {
                setPasswordOptionState(true, true);
                return;
            }
            setPasswordOptionState(false, true);
            return;
        }

        setPasswordOptionState(true, true);
    }

    /**
     * Closes with the default animation without sending any edit.
     */
    private void onBackClicked() {
        finishActivity(true);
    }

    @Override
    public Fragment getFragment() {
        // Lets the option layout reach this fragment, for example for activity results.
        return this;
    }

    @Override
    public void refreshPasswordOption() {
        // When the option is locked, a request from the layout leaves the checkbox exactly as it
        // is.
        if (!PmiUtils.isPasswordOptionLocked(true)) {
            updatePasswordOption();
        }
    }
}
