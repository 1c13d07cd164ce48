package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Puts a ViewfinderView over the preview in the given container and runs its scan line.
 */
public class ViewfinderController {

    private final RelativeLayout container;
    private final ViewfinderView viewfinderView;

    public ViewfinderController(Activity activity, RelativeLayout container) {
        this.container = container;
        viewfinderView = new ViewfinderView(activity);
    }

    /** Adds the view on the first call only, and shows it. */
    public void prepare() {
        if (viewfinderView.getParent() == null) {
            container.addView(viewfinderView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        viewfinderView.setVisibility(View.VISIBLE);
    }

    public void startAnimation() {
        viewfinderView.setRunning(true);
    }

    public void stopAnimation() {
        viewfinderView.setRunning(false);
    }

    /** Holds the scan line where it is while a result is handled. */
    public void pause() {
        viewfinderView.setRunning(false);
    }

    public void reset() {
        viewfinderView.resetLine();
    }

    public void destroy() {
        container.removeView(viewfinderView);
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }
}
