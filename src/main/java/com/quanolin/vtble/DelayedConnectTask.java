package com.quanolin.vtble;

class DelayedConnectTask implements Runnable {
	final BleManager manager;

	DelayedConnectTask(BleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Starts the connection at most once per connect, because connecting is cleared right after.
		if (manager.connecting) {
			manager.bleService.connect(manager.deviceAddress);
			manager.connecting = false;
		}
	}

}
