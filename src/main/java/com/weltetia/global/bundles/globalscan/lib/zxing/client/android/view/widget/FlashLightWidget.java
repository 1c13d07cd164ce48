/*
 * A tappable flash toggle for the scan screen: it inflates an icon and a hint label, and each
 * click flips the camera torch through the CameraManager singleton and then redraws itself from
 * the torch state. register() hands this widget to the LightSensorManager singleton and starts it
 * listening. Each click then starts or stops that listener based on the resulting torch state. The
 * context must be a CaptureActivity, because onClick casts it to read the camera and its facing.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.view.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weltetia.global.bundles.globalscan.feature.R;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.CaptureActivity;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.q.CameraManager;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s.LightSensorManager;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

public class FlashLightWidget extends LinearLayout implements View.OnClickListener {

    private SimpleDraweeView flashIcon;
    private TextView flashLabel;
    private LightSensorManager lightSensorManager;

    /**
     * Kept for the casts in onClick; a context that is not a CaptureActivity throws there, and the
     * catch shows a failure toast.
     */
    private Context context;

    public FlashLightWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.flash_light_widget, this);

        flashIcon = findViewById(R.id.flash_icon);
        flashLabel = findViewById(R.id.flash_label);

        setOnClickListener(this);
    }

    /**
     * Fetches the singleton only once, so repeated calls re-register the same manager rather than
     * replacing it.
     */
    public void register() {
        if (lightSensorManager == null) {
            lightSensorManager = LightSensorManager.getInstance();
        }
        lightSensorManager.setFlashLightWidget(this);
        lightSensorManager.register(context);
    }

    /**
     * On the front camera the icon shows lit only if the torch is on and flash exists; otherwise
     * torch state alone decides. The hint label is hidden while lit and shown otherwise.
     */
    public void updateFlashIcon(int cameraFacing) {
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            flashIcon.setImageResource((CameraManager.get().isTorchOn() && CameraManager.get().isFlashAvailable()) ? R.drawable.flash_on : R.drawable.flash_off);
            if (CameraManager.get().isTorchOn() && CameraManager.get().isFlashAvailable()) {
                flashLabel.setVisibility(View.INVISIBLE);
            } else {
                flashLabel.setVisibility(View.VISIBLE);
                flashLabel.setText(R.string.flash_light_hint);
            }
        } else {
            flashIcon.setImageResource(CameraManager.get().isTorchOn() ? R.drawable.flash_on : R.drawable.flash_off);
            if (CameraManager.get().isTorchOn()) {
                flashLabel.setVisibility(View.INVISIBLE);
            } else {
                flashLabel.setVisibility(View.VISIBLE);
                flashLabel.setText(R.string.flash_light_hint);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try{
            // Points CameraManager at the activity's current camera before any torch or flash
            // query, so those reads reflect that camera.
            CameraManager.get().setCamera(((CaptureActivity) context).camera);

            // A front camera without flash cannot light up, so the widget just shows the off state
            // and logs no event.
            if (((CaptureActivity) context).getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT
                    && !CameraManager.get().isFlashAvailable()) {
                flashIcon.setImageResource(R.drawable.flash_off);
                flashLabel.setText(R.string.flash_light_hint);
            } else {
                // The label names the action about to happen, so a torch that is on now logs
                // "off".
                JDMtaUtils.onClick(context, "Scan_LightUp", context.getClass().getName(),
                        CameraManager.get().isTorchOn() ? "off" : "on");
                CameraManager.get().setTorch(!CameraManager.get().isTorchOn());
                updateFlashIcon(((CaptureActivity) context).getCameraFacing());
            }
            // The light sensor listens only while the torch is off, and stops once it is on.
            // lightSensorManager is set only in register(), so register() must run before any click.
            if (!CameraManager.get().isTorchOn()) {
                lightSensorManager.register(context);
            } else {
                lightSensorManager.unregister();
            }
        } catch(Exception e){
            // Reads torch state after the failure: a torch still on means turning it off failed.
            ToastUtils.shortToast(context, CameraManager.get().isTorchOn() ? R.string.flash_turn_off_failed : R.string.flash_turn_on_failed);
            e.printStackTrace();
        }
    }
}
