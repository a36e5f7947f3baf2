/*
 * Two icon-effect constants, Air and None, with ordinals zero and one.
 */
package com.Zenvafen.Fight;

enum IconEffect{
	Air,
	None
	
}
