/*
 * Answers the one-shot face detection requests in the BIO_FACE chain and declines any other
 * request, which passes it to the next handler. For an accepted request it builds a detector sized
 * to the image, loads and inits the native module, and runs one detect on the image. It relays the
 * frame through the request's FaceDetectCallback, then releases the detector and calls onFinish.
 * Every accepted request returns true, error cases included, so the chain stops here.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import com.ali.sec.livenesssdk.LivenessJni;
import com.alibaba.security.biometrics.AuthConstants;
import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.FaceDetectCallback;
import com.alibaba.security.biometrics.face.FaceDetectResult;
import com.alibaba.security.biometrics.face.auth.KeyConstants;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.FaceLivenessDetector;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

/**
 * Handles the face-detection-only requests (KEY_FACEDETECT_ONLY): runs the detector once on the
 * NV21 image in the params and reports the face to the FaceDetectCallback. Errors: 154 when the
 * native module can't load, 1009 when it can't init.
 */
public class FaceDetectHandler extends AuthHandler {

    public FaceDetectHandler() {
        authType = AuthContext.AuthType.BIO_FACE;
    }

    @Override
    protected boolean doHandle(final AuthContext request) {
        Bundle params = request.getAuthParams();
        // A null bundle counts the same as a missing or false flag: the request is not
        // detect-only, and returning false hands it on.
        if (params == null || !params.getBoolean(AuthConstants.KEY_FACEDETECT_ONLY, false)) {
            return false;
        }
        // The cast holds only when the caller paired a detect-only request with a
        // FaceDetectCallback.
        final FaceDetectCallback callback = (FaceDetectCallback) request.getAuthCallback();
        int width = params.getInt(AuthConstants.KEY_IMG_WIDTH);
        int height = params.getInt(AuthConstants.KEY_IMG_HEIGHT);
        Bundle initParams = new Bundle();
        // The detector's init reads the frame size from these keys, so they must match the width
        // and height later given to doDetect.
        initParams.putInt(KeyConstants.KEY_PREVIEW_WIDTH, width);
        initParams.putInt(KeyConstants.KEY_PREVIEW_HEIGHT, height);

        LivenessDetector detector = new FaceLivenessDetector(new DetectConfig());
        // Loading is checked before init. Each error is reported once and returns true without
        // calling onFinish.
        if (!LivenessJni.loadLibrary(request.getContext())) {
            callback.onError(request, 154, null);
            return true;
        }
        if (!detector.init(request.getContext(), initParams)) {
            callback.onError(request, 1009, null);
            return true;
        }
        // Only onFrame does anything here. With a single frame, the start, finish and error events
        // are ignored and the detect type stays as it is.
        detector.setDetectListener(new LivenessDetector.DetectListener() {
            @Override
            public void onFrame(long frameId, FaceFrame frame) {
                callback.onFaceDetected(request, new FaceDetectResult(frame), frame);
            }

            @Override
            public void onDetectStart(int verifyScriptCount, Bundle extralInfoParams) {
            }

            @Override
            public void onDetectFinish(int errorCode, Bundle extralErrorParams) {
            }

            @Override
            public void onDetectError(int errorCode, Bundle extralErrorParams) {
            }

            @Override
            public LivenessDetector.DetectType selectNextDetectType(FaceFrame frame, LivenessDetector.DetectType current) {
                return current;
            }
        });
        detector.doDetect(params.getByteArray(AuthConstants.KEY_IMG_DATA), width, height,
                params.getInt(AuthConstants.KEY_IMG_ROTATION));
        // Release comes right after the single detect, so each request inits and frees the module
        // once.
        detector.release();
        // onFinish gets the caller's own params bundle, image bytes included, not a result.
        callback.onFinish(params);
        return true;
    }
}
