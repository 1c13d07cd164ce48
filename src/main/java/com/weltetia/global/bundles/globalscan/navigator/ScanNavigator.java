/*
 * Static navigation helpers for the scan feature. startScanLogin wraps a deep-link launch of the
 * scan-login screen in a Runnable and hands it to LoginUserHelper. openWebPage packs a target URL
 * into a bundle and opens the web screen through DeepLinkCommonHelper. Both need a BaseActivity:
 * startScanLogin casts its Context to one.
 */
package com.weltetia.global.bundles.globalscan.navigator;

import android.content.Context;
import android.os.Bundle;

import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.CaptureActivity;
import com.weltetia.jdsdk.utils.SerializableContainer;
import com.weltetia.jdsdk.utils.URLParamMap;
import com.weltetia.sdk.deeplink.DeepLinkDispatch;
import com.weltetia.sdk.deeplink.DeepLinkUri;

public class ScanNavigator extends BaseNavigator {
    /**
     * context must really be a BaseActivity, or the casts here and in the Runnable throw
     * ClassCastException.
     */
    public static void startScanLogin(final Context context, final String key, final boolean fromHistory) {
        Runnable loginRunnable = new Runnable() {
            @Override
            public void run() {
                // The bundle carries the scanned key and the history flag under "key" and
                // "fromHistory", the extras the launched screen receives.
                Bundle bundle = new Bundle();
                bundle.putString("key", key);
                bundle.putBoolean("fromHistory", fromHistory);
                DeepLinkUri.Builder builder = new DeepLinkUri.Builder()
                        .scheme("jingdong")
                        .host("scancodeloginactivity");
                // The result of this launch comes back to the calling activity with the login
                // request code.
                DeepLinkDispatch.startActivityForResult((BaseActivity) context, builder.toString(), bundle,
                        CaptureActivity.REQUEST_LOGIN_CODE);
            }
        };
        // The launch is not run directly. It is handed to executeLoginRunnable along with the
        // activity.
        LoginUserHelper.getInstance().executeLoginRunnable((BaseActivity) context, loginRunnable);

    }

    /**
     * The URL goes into a URLParamMap under "to", and "urlAction" is set to the same key. The map
     * travels as a SerializableContainer under "urlParamMap".
     */
    public static void openWebPage(BaseActivity baseActivity, String targetUrl) {
        URLParamMap urlParamMap = new URLParamMap();
        urlParamMap.put("to", targetUrl);
        Bundle bundle = new Bundle();
        SerializableContainer container = new SerializableContainer();
        container.setMap(urlParamMap);
        bundle.putSerializable("urlParamMap", container);
        bundle.putString("urlAction", "to");
        DeepLinkCommonHelper.startWebActivity(baseActivity, bundle, true);
    }
}
