/*
 * Collects string keys and integer codes in one interface. Interface fields are implicitly public
 * static final, so callers use them as KeyConstants.X or by implementing the interface.
 */
package com.alibaba.security.biometrics.face.auth;

public interface KeyConstants {
	
	/**
	 * Several values differ from their constant names: KEY_STEP_NAV is "STEP_NAV",
	 * KEY_RETRY_THRESHOLD is "K_RT_THRESHOLD", and KEY_MINE_THRESHOLD is spelled
	 * "KEY_MINE_THRESHHOLD". Code must therefore use the constant rather than build a key from its
	 * name.
	 */
	String KEY_STEP_NAV = "STEP_NAV";
	String KEY_STEP_ADJUST = "KEY_STEP_ADJUST";
	String KEY_SDK_TYPE = "SDK_TYPE";

	String KEY_LIVE_ACTION_COUNT = "KEY_LIVE_ACTION_COUNT";
	String KEY_UPDATE_CONFIG = "KEY_UPDATE_CONFIG";
	String KEY_UPLOAD_IMG = "KEY_UPLOAD_IMG";
	String KEY_REQUEST_MSG = "KEY_REQUEST_MSG";

	String KEY_APP_ID = "KEY_APP_ID";
	String KEY_UID = "KEY_UID";
	String KEY_DEVICEID = "KEY_DEVICEID";
	String KEY_SCENEID = "KEY_SCENEID";
	String KEY_TOKENID = "KEY_TOKENID";
	String KEY_USERNAME = "KEY_USERNAME";

	String KEY_SHOW_CHECK_DIALOG = "SHOW_CHECK_DIALOG";
	String KEY_MIN_QUALITY = "KEY_MIN_QUALITY";
	String KEY_MINE_THRESHOLD = "KEY_MINE_THRESHHOLD";
	String KEY_RETRY_THRESHOLD = "K_RT_THRESHOLD";
	String KEY_SINGLEACTION_RETRY_THRESHOLD = "K_SA_RETRY";
	String KEY_LOG_IMAGES = "KEY_LOG_IMAGES";
	String KEY_STRATEGY = "K_STRATEGY";
	String KEY_SOUNDON = "K_SOUNDON";
	String KEY_SHOW_SOUND_SWITCH = "K_SHOW_SOUND_SWITCH";
	String KEY_NEED_DISPLAY_IMG = "K_NEED_DISPLAY_IMG";
	String KEY_NEED_DISPLAY_WAITING_VIEW = "K_NEED_DISPLAY_WAITING_VIEW";
	
	String KEY_REFLECT_CHECKON = "K_REFLECT_CHECKON";
	String KEY_LESS_IMAGE_MODE = "K_LESS_IMAGE_MODE";
	String KEY_DETECT_WRONG_ACTION = "K_DETECT_WRONG_ACTION";
	
	String KEY_MOTION_BLUR = "K_MOTION_BLUR";
	String KEY_GUASSIAN_BLUR = "K_GUASSIAN_BLUR";
	String KEY_IMAGE_STRATEGY = "K_IMAGE_STRATEGY";
	String KEY_NOFACE_THRSHOLD="K_NF_T";
	String KEY_ACTIVE_ACTION_THRESHOLD="KEY_ACTIVE_ACTION_THRESHOLD";
	String KEY_NOTACTIVE_ACTION_THRESHOLD="KEY_NOTACTIVE_ACTION_THRESHOLD";
	String KEY_YAW_THRESHOLD="KEY_YAW_THRESHOLD";
	String KEY_PITCH_THRESHOLD="KEY_PITCH_THRESHOLD";
	String KEY_TIMEOUT="K_TIMEOUT";
	String KEY_ROTATION_ANGLE_CFG="K_ROTATION_ANGLE_CFG";
	String KEY_BACK_CAMERA_CFG="K_BACK_CAMERA_CFG";
	String KEY_COMPRESS_QUALITY="KEY_COMPRESS_QUALITY";
	
	String KEY_SUPPORT_X86="KEY_SUPPORT_X86";
	/**
	 * sensordata 采集间隔
	 */
	String KEY_SENSORDATA_INTERVALS="KEY_SENSORDATA_INTERVALS";
	
