/*
 * Timer task that sends one firmware block per run via FirmwareUpdater.sendNextBlock.
 */
package com.quanolin.vtble;

import java.util.TimerTask;

class BlockTransferTask extends TimerTask {
	final FirmwareUpdater owner;

	BlockTransferTask(FirmwareUpdater owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.sendNextBlock();
	}
}
