/*
 * Wraps the legacy android.hardware.Camera API in one process-wide instance that opens a camera,
 * sets its picture size, preview size, orientation and focus mode, and runs a preview into a
 * SurfaceHolder. The expected order is setListener, openCamera(Context), startPreview, then
 * optionally setPreviewCallback, takePicture or autoFocus, and finally stopCamera. Failures at
 * each step are reported to the PhaseListener as phase code 1014 instead of being thrown, and a
 * successful startPreview calls onFinished. mCamera, mParams and isPreviewing are shared by all
 * these calls, and stopCamera clears the listener, so setListener must be called again for the
 * next session.
 */
package com.alibaba.security.biometrics.face.auth.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import com.alibaba.security.biometrics.build.Analytics;
import com.alibaba.security.biometrics.build.CameraSizeSelector;
import com.alibaba.security.biometrics.build.PhaseListener;
import com.alibaba.security.biometrics.build.PictureResultListener;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.List;

/**
 * CameraMgr
 * 摄像头控制
 */
@SuppressLint("InlinedApi")
public class CameraMgr {

    public static String KEY_EXPECTWIDTH = "KEY_EXPECTWIDTH";
    public static String KEY_EXPECTHEIGHT = "KEY_EXPECTHEIGHT";

    protected int expectWidth = 1280;
    protected int expectHeight = 720;

    public int getExpectWidth() {
        return expectWidth;
    }

    public void setExpectWidth(int expectWidth) {
        this.expectWidth = expectWidth;
    }

    public int getExpectHeight() {
        return expectHeight;
    }

    public void setExpectHeight(int expectHeight) {
        this.expectHeight = expectHeight;
    }

    private static CameraMgr instance;

    /**
     * Stays 0 until startPreview picks a mode: 2 means continuous-video focus was written to the
     * parameters, and 1 means only auto focus is supported, so autoFocus() has to trigger it.
     */
    private int mFocusMode;

    private Camera mCamera;
    private Camera.Parameters mParams;
    protected Context context;
    protected int cameraId;

    /**
     * Set only after the preview has actually started, and cleared by stopCamera. It stops
     * startPreview from reconfiguring a running preview.
     */
    private boolean isPreviewing = false;

    /**
     * -1 whenever no preview is running. Otherwise it holds the rate passed to the last successful
     * startPreview.
     */
    private float mPreviewRate = -1f;

    private Camera.Size pictureSize;
    private Camera.Size previewSize;

    private CameraMgr() {
    }

    /**
     * Created lazily under the class lock, so every caller shares the same camera handle and
     * state.
     */
    public static synchronized CameraMgr getInstance() {

        if (instance == null) {
            instance = new CameraMgr();
        }
        return instance;
    }

    /**
     * Returns 0 before startPreview has read the parameters. After that it reports the size stored
     * in the cached mParams, which getCameraParams can refresh.
     */
    public int getPreviewWidth() {
        return mParams != null ? mParams.getPreviewSize().width : 0;
    }

    public int getPreviewHeight() {
        return mParams != null ? mParams.getPreviewSize().height : 0;
    }

