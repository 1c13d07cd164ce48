package com.weltetia.jdsdk.config;

/**
 * Stand-in for the host app's Configuration: the barcode lookup host ("host:port") comes from the
 * system property "barcode.host", which the start script and the tests point at the lookup service.
 */
public class Configuration {

    public static String getBarcodeHost() {
        return System.getProperty("barcode.host");
    }
}
