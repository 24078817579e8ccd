/*
 * Detects device shakes from the accelerometer and reports each one to a single OnShakeListener.
 * getInstance keeps one shared instance, and its constructor already registers for sensor events.
 * start swaps the callback, and it registers again only after stop has dropped the manager.
 * release also clears the shared instance. Each sensor event is throttled, turned into a speed,
 * and compared with a threshold.
 */
package com.elneria.v2.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeListener implements SensorEventListener{

	private SensorManager sensorManager;
	private Sensor sensor;
	private static ShakeListener shakeListener ;
	private OnShakeListener onShakeListener;
	private Context mContext;
	private float lastX;
	private float lastY;
	private float lastZ;

	private long lastUpdateTime;
	/**
	 * Minimum milliseconds between processed events; events arriving sooner are dropped.
	 */
	private static final int UPTATE_INTERVAL_TIME = 50;

	/**
	 * A computed speed at or above this counts as a shake.
	 */
	private static final int SPEED_SHRESHOLD = 3000;

	private boolean isOpen = true;
	private ShakeListener(Context c) {
		mContext = c;
		isOpen = true;
		start(null);
	}
	public static ShakeListener getInstance(Context c) {
		if (null == shakeListener) {
			shakeListener = new ShakeListener(c);
		}
		return shakeListener;
	}
	public void start(OnShakeListener listener) {
		onShakeListener = listener;
		isOpen = true;
		// Registration happens only when no manager is held, so calling start again just replaces
		// the callback without registering a second time.
		if (sensorManager == null) {
			sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
			if (sensorManager != null) {
				// sampling period in microseconds
				sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						20000);
			}
		}
	}

	public void stop() {
		isOpen = false;
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
			// Nulling the manager lets a later start register again.
			sensorManager = null;
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}
	@Override
	public void onSensorChanged(SensorEvent event){
		 long currentUpdateTime = System.currentTimeMillis(); 
         long timeInterval = currentUpdateTime - lastUpdateTime; 
         // Because of abs, an event whose clock reading is up to 50 ms behind the last one is
         // dropped too.
         if (Math.abs(timeInterval)<UPTATE_INTERVAL_TIME){
        	 return; 
         }
		lastUpdateTime = currentUpdateTime; 
		 
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		
		lastX = x;
		lastY = y;
		lastZ = z;
		
		// This is the change magnitude per millisecond, scaled by 10000. A combined change of 15
		// over 50 ms gives 15 / 50 * 10000 = 3000, which is just enough to fire.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
		
		  if (speed >= SPEED_SHRESHOLD){
              if(onShakeListener!=null&&isOpen){
                  onShakeListener.onShake(); 
               }
           } 
		
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	public interface OnShakeListener {
		void onShake();
    }
	public void release (){
		stop();
		// The shared reference is cleared only if it still points here, so the next getInstance
		// builds a fresh instance.
		if (shakeListener == this) {
			shakeListener = null;
		}
		sensor = null;
		onShakeListener = null;
		mContext = null;
	}
}
