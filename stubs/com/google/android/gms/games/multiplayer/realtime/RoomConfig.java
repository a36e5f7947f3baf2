/*
 * Stand-in for Google Play Games services' RoomConfig, which no registry here serves: what a
 * player asks of the in-process stand-in (Games) when creating or joining a room, and the
 * listeners it answers.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public final class RoomConfig {

	public interface RoomUpdateListener {
		void onRoomCreated(int statusCode, Room room);
		void onJoinedRoom(int statusCode, Room room);
		void onLeftRoom(int statusCode, String roomId);
		void onRoomConnected(int statusCode, Room room);
	}

	public interface RealTimeMessageReceivedListener {
		void onRealTimeMessageReceived(RealTimeMessage message);
	}

	public final RoomUpdateListener roomUpdateListener;
	public RealTimeMessageReceivedListener messageReceivedListener;
	public Bundle autoMatchCriteria;
	public ArrayList<String> invitees;
	public String invitationId;

	RoomConfig(RoomUpdateListener listener) {
		roomUpdateListener = listener;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(new RoomConfig(listener));
	}

	/**
	 * exclusiveBitMask is ignored here; the real criteria bundle carries it too.
	 */
	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minAutoMatchPlayers);
		criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
		return criteria;
	}

	public static final class Builder {
		final RoomConfig config;

		Builder(RoomConfig config) {
			this.config = config;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			config.messageReceivedListener = listener;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle criteria) {
			config.autoMatchCriteria = criteria;
			return this;
		}

		/**
		 * This replaces the invitee list with the caller's own list, where the real builder adds
		 * the ids to its list.
		 */
		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			config.invitees = playerIds;
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId) {
			config.invitationId = invitationId;
			return this;
		}

		public RoomConfig build() {
			return config;
		}
	}
}
