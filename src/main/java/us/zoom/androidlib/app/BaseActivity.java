/*
 * Tracks whether the activity is between onResume and onPause, and gives subclasses a permission
 * check and a delayed permission request.
 */
package us.zoom.androidlib.app;

import androidx.fragment.app.FragmentActivity;

/** Base of the app's activities: knows whether it is in the foreground, and asks for permissions. */
public class BaseActivity extends FragmentActivity {
    private boolean active;

    public boolean isActive() {
        return active;
    }

    /** The app's grant of a permission, PERMISSION_GRANTED or PERMISSION_DENIED. */
    public int checkSelfPermissionSafely(String permission) {
        return checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /** Asks the user for a permission after delay ms; onRequestPermissionsResult gets the answer. */
    public void requestPermission(String permission, int requestCode, long delay) {
        // Posted on the decor view, so the request runs on the main thread after the current work,
        // even with a delay of 0.
        getWindow().getDecorView().postDelayed(
                () -> requestPermissions(new String[] {permission}, requestCode), delay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so code that runs during the pause already sees the
        // activity as inactive.
        active = false;
        super.onPause();
    }
}
