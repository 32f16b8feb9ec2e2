/*
 * Runs the liveness flow end to end, the way an app does. Each test builds a parameter Bundle,
 * calls AuthContext.process with a recording callback, and opens the screen that call started
 * through DeviceHost. It then feeds synthetic camera frames and advances the main looper. Along
 * the way it asserts on the phase and current step from the FaceSession singleton, on texts and
 * views found by id, on played sounds, and on what the callback received. The screen from the
 * latest open is closed after each test, which tears down its camera surface before the next one
 * starts.
 */
package com.alibaba.security.biometrics.face.auth;

import static com.alibaba.security.biometrics.DeviceHost.action;
import static com.alibaba.security.biometrics.DeviceHost.app;
import static com.alibaba.security.biometrics.DeviceHost.face;
import static com.alibaba.security.biometrics.DeviceHost.feed;
import static com.alibaba.security.biometrics.DeviceHost.idle;
import static com.alibaba.security.biometrics.DeviceHost.neutral;
import static com.alibaba.security.biometrics.DeviceHost.waitSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.security.biometrics.AuthConstants;
import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.DeviceHost;
import com.alibaba.security.biometrics.build.FaceParams;
import com.alibaba.security.biometrics.build.FaceSession;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The liveness check as an app starts it, AuthContext.process, on the real screen and controller.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessActivityTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own recorder and nothing
     * carries over.
     */
    private final DeviceHost.RecordingCallback callback = new DeviceHost.RecordingCallback();
    private AuthContext authContext;
    private ActivityController<FaceLivenessActivity> screen;

    private FaceLivenessActivity open(Bundle params) {
        return open(params, true, true);
    }

    /**
     * The device is prepared before process, so the permission and camera exist when the SDK
     * starts its screen. openStartedScreen then needs the intent that process started and throws
     * if there is none.
     */
    private FaceLivenessActivity open(Bundle params, boolean grantCamera, boolean frontCamera) {
        DeviceHost.prepare(grantCamera, frontCamera);
        authContext = new AuthContext(app());
        assertTrue(authContext.process(params, callback));
        screen = DeviceHost.openStartedScreen();
        return screen.get();
    }

    @After
    public void closeScreen() {
        // screen stays null if open failed before the screen was built.
        if (screen != null) {
            DeviceHost.close(screen);
        }
    }

    /**
     * Keys and values alternate. Every bundle starts with a long K_TIMEOUT that a later K_TIMEOUT
     * pair overwrites; for example params("K_TIMEOUT", 2) leaves 2. The value's class picks
     * putBoolean or putInt, and anything else is cast to String.
     */
    private static Bundle params(Object... keysAndValues) {
        Bundle bundle = new Bundle();
        bundle.putInt("K_TIMEOUT", 600);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof Boolean) {
                bundle.putBoolean((String) keysAndValues[i], (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt((String) keysAndValues[i], (Integer) value);
            } else {
                bundle.putString((String) keysAndValues[i], (String) value);
            }
        }
        return bundle;
    }

    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return screen.get().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String string(int id) {
        return app().getString(id);
    }

    /**
     * First asserts that the error prompt is showing. After the click it idles 600 ms so the work
     * the button posts has run before the caller asserts.
     */
    private void pressErrorButton() {
        assertTrue(visible(R.id.face_error_prompt));
        screen.get().findViewById(R.id.face_error_prompt_button).performClick();
        idle(600);
    }

    /**
     * Reaches through the activity's private soundPlayer to its SoundPool and asks the shadow
     * whether that raw resource was ever played on this screen.
     */
    private boolean played(int rawId) {
        Object player = ReflectionHelpers.getField(screen.get(), "soundPlayer");
        SoundPool pool = ReflectionHelpers.getField(player, "soundPool");
        return shadowOf(pool).wasResourcePlayed(rawId);
    }

    private static int phase() {
        return FaceSession.getInstance().getFaceState().getCurrentPhase();
    }

    private static DetectType step() {
        return FaceSession.getInstance().getCurrentStep();
    }

    /**
     * Maps each action to its prompt text; the default branch covers the remaining type,
     * POS_PITCH.
     */
    private static int promptOf(DetectType type) {
        switch (type) {
            case BLINK:
                return R.string.face_detect_action_blink;
            case MOUTH:
                return R.string.face_detect_action_mounth;
            case POS_YAW:
                return R.string.face_detect_action_turn_right_or_left;
            default:
                return R.string.face_detect_action_raise_head;
        }
    }

    /**
     * Maps each action to its guide sound, with POS_PITCH again in the default branch.
     */
    private static int soundOf(DetectType type) {
        switch (type) {
            case BLINK:
                return R.raw.face_blink;
            case MOUTH:
                return R.raw.face_open_mouth;
            case POS_YAW:
                return R.raw.face_yaw_left_right;
            default:
                return R.raw.face_pitch_up;
        }
    }

    /** A movement that is another action than the one asked for. */
    private static byte[] wrongAction() {
        // A head turn is fed when a blink is asked for, and a blink otherwise, so the movement
        // never matches the current step.
        return action(step() == DetectType.BLINK ? DetectType.POS_YAW : DetectType.BLINK);
    }

    @Test
    public void successAsksForEachActionThenHandsTheResultToTheCaller() {
        // Phase 1 comes before any face is seen. One neutral frame moves it to phase 2, the action
        // phase, plays the ding and shows the mirror prompt.
        FaceLivenessActivity activity = open(params("KEY_ACTION_COUNT", 6, "K_SOUNDON", true));
        assertEquals(1, phase());
        feed(neutral());
        assertEquals(2, phase());
        assertTrue(played(R.raw.face_ding));
        assertEquals(string(R.string.face_detect_action_mirror), text(R.id.liveness_action_prompt));

        List<DetectType> asked = new java.util.ArrayList<DetectType>();
        // Each pass reads the step and waits 1000 ms so that its prompt, animated guide and sound
        // are in place. It then feeds a neutral frame before the action, as performAllActions
        // does. The loop ends when the phase leaves 2.
        while (phase() == 2) {
            DetectType type = step();
            asked.add(type);
            idle(1000);
            assertEquals(string(promptOf(type)), text(R.id.liveness_action_prompt));
            ImageView guide = activity.findViewById(R.id.liveness_action_prompt_image);
            assertTrue(guide.getVisibility() == View.VISIBLE && guide.getDrawable() instanceof AnimationDrawable);
            assertTrue(played(soundOf(type)));
            feed(neutral());
            feed(action(type));
        }

        // Six actions were requested, yet the set of asked types must be exactly the four kinds,
        // so steps repeat types.
        assertEquals(new HashSet<DetectType>(Arrays.asList(DetectType.BLINK, DetectType.MOUTH, DetectType.POS_YAW,
                DetectType.POS_PITCH)), new HashSet<DetectType>(asked));
        // Phase 7 follows the last action. The success Bundle must carry non-empty result data and
        // both images.
        assertEquals(7, phase());
        assertNotNull(callback.success);
        for (String key : new String[]{AuthConstants.KEY_RESULT_DATA, AuthConstants.KEY_GLOBAL_IMAGE,
                AuthConstants.KEY_LOCAL_IMAGE}) {
            assertTrue(key, callback.success.getByteArray(key).length > 0);
        }
        // No retry happened, so the count is 0; the -1 default would reveal a missing key. vol_s
        // matches the music volume of 7 that prepare sets.
        assertEquals(0, callback.success.getInt(AuthConstants.KEY_RESULT_RETRYTIMES, -1));
        assertEquals("7", callback.success.getString("vol_s"));
        assertTrue(activity.isFinishing());
        assertTrue(callback.errors.isEmpty());
        // Both record codes must have been reported through doRecord.
        assertTrue(callback.recordCodes().containsAll(Arrays.asList("10000", "10007")));
    }

    @Test
    public void waitingViewStaysUntilTheCallerEndsWithSuccess() {
        // With K_NEED_DISPLAY_WAITING_VIEW, the screen stays open after onSuccess, and the inner
        // circle's foreground has a tag, until the caller ends detection.
        FaceLivenessActivity activity = open(params("KEY_ACTION_COUNT", 1, "K_NEED_DISPLAY_WAITING_VIEW", true));
        DeviceHost.performAllActions();
        assertNotNull(callback.success);
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.face_circle_inner_foreground).getTag());

        // Ending with success shows the OK icon within 200 ms, finishes the screen only after
        // another 200 ms, and calls onFinish exactly once.
        authContext.endLivenessDetect(AuthContext.END_LIVENESS_SUCCESS, null);
        idle(200);
        assertTrue(visible(R.id.face_result_icon_ok));
        assertFalse(activity.isFinishing());
        idle(200);
        assertTrue(activity.isFinishing());
        assertEquals(1, callback.finishes);
    }

    @Test
    public void callerRestartsAfterRecognizeOrUploadFailureAndEndsAtOnce() {
        FaceLivenessActivity activity = open(params("KEY_ACTION_COUNT", 1, "K_NEED_DISPLAY_WAITING_VIEW", true));
        DeviceHost.performAllActions();
        Bundle recognizeFailed = new Bundle();
        recognizeFailed.putInt(AuthContext.FACE_ERROR_KEY, AuthContext.FACE_ERROR_RECOGNIZE);
        // A recognize error restarts with its own prompt title. The button returns the flow to
        // phase 1 for a second round.
        authContext.restartLivenessDetect(recognizeFailed);
        assertEquals(string(R.string.face_liveness_recognize_fail), text(R.id.face_error_prompt_title_text));
        pressErrorButton();
        assertEquals(1, phase());

        // Clearing success proves that the next success comes from the second round.
        callback.success = null;
        DeviceHost.performAllActions();
        assertNotNull(callback.success);
        Bundle uploadFailed = new Bundle();
        uploadFailed.putInt(AuthContext.FACE_ERROR_KEY, AuthContext.FACE_ERROR_NETWORK);
        authContext.restartLivenessDetect(uploadFailed);
        assertEquals(string(R.string.face_liveness_upload_fail), text(R.id.face_error_prompt_title_text));

        // END_LIVENESS finishes the screen without any idling and calls onFinish once.
        authContext.endLivenessDetect(AuthContext.END_LIVENESS, null);
        assertTrue(activity.isFinishing());
        assertEquals(1, callback.finishes);
    }

    @Test
    public void navDialogShowsTheEscapedNameAndItsButtonStartsDetection() {
        // The username contains markup and an ampersand. They must appear literally in the dialog
        // text, and detection stays at phase 0 while the dialog shows.
        FaceLivenessActivity activity = open(params("STEP_NAV", true, "KEY_USERNAME", "<b>Tom</b>&"));
        assertTrue(visible(R.id.face_nav_dialog_layout));
        assertTrue(text(R.id.face_nav_dialog_text).contains("<b>Tom</b>&"));
        assertEquals(0, phase());

        activity.findViewById(R.id.face_nav_button).performClick();
        idle(100);
        assertEquals(1, phase());
        assertFalse(visible(R.id.face_nav_dialog_layout));
    }

    @Test
    public void warningsDuringAnActionNameTheirCause() {
        // An accelerometer is added before the screen opens, so the later sensor events have one
        // to come from.
        SensorManager sensorManager = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        open(params("KEY_ACTION_COUNT", 2));
        feed(neutral());
        DetectType type = step();
        // Each row pairs a frame with the tip it must produce: brightness 60 or 200 around the
        // usual 160, a frame with no face, widths 560 or 300 around 400, the step's action done to
        // 0.6, and a 200-high face moved down 121. That last box's top is (480 - 200) / 2 + 121 =
        // 261, so it ends at 461, still inside the frame.
        Object[][] frames = {
                {face(60, 400, 340, 0, 0), R.string.face_detect_toast_too_dark},
                {face(200, 400, 340, 0, 0), R.string.face_detect_toast_face_light},
                {DeviceHost.empty(), R.string.face_detect_toast_not_in_region},
                {face(160, 560, 340, 0, 0), R.string.face_detect_toast_too_close},
                {face(160, 300, 340, 0, 0), R.string.face_detect_toast_too_far},
                {action(type, 0.6), R.string.face_detect_toast_action_too_small},
                {face(160, 400, 200, 0, 121), R.string.face_detect_toast_pitch_angle_not_suitable},
        };
        for (Object[] frame : frames) {
            // Frames are spaced 2100 ms apart, and each tip is checked right after its own frame.
            idle(2100);
            feed((byte[]) frame[0]);
            assertEquals(string((Integer) frame[1]), text(R.id.face_action_tips_textview));
        }

        idle(2100);
        // Two readings in a row move gravity's 9.8 from the y axis to the z axis; that swing must
        // show the shake tip. The next neutral frame, taken with the phone last lying flat, must
        // show the raise-phone tip.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 9.8f, 0.5f}).build());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0.5f, 9.8f}).build());
        idle(FRAME);
        assertEquals(string(R.string.face_detect_toast_too_shake), text(R.id.face_action_tips_textview));
        idle(2100);
        feed(neutral());
        assertEquals(string(R.string.face_detect_toast_raise_phone), text(R.id.face_action_tips_textview));
        assertTrue(callback.recordCodes().contains("10007"));
    }

    private static final long FRAME = DeviceHost.FRAME_MILLIS;

    @Test
    public void actionTimeoutOffersRetriesUpToTheLimit() {
        // A 2-second timeout and a retry threshold of 1. The navigation dialog's button starts
        // detection.
        FaceLivenessActivity activity = open(params("KEY_ACTION_COUNT", 1, "K_TIMEOUT", 2, "K_RT_THRESHOLD", 1,
                "STEP_NAV", true));
        activity.findViewById(R.id.face_nav_button).performClick();
        feed(neutral());
        // The countdown runs on its own thread, so the waits are in real time. At 1.3 s the
        // no-action tip shows; about a second later the round fails with the action-fail prompt.
        waitSeconds(1.3);
        assertEquals(string(R.string.face_detect_toast_no_dectect_action), text(R.id.face_action_tips_textview));
        waitSeconds(1);
        assertEquals(string(R.string.face_liveness_action_fail), text(R.id.face_error_prompt_title_text));

        // The retry resets to phase 1 with a count of 1. The second timeout reaches the threshold
        // of 1, shows its own prompt, and its button ends with error 162.
        pressErrorButton();
        assertEquals(1, FaceSession.getInstance().getRetryCount());
        assertEquals(1, phase());
        feed(neutral());
        waitSeconds(2.3);
        assertEquals(string(R.string.face_liveness_reach_retry_threshold), text(R.id.face_error_prompt_title_text));
        pressErrorButton();
        assertEquals(Arrays.asList(162), callback.errors);
    }

    /** The prompt's content box is sized from the title's text size, scaled to the screen once. */
    @Test
    public void adjustTimeoutIsItsOwnPrompt() {
        // No frame is fed, so the 1-second timeout expires during adjustment, before any action,
        // and shows the adjust-fail prompt.
        open(params("K_TIMEOUT", 1));
        waitSeconds(1.3);
        assertEquals(string(R.string.face_liveness_adjust_fail), text(R.id.face_error_prompt_title_text));
        TextView title = screen.get().findViewById(R.id.face_error_prompt_title_text);
        // The height is 2.1 times the title's text size, truncated to an int; a 40 px title gives
        // 84.
        assertEquals((int) (2.1 * title.getTextSize()),
                screen.get().findViewById(R.id.face_error_prompt_content_text).getLayoutParams().height);
    }

    @Test
    public void tooManyWrongActionsFailTheRoundAndTheRetryIsCounted() {
        open(params("KEY_ACTION_COUNT", 1));
        feed(neutral());
        feed(neutral());
        // Two wrong actions after two neutral frames leave no error prompt. A third, after another
        // neutral frame, fails the round, with two entries in the result's getMs and failed type
        // 0.
        feed(wrongAction());
        feed(wrongAction());
        assertFalse(visible(R.id.face_error_prompt));
        feed(neutral());
        feed(wrongAction());
        assertEquals(string(R.string.face_liveness_action_fail), text(R.id.face_error_prompt_title_text));
        assertEquals(2, FaceSession.getInstance().getResult().getMs().size());
        assertEquals(0, FaceSession.getInstance().getFailedType());

        // The retry round completes, and success reports one retry.
        pressErrorButton();
        DeviceHost.performAllActions();
        assertEquals(1, callback.success.getInt(AuthConstants.KEY_RESULT_RETRYTIMES));
    }

    @Test
    public void businessRetryLimitEndsWith162() {
        // With the business limit already reached, the prompt shows at once, and its button ends
        // with error 162.
        open(params("KEY_REACH_BUSINESS_RETRY_LIMITED", true));
        assertEquals(string(R.string.face_liveness_business_reach_retry_threshold_first),
                text(R.id.face_error_prompt_title_text));
        pressErrorButton();
        assertEquals(Arrays.asList(162), callback.errors);
    }

    @Test
    public void cameraPermissionDeniedEndsWith102() {
        // The camera permission is not granted. Pressing the prompt's button ends with 102 and
        // opens this app's details page in system settings.
        open(params(), false, true);
        assertEquals(string(R.string.face_detect_camera_no_permission_title), text(R.id.face_error_prompt_title_text));
        pressErrorButton();
        assertEquals(Arrays.asList(102), callback.errors);
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void noFrontCameraEndsWith103() {
        // With no front camera, the configuration prompt shows, and its button ends with 103.
        open(params(), true, false);
        assertEquals(string(R.string.face_detect_camera_configuration_nofront_title),
                text(R.id.face_error_prompt_title_text));
        pressErrorButton();
        assertEquals(Arrays.asList(103), callback.errors);
    }

    @Test
    public void closeButtonAndBackKeyEndWith159() {
        // The close area must finish the screen. That screen is closed here, so the next open gets
        // a fresh one, which the after-test step closes.
        FaceLivenessActivity activity = open(params());
        activity.findViewById(R.id.simple_close_area).performClick();
        assertTrue(activity.isFinishing());
        DeviceHost.close(screen);

        // Clearing the errors limits the 159 check to the back key on the second screen.
        callback.errors.clear();
        activity = open(params());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList(159), callback.errors);
    }

    @Test
    public void soundFollowsTheSwitchAndTheVolume() {
        // With sound on, the ding plays. Clicking the sound switch silences the next step's sound.
        open(params("KEY_ACTION_COUNT", 3, "K_SOUNDON", true));
        feed(neutral());
        assertTrue(played(R.raw.face_ding));
        screen.get().findViewById(R.id.simple_sound_switch_area).performClick();
        feed(neutral());
        feed(action(step()));
        DetectType second = step();
        assertFalse(played(soundOf(second)));

        ((AudioManager) screen.get().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // After the music volume changes to 5 and the volume broadcast arrives, the following
        // step's sound is expected to play again.
        app().sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle(FRAME);
        feed(neutral());
        feed(action(second));
        assertTrue(played(soundOf(step())));
    }

    @Test
    public void paramsGetSettingDefaultsForWhatTheCallerLeftOut() {
        // FaceParams keeps the caller's own Bundle and returns values as strings. It fills in
        // Setting defaults for the retry, mines and action-count keys the caller left out, and a
        // key that was never given reads as null.
        Bundle given = new Bundle();
        given.putInt("K_TIMEOUT", 5);
        FaceParams faceParams = new FaceParams(given);
        assertTrue(given == faceParams.getParams());
        assertEquals("5", faceParams.getParam("K_TIMEOUT"));
        assertEquals(Setting.DEFAULT_RETRY_TIMES_THRESHOLD, given.getInt("K_RT_THRESHOLD"));
        assertEquals(Setting.DEFAULT_MINES_THRESHOLD, given.getInt("KEY_MINE_THRESHHOLD"));
        assertEquals(Setting.DEFAULT_DETECT_ACTION_COUNT, given.getInt("KEY_ACTION_COUNT"));
        assertNull(faceParams.getParam("KEY_USERNAME"));
    }
}
