/*
 * Loads a native liveness library and exposes its entry points as static methods. The static
 * initializer tries to load it once when the CPU has NEON support. loadLibrary(Context) is a later
 * fallback through SoLoader, and both paths share the static loaded flag. detect passes fixed-size
 * output arrays to the native detector and copies the values it filled into a DetectResult. The
 * native methods need the library to be loaded first; otherwise the JVM throws
 * UnsatisfiedLinkError on the first call.
 */
package com.ali.sec.livenesssdk;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import com.alibaba.security.biometrics.build.DetectResult;
import com.alibaba.security.biometrics.build.SoLoader;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

public class LivenessJni {

	/**
	 * Set to true only after a load succeeds, either in the static block or in loadLibrary. It is
	 * never reset, so later loadLibrary calls return true at once.
	 */
	public static boolean loaded = false;
    static {
		Log.d("LivenessJni", "System.loadLibrary(LivenessModule)");
		// Any Throwable, such as UnsatisfiedLinkError, is caught so that class initialization
		// still completes. loaded then stays false and loadLibrary can try again.
		try {
			if (SoLoader.hasNeonSupport()) {
                System.loadLibrary("LivenessModule");
                loaded = true;
                Log.d("LivenessJni", "System.loadLibrary(LivenessModule) success");
			}
		} catch (Throwable e) {
    		e.printStackTrace();
		}
	}

	/**
	 * On x86 devices the x86 build is tried first. The generic name is tried only if loaded is
	 * still false. The return value is whatever SoLoader reports for the last attempt made.
	 */
	public static boolean loadLibrary(Context context) {
		if (!loaded && SoLoader.isX86Device()) {
			loaded = SoLoader.getInstance(context).loadLibrary("LivenessModule_x86");
		}
		if (!loaded) {
			loaded = SoLoader.getInstance(context).loadLibrary("LivenessModule");
		}
		return loaded;
	}

    public static native boolean IsEnabled();
    public static native int getLicenseResult();
	public static native int SetParamter(int type, float value);
	private static native int ChangeDetectTypeJni(int type);
	/**
	 * Converts the enum to its int value, because the native side takes a plain int.
	 */
	public static int changeDetectType(LivenessDetector.DetectType type) {
		return ChangeDetectTypeJni(type.getValue());
	}
	public static native int Reset();

	private static native int DoDetectJni(byte[] frameY, 
											boolean[] resultFlags,
											float[] resultFloats, 
											int[] resultIntegers,
											long[] resultLongs, 
											byte[][] resultDatas1, 
											byte[][] resultData2);
	/**
	 * Array sizes (9, 47, 29, 1, 6 and 1) must cover every index the native code writes and every
	 * index read below. A nonzero native code is returned at once and leaves result untouched.
	 * Fields of the optional blocks below are set only when their byte slot is non-null; otherwise
	 * they keep their earlier values.
	 */
	public static int detect(byte[] frameY, DetectResult result) {
		boolean[] resultFlags = new boolean[9];
		float[] resultFloats = new float[47];
		int[] resultIntegers = new int[29];
		long[] resultLongs = new long[1];
		byte[][] resultData1 = new byte[6][];
		byte[][] resultData2 = new byte[1][];
		
		int retCode = DoDetectJni(frameY, resultFlags, resultFloats, resultIntegers, resultLongs,  resultData1, resultData2);
		if (retCode != 0) {
			return retCode;
		}

		result.faceFound = resultFlags[0];
		result.actionDone = resultFlags[1];
		result.wrongAction = resultFlags[2];
		result.flag3 = resultFlags[3];
		result.flag4 = resultFlags[4];
		result.flag5 = resultFlags[5];
		result.flag6 = resultFlags[6];
		result.flag7 = resultFlags[7];
		result.flag8 = resultFlags[8];
		
		// Floats 0 to 35 go in bulk into result.floats. That array must hold at least 36 elements,
		// or arraycopy throws IndexOutOfBoundsException.
		System.arraycopy(resultFloats, 0, result.floats, 0, 36);
		result.brightness = resultFloats[36];
		result.actionProgress = resultFloats[37];
		result.value38 = resultFloats[38];
		result.value39 = resultFloats[39];
		result.value40 = resultFloats[40];
		result.value41 = resultFloats[41];
		result.value42 = resultFloats[42];
		result.value43 = resultFloats[43];
		result.value44 = resultFloats[44];
		result.value45 = resultFloats[45];
		result.value46 = resultFloats[46];
		
		result.longValue = resultLongs[0];
		result.failedType = resultIntegers[0];
		result.int1 = resultIntegers[1];
		result.int2 = resultIntegers[2];
		result.int3 = resultIntegers[3];
		result.int4 = resultIntegers[4];
		result.int5 = resultIntegers[5];
		result.int6 = resultIntegers[6];
		result.int7 = resultIntegers[7];
		result.int8 = resultIntegers[8];
		result.int9 = resultIntegers[9];
		result.int10 = resultIntegers[10];
		
		// Ints 25 to 28 are read as left, top, width and height. Rect wants right and bottom, so
		// x=10, y=20, w=100, h=80 gives Rect(10, 20, 110, 100).
		result.faceRect = new Rect(
				resultIntegers[25], 
				resultIntegers[26], 
				resultIntegers[25] + resultIntegers[27], 
				resultIntegers[26] + resultIntegers[28]);
		result.int11 = resultIntegers[11];
		result.int12 = resultIntegers[12];
		if (resultData1[0] != null) {
			result.bytes0 = resultData1[0];
			result.int13 = resultIntegers[13];
			result.int14 = resultIntegers[14];
			result.int19 = resultIntegers[19];
			result.int20 = resultIntegers[20];
			result.int21 = resultIntegers[21];
			result.int22 = resultIntegers[22];
		}
		// Slots 1 and 2 are used only as a pair. Both go into a new two-element array.
		if ( (resultData1[1] != null) &&  (resultData1[2] != null) ) {
			result.byteArrays2 = new byte[2][];
			result.byteArrays2[0] = resultData1[1];
			result.byteArrays2[1] = resultData1[2];
			result.int15 = resultIntegers[15];
			result.int16 = resultIntegers[16];
		}
		if (resultData1[3] != null) {
			result.bytes3 = resultData1[3];
			result.int17 = resultIntegers[17];
			result.int18 = resultIntegers[18];
		}
		// Reads ints 17 and 18, the same indices as slot 3, but stores them in the b-suffixed
		// fields.
		if (resultData1[4] != null) {
			result.bytes4 = resultData1[4];
			result.int17b = resultIntegers[17];
			result.int18b = resultIntegers[18];
		}
		if (resultData1[5] != null) {
			result.bytes5 = resultData1[5];
			result.int23 = resultIntegers[23];
			result.int24 = resultIntegers[24];
		}
		if (resultData2[0] != null) {
			// The bytes are decoded with the platform default charset.
			result.text = new String(resultData2[0]);
		}
		return retCode;
	}

	public static String getVersion() {
		return "1.0.0";
	}

	public static native int Init(int width, int height, int param3, String licenseFileName, String param5, String modelPath, String modelPathSilent);
    public static native int Release();

	public static native int getToken(byte[] param1, int[] param2);
	public static native int checkSign(byte[] param1, int param2, byte[] param3, int param4);
}
