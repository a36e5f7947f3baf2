package com.Zenvafen.Fight;
import android.view.View;

import processing.core.PApplet;
import processing.core.PImage;
import processing.core.PVector;

public class ChargeFight extends PApplet implements View.OnClickListener {
    float ground;
    PImage img_flame_a,img_flame_b;
    /**
     * Scales the per-call step: step = distance / duration * ts, so a larger ts or a shorter
     * duration covers the same distance in fewer calls.
     */
    int ts = 40;  //time_scale

    /**
     * Each action mutates the body in place on every call and sets duration, and pct is read as
     * the progress of the action. trigger1 and trigger2 are one-shot latches that keep spawns,
     * energy and damage to one per action.
     */
    class Movement {
        int duration;
        float pct;
        Body body;
        PVector pos,base_pos;
        float vel_x=0;
        float theta_s,theta_e,r_s,r_e;
        boolean trigger1=false,trigger2=false;

        public void dash_short(){
            this.duration = 550;  //duration for entire action
            if (0<this.pct && this.pct<0.5f && !this.trigger1){
                this.trigger1 = true;
                this.vel_x = -(width/2.0f + this.body.opponent.head_r*1.1f*this.body.dir - this.body.body.base_pos.x)/this.duration*ts;
            }
            // This runs on every call, even before the latch sets vel_x. Until then vel_x is 0,
            // and once set it keeps the same value, so the body keeps moving after it reaches the
            // target.
            this.body.body.base_pos.x -= this.vel_x;
            this.body.body.target.x = this.body.body.base_pos.x - width*0.002f*1*body.dir;

            //reset target position for Arms/Legs because we changed Head's position
            body.Larm.setTarget(new PVector(body.pos.x, body.pos.y-body.Bodylen));
            // The right arm is held one arm length behind pos (against dir) at 0.8 of the body
            // height.
            body.Rarm.setTarget(new PVector(body.pos.x-body.Armlen*body.dir, body.pos.y-body.Bodylen*0.8f));
            body.Lleg.target.x = body.Lleg.base_pos.x - body.Leglen/2*body.dir;
            body.Lleg.target.y = ground - body.Leglen;
            body.Rleg.target.x = body.Rleg.base_pos.x + body.Leglen*2.5f*body.dir;
            body.Rleg.target.y = ground;
        }

