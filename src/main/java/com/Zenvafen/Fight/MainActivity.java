/*
 * Hosts the fight sketch and its overlay as two fragments and carries out their requests. onCreate
 * builds the fragments, the sound pool, the Play Games client and the ads, and onStart connects
 * the client. A match goes through the wait screen while a room is created or joined.
 * onRoomConnected records the room and opponent, switches the sketch to multiplayer and shows the
 * game screen. Moves and texts then travel through sendToOpponent and come back in
 * onRealTimeMessageReceived. mRoomId and mOpponentId are the state shared by these calls: every
 * send and leave checks them, and onLeftRoom clears them.
 */
package com.Zenvafen.Fight;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;

import java.util.ArrayList;

/**
 * The start of the game: it shows the sketch (ChargeFight) with the overlay (ExtrasFragment)
 * above it, and carries out what either of them asks for: sounds, the overlay's screens, Play
 * Games (sign-in, achievements, leaderboards, rooms and their messages, invitations) and ads.
 */
public class MainActivity extends FragmentActivity implements ChargeFight.Listener, ExtrasFragment.Listener,
		GoogleApiClient.ConnectionCallbacks, RoomConfig.RoomUpdateListener,
		RoomConfig.RealTimeMessageReceivedListener, OnInvitationReceivedListener {

	/**
	 * Request code for the achievements and leaderboards screens; onActivityResult acts only on
	 * RC_SELECT_PLAYERS and RC_INVITATION_INBOX, so these results are dropped.
	 */
	final static int RC_UNUSED = 5001;
	/**
	 * Its result carries the chosen player ids, which become the invitees of a new room.
	 */
	final static int RC_SELECT_PLAYERS = 10000;
	/**
	 * Its result carries the id of the invitation picked in the inbox, which is then joined.
	 */
	final static int RC_INVITATION_INBOX = 10001;

	// The first byte of a message to the other participant: a move and ready flag, or a text.
	final static byte MOVE_MSG = 'M';
	/**
	 * A text message is TEXT_MSG followed by the string's bytes. A move message is exactly three
	 * bytes: MOVE_MSG, the move, then 1 for ready or 0.
	 */
	final static byte TEXT_MSG = 'T';

	/**
	 * Both fragments are created in onCreate with this activity as their listener, and stay for
	 * the activity's life.
	 */
	ChargeFight mChargeFight;
	ExtrasFragment mExtrasFragment;

	/**
	 * The two sound ids are loaded in onCreate and chosen between in playSound.
	 */
	SoundPool mSoundPool;
	int mThudSound;
	int mErrorSound;

	/**
	 * A connected client counts as signed in: askToSignIn tests isConnected before any Play Games
	 * action.
	 */
	GoogleApiClient mGoogleApiClient;
	/**
	 * Any of the three room callbacks sets this, and onLeftRoom clears it only for the same room.
	 * While it is null, leaveRoom and sendToOpponent do nothing.
	 */
	String mRoomId = null;
	/**
	 * Set in onRoomConnected to the participant whose id differs from the current player's.
	 */
	String mOpponentId = null;

	/**
	 * Shown and reloaded on menus through onBannerRequest and hidden through onBannerDismiss.
	 */
	AdView mAdView;
	/**
	 * Loaded ahead of time and reloaded after each show, so isLoaded can already be true when a
	 * show is asked for.
	 */
	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mChargeFight = new ChargeFight();
		mChargeFight.setListener(this);
		mExtrasFragment = new ExtrasFragment();
		mExtrasFragment.setListener(this);
		// One transaction adds the sketch to R.id.sketch and the overlay to R.id.extras.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.sketch, mChargeFight)
				.add(R.id.extras, mExtrasFragment)
				.commit();

		// At most four sounds play at once, on the music stream.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mThudSound = mSoundPool.load(this, R.raw.thud, 1);
		mErrorSound = mSoundPool.load(this, R.raw.error, 1);

		// Only connection callbacks are registered here; the connect calls come in onStart, on the
		// sign-in button and after a suspension.
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).build();

		// The banner is made in code and added to the R.id.banner container, and it has no ad
		// until onBannerRequest loads one.
		mAdView = new AdView(this);
		mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		((ViewGroup) findViewById(R.id.banner)).addView(mAdView);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		// The first interstitial is requested now so it can be ready the first time
		// onInstitialRequest asks.
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The game starts on its main menu, so the overlay starts on its main screen.
		if (mExtrasFragment.mCurScreen == -1) {
			mExtrasFragment.switchToScreen(R.id.screen_main);
			onBannerRequest();
		}
		// Called on every start; success arrives in onConnected.
		mGoogleApiClient.connect();
	}

	@Override
	protected void onDestroy() {
		// The room is left before the sounds are released; with no room, leaveRoom does nothing.
		leaveRoom();
		mSoundPool.release();
		super.onDestroy();
	}

	// ChargeFight.Listener: the game's requests

	@Override
	public void playSound(SoundType sound) {
		// Any sound other than thud plays the error sound, at full volume on both channels,
		// priority 0, no loop and normal rate.
		mSoundPool.play(sound == SoundType.thud ? mThudSound : mErrorSound, 1, 1, 0, 0, 1);
	}

	@Override
	public void gameTick() {
		// The overlay gets the timer's index and both HP bars. p2's value and max are passed
		// first, then p1's.
		mExtrasFragment.gameTick(mChargeFight.generalUI.timer.idx);
		ChargeFight.Bar hp1 = mChargeFight.p1.hpbar;
		ChargeFight.Bar hp2 = mChargeFight.p2.hpbar;
		mExtrasFragment.updateHP(hp2.value, hp2.max_value, hp1.value, hp1.max_value);
	}

	@Override
	public void onSingleButtonClicked() {
		// A single-player start shows the overlay's game screen through the same path a connected
		// room uses.
		showGameScreen();
	}

	@Override
	public void onMenuRequested() {
		// The game is back on its menus, so a match that was played is over.
		leaveRoom();
		mExtrasFragment.switchToScreen(R.id.screen_main);
		onBannerRequest();
	}

	@Override
	public void onGameToast(String Msg) {
		Toast.makeText(this, Msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGameMsg(String Msg) {
		// Encoded with the default charset, and decoded the same way on receipt. For example, "Hi"
		// becomes {'T','H','i'}.
		byte[] text = Msg.getBytes();
		byte[] buf = new byte[text.length + 1];
		buf[0] = TEXT_MSG;
		System.arraycopy(text, 0, buf, 1, text.length);
		// With no room or no opponent the message is dropped.
		sendToOpponent(buf);
	}

	/** Sends this side's move and ready flag to the other side. */
	@Override
	public void onPlayerFillSlot(boolean avail) {
		// The move is cast to a byte, so only its low eight bits travel. For example, playermove 3
		// while ready gives {'M', 3, 1}.
		sendToOpponent(new byte[] { MOVE_MSG, (byte) mChargeFight.playermove, (byte) (mChargeFight.playerready ? 1 : 0) });
	}

	@Override
	public void onSignInButtonClicked() {
		// Connecting again runs onConnected, which marks the sketch signed in and leaves the
		// sign-in screen.
		mGoogleApiClient.connect();
	}

	@Override
	public void onSignOutButtonClicked() {
		// The sketch's flag is cleared at once, without waiting for the sign-out to finish.
		Games.signOut(mGoogleApiClient);
		mChargeFight.signedin = false;
	}

	@Override
	public void onShowAchievementsRequested() {
		startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_UNUSED);
	}

	@Override
	public void onShowLeaderboardsRequested() {
		startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), RC_UNUSED);
	}

	@Override
	public void checkForAchievements() {
		// Submits the sketch's current points to the points leaderboard.
		Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_points), mChargeFight.points);
	}

	@Override
	public void onMatchFinish(int matcheswon, MultiPlayerType type) {
		// Quick matches go to one board and every other type goes to the invite board.
		int board = type == MultiPlayerType.Quick ? R.string.leaderboard_quick_matches : R.string.leaderboard_invite_matches;
		Games.Leaderboards.submitScore(mGoogleApiClient, getString(board), matcheswon);
	}

	@Override
	public void onQuickButtonClicked() {
		// When signed out, the overlay now shows the sign-in screen and no room is made.
		if (askToSignIn()) {
			return;
		}
		// The wait screen stays until onRoomConnected switches to the game screen.
		mExtrasFragment.switchToScreen(R.id.screen_wait);
		// Auto-match for at least 1 and at most 1 other player, with exclusive bit mask 0, gives a
		// two-player room.
		Games.RealTimeMultiplayer.create(mGoogleApiClient,
				roomConfigBuilder().setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).build());
	}

	@Override
	public void onInviteButtonClicked() {
		if (askToSignIn()) {
			return;
		}
		// The picker allows exactly one opponent, with both minimum and maximum set to 1; the
		// choice comes back in onActivityResult.
		startActivityForResult(Games.RealTimeMultiplayer.getSelectOpponentsIntent(mGoogleApiClient, 1, 1), RC_SELECT_PLAYERS);
	}

	@Override
	public void onSeeButtonClicked() {
		if (askToSignIn()) {
			return;
		}
		startActivityForResult(Games.Invitations.getInvitationInboxIntent(mGoogleApiClient), RC_INVITATION_INBOX);
	}

	@Override
	public void onBannerRequest() {
		// Each request shows the banner and asks for a fresh ad.
		mAdView.setVisibility(View.VISIBLE);
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onBannerDismiss() {
		mAdView.setVisibility(View.GONE);
	}

	@Override
	public void onInstitialRequest(boolean b) {
		// A request is honoured only when b is true and an ad is loaded; otherwise it is dropped,
		// not queued. After a show, the next ad is requested at once.
		if (b && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}

	// ExtrasFragment.Listener: the overlay's buttons

	@Override
	public void onClickExtra(int id) {
		// Only the accept button is handled. Signed out, the sign-in screen is shown instead of
		// joining.
		if (id == R.id.button_accept_popup_invitation && !askToSignIn()) {
			acceptInvitation(mExtrasFragment.mIncomingInvitationId);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or inbox leaves everything as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == RC_SELECT_PLAYERS) {
			ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
			mExtrasFragment.switchToScreen(R.id.screen_wait);
			Games.RealTimeMultiplayer.create(mGoogleApiClient, roomConfigBuilder().addPlayersToInvite(invitees).build());
		} else if (requestCode == RC_INVITATION_INBOX) {
			// Joins the room of the invitation chosen in the inbox.
			acceptInvitation(data.getStringExtra(Multiplayer.EXTRA_INVITATION));
		}
	}

	// Play Games

	@Override
	public void onConnected(Bundle connectionHint) {
		// A connection means the player is signed in.
		mChargeFight.signedin = true;
		// Only the sign-in screen is swapped for the main screen; any other screen is kept.
		if (mExtrasFragment.mCurScreen == R.id.screen_sign_in) {
			mExtrasFragment.switchToScreen(R.id.screen_main);
		}
		// Registered after each connect, so invitations reach the overlay's popup.
		Games.Invitations.registerInvitationListener(mGoogleApiClient, this);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// A suspended connection is reopened at once.
		mGoogleApiClient.connect();
	}

	@Override
	public void onInvitationReceived(Invitation invitation) {
		mExtrasFragment.onInvitationReceived(invitation);
	}

	@Override
	public void onInvitationRemoved(String invitationId) {
		mExtrasFragment.onInvitationRemoved(invitationId);
	}

	void acceptInvitation(String invitationId) {
		// The popup for this invitation is removed before joining, and the sketch is marked as
		// playing an invite match.
		mExtrasFragment.onInvitationRemoved(invitationId);
		mChargeFight.multiplayertype = MultiPlayerType.Invite;
		mExtrasFragment.switchToScreen(R.id.screen_wait);
		Games.RealTimeMultiplayer.join(mGoogleApiClient, roomConfigBuilder().setInvitationIdToAccept(invitationId).build());
	}

	/** Signed out, nothing goes to Play Games: the overlay asks the player to sign in instead. */
	boolean askToSignIn() {
		if (mGoogleApiClient.isConnected()) {
			return false;
		}
		mExtrasFragment.switchToScreen(R.id.screen_sign_in);
		return true;
	}

	RoomConfig.Builder roomConfigBuilder() {
		// Every room this activity makes or joins reports to it both for room updates and for
		// messages.
		return RoomConfig.builder(this).setMessageReceivedListener(this);
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
		// The id is kept as soon as the room exists, so leaveRoom can leave it before it connects.
		mRoomId = room.getRoomId();
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		mRoomId = room.getRoomId();
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
		mRoomId = room.getRoomId();
		String me = Games.Players.getCurrentPlayerId(mGoogleApiClient);
		// Every participant except the current player is taken as the opponent; the room configs
		// here allow one other player.
		for (String id : room.getParticipantIds()) {
			if (!id.equals(me)) {
				mOpponentId = id;
			}
		}
		// The sketch switches to multiplayer before the overlay shows the game screen and paints
		// its first tick.
		mChargeFight.switch_to_multiplayer();
		showGameScreen();
	}

	@Override
	public void onLeftRoom(int statusCode, String roomId) {
		// A leave notice for any other room is ignored.
		if (roomId.equals(mRoomId)) {
			mRoomId = null;
			mOpponentId = null;
		}
	}

	void leaveRoom() {
		if (mRoomId != null) {
			// mRoomId stays set until onLeftRoom confirms the leave.
			Games.RealTimeMultiplayer.leave(mGoogleApiClient, this, mRoomId);
		}
	}

	void sendToOpponent(byte[] buf) {
		if (mRoomId != null && mOpponentId != null) {
			Games.RealTimeMultiplayer.sendReliableMessage(mGoogleApiClient, buf, mRoomId, mOpponentId);
		}
	}

	/**
	 * The other side's move and ready flag; a side that already waits for them (ready, its timer
	 * stopped) starts its battle now.
	 */
	@Override
	public void onRealTimeMessageReceived(RealTimeMessage message) {
		byte[] buf = message.getMessageData();
		// A text message is shown as a toast with its first byte stripped.
		if (buf[0] == TEXT_MSG) {
			onGameToast(new String(buf, 1, buf.length - 1));
			return;
		}
		// Every other message is read as a move message: byte 1 is the move and byte 2 is 1 for
		// ready.
		mChargeFight.opponentmove = buf[1];
		mChargeFight.opponentready = buf[2] == 1;
		// Both sides ready and this side's timer stopped: the side whose message arrives second
		// triggers this side's battle.
		if (mChargeFight.opponentready && mChargeFight.playerready && !mChargeFight.generalUI.timer.go) {
			mChargeFight.generalUI.timer.trigger();
		}
	}

	void showGameScreen() {
		// The overlay is reset, and gameTick then paints the timer and both HP bars at once.
		mExtrasFragment.switchToScreen(R.id.screen_game);
		mExtrasFragment.reset();
		gameTick();
	}
}
