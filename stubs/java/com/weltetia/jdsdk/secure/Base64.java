package com.weltetia.jdsdk.secure;

/**
 * Stand-in for the host app's Base64: standard Base64 without line breaks.
 */
public class Base64 {

    public static String encodeBytes(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
