/*
 * Converts images between NV21 camera frames, RGB pixel data and compressed formats. The NV21
 * conversions do BT.601 color math by hand in integer arithmetic. nv21ToJpeg relies on YuvImage,
 * and yuvToPng relies on FaceImageUtil plus Bitmap.compress.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import com.alibaba.security.biometrics.face.auth.FaceImageUtil;

import java.io.ByteArrayOutputStream;

public class YuvUtil {

    /**
     * The caller supplies an output of at least width*height*4 bytes; each pixel is written as R,
     * G, B, then 255, in that byte order.
     */
    public static void convertNv21ToArgb(byte[] outArgb, byte[] yuv, int width, int height) {
        final int frameSize = width * height;
        if (outArgb == null) {
            throw new NullPointerException("buffer 'rgbBuf' is null");
        }
        if (outArgb.length < frameSize * 4) {
            throw new IllegalArgumentException("buffer 'rgbBuf' size " + outArgb.length +
                    " < minimum " + frameSize * 4);
        }

        if (yuv == null) {
            throw new NullPointerException("buffer 'yuv420sp' is null");
        }

        // NV21 holds a full-size Y plane followed by interleaved V,U samples at quarter
        // resolution, so a 640x480 frame needs 460800 bytes.
        if (yuv.length < frameSize * 3 / 2) {
            throw new IllegalArgumentException("buffer 'yuv420sp' size " + yuv.length +
                    " < minimum " + frameSize * 3 / 2);
        }
        int yp = 0;
        int uvp = 0;
        int u = 0;
        int v = 0;
        int y1192 = 0;
        int r = 0;
        int g = 0;
        int b = 0;
        for (int j = 0; j < height; j++) {
            // Each chroma row serves two luma rows, so j>>1 picks the row and uvp moves width
            // bytes further only on every second line.
            uvp = frameSize + (j >> 1) * width;
            u = 0;
            v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = (0xff & yuv[yp]) - 16;
                if (y < 0) {
                    y = 0;
                }
                // One V,U pair covers two horizontal pixels, so it is read at even columns and
                // reused at odd ones; V comes first in NV21.
                if ((i & 1) == 0) {
                    v = (0xff & yuv[uvp++]) - 128;
                    u = (0xff & yuv[uvp++]) - 128;
                }

                // BT.601 coefficients scaled by 1024; clamping to 262143 keeps r>>10 within
                // 0..255, e.g. Y=235 with neutral chroma gives 1192*219=261048, written as 254.
                y1192 = 1192 * y;
                r = (y1192 + 1634 * v);
                g = (y1192 - 833 * v - 400 * u);
                b = (y1192 + 2066 * u);
                r = r < 0 ? 0 : (r > 262143 ? 262143 : r);
                g = g < 0 ? 0 : (g > 262143 ? 262143 : g);
                b = b < 0 ? 0 : (b > 262143 ? 262143 : b);
                outArgb[yp * 4 + 0] = (byte) (r >> 10);
                outArgb[yp * 4 + 1] = (byte) (g >> 10);
                outArgb[yp * 4 + 2] = (byte) (b >> 10);
                outArgb[yp * 4 + 3] = (byte) 255;
            }
        }
    }

    /**
     * convert bitmap to NV21
     *
     * @param yuv NV21Buffer
     * @param bitmap
     */
    public static void bitmapToNv21(byte[] yuv, Bitmap bitmap, boolean rotate) {
        Log.d("YUVUtil", "bitmap config is " + bitmap.getConfig().toString());
        try {
            Bitmap bitmapTar = null;
            // postRotate(90) turns the bitmap 90 degrees clockwise into a new bitmap, so width and
            // height swap before conversion.
            if (rotate) {//是否需要旋转
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                bitmapTar = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
            } else {
                bitmapTar = bitmap;
            }
            int w = bitmapTar.getWidth(), h = bitmapTar.getHeight();
            //确保分辨率宽高都是2的倍数
            if (w % 2 == 1) {
                w--;
            }
            if (h % 2 == 1) {
                h--;
            }
 
            if (w <= 0 || h <= 0) {
                return;
            }
 
            int[] pixels = new int[w * h];
            //一次取出全部像素
            bitmapTar.getPixels(pixels, 0, w, 0, 0, w, h);
            // y walks the luma plane while v and u start at w*h and w*h+1 and step by two,
            // interleaving V then U as NV21 expects.
            int y = 0, v = w * h, u = w * h + 1, rgb, r, g, b;
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    //按照先y后vu的排列，获取yuv值
                    rgb = pixels[i * w + j];
                    // Alpha is dropped.
                    r = (rgb & 0xff0000) >> 16;
                    g = (rgb & 0xff00) >> 8;
                    b = (rgb & 0xff) >> 0;
 
                    // Integer studio-range formulas with +128 for rounding before >>8; white
                    // 255,255,255 gives (56100+128)>>8=219, plus 16, so Y=235.
                    int Y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                    int U = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int V = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
 
                    // Writes past yuv.length are skipped, so a short buffer is partly filled
                    // instead of throwing.
                    if (y < yuv.length) {
                        yuv[y++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                    }
                    // Only the top-left pixel of each 2x2 block supplies chroma.
                    if (i % 2 == 0 && j % 2 == 0 && v < yuv.length - 1) {
                        yuv[v] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                        yuv[u] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                        v += 2;
                        u += 2;
                    }
                }
            }
        } catch (Throwable t) {
            // Any Throwable inside the conversion is printed and leaves the buffer partly written.
            t.printStackTrace();
        }
 
    }

    public static byte[] nv21ToJpeg(byte[] nv21Byte, int width, int height, int quality) {
        YuvImage yuvImage = new YuvImage(nv21Byte, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses the whole frame; quality is the JPEG quality from 0 to 100. width and height
        // must match the NV21 buffer.
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), quality, out);
        return out.toByteArray();

    }

    /**
     * 将YUV转换成PNG
     */
    public static byte[] yuvToPng(byte[] data, int width, int height) {
        try {
            // Returns null when compress reports failure or when anything in the conversion
            // throws.
            Bitmap bmp = FaceImageUtil.toBitmap(data, width, height);
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value 100.
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, bOut)) {
                return null;
            }
            return bOut.toByteArray();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}
