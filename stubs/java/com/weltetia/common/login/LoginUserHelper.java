package com.weltetia.common.login;

import com.weltetia.common.BaseActivity;

/**
 * Stand-in for the host app's sign-in service: signs the stand-in user in without a screen and
 * then runs the task on the caller's thread.
 */
public class LoginUserHelper {

    private static final LoginUserHelper INSTANCE = new LoginUserHelper();

    public static LoginUserHelper getInstance() {
        return INSTANCE;
    }

    public void executeLoginRunnable(BaseActivity activity, Runnable runnable) {
        LoginUserBase.signIn();
        runnable.run();
    }

    /** The message and flag belong to the host's sign-in screen, which the stand-in does not show. */
    public void executeLoginRunnable(BaseActivity activity, Runnable runnable, String message, boolean flag) {
        executeLoginRunnable(activity, runnable);
    }
}