	String KEY_ACTION_COUNT = "KEY_ACTION_COUNT";
	String KEY_ACTIVITY_ORIENTATION="KEY_ACTIVITY_ORIENTATION";
    public static final int ORIENTATION_LANDSCAPE = 0; //横竖屏,0:横屏,1:竖屏
    public static final int ORIENTATION_PORTRAIT = 1;
    
    /**
     * These are plain int codes, not keys. The values 0, 1 and 2 also occur among the SDK type and
     * action type codes, so a bare int does not show which group it belongs to.
     */
    public static final int IMAGE_STRATEGY_ALL = 0;
    public static final int IMAGE_STRATEGY_MIRROR = 1;
    public static final int IMAGE_STRATEGY_ATCTION = 2;
    String KEY_ACTIVITY_BRIGNTHNESS_REVERSE="KEY_ACTIVITY_BRIGNTHNESS_REVERSE";
    String KEY_YUV_ANGLE="KEY_YUV_ANGLE";
    String KEY_ANGLE="K_ANGLE";
    String KEY_PREVIEW_WIDTH="K_PREVIEW_WIDTH";
    String KEY_PREVIEW_HEIGHT="K_PREVIEW_HEIGHT";
    
    /**
     * Each group of codes starts at 0, and 0 is Java's default int value. An unset int field
     * therefore reads as the first entry of whatever group it is compared with: SDK_TYPE_MEGVII,
     * ACTION_TYPE_LIVENESS, REFLECT_MODE_LOCAL, ORIENTATION_LANDSCAPE or IMAGE_STRATEGY_ALL.
     */
    int SDK_TYPE_MEGVII=0;
    int SDK_TYPE_HISIGN=1;
    int SDK_TYPE_ALI = 2;
    
    
    
 //验证码action类型
    String KEY_ACTION_TYPE="K_ACTION_T";
    int ACTION_TYPE_LIVENESS=0;//动作式活体
    int ACTION_TYPE_CAPTCHA=1;//连续动作验证码
    /**
     * From here on the values are camelCase words such as "livenessConfig" and "enableReflect",
     * unlike the upper-case keys above.
     */
    String KEY_LIVENESS_CONFIG ="livenessConfig";
    
    String KEY_ENABLE_REFLECT="enableReflect";
    String KEY_REFLECT_MODE="reflectMode";
    String KEY_REFLECT_IL_THRESHOLD="reflectILThreshold";
    String KEY_REFLECT_PREV_FAIL_THRESHOLD="prevFailThreshold";
    String KEY_REFLECT_DISTANCE_THRESHOLD="reflectDistanceThreshold";
    
    String KEY_ENABLE_RECAP="enableRecap";
    String KEY_RECAP_MODE="recapMode";
    
    String KEY_RECAP_THREHOLD="recapThreshold";

    int REFLECT_MODE_LOCAL=0;//本地反光检测
    int REFLECT_MODE_ONLINE=1;//在线反光检测SDK

    /**
     * These repeat public static final, which the interface already implies, so they behave
     * exactly like the other fields.
     */
    public static final String KEY_FACE_RECOGNIZE_MODEL_PATHS = "KEY_FACEMODEL_PATH";
    public static final String KEY_FACE_RECOGNIZE_ENABLE = "K_FACE_R_ENABLE";
    public static final String KEY_FACE_RECOGNIZE_RETRY = "KEY_FACE_RECOGNIZE_RETRY";
    public static final String KEY_FACE_IMG_CHECK_ENABLE = "K_FACE_IMG_CHECK_ENABLE";
    public static final String KEY_FACE_RECOGNIZE_SCORE_THRESHOLD = "K_FACE_R_SCORE_T";
    public static final String KEY_FACE_RECOGNIZE_TEMLATE_DATA = "K_FACE_RECOGNIZE_TEMLATE_DATA";
    public static final String KEY_FACE_RECOGNIZE_RESULT_SCORE = "K_FACE_R_RESULT_SCORE";
    public static final String KEY_FACE_RECOGNIZE_RESULT = "K_FACE_R_RESULT";

    String KEY_REACH_BUSINESS_RETRY_LIMITED = "KEY_REACH_BUSINESS_RETRY_LIMITED";

}
