package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.KeyConstants;
import com.alibaba.security.biometrics.face.auth.Setting;

/**
 * The caller's params, with Setting's defaults filled in for the keys the session reads and the
 * caller left out.
 */
public class FaceParams {

    private final Bundle params;

    public FaceParams(Bundle params) {
        this.params = params == null ? new Bundle() : params;
        putDefault(KeyConstants.KEY_RETRY_THRESHOLD, Setting.DEFAULT_RETRY_TIMES_THRESHOLD);
        putDefault(KeyConstants.KEY_TIMEOUT, Setting.DEFAULT_TIMEOUT);
        putDefault(KeyConstants.KEY_MINE_THRESHOLD, Setting.DEFAULT_MINES_THRESHOLD);
        putDefault(KeyConstants.KEY_ACTION_COUNT, Setting.DEFAULT_DETECT_ACTION_COUNT);
        putDefault(KeyConstants.KEY_SENSORDATA_INTERVALS, Setting.DEFAULT_SENSORDATA_INTERVALS);
        putDefault(KeyConstants.KEY_COMPRESS_QUALITY, Setting.DEFAULT_COMRESS_QUALITY);
    }

    private void putDefault(String key, int value) {
        if (!params.containsKey(key)) {
            params.putInt(key, value);
        }
    }

    public Bundle getParams() {
        return params;
    }

    /**
     * The value as a String, or null when absent.
     */
    public String getParam(String key) {
        Object value = params.get(key);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public String toString() {
        return "FaceParams" + params;
    }
}
