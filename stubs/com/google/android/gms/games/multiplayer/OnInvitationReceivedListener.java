/*
 * Stand-in for Google Play Games services' OnInvitationReceivedListener, which no registry here
 * serves: told by the in-process stand-in (Games) of invitations to this player.
 */
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
	void onInvitationReceived(Invitation invitation);
	void onInvitationRemoved(String invitationId);
}
