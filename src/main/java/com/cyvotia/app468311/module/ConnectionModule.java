/*
 * Holds the app's current connectivity state, seeded from the airplane-mode setting at init and
 * open to change by callers through setState.
 */
package com.cyvotia.app468311.module;

import android.content.Context;

import com.cyvotia.app468311.util.HttpStatus;

public final class ConnectionModule extends Module {
    /**
     * Stays CONNECTED until init runs, so reads before creation report a connection.
     */
    private ConnectionState state = ConnectionState.CONNECTED;

    @Override
    protected final boolean init(Context context) {
        if (HttpStatus.isAirplaneModeOn(context)) {
            state = ConnectionState.AIRPLANE_MODE;
        } else {
            state = ConnectionState.CONNECTED;
        }

        return true;
    }

    public final ConnectionState getState() {
        return state;
    }

    public final void setState(ConnectionState state) {
        this.state = state;
    }
}
