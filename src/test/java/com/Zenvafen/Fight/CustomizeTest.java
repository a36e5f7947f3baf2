/*
 * Plays the customize menu as a player does and checks unlocking, placing and saving. The saved
 * points are set to 400 before the game starts. The 300-point slot 9 unlocks and leaves 100, and
 * slot 10 then stays locked. Dragging slot 9 onto grid slot 8 places it. Leaving the menu saves
 * the points, the unlocks and the order. A second game, started after the first is torn down,
 * reads all three back.
 */
package com.Zenvafen.Fight;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomizeTest {

	/** Scrolls the bar until the slot is on screen, then gives its screen x. */
	float showSlot(Play p, int i) {
		ChargeFight.ScrollBar bar = p.game.generalUI.customizemenu.scrollbar;
		// Drags the bar left, up to ten times, each time from 37.5% of the width to 0, while the
		// slot still sits beyond 80% of the width.
		for (int k = 0; k < 10 && bar.slots.get(i).pos.x + bar.shift_x > 0.8f * p.game.width; k++) {
			p.drag(0.375f * p.game.width, bar.pos_y, 0, bar.pos_y);
			Play.frames(3000);
		}
		return bar.slots.get(i).pos.x + bar.shift_x;
	}

	@Test
	public void unlockSpendsPointsADroppedMoveLandsAndBackSavesForTheNextStart() {
		// The points go into the preferences before the game starts, so the game loads 400.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putInt("points", 400).commit();
		Play p = new Play();
		ChargeFight g = p.game;
		p.tap(0.2f, 0.6f);
		assertEquals(GameState.Customize, g.gamestate);
		ChargeFight.CustomizeMenu menu = g.generalUI.customizemenu;
		assertEquals(7, menu.iconlist.icons.size());
		assertEquals(12, menu.scrollbar.slots.size());
		float y = menu.scrollbar.pos_y;

		// The scythe (slot 9, 300 points) is unlocked with 400 points.
		float x = showSlot(p, 9);
		p.tap(x / g.width, y / g.height);
		assertEquals(9, menu.scrollbar.selected_idx);
		Play.frames(100);
		// The second tap, at the slot's x and 41% down, unlocks the selected slot.
		p.tap(x / g.width, 0.41f);
		assertEquals(1, g.IconUnlocked[9]);
		// 400 minus the scythe's 300 leaves 100.
		assertEquals(100, g.points);

		// The hammer (slot 10, 300 points) stays locked with the 100 left.
		float x10 = showSlot(p, 10);
		p.tap(x10 / g.width, y / g.height);
		Play.frames(100);
		p.tap(x10 / g.width, 0.41f);
		assertEquals(0, g.IconUnlocked[10]);
		// 100 points are short of the hammer's 300, so nothing is spent.
		assertEquals(100, g.points);

		// The scythe dragged onto the empty ninth grid slot lands there.
		x = menu.scrollbar.slots.get(9).pos.x + menu.scrollbar.shift_x;
		ChargeFight.Slot target = menu.slots[8];
		p.drag(x, y, target.pos.x, target.pos.y);
		assertEquals(IconType.scythe, menu.iconlist.getIcon(8).icontype);

		p.tap(0.3f, 0.1f);
		assertEquals(GameState.MainMenu, g.gamestate);
		// The first game is torn down, so the second one can only get these values from the saved
		// preferences.
		p.controller.pause().stop().destroy();

		Play next = new Play();
		assertEquals(100, next.game.points);
		assertEquals(1, next.game.IconUnlocked[9]);
		assertEquals(IconType.scythe.ordinal(), next.game.IconOrder[8]);
		assertEquals(IconType.scythe, next.game.generalUI.customizemenu.iconlist.getIcon(8).icontype);
	}
}
