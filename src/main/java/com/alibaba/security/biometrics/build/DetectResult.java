package com.alibaba.security.biometrics.build;

import android.graphics.Rect;

/**
 * One frame's output of the native module, written by LivenessJni.detect under the names it
 * uses. flag0: a face was found; flag1: the current action is done; flag2: a wrong action, of
 * the DetectFailedType in int0; value36: brightness of the face; value37: progress of the current
 * action (0 to 1); faceRect: the face in frame coordinates.
 */
public class DetectResult {

    public boolean flag0, flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8;

    public float[] floats = new float[36];
    public float value36, value37, value38, value39, value40, value41, value42, value43, value44,
            value45, value46;

    public long longValue;

    public int int0, int1, int2, int3, int4, int5, int6, int7, int8, int9, int10, int11, int12,
            int13, int14, int15, int16, int17, int18, int17b, int18b, int19, int20, int21, int22,
            int23, int24;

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
        return value36;
    }
}
