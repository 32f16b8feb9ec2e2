/*
 * Thin adapter over AuthContext. process wraps the caller's AuthCallback2 in an
 * AuthContext.AuthCallback that forwards each event with this wrapper as the context. It always
 * runs the BIO_FACE type. Retry requests are answered with 0 inside the adapter, because
 * AuthCallback2 has no retry hook.
 */
package com.alibaba.security.biometrics;

import android.content.Context;
import android.os.Bundle;

public class AuthContext2 {
    /**
     * Both statics are copied once, when the class is initialized.
     */
    public static String KEY_RESULT_DATA = AuthConstants.KEY_RESULT_DATA;

    public static String VERSION = AuthContext.getVersion();

    protected AuthContext authContext;

    public AuthContext2(Context context) {
        authContext = new AuthContext(context);
    }

    /**
     * A new adapter is built on each call. A null authCallback2 is allowed, and its events are
     * then dropped. Because the typed AuthContext.process overload is used, a call made while
     * another run is PROCESSING is not refused here.
     */
    public boolean process(Bundle param, final AuthCallback2 authCallback2) {
        if (authContext != null) {
            AuthContext.AuthCallback authCallback = new AuthContext.AuthCallback() {

                @Override
                public void onSuccess(AuthContext authContext, Bundle param) {
                    if (authCallback2 != null) {
                        authCallback2.onSuccess(AuthContext2.this, param);
                    }
                }

                @Override
                public void onError(AuthContext authContext, int errorCode, Bundle param) {
                    if (authCallback2 != null) {
                        authCallback2.onError(AuthContext2.this, errorCode, param);
                    }
                }

                @Override
                public void onMessage(AuthContext authContext, String message, Bundle param) {
                    if (authCallback2 != null) {
                        authCallback2.onMessage(AuthContext2.this, message, param);
                    }
                }

                @Override
                public void doRecord(Bundle data) {
                    if (authCallback2 != null) {
                        authCallback2.doRecord(data);
                    }
                }

                @Override
                public int onBeforeRetry(AuthContext authContext, Bundle bundle) {
                    return 0;
                }

                @Override
                public void onFinish(Bundle data) {
                    if (authCallback2 != null) {
                        authCallback2.onFinish(data);
                    }
                }

            };
            return authContext.process(AuthContext.AuthType.BIO_FACE, param, authCallback);

        }
        return false;
    }

    /**
     * Mirrors AuthContext.AuthCallback except for onBeforeRetry, which the adapter handles itself.
     */
    public interface AuthCallback2 {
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

        public void onSuccess(AuthContext2 authContext, Bundle resultData);

        public void onError(AuthContext2 authContext, int errorCode, Bundle resultData);

        public void onMessage(AuthContext2 authContext, String message, Bundle resultData);

        /** 记录日志 */
        public void doRecord(Bundle resultData);

        /** 流程结束 */
        public void onFinish(Bundle resultData);
    }

}
