/*
 * Stand-in for Google Play Games services, which no registry here serves. It is an in-process
 * game service: it signs players out, pairs two quick-match requests into one room, delivers
 * invitations to the invited player's listener, passes messages between a room's participants,
 * and keeps each player's best leaderboard scores. The achievements, leaderboards, player and
 * invitation screens are Intents started for a result; a test plays their part.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Games {

	public static final String EXTRA_PLAYER_IDS = "players";
	public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS";
	public static final String ACTION_SHOW_INVITATIONS = "com.google.android.gms.games.SHOW_INVITATIONS";
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

	public static final Players Players = new Players();
	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
	public static final Invitations Invitations = new Invitations();
	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();

	static final Handler handler = new Handler(Looper.getMainLooper());
	static int rooms = 0;
	static int invitations = 0;

	/** A signed-out player gets no invitations. */
	public static void signOut(GoogleApiClient client) {
		Invitations.listeners.remove(client.getPlayerId());
		client.disconnect();
	}

	public static final class Players {
		public String getCurrentPlayerId(GoogleApiClient client) {
			return client.getPlayerId();
		}
	}

	public static final class RealTimeMultiplayer {
		/** A quick-match room that waits for its second player. */
		Room waiting;
		final Map<String, Room> roomsById = new HashMap<String, Room>();
		final Map<String, Room> roomsByInvitation = new HashMap<String, Room>();
		final Map<Room, Map<String, RoomConfig>> configs = new HashMap<Room, Map<String, RoomConfig>>();

		/** Creates a room: a quick match joins the waiting one, an invitation goes to each invitee. */
		public void create(GoogleApiClient client, RoomConfig config) {
			String me = client.getPlayerId();
			Room room;
			if (config.invitees == null && waiting != null && !waiting.getParticipantIds().contains(me)) {
				room = waiting;
				waiting = null;
			} else {
				rooms++;
				// autoMatchCriteria is never read, so a quick match here is always a two-player
				// room; the real service sizes it from the criteria's minimum and maximum players.
				room = new Room("room" + rooms, config.invitees == null ? 2 : config.invitees.size() + 1);
				roomsById.put(room.getRoomId(), room);
				configs.put(room, new HashMap<String, RoomConfig>());
				if (config.invitees == null) {
					waiting = room;
				}
			}
			enter(room, me, config);
			roomCreated(config, room);
			if (config.invitees != null) {
				for (String invitee : config.invitees) {
					invitations++;
					Invitation invitation = new Invitation("invitation" + invitations, room.getParticipant(me));
					roomsByInvitation.put(invitation.getInvitationId(), room);
					Games.Invitations.received(invitee, invitation);
				}
			}
			connectIfFull(room);
		}

		/** Accepts an invitation: the player enters the room it was sent from. */
		public void join(GoogleApiClient client, RoomConfig config) {
			final Room room = roomsByInvitation.remove(config.invitationId);
			if (room == null) {
				return;
			}
			enter(room, client.getPlayerId(), config);
			final RoomConfig joined = config;
			handler.post(new Runnable() {
				@Override
				public void run() {
					joined.roomUpdateListener.onJoinedRoom(0, room);
				}
			});
			connectIfFull(room);
		}

		public void leave(GoogleApiClient client, final RoomConfig.RoomUpdateListener listener, final String roomId) {
			Room room = roomsById.get(roomId);
			if (room != null) {
				configs.get(room).remove(client.getPlayerId());
				room.getParticipantIds().remove(client.getPlayerId());
				if (waiting == room) {
					waiting = null;
				}
				for (Map.Entry<String, Room> e : new ArrayList<Map.Entry<String, Room>>(roomsByInvitation.entrySet())) {
					if (e.getValue() == room) {
						roomsByInvitation.remove(e.getKey());
						Games.Invitations.removed(e.getKey());
					}
				}
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onLeftRoom(0, roomId);
				}
			});
		}

		/** Delivers the data to the participant's message listener, in the order sent. */
		public void sendReliableMessage(GoogleApiClient client, byte[] messageData, String roomId, String recipientParticipantId) {
			// Unlike the real call, this takes no sent-callback, returns no token and has no
			// message-length limit. It also drops the message silently when the room or recipient
			// is unknown.
			Room room = roomsById.get(roomId);
			final RoomConfig recipient = room == null ? null : configs.get(room).get(recipientParticipantId);
			if (recipient == null) {
				return;
			}
			final RealTimeMessage message = new RealTimeMessage(client.getPlayerId(), messageData.clone());
			handler.post(new Runnable() {
				@Override
				public void run() {
					recipient.messageReceivedListener.onRealTimeMessageReceived(message);
				}
			});
		}

		/**
		 * minPlayers and maxPlayers are ignored here; the real call passes them to the opponent
		 * picker.
		 */
		public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
			return new Intent(ACTION_SELECT_OPPONENTS);
		}

		void enter(Room room, String playerId, RoomConfig config) {
			// Participant ids here are the player ids themselves, whereas the real service gives
			// each room its own participant ids.
			room.add(new Participant(playerId, "Player " + playerId.replace("player", "")));
			configs.get(room).put(playerId, config);
		}

		void roomCreated(final RoomConfig config, final Room room) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Every listener call in this stub reports status 0, success; the real service
					// also reports failures.
					config.roomUpdateListener.onRoomCreated(0, room);
				}
			});
		}

		void connectIfFull(final Room room) {
			if (room.getParticipantIds().size() < room.size) {
				return;
			}
			for (final RoomConfig config : configs.get(room).values()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						config.roomUpdateListener.onRoomConnected(0, room);
					}
				});
			}
		}
	}

	public static final class Invitations {
		final Map<String, OnInvitationReceivedListener> listeners = new HashMap<String, OnInvitationReceivedListener>();
		final Map<String, String> invitees = new HashMap<String, String>();

		public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
			listeners.put(client.getPlayerId(), listener);
		}

		public Intent getInvitationInboxIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW_INVITATIONS);
		}

		void received(String playerId, final Invitation invitation) {
			invitees.put(invitation.getInvitationId(), playerId);
			final OnInvitationReceivedListener listener = listeners.get(playerId);
			if (listener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onInvitationReceived(invitation);
					}
				});
			}
		}

		void removed(final String invitationId) {
			final OnInvitationReceivedListener listener = listeners.get(invitees.remove(invitationId));
			if (listener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onInvitationRemoved(invitationId);
					}
				});
			}
		}
	}

	public static final class Achievements {
		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW_ACHIEVEMENTS);
		}
	}

	public static final class Leaderboards {
		final Map<String, Long> best = new HashMap<String, Long>();

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW_LEADERBOARDS);
		}

		/** Keeps the player's best score on the leaderboard. */
		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			String key = client.getPlayerId() + "/" + leaderboardId;
			Long old = best.get(key);
			// The higher score always wins here, whereas a real leaderboard can be set to rank
			// lower scores first.
			if (old == null || score > old) {
				best.put(key, score);
			}
		}

		/** The player's best score on the leaderboard, or -1 where there is none. */
		public long getCurrentPlayerScore(GoogleApiClient client, String leaderboardId) {
			Long score = best.get(client.getPlayerId() + "/" + leaderboardId);
			return score == null ? -1 : score;
		}
	}
}
