/*
 * Drives two games against each other, or one game alone, through their Play Games paths. Each
 * Play is a separate activity, and they share one Play Games fake that pairs rooms and delivers
 * messages between them. The helpers tap the sketch's menus, answer the picker and inbox
 * activities through Robolectric's shadows, and advance the main looper to let turns pass. The
 * tests cover sign-in and sign-out, the achievements and leaderboards screens, quick and invite
 * matches fought to a knockout, a move taken back out of the slot, withdrawn invitations, text
 * messages, and when banners and interstitials appear.
 */
package com.Zenvafen.Fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

	static String playerId(Play p) {
		return Games.Players.getCurrentPlayerId(p.activity.mGoogleApiClient);
	}

	static Intent nextStarted(Play p) {
		// The last activity the game started for a result, such as the picker, the inbox,
		// achievements or leaderboards.
		return shadowOf(p.activity).getNextStartedActivityForResult().intent;
	}

	/** Plays turns until one side's fight is over: the puncher drags a punch in every turn. */
	static void fight(Play puncher) {
		// Runs at most 120 one-second steps. The puncher drags a punch only while in play and its
		// slot is empty, so one punch is played each turn.
		for (int i = 0; i < 120 && puncher.game.gamestate != GameState.GameOver; i++) {
			if (puncher.game.gamestate == GameState.InPlay && puncher.game.generalUI.slot.icontype == null) {
				puncher.dragToSlot(IconType.punch);
			}
			Play.frames(1000);
		}
		// Three more seconds let the end texts and the win count settle.
		Play.frames(3000);
	}

	static void nextTurn(Play a, Play b, int turn) {
		// Waits at most 40 half-second steps for both sides to reach the turn, then 1.5 seconds
		// more so the turn's results land.
		for (int i = 0; i < 40 && (a.game.generalUI.stage_sys.turn < turn || b.game.generalUI.stage_sys.turn < turn); i++) {
			Play.frames(500);
		}
		Play.frames(1500);
	}

	/** a opens Invite on the multiplayer menu and picks b on the select-players screen. */
	static void invite(Play a, Play b) {
		a.tap(0.2f, 0.7f);
		a.tap(0.3f, 0.475f);
		Intent select = nextStarted(a);
		assertEquals(Games.ACTION_SELECT_OPPONENTS, select.getAction());
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(playerId(b));
		// Answers the picker as the player would, and onActivityResult then creates a room
		// inviting b.
		shadowOf(a.activity).receiveResult(select, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, chosen));
		Play.frames(200);
	}

	static boolean overlayShows(Play p, int id) {
		// Checks the visibility of a view in the overlay's root view.
		return p.activity.mExtrasFragment.v.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** a, then b, press Quick Match on the multiplayer menu; a waits until b comes and both play. */
	static void quickMatch(Play a, Play b) {
		a.tap(0.2f, 0.7f);
		a.tap(0.3f, 0.35f);
		assertTrue(overlayShows(a, R.id.screen_wait));
		// The sketch stays on its multiplayer menu while the overlay shows the wait screen.
		assertEquals(GameState.MultiplayerMenu, a.game.gamestate);
		b.tap(0.2f, 0.7f);
		b.tap(0.3f, 0.35f);
		// a reaches play only after b's quick match pairs with a's waiting room.
		assertTrue(a.waitFor(GameState.InPlay, 5000));
		assertTrue(b.waitFor(GameState.InPlay, 5000));
	}

	/** Each side's p2 played the other side's p1, with the same moves and the same HP. */
	static void assertSameFight(Play a, Play b) {
		// Each side's p1 is the other side's p2, so the moves and HP must cross over.
		assertEquals(a.game.p1.current_icontype, b.game.p2.current_icontype);
		assertEquals(a.game.p2.current_icontype, b.game.p1.current_icontype);
		assertEquals(a.game.p1.hpbar.value, b.game.p2.hpbar.value);
		assertEquals(a.game.p2.hpbar.value, b.game.p1.hpbar.value);
	}

	/** A sword, scythe or gun in a hand turns the fighter's punch into a slash or a shot. */
	static boolean holdsWeapon(ChargeFight.Body body) {
		for (ChargeFight.Arm arm : new ChargeFight.Arm[] { body.Larm, body.Rarm }) {
			if (arm.item.itemtypes.contains(ItemType.Sword) || arm.item.itemtypes.contains(ItemType.Scythe)
					|| arm.item.itemtypes.contains(ItemType.Gun)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void signOutAndSignInFromTheMenus() {
		Play p = new Play();
		// onStart connects the client, so a fresh game starts signed in.
		assertTrue(p.game.signedin);
		assertNotNull(playerId(p));
		// The same main-menu spot signs out and then signs in again.
		p.tap(0.8f, 0.8f);
		assertFalse(p.game.signedin);
		assertNull(playerId(p));
		p.tap(0.8f, 0.8f);
		assertTrue(p.game.signedin);
		assertNotNull(playerId(p));

		p.tap(0.2f, 0.7f);
		assertEquals(GameState.MultiplayerMenu, p.game.gamestate);
		p.tap(0.7f, 0.8f);
		// On the multiplayer menu, sign-out and sign-in sit on different buttons.
		assertNull(playerId(p));
		p.tap(0.3f, 0.8f);
		assertNotNull(playerId(p));
	}

	@Test
	public void achievementsAndLeaderboardsOpenAndCustomizeReportsThePoints() {
		Play p = new Play();
		p.tap(0.8f, 0.6f);
		assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, nextStarted(p).getAction());
		p.tap(0.8f, 0.7f);
		assertEquals(Games.ACTION_SHOW_LEADERBOARDS, nextStarted(p).getAction());

		// Leaving customize submits the game's points, so 120 shows on the points board.
		p.game.points = 120;
		p.tap(0.2f, 0.6f);
		p.tap(0.3f, 0.1f);
		assertEquals(120, Games.Leaderboards.getCurrentPlayerScore(p.activity.mGoogleApiClient,
				p.activity.getString(R.string.leaderboard_points)));
	}

	@Test
	public void aQuickMatchPairsTwoPlayersWhoPlayTheSameMovesUntilAKo() {
		Play a = new Play();
		Play b = new Play();
		quickMatch(a, b);
		assertTrue(a.game.multiplayer && b.game.multiplayer);
		assertTrue(overlayShows(a, R.id.screen_game));

		// Turn 1: a punches and b's slot stays empty; turn 2: a punches, b blocks. Each side's p2
		// plays the other side's move.
		a.dragToSlot(IconType.punch);
		nextTurn(a, b, 2);
		// After a's turn-1 punch, b's fighter has 4 HP on both sides.
		assertEquals(4, a.game.p2.hpbar.value);
		assertEquals(4, b.game.p1.hpbar.value);
		assertEquals(b.game.p1.ensys.getValue(), a.game.p2.ensys.getValue());
		a.dragToSlot(IconType.punch);
		b.dragToSlot(IconType.block);
		nextTurn(a, b, 3);
		// Each side's p2 shows the other side's turn-2 move.
		assertEquals(IconType.block, a.game.p2.current_icontype);
		assertEquals(IconType.punch, b.game.p2.current_icontype);

		// Then b leaves the slot empty and a punches until b's fighter is out.
		fight(a);
		assertTrue(a.texts().contains("You Win !"));
		assertTrue(b.texts().contains("You Lose !"));
		assertEquals(GameState.GameOver, b.game.gamestate);
		assertEquals(a.game.p2.hpbar.value, b.game.p1.hpbar.value);
		// The win is counted once, saved under "QuickMatch" and submitted to the quick-match
		// board. A null room id shows the room was left.
		assertEquals(1, a.game.quickmatcheswon);
		assertEquals(1, a.game.prefs.getInt("QuickMatch", 0));
		assertEquals(1, Games.Leaderboards.getCurrentPlayerScore(a.activity.mGoogleApiClient,
				a.activity.getString(R.string.leaderboard_quick_matches)));
		assertNull(a.activity.mRoomId);

		a.tap(0.5f, 0.35f);
		assertEquals(GameState.MultiplayerMenu, a.game.gamestate);
	}

	@Test
	public void anInvitationAcceptedOnTheMainMenuJoinsBothPlayersInOneFightFromCleanBodies() {
		Play a = new Play();
		Play b = new Play();
		// b stays on the main menu, where the two fighters fight on their own (with a fixed seed,
		// so the same way each run), until one holds a weapon.
		b.game.randomSeed(1);
		invite(a, b);
		assertTrue(overlayShows(b, R.id.invitation_popup));
		TextView text = (TextView) b.activity.mExtrasFragment.v.findViewById(R.id.incoming_invitation_text);
		// The popup names the inviter by its player id with "player" removed.
		assertEquals("Player " + playerId(a).replace("player", "") + " is inviting you", text.getText().toString());
		for (int i = 0; i < 600 && !holdsWeapon(b.game.p1) && !holdsWeapon(b.game.p2); i++) {
			Play.frames(100);
		}
		assertTrue(holdsWeapon(b.game.p1) || holdsWeapon(b.game.p2));
		// Accepting while the menu fighters hold weapons must still start both players from clean
		// bodies.
		b.activity.mExtrasFragment.v.findViewById(R.id.button_accept_popup_invitation).performClick();
		assertFalse(overlayShows(b, R.id.invitation_popup));
		assertTrue(a.waitFor(GameState.InPlay, 5000));
		assertTrue(b.waitFor(GameState.InPlay, 5000));

		a.dragToSlot(IconType.punch);
		b.dragToSlot(IconType.punch);
		nextTurn(a, b, 2);
		assertSameFight(a, b);
		// On b's side, p2 plays a's punch as punch_short.
		assertEquals(IconType.punch_short, b.game.p2.current_icontype);

		fight(b);
		assertTrue(b.texts().contains("You Win !"));
		assertEquals(1, b.game.invitematcheswon);
		assertEquals(1, b.game.prefs.getInt("InviteMatch", 0));
	}

	@Test
	public void aMoveTakenBackOutOfTheSlotIsNotPlayedOnTheOtherSide() {
		Play a = new Play();
		Play b = new Play();
		quickMatch(a, b);
		a.dragToSlot(IconType.charge);
		b.dragToSlot(IconType.punch);
		ChargeFight.Icon punch = b.game.generalUI.iconlist.getIcon(IconType.punch);
		// Dragging the punch back to its place empties the slot before the turn ends.
		b.drag(punch.pos.x, punch.pos.y, punch.original_pos.x, punch.original_pos.y);
		assertNull(b.game.generalUI.slot.icontype);
		nextTurn(a, b, 2);
		assertSameFight(a, b);
		// Only a's charge was played, so a's p1 keeps full HP.
		assertEquals(a.game.p1.hpbar.max_value, a.game.p1.hpbar.value);
	}

	@Test
	public void signedOutQuickMatchAsksToSignInAndPairsAfterSignIn() {
		Play a = new Play();
		Play b = new Play();
		// Signs out first, so the quick-match button leads to the sign-in screen.
		a.tap(0.8f, 0.8f);
		a.tap(0.2f, 0.7f);
		a.tap(0.3f, 0.35f);
		Play.frames(1000);
		assertEquals(GameState.MultiplayerMenu, a.game.gamestate);
		assertTrue(overlayShows(a, R.id.screen_sign_in));
		TextView text = (TextView) a.activity.mExtrasFragment.v.findViewById(R.id.screen_sign_in);
		assertEquals(a.activity.getString(R.string.sign_in_to_play_online), text.getText().toString());
		// No room was made while signed out.
		assertNull(a.activity.mRoomId);

		a.tap(0.3f, 0.8f);
		Play.frames(200);
		assertTrue(overlayShows(a, R.id.screen_main));
		b.tap(0.2f, 0.7f);
		b.tap(0.3f, 0.35f);
		a.tap(0.3f, 0.35f);
		assertTrue(a.waitFor(GameState.InPlay, 5000));
		assertTrue(b.waitFor(GameState.InPlay, 5000));
	}

	@Test
	public void anInvitationPickedInTheInboxJoinsAndAWithdrawnOneHidesThePopup() {
		Play a = new Play();
		Play b = new Play();
		invite(a, b);
		assertTrue(overlayShows(b, R.id.invitation_popup));

		// a goes back to the main menu: the room is left and the invitation withdrawn.
		a.tap(0.3f, 0.2f);
		Play.frames(200);
		assertFalse(overlayShows(b, R.id.invitation_popup));
		assertNull(b.activity.mExtrasFragment.mIncomingInvitationId);

		invite(a, b);
		String invitation = b.activity.mExtrasFragment.mIncomingInvitationId;
		b.tap(0.2f, 0.7f);
		b.tap(0.3f, 0.6f);
		Intent inbox = nextStarted(b);
		assertEquals(Games.ACTION_SHOW_INVITATIONS, inbox.getAction());
		shadowOf(b.activity).receiveResult(inbox, Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
		assertTrue(a.waitFor(GameState.InPlay, 5000));
		assertTrue(b.waitFor(GameState.InPlay, 5000));
		// Joining from the inbox marks b's match as an invite match.
		assertEquals(MultiPlayerType.Invite, b.game.multiplayertype);

		// The text travels as a TEXT_MSG message and shows as a toast on b's side.
		a.activity.onGameMsg("Good luck");
		Play.frames(100);
		assertEquals("Good luck", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBannerOnMenusAndAnInterstitialEverySixthMenuAndFourthFinish() {
		Play p = new Play();
		// Two trips to stage select and back show the banner without an interstitial; the third
		// trip brings one.
		for (int i = 0; i < 2; i++) {
			p.tap(0.5f, 0.6f);
			p.tap(0.3f, 0.1f);
		}
		Play.frames(200);
		assertEquals(View.VISIBLE, p.activity.mAdView.getVisibility());
		assertEquals("Ad", p.activity.mAdView.getText().toString());
		assertNull(shadowOf(p.activity).getNextStartedActivity());
		p.tap(0.5f, 0.6f);
		p.tap(0.3f, 0.1f);
		Play.frames(200);
		assertEquals(InterstitialAd.ACTION_SHOW_AD, shadowOf(p.activity).getNextStartedActivity().getAction());

		p.tap(0.5f, 0.6f);
		for (int i = 0; i < 4; i++) {
			// Each round forces GameOver and taps through to stage select. singlesplayed counts 1
			// to 3, and the fourth finish shows an interstitial and resets it to 0.
			p.game.gamestate = GameState.GameOver;
			p.tap(0.5f, 0.35f);
			assertEquals(GameState.StageSelect, p.game.gamestate);
			if (i < 3) {
				assertEquals(i + 1, p.game.singlesplayed);
			}
		}
		Play.frames(200);
		assertEquals(InterstitialAd.ACTION_SHOW_AD, shadowOf(p.activity).getNextStartedActivity().getAction());
		assertEquals(0, p.game.singlesplayed);
	}
}
