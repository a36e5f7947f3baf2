package com.Zenvafen.Fight;
import android.view.View;

import processing.core.PApplet;
import processing.core.PImage;
import processing.core.PVector;

public class ChargeFight extends PApplet implements View.OnClickListener {
    PImage img_shuriken;
    Body p1;
    Body p2;
    ParticleSystem ps;
    UI generalUI;
    int time;
    GameState gamestate = GameState.MainMenu;
    boolean multiplayer = false;
    MultiPlayerType multiplayertype = MultiPlayerType.Single;
    public class Shuriken{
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
            if(body.opponent.current_icontype == IconType.shuriken && body.opponent.new_item.shuriken != null){
                // When the opponent's own shuriken is live and within width/10, the two collide
                // and this one gets a vertical push of height/100 toward body.dir. move() has
                // already run this frame, so the push only applies on the next frame.
                if(!collided && !hitback && withinDist(pos, body.opponent.new_item.shuriken.pos, width/10f)){
                    collided = true;
                    accel.y = height/(float)100*body.dir;
                }
            }
            if(body.opponent.Larm.item.itemtypes.contains(ItemType.Sword) || body.opponent.Rarm.item.itemtypes.contains(ItemType.Sword)){
                if(!collided && !hitback){
                    // The sword edge runs from the arm tip for height/3 along the arm angle plus
                    // PI/2, mirrored by body.dir. It is taken from whichever arm holds a Sword,
                    // and the left arm wins if both do.
                    PVector p0 = new PVector(0, 0), p1 = new PVector(0, 0);   //edge of opponent's sword
                    if(body.opponent.Larm.item.itemtypes.contains(ItemType.Sword)){
                        p0 = body.opponent.Larm.tip_pos;
                        p1.x = p0.x - 1*body.dir*cos(body.opponent.Larm.angle.get(0) + PI/(float)2)*height/(float)3;
                        p1.y = p0.y - 1*body.dir*sin(body.opponent.Larm.angle.get(0) + PI/(float)2)*height/(float)3;
                    }else if(body.opponent.Rarm.item.itemtypes.contains(ItemType.Sword)){
                        p0 = body.opponent.Rarm.tip_pos;
                        p1.x = p0.x - 1*body.dir*cos(body.opponent.Rarm.angle.get(0) + PI/(float)2)*height /(float)3;
                        p1.y = p0.y - 1*body.dir*sin(body.opponent.Rarm.angle.get(0) + PI/(float)2)*height/(float)3;
                    }
                    // normP is the foot of the perpendicular from the shuriken to the sword line.
                    // isBetween then limits a hit to the segment p0 to p1.
                    PVector normP = getNormalPoint(pos, p0, p1);
                    // A slash reflects the shuriken horizontally and marks it hitback, so it now
                    // flies back toward its thrower.
                    if( (body.opponent.current_icontype == IconType.slash || body.opponent.current_icontype==IconType.stand_slash)
                            && withinDist(pos, normP, width/(float)10) && isBetween(normP, p0, p1) ){
                        hitback = true;
                        vel.x = -vel.x;
                    }
                    // A block stops the shuriken instead: collided is set, so it can no longer
                    // deal damage, and it gets a push of height/200 upward.
                    if(body.opponent.current_icontype == IconType.block){
                        if(withinDist(pos, normP, width/(float)10) && isBetween(normP, p0, p1)) {
                            collided = true;
                            accel.y = height/(float)200*-1;
                        }
                    }
                }
            }
            // The shuriken is dead only once it is fully off-screen by its radius r.
            if(pos.x + r < 0 || pos.x - r > width || pos.y + r < 0 || pos.y - r > height){
                isDead = true;
            }
            // collided latches, so each shuriken scores at most once, either on the opponent or,
            // after a hitback, on its thrower.
            if(!collided){
                if(withinDist(pos, body.opponent.pos, width/5f)){
                    collided = true;
                    // The damage type depends on whether the thrower is airborne at the moment of
                    // impact, not when it threw.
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
         * Acceleration acts for one frame only, because it is cleared after each step.
         */
        public void move(){
            vel.add(accel);
            if(vel != null){
                pos.add(vel);
            }
            accel.mult(0);
        }
        public void display(){
            // The spin is PI/30 per frame, a full turn every 60 frames, and dir sets its sense.
            // The angle is wrapped back into 0 to 2*PI.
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
    public class Scythe{
        PVector pos, vel, tip_pos;
        int dir, lifespan = 100;
        Body body;
        PVector norm;
        Arm arm;
        boolean offset = false;
        boolean isDead = false;
        /**
         * A free-standing scythe moves by vel, is drawn translated to pos and dies after lifespan
         * (100) updates.
         */
        Scythe(PVector pos, PVector vel, int dir){
            this.pos = pos;
            this.vel = vel;
            this.dir = dir;
            offset = true;
        }
        /**
         * An arm-held scythe has no pos or vel. It is drawn at the current transform origin and
         * checks hits every frame.
         */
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
                // The blade tip lies height/3 from the arm tip, perpendicular to the arm angle.
                tip_pos.x = arm.tip_pos.x + cos(arm.angle.get(0)-PI/(float)2)*(-height/(float)3);
                tip_pos.y = arm.tip_pos.y + sin(arm.angle.get(0)-PI/(float)2)*(-height/(float)3);
                norm = getNormalPoint(body.opponent.head_pos, arm.tip_pos, tip_pos);
                // A hit needs the opponent's head centre within two head radii of the blade
                // segment while the owner is slashing. It is checked every frame while this holds.
                if(isBetween(norm, arm.tip_pos, tip_pos) && withinDist(norm, body.opponent.head_pos, body.opponent.head_r*2) ){
                    if( body.current_icontype == IconType.slash ) {
                        check_dmg(body, IconType.slash);
                    }
                }
            }
            // pushMatrix here and popMatrix below both depend on offset, so the two conditions
            // must stay the same.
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
            rectMode(CORNER);
            strokeWeight(width/60f);
            float r = width/100f;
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
            // rectMode is always left at CENTER after drawing, whatever it was before.
            rectMode(CENTER);
        }
    }
    public class Slot{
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
            strokeWeight(w/(float)20);
            // A dark shadow offset by w/30 right and up, then a translucent face. w is 22% of the
            // screen width.
            rect(pos.x + w/30, pos.y - w/30, w, w, w /4);
            fill(255, 100);
            rect(pos.x, pos.y, w, w, w/4);
            if(icon != null){
                icon.display();
            }
        }
    }
    /**
     * Used as the stroke of every Slot.
     */
    int pink = color(250,110,105);

