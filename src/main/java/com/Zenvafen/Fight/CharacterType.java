/*
 * Eleven character constants in alphabetical order; inserting one shifts every later ordinal.
 */
package com.Zenvafen.Fight;

enum CharacterType{
	Beacon,
	Cat,
	CatHouse,
	Cow,
	Dino,
	Dog,
	Flame,
	Hippo,
	Hut,
	Knight,
	Mole,
}
