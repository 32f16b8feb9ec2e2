package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * Hands event records to the caller through AuthCallback.doRecord. Without an auth context or a
 * callback, records are only logged.
 */
public class Analytics {

    private static Analytics instance;

    private AuthContext authContext;
    private int sensorInterval;
    private long lastSensorTime;

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = new Analytics();
    }

    public void setAuthContext(AuthContext authContext) {
        this.authContext = authContext;
    }

    /**
     * The record holds the extras and KEY_RECORD_CODE = code.
     */
    public void report(String code, Bundle extras) {
        Bundle record = extras == null ? new Bundle() : new Bundle(extras);
        record.putString(AuthContext.AuthCallback.KEY_RECORD_CODE, code);
        AuthContext.AuthCallback callback = authContext == null ? null : authContext.getAuthCallback();
        if (callback == null) {
            LogUtil.d("Analytics.report " + code + " " + record);
            return;
        }
        callback.doRecord(record);
    }

    /**
     * Reported as event 10099 with the version, message and stack, as AuthContext.process does.
     */
    public void reportException(Throwable t) {
        Bundle data = new Bundle();
        data.putString("eventId", "10099");
        data.putString("version", AuthContext.getVersion());
        data.putString(AuthContext.AuthCallback.KEY_RECORD_MSG, String.valueOf(t));
        data.putString("stack", stackTraceToString(t, " "));
        report("10099", data);
    }

    /**
     * The throwable, then each stack frame, joined by separator.
     */
    public static String stackTraceToString(Throwable t, String separator) {
        StringBuilder builder = new StringBuilder(String.valueOf(t));
        if (t != null) {
            for (StackTraceElement element : t.getStackTrace()) {
                builder.append(separator).append(element);
            }
        }
        return builder.toString();
    }

    /**
     * Milliseconds between sensor reports; 0 or less turns them off.
     */
    public int getSensorInterval() {
        return sensorInterval;
    }

    public void setSensorInterval(int sensorInterval) {
        this.sensorInterval = sensorInterval;
    }

    public long getLastSensorTime() {
        return lastSensorTime;
    }

    public void setLastSensorTime(long lastSensorTime) {
        this.lastSensorTime = lastSensorTime;
    }
}
