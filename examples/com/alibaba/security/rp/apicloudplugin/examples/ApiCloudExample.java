/*
 * Example (not a test): plays the APICloud engine and a script that calls the RP plug-in, and
 * prints what the script receives. Runs under Robolectric, only when asked for by name:
 *   mvn -q test -Dtest=ApiCloudExample -Dargs="method=startWithVerifyToken verifyToken=abc outcome=pass"
 */
package com.alibaba.security.rp.apicloudplugin.examples;

import static org.robolectric.Shadows.shadowOf;

import com.alibaba.security.biometrics.DeviceHost;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.rp.apicloudplugin.ApiCloudRpModule;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls one {@code jsmethod_} of {@link ApiCloudRpModule} as a script would. The system property
 * {@code args} holds space-separated {@code key=value} pairs (values without spaces):
 * <ul>
 * <li>{@code method}: startWithVerifyToken (default), startWithVerifyTokenByConfig,
 * startByNativeWithVerifyToken or startByNativeWithVerifyTokenByConfig;</li>
 * <li>{@code verifyToken}: the token (default {@code demo-token}; {@code verifyToken=} is empty and
 * fails at once);</li>
 * <li>{@code rpConfig}: JSON config for the ByConfig methods, e.g. {@code {"fromSource":"demo"}}
 * (default none);</li>
 * <li>{@code outcome}: what the user does on the liveness screen: {@code pass} performs every
 * action asked for (default), {@code close} presses the close button.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCloudExample {

    @Test
    public void run() throws Exception {
        Map<String, String> args = new HashMap<String, String>();
        args.put("method", "startWithVerifyToken");
        args.put("verifyToken", "demo-token");
        args.put("outcome", "pass");
        for (String pair : System.getProperty("args", "").trim().split("\\s+")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                args.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        System.out.println("args: " + args);

        // The device, and the engine loading the module on its web view.
        DeviceHost.prepare(true, true);
        ApiCloudRpModule module = new ApiCloudRpModule(new UZWebView(DeviceHost.app()));
        System.out.println("init: " + ApiCloudRpModule.class.getMethod("jsmethod_init", UZModuleContext.class)
                .invoke(module, new UZModuleContext(new JSONObject(), result -> { })));

        // The script's call: its arguments, and its callback printing what it receives.
        JSONObject scriptArgs = new JSONObject().put("verifyToken", args.get("verifyToken"));
        if (args.containsKey("rpConfig")) {
            scriptArgs.put("rpConfig", args.get("rpConfig"));
        }
        UZModuleContext call = new UZModuleContext(scriptArgs,
                result -> System.out.println("script received: " + result));
        System.out.println("calling jsmethod_" + args.get("method") + " with " + scriptArgs);
        ApiCloudRpModule.class.getMethod("jsmethod_" + args.get("method"), UZModuleContext.class)
                .invoke(module, call);

        // The user on the liveness screen, if the call opened one.
        if (shadowOf(DeviceHost.app()).peekNextStartedActivity() == null) {
            System.out.println("no liveness screen opened");
            return;
        }
        ActivityController<FaceLivenessActivity> screen = DeviceHost.openStartedScreen();
        try {
            if ("close".equals(args.get("outcome"))) {
                System.out.println("user presses the close button");
                screen.get().onCloseClicked();
            } else {
                System.out.println("user performs every action asked for");
                DeviceHost.performAllActions();
            }
            DeviceHost.idle(400); // the posted end of the check and the screen's 300 ms finish
        } finally {
            DeviceHost.close(screen);
        }
    }
}
