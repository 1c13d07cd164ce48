/*
 * Shows or hides the flashlight widget according to ambient light readings. getInstance returns a
 * shared instance created on first use. A caller sets the widget, then register attaches a
 * light-sensor listener and unregister detaches it. On each reading the listener checks
 * CameraManager's preview and flash state.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.q.CameraManager;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.view.widget.FlashLightWidget;
import com.weltetia.sdk.log.Log;

public class LightSensorManager {
    private SensorManager sensorManager;
    private SensorEventListener lightListener;

    private static LightSensorManager instance = null;
    public LightSensorManager() {
    }

    public static LightSensorManager getInstance() {
        // Double-checked creation takes the lock only while the instance is still null.
        if (instance == null) {
            synchronized (LightSensorManager.class) {
                if (instance == null) {
                    instance = new LightSensorManager();
                }
            }
        }
        return instance;
    }

    private FlashLightWidget flashLightWidget;

    public void register(Context context) {
        sensorManager =  (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        final Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // On a device without a light sensor no listener is attached, and the widget is never
        // changed.
        if (lightSensor != null) {
            lightListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                        Log.d("SensorManagerUtils", "lux : " + event.values[0]);
                        // For example, 12 lux while previewing with a flash shows the widget, 12
                        // lux with no preview leaves it as it is, and 45 lux hides it. INVISIBLE
                        // keeps its layout space.
                        if (event.values[0] < 30) {
                            if (CameraManager.get().isPreviewing() && CameraManager.get().hasFlashLight()) {
                                // The widget is used without a null check, so setFlashLightWidget
                                // must run before any readings arrive.
                                flashLightWidget.setVisibility(View.VISIBLE);
                            }
                        } else {
                            flashLightWidget.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };

            sensorManager.registerListener(lightListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    public void setFlashLightWidget(FlashLightWidget flashLightWidget) {
        this.flashLightWidget = flashLightWidget;
    }

    public void unregister(){
        // sensorManager is non-null only after register, so calling unregister before register
        // does nothing.
        if (sensorManager != null) {
            sensorManager.unregisterListener(lightListener);
            lightListener = null;
        }
    }

}
