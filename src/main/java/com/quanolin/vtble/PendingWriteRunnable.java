package com.quanolin.vtble;

class PendingWriteRunnable implements Runnable {
	final BleManager manager;

	PendingWriteRunnable(BleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Runs the alert at most once, because connecting is cleared after the first run.
		if (manager.connecting) {
			manager.bleService.immediateAlert(manager.deviceAddress);
			manager.connecting = false;
		}
	}

}
