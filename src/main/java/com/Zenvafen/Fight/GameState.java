/*
 * Sixteen game-state constants, MainMenu first and Menu last; ordinals follow this order.
 */
package com.Zenvafen.Fight;

enum GameState{
	MainMenu,
	Customize,
	StageSelect,
	GetReady,
	StartGame,
	MultiplayerMenu,
	Map,
	Setup,
	Launch,
	InPlay,
	Losing,
	WinMission,
	LoseMission,
	Restart,
	GameOver,
	Menu
}
