package com.alibaba.security.biometrics.build;

import android.os.Bundle;

/**
 * Checks that the device can run a liveness session with the given params.
 */
public interface EnvironmentChecker {

    /**
     * @return false when the session can't run; getErrorCode() then tells why
     */
    boolean check(Bundle params);

    int getErrorCode();
}
