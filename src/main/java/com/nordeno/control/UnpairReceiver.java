/*
 * Reacts to the unpair broadcast by fetching the BLE manager and closing its service. If
 * unpair_click is set, the service's notification is removed; otherwise message 2 is sent to the
 * service handler.
 */
package com.nordeno.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.quanolin.vtble.BleManager;

class UnpairReceiver extends BroadcastReceiver
{
    final BluetoothLongCheerService service;

    UnpairReceiver(BluetoothLongCheerService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("com.acme.sample.app.unpair"))
        {
            // The flag is read from service.prefs, so the preferences must have been loaded by an
            // earlier callback.
            boolean unpairClicked = service.prefs.getBoolean("unpair_click", false);
            service.deviceManager = BleManager.getInstance();
            service.deviceManager.closeService();
            if (unpairClicked)
            {
                service.removeNotification();
            }
            else
            {
                Message msg = service.messageHandler.obtainMessage();
                msg.what = 2;
                service.messageHandler.sendMessage(msg);
            }
        }
    }
}
