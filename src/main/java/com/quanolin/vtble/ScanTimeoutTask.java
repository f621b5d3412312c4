package com.quanolin.vtble;

/**
 * Stops LE scanning first, then broadcasts BleManager.STATE_DISCONNECTED.
 */
class ScanTimeoutTask implements Runnable {
	final BleManager manager;

	ScanTimeoutTask(BleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Scanning stops first, so receivers see the disconnect only after the scan is stopped.
		manager.scanLeDevice(false);
		manager.broadcast(BleManager.STATE_DISCONNECTED);
	}

}
