package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import com.belrozo.videobox.photopicker.MediaImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app from an intent given on the command line (see README): -Dstart=activity class or
 * data URI, -Dfragment=screen class for SimpleActivity, -Dargs=key=value,... as string arguments
 * (true and false as booleans), -Dimages=folder whose images stand as the device's images.
 * Prints the visible screen's texts in order and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        String start = System.getProperty("start", SimpleActivity.class.getName());
        Intent intent;
        if (start.contains(":")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(start));
            intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).getComponentInfo().getComponentName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), start);
        }
        if (System.getProperty("fragment") != null) {
            Bundle args = new Bundle();
            for (String pair : System.getProperty("args", "").split(",")) {
                if (pair.contains("=")) {
                    String key = pair.substring(0, pair.indexOf('='));
                    String value = pair.substring(pair.indexOf('=') + 1);
                    if (value.equals("true") || value.equals("false")) {
                        args.putBoolean(key, Boolean.parseBoolean(value));
                    } else {
                        args.putString(key, value);
                    }
                }
            }
            intent.putExtra(SimpleActivity.ARG_FRAGMENT_CLASS, System.getProperty("fragment"));
            intent.putExtra(SimpleActivity.ARG_FRAGMENT_ARGUMENTS, args);
        }
        if (System.getProperty("images") != null) {
            MediaImages.register(new File(System.getProperty("images")).listFiles());
        }
        Activity activity = null;
        for (; intent != null; intent = Shadows.shadowOf(activity).getNextStartedActivity()) {
            // an activity that hands on to another (a join link to the conference screen) is followed
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            ShadowLooper.idleMainLooper();
        }
        View screen = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
