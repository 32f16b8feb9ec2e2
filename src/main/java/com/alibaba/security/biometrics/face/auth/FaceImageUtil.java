/*
 * Turns NV21 camera frames into bitmaps, and from them into compressed face crops for upload.
 * Frames go through toBitmap and are rotated by the frame's angle in getImageFromFaceFrame. They
 * are then cut around the detected face rectangle (extractUploadImage via resizeFaceImage) or as a
 * square around the face centre (getGlobalImage), and BitmapUtil compresses the result.
 * toFaceUpBitmap takes its own route through a JPEG round trip and rotates by the display angle
 * instead of the frame angle.
 */
package com.alibaba.security.biometrics.face.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.alibaba.security.biometrics.build.BitmapUtil;
import com.alibaba.security.biometrics.build.Analytics;
import com.alibaba.security.biometrics.build.YuvUtil;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 
 * 照片处理工具类
 * 
 */
public class FaceImageUtil {

	/**
	 * 获取上传图片
	 */
	public static byte[] getUploadImage(FaceFrame faceFrame, Bitmap.CompressFormat format, int quality) {
		// Extraction runs outside the try, so an exception while building the crop reaches the
		// caller, while a compression failure is printed and becomes a null result. The finally
		// recycles the crop, so the bitmap cannot be used once this returns.
		Bitmap bitmap = extractUploadImage(faceFrame);
		try {
			return BitmapUtil.compressBitmap(bitmap, format, quality);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(bitmap != null) {
				bitmap.recycle();
			}
		}
		return null;
	}
	
	public static byte[] getGlobalImage(FaceFrame frame, Bitmap.CompressFormat format, int quality) {
		Bitmap bitmap=null;
		Bitmap outbmp=null;
		byte[] data=null;
		// Every Throwable is caught and reported, so any failure here, such as a null bitmap or
		// face rectangle, ends in a null return.
		try {
			bitmap=getImageFromFaceFrame(frame);
			
	        // Square crop whose side is the bitmap's shorter side, centred on the face across and
	        // kept inside. Its top sits 3/5 of that side above the face centre and is pushed up so
	        // it does not pass the bottom edge. Example: width 480 and centerY 400 give
	        // y = 400 - 288 = 112. With height 640, 112 + 480 = 592 stays inside.
	        int centerY=frame.getFaceSize().centerY();
	        int w=Math.min(bitmap.getWidth(), bitmap.getHeight());
	        int h=w;
	        int x=Math.max(0, Math.min(bitmap.getWidth()-w, frame.getFaceSize().centerX()-w/2));
	        int y=0;
	        if(centerY-h*3/5>0)
	          y= centerY-h*3/5;
	        if(y+h>bitmap.getHeight())
	          y=bitmap.getHeight()-h;
	        // Scale is the factor that maps the crop side to 160, e.g. 160/480 ≈ 0.333 for a
	        // 480-wide portrait frame.
	        float scale=160.0f/w;
	        LogUtil.d("getGlobalImage x="+x+",y="+y+",w="+w+",h="+h+", centerY="+centerY+",facesize="+frame.getFaceSize());
			outbmp=BitmapUtil.cropAndScale(bitmap, x, y, w, h, scale);
			data=BitmapUtil.compressBitmap(outbmp, format, quality);
		} catch (Throwable e) {
			Analytics.getInstance().reportException(e);
		}finally {
			// Both the rotated source and the scaled crop are recycled; data already holds the
			// compressed bytes, so the returned array does not depend on either bitmap.
			if(bitmap!=null)
				bitmap.recycle();
			if(outbmp!=null)
				outbmp.recycle();
		}
		return data;
	}
	
	public static Bitmap getImageFromFaceFrame(FaceFrame faceFrame) {
		 byte[] data = faceFrame.getImageData();
	        int width = faceFrame.getImageWidth();
	        int height = faceFrame.getImageHeight();
	        int angle = faceFrame.getImageAngle();
	        Bitmap bitmap = toBitmap(data, width, height);
	        // Rotation happens only for exactly 90 or 270 degrees; 0, 180 and any other value
	        // leave the bitmap as converted. A 90 or 270 turn swaps the sides, so a 640x480 frame
	        // comes back 480x640.
	        if (bitmap!=null&&bitmap.getWidth()>0&&bitmap.getHeight()>0) {
	            if (angle == 270) {
	                Matrix matrix = new Matrix();
	                matrix.preRotate(270);

	                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	            }
	            if (angle == 90) {
	                Matrix matrix = new Matrix();
	                matrix.preRotate(90);
	                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	            }
	        }
	        return bitmap;
	}
	
