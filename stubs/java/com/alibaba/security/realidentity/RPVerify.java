package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ali.sec.livenesssdk.LivenessJni;
import com.alibaba.security.biometrics.AuthContext;

/**
 * Stand-in for the RealIdentity service, whose pages and server this project can't have. A
 * verification runs this project's own liveness check (AuthContext.process, which opens the
 * liveness screen) and ends in onFinish: PASS after the check succeeds, FAIL with the liveness
 * error code, and FAIL at once for an empty token. start and startByNative run the same check.
 */
public class RPVerify {

    private static final String TAG = "RPVerify";

    /**
     * Loads the native liveness module; false when it can't load.
     */
    public static boolean init(Context context) {
        return LivenessJni.loadLibrary(context);
    }

    public static void start(Context context, String verifyToken, RPConfig config, RPEventListener listener) {
        verify(context, verifyToken, config, listener);
    }

    public static void startByNative(Context context, String verifyToken, RPConfig config, RPEventListener listener) {
        verify(context, verifyToken, config, listener);
    }

    private static void verify(Context context, String verifyToken, RPConfig config, final RPEventListener listener) {
        if (TextUtils.isEmpty(verifyToken)) {
            listener.onFinish(RPResult.FAIL, "-1", "verifyToken is empty");
            return;
        }
        Log.d(TAG, "verify, fromSource=" + config.getFromSource());
        final AuthContext authContext = new AuthContext(context);
        Bundle params = new Bundle();
        // The screen waits on the waiting view until the verification's verdict ends it.
        params.putBoolean("K_NEED_DISPLAY_WAITING_VIEW", true);
        authContext.process(params, new AuthContext.AuthCallback() {
            private boolean passed;

            @Override
            public void onSuccess(AuthContext context, Bundle resultData) {
                passed = true;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        authContext.endLivenessDetect(AuthContext.END_LIVENESS_SUCCESS, null);
                    }
                });
            }

            @Override
            public void onError(AuthContext context, int errorCode, Bundle resultData) {
                listener.onFinish(RPResult.FAIL, String.valueOf(errorCode), "liveness check failed");
            }

            @Override
            public void onMessage(AuthContext context, String message, Bundle resultData) {
            }

            @Override
            public void doRecord(Bundle resultData) {
            }

            @Override
            public int onBeforeRetry(AuthContext context, Bundle bundle) {
                return 0;
            }

            @Override
            public void onFinish(Bundle resultData) {
                if (passed) {
                    listener.onFinish(RPResult.PASS, "0", "verification passed");
                }
            }
        });
    }
}
