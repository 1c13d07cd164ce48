/*
 * Shows text or a string resource as a short platform toast.
 */
package com.weltetia.jdsdk.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the host app's ToastUtils: short toasts.
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
