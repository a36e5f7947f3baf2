/*
 * Package-private enum whose single constant, leftArm, has ordinal zero.
 */
package com.Zenvafen.Fight;

enum ArmType{
	leftArm,
};
