/*
 * start builds the detector and the countdown, onPreviewSizeChanged inits the detector for the
 * preview size, and startDetect picks the actions and starts a round. Camera frames enter through
 * onPreviewFrame2, go to the detector, and come back through onFrame, which moves the phase kept
 * in the shared FaceSession from adjust to action to end. Countdown ticks arrive on the timer's
 * thread and are posted to the main thread, where a zero tick ends the round with a timeout error.
 * The running flag gates frames, ticks and shake warnings; startDetect sets it, while pause,
 * stopRound and release clear it. start must come first, since startDetect and
 * onPreviewSizeChanged use the detector and countdown it creates.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.biometrics.AuthConstants;
import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.FaceImageUtil;
import com.alibaba.security.biometrics.face.auth.KeyConstants;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.face.auth.result.Mine;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.widget.CameraSurfaceView;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.FaceLivenessDetector;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the liveness flow between the camera, the detector and the screen. Phases of the session:
 * 1 the face is adjusted into place, 2 the actions are asked for one after another, 7 all are
 * done. Warnings, errors and progress go to the screen through DetectListener; the success result
 * goes to the caller's AuthCallback.
 */
public class DetectController implements CameraSurfaceView.SurfaceViewListener, LivenessDetector.DetectListener {

    /**
     * What the screen hears of the flow.
     */
    public interface DetectListener {
        void onDetectStart();

        void onActionPrepare();

        void onAdjustEnd();

        void onActionStart(DetectType type, int stepIndex, int stepCount);

        void onActionEnd(DetectType type, int stepIndex, int stepCount);

        void onDetectProcessing();

        void onDetectSuccess();

        void onDetectError(int errorCode, Bundle data);

        void onDetectWarning(int errorCode);

        void onFrameDetected(FaceFrame frame);
    }

    /**
     * Stored through FaceSession.setPhase and read back with getState().getCurrentPhase().
     */
    public static final int PHASE_ADJUST = 1;
    public static final int PHASE_ACTION = 2;
    public static final int PHASE_END = 7;

    /** The actions a session picks from. */
    private static final DetectType[] ACTIONS = {DetectType.BLINK, DetectType.MOUTH, DetectType.POS_YAW,
            DetectType.POS_PITCH};

    /** Change of acceleration (m/s²) between two sensor events that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 3f;

    private final Context context;
    private final AuthContext authContext;
    private final BaseLivenessActivity activity;
    /** The countdown ticks on its own thread; its ticks are handled here, on the main thread. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DetectListener detectListener;
    private SoundPlayer soundPlayer;
    private DetectConfig config;
    private LivenessDetector detector;
    private CountdownTimer countdownTimer;
    private int timeoutSeconds;
    /**
     * True only after a successful init; guards detect, reset and release.
     */
    private boolean detectorReady;
    private boolean running;
    private int previewWidth;
    private int previewHeight;
    /**
     * Highest progress seen for the current action; nextAction resets it to 0.
     */
    private float actionProgress;
    private boolean wrongActionSeen;
    /**
     * Counts wrong movements over the whole round, across actions; only startDetect resets it.
     */
    private int mineCount;
    /**
     * Null until the first sensor event, so that event never warns.
     */
    private float[] lastAcceleration;

    public DetectController(Context context, AuthContext authContext, BaseLivenessActivity activity) {
        this.context = context;
        this.authContext = authContext;
        this.activity = activity;
    }

    public void setDetectListener(DetectListener detectListener) {
        this.detectListener = detectListener;
    }

