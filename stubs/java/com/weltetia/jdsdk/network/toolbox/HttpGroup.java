package com.weltetia.jdsdk.network.toolbox;

import android.app.Activity;
import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.login.LoginUserBase;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the host app's HttpGroup: each added request is a POST of its JSON params to
 * "http://" + host + "/" + functionId, sent off the UI thread. The signed-in user's pin goes in the
 * "pin" header. Listener callbacks run on that background thread.
 */
public class HttpGroup {

    public interface OnAllListener {
        void onStart();

        void onProgress(int total, int progress);

        void onError(HttpError error);

        void onEnd(HttpResponse response);
    }

    /**
     * The owner only ties requests to a screen in the host; it is not needed here.
     */
    public HttpGroup(Activity owner) {
    }

    public void add(final HttpSetting setting) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                setting.listener.onStart();
                execute(setting);
            }
        }).start();
    }

    private void execute(HttpSetting setting) {
        // org.json writes nested org.json objects such as "geo" as JSON objects.
        byte[] body = new JSONObject(setting.jsonParams).toString().getBytes(StandardCharsets.UTF_8);
        for (int attempt = 1; ; attempt++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://" + setting.host + "/" + setting.functionId).openConnection();
                connection.setConnectTimeout(setting.connectTimeout);
                connection.setReadTimeout(setting.readTimeout);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                String pin = LoginUserBase.getUserPin();
                if (!TextUtils.isEmpty(pin)) {
                    connection.setRequestProperty("pin", pin);
                }
                connection.getOutputStream().write(body);
                int status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                connection.disconnect();
                if (status != HttpURLConnection.HTTP_OK) {
                    setting.listener.onError(new HttpError(codeOf(text)));
                    return;
                }
                JDJSONObject json;
                try {
                    json = JDJSON.parseObject(text);
                } catch (com.alibaba.fastjson.JSONException e) {
                    setting.listener.onError(new HttpError(-1));
                    return;
                }
                setting.listener.onEnd(new HttpResponse(json));
                return;
            } catch (IOException e) {
                // A failed connection or a timeout is tried again until the attempts run out.
                if (attempt >= setting.attempts) {
                    setting.listener.onError(new HttpError(-1));
                    return;
                }
            }
        }
    }

    private static int codeOf(String text) {
        try {
            return new JSONObject(text).optInt("code", -1);
        } catch (Exception e) {
            return -1;
        }
    }
}
