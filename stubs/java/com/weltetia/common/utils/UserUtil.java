package com.weltetia.common.utils;

import com.weltetia.common.login.LoginUserBase;

/**
 * Stand-in for the host app's UserUtil: gives the sign-in helper that holds the user's token.
 */
public class UserUtil {

    private static final WJLoginHelper HELPER = new WJLoginHelper();

    public static WJLoginHelper getWJLoginHelper() {
        return HELPER;
    }

    /** Stand-in for the sign-in library's helper. */
    public static class WJLoginHelper {

        /** The signed-in user's token, null while signed out. */
        public String getA2() {
            return LoginUserBase.getA2();
        }
    }
}
