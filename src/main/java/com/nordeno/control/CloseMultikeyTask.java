/*
 * Decrements the service's alarmRepeat on each tick. At zero or below it turns off the current
 * connection's device and stops the alarm timer, so alarmRepeat sets how many ticks pass before
 * shutoff.
 */
package com.nordeno.control;

import com.quanolin.vtble.VtLog;

import java.util.TimerTask;

class CloseMultikeyTask extends TimerTask {
    final BluetoothLongCheerService service;

    CloseMultikeyTask(BluetoothLongCheerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.alarmRepeat--;
        if (service.alarmRepeat <= 0) {
            VtLog.log(BluetoothLongCheerService.TAG, "startclosemultikeyTimer");
            BluetoothLongCheerService.currentConnection.turnOff();
            service.stopAlarmTimer();
        }
    }
}
