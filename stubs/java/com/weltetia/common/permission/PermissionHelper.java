package com.weltetia.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the host app's PermissionHelper: checks the storage permission and asks for it
 * when missing; BaseActivity hands the user's answer on to the callback.
 */
public class PermissionHelper {

    private static PermissionResultCallBack pending;

    public interface PermissionResultCallBack {
        void onGranted();

        void onDenied();

        void onCanceled();

        void onIgnored();

        void onOpenSetting();
    }

    public static Bundle generateBundle(String moduleName, String className, String methodName) {
        Bundle bundle = new Bundle();
        bundle.putString("moduleName", moduleName);
        bundle.putString("className", className);
        bundle.putString("methodName", methodName);
        return bundle;
    }

    /**
     * true when images can be read; otherwise asks for the permission, answers false and reports
     * the user's answer to the callback.
     */
    public static boolean hasGrantedExternalStorage(Activity activity, Bundle bundle, PermissionResultCallBack callBack) {
        if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        pending = callBack;
        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        return false;
    }

    /** The user's answer to the last request. */
    public static void onRequestPermissionsResult(int[] grantResults) {
        PermissionResultCallBack callBack = pending;
        pending = null;
        if (callBack == null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
    }
}
