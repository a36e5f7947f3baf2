/*
 * Stand-in for Google Play Games services' RealTimeMessage, which no registry here serves: a
 * message from another participant of the room.
 */
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage {
	final String senderParticipantId;
	final byte[] messageData;

	public RealTimeMessage(String senderParticipantId, byte[] messageData) {
		this.senderParticipantId = senderParticipantId;
		this.messageData = messageData;
	}

	public String getSenderParticipantId() {
		return senderParticipantId;
	}

	public byte[] getMessageData() {
		return messageData;
	}
}
