/*
 * An in-meeting dialog that verifies a phone number before the user can continue in the meeting.
 * The country code defaults to the "CN" entry and can be changed through
 * SelectCountryCodeFragment, whose result comes back to onActivityResult under request code 10000.
 * Text watchers enable the code request in ZMVerifyCodeView once the normalized number has more
 * than 4 characters, and enable the verify button once the code also has exactly 6 characters.
 * Both requests go to ConfMgr and show a WaitingDialog. onEvent, registered with ConfUI in
 * onCreateView and removed in onDestroyView, closes that WaitingDialog and then shows an error or
 * dismisses the dialog. The close button leaves the conference rather than only closing the
 * dialog.
 */
package com.belrozo.videobox.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.res.R.color;
import app.res.R.id;
import app.res.R.layout;
import app.res.R.string;
import app.res.R.style;

import com.belrozo.videobox.favorite.ErrorMessageDialog;
import com.belrozo.videobox.favorite.SelectCountryCodeFragment;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.ptapp.CountryCodeInfo;
import com.belrozo.videobox.ptapp.CountryCodeList;
import com.belrozo.videobox.util.ConfUtil;
import com.belrozo.videobox.util.WebPageUtil;
import com.belrozo.videobox.view.ZMVerifyCodeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.util.PhoneNumberHelper;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;

/**
 * 会议中验证手机号码的对话框
 */
