/*
 * Holds the face-detection and liveness thresholds that detection code reads, with defaults
 * assigned in the constructor and a few setters and getters. Fields are protected, so subclasses
 * and same-package code can read values that have no getter.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

/**
 * 算法配置参数
 *
 *
 */
public class DetectConfig {

    //亮度太暗阀值 默认为80
    protected int minBrightness;
    //亮度太亮阀值 默认为170
    protected int maxBrightness;
    //运动模糊阈值 默认0.1
    protected float motionBlur;
    //清晰度阈值 默认0.08
    protected float gaussianBlur;

    /**
     * yaw方向角度阀值 默认0.17
     */
    protected float yawAngle;
    /**
     * pitch方向角度阀值 默认0.17
     */
    protected float pitchAngle;
    /**
     * 画面中最小人脸 默认为150
     **/
    protected float minFaceSize;

    //动作检测超时时间 默认10000
    protected long timeout;

    /**
     * Not set in the constructor, so it starts false; shakeThreshold and nodThreshold likewise
     * start at 0 until their setters run.
     */
    protected boolean checkEnabled;

    /**
     * 生物动作参数
     **/
    //张嘴的阀值 默认0.4
    protected float mouthOpenThreshold;
    //睁眼的阀值 默认0.3
    protected float eyeOpenThreshold;
    //生物动作完整度 默认0.9
    protected float integrity;
    //摇头阀值
    protected float shakeThreshold;
    //点头阀值
    protected float nodThreshold;
    //重试次数 默认3
    protected int retryCount = 3;
    //取图间隔 默认80
    protected int frameInterval = 80;
    //扩展字段
    protected Bundle extras = new Bundle();

    /**
     * Assigns the defaults named in the field comments; retryCount repeats its initializer value,
     * while frameInterval and extras keep only their initializers.
     */
    public DetectConfig() {
        // 每个动作检测阀值
        yawAngle = 0.17f;
        pitchAngle = 0.17f;

        //亮度
        minBrightness = 80;
        maxBrightness = 170;

        motionBlur = 0.1f;
        gaussianBlur = 0.08f;

        //人脸大小
        minFaceSize = 150;

        //超时时间
        timeout = 10 * 1000;

        eyeOpenThreshold = 0.3f;
        mouthOpenThreshold = 0.4f;

        integrity = 0.9f;
        retryCount = 3;
    }

    /**
     * Setters store values as given with no range check, so a zero or negative value is kept.
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * 设置yaw角度阀值
     * @param yawAngle
     */
    public void setYawAngle(float yawAngle) {
        this.yawAngle = yawAngle;
    }

    /**
     * 设置pitch角度阀值
     * @param pitchAngle
     */
    public void setPitchAngle(float pitchAngle) {
        this.pitchAngle = pitchAngle;
    }

    public float getYawAngle() {
        return yawAngle;
    }

    public float getPitchAngle() {
        return pitchAngle;
    }

    public float getEyeOpenThreshold() {
        return eyeOpenThreshold;
    }

    public float getMouthOpenThreshold() {
        return mouthOpenThreshold;
    }

    public void setMinFaceSize(float minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    public void setCheckEnabled(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
    }

    public void setShakeThreshold(float shakeThreshold) {
        this.shakeThreshold = shakeThreshold;
    }

    public void setNodThreshold(float nodThreshold) {
        this.nodThreshold = nodThreshold;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setFrameInterval(int frameInterval) {
        this.frameInterval = frameInterval;
    }

    /**
     * Prints only the brightness, blur, timeout, angle, face-size, eye, mouth and integrity
     * values; checkEnabled, shake, nod, retry, frame interval and extras are left out.
     */
    @Override
    public String toString() {
        return "DetectConfig [minBrightness=" + minBrightness + ", maxBrightness=" + maxBrightness
                + ", motionBlur=" + motionBlur + ", gaussianBlur=" + gaussianBlur + ", timeout=" + timeout + ", yawAngle="
                + yawAngle + ", pitchAngle=" + pitchAngle + ", minFaceSize=" + minFaceSize
                + ", eyeOpenThreshold=" + eyeOpenThreshold + ", mouthOpenThreshold=" + mouthOpenThreshold
                + ", integrity=" + integrity + "]";
    }


}
