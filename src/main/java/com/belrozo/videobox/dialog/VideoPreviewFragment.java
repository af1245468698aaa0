/*
 * A join-time dialog that shows the local camera preview and lets the user join with or without
 * video, or leave. onCreate may lower the shared default aspect ratio for short screens.
 * onCreateView wires the buttons, sizes the SurfaceView and registers this class as its
 * SurfaceHolder callback. The camera opens only once the surface has changed and the fragment is
 * resumed, and only after permission, preference-flag and camera-count checks pass. Failed opens
 * are retried. The camera is released when the surface is destroyed, when the configuration
 * changes, and before either join path, which saves the skip-preview choice, confirms with ConfMgr
 * and dismisses the dialog.
 */
package com.belrozo.videobox.dialog;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.res.Dimen;
import app.res.R.id;
import app.res.R.layout;
import app.res.R.style;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.util.ConfUtil;
import com.belrozo.videobox.util.PrefsUtil;

import java.util.List;

import us.zoom.androidlib.util.OsUtil;
import us.zoom.androidlib.util.UIUtil;
import us.zoom.androidlib.util.ViewUtil;
import us.zoom.androidlib.widget.ZMCheckedTextView;

/**
 * @Description: 在加入会议时，显示视频预览的界面
 */
public class VideoPreviewFragment extends us.zoom.androidlib.app.BaseDialogFragment
        implements SurfaceHolder.Callback,
        View.OnClickListener {
    // 视频预览的范围，宽高比
    private static float defaultAspectRatio = 1.3333334f;

    // 顶部栏面板
    private View topBarPanel;

    // 加入会议的选项面板
    private View bottomPanel;

    // 自适应预览视频，宽高比的时候，如果高度，比较短的时候，需要让标题默认贴着顶部显示
    private View titleText;

    // 预览视频的视图
    private SurfaceView previewSurface;

    /**
     * Null until surfaceChanged, onResume or a retry sets it. startCameraPreview returns while it
     * is null.
     */
    private SurfaceHolder surfaceHolder;

    // 本地视频的摄像头
    private Camera camera;

    // 视频预览的主窗口视图，可以控制隐藏和显示
    private View previewPanel;

    // 加入时，是否不预览直接开启视频
    private ZMCheckedTextView turnOnVideoCheckBox;

    private View joinWithoutVideoButton;

    /**
     * Starts from the shared default when the object is built. chooseBestPreviewSize then replaces
     * it with the chosen preview size's width-to-height ratio, and updatePreviewLayout multiplies
     * the preview width by it.
     */
    private float aspectRatio = defaultAspectRatio;

    /**
     * Set by surfaceChanged even when the fragment is not resumed, so onResume knows it may start
     * the camera. Cleared when the surface is destroyed.
     */
    private boolean surfaceReady = false;

    // 记录重试的次数
    private int retryCount = 0;

    /**
     * Cleared on the first request, so the camera permission is requested at most once per
     * instance. Later calls without permission just return.
     */
    private boolean cameraPermissionPending = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not cancelable, so the dialog closes only through the join or leave buttons.
        setCancelable(false);
        // 获取预览区域的视图
        View view = LayoutInflater.from(getActivity()).inflate(layout.zm_preview_video, null, false);
        // 顶部栏面板
        topBarPanel = view.findViewById(id.panelTopBar);
        // 底部面板
        bottomPanel = view.findViewById(id.panelBottom);
        // 标题文本，高度不足时需要贴着顶部显示
        titleText = view.findViewById(id.txtTitle);
        // 主要视频预览区域
        previewSurface = view.findViewById(id.svPreview);
        // 视频预览容器
        previewPanel = view.findViewById(id.panelSurfaceHolder);
        // 不预览直接开启视频的勾选框
        turnOnVideoCheckBox =
                view.findViewById(id.chkTurnOnVideoWithoutPreview);
        // 加入会议，无视频的按钮
        joinWithoutVideoButton =
                view.findViewById(id.btnJoinWithoutVideo);
        ViewUtil.applyStyle(joinWithoutVideoButton);
        joinWithoutVideoButton.setOnClickListener(this);
        view.findViewById(id.btnJoinWithVideo).setOnClickListener(this);
        // 切换“不预览直接开启视频”的选项
        view.findViewById(id.optionTurnOnVideoWithoutPreview)
                .setOnClickListener(this);
        // 离开会议的按钮
        view.findViewById(id.btnLeave).setOnClickListener(this);
        // 设置预览区域的视频设置
        setupPreviewSurface();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, style.ZMDialog_NoTitle);
        // Only the static default can change here. This instance's aspectRatio was already copied
        // from the old default when the object was built, so the first layout still uses that
        // value. The new default becomes the target ratio for chooseBestPreviewSize.
        computeAspectRatio();
    }

    private int configureCameraOrientation(Activity activity, int cameraId,
                                          Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        com.belrozo.nydus.CameraUtil.getCameraInfo(cameraId, info);
        int orientation = com.belrozo.nydus.CameraUtil.getCameraOrientation(cameraId);
        // Maps the display rotation constant to degrees. An unknown value keeps 0.
        int degree = 0;
        int displayRotation =
                activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (displayRotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }
        int result;
        // Front camera, sensor 270, display at 90 degrees: (270 + 90) % 360 = 0, and the mirror
        // step gives (360 - 0) % 360 = 0. Front camera, sensor 270, display at 0: 270, then 90
        // after the mirror step.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (orientation + degree) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            // Back camera, sensor 90, display at 0: (90 - 0 + 360) % 360 = 90. Adding 360 keeps
            // the result non-negative before the modulo.
            result = (orientation - degree + 360) % 360;
        }

        camera.setDisplayOrientation(result);
        return result;
    }

    /**
     * Picks the supported size whose width-to-height ratio is closest to targetRatio, and stops
     * early on an exact match. For example, with target 1.5, 1280x720 (difference about 0.28)
     * loses to 800x600 (difference about 0.17).
     */
    private Camera.Size chooseBestPreviewSize(Camera camera, float targetRatio) {
        Camera.Size bestSize = null;
        float minimumDiff = Float.MAX_VALUE;
        Camera.Parameters parameters = camera.getParameters();

        List<Camera.Size> supportedPreviewSizes = parameters
                .getSupportedPreviewSizes();

        for (int i = 0; i < supportedPreviewSizes.size(); i++) {
            Camera.Size previewSize = supportedPreviewSizes.get(i);
            if (previewSize != null) {
                float aspectRatio = (float) previewSize.width
                        / previewSize.height;
                if (aspectRatio == targetRatio) {
                    bestSize = previewSize;
                    break;
                } else {
                    float diff = Math.abs(aspectRatio - targetRatio);
                    if (minimumDiff > diff) {
                        bestSize = previewSize;
                        minimumDiff = diff;
                    }
                }
            }
        }

        // Only a found size updates aspectRatio and the camera parameters. Otherwise the camera
        // keeps its current preview size, which is returned.
        if (bestSize != null) {
            int width = bestSize.width;
            int height = bestSize.height;
            this.aspectRatio = (float) width / height;

            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
        }

        return parameters.getPreviewSize();
    }

    private void updatePreviewLayout(Activity activity) {
        int screenWidth = UIUtil.getDisplayWidth(activity);
        int screenHeight = UIUtil.getDisplayHeight(activity);
        int marginHorizontal = getResources().getDimensionPixelSize(
                Dimen.zm_preview_width_margin);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                previewSurface.getLayoutParams();
        // Width is the screen width minus both margins. Height is that width times aspectRatio.
        int previewWidth = screenWidth - marginHorizontal * 2;
        int previewHeight = (int) (previewWidth * aspectRatio);
        int staticHeight = 0;
        int descTextHeight =
                getResources().getDimensionPixelSize(Dimen.zm_height_64dp);
        // Measured bar heights are used once both panels have been laid out. Before that, four
        // description-text heights serve as an estimate.
        if (topBarPanel.getHeight() != 0 && bottomPanel.getHeight() != 0) {
            staticHeight += topBarPanel.getHeight();
            staticHeight += bottomPanel.getHeight() + descTextHeight;
        } else {
            staticHeight += 4 * descTextHeight;
        }
        staticHeight += UIUtil.getStatusBarHeight(activity);
        // For example, a 2000 px screen with a 1500 px preview leaves 500 px. Against 740 px of
        // fixed content, the title moves to the top and the height becomes 2000 - 740 - the dialog
        // radius.
        if (screenHeight - previewHeight < staticHeight) {
            // too small, we want the title text starting from the top
            RelativeLayout.LayoutParams titleTextParams = (RelativeLayout.LayoutParams)
                    titleText.getLayoutParams();
            titleTextParams.topMargin = 0;
            titleText.setLayoutParams(titleTextParams);
            previewHeight = screenHeight - staticHeight
                    - getResources().getDimensionPixelSize(Dimen.zm_dialog_radius_normal);
        }
        params.width = previewWidth;
        params.height = previewHeight;
        previewSurface.setLayoutParams(params);
        // The new size takes effect only after the parent is laid out again.
        previewSurface.getParent().requestLayout();
    }

    private void computeAspectRatio() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Uses the same sizing as updatePreviewLayout, but always with the four-text-height
        // estimate, because no view exists yet.
        int screenWidth = UIUtil.getDisplayWidth(activity);
        int screenHeight = UIUtil.getDisplayHeight(activity);
        int marginHorizontal = getResources().getDimensionPixelSize(
                Dimen.zm_preview_width_margin);
        int previewWidth = screenWidth - marginHorizontal * 2;
        int previewHeight = (int) (previewWidth * aspectRatio);
        int staticHeight = 0;
        int descTextHeight =
                getResources().getDimensionPixelSize(Dimen.zm_height_64dp);
        staticHeight += 4 * descTextHeight;
        staticHeight += UIUtil.getStatusBarHeight(activity);
        // The ratio shrinks only when the preview does not fit and the screen is no taller than
        // 16:9. For example, width 1000 and leftover 367 px give 0.367, which is clamped to 1.
        if (screenHeight - previewHeight < staticHeight
                && (float) screenHeight / (float) screenWidth <= 16f / 9f) {
            defaultAspectRatio =
                    (screenHeight - previewHeight) / (float) previewWidth;
            if (defaultAspectRatio < 1) {
                defaultAspectRatio = 1;
            }
        }
    }

    private void setupPreviewSurface() {
        Activity activity = getActivity();
        // The layout is skipped while detached, but the holder callback is still registered.
        if (activity != null) {
            updatePreviewLayout(activity);
        }
        VideoSessionMgr videoObj =
                ConfMgr.getInstance().getVideoSessionMgr();
        if (videoObj != null) {
            // The box means "skip preview next time", so it is the inverse of
            // isPreviewVideoNeeded. joinConference writes it back inverted.
            turnOnVideoCheckBox.setChecked(!videoObj
                    .isPreviewVideoNeeded());
        }
        previewPanel.setVisibility(View.VISIBLE);
        SurfaceHolder holder = previewSurface.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
    }

    private void releaseCamera() {
        if (camera == null) {
            return;
        }
        // Each step has its own try, so a failed stopPreview does not prevent release.
        try {
            camera.stopPreview();
        } catch (Exception e) {
            // ignore
        }
        try {
            camera.release();
        } catch (Exception e) {
            // ignore
        }
        // Clearing the field lets the next startCameraPreview open a new camera.
        camera = null;
    }

    public void startCameraPreview() {
        final ConfActivityNormal activity =
                (ConfActivityNormal) getActivity();
        if (activity == null) {
            return;
        }

        // Returns early if a camera is already open, so it is never opened twice.
        if (camera != null) {
            return;
        }

        if (surfaceHolder == null) {
            return;
        }

        // On Android M and later without permission, the request is made only on the first call.
        if (OsUtil.isAtLeastM() && activity.checkSelfPermissionSafely(android.Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            if (cameraPermissionPending) {
                cameraPermissionPending = false;
                activity.requestPermission(android.Manifest.permission.CAMERA,
                        1017, 0L);
            }
            return;
        }

        // When this stored preference flag is true, no camera is opened.
        if (PrefsUtil.readBooleanValue("camera_is_freezed", false)) {
            return;
        }

        // 判断是否有可用的摄像头
        if (com.belrozo.nydus.CameraUtil.getNumberOfCameras() == 0) {
            return;
        }

        int cameraId = com.belrozo.nydus.CameraUtil.getDefaultCameraId();
        // A negative default id falls back to camera 0.
        if (cameraId < 0) {
            cameraId = 0;
        }
        try {
            camera = Camera.open(cameraId);
            camera.setPreviewDisplay(surfaceHolder);
            int orientation = configureCameraOrientation(activity, cameraId, camera);
            // The target is the static default ratio, not this instance's aspectRatio.
            Camera.Size previewSize = chooseBestPreviewSize(camera, defaultAspectRatio);
            // Only a 90 or 270 degree display orientation swaps the fields, for example
            // orientation 90 gives 90 % 180 == 90.
            if (orientation % 180 == 90) {
                // swap width and height
                int width = previewSize.width;
                previewSize.width = previewSize.height;
                previewSize.height = width;
            }
            camera.startPreview();
            // Runs again after the preview size has updated aspectRatio, so the surface matches
            // the camera output.
            updatePreviewLayout(activity);
        } catch (Exception e) {
            // Releases a camera that opened but failed later, so the retry can open it again.
            if (camera != null) {
                camera.release();
            }
            camera = null;
            ++retryCount;
            // The count is kept for the fragment's lifetime. The third failure still schedules a
            // retry, but the fourth does not, so there are at most four attempts, 300 ms apart.
            if (retryCount < 4) {
                activity.getWindow().getDecorView().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // A retry is skipped if the activity is no longer active when the delay
                        // ends.
                        if (activity.isActive()) {
                            surfaceHolder = previewSurface.getHolder();
                            startCameraPreview();
                        }
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Tapping the whole option row toggles the checkbox.
        if (viewId == id.optionTurnOnVideoWithoutPreview) {
            turnOnVideoCheckBox.setChecked(!turnOnVideoCheckBox.isChecked());
        } else if (viewId == id.btnLeave) {
            com.belrozo.videobox.ConfActivity activity =
                    (com.belrozo.videobox.ConfActivity) getActivity();
            if (activity != null) {
                ConfUtil.leaveConference(activity);
            }
        } else if (viewId == id.btnJoinWithoutVideo) {
            // The camera is released before joining, so the preview no longer holds it when the
            // meeting starts.
            releaseCamera();
            joinConference(false);
        } else if (viewId == id.btnJoinWithVideo) {
            releaseCamera();
            joinConference(true);
        }
    }

    private void joinConference(boolean joinWithVideo) {
        VideoSessionMgr videoObj =
                ConfMgr.getInstance()
                        .getVideoSessionMgr();
        // Without a video session manager, neither the choice nor the confirmation is sent, but
        // the dialog still closes.
        if (videoObj != null) {
            videoObj.setPreviewVideoNeeded(!turnOnVideoCheckBox.isChecked());
            ConfMgr.getInstance().confirmVideoPreview(joinWithVideo);
        }

        Activity activity = getActivity();
        if (activity != null) {
            // Resets the requested orientation so the activity may rotate again.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        dismiss();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // surfaceReady is set before the isResumed() check so onResume can still start the preview if
        // this call returns early.
        surfaceReady = true;
        // While paused, only the flag is set. onResume then picks up the holder and starts the
        // camera.
        if (!isResumed()) {
            return;
        }
        surfaceHolder = holder;
        startCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera must not outlive the surface it draws to.
        releaseCamera();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Releases the camera on configuration change. It is not restarted here; restart depends
        // on a later surfaceChanged or onResume.
        releaseCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the camera only if a surface has already been reported. Otherwise surfaceChanged
        // will start it.
        if (surfaceReady) {
            surfaceHolder = previewSurface.getHolder();
            startCameraPreview();
        }
    }
}