public class VerifyPhoneDialog extends us.zoom.androidlib.app.BaseDialogFragment
        implements View.OnClickListener, ConfUI.ConfUIListener, ZMVerifyCodeView.VerifyCodeCallBack {
    /**
     * dismissDialog finds the dialog by this tag, so it must be the tag the dialog is shown with.
     */
    private static final String TAG = VerifyPhoneDialog.class.getName();

    /**
     * Shows the selected calling code with a "+" prefix, and opens the country picker when tapped.
     */
    private Button countryCodeButton;

    // 校验的手机框
    private EditText phoneNumberEdit;

    // 校验码的输入框信息
    private EditText verifyCodeEdit;

    // 校验按钮
    private Button verifyButton;

    // 主要的校验码输入信息
    private ZMVerifyCodeView verifyCodeView;

    // “登录后加入”的提示文本
    private TextView signInToJoinText;

    /**
     * Holds the privacy notice. Its policy title is a clickable span that opens the privacy page.
     */
    private TextView privacyText;

    /**
     * Used by both the code request and the verification. While it is null, both are skipped. It
     * is saved under "mSelectedCountryCode" across recreation.
     */
    private SelectCountryCodeFragment.CountryCodeItem selectedCountryCode;

    /**
     * 关闭当前显示的手机验证对话框
     * @param activity 对话框所在的Activity
     * @param fromSignIn 为true时先恢复屏幕方向设置
     */
    public static void dismissDialog(us.zoom.androidlib.app.BaseActivity activity, boolean fromSignIn) {
        // The orientation is reset before the lookup, so it is reset even when no dialog is found.
        if (fromSignIn) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }

        VerifyPhoneDialog dialog = (VerifyPhoneDialog) fm.findFragmentByTag(TAG);
        // Nothing happens when no dialog with TAG is attached.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 十分简单，就是显示出来我们默认的国家
     */
    private void loadDefaultCountryCode() {
        // Nothing is loaded while the fragment is detached, so selectedCountryCode can stay null.
        if (getActivity() == null) return;
        String callingCode = us.zoom.androidlib.util.CountryCodeUtil.getCallingCode("CN");
        // Gives the country name in the default locale for the picker item.
        String display = new Locale("", "CN".toLowerCase(Locale.US)).getDisplayCountry();
        selectedCountryCode = new SelectCountryCodeFragment.CountryCodeItem(callingCode, "CN", display);
        updateCountryCodeText();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Back and outside taps do not close the dialog. The close button is the only way out, and
        // it leaves the conference.
        setCancelable(false);
        // 显示校验手机号弹出框的view
        View view = LayoutInflater.from(getActivity())
                .inflate(layout.zm_verify_phone_dialog, null, false);
        view.findViewById(id.btnClose)
                .setOnClickListener(this);
        verifyCodeView = (ZMVerifyCodeView) view.findViewById(id.zmVerifyCodeView);
        countryCodeButton = (Button) view.findViewById(id.btnCountryCode);
        countryCodeButton.setOnClickListener(this);
        phoneNumberEdit = (EditText) view.findViewById(id.edtNumber);
        verifyCodeEdit = (EditText) view.findViewById(id.edtCode);
        verifyButton = (Button) view.findViewById(id.btnVerify);
        verifyButton.setOnClickListener(this);
        signInToJoinText = (TextView) view.findViewById(id.txtSignInToJoin);
        privacyText = (TextView) view.findViewById(id.txtPrivacy);
        // A saved selection is reused. If nothing was saved, or the saved value is null, the
        // selection falls back to the default country.
        if (savedInstanceState != null) {
            selectedCountryCode = (SelectCountryCodeFragment.CountryCodeItem)savedInstanceState.get("mSelectedCountryCode");
            if (selectedCountryCode != null) {
                updateCountryCodeText();
            } else {
                loadDefaultCountryCode();
            }
        } else {
            loadDefaultCountryCode();
        }

        // Must run after the findViewById calls above, because it uses privacyText,
        // signInToJoinText and both edit fields.
        setupViews();
        // The listener added below is removed in onDestroyView(), which also clears this callback.
        verifyCodeView.setVerifyCodeCallBack(this);
        //注册UI
        ConfUI.getInstance().addListener(this);
        return view;
    }

    /**
     * 保存当前选择的国家代码
     * @param outState 临时存储的实体
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The country item must be Serializable for this to work.
        outState.putSerializable("mSelectedCountryCode", selectedCountryCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 切换国家代码，通过返回国家信息的更新
         */
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Object obj = data.getSerializableExtra("countryCode");
                if (obj != null) {
                    selectedCountryCode = (SelectCountryCodeFragment.CountryCodeItem)obj;
                    updateCountryCodeText();
                }
            }
        }
    }

    /**
     * 设置对话框的样式
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the no-title dialog style. It must run in onCreate, before the dialog is
        // created.
        setStyle(STYLE_NORMAL, style.ZMDialog_NoTitle);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        // Both are detached before super.onDestroyView, so onEvent and the code view no longer
        // reach this fragment once its views are gone.
        ConfUI.getInstance().removeListener(this);
        if (verifyCodeView != null) {
            verifyCodeView.setVerifyCodeCallBack(null);
        }
        super.onDestroyView();
    }

    /**
     * The engine's answers: the code was sent, or the number was verified (0) or not.
     */
    @Override
    public boolean onEvent(int cmd, long wParam) {
        // Any other command returns false and is left to other listeners.
        if (cmd != ConfMgr.EVENT_VERIFY_CODE_SENT && cmd != ConfMgr.EVENT_VERIFY_PHONE_RESULT) {
            return false;
        }
        // The lookup uses the same class-name tag that verifyPhoneNumber and onRequestVerifyCode
        // use to show the waiting dialog.
        us.zoom.androidlib.widget.WaitingDialog waiting = (us.zoom.androidlib.widget.WaitingDialog)
                getParentFragmentManager().findFragmentByTag(us.zoom.androidlib.widget.WaitingDialog.class.getName());
        if (waiting != null) {
            waiting.dismiss();
        }
        // A non-zero result from either event shows the failure message and keeps this dialog
        // open. A zero result for EVENT_VERIFY_CODE_SENT only removes the waiting dialog, so the
        // user can type the code.
        if (wParam != 0) {
            ErrorMessageDialog.newInstance(string.zm_msg_verify_phone_number_failed)
                    .show(getParentFragmentManager(), ErrorMessageDialog.class.getName());
        } else if (cmd == ConfMgr.EVENT_VERIFY_PHONE_RESULT) {
            // Passes false, so the requested orientation is left as it is.
            dismissDialog((us.zoom.androidlib.app.BaseActivity) getActivity(), false);
        }
        return true;
    }

    /**
     * No commands are handled here.
     */
    @Override
    public void onCommand(int cmd) {
    }

    /**
     * 直接将UI界面的信息显示出来
     */
    private void setupViews() {
        // The privacy title is inserted into the template, and setSpans then makes that substring
        // bold, blue, 1.2 times larger and clickable.
        String privacyTitle = getString(string.zm_title_privacy_policy);
        us.zoom.androidlib.widget.SpannableText privacy = new us.zoom.androidlib.widget.SpannableText(getString(
                string.zm_lbl_cn_join_meeting_privacy_109213, privacyTitle));
        privacy.setSpans(privacyTitle, new StyleSpan(Typeface.BOLD),
                new ForegroundColorSpan(getResources().getColor(color.zm_ui_kit_color_blue_0E71EB)),
                new RelativeSizeSpan(1.2f), new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openPrivacyPolicy();
                    }
                });
        privacyText.setText(privacy);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();

        /**
         * 已登录时隐藏“登录后加入”的提示
         */
        if (confContext != null && confContext.isSignedIn()) {
            signInToJoinText.setVisibility(View.GONE);
        } else {
            signInToJoinText.setVisibility(View.VISIBLE);
            String signin = getString(string.zm_alert_sign_in_to_join_title_87408);
            us.zoom.androidlib.widget.SpannableText signinText = new us.zoom.androidlib.widget.SpannableText(getString(
                    string.zm_lbl_already_have_verified_number_109213, signin));
            signinText.setSpans(signin, new StyleSpan(Typeface.BOLD),
                    new ForegroundColorSpan(getResources().getColor(color.zm_ui_kit_color_blue_0E71EB)),
                    new RelativeSizeSpan(1.2f), new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            openSignInHelp();
                        }
                    });
            signInToJoinText.setText(signinText);
            signInToJoinText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // 最终总是隐藏“登录后加入”的提示
        signInToJoinText.setVisibility(View.GONE);

        /**
         * 监听手机号码的输入
         */
        phoneNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateVerifyCodeState();
            }
        });

        /**
         * 监听验证码的输入
         */
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateVerifyButtonState();
            }
        });
    }

    /**
     * 打开隐私策略页面
     */
    private void openPrivacyPolicy() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // Returns silently when there is no conference context or privacy URL.
        if (confContext == null) {
            return;
        }

        String privacyUrl = confContext.getPrivacyUrl();
        if (StringUtil.isEmptyOrNull(privacyUrl)) return;

        WebPageUtil.showWebPage(this, privacyUrl, getString(string.zm_title_privacy_policy));
    }
    // 关闭界面，本函数绑定在关闭按钮的点击事件
    private void closeDialog() {
        // The activity is cast to ConfActivity. The keyboard is closed before leaving, and this
        // method does not dismiss the dialog itself.
        com.belrozo.videobox.ConfActivity activity = (com.belrozo.videobox.ConfActivity) getActivity();
        if (activity != null) {
            UIUtil.closeSoftKeyboard(activity, getView());
            ConfUtil.leaveConference(activity);
        }
    }
    // 弹出国家代码的选择列表
    private void pickCountryCode() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }

        CountryCodeList countryCodeMgr = confContext.getCountryCodeList();
        if (countryCodeMgr == null) {
            return;
        }

        List<CountryCodeInfo> cclist = countryCodeMgr.getList();
        // With no country list, the picker is not shown and the current selection stays.
        if (cclist == null || cclist.isEmpty()) {
            return;
        }
        if (getActivity() != null) {
            UIUtil.closeSoftKeyboard(getActivity(), getView());
        }
        ArrayList<SelectCountryCodeFragment.CountryCodeItem> countryCodeList = new ArrayList<SelectCountryCodeFragment.CountryCodeItem>();
        for (CountryCodeInfo ccObj : cclist) {
            // Null entries are skipped.
            if (ccObj == null) continue;

            String strCC = ccObj.getCode();
            // The leading "+" is stripped because updateCountryCodeText adds one back. For
            // example, "+44" is stored as "44" and displayed as "+44".
            if (strCC.startsWith("+")) {
                strCC = strCC.substring(1);
            }
            countryCodeList.add(new SelectCountryCodeFragment.CountryCodeItem(strCC, ccObj.getIsoCode(), ccObj.getName(), ccObj.getNumber(), ccObj.getDisplayNumber(), ccObj.getCallType()));
        }
        // The chosen item returns through onActivityResult with request code 10000.
        SelectCountryCodeFragment.show(this, countryCodeList, true, 10000);
    }
    // 如果是合法号码，就调验证接口。如果不合法，就直接退出。点击事件
    private void verifyPhoneNumber() {
        // Without a selected country, nothing is sent.
        if (selectedCountryCode == null) return;

        String countryCode = selectedCountryCode.countryCode;
        String phoneNumber = phoneNumberEdit.getText().toString();
        // The number is normalized before the empty check, so input that normalizes to an empty
        // string is rejected.
        phoneNumber = PhoneNumberHelper.normalize(phoneNumber);
        String code = verifyCodeEdit.getText().toString();

        // check params
        if (StringUtil.isEmptyOrNull(countryCode) || StringUtil.isEmptyOrNull(phoneNumber) || StringUtil.isEmptyOrNull(code)) {
            return;
        }

        if (getActivity() != null) {
            UIUtil.closeSoftKeyboard(getActivity(), getView());
        }

        // No request is sent and no waiting dialog is shown while offline.
        if (!ConfUtil.isNetworkConnected(this)) return;

        // This waiting dialog stays up until onEvent receives EVENT_VERIFY_PHONE_RESULT.
        us.zoom.androidlib.widget.WaitingDialog.newInstance(string.zm_msg_waiting).show(getParentFragmentManager(), us.zoom.androidlib.widget.WaitingDialog.class.getName());

        ConfMgr.getInstance().verifyPhoneNumber(countryCode, phoneNumber, code);
    }

    // 绑定了打开登陆对应的文字的点击事件
    private void openSignInHelp() {
    }

    /**
     * 根据手机号码的长度更新验证码控件和验证按钮的状态
     */
    private void updateVerifyCodeState() {
        // Returns until all four views have been found in onCreateView.
        if (verifyCodeEdit == null || phoneNumberEdit == null || verifyCodeView == null || verifyButton == null) {
            return;
        }

        String phoneNumber = phoneNumberEdit.getText().toString();
        phoneNumber = PhoneNumberHelper.normalize(phoneNumber);

        String code = verifyCodeEdit.getText().toString();

        // For example, a normalized number of 4 characters disables the code request, while 5
        // characters enables it. The button needs a valid number and a code of exactly 6
        // characters.
        boolean phoneValid = phoneNumber.length() > 4;
        boolean codeValid = code.length() == 6;

        // Tells the code view whether the number passes the length rule.
        verifyCodeView.setPhoneNumberValid(phoneValid);
        verifyButton.setEnabled(phoneValid && codeValid);
    }
    /**
     * 选择国家后，更新国家代码按钮上的文字
     */
    private void updateCountryCodeText() {
        if (selectedCountryCode == null) {
            return;
        }
        // Stored codes have no "+", so it is added only for display.
        countryCodeButton.setText("+"+selectedCountryCode.countryCode);
    }

    /**
     * 按钮的点击事件
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        // Ids other than the three buttons are ignored.
        int viewId = v.getId();
        //如果是关闭，就关闭当前的对话框
        if (viewId == id.btnClose) {
            closeDialog();
        }
        //当前是点击验证，就校验输入的号码和验证码
        else if (viewId == id.btnVerify) {
            verifyPhoneNumber();
        } else if (viewId == id.btnCountryCode) {
            pickCountryCode();
        }

    }

    /**
     * 用当前输入的号码请求验证码
     */
    @Override
    public void onRequestVerifyCode() {
        // The network check comes first, so offline taps do nothing.
        if (!ConfUtil.isNetworkConnected(this)) return;

        if (selectedCountryCode == null) return;

        String countryCode = selectedCountryCode.countryCode;
        String phoneNumber = phoneNumberEdit.getText().toString();
        phoneNumber = PhoneNumberHelper.normalize(phoneNumber);

        // check params
        if (StringUtil.isEmptyOrNull(countryCode) || StringUtil.isEmptyOrNull(phoneNumber)) {
            return;
        }

        // A true return shows a waiting dialog until onEvent receives EVENT_VERIFY_CODE_SENT. A
        // false return shows the failure message at once.
        if (ConfMgr.getInstance().requestVerifyCode(countryCode, phoneNumber)) {
            us.zoom.androidlib.widget.WaitingDialog.newInstance(string.zm_msg_waiting)
                    .show(getParentFragmentManager(), us.zoom.androidlib.widget.WaitingDialog.class.getName());
        } else {
            ErrorMessageDialog.newInstance(string.zm_msg_verify_phone_number_failed)
                    .show(getParentFragmentManager(), ErrorMessageDialog.class.getName());
        }
    }

    /**
     * 根据输入更新验证按钮的状态
     */
    private void updateVerifyButtonState() {
        if (verifyCodeEdit == null || phoneNumberEdit == null || verifyCodeView == null || verifyButton == null) {
            return;
        }

        String phoneNumber = phoneNumberEdit.getText().toString();
        phoneNumber = PhoneNumberHelper.normalize(phoneNumber);

        String code = verifyCodeEdit.getText().toString();

        boolean phoneValid = phoneNumber.length() > 4;
        boolean codeValid = code.length() == 6;

        // Uses the same length rule as updateVerifyCodeState but leaves the code view unchanged.
        verifyButton.setEnabled(phoneValid && codeValid);
    }

}
