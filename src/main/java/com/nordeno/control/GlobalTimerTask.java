/*
 * Counts down the service's static countdownSeconds on each tick. At zero or below it sets
 * countdownPaused and calls the static stopCountdown, so the task needs no service instance.
 */
package com.nordeno.control;

import java.util.TimerTask;

class GlobalTimerTask extends TimerTask {
    GlobalTimerTask() {
    }

    @Override
    public void run() {
        BluetoothLongCheerService.countdownSeconds--;
        if (BluetoothLongCheerService.countdownSeconds <= 0) {
            System.out.println("\u7481\u2103\u6902\u7f01\u64b4\u6f6b");
            BluetoothLongCheerService.countdownPaused = true;
            BluetoothLongCheerService.stopCountdown();
        }
    }
}
