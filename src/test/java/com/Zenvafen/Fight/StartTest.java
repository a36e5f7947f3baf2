package com.Zenvafen.Fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startRunsTheSketchAndTheAttractFight() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		ChargeFight game = activity.mChargeFight;
		assertNotNull(game.generalUI);
		assertNotNull(game.p1.hpbar);
		assertEquals(GameState.MainMenu, game.gamestate);
		assertEquals(1, game.stageunlocked);
		assertNotNull(game.img_playbutton);
		assertNotNull(activity.mExtrasFragment.v.findViewById(R.id.progressBarA));
		assertEquals(View.GONE, activity.mExtrasFragment.pw.getVisibility());

		Set<IconType> moves = new HashSet<IconType>();
		for (int i = 0; i < 300; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (game.p1.current_icontype != null) {
				moves.add(game.p1.current_icontype);
			}
		}
		assertTrue("p1 played " + moves, moves.size() >= 2);
	}
}
