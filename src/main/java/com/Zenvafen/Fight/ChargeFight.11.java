package com.Zenvafen.Fight;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import processing.core.PApplet;
import processing.core.PImage;
import processing.core.PVector;

public class ChargeFight extends PApplet implements View.OnClickListener {
	Random generator;
	int time;

	int yellow = color(246, 184, 3);
	int orange = color(231, 97, 1);

	class Particle {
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
		int stoke;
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

		Particle() {
			accel = new PVector();
			vel = PVector.random2D();

			pos = new PVector();
			lifespan_s = random(0, 255);
			lifespan = lifespan_s;
			clr = color(random(0, 100), random(150, 255), random(0, 100));
			R = random(width / 600.0f, width / 800.0f) * 2.0f;
			start_orientation = random(0, (float) Math.PI * 2);
			stoke = (int) random(4, 9);
		}

		Particle(PVector loc, PImage texture) {
			pstype = ParticleSystemType.Flame;
			clr = color(random(200, 255), random(100, 255), 0);
			accel = new PVector(0, 0);
			// Gaussian speeds scaled by screen size, with the mean shifted left and up.
			float vx = (float) generator.nextGaussian() * width / 1000
					- width / 2000.0f;
			float vy = (float) generator.nextGaussian() * height / 800 - height
					/ 500.0f;
			vel = new PVector(vx, vy);
			pos = loc.get();
			lifespan = 50.0f;
			this.texture = texture;
		}

		Particle(PVector loc, PVector loc2, float r,
				ParticleSystemType pstype, String Msg, int clr) {
			// pos keeps loc itself rather than a copy, so moving this particle also moves the
			// caller's vector.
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
			lifespan = 30;
		}

		Particle(PVector loc, String Msg, int clr) {
			this();
			this.pstype = ParticleSystemType.Text;
			// Floats up height/800 per frame; the alpha lifespan*4 starts above 255 and fades over
			// the last frames.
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
			// Same as above: pos is the caller's vector, not a copy.
			pos = loc;
			this.pstype = pstype;
			if (pstype == ParticleSystemType.Spiral) {
				Particle_Spiral();
			}
			if (pstype == ParticleSystemType.Hit) {
				Particle_Hit();
			}
		}

		public void Particle_Spiral() {
			pattern_pos = new ArrayList<PVector>();
			float theta = 9 / 4f * (float) Math.PI;
			float r = 9 / 2f * (float) Math.PI;
			// About 864 points; r shrinks 0.02 per point from about 14.1 and ends near -3.1, so
			// the last points flip through the origin.
			for (; theta > -(float) Math.PI / 2; theta -= 0.01f, r -= 0.02f) {
				float x = r * cos(theta);
				float y = r * sin(theta);
				pattern_pos.add(new PVector(x, y));
			}
			vel = new PVector(-(float) width / 800, height / 800.0f);

		}

		public void Particle_Hit() {
			this.clr = color(0);
			vel = new PVector(0f, 0f);
			lifespan = 120;
			vel = new PVector(random(-(float) width / 800, height / 800.0f),
					random(-(float) width / 800, height / 800.0f));
		}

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

			// The index advances 3 characters every second call and is clamped to the message
			// length, so substring stays in range and finished is set once.
			if (counter > 1) {
				index += 3;
				if (index >= Msg.length()) {
					index = Msg.length();
					finished = true;
				}
				counter = 0;
			}

			float w = width * .4f;
			int wordsperline = (int) (w / R);
			// Integer division; e.g. width 1000 and height 440 give w 400, R 10, 40 characters per
			// line, and a 100-character message gives 2 lines and h 35.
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
		public void display_changetext() {
			fill(clr);
			if (pct < .5) {
				// During the first half the text slides down from height/4 above pos, reaching pos
				// at pct 0.5 and staying there.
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

		public void run_queue(int time ) {
			// pct is the elapsed fraction of duration, and r moves linearly from rs to re; e.g.
			// time_s 100, duration 50, time 125 gives pct 0.5, and rs 10, re 30 give r 20.
			pct = (float) (time - time_s) / duration;
			r = rs + (re - rs) * pct;
			
			display();
		}

		// Method to update position
		public void update() {

			// accel is cleared after each step, so a force from applyForce acts for one frame
			// only.
			vel.add(accel);
			pos.add(vel);

			// Lifespan falls 2 per frame, so dust, which starts between 0 and 255, lasts at most
			// about 128 frames.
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

			// pos2 and vel2 must be set before a Clash particle is drawn; pos2 moves by vel2 on
			// every draw.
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
			// The second set of spikes is turned by pi so the two face each other.
			rotate(orientation + (float) Math.PI);
			display_clash_spikes();
			popMatrix();
		}

		public void display_clash_spikes() {
			float theta = (float) Math.PI;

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

		public void display_clash2() {

			fill(clr, lifespan * 8);
			// r reaches re after 100 draws, and the shape is re-randomised each frame so it
			// jitters.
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
			// The loop runs stoke + 1 times, so the first and last spikes coincide; spikes shrink
			// with lifespan / lifespan_s.
			for (int i = 0; i <= stoke; i++) {
				pushMatrix();
				rotate(start_orientation + i * 2 * (float) Math.PI / stoke);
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

		public void display_spiral() {
			int i = 0;
			float r = width / 400.0f;
			noStroke();
			for (PVector p : pattern_pos) {
				fill(0, lifespan - pattern_count + i * 2);
				// y is negated so the spiral turns the other way on screen, where y grows
				// downward.
				ellipse(p.x + pos.x, -p.y + pos.y, r, r);
				ellipse(p.x + pos.x, -p.y + pos.y + 10 * r, r, r);
				i++;
				// Only the first pattern_count + 1 points are drawn, and pattern_count grows 120
				// per frame, so the spiral is revealed over about 8 frames.
				if (i > pattern_count) {
					break;
				}
			}
			pattern_count += 120;// scan speed
		} // end spiral

		public void display_hit() {

			noFill();

			stroke(clr, lifespan * 2);

			// The corner arcs spread as lifespan falls; with width 1000 and a starting lifespan of
			// 120 the offset is about 30.6.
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
			// Particles with a duration are timed by run_queue and die once pct passes 1, whatever
			// their lifespan; all others die when lifespan drops below zero.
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

}
