/*
 * Two file helpers: one reads an app asset fully into memory, the other writes one line of UTF-8
 * text to a file. Each turns an IOException into a null or false result and closes its stream in
 * finally.
 */
package com.alibaba.security.biometrics.face.auth.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写工具类
 */
public class FileUtil {

    /**
     * Returns the bytes of an asset, or null when it is missing or can't be read.
     */
    public static byte[] getAssetsData(Context context, String path) {
        InputStream in = null;
        // Copies in chunks of up to 4096 bytes until read returns -1, so any asset size works; a
        // 10,000-byte asset takes at least three reads.
        try {
            in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            // open can throw before in is assigned, so the null check skips closing a stream that
            // never opened.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Writes the text and a line break, creating the parent folders; returns false on failure.
     */
    public static boolean writeFile(File file, String text, boolean append) {
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked. If the folders are still missing, the
                // FileOutputStream constructor throws and false is returned.
                parent.mkdirs();
            }
            // With append false the file is truncated first; with true the line goes after the
            // existing content.
            out = new FileOutputStream(file, append);
            out.write((text + "\n").getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
