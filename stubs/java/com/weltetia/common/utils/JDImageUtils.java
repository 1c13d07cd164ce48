package com.weltetia.common.utils;

import android.content.res.Resources;
import android.widget.ImageView;

import com.weltetia.app.util.image.JDDisplayImageOptions;

/**
 * Stand-in for the host app's image loader: loads "res:///<id>" images that exist; anything else
 * (no network here) is a failed load, which shows the fail image if one is given.
 */
public class JDImageUtils {

    public static void displayImage(String url, ImageView view) {
        displayImage(url, view, null);
    }

    public static void displayImage(String url, ImageView view, JDDisplayImageOptions options) {
        if (url != null && url.startsWith("res:///")) {
            try {
                int id = Integer.parseInt(url.substring("res:///".length()));
                view.getResources().getResourceName(id);
                view.setImageResource(id);
                return;
            } catch (NumberFormatException | Resources.NotFoundException e) {
                // a failed load
            }
        }
        if (options != null && options.getImageOnFail() != 0) {
            view.setImageResource(options.getImageOnFail());
        }
    }
}
