/*
 * Converts between byte arrays and lowercase hexadecimal strings, two characters per byte, and
 * offers a blank-string test.
 */
package com.alibaba.security.biometrics.build;

public class HexUtil {
    public static String EMPTY_STRING = "";

    public static boolean isEmpty(String target) {
        // Trims first, so a string of only spaces also counts as empty.
        return target == null || "".equals(target.trim());
    }

    /**
     * A constant array containing the characters used in hex representation of data.
     */
    private static final String[] HEX_CHARS = {"0", "1", "2", "3", "4", "5", "6", "7", "8",
            "9", "a", "b", "c", "d", "e", "f"};

    public static String bytesToHex(byte[] b) {
        if (b == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            int a = b[i];
            // Maps the signed byte into 0..255 so a/16 and a%16 index the table, e.g. -1 becomes
            // 255, written as "ff".
            if (a < 0) {
                a += 256;
            }
            buf.append(HEX_CHARS[a / 16]).append(HEX_CHARS[a % 16]);
        }
        return buf.toString();
    }

    /**
     * 16进制表示的字符串转换为字节数组
     *
     * @param hexString 16进制表示的字符串
     * @return byte[] 字节数组
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toLowerCase();
        // An odd-length string drops its last character, so "abc" yields one byte.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte hexCharToByte(char c) {
        // A character outside 0-9 and a-f gives -1, whose set bits OR into the byte instead of
        // raising an error.
        return (byte) "0123456789abcdef".indexOf(c);
    }
}
