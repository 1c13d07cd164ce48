package com.weltetia.jdsdk.network.toolbox;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host app's HttpSetting: one request, its JSON params, timeouts, attempts and listener.
 */
public class HttpSetting {

    String functionId;
    String host;
    int readTimeout;
    int connectTimeout;
    int attempts = 1;
    final Map<String, Object> jsonParams = new LinkedHashMap<>();
    HttpGroup.OnAllListener listener;

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    /**
     * Answers are always parsed with fastjson here.
     */
    public void setUseFastJsonParser(boolean useFastJsonParser) {
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void putJsonParam(String key, Object value) {
        jsonParams.put(key, value);
    }

    /**
     * The host shows a loading effect for non-zero values; there is no such effect here.
     */
    public void setEffect(int effect) {
    }

    public void setListener(HttpGroup.OnAllListener listener) {
        this.listener = listener;
    }
}
