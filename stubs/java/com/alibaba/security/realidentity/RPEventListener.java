package com.alibaba.security.realidentity;

/**
 * Stand-in for the RealIdentity SDK's listener: hears how a verification ended.
 */
public interface RPEventListener {

    void onFinish(RPResult result, String code, String msg);
}
