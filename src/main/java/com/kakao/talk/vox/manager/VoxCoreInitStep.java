package com.kakao.talk.vox.manager;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.kakao.talk.log.AppLogger;
import com.kakao.vox.jni.VoxCore;

/**
 * First step of the call setup chain. It loads the native library if needed, creates the core and
 * audio objects, and wires up the callbacks that the later steps depend on.
 */
final class VoxCoreInitStep implements CallAction {
	final VoxManager	manager;

	VoxCoreInitStep(VoxManager manager) {
		this.manager = manager;
	}

	@Override
	public final void start() {
		AppLogger.info("com.kakao.vox", "0 :: initVoxCore()");
		// The library is loaded at most once per process, guarded by the shared flag, so repeated
		// calls reuse the loaded code.
		if (!VoxManager.libraryLoaded) {
			System.loadLibrary("VoxCore");
			VoxManager.access$6200();
		}
		// The core must exist before any other step runs, because every later step calls into
		// manager.core.
		manager.core = new VoxCore();
		manager.audioManager = MvoipAudioManager.create();
		manager.sensorManager = (SensorManager)manager.context.getSystemService(manager.context.SENSOR_SERVICE);
		// This can be null on devices without a proximity sensor.
		manager.proximitySensor = manager.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		VoxManager.access$4700(manager);
		VoxManager.access$4800(manager);
		VoxManager.access$4600(manager);
		VoxManager.access$6300(manager);
		// Callbacks are registered after the core and audio objects exist, so listeners never see
		// a half-built manager.
		manager.setupCallbacks();
		if (!(!VoxManager.access$6400(manager))) {
			VoxManager.access$700(manager);
		}
	}

	/**
	 * Releases resources, then tells the UI (message 20) and the worker (message 0). Each handler
	 * is notified only if it exists.
	 */
	@Override
	public final void cancel() {
		AppLogger.verbose("com.kakao.vox", "[Drop Call Status] ==7> Release Resource!!!");
		VoxManager.access$1200(manager);
		if (manager.uiHandler != null) {
			manager.uiHandler.sendMessage(manager.uiHandler.obtainMessage(20));
		}
		if (manager.workerHandler != null) {
			manager.workerHandler.sendEmptyMessage(0);
			VoxManager.access$1400(manager);
		}
	}
}
