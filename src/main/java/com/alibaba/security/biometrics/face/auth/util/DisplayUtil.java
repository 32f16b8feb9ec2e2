package com.alibaba.security.biometrics.face.auth.util;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Screen and camera orientation. K_BACK_CAMERA_CFG ("true" or "1") switches to the back camera,
 * the rotation mode; K_ROTATION_ANGLE_CFG (degrees) overrides the rotation of captured frames.
 */
public class DisplayUtil {

    /**
     * Rotation of the captured frames, set by CameraMgr each time a preview starts.
     */
    public static int captureRotation = 0;

    private static boolean backCamera = false;
    private static int rotationAngleConfig = -1;

    public static void setBackCameraConfig(String config) {
        backCamera = "1".equals(config) || Boolean.parseBoolean(config);
    }

    /**
     * A value that is not a whole number of degrees clears the override.
     */
    public static void setRotationAngleConfig(String config) {
        rotationAngleConfig = -1;
        if (config != null) {
            try {
                rotationAngleConfig = ((Integer.parseInt(config.trim()) % 360) + 360) % 360;
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public static boolean isRotationMode() {
        return backCamera;
    }

    /**
     * The configured angle when one is set, else the capture rotation.
     */
    public static int getRotationAngle() {
        return rotationAngleConfig >= 0 ? rotationAngleConfig : captureRotation;
    }

    /**
     * Long side over short side of the screen.
     */
    public static float getScreenRate(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide == 0 ? 0 : longSide / (float) shortSide;
    }

    private static int getDisplayRotationDegrees(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Degrees that turn the camera's frames upright for the current display rotation.
     */
    public static int getCaptureRotation(Context context, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = getDisplayRotationDegrees(context);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + degrees) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Value for Camera.setDisplayOrientation; a front camera's preview is mirrored. When not
     * portrait, the display counts as turned by 90 degrees.
     */
    public static int getDisplayOrientation(Context context, boolean isPortrait, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = isPortrait ? getDisplayRotationDegrees(context) : 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
