package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.SecurityGuardParamContext;

/**
 * Stand-in for the SecurityGuard SDK's request signer.
 */
public interface ISecureSignatureComponent {

    /**
     * @return the signature, or null when the request is refused
     */
    String signRequest(SecurityGuardParamContext paramContext, String authCode);
}
