package com.alibaba.security.common.utils;

import com.google.gson.Gson;

/**
 * Stand-in for the RealIdentity SDK's JSON helper, which this project can't have: hands on to
 * Gson. Malformed JSON throws.
 */
public class JsonUtils {

    public static <T> T parseObject(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
