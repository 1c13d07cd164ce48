package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the host app's deep link to its pay code screen.
 */
public class DeepLinkPayCodeHelper {

    public static void startPayCodeActivity(Activity activity, Bundle bundle) {
        DeepLinkCommonHelper.start(activity, "host://paycode", bundle);
    }
}
