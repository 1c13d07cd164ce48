package com.weltetia.common.utils;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltetia.common.HostApplication;

/**
 * Stand-in for the host app's ImageUtil: the pick-a-file intent and layout inflating.
 */
public class ImageUtil {

    public static Intent getSelectFileIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT);
    }

    public static View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(HostApplication.getContext()).inflate(layoutId, parent);
    }
}
