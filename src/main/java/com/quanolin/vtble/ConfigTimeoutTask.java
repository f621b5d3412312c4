/*
 * One-shot timer task: sends the retry config request, then cancels its own timer.
 */
package com.quanolin.vtble;

import java.util.TimerTask;

class ConfigTimeoutTask extends TimerTask {
	final FirmwareUpdater owner;

	ConfigTimeoutTask(FirmwareUpdater owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.retryConfigureProfile();
		owner.stopConfigTimer();
	}
}
