/*
 * Three status constants, Normal, TakeDmg and GetHeal, at ordinals zero to two.
 */
package com.Zenvafen.Fight;

enum CharacterStatus{	
	Normal,
	TakeDmg,
	GetHeal,
}
