/*
 * Counts down the service's alertSeconds once per timer tick. When the count reaches zero or
 * below, it clears the application's alerting flag and asks the service to stop the alert timer.
 */
package com.nordeno.control;

import com.quanolin.vtble.VtLog;

import java.util.TimerTask;

class AlertTimerTask extends TimerTask {
    final BluetoothLongCheerService service;

    AlertTimerTask(BluetoothLongCheerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.alertSeconds--;
        VtLog.log(BluetoothLongCheerService.TAG, "startalertTimer===" + service.alertSeconds);
        if (service.alertSeconds <= 0) {
            VtLog.log(BluetoothLongCheerService.TAG, "start_over_alertTimer");
            BluetoothLongCheerService.application.setAlerting(false);
            service.stopAlertTimer();
        }
    }
}
