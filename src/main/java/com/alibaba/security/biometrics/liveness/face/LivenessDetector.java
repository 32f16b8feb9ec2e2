/*
 * Declares the abstract contract for a liveness detector that consumes YUV camera frames and
 * reports through a DetectListener. Subclasses supply initialization, per-frame detection, reset
 * and release, plus accessors for captured images and frames, while this class only stores the
 * listener in a public field and forwards the four-argument doDetect to the five-argument form.
 * DetectType and DetectFailedType pair each action or failure kind with an int code, and
 * DetectType can turn a listed code back into its constant.
 */
package com.alibaba.security.biometrics.liveness.face;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;

import com.alibaba.security.biometrics.build.DetectConfig;

import java.util.ArrayList;

/**
 * 
 * 活检抽象接口类
 *
 */
public abstract class LivenessDetector {

    /**
     * These ids are public and not final, so any code can reassign them.
     */
    public static int ALGORITHM_HISIGN = 1;
    /**
     * Each id is a distinct small integer, so a plain int comparison tells the implementations
     * apart as long as no code reassigns them.
     */
    public static int ALGORITHM_MEGVII = 2;
    public static int ALGORITHM_ALI = 3;

    /**
     * Values are not contiguous: 5 is unused, DONE is 6, and AIMLESS is -1.
     */
    public static enum DetectType {
        NONE(0), BLINK(1), MOUTH(2), POS_YAW(3), POS_PITCH(4), POS_YAW_LEFT(7), POS_YAW_RIGHT(8),
        DONE(6), POS_PITCH_UP(9), POS_PITCH_DOWN(10), KEEP_STILL(11), MOVEMENT_3D(12),
        AIMLESS(-1), BLINK_STILL(21), MOUTH_STILL(22), YAW_STILL(23), PITCH_STILL(24);

        /**
         * The -1 initializer is always replaced, because the only constructor assigns the passed
         * value.
         */
        private int value = -1;

        private DetectType(int value) {
            this.value = value;
        }

        /**
         * Inverse of valueOf(int) for every listed constant: POS_PITCH_UP.getValue() is 9, and
         * valueOf(9) gives POS_PITCH_UP back.
         */
        public int getValue() {
            return this.value;
        }

        /**
         * Overloads the generated valueOf(String). It returns null for 5 and for any other
         * unlisted value, so callers must handle null.
         */
        public static DetectType valueOf(int value) {
            // Example: valueOf(7) returns POS_YAW_LEFT, valueOf(-1) returns AIMLESS, and
            // valueOf(5) falls to default.
            switch (value) {
                case 0:
                    return NONE;
                case 1:
                    return BLINK;
                case 2:
                    return MOUTH;
                case 3:
                    return POS_YAW;
                case 4:
                    return POS_PITCH;
                case 6:
                    return DONE;
                case 7:
                    return POS_YAW_LEFT;
                case 8:
                    return POS_YAW_RIGHT;
                case 9:
                    return POS_PITCH_UP;
                case 10:
                    return POS_PITCH_DOWN;
                case 11:
                    return KEEP_STILL;
                case 12:
                    return MOVEMENT_3D;
                case -1:
                    return AIMLESS;
                case 21:
                    return BLINK_STILL;
                case 22:
                    return MOUTH_STILL;
                case 23:
                    return YAW_STILL;
                case 24:
                    return PITCH_STILL;
                default:
                    return null;
            }
        }
    }

    public static enum DetectFailedType {
        /**
         * No lookup from int exists for this enum. UNKNOWN uses -1.
         */
        ACTIONBLEND(0), NOTVIDEO(1), TIMEOUT(2), NOTLIVE(3),BADCOLOR(4),BAD3D(5), UNKNOWN(-1);

        /**
         * As in DetectType, this default never survives construction, because the constructor
         * assigns the value.
         */
        private int value = -1;
        private DetectFailedType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Null until setDetectListener is called.
     */
    public DetectListener detectListener;

    /**
     * The config argument is ignored here; subclasses must keep it themselves.
     */
    public LivenessDetector(DetectConfig config) {
    }

    /**
     * The boolean result is defined by each subclass; this class never calls init itself.
     */
    public abstract boolean init(Context context, Bundle parameters);

    public abstract String getVersion();

    public void setDetectListener(DetectListener listener) {
        this.detectListener = listener;
    }

    public abstract void changeDetectType(DetectType detectType);

    public abstract DetectType getCurrentDetectType();

    /**
     * Passes a null Bundle, so implementations of the five-argument form must accept a null
     * parameter.
     */
    public boolean doDetect(byte[] yuv, int width, int height, int rotation) {
        // Returns whatever the five-argument override returns; no extra work happens here.
        return doDetect(yuv, width, height, rotation, null);
    }

    public abstract boolean doDetect(byte[] yuv, int width, int height, int rotation, Bundle parameter);

    public abstract void reset();

    public abstract ArrayList<FaceFrame> getValidFrame();

    public abstract byte[] getQualityImage();

    public abstract Rect getImageFaceSize();

    public abstract byte[] getGlobalImage();

    public abstract byte[] getLocalImage();

    public abstract byte[] getOriginImage();

    public abstract void release();

    public abstract String getLog();

    /**
     * Implemented by the caller and reached only through the detectListener field, so subclasses
     * must check it for null before calling.
     */
    public interface DetectListener {

        public void onDetectStart(int verifyScriptCount, Bundle extralInfoParams);

        public void onDetectFinish(int errorCode, Bundle extralErrorParams);

        public void onDetectError(int errorCode, Bundle extralErrorParams);

        public void onFrame(long frameId, FaceFrame frame);

        /**
         * Gives the caller a say in sequencing: given the latest frame and the current action, it
         * returns the action to run next, which may be null.
         */
        public DetectType selectNextDetectType(FaceFrame frame, DetectType current);
    }
}
