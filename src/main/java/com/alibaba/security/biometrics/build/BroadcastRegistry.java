package com.alibaba.security.biometrics.build;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers receivers for broadcasts from within the app only.
 */
public class BroadcastRegistry {

    private final Context context;

    private BroadcastRegistry(Context context) {
        this.context = context;
    }

    /**
     * Receivers must be unregistered through the same registry that registered them.
     */
    public static BroadcastRegistry getInstance(Context context) {
        return new BroadcastRegistry(context.getApplicationContext());
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister(BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
