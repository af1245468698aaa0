/*
 * Hosts the meeting screen. On a fresh start it adds the video fragment and then at most one
 * dialog over it, with phone verification taking precedence over the video preview. It also routes
 * the camera permission result to that preview, which it finds by its class-name tag.
 */
package com.belrozo.videobox;

import android.os.Bundle;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.dialog.VerifyPhoneDialog;
import com.belrozo.videobox.dialog.VideoPreviewFragment;

import us.zoom.androidlib.app.BaseActivity;

/**
 * The conference screen: the meeting's video, in a VideoFragment, first with the phone
 * verification or the video preview when the meeting asks for one.
 */
public class ConfActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment and dialogs back from the framework, so adding
        // them again would duplicate them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new VideoFragment()).commit();
            // Because this is else-if, a meeting that needs verification does not get the preview
            // from here, even when a preview is needed.
            if (ConfMgr.getInstance().getConfContext().isPhoneNumberVerifyNeeded()) {
                new VerifyPhoneDialog().show(getSupportFragmentManager(), VerifyPhoneDialog.class.getName());
            } else if (ConfMgr.getInstance().getVideoSessionMgr().isPreviewVideoNeeded()) {
                new VideoPreviewFragment().show(getSupportFragmentManager(), VideoPreviewFragment.class.getName());
            }
        }
    }

    /** The camera permission asked for by the video preview (1017): the preview starts its camera. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tag matches the one given to show() above, so only a preview opened here is found.
        VideoPreviewFragment preview = (VideoPreviewFragment) getSupportFragmentManager()
                .findFragmentByTag(VideoPreviewFragment.class.getName());
        // The preview may have been closed before the result arrives, hence the null check.
        if (requestCode == 1017 && preview != null) {
            preview.startCameraPreview();
        }
    }
}
