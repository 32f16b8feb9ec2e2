package com.alibaba.wireless.security.open;

import java.util.Map;

/**
 * Stand-in for the SecurityGuard SDK's signing request (a licence service this project can't
 * have): app key, parameters and request type.
 */
public class SecurityGuardParamContext {

    public String appKey;
    public Map<String, String> paramMap;
    public int requestType;
}
