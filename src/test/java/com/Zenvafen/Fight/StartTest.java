/*
 * Checks that constructing Play starts the sketch on the main menu, with its objects built, saved
 * points loaded and stageunlocked at 1, and the overlay showing the main screen with pw hidden. It
 * then runs 300 batches of 100 frames, collecting p1's non-null moves, to show that the main-menu
 * fight plays at least two kinds.
 */
package com.Zenvafen.Fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startRunsTheSketchAndTheAttractFight() {
		// The points are committed before Play is built, so the game must read 70 at start.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putInt("points", 70).commit();
		Play p = new Play();
		ChargeFight game = p.game;
		assertNotNull(game.generalUI);
		assertNotNull(game.p1.hpbar);
		assertNotNull(game.img_playbutton);
		assertEquals(GameState.MainMenu, game.gamestate);
		assertEquals(70, game.points);
		assertEquals(1, game.stageunlocked);
		ExtrasFragment overlay = p.activity.mExtrasFragment;
		assertEquals(View.VISIBLE, overlay.v.findViewById(R.id.screen_main).getVisibility());
		assertEquals(View.GONE, overlay.pw.getVisibility());

		Set<IconType> moves = new HashSet<IconType>();
		for (int i = 0; i < 300; i++) {
			Play.frames(100);
			if (game.p1.current_icontype != null) {
				moves.add(game.p1.current_icontype);
			}
		}
		assertTrue("p1 played " + moves, moves.size() >= 2);
		// The timer's faded parts are dropped, so they do not pile up frame after frame.
		assertTrue(game.generalUI.timer.parts.parts.size() <= 64);
	}
}
