package com.weltetia.common.login;

/**
 * Stand-in for the host app's signed-in user: starts signed out; LoginUserHelper signs the
 * stand-in user in.
 */
public class LoginUserBase {

    static String pin;
    static String a2;

    /** null while signed out. */
    public static String getUserPin() {
        return pin;
    }

    /** The user's token, null while signed out. */
    public static String getA2() {
        return a2;
    }
}
