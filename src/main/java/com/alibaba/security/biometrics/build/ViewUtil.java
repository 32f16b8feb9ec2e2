package com.alibaba.security.biometrics.build;

import android.view.View;

public class ViewUtil {

    /**
     * Finds a descendant of parent by id, typed as the given class; null when there is none.
     */
    public static <T extends View> T findView(View parent, int id, Class<T> type) {
        return type.cast(parent.findViewById(id));
    }
}
