package com.weltetia.common.entity.show;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.common.entity.Product;

/**
 * Stand-in for the host app's ProductShow: the text a product row shows.
 */
public class ProductShow {

    private final Product product;

    public ProductShow(Context context, Product product, int type) {
        this.product = product;
    }

    /** The name, then " " and the ad word when there is one. */
    public String getNameAndAdWord() {
        String adWord = product.getAdWord();
        return TextUtils.isEmpty(adWord) ? product.getName() : product.getName() + " " + adWord;
    }
}
