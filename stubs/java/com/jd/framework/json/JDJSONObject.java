package com.jd.framework.json;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's JDJSONObject: a fastjson object with the opt* readers.
 */
public class JDJSONObject extends JSONObject {

    public JDJSONObject(Map<String, Object> map) {
        super(map);
    }

    /** "" when the key is absent or null. */
    public String optString(String key) {
        String value = getString(key);
        return value == null ? "" : value;
    }

    /** null when the key is absent or not an object. */
    public JDJSONObject optJSONObject(String key) {
        Object value = get(key);
        return value instanceof Map ? new JDJSONObject((Map<String, Object>) value) : null;
    }

    /** null when the key is absent or not an array. */
    public JDJSONArray optJSONArray(String key) {
        Object value = get(key);
        return value instanceof List ? new JDJSONArray((List<Object>) value) : null;
    }
}
