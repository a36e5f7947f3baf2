/*
 * Four constants named like Direction's, yet a separate enum type not interchangeable with it.
 */
package com.Zenvafen.Fight;

enum PiranhaType{
	Up,
	Down,
	Left,
	Right
}
