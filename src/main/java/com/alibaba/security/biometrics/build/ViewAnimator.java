package com.alibaba.security.biometrics.build;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * View animations used by the liveness screen.
 */
public class ViewAnimator {

    /**
     * Clears the view animation and stops a running frame animation.
     */
    public static void resetAnimation(ImageView view) {
        view.clearAnimation();
        Drawable drawable = view.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    /**
     * Starts the image's frame animation from its first frame.
     */
    public static void show(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
            ((AnimationDrawable) drawable).start();
        }
    }

    public static void fadeIn(View view, int duration) {
        alphaAnimate(view, 0f, 1f, duration, null);
    }

    /**
     * Makes the view visible and animates its alpha; the listener, when given, hears the
     * animation's events.
     */
    public static void alphaAnimate(View view, float fromAlpha, float toAlpha, int duration,
                                    Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}
