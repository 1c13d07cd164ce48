package com.weltetia.common.frame;

import android.app.Activity;

/**
 * Stand-in for the host app's IMyActivity: the screen that host adapters and helpers work for.
 */
public interface IMyActivity {
    Activity getThisActivity();
}
