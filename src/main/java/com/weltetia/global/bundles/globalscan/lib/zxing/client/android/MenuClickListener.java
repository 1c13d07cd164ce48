/*
 * Handles taps on the capture screen's more-menu items according to the integer in each view's
 * tag. Tag 0 opens scan history for a result, tags 1 and 2 open fixed web pages, and each reports
 * a tracking event. Clicks rejected by PDHelper.canClick are ignored entirely, including the menu
 * dismissal; after any accepted click the popup is dismissed when a menu controller exists.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import android.content.Intent;
import android.view.View;

import com.weltetia.common.helper.PDHelper;
import com.weltetia.global.bundles.globalscan.barcode.BarcodeActivity;
import com.weltetia.global.bundles.globalscan.navigator.ScanNavigator;
import com.weltetia.jdsdk.mta.JDMtaUtils;

class MenuClickListener implements View.OnClickListener {

    final CaptureActivity activity;

    MenuClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (!PDHelper.canClick()) {
            return;
        }
        // The tag must be a non-null Integer; anything else throws on the cast or the unboxing.
        final int tag = (Integer) v.getTag();
        switch (tag) {
            case 0://扫码历史
                // The request code lets the activity recognise the history screen's result.
                activity.startActivityForResultNoException(new Intent(activity, BarcodeActivity.class),
                        CaptureActivity.REQUEST_HISTORY_CODE);
                JDMtaUtils.sendCommonData(activity.getBaseContext(), "Scan_History", "", "", activity.getBaseContext(), "", BarcodeActivity.class, "");
                break;
            case 1://交易记录
                ScanNavigator.openWebPage(activity, "https://finance.example/rn/BTUnionBill/index.html");
                JDMtaUtils.onClick(activity, "Scan_TradeHistory", MenuClickListener.class.getName());
                break;
            case 2://优惠活动
                ScanNavigator.openWebPage(activity, "https://wallet.example/open/woolParty");
                JDMtaUtils.onClick(activity, "Scan_Discount", MenuClickListener.class.getName());
                break;
            // Unknown tags open nothing but still reach the popup dismissal below.
            default:
                break;
        }
        if (activity.moreMenuController != null) {
            activity.moreMenuController.getPopupWindow().dismiss();
        }
    }
}
