/*
 * Four direction constants declared Up, Down, Left, Right; ordinals zero to three.
 */
package com.Zenvafen.Fight;

enum Direction{Up,Down,Left,Right
}
