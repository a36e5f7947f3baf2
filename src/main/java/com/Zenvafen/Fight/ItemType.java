/*
 * Thirteen item constants; None is last, at ordinal twelve.
 */
package com.Zenvafen.Fight;

enum ItemType{
	Burger,
	ChocolateMilk,
	EnergyBeam,
	Fish,
	Hammer,
	Bullet,
	Gun,
	Scythe,
	Shuriken,
	Bomb,
	Smokebomb,
	Sword,
	None
}
