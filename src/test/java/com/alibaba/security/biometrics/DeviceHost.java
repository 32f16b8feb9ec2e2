package com.alibaba.security.biometrics;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.alibaba.security.biometrics.build.FaceSession;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.widget.CameraSurfaceView;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the device and the integrating app under Robolectric: camera permission and a front
 * camera, the liveness screen the SDK starts, its camera surface, and NV21 face frames drawn with
 * the plain shapes the native stand-in reads (a bright face box on a dark ground, a dark eye band,
 * a dark mouth, the box moved).
 */
public final class DeviceHost {

    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;
    public static final int FACE_WIDTH = 400;
    public static final int FACE_HEIGHT = 340;
    public static final long FRAME_MILLIS = 33;
    private static final long DISPLAY_FRAME_MILLIS = 16;
    private static final int GROUND = 16;
    private static final int FACE = 160;

    private DeviceHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * An x86 device (whose module build needs no NEON), its music volume at 7, with the CAMERA
     * permission and a front camera as asked.
     */
    public static void prepare(boolean grantCamera, boolean frontCamera) {
        // Display frames come only as the clock is advanced, so the screen's endless animations
        // don't keep the main looper busy.
        ShadowChoreographer.setPaused(true);
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        if (grantCamera) {
            shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        }
        ShadowCamera.clearCameraInfo();
        if (frontCamera) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = 270;
            ShadowCamera.addCameraInfo(0, info);
        }
    }

    /**
     * Creates and resumes the screen the SDK asked to start, and brings up its camera surface.
     */
    public static ActivityController<FaceLivenessActivity> openStartedScreen() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("the SDK started no screen");
        }
        ActivityController<FaceLivenessActivity> controller =
                Robolectric.buildActivity(FaceLivenessActivity.class, intent).setup();
        for (SurfaceHolder.Callback callback : surfaceHolder(controller.get()).getCallbacks()) {
            callback.surfaceCreated(surfaceHolder(controller.get()));
            callback.surfaceChanged(surfaceHolder(controller.get()), PixelFormat.TRANSPARENT, WIDTH, HEIGHT);
        }
        idle(FRAME_MILLIS);
        return controller;
    }

    private static ShadowSurfaceView.FakeSurfaceHolder surfaceHolder(FaceLivenessActivity activity) {
        CameraSurfaceView view = activity.findViewById(R.id.abface_camera_surfaceview);
        return shadowOf(view).getFakeSurfaceHolder();
    }

    /**
     * Takes the surface down, as the system does when the screen goes, and destroys the screen.
     */
    public static void close(ActivityController<FaceLivenessActivity> controller) {
        for (SurfaceHolder.Callback callback : surfaceHolder(controller.get()).getCallbacks()) {
            callback.surfaceDestroyed(surfaceHolder(controller.get()));
        }
        controller.pause().stop().destroy();
    }

    /**
     * Delivers one camera frame and lets the screen run until the next one, 33 ms later.
     */
    public static void feed(byte[] frame) {
        Camera camera = ReflectionHelpers.getField(CameraMgr.getInstance(), "mCamera");
        shadowOf(camera).invokePreviewCallback(frame);
        idle(FRAME_MILLIS);
    }

    /**
     * Lets the main thread run for that long; a laid-out screen holds its posts until the next
     * display frame.
     */
    public static void idle(long millis) {
        // One display frame per step: animations advance a frame at a time.
        for (long step = 0; step < millis; step += DISPLAY_FRAME_MILLIS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DISPLAY_FRAME_MILLIS));
        }
    }

    /**
     * Waits in real time for the countdown (its own thread) and runs what it posted.
     */
    public static void waitSeconds(double seconds) {
        try {
            Thread.sleep((long) (seconds * 1000));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        idle(FRAME_MILLIS);
    }

    /* ---------------- frames ---------------- */

    /**
     * A face box of the given brightness and size, centred, then moved by (dx, dy).
     */
    public static byte[] face(int brightness, int faceWidth, int faceHeight, int dx, int dy) {
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        java.util.Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) GROUND);
        java.util.Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
        int left = (WIDTH - faceWidth) / 2 + dx;
        int top = (HEIGHT - faceHeight) / 2 + dy;
        fill(frame, left, top, faceWidth, faceHeight, brightness);
        return frame;
    }

    public static byte[] neutral() {
        return face(FACE, FACE_WIDTH, FACE_HEIGHT, 0, 0);
    }

    public static byte[] empty() {
        return face(GROUND, FACE_WIDTH, FACE_HEIGHT, 0, 0);
    }

    /**
     * The frame that performs the action: eyes shut, mouth open, head turned or raised.
     */
    public static byte[] action(DetectType type) {
        return action(type, 1.0);
    }

    /**
     * The action carried out to that share of the way (1.0 is enough to complete it).
     */
    public static byte[] action(DetectType type, double amount) {
        int left = (WIDTH - FACE_WIDTH) / 2;
        int top = (HEIGHT - FACE_HEIGHT) / 2;
        switch (type) {
            case BLINK: {
                byte[] frame = neutral();
                fill(frame, left, top + 30, FACE_WIDTH, (int) (60 * amount), GROUND);
                return frame;
            }
            case MOUTH: {
                byte[] frame = neutral();
                fill(frame, left, top + FACE_HEIGHT - 90, FACE_WIDTH, (int) (50 * amount), GROUND);
                return frame;
            }
            case POS_YAW:
                return face(FACE, FACE_WIDTH, FACE_HEIGHT, (int) (80 * amount), 0);
            default:
                return face(FACE, FACE_WIDTH, FACE_HEIGHT, 0, (int) (70 * amount));
        }
    }

    private static void fill(byte[] frame, int left, int top, int width, int height, int value) {
        for (int y = Math.max(0, top); y < Math.min(HEIGHT, top + height); y++) {
            for (int x = Math.max(0, left); x < Math.min(WIDTH, left + width); x++) {
                frame[y * WIDTH + x] = (byte) value;
            }
        }
    }

    /**
     * Adjusts the face into place, then performs every action the screen asks for.
     */
    public static void performAllActions() {
        feed(neutral());
        for (int i = 0; i < 4 && FaceSession.getInstance().getFaceState().getCurrentPhase() == 2; i++) {
            DetectType type = FaceSession.getInstance().getCurrentStep();
            feed(neutral());
            feed(action(type));
        }
    }

    /**
     * Records what the SDK hands the integrating app.
     */
    public static class RecordingCallback implements AuthContext.AuthCallback {
        public final List<Bundle> records = new ArrayList<Bundle>();
        public final List<Integer> errors = new ArrayList<Integer>();
        public Bundle success;
        public int finishes;

        @Override
        public void onSuccess(AuthContext authContext, Bundle resultData) {
            success = resultData;
        }

        @Override
        public void onError(AuthContext authContext, int errorCode, Bundle resultData) {
            errors.add(errorCode);
        }

        @Override
        public void onMessage(AuthContext authContext, String message, Bundle resultData) {
        }

        @Override
        public void doRecord(Bundle resultData) {
            records.add(resultData);
        }

        @Override
        public int onBeforeRetry(AuthContext context, Bundle bundle) {
            return 0;
        }

        @Override
        public void onFinish(Bundle resultData) {
            finishes++;
        }

        public List<String> recordCodes() {
            List<String> codes = new ArrayList<String>();
            for (Bundle record : records) {
                codes.add(record.getString(KEY_RECORD_CODE));
            }
            return codes;
        }
    }
}
