package com.alibaba.security.biometrics.face;

import android.graphics.Rect;

import com.alibaba.security.biometrics.liveness.face.FaceFrame;

/**
 * Result of detecting a face in one image.
 */
public class FaceDetectResult {

    private final boolean faceFound;
    private final Rect faceRect;
    private final float brightness;

    public FaceDetectResult(FaceFrame frame) {
        faceFound = frame.hasFace();
        faceRect = faceFound ? frame.getFaceSize() : null;
        brightness = frame.getDetectInfo().getBrightness();
    }

    public boolean isFaceFound() {
        return faceFound;
    }

    /**
     * The face in image coordinates, null when none was found.
     */
    public Rect getFaceRect() {
        return faceRect;
    }

    public float getBrightness() {
        return brightness;
    }
}
