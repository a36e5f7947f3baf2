/*
 * Two play phases; SetMove precedes Battle, at ordinals zero and one.
 */
package com.Zenvafen.Fight;

enum PlayPhase{
	SetMove,
	Battle,
	 
}
