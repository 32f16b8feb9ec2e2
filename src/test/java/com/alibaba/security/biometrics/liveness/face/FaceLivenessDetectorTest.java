/*
 * Tests FaceLivenessDetector under Robolectric by feeding it preview frames from DeviceHost and
 * reading the DetectResult that each reported frame carries. Every test builds a detector whose
 * listener records each frame passed to onFrame and never changes the detect type, so the type set
 * by changeDetectType stays in force. The detector is then initialised with DeviceHost's preview
 * size. detect() pushes one frame through doDetect and returns the result of the last recorded
 * frame.
 */
package com.alibaba.security.biometrics.liveness.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;

import com.ali.sec.livenesssdk.LivenessJni;
import com.alibaba.security.biometrics.DeviceHost;
import com.alibaba.security.biometrics.build.DetectConfig;
import com.alibaba.security.biometrics.build.DetectResult;
import com.alibaba.security.biometrics.face.auth.KeyConstants;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectFailedType;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceLivenessDetectorTest {

    /**
     * The face box that DeviceHost's neutral frame is expected to yield;
     * imagesComeFromTheLargestFace also expects it as the stored image's face box.
     */
    private static final Rect FACE = new Rect(120, 70, 520, 410);
    /**
     * Frames reported through onFrame, in order. JUnit makes a new test instance per test, so each
     * test starts with an empty list, and an empty list shows that no frame was reported.
     */
    private final List<FaceFrame> frames = new ArrayList<FaceFrame>();
    private FaceLivenessDetector detector;

    @Before
    public void setUp() {
        // Runs before any detector is built; this test passes false, false where
        // ApiCloudRpModuleTest passes true, true.
        DeviceHost.prepare(false, false);
        detector = detector(new DetectConfig());
    }

    private FaceLivenessDetector detector(DetectConfig config) {
        FaceLivenessDetector d = new FaceLivenessDetector(config);
        d.setDetectListener(new LivenessDetector.DetectListener() {
            public void onDetectStart(int count, Bundle extras) {
            }

            public void onDetectFinish(int code, Bundle extras) {
            }

            public void onDetectError(int code, Bundle extras) {
            }

            public void onFrame(long frameId, FaceFrame frame) {
                frames.add(frame);
            }

            // Keeping the current type means only changeDetectType moves the detector to another
            // action.
            public DetectType selectNextDetectType(FaceFrame frame, DetectType current) {
                return current;
            }
        });
        return d;
    }

    /**
     * Uses the same WIDTH and HEIGHT that detect() later passes to doDetect, so frames match the
     * preview size the detector was set up for.
     */
    private static boolean init(FaceLivenessDetector d) {
        Bundle params = new Bundle();
        params.putInt(KeyConstants.KEY_PREVIEW_WIDTH, DeviceHost.WIDTH);
        params.putInt(KeyConstants.KEY_PREVIEW_HEIGHT, DeviceHost.HEIGHT);
        return d.init(DeviceHost.app(), params);
    }

    /**
     * If doDetect accepts a frame but nothing was reported, frames.get(-1) throws
     * IndexOutOfBoundsException rather than returning a stale result.
     */
    private DetectResult detect(byte[] frame) {
        assertTrue(detector.doDetect(frame, DeviceHost.WIDTH, DeviceHost.HEIGHT, 0));
        return frames.get(frames.size() - 1).getDetectInfo();
    }

    /** A short frame is refused unreported; an empty frame has no face; a face gives its box and brightness. */
    @Test
    public void detectsFaceBoxAndBrightness() {
        assertTrue(init(detector));
        // A 16-byte buffer is refused: doDetect returns false and onFrame is never called, as the
        // next assertion checks.
        assertFalse(detector.doDetect(new byte[16], DeviceHost.WIDTH, DeviceHost.HEIGHT, 0));
        assertTrue(frames.isEmpty());
        assertFalse(detect(DeviceHost.empty()).faceFound);
        DetectResult face = detect(DeviceHost.neutral());
        assertTrue(face.faceFound);
        assertEquals(FACE, face.getFaceSize());
        assertEquals(160f, face.getBrightness(), 0.01f);
    }

    /** Each action completes on its frame after changeDetectType and a neutral frame. */
    @Test
    public void eachActionCompletesAfterChangeDetectType() {
        assertTrue(init(detector));
        // One detector runs all four types in turn. The neutral frame must leave actionDone false,
        // which shows that completion comes from the action frame and not from the earlier type.
        for (DetectType type : new DetectType[] {DetectType.BLINK, DetectType.MOUTH, DetectType.POS_YAW,
                DetectType.POS_PITCH}) {
            detector.changeDetectType(type);
            assertFalse(type.name(), detect(DeviceHost.neutral()).actionDone);
            DetectResult done = detect(DeviceHost.action(type));
            assertTrue(type.name(), done.actionDone);
            assertFalse(type.name(), done.wrongAction);
            // A finished action reports a progress of exactly 1, since the delta is 0.
            assertEquals(type.name(), 1f, done.actionProgress, 0f);
        }
    }

    /** Another action than the asked one is flagged as ACTIONBLEND. */
    @Test
    public void wrongActionIsFlagged() {
        assertTrue(init(detector));
        detector.changeDetectType(DetectType.BLINK);
        // A neutral frame comes first here too, before the mouth frame that does not match the
        // blink that was asked for.
        detect(DeviceHost.neutral());
        DetectResult wrong = detect(DeviceHost.action(DetectType.MOUTH));
        assertFalse(wrong.actionDone);
        assertTrue(wrong.wrongAction);
        // failedType holds ACTIONBLEND's int value, not the enum.
        assertEquals(DetectFailedType.ACTIONBLEND.getValue(), wrong.failedType);
    }

    /** init hands the config's thresholds to the module. */
    @Test
    public void configThresholdsReachTheModule() {
        DetectConfig config = new DetectConfig();
        // Under the default config the same POS_YAW frame completes the action. With the threshold
        // set to 0.4 it only reaches a progress of 0.5, which shows that init passed the value on.
        config.setYawAngle(0.4f);
        // Replaces the detector built in setUp; the new one writes to the same frames list.
        detector = detector(config);
        assertTrue(init(detector));
        detector.changeDetectType(DetectType.POS_YAW);
        detect(DeviceHost.neutral());
        DetectResult half = detect(DeviceHost.action(DetectType.POS_YAW));
        assertFalse(half.actionDone);
        assertEquals(0.5f, half.actionProgress, 0.01f);
    }

    /** Images come from the largest face seen: none before a face, none after reset. */
    @Test
    public void imagesComeFromTheLargestFace() {
        assertTrue(init(detector));
        detect(DeviceHost.empty());
        assertNull(detector.getQualityImage());
        assertNull(detector.getOriginImage());
        detect(DeviceHost.neutral());
        // A second face frame comes after the neutral one, yet the image face box stays FACE.
        // Images are therefore kept from the largest face seen, not from the latest frame.
        detect(DeviceHost.face(160, 200, 200, 0, 0));
        assertEquals(FACE, detector.getImageFaceSize());
        assertTrue(detector.getQualityImage().length > 0);
        assertNotNull(detector.getOriginImage());
        // reset drops the stored images and the stored face box.
        detector.reset();
        assertNull(detector.getQualityImage());
        assertNull(detector.getImageFaceSize());
    }

    /** init fails when the module can't be loaded. */
    @Test
    public void initFailsWithoutModule() {
        // Clears the loaded flag and reports a "mips" CPU ABI through reflection. init must then
        // load the module again, on an ABI where the test expects the load to fail.
        LivenessJni.loaded = false;
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "mips");
        assertFalse(init(detector));
    }
}
