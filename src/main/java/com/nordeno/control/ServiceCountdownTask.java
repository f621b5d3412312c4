/*
 * Decrements the service's alarmRepeat on each tick and stops the alarm timer at zero or below,
 * like CloseMultikeyTask but without turning the device off.
 */
package com.nordeno.control;

import java.util.TimerTask;

class ServiceCountdownTask extends TimerTask {
    final BluetoothLongCheerService service;

    ServiceCountdownTask(BluetoothLongCheerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.alarmRepeat--;
        if (service.alarmRepeat <= 0)
            service.stopAlarmTimer();
    }
}
