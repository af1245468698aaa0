/*
 * Offers a single choice among five diagnostic categories. Tapping a row shows only that row's
 * icon, stores an integer type in selectedType and re-evaluates the diagnostic button. The
 * diagnostic button opens DiagnosticsFragment with the stored type and then finishes this page.
 * selectedType starts at -1, so canRunDiagnostic is false until a row is picked. With
 * accessibility enabled, each pick is announced using the row's label.
 */
package com.belrozo.videobox.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.resources.R;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.androidlib.app.BaseDialogFragment;
import us.zoom.androidlib.util.AccessibilityUtil;
import us.zoom.androidlib.util.UIUtil;

public class SipDiagnosticTypeFragment extends BaseDialogFragment
        implements View.OnClickListener, SimpleActivity.PageListener {
    private Button backButton;
    private ImageView meetingIcon;
    private ImageView phoneIcon;
    private ImageView chatIcon;
    private ImageView webinarIcon;
    private ImageView othersIcon;
    private TextView meetingText;
    private TextView phoneText;
    private TextView chatText;
    private TextView webinarText;
    private TextView othersText;
    private View meetingOption;
    private View phoneOption;
    private View chatOption;
    private View webinarOption;
    private View othersOption;
    private Button diagnosticButton;
    /**
     * -1 means nothing picked; selectType stores 0 to 4.
     */
    private int selectedType = -1;
    private ScrollView scrollView;

    /**
     * Speaks the label plus the localized "selected" suffix, and only when accessibility is
     * enabled; otherwise the label is unused.
     */
    private void announceSelection(View view, String label)
    {
        if (AccessibilityUtil.isAccessibilityEnabled(getContext())) {
            label = label + " " + getString(R.string.zm_accessibility_icon_item_selected_19247);
            AccessibilityUtil.announceText(view, label);
        }
    }

    /**
     * A null host fragment is ignored; otherwise this page opens in SimpleActivity with an empty
     * argument bundle.
     */
    public static void show(Fragment fragment)
    {
        if (fragment == null) {
            return;
        }
        Bundle bundle = new Bundle();
        SimpleActivity.show(fragment, SipDiagnosticTypeFragment.class.getName(), bundle, 0, true);
    }

    @Override
    public boolean allowsExit()
    {
        return false;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.zm_sip_diagnostics_type, null);
        this.backButton = ((Button)view.findViewById(R.id.btnBack));
        this.scrollView = ((ScrollView)view.findViewById(R.id.sv_content));
        this.meetingOption = view.findViewById(R.id.optMeeting);
        this.meetingText = ((TextView)view.findViewById(R.id.tvMeeting));
        this.meetingIcon = ((ImageView)view.findViewById(R.id.imgMeeting));
        this.phoneOption = view.findViewById(R.id.optPhone);
        this.phoneText = ((TextView)view.findViewById(R.id.tvPhone));
        this.phoneIcon = ((ImageView)view.findViewById(R.id.imgPhone));
        this.chatOption = view.findViewById(R.id.optChat);
        this.chatText = ((TextView)view.findViewById(R.id.tvChat));
        this.chatIcon = ((ImageView)view.findViewById(R.id.imgChat));
        this.webinarOption = view.findViewById(R.id.optWebinar);
        this.webinarText = ((TextView)view.findViewById(R.id.tvWebinar));
        this.webinarIcon = ((ImageView)view.findViewById(R.id.imgWebinar));
        this.othersOption = view.findViewById(R.id.optOthers);
        this.othersText = ((TextView)view.findViewById(R.id.tvOthers));
        this.othersIcon = ((ImageView)view.findViewById(R.id.imgOthers));
        this.diagnosticButton = ((Button)view.findViewById(R.id.btnDiagnoistic));
        
        this.backButton.setOnClickListener(this);
        this.meetingOption.setOnClickListener(this);
        this.phoneOption.setOnClickListener(this);
        this.chatOption.setOnClickListener(this);
        this.webinarOption.setOnClickListener(this);
        this.othersOption.setOnClickListener(this);
        this.diagnosticButton.setOnClickListener(this);
        
        return view;
    }

    @Override
    public void scrollToBottom()
    {
        // Posting defers fullScroll until the view's queued work has run, so the scroll sees the
        // content's laid-out height.
        this.scrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                SipDiagnosticTypeFragment.this.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * viewId picks the visible icon and type is stored separately, so callers must keep the two in
     * step: tapping optPhone shows only imgPhone and stores 2.
     */
    private void selectType(int viewId, int type)
    {
        this.meetingIcon.setVisibility(viewId == R.id.optMeeting ? View.VISIBLE : View.GONE);
        this.phoneIcon.setVisibility(viewId == R.id.optPhone ? View.VISIBLE : View.GONE);
        this.chatIcon.setVisibility(viewId == R.id.optChat ? View.VISIBLE : View.GONE);
        this.webinarIcon.setVisibility(viewId == R.id.optWebinar ? View.VISIBLE : View.GONE);
        this.othersIcon.setVisibility(viewId != R.id.optOthers ? View.GONE : View.VISIBLE);
        this.selectedType = type;
        this.diagnosticButton.setEnabled(canRunDiagnostic());
    }

    @Override
    public void onPageHidden() {}

    private void exitPage()
    {
        // Closes the keyboard before finishing so it does not stay open over the next screen.
        UIUtil.closeSoftKeyboard(getActivity(), getView());
        finishFragment(true);
    }

    private void runDiagnostic()
    {
        // The diagnostic page is opened from this fragment before it finishes itself.
        DiagnosticsFragment.show(this, this.selectedType);
        exitPage();
    }

    private boolean canRunDiagnostic()
    {
        return this.selectedType >= 0;
    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    @Override
    public void onClick(View view)
    {
        // Rows map to meeting 0, chat 1, phone 2, webinar 3 and others 4, so the order of the
        // checks below differs from the numeric order.
        int id = view.getId();
        if (id == R.id.btnBack) {
            exitPage();
        } else {
            TextView selectedText;
            if (id == R.id.optMeeting)
            {
                selectType(id, 0);
                selectedText = this.meetingText;
            }
            else if (id == R.id.optPhone)
            {
                selectType(id, 2);
                selectedText = this.phoneText;
            }
            else if (id == R.id.optChat)
            {
                selectType(id, 1);
                selectedText = this.chatText;
            }
            else if (id == R.id.optWebinar)
            {
                selectType(id, 3);
                selectedText = this.webinarText;
            }
            else
            {
                // Any id other than the five rows ends here. Only btnDiagnoistic does something,
                // and the early return skips the announcement because there is no selected label.
                if (id != R.id.optOthers)
                {
                    if (id == R.id.btnDiagnoistic) {
                        runDiagnostic();
                    }
                    return;
                }
                selectType(id, 4);
                selectedText = this.othersText;
            }
            // Announces on the tapped row view, using the label text that is currently displayed.
            announceSelection(view, selectedText.getText().toString());
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onSearchRequested()
    {
        return false;
    }
}
