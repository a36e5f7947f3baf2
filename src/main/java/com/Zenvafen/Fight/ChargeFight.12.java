package com.Zenvafen.Fight;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PImage;
import processing.core.PVector;

public class ChargeFight extends PApplet implements View.OnClickListener {


    PImage img_flame_texture;
    int time;
    int yellow = color(246, 184, 3);


    class Part {
        PVector pos;
        int idx = 0;
        int total;
        int ls = 255;
        float rin;
        float rout;

        Part(PVector pos, float rin, float rout, int idx, int total) {
            this.pos = pos;
            this.idx = idx;
            this.total = total;
            this.rin = rin;
            this.rout = rout;
        }

        public void display() {
            // Alpha is taken before the decrement, so the first frame draws fully opaque green;
            // each later frame fades toward transparent magenta.
            fill(255 - ls, ls, 255 - ls, ls);
            strokeWeight(1);
            noStroke();
            // Starting at 255 and losing 4 per frame, a part is dead after its 64th display (255 -
            // 64*4 = -1).
            ls -= 4;
            draw_part(pos, rin, rout, idx, total);
        }

        public boolean isDead() {
            return ls <= 0;
        }
    }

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
            // Every part gets the same PVector object as this group, so moving the group's pos
            // moves all live parts with it.
            parts.add(new Part(pos, rin, rout, idx, total));
        }

        public void update() {

            // Walk backwards so removing a dead part does not shift the next, unchecked part into
            // the current index.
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
            float offsetx = width / 10.0f;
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

        public void addDisplayText(float x, float y, String Msg, int clr) {
            particles.add(new Particle(new PVector(x, y), Msg, clr));
            // Replaces the lifespan set by the text constructor so this text stays for 200.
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

            // Goes to the queue rather than the particle list, so run() never draws it; only
            // update_queue() does.
            queue_particles.add(new Particle(pos, ParticleSystemType.ChangeText, Msg, rs, re, duration, clr, time));
        }

        public void addDialogText(String Msg, PVector pos, PVector arrow_pos, float r, int clr) {

            // Queued like change text, so it waits until every earlier queued item has finished.
            queue_particles.add(new Particle(pos, arrow_pos, r, ParticleSystemType.DialogText, Msg, clr));
        }

        public int getSize() {
            return particles.size();
        }

        /**
         * The list must not be empty; get(-1) on an ArrayList throws IndexOutOfBoundsException.
         */
        public Particle getLastParticle() {
            return particles.get(particles.size() - 1);
        }

        public void setOrigin(PVector origin) {

            this.origin = origin;
        }

        public void setFire(Particle f) {
        }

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
         * Only the head of the queue is run, so queued texts show one at a time in insertion
         * order.
         */
        public void update_queue(int time) {

            if (queue_particles.size() >= 1) {
                Particle p = queue_particles.get(0);

                if (p.isDead()) {
                    if (queue_particles.size() >= 2) {
                        // The next item's start time is set when it becomes the head, so its
                        // duration is measured from then and not from when it was queued.
                        queue_particles.get(1).time_s = time;
                    }
                    // The dead head is only dropped here; the next item first runs on the
                    // following call.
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
         * Checks the particle's finished flag rather than isDead(), so this can drop the head
         * while it still has lifespan left.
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


    int points = 0;
    int[] IconUnlocked = new int[maxIcon];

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

                // Slots are spaced a quarter screen apart from x = 0.25*width; with width 1000 the
                // 12 slots sit at 250, 500, ... 3000.
                slots.add(new Slot(new PVector(width * 0.25f * (i + 1), pos_y)));
                // Slot i takes the i-th IconType, so IconType needs at least available_icons
                // values and IconUnlocked at least that many entries.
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
                // Slot x is in scrolled space; the visible range there is [-shift_x, width -
                // shift_x].
                if (s.pos.x + w / 2 < -shift_x) continue; //out of view on left
                if (s.pos.x - w / 2 > width - shift_x) continue; //out of view on right

                pushMatrix();
                translate(shift_x, 0);
                s.display();

                // 0 means locked, 1 unlocked; locked slots get a translucent cover and, when
                // selected, their cost and the unlock button.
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

        public boolean pressed() {

            clicked = true;
            mX = mouseX;
            mY = mouseY;
            // Converts the screen x into scrolled slot space so the hit tests can use the slots'
            // own positions.
            initial_x = mouseX - shift_x;

            mouseXshifted = initial_x;

            if ((mouseXshifted > unlockbutton.pos.x - unlockbutton.l / 2 && mouseXshifted < unlockbutton.pos.x + unlockbutton.l / 2) && (mouseY > unlockbutton.pos.y - unlockbutton.w / 2 && mouseY < unlockbutton.pos.y + unlockbutton.w / 2)) {
                if (selected_idx < 0) return false;
                // The cost is only deducted when points cover it; otherwise nothing changes.
                if (points >= slots.get(selected_idx).icon.Unlock_Cost) {
                    points -= slots.get(selected_idx).icon.Unlock_Cost;
                    IconUnlocked[selected_idx] = 1;
                }
            }

            // Touches outside the slot row end here, after any unlock purchase has been handled.
            if (mouseY < (pos_y - w) || (pos_y + w) < mouseY) return false;

            for (int i = 0; i < slots.size(); i++) {

                Slot s = slots.get(i);
                // Hit boxes are w = 0.22*width wide on a 0.25*width spacing, leaving 0.03*width
                // gaps, so at most one slot matches.
                if (mouseXshifted > s.pos.x - w / 2 && (mouseXshifted < s.pos.x + w / 2) && mouseY > s.pos.y - w / 2 && mouseY < s.pos.y + w / 2) {

                    selected_pressed = true;
                    selected_idx = i;

                    if (IconUnlocked[i] == 1) {
                        icon.icontype = s.icontype;
                        icon.getimg();
                        icon.pos.x = mouseX;
                        icon.pos.y = mouseY;
                    } else {
                        // A locked slot yields an icon of type None, which released() turns into a
                        // null result.
                        icon.icontype = IconType.None;
                        icon.getimg();
                    }
                }
            }

            scroll_pressed = true;

            return true;
        }

        public Icon released() {

            Icon icon = null;
            if (selected_pressed) {
                selected_pressed = false;
                if (this.icon.icontype != IconType.None) {
                    // Returns the scroll bar's own Icon instance, so the caller sees later changes
                    // made by pressed() and dragged().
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

        public boolean dragged() {

            // The first drag event after a press only sets the flag; movement is handled from the
            // second event on.
            if (dragged == true) {

                if (!scroll_pressed) return false;
                // Velocity grows with the distance from the press point, one twelfth of the pixels
                // dragged.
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

        public void move() {


            shift_x += vel_shift_x;
            String dbg = "shift_x: " + shift_x;
            Log.d("CHARGENFIGHT", dbg);
            // Friction of 5% per frame lets a fling coast and slow down after release.
            vel_shift_x *= 0.95f;

            if (shift_x > 0) {
                shift_x = 0;
            }

            // Total strip width: with 12 icons and width 1000 this is 3250, so shift_x is clamped
            // to [-2250, 0].
            float s_w = width * 0.25f * (available_icons + 1);

            if (shift_x < -(s_w - width)) {
                shift_x = -(s_w - width);
            }
        }
    }


    public class PartyHat extends Hat {

        int clr1, clr2, clr3;

        PartyHat() {
        }

        /**
         * Only this constructor sets offset, so only hats built with a body follow the body's
         * first angle.
         */
        PartyHat(PVector head_pos, Arm body, int dir, float head_r) {

            this.head_pos = head_pos;
            this.pos = new PVector(0, 0);
            this.body = body;
            this.dir = dir;
            this.head_r = head_r;
            offset = true;

            // The colours are random per hat, with alpha between 200 and 255 so each part stays
            // mostly opaque.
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
                // A quarter turn is added to the body's first angle so the hat stands upright on
                // the head.
                rotate(body.angle.get(0) + PI / 2);
            }

            stroke(0);
            strokeWeight(width / 100f);

            // The party hat is sized from the screen, while the Santa hat is sized from head_r.
            float w = width / 6f;
            float h = height / 6f;

            // cone
            fill(clr1);
            arc(0, -head_r * 1.5f, w, h, 0.3f * PI, 0.7f * PI);

            // top dot
            fill(clr2);
            // dir multiplies the x offsets, mirroring the dots for hats facing the other way.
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

        /**
         * No colours are generated here; the Santa hat uses fixed red and white.
         */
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
            // All x coordinates are multiplied by dir, so the drooping tip points to the side the
            // hat faces.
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

}
