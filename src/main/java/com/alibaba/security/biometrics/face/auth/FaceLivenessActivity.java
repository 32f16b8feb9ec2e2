/*
 * Runs the face liveness screen. It sets up the window, sound and brightness, connects a lazily
 * created DetectController to the LivenessDetectActionLayout, and turns the controller's
 * DetectListener callbacks into prompts, warning tips and error dialogs. onCreate prepares shared
 * state and, unless the SDK check fails, calls initWithParams to register the volume, screen-off,
 * local close and sensor receivers. onResume then starts detection or shows the nav dialog, while
 * onPause and onDestroy pause, release and unregister. Most error codes go through
 * showAlertDialog, which maps them to a dialogIndex; button presses come back through onClick or
 * onErrorButtonClicked into pressAlertButton, which retries, restarts or ends with a result code.
 */
package com.alibaba.security.biometrics.face.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.build.AngleUtil;
import com.alibaba.security.biometrics.build.Analytics;
import com.alibaba.security.biometrics.build.BaseLivenessActivity;
import com.alibaba.security.biometrics.build.BroadcastRegistry;
import com.alibaba.security.biometrics.build.DetectController;
import com.alibaba.security.biometrics.build.EnvironmentChecker;
import com.alibaba.security.biometrics.build.EnvironmentCheckerImpl;
import com.alibaba.security.biometrics.build.FaceSession;
import com.alibaba.security.biometrics.build.FaceTheme;
import com.alibaba.security.biometrics.build.HexUtil;
import com.alibaba.security.biometrics.build.SdkCheck;
import com.alibaba.security.biometrics.build.SoundPlayer;
import com.alibaba.security.biometrics.build.SoundPlayerImpl;
import com.alibaba.security.biometrics.face.auth.result.Mine;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.view.LivenessDetectActionLayout;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;

import java.math.BigDecimal;
import java.util.Timer;

/**
 * One object serves as the dialog click listener, the AuthContext view, the DetectController
 * listener and the action layout listener, so each callback below comes from one of these four
 * sources.
 */
