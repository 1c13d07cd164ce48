/*
 * Finishes the given activity after five minutes without a restart, counting only while the device
 * is on battery. Each restart cancels the pending task and queues a fresh one that sleeps and then
 * calls finish; cancel(true) interrupts that sleep, and the interruption is swallowed so finish is
 * skipped. A battery-changed receiver restarts the countdown when unplugged and cancels it when
 * charging. Cancel and restart are synchronized on the timer, so the single inactivityTask
 * reference is swapped under one lock whether the call comes from the receiver or elsewhere.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;

import com.weltetia.corelib.utils.Log;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.r.AsyncExecutor;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.r.AsyncExecutorProvider;

/**
 * 功能:扫码界面计时器
 */
public final class InactivityTimer {

    private static final String TAG = "Barcode_InactivityTimer";

    private final Activity activity;
    private final AsyncExecutor asyncExecutor;
    private InactivityTask inactivityTask;
    private PowerStatusReceiver powerStatusReceiver;

    /**
     * Counting starts as soon as the timer is constructed. Battery broadcasts are followed from
     * here until onPause.
     */
    public InactivityTimer(final Activity activity) {
        this.activity = activity;

        asyncExecutor = new AsyncExecutorProvider().create();
        powerStatusReceiver = new PowerStatusReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current power state arrives shortly
        // after registering and then keeps or cancels the countdown started on the next line.
        activity.registerReceiver(powerStatusReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        restartInactivityTimer();
    }

    private synchronized void cancelInactivityTask() {
        if (inactivityTask != null) {
            inactivityTask.cancel(true);
            inactivityTask = null;
        }
    }

    /**
     * 重启定时器
     */
    public synchronized void restartInactivityTimer() {
        cancelInactivityTask();
        inactivityTask = new InactivityTask();
        asyncExecutor.execute(inactivityTask);
    }

    /**
     * Pausing stops the countdown and the battery receiver. The countdown resumes only when
     * restartInactivityTimer is called again.
     */
    public void onPause() {
        cancelInactivityTask();
        if (powerStatusReceiver != null) {
            // Setting the receiver to null makes a repeated onPause skip unregisterReceiver; a
            // later restartInactivityTimer does not register it again.
            activity.unregisterReceiver(powerStatusReceiver);
            powerStatusReceiver = null;
        }
    }

    private final class PowerStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                final boolean unplugged = intent
                        .getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0;
                if (unplugged) {
                    restartInactivityTimer();
                } else {
                    cancelInactivityTask();
                }
            }
        }
    }

    private final class InactivityTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(final Object... objects) {
            try {
                // 5 * 60 * 1000 = 300000 ms, which is five minutes.
                Thread.sleep(5 * 60 * 1000L);
                Log.i(TAG, "Finishing activity due to inactivity");
                activity.finish();
            } catch (final InterruptedException ignored) {
            }
            return null;
        }
    }
}
