package com.belrozo.videobox;

import android.os.Bundle;

import us.zoom.androidlib.app.BaseActivity;

/** The conference screen: the meeting's video, in a VideoFragment. */
public class ConfActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new VideoFragment()).commit();
        }
    }
}
