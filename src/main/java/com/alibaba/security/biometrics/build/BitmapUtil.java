package com.alibaba.security.biometrics.build;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * 位图裁剪、缩放与压缩
 */
public class BitmapUtil {

    /**
     * Returns the compressed bytes, or null for a null bitmap or a failed compression.
     */
    public static byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(format, quality, out)) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * Crops the region (x, y, width, height) and scales it by scale; null for a null bitmap or an
     * empty region.
     */
    public static Bitmap cropAndScale(Bitmap bitmap, int x, int y, int width, int height, float scale) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
    }
}
