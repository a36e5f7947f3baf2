/*
 * Two fence constants; ver follows hor and so has ordinal one.
 */
package com.Zenvafen.Fight;

enum FenceType{
	hor, // 0
	ver,
	
}
