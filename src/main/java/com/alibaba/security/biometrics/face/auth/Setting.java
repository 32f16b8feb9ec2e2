/*
 * Holds process-wide defaults and flags for the detection flow as static fields. The final ones
 * are fixed constants. The non-final ones, the debug flags and the detection thresholds, counts
 * and timeouts, are plain mutable statics that any code in the process can overwrite, and all
 * readers of this class share them.
 */
package com.alibaba.security.biometrics.face.auth;

import com.alibaba.security.biometrics.build.FaceTheme;

public class Setting {
    /**
     * Not final, so any code can switch these flags at runtime, and later reads anywhere in the
     * process see the new value.
     */
    public static boolean DEBUG = false;

    public static boolean SHOW_ERROR_ONDIALOG = false;

    public static final String VERSION = "2.1.6.12 20181114(OPEN)";


    public static final boolean FACE_REGION = false;

    public static final boolean FACE_CAPTURE_REGION = false;

    /**
     * 检测策略/连续动作个数
     */
    public static final int DETECT_STRATEGY_COUNT = 5;
    /**
     * The default number of actions, 2, stays within the strategy count of 5.
     */
    public static final int DEFAULT_DETECT_ACTION_COUNT = 2;

    public static final int DETECT_IMAGE_HISTORY_COUNT = 30;

    /**
     * 人脸位移误差范围
     */
    public static final int DETECT_FACE_SPEED_SHRESHOLD = 1000;

    /**
     * 3des 加密种子
     */
    public static final String DETECT_FACE_DES_SEED = "YOUR_DES_SEED";

    public static final String BROADCAST_FLAG_AUTOCLOSE = "android.broad.autoclose";

    public static final int DEVICE_ANGLE = 35;

    /**
     * These thresholds are non-final statics and act as overridable defaults. The active threshold
     * 1.1 is lower than the skip threshold 1.5.
     */
    public static float DEFAULT_ACTIVE_ACTION_THRESHOLD = 1.1f;//默认主动活体的比率门限threshold
    public static float DEFAULT_NOTACTIVE_ACTION_THRESHOLD = 1.5f;//默认临时跳过比率门限threshold

    public static int DEFAULT_NOTFACE_THRESHOLD = 5;//连续丢失帧数
    public static float DEFAULT_YAW_THRESHOLD = 0.1f;
    public static float DEFAULT_PITCH_THRESHOLD = 0.1f;
    public static int DEFAULT_RETRY_TIMES_THRESHOLD = 4;//重试次数限制
    public static int DEFAULT_MINES_THRESHOLD = 1;//最少动作数量限制
    public static int DEFAULT_TIMEOUT = 40;//动作超时时间，默认
    public static int DEFAULT_NAV_DIALOG_TIMEOUT = 3;//默认跳过dialog指导的时间
    /**
     * 最小的人脸尺寸
     */
    public static final int DEFAULT_MINFACE = 100;
    /**
     * Final primitive and String constants like these are inlined at compile time into the classes
     * that read them, so changing one needs those classes rebuilt as well.
     */
    public static final int DEFAULT_QUALITY_THRESHOLD = 25;
    public static final float DEFAULT_GUASSIAN_BLUR_THRESHOLD = 0.8f;
    public static final float DEFAULT_MOTION_BLUR_THRESHOLD = 1.0f;

    public static final float DEFAULT_FF_MOTION_BLUR_THRESHOLD = 24;

    public static final float DEFAULT_FF_GUASSIAN_BLUR_THRESHOLD = 1f;//连续动作抓拍照片模糊度门限
    public static final float DEFAULT_FF_MOVING_THRESHOLD = 0.1f;

    public static float DEFAULT_BRIGHTNESS_THRESHOLD = 40f;

    public static final int DEFAULT_COMRESS_QUALITY = 75;
    /**
     * 降级机制无回调超时时间，毫秒
     */
    public static final int DEFAULT_DEGRADE_TIME = 15000;

    /**
     * The too-close cutoff 0.8 is kept above the too-far cutoff 0.55.
     */
    public static final float TOO_CLOSE_THRESHOLD = 0.8f;
    public static final float TOO_FAR_THRESHOLD = 0.55f;//检测距离门限阈值（过远）

    public static final int DEFAULT_SENSORDATA_INTERVALS = 0;

    public static final boolean DEFAULT_KEY_REFLECT_CHECKON = false;// 反光检测开关

    public static final float DEFAULT_FACE_RECOGNIZE_SCORE_THREHOLD = 0.54f;// 活体动作第一张图的返回相似度门限
    public static final boolean DEFAULT_FACE_RECOGNIZE_ENABLE = false;// 是否开启行为活体过程中进行人脸比对

    public static final boolean DEFAULT_NEED_DISPLAY_IMG = false;//活体检测失败是否立即显示原图

    public static final boolean DEFAULT_NEED_DISPLAY_WAITING_VIEW = false;//是否显示loading环

    // 动作式活体黑色蒙层给透明度alpha
    public static final float DEFAULT_MASK_ALPHA = 1.0f;
    // 动作式活体黑色蒙层点亮后alpha
    public static final float MASK_LIGHT_UP_ALPHA = 1.0f;

    /**
     * 动作进行过程的屏幕点亮
     */
    public static final float SCREEN_LIGHT_UP_THRESHOLD = 90f;
    /**
     * The light-down value 500 is far above the light-up value 90.
     */
    public static final float SCREEN_LIGHT_DOWN_THRESHOLD = 500f;

    /**
     * 默认主题
     */
    public static final String DEFAULT_THEME = FaceTheme.themeBlue;
}