	/**
	 * 将 NV21 数据转换为 ARGB_8888 位图
	 */
	public static Bitmap toBitmap(byte[] data, int width, int height) {
        // Each row gets rest extra bytes so that width*3 plus rest is a multiple of four. Width
        // 640 gives 1920 % 4 = 0 and no padding. Width 642 gives 1926 % 4 = 2 and rest 2, so the
        // buffer is (2568 + 2) * height bytes.
        int rest = (width * 3) % 4;
        if(rest!=0)
          rest=4-rest;//四字节对齐
        byte[] argb=new byte[(width*4+rest)*height];
        YuvUtil.convertNv21ToArgb(argb,data,width,height);
        ByteBuffer bbuffer = ByteBuffer.wrap(argb);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(bbuffer);
        return bitmap;
    }


	/**
	 * 按照人脸区域剪切图片和缩放图片
	 * @param bmp
	 * @param faceRect
	 * @param left 按人脸大小缩放的比例
	 * @param top 按人脸大小缩放的比例
	 * @param right 按人脸大小缩放的比例
	 * @param bottom 按人脸大小缩放的比例
	 * @param maxSize
	 * @return
	 */
	public static Bitmap resizeFaceImage(Bitmap bmp, Rect faceRect, float left, float top, float right, float bottom, int maxSize) {
		Bitmap out = null;
		float scale = 1.0f;
		int wFace = faceRect.width();
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		// All four margins are multiples of the face width, top and bottom included, and each edge
		// is clamped to the bitmap. Example: face (200,300)-(300,400), width 100, in a 480x640
		// bitmap with margins 0.5, 1.0, 0.5, 0.5 gives x 150, x2 350, y 200, y2 450.
		int x = Math.max((int)(faceRect.left-wFace*left) , 0);
		int x2 = Math.min(w, (int)(faceRect.right+wFace*right));
		int y = Math.max((int)(faceRect.top-wFace*top), 0);
		int y2 = Math.min(h, (int)(faceRect.bottom+wFace*bottom));
		// Only faces wider than maxSize are shrunk: width 512 with maxSize 256 gives scale 0.5,
		// while width 100 keeps scale 1.
		if(wFace > maxSize) {
			scale    = (float)maxSize / wFace;
		}
		LogUtil.d("resizing, w=" + w + ",h=" + h +",left=" + faceRect.left
				 + ", top=" + faceRect.top + ",right=" + faceRect.right + ", bottom" + faceRect.bottom);
		LogUtil.d("resizing left=" + x + ", top=" + y + ",right=" + x2 + ", bottom=" + y2 + ",scale=" + scale);
		out = BitmapUtil.cropAndScale(bmp, x, y, x2 - x, y2 - y, scale);
		// On success the caller's faceRect is rewritten in place to the face position inside the
		// returned crop, scaled the same way; in the example above it becomes (50,100)-(150,200).
		if(out != null) {
			int cx = faceRect.left > x ? faceRect.left - x : 0;
			int cy = faceRect.top > y ? faceRect.top - y : 0;
			int cx2 = cx + faceRect.width();
			int cy2 = cy + faceRect.height();
			faceRect.left = (int)(cx * scale);
			faceRect.right = (int)(cx2 * scale);
			faceRect.top = (int)(cy * scale);
			faceRect.bottom = (int)(cy2 * scale);
		}
		return out;
	}
	
	/**
	 * 抽取用于上传的人脸照片
	 */
	public static Bitmap extractUploadImage(FaceFrame faceFrame) {
		Bitmap bmp = null;
		ByteArrayOutputStream out = null;
		ByteArrayOutputStream out2 = null;
		Bitmap out3 = null;
		try {
			bmp = getImageFromFaceFrame(faceFrame);
			// Leaves half a face width of margin on the left, on the right and below, and a full
			// face width above. The face width is capped at 256. The bitmap is returned
			// uncompressed; getUploadImage recycles it after compressing.
			out3 = resizeFaceImage(bmp, faceFrame.getDetectInfo().getFaceSize(), 0.5f, 1.0f, 0.5f, 0.5f, 256);
			return out3;

		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {

				}
			if (out2 != null)
				try {
					out2.close();
				} catch (IOException e1) {

				}
			
		}

	}

    public static Bitmap toFaceUpBitmap(byte[] data, int width, int height) {
        LogUtil.d("toBitmap " + width + ", h=" + height + ", angle=" + DisplayUtil.getRotationAngle());
        // The whole NV21 frame goes through a JPEG at quality 100: YuvImage compresses it and
        // BitmapFactory decodes it back. The bitmap is then rotated by the current display angle,
        // which is read again for each check.
        android.graphics.YuvImage image=new android.graphics.YuvImage(data,ImageFormat.NV21,width,height,null);
        if(image != null) {
            ByteArrayOutputStream out=null;
            try {
               
                out = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, width, height), 100, out);
                Bitmap bmp = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
                if (DisplayUtil.getRotationAngle() == 270) {
                    Matrix matrix = new Matrix();
                    matrix.preRotate(270);
                    bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                }
                if (DisplayUtil.getRotationAngle() == 90) {
                    Matrix matrix = new Matrix();
                    matrix.preRotate(90);
                    bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                }
                return bmp;
            } catch (Throwable e) {
                e.printStackTrace();

            }finally {
                if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
            }
            
        }

        return null;
    }
}
