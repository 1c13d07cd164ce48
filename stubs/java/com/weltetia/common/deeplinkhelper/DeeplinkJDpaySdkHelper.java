package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.os.Bundle;

import com.weltetia.sdk.deeplink.DeepLinkDispatch;

/**
 * Stand-in for the host app's deep link to its pay screen: started for a result.
 */
public class DeeplinkJDpaySdkHelper {

    public static void startJDPayActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        DeepLinkDispatch.startActivityForResult(activity, "host://pay", bundle, requestCode);
    }
}
