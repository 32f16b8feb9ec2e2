/*
 * Claims the liveness requests that reach it in the BIO_FACE chain. It parks the request where the
 * liveness screen can pick it up, then launches FaceLivenessActivity.
 */
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;

/**
 * Handles the liveness requests: hands the AuthContext to the screen and starts it.
 */
public class LivenessHandler extends AuthHandler {

    public LivenessHandler() {
        authType = AuthContext.AuthType.BIO_FACE;
    }

    @Override
    protected boolean doHandle(AuthContext request) {
        // Set before the launch, so the screen finds the request when it opens.
        BaseLivenessActivity.setPendingAuthContext(request);
        Intent intent = new Intent(request.getContext(), FaceLivenessActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity.
        if (!(request.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        request.startActivity(intent);
        return true;
    }
}
