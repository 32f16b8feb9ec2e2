package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.List;

/**
 * Tracks one liveness run: whether it is running, its phase, and progress through an ordered list
 * of action types.
 */
public class DetectionSession {

    /**
     * is detecting
     */
    private boolean running = false;

    /**
     * current flow phase
     */
    protected int phase;

    /**
     * the start time for detecting
     */
    protected long startTime;

    /**
     * the action detect type list
     */
    private List<LivenessDetector.DetectType> detectTypes;

    /**
     * current detect type
     */
    private LivenessDetector.DetectType currentType = LivenessDetector.DetectType.DONE;

    /**
     * previous detect type
     */
    private LivenessDetector.DetectType previousType = LivenessDetector.DetectType.DONE;

    /**
     * index of the current detect type in the list
     */
    private int currentIndex = -1;

    public DetectionSession() {
        phase = 0;
    }


    public int getCurrentPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        LogUtil.d("=========setCurrentPhase===from" + this.phase + " to " + phase);
        synchronized (this) {
            this.phase = phase;
        }
    }


    /**
     * The list is kept by reference, not copied, so clearDetectTypes empties the caller's list
     * too. Index -1 makes the first nextDetectType return element 0.
     */
    public void setDetectTypes(List<LivenessDetector.DetectType> detectTypes) {
        this.detectTypes = detectTypes;
        currentIndex = -1;
        currentType = LivenessDetector.DetectType.NONE;
        previousType = LivenessDetector.DetectType.NONE;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * get the number of detect actions
     */
    public int getDetectTypeCount() {
        return detectTypes == null ? 0 : detectTypes.size();
    }

    /**
     * get the list of detect action
     */
    public List<LivenessDetector.DetectType> getDetectTypes() {
        return detectTypes;
    }

    /**
     * is detecting
     */
    public boolean isRunning() {
        return running;
    }


    /**
     * start detection, reset the start time and phase
     */
    public void start() {
        // reset status
        running = true;
        startTime = System.currentTimeMillis();
        phase = 0;
    }


    public void stop() {
        running = false;
    }

    /**
     * clean the detect action list
     */
    public void clearDetectTypes() {
        if (detectTypes != null) {
            detectTypes.clear();
        }
    }

    public LivenessDetector.DetectType getPreviousType() {
        return previousType;
    }

    public LivenessDetector.DetectType getCurrentType() {
        return currentType;
    }


    /**
     * Needs setDetectTypes to have been called first. For list [A, B], successive calls return A,
     * B, DONE, DONE. Once past the end, the index stays on the last element, and previousType
     * always holds the value current before the call.
     */
    public LivenessDetector.DetectType nextDetectType() {
        previousType = currentType;
        currentType = LivenessDetector.DetectType.DONE;
        if (currentIndex < detectTypes.size() - 1) {
            currentIndex ++;
            currentType = detectTypes.get(currentIndex);
        }
        return currentType;
    }

    public int getRotation() {
        return DisplayUtil.getRotationAngle();
    }

}
