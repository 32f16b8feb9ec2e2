/*
 * Wraps Context.checkPermission for the current Binder caller's pid and uid, and rejects a null
 * context or permission with IllegalArgumentException.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.os.Binder;

/**
 * 检测权限工具类
 *
 *
 */
public class PermissionUtil {

    /**
     * 检查应用权限
     *
     * @param context         context
     * @param permissionString 想要检查的权限
     *
     * @return 检查结果
     */
    public static int checkPermission(Context context, String permissionString) {
        if (permissionString == null || context == null) {
            throw new IllegalArgumentException("context or permission is null");
        } else {
            // Outside an incoming IPC call, Binder reports this process's own pid and uid.
            return context.checkPermission(permissionString, Binder.getCallingPid(),
                    Binder.getCallingUid());
        }
    }
}
