package com.weltetia.common.unification.router;

/**
 * Stand-in for the host router's CallBackListener: told how opening a route went.
 */
public interface CallBackListener {

    void onComplete();

    void onError(int errCode);
}
