package com.Zenvafen.Fight;

/**
 * no is ordinal 0, and the four sides follow as 1 to 4.
 */
enum IntersectRRType{ // Determine which side is CollidedSide
	no, // 0
	left,
	top,
	right,
	bot,
	
}
