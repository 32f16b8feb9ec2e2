package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;

/**
 * Base of the liveness screen. LivenessHandler hands the AuthContext over before starting the
 * screen; onCreate takes it and its params.
 */
public class BaseLivenessActivity extends Activity {

    private static AuthContext pendingAuthContext;

    protected AuthContext authContext;
    protected FaceParams faceParams;
    private int errorCode;

    static void setPendingAuthContext(AuthContext authContext) {
        pendingAuthContext = authContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authContext = pendingAuthContext;
        faceParams = new FaceParams(authContext.getAuthParams());
    }

    public FaceParams getFaceParams() {
        return faceParams;
    }

    /**
     * The code the screen finished with, 0 while it has not.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Reports the code through AuthCallback.onError, once per screen, ends the auth run and
     * finishes.
     */
    protected void finishWithCode(int code) {
        if (errorCode == 0) {
            errorCode = code;
            if (authContext.getAuthCallback() != null) {
                authContext.getAuthCallback().onError(authContext, code, new Bundle());
            }
        }
        authContext.setAuthState(AuthContext.AuthState.PROCESS_END);
        finish();
    }
}
