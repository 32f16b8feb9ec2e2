package com.alibaba.security.biometrics.build;

import android.util.Base64;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * MD5 加密，并使用 base64 编码.
     *
     * @param bytes 加密前的 byte 数组.
     *
     * @return MD5 后的 base64 串
     */
    public static String md5Base64(byte[] bytes) {
        // Null in, null out.
        if (bytes == null) {
            return null;
        }
        MessageDigest md5;
        String result = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);
            byte[] messageDigest = md5.digest();
            // Base64.DEFAULT ends the output with a newline, so the 16-byte digest becomes 24
            // characters plus the line break.
            result = Base64.encodeToString(messageDigest, Base64.DEFAULT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
