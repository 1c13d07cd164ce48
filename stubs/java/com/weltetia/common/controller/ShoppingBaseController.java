package com.weltetia.common.controller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's cart service: keeps the skus added to the cart.
 */
public class ShoppingBaseController {

    private static final List<String> CART_SKUS = new ArrayList<>();

    public static void addToCart(Activity activity, String skuId) {
        CART_SKUS.add(skuId);
    }

    public static List<String> getCartSkus() {
        return CART_SKUS;
    }
}
