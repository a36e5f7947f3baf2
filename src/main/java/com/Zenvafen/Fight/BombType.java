/*
 * Package-private enum with one constant, Smoke, so values() has length one.
 */
package com.Zenvafen.Fight;

enum BombType{Smoke	
}
