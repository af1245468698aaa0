package com.belrozo.videobox;

import android.net.Uri;
import android.os.Bundle;

import com.belrozo.videobox.mainboard.Mainboard;

import us.zoom.androidlib.app.BaseActivity;

/** The app's entry for join links (scheme "videobox"): hands the link to the meeting engine. */
public class JoinByURLActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            Mainboard.q().c(uri.toString());
        }
        finish();
    }
}
