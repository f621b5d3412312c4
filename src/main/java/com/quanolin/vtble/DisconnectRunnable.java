package com.quanolin.vtble;

/**
 * Stops LE scanning first, then broadcasts "ble_disconnected".
 */
class DisconnectRunnable implements Runnable {
	final BleManager manager;

	DisconnectRunnable(BleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.scanLeDevice(false);
		manager.broadcast("ble_disconnected");
	}

}
