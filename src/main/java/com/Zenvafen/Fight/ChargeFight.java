/*
 * Runs a turn-based two-fighter game as a Processing sketch on Android, with all game state held
 * in one applet and its inner classes. Each turn the player drags a move icon into a slot before
 * the Timer runs out. Timer.trigger then sets playphase to Battle, and the next body-owned
 * Movements.update picks both moves through movesets_interaction. That call spends energy, remaps
 * punches to weapon moves and queues timed Movement segments for each body and limb. Segments call
 * check_dmg, and check_dmg calls take_dmg, which changes the HP bars, awards points and stage
 * unlocks, and saves to SharedPreferences. Anything the Android host must do (ads, sign-in,
 * leaderboards, sounds, match results) is posted as a message code to mHandler, which calls the
 * Listener. The shared fields gamestate, playphase, time, p1, p2, generalUI and ps tie all of this
 * together. setup has to load images and stored progress before it builds the UI, because the
 * menus read them when they are constructed.
 */
package com.Zenvafen.Fight;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import java.util.ArrayList;
import java.util.Random;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.core.PVector;

/**
 * Inner classes reach the outer fields (time, gamestate, ground, p1, p2, ps, generalUI) and
 * Processing drawing calls directly. Every object here must therefore be built after setup has
 * called size(), since their initialisers read width and height.
 */
public class ChargeFight extends PApplet implements View.OnClickListener {

	/**
	 * Host-side callbacks. Only mHandler.handleMessage calls them, so they run on the Looper
	 * thread of the Handler, not inside draw.
	 */
	public interface Listener
	{
		public void onBannerRequest();
		public void onInviteButtonClicked();
		public void onSeeButtonClicked();
		public void onGameMsg(String Msg);
		/**
		 * Receives false from PLAYER_FILL_SLOT_MSG (slot filled or emptied, or waiting for the
		 * opponent) and true from REQUEST_MOVE_MSG (both sides ready).
		 */
		public void onPlayerFillSlot(boolean avail);
		public void onShowLeaderboardsRequested();
		public void onShowAchievementsRequested();
		public void checkForAchievements();
		public void onSingleButtonClicked();
		public void onMenuRequested();
		public void onBannerDismiss();
		public void onSignInButtonClicked();
		public void onSignOutButtonClicked();
		public void playSound(SoundType sound);
		/**
		 * The shown code always calls this with true, from the every-4th-single-game and
		 * every-6th-menu counters in mHandler.
		 */
		void onInstitialRequest(boolean b);
		/**
		 * Receives quickmatcheswon or invitematcheswon, whichever matches the current multiplayer
		 * type.
		 */
		public void onMatchFinish(int matcheswon, MultiPlayerType type);
		void onQuickButtonClicked();
		void gameTick();
		void onGameToast(String Msg); 
	}
	
	private static final String LOG_TAG = "CHARGENFIGHT";

	/**
	 * Values of Message.what that mHandler dispatches on; game code posts them with
	 * sendEmptyMessage or sendEmptyMessageDelayed.
	 */
	private static final int MATCHFINISH_MSG = 1;
	private static final int MENU_MSG = 2;
	private static final int INPLAY_MSG = 3;
	private static final int ACHIEVE_MSG = 4;
	private static final int LEADER_MSG = 5;
	private static final int SIGNIN_MSG = 6;
	private static final int SIGNOUT_MSG = 7;
	private static final int SEND_MSG = 8;
	private static final int CHECK_ACHIEVE_MSG = 9;
	private static final int SINGLE_MSG = 10;
	private static final int QUICK_MSG = 11; 
	private static final int INVITE_MSG = 12;
	private static final int SEE_MSG = 13;
	private static final int OUT_MSG = 14;
	private static final int TICK_MSG = 15; 
	private static final int TOAST_MSG = 16; 
	/**
	 * Posted by GameOverMenu when a single-player game is left through the go button; it drives
	 * the interstitial counter singlesplayed.
	 */
	private static final int SINGLE_MATCHFINISH_MSG = 22;
	
	private static final int QUICKMATCHWON_MSG = 21;
	/**
	 * Both map to onPlayerFillSlot and differ only in the boolean passed.
	 */
	private static final int PLAYER_FILL_SLOT_MSG = 101;
	private static final int REQUEST_MOVE_MSG = 102;
	
	/**
	 * Sound requests; an icon dropped into the slot plays thud, and a rejected move plays error.
	 */
	private static final int ICON_SOUND_MSG = 501;
	private static final int ERROR_SOUND_MSG = 502;
	
	
	
	//Scoreboard Variables
	int points = 0;
	/**
	 * Multiplayer win counts, incremented in take_dmg when p2 is knocked out and saved under
	 * "QuickMatch" and "InviteMatch".
	 */
	int quickmatcheswon = 0;
	int invitematcheswon = 0;
	/**
	 * Counts single-player games finished; at 4 it resets to 0 and an interstitial is requested.
	 */
	int singlesplayed = 0; 
	/**
	 * Counts MENU_MSG handlings; at 6 it resets to 0 and an interstitial is requested.
	 */
	int mainmenuGoTime = 0; 
	/**
	 * Highest stage index unlocked, read with a default of 1. StageSelectMenu unlocks every index
	 * up to and including it, so a new install opens indices 0 and 1.
	 */
	int stageunlocked = 0;
	/**
	 * Name of the private SharedPreferences file that holds all persisted progress.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	public SharedPreferences prefs;
	
	/**
	 * Nine loadout positions, each holding an IconType ordinal, or -1 for an empty position that
	 * fillOrderIcon skips.
	 */
	int[] IconOrder = new int[9];
	/**
	 * Number of IconType constants fillNormalIcon places and random move picks draw from; IconType
	 * needs at least this many constants.
	 */
	int maxIcon = 14;
	/**
	 * One flag per IconType ordinal: 1 unlocked, 0 locked. ScrollBar reads and sets it for its
	 * first 12 entries.
	 */
	int[] IconUnlocked = new int[maxIcon];
	
	/**
	 * Number of stage buttons; take_dmg only unlocks a next stage while the current index is below
	 * stages - 1.
	 */
	int stages = 60;
	/**
	 * Ordinal of the move in the slot, or -1 when the slot is empty.
	 */
	int playermove = -1;
	/**
	 * Ordinal of the remote player's move; Movements.update turns a negative value into no move
	 * (null) and then sets it to -1.
	 */
	int opponentmove = 0;
	/**
	 * Handshake flags for multiplayer turns. Timer.trigger sets playerready, and Movements.update
	 * clears both once the turn resolves.
	 */
	boolean opponentready = false;
	boolean playerready = false;
	/**
	 * Counts timer expiries (the idx > total case in Timer.update).
	 */
	int mTimer = 0;
	/**
	 * Starts true; MultiplayerMenu flips it as soon as sign-in or sign-out is pressed, and menus
	 * show achievement, leaderboard and sign-out buttons only while it is true.
	 */
	Boolean signedin = true;
	MultiPlayerType multiplayertype = MultiPlayerType.Single;
	int InterstitialCounter = 0;
	/**
	 * Text that TOAST_MSG hands to the listener; it is read when the message is handled, not when
	 * it is posted.
	 */
	String ToastMsg;
	
	/**
	 * Loads persisted progress into the fields, using the same keys that saveArray and StorageSave
	 * write.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
  	{
  		super.onCreate(savedInstanceState);
  	    prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  	    
  	    points = prefs.getInt("points", 0);
  	    quickmatcheswon = prefs.getInt("QuickMatch", 0);
  	    invitematcheswon = prefs.getInt("InviteMatch", 0);
  	    stageunlocked = prefs.getInt("stageunlocked", 1);
  	    // Positions 0 to 6 default to the first seven IconType ordinals in order and to unlocked
  	    // (1).
  	    for(int i = 0; i < 7; i++)
  	    {
	  	    IconOrder[i] = prefs.getInt("IconOrder_" + i, i);
	  	    IconUnlocked[i]	= prefs.getInt("IconUnlocked_" + i, 1);
  	    }
  	    // Slots 7 and 8 default to order -1 and locked (0), as do IconUnlocked entries 9 to 13.
  	    for(int i = 7; i < 9; i++)
  	    {
	  	    IconOrder[i] = prefs.getInt("IconOrder_" + i, -1);
	  	    IconUnlocked[i]	= prefs.getInt("IconUnlocked_" + i, 0);
  	    }
  	    for(int i = 9; i < maxIcon; i++)
  	    {
	  	    IconUnlocked[i]	= prefs.getInt("IconUnlocked_" + i, 0);
  	    }
	    // Debug strings only; values are joined with no separator, so a -1 shows as "-1" run
	    // together with its neighbours.
	    String msg = "IconOrder:" + IconOrder[0] + IconOrder[1] +IconOrder[2]+IconOrder[3] +IconOrder[4]+IconOrder[5] +IconOrder[6]+IconOrder[7] + IconOrder[8];
  	    String msg2 = "IconUnlocked:" + IconUnlocked[0] + IconUnlocked[1] +IconUnlocked[2]+IconUnlocked[3] +IconUnlocked[4]+IconUnlocked[5] +IconUnlocked[6]+IconUnlocked[7] + IconUnlocked[8];
  	    
  	    Log.d(LOG_TAG, msg);
  	    Log.d(LOG_TAG, msg2);
  	}
	
	
	
    /**
     * Writes an array as a size key plus one "name_i" key per element, the same keys onCreate
     * reads for IconOrder and IconUnlocked. commit writes synchronously and returns whether the
     * write succeeded.
     */
    public boolean saveArray(int[] array, String arrayName)  
    {  
        SharedPreferences.Editor editor = prefs.edit();  
        editor.putInt(arrayName +"_size", array.length);  
        for(int i=0;i<array.length;i++)  
             editor.putInt(arrayName + "_" + i, array[i]);  
        
		// Reads index 8, so the array must have at least 9 elements; IconOrder has 9 and
		// IconUnlocked has maxIcon (14).
		String msg = "saveArray" +  arrayName + "_8: " + array[8];

		
		Log.d(LOG_TAG, msg);
        return editor.commit();  
   }  



   /**
    * Inverse of saveArray: a name never saved gives size 0 and an empty array, and missing element
    * keys read as 0.
    */
   public int[] loadArray(String arrayName) 
   {  
        int size = prefs.getInt(arrayName + "_size", 0);  
        int array[] = new int[size];  
        for(int i=0;i<size;i++)  
             array[i] = prefs.getInt(arrayName + "_" + i, 0);  
        return array;  
   }  
   
	private boolean SCORECHECKED = false; 
	  	  		
  	// Forwards game events to the listener on the UI thread
  	private Handler mHandler = new Handler() 
  	{
            @Override
            public void handleMessage(Message msg) 
            {
            	// A match result is reported only for Quick and Invite; in Single mode this
            	// message does nothing.
            	if(msg.what == MATCHFINISH_MSG)
            	{
            		if(multiplayertype == MultiPlayerType.Quick)
                	{
            			mListener.onMatchFinish(quickmatcheswon, multiplayertype);
                	}
            		else if(multiplayertype == MultiPlayerType.Invite)
                	{
            			mListener.onMatchFinish(invitematcheswon, multiplayertype);
                	}
            	}
            	else if(msg.what == SINGLE_MATCHFINISH_MSG)
            	{
            		// Counts finished single-player games. On the 4th, singlesplayed goes from 3
            		// to 4, resets to 0 and an interstitial is requested, so ads come every fourth
            		// game.
            		if(multiplayertype == MultiPlayerType.Single)
                	{
            			singlesplayed++; 
                		int adInterval = 4;
                		
                		if(singlesplayed >= adInterval)
                		{
                			singlesplayed = 0; 
                			mListener.onInstitialRequest(true);
                			
                		}
                	}
            	}
            	else if(msg.what == CHECK_ACHIEVE_MSG)
            	{
            		mListener.checkForAchievements(); 
            	}
            	else if(msg.what == INPLAY_MSG)
            	{
            		
            		// Stage_Setup posts this when a stage begins, so the banner is dismissed
            		// during play.
            		mListener.onBannerDismiss(); 
            	}
            	else if(msg.what == MENU_MSG)
            	{
            		
            		// Every menu transition that posts MENU_MSG (play button, game end, return to
            		// main menu) counts here. On the sixth, mainmenuGoTime reaches 6, resets to 0
            		// and an interstitial is requested.
            		mListener.onMenuRequested();
            		mainmenuGoTime++;
            		int adInterval = 6;
            		if(mainmenuGoTime >= adInterval)
            		{
            			mainmenuGoTime = 0;
            			mListener.onInstitialRequest(true);
            		}
            	}
            	else if(msg.what == ACHIEVE_MSG)
            	{
            		Log.d(LOG_TAG, "Achieve");
            		mListener.onShowAchievementsRequested();
            	}
            	else if(msg.what == LEADER_MSG)
            	{
            		Log.d(LOG_TAG, "Leader");
            		mListener.onShowLeaderboardsRequested();
            	}
            	else if(msg.what == SIGNIN_MSG)
            	{
            		Log.d(LOG_TAG, "SIGNIN");
            		mListener.onSignInButtonClicked(); 
            	}
            	else if(msg.what == SIGNOUT_MSG)
            	{
            		Log.d(LOG_TAG, "SIGNOUT");
            		mListener.onSignOutButtonClicked(); 
            	}
            	else if(msg.what == SEND_MSG)
            	{
            		// SEND_MSG always sends this fixed text.
            		String Msg = "Hi";
            		
            		mListener.onGameMsg(Msg); 
            	
            	}
            	else if(msg.what == INVITE_MSG)
            	{
            		mListener.onInviteButtonClicked();
            	}
            	else if(msg.what == SEE_MSG)
            	{
            		mListener.onSeeButtonClicked();
            	}
            	else if(msg.what == OUT_MSG)
            	{
            		mListener.onSignOutButtonClicked();
            	}
            	
            	else if(msg.what == SINGLE_MSG)
            	{
            		mListener.onSingleButtonClicked();
            	}
            	else if(msg.what == QUICK_MSG)
            	{
            		mListener.onQuickButtonClicked();
            	}
            	else if(msg.what == TICK_MSG)
            	{
            		mListener.gameTick();
            	}
            	else if(msg.what == TOAST_MSG)
            	{
            		// Uses whatever ToastMsg holds when the message is handled, so a later
            		// assignment made before handling replaces the earlier text.
            		mListener.onGameToast(ToastMsg);
            	}
            	else if(msg.what == PLAYER_FILL_SLOT_MSG)
            	{
            		mListener.onPlayerFillSlot(false);
            	}
            	else if(msg.what == REQUEST_MOVE_MSG)
            	{
            		mListener.onPlayerFillSlot(true);
            	}
            	else if(msg.what == ICON_SOUND_MSG)
            	{
            		mListener.playSound(SoundType.thud);
            	}
            	else if(msg.what == ERROR_SOUND_MSG)
            	{
            		mListener.playSound(SoundType.error);
            	}
  	    }; 
   	};
	
//Game Variables
	float Stage_Width;
	float Stage_Height;
	/**
	 * Null until setListener runs; handleMessage dereferences it without a check, so the host must
	 * set it before any message is handled.
	 */
	Listener mListener = null;
	
	public void setListener(Listener l)
	{
	    mListener = l;
	}
	
	/**
	 * Source of the Gaussian velocities for flame particles.
	 */
	Random generator;
	
	/**
	 * ground is the y of the floor line (height/2, set in setup); bodies, bombs and limb points
	 * are clamped to it. ground_gap is the thickness of the black floor bar.
	 */
	float ground,ground_gap;
	/**
	 * p1 is the player on the right (dir 1) and p2 the opponent on the left (dir -1); they are
	 * linked as each other's opponent in setup.
	 */
	Body p1,p2;
	
	UI generalUI;
	
	ParticleSystem ps;
	/**
	 * Game clock in arbitrary units: it starts at millis() and then grows by ts every frame, so
	 * every duration below is counted in these units, not in real time.
	 */
	int time;
	
	/**
	 * Which screen is active. Each menu's display and pressed check it, so only the matching one
	 * acts.
	 */
	GameState gamestate = GameState.MainMenu;
	/**
	 * SetMove while moves are being chosen. Timer.trigger sets Battle, and the first body-owned
	 * Movements.update to see it resolves the turn and sets SetMove again.
	 */
	PlayPhase playphase = PlayPhase.SetMove;
	/**
	 * Units added to time per frame; a duration of 1000 therefore lasts 25 frames.
	 */
	int ts = 40;
	/**
	 * disp is set by any touch and makes draw_InPlay clear the whole screen and redraw the slot
	 * and icon list; disp2 is set when a release is handled.
	 */
	boolean disp = false,disp2 = false;
	boolean multiplayer = false;
	
	int counter = 0;
	
	/**
	 * Palette used by the drawing code below.
	 */
	int mtn_1 = color(86,183,138),mtn_2 = color(115,191,153),mtn_3 = color(135,200,166),
			mtn_4 = color(156,212,183),mtn_5 = color(189,222,205),mtn_6 = color(255,255,255),
			sky = color(177,221,248),cloud_1 = color(209,236,255),cloud_2 = color(223,241,253);
	int green = color(90,214,94),yellow = color(246,184,3),yellow2 = color(236,179,10),
			orange = color(231,97,1),orange2 = color(255,181,101),purple = color(214,57,255),
			pink = color(250,110,105);
	int green2 = color(151,209,122),green3 = color(112,177,74),green4 = color(162,227,124),
			grey = color(114,129,134),blue = color(28,91,114),blue2 = color(176,243,255),
			blue3 = color(75,70,158);

	PFont font;
	/**
	 * Must run before any Body or UI is built: Icon.getimg copies these PImage fields, and the
	 * menus pass img_playbutton and img_gobutton to their buttons.
	 */
	public void load()
	{
		// The font size height/24 matches the menu text size that the menu switches restore.
		font = createFont("Caviar_Dreams_Bold", height/24.0f);
		punch_icon = loadImage("punch.png");
		block_icon = loadImage("block.png");
		charge_icon = loadImage("charge.png");
		jump_icon = loadImage("jump.png");
		shuriken_icon = loadImage("shuriken.png");
		img_shuriken = loadImage("shuri.png");
		sword_icon = loadImage("sword.png");
		gun_icon = loadImage("gun.png");
		energy_icon = loadImage("energy_blast.png");
		jump_kick_icon = loadImage("jump_kick.png");
		scythe_icon = loadImage("scythe.png");
		hammer_icon = loadImage("hammer.png");
		smokebomb_icon = loadImage("bomb.png");
		img_flame_texture = loadImage("texture.png");
		img_flame_a = loadImage("flame_180a.png");
		img_flame_b = loadImage("flame_180b.png");
		
		img_playbutton = loadImage("play_196.png");
		img_restartbutton = loadImage("restart_196.png");
		img_gobutton = loadImage("go_196.png");
	}

	PImage punch_icon;
	PImage block_icon;
	PImage charge_icon;
	PImage jump_icon;
	PImage shuriken_icon;
	PImage img_shuriken;
	PImage sword_icon;
	PImage gun_icon;
	PImage energy_icon;
	PImage jump_kick_icon;
	PImage scythe_icon;
	PImage hammer_icon;
	PImage smokebomb_icon;
	PImage img_flame_texture;
	PImage img_flame_a;
	PImage img_flame_b;
	
	PImage img_playbutton;
	PImage img_gobutton;
	PImage img_restartbutton;
	
	/**
	 * Sets disp so the next in-play frame repaints everything, then offers the touch to the UI
	 * chain, where the first handler to return true stops the rest.
	 */
	@Override
	public void mousePressed()
	{
		disp = true;
		
		if(generalUI.pressed())
		{
			
		}
	}
	
	@Override
	public void mouseDragged()
	{
		disp = true;
		if(generalUI.dragged())
		{
			
		}
	}
	
	@Override
	public void mouseReleased()
	{
		// disp2 records that some handler accepted the release.
		if(generalUI.released())
		{
			disp2 = true;
		}
	}
	
	/**
	 * Called on every button hit test that succeeds.
	 */
	public void button_sound()
	{
		
	}

	public void end_sound()
	{
		
	}
	
	/**
	 * Order matters: images load before the bodies, because Body.reset builds IconLists whose
	 * icons copy images. ground is set before the bodies, which place limbs on it. The UI is built
	 * last, because its menus read stageunlocked, IconOrder and the loaded images.
	 */
	@Override
	public void setup()
	{
		size(displayWidth, displayHeight);
		generator = new Random();
		orientation(PORTRAIT);
		
		StorageSetup();  
		
		load();
		// The floor is at mid-screen; the lower half holds the slot and the icon grid.
		ground = height/2.0f;
		
        ground_gap = height * .02f;
    	// Both bodies stand just above the ground, at 85% and 15% of the width, facing each other
    	// through dir.
    	p1 = new Body(new PVector(width*.85f,ground - height * 0.036f),1);
    	p2 = new Body(new PVector(width*.15f,ground - height * 0.036f),-1);
    	generalUI = new UI();
    	// The in-play icon list is the player's own IconList object. Body.reset replaces
    	// p1.iconlist, so Stage_Setup and the customize button assign this reference again.
    	generalUI.iconlist = p1.iconlist;
    	
    	// The bars and energy systems belong to the UI and are handed to the bodies. Body.reset
    	// never replaces them, so HP and energy objects survive resets, and Stage_Setup resets
    	// their values.
    	p1.hpbar = generalUI.P1_HPBar;
    	p1.ensys = generalUI.P1_ENSys;
    	p2.hpbar = generalUI.P2_HPBar;
    	p2.ensys = generalUI.P2_ENSys;
    	// Mutual opponent links; damage, targeting and projectile collisions all go through
    	// body.opponent.
    	p1.opponent  = p2;
    	p2.opponent = p1;
    	
    	// Text, rectangles and ellipses are all placed by their centre.
    	textAlign(CENTER, CENTER);
    	rectMode(CENTER);
    	ellipseMode(CENTER);
    	textMode(256);
    	textFont(font);
    	
    	ps = new ParticleSystem();
    	
    	// Seeds the game clock from real time once; from then on draw advances it by ts.
    	time = millis();
    	
    	background(pink);
	}
	
	/**
	 * Stage 999 selects the multiplayer case in Stage_Setup (HP 5, 150 points) and the
	 * anything-goes random move in stage_random_movesets.
	 */
	void switch_to_multiplayer()
	{
		multiplayer = true;
		p1.reset();
		p2.reset();
		generalUI.stage_sys.stage = 999;
		generalUI.stage_sys.Stage_Setup();
	}
	
	/**
	 * Returns from a finished single-player game to stage select, clearing queued captions so a
	 * pending "You Win !" or dialog does not carry over. The text size goes back from the in-play
	 * height/44 to the menu height/24.
	 */
	void endSinglePlayer()
	{
		p1.reset();
		p2.reset();
		gamestate = GameState.StageSelect;
		textSize(height/24.0f);
		// Each return from a single-player game also advances the menu interstitial counter.
		mHandler.sendEmptyMessageDelayed(MENU_MSG, 100);
		
		ps.remove_queue();
	}
	
	/**
	 * Same clean-up as endSinglePlayer, but returns to the multiplayer menu.
	 */
	void endMultiPlayer()
	{
		p1.reset();
		p2.reset();
		gamestate = GameState.MultiplayerMenu;
		textSize(height/24.0f);
		mHandler.sendEmptyMessageDelayed(MENU_MSG, 100);
		ps.remove_queue();
	}
	
	/**
	 * Draws the points total at the top right; used on the customize and stage-select screens.
	 */
	public void display_points()
	{
		fill(0);
	    noStroke();
	    text("Points: " + points,width*.7f,height * 0.1f );
	}
	
	/**
	 * Draws an unlock cost at the given position; ScrollBar calls it inside its translated frame,
	 * so pos is in scrolled coordinates.
	 */
	void display_costs(PVector pos, int cost)
	{
		fill(0);
	    noStroke();
	    text("Cost: " + cost,pos.x,pos.y);
	}
	
	void display_costs(int cost)
	{
		fill(0);
	    noStroke();
	    text("Cost: " + cost,width*.6f,height*.2f);
	}
	
	/**
	 * Each Movements queue (body, each arm) runs its head segment in parallel with the others, so
	 * idle segments set the timing between limbs. The body queue gets a dash (1100 units), 15
	 * stand segments, then backdash, stand_original and stand. Each arm first idles 10 times (10 x
	 * 100 = 1000 units, about the dash), then throws 5 rounds of punches.
	 */
	public void punch_moveset(Body body, Movements movement)
	{
		int j,k;
		movement.addmove(body.pos,MovementType.dash,body);
		
		for(j = 0; j < 10; j++)
		{
			body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.idle,body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle,body);
		}
		
