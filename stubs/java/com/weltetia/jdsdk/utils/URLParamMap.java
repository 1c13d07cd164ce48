package com.weltetia.jdsdk.utils;

import java.util.HashMap;

/**
 * Stand-in for the host app's URLParamMap: the parameters of a web page to open.
 */
public class URLParamMap extends HashMap<String, String> {
}
