/*
 * Three slot constants, Ability, Display and Item, at ordinals zero to two.
 */
package com.Zenvafen.Fight;

enum SlotType{
	Ability,
	Display,
	Item
}