    /**
     * Does nothing when no camera is open. A RuntimeException from the camera is turned into phase
     * 1014 and not rethrown.
     */
    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(previewCallback);
            } catch (RuntimeException e) {
                if (mAndroidCameraListener != null) {
                    mAndroidCameraListener.onPhaseChanged(1014);
                }
            }
        }
    }

    /**
     * Camera.open may throw or return null, and both cases are reported as 1014. When it throws,
     * the assignment never happens, so mCamera keeps its earlier value.
     */
    private void openCamera(int id) {
        LogUtil.d("Camera open....");

        try {
            mCamera = Camera.open(id);
            if (mCamera == null && mAndroidCameraListener != null) {
                mAndroidCameraListener.onPhaseChanged(1014);
            }
        } catch (Throwable throwable) {
            Analytics.getInstance().reportException(throwable);
            if (mAndroidCameraListener != null) {
                mAndroidCameraListener.onPhaseChanged(1014);
            }
        }
    }

    /**
     * Rotation mode selects the back camera, and any other mode selects the front camera. When no
     * matching camera exists, every camera's facing and orientation is logged for diagnosis before
     * 1014 is reported.
     */
    public void openCamera(Context context) {
        this.context = context;

        if (DisplayUtil.isRotationMode()) {
            cameraId = findBackFacingCamera();
        } else {
            cameraId = findFrontFacingCamera();
        }
        if (cameraId != -1) {
            openCamera(cameraId);
        } else {
            LogUtil.e("open camera fail");
            LogUtil.e("Build.VERSION.SDK_INT="+Build.VERSION.SDK_INT);
            int cameraCount = Camera.getNumberOfCameras();
            for (int i = 0; i < cameraCount; i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                LogUtil.e("Camera:" + i + "face(b:0, f:1)=" + cameraInfo.facing + ",oriention=" + cameraInfo.orientation + " [" + cameraInfo + "]");
            }

            if (mAndroidCameraListener != null) {
                mAndroidCameraListener.onPhaseChanged(1014);
            }
        }
    }

    private int findFrontFacingCamera() {
        int cameraId = -1;
        // Search for the front facing camera
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            cameraId = findFacingCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        return cameraId;
    }

    private int findBackFacingCamera() {
        int cameraId = -1;
        // Search for the back facing camera
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            cameraId = findFacingCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        return cameraId;
    }

    /**
     * Returns the first index whose facing matches, or -1. For example, with the back camera at 0
     * and the front at 1, a request for the front camera returns 1.
     */
    private int findFacingCamera(int cameraFacing) {
        int cameraId = -1;
        // get the number of cameras
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            int numberOfCameras = Camera.getNumberOfCameras();
            // for every camera check
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == cameraFacing) {
                    cameraId = i;
                    LogUtil.i("Camera found " + cameraFacing);
                    break;
                }
            }
        }
        return cameraId;
    }

    /**
     * Returns quietly if a preview is already running or no camera is open. Sizes, format and
     * focus are all written to mParams first, and they reach the camera in a single setParameters
     * call.
     */
    public void startPreview(SurfaceHolder surfaceHolder, float previewRate) {

        LogUtil.d("doStartPreview...");
        if (isPreviewing) {
            return;
        }

        LogUtil.d("==time doStartPreview...");
        if (null != mCamera) {

            try {
                mParams = mCamera.getParameters();
            } catch (Exception e) {
                if (mAndroidCameraListener != null) {
                    mAndroidCameraListener.onPhaseChanged(1014);
                }
                return;
            }
            // JPEG format matches the JPEG callback that takePicture registers.
            mParams.setPictureFormat(ImageFormat.JPEG);

            setPictureSize(previewRate);
            setPreviewSize(previewRate);

            // Stored in a static field of DisplayUtil, where other code can read the rotation of
            // captured frames.
            DisplayUtil.captureRotation = DisplayUtil.getCaptureRotation(context, cameraId);

            boolean isPortrait = !DisplayUtil.isRotationMode();

            LogUtil.d("==Display, DisplayUtil.getDisplayOrientation=" + DisplayUtil.getDisplayOrientation(context, isPortrait, cameraId) + ", getCaptureRotation=" + DisplayUtil.getCaptureRotation(context, cameraId));

            mCamera.setDisplayOrientation(DisplayUtil.getDisplayOrientation(context, isPortrait, cameraId));

            // 设置对焦模式
            List<String> focusModes = mParams.getSupportedFocusModes();
            // Continuous video is preferred. For example, a list that has both modes ends with
            // mode 2. With only auto focus, the parameter is left unchanged and mode 1 makes
            // autoFocus() run a focus pass on request.
            if (focusModes != null) {

                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    mFocusMode = 2;
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    mFocusMode = 1;
                }
            }

            // setParameters must come before startPreview for the chosen sizes to apply. On any
            // failure, previewSize is cleared, 1014 is reported and isPreviewing stays false, so a
            // later call can retry.
            try {
                mCamera.setParameters(mParams);
                mCamera.setPreviewDisplay(surfaceHolder);//SurfaceView
                mCamera.startPreview();//开启预览
                Camera.Parameters paramsAfter = mCamera.getParameters();
                LogUtil.d("paramsAfter=" + paramsAfter.flatten());

                if (mAndroidCameraListener != null) {
                    mAndroidCameraListener.onFinished();
                }

            } catch (Exception e) {
                previewSize = null;
                LogUtil.e(e.toString());
                if (mAndroidCameraListener != null) {
                    mAndroidCameraListener.onPhaseChanged(1014);
                }
                return;
            }

            isPreviewing = true;
            mPreviewRate = previewRate;
        }
    }


    // 设置输出JPEG size
    private void setPictureSize(float rate) {
        // The size chosen from the supported list for the given rate is cached in pictureSize and
        // written only to mParams. It reaches the camera when startPreview calls setParameters.
        if (mParams != null) {
            pictureSize = CameraSizeSelector.getInstance().choosePictureSize(
                    mParams.getSupportedPictureSizes(),
                    rate, 600);
            mParams.setPictureSize(pictureSize.width, pictureSize.height);
        }
    }

    // 设置预览Frame size
    private void setPreviewSize(float rate) {
        // Works the same way as setPictureSize, but picks from the supported preview sizes and
        // caches the result in previewSize.
        if (mParams != null) {
            previewSize = CameraSizeSelector.getInstance().choosePreviewSize(
                    mParams.getSupportedPreviewSizes(),
                    rate, 540, 300);
            mParams.setPreviewSize(previewSize.width, previewSize.height);
        }
    }

    /**
     * 快门按下的时候onShutter()被回调
     */
    Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            LogUtil.i("myShutterCallback:onShutter...");
        }
    };


    PictureResultListener mCameraPictureCallback;

    /**
     * The listener is cleared first, so nothing is reported during teardown. Callbacks are
     * detached before release, and the finally block nulls mCamera even if a step throws, so the
     * next openCamera starts fresh.
     */
    public void stopCamera() {
        mAndroidCameraListener = null;
        if (null != mCamera) {
            try {
                mCamera.stopPreview();
                mCamera.setOneShotPreviewCallback(null);
                mCamera.setPreviewCallback(null);
                isPreviewing = false;
                mPreviewRate = -1f;
                mCamera.release();
            } catch (Exception e) {
                LogUtil.e(e);
            } finally {
                mCamera = null;
            }
        }
    }

    /**
     * Ignored unless a preview is running. Only the JPEG callback is passed, with no shutter or
     * raw callback, and the listener is stored for mJpegPictureCallback to deliver to. Exceptions
     * are only logged.
     */
    public void takePicture(PictureResultListener pictureCallback) {
        if (isPreviewing && (mCamera != null)) {
            mCameraPictureCallback = pictureCallback;
            try {
                mCamera.takePicture(null, null, mJpegPictureCallback);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
    }

    /**
     * Mode 1 runs one focus pass with a logging callback. Mode 2 already focuses continuously, and
     * mode 0 does nothing.
     */
    public void autoFocus() {
        if (mFocusMode == 1) {
            mCamera.autoFocus(mAutoFocusCallback);
        } else if (mFocusMode == 2) {
        }
    }

    /**
     * Re-reads the parameters from the camera and replaces the cached mParams, so the preview size
     * getters then report what the camera actually holds. Returns null when no camera is open.
     */
    public Camera.Parameters getCameraParams() {
        if (mCamera != null) {
            mParams = mCamera.getParameters();
            return mParams;
        }
        return null;
    }

    public int getCameraId() {
        return cameraId;
    }

    private PhaseListener mAndroidCameraListener;

    public void setListener(PhaseListener androidCameraListener) {
        this.mAndroidCameraListener = androidCameraListener;
    }

    /**
     * Taking a picture stops the preview, so the preview is restarted here after the JPEG bytes
     * are handed on, to keep frames flowing. isPreviewing is set true again.
     */
    Camera.PictureCallback mJpegPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (mCameraPictureCallback != null) {
                mCameraPictureCallback.onPictureTaken(data);
            }
            LogUtil.d("myJpegCallback:onPictureTaken...");
            mCamera.stopPreview();
            mCamera.startPreview();

            isPreviewing = true;
        }
    };

    /**
     * The focus result is only logged.
     */
    Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            LogUtil.d("onAutoFocus:" + success);
        }
    };

}
