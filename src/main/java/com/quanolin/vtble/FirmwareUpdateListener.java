/*
 * Receives FirmwareUpdater events; onStart, progress, completion and abort arrive on timer
 * threads.
 */
package com.quanolin.vtble;

public interface FirmwareUpdateListener {
	public void onStart();
	public void onProgress(float progress, int secondsRemain);
	public void onStep(int step);
	public void onComplete();
	public void onAbort();
}
