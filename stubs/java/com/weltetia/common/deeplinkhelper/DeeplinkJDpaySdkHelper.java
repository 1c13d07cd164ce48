package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the host app's deep link to its pay screen: started for a result.
 */
public class DeeplinkJDpaySdkHelper {

    public static void startJDPayActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("host://pay")).putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
