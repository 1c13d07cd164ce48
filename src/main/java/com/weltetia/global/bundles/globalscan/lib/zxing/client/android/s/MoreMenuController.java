/*
 * Acts as the click listener of an anchor view and toggles a popup menu beside it. The first click
 * builds the menu from two parallel lists, one icon and one text resource per row, and later
 * clicks reuse that menu. Row clicks go to the listener passed to the constructor, which can read
 * the row's position from the view tag. Each click is also reported as a "Scan_More" event.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.widget.popupwindow.JDPopupWindow;
import com.weltetia.global.bundles.globalscan.GlobalScanHolder;
import com.weltetia.global.bundles.globalscan.feature.R;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.List;

public class MoreMenuController implements View.OnClickListener {

    private BaseActivity activity;
    private JDPopupWindow popupWindow;
    /**
     * iconIds sets the number of rows. textIds is read at the same indexes, so it needs at least
     * as many entries.
     */
    private List<Integer> iconIds;
    private List<Integer> textIds;
    private View anchorView;
    private View popupView;
    private View.OnClickListener itemClickListener;

    public MoreMenuController(BaseActivity activity, View anchorView, List<Integer> iconIds, List<Integer> textIds, View.OnClickListener listener) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.iconIds = iconIds;
        this.textIds = textIds;
        this.itemClickListener = listener;
    }

    private void buildPopup() {
        popupView = ImageUtil.inflate(R.layout.l, null);
        LinearLayout layout = popupView.findViewById(GlobalScanHolder.l_layout_1);

        // All dividers share these params: full width and 1 pixel tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < iconIds.size(); i++) {
            View item = ImageUtil.inflate(R.layout.k, null);
            // If a row fails to inflate it is skipped, but i still advances, so the tags still
            // match list positions.
            if (item != null) {
                ((ImageView) item.findViewById(GlobalScanHolder.img_1)).setImageResource(iconIds.get(i));
                ((TextView) item.findViewById(GlobalScanHolder.txt_1)).setText(textIds.get(i));
                layout.addView(item);
                // A divider follows every row, including the last one.
                ImageView imageView = new ImageView(activity);
                imageView.setBackgroundColor(Color.parseColor("#515358"));
                layout.addView(imageView, params);
                item.setTag(i);
                item.setOnClickListener(this.itemClickListener);
            }
        }
        popupWindow = new JDPopupWindow(activity);
        popupWindow.addContent(popupView);
    }

    /**
     * Returns null until the first click builds the menu.
     */
    public JDPopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Override
    public void onClick(View v) {
        // With a null or empty icon list the click does nothing and no menu is built.
        if (iconIds == null || iconIds.size() < 1) {
            return;
        }
        if (popupView == null) {
            buildPopup();
        }
        // The x offset is -(popup width + 16 design px - anchor width). For example, a width of
        // 300, 16 design px scaled to 20 and an anchor width of 60 give -260.
        popupWindow.showOrClose(anchorView, -(popupWindow.getWidth() + DPIUtil.getWidthByDesignValue720(16) - anchorView.getWidth()),
                -DPIUtil.getWidthByDesignValue720(16));
        JDMtaUtils.onClick(activity, "Scan_More", MoreMenuController.class.getName());
    }

}
