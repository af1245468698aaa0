/*
 * Static helpers over android.hardware.Camera. The count and info calls pass straight through, and
 * the two lookups build on them by filling a fresh CameraInfo on each call.
 */
package com.belrozo.nydus;

import android.hardware.Camera;

/** The device's cameras, through android.hardware.Camera. */
public class CameraUtil {
    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        Camera.getCameraInfo(cameraId, info);
    }

    /** The angle of the camera's sensor to the device's natural orientation: 0, 90, 180 or 270. */
    public static int getCameraOrientation(int cameraId) {
        // getCameraInfo fills the object it is given, so each call starts with its own.
        Camera.CameraInfo info = new Camera.CameraInfo();
        getCameraInfo(cameraId, info);
        return info.orientation;
    }

    /** The first front camera, which a meeting shows me with; -1 when there is none. */
    public static int getDefaultCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // One info object is reused because each getCameraInfo overwrites its fields. The camera
        // count is asked for again on every pass; for example, with back camera 0 and front camera
        // 1, the loop checks 0 and then returns 1.
        for (int cameraId = 0; cameraId < getNumberOfCameras(); cameraId++) {
            getCameraInfo(cameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return cameraId;
            }
        }
        // Also reached when the device has no cameras, since the loop then never runs.
        return -1;
    }
}
