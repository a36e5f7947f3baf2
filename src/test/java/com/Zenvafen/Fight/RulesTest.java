/*
 * Checks the game's rules directly on one game's objects, without playing through the menus. Each
 * test starts in play with both fighters at 10 HP. The tests cover damage between two moves,
 * whether a fighter can use a move, the punch bonus from guns, the HP bar's change at zero, saving
 * and loading int arrays, and the points and unlocks a stage win gives.
 */
package com.Zenvafen.Fight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the fights, the progress and the customizing rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	Play p;
	ChargeFight g;

	@Before
	public void start() {
		// Starts a game, forces it into play and gives both bars a maximum of 10.
		p = new Play();
		g = p.game;
		g.gamestate = GameState.InPlay;
		g.p1.hpbar.change_max(10);
		g.p2.hpbar.change_max(10);
	}

	void hit(IconType attack, int attackPower, IconType guard, int guardAttack, int guardDefense) {
		// Both bars go back to 10 before each hit, so every assertion counts from 10.
		g.p1.hpbar.change_max(10);
		g.p2.hpbar.change_max(10);
		g.p1.current_icontype = attack;
		g.p1.attack_power = attackPower;
		g.p2.current_icontype = guard;
		g.p2.attack_power = guardAttack;
		g.p2.defense_power = guardDefense;
		// Only p1's attack is resolved; p2's move, attack and defense set how it lands.
		g.check_dmg(g.p1, attack);
	}

	@Test
	public void checkDmgFollowsTheMovesOfBothSides() {
		hit(IconType.punch, 2, null, 0, 0);
		// 10 minus a punch of 2 gives 8.
		assertEquals("an unguarded fighter takes the attack", 8, g.p2.hpbar.value);
		hit(IconType.energy_blast, 5, IconType.block, 0, 2);
		// A blast of 5 against a block of 2 passes 3, leaving 7.
		assertEquals("a block absorbs its defense", 7, g.p2.hpbar.value);
		hit(IconType.punch, 2, IconType.block, 0, 2);
		assertEquals("an attack no stronger than the block passes nothing", 10, g.p2.hpbar.value);
		hit(IconType.punch, 2, IconType.jump, 0, 0);
		assertEquals("a jump evades a ground attack", 10, g.p2.hpbar.value);
		hit(IconType.shuriken_air, 2, IconType.jump, 0, 0);
		assertEquals("an air shuriken hits a jump", 8, g.p2.hpbar.value);
		hit(IconType.punch, 3, IconType.punch, 1, 0);
		// Attack 3 against an attack of 1 passes 2, leaving 8.
		assertEquals("the stronger of two attacks passes its excess", 8, g.p2.hpbar.value);
		hit(IconType.punch, 1, IconType.punch, 3, 0);
		assertEquals("the weaker attack passes nothing in play", 10, g.p2.hpbar.value);
		hit(IconType.jump_kick, 1, IconType.shuriken, 2, 0);
		// A jump kick of 1 leaves 9.
		assertEquals("a jump kick hits a shuriken thrower", 9, g.p2.hpbar.value);
		hit(IconType.shuriken, 2, IconType.stand_slash, 0, 0);
		// The thrower, p1, loses its own 2 and drops to 8, while p2 stays at 10.
		assertEquals("a slashed shuriken hurts its thrower", 8, g.p1.hpbar.value);
		assertEquals(10, g.p2.hpbar.value);
	}

	@Test
	public void iconRequirementCheckRefusesWhatTheFighterCannotUse() {
		g.p1.iconlist.fillOrderIcon();
		assertTrue(g.icon_requirement_check(g.p1, IconType.punch));
		assertFalse("not in the fighter's moves", g.icon_requirement_check(g.p1, IconType.gun));
		assertFalse("two energy needed", g.icon_requirement_check(g.p1, IconType.sword));
		// A refused move leaves this notice among the sketch's texts.
		assertTrue(p.texts().contains("Requires 2  EN"));
		g.p1.ensys.addEnergy(2);
		assertTrue(g.icon_requirement_check(g.p1, IconType.sword));

		g.p1.allowed_icontype.add(IconType.block);
		// While allowed_icontype is not empty, only its moves pass.
		assertFalse("only the allowed move", g.icon_requirement_check(g.p1, IconType.punch));
		assertTrue(g.icon_requirement_check(g.p1, IconType.block));
		g.p1.allowed_icontype.clear();

		g.p1.ensys.addEnergy(2);
		g.p1.Larm.item.addItem(ItemType.Sword, g.p1.dir, g.p1.Larm, g.p1);
		g.p1.Rarm.item.addItem(ItemType.Sword, g.p1.dir, g.p1.Rarm, g.p1);
		// With both arms holding swords, a shuriken is refused.
		assertFalse("hands full", g.icon_requirement_check(g.p1, IconType.shuriken));

		g.gamestate = GameState.MainMenu;
		assertTrue("anything goes on the main menu", g.icon_requirement_check(g.p1, IconType.gun));
	}

	@Test
	public void aGunAddsTwoToThePunchAndASecondGunNothingMore() {
		// The timer is stopped so no turn runs while the items are equipped.
		g.generalUI.timer.go = false;
		g.p1.iconlist.fillNormalIcon();
		g.equip_moveset(g.p1, g.p1.movements, ItemType.Gun);
		Play.frames(4000);
		assertTrue(g.p1.Larm.item.itemtypes.contains(ItemType.Gun));
		// One gun makes the punch's atk 3; a second gun, in the right arm, keeps it at 3.
		assertEquals(3, g.p1.iconlist.getIcon(IconType.punch).atk);
		g.equip_moveset(g.p1, g.p1.movements, ItemType.Gun);
		Play.frames(4000);
		assertTrue(g.p1.Rarm.item.itemtypes.contains(ItemType.Gun));
		assertEquals(3, g.p1.iconlist.getIcon(IconType.punch).atk);
	}

	@Test
	public void barChangeStopsAtZeroAndSaysSo() {
		ChargeFight.Bar bar = g.p1.hpbar;
		bar.change_max(5);
		// change returns false while the value stays above zero: 5 minus 2 leaves 3.
		assertFalse(bar.change(-2));
		assertEquals(3, bar.value);
		// 3 minus 7 stops at 0 and returns true, and the shown value drops to 0 as well.
		assertTrue(bar.change(-7));
		assertEquals(0, bar.value);
		assertEquals(0, bar.value_l, 0);
		bar.change_max(5);
		// change_max refills to 5, and adding 2 gives 7, above the maximum.
		assertFalse(bar.change(2));
		assertEquals(7, bar.value);
	}

	@Test
	public void savedArraysReadBackAndAShortOneIsNotSaved() {
		int[] order = { 3, 1, 0, 2, 4, 5, 6, -1, 7 };
		// A nine-entry array, including -1, is saved and read back unchanged.
		assertTrue(g.saveArray(order, "Order"));
		assertArrayEquals(order, g.loadArray("Order"));
		// A key that was never saved reads back as an empty array.
		assertEquals(0, g.loadArray("Nothing").length);
		try {
			// A two-entry array throws ArrayIndexOutOfBoundsException, and nothing is stored under
			// its key.
			g.saveArray(new int[] { 1, 2 }, "Short");
			fail();
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
		assertEquals(0, g.loadArray("Short").length);
	}

	@Test
	public void onlyTheHighestOpenStageUnlocksTheNextAndEveryWinPays() {
		g.stageunlocked = 3;
		g.generalUI.stage_sys.stage = 1;
		g.generalUI.stage_sys.points_get = 50;
		// Damage of -10 knocks out p2 from 10 HP. Stage 1 is below the highest open stage 3, so
		// only the 50 points are paid.
		g.take_dmg(g.p2, -10);
		assertEquals(3, g.stageunlocked);
		assertEquals(50, g.points);

		g.gamestate = GameState.InPlay;
		g.p2.hpbar.change_max(10);
		g.stageunlocked = 59;
		g.generalUI.stage_sys.stage = 59;
		// Stage 59 is the highest open stage, yet stageunlocked stays 59. The win still pays 50,
		// for 100 in all, and ends the game.
		g.take_dmg(g.p2, -10);
		assertEquals("the last stage opens nothing", 59, g.stageunlocked);
		assertEquals(100, g.points);
		assertEquals(GameState.GameOver, g.gamestate);
	}
}
