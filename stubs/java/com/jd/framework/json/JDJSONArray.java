package com.jd.framework.json;

import com.alibaba.fastjson.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's JDJSONArray: a fastjson array with optJSONObject.
 */
public class JDJSONArray extends JSONArray {

    public JDJSONArray(List<Object> list) {
        super(list);
    }

    /** null when the index is out of range or the item is not an object. */
    public JDJSONObject optJSONObject(int index) {
        Object value = index >= 0 && index < size() ? get(index) : null;
        return value instanceof Map ? new JDJSONObject((Map<String, Object>) value) : null;
    }
}
