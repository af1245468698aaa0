/*
 * Opens ConfActivityNormal on meetings that make it show a dialog fragment, finds that fragment by
 * its class-name tag, and drives its views with clicks and text. The tests then check what reaches
 * ConfMgr, the camera and the activities the screen starts. Camera use is observed through
 * ShadowCamera and a reflective read of the preview's private camera field. Timed steps, such as
 * the waiting dialog and the verify round trips, are advanced by idling the main looper.
 */
package com.belrozo.videobox.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.favorite.ErrorMessageDialog;
import com.belrozo.videobox.ptapp.EngineData;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import us.zoom.androidlib.widget.WaitingDialog;

/** The dialogs the conference screen opens for meetings 3 (video preview) and 4 (verified phone) of stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class ConfScreenDialogsTest {
    private ConfActivityNormal screen;

    private void open(int meeting) throws Exception {
        // Passes the EngineData meeting object itself rather than a copy, then builds and sets up
        // the activity and runs only the tasks already due.
        ConfMgr.getInstance().enterMeeting(EngineData.get().getJSONArray("meetings").getJSONObject(meeting), "Me");
        screen = Robolectric.setupActivity(ConfActivityNormal.class);
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private <T> T find(Class<T> dialog) {
        // Dialogs are looked up by class-name tag; the result is null when none is attached, for
        // example once the dialog is dismissed.
        return dialog.cast(screen.getSupportFragmentManager().findFragmentByTag(dialog.getName()));
    }

    private static Camera camera(VideoPreviewFragment preview) throws Exception {
        // Reads the preview's private camera field. It is null until camera permission is granted
        // and the camera is opened.
        Field field = VideoPreviewFragment.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(preview);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void previewOpensTheFrontCameraOnceAllowedAndJoinsWithVideo() throws Exception {
        // Camera 0 faces back and camera 1 faces front at 270 degrees, so the last opened id of 1
        // shows that the preview chose the front camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        open(2);
        VideoPreviewFragment preview = find(VideoPreviewFragment.class);
        SurfaceView surface = preview.getView().findViewById(R.id.svPreview);
        // The surface change starts the camera attempt. Without permission, the screen only
        // requests CAMERA and the camera field stays null.
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 100, 100);
        idle(0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(camera(preview));

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Granting CAMERA and delivering the result to the activity lets the preview open the
        // camera and start previewing.
        screen.onRequestPermissionsResult(1017, new String[] {Manifest.permission.CAMERA}, new int[] {0});
        Camera camera = camera(preview);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        // front camera at 270 on an upright display: (360 - 270) % 360
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        // of Robolectric's 320x240 and 640x480 the first closest to the preview's ratio; the preview takes its ratio
        assertEquals(320, camera.getParameters().getPreviewSize().width);
        // The 320x240 preview is shown rotated by 90 degrees, so the surface is portrait at 3:4; a
        // width of 300 gives a height of 400.
        assertEquals(surface.getLayoutParams().width * 4 / 3, surface.getLayoutParams().height);

        // Joining with video removes the fragment, releases the camera, and leaves both video
        // sending and preview-needed on.
        preview.getView().findViewById(R.id.btnJoinWithVideo).performClick();
        idle(0);
        assertNull(find(VideoPreviewFragment.class));
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(ConfMgr.getInstance().getVideoSessionMgr().isVideoSending());
        assertTrue(ConfMgr.getInstance().getVideoSessionMgr().isPreviewVideoNeeded());
    }

    @Test
    public void previewLeavesOrTurnsVideoOnWithoutPreviewJoinsWithoutVideo() throws Exception {
        open(2);
        // Leave clears the conf context and finishes the screen; open then builds a fresh activity
        // for the second half.
        find(VideoPreviewFragment.class).getView().findViewById(R.id.btnLeave).performClick();
        assertNull(ConfMgr.getInstance().getConfContext());
        assertTrue(screen.isFinishing());

        open(2);
        VideoPreviewFragment preview = find(VideoPreviewFragment.class);
        preview.getView().findViewById(R.id.optionTurnOnVideoWithoutPreview).performClick();
        preview.getView().findViewById(R.id.btnJoinWithoutVideo).performClick();
        // With the without-preview option chosen, joining without video sends no video and turns
        // preview-needed off.
        assertFalse(ConfMgr.getInstance().getVideoSessionMgr().isPreviewVideoNeeded());
        assertFalse(ConfMgr.getInstance().getVideoSessionMgr().isVideoSending());
    }

    @Test
    public void verifyPhoneSendsACodeAndVerifiesTheNumberWithIt() throws Exception {
        open(3);
        VerifyPhoneDialog dialog = find(VerifyPhoneDialog.class);
        Button country = dialog.getView().findViewById(R.id.btnCountryCode);
        EditText number = dialog.getView().findViewById(R.id.edtNumber);
        EditText code = dialog.getView().findViewById(R.id.edtCode);
        Button sendCode = dialog.getView().findViewById(R.id.zmVerifyCodeView);
        Button verify = dialog.getView().findViewById(R.id.btnVerify);
        // The country code starts at +86. Send stays disabled for the short 138-0 and enables once
        // a full number is typed, while verify stays disabled with the 12345 code.
        assertEquals("+86", country.getText().toString());
        number.setText("138-0");
        assertFalse(sendCode.isEnabled());
        number.setText("138 0013 8000");
        code.setText("12345");
        assertTrue(sendCode.isEnabled());
        assertFalse(verify.isEnabled());

        // The waiting dialog is shown at once and is gone by 300 ms.
        sendCode.performClick();
        idle(0);
        assertTrue(find(WaitingDialog.class).getDialog().isShowing());
        idle(300);
        assertNull(find(WaitingDialog.class));
        // Spaces in the typed number are dropped, so the sent code is read under 86 and
        // 13800138000. Any six digits other than the sent code force a mismatch, which shows the
        // error dialog.
        String sent = ConfMgr.getInstance().getVerifyCodeSent("86", "13800138000");
        code.setText(sent.equals("000000") ? "000001" : "000000");
        verify.performClick();
        idle(300);
        assertTrue(find(ErrorMessageDialog.class).getDialog().isShowing());
        code.setText(sent);
        assertTrue(verify.isEnabled());
        // The sent code enables verify, dismisses the dialog and clears isPhoneNumberVerifyNeeded.
        verify.performClick();
        idle(300);
        assertNull(find(VerifyPhoneDialog.class));
        assertFalse(ConfMgr.getInstance().getConfContext().isPhoneNumberVerifyNeeded());
    }

    @Test
    public void verifyPhonePicksACountryRefusesAnInvalidNumberShowsThePrivacyPageAndCloses() throws Exception {
        open(3);
        VerifyPhoneDialog dialog = find(VerifyPhoneDialog.class);
        // The country button starts a SimpleActivity list whose item 2 reads United States (+1).
        // Clicking item 1 sets RESULT_OK, and feeding that result intent back to the screen makes
        // the button show +49.
        dialog.getView().findViewById(R.id.btnCountryCode).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        SimpleActivity picker = Robolectric.buildActivity(SimpleActivity.class, pick).setup().get();
        ListView countries = (ListView) picker.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals("United States (+1)", countries.getItemAtPosition(2));
        shadowOf(countries).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("+49", ((TextView) dialog.getView().findViewById(R.id.btnCountryCode)).getText().toString());

        ((EditText) dialog.getView().findViewById(R.id.edtNumber)).setText("12345");
        // Under +49 the number 12345 is refused when the code is sent, and an error dialog shows.
        dialog.getView().findViewById(R.id.zmVerifyCodeView).performClick();
        idle(0);
        assertTrue(find(ErrorMessageDialog.class).getDialog().isShowing());

        Spanned privacy = (Spanned) ((TextView) dialog.getView().findViewById(R.id.txtPrivacy)).getText();
        // The first clickable span in the privacy text starts an activity for the privacy page on
        // the configured domain; it is called here with a null view.
        privacy.getSpans(0, privacy.length(), ClickableSpan.class)[0].onClick(null);
        assertEquals("https://videobox.example/privacy", shadowOf(screen).getNextStartedActivity().getDataString());

        // Close, like leave in the preview, clears the conf context and finishes the screen.
        dialog.getView().findViewById(R.id.btnClose).performClick();
        assertNull(ConfMgr.getInstance().getConfContext());
        assertTrue(screen.isFinishing());
    }
}
