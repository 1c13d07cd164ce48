package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the host app's deep links to its web and shop screens: starts the screen's
 * deep link with the caller's Bundle as extras.
 */
public class DeepLinkCommonHelper {

    public static void startWebActivity(Activity activity, Bundle bundle, boolean flag) {
        start(activity, "host://webactivity", bundle);
    }

    public static void startShopActivity(Activity activity, Bundle bundle, boolean flag) {
        start(activity, "host://shop", bundle);
    }

    static void start(Activity activity, String uri, Bundle bundle) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).putExtras(bundle));
    }
}
