/*
 * Drives ChargeFight's single-player side under Robolectric through the Play harness. Each test
 * builds a fresh Play and feeds it taps (fractions of the game's width and height) or drags
 * (pixels). It lets the sketch run with Play.frames, then asserts on ChargeFight's fields, the
 * ExtrasFragment overlay, the ad banner, SharedPreferences and the SoundPool shadow. The tests
 * cover paging and a locked button on stage select, a won fight and what it saves, a refused move,
 * the tutorial's timer hold, and a main-menu battle that must not leak into a stage. Preferences a
 * test depends on are written before its Play is constructed.
 */
package com.Zenvafen.Fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {

	@Test
	public void stageSelectOpensUnlockedStagesIgnoresLockedOnesAndBackReturns() {
		Play p = new Play();
		// Tap positions are fractions of the screen, which is why a button's pixel position is
		// divided by width and height below to aim at it.
		p.tap(0.5f, 0.6f);
		assertEquals(GameState.StageSelect, p.game.gamestate);
		assertTrue(p.game.generalUI.stageselectmenu.stagebuttons.get(1).unlocked);
		ChargeFight.StageButton locked = p.game.generalUI.stageselectmenu.stagebuttons.get(2);
		assertFalse(locked.unlocked);

		// Tapping a locked stage's button leaves the game on stage select.
		p.tap(locked.pos.x / p.game.width, locked.pos.y / p.game.height);
		assertEquals(GameState.StageSelect, p.game.gamestate);

		// A swipe past half a page moves on to the next page, one past less goes back.
		ChargeFight.StageSelectMenu menu = p.game.generalUI.stageselectmenu;
		// This drag runs from 0.9 to 0.2 of the width, 0.7 of a page and so over half, so the menu
		// settles at shift_x = -width. The 2% tolerance allows it to stop just short of that exact
		// value.
		p.drag(0.9f * p.game.width, 0.5f * p.game.height, 0.2f * p.game.width, 0.5f * p.game.height);
		Play.frames(2000);
		assertEquals(-p.game.width, menu.shift_x, 0.02f * p.game.width);
		// This drag moves only 0.3 of a page to the right, under half, so shift_x settles back at
		// -width instead of 0.
		p.drag(0.2f * p.game.width, 0.5f * p.game.height, 0.5f * p.game.width, 0.5f * p.game.height);
		Play.frames(2000);
		assertEquals(-p.game.width, menu.shift_x, 0.02f * p.game.width);

		p.tap(0.3f, 0.1f);
		assertEquals(GameState.MainMenu, p.game.gamestate);
	}

	@Test
	public void aWonFightUnlocksTheNextStageAddsItsPointsAndSaves() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0);
		// commit() writes synchronously, so stage 2 is already unlocked when Play builds the game.
		prefs.edit().putInt("stageunlocked", 2).commit();
		Play p = new Play();
		ChargeFight g = p.game;
		ExtrasFragment overlay = p.activity.mExtrasFragment;

		p.startStage(2);
		assertTrue(p.texts().contains("Get Ready !"));
		assertTrue(p.waitFor(GameState.InPlay, 5000));
		assertEquals(View.VISIBLE, overlay.v.findViewById(R.id.screen_game).getVisibility());
		assertEquals(View.VISIBLE, overlay.pb2.getVisibility());
		assertEquals(View.GONE, p.activity.mAdView.getVisibility());

		// The opponent can only charge, so every punch lands.
		g.p2.allowed_icontype.add(IconType.charge);
		p.dragToSlot(IconType.punch);
		assertEquals(IconType.punch, g.generalUI.slot.icontype);
		assertTrue(shadowOf(p.activity.mSoundPool).wasResourcePlayed(R.raw.thud));
		// Waits with no cap for the first punch to land: the opponent starts at 5 HP and one punch
		// leaves 4.
		while (g.p2.hpbar.value == 5) {
			Play.frames(500);
		}
		assertEquals(4, g.p2.hpbar.value);
		Play.frames(2000);
		assertEquals("4", overlay.pb2.text);

		// Runs up to 90 rounds, refilling the slot with a punch whenever it has emptied, until the
		// fight leaves InPlay.
		for (int i = 0; i < 90 && g.gamestate == GameState.InPlay; i++) {
			if (g.generalUI.slot.icontype == null) {
				p.dragToSlot(IconType.punch);
			}
			Play.frames(1000);
		}
		assertEquals(GameState.GameOver, g.gamestate);
		assertTrue(p.texts().contains("You Win !"));
		// Winning stage 2 unlocks stage 3 and, from 0 points, leaves 100. Both values are also
		// written to the preferences.
		assertEquals(3, g.stageunlocked);
		assertTrue(g.generalUI.stageselectmenu.stagebuttons.get(3).unlocked);
		assertEquals(100, g.points);
		assertEquals(3, prefs.getInt("stageunlocked", 0));
		assertEquals(100, prefs.getInt("points", 0));

		Play.frames(3000);
		p.tap(0.5f, 0.35f);
		assertEquals(GameState.StageSelect, g.gamestate);
		assertEquals(1, g.singlesplayed);
	}

	@Test
	public void aMoveTheFighterCannotAffordIsRefused() {
		Play p = new Play();
		p.startStage(1);
		assertTrue(p.waitFor(GameState.InPlay, 5000));
		ChargeFight.Icon sword = p.game.generalUI.iconlist.getIcon(IconType.sword);

		p.dragToSlot(IconType.sword);
		assertNull(p.game.generalUI.slot.icontype);
		// A zero tolerance checks that the refused icon returns exactly to its original position.
		// The message below has two spaces before EN, as the game shows it.
		assertEquals(sword.original_pos.x, sword.pos.x, 0);
		assertTrue(p.texts().contains("Requires 2  EN"));
		assertTrue(shadowOf(p.activity.mSoundPool).wasResourcePlayed(R.raw.error));
	}

	@Test
	public void theTutorialHoldsTheTimerUntilTheAskedMoveIsInTheSlot() {
		Play p = new Play();
		ChargeFight g = p.game;
		p.startStage(0);
		assertTrue(p.waitFor(GameState.InPlay, 5000));
		Play.frames(2000);
		assertTrue(p.texts().contains("First lets try throwing a punch."));
		// Each tap at (0.5, 0.3) counts one click, at most 20 tries, until five are counted. The
		// timer then stays stopped at index 0.
		for (int i = 0; i < 20 && g.generalUI.stage_sys.clicks < 5; i++) {
			p.tap(0.5f, 0.3f);
			Play.frames(1000);
		}
		assertEquals(5, g.generalUI.stage_sys.clicks);
		assertFalse(g.generalUI.timer.go);
		assertEquals(0, g.generalUI.timer.idx);

		p.dragToSlot(IconType.punch);
		Play.frames(200);
		assertTrue(g.generalUI.timer.go);
		// Turn 1 only ends once the punch is in the slot and the timer runs, and this waits at
		// most 30 times 500 frames.
		for (int i = 0; i < 30 && g.generalUI.stage_sys.turn == 1; i++) {
			Play.frames(500);
		}
		assertEquals(2, g.generalUI.stage_sys.turn);
		Play.frames(500);
		assertTrue(p.texts().contains("Great Job!"));
	}

	@Test
	public void aBattleQueuedOnTheMainMenuIsNotPlayedInTheNextFight() {
		Play p = new Play();
		ChargeFight g = p.game;
		// With this seed the free move would leave the opponent at 2 EN before the fight.
		g.randomSeed(2);
		// The main menu's timer has just queued a battle that its fight has not played yet.
		while (g.playphase != PlayPhase.Battle) {
			Play.frames(1);
		}
		p.startStage(1);
		assertTrue(p.waitFor(GameState.InPlay, 5000));
		// The opponent at 0 EN and p1 at full HP show that the queued battle was not carried into
		// the stage.
		assertEquals(0, g.p2.ensys.num);
		assertEquals(g.p1.hpbar.max_value, g.p1.hpbar.value);
	}
}
