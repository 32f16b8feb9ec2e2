/*
 * Runs three checks in a fixed order before a liveness session: camera permission, then a camera
 * facing the way the current mode needs, then loading of the native module. The first check that
 * fails sets its code and skips the rest, so a device with neither permission nor camera reports
 * 102, not 103.
 */
package com.alibaba.security.biometrics.build;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;

import com.ali.sec.livenesssdk.LivenessJni;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;

/**
 * Error codes: 102 no CAMERA permission, 103 no camera facing the needed way (front, or back in
 * rotation mode), 154 the native module does not load.
 */
public class EnvironmentCheckerImpl implements EnvironmentChecker {

    private final Context context;
    private int errorCode = 0;

    public EnvironmentCheckerImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean check(Bundle params) {
        // Clears the code from an earlier call, so a passing check after a failed one reports 0.
        errorCode = 0;
        if (PermissionUtil.checkPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            errorCode = 102;
        } else if (!hasCamera(DisplayUtil.isRotationMode()
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT)) {
            errorCode = 103;
        } else if (!LivenessJni.loadLibrary(context)) {
            errorCode = 154;
        }
        return errorCode == 0;
    }

    /**
     * Scans every camera the device reports. With zero cameras the loop never runs and the result
     * is false.
     */
    private boolean hasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }
}
