/*
 * Drives the on-screen side of a face liveness check: camera preview, a cover image, a three-part
 * dimming mask, two pairs of rings that scale and spin, an action prompt with a guide animation,
 * timed tips, ok and fail result icons, and an error panel. initViews binds the inflated children,
 * applies FaceTheme images and colours, rescales every position from a 750×1334 design to the real
 * display, and resets the state. The host then calls the show methods in step order: face
 * detected, action guide, processing, result or error. Camera callbacks pass through a wrapper
 * listener that stops forwarding preview frames while the error panel is showing. Several
 * Animation objects are shared, and each call replaces their listeners.
 */
package com.alibaba.security.biometrics.face.auth.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.build.Analytics;
import com.alibaba.security.biometrics.build.FaceTheme;
import com.alibaba.security.biometrics.build.HexUtil;
import com.alibaba.security.biometrics.build.ViewAnimator;
import com.alibaba.security.biometrics.build.ViewUtil;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.widget.CameraSurfaceView;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * Every view field below stays null until initViews runs, so each public method assumes initViews
 * has already been called on the inflated layout.
 */
public class LivenessDetectActionLayout extends RelativeLayout {
    /*
     * 摄像头预览区域
     */
    CameraSurfaceView cameraSurfaceView;

    /**
     * 摄像头预览区域蒙版
     */
    protected ImageView coverImage;

    /*
     * 检测模块
     */
    View detectActionView;

    /**
     * 动作指导文字
     */
    protected TextView actionPrompt;

    /**
     * Guide animation image. fitInScreen centres it on the same square as resultIconBackground, so
     * the guide and the result icons take the same spot, and it is shown and hidden together with
     * actionPromptImageBg.
     */
    protected ImageView actionPromptImage;

    protected ImageView actionPromptImageBg;

    /**
     * Container used by showTips. reset and hideTips hide it with GONE, while hideTipsAndCover
     * hides it with INVISIBLE.
     */
    RelativeLayout tipsLayout;

    protected TextView tipsText;

    ImageView tipsImage;

    protected TextView frameInfoText;

    /**
     * 蒙版
     */
    protected ImageView mask;

    /**
     * Band above the mask. Its scaled height becomes the mask's top margin, and setMaskAlpha and
     * animateMaskAlpha give maskTop, mask and maskBottom the same alpha.
     */
    protected View maskTop;

    protected View maskBottom;

    /**
     * 内圈背景
     */
    protected ImageView circleInnerBackground;

    /**
     * 内圈的前景（旋转的那个圈）
     */
    protected ImageView circleInnerForeground;

    /**
     * 外圈背景
     */
    protected ImageView circleOuterBackground;

    /**
     * 外圈前景（旋转的那个圈）
     */
    protected ImageView circleOuterForeground;

    /**
     * 整个圈出现的动画
     */
    protected Animation circleScaleAnimation;

    /**
     * 转圈的动画
     */
    protected Animation rotateClockAnimation;
    /**
     * Counter-clockwise spin started on the outer foreground ring when the scale-in ends, paired
     * with the clockwise spin on the inner ring.
     */
    protected Animation rotateAntiClockAnimation;

    /**
     * 结果
     */
    protected ImageView resultIconBackground;
    /**
     * showProcessResult makes only one of the ok and fail icons visible, after the background fade
     * has ended, and it hides the other.
     */
    protected ImageView resultIconOk;
    protected ImageView resultIconFail;

    protected Animation resultIconShowAnimation;

    protected TextView announceText;

    /**
     * While this panel is VISIBLE, showActionPrompt and the prompt animations skip their text
     * changes, and the surface wrapper drops preview frames.
     */
    protected RelativeLayout errorPrompt;

    protected TextView errorTitleText;

    protected TextView errorContentText;

    protected ImageView errorBackButton;

    protected Button errorButton;

    /**
     * Created with the no-argument constructor, so its delayed runnables run on the looper of the
     * thread that built this view; showTips uses it to hide tips later.
     */
    private Handler handler = new Handler();
    /**
     * fitInScreen fills both of these. showFaceDetectedCircleAnimation briefly lends
     * circleInnerParams to circleOuterBackground so the outer ring starts its scale-in at the
     * inner ring's size.
     */
    private RelativeLayout.LayoutParams circleInnerParams;
    private RelativeLayout.LayoutParams circleOuterParams;

    protected RelativeLayout titleBar;

    /**
     * 关闭按钮
     */
    protected ImageView closeButton;

    /**
     * 关闭按钮点击区域
     */
    protected View closeArea;

    /**
     * 声音开关
     */
    protected ImageView soundSwitch;

    /**
     * 声音开关点击区域
     */
    protected View soundSwitchArea;

    /**
     * Obtained from the application context and used only to read the display size in fitInScreen
     * and adjustCameraSurface.
     */
    WindowManager windowManager;

    /**
     * setMineText shows it with new text, setMineVisible toggles it between VISIBLE and GONE, and
     * reset hides it.
     */
    TextView mineText;
    Animation alphaShortcutAnimation;
    TextView timeText;
    /**
     * Slide-out and slide-in animations shared by every prompt change. translateOutPrompt and
     * switchActionPrompt each replace the listener, so only the most recent listener fires.
     */
    Animation stepTextTransOut, stepTextTransIn;

    Animation alphaRepeatAnimation;
    /**
     * Set true on every showActionPrompt call, including calls that return early; hideActionPrompt
     * clears it, and so does the end of a slide-in.
     */
    boolean actionPromptShowing;

    /**
     * The host's surface listener, held so the wrapper installed by setSurfaceListener can forward
     * to it.
     */
    CameraSurfaceView.SurfaceViewListener surfaceListener;

    /**
     * 是否启用声音开关
     */
    private boolean soundEnabled;

    /**
     * None of the constructors looks up child views; the owner must call initViews once the
     * children have been inflated.
     */
    public LivenessDetectActionLayout(Context context) {
        super(context);
    }

