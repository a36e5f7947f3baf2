/*
 * Six attack constants, melee through ball; ordinals follow declaration order.
 */
package com.Zenvafen.Fight;

enum AttackType{
	melee,
	projectile,
	projectile2,
	dash,
	noattack,
	ball,
	
}
