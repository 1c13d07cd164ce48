/*
 * Holds a URL so that opening it as a web page from the owner's activity can be queued and run
 * later as a Runnable.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import com.weltetia.global.bundles.globalscan.navigator.ScanNavigator;

class OpenUrlTask implements Runnable {

    final BarcodeResultHandler owner;
    final String url;

    OpenUrlTask(BarcodeResultHandler owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        ScanNavigator.openWebPage(owner.activity, url);
    }
}
