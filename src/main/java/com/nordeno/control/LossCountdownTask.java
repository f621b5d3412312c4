/*
 * Timer task that lowers the loss screen's countdown by one on each run; at zero or below, it
 * stops the ring timer and exits the screen.
 */
package com.nordeno.control;

import java.util.TimerTask;

class LossCountdownTask extends TimerTask {

	final LossActivity activity;
	
	LossCountdownTask(LossActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void run() {
		activity.countdown--;
		if (activity.countdown <= 0) {
		    activity.stopRingTimer();
	        activity.stopAndExit();						    		       		    						
		}
	}

}
