package com.nordeno.control;

import java.util.TimerTask;

/**
 * Lowers the main screen's countdown once per timer tick and stops the timer at zero.
 */
class ConnectedCountdownTask extends TimerTask {

	final ConnectedEquipmentActivity activity;

	ConnectedCountdownTask(ConnectedEquipmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdown--;
		// Stops on the tick that reaches zero or below, so a countdown already at 0 stops on the
		// first tick.
		if (activity.countdown <= 0) {
			activity.stopTimer();
		}
	}

}
