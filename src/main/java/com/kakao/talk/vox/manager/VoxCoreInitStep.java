/*
 * Sets up the manager's native core and device resources and releases them on cancel. start loads
 * the native library only while VoxManager.libraryLoaded is false. It then creates the core, the
 * audio manager and the proximity sensor, registers handlers and callbacks, and starts the alert
 * only for an incoming call. cancel releases resources, sends message 20 when a uiHandler exists,
 * and calls stopWorker when a handler exists.
 */
package com.kakao.talk.vox.manager;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.kakao.talk.log.AppLogger;
import com.kakao.vox.jni.VoxCore;

final class VoxCoreInitStep implements CallAction {
	final VoxManager	manager;

	VoxCoreInitStep(VoxManager manager) {
		this.manager = manager;
	}

	@Override
	public final void start() {
		AppLogger.info("com.kakao.vox", "0 :: initVoxCore()");
		if (!VoxManager.libraryLoaded) {
			System.loadLibrary("VoxCore");
			VoxManager.libraryLoaded = true;
		}
		manager.core = new VoxCore();
		manager.audioManager = MvoipAudioManager.create();
		manager.sensorManager = (SensorManager)manager.context.getSystemService(manager.context.SENSOR_SERVICE);
		// getDefaultSensor returns null on a device without a proximity sensor, so proximitySensor
		// can be null after this line.
		manager.proximitySensor = manager.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		manager.registerHeadsetHandlers();
		manager.registerNetworkHandler();
		manager.createCallJoinHandler();
		manager.initAlert();
		manager.setupCallbacks();
		if (manager.isIncomingCall()) {
			manager.startAlert();
		}
	}

	@Override
	public final void cancel() {
		AppLogger.verbose("com.kakao.vox", "[Drop Call Status] ==7> Release Resource!!!");
		manager.releaseResources();
		if (manager.uiHandler != null) {
			manager.uiHandler.sendMessage(manager.uiHandler.obtainMessage(20));
		}
		if (manager.handler != null) {
			manager.handler.sendEmptyMessage(0);
			manager.stopWorker();
		}
	}
}
