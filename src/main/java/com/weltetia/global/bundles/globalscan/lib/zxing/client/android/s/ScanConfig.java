package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s;

/**
 * Scan settings. Nothing reads a value from it yet, so it holds none.
 */
public class ScanConfig {

    public static void init() {
    }
}
