/*
 * Listens to the accelerometer for MainView and keeps the shake state in MainView's shakeCount and
 * shakeTriggered fields rather than in this listener.
 */
package cn.ixlerix.android.hyt.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

// Counts alternating strong accelerations and vibrates once after ten of them
class ShakeSensorListener implements SensorEventListener {
    ShakeSensorListener(MainView mainView) {
        this.mainView = mainView;
    }

    final MainView mainView;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        // Sensor type 1 is Sensor.TYPE_ACCELEROMETER; events from other sensors are ignored.
        if(sensorType == 1) {
            // Once shakeTriggered is true this branch is always taken, so later events keep
            // counting but never vibrate again.
            if(this.mainView.shakeTriggered || this.mainView.shakeCount < 10) {
                float x = values[0];
                float y = values[1];
                float z = values[2];
                // An even count waits for a strong positive reading and an odd count waits for a
                // strong negative one, so only changes of direction count. For example, +, -, +
                // moves the count 0, 1, 2, 3, while two positive readings in a row count only
                // once.
                if((x >= 18.0F || y >= 20.0F || z >= 20.0F) && this.mainView.shakeCount % 2 == 0) {
                    ++this.mainView.shakeCount;
                } else if((x <= -18.0F || y <= -20.0F || z <= -20.0F) && this.mainView.shakeCount % 2 == 1) {
                    ++this.mainView.shakeCount;
                }
            } else {
                // The first event after the count reaches 10 vibrates for one second and resets
                // the count.
                this.mainView.shakeTriggered = true;
                this.mainView.shakeCount = 0;
                this.mainView.vibrator.vibrate(1000L);
            }
        }

    }
}