    public void setSoundPlayer(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    private Bundle getParams() {
        return activity.getFaceParams().getParams();
    }

    private DetectionSession getState() {
        return FaceSession.getInstance().getFaceState();
    }

    /**
     * Builds the detector; onPreviewSizeChanged inits it for the preview size.
     */
    public void start() {
        // Bundle.getInt gives 0 for a missing key; config gets milliseconds, e.g. 40 s becomes
        // 40000.
        timeoutSeconds = getParams().getInt(KeyConstants.KEY_TIMEOUT);
        config = new DetectConfig();
        config.setTimeout(timeoutSeconds * 1000L);
        config.setRetryCount(getParams().getInt(KeyConstants.KEY_RETRY_THRESHOLD));
        detector = new FaceLivenessDetector(config);
        detector.setDetectListener(this);
        countdownTimer = new CountdownTimer(timeoutSeconds);
        countdownTimer.setListener(new CountdownTimer.TickListener() {
            @Override
            public void onTick(final int remaining) {
                // Posting moves onCountdown, and every listener call it makes, onto the main
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onCountdown(remaining);
                    }
                });
            }
        });
    }

    /**
     * Picks KEY_ACTION_COUNT different actions at random and starts with the adjust phase.
     */
    public void startDetect() {
        List<DetectType> actions = new ArrayList<DetectType>();
        Collections.addAll(actions, ACTIONS);
        Collections.shuffle(actions);
        // Clamped to 0..4, e.g. 2 takes the first two shuffled actions, 9 takes all four, -1 takes
        // none.
        int count = Math.max(0, Math.min(actions.size(), getParams().getInt(KeyConstants.KEY_ACTION_COUNT)));
        getState().setDetectTypes(new ArrayList<DetectType>(actions.subList(0, count)));
        getState().start();
        // Before the first successful init there is no detector state to reset.
        if (detectorReady) {
            detector.reset();
            detector.changeDetectType(DetectType.NONE);
        }
        mineCount = 0;
        FaceSession.getInstance().setPhase(PHASE_ADJUST);
        running = true;
        detectListener.onDetectStart();
        // The countdown restarts for the adjust phase; nextAction restarts it again for each
        // action.
        countdownTimer.start();
    }

    /**
     * Stops the frames and the countdown.
     */
    public void pause() {
        running = false;
        getState().stop();
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
    }

    /**
     * Counts a retry and starts again.
     */
    public void restart() {
        // Counted before startDetect, so finishSuccess reports it as KEY_RESULT_RETRYTIMES.
        FaceSession.getInstance().addRetryCount();
        startDetect();
    }

    public void release() {
        pause();
        if (detectorReady) {
            // Cleared before releasing so a second release call skips the detector.
            detectorReady = false;
            detector.release();
        }
    }

    /**
     * Accelerometer events; a jump between two of them while detecting is warning 1004.
     */
    public void feedSensorEvent(SensorEvent event) {
        // The values are copied so the stored reading stays as it was at this event.
        float[] values = {event.values[0], event.values[1], event.values[2]};
        if (running && lastAcceleration != null) {
            float dx = values[0] - lastAcceleration[0];
            float dy = values[1] - lastAcceleration[1];
            float dz = values[2] - lastAcceleration[2];
            // Straight-line change, e.g. from (0, 0, 9.8) to (2, 2, 9.8) is about 2.83 and no
            // warning, while to (2, 2, 11) it is about 3.07 and gives 1004.
            if (Math.sqrt(dx * dx + dy * dy + dz * dz) > SHAKE_THRESHOLD) {
                detectListener.onDetectWarning(1004);
            }
        }
        // Stored even while not running, so the first event of a round compares with the latest
        // reading.
        lastAcceleration = values;
    }

    private void onCountdown(int remaining) {
        if (!running) {
            return;
        }
        int phase = getState().getCurrentPhase();
        if (remaining == 0) {
            // A zero from a countdown that has since been restarted or stopped is stale.
            if (countdownTimer.isFinished()) {
                stopRound();
                // The error code depends on the phase: a timeout while adjusting is 1058, any
                // other phase 1059.
                detectListener.onDetectError(phase == PHASE_ADJUST ? 1058 : 1059, null);
            }
        } else if (phase == PHASE_ACTION && remaining == timeoutSeconds / 2 && actionProgress == 0) {
            detectListener.onDetectWarning(1006);
        }
    }

    private void stopRound() {
        // Unlike pause, this leaves the session state and phase as they are.
        running = false;
        countdownTimer.stop();
    }

    /* ---------------- camera ---------------- */

    @Override
    public void onError(int errorCode) {
        detectListener.onDetectError(errorCode, null);
    }

    @Override
    public void onSurfaceDestroyed() {
        LogUtil.d("DetectController.onSurfaceDestroyed");
    }

    @Override
    public void onCameraStopped() {
        LogUtil.d("DetectController.onCameraStopped");
    }

    @Override
    public void onCameraOpened() {
        LogUtil.d("DetectController.onCameraOpened");
    }

    /**
     * Inits the detector for frames of this size; failing is error 1009.
     */
    @Override
    public void onPreviewSizeChanged(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        // Copied so the preview keys do not go into the screen's own params.
        Bundle parameters = new Bundle(getParams());
        parameters.putInt(KeyConstants.KEY_PREVIEW_WIDTH, width);
        parameters.putInt(KeyConstants.KEY_PREVIEW_HEIGHT, height);
        detectorReady = detector.init(context, parameters);
        if (!detectorReady) {
            FaceSession.getInstance().setFailCode(1009);
            detectListener.onDetectError(1009, null);
        }
    }

    @Override
    public void onPreviewFrame2(byte[] data, Camera camera) {
        // Frames are dropped until a round is running and the detector has been inited.
        if (running && detectorReady) {
            detector.doDetect(data, previewWidth, previewHeight, DisplayUtil.getRotationAngle());
        }
    }

    /* ---------------- detector ---------------- */

    @Override
    public void onFrame(long frameId, FaceFrame frame) {
        detectListener.onFrameDetected(frame);
        int phase = getState().getCurrentPhase();
        // While adjusting, a frame with a warning is shown and dropped; the first clean frame ends
        // adjusting and asks for the first action.
        if (phase == PHASE_ADJUST) {
            int warning = checkFace(frame);
            if (warning != 0) {
                detectListener.onDetectWarning(warning);
                return;
            }
            FaceSession.getInstance().setPhase(PHASE_ACTION);
            detectListener.onAdjustEnd();
            detectListener.onActionPrepare();
            nextAction();
        } else if (phase == PHASE_ACTION) {
            int warning = checkFace(frame);
            // A good face that fails the live check still warns 1054, but checkAction runs after
            // any warning, so actions can complete while warned.
            if (warning == 0 && !FaceSession.getInstance().isLiveCheckPassed()) {
                warning = 1054;
            }
            if (warning != 0) {
                detectListener.onDetectWarning(warning);
            }
            checkAction(frame);
        }
    }

    /**
     * 0 when the face is found, bright enough, of the right size and in the middle of the frame;
     * else the warning.
     */
    private int checkFace(FaceFrame frame) {
        // Checks run in order and the first failure wins, e.g. width 640 with the face centre at x
        // 500 is 180 off centre, more than 160, and gives 1002 as with no face.
        if (!frame.hasFace()) {
            return 1002;
        }
        float brightness = frame.getDetectInfo().getBrightness();
        if (brightness < config.minBrightness) {
            return 1001;
        }
        if (brightness > config.maxBrightness) {
            return 1055;
        }
        Rect face = frame.getFaceSize();
        int width = frame.getImageWidth();
        int height = frame.getImageHeight();
        if (face.width() > Setting.TOO_CLOSE_THRESHOLD * width) {
            return 1007;
        }
        if (face.width() < Setting.TOO_FAR_THRESHOLD * width) {
            return 1008;
        }
        if (Math.abs(face.centerX() - width / 2) > width / 4) {
            return 1002;
        }
        if (Math.abs(face.centerY() - height / 2) > height / 4) {
            return 1013;
        }
        return 0;
    }

    private void checkAction(FaceFrame frame) {
        DetectResult info = frame.getDetectInfo();
        DetectType type = getState().getCurrentType();
        // A done action is checked first, so a frame flagging both counts as done.
        if (info.actionDone) {
            detectListener.onActionEnd(type, getState().getCurrentIndex(), getState().getDetectTypeCount());
            nextAction();
        } else if (info.wrongAction) {
            // One mine for each wrong movement, not for each frame of it.
            if (!wrongActionSeen) {
                wrongActionSeen = true;
                mineCount++;
                FaceSession.getInstance().getResult().getMs().add(new Mine(info.failedType));
                FaceSession.getInstance().setFailed(info.failedType, type.name());
                detectListener.onDetectWarning(1050);
                // The round ends only once the count exceeds the threshold, e.g. threshold 2 fails
                // on the third wrong movement with 1012.
                if (mineCount > getParams().getInt(KeyConstants.KEY_MINE_THRESHOLD)) {
                    stopRound();
                    detectListener.onDetectError(1012, null);
                }
            }
        } else {
            // A frame without a wrong action re-arms the mine count for the next wrong movement.
            wrongActionSeen = false;
            actionProgress = Math.max(actionProgress, info.actionProgress);
            // 1053 repeats on each frame at or above half progress.
            if (info.actionProgress >= 0.5f) {
                detectListener.onDetectWarning(1053);
            }
        }
    }

    private void nextAction() {
        DetectType type = getState().nextDetectType();
        // DONE ends the round with success instead of starting another action.
        if (type == DetectType.DONE) {
            finishSuccess();
            return;
        }
        detector.changeDetectType(type);
        actionProgress = 0;
        wrongActionSeen = false;
        detectListener.onActionStart(type, getState().getCurrentIndex(), getState().getDetectTypeCount());
        soundPlayer.play(getActionSound(type));
        // Restarted per action, so each action gets the full timeout.
        countdownTimer.start();
    }

    private static int getActionSound(DetectType type) {
        switch (type) {
            case BLINK:
                return R.raw.face_blink;
            case MOUTH:
                return R.raw.face_open_mouth;
            case POS_YAW:
                return R.raw.face_yaw_left_right;
            // POS_PITCH and any other type get the pitch sound.
            default:
                return R.raw.face_pitch_up;
        }
    }

    private void finishSuccess() {
        // Stopped first so no tick or frame acts while the result is built.
        stopRound();
        FaceSession.getInstance().setPhase(PHASE_END);
        detectListener.onDetectProcessing();
        Bundle result = new Bundle(FaceSession.getInstance().getExtras());
        result.putByteArray(AuthConstants.KEY_RESULT_DATA, detector.getQualityImage());
        result.putByteArray(AuthConstants.KEY_GLOBAL_IMAGE, detector.getGlobalImage());
        result.putByteArray(AuthConstants.KEY_LOCAL_IMAGE, detector.getLocalImage());
        result.putByteArray(AuthConstants.KEY_ORIGIN_IMAGE, detector.getOriginImage());
        result.putInt(AuthConstants.KEY_RESULT_RETRYTIMES, FaceSession.getInstance().getRetryCount());
        List<FaceFrame> frames = detector.getValidFrame();
        // The waiting image comes from the first valid frame, and is left unset when there is
        // none.
        if (!frames.isEmpty()) {
            FaceSession.getInstance().setWaitingImage(FaceImageUtil.getImageFromFaceFrame(frames.get(0)));
        }
        // The caller hears onSuccess before the screen hears onDetectSuccess.
        if (authContext.getAuthCallback() != null) {
            authContext.getAuthCallback().onSuccess(authContext, result);
        }
        detectListener.onDetectSuccess();
    }

    /* The detector's own lifecycle callbacks: the flow above drives it frame by frame. */

    @Override
    public void onDetectStart(int verifyScriptCount, Bundle extralInfoParams) {
    }

    @Override
    public void onDetectFinish(int errorCode, Bundle extralErrorParams) {
    }

    @Override
    public void onDetectError(int errorCode, Bundle extralErrorParams) {
    }

    @Override
    public DetectType selectNextDetectType(FaceFrame frame, DetectType current) {
        // Returning the current type keeps the detector from switching on its own; only nextAction
        // changes it, through changeDetectType.
        return current;
    }
}
