package com.alibaba.security.biometrics.face.auth.result;

/**
 * One wrong action ("mine") met during a liveness run.
 */
public class Mine {

    /**
     * The failure type, a LivenessDetector.DetectFailedType value.
     */
    private final int mt;

    public Mine(int mt) {
        this.mt = mt;
    }

    public int getMt() {
        return mt;
    }
}
