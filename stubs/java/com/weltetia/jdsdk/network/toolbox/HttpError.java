package com.weltetia.jdsdk.network.toolbox;

/**
 * Stand-in for the host app's HttpError: a failed request, with the numeric "code" of the answer's
 * body, or -1 when there was no such body.
 */
public class HttpError {

    private final int jsonCode;

    public HttpError(int jsonCode) {
        this.jsonCode = jsonCode;
    }

    public int getJsonCode() {
        return jsonCode;
    }
}
