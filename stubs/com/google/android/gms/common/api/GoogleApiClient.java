/*
 * Stand-in for Google Play services' GoogleApiClient, which no registry here serves: the
 * connection of one activity to the in-process stand-in of Play Games (see Games). Connecting
 * signs this client's player in; each client is its own player.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public static class Builder {
		Context context;
		ConnectionCallbacks callbacks;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks);
		}
	}

	static int players = 0;

	final String playerId;
	final ConnectionCallbacks callbacks;
	final Handler handler = new Handler(Looper.getMainLooper());
	boolean connected = false;

	GoogleApiClient(ConnectionCallbacks callbacks) {
		this.callbacks = callbacks;
		players++;
		playerId = "player" + players;
	}

	public void connect() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!connected) {
					connected = true;
					callbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	/** The signed-in player's id, or null when signed out. */
	public String getPlayerId() {
		return connected ? playerId : null;
	}
}
