package com.weltetia.sdk.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the host app's DeepLinkDispatch: starts the deep link's screen for a result, with
 * the caller's Bundle as extras.
 */
public class DeepLinkDispatch {

    public static void startActivityForResult(Activity activity, String uri, Bundle bundle, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
