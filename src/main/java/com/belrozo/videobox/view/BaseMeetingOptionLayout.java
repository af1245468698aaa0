/*
 * Holds the meeting option rows that the inflated layout provides and turns them into meeting
 * fields. onFinishInflate finds the rows by id, so the layout must contain
 * chkJoinMeetingBeforeHost, optionAlterHost, edtAlterHost and optionJoinMeetingBeforeHost. The
 * owning screen sets the listener and the room version, calls restoreState, and when saving calls
 * isOptionValid and fillMeetingOptions; saveState writes the join-before-host check to the Bundle.
 * Typing an alternative host refreshes the row and asks the listener to refresh its Save button.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.MeetingInfoProto;
import com.belrozo.videobox.ptapp.PTUserProfile;

import us.zoom.androidlib.widget.ZMCheckedTextView;

/**
 * The options of a meeting being edited: join before host and, in the advanced room version,
 * alternative hosts (email addresses separated by commas). The option rows are the children the
 * layout file gives it; the screen that holds it hears of each change.
 */
public class BaseMeetingOptionLayout extends LinearLayout implements View.OnClickListener {
    private static final String KEY_JOIN_BEFORE_HOST = "joinBeforeHost";

    public interface MeetingOptionListener {
        void refreshSaveButton();

        Fragment getFragment();
    }

    /** Takes the characters a meeting password may hold: letters, digits and @ * _ -. */
    public static class PasswordKeyListener extends NumberKeyListener {
        /**
         * A fixed set of characters: any other one, spaces and accented letters included, is
         * dropped as it is typed.
         */
        private static final char[] ACCEPTED =
                "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@*_-".toCharArray();

        @Override
        protected char[] getAcceptedChars() {
            return ACCEPTED;
        }

        @Override
        public int getInputType() {
            // The visible-password variation shows the characters as typed and keeps the keyboard
            // from suggesting words.
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        }
    }

    protected MeetingOptionListener mMeetingOptionListener;
    protected ZMCheckedTextView chkJoinBeforeHost;
    protected EditText edtAlterHost;
    /**
     * Set once restoreState found a saved Bundle; subclasses can read it to keep restored values
     * instead of defaults.
     */
    protected boolean stateRestored;
    private View alterHostOption;
    /**
     * False until setRoomAdvanceVersion is called; it alone decides whether the alternative host
     * row shows.
     */
    private boolean roomAdvanceVersion;

    public BaseMeetingOptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        chkJoinBeforeHost = findViewById(R.id.chkJoinMeetingBeforeHost);
        alterHostOption = findViewById(R.id.optionAlterHost);
        edtAlterHost = findViewById(R.id.edtAlterHost);
        findViewById(R.id.optionJoinMeetingBeforeHost).setOnClickListener(this);
        // Every edit of the host text refreshes the row and the listener's Save button, so the
        // listener can check isOptionValid again after each keystroke.
        edtAlterHost.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                refreshOptions();
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {}
        });
    }

    public void setmMeetingOptionListener(MeetingOptionListener listener) {
        this.mMeetingOptionListener = listener;
    }

    public void setRoomAdvanceVersion(boolean roomAdvanceVersion) {
        this.roomAdvanceVersion = roomAdvanceVersion;
    }

    public void restoreState(@Nullable Bundle savedState) {
        // A null Bundle, as on a first opening, leaves the check as the layout set it and
        // stateRestored false.
        if (savedState != null) {
            chkJoinBeforeHost.setChecked(savedState.getBoolean(KEY_JOIN_BEFORE_HOST));
            stateRestored = true;
        }
    }

    public void saveState(Bundle outState) {
        outState.putBoolean(KEY_JOIN_BEFORE_HOST, chkJoinBeforeHost.isChecked());
    }

    public boolean isJoinBeforeHostChecked() {
        return chkJoinBeforeHost.isChecked();
    }

    public void updateOptionViews() {
        // Only the row's visibility changes; the typed text stays and comes back when the row
        // shows again.
        alterHostOption.setVisibility(roomAdvanceVersion ? View.VISIBLE : View.GONE);
    }

    public void refreshOptions() {
        updateOptionViews();
        if (mMeetingOptionListener != null) {
            mMeetingOptionListener.refreshSaveButton();
        }
    }

    /** Each alternative host, when the option shows, must be an email address. */
    public boolean isOptionValid() {
        // While the row is hidden its text is never checked, whatever it holds.
        if (alterHostOption.getVisibility() == View.VISIBLE) {
            for (String host : edtAlterHost.getText().toString().split(",")) {
                if (!host.trim().isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(host.trim()).matches()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void fillMeetingOptions(MeetingInfoProto.Builder meeting, PTUserProfile profile) {
        meeting.setJoinBeforeHost(chkJoinBeforeHost.isChecked());
        // The host text is written, trimmed, only while the row shows; otherwise the builder keeps
        // whatever alternative host it already had.
        if (alterHostOption.getVisibility() == View.VISIBLE) {
            meeting.setAlterHost(edtAlterHost.getText().toString().trim());
        }
    }

    /** No option of this layout opens another screen, so no result is awaited. */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    @Override
    public void onClick(View view) {
        // A tap anywhere on the row flips the check; the listener is not called here.
        chkJoinBeforeHost.setChecked(!chkJoinBeforeHost.isChecked());
    }
}
