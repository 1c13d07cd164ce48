package com.weltetia.global.bundles.globalscan;

import com.weltetia.global.bundles.globalscan.feature.R;

/**
 * View ids of the more-menu layouts that MoreMenuController inflates: the item list of layout l,
 * and the icon and text of layout k.
 */
public final class GlobalScanHolder {
    public static final int l_layout_1 = R.id.l_layout_1, img_1 = R.id.img_1, txt_1 = R.id.txt_1;
}