public class FaceLivenessActivity extends BaseLivenessActivity
        implements DialogInterface.OnClickListener, AuthContext.FaceLivenessView, DetectController.DetectListener,
        LivenessDetectActionLayout.ActionListener {

    /**
     * Created in initWithParams before the controller exists, because getDetectController hands
     * this player to the new controller through setSoundPlayer.
     */
    private SoundPlayer soundPlayer;
    /**
     * Filled lazily by getAudioManager; it stays null if the service lookup returns null, which
     * onCreate checks before reading the volume.
     */
    private AudioManager audioManager;    // 音频管理类
    /**
     * Created on the first getDetectController call. Code that must not create it, such as
     * onKeyDown, onCloseClicked, the screen-off receiver and the sensor listener, reads this field
     * directly and checks for null.
     */
    protected DetectController detectController;
    /**
     * True means both the sound player and the layout's sound toggle are muted. It is recomputed
     * from the music stream volume by VolumeChangeReceiver and by onSoundSwitched.
     */
    private boolean soundMuted;
    /**
     * Set by onPause so that the next onResume before PHASE_END shows interrupt prompt 10004
     * instead of starting a new detection. onResume clears it when it shows that prompt.
     */
    private boolean wasPaused = false;
    /**
     * Gates warning tips in onDetectWarning and the 1002 and 1054 texts. Set by onDetectStart and
     * onActionStart; cleared when a non-AIMLESS action ends, on success, and when an alert dialog
     * opens.
     */
    private boolean actionInProgress = false;
    /**
     * Set at the end of sensor setup in initWithParams. The accelerometer and gyroscope strings
     * start with the milliseconds elapsed since this moment.
     */
    protected long startTimeMillis;
    /**
     * Assigned only after onCreate passes the SDK check, so onDestroy can use a null check to skip
     * unregistering closeReceiver.
     */
    BroadcastRegistry localBroadcast;
    private CloseActionReceiver closeReceiver;
    // 设备放置角度检查结果
    private boolean deviceLevel = true;
    /**
     * Bound in onCreate before the SDK check, so prompts, including prompt 170, can use it even
     * when initWithParams never runs.
     */
    protected LivenessDetectActionLayout actionLayout;
    /**
     * Taken from the application context in initWithParams. onDestroy unregisters sensorListener
     * through it and then drops the reference.
     */
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Registered only when the Analytics sensor interval is positive, because gyroscope readings
     * feed only the periodic 11001 report.
     */
    private Sensor gyroscope;
    private VolumeChangeReceiver volumeReceiver;

    // 提示框
    protected RelativeLayout navDialogLayout;
    protected TextView navDialogText;
    protected Button navButton;
    protected Button navBackButton;
    /**
     * Replaced on each showNavDialog call and cancelled by navButtonClick and onDestroy. The shown
     * code schedules no task on it.
     */
    protected Timer navTimer = null;
    /**
     * Created with the no-argument Handler constructor while the activity is being built, so the
     * runnables posted here run on that thread's looper. They carry view updates, the toast
     * cooldown and the delayed restarts and finishes.
     */
    private Handler uiHandler = new Handler();
    // 是否有弹框正在显示
    private boolean alertDialogShowing = false;
    /**
     * Stays null when onCreate returns at the SDK check or throws before initWithParams ends.
     * onResume treats null as "setup did not finish".
     */
    private EnvironmentChecker environmentChecker;

    /**
     * Order matters here. The window feature is requested first, the sessions are reset before
     * Analytics is configured, and initNavDialog runs last because it measures against
     * actionLayout. Any Throwable is reported and ends the activity with code 200.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("FaceLivenessActivity.onCreate");
        LogUtil.d("==time FaceLivenessActivity.onCreate");

        try {
            // requestWindowFeature must run before content is set, so it comes ahead of
            // super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            // Lets AuthContext reach this activity's FaceLivenessView methods,
            // restartLivenessDetect2 and endLivenessDetect2. onPause sets it back to null once
            // detection has passed the adjust phase.
            authContext.setFaceLivenessView(this);
            // Both shared sessions are cleared before new values go in, so nothing from an earlier
            // run stays in FaceSession extras or Analytics.
            FaceSession.reset();
            Analytics.reset();
            // A value of zero or less disables gyroscope registration and the periodic 11001
            // sensor reports in handleSensorEvent and sensorListener.
            Analytics.getInstance().setSensorInterval(faceParams.getParams().getInt("KEY_SENSORDATA_INTERVALS"));
            Analytics.getInstance().setAuthContext(authContext);
            // 音量设置
            if (getAudioManager() != null) {
                // vol_s stores the volume the session starts with, or "0" when K_SOUNDON is false.
                // onSoundSwitched and VolumeChangeReceiver update it later.
                int volume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
                if (getFaceParams().getParams().getBoolean("K_SOUNDON", true)) {
                    FaceSession.getInstance().getExtras().putString("vol_s", String.valueOf(volume));
                } else {
                    FaceSession.getInstance().getExtras().putString("vol_s", "0");
                }
                // Starts muted. With volume 5 and K_SOUNDON true, soundMuted becomes false. With
                // volume 5 and K_SOUNDON absent, it stays true. With volume 0, it stays true
                // whatever K_SOUNDON says.
                soundMuted = true;
                boolean volumeOff = volume == 0;
                if (volumeOff) {
                    soundMuted = volumeOff;
                } else {
                    if (getFaceParams().getParams().containsKey("K_SOUNDON")) {
                        soundMuted = !getFaceParams().getParams().getBoolean("K_SOUNDON");
                    }
                }
            } else {
                LogUtil.e("(AudioManager) getSystemService(Context.AUDIO_SERVICE) failed");
            }
            // 设置进度条方向与音量方向键一致
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // Fullscreen and keep-screen-on apply to this window only, for as long as the activity
            // is shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Saves the system brightness setting (-1 if it cannot be read) in brightnessSaved,
            // then raises this window to full brightness: 255 becomes screenBrightness 1.0f.
            brightnessSaved = getScreenBrightness(FaceLivenessActivity.this);
            setScreenBrightness(FaceLivenessActivity.this, 255);
            // 设置主布局文件
            setContentView(R.layout.face_liveness_activity);
            // 设置自定义主题样式
            FaceTheme.getInstance().setContext(this);
            // The action layout shows every prompt, prompt 170 included.
            actionLayout = (LivenessDetectActionLayout) findViewById(R.id.abface_facedetect_pattern);
            // Runs before the SDK check so that the early prompt 170 has working views.
            actionLayout.initViews();
            // 检测环境（设备、版本）是否支持
            if (!SdkCheck.isSupported()) {
                // An unsupported SDK shows prompt 170 and returns before the receivers, the
                // sensors and environmentChecker are created.
                showAlertDialog(170);
                return;
            }
            // 本地广播注册
            localBroadcast = BroadcastRegistry.getInstance(getApplicationContext());
            LogUtil.d("onCreate FaceParams:" + getFaceParams());
            // Needs localBroadcast, assigned just above, and actionLayout, which was bound before
            // the SDK check.
            initWithParams();
            // The sound switch is shown unless K_SHOW_SOUND_SWITCH is explicitly false.
            if (getFaceParams().getParams().getBoolean("K_SHOW_SOUND_SWITCH", true)) {
                actionLayout.showSoundSwitch();
            } else {
                actionLayout.hideSoundSwitch();
            }
            Bundle bundle = new Bundle();
            // Event 10000 records whether the nav step is on ("1") or off ("0"). pressAlertButton
            // sends the same event again when a 1056 or 1057 retry is confirmed.
            bundle.putString("nav", faceParams.getParams().getBoolean("STEP_NAV", false) ? "1" : "0");
            Analytics.getInstance().report("10000", bundle);
            // Must follow initWithParams and initViews, because fitNavDialogInScreen reads
            // actionLayout.getCircleBottom() to place the nav text.
            initNavDialog();
        } catch (Throwable e) {
            Analytics.getInstance().reportException(e);
            LogUtil.e("FaceLivenessActivity.onCreate:" + e.getMessage());
            finishWithCode(200);
        }

        LogUtil.d("FaceLivenessActivity.onCreate end");
    }

    /**
     * Lazy lookup, cached in audioManager. It can return null, which onCreate handles; the later
     * callers use the result directly.
     */
    protected AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    /**
     * Step order matters. soundPlayer is created before getDetectController is first called, so
     * the new controller gets a non-null player. environmentChecker is assigned last, so a
     * non-null checker means every registration here has been attempted.
     */
    private void initWithParams() {
        LogUtil.d("initWithParams");

        // 设置相机与角度参数
        DisplayUtil.setBackCameraConfig(getFaceParams().getParam("K_BACK_CAMERA_CFG"));
        // Both display settings are passed through from the face params as they are; DisplayUtil
        // decides how they are read.
        DisplayUtil.setRotationAngleConfig(getFaceParams().getParam("K_ROTATION_ANGLE_CFG"));

        // 初始化音频管理类
        soundPlayer = new SoundPlayerImpl(this);

        // 相机管理
        actionLayout.setSurfaceListener(getDetectController());

        // 注册音量变化广播接收器
        volumeReceiver = new VolumeChangeReceiver();
        // Volume changes refresh soundMuted, vol_s and the sound toggle through
        // VolumeChangeReceiver.
        IntentFilter volumeFilter = new IntentFilter(VolumeChangeReceiver.VOLUME_CHANGED_ACTION);
        registerReceiver(volumeReceiver, volumeFilter);

        // 注册熄屏事件广播接收器
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // On screen off, screenOffReceiver pauses the controller. onDestroy unregisters it inside
        // a try because the early-return path never registers it.
        registerReceiver(screenOffReceiver, screenOffFilter);

        // Uses the local BroadcastRegistry, not the system registry, so only in-app senders of
        // Setting.BROADCAST_FLAG_AUTOCLOSE reach it; the receiver only logs.
        closeReceiver = new CloseActionReceiver();
        IntentFilter closeFilter = new IntentFilter(Setting.BROADCAST_FLAG_AUTOCLOSE);
        localBroadcast.register(closeReceiver, closeFilter);

        // 获取传感器管理对象
        sensorManager = (SensorManager) getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service, both sensors stay null and the blocks below are skipped,
        // leaving deviceLevel at its initial true.
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
        // 注册传感器监听
        if (accelerometer != null) {
            // If registration fails, no accelerometer events will update the level check, so the
            // device is treated as level and FaceSession is told the check passed.
            if (!sensorManager.registerListener(sensorListener, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME)) {
                LogUtil.d("Sensor.TYPE_ACCELEROMETER register failed");
                deviceLevel = true;
                FaceSession.getInstance().setLiveCheckPassed(deviceLevel);
            }
        }
        // SENSOR_DELAY_NORMAL is enough for the gyroscope because its readings are reported at
        // most once per sensor interval.
        if (gyroscope != null && Analytics.getInstance().getSensorInterval() > 0) {
            if (!sensorManager.registerListener(sensorListener, gyroscope,
                    SensorManager.SENSOR_DELAY_NORMAL)) {
                LogUtil.d("Sensor.TYPE_GYROSCOPE register failed");
            }
        }

        // Taken after sensor registration, so the elapsed values in graData and gyroData count
        // from here.
        startTimeMillis = System.currentTimeMillis();

        // Applies the mute decision made in onCreate to both the layout toggle and the player, so
        // the two agree from the start.
        actionLayout.setSoundEnable(!soundMuted);
        soundPlayer.setMuted(soundMuted);
        actionLayout.setCallback(this);

        // Built last on purpose; see the note on this method.
        environmentChecker = new EnvironmentCheckerImpl(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d("onDetectStart");

    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        // Skips all detection setup when onCreate did not finish, so the prompt or finish it left
        // stays in place.
        super.onResume();
        LogUtil.d("onResume");
        // onCreate stopped before setup (unsupported SDK or a failure): its prompt or finish stands.
        if (environmentChecker == null) {
            return;
        }
        // A failed environment check shows the checker's own error code as a prompt and does not
        // start detection.
        if (!environmentChecker.check(faceParams.getParams())) {
            showAlertDialog(environmentChecker.getErrorCode());
            return;
        }

        // Only on devices whose Build.MODEL is "M040" is the camera surface shown again here;
        // onPause hides it under the same condition.
        if (FaceSession.getInstance().getFaceState().getCurrentPhase() < DetectController.PHASE_END
                && "M040".equals(Build.MODEL)) {
            actionLayout.showCameraSurface();
        }

        // Prompt 1070 maps to dialogIndex 162, so pressing its button reports retry_tt and
        // finishes with code 162.
        if (getFaceParams().getParams().getBoolean("KEY_REACH_BUSINESS_RETRY_LIMITED", false)) {
            showAlertDialog(1070);
            return;
        }

        // Coming back from a pause before PHASE_END reports 10029 and asks the user through prompt
        // 10004: positive restarts detection, negative finishes with code 163.
        if (wasPaused
                && FaceSession.getInstance().getFaceState().getCurrentPhase() < DetectController.PHASE_END) {
            wasPaused = false;
            Analytics.getInstance().report("10029", null);
            showAlertDialog(10004);
        } else {
            // With STEP_NAV off, detection starts at phase 0 right away. With it on, the nav
            // dialog is shown and navButtonClick performs the same two steps when its button is
            // pressed.
            if (!faceParams.getParams().getBoolean("STEP_NAV", false)) {
                FaceSession.getInstance().setPhase(0);
                getDetectController().startDetect();
            } else {
                showNavDialog();
            }
        }
        LogUtil.d("onResume end");
    }

    /**
     * Creates, wires and starts the controller on first use. If the constructor throws, the field
     * stays null and null is returned. If a later setup call throws, the partly set-up controller
     * is kept. Either failure reports the exception and finishes with code 152.
     */
    protected DetectController getDetectController() {
        try {
            if (detectController == null) {
                detectController = new DetectController(getApplicationContext(), authContext, this);
                detectController.setDetectListener(this);
                detectController.setSoundPlayer(soundPlayer);
                detectController.start();
            }
        } catch (Throwable e) {
            Analytics.getInstance().reportException(e);
            finishWithCode(152);
        }
        return detectController;
    }


    /**
     * @see android.app.Activity#onKeyDown(int, KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.i("KEYCODE" + keyCode);
        // Set only for BACK. It lets the key be consumed once detection has reached PHASE_END.
        boolean backPressed = false;
        // KEYCODE_BACK has no break, so after its own steps it also runs the HOME steps: a second
        // pause, the 10028 report and the PHASE_END check.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogUtil.i("KeyEvent.KEYCODE_BACK");
                backPressed = true;
                // 暂停检测过程
                if (detectController != null) {
                    getDetectController().pause();
                }
                // 人脸检测结束之前按后退键
                if (FaceSession.getInstance().getFaceState().getCurrentPhase() < DetectController.PHASE_END) {
                    finishWithCode(159);
                }
            case KeyEvent.KEYCODE_HOME:
                // 暂停检测过程
                if (detectController != null) {
                    getDetectController().pause();
                }
                // Event 10028 is the same event onPause reports.
                Analytics.getInstance().report("10028", null);
                // 人脸检测结束之前按Home键
                if (FaceSession.getInstance().getFaceState().getCurrentPhase() < DetectController.PHASE_END) {
                    finishWithCode(159);
                }
                break;
        }
        // At PHASE_END BACK is swallowed; in every other case the default key handling runs.
        if (backPressed) {
            if (FaceSession.getInstance().getFaceState().getCurrentPhase() == DetectController.PHASE_END) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("onPause");
        // Read by the next onResume to decide between the interrupt prompt and a fresh start.
        wasPaused = true;
        // Goes through getDetectController, so unlike the null-checked calls elsewhere, this
        // creates the controller if it does not exist yet.
        getDetectController().pause();

        if (FaceSession.getInstance().getFaceState().getCurrentPhase() < DetectController.PHASE_END
                && "M040".equals(Build.MODEL)) {
            actionLayout.hideCameraSurface();
        }
        Analytics.getInstance().report("10028", null);
        // Before PHASE_ADJUST, a pause only stops the controller and reports; the activity stays
        // open, and onResume later shows prompt 10004.
        if (FaceSession.getInstance().getFaceState().getCurrentPhase() < DetectController.PHASE_ADJUST) {
            LogUtil.d("FaceContext.i().getFaceState().getCurrentPhase() < FaceContext.PHASE_ADJUST_BEGIN");
            return;
        }

        // Leaving between the adjust phase and PHASE_END ends the session with code 159.
        if (FaceSession.getInstance().getFaceState().getCurrentPhase() < DetectController.PHASE_END) {
            finishWithCode(159);
        }
        // Runs whenever the phase is at least PHASE_ADJUST, including after PHASE_END, so
        // AuthContext stops calling back into this activity and its state becomes PROCESS_END.
        if (authContext != null) {
            authContext.setFaceLivenessView(null);
            authContext.setAuthState(AuthContext.AuthState.PROCESS_END);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("onStop");
    }

    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        LogUtil.d("FaceLivnessActivity onDestroy");
        // screenOffReceiver is a final field and never null, so the try is what covers the
        // early-return path where it was never registered; unregistering an unregistered receiver
        // throws.
        if (screenOffReceiver != null) {
            try {
                unregisterReceiver(screenOffReceiver);
            } catch (Exception e) {
                // 可能没注册
            }
        }
        if (volumeReceiver != null) {
            try {
                unregisterReceiver(volumeReceiver);
            } catch (Throwable t) {
                // 可能没注册
            }
        }
        if (localBroadcast != null) {
            try {
                localBroadcast.unregister(closeReceiver);
            } catch (Exception e2) {
                // 可能没注册
            }
        }
        // 解绑传感器监听
        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(sensorListener);
            } catch (Exception e2) {
                // 可能没注册
            }
        }
        // Dropped after unregistering so no later sensor event can reach this activity through the
        // listener.
        sensorListener = null;
        sensorManager = null;
        if (navTimer != null) {
            navTimer.cancel();
            navTimer = null;
        }
        // Pause and release run only when the SDK is supported, matching onCreate, which skips
        // setup when it is not.
        if (detectController != null) {
            try {
                if (SdkCheck.isSupported()) {
                    getDetectController().pause();
                    getDetectController().release();
                }
            } catch (Exception e) {
            }
        }
        if (soundPlayer != null) {
            try {
                soundPlayer.release();
            } catch (Exception e) {
            }
        }
        // The sessions are reset last, after every part that reads FaceSession or Analytics has
        // been released. Analytics drops its AuthContext before the reset.
        FaceSession.reset();
        Analytics.getInstance().setAuthContext(null);
        Analytics.reset();
        super.onDestroy();
    }

    /**
     * Makes the face-found circle animation play once per detection run; onDetectStart resets it.
     */
    private boolean faceFound = false;

    /**
     * 人脸识别接口回调--- 开始动作检测时调用
     */
    @Override
    public void onDetectStart() {
        // Clears the layout and the face-found flag for a new run, and enables warning tips.
        LogUtil.d("FaceLivenessActivity.onDetectStart");
        actionLayout.reset();
        faceFound = false;
        actionInProgress = true;
    }

    @Override
    public void onActionPrepare() {
        // The mirror prompt appears only when KEY_ACTION_COUNT (default
        // Setting.DEFAULT_DETECT_ACTION_COUNT) is above zero. The prompt image is hidden either
        // way.
        String prompt = getResources().getString(R.string.face_detect_action_mirror);
        if (faceParams.getParams().getInt("KEY_ACTION_COUNT", Setting.DEFAULT_DETECT_ACTION_COUNT) > 0) {
            actionLayout.showActionPrompt(prompt);
        }
        actionLayout.hideActionPromptImage();
    }

    @Override
    public void onAdjustEnd() {
        LogUtil.i("onAdjustEnd");

        // The ding plays only if the phase has already moved to PHASE_ACTION when adjustment ends.
        if (FaceSession.getInstance().getFaceState().getCurrentPhase() != DetectController.PHASE_ACTION) {
            return;
        }
        LogUtil.d("=play R.raw.face_ding");
        soundPlayer.play(R.raw.face_ding);
    }


    @Override
    public void onActionStart(final LivenessDetector.DetectType type, final int stepIndex,
                              final int stepCount) {
        LogUtil.i("onActionStart:" + FaceSession.getInstance().getCurrentStep());
        actionInProgress = true;

        // View changes are posted to uiHandler so they run on that handler's looper, whatever
        // thread the controller calls from.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // stepIndex 0 is the first action, so the detect UI is shown once per run. AIMLESS
                // steps get no action guide.
                if (stepIndex == 0) {
                    // 第一个动作开始时显示检测界面
                    actionLayout.showDetectUi();
                }
                if(type != LivenessDetector.DetectType.AIMLESS) {
                    actionLayout.showActionGuide(type);
                }
            }
        });

        LogUtil.i("DetectStep start:" + FaceSession.getInstance().getCurrentStep() + "  "
                + stepIndex + "/" + stepCount);
    }

    @Override
    public void onActionEnd(LivenessDetector.DetectType type, int stepIndex, int stepCount) {
        LogUtil.i("onActionEnd:" + FaceSession.getInstance().getCurrentStep());
        // Ending an AIMLESS step changes nothing. Other steps clear actionInProgress, hide tips
        // and advance the step indicator to FaceSession's step index plus one, not to the
        // stepIndex argument.
        if(type != LivenessDetector.DetectType.AIMLESS) {
            actionInProgress = false;
            actionLayout.hideTips();
            actionLayout.onStepChanged(FaceSession.getInstance().getStepIndex() + 1);
        }
    }

    @Override
    public void onDetectProcessing() {
        // Passes null, so the processing view shows no image; onDetectSuccess passes the session's
        // waiting image instead.
        actionLayout.showProcessingView(null);
    }

    @Override
    public void onDetectSuccess() {
        LogUtil.i("FaceLivenessActivity.onDetectSuccess");
        actionInProgress = false;
        // With K_NEED_DISPLAY_WAITING_VIEW on, the activity stays open showing the waiting image
        // and ends later through endLivenessDetect2; otherwise it finishes right away.
        if (getFaceParams().getParams().getBoolean("K_NEED_DISPLAY_WAITING_VIEW", false)) {
            actionLayout.showProcessingView(FaceSession.getInstance().getWaitingImage());
        } else {
            finish();
        }
    }

    @Override
    public void onDetectError(int errorCode, Bundle data) {
        LogUtil.d("onDetectError＝" + errorCode);
        // Code 200 ends at once with the same code. 1024 reports retry_tt and ends with 162. Any
        // other code, 1012 included, goes to showAlertDialog, which may turn it into 1024 there.
        if (errorCode == 200) {
            finishWithCode(200);
            return;
        }
        if (errorCode == 1012) {
            // 动作失败
            LogUtil.d("FaceDetect.ERROR_TOUCH_TOO_MUCH_MINE");
            showAlertDialog(1012);
        } else if (errorCode == 1024) {
            // 达到重试总次数
            Bundle bundle = new Bundle();
            bundle.putInt("retry_tt", FaceSession.getInstance().getRetryCount());
            Analytics.getInstance().report("10012", bundle);
            finishWithCode(162);
        } else {
            showAlertDialog(errorCode);
        }
    }

    @Override
    public void onDetectWarning(final int errorCode) {
        // 1050 never becomes a tip. In debug builds it refreshes the error statistics line, and it
        // returns before the actionInProgress check.
        if (errorCode == 1050) {
            // 调试模式下显示错误统计
            if (Setting.DEBUG) {
                actionLayout.setMineVisible(true);
                actionLayout.setMineText(getErrorStatsText());
            }
            return;
        }

        // Outside an action, warnings are dropped, and lastWarningTime is not updated either.
        if (actionInProgress) {
            showWarningToast(errorCode);
            // Set even when the toast cooldown stops the tip from appearing.
            if (errorCode == 1002) {
                lastWarningTime = System.currentTimeMillis();
            }

        }

    }

    /**
     * True for two seconds after any showWarningToast call that gets past the check; during that
     * window, later warnings are dropped.
     */
    private boolean toastCooling = false;

    /**
     * 动作检测时的错误提示
     *
     * @param warningType 错误类型
     */
    protected void showWarningToast(int warningType) {
        // The cooldown starts before the code is looked up, so even a code that maps to no text
        // blocks tips for two seconds. For example, warning 1003 at t=0 shows nothing, and warning
        // 1001 at t=1500 ms is dropped.
        if (toastCooling) {
            return;
        }
        toastCooling = true;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastCooling = false;
            }
        }, 2000);
        // Stays empty for unmapped codes, and for 1002 and 1054 when no action is running; empty
        // text means no report and no tip.
        String warnInfo = "";
        int warnIconSource = R.drawable.face_warning_exclamatory;
        switch (warningType) {
            case 1001:
                // 人脸光照过暗
                warnInfo = getResources().getString(R.string.face_detect_toast_too_dark);
                break;
            case 1002:
                // actionInProgress is checked again here because this method is protected and can
                // be called without onDetectWarning's guard.
                if (actionInProgress) {
                    warnInfo = getResources()
                            .getString(R.string.face_detect_toast_not_in_region);
                }
                break;
            case 1004:
                warnInfo = getResources().getString(R.string.face_detect_toast_too_shake);
                break;
            case 1006:
                warnInfo = getResources()
                        .getString(R.string.face_detect_toast_no_dectect_action);
                break;
            case 1007:
                // 人脸太近
                warnInfo = getResources().getString(R.string.face_detect_toast_too_close);
                break;
            case 1008:
                // 人脸太远
                warnInfo = getResources().getString(R.string.face_detect_toast_too_far);
                break;
            case 1013:
                warnInfo = getResources()
                        .getString(R.string.face_detect_toast_pitch_angle_not_suitable);
                break;
            case 1053:
                warnInfo = getResources().getString(R.string.face_detect_toast_action_too_small);
                break;
            case 1054:
                if (actionInProgress) {
                    warnInfo = getResources().getString(R.string.face_detect_toast_raise_phone);
                }
                break;
            case 1055:
                warnInfo = getResources().getString(R.string.face_detect_toast_face_light);
                break;
            default:
                break;
        }

        // Each tip that is shown is also reported as event 10007 with its text under hint_c.
        // showTips gets 1000 as its last argument.
        if (!HexUtil.isEmpty(warnInfo)) {
            Bundle bundle = new Bundle();
            bundle.putString("hint_c", warnInfo);
            Analytics.getInstance().report("10007", bundle);
            actionLayout.showTips(warnIconSource, warnInfo, 1000);
        }
    }


    /**
     * 显示提示框
     *
     * @param errorCode 错误码
     */
    protected void showAlertDialog(int errorCode) {
        // Shows at most one prompt at a time, pauses detection, and converts the error code into a
        // title, message, buttons and a dialogIndex. The dialogIndex is what pressAlertButton
        // later switches on, so several error codes share the same button behaviour.
        LogUtil.d("showAlertDialog:" + errorCode);
        if (alertDialogShowing) {
            LogUtil.e("alertDialogIsOn");
            return;
        }
        // An open nav dialog gives way to the error prompt: it is hidden and its flag cleared, so
        // the visibility check below passes.
        if (navShowing) {
            LogUtil.e("navShowed setVisibility(View.INVISIBLE)");
            navDialogLayout.setVisibility(View.INVISIBLE);
            navShowing = false;
        }
        // Still returns if the nav layout is visible while navShowing is false, for example during
        // navButtonClick's 50 ms hide delay.
        if (null != navDialogLayout && navDialogLayout.getVisibility() == View.VISIBLE) {
            LogUtil.d("faceNavDialogLayout.getVisibility() == View.VISIBLE");
            return;
        }
        // Cleared again by onClick, onErrorButtonClicked and pressAlertButton, so this flag blocks
        // a second prompt until a button is pressed.
        alertDialogShowing = true;
        actionInProgress = false;
        // Pausing here stops frames and callbacks while the user decides; the retry paths resume
        // through restartDetect or startDetect.
        if (null != actionLayout) {
            getDetectController().pause();
        }
        boolean isShowFooterLink = false;
        String dialogTitle = "";// 对话框标题
        String textMessage = "";// 对话框内容
        // Retry is the default positive label; cases that need other labels overwrite it below.
        String posiButtonStr = getResources().getString(R.string.face_detect_dialog_btn_retry);
        String negaButtonStr = null;
        int dialogIndex = 0;// 对话框的索引值
        // 重试次数已达上限时, 改为提示达到重试上限
        if (FaceSession.getInstance().getRetryCount() >= getFaceParams().getParams().getInt("K_RT_THRESHOLD")
                && (errorCode == 1059 || errorCode == 1058 || errorCode == 1012)) {
            // Example: K_RT_THRESHOLD is 3 and the retry count has reached 3, so code 1059 becomes
            // 1024. The prompt then shows the retry-limit title, and its button finishes with code
            // 162 instead of offering a retry.
            errorCode = 1024;
        }
        // A code with no case leaves dialogTitle empty, and no prompt is built.
        switch (errorCode) {
            // All three codes share dialogIndex 10012, whose positive button opens the app
            // settings page before finishing with code 102.
            case 102:
            case 1014:
            case 1015:
                dialogIndex = 10012;
                dialogTitle = getResources().getString(R.string.face_detect_camera_no_permission_title);
                textMessage = getResources().getString(R.string.face_detect_camera_open_permission_text);
                negaButtonStr = getResources().getString(R.string.face_detect_alert_dialog_msg_exit_text);
                posiButtonStr = getResources().getString(R.string.face_detect_alert_dialog_msg_ok_text);
                break;
            case 103:
            case 1016:
                dialogIndex = 10013;
                dialogTitle = getResources().getString(R.string.face_detect_camera_configuration_nofront_title);
                negaButtonStr = getResources().getString(R.string.face_detect_dialog_btn_ok);
                break;
            case 154:
            case 1017:
                dialogIndex = 10014;
                dialogTitle = getResources().getString(R.string.face_detect_camera_configuration_cpu_low_title);
                negaButtonStr = getResources().getString(R.string.face_detect_dialog_btn_ok);
                break;
            // dialogIndex 170 makes pressAlertButton finish with code 170; it is reached from the
            // unsupported-SDK path in onCreate.
            case 170:
                dialogIndex = 170;
                dialogTitle = getResources().getString(R.string.face_detect_camera_configuration_cpu_low_title);
                negaButtonStr = getResources().getString(R.string.face_detect_dialog_btn_ok);
                break;
            // Uses dialogIndex 10009: retry restarts detection, the other button finishes with
            // code 158.
            case 1005:
                isShowFooterLink = true;
                dialogIndex = 10009;
                dialogTitle = getResources().getString(R.string.face_detect_dialog_quality_not_enough_error);
                posiButtonStr = getResources().getString(R.string.face_detect_dialog_btn_retry);
                break;
            case 1009:
                dialogIndex = 10010;
                dialogTitle = getResources().getString(R.string.face_detect_dialog_algorithm_init_error);
                posiButtonStr = getResources().getString(R.string.face_detect_dialog_btn_ok);
                break;
            case 1012:
                isShowFooterLink = true;
                dialogIndex = 10004;
                dialogTitle = getResources().getString(R.string.face_liveness_action_fail);
                textMessage =
                        getResources().getString(R.string.face_liveness_action_fail_msg);
                // Only in debug builds with SHOW_ERROR_ONDIALOG does the title gain the session's
                // failure detail and a label for the failure type.
                if (Setting.DEBUG && Setting.SHOW_ERROR_ONDIALOG) {
                    if(FaceSession.getInstance().getFailedType() == LivenessDetector.DetectFailedType.ACTIONBLEND.getValue()){
                        dialogTitle += "(" + FaceSession.getInstance().getFailedDetail() + ":动作错误)";
                    }else if(FaceSession.getInstance().getFailedType() == LivenessDetector.DetectFailedType.NOTVIDEO.getValue()){
                        dialogTitle += "(" + FaceSession.getInstance().getFailedDetail() + ":连续性错误)";
                    }else if(FaceSession.getInstance().getFailedType() == LivenessDetector.DetectFailedType.NOTLIVE.getValue()){
                        dialogTitle += "(" + FaceSession.getInstance().getFailedDetail() + ":非活体错误)";
                    }else if(FaceSession.getInstance().getFailedType() == LivenessDetector.DetectFailedType.TIMEOUT.getValue()){
                        dialogTitle += "(" + FaceSession.getInstance().getFailedDetail() + ":超时)";
                    }else if(FaceSession.getInstance().getFailedType() == LivenessDetector.DetectFailedType.BAD3D.getValue()){
                        dialogTitle += "(" + FaceSession.getInstance().getFailedDetail() + ":3D错误)";
                    }else{
                        dialogTitle += "(" + FaceSession.getInstance().getFailedDetail() + ":" + FaceSession.getInstance().getFailedDetail() + ")";
                    }
                }
                break;
            case 1024:
                dialogIndex = 1024;
                isShowFooterLink = true;
                dialogTitle = getResources().getString(R.string.face_liveness_reach_retry_threshold);
                posiButtonStr = getResources().getString(R.string.face_liveness_ok);
                break;
            // The framework interrupt code and the pause prompt from onResume share dialogIndex
            // 10004.
            case 1051:
            case 10004:
                dialogIndex = 10004;
                dialogTitle = getResources().getString(R.string.face_detect_dialog_interrupt_error);
                break;
            case 1056:
                dialogIndex = 1056;
                isShowFooterLink = true;
                dialogTitle = getResources().getString(R.string.face_liveness_upload_fail);
                textMessage = getResources().getString(R.string.face_liveness_upload_fail_msg);
                break;
            case 1057:
                dialogIndex = 1057;
                dialogTitle = getResources().getString(R.string.face_liveness_recognize_fail);
                textMessage = getResources().getString(R.string.face_liveness_recognize_fail_msg);
                break;
            // 1058 and 1059 share dialogIndex 10002 and differ only in their texts.
            case 1058:
                dialogIndex = 10002;
                isShowFooterLink = true;
                dialogTitle = getResources().getString(R.string.face_liveness_adjust_fail);
                textMessage = getResources().getString(R.string.face_liveness_adjust_fail_msg);
                break;
            case 1059:
                dialogIndex = 10002;
                isShowFooterLink = true;
                dialogTitle = getResources().getString(R.string.face_liveness_action_fail);
                textMessage = getResources().getString(R.string.face_liveness_action_fail_msg);
                break;
            // Codes 1070 to 1072 all use dialogIndex 162, which ends with code 162 whichever
            // button is pressed.
            case 1070:
                dialogIndex = 162;
                isShowFooterLink = true;
                dialogTitle = getResources().getString(R.string.face_liveness_business_reach_retry_threshold_first);
                posiButtonStr = getResources().getString(R.string.face_liveness_ok);
                break;
            case 1071:
                dialogIndex = 162;
                isShowFooterLink = true;
                dialogTitle = getResources().getString(R.string.face_liveness_business_reach_retry_threshold_1);
                posiButtonStr = getResources().getString(R.string.face_liveness_ok);
                break;
            case 1072:
                dialogIndex = 162;
                isShowFooterLink = true;
                dialogTitle = getResources().getString(R.string.face_liveness_business_reach_retry_threshold_2);
                posiButtonStr = getResources().getString(R.string.face_liveness_ok);
                break;
            // The labels are cancel and re-upload, but no case in pressAlertButton handles
            // dialogIndex 10007, so either button only clears the prompt flag.
            case 10007:
                dialogIndex = 10007;
                dialogTitle = getResources().getString(R.string.face_detect_dialog_network_error);
                negaButtonStr = getResources().getString(R.string.face_detect_dialog_btn_cancel);
                posiButtonStr = getResources().getString(R.string.face_detect_dialog_btn_reupload);
                break;
            // Confirming closes with code 159; cancelling restarts detection.
            case 10020:
                dialogIndex = 10020;
                dialogTitle = getResources().getString(R.string.face_detect_windows_close);
                negaButtonStr = getResources().getString(R.string.face_detect_dialog_btn_cancel);
                posiButtonStr = getResources().getString(R.string.face_detect_dialog_btn_sure);
                break;
            default:
                break;
        }
        // showProcessResult(false) is applied first, then the prompt is built with this activity
        // as the listener for both buttons.
        if (!HexUtil.isEmpty(dialogTitle)) {
            actionLayout.showProcessResult(false);
            actionLayout.showErrorPrompt(
                    dialogIndex, dialogTitle, textMessage, posiButtonStr, this, negaButtonStr,
                    this, isShowFooterLink);
        }
    }

    /**
     * 重试/按钮提示信息对话框及按钮响应
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog index comes from getErrorCode(), not from the dialog argument. The flag is
        // cleared before dispatch, so pressAlertButton may open a new prompt.
        try {
            int dialogIndex = getErrorCode();// 对话框索引值
            alertDialogShowing = false;
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    pressAlertButton(dialogIndex, false);
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    pressAlertButton(dialogIndex, true);
                    break;
                default:
                    break;
            }

        } catch (Throwable e) {
            LogUtil.e("onclick:" + e.getMessage());
            Analytics.getInstance().reportException(e);
            finishWithCode(200);
        }
    }

    /* ------------------------------------------ 界面回调等事件 ----------------------------------------- */

    @Override
    public void onSoundSwitched(boolean isOn) {
        // The player follows the switch directly. soundMuted changes only when the switch turns
        // on, and then it reflects whether the stream volume is zero.
        soundPlayer.setMuted(!isOn);
        LogUtil.d("LivenessDetectActionLayoutCallback.doSoundChanged:" + isOn);
        int streamVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        // vol_s becomes "0" when the switch is off or the volume is zero; otherwise it holds the
        // current volume, such as "7".
        if (streamVolume != 0 && isOn) {
            FaceSession.getInstance().getExtras().putString("vol_s", String.valueOf(streamVolume));
        } else {
            FaceSession.getInstance().getExtras().putString("vol_s", "0");
        }
        Analytics.getInstance().report("10025", null);
        // Turning sound on while the volume is zero tries to set the ringer mode back to normal;
        // any failure is ignored.
        if (isOn) {
            soundMuted = streamVolume == 0;
            if (soundMuted) {
                try {
                    getAudioManager().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } catch (Throwable ignore) {
                }
            }
        }

    }

    @Override
    public void onErrorButtonClicked(int dialogIndex, int buttonIndex) {
        try {
            alertDialogShowing = false;
            // The action layout reports the positive button as 0 and the negative button as 1.
            switch (buttonIndex) {
                case 0:
                    pressAlertButton(dialogIndex, true);
                    break;
                case 1:
                    pressAlertButton(dialogIndex, false);
                    break;
                default:
                    break;
            }

        } catch (Throwable e) {
            LogUtil.e("onErrorPromptButtonClick:" + e.getMessage());
            Analytics.getInstance().reportException(e);
            finishWithCode(200);
        }
    }

    @Override
    public void onCloseClicked() {
        // The close control reports 10026 and ends with code 159 whatever the phase, pausing first
        // only if a controller exists.
        Analytics.getInstance().report("10026", null);
        if (null != detectController) {
            getDetectController().pause();
        }
        finishWithCode(159);
    }

    /**
     * Written in onDetectWarning when a 1002 warning arrives during an action; nothing in this
     * file reads it.
     */
    protected long lastWarningTime;

    /**
     * 按下对话的按钮
     *
     * @param dialogIndex 对话框的索引值
     * @param positive    是否点击了确认按钮
     */
    private void pressAlertButton(int dialogIndex, final boolean positive) {
        // Turns a button press on the prompt for dialogIndex into a retry, a restart or a finish
        // with a result code. Indexes with no case do nothing beyond clearing the flag.
        LogUtil.d("pressAlertButton , dialogIndex=" + dialogIndex + ", positive="
                + positive);

        // 标识对话框
        alertDialogShowing = false;
        switch (dialogIndex) {
            // 162 and 1024 behave the same: the retry count is reported as retry_tt in event
            // 10012, and the activity finishes with code 162.
            case 162: {
                Bundle bundle = new Bundle();
                bundle.putInt("retry_tt", FaceSession.getInstance().getRetryCount());
                Analytics.getInstance().report("10012", bundle);
                finishWithCode(162);
                break;
            }
            case 170: {
                finishWithCode(170);
                finish();
                break;
            }
            case 1024: {
                Bundle bundle = new Bundle();
                bundle.putInt("retry_tt", FaceSession.getInstance().getRetryCount());
                Analytics.getInstance().report("10012", bundle);
                finishWithCode(162);
                break;
            }
            // Positive reports 10000 again and calls startDetect rather than restart. Negative
            // only reports 10033 with confirm 0.
            case 1056:
            case 1057: {
                Bundle bundle = new Bundle();
                bundle.putInt("confirm", positive ? 1 : 0);
                Analytics.getInstance().report("10033", bundle);
                if (positive) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("nav", faceParams.getParams().getBoolean("STEP_NAV", false) ? "1" : "0");
                    Analytics.getInstance().report("10000", bundle1);
                    getDetectController().startDetect();
                }
                break;
            }
            // Declining reports 10013 with confirm 0 and finishes with code 150. Retrying reports
            // 10013 with confirm 1 from inside restartDetect.
            case 10002: {
                if (positive) {
                    // 点击重试 重新检测
                    restartDetect();
                    break;
                }
                // 点击退出
                Bundle bundle = new Bundle();
                bundle.putInt("confirm", 0);
                Analytics.getInstance().report("10013", bundle);
                finishWithCode(150);
                finish();
                break;
            }
            case 10004: {
                if (positive) {
                    restartDetect();
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("confirm", 0);
                Analytics.getInstance().report("10013", bundle);
                finishWithCode(163);
                finish();
                break;
            }
            case 10009: {
                if (positive) {
                    restartDetect();
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("confirm", 0);
                Analytics.getInstance().report("10013", bundle);
                finishWithCode(158);
                finish();
                break;
            }
            // Finishes with the session's fail code when one is set; 0 means none is set, so code
            // 152 is used instead.
            case 10010: {
                if (FaceSession.getInstance().getFailCode() != 0) {
                    finishWithCode(FaceSession.getInstance().getFailCode());
                } else {
                    finishWithCode(152);
                }
                finish();
                break;
            }
            // 10011 and 10012 behave alike: positive opens this app's settings page first, then
            // both buttons finish with code 102.
            case 10011: {
                if (positive) {
                    openAppSettings();
                }
                finishWithCode(102);
                finish();
                break;
            }
            case 10012: {
                if (positive) {
                    openAppSettings();
                }
                finishWithCode(102);
                finish();
                break;
            }
            case 10013: {
                finishWithCode(103);
                finish();
                break;
            }
            case 10014: {
                finishWithCode(154);
                finish();
                break;
            }
            case 10020: {
                if (positive) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("confirm", 1);
                    Analytics.getInstance().report("10027", bundle);
                    finishWithCode(159);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("confirm", 0);
                    Analytics.getInstance().report("10027", bundle);
                    restartDetect();

                }
                break;
            }
            case 10021: {
                finishWithCode(200);
                finish();
                break;
            }
            case 10022: {
                finishWithCode(151);
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 恢复检测
     */
    private void restartDetect() {
        // The restart runs 500 ms later through uiHandler, so the prompt has time to close first.
        // The confirm=1 report for event 10013 is sent at that point too.
        LogUtil.d("FaceLivenessActivity.restartDetect");
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putInt("confirm", 1);
                Analytics.getInstance().report("10013", bundle);
                getDetectController().restart();
            }
        }, 500);
    }

    // 打开本App的设置页面
    private void openAppSettings() {
        // Opens the system details page for this package. FLAG_ACTIVITY_NEW_TASK starts it in its
        // own task while this activity finishes.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Registered on the local BroadcastRegistry in initWithParams; receiving the close action only
     * writes a log line.
     */
    public class CloseActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("rev close action" + intent.getAction());

        }
    }

    /**
     * Brings vol_s, soundMuted, the sound toggle and the player up to date with the music stream
     * volume on each volume broadcast. Volume 0 mutes everything; any other value unmutes.
     */
    public class VolumeChangeReceiver extends BroadcastReceiver {
        static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

        @Override
        public void onReceive(Context context, Intent intent) {

            int streamVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
            FaceSession.getInstance().getExtras().putString("vol_s", String.valueOf(streamVolume));
            soundMuted = streamVolume == 0;
            actionLayout.setSoundEnable(!soundMuted);
            soundPlayer.setMuted(soundMuted);

        }
    }

    /**
     * Created with the activity, so it exists before onCreate registers it and is still there when
     * onDestroy unregisters it. It pauses an existing controller without creating one.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                LogUtil.i("ACTION_SCREEN_OFF");
                if (detectController != null) {
                    detectController.pause();
                }
            }
        }
    };

    /* ------------------------------------------ 获取传感器数据 ----------------------------------------- */
    String formatFloat(float f) {
        // Readings strictly between -0.00005 and 0.00005 become "0". Others are rounded half up to
        // two places: 9.8066 gives "9.81" and -0.126 gives "-0.13". A value such as 0.004 rounds
        // to "0.0", not "0".
        if (f < 5e-05 && f > -5e-05) {
            return "0";
        }
        return Float.toString(new BigDecimal(f).setScale(2, BigDecimal.ROUND_HALF_UP)
                .floatValue());
    }

    /**
     * Called for each accelerometer event. It records the reading in FaceSession extras,
     * recomputes deviceLevel from two tilt angles, and reports the reading through Analytics at
     * most once per sensor interval.
     */
    public void handleSensorEvent(SensorEvent sensorEvent) {

        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];
        long elapsedMillis = System.currentTimeMillis() - startTimeMillis;
        // Format is elapsed milliseconds, then x, y and z joined by "|", for example
        // "1520:0.12|9.75|0.5".
        String graData = elapsedMillis + ":" + formatFloat(x) + "|" + formatFloat(y) + "|" + formatFloat(
                z);
        FaceSession.getInstance().getExtras().putString("gra", graData);

        // AngleUtil.computeAngle is given the y axis paired with z, then with x; both angles must
        // pass isNearUpright.
        double angleYz = AngleUtil.computeAngle(y, z);
        double angleYx = AngleUtil.computeAngle(y, x);

        if (isNearUpright(angleYz) && isNearUpright(angleYx)) {
            deviceLevel = true;
        } else {
            deviceLevel = false;
        }
        FaceSession.getInstance().setLiveCheckPassed(deviceLevel);

        long timeCurrent = System.currentTimeMillis();
        // The last-report time is shared with the gyroscope branch. With an interval of 1000 and a
        // last report at 5000, readings at 5800 are skipped and a reading at 6000 is reported,
        // moving the mark to 6000 for both sensors.
        if (Analytics.getInstance().getSensorInterval() > 0) {
            if (timeCurrent - Analytics.getInstance().getLastSensorTime()
                    >= Analytics.getInstance().getSensorInterval()) {
                Analytics.getInstance().setLastSensorTime(timeCurrent);
                Bundle bundle = new Bundle();
                bundle.putString("acc_data", graData);
                Analytics.getInstance().report("11001", bundle);
            }
        }

    }

    /**
     * Holds the most recent gyroscope string, in the same format as graData.
     */
    protected String gyroData;
    /**
     * Only the accelerometer and gyroscope branches do any work, and those are the only two
     * sensors initWithParams registers.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Events without a sensor are ignored because the branches below switch on the sensor
            // type.
            if (null == sensorEvent || null == sensorEvent.sensor) {
                return;
            }
            if (sensorEvent.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {

            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // The controller gets the raw accelerometer event first, then handleSensorEvent
                // updates the level check and the session data.
                if (detectController != null) {
                    detectController.feedSensorEvent(sensorEvent);
                }
                handleSensorEvent(sensorEvent);
            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {

            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                // 收集陀螺仪数据
                float x = sensorEvent.values[0];
                float y = sensorEvent.values[1];
                float z = sensorEvent.values[2];

                long elapsedMillis = System.currentTimeMillis() - startTimeMillis;
                gyroData = elapsedMillis + ":" + formatFloat(x) + "|" + formatFloat(y) + "|" + formatFloat(
                        z);
                // Throttled with the same shared last-report time as the accelerometer, so a
                // report from either sensor delays the next report from the other.
                long timeCurrent = System.currentTimeMillis();
                if (Analytics.getInstance().getSensorInterval() > 0) {
                    if (timeCurrent - Analytics.getInstance().getLastSensorTime()
                            >= Analytics.getInstance().getSensorInterval()) {
                        Analytics.getInstance().setLastSensorTime(timeCurrent);
                        Bundle bundle = new Bundle();
                        bundle.putString("gyro_data", gyroData);
                        Analytics.getInstance().report("11001", bundle);
                    }

                }

            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED
                    || sensorEvent.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR
                    || sensorEvent.sensor.getType() == Sensor.TYPE_GRAVITY) {

            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };

    /**
     * Accepts angles strictly inside (0, 35) or (325, 360). For example, 10 and 340 pass; 0, 35,
     * 90 and 325 fail.
     */
    private boolean isNearUpright(double angle) {
        if ((angle < 360 && angle > 325) || (angle < 35 && angle > 0)) {
            return true;
        }

        return false;
    }


    /* ------------------------------------------ brightness ----------------------------------------- */

    protected int brightnessSaved;

    /**
     * Reads the system brightness setting. It returns -1 when the setting is missing or any other
     * error occurs; the error is reported.
     */
    public static int getScreenBrightness(Activity activity) {
        int nowBrightnessValue = -1;

        try {
            ContentResolver resolver = activity.getContentResolver();
            try {
                nowBrightnessValue =
                        Settings.System.getInt(resolver, "screen_brightness");
            } catch (Settings.SettingNotFoundException ignore) {
            }
        } catch (Throwable t) {
            Analytics.getInstance().reportException(t);
        }

        return nowBrightnessValue;
    }

    /**
     * Values outside 0 to 255 are ignored. Others set this window's brightness as a fraction: 255
     * gives 1.0f and 128 gives about 0.502f.
     */
    public static void setScreenBrightness(Activity activity, int brightness) {
        if (brightness < 0 || brightness > 255) {
            return;
        }

        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = brightness / 255.0f;
            activity.getWindow().setAttributes(lp);
        } catch (Throwable t) {
            Analytics.getInstance().reportException(t);
        }
    }

    /**
     * 检测到人脸的回调函数
     *
     * @param frame
     */
    @Override
    public void onFrameDetected(FaceFrame frame) {
        LogUtil.d("FaceLivenessActivity.onFrameDetected");
        // Frames are ignored while the nav dialog is visible and once PHASE_END is reached.
        if (null != navDialogLayout && navDialogLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (frame == null){
            return;
        }
        if (FaceSession.getInstance().getFaceState()
                .getCurrentPhase() < DetectController.PHASE_END) {
            // Only the first frame with a face in each run starts the circle animation.
            if (!faceFound && frame.hasFace()) {
                faceFound = true;
                actionLayout.showFaceDetectedCircleAnimation();
            }
            // Frames whose brightness is below Setting.SCREEN_LIGHT_UP_THRESHOLD fade the mask to
            // Setting.MASK_LIGHT_UP_ALPHA over 300, which lights the face with the screen.
            if(frame.getDetectInfo()!= null && frame.getDetectInfo().getBrightness() < Setting.SCREEN_LIGHT_UP_THRESHOLD) {
                actionLayout.animateMaskAlpha(Setting.MASK_LIGHT_UP_ALPHA, 300);
            }
        }
    }

    /**
     * Set to Setting.DEFAULT_NAV_DIALOG_TIMEOUT + 1 when the nav dialog opens and to 0 when its
     * button is pressed.
     */
    protected int navCountdown = 0;
    /**
     * True while the nav dialog is open. showAlertDialog clears it when it hides the dialog, and
     * navButtonClick clears it after its 50 ms hide.
     */
    protected boolean navShowing = false;
    /**
     * Refuses while an alert prompt is open or the nav dialog is already shown, so the two
     * overlays never stack. It reports event 10001 when it does open.
     */
    private void showNavDialog() {
        LogUtil.d("showNavDialog");
        if (alertDialogShowing) {
            LogUtil.e("alertDialogIsOn");
            return;
        }
        if (navShowing) {
            LogUtil.d("navShowed == true");
            return;
        }
        navShowing = true;

        Analytics.getInstance().report("10001", null);

        String navMessage = null;
        // KEY_USERNAME is HTML-escaped before being placed inside the font tag, so characters in
        // the name show as text instead of changing the markup that Html.fromHtml parses.
        if (faceParams.getParams().containsKey("KEY_USERNAME")) {
            navMessage = "请 <font color=\"#D1713C\">"
                    + TextUtils.htmlEncode(String.valueOf(faceParams.getParams().getString("KEY_USERNAME")))
                    + "</font> 本人操作，点击按钮开始";
        } else {
            navMessage = "请本人操作，点击按钮开始";
        }
        navDialogText.setText(Html.fromHtml(navMessage));

        navDialogLayout.setVisibility(View.VISIBLE);
        // Any earlier timer is cancelled before a new one replaces it.
        if (navTimer != null) {
            navTimer.cancel();
        }
        navTimer = new Timer(false);
        navCountdown = Setting.DEFAULT_NAV_DIALOG_TIMEOUT + 1;
    }

    /**
     * Binds the nav dialog views, scales them to the screen, applies the theme and leaves the
     * dialog hidden until showNavDialog. It needs actionLayout, which onCreate binds earlier.
     */
    private void initNavDialog() {
        LogUtil.d("initNavDialog");

        navDialogLayout = (RelativeLayout) findViewById(R.id.face_nav_dialog_layout);
        navDialogText = (TextView) findViewById(R.id.face_nav_dialog_text);
        navBackButton = (Button) findViewById(R.id.face_nav_button_back);
        navButton = (Button) findViewById(R.id.face_nav_button);

        fitNavDialogInScreen();
        applyNavStyles();
        // Hidden at start, so onFrameDetected and showAlertDialog do not treat the dialog as open.
        navDialogLayout.setVisibility(View.INVISIBLE);

        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("faceNavButton onClick");
                navButtonClick();

            }
        });
        LogUtil.d("initNavDialog end");
    }

    /**
     * Starts detection at phase 0 right away and hides the dialog 50 ms later. During that gap the
     * layout is still visible, so onFrameDetected ignores frames and showAlertDialog returns
     * early.
     */
    protected void navButtonClick() {
        LogUtil.d("navButtonClick");
        navCountdown = 0;
        if (navTimer != null) {
            navTimer.cancel();
            navTimer = null;
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navDialogLayout.setVisibility(View.INVISIBLE);
                navShowing = false;
            }
        }, 50);
        Analytics.getInstance().report("10002", null);

        FaceSession.getInstance().setPhase(0);
        getDetectController().startDetect();
    }

    /**
     * Scales the nav dialog from a 750 by 1334 design size to the real display. Each value is
     * multiplied before dividing, so integer division does not lose the scale: a topMargin of 100
     * on a 1920 px high screen becomes 100*1920/1334 = 143, where 100*(1920/1334) would give 100.
     */
    private void fitNavDialogInScreen() {
        LogUtil.d("fitNavDialogInScreen");
        Display display = ((android.view.WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        LogUtil.d("W=" + width + ",H=" + height);
        int baseWidth = 750;
        int baseHeight = 1334;
        RelativeLayout.LayoutParams faceNavDialogLayoutTopParam =
                (RelativeLayout.LayoutParams) navDialogLayout.getLayoutParams();
        faceNavDialogLayoutTopParam.topMargin =
                faceNavDialogLayoutTopParam.topMargin * height / baseHeight;
        navDialogLayout.setLayoutParams(faceNavDialogLayoutTopParam);
        LogUtil.d(
                "faceNavDialogLayoutTopParam height=" + faceNavDialogLayoutTopParam.height
                        + ",width=" + faceNavDialogLayoutTopParam.width + ",topMargin="
                        + faceNavDialogLayoutTopParam.topMargin);
        RelativeLayout.LayoutParams faceNavTextViewLayoutParam =
                (RelativeLayout.LayoutParams) navDialogText.getLayoutParams();

        faceNavTextViewLayoutParam.topMargin =
                faceNavTextViewLayoutParam.topMargin * height / baseHeight;
        // Keeps the text at least 5 scaled pixels below the circle's bottom edge, measured from
        // the dialog's top margin. On a 1920 px screen, 5*1920/1334 is 7.
        if (faceNavTextViewLayoutParam.topMargin < (actionLayout.getCircleBottom()
                + (5 * height / baseHeight)
                - faceNavDialogLayoutTopParam.topMargin)) {
            faceNavTextViewLayoutParam.topMargin =
                    (actionLayout.getCircleBottom() + (5
                            * height / baseHeight)
                            - faceNavDialogLayoutTopParam.topMargin);
        }
        // The text width is fixed at 630 design pixels; on a screen 1080 px wide, that is
        // 630*1080/750 = 907.
        faceNavTextViewLayoutParam.width = 630 * width / baseWidth;
        faceNavTextViewLayoutParam.height = faceNavTextViewLayoutParam.height * height / baseHeight;
        navDialogText.setLayoutParams(faceNavTextViewLayoutParam);
        // Text sizes scale with height only, using float division, so a 30 px size on a 1920 px
        // screen becomes about 43.2 px.
        navDialogText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                navDialogText.getTextSize() * height / 1334.0f);
        LogUtil.d(
                "faceNavTextView height=" + faceNavTextViewLayoutParam.height + ",width="
                        + faceNavTextViewLayoutParam.width + ",topMargin="
                        + faceNavTextViewLayoutParam.topMargin);
        RelativeLayout.LayoutParams faceNavButtonBackgroundParam =
                (RelativeLayout.LayoutParams) navBackButton.getLayoutParams();

        faceNavButtonBackgroundParam.bottomMargin =
                faceNavButtonBackgroundParam.bottomMargin * height / baseHeight;
        faceNavButtonBackgroundParam.height =
                faceNavButtonBackgroundParam.height * height / baseHeight;
        int navBackgroundHeight =
                faceNavButtonBackgroundParam.bottomMargin + faceNavButtonBackgroundParam.height;
        // If the button area would overlap the text plus 20 scaled pixels, the bottom margin
        // shrinks by the overlap. At 1334 px: bottom margin 200 and height 100 leave 1034 px; text
        // top 900 plus height 150 plus 20 needs 1070, so the margin drops by 36 to 164.
        if (height - navBackgroundHeight < faceNavTextViewLayoutParam.topMargin
                + faceNavTextViewLayoutParam.height + 10 * 2 * height / baseHeight) {// 需要调整底部
            faceNavButtonBackgroundParam.bottomMargin =
                    faceNavButtonBackgroundParam.bottomMargin - (
                            faceNavTextViewLayoutParam.topMargin
                                    + faceNavTextViewLayoutParam.height
                                    + 10 * 2 * height / baseHeight - (height - navBackgroundHeight));
        }
        // The bottom margin is kept at least 74 design pixels from the edge; on a 1920 px screen,
        // that is 106.
        int bottomMarginLimit = 74 * height / baseHeight; // 最小间距
        if (faceNavButtonBackgroundParam.bottomMargin <= bottomMarginLimit) {
            faceNavButtonBackgroundParam.bottomMargin = bottomMarginLimit;
        }
        navBackButton.setLayoutParams(faceNavButtonBackgroundParam);
        LogUtil.d(
                "faceNavButtonBackground height=" + faceNavButtonBackgroundParam.height
                        + ",width=" + faceNavButtonBackgroundParam.width + ",bottomMargin="
                        + faceNavButtonBackgroundParam.bottomMargin);

        RelativeLayout.LayoutParams faceNavButtonParam =
                (RelativeLayout.LayoutParams) navButton.getLayoutParams();
        faceNavButtonParam.height = faceNavButtonParam.height * height / baseHeight;
        navButton.setLayoutParams(faceNavButtonParam);
        navButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, navButton.getTextSize() * height / 1334.0f);
        LogUtil.d(
                "faceNavButton height=" + faceNavButtonParam.height + ",width="
                        + faceNavButtonParam.width + ",bottomMargin="
                        + faceNavButtonParam.bottomMargin);
    }

    /**
     * Applies the FaceTheme image to the back button and theme colors to the nav text and the
     * start button.
     */
    protected void applyNavStyles() {
        FaceTheme.getInstance().loadImage(navBackButton, FaceTheme.navButton);
        FaceTheme.getInstance().getThemeConfig();
        FaceTheme.getInstance().applyTextColor(navDialogText, FaceTheme.colorNavText);
        FaceTheme.getInstance().applyTextColor(navButton, FaceTheme.colorButtonText);
    }

    /* ------------------------------------------ 调试用的错误统计信息 ----------------------------------------- */
    protected String getErrorStatsText() {
        // Counts the session's recorded failures by type for the debug line. The output order is
        // action, discontinuity, colour, other, then unknown, and zero counts are left out: two
        // ACTIONBLEND and one UNKNOWN give "雷 动作错误:2  未知:1  ". It returns an empty string when
        // there is no result or no list.
        if (FaceSession.getInstance().getResult() != null
                && FaceSession.getInstance().getResult().getMs() != null) {
            StringBuffer info = new StringBuffer();
            info.append("雷 ");
            int typeZero = 0; // 动作错误
            int typeOne = 0; // 不连续
            int typeNegativeOne = 0; // 未知
            int typeFour = 0; // 颜色错误
            int typeOther = 0; // 其它
            for (int i = 0; i < FaceSession.getInstance().getResult().getMs().size(); i++) {
                Mine mine = FaceSession.getInstance().getResult().getMs().get(i);
                if (mine.getMt() == LivenessDetector.DetectFailedType.ACTIONBLEND.getValue()) {
                    typeZero++;
                } else if (mine.getMt() == LivenessDetector.DetectFailedType.NOTVIDEO.getValue()) {
                    typeOne++;
                } else if (mine.getMt() == LivenessDetector.DetectFailedType.UNKNOWN.getValue()) {
                    typeNegativeOne++;
                } else if (mine.getMt() == LivenessDetector.DetectFailedType.BADCOLOR.getValue()) {
                    typeFour++;
                } else {
                    typeOther++;
                }
            }

            if (typeZero > 0) {
                info.append("动作错误:" + typeZero + "  ");
            }
            if (typeOne > 0) {
                info.append("不连续:" + typeOne + "  ");
            }
            if (typeFour > 0) {
                info.append("颜色错误:" + typeFour + "  ");
            }
            if (typeOther > 0) {
                info.append("其他:" + typeOther + "  ");
            }
            if (typeNegativeOne > 0) {
                info.append("未知:" + typeNegativeOne + "  ");
            }
            return info.toString();

        } else {
            return "";
        }
    }

    @Override
    public void restartLivenessDetect2(Bundle bundle) {
        // Defaults to 1056. A bundle with FACE_ERROR_RECOGNIZE selects 1057; a missing bundle, a
        // missing key or any other value keeps 1056. Both codes share the retry flow in
        // pressAlertButton.
        int errorCode = 1056;
        if (bundle != null && bundle.containsKey("FACE_ERROR_KEY")) {
            LogUtil.d("data.getInt(AuthContext.FACE_ERROR_KEY)="+bundle.getInt("FACE_ERROR_KEY"));
            if(bundle.getInt("FACE_ERROR_KEY") == AuthContext.FACE_ERROR_NETWORK) {
                errorCode = 1056;
            }else if(bundle.getInt("FACE_ERROR_KEY") == AuthContext.FACE_ERROR_RECOGNIZE) {
                errorCode = 1057;
            }
        }
        // The phase is reset to 0 before the prompt, so the lifecycle checks against PHASE_END
        // treat the session as unfinished again.
        FaceSession.getInstance().setPhase(0);
        showAlertDialog(errorCode);
    }

    @Override
    public void endLivenessDetect2(int endState, Bundle bundle) {
        // END_STATE finishes at once. Success or failure first shows the matching result view,
        // then finishes 300 ms later through uiHandler. In both cases the AuthContext callback, if
        // set, gets an empty bundle after finish(). Other states do nothing.
        if (endState == END_STATE) {
            finish();
            if (authContext.getAuthCallback() != null) {
                authContext.getAuthCallback().onFinish(new Bundle());
            }
        } else if(endState == END_STATE_FAIL || endState == END_STATE_SUCCESS){
            boolean success =  endState == END_STATE_SUCCESS;
            actionLayout.showProcessResult(success);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    if (authContext.getAuthCallback() != null) {
                        authContext.getAuthCallback().onFinish(new Bundle());
                    }
                }
            }, 300);

        }
    }
}
