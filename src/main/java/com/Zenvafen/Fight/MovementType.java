/*
 * Forty-eight movement constants, several declared as left and right pairs sharing one line.
 */
package com.Zenvafen.Fight;

enum MovementType{
	allPartsTrack,
	armIdle,armLift,armBlock,armBlock2,armBlockReset,
	backdash,backdash_short,
	charge,
	charge_LArm,charge_RArm,charge_LLeg,charge_RLeg,
	check_dmg,
	dash,dash_to_original,dash_short,
	get_energy,
	drop_item,
	drop_item_LArm,drop_item_RArm,
	throw_item_LArm,throw_item_RArm,
	roll_item_LArm,roll_item_RArm,
	shoot_LArm,shoot_RArm,
	blast_LArm,blast_RArm,
	blast_LArm2,blast_RArm2,
	get_kill,
	hitback,
	idle,
	idle_move,
	/**
	 * Each name here is its own constant, so kneel takes ordinal thirty-eight after jump3.
	 */
	jump,jump2,jump3,kneel,
	jump_forward,
	jump_kick_LLeg,jump_kick_RLeg,
	land,
	punchPull,punch,
	slash,stand,
	stand_original
	
}
