/*
 * Keeps a queue of sessions loaded from disk and a background SessionSender that sends them
 * through a remote transport. init loads the queue, prepares the transport, and replaces any
 * existing sender with a new daemon one. It then records the current session to file, enqueues it
 * and wakes the sender. release shuts the sender down.
 */
package com.cyvotia.app468311.module;

import android.content.Context;

import com.cyvotia.app468311.session.Session;
import com.cyvotia.app468311.session.SessionQueue;
import com.cyvotia.app468311.session.remote.RemoteSessionSender;

import java.io.IOException;

public final class SessionManager extends Module {
	/**
	 * Package-visible so SessionSender can read the queue and transport directly.
	 */
	SessionQueue store;
	com.cyvotia.app468311.session.SessionSender transport;

	private SessionSender sender = null;

	@Override
	protected final boolean init(Context context) throws IOException {
		store = new SessionQueue();
		store.loadFromDisk(context);

		RemoteSessionSender sendTransport = new RemoteSessionSender();
		sendTransport.prepareUrl();
		transport = sendTransport;

		// A second init shuts down the earlier sender before starting a new one.
		if (sender != null) {
			sender.shutdown();
		}
		sender = new SessionSender(this, context);
		sender.setDaemon(true);
		sender.start();

		// build a session for the current run...
		Session current = new Session();
		current.markStarted();
		current.writeToFile(context);
		store.enqueue(current);
		// Wakes the sender after enqueueing, so a sender that is waiting picks up the new session.
		sender.wake();

		return true;
	}

	@Override
	protected final void release(Context context) {
		if (sender != null) {
			sender.shutdown();
			sender = null;
		}
	}
}
