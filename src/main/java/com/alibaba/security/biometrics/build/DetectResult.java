package com.alibaba.security.biometrics.build;

import android.graphics.Rect;

/**
 * One frame's output of the native module, written by LivenessJni.detect. faceFound, actionDone
 * and wrongAction are flags 0 to 2; failedType, int 0, is the DetectFailedType of a wrong action;
 * brightness and actionProgress (0 to 1) are floats 36 and 37; faceRect is the face in frame
 * coordinates. The numbered fields keep the index of their slot.
 */
public class DetectResult {

    public boolean faceFound, actionDone, wrongAction, flag3, flag4, flag5, flag6, flag7, flag8;

    public float[] floats = new float[36];
    public float brightness, actionProgress, value38, value39, value40, value41, value42, value43,
            value44, value45, value46;

    public long longValue;

    public int failedType, int1, int2, int3, int4, int5, int6, int7, int8, int9, int10, int11,
            int12, int13, int14, int15, int16, int17, int18, int17b, int18b, int19, int20, int21,
            int22, int23, int24;

    public Rect faceRect;

    public byte[] bytes0;
    public byte[][] byteArrays2;
    public byte[] bytes3;
    public byte[] bytes4;
    public byte[] bytes5;
    public String text;

    public Rect getFaceSize() {
        return faceRect;
    }

    public float getBrightness() {
        return brightness;
    }
}