    public LivenessDetectActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivenessDetectActionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The order matters. Every findView and the windowManager must be ready before
     * bindClickListeners, applyTheme and fitInScreen use them, and reset runs last so the first
     * state shown matches the state after any later reset. It should run only once, because
     * fitInScreen rescales the current layout values in place and a second pass would scale them
     * again.
     */
    public void initViews() {
        LogUtil.d("initViews");
        cameraSurfaceView = ViewUtil.findView(this, R.id.abface_camera_surfaceview, CameraSurfaceView.class);
        cameraSurfaceView.setVisibility(View.VISIBLE);
        coverImage = ViewUtil.findView(this, R.id.abface_coverimage, ImageView.class);
        actionPrompt = ViewUtil.findView(this, R.id.liveness_action_prompt, TextView.class);
        actionPromptImage = ViewUtil.findView(this, R.id.liveness_action_prompt_image, ImageView.class);
        actionPromptImageBg = ViewUtil.findView(this, R.id.liveness_action_prompt_image_bg, ImageView.class);
        tipsLayout = ViewUtil.findView(this, R.id.face_action_tips_layout, RelativeLayout.class);
        tipsText = ViewUtil.findView(this, R.id.face_action_tips_textview, TextView.class);
        tipsImage = ViewUtil.findView(this, R.id.face_action_tips_imageview, ImageView.class);
        mask = ViewUtil.findView(this, R.id.face_action_mask, ImageView.class);
        maskTop = ViewUtil.findView(this, R.id.face_action_mask_top, View.class);
        maskBottom = ViewUtil.findView(this, R.id.face_action_mask_bottom, View.class);
        circleInnerBackground = ViewUtil.findView(this, R.id.face_circle_inner_background, ImageView.class);
        circleInnerForeground = ViewUtil.findView(this, R.id.face_circle_inner_foreground, ImageView.class);
        circleOuterBackground = ViewUtil.findView(this, R.id.face_circle_outer_background, ImageView.class);
        circleOuterForeground = ViewUtil.findView(this, R.id.face_circle_outer_foreground, ImageView.class);
        circleScaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_circle_scale);
        rotateClockAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_rotate_clock);
        // Setting a LinearInterpolator replaces whatever interpolator the resource declares, so
        // both ring spins and the result icon show animation run at constant speed.
        rotateClockAnimation.setInterpolator(new LinearInterpolator());
        rotateAntiClockAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_rotate_anti_clock);
        rotateAntiClockAnimation.setInterpolator(new LinearInterpolator());
        resultIconBackground = ViewUtil.findView(this, R.id.face_result_icon_backgroud, ImageView.class);
        resultIconOk = ViewUtil.findView(this, R.id.face_result_icon_ok, ImageView.class);
        resultIconFail = ViewUtil.findView(this, R.id.face_result_icon_fail, ImageView.class);
        resultIconShowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_result_icon_show);
        resultIconShowAnimation.setInterpolator(new LinearInterpolator());
        errorPrompt = ViewUtil.findView(this, R.id.face_error_prompt, RelativeLayout.class);
        errorTitleText = ViewUtil.findView(this, R.id.face_error_prompt_title_text, TextView.class);
        errorContentText = ViewUtil.findView(this, R.id.face_error_prompt_content_text, TextView.class);
        errorButton = ViewUtil.findView(this, R.id.face_error_prompt_button, Button.class);
        errorBackButton = ViewUtil.findView(this, R.id.face_error_prompt_button_back, ImageView.class);
        titleBar = ViewUtil.findView(this, R.id.face_liveness_title_bar, RelativeLayout.class);
        closeButton = ViewUtil.findView(this, R.id.face_action_close, ImageView.class);
        closeArea = ViewUtil.findView(this, R.id.simple_close_area, View.class);
        soundSwitch = ViewUtil.findView(this, R.id.face_action_sound_switch, ImageView.class);
        soundSwitchArea = ViewUtil.findView(this, R.id.simple_sound_switch_area, View.class);
        stepTextTransOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_steptext_trans_out);
        stepTextTransIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_steptext_trans_in);
        alphaRepeatAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_alpha_repeater);
        detectActionView = ViewUtil.findView(this, R.id.face_detect_action, View.class);
        alphaShortcutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_alpha_shotcut);
        // Must be fetched before fitInScreen at the end of this method, which reads the display
        // size from it.
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mineText = ViewUtil.findView(this, R.id.simple_mine, TextView.class);
        timeText = ViewUtil.findView(this, R.id.simple_time, TextView.class);
        frameInfoText = ViewUtil.findView(this, R.id.face_frameinfo_textview, TextView.class);
        announceText = ViewUtil.findView(this, R.id.face_auth_announce_text, TextView.class);
        // Listeners are bound before the theme is applied and the views are sized, so taps work as
        // soon as the layout is visible.
        bindClickListeners();
        applyTheme();
        fitInScreen();
        reset();
    }

    /**
     * Pulls images and text colours for the fixed views from the FaceTheme singleton. The sound
     * switch icon is not set here; setSoundEnable sets it according to the current state.
     */
    protected void applyTheme() {
        FaceTheme.getInstance().loadImage(closeButton, FaceTheme.topBack);

        FaceTheme.getInstance().loadImage(errorBackButton, FaceTheme.navButton);

        FaceTheme.getInstance().loadImage(circleInnerBackground, FaceTheme.circleInnerBg);

        FaceTheme.getInstance().loadImage(circleInnerForeground, FaceTheme.circleInnerDetected);

        FaceTheme.getInstance().loadImage(circleOuterBackground, FaceTheme.circleOuterBg);

        FaceTheme.getInstance().loadImage(circleOuterForeground, FaceTheme.circleOuterDetected);

        FaceTheme.getInstance().loadImage(resultIconBackground, FaceTheme.resultIconOkBg);

        FaceTheme.getInstance().loadImage(actionPromptImageBg, FaceTheme.guideBg);
        FaceTheme.getInstance().getThemeConfig();
        FaceTheme.getInstance().applyTextColor(actionPrompt, FaceTheme.colorPromptText);
        FaceTheme.getInstance().applyTextColor(tipsText, FaceTheme.colorTipText);

        FaceTheme.getInstance().applyTextColor(errorTitleText, FaceTheme.colorErrorText);
        FaceTheme.getInstance().applyTextColor(errorContentText, FaceTheme.colorErrorText);
        FaceTheme.getInstance().applyTextColor(errorButton, FaceTheme.colorButtonText);
    }

    private void fitInScreen() {
        LogUtil.d("fitInScreen");
        // Display size in pixels. Below, each horizontal value is scaled by width/750 and each
        // vertical value by height/1334, with integer division rounding toward zero.
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        LayoutParams maskTopParam = (RelativeLayout.LayoutParams) maskTop.getLayoutParams();
        // Example: a value of 200 on a 1920-pixel-high screen gives 1920*200/1334 = 287.
        maskTopParam.height = height * maskTopParam.height / 1334;
        maskTop.setLayoutParams(maskTopParam);

        LayoutParams maskParam = (RelativeLayout.LayoutParams) mask.getLayoutParams();
        maskParam.width = width;
        // The height is scaled by the width ratio, like the width set to full screen width, so the
        // mask keeps its aspect. Example: 600 on a 1080-wide screen gives 600*1080/750 = 864.
        maskParam.height = maskParam.height * width / 750;
        maskParam.topMargin = maskTopParam.height;
        mask.setLayoutParams(maskParam);

        circleInnerParams = (RelativeLayout.LayoutParams) circleInnerBackground.getLayoutParams();
        // The rings stay square: only the width is scaled, and the height copies it. Example: 400
        // at 1080×1920 gives a 576×576 ring with a top margin of 200 scaled to 287.
        circleInnerParams.width = circleInnerParams.width * width / 750;
        circleInnerParams.height = circleInnerParams.width;
        circleInnerParams.topMargin = circleInnerParams.topMargin * height / 1334;
        circleInnerBackground.setLayoutParams(circleInnerParams);
        // The same LayoutParams object is set on both views, so any later edit to
        // circleInnerParams moves the background and the foreground together; the outer pair below
        // shares circleOuterParams in the same way.
        circleInnerForeground.setLayoutParams(circleInnerParams);

        LogUtil.d("==temp== W=" + width + "H=" + height + " circleInnerParam.width="
                + circleInnerParams.width + "circleInnerParam.height=" + circleInnerParams.height +
                ",circleInnerParam.topMargin" + circleInnerParams.topMargin);

        circleOuterParams = (RelativeLayout.LayoutParams) circleOuterBackground.getLayoutParams();
        circleOuterParams.width = circleOuterParams.width * width / 750;
        circleOuterParams.height = circleOuterParams.width;
        circleOuterParams.topMargin = circleOuterParams.topMargin * height / 1334;
        circleOuterBackground.setLayoutParams(circleOuterParams);
        circleOuterForeground.setLayoutParams(circleOuterParams);

        LayoutParams resultIconBgParam = (RelativeLayout.LayoutParams) resultIconBackground.getLayoutParams();
        resultIconBgParam.width = resultIconBgParam.width * width / 750;
        resultIconBgParam.height = resultIconBgParam.width;
        // The icon background's top sits 439/630 of the inner ring's height below the ring's top.
        // Example: 287 + 576*439/630 = 287 + 401 = 688. Its left edge is at 554/750 of the screen
        // width, 797 on a 1080-wide screen.
        resultIconBgParam.topMargin = circleInnerParams.topMargin + circleInnerParams.height * 439 / 630;
        resultIconBgParam.leftMargin = width * 554 / 750;
        resultIconBackground.setLayoutParams(resultIconBgParam);

        LogUtil.d("==temp==  resultIconBackgroundParam.width="
                + resultIconBgParam.width + "resultIconBackgroundParam.height=" +
                resultIconBgParam.height +
                ",resultIconBackgroundParam.topMargin=" + resultIconBgParam.topMargin);

        LayoutParams resultIconParam = (RelativeLayout.LayoutParams) resultIconOk.getLayoutParams();
        resultIconParam.width = resultIconParam.width * width / 750;
        resultIconParam.height = resultIconParam.height * width / 750;
        // Centres the icon in the background square. Example: a 144-pixel background with an
        // 86-pixel icon gives an offset of (144-86)/2 = 29 on each axis.
        resultIconParam.topMargin = resultIconBgParam.topMargin + (resultIconBgParam.height - resultIconParam.height) / 2;
        resultIconParam.leftMargin = resultIconBgParam.leftMargin + (resultIconBgParam.width - resultIconParam.width) / 2;
        resultIconOk.setLayoutParams(resultIconParam);

        LayoutParams resultIconFailParam = (RelativeLayout.LayoutParams) resultIconFail.getLayoutParams();
        resultIconFailParam.width = resultIconFailParam.width * width / 750;
        resultIconFailParam.height = resultIconFailParam.height * width / 750;
        resultIconFailParam.topMargin = resultIconBgParam.topMargin + (resultIconBgParam.height - resultIconFailParam.height) / 2;
        resultIconFailParam.leftMargin = resultIconBgParam.leftMargin + (resultIconBgParam.width - resultIconFailParam.width) / 2;
        resultIconFail.setLayoutParams(resultIconFailParam);

        /*
         * 错误信息
         */
        int titleOffset = 0;//相对圆的底部偏移
        LayoutParams errorTitleParam = (RelativeLayout.LayoutParams) errorTitleText.getLayoutParams();
        errorTitleParam.topMargin = errorTitleParam.topMargin * height / 1334;
        // Pushes the error title below the outer ring if its scaled margin would overlap it.
        // Example: ring bottom 900 and title margin 800 give an offset of 100 + 5*1920/1334 = 107,
        // so the title starts at 907. titleOffset stays 0 when the title already clears the ring.
        if (errorTitleParam.topMargin < getCircleBottom()) {
            titleOffset = getCircleBottom() - errorTitleParam.topMargin + 5 * height / 1334;
        }
        errorTitleParam.topMargin += titleOffset;
        // The height uses the title's text size before it is rescaled on the next lines. Example:
        // 36 px text at 1920 high gives (int)(1.5*36*1920/1334) = 77.
        errorTitleParam.height = (int) (1.5 * errorTitleText.getTextSize() * height / 1334);
        errorTitleParam.width = 610 * width / 750;
        errorTitleText.setLayoutParams(errorTitleParam);
        // From here on, getTextSize returns the rescaled size, which the content height below
        // depends on.
        errorTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorTitleText.getTextSize() * height / 1334F);

        LayoutParams errorContentParam = (RelativeLayout.LayoutParams) errorContentText.getLayoutParams();
        errorContentParam.topMargin = 0;
        // The title size is already rescaled above.
        errorContentParam.height = (int) (2.1 * errorTitleText.getTextSize());
        errorContentParam.width = 730 * width / 750;
        errorContentText.setLayoutParams(errorContentParam);
        errorContentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorContentText.getTextSize() * height / 1334F);

        LayoutParams errorBackButtonParam = (RelativeLayout.LayoutParams) errorBackButton.getLayoutParams();

        // The back button's bottom margin is scaled and then lowered by a third of titleOffset.
        // bottomMargin is the space left above the button, computed from the button height before
        // that height is rescaled further down.
        errorBackButtonParam.bottomMargin = errorBackButtonParam.bottomMargin * height / 1334 - titleOffset / 3;
        int bottomMargin = height - (errorBackButtonParam.bottomMargin + errorBackButtonParam.height);
        int needBottomDistance = errorContentParam.topMargin + errorContentParam.height + 20 * height / 1334;
        // If the space above the button is less than the content height plus a gap of 20 design
        // units, the margin is reduced by the shortfall.
        if (bottomMargin < needBottomDistance) {
            errorBackButtonParam.bottomMargin -= needBottomDistance - bottomMargin;
        }
        // Floor of 74 design units. Example: at 1920 high, any margin at or below 74*1920/1334 =
        // 106 becomes 106.
        if (errorBackButtonParam.bottomMargin <= 74 * height / 1334) {
            errorBackButtonParam.bottomMargin = 74 * height / 1334;
        }
        errorBackButtonParam.height = errorBackButtonParam.height * height / 1334;
        errorBackButton.setLayoutParams(errorBackButtonParam);

        LayoutParams errorBtnParam = (RelativeLayout.LayoutParams) errorButton.getLayoutParams();
        errorBtnParam.height = errorBtnParam.height * height / 1334;
        errorButton.setLayoutParams(errorBtnParam);
        errorButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorButton.getTextSize() * height / 1334F);

        /*
         * 提示文字
         */
        LayoutParams actionPromptParam = (RelativeLayout.LayoutParams) actionPrompt.getLayoutParams();
        // The action prompt sits 21 design units below the outer ring's bottom edge, which is the
        // same value getCircleBottom returns.
        actionPromptParam.topMargin = (circleOuterParams.topMargin + circleOuterParams.height) + 21 * height / 1334;
        actionPrompt.setLayoutParams(actionPromptParam);
        actionPrompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionPrompt.getTextSize() * height / 1334F);

        /*
         * 动作指导图片
         */
        LayoutParams actionPromptImageParam = (RelativeLayout.LayoutParams) actionPromptImage.getLayoutParams();
        // The guide image and its background are square, sized from the scaled height, and centred
        // on the result icon background computed above.
        actionPromptImageParam.height = actionPromptImageParam.height * height / 1334;
        actionPromptImageParam.width = actionPromptImageParam.height;
        actionPromptImageParam.topMargin = resultIconBgParam.topMargin + (resultIconBgParam.height - actionPromptImageParam.height) / 2;
        actionPromptImageParam.leftMargin = resultIconBgParam.leftMargin + (resultIconBgParam.width - actionPromptImageParam.width) / 2;
        actionPromptImage.setLayoutParams(actionPromptImageParam);

        LayoutParams actionPromptImageBgParam = (RelativeLayout.LayoutParams) actionPromptImageBg.getLayoutParams();
        actionPromptImageBgParam.height = actionPromptImageBgParam.height * height / 1334;
        actionPromptImageBgParam.width = actionPromptImageBgParam.height;
        actionPromptImageBgParam.topMargin = resultIconBgParam.topMargin + (resultIconBgParam.height - actionPromptImageBgParam.height) / 2;
        actionPromptImageBgParam.leftMargin = resultIconBgParam.leftMargin + (resultIconBgParam.width - actionPromptImageBgParam.width) / 2;
        actionPromptImageBg.setLayoutParams(actionPromptImageBgParam);

        LayoutParams tipsLayoutParam = (RelativeLayout.LayoutParams) tipsLayout.getLayoutParams();
        tipsLayoutParam.topMargin = tipsLayoutParam.topMargin * height / 1334;
        tipsLayout.setLayoutParams(tipsLayoutParam);

        LayoutParams announceTextParam = (RelativeLayout.LayoutParams) announceText.getLayoutParams();
        announceTextParam.bottomMargin = announceTextParam.bottomMargin * height / 1334;
        announceText.setLayoutParams(announceTextParam);
        announceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, announceText.getTextSize() * height / 1334F);
    }

    /**
     * Bottom edge of the outer ring in parent coordinates. It is valid only after fitInScreen has
     * stored circleOuterParams; before that the field is null.
     */
    public int getCircleBottom() {
        return (circleOuterParams.topMargin + circleOuterParams.height);
    }

    /**
     * Sizes the preview surface and cover image so a portrait view of the camera image fills the
     * screen without distortion, overflowing on one axis. Zero or negative sizes return at once,
     * which also keeps the divisions below from dividing by zero.
     */
    public void adjustCameraSurface(int width, int height) {
        if (height <= 0 || width <= 0) {
            return;
        }
        // The short side is taken as the image width and the long side as its height, whatever
        // order the camera reports them in. Example: a 640×480 preview becomes 480 wide and 640
        // high.
        int cameraImageWidth = width >= height ? height : width;
        int cameraImageHeight = width <= height ? height : width;

        Display display = windowManager.getDefaultDisplay();
        int W = display.getWidth();
        int H = display.getHeight();

        FrameLayout.LayoutParams cameraSurfaceViewParam = (FrameLayout.LayoutParams) cameraSurfaceView.getLayoutParams();

        // For the one model string matched here, gravity is cleared so that the explicit margins
        // set below place the surface.
        if (android.os.Build.MODEL.equals("2013022")) {
            cameraSurfaceViewParam.gravity = Gravity.NO_GRAVITY;
        } else if (android.os.Build.MODEL.equals("HONOR H30-L01")) {

        }

        // Compares W/H with cameraImageWidth/cameraImageHeight by cross-multiplying, with no
        // floating point. If the screen is relatively wider, the surface takes the full width and
        // grows taller than the screen; otherwise it takes the full height and grows wider.
        // Example: 1080×1920 with a 480×640 image gives 691200 against 921600, so the else branch
        // runs.
        if (W * cameraImageHeight > H * cameraImageWidth) {
            cameraSurfaceViewParam.width = W;
            int needHeight = W * cameraImageHeight / cameraImageWidth;
            if (android.os.Build.MODEL.equals("2013022")) {
                // Negative margins, half the overflow on each side, centre the oversized surface
                // for the matched model.
                cameraSurfaceViewParam.topMargin = (H - needHeight) / 2;
                cameraSurfaceViewParam.bottomMargin = (H - needHeight) / 2;
            } else if (android.os.Build.MODEL.equals("HONOR H30-L01")) {

            }
            cameraSurfaceViewParam.height = needHeight;
        } else {
            cameraSurfaceViewParam.height = H;
            // Example: H 1920 with a 480×640 image gives a width of 1920*480/640 = 1440, which for
            // the matched model means margins of (1080-1440)/2 = -180 on each side.
            int needwidth = H * cameraImageWidth / cameraImageHeight;
            if (android.os.Build.MODEL.equals("2013022")) {
                cameraSurfaceViewParam.leftMargin = (W - needwidth) / 2;
                cameraSurfaceViewParam.rightMargin = (W - needwidth) / 2;
            } else if (android.os.Build.MODEL.equals("HONOR H30-L01")) {

            }
            cameraSurfaceViewParam.width = needwidth;
        }
        LogUtil.d("mCameraSurfaceView.setLayoutParams W=" + W + ", H=" + H
                + ", cameraImageWidth= " + cameraImageWidth + ", cameraImageHeight=" + cameraImageHeight
                + ",cameraSurfaceViewParam.width=" + cameraSurfaceViewParam.width
                + ",cameraSurfaceViewParam.height = " + cameraSurfaceViewParam.height
                + ",cameraSurfaceViewParam.leftMargin = " + cameraSurfaceViewParam.leftMargin
                + ",cameraSurfaceViewParam.topMargin = " + cameraSurfaceViewParam.topMargin
                + ",cameraSurfaceViewParam.gravity = " + cameraSurfaceViewParam.gravity);
        cameraSurfaceView.setLayoutParams(cameraSurfaceViewParam);

        // The cover always takes the surface's size; only for the matched model does it also copy
        // the surface's margins.
        FrameLayout.LayoutParams coverImageParam = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        if (android.os.Build.MODEL.equals("2013022")) {
            coverImageParam.leftMargin = cameraSurfaceViewParam.leftMargin;
            coverImageParam.rightMargin = cameraSurfaceViewParam.rightMargin;
            coverImageParam.topMargin = cameraSurfaceViewParam.topMargin;
            coverImageParam.bottomMargin = cameraSurfaceViewParam.bottomMargin;
        }
        coverImageParam.width = cameraSurfaceViewParam.width;
        coverImageParam.height = cameraSurfaceViewParam.height;
        coverImage.setLayoutParams(coverImageParam);
    }

    /*
     * 隐藏提示语和预览蒙版
     */
    public void hideTipsAndCover() {
        // Uses INVISIBLE, so these views keep their space in the layout.
        tipsLayout.setVisibility(View.INVISIBLE);
        coverImage.setVisibility(View.INVISIBLE);
    }

    private int unusedCounter = 0;

    /**
     * Empty hook; showDetectUi calls it with 1, so a subclass can override it to react to step
     * changes.
     */
    public void onStepChanged(int step) {
    }

    /**
     * 重置时调用
     */
    protected void onReset() {
    }

    /**
     * Makes the detection area, the prompt and the preview visible, then reports step 1 through
     * onStepChanged.
     */
    public void showDetectUi() {
        detectActionView.setVisibility(View.VISIBLE);
        actionPrompt.setVisibility(View.VISIBLE);
        cameraSurfaceView.setVisibility(View.VISIBLE);
        onStepChanged(1);
    }

    /**
     * 设置计时器是否显示
     *
     * @param visible
     */
    public void setMineVisible(boolean visible) {
        if (visible) {
            mineText.setVisibility(View.VISIBLE);
        } else {
            mineText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the view whenever text is set, regardless of an earlier setMineVisible(false).
     */
    public void setMineText(String mine) {
        mineText.setText(mine);
        mineText.setVisibility(View.VISIBLE);
    }

    public void hideSoundSwitch() {
        soundSwitch.setVisibility(View.INVISIBLE);
        soundSwitchArea.setVisibility(View.INVISIBLE);
    }

    public void showSoundSwitch() {
        soundSwitch.setVisibility(View.VISIBLE);
        soundSwitchArea.setVisibility(View.VISIBLE);
    }

    public void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    public void showCameraSurface() {
        cameraSurfaceView.setVisibility(View.VISIBLE);
    }
    public void hideCameraSurface() {
        cameraSurfaceView.setVisibility(View.GONE);
    }

    /**
     * Callbacks to the host. The close and sound taps use the listener given to setCallback, but
     * the error button calls the listener passed to showErrorPrompt, with index 0.
     */
    public interface ActionListener {
        void onCloseClicked();

        void onSoundSwitched(boolean soundEnabled);

        void onErrorButtonClicked(int code, int index);
    }

    /**
     * Set by setCallback. The close and sound taps call it only when it is non-null.
     */
    protected ActionListener listener;

    /**
     * Click handlers go on the separate area views, not on the icons themselves.
     */
    private void bindClickListeners() {
        closeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClicked();
                }
            }
        });

        soundSwitchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips the field first, so the host receives the new state, and then
                // setSoundEnable swaps the icon to match. The initial state is false until the
                // host calls setSoundEnable.
                soundEnabled = !soundEnabled;
                if (listener != null) {
                    listener.onSoundSwitched(soundEnabled);
                }
                setSoundEnable(soundEnabled);
            }
        });
    }

    /**
     * Stores the state so the next tap toggles from it, and loads the matching themed icon; the
     * host calls this to set the initial icon.
     */
    public void setSoundEnable(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
        if (soundEnabled) {
            FaceTheme.getInstance().loadImage(soundSwitch, FaceTheme.topSoundOn);
        } else {
            FaceTheme.getInstance().loadImage(soundSwitch, FaceTheme.topSoundOff);
        }
    }

    /**
     * Returns the screen to its idle look: empty prompt, hidden guide and tips, title bar shown,
     * timer text hidden, rings and result icons reset, full-opacity mask, preview and detection
     * area visible, cover hidden.
     */
    public void reset() {
        LogUtil.d("LivenessDetectActionLayout.reset");

        actionPrompt.setText("");

        com.alibaba.security.biometrics.build.ViewAnimator.resetAnimation(actionPromptImage);
        actionPromptImage.setVisibility(View.INVISIBLE);
        actionPromptImageBg.setVisibility(View.INVISIBLE);
        tipsLayout.setVisibility(View.GONE);

        showTitleBar();

        setMineVisible(false);
        // The subclass hook runs before resetCircles, resetResultIcons and resetMask, which then
        // set those views' visibility and animations.
        onReset();
        resetCircles();
        resetResultIcons();
        resetMask();
        cameraSurfaceView.setVisibility(View.VISIBLE);
        detectActionView.setVisibility(View.VISIBLE);
        hideTipsAndCover();
    }

    /**
     * Sets full opacity before making the three mask views visible.
     */
    protected void resetMask() {
        LogUtil.d("resetMask");

        setMaskAlpha(1.0f);
        mask.setVisibility(VISIBLE);
        maskBottom.setVisibility(VISIBLE);
        maskTop.setVisibility(VISIBLE);

    }

    /**
     * Only on API 11 and later; on older versions it does nothing. A target within 0.001 of the
     * mask's current alpha is skipped, and the mask's alpha alone decides this for all three
     * views.
     */
    public void setMaskAlpha(float alpha) {
        LogUtil.d("setMaskAlpha toAlpha=" + alpha);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Math.abs(mask.getAlpha() - alpha) <= 0.001) {
                return;
            }

            mask.setAlpha(alpha);
            maskBottom.setAlpha(alpha);
            maskTop.setAlpha(alpha);
        }
    }

    /**
     * Fades the three mask views from the mask's current alpha to toAlpha over duration ms. It
     * does nothing if the mask is already at the target or is still animating, and it logs an
     * error on versions below API 11.
     */
    public void animateMaskAlpha(final float toAlpha, int duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            LogUtil.d("setMaskAlphaAnimation from=" + mask.getAlpha() + ", to=" + toAlpha);
            if (Math.abs(mask.getAlpha() - toAlpha) <= 0.001 || mask.getAnimation() != null) {
                return;
            }
            // The start value is read before setMaskAlpha(1.0f) below, so the fade begins from the
            // alpha the mask currently shows.
            Animation maskAlphaAnimation = new AlphaAnimation(mask.getAlpha(), toAlpha);
            maskAlphaAnimation.setInterpolator(new LinearInterpolator());
            maskAlphaAnimation.setDuration(duration);
            maskAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // The views were set INVISIBLE just before the animation started; this makes
                    // them visible again as it begins.
                    mask.setVisibility(VISIBLE);
                    maskBottom.setVisibility(VISIBLE);
                    maskTop.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // Copies the final alpha into the views' own alpha and clears the
                        // animations, so the result stays after the animation ends and
                        // getAnimation() returns null, letting the next call through the guard.
                        mask.setAlpha(toAlpha);
                        maskBottom.setAlpha(toAlpha);
                        maskTop.setAlpha(toAlpha);
                    }

                    mask.clearAnimation();
                    maskBottom.clearAnimation();
                    maskTop.clearAnimation();
                }

            });
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new LinearInterpolator());
            animationSet.addAnimation(maskAlphaAnimation);

            // The view alpha is reset to 1 so the animation's alpha is not multiplied by the
            // view's own alpha during the fade.
            setMaskAlpha(1.0f);
            mask.setVisibility(INVISIBLE);
            maskBottom.setVisibility(INVISIBLE);
            maskTop.setVisibility(INVISIBLE);

            // One AnimationSet drives all three views, so they fade in lockstep.
            mask.startAnimation(animationSet);
            maskBottom.startAnimation(animationSet);
            maskTop.startAnimation(animationSet);
        } else {
            LogUtil.e("setMaskAlphaAnimation Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB");
        }
    }

    /**
     * Hides and stops the three result icon views; any of them that is null is skipped.
     */
    protected void resetResultIcons() {
        if (resultIconBackground != null) {
            resultIconBackground.setVisibility(View.INVISIBLE);
            resultIconBackground.clearAnimation();
        }
        if (resultIconOk != null) {
            resultIconOk.setVisibility(View.INVISIBLE);
            resultIconOk.clearAnimation();
        }
        if (resultIconFail != null) {
            resultIconFail.setVisibility(View.INVISIBLE);
            resultIconFail.clearAnimation();
        }
    }

    /**
     * Leaves only the inner background ring showing, stops the ring animations, and clears the
     * processing flag so showProcessingView can run again.
     */
    protected void resetCircles() {
        if (circleInnerForeground != null) {
            circleInnerForeground.setVisibility(View.INVISIBLE);
            circleInnerForeground.clearAnimation();
            circleInnerForeground.setTag(null);
        }
        processingShowing = false;
        if (circleInnerBackground != null) {
            circleInnerBackground.setVisibility(View.VISIBLE);
        }
        if (circleOuterForeground != null) {
            circleOuterForeground.setVisibility(View.INVISIBLE);
            circleOuterForeground.clearAnimation();

        }
        if (circleOuterBackground != null) {
            circleOuterBackground.setVisibility(View.INVISIBLE);
            circleOuterBackground.clearAnimation();
        }

    }

    private boolean processingShowing;

    /**
     * Runs at most once between resets: processingShowing blocks repeat calls until resetCircles
     * clears it. The frameImage argument is not read.
     */
    public void showProcessingView(Bitmap frameImage) {
        LogUtil.d("showProcessingView");
        if (processingShowing) {
            LogUtil.d("processingShowing");
            return;
        }
        processingShowing = true;
        try {
            hideActionPromptImage();
            circleInnerForeground.clearAnimation();
            circleInnerForeground.setVisibility(View.VISIBLE);

            // The inner foreground switches to the processing image before the spin and fade-in
            // start.
            FaceTheme.getInstance().loadImage(circleInnerForeground, FaceTheme.circleInnerProcessing);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new LinearInterpolator());
            animationSet.addAnimation(rotateClockAnimation);

            // Fades in from 0 to 1 over 1000 ms while the clockwise spin runs in the same set. The
            // fill flags hold alpha 0 before the start and 1 after the end.
            AlphaAnimation processingInAnimation = new AlphaAnimation(0, 1);
            processingInAnimation.setFillBefore(true);
            processingInAnimation.setFillAfter(true);
            processingInAnimation.setInterpolator(new LinearInterpolator());
            processingInAnimation.setDuration(1000);
            animationSet.addAnimation(processingInAnimation);

            circleInnerForeground.startAnimation(animationSet);
            // Marks the ring as being in the processing state; resetCircles sets the tag back to
            // null.
            circleInnerForeground.setTag(new Object());

            actionPrompt.setText("");

        } catch (Throwable e) {
            Analytics.getInstance().reportException(e);
        }

    }

    /**
     * Stops the inner spin, shows the ok or fail ring image with a 200 ms fade, then fades the
     * matching icon background from 0 to 1 over 100 ms.
     */
    public void showProcessResult(final boolean ok) {
        LogUtil.d("showProcesssingResultView:" + ok);

        circleInnerForeground.clearAnimation();

        hideActionPromptImage();

        if (ok) {
            FaceTheme.getInstance().loadImage(circleInnerForeground, FaceTheme.circleInnerOk);
        } else {
            FaceTheme.getInstance().loadImage(circleInnerForeground, FaceTheme.circleInnerFail);
        }
        ViewAnimator.fadeIn(circleInnerForeground, 200);

        if (ok) {
            FaceTheme.getInstance().loadImage(resultIconBackground, FaceTheme.resultIconOkBg);
        } else {
            FaceTheme.getInstance().loadImage(resultIconBackground, FaceTheme.resultIconFailBg);
        }
        ViewAnimator.alphaAnimate(resultIconBackground, 0f, 1f, 100, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the background fade ends, the matching icon fades in over 100 ms and the
                // other icon is hidden.
                if (ok) {
                    resultIconFail.setVisibility(View.INVISIBLE);
                    ViewAnimator.fadeIn(resultIconOk, 100);
                } else {
                    resultIconOk.setVisibility(View.INVISIBLE);
                    ViewAnimator.fadeIn(resultIconFail, 100);
                }
                // The animation is cleared and the background is set VISIBLE so it stays shown
                // after the fade.
                resultIconBackground.clearAnimation();
                resultIconBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Plays the face-found sequence: the outer ring scales in from the inner ring's size, then the
     * outer ring spins counter-clockwise while the inner ring fades in and spins clockwise.
     */
    public void showFaceDetectedCircleAnimation() {
        LogUtil.d("showFaceDetectedCircleAnimation");

        // A running scale-in leaves an animation on the outer background, so repeat calls are
        // ignored until it ends and is cleared.
        if (circleOuterBackground.getAnimation() != null) {
            LogUtil.e("circleOuterBackground.getAnimation() != null");
            return;
        }

        // resetCircles also clears processingShowing and hides the outer foreground before the
        // sequence starts.
        resetCircles();

        circleOuterBackground.clearAnimation();
        // Borrowing the inner ring's params makes the scale-in start from the inner ring's size.
        circleOuterBackground.setLayoutParams(circleInnerParams);//设为小的
        circleOuterBackground.setVisibility(View.VISIBLE);

        circleScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                circleOuterBackground.clearAnimation();
                // Puts back the outer ring's own params for both outer views now that the scale-in
                // is done.
                circleOuterBackground.setLayoutParams(circleOuterParams);//设回正常大小
                circleOuterForeground.setLayoutParams(circleOuterParams);

                circleOuterBackground.setVisibility(View.VISIBLE);

                FaceTheme.getInstance().loadImage(circleOuterForeground, FaceTheme.circleOuterDetected);
                // Uses the shared rotateAntiClockAnimation instance; a later reset clears it with
                // clearAnimation.
                circleOuterForeground.startAnimation(rotateAntiClockAnimation);

                circleInnerForeground.setVisibility(View.VISIBLE);
                FaceTheme.getInstance().loadImage(circleInnerForeground, FaceTheme.circleInnerDetected);

                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setInterpolator(new LinearInterpolator());
                animationSet.addAnimation(rotateClockAnimation);

                AlphaAnimation rotateInAnimation = new AlphaAnimation(0, 1);
                rotateInAnimation.setFillBefore(true);
                rotateInAnimation.setFillAfter(true);
                rotateInAnimation.setInterpolator(new LinearInterpolator());
                rotateInAnimation.setDuration(1000);
                animationSet.addAnimation(rotateInAnimation);

                circleInnerForeground.startAnimation(animationSet);
            }
        });
        circleOuterBackground.startAnimation(circleScaleAnimation);
    }

    /**
     * Sets the prompt text for the action, then swaps the guide animation. Types with no guide
     * image (NONE, null or unmapped) hide the guide image and its background.
     */
    public void showActionGuide(final LivenessDetector.DetectType detectType) {
        showActionPrompt(getActionText(detectType));

        final int guideRes = getGuideImageRes(detectType);
        // The first guide appears with no fade-out (0 ms). When a guide is already showing, the
        // old image fades out over 200 ms before the new one appears.
        int time = 0;
        if (actionPromptImageBg.getVisibility() == View.VISIBLE) {
            time = 200;//切换
        }

        actionPromptImageBg.setVisibility(View.VISIBLE);

        if (guideRes > 0) {
            // Fades the current image from 1 to 0, then fades it back in over 500 ms with the new
            // resource set. Resource ids are positive, so the -1 from getGuideImageRes takes the
            // else branch.
            ViewAnimator.alphaAnimate(actionPromptImage, 1, 0, time, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewAnimator.alphaAnimate(actionPromptImage, 0, 1, 500, null);
                    showActionPromptImage(guideRes);
                }
            });
        } else {
            actionPromptImage.setVisibility(INVISIBLE);
            actionPromptImageBg.setVisibility(INVISIBLE);
        }
    }

    /**
     * Stops the guide animation and hides the guide image and its background. It does nothing if
     * the guide image is null.
     */
    public void hideActionPromptImage() {
        LogUtil.d("hideActionPromptImage");
        if (actionPromptImage != null) {
            actionPromptImage.clearAnimation();
            actionPromptImage.setVisibility(INVISIBLE);
            actionPromptImageBg.setVisibility(INVISIBLE);
        }
    }

    /**
     * Shows the guide with a new resource; the animator is reset before the image changes so the
     * fade-in starts from its beginning.
     */
    public void showActionPromptImage(int res) {
        if (actionPromptImage != null) {

            actionPromptImage.setVisibility(View.VISIBLE);
            actionPromptImageBg.setVisibility(VISIBLE);
            ViewAnimator.resetAnimation(actionPromptImage);
            actionPromptImage.setImageResource(res);
            ViewAnimator.show(actionPromptImage);//淡入效果
        }
    }

    /**
     * Clears the text before hiding it, so the next showActionPrompt sees an empty current prompt
     * and shows the new one directly, without a slide animation.
     */
    protected  void hideActionPrompt() {
        actionPrompt.setText("");
        actionPrompt.setVisibility(View.INVISIBLE);
        actionPrompt.clearAnimation();
        actionPromptShowing = false;
    }

    /**
     * 显示动作提示语
     */
    public void showActionPrompt(final String prompt) {
        // Chooses how the prompt changes by comparing the new text with the text now shown. If the
        // new text is empty, the prompt slides out; if nothing is shown, the text is set at once;
        // otherwise it slides out and slides back in with the new text.
        LogUtil.d("showActionPrompt:" + prompt);
        actionPromptShowing = true;

        String currentPrompt = actionPrompt.getText().toString();
        // Empty to empty needs no change and is not reported.
        if (HexUtil.isEmpty(currentPrompt) && HexUtil.isEmpty(prompt)) {
            return;
        }

        // While the error panel is visible, prompt changes are dropped entirely, including the
        // analytics report.
        if (errorPrompt.getVisibility() == View.VISIBLE) {
            return;
        }

        // Each prompt change is reported as event "10007", with the new text under the key
        // "hint_c".
        Bundle remoteLog = new Bundle();
        remoteLog.putString("hint_c", prompt);
        Analytics.getInstance().report("10007", remoteLog);

        if (HexUtil.isEmpty(prompt)) {
            LogUtil.i("translateOut");
            translateOutPrompt(prompt);

        } else if (HexUtil.isEmpty(currentPrompt)) {
            LogUtil.i("translateIn");
            if (!HexUtil.isEmpty(prompt) && errorPrompt.getVisibility() != View.VISIBLE) {
                actionPrompt.setVisibility(View.VISIBLE);
                actionPrompt.setText(prompt);
            }

        } else {
            LogUtil.i("translateOutAndIn");
            switchActionPrompt(prompt);
        }
    }

    /**
     * Plays the slide-out while the old text is still showing, and replaces the text with prompt
     * only when the slide ends. It is skipped while the error panel is visible.
     */
    private void translateOutPrompt(final String prompt) {
        stepTextTransOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                actionPrompt.setText(prompt);
            }
        });
        if (errorPrompt.getVisibility() != View.VISIBLE) {
            actionPrompt.setVisibility(View.VISIBLE);
            actionPrompt.startAnimation(stepTextTransOut);
        }
    }

    /**
     * Clears actionPromptShowing when a slide-in finishes. Only switchActionPrompt installs this
     * listener, so a bare slide-out does not clear the flag.
     */
    public void setupTransInAnimation() {
        stepTextTransIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                actionPromptShowing = false;
            }
        });
    }

    /**
     * Cancels any running prompt animation, slides out on the next message loop pass, and, once
     * the slide-out ends, posts again to set the new text and slide it in. Both steps recheck the
     * error panel because it may appear while the animation is running.
     */
    private void switchActionPrompt(final String prompt) {
        setupTransInAnimation();

        stepTextTransOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the text change and slide-in until after the end callback
                // returns, rather than starting a new animation from inside it.
                actionPrompt.post(new Runnable() {

                    @Override
                    public void run() {
                        if (!HexUtil.isEmpty(prompt) && errorPrompt.getVisibility() != View.VISIBLE) {
                            actionPrompt.setVisibility(View.VISIBLE);
                            actionPrompt.setText(prompt);
                            actionPrompt.startAnimation(stepTextTransIn);
                        }
                    }
                });
            }
        });
        // Clearing first stops any slide still running, so the new slide-out starts cleanly.
        actionPrompt.clearAnimation();
        actionPrompt.post(new Runnable() {

            @Override
            public void run() {
                if (errorPrompt.getVisibility() != View.VISIBLE) {
                    actionPrompt.setVisibility(View.VISIBLE);
                    actionPrompt.startAnimation(stepTextTransOut);
                }
            }
        });
    }

    /*
     * 显示其他提示语
     */
    public void showTips(int imageRes, String text, int time) {
        // Shows a tip with a pulsing image. A Handler runnable hides the tip and stops the pulse
        // after time + 1000 ms; for example, a time of 2000 hides it after 3000 ms.
        tipsImage.setBackgroundDrawable(getResources().getDrawable(imageRes));
        tipsImage.startAnimation(alphaRepeatAnimation);

        tipsText.setText(text);
        tipsLayout.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            public void run() {
                tipsImage.clearAnimation();
                tipsLayout.setVisibility(View.GONE);
            }
        }, time + 1000);

    }

    /**
     * Stops the pulse and removes the tips from the layout; any failure is reported, not thrown.
     */
    public void hideTips() {
        try {
            tipsImage.clearAnimation();
            tipsLayout.setVisibility(View.GONE);
        } catch (Throwable e) {
            Analytics.getInstance().reportException(e);
        }
    }

    /*
     * 获得动作指导图片
     */
    private int getGuideImageRes(LivenessDetector.DetectType detectType) {
        // Maps a detect type to its guide animation; blink, pitch, yaw and mouth each share one
        // image across their variants. NONE, null and any type not listed give -1, which
        // showActionGuide treats as no image.
        int res = -1;
        if (detectType != null) {
            switch (detectType) {
                case BLINK:
                case BLINK_STILL:
                    res = R.drawable.face_guide_blink_anim;
                    break;
                case POS_PITCH:
                case POS_PITCH_UP:
                case PITCH_STILL:
                case POS_PITCH_DOWN:
                    res = R.drawable.face_guide_pitch_anim;
                    break;
                case POS_YAW_RIGHT:
                case POS_YAW_LEFT:
                case POS_YAW:
                case YAW_STILL:
                    res = R.drawable.face_guide_yaw_anim;
                    break;
                case MOUTH:
                case MOUTH_STILL:
                    res = R.drawable.face_guide_mouth_anim;
                    break;
            }

        }
        return res;
    }

    /*
     * 获取对应的动作提示语，
     */
    private String getActionText(LivenessDetector.DetectType detectType) {
        // Maps a detect type to its prompt string. Pitch-down has its own text but shares the
        // pitch guide image, and yaw left and right have separate texts. NONE, null and unlisted
        // types give an empty string.
        String text = "";
        if (detectType != null) {
            switch (detectType) {
                case BLINK:
                case BLINK_STILL:
                    text = getResources().getString(R.string.face_detect_action_blink);
                    break;
                case POS_PITCH:
                case POS_PITCH_UP:
                case PITCH_STILL:
                    text = getResources().getString(R.string.face_detect_action_raise_head);
                    break;
                case POS_PITCH_DOWN:
                    text = getResources().getString(R.string.face_detect_action_pitch_down_head);
                    break;
                case POS_YAW_LEFT:
                    text = getResources().getString(R.string.face_detect_action_turn_left);
                    break;
                case POS_YAW_RIGHT:
                    text = getResources().getString(R.string.face_detect_action_turn_right);
                    break;
                case POS_YAW:
                case YAW_STILL:
                    text = getResources().getString(R.string.face_detect_action_turn_right_or_left);
                    break;
                case MOUTH:
                case MOUTH_STILL:
                    text = getResources().getString(R.string.face_detect_action_mounth);
                    break;
                case NONE:
                    text = "";
                    break;
            }
        }
        return text;
    }

    /**
     * @param listener
     */
    public void setSurfaceListener(CameraSurfaceView.SurfaceViewListener listener) {
        // A null listener, or a call before initViews, is ignored, and any earlier listener is
        // kept.
        if (cameraSurfaceView == null || listener == null) {
            return;
        }
        cameraSurfaceView.setSurfaceViewListener(listener);
        surfaceListener = listener;
        // This wrapper replaces the direct registration made just above, so every callback reaches
        // the host through it.
        cameraSurfaceView.setSurfaceViewListener(new CameraSurfaceView.SurfaceViewListener() {

            @Override
            public void onCameraOpened() {
                if (surfaceListener != null) {
                    surfaceListener.onCameraOpened();
                }
            }

            @Override
            public void onPreviewSizeChanged(int w, int h) {
                if (surfaceListener != null) {
                    surfaceListener.onPreviewSizeChanged(w, h);
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                if (surfaceListener != null) {
                    surfaceListener.onSurfaceDestroyed();
                }
            }

            @Override
            public void onCameraStopped() {
                // Before forwarding the stop, the surface is re-fitted to the preview size
                // reported by CameraMgr; a size of zero leaves the layout unchanged because of the
                // guard in adjustCameraSurface.
                adjustCameraSurface(CameraMgr.getInstance().getPreviewWidth(), CameraMgr.getInstance().getPreviewHeight());
                if (surfaceListener != null) {
                    surfaceListener.onCameraStopped();
                }
            }

            @Override
            public void onPreviewFrame2(byte[] data, Camera camera) {
                if (surfaceListener != null) {
                    // Frames are dropped while the error panel is visible, so detection does not
                    // run behind the error.
                    if (errorPrompt == null || errorPrompt.getVisibility() != VISIBLE) {
                        surfaceListener.onPreviewFrame2(data, camera);
                    }
                }
            }

            @Override
            public void onError(int error) {
                if (surfaceListener != null) {
                    surfaceListener.onError(error);
                }
            }
        });
    }

    /**
     * 点击监听
     *
     * @param listener
     */
    public void setCallback(ActionListener listener) {
        // Replaces the listener used by the close and sound taps; it is not used by the error
        // button.
        this.listener = listener;
    }

    /**
     * Hides the action prompt and guide, fills in the title, the content and the button text, then
     * fades the panel in over 500 ms. A null content shows an empty, invisible content line. The
     * bottomBack, backListener and isSecurity arguments are not read.
     */
    public void showErrorPrompt(final int code,
                                final String title,
                                final String content,
                                final String bottom,
                                final ActionListener listener,
                                final String bottomBack,
                                final ActionListener backListener,
                                boolean isSecurity) {
        try {
            LogUtil.d("showErrorPrompt");
            actionPromptImage.setVisibility(View.INVISIBLE);
            hideActionPrompt();

            errorTitleText.setText(title);

            errorButton.setText(bottom);

            // The panel becomes visible through this fade, and from then on prompt changes and
            // preview frames are blocked until it is hidden.
            ViewAnimator.fadeIn(errorPrompt, 500);
            if (content != null) {
                errorContentText.setText(content);
            } else {
                errorContentText.setText("");
            }
            errorContentText.setVisibility(content == null ? View.INVISIBLE : View.VISIBLE);

            errorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The button detaches its own click handler first, so a quick second tap
                        // does not call the host again; each showErrorPrompt call installs a new
                        // one.
                        errorButton.setOnClickListener(null);
                        errorPrompt.setVisibility(View.INVISIBLE);

                        // The index is always 0 here. An exception raised in the callback, or by a
                        // null listener, is caught and reported to Analytics.
                        listener.onErrorButtonClicked(code, 0);
                    } catch (Throwable e) {
                        Analytics.getInstance().reportException(e);
                    }
                }
            });

        } catch (Throwable e) {
            Analytics.getInstance().reportException(e);
        }
    }
}
