/*
 * Two sound constants, error and thud, with ordinals zero and one.
 */
package com.Zenvafen.Fight;

enum SoundType{error,
				thud}