		for(j = 0; j < 2; j++)
		{
			for(k = 0; k < 3; k++)
			{
				movement.addmove(body.pos,MovementType.stand,body);
			}
			
			body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.punch,body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.punchPull,body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.punch,body);
		}
		
		// This runs when the moves are queued, not when the punches land, so attack_power already
		// holds the punch icon's atk before the first segment starts.
		body.attack_power = body.iconlist.getIcon(IconType.punch).atk;
		
		for(j = 0; j < 3; j++)
		{
			for(k = 0; k < 3; k++)
			{
				movement.addmove(body.pos,MovementType.stand,body);
			}
			
			body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.punch,body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.punchPull,body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.punch,body);
		}
		
		// armIdle returns both arms to a rest arc before the backdash begins.
		body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.armIdle,body);
		body.Larm.movements.addmove(body.Larm.getBase(), MovementType.armIdle,body);
		
		movement.addmove(body.pos,MovementType.backdash,body);
		movement.addmove(body.pos,MovementType.stand_original,body);
		movement.addmove(body.pos,MovementType.stand,body);
	}
	
	/**
	 * Used when both players punch with no weapon (see movesets_interaction). dash_short (550
	 * units) stops near the screen centre, and only 3 arm idles (300 units) come before the
	 * punches, so both fighters meet in the middle.
	 */
	public void punch_short_moveset(Body body, Movements movement)
	{
		int j,k;
		movement.addmove(body.pos,MovementType.dash_short,body);
		
		for(j = 0; j < 3; j++)
		{
			body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.idle,body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle,body);
		}
		
		for(j = 0; j < 2; j++)
		{
			for(k = 0; k < 3; k++)
			{
				movement.addmove(body.pos,MovementType.stand,body);
			}
			
			body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.punch,body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.punchPull,body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.punch,body);
		}
		
		body.attack_power = body.iconlist.getIcon(IconType.punch).atk;
		
		for(j = 0; j < 3; j++)
		{
			for(k = 0; k < 3; k++)
			{
				movement.addmove(body.pos,MovementType.stand,body);
			}
			
			body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.punch,body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.punchPull,body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.punch,body);
		}
		
		body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.armIdle,body);
		body.Larm.movements.addmove(body.Larm.getBase(), MovementType.armIdle,body);
		
		movement.addmove(body.pos,MovementType.backdash_short,body);
		movement.addmove(body.pos,MovementType.stand_original,body);
		movement.addmove(body.pos,MovementType.stand,body);
		
	}
	
	/**
	 * The body queue kneels (200), jumps (2000, +1 energy), lands (2000) and stands. The torso's
	 * own queue spins with jump2, the arms lift and the left leg circles with jump3, all at the
	 * same time.
	 */
	public void jump_moveset(Body body, Movements movement)
	{
		movement.addmove(body.pos,MovementType.kneel,body);
		movement.addmove(body.pos,MovementType.jump,body);
		body.body.movements.addmove(body.pos,MovementType.jump2,body);
		movement.addmove(body.pos,MovementType.land,body);
		body.Larm.movements.addmove(body.Larm.getBase(),MovementType.armLift,body);
		body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.armLift,body);
		movement.addmove(body.pos,MovementType.stand,body);
		movement.addmove(body.pos,MovementType.stand_original,body);
		body.Lleg.movements.addmove(body.Lleg.getBase(),MovementType.jump3,body);
	}
	
	
	/**
	 * defense_power comes from the block icon; check_dmg subtracts it from an incoming attack. A
	 * sword in either hand turns the block into 8 rounds of parrying swings followed by a
	 * get_energy segment (+1 energy). Bare hands raise both arms and hold the pose for 30 idles
	 * (3000 units), and armBlock grants 1 energy early on.
	 */
	public void block_moveset(Body body, Movements movement)
	{
		int j,k;
		
		body.defense_power = body.iconlist.getIcon(IconType.block).def;
		
		if(body.Larm.item.itemtypes.contains(ItemType.Sword))
    	{
    		for(j = 0; j < 8; j++)
    		{
    			for(k = 0; k < 3; k++)
    			{
    				movement.addmove(body.pos,MovementType.stand,body);
    			}
    			
    			body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.punch,body);
    			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.punchPull,body);
    			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.punch,body);
    		}
    		
    		movement.addmove(body.pos,MovementType.get_energy,body);
    	}
		else if(body.Rarm.item.itemtypes.contains(ItemType.Sword))
    	{
    		for(j = 0; j < 8; j++)
    		{
    			for(k = 0; k < 3; k++)
    			{
    				movement.addmove(body.pos,MovementType.stand,body);
    			}
    			
    			//flip body attack
    			body.Larm.movements.addmove(body.Rarm.getBase(),MovementType.punch,body);
    			body.Rarm.movements.addmove(body.Larm.getBase(), MovementType.punchPull,body);
    			body.Rarm.movements.addmove(body.Larm.getBase(), MovementType.punch,body);
    		}
    		
    		movement.addmove(body.pos,MovementType.get_energy,body);
    	}
		else
		{
		
			// The left arm blocks and the right arm takes the second block pose; both then idle 30
			// times so the guard lasts the whole turn.
			body.Larm.movements.addmove(body.Larm.getBase(),MovementType.armBlock,body);
			
			for(j = 0; j < 30; j++)
			{
				body.Larm.movements.addmove(body.Larm.getBase(),MovementType.idle,body);
			}
			
			body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.armBlock2,body);
			
			for(j = 0; j < 30; j++)
			{
				body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.idle,body);
			}
			
			for(j = 0; j < 1; j++)
			{
				body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.stand,body);
			}
		}
	}
	
	/**
	 * The body's charge segment (3000 units) draws flames and adds 2 energy once. Both arms take a
	 * charge pose and then idle 60 times (6000 units), so they stay up after the body has
	 * finished.
	 */
	public void charge_moveset(Body body, Movements movement)
	{
		int j;
		
		movement.addmove(body.pos,MovementType.charge,body);
		body.Larm.movements.addmove(body.pos,MovementType.charge_LArm,body);
		
		for(j = 0; j < 60; j++)
		{
			body.Larm.movements.addmove(body.Larm.getBase(),MovementType.idle,body);
		}
		
		body.Rarm.movements.addmove(body.pos,MovementType.charge_RArm,body);
		
		for(j = 0; j < 60; j++)
		{
			body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.idle,body);
		}
		
		body.Lleg.movements.addmove(body.pos,MovementType.charge_LLeg,body);
		body.Rleg.movements.addmove(body.pos,MovementType.charge_RLeg,body);
		movement.addmove(body.pos,MovementType.stand,body);
	}
	
	
	/**
	 * A single hitback segment (3000 units) pushes the body backwards, then dash_to_original
	 * brings it back and the stand segments reset the limbs.
	 */
	public void hit_back_moveset(Body body, Movements movement)
	{
		int j;
		
		for(j = 0; j < 1; j++)
		{
			movement.addmove(body.pos,MovementType.hitback,body);
		}
		
		movement.addmove(body.pos,MovementType.dash_to_original,body);
		movement.addmove(body.pos,MovementType.stand,body);
		movement.addmove(body.pos,MovementType.stand_original,body);
	}
	
	/**
	 * get_kill topples the body over 6000 units; take_dmg clears the queue first, so nothing else
	 * follows.
	 */
	public void get_kill_moveset(Body body, Movements movement)
	{
		movement.addmove(body.pos,MovementType.get_kill,body);
		
	}
	
	/**
	 * time advances before anything is drawn, so every update this frame sees the same clock. Main
	 * menu and in-play frames call generalUI.display again inside their own methods; StageSelect,
	 * Customize and MultiplayerMenu are drawn only by the call here.
	 */
	@Override
	public void draw()
	{
		time += ts;
		generalUI.display(time);
		 if(!draw_MainMenu())
		 {
			 if(!draw_InPlay())
			 {
			 }
		 }
	}

	
	/**
	 * random(0,3) returns a float in [0,3), so the cast gives 0, 1 or 2. The word appears a tenth
	 * of the width behind the hit body on its own side (by dir) and a tenth of the height above
	 * it.
	 */
	public void addHitText(Body body){
		switch((int)random(0,3)){
  		case 0:
  			ps.addText(body.pos.x - (width / 10.0f * body.dir), body.pos.y - height / 10.0f, "POW!", color(0,255,0));
  			break;
  		case 1:
  			ps.addText(body.pos.x - (width / 10.0f * body.dir), body.pos.y - height / 10.0f, "BAM!", color(0,255,0));
  			break;
  		case 2:
  			ps.addText(body.pos.x - (width / 10.0f * body.dir), body.pos.y - height / 10.0f, "WHAM!", color(0,255,0));
  			break;
  		default:
  			ps.addText(body.pos.x - (width / 10.0f * body.dir), body.pos.y - height / 10.0f, "POW!", color(0,255,0));
  			break;
		}
	}
	
	/**
	 * Starts equipping a weapon only while fewer than 3 weapon types are in flight. The first
	 * empty hand takes the catch pose (charge_LArm), and the other arm's queue carries the drop
	 * segment that spawns the falling item and later attaches it to that hand. With both hands
	 * full nothing is queued, though new_item_type is still set.
	 */
	public void equip_moveset(Body body, Movements movements, ItemType itemtype){
		if ( body.new_item.get_weaponSize() < 3){
			
			body.new_item_type = itemtype;
			if (body.Larm.item.itemtypes.size() < 1){
				body.Larm.movements.addmove(body.pos, MovementType.charge_LArm, body);
				body.Rarm.movements.addmove(body.pos, MovementType.drop_item_LArm, body);
			}
			else if (body.Rarm.item.itemtypes.size() < 1){
				body.Rarm.movements.addmove(body.pos, MovementType.charge_LArm, body);
				body.Larm.movements.addmove(body.pos, MovementType.drop_item_RArm, body);
			}
		}
	}
	
	/**
	 * The smoke bomb rolls from the first empty hand, followed by 20 idles (2000 units); with both
	 * hands full nothing is thrown. air is cleared, so roll_item passes a ground velocity.
	 */
	public void smokebomb_moveset(Body body, Movements movements){
		body.new_item_type = ItemType.Smokebomb;
		Icon i = body.iconlist.getIcon(IconType.smokebomb);
		if (i != null){
			body.attack_power = i.atk;
		}
		body.air = false;	
		if (body.Larm.item.itemtypes.size() < 1){
			body.Larm.movements.addmove(body.pos, MovementType.roll_item_LArm, body);
			for (int j = 0; j < 20; ++j){
				body.Larm.movements.addmove(body.pos, MovementType.idle, body);
			}
		}
		else if (body.Rarm.item.itemtypes.size() < 1){
			body.Rarm.movements.addmove(body.pos, MovementType.roll_item_RArm, body);		
			for (int j = 0; j < 20; ++j){
				body.Rarm.movements.addmove(body.pos, MovementType.idle, body);
			}
		}
	}
	
	/**
	 * addmovesets sets current_icontype before calling here, so the check below sees the move that
	 * is starting and picks the air or ground attack value. The air flag later selects the upward
	 * throw velocity and the shuriken_air damage type.
	 */
	public void shuriken_moveset(Body body, Movements movements){
		body.new_item_type = ItemType.Shuriken;
		if (body.current_icontype == IconType.shuriken_air){
			Icon i = body.iconlist.getIcon(IconType.shuriken_air);
			if (i != null){
				body.attack_power = i.atk;
			}
			body.air = true;	
		}
		else{
			Icon i = body.iconlist.getIcon(IconType.shuriken);
			if (i != null){
				body.attack_power = i.atk;
			}
			body.air = false;	
		}
		// The throw comes from the first empty hand; weapons occupy hands, so with both hands
		// holding weapons no shuriken is thrown (icon_requirement_check also refuses it in play).
		if (body.Larm.item.itemtypes.size() < 1){
			body.Larm.movements.addmove(body.pos, MovementType.throw_item_LArm, body);
			for (int j = 0; j < 20; ++j){
				body.Larm.movements.addmove(body.pos, MovementType.idle, body);
			}
		}
		else if (body.Rarm.item.itemtypes.size() < 1){
			body.Rarm.movements.addmove(body.pos, MovementType.throw_item_RArm, body);		
			for (int j = 0; j < 20; ++j){
				body.Rarm.movements.addmove(body.pos, MovementType.idle, body);
			}
		}
	}
	
	/**
	 * Dash in, swing, dash back. A hand with nothing in it slashes first while the other hand
	 * idles twice (200 units); then every hand holding a weapon slashes. attack_power comes from
	 * the punch icon, which weapon pick-ups have raised.
	 */
	public void slash_moveset(Body body, Movements movements){
		for (int j = 0; j < 0; ++j){
			movements.addmove(body.pos, MovementType.idle, body);
		}
		movements.addmove(body.pos, MovementType.dash, body);
		for (int i = 0; i < 0; ++i){
			body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle, body);
		}
		for (int i = 0; i < 1; ++i){
			if (body.Larm.item.itemtypes.size() < 1){
				body.Larm.movements.addmove(body.Larm.getBase(), MovementType.slash, body);
				for (int j = 0; j < 2; ++j){
					 body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
				}
			}
			if (body.Rarm.item.itemtypes.size() < 1){
				body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.slash, body);
				for (int j = 0; j < 2; ++j){
					body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle, body);
				}
			}
		}
			
		Icon icon = body.iconlist.getIcon(IconType.punch);
		body.attack_power = icon.atk;
		
		for (int i = 0; i < 1; ++i){
			if (body.Larm.item.get_weaponSize() >= 1){
				body.Larm.movements.addmove(body.Larm.getBase(), MovementType.slash, body);
				for (int j = 0; j < 2; ++j){
					body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
				}
			}
			if (body.Rarm.item.get_weaponSize() >= 1){
				body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.slash, body);
				for (int j = 0; j < 2; ++j){
					body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle, body);
				}
			}
		}
		movements.addmove(body.pos, MovementType.backdash, body);
		movements.addmove(body.pos, MovementType.stand_original, body);
		movements.addmove(body.pos, MovementType.stand, body);
	}
	
	/**
	 * A slash in place with no dash, chosen when the opponent throws a ground shuriken, so the
	 * sword swings while the shuriken is in flight. Only sword hands swing, after 3 idles (300
	 * units).
	 */
	public void stand_slash_moveset(Body body, Movements movements){
		
		for (int i = 0; i < 3; ++i){
			body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle, body);
		}

		if (body.Larm.item.itemtypes.contains(ItemType.Sword)){
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.slash, body);
			for (int j = 0; j < 2; ++j){
				body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
			}
		}
		if (body.Rarm.item.itemtypes.contains(ItemType.Sword)){
			body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.slash, body);
			for (int j = 0; j < 2; ++j){
				body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle, body);	
			}
			return;
		}
	}
	
	/**
	 * Each hand holding a gun idles 5 times (500 units) and then fires; the other hand idles
	 * alongside. With two guns both hands fire. Nothing is queued once 3 item types are already in
	 * flight.
	 */
	public void shoot_moveset(Body body, Movements movements){
		if (body.new_item.itemtypes.size() < 3){
			if (body.Larm.item.itemtypes.contains(ItemType.Gun)){
				body.attack_power = body.iconlist.getIcon(IconType.punch).atk;
				body.new_item_type = ItemType.Bullet;
				for (int j = 0; j < 5; ++j){
					 body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle, body);
				}
				body.Larm.movements.addmove(body.Larm.getBase(),MovementType.shoot_LArm, body);
				for (int j = 0; j < 5; ++j){
					body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
				}			
			}
			if (body.Rarm.item.itemtypes.contains(ItemType.Gun)){
				body.attack_power = body.iconlist.getIcon(IconType.punch).atk;
				body.new_item_type = ItemType.Bullet;
				for (int j = 0; j < 5; ++j){
					 body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
				}
				body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.shoot_RArm, body);
				for (int j = 0; j < 5; ++j){
					body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle, body);
				}			
				return;
			}
		}
	}
	
	/**
	 * The body kneels, then jump_forward arcs toward the opponent and back over 4000 units. Each
	 * leg idles 5 times (500 units) before its kick segment; the left leg's kick carries the hit
	 * check.
	 */
	public void jump_kick_moveset(Body body, Movements movements){
		body.attack_power = body.iconlist.getIcon(IconType.jump_kick).atk;
		
		movements.addmove(body.pos, MovementType.kneel, body);
		movements.addmove(body.pos, MovementType.jump_forward, body);
		
		for (int j = 0; j < 5; ++j){
			 body.Lleg.movements.addmove(body.Lleg.getBase(), MovementType.idle, body);
		}
		body.Lleg.movements.addmove(body.pos, MovementType.jump_kick_LLeg, body);
		for (int j = 0; j < 5; ++j){
			body.Rleg.movements.addmove(body.Rleg.getBase(), MovementType.idle, body);
		}
		body.Rleg.movements.addmove(body.pos, MovementType.jump_kick_RLeg, body);
		
		movements.addmove(body.pos, MovementType.stand, body);
		movements.addmove(body.pos, MovementType.stand_original, body);
	}
	
	/**
	 * Both arms charge the blast (400 units) and idle 5 times, then the second pose releases the
	 * beam at 70% of blast_LArm2. The right arm gets 5 extra idles.
	 */
	public void energy_blast_moveset(Body body, Movements movements){
		body.new_item_type = ItemType.EnergyBeam;
		if (body.current_icontype == IconType.energy_blast_air){
			Icon i = body.iconlist.getIcon(IconType.energy_blast_air);
			if (i != null){
				body.attack_power = i.atk;
			}
			body.air = true;	
		}
		else{
			Icon i = body.iconlist.getIcon(IconType.energy_blast);
			if (i != null){
				body.attack_power = i.atk;
			}
			body.air = false;	
		}
		body.Larm.movements.addmove(body.Larm.getBase(), MovementType.blast_LArm, body);
		body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.blast_RArm, body);
		for (int j = 0; j < 5; ++j){
			 body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle, body);
		}
		for (int j = 0; j < 5; ++j){
			 body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
		}
		
		body.Larm.movements.addmove(body.Larm.getBase(), MovementType.blast_LArm2, body);
		body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.blast_RArm2, body);
		for (int j = 0; j < 5; ++j){
			body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
		}

	}
	
	/**
	 * Hit effects are added only while fewer than 2 particles are alive, so a busy screen (flames,
	 * smoke, texts) suppresses the hit ring and the word.
	 */
	public void addEffects(Body body){
		if (ps.getSize() < 2){
			ps.addHit(body.pos.x - (width / 10.0f * body.dir), body.pos.y - height / 10.0f);
			addHitText(body);
		}
	}
	
	public void Stage_End(){
	}
	
	public void StorageSetup(){
	}
	
	/**
	 * Persists the state of the current screen. In Customize, IconOrder is rebuilt from the
	 * customize icon list by ordinal, and entries past the list's size keep their old values.
	 * After a win, stage unlocks, points and the match win counter are saved. take_dmg calls this
	 * before setting GameOver, so the InPlay branch still runs.
	 */
	public void StorageSave(){
		  if (gamestate == GameState.Customize){
				for (int i = 0; i < generalUI.customizemenu.iconlist.icons.size(); ++i){
					IconOrder[i] = generalUI.customizemenu.iconlist.getIcon(i).icontype.ordinal();
				}
			  saveArray(IconOrder,"IconOrder");
		    	saveArray(IconUnlocked,"IconUnlocked");

				SharedPreferences.Editor editor = prefs.edit();				
				editor.putInt("points", points);	
				
				editor.commit();
				// The achievement check and the match report are requested only while signed in;
				// the commits above happen either way.
				if (signedin){
					mHandler.sendEmptyMessageDelayed(CHECK_ACHIEVE_MSG, 100); 
				}
		  }
		
		  if (gamestate == GameState.InPlay){				
			    SharedPreferences.Editor editor = prefs.edit();				
			    editor.putInt("stageunlocked", stageunlocked);
			    editor.putInt("points", points);
			    // Only the counter for the current match type is written; single-player wins
			    // change only stageunlocked and points.
			    if (multiplayer){
				    if (multiplayertype == MultiPlayerType.Quick){
				    	editor.putInt("QuickMatch",quickmatcheswon);
				    }
					else if (multiplayertype == MultiPlayerType.Invite){
				    	editor.putInt("InviteMatch",invitematcheswon);
					}
			    }

				editor.commit(); 
				if (signedin){
					mHandler.sendEmptyMessageDelayed(MATCHFINISH_MSG, 100); 
				}
		  }
	}

	/**
	 * Refills both bodies with every move so the attract-mode fight behind the main menu can use
	 * any of them. multiplier 20 makes its turns run 20 times faster than in a stage, where
	 * Stage_Setup sets 1.
	 */
	public void switch_MainMenu(){
		p1.reset();
		p2.reset();
		p1.iconlist.fillNormalIcon();
		p2.iconlist.fillNormalIcon();
		generalUI.timer.go = true;
	  generalUI.timer.multiplier = 20;
		gamestate = GameState.MainMenu;	
		textSize(height / 24.0f);
		mHandler.sendEmptyMessageDelayed(MENU_MSG, 100); 
	}
	
	/**
	 * Attract mode: the two bodies fight behind the menu, because with gamestate MainMenu
	 * Movements.update picks random moves for both.
	 */
	public boolean draw_MainMenu(){
		if (gamestate != GameState.MainMenu){
			return false;
		}
		
		fill(pink,255);
		rect(width/2,height/2, width, height);
		draw_ground();
		p1.update(time);
		p2.update(time);
		generalUI.display(time);
		generalUI.update(time);
		ps.run();
		ps.update_queue(time);
		return true;
	}
	
	/**
	 * Handles GetReady, InPlay and GameOver. GetReady waits until the queued "Get Ready !" and
	 * "Fight" captions are gone, then starts the timer and switches to the smaller in-play text.
	 */
	public boolean draw_InPlay(){
		if (gamestate != GameState.InPlay && gamestate != GameState.GetReady && gamestate != GameState.GameOver){
			return false;
		}
		if (gamestate == GameState.GetReady && ps.get_queue_size() < 1){
			gamestate = GameState.InPlay;
			generalUI.timer.go = true;
			textSize(height / 44.0f);
			
		}
		if (gamestate == GameState.GameOver){
			generalUI.timer.go = false;
		}
		// After a touch the whole screen is cleared; otherwise only the area above the ground is
		// repainted, and the icon grid below keeps its last drawing.
		if (disp){
			background(pink);
		}
		else{
			noStroke();
			fill(pink);
			rectMode(CORNER);
			rect(0,0,width, ground);
			rectMode(CENTER);
		}
		draw_ground();
		p1.update(time);
		p2.update(time);
		generalUI.display(time);
		generalUI.update(time);

		if (disp){
			generalUI.display_disp();
			if (disp2){
				disp = true;
				disp2 = true;
			}
		}		
		ps.run();
		ps.update_queue(time);
		return true;
	}
	
	/**
	 * Switches to CORNER for the full-width floor bar and restores CENTER, which the rest of the
	 * sketch expects.
	 */
	public void draw_ground(){
		rectMode(CORNER);
		noStroke();
		fill(0);
		rect(0, ground, width, ground_gap);
		rectMode(CENTER);
	}
	
	/**
	 * Energy is charged for the chosen icons before any remapping, so a punch that becomes a slash
	 * or a shot still costs the punch's EN. A punch with a sword or scythe becomes slash, or
	 * stand_slash when the opponent throws a ground shuriken; a punch with a gun becomes shoot.
	 * For example, p1 punch with a sword against p2 shuriken queues stand_slash for p1. A null
	 * type queues nothing but still clears current_icontype.
	 */
	public void movesets_interaction(IconType p1_icontype, IconType p2_icontype){
		if (p1_icontype != null){
			Icon i = p1.iconlist.getIcon(p1_icontype);
			if (i != null){
				p1.ensys.addEnergy(-i.EN_Cost);
			}
		}

		if (p2_icontype != null){
			Icon i = p2.iconlist.getIcon(p2_icontype);
			if (i != null){
				p2.ensys.addEnergy(-i.EN_Cost);
			}
		}
		
		if (p1_icontype == IconType.punch && 
				(p1.Larm.item.itemtypes.contains(ItemType.Sword) || 
						p1.Rarm.item.itemtypes.contains(ItemType.Sword) ||
						p1.Larm.item.itemtypes.contains(ItemType.Scythe) || 
						p1.Rarm.item.itemtypes.contains(ItemType.Scythe))){
			p1_icontype = IconType.slash;
			if (p2_icontype == IconType.shuriken){
				p1_icontype = IconType.stand_slash;
			}
		}
		
		// p2's check reads p1's type after p1's remap; that remap only changes punch, so a p1
		// shuriken is still seen here.
		if (p2_icontype == IconType.punch && 
				(p2.Larm.item.itemtypes.contains(ItemType.Sword) || 
						p2.Rarm.item.itemtypes.contains(ItemType.Sword) ||
						p2.Larm.item.itemtypes.contains(ItemType.Scythe) || 
						p2.Rarm.item.itemtypes.contains(ItemType.Scythe))){
			p2_icontype = IconType.slash;
			if (p1_icontype == IconType.shuriken){
				p2_icontype = IconType.stand_slash;
			}
		}
		
		if (p1_icontype == IconType.punch && 
				(p1.Larm.item.itemtypes.contains(ItemType.Gun) || 
						p1.Rarm.item.itemtypes.contains(ItemType.Gun))){
			p1_icontype = IconType.shoot;
		}
		
		if (p2_icontype == IconType.punch && 
				(p2.Larm.item.itemtypes.contains(ItemType.Gun) || 
						p2.Rarm.item.itemtypes.contains(ItemType.Gun))){
			p2_icontype = IconType.shoot;
		}
		
		// Only when both are still plain punch after the remaps do both use the short dash, so
		// they meet at the centre instead of each dashing to the other's spot.
		if (p1_icontype == IconType.punch && p1_icontype == p2_icontype){
			p1.movements.addmovesets(p1, IconType.punch_short);
			p2.movements.addmovesets(p2, IconType.punch_short);
		}
		else{
			p1.movements.addmovesets(p1, p1_icontype);
			p2.movements.addmovesets(p2, p2_icontype);
		}
	}

	/**
	 * body is the attacker and current_icontype the attack being landed; damage goes to
	 * body.opponent according to the opponent's move this turn. A full hit applies when the
	 * opponent is defenceless (charging, equipping, an air-only move, or no move). Against block,
	 * the attack minus defense applies: atk 3 against def 2 deals 1, atk 1 against def 2 deals
	 * nothing. take_dmg takes a negative amount.
	 */
	void check_dmg(Body body, IconType current_icontype){	
		if ( (current_icontype == IconType.punch || 
				current_icontype == IconType.slash || 
				current_icontype == IconType.shuriken || 
				current_icontype == IconType.shoot ||
				current_icontype == IconType.energy_blast) &&
			(
					body.opponent.current_icontype == IconType.charge ||
					body.opponent.current_icontype == IconType.sword ||
					body.opponent.current_icontype == IconType.gun || 
					body.opponent.current_icontype == IconType.scythe ||
					body.opponent.current_icontype == IconType.hammer ||
					body.opponent.current_icontype == IconType.energy_blast_air || 
					body.opponent.current_icontype == IconType.shuriken_air || 
					body.opponent.current_icontype == null)){
			take_dmg(body.opponent, -body.attack_power);
		} 
		else if (current_icontype == IconType.jump_kick &&
				(body.opponent.current_icontype == IconType.charge ||
				body.opponent.current_icontype == IconType.sword ||
				body.opponent.current_icontype == IconType.gun || 
				body.opponent.current_icontype == IconType.scythe ||
				body.opponent.current_icontype == IconType.hammer || 
				body.opponent.current_icontype == null)){
			take_dmg(body.opponent, -body.attack_power);
		}
		else if ((current_icontype == IconType.shuriken_air || current_icontype == IconType.energy_blast_air) &&
				(body.opponent.current_icontype == IconType.jump ||	body.opponent.current_icontype == IconType.jump_kick)){
			take_dmg(body.opponent, -body.attack_power);
		}
		else if ( (current_icontype == IconType.punch || 
				current_icontype == IconType.slash || 
				current_icontype == IconType.shuriken || 
				current_icontype == IconType.shoot ||
				current_icontype == IconType.energy_blast) &&
				 body.opponent.current_icontype == IconType.block){
			
			if (body.attack_power > body.opponent.defense_power){
				take_dmg(body.opponent, -body.attack_power + body.opponent.defense_power);
			}
		}
		else if ( (current_icontype == IconType.punch || 
				current_icontype == IconType.slash || 
				current_icontype == IconType.shuriken || 
				current_icontype == IconType.shoot ||
				current_icontype == IconType.energy_blast) &&
				 (body.opponent.current_icontype == IconType.jump ||	body.opponent.current_icontype == IconType.smokebomb)){
			// jumping or a smokebomb evades a ground attack: no damage
		}

		else if ( (current_icontype == IconType.punch || 
				current_icontype == IconType.punch_short || 
				current_icontype == IconType.slash || 
				current_icontype == IconType.shuriken || 
				current_icontype == IconType.shoot ||
				current_icontype == IconType.energy_blast) &&
				( body.opponent.current_icontype == IconType.punch || 
						body.opponent.current_icontype ==  IconType.punch_short ||
						body.opponent.current_icontype ==  IconType.slash || 
						body.opponent.current_icontype ==  IconType.shuriken ||
						body.opponent.current_icontype ==  IconType.shoot ||
						body.opponent.current_icontype ==  IconType.energy_blast)){

			// When two attacks clash in play, only the stronger one lands, for the difference (atk
			// 3 against 1 deals 2, and equal atk deals nothing). On the main menu the difference
			// is applied whatever its sign.
			if (gamestate == GameState.MainMenu){
				take_dmg(body.opponent, -body.attack_power + body.opponent.attack_power);
			}
			else if (body.attack_power > body.opponent.attack_power){
				take_dmg(body.opponent, -body.attack_power + body.opponent.attack_power);
			}
		}
		else if (current_icontype == IconType.jump_kick &&
				(body.opponent.current_icontype == IconType.shuriken ||
				body.opponent.current_icontype == IconType.shoot || 
				body.opponent.current_icontype == IconType.energy_blast)){
			
			take_dmg(body.opponent, -body.attack_power);
		}
		else if (current_icontype == IconType.shuriken &&
				(body.opponent.current_icontype == IconType.slash || 
						body.opponent.current_icontype == IconType.stand_slash)){
					take_dmg(body, -body.attack_power);
				}
	}

    /**
     * A stick figure made of five IK chains (torso, two arms, two legs), each driven by its own
     * Movements queue. reset makes pos, the torso base and both leg bases one shared vector, so
     * when a segment moves body.body.base_pos it moves the whole figure's pos. The arms hang from
     * elbow_pos, which update_structure recomputes each frame.
     */
    class Body {
        Movements movements;
        Arm body;
        Arm Larm;
        Arm Rarm;
        Arm Lleg;
        Arm Rleg;
        PVector pos;
        PVector original_pos;
        PVector head_pos;
        PVector elbow_pos;
        IconList iconlist;
        EnSys ensys;
        ArrayList<IconType> allowed_icontype;
        /**
         * These sizes are computed from width and height when the Body is built, so setup must
         * call size() before creating the bodies.
         */
        float head_r = width/14f;
        int dir = 1;
        int HP = 5;
        /**
         * Shared HP display and store; its value is the real HP, and change() reports a knockout.
         */
        Bar hpbar;
        float Bodylen = height *0.04f * 0.9f;
        float Leglen = height*0.02f *0.9f;
        float Armlen = width*0.03f*0.9f;
        int attack_power = 0;
        int defense_power = 0;
        /**
         * How much the next energy-granting segment adds; each of those segments sets it just
         * before adding (charge 2, block, jump and get_energy 1).
         */
        int energy_charge = 2;

        /**
         * Holds things not in a hand: weapons falling toward a hand and thrown or fired
         * projectiles. Each Arm has its own Item for what it holds.
         */
        Item new_item;
        /**
         * The move being performed this turn, set by Movements.addmovesets and read by the
         * opponent's check_dmg. null means no move and makes this body defenceless.
         */
        IconType current_icontype = null;
        /**
         * Item type a pending equip, throw or shot will spawn; drop_item resets it to None once
         * the item is attached.
         */
        ItemType new_item_type = ItemType.None;

        Body opponent;
        /**
         * Set by the shuriken and energy blast movesets to choose the upward velocity and the
         * *_air damage type.
         */
        boolean air = false;
        boolean dmged = false;

        //idle move
        int counter=1; //use for idle move

        /**
         * Built during field initialisation, before the constructor calls reset. reset then
         * creates head_pos before addDecor, because hats keep a reference to that vector.
         */
        Decor decor = new Decor(this);


        /**
         * original_pos is a copy of the spawn point; reset always restores pos from it, so the
         * caller's vector is not the one that moves.
         */
        Body (PVector a, int in_dir) {

            dir = in_dir;
            pos = a ;
            original_pos = a.get();
            reset();
        }

        /**
         * Replaces the move queues, icon list, in-flight items and limbs, so equipped weapons and
         * their atk/def bonuses are gone after a reset. hpbar, ensys, opponent and decor are kept.
         */
        public void reset()
        {
            movements = new Movements(this, null);
            iconlist = new IconList(new PVector(0, ground+height*0.012f));
            new_item = new Item(this, dir);
            allowed_icontype = new ArrayList<IconType>();

            // A fresh copy, so anything that still holds the old pos vector no longer moves this
            // body.
            pos = original_pos.get();

            // The torso is a 1-segment chain whose base is pos itself and whose tip reaches toward
            // a point one Bodylen above.
            body = new Arm (1, new PVector(pos.x, pos.y-Bodylen), this);
            body.seg_length.set(0, Bodylen);
            body.setBasepos(pos);

            head_pos = new PVector(0,0);
            // Each reset calls addDecor, which rolls a new random hat and accessory unless
            // decortypes already lists them.
            decor.addDecor();

            elbow_pos = new PVector(0,0);
            // Both arms hang from elbow_pos, a vector update_structure moves every frame, so the
            // arms follow the torso's lean.
            Larm = new Arm (2, new PVector(pos.x, pos.y-Bodylen), this);
            Larm.setBasepos(elbow_pos);
            Larm.seg_length.set(0, Armlen);
            Larm.seg_length.set(1, Armlen*0.6f);
            Rarm = new Arm (2, new PVector(pos.x-Armlen*dir, pos.y-Bodylen*0.8f), this);
            Rarm.setBasepos(elbow_pos);
            Rarm.seg_length.set(0, Armlen);
            Rarm.seg_length.set(1, Armlen*0.6f);

            // The leg bases are body.base_pos, the same vector as pos, so the hips move with the
            // body.
            Lleg = new Arm (2, new PVector(pos.x+Leglen*0.5f*dir, ground), this);
            Lleg.setBasepos(body.base_pos);
            Lleg.seg_length.set(0, Leglen);
            Lleg.seg_length.set(1, Leglen*1);
            Rleg = new Arm (2, new PVector(pos.x+Leglen*1.5f*dir, ground), this);
            Rleg.setBasepos(body.base_pos);
            Rleg.seg_length.set(0, Leglen);
            Rleg.seg_length.set(1, Leglen*1);
        }

        /**
         * Places the head past the torso tip along the torso's angle (0.8 and 1.2 head radii
         * further on x and y) and keeps it above the ground. The elbow point sits at 75% of the
         * torso length.
         */
        public void update_structure()
        {
            head_pos.x = body.pos.get(0).x + (body.seg_length.get(0)+head_r*0.8f)*cos(body.angle.get(0));
            head_pos.y = body.pos.get(0).y + (body.seg_length.get(0)+head_r*1.2f)*sin(body.angle.get(0));
            if (head_pos.y+head_r>ground) {
                head_pos.y=ground-head_r;
            }

            elbow_pos.x = body.pos.get(0).x + (body.seg_length.get(0)*0.75f)*cos(body.angle.get(0));
            elbow_pos.y = body.pos.get(0).y + (body.seg_length.get(0)*0.75f)*sin(body.angle.get(0));
        }

        /**
         * The idle sway runs only while the body queue is empty. The queue updates first, then the
         * structure, then the limbs, so the arms use this frame's elbow position.
         */
        public void update(int time) {

            /////////// MOVEMENTS ///////////////////
            if (movements.getsize()==0){idle_move();} 
            movements.update(time);
            update_structure();
            /////////////////////////////////////////

           noStroke();
           fill(0);
           ellipse(head_pos.x, head_pos.y, head_r*2, head_r*2);
           decor.update();

           stroke(0, 255f);
           strokeWeight(width/30f);

            // The torso is updated before the legs and arms because they hang from its base and
            // elbow vectors.
            body.update(time);body.display();
            Lleg.update(time);Lleg.display();
            noStroke();
            strokeWeight(width/30f);
            stroke(0);
            Rleg.update(time);Rleg.display();

            Rarm.update(time);Rarm.display();
            strokeWeight(width/30f);
            Larm.update(time);Larm.display();

           // Draws and advances everything in flight for this body (falling weapons, projectiles)
           // every frame.
           new_item.update();
        }

        public void pressed(){


        }




        /**
         * A 60-frame sway: for counter 1 to 30 the torso base drifts forward and up and the right
         * arm target rises, and for 31 to 60 both move back. At 61, counter is set to 0 and then
         * incremented to 1, so that frame does not move.
         */
        public void idle_move() {
            if (counter<=30)
            {
                body.base_pos.x += Armlen/100*dir;
                body.base_pos.y -= height*0.0005f;
                Rarm.target.x -= width*0.0005f*dir;
                Rarm.target.y -= height*0.0001f;
            }else if (counter<=60) {
                body.base_pos.x -= Armlen/100*dir;
                body.base_pos.y += height*0.0005f;
                Rarm.target.x += width*0.0005f*dir;
                Rarm.target.y += height*0.0001f;
            }else {
                counter = 0;
            }
            counter++;
            }

        }



    ////////////////////////////////////////////////

    public class Arm {
        /**
         * Default segment length; Body.reset overwrites seg_length for every chain. The chain is
         * solved by inverse kinematics: segment 0 ends at the target, and segment numSegments - 1
         * starts at base_pos.
         */
        float segLength = height/6f;
        float segmentWidth=height/50f;
        PVector base_pos;
        float r;
        PVector target;
        float targetX;
        float targetY;
        boolean hasTarget = false;
        /**
         * When true, reachSegment keeps the existing angles, freezing the limb's pose.
         */
        boolean do_not_track = false;
        int numSegments;
        /**
         * pos.get(i) is the start point of segment i; the last entry is the base vector itself
         * after setBasepos.
         */
        ArrayList <PVector>pos;
        PVector vel;
        ArrayList <Float>seg_length;
        ArrayList <Float>angle;
        Movements movements;
        Item item;
        PVector tip_pos;
        Body body;

        /**
         * The target vector is stored by reference, and the Item gets the body argument directly
         * because this.body is assigned only at the end.
         */
        Arm(int num, PVector target, Body body) {
            numSegments = num;
            setTarget(target);
            pos = new ArrayList<PVector>();
            vel = new PVector();
            seg_length = new ArrayList<Float>();
            angle = new ArrayList<Float>();
            for (int i=0;i<num;i++) {
                pos.add(new PVector());
                seg_length.add(segLength);
                angle.add(0f);
            }
            movements = new Movements(null, this);
            item = new Item(body, 1);
            tip_pos = new PVector(0,0);
            this.body=body;
        }

        /**
         * Stores the base by reference and puts that same object into pos. Moving the shared
         * vector elsewhere moves the chain's root, and the ground clamp in positionSegment writes
         * back into it.
         */
        public void setBasepos(PVector base) {
            base_pos = base;
            pos.set(numSegments-1, base_pos);
        }

        public PVector getBase() {
            return base_pos;
        }

        /**
         * Stores the reference, not a copy. Movement.motion returns its own pos vector, so the arm
         * follows that vector as the segment keeps changing it.
         */
        public void setTarget(PVector target) {
            this.target=target;
            hasTarget=true;
        }

        public PVector getTarget() {
            return target;
        }

        /**
         * Aims at the tip vector itself, so the limb stays where it is.
         */
        public void setNoTarget() {
            this.target = getTip();
        }

        public PVector getTip() {
                return tip_pos;
        }

        public float getTipAngle() {
            float dx = target.x - pos.get(0).x;
            float dy = target.y - pos.get(0).y;
            return atan2(dy, dx);
        }

        public float getAngle(PVector target) {
            float dx = target.x - pos.get(0).x;
            float dy = target.y - pos.get(0).y;
            return atan2(dy, dx);
        }


        /**
         * Follow-the-leader IK: segment 0 swings toward the target and slides back along its new
         * angle to give the next segment's goal, and so on down the chain. Then the base is pinned
         * and the points are laid out again from the base. tip_pos is computed before that layout
         * pass, so it uses last frame's segment-0 start with this frame's angle.
         */
        public void update(int time) {
            PVector t = movements.update( time);
            if(t!=null){setTarget(t);}

            PVector p = pos.get(numSegments-1);
            p.add(vel);
            pos.set(numSegments-1, p);
            reachSegment(0, target.x, target.y);
            for (int i=1;i<numSegments;i++) {
                reachSegment(i, targetX, targetY);
            }

            pos.get(numSegments-1).x = base_pos.x;
            pos.get(numSegments-1).y=base_pos.y;

            tip_pos.x=pos.get(0).x+seg_length.get(0)*cos(angle.get(0));
            tip_pos.y = pos.get(0).y + seg_length.get(0)*sin(angle.get(0));

            for (int i=numSegments-1;i>=1;i--) {
                positionSegment(i, i-1);
            }
        }

        /**
         * Segment 0 (the hand, where the held item is drawn) is drawn last so it appears on top.
         */
        public void display() {
            for (int i=1;i<numSegments;i++) {
                segment(pos.get(i).x, pos.get(i).y, angle.get(i), i, segmentWidth);
            }
            int i =0;
            segment(pos.get(i).x, pos.get(i).y, angle.get(i), i, segmentWidth);
        }

        /**
         * The angle is normalised into [0, TAU): dx = -1, dy = -1 gives atan2 = -3π/4, stored as
         * 5π/4. The point one segment length back from the goal along that angle becomes the next
         * segment's goal.
         */
        public void reachSegment(int i, float xin, float yin) {
            float dx = xin - pos.get(i).x;
            float dy = yin - pos.get(i).y;
            float a = atan2(dy, dx);
            if(a<0) a+=TAU;
            if(do_not_track==false) {angle.set(i, a);}
            targetX = xin - seg_length.get(i) * cos(angle.get(i));
            targetY = yin - seg_length.get(i) * sin(angle.get(i));
        }

        /**
         * Puts segment b's start at the end of segment a, then clamps both points to the ground;
         * when a is the last index, that clamp changes the shared base vector.
         */
        public void positionSegment(int a, int b) {
            pos.get(b).x = pos.get(a).x + seg_length.get(a)*cos(angle.get(a));
            pos.get(b).y = pos.get(a).y + seg_length.get(a)*sin(angle.get(a));
            if (pos.get(a).y>ground) {pos.get(a).y = ground;}
            if (pos.get(b).y>ground) {pos.get(b).y = ground;}
        }

        /**
         * The held item is drawn in the hand's local frame at the end of segment 0, which is why
         * weapons draw around (0,0) when they are not falling. Facing dir > 0 rotates that frame
         * by π, so items point toward the opponent on either side.
         */
        public void segment(float x, float y, float a, int idx, float sw) {
            strokeWeight(sw);
            pushMatrix();
            translate(x, y);
            rotate(a);
            line(0, 0, seg_length.get(idx), 0);
            pushMatrix();
            translate(seg_length.get(idx), 0);

            if(idx==0)
        {
            if(body.dir>0){rotate(PI);}
            if(body.dir<0){rotate(0f);}
            item.update();
        }
            popMatrix();
            popMatrix();
        }
    }
    ////////////////////////////////////////////////

    public void take_dmg(Body body, int atk)
    {
         // atk is negative to remove HP. A KO takes effect only in InPlay; on the main menu a
         // zero-HP body falls into the hit-back branch, since HP stays at 0 and change keeps
         // returning true.
         addEffects(body);

        if (body.hpbar.change(atk) && gamestate ==GameState.InPlay)
        {
            // The queue is cleared first so the kill animation is the only thing that plays.
            body.movements.removeAllmovesets();
            body.movements.addmovesets(body, IconType.get_kill);
            // The captions queue one after another: "KO!" for 2000 units, then the result for
            // 8000.
            ps.addChangeText("KO!", new PVector(width * 0.5f, height * 0.2f), width / 24f, width / 8f, 2000, color(0, 255, 0), time);
            if (body == p1) {ps.addChangeText("You Lose !", new PVector(width * 0.5f, height * 0.2f), width / 12f, width / 8f, 8000, color(0, 255, 0), time);}
            else if (body == p2) {
                ps.addChangeText("You Win !", new PVector(width * 0.5f, height * 0.2f), width / 12f, width / 8f, 8000, color(0, 255, 0), time);

                // A single-player win on the highest unlocked stage unlocks the next one; the
                // index limit keeps get(stage + 1) within the 60 buttons. For example,
                // stageunlocked 3 and a win on stage index 3 makes it 4 and unlocks button 4,
                // labelled "5". Winning an earlier stage changes nothing here.
                if(generalUI.stage_sys.stage>=stageunlocked&&generalUI.stage_sys.stage<stages-1&&multiplayer==false)
                {
                    stageunlocked++;
                    StageButton sb = generalUI.stageselectmenu.stagebuttons.get(generalUI.stage_sys.stage+1);
                    if(sb!=null)
                    {
                        sb.unlocked = true;
                    }
                }
                else{
                    if(multiplayer==true)
                    {
                        if(multiplayertype==MultiPlayerType.Quick)
                        {
                            quickmatcheswon++;
                        }
                        if(multiplayertype==MultiPlayerType.Invite)
                        {
                            invitematcheswon++;
                        }

                    }


                }

                // Points are added for every win, including replays of stages already cleared.
                points+=generalUI.stage_sys.points_get;
                StorageSave();
            }
            // GameOver is set after StorageSave, because StorageSave only writes the InPlay branch
            // while gamestate is still InPlay.
            gamestate=GameState.GameOver;
            mHandler.sendEmptyMessageDelayed(MENU_MSG, 1);

        }
        else {
            // Not a KO: the current moves are dropped and the body is knocked back. When the
            // opponent is shooting, the hit body keeps its move type, so the second gun's bullet
            // is still judged against that move rather than against get_hit_back.
            body.movements.removeAllmovesets();
            if(gamestate ==GameState.MainMenu)
            {
                remove_new_item(body);
            }
            hit_back_moveset(body, body.movements);
            if(body.opponent.current_icontype!=IconType.shoot)
            {body.current_icontype = IconType.get_hit_back;}
        }
    }

    /**
     * Drops a falling or in-flight item that has not reached a hand yet, undoing any stat bonus it
     * added.
     */
    public void remove_new_item(Body body)
    {
        if(body.new_item_type!=ItemType.None)
        {body.new_item.removeItem(body.new_item_type);
        body.new_item_type=ItemType.None;}
    }

    /**
     * Checks run in order: the icon must be in the body's list, its EN cost must be covered, the
     * tutorial whitelist must allow it, and a shuriken needs a free hand. For example, with 1 EN
     * an energy_blast costing 3 is refused, with a "Requires 3 EN" hint and the error sound for p1
     * only. stage_random_movesets also calls this to filter AI picks.
     */
    public boolean icon_requirement_check(Body body, IconType icontype)
    {
        //******Easily handle non-playing MainMenu situation******
        if(gamestate ==GameState.MainMenu)
        {
            return true;
        }
        //**** return true if all requirements are fulfilled ****
        boolean met_all_requirement = true;

        Icon i = body.iconlist.getIcon(icontype);
        if(i == null)
        {
            met_all_requirement = false;
        }
        else // the icon exists, check if requirement is met
        {
            if(body.ensys.getValue()<i.EN_Cost)
            {
                if(body==p1)
                {
                    ps.addDisplayText(body.head_pos.x, body.head_pos.y-body.head_r*1.5f, "Requires " + i.EN_Cost + "  EN", color(0));
                    mHandler.sendEmptyMessageDelayed(ERROR_SOUND_MSG, 1);
                }

                met_all_requirement = false;
            }else if(body.allowed_icontype.size()>=1 && body.allowed_icontype.contains(icontype)==false)
            {
                // Suggests a random allowed move; the index is in range because random returns
                // less than the list size.
                ps.addDisplayText(width/2f, body.head_pos.y+body.head_r*1.5f, "Try " + body.allowed_icontype.get((int)random(0,body.allowed_icontype.size())) + " instead!", color(0));
                met_all_requirement = false;
            }else if( (icontype == IconType.shuriken || icontype == IconType.shuriken_air) && body.Larm.item.get_weaponSize()>=1&&body.Rarm.item.get_weaponSize()>=1 )
                {
                    ps.addDisplayText(width/2f, body.head_pos.y+body.head_r*1.5f, "Hands Full, Try something else.", color(0));
                    met_all_requirement = false;
                }
        }

        return met_all_requirement;
    }

    /**
     * Strictly less than r, so a point exactly r away does not count.
     */
    public boolean withinDist(PVector pos, PVector other, float r) {
        float d = PVector.dist(pos, other);
        if(d<r) return true;
        return false;
    }

    //***************GeometryTool************
    public PVector getNormalPoint(PVector p, PVector a, PVector b) {
        // Projects p onto the infinite line through a and b: the length of ap along the unit
        // direction of ab, measured from a. Weapons use it to find the blade point nearest the
        // opponent's head.
        PVector ap = PVector.sub(p,a);
        PVector ab = PVector.sub(b,a);
        ab.normalize();
        ab.mult(ap.dot(ab));
        return PVector.add(a,ab);
    }
    public boolean isBetween(PVector p, PVector a, PVector b) {
        // p must be on the line (cross product within 1 square pixel) and its projection must fall
        // between a and b. For a = (0,0), b = (10,0), p = (5,0.05): cross = 0.5, dot = 50 ≤ 100,
        // so it is between.
        float crossproduct = (p.y - a.y) * (b.x - a.x) - (p.x - a.x) * (b.y - a.y);
        if (abs(crossproduct) > 1) return false;
        float dotproduct = (p.x - a.x) * (b.x - a.x) + (p.y - a.y)*(b.y - a.y);
        float squaredlengthba = (b.x - a.x)*(b.x - a.x) + (b.y - a.y)*(b.y - a.y);
        if (dotproduct < 0 || dotproduct > squaredlengthba) return false;

        return true;
    }
    //******************************


    public void draw_part(PVector pos, float rin, float rout, int idx, int total)
    {
        // Draws one timer tick: a rounded bar rotated to idx/total of a full turn, with its centre
        // on the inner radius.
        pushMatrix();
        translate(pos.x, pos.y);
        pushMatrix();
        rotate(idx*2*PI/total);
        translate(0, -rin);
        rect(0,0, width/500f, rout-rin, 5);
        popMatrix();
        popMatrix();
    }

    /**
     * An HP bar whose value is the real HP. The filled part spans 0 to 80% of the frame length,
     * and dir chooses the side it grows from.
     */
    class Bar{
        PVector pos;
        float l;
        float w;
        int max_value;
        int value;
        float value_l;
        int dir;
        float sw;
        float sc;
        float text_w;

        Bar (PVector pos, int value, int max_value,  int dir) {
            this.pos = pos;
            l= width*0.37f;
            w = height/30f;
            this.max_value = max_value;
            this.value = value;
            // Starts full whatever the initial value is; change() recomputes it from the value.
            this.value_l = l*0.8f;
            this.dir = dir;
            this.sw = width/100f;
            this.sc = 0.7f;
            this.text_w = width/2f;
        }

        /**
         * Adds i (negative for damage) and maps the value onto the fill length. It clamps at 0 and
         * returns true exactly when HP is 0. For example, max 5, value 5, change(-2) gives 3 and a
         * fill of 0.48 of the length.
         */
        public boolean change (int i) {
            value += i;
            value_l = map(value, 0, max_value, 0, l*0.8f);
            value_l = value_l<0?0:value_l;
            if (value <= 0) { value = 0;value_l = 0;}
            return value == 0;
        }
        /**
         * Sets both the value and the maximum to i, i.e. full HP, then refreshes the fill.
         */
        void change_max (int i) {
            value = i;
            max_value = i;
            change (0);
        }

        public void update() {
            display();
        }
        public void display() {

            float sw = width/100f;
            strokeWeight(sw); stroke(grey);
            fill(pink);
            rect(pos.x, pos.y, l, w, w/2);


                noStroke();
                fill(grey);
                rect(pos.x- l * 0.06f*dir, pos.y+ w * 0.015f, l*0.8f, w*0.6f, w/2f);
                fill(green3);
                // The fill is anchored at the inner track's outer edge (0.46 of the length from
                // the centre) and extended by half its length, so for dir 1 it grows rightward and
                // for dir -1 leftward.
                rect(pos.x+(-l * 0.06f - l*0.8f/2f + value_l*0.99f/2f)*dir, pos.y+ w * 0.015f, value_l*0.99f, w*0.5f, w /2f);
                fill(green4, 155);
                rect(pos.x+(-l * 0.06f - l*0.8f/2f + value_l*0.99f/2f)*dir, pos.y + w * 0.02f, value_l*0.9f, w*0.15f, w/2f);

        }
    }


 public void onClick(View v){

    }

	public class HeadAccessory extends Hat
	{
		/**
		 * A Hat subtype; its four-argument constructor sets the inherited fields itself after the
		 * no-argument super().
		 */
		HeadAccessory()
		{
			super();

		}
		HeadAccessory(PVector head_pos, Arm body, int dir, float head_r)
		{
			this.head_pos = head_pos;
			this.pos = new PVector(0,0);
			this.body = body;
			this.dir = dir;
			this.head_r = head_r;
			this.offset = true;
		}
	}

	public class Bomb
	{
		/**
		 * A smoke bomb: gravity plus a one-off push, bouncing around the screen for 60 updates,
		 * then smoke and a clash burst.
		 */
		boolean isDead = false;
		float orientation = 0;
		int dir = 1;
		boolean collided = false;
		boolean exploded = false;
		int lifespan = 60;

		PVector pos;
		PVector vel;
		PVector accel;
		float r;
		PVector fuse_pos;
		PVector g;

		Body body;
		BombType bombtype;

		Bomb(PVector pos, PVector accel, Body body, BombType bombtype)
		{
			this.pos = pos.get();
			this.vel = new PVector(0,0);
			this.accel = accel;
			this.r = width/20f;
			this.fuse_pos = new PVector(0,0);
			// Gravity of 0.0001 of the height added to the velocity every update.
			this.g = new PVector(0, 0.0001f * height);
			this.body = body;
			this.bombtype = bombtype;
		}
		void update()
		{
			lifespan --;
			move();
			display();
			// lifespan is decremented first, so the fuse flames fire when it reaches 50 and again
			// at 0.
			if(!exploded && (lifespan%50 == 0))
			{
				light();
			}
			if(lifespan < 0)
			{
				isDead = true;
			}
			// The bomb explodes in the same update that marks it dead, before Item removes it from
			// the list.
			if(isDead && !exploded)
			{
				exploded = true;
				smoke();
				explode();
			}
		}
		void move()
		{
			// accel is the velocity passed in by roll_item. It is added once and then zeroed, so
			// it acts as a single push.
			vel.add(g);
			if(accel != null)
			{
				vel.add(accel);
			}
			if(vel != null)
			{
				pos.add(vel);
			}
			if(accel != null)
			{
				accel.mult(0);
			}
			// Side walls and the ground reverse velocity at 40% strength; the top only clamps
			// position.
			if((pos.x - r < 0))
			{
				pos.x = r;
				vel.x = -vel.x * .4f;
			}
			if((pos.x + r) > width)
			{
				vel.x = -vel.x * .4f;
				pos.x = width - r;
			}
			if((pos.y - r < 0))
			{
				pos.y = r;
			}
			if((pos.y + r) > ground)
			{
				vel.y = -vel.y * .4f;
				pos.y = ground - r;
			}
		}
		void display()
		{
			if(!exploded)
			{
				orientation += (PI/120) * dir;
				// Keeps the spin angle in [0, TWO_PI].
				orientation = (orientation < 0) ? TWO_PI : (orientation > TWO_PI) ? 0 : orientation;
				// The fuse tip follows an ellipse around the centre, wider in x (1.225 r) than in
				// y (0.425 r).
				fuse_pos.x = pos.x + 1.225f * r * cos(orientation);
				fuse_pos.y = pos.y + r * 0.425f * sin(orientation);

				stroke(0);
				strokeWeight(r/10);
				pushMatrix();
				translate(pos.x,pos.y);
				rotate(orientation);
				fill(0,155,0);
				ellipse(0,0,2*r,2*r);
				ellipse(r * 0.45f, -r * 0.35f, r * 0.7f, r * 0.7f);
				ellipse(r * 0.55f, -r * 0.45f, r * 0.7f, r * 0.7f);
				noFill();
				bezier(r * 0.525f, -r * 0.425f, r * 0.775f, -r * 1.025f, r * 1.025f, -r * 0.825f, r * 1.225f, -r * 0.425f);
				noStroke();
				fill(255,100f);
				ellipse(-r * 0.35f, -r * 0.4f, r * 0.4f, r * 0.4f);
				popMatrix();
			}
			
		}
		void light()
		{
			for(int i = 0; i < 10; i ++)
			ps.addFlame(fuse_pos.x, fuse_pos.y);
		}
		void explode()
		{
			ps.addClash2(pos.x,pos.y, yellow);
			ps.addClash2(pos.x,pos.y, orange);
		}
		void smoke()
		{
			for(int i = 0; i < 1; i ++)
			ps.addSmokes(pos.x,pos.y);
		}
	}
	/**
	 * A straight-moving shot that hits once when it comes within width/5 of the opponent's pos and
	 * then keeps flying until it leaves the screen.
	 */
	public class Bullet
	{
		boolean isDead = false;
		boolean collided = false;
		PVector pos;
		PVector vel;
		PVector accel;
		float r;
		Body body;

		Bullet(PVector pos, PVector vel, Body body)
		{
			this.pos = pos.get();
			// The velocity vector is kept by reference.
			this.vel = vel;
			this.r = width/200f;
			this.body = body;
		}
		public void update()
		{
			move();
			display();
			if(!collided)
			{
				if(withinDist(pos, body.opponent.pos, width/5f))
				{
					collided = true;
					check_dmg(body, IconType.shoot);
					
				}
			}
			
		}
		public void move()
		{
			if(vel != null)
			{
				pos.add(vel);
			}
			if((pos.x + r) < 0 || (pos.x - r) > width || (pos.y + r) < 0 || (pos.y - r) > height)
			{
				isDead = true;
			}
		}
		public void display()
		{
			strokeWeight(r);
			rect(pos.x, pos.y, 4*r, 2*r ,2*r);
		}
	}
	/////////////////////////////////////
	// Button
	////////////////////////////////
	public class Button
	{
		/**
		 * One class for three button kinds: an image (sized by r or by l and w), a circle (r > 0),
		 * or a rounded rectangle with text (needs l, w, clr and msg).
		 */
		PImage img;
		float l;
		float w;
		PVector pos;
		int r;
		String msg;
		int clr;
		public Button()
		{
			
		}
		public Button(PVector pos, int r)
		{
			this.r = r;
			this.pos = pos;
		}
		public Button(PImage img, PVector pos, int r)
		{
			this.img = img;
			this.r = r;
			this.pos = pos;
		}
		public Button(PVector pos, String msg, float l, float w, int clr)
		{
			this.pos = pos;
			this.msg = msg;
			this.l = l;
			this.w = w;
			this.clr = clr;
		}
		public Button(String img_name, PVector pos, float l, float w)
		{
			this.img = loadImage(img_name);
			this.l = l;
			this.w = w;
			this.pos = pos;
		}
		public Button(PImage img, PVector pos, float l, float w)
		{
			this.img = img;
			this.l = l;
			this.w = w;
			this.pos = pos;
		}
		
		public void display()
		{
			// An image takes precedence, and r is checked before l.
			if(img != null)
			{
				if(r > 0)
				{
					imageMode(CENTER);
					image(img,pos.x,pos.y,r*2,r*2);
				}
				else if(l > 0)
				{
					imageMode(CENTER);
					image(img,pos.x,pos.y,l,w);
				}
				
			}
			else if(r > 0)
			{
				ellipse(pos.x,pos.y,r*2,r*2);
			}
			else
			{
				fill(clr);
				noStroke();
				rect(pos.x,pos.y,l,w,w/2);
				fill(0);
				text(msg,pos.x,pos.y);
			}
		}
		public boolean pressed()
		{
			// A button responds to whichever shape it has: the square 2r across for r buttons, or
			// the l by w rectangle for the others.
			return (pressed_r()||pressed_l());
		}
		public boolean pressed_r()
		{
			boolean press = false;
			if(r>0)
			{
				if(mouseX > pos.x - r && mouseX < pos.x + r && mouseY > pos.y - r && mouseY < pos.y + r)
				{
					button_sound();
					return true;
				}
			}
			return press;
		}
		public boolean pressed_l()
		{
			boolean press = false;
			if(l>0)
			{
				if(mouseX > pos.x - l/2 && mouseX < pos.x + l/2 && mouseY > pos.y - w/2 && mouseY < pos.y + w/2)
				{
					button_sound();
					return true;
				}
			}
			return press;
		}
		public boolean released()
		{
			return (mouseX > pos.x - r && mouseX < pos.x + r && mouseY > pos.y - r && mouseY < pos.y + r);
		}
	}
	////////////////////////////////
	// Custimize menu
	////////////////////////////////
	public class CustomizeMenu
	{
		/**
		 * The same icon size and gap as IconList, so the nine slots line up under the icon grid.
		 */
		float w = width * 0.22f;
		float gap = width *0.02f;

		/**
		 * The IconList constructor fills every icon; fillOrderIcon in the constructor below
		 * replaces them with the saved loadout.
		 */
		IconList iconlist = new IconList(new PVector(width/8f, height * 0.45f));
		ScrollBar scrollbar;
		Button backbutton;
		Slot[] slots;
		CustomizeMenu()
		{
			iconlist.fillOrderIcon();
			iconlist.icons_disp_EN_Value(false);
			scrollbar = new ScrollBar();
			backbutton = new Button(new PVector(width * 0.3f,height * 0.1f),"Back", width/3f,height/15f, color(255,0,0));
			// slots[j*3 + i] is column j, row i, which matches IconList.addIcon, whose indices 0-2
			// fill the first column top to bottom.
			slots = new Slot[9];
			for(int j = 0; j < 3; j++)
			{
				for(int i = 0; i < 3; i++)
				{
					slots[j * 3 + i] = new Slot(new PVector(gap*(j+1)+w/2*(j*2+1) + iconlist.base_pos.x, gap*(i+1)+w/2*(i*2+1) + iconlist.base_pos.y));
				}
			}
		}
		public void reset()
		{
			scrollbar.reset();
		}
		/**
		 * Drawn back to front: the strip, then the slots, the loadout icons, and finally the icon
		 * being dragged from the strip on top.
		 */
		public boolean display()
		{
			if(gamestate == GameState.Customize)
			{
				background(pink);
				backbutton.display();
				scrollbar.display();
				display_points();
				for(int i = 0; i < slots.length; i++)
				{
					slots[i].display();
				}
				iconlist.display();
				scrollbar.display_front();
				return true;
			}
			return false;
		}
		public boolean pressed()
		{
			boolean pressed = false;
			if(gamestate == GameState.Customize)
			{
				// StorageSave must run while gamestate is still Customize, because its save branch
				// checks that state; switch_MainMenu then changes it.
				if(backbutton.pressed())
				{
					StorageSave();
					switch_MainMenu();
				}
				// ScrollBar.pressed accepts any touch inside its horizontal band; only touches
				// outside it reach the loadout grid.
				if(scrollbar.pressed())
				{
					pressed = true;
				}
				else if(iconlist.pressed())
				{
					pressed = true;
				}
			}
			return pressed;
		}
		public boolean dragged()
		{
			boolean dragged = false;
			if(gamestate == GameState.Customize)
			{
				if(iconlist.dragged())
				{
					dragged = true;
				}
				else if(scrollbar.dragged())
				{
					dragged = true;
				}
			}
			return dragged;
		}
		public boolean released()
		{
			boolean released = false;
			if(gamestate == GameState.Customize)
			{
				
				// Releasing a loadout icon is handled by the icon itself; only when none was
				// pressed can a strip icon be dropped.
				if(iconlist.released())
				{
					released = true;
				}
				else
				{
					Icon i = scrollbar.released();
					if(i != null)
					{
						PVector mouse_pos = new PVector(mouseX, mouseY);
						for(int j = 0; j < slots.length; j++)
						{
							Slot s = slots[j];
							// A drop counts when the finger is within half a slot's width of a
							// slot's centre.
							if(withinDist(mouse_pos, s.pos, s.w/2))
							{
								Icon slot_icon = iconlist.getIcon(j);
								if(slot_icon == null)
								{
									println("j :" + j);
									// pad the list with empty icons up to the dropped slot
									while(j > iconlist.icons.size())
									{
										iconlist.addIcon(IconType.None, iconlist.icons.size());
									}
									iconlist.addIcon(i.icontype,j);
									iconlist.icons_disp_EN_Value(false);
								}
								else
								{
									// Replacing an existing entry keeps the Icon object and its
									// position. getimg only assigns the stats named in the new
									// type's case, so stats it does not name keep their previous
									// values.
									slot_icon.icontype = i.icontype;
									slot_icon.getimg();
								}
							}
						}
						released = true;
					}
				}
			}
			return released;
		}
	}

	//////////////////////////
	// Decor
	//////////////////////////

	public class Decor 
	{
		/**
		 * Random cosmetics for a Body's head, drawn each frame after the head.
		 */
		Hat hat;
		HatType hattype;
		HeadAccessory headaccessory;
		ArrayList<DecorType> decortypes = new ArrayList<DecorType>();
		HeadAccessoryType headaccessorytype = HeadAccessoryType.None;
		Body body;

		Decor(Body body)
		{
			this.body = body;
		}
		void removeHat()
		{
			
		}
		/**
		 * Adds a hat and an accessory unless decortypes already lists them.
		 */
		public void addDecor()
		{
			if(!decortypes.contains(DecorType.Hat))
				addHat();
			if(!decortypes.contains(DecorType.HeadAccessory))
				addHeadAccessory();
		}
		public void addHat()
		{
			hat = null;
			// n is 0-11; values 0-3 pick one of the first four HatType constants and the rest pick
			// None, so a body gets a hat 4 times in 12.
			int n = (int)random(0,12);
			if(n == 0)
				hattype = HatType.values()[0];
			else if(n == 1)
				hattype = HatType.values()[1];
			else if(n == 2)
				hattype = HatType.values()[2];
			else if(n == 3)
				hattype = HatType.values()[3];
			else
				hattype = HatType.None;

			if(hattype == HatType.Hair1)
				addHair1(body.head_pos, body.body, body.dir, body.head_r);
			if(hattype == HatType.Hair2)
				addHair2(body.head_pos, body.body, body.dir, body.head_r);
			if(hattype == HatType.Party)
				addPartyHat(body.head_pos, body.body, body.dir, body.head_r);
			if(hattype == HatType.Santa)
				addSantaHat(body.head_pos, body.body, body.dir, body.head_r);
		}
		public void addHeadAccessory()
		{
			headaccessory = null;
			// 2 of the 10 values pick one of the first two HeadAccessoryType constants; only
			// Headband creates a drawable object.
			int n = (int)random(0,10);
			if(n == 0)
				headaccessorytype = HeadAccessoryType.values()[0];
			else if(n == 1)
				headaccessorytype = HeadAccessoryType.values()[1];
			else
				headaccessorytype = HeadAccessoryType.None;

			if(headaccessorytype == HeadAccessoryType.Headband)
				addHeadband(body.head_pos, body.body, body.dir, body.head_r);
		}

		public void addHair1(PVector pos, Arm body, int dir, float head_r)
		{
			println("add hair");
			hattype = HatType.Hair1;
			hat = new Hair(pos, body, dir, head_r);
		}
		public void addHair2(PVector pos, Arm body, int dir, float head_r)
		{
			println("add hair2");
			hattype = HatType.Hair2;
			hat = new Hair2(pos, body, dir, head_r);
		}
		public void addHeadband(PVector pos, Arm body, int dir, float head_r)
		{
			headaccessorytype = HeadAccessoryType.Headband;
			headaccessory = new Headband(pos, body, dir, head_r);
		}
		public void addPartyHat(PVector pos, Arm body, int dir, float head_r)
		{
			hattype = HatType.Party;
			hat = new PartyHat(pos, body, dir, head_r);
		}
		public void addSantaHat(PVector pos, Arm body, int dir, float head_r)
		{
			hattype = HatType.Santa;
			hat = new SantaHat(pos, body, dir, head_r);
		}
		
		/**
		 * Hat.update recomputes the position from the head and then calls the subclass's display.
		 */
		void update()
		{
			if(hat != null && hattype != HatType.None)
				hat.update();
			if(headaccessory != null && headaccessorytype != HeadAccessoryType.None)
				headaccessory.update();
		}
	}


	
	//////////////////////////
	// Energy System
	/////////////////////////
	public class EnSys
	{
		int counter = 0;
		PVector pos;
		int num;
		float r;
		float x_gap;
		int dir;
		/**
		 * num is the current energy; pos is the first dot and dir the side the row grows toward.
		 */
		EnSys(PVector pos, int num, int dir)
		{
			this.pos = pos;
			this.num = num;
			this.r = width/100f;
			this.x_gap = width/30f;
			this.dir = dir;
		}
		/**
		 * Adds i, which is negative when a move is paid for, and caps the total at 10: 9 + 2 gives
		 * 10. There is no lower bound here; in play, icon_requirement_check keeps spending within
		 * the current value.
		 */
		public void addEnergy(int i)
		{
			num += i;
			if(num > 10)
			{
				num = 10;
			}
		}
		public int getValue()
		{
			return num;
		}
		public void display()
		{
			noStroke();
			fill(grey);
			// Ten grey dots make the empty gauge, and the first num are drawn over in blue.
			for(int i = 0; i < 10; i++)
			{
				ellipse(pos.x + x_gap *i *dir,pos.y,r*2,r*2);
			}
			stroke(blue);
			strokeWeight(width/200f);
			fill(blue2);
			for(int i = 0; i < num; i++)
			{
				ellipse(pos.x + x_gap *i *dir,pos.y,r*2,r*2);
			}
		}
	}
	
	public class EnergyBeam {
		/**
		 * An energy ball that charges in the hand and then flies. Until release, pos can be the
		 * arm's tip vector itself, so the ball follows the hand.
		 */
		boolean isDead = false;
		int lifespan = 60;
		boolean collided = false;

		PVector pos;
		PVector vel;
		PVector accel;
		int dir;
		
		Body body;
		
		//for auto invocation
		float rs;
		float r;
		float pct = 0;
		boolean trigger1 = false;
		boolean trigger2 = false;
		
		//whether the beam has been shot
		boolean released = false;
		
		EnergyBeam(PVector pos, PVector vel, int dir, Body body) {
			this.pos = pos;
			this.vel = vel;
			this.dir = dir;
			rs = width/16.0f;
			r = rs;
			
			this.body = body;
		}
		
		/**
		 * pct grows by 0.02 per update. In the first phase the ring shrinks by 1 - 5*pct per
		 * update; once it goes below zero, particles are emitted and r restarts at width/108 with
		 * pct 0.8. In the second phase r is multiplied by pct, shrinking until pct passes 1, then
		 * growing until the cap of width/30.
		 */
		public void update() {
			lifespan--;
			pct += 0.02;
			
			//conditions
			if(!trigger1) {
				r *= 1-5*pct;
				if(r < 0) {
					trigger1 = true;
					for(int i=0 ; i<2 ; i++) {
						ps.addParticle(pos.x, pos.y, new PVector(0, -.001f*height), color(0, 0, 255));
					}
					r = 0;
				}
			}
			if(trigger1 && !trigger2) {
				trigger2 = true;
				r = width/108.0f;
				pct = 0.8f;
				for(int i=0 ; i<4 ; i++) {
					ps.addParticle(pos.x, pos.y, new PVector(0, -0*height), blue2);
				}
			}
			if(trigger2) {
				r *= pct;
				if(r >= width/30.0f) r = width/30.0f;
			}

			// The beam releases itself after 60 updates if blast_LArm2 has not already released
			// it.
			if(lifespan <= 0) {
				release();
			}
			if(released) move();

			display();
			
			//check contact with opponent
			if(!collided && withinDist(pos, body.opponent.pos, width/5.0f)) {
				collided = true;
				if(!body.air) check_dmg(body, IconType.energy_blast);
				if(body.air) check_dmg(body, IconType.energy_blast_air);
			}
		}

		
		//go from invocation to shooting
		public void release() {
			// Copies pos so that moving the flying beam no longer drags the arm's tip vector along
			// with it.
			released = true;
			pos = new PVector(pos.x, pos.y);
		}
		
		//projectile motion, dies once fully off screen
		public void move() {
			// Moves only after release; it is marked dead once fully off screen, and Item then
			// removes it.
			if(vel != null) pos.add(vel);
			if(pos.x + r < 0 || pos.x - r > width || pos.y + r < 0 || pos.y - r > height) isDead = true;
		}
		
		
		//graphics, for auto invocation
		public void display() {
			// Before the second phase only a ring is drawn; afterwards a filled ball plus the
			// flickering blast shape.
			noFill();
			stroke(blue2);
			
			if(!trigger2)ellipse(pos.x, pos.y, r*2, r*2);
			if(trigger2) {
				fill(0, 0 ,255, 100);
				noStroke();
				ellipse(pos.x, pos.y, r*2, r*2);
				noFill();
				stroke(blue2);
				strokeWeight(width/100.0f);
				
				display_blast();
			}
		}
		
		/**
		 * Mirrored for dir < 0; an upward shot (vel.y < 0) is tilted by π/6, and every frame adds
		 * a random wobble of up to ±π/60.
		 */
		public void display_blast() {
			pushMatrix();
			translate(pos.x, pos.y);
			if(dir < 0) scale(-1, 1);
			rotate((vel.y < 0 ? PI*(1f/6f) : 0.0f) + PI*(1f/6f)*random(-1f/10f, 1f/10f));

			randomparts();
			fill(255, 60);
			pushMatrix();
			translate(-r*.1f, 0);
			scale(0.8f);
			randomparts();
			popMatrix();
			
			popMatrix();
		}
		/**
		 * Each call draws the outline with fresh scale factors between 0.8 and 1, so the blast
		 * flickers.
		 */
		public void randomparts() {
			float r1 = random(0.8f, 1.0f);
			float r2 = random(0.8f, 1.0f);
			
			beginShape();
			vertex(-r*.1f*r1, -r*2*r1);
			vertex(r*.3f*r1, -r*1.5f*r1);
			vertex(r*2.2f*r1, -r*2.5f*r1);
			vertex(r*2.0f*r1, -r*1.5f*r1);
			vertex(r*2.8f*r2, -r*1.5f*r1);
			vertex(r*2.0f*r2, -r*.1f*r1);
			vertex(r*3.2f*r2, r*.2f*r1);
			vertex(r*.8f*r1, r*1.8f*r1);
			vertex(r*.3f*r1, r*2.3f*r2);
			vertex(-r*.5f*r1, r*1.6f*r2);
			vertex(-r*.8f*r1, r*2.0f*r1);
			vertex(-r*1.5f*r1, r*.2f*r1);
			vertex(-r*1.2f*r1, -r*.8f*r1);
			vertex(-r*.8f*r1, -r*1.8f*r1);
			endShape(CLOSE);
		}
	}
	
	public class GameOverMenu {
		/**
		 * Only the go button exists; in multiplayer any touch on this screen leaves it.
		 */
		Button gobutton;
		
		GameOverMenu() {
			gobutton = new Button(img_gobutton, new PVector(width/2, height*0.35f), width/5.0f, width/5.0f);
		}
		
		public void switchTo() {
		}
		
		//handles presses while on the game over screen
		public boolean pressed() {
			// Always returns false, so the same touch is still offered to the handlers after this
			// one in UI.pressed.
			if(gamestate == GameState.GameOver) {
				// Single player: back to stage select, and SINGLE_MATCHFINISH_MSG counts the game
				// toward the interstitial interval.
				if((gobutton.pressed() && !multiplayer)) {
					endSinglePlayer();
					mHandler.sendEmptyMessageDelayed(SINGLE_MATCHFINISH_MSG, 1);
					}
				else if(multiplayer) {
					p1.reset();
					p2.reset();
					gamestate = GameState.MultiplayerMenu;
					ps.remove_queue();
				}
			}
			return false;
		}
		
		//draws the menu only while in the game over state
		public boolean display() {
			if(gamestate == GameState.GameOver) {
				gobutton.display();
				return true;
			}
			return false;
		}
	
	}
	
	public class Hair extends Hat {
		/**
		 * dir and offset here hide Hat's fields of the same name; this class's display reads its
		 * own copies.
		 */
		int clr1;
		//direction
		int dir;
		//offset from origin
		boolean offset = false;
		PVector vel;
		
		//strand sways back and forth
		float wave = 0;
		boolean flip = false;
	
		Hair(int dir) {
			super();
			this.dir = dir;
		}
		Hair(PVector pos, int dir) {
			super();
			this.pos = pos;
			this.dir = dir;
			offset = true;
		}
		Hair(PVector head_pos, Arm body, int dir, float head_r) {
			super();
			this.head_pos = head_pos;
			pos = new PVector(0, 0);
			this.body = body;
			// The direction is flipped, so the hair is drawn mirrored relative to the body's
			// facing.
			this.dir = -dir;
			
			this.head_r = head_r;
			offset = true;
			
			gen_clr();
		}
		
		public void gen_clr() {
			clr1 = color(random(0, 255), random(0, 255), random(0, 255), random(250, 255));
		}
		
		public void move() {
			if(vel != null) pos.add(vel);
		}
		
		public void display() {
			move();
			
			// pos is the point Hat.update puts near the head; rotating by the torso angle plus π/2
			// makes the hair's up direction follow the torso.
			if(offset) {
				pushMatrix();
				translate(pos.x, pos.y);
				if(body != null) rotate(body.angle.get(0) + (PI/2));
			}
			
			stroke(0, 100);
			rectMode(CENTER);
			strokeWeight(width/60.0f);
			
			float w = head_r*0.95f;
			float h = head_r*1.8f;
			float h_off = head_r*0.9f;
			
			//wave fx
			if(!flip) {
				wave += .01f*w*dir;
			}
			else wave -= 0.01f*w*dir;
			
			if(wave > .1f*w) flip = !flip;
			if(wave < -.1f*w) flip = !flip;
			fill(clr1);
			
			beginShape();
			vertex(1.4f*w*dir, -h*0.3f + h_off);
			vertex(0.7f*w*dir, -h*0.4f + h_off);
			vertex(0.75f*w*dir, -h*0.25f + h_off);
			vertex(-w*0.2f*dir, -h*0.35f + h_off);
			
			vertex(-w*0.2f*dir, h*0.0f + h_off);
			vertex(-w*0.4f*dir, h*0.0f + h_off);
			//for bezier, each pairs of coordinates going forward represent one of the control points
			bezierVertex(-w*0.4f*dir, h*0.0f + h_off,   -w*0.6f*dir, -h*0.3f + h_off,   -w*0.8f*dir, h*0.0f + h_off);
			bezierVertex(-w*0.8f*dir, 0.1f*h + h_off,   -w*1.0f*dir, h*0.2f + h_off,   -w*1.1f*dir, h*0.2f + h_off );
			vertex(-w*1.1f*dir, -h*0.4f + h_off);
			bezierVertex(-w*1.0f*dir, -h*0.6f + h_off,   -w*0.8f*dir, -h*0.75f + h_off,   -w*0.6f*dir, -h*0.8f + h_off);
			vertex(-w*0.2f*dir, -h*0.8f + h_off);
			
			
			//back is top, has wave fx and then bezier functions
			bezierVertex(w*0f + wave*dir, -h*0.8f + h_off,   (0.25f*w + wave/2)*dir, -h*0.90f + h_off,   (0.3f*w + wave)*dir, -h*0.95f + h_off);
			bezierVertex(w*0.4f*dir, -h*0.9f + h_off,   w*0.4f*dir, -h*0.85f + h_off,   .45f*w*dir, -h*0.80f + h_off);
			bezierVertex((0.5f*w + wave/2)*dir, -h*0.80f + h_off,   (0.75f*w + wave/2)*dir, -h*0.9f + h_off,   (w*0.8f + wave)*dir, -h*0.95f + h_off);
			bezierVertex(w*0.9f*dir, -h*0.9f + h_off,   w*0.9f*dir, -h*0.85f + h_off,   .95f*w*dir, -h*0.80f + h_off);
			//finally finish with bezier to smooth out transition and make it connected to start
			bezierVertex(1.3f*w*dir, -h*0.7f + h_off,   1.4f*w*dir, -h*0.7f + h_off,   1.4f*w*dir, -h*0.3f + h_off);
			
			endShape();
			noStroke();
			if(offset) popMatrix();
		}
		
	}
	
	public class Gun {
		/**
		 * offset false draws the gun in the hand's frame at (0,0); offset true draws a gun falling
		 * at pos that counts down 100 updates before it is marked dead.
		 */
		boolean offset = false;
		//tell body parent when to dispose and when still in use
		boolean isDead = false;
		int lifespan = 100;
		//direction
		int dir;
		//starting position and movement
		PVector pos;
		PVector vel;
		//size
		float w;
		
		Gun(int dir) {
			this.dir = dir;
		}
		Gun(PVector pos, PVector vel, int dir) {
			this.pos = pos;
			this.vel = vel;
			this.dir = dir;
			offset = true;
			w = width/80.0f;
		}	
		
		public void shoot(PVector pos) {
			println("dir: " + dir);
		}
		
		public void move() {
			if(vel != null) pos.add(vel);
		}
		
		public void update() {
			w = width/80.0f;
			move();
			noStroke();
			
			if(offset) {
				pushMatrix();
				translate(pos.x, pos.y);
				lifespan--;
				if(lifespan <= 0) isDead = true;
			}
			fill(0, 0, 255);
			rect(0.0f, 0.0f, w*2.0f, w*2.0f);
			rect(w*-2.0f*dir, w*-2.0f, w*8.0f, w*2.0f, w*1.0f);
			stroke(0);
			strokeWeight(w);
			if(dir > 0) arc(w*2.0f*dir, w*-2.0f, w*3.0f, w*3.0f, PI, PI + PI/2);
			else arc(w*2.0f*dir, w*-2.0f, w*3.0f, w*3.0f, PI + PI/2, PI*2);
			
				
			if(dir > 0) arc(w*-4.0f*dir, w*-2.0f, w*2.0f, w*2.0f, PI, PI + PI/2);
			else arc(w*-4.0f*dir, w*-2.0f, w*2.0f, w*2.0f, PI + PI/2, PI*2);
			if(offset) popMatrix();
		}
		/**
		 * The muzzle offset from the hand in the hand's frame; shoot_LArm and shoot_RArm add it to
		 * the hand tip to spawn bullets.
		 */
		public PVector getTip() {
			w = width/80.0f;
			return new PVector(-10.0f*w*dir, -2.0f*w);
		}
	}
	
	/**
	 * Like Hair, but with a jagged outline whose height is chosen at random for each body.
	 */
	public class Hair2 extends Hat {
		int clr1;
		//direction
		int dir;
		//offset from origin
		boolean offset = false;
		PVector vel;
		
		//strand sways back and forth
		float wave = 0;
		boolean flip = false;
		
		//unique attributes
		float h;
		float h_offset;
	
		Hair2(int dir) {
			super();
			this.dir = dir;
		}
		Hair2(PVector pos, int dir) {
			super();
			this.pos = pos;
			this.dir = dir;
			offset = true;
		}
		Hair2(PVector head_pos, Arm body, int dir, float head_r) {
			super();
			this.head_pos = head_pos;
			pos = new PVector(0, 0);
			this.body = body;
			this.dir = -dir;
			
			this.head_r = head_r;
			offset = true;
			
			gen_clr();
			// Height is 1.5-2 head radii, chosen once per hat.
			h = random(1.5f, 2.0f)*head_r;
			h_offset = .5f*head_r;
		}
		
		public void gen_clr() {
			clr1 = color(random(0, 255), random(0, 255), random(0, 255), random(250, 255));
		}
		
		public void move() {
			if(vel != null) pos.add(vel);
		}
		
		public void display() {
			move();
			
			if(offset) {
				pushMatrix();
				translate(pos.x, pos.y);
				if(body != null) rotate(body.angle.get(0) + (PI/2));
			}
			
			stroke(0, 100);
			rectMode(CENTER);
			strokeWeight(width/60.0f);
			
			float w = head_r*1f;
			
			//wave fx
			if(!flip) {
				wave += .01f*w*dir;
			}
			else wave -= 0.01f*w*dir;
			
			if(wave > .1f*w) flip = !flip;
			if(wave < -.1f*w) flip = !flip;
			fill(clr1);
			
			beginShape();
			vertex(1.6f*w*dir, -h*0.1f + h_offset);
			vertex(1.0f*w*dir, -h*0.4f + h_offset);
			vertex(w*0.9f*dir, -h*0.25f + h_offset);
			
			vertex(w*0.7f*dir, -h*0.35f + h_offset);
			vertex(.5f*w*dir, -h*0.25f + h_offset);
			vertex(w*0.3f*dir, -h*0.35f + h_offset);

			vertex(w*0.2f*dir, -h*0.15f + h_offset);
			vertex(-w*0.2f*dir, -h*0.35f + h_offset);
			
			vertex(-w*0.2f*dir, h*0.1f + h_offset);
			vertex(-w*0.6f*dir, h*0.1f + h_offset);
			
		
			
			vertex(-w*0.7f*dir, h*0.2f + h_offset);
			vertex(-w*0.8f*dir, h*0.3f + h_offset);
			vertex(-w*0.9f*dir, h*0.2f + h_offset);
			vertex(-w*1.2f*dir, h*0.3f + h_offset);
			bezierVertex(-w*1.2f*dir, h*0.0f + h_offset,   -w*1.1f*dir, -h*0.25f + h_offset,   -w*1.0f*dir, -h*0.45f + h_offset);
			vertex(-w*1.0f*dir, -h*0.5f + h_offset);
			
			
			vertex(-w*.9f*dir, -h*0.9f + h_offset);
			vertex(-w*.5f*dir, -h*0.7f + h_offset);
			vertex(-w*.3f*dir, -h*0.9f + h_offset);
			vertex(-w*.1f*dir, -h*0.7f + h_offset);
			
			vertex(w*0.2f*dir, -h*0.9f + h_offset);
			vertex(w*0.3f*dir, -h*0.7f + h_offset);
			vertex(0.6f*w*dir, -h*0.9f + h_offset);
			vertex(w*0.7f*dir, -h*0.8f + h_offset);
			vertex(0.8f*w*dir, -h*0.8f + h_offset);
				
			vertex(1.4f*w*dir, -h*0.7f + h_offset);
			vertex(1.6f*w*dir, -h*0.1f + h_offset);
			
			endShape();
			noStroke();
			if(offset) popMatrix();
		}
		
	}

    /**
     * A held hammer also checks for hits; a falling one (offset) only drifts and counts down.
     */
    public class Hammer{
        int dir;
        PVector norm, pos, tip_pos, vel;
        boolean offset = false, scale_bool = true, isDead = false;
        int lifespan = 100;
        Body body; Arm arm;

        Hammer(int dir, Arm arm, Body body){
            this.dir = dir;
            tip_pos = new PVector(0,0);
            this.body = body;
            norm = new PVector(0,0);
            this.arm = arm;
        }

        Hammer(PVector pos, PVector vel, int dir){
            this.pos = pos;
            this.vel = vel;
            this.dir = dir;
            offset = true;
        }

        void move(){
            if (vel != null){
                pos.add(vel);
            }
        }

        /**
         * The shaft's far end lies 0.225 of the height out from the hand, perpendicular to the
         * hand segment. Damage applies only while this body is slashing and the opponent's head
         * lies within two head radii of the shaft.
         */
        void update(){
            move();
            if (arm != null){
                tip_pos.x = arm.tip_pos.x + -height*0.225f*cos(arm.angle.get(0)-HALF_PI);
                tip_pos.y = arm.tip_pos.y + -height*0.225f*sin(arm.angle.get(0)-HALF_PI);
                norm = getNormalPoint(body.opponent.head_pos, arm.tip_pos, tip_pos);

                if (isBetween(norm, arm.tip_pos, tip_pos) && withinDist(norm, body.opponent.head_pos, 2*body.opponent.head_r)){
                    if (body.current_icontype == IconType.slash){
                        check_dmg(body, IconType.slash);
                    }
                }
            }
            if (offset){
                pushMatrix();
                translate(pos.x, pos.y);
                lifespan -= 1;
                if (lifespan <= 0){isDead = true;}
            }
            // scale_bool is always true here, so the hammer is drawn at half size.
            if (scale_bool){
                pushMatrix();
                scale(0.5f);
            }
            stroke(0); noFill(); fill(0); strokeWeight(width/60.0f);
            float w = width/50.0f;
            pushMatrix(); translate(0,4*w); rotate(PI/4.0f); rect(0,0,w,w); popMatrix();
            line(0,4*w,0,-height*0.24f);
            noStroke();

            fill(yellow);
            ellipse(0,-height*0.125f,width*0.05f, height*0.2f);
            fill(200);

            beginShape();
            vertex(0, -height*0.15f);
            vertex(-width*0.05f, -height*0.125f);
            vertex(-width*0.05f, -height*0.1f);
            vertex(-width*0.1f, -height*0.075f);
            vertex(-width*0.15f, -height*0.1f);
            vertex(-width*0.15f, -height*0.2f);
            vertex(-width*0.1f, -height*0.225f);
            vertex(-width*0.05f, -height*0.2f);
            vertex(width*0.05f, -height*0.2f);
            vertex(width*0.1f, -height*0.225f);
            vertex(width*0.15f, -height*0.2f);
            vertex(width*0.15f, -height*0.1f);
            vertex(width*0.1f, -height*0.075f);
            vertex(width*0.05f, -height*0.1f);
            vertex(width*0.05f, -height*0.125f);
            endShape();
            if (offset){
                popMatrix();
            }
            if (scale_bool){
                popMatrix();
            }
        }
    }
    /**
     * dir and offset here hide the fields of the same name inherited through HeadAccessory.
     */
    public class Headband extends HeadAccessory{
        int clr1; int clr2;
        PVector vel;
        boolean offset = false;
        float wave = 0;
        boolean flip = false;
        int dir;

        float h_offset;
        Headband(int dir){
            this.dir = -dir;
        }

        Headband(PVector pos,int dir){
            this.pos = pos;
            this.dir = -dir;
            offset = true;
        }

        Headband(PVector head_pos, Arm body, int dir, float head_r) {
            this.head_pos = head_pos;
            pos = new PVector(0,0);
            this.body = body;
            this.dir = -dir;
            this.head_r = head_r;
            h_offset = 0.6f*head_r;
            offset = true;
            gen_clr();
        }

        public void gen_clr(){
            clr1 = color(random(0,255), random(0,255), random(0,255), random(200,255));
            clr2 = color(random(0,255), random(0,255), random(0,255), random(200,255));
        }

        public void move(){
            if (vel != null){
                pos.add(vel);
            }
        }

        public void display(){
            move();
            if (offset){
                pushMatrix();
                translate(pos.x, pos.y);
                // A headband built with only a position and direction has no body to turn with.
                if (body != null){
                    rotate(body.angle.get(0)+HALF_PI);
                }
            }

            fill(clr1);
            // CENTER stays set after display returns.
            rectMode(CENTER);

            // wave moves 1% of the band width per frame and reverses beyond ±5%, so the tails
            // swing.
            float w = head_r*1.8f;
            float h = height/60.0f;
            if (!flip){
                wave+=dir* w*0.01f;
            }
            else{wave-= dir*w*0.01f;}
            if (wave > 0.05f*w){
                flip =! flip;
            }
            if (wave < -w*0.05f){
                flip =! flip;
            }

            rect(0, 0+h_offset, w, h, w/6.0f); //head band

            ellipse((-w*0.45f + wave/8.0f)*dir, 0+h_offset, w/6.0f, w/6.0f); //circle

            noFill();
            strokeWeight(0.08f*w);
            stroke(clr2);
            bezier(-0.45f*w*dir, 0+h_offset, -0.55f*w*dir, -h*1.0f+h_offset, -0.65f*w*dir, -h*1.0f+wave/4.0f+h_offset, (-0.75f*w+wave/3.0f)*dir, -h*0.0f+h_offset);
            bezier(-0.45f*w*dir, 0+h_offset, -0.6f*w*dir, 0.4f*h+h_offset, -0.65f*w*dir, 0.6f*h+h_offset, (-0.85f*w+wave/4.0f)*dir, 3*h+wave/2.0f+h_offset);
            noStroke();
            if (offset){
                popMatrix();
            }
        }


    }
    /**
     * Base for head decorations: it keeps references to the head vector and the torso chain and
     * repositions itself each frame before the subclass draws.
     */
    public class Hat{
        boolean offset = false;
        int dir;
        PVector head_pos;
        PVector pos;
        Arm body;
        float head_r;

        Hat(){
        }
        Hat(int dir){
            this.dir = dir;
        }

        Hat(PVector head_pos, Arm body, int dir, float head_r) {
            this.head_pos = head_pos;
            pos = new PVector(0,0);
            this.body = body;
            this.dir = dir;
            this.head_r = head_r;
            offset = true;
        }

        void move(){}

        void update(){
            move();
            // Places the decoration one torso length beyond the head along the torso's angle,
            // nudged by 0.1 head radius in y.
            pos.x = head_pos.x + (body.seg_length.get(0)+0*head_r)*cos(body.angle.get(0));
            pos.y = head_pos.y + (body.seg_length.get(0)-0.1f*head_r)*sin(body.angle.get(0));
            display();

        }
        void display(){}
    }

    /**
     * A move tile: its image, stats and drag state. pos moves with the finger, and original_pos is
     * where it returns.
     */
    public class Icon{
        PImage img;


        boolean pressed = false, dragged = false, inSlot = false;

        float w;

        PVector pos, original_pos, pressed_pos;
        IconType icontype;

        /**
         * EN_Cost is spent when the move is used; Unlock_Cost is paid in the customize strip; atk
         * and def feed attack_power and defense_power, and weapon pick-ups change them.
         */
        int EN_Cost = 0, Unlock_Cost = 0, atk = 0, def = 0;

        int mode = 0;

        /**
         * Whether the EN dots and the stat number are drawn; the customize screens turn both off.
         */
        boolean disp_EN = true, disp_Value = true;

        IconEffect iconeffect;

        /**
         * pos is kept by reference; Slot.fillIcon passes the slot's own vector, so the slot and
         * its icon share one position.
         */
        Icon(IconType icontype, PVector pos){
            this.icontype = icontype;
            this.pos = pos;
            original_pos = pos.get();
            w = width*0.22f;
            iconeffect = IconEffect.None;
            getimg();
        }

        /**
         * Sets only the fields named for the type, and anything else keeps its old value. The air
         * variants set no image, so after switchMode a shuriken keeps the shuriken picture while
         * EN_Cost changes from 1 to 0.
         */
        public void getimg(){
            switch(icontype){
                case charge:
                    img = charge_icon;
                    EN_Cost = 0;
                    break;

                case block:
                    img = block_icon;
                    EN_Cost = 0;
                    def = 2;
                    break;

                case jump:
                    img = jump_icon;
                    EN_Cost = 0;
                    iconeffect = IconEffect.Air;
                    break;

                case punch:
                    img = punch_icon;
                    EN_Cost = 0;
                    atk = 1;
                    break;

                case sword:
                    img = sword_icon;
                    EN_Cost = 2;
                    Unlock_Cost = 300;
                    break;

                case shuriken:
                    img = shuriken_icon;
                    EN_Cost = 1;
                    atk = 2;
                    iconeffect = IconEffect.None;
                    break;

                case energy_blast:
                    img = energy_icon;
                    EN_Cost = 3;
                    atk = 5;
                    Unlock_Cost = 0;
                    iconeffect = IconEffect.None;
                    break;

                case gun:
                    img = gun_icon;
                    EN_Cost = 2;
                    Unlock_Cost = 300;
                    break;

                case jump_kick:
                    img = jump_kick_icon;
                    EN_Cost = 1;
                    atk = 1;
                    Unlock_Cost = 300;
                    break;

                case scythe:
                    img = scythe_icon;
                    EN_Cost = 2;
                    Unlock_Cost = 300;
                    break;

                case hammer:
                    img = hammer_icon;
                    EN_Cost = 2;
                    Unlock_Cost = 300;
                    break;

                case smokebomb:
                    EN_Cost = 2;
                    img = smokebomb_icon;
                    Unlock_Cost = 500;
                    break;

                case shuriken_air:
                    EN_Cost = 0;
                    atk = 2;
                    iconeffect = IconEffect.Air;
                    break;

                case energy_blast_air:
                    EN_Cost = 3;
                    atk = 5;
                    iconeffect = IconEffect.Air;
                    break;

                case None:
                    img = null;
                    break;

            }
        }

        /**
         * Toggles between the ground and air forms of shuriken and energy_blast; other types stay
         * the same but still run getimg again.
         */
        public void switchMode(){
            switch(icontype){

                case shuriken:
                    icontype = IconType.shuriken_air;
                    break;
                case energy_blast:
                    icontype = IconType.energy_blast_air;
                    break;
                case shuriken_air:
                    icontype = IconType.shuriken;
                    break;
                case energy_blast_air:
                    icontype = IconType.energy_blast;
                    break;
            }
            getimg();
        }

        /**
         * An icon with no image (type None) draws nothing, not even its cost or value.
         */
        public void display(){
            imageMode(CENTER);
            if (img != null){
                image(img, pos.x, pos.y, w,w);
                if (disp_EN){
                    displayEN_Cost();
                }
                if (disp_Value){displayValue();}
                displayEffect();
            }
        }

        /**
         * def and atk are drawn at the same corner, so if both are non-zero the atk number covers
         * the def number.
         */
        public void displayValue(){
            if (def != 0){
                fill(0,255,0);
                text(""+def, pos.x+0.3f*w, pos.y-0.3f*w);
            }
            if (atk != 0){
                fill(255,255,0);
                text(""+atk, pos.x+0.3f*w, pos.y-0.3f*w);
            }

        }

        /**
         * One blue dot per energy point, right to left from the icon's lower right, spaced 2r +
         * 2r/3 apart.
         */
        public void displayEN_Cost(){
            float r = w/15.0f;
            float x_gap = 2*r+(r*2.0f/3.0f);
            for (int i = 0; i < EN_Cost; i++){
                stroke(blue); strokeWeight(width/200.0f);
                fill(blue2);
                ellipse(pos.x+0.27f*w-i*x_gap, pos.y+w/3.0f, 2*r, 2*r);
            }

        }

        public void displayEffect(){
            if (iconeffect != IconEffect.None){
                if (iconeffect == IconEffect.Air){
                    fill(0, 255, 0);
                    noStroke();
                    rect(pos.x-0.3f*w,pos.y-0.25f*w, w/20.0f, w/20.0f);
                    float s = w/10.0f;
                    triangle(pos.x-0.3f*w-s/2.0f, pos.y-0.25f*w, pos.x-0.3f*w, pos.y-0.25f*w-(s*2.0f/3.0f), pos.x-0.3f*w+s/2.0f, pos.y-0.25f*w);
                }
            }
        }

        /**
         * A hit on the square tile records where the press began, which released uses to tell a
         * tap from a drag; a miss clears both flags.
         */
        public boolean pressed(){
            if (mouseX > pos.x-w/2.0f && mouseX < pos.x+w/2.0f && mouseY > pos.y-w/2.0f && mouseY < pos.y+w/2.0f){
                pressed_pos = new PVector(mouseX, mouseY);
                pressed = true;
                return true;
            }

            else{
                pressed = false;
                dragged = false;
                return false;
            }
        }

        /**
         * The icon follows the finger. If it was in the slot, pulling it out empties the slot and
         * clears playermove.
         */
        public boolean dragged(){
            if (pressed){
                pos.x = mouseX; pos.y = mouseY;
                if (inSlot){ //Remove from slot
                    inSlot = false;
                    generalUI.slot.isEmpty = true;
                    generalUI.slot.icontype = null;
                    playermove = -1;
                }
            }
            return false;
        }

        /**
         * A tap toggles the air mode even when the release then lands elsewhere.
         */
        public void released(){
            // A tap without movement toggles the icon's mode
            if (withinDist(new PVector(mouseX, mouseY), pressed_pos, width/100.0f)){
                switchMode();
            }
            //Condition 1: within general range of slot.
            if (mouseX > generalUI.slot.pos.x-w/2.0f && mouseX < generalUI.slot.pos.x+w/2.0f && mouseY > generalUI.slot.pos.y-w/2.0f && mouseY < generalUI.slot.pos.y+w/2.0f && gamestate == GameState.InPlay){
                if (!icon_requirement_check(p1, icontype)){ //If can't use
                    pos.x = original_pos.x; pos.y = original_pos.y; //return
                    inSlot = false;
                    pressed = false;
                }
                else { //You can use

                    // Whatever was in the slot goes back to the list; icon_to_original_pos matches
                    // by type, so every icon of that type returns.
                    if (!generalUI.slot.isEmpty){ //If you have something
                        generalUI.iconlist.icon_to_original_pos(generalUI.slot.icontype);
                    }

                    generalUI.slot.icontype = icontype;
                    playermove = icontype.ordinal();
                    // The host is told the slot changed both when it is filled and when an icon
                    // goes back to the list.
                    mHandler.sendEmptyMessageDelayed(PLAYER_FILL_SLOT_MSG, 1);

                    pos.x = generalUI.slot.pos.x; //change your position
                    pos.y = generalUI.slot.pos.y;
                    generalUI.slot.isEmpty = false;
                    inSlot = true;
                    mHandler.sendEmptyMessageDelayed(ICON_SOUND_MSG, 1);
                }
            }
            else{
                pos.x = original_pos.x; pos.y = original_pos.y;
                inSlot = false;
                pressed = false;
                mHandler.sendEmptyMessageDelayed(PLAYER_FILL_SLOT_MSG, 1);
            }
        }
    }
	
	public class IconList
	{
		/**
		 * Top-left corner of the 3 by 3 grid.
		 */
		PVector base_pos;
		ArrayList<Icon> icons;
		float w;
		float gap;
		Icon selected_icon;
		
		/**
		 * List index of the icon being touched, or -1; dragged and released act only on it.
		 */
		int pressed_icon_idx = -1;
		
		IconList(PVector base_pos)
		{
			this.base_pos = base_pos;
			icons = new ArrayList<Icon>();
			w = 0.22f * width;
			gap = 0.02f * width;
			
			fillNormalIcon();
		}
		/**
		 * Rebuilds the list from the saved loadout. Position i in IconOrder goes to grid cell i,
		 * and empty entries are skipped, so after a gap the list index and the grid cell differ.
		 */
		public void fillOrderIcon()
		{
			removeAllIcons();
			for(int i = 0; i < 9; i++)
			{
				if(IconOrder[i] >= 0)
					this.addIcon(IconType.values()[IconOrder[i]], i);
			}
		}
		/**
		 * Adds the first maxIcon (14) types at indices 0 to 13; indices 9 and up are placed off
		 * screen, so only 9 are visible but all 14 can be looked up for costs and stats.
		 */
		public void fillNormalIcon()
		{
			removeAllIcons();
			
			for(int i = 0; i < maxIcon; i++)
				this.addIcon(IconType.values()[i], i);
		}
		/**
		 * Removes from the end so indices stay valid while the list shrinks.
		 */
		public void removeAllIcons()
		{
			for(int i = icons.size(); i-- > 0; )
				icons.remove(i);
		}
		/**
		 * Returns the first icon of that type, or null if the body does not have it; most callers
		 * check for null.
		 */
		public Icon getIcon(IconType icontype)
		{
			for(int idx = 0; idx < icons.size(); idx++)
			{
				Icon i = icons.get(idx);
				if(i.icontype == icontype)
				{
					return i;
				}
			}
			return null;
		}
		/**
		 * null past the end; a negative index would throw.
		 */
		public Icon getIcon(int idx)
		{
			if(idx >= icons.size())
				return null;
			
			return icons.get(idx);
		}
		public void addIcon(IconType icontype, int idx)
		{
			// Indices 0-8 fill a 3x3 grid column by column; any other index is placed off-screen
			PVector pos = new PVector(0, 0);

			switch(idx)
			{
			case 0:
				pos = new PVector(base_pos.x + gap + w/2, base_pos.y + gap * 1 + w/2);
				break;
			case 1:
				pos = new PVector(base_pos.x + gap + w/2, base_pos.y + gap * 2 + w*3/2);
				break;
			case 2:
				pos = new PVector(base_pos.x + gap + w/2, base_pos.y + gap * 3 + w*5/2);
				break;
			case 3:
				pos = new PVector(base_pos.x + gap*2 + w*3/2, base_pos.y + gap * 1 + w/2);
				break;
			case 4:
				pos = new PVector(base_pos.x + gap*2 + w*3/2, base_pos.y + gap * 2 + w*3/2);
				break;
			case 5:
				pos = new PVector(base_pos.x + gap*2 + w*3/2, base_pos.y + gap * 3 + w*5/2);
				break;
			case 6:
				pos = new PVector(base_pos.x + gap*3 + w*5/2, base_pos.y + gap * 1 + w/2);
				break;
			case 7:
				pos = new PVector(base_pos.x + gap*3 + w*5/2, base_pos.y + gap * 2 + w*3/2);
				break;
			case 8:
				pos = new PVector(base_pos.x + gap*3 + w*5/2, base_pos.y + gap * 3 + w*5/2);
				break;
			default:
				pos = new PVector(-w, -w);
				break;
			}

			// The new icon keeps this position vector and keeps a copy as its original position.
			icons.add(new Icon(icontype, pos));
		}
		
		public void icon_to_original_pos(IconType icontype)
		{
			for(Icon i : icons)
			{
				if(i.icontype == icontype)
				{
					i.pos.x = i.original_pos.x;
					i.pos.y = i.original_pos.y;
					i.inSlot = false;
				}
			}
		}
		
		public void icons_disp_EN_Value(boolean bool)
		{
			for(Icon i : icons)
			{
				i.disp_EN = bool;
				i.disp_Value = bool;
			}
		}
		
		/**
		 * The icon being touched is drawn a second time last, so it stays on top of the others
		 * while dragged.
		 */
		public void display()
		{
			for(Icon i : icons)
			{
				if(!i.dragged)
					i.display();
			}
				
			if(pressed_icon_idx >= 0)
			{
				Icon i = icons.get(pressed_icon_idx);
				i.display();
			}
		}
		
		/**
		 * The first icon hit wins; icons before it in the list have their press state cleared by
		 * their own pressed().
		 */
		public boolean pressed()
		{
			for(int idx = 0; idx < icons.size(); idx++)
			{
				Icon i = icons.get(idx);
				if(i.pressed())
				{
					pressed_icon_idx = idx;
					return true;
				}
			}
			return false;
		}
		/**
		 * Returns true whenever an icon is held, which stops UI.dragged before the stage select
		 * and customize menus.
		 */
		public boolean dragged()
		{
			if(pressed_icon_idx == -1)
				return false;
			
			Icon i = icons.get(pressed_icon_idx);
			i.dragged();
			return true;
		}
		/**
		 * Hands the release to the held icon and forgets the index, so the next touch starts
		 * fresh.
		 */
		public boolean released()
		{
			if(pressed_icon_idx == -1)
				return false;

			Icon i = icons.get(pressed_icon_idx);
			i.released();
			pressed_icon_idx = -1;

			return true;
		}
	}
	
	/**
	 * What one hand holds, or, for Body.new_item, what is in flight. itemtypes lists the active
	 * types and serves as the occupied test (size < 1 means an empty hand).
	 */
	public class Item
	{
		Gun gun;
		Hammer hammer;
		Scythe scythe;
		Shuriken shuriken;
		Sword sword;
		
		ArrayList<ItemType> itemtypes = new ArrayList<ItemType>();
		Body body;
		int dir;
		
		ArrayList<Bomb> bombs;
		ArrayList<Bullet> bullets;
		ArrayList<EnergyBeam> energybeams;
		
		Item(Body body, int dir)
		{
			this.body = body;
			this.dir = dir;
			this.bombs = new ArrayList<Bomb>();
			this.bullets = new ArrayList<Bullet>();
			this.energybeams = new ArrayList<EnergyBeam>();
		}
		
		/**
		 * Spawns an item in world space: a falling weapon, or a projectile appended to its list.
		 * The type is listed once however many projectiles share it.
		 */
		public void addItem(ItemType type, PVector pos, PVector vel, int dir)
		{
			if(!this.itemtypes.contains(type))
				this.itemtypes.add(type);
			switch(type)
			{
			case Bullet : 
				addBullet(pos, vel, dir, this.body);
				break;
			case EnergyBeam : 
				addEnergyBeam(pos, vel, dir, this.body);
				break;
			case Shuriken : 
				addShuriken(pos, vel, dir, this.body);
				break;
			case Smokebomb : 
				addSmokebomb(pos, vel, dir, this.body);
				break;
				
			case Gun : 
				addGun(pos, vel, dir, this.body);
				break;
			case Hammer : 
				addHammer(pos, vel, dir, this.body);
				break;
			case Scythe : 
				addScythe(pos, vel, dir, this.body);
				break;
			case Sword : 
				addSword(pos, vel, dir, this.body);
				break;
			}
		}
		/**
		 * Attaches a weapon to an arm, to be drawn in the hand frame; types other than the four
		 * weapons are only recorded.
		 */
		public void addItem(ItemType type, int dir, Arm arm, Body body)
		{
			if(!this.itemtypes.contains(type))
				this.itemtypes.add(type);
			switch(type)
			{

			case Gun : 
				addGun(dir);
				break;
			case Hammer : 
				addHammer(dir, arm, body);
				break;
			case Scythe : 
				addScythe(dir, arm, body);
				break;
			case Sword : 
				addSword(dir, arm, body);
				break;
			}

		}
		
		/**
		 * Counts weapon types only (0-4); projectiles and the shuriken are not counted.
		 */
		int get_weaponSize()
		{
			int i = 0;
			for(ItemType itemtype : this.itemtypes)
			{
				if(itemtype == ItemType.Sword
					|| itemtype == ItemType.Gun
					|| itemtype == ItemType.Scythe
					|| itemtype == ItemType.Hammer)
					i++;
			}
			return i;
		}
		
		/**
		 * Iterates from the end because removeItem removes entries from itemtypes.
		 */
		void removeAllItems()
		{
			for(int i = itemtypes.size(); i --> 0; )
			{
				ItemType itemtype = itemtypes.get(i);
				removeItem(itemtype);
			}
		}
		
		/**
		 * Clears projectiles, or drops a weapon and takes back the stat bonus it gave the body's
		 * punch and block icons.
		 */
		void removeItem(ItemType type)
		{
			Icon i;
			switch(type)
			{
			case Bullet : 
				bullets.clear();
				itemtypes.remove(type);
				break;
			case EnergyBeam : 
				energybeams.clear();
				itemtypes.remove(type);
				break;
			case Smokebomb : 
				bombs.clear();
				itemtypes.remove(type);
				break;
			case Shuriken : 
				shuriken = null;
				itemtypes.remove(type);
				break;
			
			// weaponType
			case Gun : 
				// Both arms still list Gun here, because this arm's entry is removed only below.
				// Dropping one of two guns sets punch atk back to the one-gun 3; dropping a single
				// gun takes back the 2 it added.
				if(body.Rarm.item.itemtypes.contains(ItemType.Gun)
						&& body.Larm.item.itemtypes.contains(ItemType.Gun))
				{
					i = body.iconlist.getIcon(IconType.punch);
					if(i != null)
						i.atk = 3;
				}
				else
				{
					i = body.iconlist.getIcon(IconType.punch);
					if(i != null)
						i.atk-=2;
				}
				gun = null;
				itemtypes.remove(type);
				break;
			// A hammer, scythe or sword undoes its +1 punch atk and +1 block def.
			case Hammer : 
				i = body.iconlist.getIcon(IconType.punch);
				if(i != null)
					i.atk--;
				i = body.iconlist.getIcon(IconType.block);
				if(i != null)
					i.def--;
				hammer = null;
				itemtypes.remove(type);
				break;
			case Scythe : 
				i = body.iconlist.getIcon(IconType.punch);
				if(i != null)
					i.atk--;
				i = body.iconlist.getIcon(IconType.block);
				if(i != null)
					i.def--;
				scythe = null;
				itemtypes.remove(type);
				break;
			case Sword : 
				i = body.iconlist.getIcon(IconType.punch);
				if(i != null)
					i.atk--;
				i = body.iconlist.getIcon(IconType.block);
				if(i != null)
					i.def--;
				sword = null;
				itemtypes.remove(type);
				break;
			}
		}
		/**
		 * The most recently spawned beam, the one blast_LArm2 releases.
		 */
		public EnergyBeam getLastEnergyBeam()
		{
			return ((energybeams.size() < 1) ? null : energybeams.get(energybeams.size() - 1));
		}
		/**
		 * A falling gun adds +2 atk while it falls; drop_item later removes it through removeItem,
		 * which takes the bonus back.
		 */
		public void addGun(PVector pos, PVector vel, int dir, Body body)
		{
			gun = new Gun(pos, vel, dir);
			Icon i = body.iconlist.getIcon(IconType.punch);
			if(i != null)
				i.atk+=2;
		}
		/**
		 * This arm's itemtypes already lists Gun (addItem adds the type first), so the check sees
		 * both hands only for a second gun. Trace from punch atk 1: the falling gun gives 3; held
		 * in one hand it gives 5; dropping the falling copy gives 3. A second gun: falling gives
		 * 5, held in both hands sets 3, and the removal sets 3 again.
		 */
		public void addGun(int dir)
		{

			gun = new Gun(dir);
			Icon i = body.iconlist.getIcon(IconType.punch);
			if(body.Rarm.item.itemtypes.contains(ItemType.Gun)
					&& body.Larm.item.itemtypes.contains(ItemType.Gun))
			{
				if(i != null)
					i.atk = 3;
			}
			else
			{
				if(i != null)
					i.atk+=2;
			}
		}
		public void addBullet(PVector pos, PVector vel, int dir, Body body)
		{
			bullets.add(new Bullet(pos, vel, body));
		}
		/**
		 * A falling hammer gives +1 atk and +1 def while it falls, undone when drop_item removes
		 * it.
		 */
		void addHammer(PVector pos, PVector vel, int dir, Body body) {
			hammer = new Hammer(pos, vel, dir);
			Icon i = body.iconlist.getIcon(IconType.punch);
			if(i != null)
				i.atk++;
			i = body.iconlist.getIcon(IconType.block);
			if(i != null)
				i.def++;
		}
		void addHammer(int dir, Arm arm, Body body) 
		{
			hammer = new Hammer(dir, arm, body);
			Icon i = body.iconlist.getIcon(IconType.punch);
			if(i != null)
				i.atk++;
			i = body.iconlist.getIcon(IconType.block);
			if(i != null)
				i.def++;
		}
		public void addSword(PVector pos, PVector vel, int dir, Body body) 
		{
			sword = new Sword(pos, vel, dir);
			Icon i = body.iconlist.getIcon(IconType.punch);
			if(i != null)
				i.atk++;
			i = body.iconlist.getIcon(IconType.block);
			if(i != null)
				i.def++;
		}
		/**
		 * Net effect of equipping through drop_item: the falling copy adds 1, holding adds 1, and
		 * removing the falling copy takes 1 back, so each held sword leaves +1 atk and +1 def
		 * (punch 1 becomes 2).
		 */
		void addSword(int dir, Arm arm, Body body) 
		{
			sword = new Sword(dir, arm, body);
			Icon i = body.iconlist.getIcon(IconType.punch);
			if(i != null)
				i.atk++;
			i = body.iconlist.getIcon(IconType.block);
			if(i != null)
				i.def++;
		}
		void addScythe(PVector pos, PVector vel, int dir, Body body) {
			scythe = new Scythe(pos, vel, dir);
			Icon i = body.iconlist.getIcon(IconType.punch);
			if(i != null)
				i.atk++;
			i = body.iconlist.getIcon(IconType.block);
			if(i != null)
				i.def++;
		}
		void addScythe(int dir, Arm arm, Body body) {
			scythe = new Scythe(dir, arm, body);
			Icon i = body.iconlist.getIcon(IconType.punch);
			if(i != null)
				i.atk++;
			i = body.iconlist.getIcon(IconType.block);
			if(i != null)
				i.def++;
		}
		public void addShuriken(PVector pos, PVector vel, int dir, Body body)
		{
			shuriken = new Shuriken(pos, vel, dir, body);
		}
		public void addEnergyBeam(PVector pos, PVector vel, int dir, Body body)
		{
			energybeams.add(new EnergyBeam(pos, vel, dir, body));
		}
		/**
		 * The passed velocity becomes the bomb's one-off push rather than a lasting velocity.
		 */
		void addSmokebomb(PVector pos, PVector accel, int dir, Body body) {
			bombs.add(new Bomb(pos, accel, body, BombType.Smoke));			
		}
		
		/**
		 * Iterates from the end because updating a type can remove that type from itemtypes.
		 */
		void update()
		{
			for(int i = itemtypes.size(); i-->0; )
			{
				ItemType itemtype = itemtypes.get(i);
				update_type(itemtype);
			}
		}
		void update_type(ItemType type)
		{
			Bomb bomb;
			Bullet b;
			EnergyBeam eb;
			switch(type)
			{
			// Dead bullets are removed from the end; when none are left, the Bullet type is
			// removed, which frees that entry of the in-flight count.
			case Bullet : 
				for(int i = bullets.size(); i --> 0; )
				{
					b = bullets.get(i);
					b.update();
					if(b.isDead)
						bullets.remove(i);
						
				}
				if(bullets.size() < 1)
					removeItem(ItemType.Bullet);
				break;
			case EnergyBeam : 
				eb = null;
				for(int i = energybeams.size(); i --> 0; )
				{
					eb = energybeams.get(i);
					eb.update();
					if(eb.isDead)
						energybeams.remove(i);
				}
				if(energybeams.size() < 1)
					removeItem(ItemType.EnergyBeam);
				break;
			// Drawn only while the object exists; its isDead flag does not remove the type here.
			case Shuriken : 
				if(shuriken != null)
					shuriken.update();
				break;
			case Smokebomb : 
				bomb = null;
				for(int i = bombs.size(); i-->0; )
				{
					bomb = bombs.get(i);
					bomb.update();
					if(bomb.isDead)
						bombs.remove(i);
				}
				if(bombs.size() < 1)
					removeItem(ItemType.Smokebomb);
				break;
				
			// weaponType
			case Gun : 
				gun.update();
				if(gun.isDead)
					removeItem(ItemType.Gun);
				break;
			case Hammer : 
				hammer.update();
				if(hammer.isDead)
					removeItem(ItemType.Hammer);
				break;
			case Scythe : 
				scythe.update();
				if(scythe.isDead)
					removeItem(ItemType.Scythe);
				break;
			case Sword : 
				// Sword's per-frame method is display, which also runs its hit test.
				sword.display();
				if(sword.isDead)
					removeItem(ItemType.Sword);
				break;
			}
		}
	}


  public class Title
  {
    Word Charge;
    Word Fight, N;


    Title()
    {
    }

    public void display()
    {
      Charge.display();
      N.display();
      Fight.display();
    }
  }

  public class MainMenu//UI with the title and the menu buttons
  {
    Title title=new Title();
    Button playbutton, customizebutton, multiplayerbutton, achievementbutton, leaderbutton, signinbutton, signoutbutton;

    MainMenu()
    {
      // The play button is an image sized by l and w; customize and multiplayer are text buttons.
      playbutton = new Button(img_playbutton, new PVector(width / 2, height * 0.6f), width / 6.0f, width / 6.0f);
      customizebutton = new Button(new PVector(width * 0.2f, height * 0.6f), "Customize", width * 0.35f, height / 15.0f, color(255, 0, 0));

      multiplayerbutton = new Button(new PVector(width * 0.2f, height * 0.7f), "Multiplayer", width * 0.35f, height / 15.0f, color(255, 0, 0));
      
      float h=height *5/100.0f;
      float w=h*4.1962028f;
      achievementbutton = new Button("achievements.png", new PVector(width *80/100.0f, height * 6/10.0f), w, h);
      leaderbutton = new Button("leaderboard.png", new PVector(width *80/100.0f, height * 7/10.0f), w, h);
      signinbutton = new Button("signin.png", new PVector(width *80/100.0f, height * 8/10.0f), w, h);
      
      signoutbutton=new Button("signout.png",new PVector(width *80/100.0f, height * 8/10.0f), w, h);
    }





    public void switchTo()
    {
    }

    public boolean pressed()//returns true only when sign-in is requested
    {
      boolean start_multiplayer=false;
      // Play goes to stage select in single-player mode; MENU_MSG counts toward the menu
      // interstitial.
      if (gamestate == GameState.MainMenu)
      {
        if (true == playbutton.pressed())
        {
          multiplayer=false;
          p1.reset();
          p2.reset();
          gamestate = GameState.StageSelect;

          textSize(height / 24.0f);


          mHandler.sendEmptyMessageDelayed(MENU_MSG, 100);
        }

        // Loads the saved loadout into the player's list and makes it the list the UI handles.
        if (true==customizebutton.pressed())
        {
          gamestate = GameState.Customize;
          p1.iconlist.fillOrderIcon();
          generalUI.iconlist=p1.iconlist;
        }
        
        if (true==multiplayerbutton.pressed())
        {
          
          p1.reset();
          p2.reset();
          gamestate=GameState.MultiplayerMenu;
        }
        
        // Sign-in and sign-out share a position; the signedin flag decides which of them can
        // respond.
        if (signedin)
        {
          if (true==achievementbutton.pressed())
          {
             mHandler.sendEmptyMessageDelayed(ACHIEVE_MSG,100);
          }
          if (true==leaderbutton.pressed())
          {
             mHandler.sendEmptyMessageDelayed(LEADER_MSG,100);
          }
          if (true==signoutbutton.pressed())
          {
             mHandler.sendEmptyMessageDelayed(SIGNOUT_MSG,100);
          }
          
        }
          if (true==signinbutton.pressed()&& !signedin)
          {
             mHandler.sendEmptyMessageDelayed(SIGNIN_MSG,100);
             start_multiplayer=true;
          }
      }

      return start_multiplayer;
    }

    /**
     * Draws the title and buttons only on the main menu; the attract fight is drawn by
     * draw_MainMenu.
     */
    public boolean display ()
    {
      boolean disp=false;
      if (gamestate == GameState.MainMenu)
      {
        fill(0);
        text("Charge   N   Fight", width / 2.0f, height * 0.1f);

        playbutton.display();
        customizebutton.display();
        
        multiplayerbutton.display();
        if(signedin)
          achievementbutton.display();
        if(signedin)
          leaderbutton.display();
        if(signedin)
          signoutbutton.display();
        else
          signinbutton.display();

        disp=true;
      }
      return disp;
    }
  }

    class Movement //moves a point along a polar path around base_pos
  {
    /**
     * ended is set when pct passes 1. not_move makes motion return null so the limb keeps its
     * previous target. trigger1 and trigger2 are one-shot flags for events within a segment.
     */
    boolean ended=false;
    boolean not_move=false;
    
    int counter=1;

    boolean trigger1=false;
    boolean trigger2=false;


    /**
     * Units of the game clock. It stays 0 until the parameter function sets it, and while it is 0
     * motion does nothing and the segment never ends.
     */
    int duration;
    float pct;//percent complete

    float vel_x=0;
    float vel_y=0;
    float r_s, r_e;
    float theta_s, theta_e;


    PVector base_pos;//vector on which polar coord are drawn
    PVector pos;

    MovementType mt;

    Body body;
    
    /**
     * Start time; Movements resets it when this segment reaches the head of the queue.
     */
    int time_s;//time at initialization

    /**
     * run_fcns runs before pct is recomputed, so the parameter functions see last frame's pct: 0
     * on the first frame, which is why their one-shot windows test 0 < pct. r and theta are
     * interpolated linearly. Example, a punch with dir > 0: r from width/1000 to width/30 and θ
     * from 5π/6 to 7π/6 over 200 units; halfway, θ is π.
     */
    public PVector motion(int time)
    {
      PVector vector=null;
      run_fcns(mt);
      //get duration, r_s, r_e, theta_s, theta_e
      

      if (duration!=0)
      {
        // Float division; pct passes 1 on the first frame after duration has elapsed, so the point
        // stops at the end of its arc.
        pct=( (float)(time-time_s)/duration);
        if (pct>1)
        {
          ended=true;
          pct=1;
          
        } 
        
        float r=r_s+(r_e-r_s)*pct;
        float theta=theta_s+(theta_e-theta_s)*pct;

        pos.x=base_pos.x+r*cos(theta);
        pos.y=base_pos.y+r*sin(theta);

        //keeps the point inside the screen bottom
         if(pos.y>height)
         {
           pos.y=height;
         }

        if(!not_move) 
          vector=pos;
      }

      return vector;
    }

    public boolean isDead()
    {
      return ended;
    }
    
    /**
     * time_s is the clock at queue time. For a segment later in the queue it is replaced when the
     * segment before it ends, so each starts when it reaches the head.
     */
    Movement(PVector base_pos,MovementType mt_, Body p)
    {
      mt=mt_;
      body=p;
      time_s=time;
      this.base_pos=base_pos;
      pos=new PVector(0,0);
    }
    
    
    /**
     * Dispatches to the parameter function every frame; most of these also move the body or spawn
     * items as side effects.
     */
    public void run_fcns (MovementType mt)
    {
      switch(mt)
      {
        case allPartsTrack:
          allPartsTrack();
          break;
          
        
        case armIdle:
          armIdle();
          break;
        case armLift:
          armLift();
          break;
        case armBlock:
          armBlock();
          break;
        case armBlock2:
          armBlock2();
          break;
        case armBlockReset:
          armBlockReset();
          break;
        
        
        case backdash:
          backdash();
          break;
        case backdash_short:
          backdash_short();
          break;
        case charge:
          charge();
          break;
        
        case charge_LArm:
          charge_LArm();
          break;
        case charge_RArm:
          charge_RArm();
          break;
        case charge_LLeg:
          charge_LLeg();
          break;
        case charge_RLeg:
          charge_RLeg();
          break;
          
        case check_dmg:
          check_dmg(body,null);
          break;
        case dash:
          dash();
          break;
        case dash_to_original:
          dash_to_original();
          break;
        case dash_short:
          dash_short();
          break;
        case get_energy:
          get_energy();
          break;
        case drop_item_LArm:
          drop_item_LArm();
          break;
        case drop_item_RArm:
          drop_item_RArm();
          break;
          
        case throw_item_LArm:
          throw_item_LArm();
          break;
        case throw_item_RArm:
          throw_item_RArm();
          break;
        case roll_item_LArm:
          roll_item_LArm();
          break;
        case roll_item_RArm:
          roll_item_RArm();
          break;
          
        case shoot_LArm:
          shoot_LArm();
          break;
        case shoot_RArm:
          shoot_RArm();
          break;
        case blast_LArm:
          blast_LArm();
          break;
        case blast_RArm:
          blast_RArm();
          break;
        case blast_LArm2:
          blast_LArm2();
          break;
        case blast_RArm2:
          blast_RArm2();
          break;
          
        case get_kill:
          get_kill();
          break;
        case hitback:
          hit_back();
          break;
        case idle:
          idle();
          break;
        case idle_move:
          idle_move();
          break;
        case jump:
          jump();
          break;
        case jump2:
          jump2();
          break;
        case jump3:
          jump3();
          break;
        case kneel:
          kneel();
          break;
        case jump_forward:
         jump_forward();
          break;
          
          
        case jump_kick_LLeg:
          jump_kick_LLeg();
          break;
        case jump_kick_RLeg:
          jump_kick_RLeg();
          break;
        case land:
          land();
          break;
        case punchPull:
         punchPull();
          break;
        case punch:
         punch();
          break;
        case slash:
          slash();
          break;
        case stand:
          stand();
          break;
        case stand_original:
          stand_original();
          break;
      }
    }

    /**
     * Sweeps the hand outward along a 60° arc in front of the body over 200 units. The hit test
     * always measures from the right arm's tip, whichever arm runs the segment, and trigger1
     * limits it to one hit per segment.
     */
    public void punch()
    {
      r_s=width/1000.0f;
      r_e=width/30.0f;

      if (body.dir>0)
      {
        theta_s=PI / 6*5;
        theta_e=PI / 6 * 7;
      }
      else
      {
        theta_s=PI / 6;
        theta_e=-PI / 6;
      }
      duration=200;

     //once hits
     if (withinDist(body.Rarm.tip_pos,body.opponent.pos,width/5.0f) && trigger1==false) 
     {
         trigger1=true;
         check_dmg(body,IconType.punch);
     }

    }
    
    /**
     * Wind-up: the arc runs from the punch end back to its start with a much larger radius
     * (width/3), pulling the target far back.
     */
    public void punchPull()
    {

      r_s=width/1000.0f;
      r_e=width/3.0f;

      if (body.dir>0)
      {
        theta_s=PI / 6 * 7;
        theta_e=PI / 6 * 5;
      }
      else
      {
        theta_s=-PI / 6;
        theta_e=PI / 6;
      }

      duration=200;
    }

    /**
     * Fixed radius, swinging over 200 units. With dir > 0, θ runs from 11π/6 back down to π/2, a
     * 4π/3 sweep; with dir < 0 it runs from -5π/6 up to π/2, the mirrored 4π/3. It lasts 1000
     * units.
     */
    public void slash()
    {
      r_s=width/3.0f;
      r_e=width/3.0f;

      if (body.dir>0)
      {
        theta_s=PI / 6*11;
        theta_e=PI / 2;
      }
      else
      {
        theta_s=-PI / 6 * 5;
        theta_e=PI / 2;
      }
      duration=1000;
    }    



    public void allPartsTrack()
    {
      println("allPartsTrack");
        body.body.do_not_track=false;
        body.Larm.do_not_track=false;
        body.Rarm.do_not_track=false;
        body.Lleg.do_not_track=false;
        body.Rleg.do_not_track=false;
        
    }

    /**
     * Returns an arm from straight down to a rest angle on the body's side over 100 units.
     */
    public void armIdle()
    {
        
      r_s=width/3.0f;
      r_e=width/5.0f;
        
      if (body.dir>0)
      {
        theta_s=PI / 2;
        theta_e=PI / 6 * 5;
      }
      else
      {
        theta_s=PI / 2;
        theta_e=PI / 6;
      }
      duration=100;
    }
  
    public void armLift()
    {
        
      r_s=width/5.0f;
      r_e=width/10.0f;
        
      if (body.dir>0)
      {
        theta_s=PI / 6*5;
        theta_e=PI;
      }
      else
      {
        theta_s=PI / 6;
        theta_e=0;
      }
      duration=100;
    }
    
    /**
     * A 500-unit guard pose. trigger1 is re-armed only after 30%, while the gain window is the
     * first 20%, so each segment adds 1 energy once.
     */
    public void armBlock()
    {
      r_s=width/5.0f;
      r_e=width/5.0f;
        
      if (body.dir>0)
      {
        theta_s=PI / 4 * 3;
        theta_e=PI / 4 * 5;
      }
      else
      {
        theta_s=PI / 4;
        theta_e=-PI / 4;
      }
      duration=500;
      
      //gain energy once early in the block, re-armed later on
      if ((0<pct && pct<0.2f)&& trigger1==false) 
      {
         trigger1=true;
         body.energy_charge = 1;
         body.ensys.addEnergy(body.energy_charge);
      }
      else if(pct>0.3f && trigger1==true)
      {
         trigger1=false;
      }
    }
    
    public void armBlock2()
    {
      r_s=width/8.0f;
      r_e=width/8.0f;

      if (body.dir>0)
      {
        theta_s=PI / 4 * 3;
        theta_e=PI / 3 * 4;
      }
      else
      {
        theta_s=PI / 4;
        theta_e=-PI / 3;
      }
      duration=500;
    }



    /**
     * Shortens both arms by dividing their segment lengths, which compounds if it runs more than
     * once, and re-aims them at rest points.
     */
    public void armBlockReset()
    {
      body.Larm.seg_length.set(0,body.Larm.seg_length.get(0)/2.0f);
      body.Larm.seg_length.set(1,body.Larm.seg_length.get(1)/6.0f);
      body.Larm.do_not_track=false;
      body.Larm.target.x=body.pos.x;
      body.Larm.target.y=body.pos.y-body.Bodylen;
      
      body.Rarm.seg_length.set(0,body.Rarm.seg_length.get(0)/3.0f);
      body.Rarm.seg_length.set(1,body.Rarm.seg_length.get(1)/6.0f);
      body.Rarm.do_not_track=false;
      body.Rarm.target.x=body.pos.x-body.Armlen;
      body.Rarm.target.y=body.pos.y-body.Bodylen*0.8f;
    }

    
    /**
     * The step is fixed once in the first half: the distance to a point two head radii in front of
     * the opponent, times ts / duration. Example, p1 at 0.85 of the width and the opponent at 0.15
     * with head_r width/14: the target is 0.293 of the width, so it moves about 0.0203 of the
     * width left per frame for about 27 frames. The first frame (pct 0) has no step yet.
     */
    public void dash()
    {
      duration=1100;
      
      if ((0<pct && pct<0.5f))
      {
        if (trigger1==false)
        {
          trigger1=true;
          vel_x= -(body.opponent.body.base_pos.x + body.opponent.head_r*2*body.dir - body.body.base_pos.x) / duration*ts;
        }
      }
      
      body.body.base_pos.x-= vel_x;
      body.body.target.x=body.body.base_pos.x-width*0.002f*body.dir;
      
      body.Larm.target.x-= vel_x;
      // The right arm is re-aimed at its rest point every frame, and the left arm target moves
      // with the body.
      body.Rarm.setTarget(new PVector(body.pos.x-body.Armlen*body.dir,body.pos.y-body.Bodylen*0.8f));
      body.Lleg.target.x=body.Lleg.base_pos.x-body.Leglen/2.0f*body.dir;
      body.Lleg.target.y=ground-body.Leglen;
      body.Rleg.target.x=body.Rleg.base_pos.x+body.Leglen*2.5f*body.dir;
      body.Rleg.target.y=ground;
    }
  
    /**
     * Like dash, but it heads back to the spawn point on both axes, undoing the slide from hitback
     * and any height change.
     */
    public void dash_to_original()
    {
      duration=1100;//same as dash
      if ((0<pct && pct<0.2f))
      {
        if (trigger1==false)
        {
          trigger1=true;
          vel_x= -(body.original_pos.x - body.body.base_pos.x) / 1100.0f*ts;
          vel_y= -(body.original_pos.y - body.body.base_pos.y) / 1100.0f*ts;
        }
      }
      body.body.base_pos.x-= vel_x;
      body.body.base_pos.y-= vel_y;
      body.body.target.x=body.body.base_pos.x-width*0.002f*body.dir;
      body.Larm.setTarget(new PVector(body.pos.x,body.pos.y-body.Bodylen));
      body.Rarm.setTarget(new PVector(body.pos.x-body.Armlen*body.dir,body.pos.y-body.Bodylen*0.8f));
      body.Lleg.target.x=body.Lleg.base_pos.x-body.Leglen/2.0f*body.dir;
      body.Lleg.target.y=ground-body.Leglen;
      body.Rleg.target.x=body.Rleg.base_pos.x+body.Leglen*2.5f*body.dir;
      body.Rleg.target.y=ground;
    }

        /**
         * Stops at the screen centre offset by 1.1 head radii toward its own side, so two short
         * dashes stop just apart.
         */
        public void dash_short(){
            this.duration = 550;  //duration for entire action
            if (0<this.pct && this.pct<0.5f && !this.trigger1){
                this.trigger1 = true;
                this.vel_x = -(width/2.0f + this.body.opponent.head_r*1.1f*this.body.dir - this.body.body.base_pos.x)/this.duration*ts;
            }
            this.body.body.base_pos.x -= this.vel_x;
            this.body.body.target.x = this.body.body.base_pos.x - width*0.002f*1*body.dir;

            //reset target position for Arms/Legs because we changed Head's position
            body.Larm.setTarget(new PVector(body.pos.x, body.pos.y-body.Bodylen));
            body.Rarm.setTarget(new PVector(body.pos.x-body.Armlen*body.dir, body.pos.y-body.Bodylen*0.8f));
            body.Lleg.target.x = body.Lleg.base_pos.x - body.Leglen/2*body.dir;
            body.Lleg.target.y = ground - body.Leglen;
            body.Rleg.target.x = body.Rleg.base_pos.x + body.Leglen*2.5f*body.dir;
            body.Rleg.target.y = ground;
        }

        /**
         * Returns from wherever the dash ended to original_pos, with the arms trailing forward by
         * 0.018 of the width per frame.
         */
        public void backdash(){
            this.duration = 1100;  //duration for entire action
            if (0<this.pct && this.pct<0.5f && !this.trigger1){
                this.trigger1 = true;
                this.vel_x = -(body.original_pos.x - this.body.body.base_pos.x)/this.duration*ts;
            }
            this.body.body.base_pos.x -= this.vel_x;
            this.body.body.target.x = this.body.body.base_pos.x + width*0.002f*body.dir;
            body.Larm.target.x += width*0.018f*body.dir;
            body.Rarm.target.x += width*0.018f*body.dir;
            body.Lleg.target.x = body.Lleg.base_pos.x + body.Leglen/2*body.dir;
            body.Lleg.target.y = ground - body.Leglen;
            body.Rleg.target.x = body.Rleg.base_pos.x - body.Leglen*2.5f*body.dir;
            body.Rleg.target.y = ground;
        }

        public void backdash_short(){
            this.duration = 550;  //duration for entire action
            if (0<this.pct && this.pct<0.5f && !this.trigger1){
                this.trigger1 = true;
                this.vel_x = -(body.original_pos.x - this.body.body.base_pos.x)/this.duration*ts;
            }
            this.body.body.base_pos.x -= this.vel_x;
            this.body.body.target.x = this.body.body.base_pos.x + width*0.002f*1*body.dir;
            
            //reset target position for Arms/Legs because we changed Head's position
            body.Larm.setTarget(new PVector(body.pos.x, body.pos.y-body.Bodylen));
            body.Rarm.setTarget(new PVector(body.pos.x-body.Armlen*body.dir, body.pos.y-body.Bodylen*0.8f));
            body.Lleg.target.x = body.Lleg.base_pos.x + body.Leglen/2*body.dir;
            body.Lleg.target.y = ground - body.Leglen;
            body.Rleg.target.x = body.Rleg.base_pos.x - body.Leglen*2.5f*body.dir;
            body.Rleg.target.y = ground;
        }

        /**
         * With duration 1 the segment ends on the first frame after it starts, because the clock
         * moves by ts (40) per frame.
         */
        public void get_energy(){
            this.body.energy_charge = 1;
            this.body.ensys.addEnergy(this.body.energy_charge);
            this.duration = 1 ;
        }

        /**
         * Over 6000 units the body slides back, the torso tilts, and the base sinks until it is
         * two leg lengths above the ground.
         */
        public void get_kill(){
            body.body.base_pos.x += width*0.006f*body.dir;
            body.body.target.x += width*0.015f*body.dir;
            body.Lleg.tip_pos.y -= height*0.1f;
            body.Rleg.tip_pos.y -= height*0.1f;
            if (body.body.target.y < body.body.base_pos.y) {
                body.body.target.y +=  height*0.005f;
            }
            if (body.body.base_pos.y < ground-body.Leglen*2)
                body.body.base_pos.y += height*0.006f;
            this.duration = 6000;
        }

        /**
         * 3000 units is 75 frames at ts 40; at 0.006 of the width per frame the body slides back
         * 0.45 of the width, and dash_to_original brings it back.
         */
        public void hit_back(){
            body.body.base_pos.x += width*0.006f*body.dir;
            body.body.target.x += width*0.005f*body.dir;
            this.duration = 3000;
        }

        /**
         * The flame picture alternates with the percent's last digit: pct 0.37 gives 37 % 10 = 7,
         * image a; 0.42 gives 2, image b. The flames stop at 80%, and 2 energy is added once.
         */
        public void charge(){
            float r = width/6.0f;
            noStroke();
            if (this.pct < 0.8f) {
                if ((this.pct*100)%10 > 5) {
                    image(img_flame_a, body.body.tip_pos.x, body.head_pos.y, 2*r*0.8f, 2*r);
                } else {
                    image(img_flame_b, body.body.tip_pos.x, body.head_pos.y, 2*r*0.8f, 2*r);
                }
            }

            if (0<this.pct && this.pct<0.2f && !this.trigger1){
                this.trigger1 = true;
                this.body.energy_charge = 2;
                this.body.ensys.addEnergy(this.body.energy_charge);
            }else if(this.pct>0.3f && this.trigger1){
                this.trigger1 = false;
            }
            this.duration = 3000 ;
        }

        public void charge_LArm(){
            this.r_s = width/5.0f;
            this.r_e = width/10.0f;
            if (body.dir>0) {
                this.theta_s = PI*2/3;
                this.theta_e = PI*5/4;
            } else {
                this.theta_s = PI/3;
                this.theta_e = -PI/4;
            }
            this.duration = 1000 ;
        }

        public void charge_RArm(){
            this.r_s = width/5.0f;
            this.r_e = width/10.0f;
            if (body.dir>0) {
                this.theta_s = PI/3;
                this.theta_e = -PI/4;
            } else {
                this.theta_s = PI*2/3;
                this.theta_e = PI*5/4;
            }
            this.duration = 1000 ;
        }

        public void charge_LLeg(){
            this.r_s = width/5.0f;
            this.r_e = width/5.0f;
            if (body.dir>0) {
                this.theta_s = PI*2/3;
                this.theta_e = PI*3/4;
            } else {
                this.theta_s = -PI*4/3;
                this.theta_e = -PI*5/4;
            }
            // Crouches the whole body to 1.5 leg lengths above the ground, every frame of the
            // segment.
            this.body.body.base_pos.y = ground - body.Leglen*1.5f;
            this.duration = 1000 ;
        }

        public void charge_RLeg(){
            this.r_s = width/5.0f;
            this.r_e = width/10.0f;
            if (body.dir>0) {
                this.theta_s = PI/3;
                this.theta_e = PI/4;
            } else {
                this.theta_s = PI/3;
                this.theta_e = PI/4;
            }
            this.duration = 1000 ;
        }

        /**
         * In the first 20% the item spawns above the screen at the hand's x and falls 0.02 of the
         * height per frame. Between 80% and 100% of 1700 units (frames 34-42) it attaches to the
         * hand if the hand is still empty; either way the falling copy is removed and the pending
         * type cleared.
         */
        public void drop_item_LArm(){
            if (0<this.pct && this.pct<0.2f && !this.trigger1){
                this.trigger1 = true;
                this.body.new_item.addItem(this.body.new_item_type, new PVector(body.Larm.tip_pos.x, -height*0.2f),
                        new PVector(0, height*0.02f), this.body.dir ) ;
            }
            if (0.8f<this.pct && this.pct<1 && !this.trigger2 && this.trigger1){
                this.trigger2 = true;
                if (body.Larm.item.itemtypes.size() < 1) {
                    body.Larm.item.addItem(body.new_item_type, body.dir, body.Larm, body);
                }
                body.new_item.removeItem(body.new_item_type);
                this.body.new_item_type = ItemType.None;
            }
            this.duration = 1700 ;
        }

        public void drop_item_RArm(){
            if (0<this.pct && this.pct<0.2f && !this.trigger1){
                this.trigger1 = true;
                this.body.new_item.addItem(this.body.new_item_type, new PVector(body.Rarm.tip_pos.x, -height*0.2f),
                        new PVector(0, height*0.02f), this.body.dir ) ;
            }
            if (0.8f<this.pct && this.pct<1 && !this.trigger2 && this.trigger1){
                this.trigger2 = true;
                if (body.Rarm.item.itemtypes.size() < 1) {
                    body.Rarm.item.addItem(body.new_item_type, body.dir, body.Rarm, body);
                }
                body.new_item.removeItem(body.new_item_type);
                this.body.new_item_type = ItemType.None;
            }
            this.duration = 1700 ;
        }

        /**
         * The item is released once between 30% and 50% of the swing at 0.015 of the width per
         * frame toward the opponent; an air throw also rises 0.004 of the height per frame.
         */
        public void throw_item_LArm(){
            this.r_s = width/40.0f;
            this.r_e = width/3.0f;
            if (body.dir>0) {
                this.theta_s = PI*11/6;
                this.theta_e = PI/2;
            } else {
                this.theta_s = -PI*5/6;
                this.theta_e = PI/2;
            }

            if (0.3f<this.pct && this.pct<0.5f && !this.trigger1) {
                trigger1 = true;
                // item released at the arm tip
                if (!body.air)
                    this.body.new_item.addItem(body.new_item_type, new PVector(body.Larm.tip_pos.x, body.Larm.tip_pos.y),
                            new PVector(-width*0.015f*body.dir,height*0.0f) , body.dir);
                if (body.air)
                    this.body.new_item.addItem(body.new_item_type, new PVector(body.Larm.tip_pos.x, body.Larm.tip_pos.y),
                            new PVector(-width*0.015f*body.dir,-height*0.0040f) , body.dir);
            }
            this.duration = 1000 ;
        }

        public void throw_item_RArm(){
            this.r_s = width/40.0f;
            this.r_e = width/3.0f;
            if (body.dir>0) {
                this.theta_s = PI*11/6;
                this.theta_e = PI/2;
            } else {
                this.theta_s = -PI*5/6;
                this.theta_e = PI/2;
            }

            if (0.3f<this.pct && this.pct<0.5f && !this.trigger1) {
                trigger1 = true;
                // item released at the arm tip
                if (!body.air)
                    this.body.new_item.addItem(body.new_item_type, new PVector(body.Rarm.tip_pos.x, body.Rarm.tip_pos.y),
                            new PVector(-width*0.015f*body.dir,height*0.0f) , body.dir);
                if (body.air)
                    this.body.new_item.addItem(body.new_item_type, new PVector(body.Rarm.tip_pos.x, body.Rarm.tip_pos.y),
                            new PVector(-width*0.015f*body.dir,-height*0.0040f) , body.dir);
            }
            this.duration = 1000 ;
        }

        /**
         * The bomb leaves the hand with a tiny sideways push and a downward push of 0.01 of the
         * height, which Bomb applies as a single push.
         */
        public void roll_item_LArm(){
            this.r_s = width/5.0f;
            this.r_e = width/10.0f;
            if (body.dir>0) {
                this.theta_s = PI*1/4;
                this.theta_e = PI*5/6 ;
            } else {
                this.theta_s = PI*3/4;
                this.theta_e = PI*1/6;
            }

            if (0.3f<this.pct && this.pct<0.5f && !this.trigger1) {
                trigger1 = true;
                // item rolled
                this.body.new_item.addItem(body.new_item_type, new PVector(body.Larm.tip_pos.x, body.Larm.tip_pos.y),
                        new PVector(-width*0.001f*body.dir,height*0.01f) , body.dir);
            }
            this.duration = 1000 ;
        }

        public void roll_item_RArm(){
            this.r_s = width/5.0f;
            this.r_e = width/10.0f;
            if (body.dir>0) {
                this.theta_s = PI*1/4;
                this.theta_e = PI*5/6 ;
            } else {
                this.theta_s = PI*3/4;
                this.theta_e = PI*1/6;
            }
            if (0.3f<this.pct && this.pct<0.5f && !this.trigger1) {
                trigger1 = true;
                // item rolled
                this.body.new_item.addItem(body.new_item_type, new PVector(body.Rarm.tip_pos.x, body.Rarm.tip_pos.y),
                        new PVector(-width*0.001f*body.dir,height*0.01f) , body.dir);
            }
            this.duration = 1000 ;
        }

        /**
         * The bullet starts at the hand tip plus the gun's muzzle offset and flies 0.025 of the
         * width per frame; the whole segment lasts only 200 units (5 frames). This needs a gun in
         * the left hand, which shoot_moveset checks.
         */
        public void shoot_LArm(){
            this.r_s = width/40.0f;
            this.r_e = width/3.0f;
            if (body.dir>0) {
                this.theta_s = PI;
                this.theta_e = PI*13/12;
            } else {
                this.theta_s = 0;
                this.theta_e = PI/12;
            }
            if (0.3f<this.pct && this.pct<0.5f && !this.trigger1) {
                trigger1 = true;
                // shot spawned at the gun tip
                this.body.new_item.addItem(body.new_item_type, new PVector(body.Larm.tip_pos.x + body.Larm.item.gun.getTip().x, body.Larm.tip_pos.y + body.Larm.item.gun.getTip().y),
                        new PVector(-width*0.025f*body.dir,height*0.0f) , body.dir);
            }
            this.duration = 200;
        }

        public void shoot_RArm(){
            this.r_s = width/40.0f;
            this.r_e = width/3.0f;
            if (body.dir>0) {
                this.theta_s = PI;
                this.theta_e = PI*13/12;
            } else {
                this.theta_s = 0;
                this.theta_e = PI/12;
            }
            if (0.3f<this.pct && this.pct<0.5f && !this.trigger1) {
                trigger1 = true;
                this.body.new_item.addItem(body.new_item_type, new PVector(body.Rarm.tip_pos.x + body.Rarm.item.gun.getTip().x, body.Rarm.tip_pos.y + body.Rarm.item.gun.getTip().y),
                        new PVector(-width*0.025f*body.dir,height*0.0f) , body.dir);
            }
            this.duration = 200;
        }

        /**
         * The beam is spawned between 50% and 100% of the wind-up and receives the tip vector
         * itself, so it follows the hand until release copies its position. An air blast also
         * rises 0.006 of the height per frame.
         */
        public void blast_LArm(){
            this.r_s = width/40.0f;
            this.r_e = width/3.0f;
            if (body.dir > 0) {
                this.theta_s = PI;
                this.theta_e = PI/6;
            } else {
                this.theta_s = 0;
                this.theta_e = PI*5/6;
            }
            // blast fire ball
            if (0.5f<this.pct && this.pct<1 && !this.trigger1) {
                trigger1 = true;
                if (!body.air)
                    this.body.new_item.addItem(body.new_item_type, body.Larm.tip_pos, new PVector(-width*0.025f*body.dir,height*0.0f) , body.dir);
                if (body.air)
                    this.body.new_item.addItem(body.new_item_type, body.Larm.tip_pos, new PVector(-width*0.025f*body.dir,-height*0.0060f) , body.dir);
            }
            this.duration = 400;
        }

        /**
         * A pose only: trigger1 is set but nothing is spawned from the right hand.
         */
        public void blast_RArm(){
            this.r_s = width/40.0f;
            this.r_e = width/3.0f;
            if (body.dir > 0) {
                this.theta_s = PI*5/6;
                this.theta_e = PI/4;
            } else {
                this.theta_s = PI/6;
                this.theta_e = PI*3/4;
            }
            if (0.3f<this.pct && this.pct<0.5f && !this.trigger1) {
                trigger1 = true;
            }
            this.duration = 400;
        }

        /**
         * The push forward; at 70% it releases the newest beam from new_item, and an air blast
         * aims higher.
         */
        public void blast_LArm2(){
            this.r_s = width/40.0f;
            this.r_e = width/3.0f;
            if (body.dir > 0) {
                this.theta_s = PI/4;
                this.theta_e = PI*13/12;
                if (body.air)
                    this.theta_e = PI*5/4;
            } else {
                this.theta_s = PI*3/4;
                this.theta_e = -PI/12;
                if (body.air)
                    this.theta_e = -PI/4;
            }

            if (0.7f<this.pct && this.pct<1 && !this.trigger1) {
                trigger1 = true;
                // release the last energy beam
                EnergyBeam eb = this.body.new_item.getLastEnergyBeam();
                if (eb != null) {
                    eb.release();
                }
            }
            this.duration = 400;
        }

        public void blast_RArm2(){
            this.r_s = width/40.0f;
            this.r_e = width/3.0f;
            if (body.dir > 0) {
                this.theta_s = PI/3;
                this.theta_e = PI*11/12;
                if (body.air)
                    this.theta_e = PI*13/12;
            } else {
                this.theta_s = PI*2/3;
                this.theta_e = PI/12;
                if (body.air)
                    this.theta_e = -PI/12;
            }
            this.duration = 400;
        }

        /**
         * Rises 0.007 of the height per frame for 2000 units (50 frames), 0.35 of the height in
         * total, and adds 1 energy once. land lowers 0.006 per frame, and stand_original later
         * snaps the base back.
         */
        public void jump(){
            this.body.body.base_pos.y -= height*0.007f;
            this.body.body.target.y -= height*0.007f;

            if (0<this.pct && this.pct<0.2f && !this.trigger1){
                this.trigger1 = true;
                this.body.energy_charge = 1;
                this.body.ensys.addEnergy(this.body.energy_charge);
            }else if(this.pct>0.3f && this.trigger1){
                this.trigger1 = false;
            }
            this.duration = 2000;
        }

        public void land(){
            this.body.body.base_pos.y += height*0.006f;
            this.body.body.target.y += height*0.006f;
            this.duration = 2000;
        }

        /**
         * Spins the torso target a full turn (2π) over 4000 units; the direction depends on the
         * facing.
         */
        public void jump2(){
            this.r_s = width/5.0f;
            this.r_e = width/5.0f;
            if (body.dir>0) {
                this.theta_s = PI*3/2;
                this.theta_e = -PI*1/2 ;
            } else {
                this.theta_s = -PI*1/2;
                this.theta_e = PI*3/2;
            }
            this.duration = 4000;
        }

        /**
         * The left leg also circles a full turn while the body is in the air.
         */
        public void jump3(){
            this.r_s = width/5.0f;
            this.r_e = width/5.0f;
            if (body.dir>0) {
                this.theta_s = PI/2;
                this.theta_e = -PI*3/2 ;
            } else {
                this.theta_s = -PI*3/2;
                this.theta_e = PI/2 ;
            }
            this.duration = 4000;
        }

        /**
         * Lowers the body one eighth of a leg length per frame for 200 units (5 frames).
         */
        public void kneel() {
            this.body.body.base_pos.y += this.body.Leglen/8.0f; // crouch
            this.duration = 200;
        }

        /**
         * Each quarter of 4000 units is 25 frames at ts 40. Horizontally the body goes 0.25 + 0.35
         * of the width toward the opponent and then 0.35 + 0.125 + 0.125 back, ending where it
         * started; vertically it hops twice.
         */
        public void jump_forward(){
            if (0<this.pct && this.pct<0.25f){
                this.body.body.base_pos.y -= height*0.012f;
                this.body.body.target.y -= height*0.012f;
                this.body.body.base_pos.x -= width*0.010f*body.dir;
                this.body.body.target.x -= width*0.008f*body.dir;
            }else if(0.25f<this.pct && this.pct<0.5f){
                this.body.body.base_pos.y += height*0.0100f;
                this.body.body.target.y += height*0.0100f;
                this.body.body.base_pos.x -= width*0.014f*body.dir;
                this.body.body.target.x -= width*0.013f*body.dir;
            }else if(0.5f<this.pct && this.pct<0.75f){
                this.body.body.base_pos.y -= height*0.0080f;
                this.body.body.target.y -= height*0.0020f;
                this.body.body.base_pos.x += width*0.014f*body.dir;
                this.body.body.target.x += width*0.013f*body.dir;
            }else if(0.75f<this.pct && this.pct<0.875f){
                this.body.body.base_pos.y += height*0.0095f;
                this.body.body.target.y += height*0.002f;
                this.body.body.base_pos.x += width*0.010f*body.dir;
                this.body.body.target.x -= width*0.005f*body.dir;
            } else if(0.875f<this.pct && this.pct<1){
                this.body.body.base_pos.y += height*0.0095f;
                this.body.body.target.y += height*0.002f;
                this.body.body.base_pos.x += width*0.010f*body.dir;
                this.body.body.target.x += width*0.020f*body.dir;
            }
            this.duration = 4000;
        }


        /**
         * The kick arcs the left leg, and the first time its tip comes within width/5 of the
         * opponent's pos, a jump_kick hit is checked.
         */
        public void jump_kick_LLeg(){
            this.r_s = width/10.0f;
            this.r_e = width/20.0f;
            if (body.dir>0) {
                this.theta_s = PI*1/3;
                this.theta_e = -PI*4/3;
            } else {
                this.theta_s = PI*2/3;
                this.theta_e = PI*7/3;
            }
            // check overlap
            if (withinDist(this.body.Lleg.tip_pos, this.body.opponent.pos, width/5.0f)) {
                if (!this.trigger1) {
                    trigger1 = true;
                    check_dmg(this.body, IconType.jump_kick);
                }
            }
            this.duration = 4000 ;
        }
        public void jump_kick_RLeg(){
            // Parameters are set only once the body is high enough; until then duration stays 0,
            // so motion returns null and this segment waits at the head of its queue.
            if (!(this.body.pos.y > ground - this.body.Leglen - this.body.Bodylen)) {
                this.r_s = width/5.0f;
                this.r_e = width/5.0f;
                if (body.dir>0) {
                    this.theta_s = PI/4;
                    this.theta_e = PI*7/3;
                } else {
                    this.theta_s = PI*3/4;
                    this.theta_e = -PI*4/3;
                }
                this.duration = 4000 ;
            }
        }
        /**
         * Re-aims all four limbs at rest points under the current pos; the new vectors mean the
         * limbs no longer follow any earlier Movement.
         */
        public void stand(){
            this.body.Lleg.setTarget(new PVector(body.pos.x+body.Leglen*0.5f*body.dir, ground));
            this.body.Rleg.setTarget(new PVector(body.pos.x+body.Leglen*1.5f*body.dir, ground));
            this.body.Larm.setTarget(new PVector(body.pos.x, body.pos.y-body.Bodylen));
            this.body.Rarm.setTarget(new PVector(body.pos.x-body.Armlen*body.dir, body.pos.y-body.Bodylen*0.8f));
            this.duration = 100 ;
        }

        /**
         * Snaps the body back to its spawn point and resets the limbs; not_move means this segment
         * never sets a target itself.
         */
        public void stand_original() {
            body.body.base_pos.x = body.original_pos.x;
            body.body.base_pos.y = body.original_pos.y;
            body.body.target.x = body.original_pos.x;
            body.body.target.y = body.original_pos.y - body.Bodylen;
            stand();
            not_move = true;
            duration = 1;
        }

        /**
         * Waits 100 units without changing the target, which is how the movesets space limbs out.
         */
        public void idle() {
            not_move = true;
            duration = 100;
        }

        /**
         * Sways the torso and right arm like Body.idle_move for counter 1-60 and resets at 61.
         */
        public void idle_move() {
            println("idle_move");
            if (counter <= 30) {
                body.body.base_pos.x += body.Armlen / 100.0f;
                body.body.base_pos.y -= height * 0.0005f;
                body.Rarm.target.x -= width * 0.0005f;
                body.Rarm.target.y -= height * 0.0001f;

            } else if (counter <= 60) {
                body.body.base_pos.x -= body.Armlen / 100.0f;
                body.body.base_pos.y += height * 0.0005f;
                body.Rarm.target.x += width * 0.0005f;
                body.Rarm.target.y += height * 0.0001f;

            } else if (counter <= 30) {
                body.body.base_pos.x += body.Armlen / 100.0f;
                body.body.base_pos.y -= height * 0.0005f;
                body.Rarm.target.x -= width * 0.0005f;
                body.Rarm.target.y -= height * 0.0001f;

            } else {
                counter = 0;
            }
            not_move = true;
            counter++;
            duration = 10000;
        }
  



    
    }  // end of class Movement







    /**
     * A FIFO of Movement segments for one body (arm null) or one limb (body null); only the head
     * segment runs.
     */
    class Movements {
        ArrayList<Movement> movements = new ArrayList<>();
        Body body;
        Arm arm;

        Movements(Body nb, Arm nar) {
            body = nb;
            arm = nar;
        }

        /**
         * Removes from the end, emptying the queue.
         */
        public void removeAllmovesets() {
            for (int i = movements.size() - 1; i >= 0; i--) {
                movements.remove(i);
            }

        }

        /**
         * current_icontype is set first because the air variants reuse the ground movesets, which
         * read it to choose between them. A null type only clears it.
         */
        public void addmovesets(Body body, IconType icontype) {
            body.current_icontype = icontype;
            if (icontype != null) {
                switch (icontype) {
                    case get_kill:
                        get_kill_moveset(body, this);
                        break;
                    case charge:
                        charge_moveset(body, this);
                        break;
                    case hammer:
                        equip_moveset(body, this, ItemType.Hammer);
                        break;
                    case sword:
                        equip_moveset(body, this, ItemType.Sword);
                        break;
                    case punch:
                        punch_moveset(body, this);
                        break;
                    case jump:
                        jump_moveset(body, this);
                        break;
                    case energy_blast:
                        energy_blast_moveset(body, this);
                        break;
                    case jump_kick:
                        jump_kick_moveset(body, this);
                        break;
                    case get_hit_back:
                        hit_back_moveset(body, this);
                        break;
                    case scythe:
                        equip_moveset(body, this, ItemType.Scythe);
                        break;
                    case smokebomb:
                        smokebomb_moveset(body, this);
                        break;

                    case shuriken_air:
                        shuriken_moveset(body, this);
                        break;
                    case energy_blast_air:
                        energy_blast_moveset(body, this);
                        break;
                    case slash:
                        slash_moveset(body, this);
                        break;
                    case stand_slash:
                        stand_slash_moveset(body, this);
                        break;
                    case punch_short:
                        punch_short_moveset(body, this);
                        break;
                    case block:
                        block_moveset(body, this);
                        break;
                    case shoot:
                        shoot_moveset(body, this);
                        break;
                    case shuriken:
                        shuriken_moveset(body, this);
                        break;
                    case gun:
                        equip_moveset(body, this, ItemType.Gun);
                        break;
                }

            }
        }

        public void addmove(PVector base, MovementType mt, Body nb) {
            movements.add(new Movement(base, mt, nb));
        }

        public int getsize() {
            return movements.size();
        }

        /**
         * The turn is resolved here rather than in Timer. p1.update runs before p2.update in both
         * draw paths, so p1's body queue is the first to see Battle. It picks both moves and sets
         * SetMove again in the same call, so p2's queue does not resolve the turn a second time.
         */
        public PVector update(int time) {
            PVector p = null;
            if (playphase == PlayPhase.Battle && body != null) {
                //movements interaction;
                if (gamestate == GameState.MainMenu) {

                    // On the main menu both sides play random moves.
                    movesets_interaction(generalUI.stage_sys.stage_random_movesets(p1), generalUI.stage_sys.stage_random_movesets(p2));
                } else {
                    // p2's move comes from the stage AI, or in multiplayer from the remote ordinal
                    // (negative means no move), after which the handshake is cleared for the next
                    // turn.
                    IconType q2 = generalUI.stage_sys.stage_random_movesets(p2);
                    if(multiplayer){
                            if( opponentmove >= 0){
                                q2 = IconType.values()[opponentmove];
                            }
                            else{
                                q2 = null;
                            }
                        opponentmove =-1;
                        playerready = false;
                        opponentready = false;
                    }
                    playermove = generalUI.slot.icontype!=null ?  generalUI.slot.icontype.ordinal() : -1;
                    movesets_interaction(generalUI.slot.icontype, q2);
                    playermove = -1;
                }
                // In a stage the turn counter advances, the slotted icon goes back to the grid,
                // the slot empties, and the next frame repaints everything.
                if (gamestate == GameState.InPlay) {
                    generalUI.stage_sys.turn++;//increase turn
                    generalUI.iconlist.icon_to_original_pos(generalUI.slot.icontype);
                    disp = true;
                    disp2 = true;
                    generalUI.slot.isEmpty = true;
                    generalUI.slot.icontype = null;
                }
            }
            if (body != null) {
                playphase = PlayPhase.SetMove;
            }
            if (movements.size() >= 1) {
                Movement m = movements.get(0);
                // The next segment inherits the start time, and the finished one's end radius and
                // angle as its start, so arcs join; parameter functions that set r_s and theta_s
                // overwrite these on their first frame. On the frame a segment is removed, no
                // motion runs, so this returns null.
                if(m.isDead()){
                    if(movements.size()>=2){
                        movements.get(1).time_s = time;
                        movements.get(1).r_s = movements.get(0).r_e;
                        movements.get(1).theta_s = movements.get(0).theta_e;
                    }
                    movements.remove(0);
                }
                else{
                    p = m.motion(time);
                }

            }
            return p;
        }
    }

    /**
     * One timer tick that fades: the alpha falls 4 per frame from 255 (about 64 frames), shifting
     * from green to magenta.
     */
    class Part {
        PVector pos;
        float rin;
        float rout;
        int idx = 0;
        int total;
        int ls = 255;

        Part(PVector np, float r_in, float r_out, int i, int t) {
            pos = np;
            idx = i;
            total = t;
            rin = r_in;
            rout = r_out;
        }

        public void display() {
            fill(255 - ls, ls, 255 - ls, ls);
            strokeWeight(1);
            noStroke();
            ls -= 4;

            draw_part(pos, rin, rout, idx, total);
        }

        public boolean isDead() {
            return ls <= 0;
        }
    }


    /*=========================================  multiplayer menu =========================================*/

    public class MultiplayerMenu {
        /**
         * Text buttons stacked on the left; sign-in and sign-out sit at the bottom and only one of
         * them is shown.
         */
        Button quickmatchbutton = new Button(new PVector(width*0.3f, height*0.35f), "Quick Match", width*0.38f, height/15.0f, color(255,0,0));
        Button invitebutton = new Button(new PVector(width*0.3f, height*0.475f), "Invite", width/3.0f, height/15.0f, color(255,0,0));
        Button seeinvitebutton = new Button(new PVector(width*0.3f, height*0.6f), "See Invitiations", width/2.0f, height/15.0f, color(255,0,0));
        Button backbutton = new Button(new PVector(width*0.3f, height*0.2f), "Back",width/3.0f,height/15.0f,color(255,0,0));
        Button signinbutton = new Button(new PVector(width*0.3f,height*0.8f),"Sign In",width/3.0f,height/15.0f,color(255,0,0));
        Button signoutbutton = new Button(new PVector(width*0.7f,height*0.8f),"Sign Out",width/3.0f,height/15.0f,color(255,0,0));

        MultiplayerMenu() {}

        boolean display(){
            if(gamestate!=GameState.MultiplayerMenu)return false;
            background(pink);
            quickmatchbutton.display();
            invitebutton.display();
            seeinvitebutton.display();
            backbutton.display();
            if(signedin)signoutbutton.display();
            else signinbutton.display();

            return true;
        }
        void back_pressed(){
            multiplayertype = MultiPlayerType.Single;
            switch_MainMenu();
        }

        /**
         * Returns true for any touch on this screen, which stops UI.pressed before the icon list
         * and the stage logic. Sign-in and sign-out flip signedin at once, without waiting for the
         * host to confirm.
         */
        boolean pressed(){
            if(gamestate!=GameState.MultiplayerMenu)return false;
            if(backbutton.pressed()){
                back_pressed();
            }
            if(quickmatchbutton.pressed()){
                multiplayertype = MultiPlayerType.Quick;
                mHandler.sendEmptyMessageDelayed(QUICK_MSG,1);
            }
            if(invitebutton.pressed()){
                multiplayertype = MultiPlayerType.Invite;
                mHandler.sendEmptyMessageDelayed(INVITE_MSG,1);
            }
            if(seeinvitebutton.pressed()){
                multiplayertype = MultiPlayerType.Invite;
                mHandler.sendEmptyMessageDelayed(SEE_MSG,1);
            }
            if(signinbutton.pressed() && !signedin){
                mHandler.sendEmptyMessageDelayed(SIGNIN_MSG,100);
                signedin = true;
            }
            if(signoutbutton.pressed() && signedin){
                mHandler.sendEmptyMessageDelayed(SIGNOUT_MSG,100);
                signedin = false;
            }
            return true;
        }

    }



	class Particle {
		/**
		 * One class for every effect kind; pstype selects the drawing, and the constructors set
		 * the fields each kind needs.
		 */
		PVector pos3;

		boolean ended = false;
		int pattern_count = 0;
		boolean finished = false;

		PVector accel;
		PVector vel;
		PVector pos;
		PVector pos2;
		float R2;
		float lifespan;
		float lifespan_s;
		int clr;
		float R;
		float rs;
		float re;
		float r;
		float orientation;
		float r1;
		float r2;
		float start_orientation;
		int spikes;
		String Msg;
		ParticleSystemType pstype = ParticleSystemType.Dust;
		int duration;
		int time_s;
		float pct;
		int counter;
		int index;
		PVector vel2;
		PImage texture;
		ArrayList<PVector> pattern_pos;

		/**
		 * Default dust: a random direction, a random lifespan of 0-255 and 4-8 spikes.
		 */
		Particle() {
			accel = new PVector();
			vel = PVector.random2D();

			pos = new PVector();
			lifespan_s = random(0, 255);
			lifespan = lifespan_s;
			clr = color(random(0, 100), random(150, 255), random(0, 100));
			R = random(width / 600.0f, width / 800.0f) * 2.0f;
			start_orientation = random(0, TWO_PI);
			spikes = (int) random(4, 9);
		}

		/**
		 * Flame: a Gaussian velocity centred slightly left and upward, dying after 50 units of
		 * lifespan (25 updates at 2 per update).
		 */
		Particle(PVector loc, PImage texture) {
			pstype = ParticleSystemType.Flame;
			clr = color(random(200, 255), random(100, 255), 0);
			accel = new PVector(0, 0);
			float vx = (float) generator.nextGaussian() * width / 1000
					- width / 2000.0f;
			float vy = (float) generator.nextGaussian() * height / 800 - height
					/ 500.0f;
			vel = new PVector(vx, vy);
			pos = loc.get();
			lifespan = 50.0f;
			this.texture = texture;
		}

		/**
		 * A queued dialog box: pos2 and R2 mark an optional ring around what the text is pointing
		 * at.
		 */
		Particle(PVector loc, PVector loc2, float r,
				ParticleSystemType pstype, String Msg, int clr) {
			pos = loc;
			if (loc2!=null) {
				pos2 = loc2;
			}
			this.pstype = pstype;
			this.Msg = Msg;
			this.clr = clr;
			counter = 0;
			index = 0;
			R = height / 44.0f;
			R2 = r;
		}

		/**
		 * The force is stored as acceleration, which update adds once and then zeroes, so it works
		 * as a single push.
		 */
		Particle(PVector loc, PVector dir, int clr) {
			this();
			accel = dir.get();
			pos = loc.get();
			this.clr = clr;
			println("add");
			println("lifespan" + lifespan);
		}

		Particle(PVector loc, PVector dir) {
			this();
			accel = dir.get();
			pos = loc.get();
		}

		/**
		 * Smoke lives 350 units, 175 updates.
		 */
		Particle(PVector loc, PImage texture, ParticleSystemType pstype) {
			this(loc, texture);
			this.pstype = pstype;
			if (pstype == ParticleSystemType.Smoke) {
				lifespan = 350;
			}

		}

		Particle(PVector loc, PImage texture, int clr, float ls) {
			this(loc, texture);
			this.clr = clr;
			lifespan = ls;
		}

		/**
		 * Floating text rising h/800 per frame. lifespan 80 lasts 40 updates, and the alpha
		 * lifespan*4 fades it; addDisplayText extends it to 200 (100 updates).
		 */
		Particle(PVector loc, String Msg, int clr) {
			this();
			this.pstype = ParticleSystemType.Text;
			vel = new PVector(0, -(height / 800.0f));
			lifespan = 80;
			pos = loc.get();
			this.clr = clr;
			this.Msg = Msg;
		}

		Particle(PVector loc, ParticleSystemType pstype, int clr) {
			this(loc, pstype);
			this.clr = clr;
		}

		Particle(PVector loc, ParticleSystemType pstype) {
			this();
			pos = loc;
			this.pstype = pstype;
			if (pstype == ParticleSystemType.Spiral) {
				// A spiral gets its point list and a drift velocity.
				Particle_Spiral();
			}
			if (pstype == ParticleSystemType.Hit) {
				Particle_Hit();
			}
		}

		/**
		 * Builds about 864 points, θ from 9π/4 down to -π/2 in steps of 0.01, with the radius
		 * shrinking 0.02 per point.
		 */
		public void Particle_Spiral() {
			pattern_pos = new ArrayList<PVector>();
			float theta = 9 / 4f * PI;
			float r = 9 / 2f * PI;
			for (; theta > -PI / 2; theta -= 0.01f, r -= 0.02f) {
				float x = r * cos(theta);
				float y = r * sin(theta);
				pattern_pos.add(new PVector(x, y));
			}
			vel = new PVector(-(float) width / 800, height / 800.0f);

		}

		/**
		 * Hit rings live 120 units (60 updates) and get a random small drift; the first velocity
		 * assignment is replaced at once.
		 */
		public void Particle_Hit() {
			this.clr = color(0);
			vel = new PVector(0f, 0f);
			lifespan = 120;
			vel = new PVector(random(-(float) width / 800, height / 800.0f),
					random(-(float) width / 800, height / 800.0f));
		}

		/**
		 * A queued caption timed by duration, not lifespan: isDead turns true once pct passes 1.
		 */
		Particle(PVector loc, ParticleSystemType pstype, String Msg, float rs,
				float re, int duration, int clr, int time) {
			this();
			vel = new PVector(0, 0);
			pos = loc;
			this.pstype = pstype;
			this.Msg = Msg;
			this.rs = rs;
			this.re = re;
			this.duration = duration;
			this.clr = clr;
			time_s = time;
			if (pstype == ParticleSystemType.ChangeText) {
				Particle_ChangeText();
			}
		}

		public void display_dialogtext() {
			// reveal the message three characters at a time
			if (index < Msg.length()) {
				counter += 1;
			}

			// Every second frame three more characters appear: a 30-character message is complete
			// after 10 reveals, 20 frames. finished then lets remove_first_queue_if_finished
			// remove it.
			if (counter > 1) {
				index += 3;
				if (index >= Msg.length()) {
					index = Msg.length();
					finished = true;
				}
				counter = 0;
			}

			// The box height follows the text length: characters per line are w / R, and the line
			// count is the length divided by that.
			float w = width * .4f;
			int wordsperline = (int) (w / R);
			int totallines = Msg.length() / wordsperline;
			stroke(255);
			strokeWeight(R / 3);
			fill(clr, 120);
			float h = (totallines + 1.5f) * R;

			rect(pos.x, pos.y, w * 1.1f, h * 1.1f, w / 4f);
			fill(255, 35);
			noStroke();
			rect(pos.x - w * .05f, pos.y - h * .1f, w * .95f, h * .8f, w / 4f
					* .8f);
			fill(0);
			text("" + Msg.substring(0, index), pos.x, pos.y, w, height);

			fill(255, 120);
			pushMatrix();
			translate(pos.x - w * .41f, pos.y - h * .41f);
			rotate(-PI / 6);
			ellipse(0, 0, w * .1f, h * .1f);
			popMatrix();
			noFill();
			stroke(255);
			strokeWeight(R / 3);
			if (pos2!=null) {
				ellipse(pos2.x, pos2.y, 2 * R2, 2 * R2);
			}

		}// end

		public void Particle_ChangeText() {

		}
		/**
		 * During the first half the caption slides down from a quarter of the screen height above
		 * pos, and then it holds at pos.
		 */
		public void display_changetext() {
			fill(clr);
			if (pct < .5) {
				text("" + Msg, pos.x, pos.y - height / 4 + pct * height / 4 * 2);
			} else {
				text("" + Msg, pos.x, pos.y);
			}
		}

		public void applyForce(PVector f) {

			accel.add(f);
		}

		public void run() {
			update();
			display();
		}

		/**
		 * Queued particles never run update, so only pct moves them. ChangeText ends when pct
		 * passes 1; DialogText has duration 0 and lifespan 0, so it is never dead and leaves only
		 * through the remove_* methods.
		 */
		public void run_queue(int time ) {
			pct = (float) (time - time_s) / duration;
			r = rs + (re - rs) * pct;
			
			display();
		}

		// Method to update position
		public void update() {

			// Acceleration is cleared after use, so applyForce acts for a single update.
			vel.add(accel);
			pos.add(vel);

			lifespan -= 2.0f;
			accel.mult(0);

		}

		// Method to display
		public void display() {
			switch (pstype) {
			case Clash:
				display_clash();
				break;
			case Clash2:
				display_clash2();
				break;
			case Dust:
				display_dust();
				break;
			case Flame:
				display_flame();
				break;
			case Hit:
				display_hit();
				break;
			case Smoke:
				display_smoke();
				break;
			case Spiral:
				display_spiral();
				break;
			case Text:
				display_text();
				break;
			case ChangeText:
				display_changetext();
				break;
			case DialogText:
				display_dialogtext();
			default:
				break;
			}

		}

		public void display_clash() {

			pos2.add(vel2);
			stroke(clr, lifespan * 2);
			orientation = 0;
			float s = width / 60.0f;
			strokeWeight(s / 4);
			fill(yellow);
			stroke(orange);
			pushMatrix();
			translate(pos.x, pos.y);
			rotate(orientation);
			display_clash_spikes();
			popMatrix();
			pushMatrix();
			translate(pos2.x, pos2.y);
			rotate(orientation + PI);
			display_clash_spikes();
			popMatrix();
		}

		public void display_clash_spikes() {
			float theta = PI;

			beginShape();
			// Start a zigzag pattern at the starting point
			vertex(r, 0);
			bezierVertex(r, 0, 0, -r, -r, 0);
			vertex(-r, 0);
			// First spike
			vertex(r1 * cos(theta), r1 * sin(theta));
			theta += (float) (Math.PI / 10);
			vertex(r2 * .8f * cos(theta), r2 * .8f * sin(theta));
			theta += (float) (Math.PI / 10);
			vertex(r1 * 1.2f * cos(theta), r1 * 1.1f * sin(theta));
			theta += (float) (Math.PI / 10);
			vertex(r2 * .8f * cos(theta), r2 * .8f * sin(theta));
			theta += (float) (Math.PI / 10);
			vertex(r1 * 1.8f * cos(theta), r1 * 1.7f * sin(theta));
			theta += (float) (Math.PI / 10);
			vertex(r2 * .8f * cos(theta), r2 * .8f * sin(theta));
			theta += (float) (Math.PI / 10);
			vertex(r1 * 1.2f * cos(theta), r1 * 1.6f * sin(theta));
			theta += (float) (Math.PI / 10);
			vertex(r2 * .6f * cos(theta), r2 * .8f * sin(theta));
			theta += (float) (Math.PI / 10);
			vertex(r1 * 1.0f * cos(theta), r1 * 1.2f * sin(theta));
			theta += (float) (Math.PI / 10);

			endShape(PApplet.CLOSE);

		}

		/**
		 * The radius grows from rs toward re by 1% per frame, and the fill fades with lifespan.
		 */
		public void display_clash2() {

			fill(clr, lifespan * 8);
			pct += .01f;
			r = rs + (re - rs) * pct;
			float s = width / 60.0f;
			strokeWeight(s / 4);
			stroke(orange);

			pushMatrix();
			translate(pos.x, pos.y);
			rotate(orientation);
			display_clash_2_randomparts();
			popMatrix();

		}

		public void display_clash_2_randomparts() {

			float r1 = random(.4f, 1.0f);
			float r2 = random(.8f, 1.0f);
			beginShape();
			vertex(-r * .1f * r1, -r * 2.0f * r1);
			vertex(r * .3f * r1, -r * 1.5f * r1);
			vertex(r * 2.2f * r1, -r * 2.5f * r1);
			vertex(r * 2.0f * r1, -r * 1.5f * r1);
			vertex(r * 2.8f * r2, -r * 1.5f * r1);
			vertex(r * 2.0f * r2, -r * .1f * r1);
			vertex(r * 3.2f * r2, r * .2f * r1);
			vertex(r * .8f * r1, r * 1.8f * r1);
			vertex(r * .3f * r1, r * 2.3f * r2);
			vertex(-r * .5f * r1, r * 1.6f * r2);
			vertex(-r * .8f * r1, r * 2.0f * r1);
			vertex(-r * 2.5f * r1, r * 1.4f * r1);
			vertex(-r * 1.8f * r1, r * .4f * r1);
			vertex(-r * 2.5f * r1, r * .2f * r1);
			vertex(-r * 1.2f * r1, -r * .8f * r1);
			vertex(-r * 2.6f * r1, -r * 2.0f * r1);
			vertex(-r * .8f * r1, -r * 1.8f * r1);
			endShape(PApplet.CLOSE);

		}

		public void display_dust() {
			pct = lifespan / lifespan_s;

			noStroke();
			fill(clr, lifespan);
			pushMatrix();
			translate(pos.x, pos.y);
			// The loop runs spikes + 1 times, so the first and last spikes coincide; spikes shrink
			// with lifespan / lifespan_s.
			for (int i = 0; i <= spikes; i++) {
				pushMatrix();
				rotate(start_orientation + i * 2 * PI / spikes);
				beginShape();
				vertex(R / 2 * pct, 0);
				vertex(-R / 2 * pct, 0);
				vertex(0, R * 4 * pct);
				endShape();
				popMatrix();
			}
			ellipse(0, 0, 2 * R, 2 * R);
			popMatrix();

		}

		public void display_flame() {
			imageMode(CENTER);

			tint(random(200, 255), random(100, 255), 0, lifespan * 30.0f);
			image(texture, pos.x, pos.y, width / 30.0f, width / 30.0f);
			noTint();
		}

		public void display_smoke() {
			imageMode(CENTER);
			// color some shift to white
			float ran = random(220, 255);
			tint(ran, lifespan * .8f);
			image(texture, pos.x, pos.y, width / 3.0f, width / 3.0f);
			noTint();
		}

		public void display_text() {
			fill(clr, lifespan * 4.0f);
			text("" + Msg, pos.x, pos.y);
		}

		/**
		 * 120 more points are revealed each frame, so the whole spiral of about 864 points appears
		 * in about 8 frames.
		 */
		public void display_spiral() {
			int i = 0;
			float r = width / 400.0f;
			noStroke();
			for (PVector p : pattern_pos) {
				fill(0, lifespan - pattern_count + i * 2);
				ellipse(p.x + pos.x, -p.y + pos.y, r, r);
				ellipse(p.x + pos.x, -p.y + pos.y + 10 * r, r, r);
				i++;
				if (i > pattern_count) {
					break;
				}
			}
			pattern_count += 120;// scan speed
		} // end spiral

		public void display_hit() {

			noFill();

			stroke(clr, lifespan * 2);

			// The four corner arcs spread as the particle ages: for a Hit starting at lifespan 120
			// the offset begins near 1.53 times width/50 and reaches 2 times at lifespan 0.
			float off = width / 50.0f + (255 - lifespan) / 255 * width / 50;
			float s = width / 30.0f;
			strokeWeight(s / 4);
			arc(pos.x - off, pos.y - off, s, s, 0, HALF_PI);
			arc(pos.x + off, pos.y - off, s, s, HALF_PI, PI);
			arc(pos.x + off, pos.y + off, s, s, PI, 3 * HALF_PI);
			arc(pos.x - off, pos.y + off, s, s, 3 * HALF_PI, PI + PI);

		}// end hit

		// Is the particle still useful?
		public boolean isDead() {
			// Timed particles end by pct; the rest end when lifespan goes below zero.
			if (duration > 0) {
				return pct > 1.0f;
			}
			if (lifespan < 0.0) {
				return true;
			} else {
				return false;
			}

		}
	}

    /**
     * The timer's fading ticks; parts share the timer's position vector.
     */
    class Parts {
        PVector pos;
        int total;
        float rin;
        float rout;
        ArrayList<Part> parts;

        Parts(PVector pos, float rin, float rout) {
            this.pos = pos;
            this.rin = rin;
            this.rout = rout;
            parts = new ArrayList<>();
        }

        public void addPart(int idx, int total) {
            parts.add(new Part(pos, rin, rout, idx, total));
        }

        /**
         * Iterates from the end so dead parts can be removed while looping.
         */
        public void update() {

            for (int i = parts.size() - 1; i >= 0; i--) {
                Part p = parts.get(i);
                p.display();
                if (p.isDead()) {
                    parts.remove(i);
                }
            }
        }

        public void removeAllParts(){

            for (int i = parts.size() - 1; i >= 0; i--) {

                parts.remove(i);

            }
        }
    }

    class ParticleSystem {

        /**
         * particles all update and draw every frame. queue_particles show one at a time (only the
         * head runs), for sequenced captions and tutorial dialogs; GetReady waits for this queue
         * to empty.
         */
        ArrayList<Particle> particles, queue_particles;
        ParticleSystemType pstype;
        PImage texture;
        PVector origin;

        ParticleSystem() {
            particles = new ArrayList<>();
            queue_particles = new ArrayList<>();
        }

        ParticleSystem(int n, PVector origin, ParticleSystemType pstype) {
            this();
            this.pstype = pstype;
            this.origin = origin;
            texture = img_flame_texture;
            for (int i = 0; i < n; i++) {
                particles.add(new Particle(origin, texture));
            }
        }

        public void addFlame(float x, float y) {
            particles.add(new Particle(new PVector(x, y), img_flame_texture));
        }

        public void addSmoke(float x, float y) {
            particles.add(new Particle(new PVector(x, y), img_flame_texture, ParticleSystemType.Smoke));
        }

        public void addSmokes(float x, float y) {
            particles.add(new Particle(new PVector(x, y), img_flame_texture, ParticleSystemType.Smoke));
        }

        public void addParticle(float x, float y, PVector force, int clr) {
            particles.add(new Particle(new PVector(x, y), force, clr));
        }

        public void addParticle(float x, float y, PVector force) {
            particles.add(new Particle(new PVector(x, y), force));
        }

        public void addText(float x, float y, String Msg, int clr) {
            particles.add(new Particle(new PVector(x, y), Msg, clr));
        }

        /**
         * Same as addText, but it stays for 200 units (100 updates) so hints can be read.
         */
        public void addDisplayText(float x, float y, String Msg, int clr) {
            particles.add(new Particle(new PVector(x, y), Msg, clr));
            getLastParticle().lifespan = 200;
        }

        public void addSpiral(float x, float y) {
            particles.add(new Particle(new PVector(x, y), ParticleSystemType.Spiral));
        }

        public void applyForce(PVector dir) {
            for (Particle p : particles) {
                p.applyForce(dir);
            }
        }

        public void addHit(float x, float y) {
            particles.add(new Particle(new PVector(x, y), ParticleSystemType.Hit));
        }

        public void addClash(float x, float y, int col) {
            particles.add(new Particle(new PVector(x, y), ParticleSystemType.Clash, col));
        }

        public void addClash2(float x, float y, int clr) {
            particles.add(new Particle(new PVector(x, y), ParticleSystemType.Clash2, clr));
        }

        public void addParticle() {
            particles.add(new Particle(origin, texture));
        }

        public void addParticle(int clr, float lifespan) {
            particles.add(new Particle(origin, texture, clr, lifespan));
        }

        public void addChangeText(String Msg, PVector pos, float rs, float re, int duration, int clr, int time) {

            queue_particles.add(new Particle(pos, ParticleSystemType.ChangeText, Msg, rs, re, duration, clr, time));
        }

        public void addDialogText(String Msg, PVector pos, PVector arrow_pos, float r, int clr) {

            queue_particles.add(new Particle(pos, arrow_pos, r, ParticleSystemType.DialogText, Msg, clr));
        }

        public int getSize() {
            return particles.size();
        }

        /**
         * Throws on an empty list; addDisplayText calls it right after adding, so there is always
         * one.
         */
        public Particle getLastParticle() {
            return particles.get(particles.size() - 1);
        }

        public void setOrigin(PVector origin) {

            this.origin = origin;
        }

        public void setFire(Particle f) {
        }

        /**
         * Runs and removes from the end so indices stay valid.
         */
        public void run() {
            for (int i = particles.size() - 1; i >= 0; i--) {
                Particle p = particles.get(i);
                p.run();
                if (p.isDead()) {
                    particles.remove(i);
                }

            }
        }

        /**
         * Only the head runs. When it dies, the next one's start time becomes now, so each
         * caption's duration counts from when it appears; nothing is drawn on the removal frame.
         */
        public void update_queue(int time) {

            if (queue_particles.size() >= 1) {
                Particle p = queue_particles.get(0);

                if (p.isDead()) {
                    if (queue_particles.size() >= 2) {
                        queue_particles.get(1).time_s = time;
                    }
                    queue_particles.remove(0);
                } else {
                    p.run_queue(time);
                }
            }
        }

        public int get_queue_size() {
            return queue_particles.size();
        }

        public void remove_queue() {
            for (int i = queue_particles.size() - 1; i >= 0; i--) {
                queue_particles.remove(i);
            }
        }

        /**
         * The tutorial calls this on a touch, so a dialog is dismissed only once its text has
         * fully appeared.
         */
        public boolean remove_first_queue_if_finished() {
            boolean finished = false;
            if (queue_particles.size() >= 1) {
                if (queue_particles.get(0).finished) {
                    queue_particles.remove(0);
                    finished = true;
                }
            }
            return finished;
        }


        public void remove_last_queue() {

            if (queue_particles.size() >= 1) {

                queue_particles.remove(queue_particles.size() - 1);
            }
        }
    }

    /**
     * The customize strip: 12 tiles, one per IconType from ordinal 0, spaced a quarter of the
     * width apart. shift_x (≤ 0) scrolls it; a tap selects a tile, the unlock button buys it, and
     * a drag pulls an unlocked tile out toward the loadout.
     */
    public class ScrollBar {
        float w, pos_y;
        float mX, mY;
        float shift_x = 0;
        float initial_x = 0;
        float mouseXshifted = 0;
        float vel_shift_x = 0;
        boolean scroll_pressed = false, selected_pressed = false;
        boolean dragged = false, clicked = false;
        ArrayList<Slot> slots;

        int selected_idx = -1;
        int available_icons = 12;

        Icon icon;
        Button unlockbutton;

        ScrollBar() {
            slots = new ArrayList<>();
            w = width * 0.22f;
            pos_y = height * 0.3f;

            for (int i = 0; i < available_icons; i++) {

                slots.add(new Slot(new PVector(width * 0.25f * (i + 1), pos_y)));
                slots.get(i).fillIcon(IconType.values()[i]);
                slots.get(i).icon_disp_EN_Value(false);
            }

            icon = new Icon(IconType.values()[0], new PVector(0, 0));
            icon.disp_EN = false;
            icon.disp_Value = false;

            unlockbutton = new Button(new PVector(width * 0.8f, height * 0.41f), "Unlock", 1 * w, w * 0.3f, color(0, 255, 0));
        }

        public void reset() {
            selected_idx = -1;
            shift_x = 0;
            initial_x = 0;
            mouseXshifted = 0;
            vel_shift_x = 0;
            scroll_pressed = false;
            selected_pressed = false;
        }

        public void display() {

            move();

            for (int i = 0; i < slots.size(); i++) {

                Slot s = slots.get(i);
                // Skips tiles outside the screen after scrolling.
                if (s.pos.x + w / 2 < -shift_x) continue; //out of view on left
                if (s.pos.x - w / 2 > width - shift_x) continue; //out of view on right

                pushMatrix();
                translate(shift_x, 0);
                s.display();

                // Locked tiles get a translucent cover; when selected, they also show their cost
                // and the unlock button moved under them.
                if (IconUnlocked[i] == 0) {
                    fill(255, 100);
                    rect(s.pos.x, s.pos.y, s.w, s.w, s.w / 4);

                    if (i == selected_idx) {
                        display_costs(s.pos, slots.get(i).icon.Unlock_Cost);
                        unlockbutton.pos.x = s.pos.x;
                        unlockbutton.display();
                    }
                }
                if (i == selected_idx) {

                    fill(yellow, 100);
                    rect(s.pos.x, s.pos.y, s.w * 1.1f, s.w * 1.1f, s.w / 4);
                }

                popMatrix();
            }
        }

        public void display_front() {

            if (selected_pressed) {
                if (selected_pressed) {
                    icon.display();
                }
            }
        }

        /**
         * The unlock button is drawn inside the scrolled frame, so its hit test uses the shifted
         * x. Example: cost 300 with 350 points leaves 50 and unlocks the tile; it is saved when
         * Back runs StorageSave.
         */
        public boolean pressed() {

            clicked = true;
            mX = mouseX;
            mY = mouseY;
            initial_x = mouseX - shift_x;

            mouseXshifted = initial_x;

            if ((mouseXshifted > unlockbutton.pos.x - unlockbutton.l / 2 && mouseXshifted < unlockbutton.pos.x + unlockbutton.l / 2) && (mouseY > unlockbutton.pos.y - unlockbutton.w / 2 && mouseY < unlockbutton.pos.y + unlockbutton.w / 2)) {
                if (selected_idx < 0) return false;
                if (points >= slots.get(selected_idx).icon.Unlock_Cost) {
                    points -= slots.get(selected_idx).icon.Unlock_Cost;
                    IconUnlocked[selected_idx] = 1;
                }
            }

            // Touches more than one tile width above or below the strip are not taken, so
            // CustomizeMenu offers them to the loadout grid.
            if (mouseY < (pos_y - w) || (pos_y + w) < mouseY) return false;

            for (int i = 0; i < slots.size(); i++) {

                Slot s = slots.get(i);
                if (mouseXshifted > s.pos.x - w / 2 && (mouseXshifted < s.pos.x + w / 2) && mouseY > s.pos.y - w / 2 && mouseY < s.pos.y + w / 2) {

                    selected_pressed = true;
                    selected_idx = i;

                    // A locked tile selects type None, so release returns null and nothing can be
                    // dropped.
                    if (IconUnlocked[i] == 1) {
                        icon.icontype = s.icontype;
                        icon.getimg();
                        icon.pos.x = mouseX;
                        icon.pos.y = mouseY;
                    } else {
                        icon.icontype = IconType.None;
                        icon.getimg();
                    }
                }
            }

            scroll_pressed = true;

            return true;
        }

        /**
         * Returns the shared dragging Icon itself; CustomizeMenu copies only its type.
         */
        public Icon released() {

            Icon icon = null;
            if (selected_pressed) {
                selected_pressed = false;
                if (this.icon.icontype != IconType.None) {
                    icon = this.icon;

                }
            } else if (scroll_pressed) {

                mouseXshifted = mouseX - shift_x;
                scroll_pressed = false;
                dragged = false;
                clicked = false;

            }

            return icon;
        }

        /**
         * The first drag call only sets dragged. After that the speed is a twelfth of the distance
         * from the press point; above a tenth of the width it is capped at a twelfth and the strip
         * scrolls, otherwise the picked icon follows the finger.
         */
        public boolean dragged() {

            if (dragged == true) {

                if (!scroll_pressed) return false;
                vel_shift_x = (mouseX - mX) / 12;
                if (abs(vel_shift_x) > width / 10.0f) {
                    if (vel_shift_x > width / 12.0f)
                        vel_shift_x = width / 12.0f;
                    if (vel_shift_x < -width / 12.0f)
                        vel_shift_x = -width / 12.0f;
                    move();
                } else {
                    icon.pos.x = mouseX;
                    icon.pos.y = mouseY;
                }
            }
            dragged = true;
            return true;
        }

        /**
         * Friction of 0.95 per frame, and the strip is clamped to its length: 0.25 of the width
         * times 13 = 3.25 of the width, so shift_x stays between -2.25 of the width and 0.
         */
        public void move() {


            shift_x += vel_shift_x;
            Log.d(LOG_TAG, "shift_x: " + shift_x);
            vel_shift_x *= 0.95f;

            if (shift_x > 0) {
                shift_x = 0;
            }

            float s_w = width * 0.25f * (available_icons + 1);

            if (shift_x < -(s_w - width)) {
                shift_x = -(s_w - width);
            }
        }
    }


    public class PartyHat extends Hat {

        /**
         * Three random colours chosen once per hat, for the cone and the two dots.
         */
        int clr1, clr2, clr3;

        PartyHat() {
        }

        PartyHat(PVector head_pos, Arm body, int dir, float head_r) {

            this.head_pos = head_pos;
            this.pos = new PVector(0, 0);
            this.body = body;
            this.dir = dir;
            this.head_r = head_r;
            offset = true;

            gen_clr();
        }

        PartyHat(int dir) {

            gen_clr();
            this.dir = dir;
        }

        void gen_clr() {

            clr1 = color(random(0, 255), random(0, 255), random(0, 255), random(200, 255));
            clr2 = color(random(0, 255), random(0, 255), random(0, 255), random(200, 255));
            clr3 = color(random(0, 255), random(0, 255), random(0, 255), random(200, 255));
        }


        void display() {

            if (offset) {
                pushMatrix();
                translate(pos.x, pos.y);
                // Rotates with the torso like the other hats; this class needs a body, which only
                // the four-argument constructor sets.
                rotate(body.angle.get(0) + PI / 2);
            }

            stroke(0);
            strokeWeight(width / 100f);

            float w = width / 6f;
            float h = height / 6f;

            // cone
            fill(clr1);
            arc(0, -head_r * 1.5f, w, h, 0.3f * PI, 0.7f * PI);

            // top dot
            fill(clr2);
            ellipse(-w / 8 * dir, 3 * h / 8 - head_r * 1.5f, w / 8, w / 8); //top dot

            fill(clr3);
            ellipse(w / 20 * dir, 2 * h / 8 - head_r * 1.5f, w / 6, w / 6); //middle dot

            if (offset) {
                popMatrix();
            }
        }
    }

    public class SantaHat extends Hat {

        SantaHat() {
        }

        SantaHat(PVector head_pos, Arm body, int dir, float head_r) {

            this.head_pos = head_pos;
            this.pos = new PVector(0, 0);
            this.body = body;
            this.dir = dir;

            this.head_r = head_r;

            offset = true;

        }

        SantaHat(int dir) {
            this.dir = dir;
        }


        /**
         * A red curved cone with a white brim and pompom, sized from the head radius.
         */
        void display() {

            if (offset) {
                pushMatrix();
                translate(pos.x, pos.y);
                rotate(body.angle.get(0) + PI / 2);
            }

            stroke(0);
            strokeWeight(width / 60f);

            float w = head_r * 2;
            float h = head_r * 0.8f;

            // cone
            fill(255, 0, 0);

            beginShape();
            vertex(-w * .35f * dir, -h * .5f);
            bezierVertex(-w * .2f * dir, -h * 2.5f, w * .6f * dir, -h * 2.3f, w * 1 * dir, -h * .8f);
            bezierVertex(w * .9f * dir, -h * .7f, w * .7f * dir, -h * 1.5f, w * .35f * dir, -h * .5f);
            endShape();

            // brim
            fill(255);
            rect(0, 0, w, h, w / 4);


            ellipse(w * .95f * dir, -h * .75f, w / 4, w / 4); //top dot


            if (offset) {
                popMatrix();
            }
        }
    }
    public class Shuriken{
        /**
         * A spinning thrown star with physics, deflection by the opponent's sword or shuriken, and
         * a single hit check.
         */
        PVector pos, vel, accel;
        float orientation;
        int dir; //direction
        Body body; //belonging body
        boolean isDead = false;
        boolean collided = false;
        boolean hitback = false;
        float r;

        Shuriken(PVector pos_, PVector vel_, int dir_, Body body_){
            pos = pos_;
            vel = vel_;
            dir = dir_;
            body = body_;
            accel = new PVector(0, 0);
            r = width/20f;
        }
        public void update(){
            move();
            display();
            // When both throw shurikens and they pass within width/10, this one is pushed by
            // height/100 times its thrower's dir, down for p1 and up for p2; collided then stops
            // it doing damage.
            if(body.opponent.current_icontype == IconType.shuriken && body.opponent.new_item.shuriken != null){
                if(!collided && !hitback && withinDist(pos, body.opponent.new_item.shuriken.pos, width/10f)){
                    collided = true;
                    accel.y = height/100f*body.dir;
                }
            }
            if(body.opponent.Larm.item.itemtypes.contains(ItemType.Sword) || body.opponent.Rarm.item.itemtypes.contains(ItemType.Sword)){
                if(!collided && !hitback){
                    // The blade edge runs from the opponent's hand tip a third of the height out,
                    // perpendicular to the hand segment.
                    PVector p0 = new PVector(0, 0), p1 = new PVector(0, 0);   //edge of opponent's sword
                    if(body.opponent.Larm.item.itemtypes.contains(ItemType.Sword)){
                        p0 = body.opponent.Larm.tip_pos;
                        p1.x = p0.x - 1*body.dir*cos(body.opponent.Larm.angle.get(0) + PI/2)*height/3f;
                        p1.y = p0.y - 1*body.dir*sin(body.opponent.Larm.angle.get(0) + PI/2)*height/3f;
                    }else if(body.opponent.Rarm.item.itemtypes.contains(ItemType.Sword)){
                        p0 = body.opponent.Rarm.tip_pos;
                        p1.x = p0.x - 1*body.dir*cos(body.opponent.Rarm.angle.get(0) + PI/2)*height /3f;
                        p1.y = p0.y - 1*body.dir*sin(body.opponent.Rarm.angle.get(0) + PI/2)*height/3f;
                    }
                    PVector normP = getNormalPoint(pos, p0, p1);
                    // A slashing sword near the blade reverses the star toward its thrower, and
                    // the hitback branch below then checks a slash hit when it comes back.
                    if( (body.opponent.current_icontype == IconType.slash || body.opponent.current_icontype==IconType.stand_slash)
                            && withinDist(pos, normP, width/10f) && isBetween(normP, p0, p1) ){
                        hitback = true;
                        vel.x = -vel.x;
                    }
                    // A blocking sword knocks the star upward and ends its chance to hit.
                    if(body.opponent.current_icontype == IconType.block){
                        if(withinDist(pos, normP, width/10f) && isBetween(normP, p0, p1)) {
                            collided = true;
                            accel.y = height/200f*-1;
                        }
                    }
                }
            }
            if(pos.x + r < 0 || pos.x - r > width || pos.y + r < 0 || pos.y - r > height){
                isDead = true;
            }
            // Hits once, within width/5 of the opponent's pos; a reflected star is tested instead
            // against its thrower's pos.
            if(!collided){
                if(withinDist(pos, body.opponent.pos, width/5f)){
                    collided = true;
                    if(!body.air){
                        check_dmg(body, IconType.shuriken);
                    }
                    if(body.air){
                        check_dmg(body, IconType.shuriken_air);
                    }
                }else if(hitback && withinDist(pos, body.pos, width/5f)){
                    collided = true;
                    check_dmg(body, IconType.slash);
                }
            }
        }
        /**
         * accel is added once and then zeroed, so deflections are single pushes.
         */
        public void move(){
            vel.add(accel);
            if(vel != null){
                pos.add(vel);
            }
            accel.mult(0);
        }
        public void display(){
            // Spins π/30 per frame in its direction and wraps the angle at 0 and 2π.
            orientation += PI/30*dir;
            if(orientation < 0){
                orientation = 2*PI;
            }else if(orientation > 2*PI){
                orientation = 0;
            }
            pushMatrix();
            translate(pos.x, pos.y);
            rotate(orientation);
            image(img_shuriken, 0, 0, 2*r, 2*r);
            popMatrix();
        }
    }
    /**
     * Two modes like Hammer and Sword: held (arm set) with a hit check, or falling (offset) with a
     * 100-update lifespan.
     */
    public class Scythe{
        PVector pos, vel, tip_pos;
        int dir, lifespan = 100;
        Body body;
        PVector norm;
        Arm arm;
        boolean offset = false;
        boolean isDead = false;
        Scythe(PVector pos, PVector vel, int dir){
            this.pos = pos;
            this.vel = vel;
            this.dir = dir;
            offset = true;
        }
        Scythe(int dir, Arm arm, Body body){
            this.dir = dir;
            tip_pos = new PVector(0, 0);
            this.body = body;
            norm = new PVector(0, 0);
            this.arm = arm;
        }
        void move(){
            if(vel!= null){
                pos.add(vel);
            }
        }
        void update(){
            move();
            if(arm != null){
                // The far end of the blade lies a third of the height from the hand, perpendicular
                // to the hand segment; it hits while slashing with the opponent's head within two
                // head radii of the shaft.
                tip_pos.x = arm.tip_pos.x + cos(arm.angle.get(0)-PI/2)*(-height/3f);
                tip_pos.y = arm.tip_pos.y + sin(arm.angle.get(0)-PI/2)*(-height/3f);
                norm = getNormalPoint(body.opponent.head_pos, arm.tip_pos, tip_pos);
                if(isBetween(norm, arm.tip_pos, tip_pos) && withinDist(norm, body.opponent.head_pos, body.opponent.head_r*2) ){
                    if( body.current_icontype == IconType.slash ) {
                        check_dmg(body, IconType.slash);
                    }
                }
            }
            if (offset){
                pushMatrix();
                translate(pos.x, pos.y);
                lifespan --;
                if(lifespan <= 0){
                    isDead = true;
                }
            }
            fill(255);
            stroke(0);
            // It draws in CORNER mode and restores CENTER at the end, because the rest of the
            // sketch draws rectangles by their centre.
            rectMode(CORNER);
            strokeWeight(width/60f);
            line(0, height*0.1f, 0, -height*0.30f);
            strokeWeight(width/100f);
            line(0, -height*0.30f, 0, -height*0.31f);
            strokeWeight(width/200f);
            beginShape();
            vertex(0, -height*0.29f);
            bezierVertex(-width*0.2f*dir, -height*0.28f, -width*0.3f*dir, -height*0.25f, -width*0.35f*dir, -height*0.18f);
            bezierVertex(-width*0.35f*dir, -height*0.18f, -width*0.15f*dir, -height*0.25f, -width*0.01f*dir, -height*0.20f );
            vertex(0, -height*0.15f);
            endShape();
            beginShape();
            vertex(width*0.01f*dir, -height*0.27f);
            bezierVertex(width*0.05f*dir, -height*0.27f, width*0.1f*dir, -height*0.26f, width*0.15f*dir, -height*0.24f);
            bezierVertex(width*0.15f*dir, -height*0.24f, width*0.08f*dir, -height*0.26f, width*0.01f*dir, -height*0.24f );
            vertex(width*0.01f*dir, -height*0.18f);
            endShape();
            if(offset){
                popMatrix();
            }
            rectMode(CENTER);
        }
    }
    public class Slot{
        /**
         * A square drop target. isEmpty and icontype hold the player's chosen move for the in-play
         * slot; in the customize screens it only frames an icon.
         */
        PVector pos;
        float w;
        boolean isEmpty = true;
        IconType icontype;
        Icon icon;
        Slot(PVector p){
            pos = p;
            w = width*0.22f;
            icon = null;
        }
        /**
         * The icon shares this slot's position vector.
         */
        public void fillIcon(IconType it){
            icontype = it;
            icon = new Icon(icontype, pos);
        }
        public void icon_disp_EN_Value(boolean b){
            if(icon != null){
                icon.disp_EN = b;
                icon.disp_Value = b;
            }
        }
        public void display(){
            fill(0, 255);
            stroke(pink);
            strokeWeight(w/20f);
            // A dark rounded square offset by w/30 under a translucent white one gives a drop
            // shadow.
            rect(pos.x + w/30, pos.y - w/30, w, w, w /4);
            fill(255, 100);
            rect(pos.x, pos.y, w, w, w/4);
            if(icon != null){
                icon.display();
            }
        }
    }

    /**
     * Per-stage setup, the turn counter and the tutorial script (stage 0); stage 999 is used for
     * multiplayer.
     */
    public class Stage{
        Stage(){

        }
        /**
         * Points awarded for winning this stage, added in take_dmg.
         */
        int points_get;
        int stage = 1;
        int turn = 1;
        /**
         * begin_trigger asks turn_begin_update to queue the next turn's tutorial dialog; clicks
         * counts dialogs dismissed in the current tutorial turn.
         */
        boolean begin_trigger = false;
        int clicks = 0;
        public void update(){
            turn_begin_update();
            Stage_Check();
        }
        /**
         * Reached only when the earlier handlers in UI.pressed all return false. Each touch
         * dismisses the dialog at the head of the queue if it has fully appeared; after the set
         * count, the move being taught is whitelisted. In turn 1, six dialogs are queued and five
         * touches dismiss five, leaving the punch hint on screen with punch allowed.
         */
        public boolean pressed(){
            switch (stage){
                case 0:
                    //train the player
                    if (clicks < 5 && turn == 1){ //do a normal punch
                        if(ps.remove_first_queue_if_finished()){ clicks++; }
                    }
                    if (clicks == 5 && turn == 1){
                        p1.allowed_icontype.add(IconType.punch);
                    }
                    if (clicks < 2 && turn == 2){ //do a normal block
                        if(ps.remove_first_queue_if_finished()){ clicks++; }
                    }
                    if (clicks == 2 && turn == 2){
                        p1.allowed_icontype.add(IconType.block);
                    }
                    if (clicks < 4 && turn == 3){ //do a normal shuriken
                        if(ps.remove_first_queue_if_finished()){ clicks++; }
                    }
                    if (clicks == 4 && turn == 3){
                        p1.allowed_icontype.add(IconType.shuriken);
                    }
                    if (clicks < 5 && turn == 4){ //do a normal shuriken in air
                        if(ps.remove_first_queue_if_finished()){ clicks++; }
                    }
                    if (clicks == 5 && turn == 4){
                        p1.allowed_icontype.add(IconType.shuriken_air);
                    }
                    if (clicks < 3 && turn == 5){ //do a normal charge
                        if(ps.remove_first_queue_if_finished()){ clicks++; }
                    }
                    if (clicks == 3 && turn == 5){
                        p1.allowed_icontype.add(IconType.charge);
                    }
                    if (clicks < 2 && turn == 6){ //do a normal slash
                        if(ps.remove_first_queue_if_finished()){ clicks++; }
                    }
                    if (clicks == 2 && turn == 6){
                        p1.allowed_icontype.add(IconType.sword);
                    }
                    if (clicks < 3 && turn == 7){ //do a normal punch
                        if(ps.remove_first_queue_if_finished()){ clicks++; }
                    }
                    if (clicks == 3 && turn == 7){
                        p1.allowed_icontype.add(IconType.punch);
                    }
                    if (clicks < 2 && turn == 8){ //do a normal punch
                        if(ps.remove_first_queue_if_finished()){ clicks++; }
                    }
                    // A third touch in turn 8 dismisses the next dialog and grants the 2 free
                    // energy the tutorial promises.
                    if (clicks == 2 && turn == 8){ //accumulate power
                        if(ps.remove_first_queue_if_finished()){ clicks++; p1.ensys.num+=2;}
                    }
                    if (clicks == 3 && turn == 8){
                        p1.allowed_icontype.add(IconType.sword);
                    }
                    if (clicks == 0 && turn == 9){
                        if(ps.remove_first_queue_if_finished()){ clicks++; }
                    }
                    if (clicks < 2 && turn >= 10){ //defeat the opponent
                        if(ps.remove_first_queue_if_finished()){ clicks++; }
                    }
                    // After two more touches the tutorial ends by zeroing the opponent's HP and
                    // knocking it out, which counts as a win.
                    if (clicks == 2 && turn >= 10){
                        p2.hpbar.value = 0;
                        take_dmg(p2, -10);
                    }
                    break;
            }
            return false;
        }
        /**
         * Called after stage has been set. It enters GetReady, stops and resets the timer, queues
         * the two 1500-unit captions, rebuilds the player's loadout and points the UI at it,
         * zeroes both energies, then applies per-stage HP and rewards.
         */
        public void Stage_Setup(){
            gamestate = GameState.GetReady;
            textSize(height/44f);
            mHandler.sendEmptyMessageDelayed(INPLAY_MSG, 100);
            if(!multiplayer)
                multiplayertype = MultiPlayerType.Single;
            generalUI.timer.multiplier = 1;
            generalUI.timer.go = false;
            generalUI.timer.reset();
            playphase = PlayPhase.SetMove;
            generalUI.stage_sys.turn = 1;
            p1.iconlist.fillOrderIcon();
            generalUI.iconlist = p1.iconlist;
            ps.addChangeText("Get Ready !", new PVector(width*0.5f, height*0.2f), width/12f, width/8f, 1500, color(0,255,0), time);
            ps.addChangeText("Fight", new PVector(width*0.5f, height*0.2f), width/12f, width/8f, 1500, color(0,255,0), time);
            p1.ensys.num=0;
            p2.ensys.num=0;
            points_get = 0;
            switch(stage){
                // Tutorial: every move available, HP 10, a timer four times faster and a first
                // dialog to queue; the second points_get assignment, 250, is the one kept.
                case 0: //tutorial
                    p1.iconlist.fillNormalIcon();
                    p1.hpbar.change_max(10);
                    p2.hpbar.change_max(10);
                    points_get = 50;
                    begin_trigger = true;
                    clicks = 0;
                    points_get = 250;
                    generalUI.timer.multiplier = 4;
                    break;
                case 1: // instant death
                    p1.hpbar.change_max(1);
                    p1.hpbar.value = p1.hpbar.max_value;
                    p2.hpbar.change_max(1);
                    p2.hpbar.value = p2.hpbar.max_value;
                    points_get = 50;
                    break;
                case 2:
                    p1.hpbar.change_max(5);
                    p1.hpbar.value = p1.hpbar.max_value;
                    p2.hpbar.change_max(5);
                    p2.hpbar.value = p2.hpbar.max_value;
                    points_get = 100;
                    break;
                case 3:
                    p1.hpbar.change_max(5);
                    p1.hpbar.value = p1.hpbar.max_value;
                    p2.hpbar.change_max(5);
                    p2.hpbar.value = p2.hpbar.max_value;
                    // The opponent starts holding a weapon in its left hand, which also raises its
                    // punch atk (gun +2; the sword case below gives +1 atk and +1 def).
                    p2.Larm.item.addItem(ItemType.Gun, p2.dir, p2.Larm, p2);
                    points_get = 100;
                    break;
                case 4:
                    p1.hpbar.change_max(5);
                    p1.hpbar.value = p1.hpbar.max_value;
                    p2.hpbar.change_max(5);
                    p2.hpbar.value = p2.hpbar.max_value;
                    p2.Larm.item.addItem(ItemType.Sword, p2.dir, p2.Larm, p2);
                    points_get = 150;
                    break;
                case 999:
                    p1.hpbar.change_max(5);
                    p1.hpbar.value = p1.hpbar.max_value;
                    p2.hpbar.change_max(5);
                    p2.hpbar.value = p2.hpbar.max_value;
                    points_get = 150;
                    break;
                default:
                    p1.hpbar.change_max(5);
                    p1.hpbar.value = p1.hpbar.max_value;
                    p2.hpbar.change_max(5);
                    p2.hpbar.value = p2.hpbar.max_value;
                    points_get = 100;
                    break;
            }



        }
		
		/**
		 * Tutorial only: once the dialogs of a turn are dismissed, the timer runs only while the
		 * taught move is in the slot. In turn 1, after 5 touches, it runs with punch in the slot
		 * and stops otherwise.
		 */
		public boolean Stage_Check(){
			
			switch(stage){
			case 0://tutorial stage
				//the timer only runs once the expected move is in the slot
				if(clicks<5 && turn==1){
					break;
				}
				if(clicks==5 && generalUI.slot.icontype==IconType.punch&& turn==1){
					generalUI.timer.go=true;
				}else if(clicks==5 && generalUI.slot.icontype!=IconType.punch&& turn==1){
					generalUI.timer.go=false;
				}
				if(clicks<2 && turn==2){
					break;
				}
				if(clicks==2 && generalUI.slot.icontype==IconType.block&& turn==2){//checks if player def with a block
					generalUI.timer.go=true;
				}else if(clicks==2 && generalUI.slot.icontype!=IconType.block&& turn==2){//checks if player def with a block
					generalUI.timer.go=false;
				}
				if(clicks<4 && turn==3){
					break;
				}
				if(clicks==4 && generalUI.slot.icontype==IconType.shuriken&& turn==3){
					generalUI.timer.go=true;
				}else if(clicks==4 && generalUI.slot.icontype!=IconType.shuriken&& turn==3){
					generalUI.timer.go=false;
				}
				if(clicks<5 && turn==4){
					break;
				}
				if(clicks==5 && generalUI.slot.icontype==IconType.shuriken_air&& turn==4){
					generalUI.timer.go=true;
				}else if(clicks==5 && generalUI.slot.icontype!=IconType.shuriken_air&& turn==4){
					generalUI.timer.go=false;
				}
				if(clicks<3 && turn==5){
					break;
				}
				if(clicks==3 && generalUI.slot.icontype==IconType.charge&& turn==5){
					generalUI.timer.go=true;
				}else if(clicks==3 && generalUI.slot.icontype!=IconType.charge&& turn==5){
					generalUI.timer.go=false;
				}
				if(clicks<2 && turn==6){
					break;
				}
				if(clicks==2 && generalUI.slot.icontype==IconType.sword&& turn==6){
					generalUI.timer.go=true;
				}else if(clicks==2 && generalUI.slot.icontype!=IconType.sword&& turn==6){
					generalUI.timer.go=false;
				}
				if(clicks<3 && turn==7){
					break;
				}
				if(clicks==3 && generalUI.slot.icontype==IconType.punch&& turn==7){
					generalUI.timer.go=true;
				}else if(clicks==3 && generalUI.slot.icontype!=IconType.punch&& turn==7){
					generalUI.timer.go=false;
				}
				if(clicks<3 && turn==8){
					break;
				}
				if(clicks==3 && generalUI.slot.icontype==IconType.sword&& turn==8){
					generalUI.timer.go=true;
				}else if(clicks==3 && generalUI.slot.icontype!=IconType.sword&& turn==8){
					generalUI.timer.go=false;
				}
				if(clicks==1&& turn==9){
					generalUI.timer.go=true;
				}
				break;
			default:
				break;
			}
			return false;
		}
		/**
		 * Queues a turn's tutorial dialog once, at the start of a turn in play. For turns 3 to 9
		 * it returns without clearing begin_trigger until the previous animation is over, for
		 * example an empty left arm queue, and tries again on the next frame.
		 */
		public void turn_begin_update(){
			if(playphase==PlayPhase.SetMove && begin_trigger && gamestate == GameState.InPlay){

			switch(stage){
			case 0:
				switch(turn){
				case 1:
					ps.addDialogText("Hi! Thanks for playing Charge N Fight! I will be battling on your behalf.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
					ps.addDialogText("Let me go over some basics on how to control my movements.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
					ps.addDialogText("This is the Timer. When it counts down to 0, I will make my move.", new PVector(width*0.6f,height*0.26f),generalUI.timer.pos,generalUI.timer.r*1.3f,orange2);
					ps.addDialogText("These are the moves in my arsenal. More will become available as you unlock them.", new PVector(width*0.6f,height*0.26f),new PVector(width*0.35f,height*0.78f),width*0.55f,orange2);
					ps.addDialogText("Before the timer runs out, drag a move icon to this slot.", new PVector(width*0.6f,height*0.26f),generalUI.slot.pos,generalUI.slot.w/2*1.3f,orange2);
					// Hints point at icons by list index, which matches grid positions because the
					// tutorial loads the full icon list in type order.
					ps.addDialogText("First lets try throwing a punch.", new PVector(width*0.6f,height*0.26f),generalUI.iconlist.getIcon(3).pos,generalUI.slot.w/2*1.3f,orange2);
					break;
				case 2:
					clicks=0;
					ps.addDialogText("Great Job!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
					//delete dialogtext
					ps.remove_first_queue_if_finished();
					//lift the move restriction
					p1.allowed_icontype.clear();
					// text 2
					ps.addDialogText("Notice I just did "+p1.iconlist.getIcon(IconType.punch).atk+" dmg to my opponent! " +
							"The attack power of my moves are shown on the top right corner in yellow.", 
							new PVector(width*0.6f,height*0.26f),
							new PVector(generalUI.iconlist.getIcon(3).pos.x+generalUI.slot.w*0.3f,generalUI.iconlist.getIcon(3).pos.y-generalUI.slot.w*0.3f),
							generalUI.slot.w/2*0.35f,color(255,255,0));
					//text 3
					ps.addDialogText("Now lets try defending against an attack with a block.", new PVector(width*0.6f,height*0.26f),generalUI.iconlist.getIcon(1).pos,generalUI.slot.w/2*1.3f,orange2);
					
					break;
				case 3:
					clicks=0;
					ps.remove_first_queue_if_finished();//delete text
					generalUI.timer.go=false;
					if(p1.Larm.movements.getsize()<1){
					ps.addDialogText("Awesome!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
					p1.allowed_icontype.clear();//allow user to do anything
						//text1;
						ps.addDialogText("I just defended against their weak punch with a defense power of "
								+ p1.iconlist.getIcon(IconType.block).def + ".",
								new PVector(width * 0.6f, height * 0.26f),
								new PVector(generalUI.iconlist.getIcon(1).pos.x + generalUI.slot.w * 0.3f,
										generalUI.iconlist.getIcon(1).pos.y - generalUI.slot.w * 0.3f),
								generalUI.slot.w / 2 * 0.35f, color(0, 255, 0));
						//text2
						ps.addDialogText("While I was defending, I also gathered some energy.",
								new PVector(width * 0.6f, height * 0.26f), p1.ensys.pos, p1.ensys.r * 3f,
								orange2);
						//text3
						ps.addDialogText("Some of the more powerful attacks require these energy to use.",
								new PVector(width * 0.6f, height * 0.26f),
								new PVector(generalUI.iconlist.getIcon(5).pos.x + generalUI.slot.w * 0.25f,
										generalUI.iconlist.getIcon(5).pos.y + generalUI.slot.w * 0.3f),
								generalUI.slot.w / 2 * 0.35f, orange2);
						ps.addDialogText("Let's try throwing a shuriken.", new PVector(width*0.6f,height*0.26f),generalUI.iconlist.getIcon(5).pos,generalUI.slot.w/2*1.3f,orange2);
					}else{
						return;//keep the trigger set and try again on the next update
					}
					break;
					
				case 4:
					clicks=0;
					generalUI.timer.go=false;
					ps.remove_first_queue_if_finished();
					if(p1.body.movements.getsize()<1){
						ps.addDialogText("Wow!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						p1.allowed_icontype.clear();//allow user to do anything
						ps.addDialogText("They dodged my shuriken with a jump. Now how am I going to attack them when they are so high in the air?!?!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("They also gained 1 energy by jumping.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("No worries. I can throw my shuriken up in the air!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("Press on the shuriken move icon to change it into an air shuriken.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("Let's try throwing a shuriken in the air.", new PVector(width*0.6f,height*0.26f),generalUI.iconlist.getIcon(5).pos,generalUI.slot.w/2*1.3f,orange2);
					}else{
						return;//keep the trigger set and try again on the next update
					}break;
					

				case 5:
					clicks=0;
					generalUI.timer.go=false;
					ps.remove_first_queue_if_finished();
					
					if(p2.current_icontype==IconType.get_hit_back){
						ps.addDialogText("Got em!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						p1.allowed_icontype.clear();//allow user to do anything
						ps.addDialogText("To use my more powerful moves, I need even more energy.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("I can gather energy much quicker by charging up.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("Let's do a charge.", new PVector(width*0.6f,height*0.26f),generalUI.iconlist.getIcon(0).pos,generalUI.slot.w/2*1.3f,orange2);
						
					}else{
						return;//keep the trigger set and try again on the next update
					}break;
					
				case 6:
					clicks=0;
					generalUI.timer.go=false;
					ps.remove_first_queue_if_finished();
					if(p1.current_icontype==IconType.get_hit_back){
						
						ps.addDialogText("Ouch! That hurted!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						p1.allowed_icontype.clear();//allow user to do anything
						ps.addDialogText("I was defenseless while I was charging, but now I can equip a sword with the energy I just got.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("Let's equip a sword.", new PVector(width*0.6f,height*0.26f),generalUI.iconlist.getIcon(4).pos,generalUI.slot.w/2*1.3f,orange2);
					}else{
						return;//keep the trigger set and try again on the next update
					}break;
					
				case 7:
					generalUI.timer.go=false;
					if(p1.Larm.movements.getsize()<1){
						clicks=0;
						ps.addDialogText("!!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.remove_first_queue_if_finished();
						p1.allowed_icontype.clear();//allow user to do anything
						ps.addDialogText("I was defenseless while equiping the sword, but hey look!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("My attack power just increased to "+p1.iconlist.getIcon(IconType.punch).atk+".", 
								new PVector(width*0.6f,height*0.26f),
								new PVector(generalUI.iconlist.getIcon(3).pos.x+generalUI.slot.w*0.3f,generalUI.iconlist.getIcon(3).pos.y-generalUI.slot.w*0.3f),
								generalUI.slot.w/2*0.35f,color(255,255,0));
						ps.addDialogText("Lets do another punch to demonstrate my increased power.", new PVector(width*0.6f,height*0.26f),generalUI.iconlist.getIcon(3).pos,generalUI.slot.w/2*1.3f,orange2);


					}else{
						return;//keep the trigger set and try again on the next update
					}break;
					
				case 8:
					generalUI.timer.go=false;
					if(p1.Larm.movements.getsize()<1){
						clicks=0;
						ps.addDialogText(":D", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.remove_first_queue_if_finished();
						p1.allowed_icontype.clear();//allow user to do anything
						ps.addDialogText("Let me tell you a secret..I can dual wield my weapons.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("Here's two free Energies.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("Let's equip another Sword.", new PVector(width*0.6f,height*0.26f),generalUI.iconlist.getIcon(4).pos,
									generalUI.slot.w/2*1.3f,orange2);
					}else{
						return;//keep the trigger set and try again on the next update
					}break;
					
				case 9:
					generalUI.timer.go=false;
					if(p1.Larm.movements.getsize()<1){
						clicks=0;
						ps.addDialogText("Alright!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("This about wraps up the tutorial, have some fun and challenge your friends to a multiplayer match."
								, new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.remove_first_queue_if_finished();
						p1.allowed_icontype.clear();//allow user to do anything
					}else{
						return;//keep the trigger set and try again on the next update
					}break;
				default:
					return;
				}
				generalUI.timer.go=false;
				break;
			default:
				break;
			}
			begin_trigger=false;
			}
		}
		/**
		 * The opponent's move. The tutorial scripts one per turn and re-arms the dialog for the
		 * next turn, since this is called once per resolved turn. Stage 999 picks any of the first
		 * 14 types. Every other stage redraws until icon_requirement_check accepts, so the AI only
		 * plays moves p2 owns and can pay for.
		 */
		public IconType stage_random_movesets(Body body){
			IconType it;
			switch(stage){
			case 0://tutorial stage
				begin_trigger=true;
				switch(turn){
				case 1:
					it=null;
					break;
				case 2:
					it=IconType.punch;
					break;
				case 3:
					it=IconType.jump;
					break;
				case 4:
					it=IconType.jump;
					break;
				case 5:
					it=IconType.punch;
					break;
				case 6:
					it=IconType.punch;
					break;
				case 7:
					it=IconType.gun;
					break;
				case 8:
					it=IconType.punch;
					break;
				default:
					it=IconType.values()[(int)random( 0f,maxIcon)];
					break;

				}
				break;
			case 999://anything goes
				it=IconType.values()[(int)random( 0f,maxIcon)];
				break;
			default:
				do{
					it=IconType.values()[(int)random( 0f,maxIcon)];
				}while(!icon_requirement_check( body,it));
				break;
			}
			return it;
		}
    
	}

    /**
     * The countdown dial. Each 1000 scaled units is one tick, and the move triggers when idx
     * passes total (10) on the 11th tick. With multiplier 1 and ts 40 a tick is 25 frames, about
     * 275 frames per turn; the tutorial's 4 makes a tick about 6 frames, and the main menu's 20
     * under 2.
     */
    class Timer{
        int total;
        int idx;
        int Time;
        int new_time;
        int t;
        int t2;
        int counter;

        PVector pos;
        float r;
        float rin;
        float rout;
        Parts parts;
        boolean go;
        /**
         * Scales elapsed clock time; Stage_Setup sets 1 (4 for the tutorial) and switch_MainMenu
         * sets 20.
         */
        int multiplier;

        Timer(PVector pos){
            total = 10;
            idx = 0;
            Time = 0;
            new_time = 0;
            t = 0;
            t2 = 0;
            counter = total;
            go = true;
            multiplier = 20;
            this.pos = pos;
            r = width/12.0f;
            rin = r*(100*0.8f)/125;
            rout = r*(100)/125;
            parts = new Parts(pos, rin, rout);
            reset();
        }

        /**
         * Restarts the countdown and clears the fading ticks without touching go or multiplier.
         */
        public void reset(){
            t = 0;
            t2 = 0;
            idx = 0;
            counter = total;
            parts.removeAllParts();
        }

        public void display(){
            fill(150);
            strokeWeight(r*0.01f);
            ellipse(pos.x, pos.y,r*2,r*2);
            noStroke();
            fill(120);
            ellipse(pos.x, pos.y,r*2*0.85f,r*2*0.85f);
            fill(60);
            ellipse(pos.x, pos.y,r*2*0.75f,r*2*0.75f);
            fill(255,0,0);
        }


        /**
         * Time holds the previous clock, so only elapsed time counts; while go is false the
         * elapsed time is dropped, and the countdown pauses.
         */
        public void update(int time){
            new_time = time;
            // A new Part is added on every update, including while go is false, and each one is
            // dropped once it has faded.
            parts.addPart(idx, total);
            parts.update();
            // While this side is ready and the opponent is not, trigger runs on every update,
            // posting PLAYER_FILL_SLOT_MSG each frame until opponentready turns true.
            if (playerready && !opponentready && multiplayer){
                // In multiplayer, once this side is ready and the opponent is not, trigger runs
                // every update until opponentready turns true.
                trigger();
            }
            if (go){
                t += (new_time-Time) *multiplier;
                t2 += (new_time-Time) *multiplier;
                // Both accumulators step by 1000 here (10000/total), so the displayed counter
                // falls in step with the tick index.
                if (t > 10000/total){
                    t -= 10000/total;
                    idx++;
                    mHandler.sendEmptyMessage(TICK_MSG);
                    if (idx >  total){
                        trigger();
                        mTimer++;
                    }
                }
                if (t2 > 1000){
                    counter--;
                    t2-=1000;
                }
            }
            Time = new_time;
        }

        /**
         * Single player: switch straight to Battle, reset the countdown and clear both bodies'
         * move types for the new turn. Multiplayer: mark this side ready; if the opponent has not
         * reported, pause and notify the host; once it has, request the move and start the battle
         * the same way.
         */
        void trigger(){
            if (multiplayer){
                playerready = true;
            }
            if (multiplayer && !opponentready){
                mHandler.sendEmptyMessageDelayed(PLAYER_FILL_SLOT_MSG, 1);
                go = false;
            }
            else{
                if (multiplayer && opponentready){
                    mHandler.sendEmptyMessageDelayed(REQUEST_MOVE_MSG, 1);
                }
                go = true;


                idx = 0;
                counter = total+1;
                playphase = PlayPhase.Battle;
                p1.current_icontype = null;
                p2.current_icontype = null;
            }
        }
    }

    /**
     * Owns the widgets shared across screens (timer, slot, bars, energy rows) and every menu; its
     * handlers offer each touch to the menus in a fixed order.
     */
    public class UI{
        Timer timer;
        IconList iconlist;
        Slot slot;
        Bar P1_HPBar;
        Bar P2_HPBar;
        EnSys P1_ENSys;
        EnSys P2_ENSys;
        int unlocked_stage;
        Stage stage_sys;

        MainMenu mainmenu;
        StageSelectMenu stageselectmenu;
        CustomizeMenu customizemenu;
        GameOverMenu gameovermenu;
        MultiplayerMenu multiplayermenu;

        UI(){
            unlocked_stage = 1;
            stage_sys = new Stage();

            mainmenu = new MainMenu();
            stageselectmenu = new StageSelectMenu();
            customizemenu = new CustomizeMenu();
            gameovermenu = new GameOverMenu();
            multiplayermenu = new MultiplayerMenu();

            timer = new Timer(new PVector(width/2,height*0.06f));
            // The in-play drop slot at the lower right, beside the icon grid.
            slot = new Slot(new PVector(width*0.88f, height*0.61f));
            // HP bars start at 1/1; Stage_Setup gives them each stage's HP.
            P1_HPBar = new Bar(new PVector(width*0.79f, height*0.05f),1,1,1);
            P2_HPBar = new Bar(new PVector(width*0.20f, height*0.05f), 1,1,-1);
            P1_ENSys = new EnSys(new PVector(width*0.64f, height*0.085f),0,1);
            P2_ENSys = new EnSys(new PVector(width*0.35f, height*0.085f),0,-1);

        }

        public void update(int time){
            timer.update(time);
            stage_sys.update();
        }

        public void display_disp(){
            slot.display();
            iconlist.display();
        }

        public void display (int time){
            // Every menu draws only in its own state, so in play (where none match) the energy
            // rows are drawn instead.
            if (mainmenu.display() || stageselectmenu.display() || gameovermenu.display() || customizemenu.display() || multiplayermenu.display()){
            }
            else{
                P1_ENSys.display();
                P2_ENSys.display();
            }
        }

        public boolean pressed(){
            // Short-circuit order: menus first, then the icon list, then the tutorial; the first
            // handler that returns true stops the rest.
            return (mainmenu.pressed() || stageselectmenu.pressed() || gameovermenu.pressed() || customizemenu.pressed() || multiplayermenu.pressed() || iconlist.pressed() || stage_sys.pressed());
        }

        public boolean dragged(){
            // iconlist.dragged returns true whenever an icon is held, which stops the stage select
            // and customize handlers.
            return (iconlist.dragged()|| stageselectmenu.dragged() || customizemenu.dragged());
        }

        public boolean released(){
            return (iconlist.released() || stageselectmenu.released() || customizemenu.released());
        }
    }

    public class StageButton extends Button{
        /**
         * Locked buttons draw a padlock and cannot be chosen in StageSelectMenu.pressed.
         */
        boolean unlocked;
        StageButton(){
            unlocked = false;
        }

        public StageButton(PVector pos, String msg, float l, float w, int clr, boolean unlocked){
            this.pos = pos;
            this.msg = msg;
            this.l = l;
            this.w = w;
            this.clr = clr;
            this.unlocked = unlocked;
        }
        public void display(){
            fill(clr);
            noStroke();
            rect(pos.x, pos.y, l, w, w/2);
            fill(0);
            text(msg, pos.x, pos.y);
            if (!unlocked){
                fill(255,0,0);
                rect(pos.x, pos.y+w/8, l/2, w/2, w/4);
                noFill();
                stroke(255,0,0);
                arc(pos.x, pos.y+w/8-w/6, l/4, w/2, PI, TWO_PI);
            }
        }
    }
    public class StageSelectMenu{
        /**
         * Pages of 12 stage buttons (3 columns, 4 rows), one page per screen width, scrolled
         * horizontally by shift_x (≤ 0).
         */
        float shift_x;
        float mX;
        float mY;
        float mouseXshifted;
        float vel_shift_x;
        boolean scroll_pressed;
        boolean selected_pressed;
        /**
         * The first press after entering the menu only sets this, so the touch that opened the
         * menu (for example the play button) cannot also pick a stage.
         */
        boolean released_first;
        boolean dragged;
        boolean clicked;
        float w;
        float h;
        Button backbutton;
        ArrayList<StageButton> stagebuttons;
        float initial_x;

        StageSelectMenu(){
            shift_x = 0;
            initial_x = 0;
            mouseXshifted = 0;
            vel_shift_x = 0;
            scroll_pressed = false;
            selected_pressed = false;
            released_first = false;
            dragged = false;
            clicked = false;
            w = width/5.0f;
            h = height/10.0f;
            backbutton = new Button(new PVector(width*0.3f, height*0.1f), "Back", width/3.0f, height/15.0f, color(255,0,0));
            stagebuttons = new ArrayList<StageButton>();
            for (int i = 0; i < stages; i++){
                boolean unlocked;
                // Built once when the UI is created, so stageunlocked must already be loaded;
                // later unlocks set the flag in take_dmg.
                if (i<=stageunlocked){
                    unlocked = true;
                }
                else{
                    unlocked = false;
                }
                stagebuttons.add(new StageButton(new PVector(row(i),col(i)), ""+(i+1), w, h, color(blue2), unlocked));
            }
        }

        public void reset(){
            scroll_pressed = false;
            released_first = false;
            selected_pressed = false;
        }

        /**
         * The page comes from i/12 and the column from i%3; with row giving x and col giving y,
         * stage index 14 goes to page 1, column 2 (1.75 of the width) and row 0 (0.2 of the
         * height).
         */
        public float row (int i){
            return width*(i/12) + width*(0.25f*(i%3 + 1));
        }

        public float col (int i){
            return (height*(0.2f*(i/3%4 + 1)));
        }

        public boolean display(){
            if (gamestate == GameState.StageSelect){
                background(pink);

                backbutton.display();
                display_points();

                pushMatrix();
                // While the finger is up after a scroll, the snap velocity keeps moving the pages
                // until they are within 1% of a page boundary; 4 widths is the last of 5 pages.
                if (mousePressed || !scroll_pressed){

                }
                else{
                    shift_x -= vel_shift_x;
                    if (-shift_x >width*4){
                        shift_x = -width*4;
                    }
                    if (-shift_x/width%1 < 0.01f){
                        vel_shift_x = 0;
                    }
                    if (-shift_x/width%1 > 0.99f){
                        vel_shift_x = 0;
                    }
                }

                translate(shift_x, 0);
                for (StageButton sb : stagebuttons){
                    sb.display();
                }
                popMatrix();
                return true;

            }
            return false;
        }

        public boolean pressed(){
            if (gamestate == GameState.StageSelect){
                clicked = true;
                mX = mouseX;
                mY = mouseY;
                if (released_first){
                    if (backbutton.pressed()){
                        backbutton_pressed();
                    }
                    initial_x = mouseX - shift_x;
                    mouseXshifted = initial_x;
                    for (int i =0; i < stagebuttons.size(); i++){
                        StageButton sb = stagebuttons.get(i);

                        if (mouseXshifted > sb.pos.x -w/2 &&  mouseXshifted < sb.pos.x+w/2 && mouseY > sb.pos.y - w/2 && mouseY < sb.pos.y+w/2 && sb.unlocked){
                            // reset clears released_first, so the first touch the next time this
                            // menu opens is ignored again.
                            reset();

                            // The stage index is set before Stage_Setup, which reads it.
                            generalUI.stage_sys.stage = i;
                            mHandler.sendEmptyMessageDelayed(SINGLE_MSG, 1);
                            generalUI.stage_sys.Stage_Setup();
                        }
                    }
                    scroll_pressed = true;
                    return true;
                }
                else{
                    released_first = true;
                }
            }
            return false;
        }
        void backbutton_pressed(){
            reset();
            switch_MainMenu();
        }

        public boolean dragged(){
            if (gamestate == GameState.StageSelect){
                if (scroll_pressed){
                    // Follows the finger from where the press began, clamped to 0 through -4
                    // screen widths.
                    shift_x = mouseX - initial_x;
                    if (-shift_x >width*4){
                        shift_x = -width*4;
                    }
                    if (shift_x>0){
                        shift_x = 0;
                    }
                    return true;
                }
            }

            return false;
        }

        public boolean released(){
            if (gamestate == GameState.StageSelect){
                if (scroll_pressed){
                    mouseXshifted = mouseX - shift_x;

                    // snap toward the nearest page
                    if (-shift_x/width%1>0.5f){
                        // shift_x is never positive. For shift_x = -1.7*width the fraction is 0.7
                        // and vel_shift_x = 0.03*width, a tenth of the rest of the way, which
                        // display subtracts to move on to the next page.
                        vel_shift_x = (width + shift_x%width)/10;
                    }
                    else if(-shift_x/width%1 <= 0.5f){
                        // Java's % keeps the sign of the dividend: shift_x = -1.3 of the width
                        // gives -0.3 of the width and a velocity of -0.03 of the width, which
                        // display subtracts to move back toward the page at -1 width.
                        vel_shift_x = (shift_x%width)/10;
                    }
                    return true;
                }
            }
            return false;
        }
    }

    public class Sword{
        /**
         * Held (arm set) swords test hits while the body is slashing; falling swords (offset)
         * drift and expire after 100 updates.
         */
        boolean offset = false;
        boolean isDead = false;
        int lifespan = 100;
        int dir;
        Arm arm;
        PVector tip_pos;
        Body body;
        PVector norm;
        PVector pos;
        PVector vel;

        Sword(int dir, Arm arm, Body body){
            this.dir = dir;
            this.arm = arm;
            tip_pos = new PVector(0,0);
            this.body = body;
            norm = new PVector(0,0);
        }

        Sword(PVector pos, PVector vel, int dir){
            this.pos = pos;
            this.vel = vel;
            this.dir = dir;
            offset = true;
        }

        public void move(){
            if (vel != null){
                pos.add(vel);
            }
        }

        public void display(){
            move();
            if (arm != null){
                tip_pos.x = cos(arm.angle.get(0)-HALF_PI)*(-height/3.0f) + arm.tip_pos.x;
                tip_pos.y = sin(arm.angle.get(0)-HALF_PI)*(-height/3.0f) + arm.tip_pos.y;
                // A hit needs the opponent's head projected onto the blade, within two head radii
                // of it, while this body slashes.
                norm = getNormalPoint(body.opponent.head_pos, arm.tip_pos, tip_pos);
                if (isBetween(norm, arm.tip_pos, tip_pos) && withinDist(norm, body.opponent.head_pos, body.opponent.head_r*2) && body.current_icontype == IconType.slash){
                    check_dmg(body, IconType.slash);
                }
            }
            if (offset){
                pushMatrix();
                translate(pos.x, pos.y);
                lifespan--;
                if (lifespan <= 0){
                    isDead = true;
                }
            }
            strokeWeight(width/120.0f);
            // The hilt is a small rectangle; the blade is a bezier curve a third of the height
            // long that bends with dir.
            rect(0, 0, width/100.0f, height/15.0f);
            strokeWeight(width/300.0f);
            fill(0);
            bezier(0, 0, 0, -height/10.0f, -width/30.0f*dir, -height/6.0f, width/30.0f*dir, -height/3.0f);
            if (offset){
                popMatrix();
            }
        }
    }

    public class Word{
        PVector accel;
        PVector pos;
        PVector vel;
        String msg;

        Word(String msg){
            this.msg = msg;
        }

        public void display(){

        }
    }
}
