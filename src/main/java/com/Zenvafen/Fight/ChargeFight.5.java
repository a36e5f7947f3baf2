package com.Zenvafen.Fight;

import android.view.View;

import processing.core.PApplet;
import processing.core.PImage;
import processing.core.PVector;

public class ChargeFight extends PApplet implements View.OnClickListener{

	 ParticleSystem ps;
	 Body p1, p2;
	 PImage img_gobutton;
	 
	 /*gameplay variables*/
	 GameState gamestate = GameState.MainMenu;
	 int singlesplayed = 0;
	 boolean multiplayer = false;
	
    int blue2 = color(176, 243, 255);
	
	public class EnergyBeam {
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
		
		public void update() {
			lifespan--;
			pct += 0.02;
			
			//conditions
			if(!trigger1) {
				// The factor 1-5*pct falls as pct climbs by 0.02 per frame, so the ring shrinks
				// faster each frame until r drops below zero and the charge phase ends.
				r *= 1-5*pct;
				if(r < 0) {
					trigger1 = true;
					for(int i=0 ; i<2 ; i++) {
						ps.addParticle(pos.x, pos.y, new PVector(0, -.001f*height), color(0, 0, 255));
					}
					r = 0;
				}
			}
			// Runs only on the first frame after trigger1 is set, because it sets trigger2 at
			// once; this restarts r at width/108 and pct at 0.8.
			if(trigger1 && !trigger2) {
				trigger2 = true;
				r = width/108.0f;
				pct = 0.8f;
				for(int i=0 ; i<4 ; i++) {
					ps.addParticle(pos.x, pos.y, new PVector(0, -0*height), blue2);
				}
			}
			if(trigger2) {
				// At pct 0.8 the ring first shrinks, but pct keeps rising by 0.02, so after about
				// ten frames the factor passes 1 and r grows until it is clamped to width/30.
				r *= pct;
				if(r >= width/30.0f) r = width/30.0f;
			}

			// lifespan starts at 60, so the beam charges in place for 60 frames before it starts
			// to fly.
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
			released = true;
			// A fresh vector, so moving the beam no longer changes the vector passed to the
			// constructor.
			pos = new PVector(pos.x, pos.y);
		}
		
		//projectile motion, dies once fully off screen
		public void move() {
			if(vel != null) pos.add(vel);
			if(pos.x + r < 0 || pos.x - r > width || pos.y + r < 0 || pos.y - r > height) isDead = true;
		}
		
		
		//graphics, for auto invocation
		public void display() {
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
		
		public void display_blast() {
			pushMatrix();
			translate(pos.x, pos.y);
			// Mirrors the blast for a left-facing shot.
			if(dir < 0) scale(-1, 1);
			// Tilts by 30 degrees when vel points upward, plus a jitter of up to 3 degrees either
			// way each frame.
			rotate((vel.y < 0 ? PI*(1f/6f) : 0.0f) + PI*(1f/6f)*random(-1f/10f, 1f/10f));

			// The second copy is 0.8 times the size, shifted back by 0.1r and filled with
			// translucent white, drawn over the first.
			randomparts();
			fill(255, 60);
			pushMatrix();
			translate(-r*.1f, 0);
			scale(0.8f);
			randomparts();
			popMatrix();
			
			popMatrix();
		}
		public void randomparts() {
			// New factors in 0.8 to 1.0 each call, so the outline flickers from frame to frame.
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
		Button gobutton;
		
		GameOverMenu() {
			gobutton = new Button(img_gobutton, new PVector(width/2, height*0.35f), width/5.0f, width/5.0f);
		}
		
		public void switchTo() {
		}
		
		//handles presses while on the game over screen
		public boolean pressed() {
			if(gamestate == GameState.GameOver) {
				// In multiplayer any press on this screen resets both bodies, even one that misses
				// the button.
				if((gobutton.pressed() && !multiplayer)) {
					endSinglePlayer();
					singlesplayed++;
					mHandler.sendEmptyMessageDelayed(22, 1);
					}
				else if(multiplayer) {
					p1.reset();
					p2.reset();
					gamestate = GameState.MultiplayerMenu;
					ps.remove_queue();
				}
			}
			// Always false, whichever branch ran.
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
			// dir is stored negated here, so the strand is mirrored against the dir passed in.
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
			
			// pushMatrix and the popMatrix at the end both depend on offset, so offset must not
			// change in between.
			if(offset) {
				pushMatrix();
				translate(pos.x, pos.y);
				rotate(body.angle.get(0) + (PI/2));
			}
			
			stroke(0, 100);
			rectMode(CENTER);
			strokeWeight(width/60.0f);
			
			// Sizes follow head_r, so with head_r 40 the strand is 38 wide and 72 tall, shifted
			// down by 36.
			float w = head_r*0.95f;
			float h = head_r*1.8f;
			float h_off = head_r*0.9f;
			
			//wave fx
			if(!flip) {
				wave += .01f*w*dir;
			}
			else wave -= 0.01f*w*dir;
			
			// wave moves by 0.01w per frame and reverses once it passes 0.1w either way, so one
			// sweep takes about twenty frames.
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
			// Recomputed every frame so the gun tracks the current width; with width 800, w is 10.
			w = width/80.0f;
			move();
			noStroke();
			
			if(offset) {
				pushMatrix();
				translate(pos.x, pos.y);
				// Only guns built with a position count down and die, after 100 frames; the others
				// never set isDead.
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
		public PVector getTip() {
			w = width/80.0f;
			// Offset from the gun origin; with w 10 and dir 1 this is (-100, -20).
			return new PVector(-10.0f*w*dir, -2.0f*w);
		}
	}
	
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
			// Height is drawn once per instance, between 1.5 and 2 head radii.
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
				rotate(body.angle.get(0) + (PI/2));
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
	
}
