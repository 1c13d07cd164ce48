package com.weltetia.common.unification.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the host app's router: opens a route as an ACTION_VIEW intent, the url itself when
 * it has a scheme, else "router://" + url.
 */
public class JDRouter {

    private final Context context;
    private final String url;
    private CallBackListener listener;

    private JDRouter(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public static JDRouter build(Context context, String url) {
        return new JDRouter(context, url);
    }

    public JDRouter callBackListener(CallBackListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            uri = Uri.parse("router://" + url);
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        if (listener != null) {
            listener.onComplete();
        }
    }
}
