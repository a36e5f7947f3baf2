/*
 * Stand-in for Google Play Games services' Participant, which no registry here serves: a player
 * in a room of the in-process stand-in.
 */
package com.google.android.gms.games.multiplayer;

public class Participant {
	String participantId;
	String displayName;

	public Participant(String participantId, String displayName) {
		this.participantId = participantId;
		this.displayName = displayName;
	}

	public String getParticipantId() {
		return participantId;
	}

	public String getDisplayName() {
		return displayName;
	}
}
