package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.AuthContext;

/**
 * Head of the handler chain. It takes BIO_FACE requests but handles none itself, so each goes on
 * to FaceDetectHandler, then LivenessHandler.
 */
public class FaceAuthHandler extends AuthHandler {

    public FaceAuthHandler() {
        authType = AuthContext.AuthType.BIO_FACE;
    }

    @Override
    protected boolean doHandle(AuthContext request) {
        return false;
    }
}
