package com.quanolin.vtble;

class PendingWriteRetryRunnable implements Runnable {
	final BleManager manager;

	PendingWriteRetryRunnable(BleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Runs the alert at most once per connect, because connecting is cleared right after.
		if (manager.connecting) {
			manager.bleService.immediateAlert(manager.deviceAddress);
			manager.connecting = false;
		}
	}

}
