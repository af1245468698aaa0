package us.zoom.androidlib.app;

import androidx.fragment.app.FragmentActivity;

/** Base of the app's activities: knows whether it is in the foreground. */
public class BaseActivity extends FragmentActivity {
    private boolean active;

    public boolean isActive() {
        return active;
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }
}