        public void backdash(){
            this.duration = 1100;  //duration for entire action
            if (0<this.pct && this.pct<0.5f && !this.trigger1){
                this.trigger1 = true;
                // Same latch as dash_short, but aimed back at original_pos.x. With duration 1100
                // each step is half as long as in backdash_short over the same gap.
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

        public void get_energy(){
            // There is no latch here, so every call adds energy 1.
            this.body.energy_charge = 1;
            this.body.ensys.addEnergy(this.body.energy_charge);
            this.duration = 1 ;
        }

        public void get_kill(){
            body.body.base_pos.x += width*0.006f*body.dir;
            body.body.target.x += width*0.015f*body.dir;
            // These lines have no guard, so the feet rise by 0.1*height on every call and the
            // total grows with the number of calls.
            body.Lleg.tip_pos.y -= height*0.1f;
            body.Rleg.tip_pos.y -= height*0.1f;
            // Screen y grows downward. Target.y sinks only until it reaches base_pos.y, and the
            // body sinks only until ground - Leglen*2, so repeated calls stop there.
            if (body.body.target.y < body.body.base_pos.y) {
                body.body.target.y +=  height*0.005f;
            }
            if (body.body.base_pos.y < ground-body.Leglen*2)
                body.body.base_pos.y += height*0.006f;
            this.duration = 6000;
        }

        public void hit_back(){
            // Pushes the body toward +dir on every call, with the target moving slightly less than
            // the base.
            body.body.base_pos.x += width*0.006f*body.dir;
            body.body.target.x += width*0.005f*body.dir;
            this.duration = 3000;
        }

        public void charge(){
            float r = width/6.0f;
            // noStroke changes the sketch-wide drawing state for everything drawn after it, not
            // only for these images.
            noStroke();
            if (this.pct < 0.8f) {
                // Alternates the two flame images every 0.1 of pct. For example, pct 0.37 gives 37
                // % 10 = 7 > 5, which draws flame_a, and pct 0.32 gives 2, which draws flame_b.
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
                // For dir <= 0 each angle is mirrored as PI - theta: 2PI/3 becomes PI/3 and 5PI/4
                // becomes -PI/4.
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
            // This sets an absolute height rather than a step, so repeated calls keep the body at
            // ground - Leglen*1.5.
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

        public void drop_item_LArm(){
            if (0<this.pct && this.pct<0.2f && !this.trigger1){
                this.trigger1 = true;
                // The item is spawned above the top edge (negative y) and falls at 0.02*height per
                // step toward the arm.
                this.body.new_item.addItem(this.body.new_item_type, new PVector(body.Larm.tip_pos.x, -height*0.2f),
                        new PVector(0, height*0.02f), this.body.dir ) ;
            }
            // The second stage needs trigger1, so the arm never receives an item that was not
            // first spawned. The falling copy is removed and new_item_type is cleared even when
            // the arm already holds something, so in that case the item is lost.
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

            // Release happens once, in the pct window (0.3, 0.5). The two air checks exclude each
            // other, and when airborne the item gets an extra upward velocity of -0.004*height.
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

        public void blast_LArm2(){
            this.r_s = width/40.0f;
            this.r_e = width/3.0f;
            if (body.dir > 0) {
                this.theta_s = PI/4;
                this.theta_e = PI*13/12;
                // In the air the end angle swings a further PI/6 past the ground value.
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

        public void jump(){
            // Body and target rise together by 0.007*height per call, so the posture is kept while
            // the body climbs.
            this.body.body.base_pos.y -= height*0.007f;
            this.body.body.target.y -= height*0.007f;

            // One energy point per pass through pct (0, 0.2), re-armed after 0.3 in the same way
            // as charge().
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

        public void jump2(){
            this.r_s = width/5.0f;
            this.r_e = width/5.0f;
            if (body.dir>0) {
                // The start and end angles are 2*PI apart, so the limb sweeps a full turn. For dir
                // <= 0 the turn runs the other way.
                this.theta_s = PI*3/2;
                this.theta_e = -PI*1/2 ;
            } else {
                this.theta_s = -PI*1/2;
                this.theta_e = PI*3/2;
            }
            this.duration = 4000;
        }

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

        public void kneel() {
            // This moves the body down on every call, so it accumulates. With Leglen 80, each call
            // lowers base_pos by 10.
            this.body.body.base_pos.y += this.body.Leglen/8.0f; // crouch
            this.duration = 200;
        }

        public void jump_forward(){
            // Strict bounds on each band mean that pct exactly at 0, 0.25, 0.5, 0.75 or 0.875
            // moves nothing. The first half moves toward -dir and the second half toward +dir.
            // Vertically the body rises by 0.012, falls by 0.010, rises by 0.008, then falls by
            // 0.0095 of height per call.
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
            // The arc is set only while the body is at or above ground - Leglen - Bodylen (smaller
            // y is higher). Lower than that, r_s, theta_s and duration keep their previous values.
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
        public void stand(){
            // Both feet are placed on the ground ahead of pos, at 0.5 and 1.5 leg lengths along
            // dir. The arms get the same targets that dash_short sets.
            this.body.Lleg.setTarget(new PVector(body.pos.x+body.Leglen*0.5f*body.dir, ground));
            this.body.Rleg.setTarget(new PVector(body.pos.x+body.Leglen*1.5f*body.dir, ground));
            this.body.Larm.setTarget(new PVector(body.pos.x, body.pos.y-body.Bodylen));
            this.body.Rarm.setTarget(new PVector(body.pos.x-body.Armlen*body.dir, body.pos.y-body.Bodylen*0.8f));
            this.duration = 100 ;
        }



    }  // end of class Movement




}
