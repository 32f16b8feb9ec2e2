/*
 * String keys for Bundle entries passed into and read out of authentication processing, plus int
 * action codes and error codes. AuthContext implements this interface, so it uses the constants
 * unqualified.
 */
package com.alibaba.security.biometrics;

public interface AuthConstants {

    /**
     * 算法Key
     */
    public static final String KEY_ALGORITHM = "K_ALG";

    /**
     * 算法Model地址Key
     */
    public static final String KEY_ALG_MODEL = "K_ALG_MODEL";

    /**
     * The image input keys are filled by AuthContext.faceDetect: the NV21 frame bytes, its width,
     * height and rotation. The detect-only flag is always set to true there.
     */
    public static final String KEY_IMG_DATA = "K_IMG_DATA";
    public static final String KEY_IMG_WIDTH = "K_IMG_WIDTH";
    public static final String KEY_IMG_HEIGHT = "K_IMG_HEIGHT";
    public static final String KEY_IMG_ROTATION = "K_IMG_ROTATION";
    public static final String KEY_FACEPOSITION = "K_FACEPOSITION";
    public static final String KEY_FACEDETECT_ONLY = "K_FACEDETECT_ONLY";

    /**
     * 处理器名称
     */
    public static final String KEY_PROCESSOR_NAME = "K_PROCESSOR_NAME";
    /**
     * The value begins with KEY_, while the neighbouring values begin with K_. Code matching on
     * the literal string must use it exactly as written.
     */
    public static final String KEY_FACE_PARAMS = "KEY_FACE_PARAMS";


    /**
     * Keys for values read from the result Bundle: timing, message type, result, result data and
     * error code.
     */
    public static final String KEY_PROCESS_TIME = "K_PROCESS_TIME";
    public static final String KEY_MSG_TYPE = "K_MSG_TYPE";
    public static final String KEY_RESULT = "K_RESULT";
    public static final String KEY_RESULT_DATA = "K_RESULT_DATA";
    public static final String KEY_ERRORCODE = "K_ERRORCODE";

    /** 结果属性：人脸全局图、人脸局部图(PNG)、原始帧 */
    public static final String KEY_GLOBAL_IMAGE = "K_GLOBAL_IMAGE";
    /**
     * The local image key is the second of the three image result keys described in the comment
     * above.
     */
    public static final String KEY_LOCAL_IMAGE = "K_LOCAL_IMAGE";
    public static final String KEY_ORIGIN_IMAGE = "K_ORIGIN_IMAGE";

    /** 结果属性：重试次数 */
    public static final String KEY_RESULT_RETRYTIMES = "K_RESULT_RETRYTIMES";
    /**
     * The score and the result of face recognition are kept under separate keys.
     */
    public static final String KEY_FACE_RECOGNIZE_RESULT_SCORE = "K_FACE_R_RESULT_SCORE";
    public static final String KEY_FACE_RECOGNIZE_RESULT = "K_FACE_R_RESULT";

    public static final String KEY_DATA_ACCELEROMETOR = "K_DATA_ACCELEROMETOR";
    public static final String KEY_ACTION = "K_ACTION";

    /**
     * Int values of the action kinds, with 1 for face detection and 2 for liveness detection.
     */
    public static final int ACTION_FACEDETECT = 1;
    /**
     * Liveness detection is 2. It must stay distinct from ACTION_FACEDETECT so the two actions can
     * be told apart.
     */
    public static final int ACTION_LIVENESSDETECT = 2;


    /**
     * 未获得相机权限(CAMERA)
     */
    public static final int ERROR_INSPECT_NO_PERMISSION_OF_CAMERA = 1;

    /**
     * 没有前置摄像头
     */
    public static final int ERROR_INSPECT_NO_FRONT_CAMERA = 2;

    /**
     * 没有合适的摄像头尺寸
     */
    public static final int ERROR_INSPECT_NO_SUITABLE_RATIO = 3;

    /**
     * 不支持CPU
     */
    public static final int ERROR_INSPECT_UNSURPPORT_CPU = 4;

    /**
     * Android版本过高
     */
    public static final int ERROR_ANDROID_VERSION_HIGH = 5;

    /**
     * Android版本过低
     */
    public static final int ERROR_ANDROID_VERSION_LOW = 6;

    /**
     * 返回密码页
     */
    public static final int ERROR_GO_PASSWORD_PAGE = 7;
}
