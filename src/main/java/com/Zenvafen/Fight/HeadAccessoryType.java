/*
 * Two constants; None follows Headband and therefore has ordinal one.
 */
package com.Zenvafen.Fight;

enum HeadAccessoryType{
	Headband, // 0
	None
}
