/*
 * Posts to the main looper, finishes on title-back clicks, prints and drops
 * ActivityNotFoundException when starting for a result, hands permission results to
 * PermissionHelper, and reads the status bar height (0 when missing).
 */
package com.weltetia.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.permission.PermissionHelper;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

/**
 * Stand-in for the host app's BaseActivity: main-thread posting, the title back button, the
 * network group bound to this screen, permission answers and the status bar height.
 */
public class BaseActivity extends Activity implements IMyActivity {

    public boolean statusBarTintEnable = true;
    public boolean isUseBasePV = true;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Activity getThisActivity() {
        return this;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void post(Runnable runnable, int delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    public void setTitleBack(ImageView backView) {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public HttpGroup getHttpGroupaAsynPool() {
        return new HttpGroup(this);
    }

    public void startActivityForResultNoException(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(grantResults);
    }

    public int getStatusHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
