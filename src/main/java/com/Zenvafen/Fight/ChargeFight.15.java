package com.Zenvafen.Fight;

import android.view.View;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PVector;

public class ChargeFight extends PApplet implements View.OnClickListener {

    UI generalUI;

    int pink = color(250,110,105);
    int blue2 = color(176,243,255);
    int stageunlocked = 0;

    Body p1;
    Body p2;

    int time;

    boolean opponentready = false;
    boolean playerready = false;

    int mTimer = 0;

    GameState gamestate = GameState.MainMenu;
    PlayPhase playphase = PlayPhase.SetMove;

    boolean multiplayer = false;

    class Parts{
        PVector pos;
        ArrayList<Part> parts;
        int total;
        float rin;
        float rout;

        Parts(PVector pos, float rin, float rout){
            this.pos = pos;
            this.rin = rin;
            this.rout = rout;
            parts = new ArrayList<Part>();
        }
        public void addPart (int idx, int total){
            parts.add(new Part(pos, rin, rout, idx, total));
        }
        public void update(){
            // Walks backwards so removing index i does not skip the next part.
            for (int i = parts.size()-1; i >=0; i--){
                Part p = parts.get(i);
                p.display();
                if (p.isDead()){
                    parts.remove(i);
                }
            }
        }
        public void removeAllParts(){
            for (int i = parts.size()-1; i >=0; i--){
                parts.remove(i);
            }
        }
    }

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
            // rin is 0.64r and rout 0.8r; for width 1200, r = 100, rin = 64 and rout = 80.
            rin = r*(100*0.8f)/125;
            rout = r*(100)/125;
            parts = new Parts(pos, rin, rout);
            reset();
        }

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


        public void update(int time){
            new_time = time;
            // A new Part is added on every update, including while go is false.
            parts.addPart(idx, total);
            // While this side is ready and the opponent is not, trigger runs on every update,
            // posting message 101 each frame until opponentready turns true.
            if (playerready && !opponentready && multiplayer){
                trigger();
            }
            if (go){
                // Elapsed milliseconds are scaled by multiplier, so with multiplier 20 and total
                // 10 each step of 1000 units takes about 50 ms. trigger fires once idx passes
                // total, after 11 steps, roughly 550 ms. Only one step is taken per call, so the
                // surplus of a long frame stays in t instead of skipping steps.
                t += (new_time-Time) *multiplier;
                t2 += (new_time-Time) *multiplier;
                if (t > 10000/total){
                    t -= 10000/total;
                    idx++;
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
            // Time is refreshed even while go is false, so a paused timer does not count the
            // waiting period as elapsed when it resumes.
            Time = new_time;
        }

        void trigger(){
            if (multiplayer){
                playerready = true;
            }
            // In multiplayer the timer halts here until the opponent is ready, and only then does
            // the else branch start the battle phase. Single player always takes the else branch.
            if (multiplayer && !opponentready){
                mHandler.sendEmptyMessageDelayed(101, 1);
                go = false;
            }
            else{
                if (multiplayer && opponentready){
                    mHandler.sendEmptyMessageDelayed(102, 1);
                }
                go = true;


                idx = 0;
                counter = total+1;
                playphase = PlayPhase.Battle;
                // With current_icontype null, Sword deals no slash damage until a slash is
                // selected again.
                p1.current_icontype = null;
                p2.current_icontype = null;
            }
        }
    }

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
            slot = new Slot(new PVector(width*0.88f, height*0.61f));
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
            // The menus are chained with ||, so after one returns true the rest are skipped, and
            // the energy displays are drawn only when none returns true.
            if (mainmenu.display() || stageselectmenu.display() || gameovermenu.display() || customizemenu.display() || multiplayermenu.display()){
            }
            else{
                P1_ENSys.display();
                P2_ENSys.display();
            }
        }

        public boolean pressed(){
            // Short-circuit order decides priority: the first handler returning true consumes the
            // touch and later ones are not called.
            return (mainmenu.pressed() || stageselectmenu.pressed() || gameovermenu.pressed() || customizemenu.pressed() || multiplayermenu.pressed() || iconlist.pressed() || stage_sys.pressed());
        }

        public boolean dragged(){
            return (iconlist.dragged()|| stageselectmenu.dragged() || customizemenu.dragged());
        }

        public boolean released(){
            return (iconlist.released() || stageselectmenu.released() || customizemenu.released());
        }
    }

    public class StageButton extends Button{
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
        float shift_x;
        float mX;
        float mY;
        float mouseXshifted;
        float vel_shift_x;
        boolean scroll_pressed;
        boolean selected_pressed;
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
            for (int i = 0; i < 60; i++){
                boolean unlocked;
                // Lock state is fixed when the menu is built, and stageunlocked 0 unlocks only
                // stage 1.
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
         * Buttons are laid out in pages of 12, one screen width each. i/12 picks the page and i%3
         * the column at 25, 50 or 75 percent of the width, so i = 14 gives width + 0.75*width.
         */
        public float row (int i){
            return width*(i/12) + width*(0.25f*(i%3 + 1));
        }

        /**
         * (i/3)%4 picks one of four rows at 20 to 80 percent of the height, so i = 14 gives 4%4 =
         * 0, the top row. Sixty buttons fill five pages, which is why scrolling stops at -width*4.
         */
        public float col (int i){
            return (height*(0.2f*(i/3%4 + 1)));
        }

        public boolean display(){
            if (gamestate == GameState.StageSelect){
                background(pink);

                backbutton.display();
                display_points();

                pushMatrix();
                // Momentum is applied only after a drag has begun and the finger is up.
                if (mousePressed || !scroll_pressed){

                }
                else{
                    shift_x -= vel_shift_x;
                    // Keeps the momentum scroll from passing the fifth and last page.
                    if (-shift_x >width*4){
                        shift_x = -width*4;
                    }
                    // The velocity set in released is never reduced per frame, so this one-percent
                    // window around a page edge is what ends the snap.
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
                // The first press after entering stage select only sets released_first, and
                // buttons and scrolling respond from the next press on.
                if (released_first){
                    if (backbutton.pressed()){
                        backbutton_pressed();
                    }
                    // initial_x holds the touch in content coordinates, so dragged keeps the
                    // content under the finger.
                    initial_x = mouseX - shift_x;
                    mouseXshifted = initial_x;
                    for (int i =0; i < stagebuttons.size(); i++){
                        StageButton sb = stagebuttons.get(i);

                        // Hit test uses the content x, and locked stages ignore the touch.
                        if (mouseXshifted > sb.pos.x -w/2 &&  mouseXshifted < sb.pos.x+w/2 && mouseY > sb.pos.y - w/2 && mouseY < sb.pos.y+w/2 && sb.unlocked){
                            reset();

                            generalUI.stage_sys.stage = i;
                            mHandler.sendEmptyMessageDelayed(10, 1);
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
                    // Clamped to [-width*4, 0], the first through fifth page.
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
                        // and vel_shift_x = 0.07*width, which display subtracts to move on toward
                        // the next page.
                        vel_shift_x = (-shift_x%width)/10;
                    }
                    else if(-shift_x/width%1 <= 0.5f){
                        // Here shift_x%width is zero or negative. For shift_x = -1.3*width,
                        // vel_shift_x = -0.03*width, and display moves the content back toward the
                        // previous page edge.
                        vel_shift_x = (shift_x%width)/10;
                    }
                    return true;
                }
            }
            return false;
        }
    }

    public class Sword{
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

        /**
         * This constructor leaves arm and body null, so display skips the slash check and instead
         * moves the sword by vel and draws it translated to pos.
         */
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
                norm = getNormalPoint(body.opponent.head_pos, arm.tip_pos, tip_pos);
                // Damage is checked only while the body's current move is slash, testing the
                // opponent's head against the blade from arm.tip_pos to tip_pos.
                if (isBetween(norm, arm.tip_pos, tip_pos) && withinDist(norm, body.opponent.head_pos, body.opponent.head_r*2) && body.current_icontype == IconType.slash){
                    check_dmg(body, IconType.slash);
                }
            }
            if (offset){
                pushMatrix();
                translate(pos.x, pos.y);
                // lifespan counts display calls, and isDead turns true on the 100th.
                lifespan--;
                if (lifespan <= 0){
                    isDead = true;
                }
            }
            strokeWeight(width/120.0f);
            rect(0, 0, width/100.0f, height/15.0f);
            strokeWeight(width/300.0f);
            fill(0);
            bezier(0, 0, 0, -height/10.0f, -width/30.0f*dir, -height/6.0f, width/30.0f*dir, -height/3.0f);
            if (offset){
                popMatrix();
            }
        }
    }

    public class Title{
        Word Charge;
        Word Fight;
        Word N;

        Title(){

        }

        public void display(){
            Charge.display();
            N.display();
            Fight.display();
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
