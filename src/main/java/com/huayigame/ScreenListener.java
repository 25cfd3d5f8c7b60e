/*
 * Turns the system's screen-on, screen-off and user-present broadcasts into calls on a
 * ScreenStateListener. begin registers one receiver for all three actions, and unregisterListener
 * removes it. The receiver reads the listener field at each broadcast, so a later begin swaps the
 * listener without registering the receiver twice.
 */
package com.huayigame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenListener {
	private Context context;
	private ScreenStateListener stateListener;
	private boolean registered = false;

	/**
	 * Calls stateListener with no null check; it is only registered inside begin, after the
	 * listener field has been set.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				stateListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				stateListener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				stateListener.onUserPresent();
			}
		}
	};

	public ScreenListener(Context context) {
		this.context = context;
	}

	public void begin(ScreenStateListener listener) {
		// Replaced on every call, even when the receiver is already registered.
		stateListener = listener;
		if (!registered) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			context.registerReceiver(receiver, filter);
			registered = true;
		}
	}

	/**
	 * Does nothing when not registered, so calling it twice cannot reach unregisterReceiver, which
	 * throws for a receiver it does not know.
	 */
	public void unregisterListener() {
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}

	public interface ScreenStateListener {
		public void onScreenOn();

		public void onScreenOff();

		public void onUserPresent();
	}
}
