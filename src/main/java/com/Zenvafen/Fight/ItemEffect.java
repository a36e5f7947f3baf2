/*
 * Package-private enum with a single constant, Recover, at ordinal zero.
 */
package com.Zenvafen.Fight;

enum ItemEffect{
	Recover,
	
}
