package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.r;

/**
 * Hands out the instance given for a type. Every create() returns that same instance.
 */
public abstract class Provider<T> {

    private final T instance;

    protected Provider(Class<T> type, T defaultInstance) {
        this.instance = defaultInstance;
    }

    public T create() {
        return instance;
    }
}
