/*
 * Entry point for face authentication. The constructor builds a chain of AuthHandlers, and each
 * process call stores the callback, parameters, type and state on this object before handing it to
 * the head handler. Handlers read that shared state back through the getters. The faceDetect
 * variants pack an NV21 frame into a Bundle marked detect-only and run it through the same chain.
 * One variant blocks, polling its callback for a bounded time. The class also forwards liveness
 * restart and end events to a registered view, starts activities through an optional helper, and
 * checks a license through the native library and a secure-signature component.
 */
package com.alibaba.security.biometrics;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.ali.sec.livenesssdk.LivenessJni;
import com.alibaba.security.biometrics.build.AuthHandler;
import com.alibaba.security.biometrics.build.Analytics;
import com.alibaba.security.biometrics.build.FaceAuthHandler;
import com.alibaba.security.biometrics.build.FaceDetectHandler;
import com.alibaba.security.biometrics.build.LivenessHandler;
import com.alibaba.security.biometrics.build.SdkCheck;
import com.alibaba.security.biometrics.build.YuvUtil;
import com.alibaba.security.biometrics.face.FaceDetectCallback;
import com.alibaba.security.biometrics.face.FaceDetectResult;
import com.alibaba.security.biometrics.face.auth.FaceImageUtil;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;

import java.util.HashMap;

public class AuthContext implements AuthConstants {
    public static String getVersion() {
        return "2.1.6.12 20181114(OPEN)";
    }

    /**
     * The one-argument process refuses to start while the state is PROCESSING. The overload that
     * takes an AuthType does not check the state.
     */
    public enum AuthState {
        INITED, PROCESSING, CANCELED, PROCESS_END;
    }

    public enum AuthType {
        BIO_FACE, BIO_FINGERPRINT, UNKNOWN;
    }

    public interface AuthCallback {
        public static int MSG_ONFACEDETECT = 1;

        public static String KEY_CALLBACK_RESULTDATA = "K_CALLBACK_RESULTDATA";
        public static String KEY_CALLBACK_TYPE = "K_CALLBACK_TYPE";
        public static String KEY_CALLBACK_MESSAGE = "K_CALLBACK_MESSAGE";
        public static String KEY_CALLBACK_ERRORCODE = "K_CALLBACK_ERRORCODE";

        public static int CALLBACK_TYPE_SUCCESS = 1;
        public static int CALLBACK_TYPE_ERROR = 2;
        public static int CALLBACK_TYPE_MESSAGE = 3;

        /** 记录日志 */
        public static String KEY_RECORD_CODE = "code";
        public static String KEY_RECORD_MSG = "msg";

        public void onSuccess(AuthContext authContext, Bundle resultData);

        public void onError(AuthContext authContext, int errorCode, Bundle resultData);

        public void onMessage(AuthContext authContext, String message, Bundle resultData);

        /** 记录日志 */
        public void doRecord(Bundle resultData);

        /** 出错，等待重试 */
        public int onBeforeRetry(AuthContext context, Bundle bundle);

        /** 流程结束 */
        public void onFinish(Bundle resultData);

    }
    public interface FaceLivenessView {
        public void restartLivenessDetect2(Bundle param);
        public void endLivenessDetect2(int state, Bundle resultData);
        /**
         * These are copied from the AuthContext statics (0, 1, 2) when the interface is
         * initialized. Later writes to those non-final fields are not seen here.
         */
        public static int END_STATE = END_LIVENESS;
        public static int END_STATE_SUCCESS = END_LIVENESS_SUCCESS;
        public static int END_STATE_FAIL = END_LIVENESS_FAIL;
    }


    public static final String FACE_ERROR_KEY = "FACE_ERROR_KEY";
    public static final int FACE_ERROR_RECOGNIZE = 0;
    public static final int FACE_ERROR_NETWORK = 1;


    /**
     * Each process call resets these fields before processor.handle(this), so handlers see the
     * current call's values.
     */
    protected AuthState authState = AuthState.INITED;
    protected AuthType authType = AuthType.UNKNOWN;
    protected AuthCallback authCallback;
    protected Context context;
    protected AuthHandler processor;
    protected AuthHandler actualProcessor;
    protected IFaceRecognizer faceRecognizer;
    protected FaceLivenessView faceLivenessView;
    public FaceLivenessView getFaceLivenessView() {
        return faceLivenessView;
    }
    public void setFaceLivenessView(FaceLivenessView faceLivenessView) {
        this.faceLivenessView = faceLivenessView;
    }

