/*
 * Stand-in for Google Play Games services' Invitation, which no registry here serves: an
 * invitation to a match in the in-process stand-in of the Play Games service.
 */
package com.google.android.gms.games.multiplayer;

public class Invitation {
	String invitationId;
	Participant inviter;

	public Invitation(String invitationId, Participant inviter) {
		this.invitationId = invitationId;
		this.inviter = inviter;
	}

	public String getInvitationId() {
		return invitationId;
	}

	public Participant getInviter() {
		return inviter;
	}
}
