/*
 * Robolectric tests of the AuthContext entry points, driven by DeviceHost, which supplies the app,
 * the frame size and prepared frames: a neutral face, an empty frame and an action pose. They
 * cover both forms of faceDetect, detection on a Bitmap, the 1009 and 154 module errors,
 * checkLicense's codes, reset's effect on the action baseline, and cancel after process. Each test
 * first calls DeviceHost.prepare, and moduleMissing breaks module loading partway through a test.
 */
package com.alibaba.security.biometrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;

import com.ali.sec.livenesssdk.LivenessJni;
import com.alibaba.security.biometrics.build.DetectResult;
import com.alibaba.security.biometrics.face.FaceDetectCallback;
import com.alibaba.security.biometrics.face.FaceDetectResult;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthContextTest {

    private static final int W = DeviceHost.WIDTH;
    private static final int H = DeviceHost.HEIGHT;

    /**
     * Keeps the results and error codes in call order and counts onFinish calls. doRecord does
     * nothing, and onBeforeRetry always returns 0.
     */
    private static class Recorder extends FaceDetectCallback {
        final List<FaceDetectResult> results = new ArrayList<FaceDetectResult>();
        final List<Integer> errors = new ArrayList<Integer>();
        int finishes;

        @Override
        public void onFaceDetected(AuthContext authContext, FaceDetectResult result, FaceFrame frame) {
            results.add(result);
        }

        @Override
        public void onError(AuthContext authContext, int code, Bundle data) {
            errors.add(code);
        }

        @Override
        public void onFinish(Bundle data) {
            finishes++;
        }

        @Override
        public void doRecord(Bundle data) {
        }

        @Override
        public int onBeforeRetry(AuthContext authContext, Bundle data) {
            return 0;
        }
    }

    /**
     * Builds a fresh AuthContext on each call, so the two faceDetect calls in one test share no
     * context.
     */
    private static AuthContext context() {
        return new AuthContext(DeviceHost.app());
    }

    /** A device whose module can't be loaded, though it passes the NEON/x86 check on any host. */
    private static void moduleMissing() {
        LivenessJni.loaded = false;
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "mips");
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI2", "x86");
    }

    /** faceDetect reports the face (or none) of one frame, then finishes. */
    @Test
    public void faceDetectReportsFaceThenFinishes() {
        DeviceHost.prepare(false, false);
        Recorder callback = new Recorder();
        // Both calls use the same size. The neutral frame gives a face and the empty frame gives
        // none, and each call finishes once, giving the count of 2.
        context().faceDetect(DeviceHost.neutral(), W, H, 0, callback);
        context().faceDetect(DeviceHost.empty(), W, H, 0, callback);
        assertEquals(2, callback.results.size());
        assertTrue(callback.results.get(0).isFaceFound());
        assertEquals(new Rect(120, 70, 520, 410), callback.results.get(0).getFaceRect());
        assertFalse(callback.results.get(1).isFaceFound());
        assertNull(callback.results.get(1).getFaceRect());
        assertEquals(2, callback.finishes);
        assertTrue(callback.errors.isEmpty());
    }

    /** The blocking faceDetect returns the frame's result. */
    @Test
    public void blockingFaceDetectReturnsResult() {
        DeviceHost.prepare(false, false);
        FaceDetectResult result = context().faceDetect(DeviceHost.neutral(), W, H, 0, (Bundle) null);
        assertEquals(new Rect(120, 70, 520, 410), result.getFaceRect());
    }

    /** faceDetect on a Bitmap finds the face of the bitmap turned a quarter. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void faceDetectOnBitmapFindsTheTurnedFace() {
        DeviceHost.prepare(false, false);
        // The bitmap is H wide and W tall. The white box covers columns 100 to 300 and rows 200 to
        // 500. The expected rect, columns 140 to 440 and rows 100 to 300, is 300 wide and 200
        // tall, so the box's rows became columns and its columns became rows.
        Bitmap bitmap = Bitmap.createBitmap(H, W, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        int[] box = new int[200 * 300];
        Arrays.fill(box, Color.WHITE);
        bitmap.setPixels(box, 0, 200, 100, 200, 200, 300);
        Recorder callback = new Recorder();
        context().faceDetect(bitmap, callback);
        assertEquals(1, callback.results.size());
        assertEquals(new Rect(140, 100, 440, 300), callback.results.get(0).getFaceRect());
    }

    /** faceDetect reports 1009 when the module can't init the size and 154 when it can't load. */
    @Test
    public void faceDetectReportsModuleErrors() {
        DeviceHost.prepare(false, false);
        Recorder callback = new Recorder();
        // A width and height of 0 let the module load but fail init, giving 1009. After
        // moduleMissing the load itself fails, giving 154. Neither call reports a face.
        context().faceDetect(DeviceHost.neutral(), 0, 0, 0, callback);
        moduleMissing();
        context().faceDetect(DeviceHost.neutral(), W, H, 0, callback);
        assertEquals(Arrays.asList(1009, 154), callback.errors);
        assertTrue(callback.results.isEmpty());
    }

    /** checkLicense refuses: 5100 with the module, 154 without. */
    @Test
    public void checkLicenseRefuses() {
        DeviceHost.prepare(false, false);
        // With the module present the key is refused with 5100. Once the module can't load, the
        // load error 154 is returned instead.
        assertEquals(5100, AuthContext.checkLicense(DeviceHost.app(), "anyKey"));
        moduleMissing();
        assertEquals(154, AuthContext.checkLicense(DeviceHost.app(), "anyKey"));
    }

    /** reset makes the next face frame the baseline of the current action. */
    @Test
    public void resetRestartsTheBaseline() {
        DeviceHost.prepare(false, false);
        assertTrue(LivenessJni.loadLibrary(DeviceHost.app()));
        LivenessJni.Init(W, H, 0, null, null, null, null);
        // Type 3 is PARAM_YAW in FaceLivenessDetector, so this sets the yaw threshold to 0.17
        // before POS_YAW detection starts.
        LivenessJni.SetParamter(3, 0.17f);
        LivenessJni.changeDetectType(DetectType.POS_YAW);
        LivenessJni.detect(DeviceHost.neutral(), new DetectResult());
        // Resetting drops the first neutral frame as baseline, so the moved frame becomes the new
        // baseline and shows no action. Going back to neutral then counts as the move, which the
        // two asserts check.
        AuthContext.reset();
        DetectResult moved = new DetectResult();
        LivenessJni.detect(DeviceHost.action(DetectType.POS_YAW), moved);
        DetectResult back = new DetectResult();
        LivenessJni.detect(DeviceHost.neutral(), back);
        LivenessJni.Release();
        assertFalse(moved.actionDone);
        assertTrue(back.actionDone);
    }

    /** cancel after a liveness process leaves the auth state CANCELED. */
    @Test
    public void cancelAfterProcessMarksCanceled() {
        DeviceHost.prepare(true, true);
        AuthContext context = context();
        // process must accept an empty Bundle and return true. cancel right after must leave the
        // state CANCELED.
        assertTrue(context.process(new Bundle(), new DeviceHost.RecordingCallback()));
        context.cancel();
        assertEquals(AuthContext.AuthState.CANCELED, context.getAuthState());
    }
}
