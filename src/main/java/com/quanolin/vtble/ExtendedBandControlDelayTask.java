/*
 * Posted by ExtendedBandControlDevice.resetDelayed; when run, it sends mode 0 to the device.
 */
package com.quanolin.vtble;

class ExtendedBandControlDelayTask implements Runnable {
	final ExtendedBandControlDevice owner;

	ExtendedBandControlDelayTask(ExtendedBandControlDevice owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.sendMode((byte) 0);
	}
}
