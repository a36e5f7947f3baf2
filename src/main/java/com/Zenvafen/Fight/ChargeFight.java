package com.Zenvafen.Fight;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import java.util.Random;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.core.PVector;

public class ChargeFight extends PApplet implements View.OnClickListener {

	public interface Listener
	{
		public void onBannerRequest();
		public void onInviteButtonClicked();
		public void onSeeButtonClicked();
		public void onGameMsg(String Msg);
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
		void onInstitialRequest(boolean b);
		public void onMatchFinish(int matcheswon, MultiPlayerType type);
		void onQuickButtonClicked();
		void gameTick();
		void onGameToast(String Msg); 
	}
	
	private static final String LOG_TAG = "CHARGENFIGHT";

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
	private static final int SINGLE_MATCHFINISH_MSG = 22;
	
	private static final int QUICKMATCHWON_MSG = 21;
	private static final int PLAYER_FILL_SLOT_MSG = 101;
	private static final int REQUEST_MOVE_MSG = 102;
	
	private static final int ICON_SOUND_MSG = 501;
	private static final int ERROR_SOUND_MSG = 502;
	
	
	
	//Scoreboard Variables
	int points = 0;
	int quickmatcheswon = 0;
	int invitematcheswon = 0;
	int singlesplayed = 0; 
	int mainmenuGoTime = 0; 
	int stageunlocked = 0;
	public static final String PREFS_NAME = "MyPrefsFile";
	public SharedPreferences prefs;
	
	int[] IconOrder = new int[9];
	int maxIcon = 14;
	int[] IconUnlocked = new int[maxIcon];
	
	int stages = 60;
	int playermove = 0;
	int opponentmove = 0;
	boolean opponentready = false;
	boolean playerready = false;
	int mTimer = 0;
	Boolean signedin = true;
	MultiPlayerType multiplayertype = MultiPlayerType.Single;
	int InterstitialCounter = 0;
	String ToastMsg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
  	{
  		super.onCreate(savedInstanceState);
  	    prefs = getActivity().getSharedPreferences("MyPrefsFile", 0);
  	    
  	    points = prefs.getInt("points", 0);
  	    quickmatcheswon = prefs.getInt("QuickMatch", 0);
  	    invitematcheswon = prefs.getInt("InviteMatch", 0);
  	    // Stage 1 is unlocked by default.
  	    stageunlocked = prefs.getInt("stageunlocked", 1);
  	    // Slots 0 to 6 default to their own index and to unlocked (1) when nothing is stored yet.
  	    for(int i = 0; i < 7; i++)
  	    {
	  	    IconOrder[i] = prefs.getInt("IconOrder_" + i, i);
	  	    IconUnlocked[i]	= prefs.getInt("IconUnlocked_" + i, 1);
  	    }
  	    // Slots 7 and 8 default to order -1 and locked (0); IconUnlocked entries 9 to 13 are never
  	    // read here and stay 0.
  	    for(int i = 7; i < 9; i++)
  	    {
	  	    IconOrder[i] = prefs.getInt("IconOrder_" + i, -1);
	  	    IconUnlocked[i]	= prefs.getInt("IconUnlocked_" + i, 0);
  	    }
	    String msg = "IconOrder:" + IconOrder[0] + IconOrder[1] +IconOrder[2]+IconOrder[3] +IconOrder[4]+IconOrder[5] +IconOrder[6]+IconOrder[7] + IconOrder[8];
  	    String msg2 = "IconUnlocked:" + IconUnlocked[0] + IconUnlocked[1] +IconUnlocked[2]+IconUnlocked[3] +IconUnlocked[4]+IconUnlocked[5] +IconUnlocked[6]+IconUnlocked[7] + IconUnlocked[8];
  	    
  	    Log.d(LOG_TAG, msg);
  	    Log.d(LOG_TAG, msg2);
  	}
	
	
	
