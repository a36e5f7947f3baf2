package com.Zenvafen.Fight;

import android.view.View;

import processing.core.PApplet;
import processing.core.PImage;
import processing.core.PVector;

public class ChargeFight extends PApplet implements View.OnClickListener
{
  UI generalUI;
  float ground;
  PImage img_playbutton;
  Body p1;
  Body p2;
  int time;

  //UI stuff
  Boolean signedin = true;

  GameState gamestate = GameState.MainMenu;
  int ts = 40;
  boolean multiplayer = false;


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
      // Sizes and positions come from width and height, so this must be built after the sketch
      // size is known.
      playbutton = new Button(img_playbutton, new PVector(width / 2, height * 0.6f), width / 6.0f, width / 6.0f);
      customizebutton = new Button(new PVector(width * 0.2f, height * 0.6f), "Customize", width * 0.35f, height / 15.0f, color(255, 0, 0));

      multiplayerbutton = new Button(new PVector(width * 0.2f, height * 0.7f), "Multiplayer", width * 0.35f, height / 15.0f, color(255, 0, 0));
      
      // Width comes from height by a fixed factor, so the four image buttons share one size. A
      // height of 1000 gives h 50 and w about 209.8.
      float h=height *5/100.0f;
      float w=h*4.1962028f;
      achievementbutton = new Button("achievements.png", new PVector(width *80/100.0f, height * 6/10.0f), w, h);
      leaderbutton = new Button("leaderboard.png", new PVector(width *80/100.0f, height * 7/10.0f), w, h);
      signinbutton = new Button("signin.png", new PVector(width *80/100.0f, height * 8/10.0f), w, h);
      
      // Sign-out sits where sign-in does, and signedin decides which one is active.
      signoutbutton=new Button("signout.png",new PVector(width *80/100.0f, height * 8/10.0f), w, h);
    }





    public void switchTo()
    {
    }

    public boolean pressed()//returns true only when sign-in is requested
    {
      boolean start_multiplayer=false;
      // gamestate is checked only once, so the buttons below are still tested in the same call
      // after an earlier one has changed the state.
      if (gamestate == GameState.MainMenu)
      {
        if (true == playbutton.pressed())
        {
          multiplayer=false;
          // Both players are reset before leaving the menu, so a new match starts from clean
          // bodies.
          p1.reset();
          p2.reset();
          gamestate = GameState.StageSelect;

          textSize(height / 24.0f);


          mHandler.sendEmptyMessageDelayed(2, (long)100);
        }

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
        
        if (signedin)
        {
          if (true==achievementbutton.pressed())
          {
             mHandler.sendEmptyMessageDelayed(4,(long)100);
          }
          if (true==leaderbutton.pressed())
          {
             mHandler.sendEmptyMessageDelayed(5,(long)100);
          }
          if (true==signoutbutton.pressed())
          {
             mHandler.sendEmptyMessageDelayed(7,(long)100);
          }
          
        }
          if (true==signinbutton.pressed()&& !signedin)
          {
             mHandler.sendEmptyMessageDelayed(6,(long)100);
             start_multiplayer=true;
          }
      }

      return start_multiplayer;
    }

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

        disp=true;
      }
      return disp;
    }
  }
  
  
  class Movement //moves a point along a polar path around base_pos
  {
    boolean ended=false;
    boolean not_move=false;
    
    int counter=1;

    boolean trigger1=false;
    boolean trigger2=false;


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
    
    int time_s;//time at initialization

    public PVector motion(int time)
    {
      PVector vector=null;
      // The per-type method runs before pct is recomputed, so the pct it tests is the previous
      // call's value. On the first call that value is 0.
      run_fcns(mt);
      //get duration, r_s, r_e, theta_s, theta_e
      

      if (duration!=0)
      {
        // pct is elapsed time over duration: with time_s 1000, time 1100 and duration 200, pct is
        // 0.5, and a radius going from 10 to 50 sits at 30. Past duration it is held at 1 and the
        // movement is marked ended.
        pct=( (float)(time-time_s)/(float)duration);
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

        // The returned vector is the shared pos field, not a copy, so the next call overwrites it.
        // A zero duration or not_move gives null.
        if(!not_move) 
          vector=pos;
      }

      return vector;
    }

    public boolean isDead()
    {
      return ended;
    }
    
    Movement(PVector base_pos,MovementType mt_, Body p)
    {
      mt=mt_;
      body=p;
      // Start time is taken from the outer time field when the Movement is built, and pct counts
      // from here.
      time_s=time;
      this.base_pos=base_pos;
      pos=new PVector(0,0);
    }
    
    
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
          // check_dmg gets a null icon here, unlike the typed call in punch.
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

    public void punch()
    {
      r_s=width/1000.0f;
      r_e=width/30.0f;

      // The arc for dir > 0 mirrors the other side about the vertical (theta becomes PI - theta):
      // 5PI/6 to 7PI/6 against PI/6 to -PI/6.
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
    
    public void punchPull()
    {

      r_s=width/1000.0f;
      r_e=width/3.0f;

      if (body.dir>0)
      {
        // These are the punch angles reversed, so the arm swings back along the punch arc.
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



    public void armBlockReset()
    {
      // Each call divides the current segment lengths, so repeated calls shrink them further.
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

    
    public void dash()
    {
      duration=1100;
      
      if ((0<pct && pct<0.5f))
      {
        if (trigger1==false)
        {
          trigger1=true;
          // vel_x is fixed once, on the first call inside the window. It covers the gap to two
          // head radii off the opponent along dir, spread as ts-sized steps over duration. A gap
          // of 550 with duration 1100 and ts 40 moves base_pos 20 per call. vel_x stays 0 until
          // then.
          vel_x= -(body.opponent.body.base_pos.x + body.opponent.head_r*2*body.dir - body.body.base_pos.x) / duration*ts;
        }
      }
      
      body.body.base_pos.x-= vel_x;
      body.body.target.x=body.body.base_pos.x-width*0.002f*body.dir;
      
      body.Larm.target.x-= vel_x;
      body.Rarm.setTarget(new PVector(body.pos.x-body.Armlen*body.dir,body.pos.y-body.Bodylen*0.8f));
      body.Lleg.target.x=body.Lleg.base_pos.x-body.Leglen/2.0f*body.dir;
      body.Lleg.target.y=ground-body.Leglen;
      body.Rleg.target.x=body.Rleg.base_pos.x+body.Leglen*2.5f*body.dir;
      body.Rleg.target.y=ground;
    }
  
    public void dash_to_original()
    {
      duration=1100;//same as dash
      if ((0<pct && pct<0.2f))
      {
        if (trigger1==false)
        {
          trigger1=true;
          // This uses the literal 1100, so it must stay equal to duration above to keep the step
          // size in line.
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
  }
}
