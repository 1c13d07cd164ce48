package com.weltetia.common.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetia.common.HostApplication;

/**
 * Stand-in for the host app's signed-in user: starts signed out; LoginUserHelper signs the
 * stand-in user in. The user is kept in the app's preferences, as a sign-in outlives a screen.
 */
public class LoginUserBase {

    private static SharedPreferences prefs() {
        return HostApplication.getContext().getSharedPreferences("login_user", Context.MODE_PRIVATE);
    }

    static void signIn() {
        prefs().edit().putString("pin", "standin_user").putString("a2", "standin_a2_token").commit();
    }

    /** null while signed out. */
    public static String getUserPin() {
        return prefs().getString("pin", null);
    }

    /** The user's token, null while signed out. */
    public static String getA2() {
        return prefs().getString("a2", null);
    }
}
