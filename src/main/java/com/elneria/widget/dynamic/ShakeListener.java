/*
 * Detects shakes from accelerometer readings and calls an OnShakeListener. start stores the
 * callback and registers for the default accelerometer only when no SensorManager is held.
 * onSensorChanged samples at most once per 50 ms, measures how far the x, y and z readings moved,
 * scales that by the elapsed time, and fires the callback at the threshold while isOpen is set.
 * stop clears isOpen and unregisters; release also drops the callback.
 */
package com.elneria.widget.dynamic;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeListener implements SensorEventListener {
	private static final int SPEED_SHRESHOLD = 10000; // 速度阀值
	private static final int UPTATE_INTERVAL_TIME = 50; // 两次检测的时间间隔
	private SensorManager sensorManager; // 传感器管理对象
	private OnShakeListener onShakeListener; // 摇晃监听接口         
	private float lastX; // 重力感应X轴的坐标
	private float lastY; // 重力感应Y轴的坐标
	private float lastZ; // 重力感应Z轴的坐标
	private long lastUpdateTime; // 上次检测时间
	private boolean isOpen = true;

	private ShakeListener shakeListener;
	
	public ShakeListener(){
		isOpen = true;
	}

	// 摇晃监听接口
	public interface OnShakeListener {
		public void onShake();
	}

	/**
	 * Creates a ShakeListener on the first call and keeps it in this object's own field, so each
	 * instance holds its own copy.
	 */
	public ShakeListener getInstance(){
		if (shakeListener== null) {
			shakeListener = new ShakeListener();
		}
		return shakeListener;
	}
	
	// 开始监听
	public void start(OnShakeListener onShakeListener,Context context) {
		this.onShakeListener = onShakeListener;
		isOpen = true;
		// Registration happens only while sensorManager is null. A second start without stop only
		// swaps the callback and reopens.
		if (sensorManager==null) {
			// 获得传感器管理器
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			if (sensorManager != null) {
				// 注册加速度传感器，采样间隔20000微秒
				sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 20000);
			}
		}
		
	}
	
	// 停止监听
	public void stop() {
		isOpen = false;
		if (sensorManager != null) {
			// 注销传感器监听
			sensorManager.unregisterListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			// Nulling the manager lets the next start register again.
			sensorManager = null;
		}
	}
	
	public void setOnShakeListener(OnShakeListener shakeListener){
		onShakeListener = shakeListener;
	}
	
	public void onSensorChanged(SensorEvent event) {
		// 现在检测时间
		long currentUpdateTime = System.currentTimeMillis();
		// 两次检测的时间间隔
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// 判断是否达到了检测时间间隔
		if (Math.abs(timeInterval) < UPTATE_INTERVAL_TIME) return;
		// 现在的时间变成last时间
		lastUpdateTime = currentUpdateTime;
		// 获得x,y,z坐标
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// 获得x,y,z的变化值
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		// 将现在的坐标变成last坐标
		lastX = x;
		lastY = y;
		lastZ = z;

		// Example: deltas of 3, 4 and 0 over 50 ms give 5 / 50 * 10000 = 1000, far below 10000. A
		// change of magnitude 50 within 50 ms is needed to fire. The first event divides by the
		// time since 0, so it cannot fire.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval *10000;
		// 达到速度阀值，发出提示
		if (speed >= SPEED_SHRESHOLD) {
			// Checking isOpen means stop silences callbacks even if an event is still delivered.
			if (onShakeListener!=null&&isOpen) {
				onShakeListener.onShake();
			}
		}
	}
	
	public void release(){
		stop();
		sensorManager = null;
		onShakeListener = null;
		shakeListener = null;
	}

	/**
	 * Accuracy changes are ignored.
	 */
	public void onAccuracyChanged(Sensor arg0, int arg1) {
		
	}
	
}