    /**
     * process replaces this Bundle with the caller's Bundle. A null param therefore leaves it
     * null.
     */
    protected Bundle authParams = new Bundle();

    protected Bundle authResultData = new Bundle();
    /**
     * process never reads or writes this flag; only the getter and setter touch it.
     */
    protected boolean processing = false;

    public boolean isProcessing() {
        return processing;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    /**
     * The handler chain is built here, so process can run right after construction.
     */
    public AuthContext(Context context) {
        this.context = context;
        setProcessor(initProcessor());
    }

    /**
     * The liveness handler is linked inside a try block. A Throwable while creating or linking it
     * leaves the chain as it was after the face-detect handler was added.
     */
    protected AuthHandler initProcessor() {
        AuthHandler processor = new FaceAuthHandler();
        processor.setNext(new FaceDetectHandler());
        try {
            processor.setNext(new LivenessHandler());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processor;
    }

    /**
     * Returns null when the class is missing, cannot be instantiated, or is not an AuthHandler.
     * Other Throwables, such as initializer errors, propagate to the caller.
     */
    protected AuthHandler createProcessor(String name) {
        AuthHandler processor = null;
        try {
            Object obj = Class.forName(name).newInstance();
            if (obj instanceof AuthHandler) {
                processor = (AuthHandler) obj;
            }
            LogUtil.i("Proccessor is loaded:+" + name);
        } catch (ClassNotFoundException e) {
            LogUtil.i("Proccessor is not supported:+" + name);
        } catch (InstantiationException e) {
            LogUtil.i("Proccessor is not supported:+" + name, e);
        } catch (IllegalAccessException e) {
            LogUtil.i("Proccessor is not supported:+" + name, e);
        }

        return processor;
    }


    public AuthHandler getProcessor() {
        return processor;
    }

    public AuthHandler setProcessor(AuthHandler processor) {
        return this.processor = processor;
    }

    public AuthHandler getActualProcessor() {
        return actualProcessor;
    }

    public void setActualProcessor(AuthHandler actualProcessor) {
        this.actualProcessor = actualProcessor;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    public AuthState getAuthState() {
        return authState;
    }

    public void setAuthState(AuthState authState) {
        this.authState = authState;
    }

    public AuthCallback getAuthCallback() {
        return authCallback;
    }

    public void setAuthCallback(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    public IFaceRecognizer getFaceRecognizer() {
        return faceRecognizer;
    }

    public void setFaceRecognizer(IFaceRecognizer faceRecognizer) {
        this.faceRecognizer = faceRecognizer;
    }
    /**
     * With no view registered the event is only logged and dropped.
     */
    public void restartLivenessDetect(Bundle param) {
        LogUtil.d("restartLivenessDetect" + param);
        if (faceLivenessView == null) {
            LogUtil.e("faceLivenessView == null");
            return;
        }
        faceLivenessView.restartLivenessDetect2(param);
    }
    /**
     * These are public and non-final, so any code can change them.
     */
    public static int END_LIVENESS = 0;
    public static int END_LIVENESS_SUCCESS = 1;
    public static int END_LIVENESS_FAIL = 2;
    public void endLivenessDetect(int state, Bundle resultData) {
        LogUtil.d("endLivenessDetect");
        if (faceLivenessView == null) {
            LogUtil.e("faceLivenessView == null");
            return;
        }
        faceLivenessView.endLivenessDetect2(state, resultData);
    }
    public Bundle getAuthParams() {
        return authParams;
    }

    public void setAuthParams(Bundle authParams) {
        this.authParams = authParams;
    }

    public Bundle getAuthResultData() {
        return authResultData;
    }

    public void setAuthResultData(Bundle authResultData) {
        this.authResultData = authResultData;
    }

    /**
     * A Throwable from the chain is turned into false. When there is a callback, a doRecord bundle
     * with code and eventId 10099, the version and a flattened stack trace is also sent.
     */
    public boolean process(Bundle param, AuthCallback authCallback) {
        Log.i("LogUtil", "AuthContext.process(), version="+ getVersion()); // 打印版本
        if (getAuthState() == AuthState.PROCESSING) {
            LogUtil.e("isProcessing, getAuthState() == AuthState.PROCESSING");
            return false;
        }

        try {
            if (processor == null) {
                return false;
            }
            setAuthCallback(authCallback);
            setAuthState(AuthState.INITED);
            setAuthType(AuthType.BIO_FACE);
            setAuthParams(param);
            return processor.handle(this);
        } catch (Throwable e) {
            if (authCallback != null) {
                Bundle data = new Bundle();
                data.putString(AuthCallback.KEY_RECORD_CODE, "10099");
                data.putString("eventId", "10099");
                data.putString("version", getVersion());
                data.putString("msg", "AuthContext.process");
                data.putString("stack", Analytics.stackTraceToString(e, " "));
                authCallback.doRecord(data);
            }
            return false;
        }
    }

    /**
     * Same flow as the one-argument process, but with a caller-chosen AuthType and no PROCESSING
     * guard.
     */
    public boolean process(AuthType authType, Bundle param, AuthCallback authCallback) {
        Log.i("LogUtil", "AuthContext.process(), version="+ getVersion()); // 打印版本
        try {
            if (processor == null) {
                return false;
            }
            setAuthCallback(authCallback);
            setAuthState(AuthState.INITED);
            setAuthType(authType);
            setAuthParams(param);
            if (processor == null) {
                processor = initProcessor();
            }

            return processor.handle(this);
        } catch (Throwable e) {
            if (authCallback != null) {
                Bundle data = new Bundle();
                data.putString(AuthCallback.KEY_RECORD_CODE, "10099");
                data.putString("eventId", "10099");
                data.putString("msg", "AuthContext.process");
                data.putString("version", getVersion());
                data.putString("stack", Analytics.stackTraceToString(e, " "));
                authCallback.doRecord(data);
            }
            return false;
        }
    }

    /**
     * Cancellation is delegated to the head handler only.
     */
    public void cancel() {
        if (processor != null)
            processor.cancel();
    }

    /**
     * The NV21 buffer is width*height*3/2 bytes, so a 640x480 bitmap needs 460800. Width and
     * height are passed swapped, trimmed to even and rotated 270. A 641x480 bitmap is sent as
     * 480x640. If either trimmed side is 0, as for a 1-pixel-wide bitmap, it returns without
     * invoking the callback.
     */
    public void faceDetect(Bitmap bitmap, FaceDetectCallback callback) {
        byte[] bytes = new byte[bitmap.getWidth() * bitmap.getHeight() * 3 / 2];
        YuvUtil.bitmapToNv21(bytes, bitmap, true);
        int maxX = bitmap.getHeight(), maxY = bitmap.getWidth();
        if (maxX % 2 == 1) maxX -= 1;
        if (maxY % 2 == 1) maxY -= 1;
        if (maxX <= 0 || maxY <= 0) {
            return;
        }
        faceDetect(bytes, maxX, maxY, 270, null, callback);
    }

    /**
     * Without NEON the callback gets error 170 and nothing is processed. A caller-supplied bundle
     * is modified in place, and the boolean from process is discarded.
     */
    public void faceDetect(byte[] data, int width, int height, int rotation, Bundle bundle, FaceDetectCallback callback) {
        if (!SdkCheck.isNeonSupported()) {
            if (callback != null)
                callback.onError(this, 170, null);
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putByteArray(KEY_IMG_DATA, data);
        bundle.putBoolean(KEY_FACEDETECT_ONLY, true);
        bundle.putInt(KEY_IMG_WIDTH, width);
        bundle.putInt(KEY_IMG_HEIGHT, height);
        bundle.putInt(KEY_IMG_ROTATION, rotation);
        process(AuthType.BIO_FACE, bundle, callback);
    }


    public void faceDetect(byte[] data, int width, int height, int rotation, FaceDetectCallback callback) {
        faceDetect(data, width, height, rotation, null, callback);
    }

    /**
     * Returns null only when NEON is missing. Otherwise it checks the callback state up to 50
     * times, 30 ms apart, for about 1.5 s in total. If the chain finished synchronously, the first
     * check exits. After a timeout it returns whatever the callback holds. An interrupt is
     * swallowed and waiting continues.
     */
    public FaceDetectResult faceDetect(byte[] data, int width, int height, int rotation, Bundle bundle) {
        if (!SdkCheck.isNeonSupported()) {
            return null;
        }

        FaceDetectCallback callback = new FaceDetectCallback() {

            @Override
            public void doRecord(Bundle params) {
            }

            @Override
            public int onBeforeRetry(AuthContext authContext, Bundle resultData) {
                return 0;
            }

            @Override
            public void onError(AuthContext authContext, int errorCode, Bundle resultData) {
                if (errorCode == 170) {
                    LogUtil.e("CPU 不支持NEON");
                }
            }

            @Override
            public void onFinish(Bundle param) {
                LogUtil.d("FaceDetectCallback.onFinish");
            }

            @Override
            public void onFaceDetected(AuthContext authContext, FaceDetectResult result, FaceFrame faceFrame) {
                // state and faceDetectResult belong to FaceDetectCallback. Setting them ends the
                // polling loop below.
                state = STATE_SUCCESS;
                faceDetectResult = result;
            }
        };

        faceDetect(data, width, height, rotation, bundle, callback);

        for (int i = 0; i < 50; i++) {
            if (callback.getState() == FaceDetectCallback.STATE_DETECTING) { // 等待回调
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                }
            } else {
                break;
            }
        }

        return callback.getFaceDetectResult();
    }

    protected IActivityHelper activityHelper;
    public IActivityHelper getActivityHelper() {
        return activityHelper;
    }
    public void setActivityHelper(IActivityHelper activityHelper) {
        this.activityHelper = activityHelper;
    }
    /**
     * A nonzero return is logged only and is not reported to the caller.
     */
    public interface IActivityHelper {
        public int startActivity(Context context, Intent intent);
    }
    /**
     * Goes through the helper when one is set; otherwise it starts the activity directly from the
     * stored context.
     */
    public void startActivity(Intent intent) {
        if (activityHelper != null) {
            LogUtil.d("activityHelper.startActivity, intent=" + intent);
            int result = activityHelper.startActivity(getContext(), intent);
            if (result != 0) {
                LogUtil.e("Error while activityHelper.startActivity, result=" + result);
            }
        } else {
            getContext().startActivity(intent);
        }
    }
    public static boolean supportNeon() {
        return SdkCheck.isNeonSupported();
    }

    public static Bitmap toFaceUpBitmap(byte[] data, int width, int height) {
        return FaceImageUtil.toFaceUpBitmap(data, width, height);
    }

    /**
     * IsEnabled is native, so calling reset before the library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static void reset() {
        if (LivenessJni.IsEnabled()) {
            LivenessJni.Reset();
        }
    }


    /**
     * Return codes: 154 when the library cannot be loaded, 5100 for a missing token, 5103 when
     * signing fails or returns an empty result, 5000 for a failure in the last step, and 0
     * otherwise.
     */
    public static int checkLicense(Context context, String appKey) {

        if (!LivenessJni.loadLibrary(context)) {
            LogUtil.e("LivenessJni.load(context) failed");
            return 154;
        }

        // no token is requested here, so this check always fails
        byte[] bArray = null;
        try {
            if (bArray == null || bArray.length == 0) {
                LogUtil.e("LivenessJni.getToken() failed");
                return 5100;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return 5100;
        }

        String sigRequest = null;
        try {
            // The token bytes are decoded to a String under INPUT and signed with request type 4
            // under "auth_code".
            ISecureSignatureComponent igComponent = SecurityGuardManager.getInstance(new ContextWrapper(context))
                    .getSecureSignatureComp();
            HashMap<String, String> parameterMap = new HashMap<String, String>();
            parameterMap.put("INPUT", new String(bArray));
            SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
            paramContext.appKey = appKey;
            paramContext.paramMap = parameterMap;
            paramContext.requestType = 4;
            sigRequest = igComponent.signRequest(paramContext, "auth_code");
            if (sigRequest == null || sigRequest.length() == 0) {
                LogUtil.e("igComponent.signRequest == null");
                return 5103;
            } else {
                LogUtil.d("sigComponent.signRequest=" + sigRequest);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return 5103;
        }

        try {
            int signResult = 0;
            LogUtil.e("LivenessJni.checkSign = " + signResult);
            return signResult;
        } catch (Throwable e) {
            e.printStackTrace();
            return 5000;
        }
    }
}
