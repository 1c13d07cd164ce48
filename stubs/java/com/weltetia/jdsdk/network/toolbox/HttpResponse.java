package com.weltetia.jdsdk.network.toolbox;

import com.jd.framework.json.JDJSONObject;

/**
 * Stand-in for the host app's HttpResponse: the parsed JSON body of a 200 answer.
 */
public class HttpResponse {

    private final JDJSONObject jsonObject;

    public HttpResponse(JDJSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JDJSONObject getFastJsonObject() {
        return jsonObject;
    }
}
