package com.weltetia.app.util.image;

/**
 * Stand-in for the host app's image display options: the image shown when loading fails.
 */
public class JDDisplayImageOptions {

    private int imageOnFail;

    public JDDisplayImageOptions showImageOnFail(int resId) {
        imageOnFail = resId;
        return this;
    }

    public int getImageOnFail() {
        return imageOnFail;
    }
}