    public boolean saveArray(int[] array, String arrayName)  
    {  
        SharedPreferences.Editor editor = prefs.edit();  
        editor.putInt(arrayName +"_size", array.length);  
        for(int i=0;i<array.length;i++)  
             editor.putInt(arrayName + "_" + i, array[i]);  
        
		// This reads array[8], so saveArray needs an array of at least nine entries; a shorter one
		// throws before commit and nothing is stored.
		String msg = "saveArray" +  arrayName + "_8: " + array[8];

		
		Log.d(LOG_TAG, msg);
        // commit() writes synchronously and returns false if the write fails; the keys are
        // arrayName_i, the same form onCreate reads for IconOrder and IconUnlocked.
        return editor.commit();  
   }  



   public int[] loadArray(String arrayName) 
   {  
        // A missing size key gives an empty array, and a missing element reads as 0.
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
            	// mListener is used without a null check, so setListener must run before any
            	// message is posted.
            	if(msg.what == MATCHFINISH_MSG)
            	{
            		// Only Quick and Invite finishes are reported with their win totals; a Single
            		// finish in this message is ignored.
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
            		if(multiplayertype == MultiPlayerType.Single)
                	{
            			singlesplayed++; 
                		int adInterval = 4;
                		
                		// Every fourth single-player finish requests an interstitial; the count
                		// lives only in memory and restarts at 0 for each new instance.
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
            		
            		mListener.onBannerDismiss(); 
            	}
            	else if(msg.what == MENU_MSG)
            	{
            		
            		mListener.onMenuRequested();
            		mainmenuGoTime++;
            		int adInterval = 6;
            		// Every sixth menu request asks for an interstitial; like singlesplayed, this
            		// counter is never saved to prefs.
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
	Listener mListener = null;
	
	public void setListener(Listener l)
	{
	    mListener = l;
	}
	
	Random generator;
	
	float ground,ground_gap;
	Body p1,p2;
	
	UI generalUI;
	
	ParticleSystem ps;
	int time;
	
	GameState gamestate = GameState.MainMenu;
	PlayPhase playphase = PlayPhase.SetMove;
	int ts = 40;
	boolean disp = false,disp2 = false;
	boolean multiplayer = false;
	
	int counter = 0;
	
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
	public void load()
	{
		// The font size is height / 24, the same size end of game restores with textSize.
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
	
	@Override
	public void mousePressed()
	{
		// disp is set on any press or drag, whatever pressed() returns.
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
		if(generalUI.released())
		{
			// disp2 is set only when the UI reports that the release was handled.
			disp2 = true;
		}
	}
	
	public void button_sound()
	{
		
	}

	public void end_sound()
	{
		
	}
	
	@Override
	public void setup()
	{
		// ground, the Body positions and the font size all read height, so this must come before
		// them.
		size(displayWidth, displayHeight);
		generator = new Random();
		orientation(PORTRAIT);
		
		StorageSetup();  
		
		// load() creates font, so it must run before textFont(font).
		load();
		ground = height/2.0f;
		
        ground_gap = height * .02f;
    	// p1 stands at 85% of the width facing 1 and p2 at 15% facing -1, both just above the
    	// ground line.
    	p1 = new Body(new PVector(width*.85f,ground - height * 0.036f),1);
    	p2 = new Body(new PVector(width*.15f,ground - height * 0.036f),-1);
    	// The UI is built after the bodies because it shares p1's iconlist and supplies the bars
    	// and energy systems assigned to both.
    	generalUI = new UI();
    	generalUI.iconlist = p1.iconlist;
    	
    	p1.hpbar = generalUI.P1_HPBar;
    	p1.ensys = generalUI.P1_ENSys;
    	p2.hpbar = generalUI.P2_HPBar;
    	p2.ensys = generalUI.P2_ENSys;
    	// Each body holds the other as opponent; both links are needed.
    	p1.opponent  = p2;
    	p2.opponent = p1;
    	
    	// 3 is Processing's CENTER, so text, rectangles and ellipses are all placed by their
    	// centre.
    	textAlign(3, 3);
    	rectMode(3);
    	ellipseMode(3);
    	textMode(256);
    	textFont(font);
    	
    	ps = new ParticleSystem();
    	
    	time = millis();
    	
    	background(pink);
	}
	
	void switch_to_multiplayer()
	{
		multiplayer = true;
		generalUI.stage_sys.stage = 999;
		generalUI.stage_sys.Stage_Setup();
	}
	
	void endSinglePlayer()
	{
		p1.reset();
		p2.reset();
		gamestate = GameState.StageSelect;
		textSize(height/24.0f);
		// The literal 2 is MENU_MSG, so each return from a single-player game also advances the
		// menu interstitial counter.
		mHandler.sendEmptyMessageDelayed(2, 100);
		
		ps.remove_queue();
	}
	
	void endMultiPlayer()
	{
		p1.reset();
		p2.reset();
		gamestate = GameState.MultiplayerMenu;
		textSize(height/24.0f);
		// The literal 2 is MENU_MSG, as in endSinglePlayer.
		mHandler.sendEmptyMessageDelayed(2, 100);
		ps.remove_queue();
	}
	
	public void display_points()
	{
		fill(0);
	    noStroke();
	    text("Points: " + points,width*.7f,height * 0.1f );
	}
	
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
	
	public void punch_moveset(Body body, Movements movement)
	{
		int j,k;
		movement.addmove(body.pos,MovementType.dash,body);
		
		// Ten idle arm steps keep both arms still while the body dashes; the short version uses
		// three to match dash_short.
		for(j = 0; j < 10; j++)
		{
			body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.idle,body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle,body);
		}
		
		for(j = 0; j < 2; j++)
		{
			// Each round queues three body stands for one right punch and a left pull plus punch;
			// 2 + 3 rounds give five rounds in all.
			for(k = 0; k < 3; k++)
			{
				movement.addmove(body.pos,MovementType.stand,body);
			}
			
			body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.punch,body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.punchPull,body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.punch,body);
		}
		
		// attack_power is assigned while the moves are queued, not between the two punch groups
		// during playback.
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
		
		movement.addmove(body.pos,MovementType.backdash,body);
		movement.addmove(body.pos,MovementType.stand_original,body);
		movement.addmove(body.pos,MovementType.stand,body);
	}
	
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
	
	public void jump_moveset(Body body, Movements movement)
	{
		movement.addmove(body.pos,MovementType.kneel,body);
		movement.addmove(body.pos,MovementType.jump,body);
		// jump2 goes on body.body's queue, not on the movement passed in.
		body.body.movements.addmove(body.pos,MovementType.jump2,body);
		movement.addmove(body.pos,MovementType.land,body);
		body.Larm.movements.addmove(body.Larm.getBase(),MovementType.armLift,body);
		body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.armLift,body);
		movement.addmove(body.pos,MovementType.stand,body);
		movement.addmove(body.pos,MovementType.stand_original,body);
		body.Lleg.movements.addmove(body.Lleg.getBase(),MovementType.jump3,body);
	}
	
	
	public void block_moveset(Body body, Movements movement)
	{
		int j,k;
		
		// defense_power is set when the moves are queued, before any of them play.
		body.defense_power = body.iconlist.getIcon(IconType.block).def;
		
		// A sword in the left arm is checked first, so if both arms hold one, only this branch
		// runs.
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
		
			body.Larm.movements.addmove(body.Larm.getBase(),MovementType.armBlock,body);
			
			// Thirty idle steps hold the block pose; with fewer, the arm would leave the block
			// sooner.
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
	
	public void charge_moveset(Body body, Movements movement)
	{
		int j;
		
		movement.addmove(body.pos,MovementType.charge,body);
		// The charge arm and leg poses start from body.pos, not from the limb base as the idle
		// steps do.
		body.Larm.movements.addmove(body.pos,MovementType.charge_LArm,body);
		
		// Sixty idle steps hold the charge pose on each arm.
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
	
	public void get_kill_moveset(Body body, Movements movement)
	{
		movement.addmove(body.pos,MovementType.get_kill,body);
		
	}
	
	@Override
	public void draw()
	{
		// Time advances by ts (40) per frame, not by real elapsed time; at 30 frames per second it
		// runs about 1200 units per second.
		time += ts;
		generalUI.display(time);
		 // In-play drawing is only attempted when the main menu was not drawn this frame.
		 if(!draw_MainMenu())
		 {
			 if(!draw_InPlay())
			 {
			 }
		 }
	}
}
