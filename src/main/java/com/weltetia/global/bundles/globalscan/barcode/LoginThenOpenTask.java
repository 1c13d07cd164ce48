/*
 * Runs a login-gated barcode lookup: run hands a callback to LoginUserHelper.executeLoginRunnable,
 * and that callback posts work through owner.activity, which asks the owner to request barcode
 * info for the stored record.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import com.weltetia.common.entity.BarcodeRecord;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.global.bundles.globalscan.feature.R;

/**
 * 登录后发起请求获取条码数据
 **/
class LoginThenOpenTask implements Runnable {

    final BarcodeResultHandler owner;
    final String query;
    final BarcodeRecord record;

    LoginThenOpenTask(BarcodeResultHandler owner, String query, BarcodeRecord record) {
        this.owner = owner;
        this.query = query;
        this.record = record;
    }

    @Override
    public void run() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                owner.activity.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the query "History" triggers the request; any other query makes the
                        // posted runnable do nothing, and a null query would throw here.
                        if (query.equals("History")) {
                            owner.requestBarcodeInfoAndNotify(record, query, null);
                        }
                    }
                });
            }
        };
        // The request runs only once executeLoginRunnable invokes the inner task, and even then it
        // is re-posted through owner.activity rather than run directly.
        LoginUserHelper.getInstance().executeLoginRunnable(owner.activity, task, owner.activity.getString(R.string.bi),
                false);
    }
}
