/*
 * Shows the privacy policy web page in a WebView inside a dialog fragment that SimpleActivity
 * hosts. The WebViewClient shows the progress bar when a page starts and hides it when the page
 * finishes, while the WebChromeClient feeds load progress into the bar. The URL from UrlUtil is
 * loaded on every resume, and the back button finishes the fragment.
 */
package com.belrozo.videobox.favorite;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.res.main.R;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.util.UrlUtil;

import us.zoom.androidlib.app.BaseDialogFragment;

public class PrivacyPolicyFragment extends BaseDialogFragment implements View.OnClickListener {
    private WebView webView;
    private Button backButton;
    private ProgressBar progressBar;

    private void closePage() {
        dismiss();
    }

    private void updateProgress(WebView view, int progress) {
        // Values of 0 or below and 100 or above reset the bar to 0; for example, 45 is shown as
        // 45, while 100 resets it just as onPageFinished hides it.
        if (progress >= 100 || progress <= 0) {
            progress = 0;
            this.progressBar.setProgress(0);
        } else {
            this.progressBar.setProgress(progress);
        }
    }

    public static void startPrivacyPolicy(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Opens with an empty arguments bundle and request code 0.
        SimpleActivity.show(fragment, PrivacyPolicyFragment.class.getName(), bundle, 0);
    }

    private void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
        // Resets to 0 so that a new load does not start from the last page's value.
        this.progressBar.setProgress(0);
    }

    @Override
    public void dismiss() {
        finishFragment(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.zm_privacy_policy, null);
        this.webView = (WebView) view.findViewById(R.id.webviewPage);
        this.backButton = (Button) view.findViewById(R.id.btnBack);
        this.progressBar = (ProgressBar) view.findViewById(R.id.webLoadingProgress);
        this.backButton.setOnClickListener(this);
        // The bar stays hidden until the first onPageStarted.
        this.progressBar.setVisibility(View.GONE);
        // The web settings are applied only at run time, not in the layout editor preview.
        if (!view.isInEditMode()) {
            this.webView.getSettings().setAllowContentAccess(false);
            this.webView.getSettings().setSupportZoom(true);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setLoadsImagesAutomatically(true);
        }
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                PrivacyPolicyFragment.this.hideProgress();
            }

            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                PrivacyPolicyFragment.this.showProgress();
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView webview, int newProgress) {
                super.onProgressChanged(webview, newProgress);
                PrivacyPolicyFragment.this.updateProgress(webview, newProgress);
            }
        });
        return view;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            closePage();
        }
    }

    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            // loadUrl runs on every resume, so returning to the screen reloads the policy from the
            // top.
            this.webView.loadUrl(UrlUtil.getPrivacyPolicyUrl());
        }
    }
}
