/*
 * Holds one frame's bytes, size and rotation together with the DetectResult the detector produced
 * for it, and the face queries read through to that result. The byte array is kept as given, not
 * copied, which is why FaceLivenessDetector clones it before keeping a best frame.
 */
package com.alibaba.security.biometrics.liveness.face;

import android.graphics.Rect;

import com.alibaba.security.biometrics.build.DetectResult;

/**
 * One NV21 frame with what the detector found in it.
 */
public class FaceFrame {

    private final byte[] imageData;
    private final int imageWidth;
    private final int imageHeight;
    private final int imageAngle;
    private final DetectResult detectInfo;

    public FaceFrame(byte[] imageData, int imageWidth, int imageHeight, int imageAngle, DetectResult detectInfo) {
        this.imageData = imageData;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageAngle = imageAngle;
        this.detectInfo = detectInfo;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageAngle() {
        return imageAngle;
    }

    public DetectResult getDetectInfo() {
        return detectInfo;
    }

    /**
     * The rect is meaningful only when hasFace is true, which is how FaceDetectResult reads it.
     */
    public Rect getFaceSize() {
        return detectInfo.getFaceSize();
    }

    /**
     * Reads the result's faceFound field directly, with no check of its own.
     */
    public boolean hasFace() {
        return detectInfo.faceFound;
    }
}
