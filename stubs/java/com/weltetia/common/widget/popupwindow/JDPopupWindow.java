package com.weltetia.common.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for the host app's JDPopupWindow: a drop-down popup that a second call closes.
 */
public class JDPopupWindow extends PopupWindow {

    public JDPopupWindow(Activity activity) {
        super(activity);
    }

    public void addContent(View view) {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showOrClose(View anchor, int xOff, int yOff) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor, xOff, yOff);
        }
    }

    /** The measured width of the content. */
    @Override
    public int getWidth() {
        View view = getContentView();
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }
}
