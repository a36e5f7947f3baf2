/*
 * Three multiplayer constants, Quick, Invite and Single, at ordinals zero to two.
 */
package com.Zenvafen.Fight;

enum MultiPlayerType{
	Quick,
	Invite,
	Single
	
}
