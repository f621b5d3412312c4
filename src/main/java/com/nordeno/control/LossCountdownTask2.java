package com.nordeno.control;

import java.util.TimerTask;

/**
 * Lowers the main screen's countdown once per timer tick and stops the timer at zero.
 */
class LossCountdownTask2 extends TimerTask {

	final ConnectedEquipmentActivity activity;

	LossCountdownTask2(ConnectedEquipmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdown--;
		if (activity.countdown <= 0) {
			activity.stopTimer();
		}
	}

}
