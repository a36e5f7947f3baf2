/*
 * Stand-in for Google Play Games services' Multiplayer, which no registry here serves: the extra
 * by which the invitation inbox returns the picked invitation's id.
 */
package com.google.android.gms.games.multiplayer;

public interface Multiplayer {
	String EXTRA_INVITATION = "invitation";
}
