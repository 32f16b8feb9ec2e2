/*
 * Base listener for face detection: it keeps a state code that starts at STATE_DETECTING, and a
 * result slot that is set through its setter. onSuccess moves the state to STATE_SUCCESS,
 * onMessage and onError do nothing unless overridden, and subclasses must implement
 * onFaceDetected, which receives a result together with its frame.
 */
package com.alibaba.security.biometrics.face;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;

/**
 * 人脸检测结果回调，统一开放接口
 */
public abstract class FaceDetectCallback implements AuthContext.AuthCallback {

    public static final int STATE_DETECTING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAIL = 2;

    public int state = STATE_DETECTING;

    public FaceDetectResult faceDetectResult = null;

    public FaceDetectResult getFaceDetectResult() {
        return faceDetectResult;
    }

    public void setFaceDetectResult(
            FaceDetectResult faceDetectResult) {
        this.faceDetectResult = faceDetectResult;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onMessage(AuthContext authContext, String message, Bundle data) {
    }

    @Override
    public void onSuccess(AuthContext authContext, Bundle data) {
        // This is the only callback here that changes state; onError leaves it as it was, so
        // STATE_FAIL is reached only through setState.
        state = STATE_SUCCESS;
    }

    @Override
    public void onError(AuthContext authContext, int statusCode, Bundle data) {
    }

    /**
     * 单帧数据回调
     */
    public abstract void onFaceDetected(AuthContext authContext, FaceDetectResult detectResult, FaceFrame faceFrame);
}
