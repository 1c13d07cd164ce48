package com.weltetia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.weltetia.common.HostApplication;

/**
 * Stand-in for the host app's CommonUtil: the app's SharedPreferences and opening a link in the
 * browser.
 */
public class CommonUtil {

    public static SharedPreferences getJdSharedPreferences() {
        return HostApplication.getContext().getSharedPreferences("host_shared", Context.MODE_PRIVATE);
    }

    public static void toBrowser(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HostApplication.getContext().startActivity(intent);
    }
}
