/*
 * A button that starts disabled and is switched on and off by setPhoneNumberValid. When enabled, a
 * click calls the registered callback to request the code.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The button that asks for a verification code by text message, enabled for a valid phone number. */
public class ZMVerifyCodeView extends Button {
    private VerifyCodeCallBack verifyCodeCallBack;

    public interface VerifyCodeCallBack {
        void onRequestVerifyCode();
    }

    public ZMVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Disabled until setPhoneNumberValid(true) is called.
        setEnabled(false);
        setOnClickListener(view -> {
            // With no callback set, a click does nothing.
            if (verifyCodeCallBack != null) {
                verifyCodeCallBack.onRequestVerifyCode();
            }
        });
    }

    public void setVerifyCodeCallBack(VerifyCodeCallBack callBack) {
        verifyCodeCallBack = callBack;
    }

    public void setPhoneNumberValid(boolean valid) {
        setEnabled(valid);
    }
}
