package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

/**
 * Stand-in for the APICloud engine's call context: the calling script's arguments, and the way
 * back to that script's callback.
 */
public class UZModuleContext {

    /**
     * The calling script's callback.
     */
    public interface ScriptCallback {
        void onResult(JSONObject result);
    }

    private final JSONObject arguments;
    private final ScriptCallback scriptCallback;

    public UZModuleContext(JSONObject arguments, ScriptCallback scriptCallback) {
        this.arguments = arguments;
        this.scriptCallback = scriptCallback;
    }

    /**
     * The argument as a String, "" when absent.
     */
    public String optString(String name) {
        return arguments.optString(name);
    }

    public void success(JSONObject result) {
        scriptCallback.onResult(result);
    }

    /**
     * Answers the script with no data.
     */
    public void empty() {
        scriptCallback.onResult(new JSONObject());
    }
}
