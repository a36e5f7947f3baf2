/*
 * Eleven particle constants; Normal is last, at ordinal ten.
 */
package com.Zenvafen.Fight;

enum ParticleType{
	Stationary,
	Invisible,
	Solid,
	DisplayHP,
	StationaryInvisible,
	StationaryInvisibleSolid,
	NoColide,
	NoColideInvisible,
	ColideOther,
	Attack,
	Normal
	
}
