/*
 * Twenty-one icon constants, charge first; None is last, at ordinal twenty.
 */
package com.Zenvafen.Fight;

enum IconType{
	charge,
	block,
	jump,
	punch,
	sword,
	shuriken,
	energy_blast,
	gun,
	jump_kick,
	scythe,
	hammer,
	smokebomb,
	shuriken_air,
	energy_blast_air,
	punch_short,
	shoot,
	slash,
	stand_slash,
	get_hit_back,
	get_kill,
	None
	
}
