/*
 * Calls ApiCloudRpModule's jsmethod_ methods under Robolectric and checks the JSON each one sends
 * back to the script. call() builds a UZModuleContext whose callback appends every answer to
 * answers. Each verification then opens the liveness screen the call started and either performs
 * all actions or presses close, before the screen is shut. assertOneAnswer checks for exactly one
 * answer with the expected state and errorCode. The by-config test also reads the RPVerify log tag
 * to see which source each verification carried.
 */
package com.alibaba.security.rp.apicloudplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.security.biometrics.DeviceHost;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The APICloud module as a script sees it: what each jsmethod_ answers through its UZModuleContext.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCloudRpModuleTest {

    private final List<JSONObject> answers = new ArrayList<JSONObject>();
    private ApiCloudRpModule module;

    @Before
    public void setUp() {
        DeviceHost.prepare(true, true);
        module = new ApiCloudRpModule(new UZWebView(DeviceHost.app()));
    }

    /**
     * verifyToken is always set. rpConfig is added only when it is non-null, so passing null
     * leaves the key absent.
     */
    private UZModuleContext call(String verifyToken, String rpConfig) throws Exception {
        JSONObject args = new JSONObject().put("verifyToken", verifyToken);
        if (rpConfig != null) {
            args.put("rpConfig", rpConfig);
        }
        return new UZModuleContext(args, result -> answers.add(result));
    }

    /** Opens the screen the call started, closes it with its close button, and closes it down. */
    private void closeStartedScreen() {
        ActivityController<FaceLivenessActivity> controller = DeviceHost.openStartedScreen();
        try {
            // The answer must come only after the screen ends, never while it is still open.
            assertTrue("answered before the screen ended", answers.isEmpty());
            controller.get().onCloseClicked();
            // Lets queued work run so that the answer arrives before the controller is closed.
            DeviceHost.idle(400);
        } finally {
            // Runs in finally, so the screen is shut even when an assertion fails.
            DeviceHost.close(controller);
        }
    }

    private void assertOneAnswer(int state, String errorCode) throws Exception {
        // The list's text is the failure message, so a mismatch shows every answer received.
        assertEquals(answers.toString(), 1, answers.size());
        assertEquals(state, answers.get(0).getInt("state"));
        // get() compares the raw value, so errorCode must be a String such as "159", not an int.
        assertEquals(errorCode, answers.get(0).get("errorCode"));
        assertFalse(answers.get(0).getString("message").isEmpty());
    }

    /** The engine calls init, like every jsmethod_, with the script's UZModuleContext. */
    @Test
    public void initLoadsTheModule() throws Exception {
        // Calls the method through reflection: jsmethod_init must be public, take one
        // UZModuleContext and return Boolean true.
        assertEquals(true, ApiCloudRpModule.class.getMethod("jsmethod_init", UZModuleContext.class)
                .invoke(module, call("", null)));
    }

    @Test
    public void startWithVerifyTokenPassesAfterLiveness() throws Exception {
        module.jsmethod_startWithVerifyToken(call("tok", null));
        ActivityController<FaceLivenessActivity> controller = DeviceHost.openStartedScreen();
        try {
            DeviceHost.performAllActions();
            DeviceHost.idle(400);
        } finally {
            DeviceHost.close(controller);
        }
        // A state of 1 equals RPResult.PASS's code.
        assertOneAnswer(1, "0");
    }

    @Test
    public void startByNativeWithVerifyTokenFailsWithTheLivenessError() throws Exception {
        module.jsmethod_startByNativeWithVerifyToken(call("tok", null));
        closeStartedScreen();
        // Closing the screen ends in state 2, RPResult.FAIL's code, carrying the liveness error
        // code "159".
        assertOneAnswer(2, "159");
    }

    @Test
    public void byConfigMethodsRunWithAGivenOrMalformedConfigTaggedApiCloud() throws Exception {
        module.jsmethod_startWithVerifyTokenByConfig(call("tok", "{\"fromSource\":\"x\"}"));
        closeStartedScreen();
        assertOneAnswer(2, "159");

        // Clears the first answer so that the next check counts only the second call.
        answers.clear();
        // Even unparsable rpConfig still runs the verification and yields the same failure.
        module.jsmethod_startByNativeWithVerifyTokenByConfig(call("tok", "{not json"));
        closeStartedScreen();
        assertOneAnswer(2, "159");

        List<String> sources = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RPVerify")) {
            sources.add(item.msg);
        }
        // One log line per call, each tagged APICloud whatever fromSource the script gave.
        assertEquals("[verify, fromSource=APICloud, verify, fromSource=APICloud]", sources.toString());
    }

    @Test
    public void emptyVerifyTokenFailsAtOnceWithoutAScreen() throws Exception {
        module.jsmethod_startWithVerifyToken(call("", null));
        assertOneAnswer(2, "-1");
        // An empty token starts no activity.
        assertNull(shadowOf(DeviceHost.app()).getNextStartedActivity());
    }
}
