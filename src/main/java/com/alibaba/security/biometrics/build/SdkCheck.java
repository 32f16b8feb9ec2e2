package com.alibaba.security.biometrics.build;

/**
 * Whether this device can run the native liveness module.
 */
public class SdkCheck {

    /**
     * The ARM build of the module needs NEON; the x86 build (see LivenessJni.loadLibrary) does not.
     */
    public static boolean isNeonSupported() {
        return SoLoader.hasNeonSupport() || SoLoader.isX86Device();
    }

    public static boolean isSupported() {
        return isNeonSupported();
    }
}
