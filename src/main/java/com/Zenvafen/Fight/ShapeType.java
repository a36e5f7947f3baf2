/*
 * Three shape constants, circle, rect and image, at ordinals zero to two.
 */
package com.Zenvafen.Fight;

enum ShapeType{
	circle,
	rect,
	image,
	
}
