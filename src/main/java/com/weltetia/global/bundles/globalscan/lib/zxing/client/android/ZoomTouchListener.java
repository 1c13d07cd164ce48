/*
 * Interprets touches on the capture preview: each event goes to CaptureActivity.focusOnTouch,
 * two-finger pinches drive camera zoom through CameraManager, and horizontal swipes switch the
 * scan mode. pinchDistance is the finger spacing at the last zoom step, with 0 meaning no baseline
 * yet; downX and downY are set on the first finger down and compared with the lift point. Every
 * event is consumed, and nothing happens until the activity reports the camera ready.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.q.CameraManager;
import com.weltetia.sdk.log.Log;

class ZoomTouchListener implements View.OnTouchListener {

    private float pinchDistance;
    float downX, upX;
    float downY, upY;
    final CaptureActivity activity;

    ZoomTouchListener(CaptureActivity activity) {
        this.activity = activity;
        this.pinchDistance = 0;
        this.downX = 0;
        this.upX = 0;
        this.downY = 0;
        this.upY = 0;
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private float distance(final MotionEvent motionEvent) {
        // Reads pointers 0 and 1, so it is only called when at least two fingers are down.
        final float dX = motionEvent.getX(0) - motionEvent.getX(1);
        final float dY = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(dX * dX + dY * dY);
    }

    @SuppressLint("ClickableViewAccessibility")
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public boolean onTouch(final View v, final MotionEvent motionEvent) {
        if (!activity.cameraReady) {
            return true;
        }
        CaptureActivity.focusOnTouch(activity, motionEvent);
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchDistance = distance(motionEvent);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pinchDistance = 0;
                break;
            // No break here: after recording the down point it falls through to the move branch,
            // which does nothing with a single pointer.
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
            case MotionEvent.ACTION_MOVE:
                if (motionEvent.getPointerCount() == 2) {
                    final float distance = distance(motionEvent);
                    if (pinchDistance > 0) {
                        // Zoom changes only after the spacing moves by at least 10 px. For
                        // example, 120 to 147 gives (int) 27 / 10 = 2 steps, and 147 to 118 gives
                        // -29 / 10 = -2; the baseline then jumps to the current spacing, so
                        // leftover pixels are dropped.
                        if (distance - pinchDistance >= 10 || distance - pinchDistance <= -10) {
                            final int steps = (int) (distance - pinchDistance) / 10;
                            try {
                                CameraManager.get().zoomBy(steps);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            pinchDistance = distance;
                        }
                    } else {
                        // The first two-finger move without a baseline, for example after
                        // POINTER_UP reset it, only records the spacing.
                        pinchDistance = distance;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // When the activity was opened from an intent, swipes never change the scan mode.
                if (activity.isFromIntent) {
                    return true;
                }
                upX = motionEvent.getX();
                upY = motionEvent.getY();
                Log.d("Barcode_CaptureActivity", "x2 = " + upX + " ,y2 = " + upY);
                // Horizontal travel over 100 px counts as a swipe: leftward raises currentMode by
                // one and rightward lowers it, with no bounds checked here; travel between 50 and
                // 100 px does nothing.
                if (downX - upX > 100) {
                    /** right -> left **/
                    activity.setScanMode(activity.currentMode + 1);
                    return true;
                } else if (upX - downX > 100) {
                    /** left -> right **/
                    activity.setScanMode(activity.currentMode - 1);
                    return true;
                } else if (Math.abs(upX - downX) < 50) {
                    if (Math.abs(upY - downY) < 50) {
                        //检测到点击，但无处理
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
