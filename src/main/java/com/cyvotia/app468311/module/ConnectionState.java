/*
 * The two connectivity states ConnectionModule tracks: connected or airplane mode.
 */
package com.cyvotia.app468311.module;

public enum ConnectionState {
	CONNECTED,AIRPLANE_MODE;
}
