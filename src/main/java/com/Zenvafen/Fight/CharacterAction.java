/*
 * Three action constants; Normal comes first, so its ordinal is zero.
 */
package com.Zenvafen.Fight;

enum CharacterAction{
	Normal,
	KickRight,
	KickLeft,
}
