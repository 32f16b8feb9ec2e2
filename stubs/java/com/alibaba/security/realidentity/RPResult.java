package com.alibaba.security.realidentity;

/**
 * Stand-in for the RealIdentity SDK's verification outcome.
 */
public enum RPResult {
    PASS(1), FAIL(2);

    public final int code;

    RPResult(int code) {
        this.code = code;
    }
}
