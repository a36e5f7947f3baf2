/*
 * Three team constants; Neutral is last, at ordinal two.
 */
package com.Zenvafen.Fight;

enum Team{
	Team1,
	Team2,
	Neutral,
	
}
