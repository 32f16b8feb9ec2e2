package com.alibaba.security.biometrics.build;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

/**
 * State of the current liveness session, shared by the screen and the detect controller. reset()
 * starts a new one.
 */
public class FaceSession {

    private static FaceSession instance;

    private final DetectionSession faceState = new DetectionSession();
    /** Values that go out with the success result (vol_s, gra). */
    private final Bundle extras = new Bundle();
    private final LivenessResult result = new LivenessResult();
    private int retryCount;
    private int failCode;
    private int failedType = LivenessDetector.DetectFailedType.UNKNOWN.getValue();
    private String failedDetail;
    private Bitmap waitingImage;
    private boolean liveCheckPassed = true;

    public static synchronized FaceSession getInstance() {
        if (instance == null) {
            instance = new FaceSession();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = new FaceSession();
    }

    public DetectionSession getFaceState() {
        return faceState;
    }

    public void setPhase(int phase) {
        faceState.setPhase(phase);
    }

    /**
     * The action being detected.
     */
    public LivenessDetector.DetectType getCurrentStep() {
        return faceState.getCurrentType();
    }

    public int getStepIndex() {
        return faceState.getCurrentIndex();
    }

    public Bundle getExtras() {
        return extras;
    }

    public LivenessResult getResult() {
        return result;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void addRetryCount() {
        retryCount++;
    }

    public int getFailCode() {
        return failCode;
    }

    public void setFailCode(int failCode) {
        this.failCode = failCode;
    }

    /**
     * The DetectFailedType value of the last wrong action.
     */
    public int getFailedType() {
        return failedType;
    }

    /**
     * The action that was asked for when the last wrong action was met.
     */
    public String getFailedDetail() {
        return failedDetail;
    }

    public void setFailed(int failedType, String failedDetail) {
        this.failedType = failedType;
        this.failedDetail = failedDetail;
    }

    /**
     * The kept frame, shown by the waiting view.
     */
    public Bitmap getWaitingImage() {
        return waitingImage;
    }

    public void setWaitingImage(Bitmap waitingImage) {
        this.waitingImage = waitingImage;
    }

    /**
     * False while the phone is not held upright.
     */
    public boolean isLiveCheckPassed() {
        return liveCheckPassed;
    }

    public void setLiveCheckPassed(boolean liveCheckPassed) {
        this.liveCheckPassed = liveCheckPassed;
    }
}
