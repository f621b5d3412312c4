/*
 * Sends mode 0 to its BandControlDevice when run, posted by resetDelayed.
 */
package com.quanolin.vtble;

class BandControlDelayTask implements Runnable {
	final BandControlDevice owner;

	BandControlDelayTask(BandControlDevice owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.sendMode((byte) 0);
	}
}
