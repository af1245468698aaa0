/*
 * Shows a dialog telling the user that an account belongs to a domain, with a button that opens a
 * URL and a second button that either skips or cancels the choice. showDialog packs the url, skip
 * flag, account and domain into a DomainParams and passes it as a Parcelable in the fragment
 * arguments. onCreateDialog reads it back from there and builds the dialog. A params object
 * without a url or account stops both steps. The skip flag alone decides which second button
 * appears.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.DomainUtil;

import app.res.R;
import us.zoom.androidlib.app.BaseActivity;
import us.zoom.androidlib.app.BaseDialogFragment;
import us.zoom.androidlib.util.BrowserUtil;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.widget.CustomDialog;

public class ChooseDomainDialog extends BaseDialogFragment {

    /**
     * Filled in onCreateDialog; the positive button reads the url from this field when clicked, so
     * it sees the params restored from the arguments.
     */
    private DomainParams params;

    public ChooseDomainDialog() {
        // With cancelable off, the back key does not dismiss the dialog, so it closes only through
        // a button.
        setCancelable(false);
    }

    /**
     * Nothing is shown when url or account is empty, e.g. url "" with account "a" fails isValid
     * and returns silently.
     */
    public static void showDialog(FragmentManager fragmentManager, String tag, String url, boolean canWithoutSelect, String account, String domain) {
        Bundle dialogArgs = new Bundle();
        DomainParams params = new DomainParams(url, canWithoutSelect, account, domain);
        if (params.isValid()) {
            // The tag and params go to BaseDialogFragment.shouldShow, and a new dialog is created
            // only when it returns true.
            if (BaseDialogFragment.shouldShow(fragmentManager, tag, params)) {
                // This key must match the one read back in onCreateDialog, or the dialog falls
                // back to the empty one.
                dialogArgs.putParcelable("dialog_fragment_parameters", params);
                ChooseDomainDialog dialog = new ChooseDomainDialog();
                dialog.setArguments(dialogArgs);
                dialog.show(fragmentManager, tag);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle dialogArgs = getArguments();
        // Arguments are null when the fragment was created without going through showDialog.
        if (dialogArgs == null) {
            return createEmptyDialog();
        }
        this.params = (DomainParams) dialogArgs.getParcelable("dialog_fragment_parameters");
        DomainParams params = this.params;
        // Missing or invalid params never reach the builder; createEmptyDialog() is returned instead.
        if (params == null || !params.isValid()) {
            return createEmptyDialog();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        // The domain can still be null here because isValid does not check it, so both values pass
        // through StringUtil.safeString before formatting.
        builder.setTitle(getString(R.string.zm_title_join_zoom_account_114850, StringUtil.safeString(params.getAccount())));
        builder.setMessage(getString(R.string.zm_msg_notice_choose_domain_114850, StringUtil.safeString(params.getAccount()), StringUtil.safeString(params.getDomain())));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.zm_btn_view_detail_choose_114850, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The host activity must be a BaseActivity for this cast; a null activity, as
                // after detaching, skips opening the browser.
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity == null) {
                    return;
                }
                BrowserUtil.openUrl(activity, ChooseDomainDialog.this.params.getUrl());
            }
        });
        // By default the second button cancels: it calls DomainUtil.cancelChooseDomain(true,
        // false) and then dismisses, which is needed because the fragment is not cancelable.
        int btnId = R.string.zm_btn_cancel;
        DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DomainUtil.cancelChooseDomain(true, false);
                ChooseDomainDialog.this.dismiss();
            }
        };
        // When skipping is allowed, both the label and the listener are replaced, so
        // cancelChooseDomain is not called on this path.
        if (params.isSkipAllowed()) {
            btnId = R.string.zm_btn_skip_this_time_114850;
            cancelClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PTApp.getInstance().skipChooseDomain();
                    ChooseDomainDialog.this.dismiss();
                }
            };
        }
        builder.setNegativeButton(btnId, cancelClickListener);
        Dialog dialog = builder.create();
        // Touches outside the window also leave the dialog open, matching the non-cancelable
        // fragment.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Value object carried through the fragment arguments; the parcel field order in writeToParcel
     * and the Parcel constructor must stay identical.
     */
    public static class DomainParams implements Parcelable {

        private String url;

        private boolean skipAllowed;

        private String account;

        private String domain;

        public DomainParams() {
        }

        /**
         * Reads in write order: url, a skip byte, account, domain; any nonzero byte counts as
         * true, e.g. 1 gives true and 0 gives false.
         */
        protected DomainParams(Parcel in) {
            url = in.readString();
            int skipAllowedByte = 1;
            if (in.readByte() == 0) {
                skipAllowedByte = 0;
            }
            skipAllowed = skipAllowedByte != 0;
            account = in.readString();
            domain = in.readString();
        }

        public DomainParams(String url, boolean skipAllowed, String account, String domain) {
            this.url = url;
            this.skipAllowed = skipAllowed;
            this.account = account;
            this.domain = domain;
        }

        public String getAccount() {
            return this.account;
        }

        public String getUrl() {
            return this.url;
        }

        public String getDomain() {
            return this.domain;
        }

        public boolean isSkipAllowed() {
            return this.skipAllowed;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /** Both the url and the account must be present. */
        public boolean isValid() {
            // Domain and skip flag play no part, e.g. url "x" with a null account gives false.
            return (StringUtil.isEmptyOrNull(this.url) || StringUtil.isEmptyOrNull(this.account)) ? false : true;
        }

        @Override
        public boolean equals(Object o) {
            // Compares all four fields, treating two nulls as equal, so two params built from the
            // same values are equal.
            boolean equal = true;
            if (this == o) {
                return true;
            }
            if (o == null || DomainParams.class != o.getClass()) {
                return false;
            }
            DomainParams that = (DomainParams) o;
            if (this.skipAllowed != that.skipAllowed) {
                return false;
            }
            if (this.url != null ? !this.url.equals(that.url) : that.url != null) {
                return false;
            }
            if (this.account != null ? !this.account.equals(that.account) : that.account != null) {
                return false;
            }
            if (this.domain != null) {
                return this.domain.equals(that.domain);
            } else {
                if (that.domain != null) {
                    equal = false;
                }
                return equal;
            }
        }

        @Override
        public int hashCode() {
            int domainHash = 0;
            // Combines the same four fields with factor 31 so equal objects hash alike; with all
            // strings null and skip true, result is 31 and the return is 31*31 = 961.
            int result = ((((this.url != null ? this.url.hashCode() : 0) * 31) + (this.skipAllowed ? 1 : 0)) * 31) + (this.account != null ? this.account.hashCode() : 0);
            if (this.domain != null) {
                domainHash = this.domain.hashCode();
            }
            return (result * 31) + domainHash;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeByte((byte) (this.skipAllowed ? 1 : 0));
            dest.writeString(this.account);
            dest.writeString(this.domain);
        }

        /**
         * Required by Parcelable; the framework uses it to rebuild DomainParams from the saved
         * arguments.
         */
        public static final Parcelable.Creator<DomainParams> CREATOR = new Parcelable.Creator<DomainParams>() {
            @Override
            public DomainParams createFromParcel(Parcel in) {
                return new DomainParams(in);
            }

            @Override
            public DomainParams[] newArray(int size) {
                return new DomainParams[size];
            }
        };
    }
}