    public class Stage{
        Stage(){

        }
        int points_get;
        int stage = 1;
        int turn = 1;
        boolean begin_trigger = false;
        int clicks = 0;
        public void update(){
            turn_begin_update();
            Stage_Check();
        }
        /**
         * This drives the tutorial (stage 0). In each turn, a set number of finished queue entries
         * must be removed before that turn's icon type is unlocked for p1. This method always
         * returns false.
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
                    // In turn 8 the third finished entry also grants p1 two energy.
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
                    // From turn 10 on, two finished entries end the tutorial by setting p2's hp to
                    // 0 and calling take_dmg with -10.
                    if (clicks == 2 && turn >= 10){
                        p2.hpbar.value = 0;
                        take_dmg(p2, -10);
                    }
                    break;
            }
            return false;
        }
        /**
         * Resets the timer, turn counter, icon order and both energy counts, then sets hp and
         * reward per stage.
         */
        public void Stage_Setup(){
            gamestate = GameState.GetReady;
            textSize(height/(float)44);
            mHandler.sendEmptyMessageDelayed(3, 100);
            if(!multiplayer)
                multiplayertype = MultiPlayerType.Single;
            generalUI.timer.multiplier = 1;
            generalUI.timer.go = false;
            generalUI.timer.reset();
            generalUI.stage_sys.turn = 1;
            p1.iconlist.fillOrderIcon();
            generalUI.iconlist = p1.iconlist;
            ps.addChangeText("Get Ready !", new PVector(width*0.5f, height*0.2f), width/(float)12, width/(float)8, 1500, color(0,255,0), time);
            ps.addChangeText("Fight", new PVector(width*0.5f, height*0.2f), width/(float)12, width/(float)8, 1500, color(0,255,0), time);
            p1.ensys.num=0;
            p2.ensys.num=0;
            points_get = 0;
            switch(stage){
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
                    // Both bars are refilled to the new maximum so every round starts at full hp.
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
                    // Stages 3 and 4 arm the opponent's left arm with a Gun or a Sword.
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
    }



}
