package com.jd.framework.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the host app's JDJSON: hands parsing and writing on to fastjson, whose
 * JSONException bad text throws.
 */
public class JDJSON {

    public static JDJSONObject parseObject(String text) {
        JSONObject object = JSON.parseObject(text);
        return object == null ? null : new JDJSONObject(object);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
