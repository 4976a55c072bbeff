/*
 * Broadcast receiver that updates the shared connection module's state each time it fires, setting
 * either airplane mode or connected.
 */
package com.cyvotia.app468311.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.module.ConnectionModule;
import com.cyvotia.app468311.module.ConnectionState;
import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.util.HttpStatus;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionModule connectionModule = SystemManager.getInstance().getConnection();

        // Only airplane mode is checked; the intent's contents are not read.
        if (HttpStatus.isAirplaneModeOn(context)) {
            TrackerModule.getTracker().info("Airplane mode on");
            connectionModule.setState(ConnectionState.AIRPLANE_MODE);
        } else {
            // Every other broadcast marks the module connected, without checking whether a network
            // is available.
            connectionModule.setState(ConnectionState.CONNECTED);
        }
    }

}
