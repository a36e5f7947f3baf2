/*
 * Stand-in for Google Play Games services' Room, which no registry here serves: a match's room in
 * the in-process stand-in (Games), with its participants.
 */
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Room {
	final String roomId;
	public final int size;
	final ArrayList<String> participantIds = new ArrayList<String>();
	final Map<String, Participant> participants = new HashMap<String, Participant>();

	public Room(String roomId, int size) {
		this.roomId = roomId;
		this.size = size;
	}

	public void add(Participant participant) {
		participantIds.add(participant.getParticipantId());
		participants.put(participant.getParticipantId(), participant);
	}

	public String getRoomId() {
		return roomId;
	}

	public ArrayList<String> getParticipantIds() {
		return participantIds;
	}

	public Participant getParticipant(String participantId) {
		return participants.get(participantId);
	}
}
