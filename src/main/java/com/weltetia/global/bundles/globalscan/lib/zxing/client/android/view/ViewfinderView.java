/*
 * Draws the viewfinder overlay. onDraw takes the framing rect from the shared CameraManager, so
 * CameraManager.init must have run before the first draw. While running, each draw moves the scan
 * line and schedules the next redraw, which makes a loop that setRunning(false) ends. setMode,
 * setRunning and resetLine invalidate the view so the change shows at once.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.q.CameraManager;

/**
 * Darkens the preview outside CameraManager's framing rect and draws the box with a scan line
 * that moves down while running. Mode 2 draws only the box's corners.
 */
public final class ViewfinderView extends View {

    /**
     * Milliseconds between line steps. At 5 pixels a step that is 250 px/s: a 675-pixel box, as on
     * a 1080-wide screen, is crossed in about 2.7 s.
     */
    private static final long ANIMATION_DELAY = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private boolean running;
    private int lineOffset;

    public ViewfinderView(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** A stopped scan line stays where it is. */
    public void setRunning(boolean running) {
        this.running = running;
        invalidate();
    }

    /** Puts the scan line back at the top of the box. */
    public void resetLine() {
        lineOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        // Null while the screen size is still unknown; nothing is drawn then.
        if (frame == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        // Alpha 0x60, about 38% black.
        paint.setColor(0x60000000);
        // Four strips: above the box, left of it, right of it and below it.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        paint.setColor(Color.GREEN);
        // The scan line is 4 px high and spans the box's width.
        canvas.drawRect(frame.left, frame.top + lineOffset, frame.right, frame.top + lineOffset + 4, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        if (mode == 2) {
            // c is the length of each corner arm, 1/8 of the box width. The array holds 8 lines at
            // 4 floats each.
            float l = frame.left, t = frame.top, r = frame.right, b = frame.bottom, c = frame.width() / 8f;
            canvas.drawLines(new float[]{l, t, l + c, t, l, t, l, t + c, r, t, r - c, t, r, t, r, t + c,
                    l, b, l + c, b, l, b, l, b - c, r, b, r - c, b, r, b, r, b - c}, paint);
        } else {
            canvas.drawRect(frame, paint);
        }
        if (running) {
            // Wraps by the box height. Example: with a height of 675, an offset of 670 becomes 675
            // % 675 = 0.
            lineOffset = (lineOffset + 5) % frame.height();
            // Only the box area is redrawn, since the dark strips stay the same.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
