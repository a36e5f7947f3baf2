package com.Zenvafen.Fight;
import android.view.View;

import processing.core.PApplet;
import processing.core.PImage;
import processing.core.PVector;

/**
 * Processing sketch that also listens for Android clicks; the nested classes below draw through
 * its matrix stack and read its width, height and touch position.
 */
public class ChargeFight extends PApplet implements View.OnClickListener{
    PImage punch_icon, block_icon, charge_icon, jump_icon, jump_kick_icon, hammer_icon, shuriken_icon, sword_icon, energy_icon;
    PImage scythe_icon, smokebomb_icon, gun_icon;

    UI generalUI;
    /**
     * Holds the ordinal of the last IconType put into the slot, so reordering the IconType
     * constants changes the values stored here.
     */
    int playermove = 0;

    GameState gamestate = GameState.MainMenu;

    Body p1;

    int yellow = color(246,184, 3), blue = color(28,91, 114), blue2 = color(176,243, 255);

    /**
     * Hammer in one of two modes: held by an arm, which runs the hit test each frame, or
     * free-moving at pos with vel for a limited number of frames.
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

        /**
         * Free-moving hammer: arm stays null, so update never tests for hits, and offset makes it
         * translate to pos and count down its lifespan.
         */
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

        void update(){
            move();
            if (arm != null){
                // The hammer's tip lies 0.225*height from the arm tip, along the arm angle turned
                // by a quarter circle; with height 1000 it sits 225 px away.
                tip_pos.x = arm.tip_pos.x + -height*0.225f*cos(arm.angle.get(0)-HALF_PI);
                tip_pos.y = arm.tip_pos.y + -height*0.225f*sin(arm.angle.get(0)-HALF_PI);
                // Projects the opponent's head centre onto the line from arm tip to hammer tip.
                norm = getNormalPoint(body.opponent.head_pos, arm.tip_pos, tip_pos);

                // A hit needs the projected point to lie on the handle segment and within two head
                // radii of the head centre.
                if (isBetween(norm, arm.tip_pos, tip_pos) && withinDist(norm, body.opponent.head_pos, 2*body.opponent.head_r)){
                    if (body.current_icontype == IconType.slash){
                        check_dmg(body, IconType.slash);
                    }
                }
            }
            // Every pushMatrix here is paired with a popMatrix below under the same flag, so
            // offset and scale_bool must not change in between.
            if (offset){
                pushMatrix();
                translate(pos.x, pos.y);
                // The lifespan counts down only for free-moving hammers; at 100 frames it marks
                // isDead after 100 updates.
                lifespan -= 1;
                if (lifespan <= 0){isDead = true;}
            }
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
     * Headband whose tails swing back and forth; only the four-argument constructor sets the
     * colours, head radius and vertical offset.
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
            // The stored direction is the opposite of the given one, and each constructor negates
            // it.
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
                rotate(body.angle.get(0)+HALF_PI);
            }

            fill(clr1);
            // Mode 3 is CENTER, and it stays set after display returns.
            rectMode(3); //Center

            float w = head_r*1.8f;
            float h = height/60.0f;
            // The wave moves by 1% of the band width each frame and turns back once it passes 5%
            // either way; with head_r 50, w is 90, each step is 0.9, and it turns back beyond
            // ±4.5.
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

        /**
         * Places the accessory at the end of the body's first segment; with segment length 100 and
         * head_r 50, that is 100 along cos and 95 along sin of the angle.
         */
        void update(){
            move();
            pos.x = head_pos.x + (body.seg_length.get(0)+0*head_r)*cos(body.angle.get(0));
            pos.y = head_pos.y + (body.seg_length.get(0)-0.1f*head_r)*sin(body.angle.get(0));
            display();

        }
        /**
         * Does nothing in Hat itself; Headband supplies its own display.
         */
        void display(){}
    }

    public class HeadAccessory extends Hat{

        HeadAccessory(){
        }
        HeadAccessory(PVector head_pos, Arm body, int dir, float head_r) {
            this.head_pos = head_pos;
            pos = new PVector(0,0);
            this.body = body;
            this.dir = dir;
            this.head_r = head_r;
            offset = true;
        }
    }

    public class Icon{
        PImage img;


        boolean pressed = false, dragged = false, inSlot = false;

        float w;

        PVector pos, original_pos, pressed_pos;
        IconType icontype;

        int EN_Cost = 0, Unlock_Cost = 0, atk = 0, def = 0;

        int mode = 0;

        boolean disp_EN = true, disp_Value = true;

        IconEffect iconeffect;

        Icon(IconType icontype, PVector pos){
            this.icontype = icontype;
            this.pos = pos;
            // pos is the caller's vector and moves when the icon is dragged; original_pos is a
            // copy, so it keeps the home position.
            original_pos = pos.get();
            w = width*0.22f;
            iconeffect = IconEffect.None;
            getimg();
        }

        /**
         * Sets stats by type without resetting the others first. The air variants set no image, so
         * they keep the image of the ground type they were switched from, and an icon created
         * directly as an air type draws nothing.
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
         * Only shuriken and energy blast have an air form; other types keep their type, although
         * getimg still runs again.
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

        public void display(){
            imageMode(3);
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
         * Defence and attack are drawn at the same spot, with attack drawn last.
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

        public void displayEN_Cost(){
            float r = w/15.0f;
            // Cost dots run right to left; with w 220, r is about 14.7 and the dots are about 39.1
            // apart. A cost of 0 draws no dots.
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

        public boolean pressed(){
            // The hit box is a w-by-w square centred on pos, matching the centred image; its edges
            // do not count as inside.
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

        public boolean dragged(){
            if (pressed){
                // Dragging an icon that sits in the slot empties the slot at once, before it is
                // released.
                pos.x = mouseX; pos.y = mouseY;
                if (inSlot){ //Remove from slot
                    inSlot = false;
                    generalUI.slot.isEmpty = true;
                    generalUI.slot.icontype = null;
                }
            }
            // Always returns false, whether or not the icon moved.
            return false;
        }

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

                    // An icon already in the slot goes back to its home position before this one
                    // takes its place.
                    if (!generalUI.slot.isEmpty){ //If you have something
                        generalUI.iconlist.icon_to_original_pos(generalUI.slot.icontype);
                    }

                    generalUI.slot.icontype = icontype;
                    playermove = icontype.ordinal();
                    mHandler.sendEmptyMessageDelayed(101, 1);

                    pos.x = generalUI.slot.pos.x; //change your position
                    pos.y = generalUI.slot.pos.y;
                    generalUI.slot.isEmpty = false;
                    inSlot = true;
                    mHandler.sendEmptyMessageDelayed(501, 1);
                }
            }
            else{
                // A drop outside the slot, or while the game is not in play, always sends the icon
                // home.
                pos.x = original_pos.x; pos.y = original_pos.y;
                inSlot = false;
                pressed = false;
                mHandler.sendEmptyMessageDelayed(101, 1);
            }
        }
    }

}
