package com.alibaba.security.biometrics.liveness.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import com.ali.sec.livenesssdk.LivenessJni;
import com.alibaba.security.biometrics.build.DetectConfig;
import com.alibaba.security.biometrics.build.DetectResult;
import com.alibaba.security.biometrics.build.YuvUtil;
import com.alibaba.security.biometrics.face.auth.FaceImageUtil;
import com.alibaba.security.biometrics.face.auth.KeyConstants;
import com.alibaba.security.biometrics.face.auth.Setting;

import java.util.ArrayList;

/**
 * Liveness detector over the native module (LivenessJni). It keeps the frame with the largest
 * face as the best frame, the source of every image it gives.
 */
public class FaceLivenessDetector extends LivenessDetector {

    /** SetParamter types of the four action thresholds. */
    private static final int PARAM_EYE = 1;
    private static final int PARAM_MOUTH = 2;
    private static final int PARAM_YAW = 3;
    private static final int PARAM_PITCH = 4;

    private final DetectConfig config;
    private DetectType currentDetectType = DetectType.NONE;
    private FaceFrame bestFrame;
    private long frameId;
    private int compressQuality = Setting.DEFAULT_COMRESS_QUALITY;

    public FaceLivenessDetector(DetectConfig config) {
        super(config);
        this.config = config;
    }

    /**
     * Loads the module and inits it for frames of K_PREVIEW_WIDTH x K_PREVIEW_HEIGHT.
     */
    @Override
    public boolean init(Context context, Bundle parameters) {
        if (!LivenessJni.loadLibrary(context)) {
            return false;
        }
        if (LivenessJni.Init(parameters.getInt(KeyConstants.KEY_PREVIEW_WIDTH),
                parameters.getInt(KeyConstants.KEY_PREVIEW_HEIGHT), 0, null, null, null, null) != 0) {
            return false;
        }
        LivenessJni.SetParamter(PARAM_EYE, config.getEyeOpenThreshold());
        LivenessJni.SetParamter(PARAM_MOUTH, config.getMouthOpenThreshold());
        LivenessJni.SetParamter(PARAM_YAW, config.getYawAngle());
        LivenessJni.SetParamter(PARAM_PITCH, config.getPitchAngle());
        compressQuality = parameters.getInt(KeyConstants.KEY_COMPRESS_QUALITY, Setting.DEFAULT_COMRESS_QUALITY);
        currentDetectType = DetectType.NONE;
        bestFrame = null;
        frameId = 0;
        return true;
    }

    @Override
    public String getVersion() {
        return LivenessJni.getVersion();
    }

    @Override
    public void changeDetectType(DetectType detectType) {
        currentDetectType = detectType;
        LivenessJni.changeDetectType(detectType);
    }

    @Override
    public DetectType getCurrentDetectType() {
        return currentDetectType;
    }

    /**
     * Detects in one frame and hands it to the listener; false when the module refuses it.
     */
    @Override
    public boolean doDetect(byte[] yuv, int width, int height, int rotation, Bundle parameter) {
        DetectResult result = new DetectResult();
        if (LivenessJni.detect(yuv, result) != 0) {
            return false;
        }
        FaceFrame frame = new FaceFrame(yuv, width, height, rotation, result);
        if (frame.hasFace() && (bestFrame == null || area(frame.getFaceSize()) > area(bestFrame.getFaceSize()))) {
            bestFrame = new FaceFrame(yuv.clone(), width, height, rotation, result);
        }
        if (detectListener != null) {
            detectListener.onFrame(frameId++, frame);
        }
        return true;
    }

    private static int area(Rect rect) {
        return rect.width() * rect.height();
    }

    @Override
    public void reset() {
        LivenessJni.Reset();
        bestFrame = null;
        frameId = 0;
    }

    @Override
    public ArrayList<FaceFrame> getValidFrame() {
        ArrayList<FaceFrame> frames = new ArrayList<FaceFrame>();
        if (bestFrame != null) {
            frames.add(bestFrame);
        }
        return frames;
    }

    /**
     * The face and its surroundings from the best frame, as JPEG.
     */
    @Override
    public byte[] getQualityImage() {
        return bestFrame == null ? null
                : FaceImageUtil.getUploadImage(imageFrame(), Bitmap.CompressFormat.JPEG, compressQuality);
    }

    /**
     * The best frame with a copy of its face rect, which FaceImageUtil rewrites into the
     * coordinates of the image it cuts.
     */
    private FaceFrame imageFrame() {
        DetectResult info = new DetectResult();
        info.faceFound = true;
        info.faceRect = new Rect(bestFrame.getFaceSize());
        return new FaceFrame(bestFrame.getImageData(), bestFrame.getImageWidth(), bestFrame.getImageHeight(),
                bestFrame.getImageAngle(), info);
    }

    @Override
    public Rect getImageFaceSize() {
        return bestFrame == null ? null : bestFrame.getFaceSize();
    }

    /**
     * A square around the face of the best frame, 160 px wide, as JPEG.
     */
    @Override
    public byte[] getGlobalImage() {
        return bestFrame == null ? null
                : FaceImageUtil.getGlobalImage(imageFrame(), Bitmap.CompressFormat.JPEG, compressQuality);
    }

    /**
     * The face and its surroundings from the best frame, lossless (PNG).
     */
    @Override
    public byte[] getLocalImage() {
        return bestFrame == null ? null
                : FaceImageUtil.getUploadImage(imageFrame(), Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * The whole best frame, as JPEG.
     */
    @Override
    public byte[] getOriginImage() {
        return bestFrame == null ? null : YuvUtil.nv21ToJpeg(bestFrame.getImageData(),
                bestFrame.getImageWidth(), bestFrame.getImageHeight(), compressQuality);
    }

    @Override
    public void release() {
        LivenessJni.Release();
        bestFrame = null;
    }

    @Override
    public String getLog() {
        return "frames=" + frameId + ",type=" + currentDetectType + ",config=" + config;
    }
}
