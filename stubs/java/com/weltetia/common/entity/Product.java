package com.weltetia.common.entity;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the host app's Product: one ware of the lookup service's wareInfoList.
 */
public class Product implements Serializable {

    private Long id;
    private String name;
    private String adWord;
    private String imageUrl;
    private String jdPrice;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAdWord() {
        return adWord;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJdPrice() {
        return jdPrice;
    }

    /**
     * Reads the wareInfoList items; items that are not objects or have no numeric wareId are
     * skipped. The type is not used here.
     */
    public static ArrayList<Product> toList(JDJSONArray array, int type) {
        ArrayList<Product> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            JDJSONObject item = array.optJSONObject(i);
            String wareId = item == null ? "" : item.optString("wareId");
            if (TextUtils.isEmpty(wareId) || !TextUtils.isDigitsOnly(wareId)) {
                continue;
            }
            Product product = new Product();
            product.id = Long.valueOf(wareId);
            product.name = item.optString("wname");
            product.adWord = item.optString("adWord");
            product.imageUrl = item.optString("imageurl");
            product.jdPrice = item.optString("jdPrice");
            list.add(product);
        }
        return list;
    }
}
