/*
 * Five hat constants; None follows the four numbered ones, at ordinal four.
 */
package com.Zenvafen.Fight;

enum HatType{
	Hair1, // 0
	Hair2, // 1
	Party, // 2
	Santa, // 3
	None
}
