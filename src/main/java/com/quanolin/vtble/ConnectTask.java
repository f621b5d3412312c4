package com.quanolin.vtble;

/**
 * Posted by BleManager.connect, and by connectDelayed after its delay.
 */
class ConnectTask implements Runnable {
	final BleManager manager;

	/**
	 * Holds only the manager. The address is read when the task runs, not when it is posted.
	 */
	ConnectTask(BleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Starts the connection at most once, because connecting is cleared after the first run.
		if (manager.connecting) {
			manager.bleService.connect(manager.deviceAddress);
			manager.connecting = false;
		}
	}

}
