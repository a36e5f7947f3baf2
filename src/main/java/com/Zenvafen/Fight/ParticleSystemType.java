/*
 * Ten particle-system constants; the three text kinds come last, at ordinals seven to nine.
 */
package com.Zenvafen.Fight;

enum ParticleSystemType{
	Clash,
	Clash2,
	Dust,
	Flame,
	Hit,
	Smoke,
	Spiral,
	Text,
	ChangeText,
	DialogText
}
