/*
 * Parses space-separated key=value pairs from the args property into a Bundle of auth params and
 * starts AuthContext.process with a callback that prints every outcome. It then drives the
 * liveness screen that was opened, dismissing the nav dialog if it is showing. With perform, it
 * feeds the asked-for action frame by frame while the shared FaceSession reports phase 2, the
 * action phase of DetectController. Otherwise it idles past the timeout and presses close. The
 * screen controller is closed in finally on both paths.
 */
package com.alibaba.security.biometrics.examples;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.DeviceHost;
import com.alibaba.security.biometrics.build.FaceSession;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Example: an app starts the liveness check with AuthContext.process, and the user in front of
 * the camera does what the screen asks. Robolectric plays the device (DeviceHost: CAMERA granted,
 * a front camera, drawn face frames). Run it with
 * <pre>mvn -q test -Dtest=LivenessExample -Dargs="actions=2 nav=true username=Tom perform=all"</pre>
 * Keys of -Dargs: actions (KEY_ACTION_COUNT), nav (STEP_NAV), username (KEY_USERNAME), timeout
 * (K_TIMEOUT, seconds), perform (all: do each action; none: do nothing until the timeout prompt,
 * then press close).
 */
@RunWith(RobolectricTestRunner.class)
public class LivenessExample {

    @Test
    public void run() {
        Map<String, String> args = new HashMap<String, String>();
        // After trim, an empty property splits into one empty string, which has no '=' and is
        // skipped, as is a pair like "=x" where eq is 0; a repeated key keeps its last value.
        for (String pair : System.getProperty("args", "").trim().split("\\s+")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                args.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // Anything but exactly "none", including a missing or misspelled value, takes the perform
        // path.
        boolean perform = !"none".equals(args.get("perform"));
        Bundle params = new Bundle();
        // A non-numeric value throws NumberFormatException here, before process is called.
        params.putInt("KEY_ACTION_COUNT", Integer.parseInt(value(args, "actions", "2")));
        // The default depends on perform; the idle path waits K_TIMEOUT + 0.5 s below, so
        // perform=none with no timeout key waits 3.5 s.
        params.putInt("K_TIMEOUT", Integer.parseInt(value(args, "timeout", perform ? "40" : "3")));
        // parseBoolean is true only for "true", ignoring case, so "yes" or "1" gives false.
        params.putBoolean("STEP_NAV", Boolean.parseBoolean(value(args, "nav", "false")));
        params.putBoolean("K_SOUNDON", true);
        // KEY_USERNAME is left out of the bundle entirely when not given.
        if (args.containsKey("username")) {
            params.putString("KEY_USERNAME", args.get("username"));
        }
        System.out.println("params: " + params);

        DeviceHost.prepare(true, true);
        AuthContext authContext = new AuthContext(DeviceHost.app());
        // The returned flag is only printed; the screen is opened below whatever it is.
        boolean started = authContext.process(params, new AuthContext.AuthCallback() {
            @Override
            public void onSuccess(AuthContext context, Bundle result) {
                StringBuilder line = new StringBuilder("onSuccess:");
                // The TreeSet sorts the keys so the printed line has a stable order; byte arrays
                // print as their length, e.g. "=1234 bytes".
                for (String key : new TreeSet<String>(result.keySet())) {
                    Object value = result.get(key);
                    line.append(' ').append(key).append('=').append(value instanceof byte[]
                            ? ((byte[]) value).length + " bytes" : String.valueOf(value));
                }
                System.out.println(line);
            }

            @Override
            public void onError(AuthContext context, int errorCode, Bundle result) {
                System.out.println("onError: " + errorCode);
            }

            @Override
            public void onMessage(AuthContext context, String message, Bundle result) {
                System.out.println("onMessage: " + message);
            }

            @Override
            public void doRecord(Bundle record) {
                System.out.println("record: " + record);
            }

            @Override
            public int onBeforeRetry(AuthContext context, Bundle bundle) {
                return 0;
            }

            @Override
            public void onFinish(Bundle result) {
                System.out.println("onFinish");
            }
        });
        System.out.println("process started: " + started);
        ActivityController<FaceLivenessActivity> screen = DeviceHost.openStartedScreen();
        FaceLivenessActivity activity = screen.get();
        try {
            // The nav dialog, when visible, must be dismissed before frames are fed; idle(100)
            // follows the click.
            if (activity.findViewById(R.id.face_nav_dialog_layout).getVisibility() == View.VISIBLE) {
                System.out.println("screen shows: " + text(activity, R.id.face_nav_dialog_text));
                activity.findViewById(R.id.face_nav_button).performClick();
                DeviceHost.idle(100);
            }
            if (perform) {
                DeviceHost.feed(DeviceHost.neutral());
                while (FaceSession.getInstance().getFaceState().getCurrentPhase() == 2) {
                    // The type is read before idling so the printed prompt and the fed action
                    // belong to the same step.
                    DetectType type = FaceSession.getInstance().getCurrentStep();
                    DeviceHost.idle(1000);
                    System.out.println("screen asks: " + text(activity, R.id.liveness_action_prompt) + " (" + type + ")");
                    DeviceHost.feed(DeviceHost.neutral());
                    // After the last action, DetectController's nextAction reaches DONE and sets
                    // phase 7, which ends this loop.
                    DeviceHost.feed(DeviceHost.action(type));
                }
            } else {
                DeviceHost.feed(DeviceHost.neutral());
                // Waiting half a second past K_TIMEOUT lets the countdown's zero tick be handled,
                // so the error prompt is on screen when read.
                DeviceHost.waitSeconds(params.getInt("K_TIMEOUT") + 0.5);
                System.out.println("screen shows: " + text(activity, R.id.face_error_prompt_title_text));
                activity.findViewById(R.id.simple_close_area).performClick();
            }
            System.out.println("screen finishing: " + activity.isFinishing());
        } finally {
            // Runs even if a view lookup or click above throws.
            DeviceHost.close(screen);
        }
    }

    private static String value(Map<String, String> args, String key, String defaultValue) {
        // An empty value such as "actions=" is returned as "", not the default, and then fails
        // parseInt.
        return args.containsKey(key) ? args.get(key) : defaultValue;
    }

    private static String text(FaceLivenessActivity activity, int id) {
        // The cast assumes the id names a TextView; otherwise ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
