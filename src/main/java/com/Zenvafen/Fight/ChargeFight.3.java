package com.Zenvafen.Fight;
import android.view.View;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PVector;

public class ChargeFight extends PApplet implements View.OnClickListener{

    UI generalUI;
    float ground;
    Body p1;
    Body p2;
    int time;

    int points = 0;
    int quickmatcheswon = 0;
    int invitematcheswon = 0;
    int stageunlocked = 0;
    int stages = 60;


    MultiPlayerType multiplayertype = MultiPlayerType.Single;

    ParticleSystem ps;

    GameState gamestate = GameState.MainMenu;


   //MULTIPLAYER STUFF//////////////////////////
   //_______________________________________________________
   //_______________________________________________________

   boolean multiplayer = false;

    int pink = color(250, 110, 105);
    int green3 = color(112, 177, 74);
    int green4 = color(162, 227, 124);
    int grey = color(114, 129, 134);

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
         * These sizes read width and height when a Body is built, so the sketch size must be set
         * first.
         */
        float head_r = width/14f;
        int dir = 1;
        int HP = 5;
        Bar hpbar;
        float Bodylen = height *0.04f * 0.9f;
        float Leglen = height*0.02f *0.9f;
        float Armlen = width*0.03f*0.9f;
        int attack_power = 0;
        int defense_power = 0;
        int energy_charge = 2;

        Item new_item;
        IconType current_icontype = null;
        ItemType new_item_type = ItemType.None;

        Body opponent;
        boolean air = false;
        boolean dmged = false;

        //idle move
        int counter=1; //use for idle move

        Decor decor = new Decor(this);


        Body (PVector a, int in_dir) {

            dir = in_dir;
            pos = a ;
            original_pos = a.get();
            reset();
        }

        public void reset()
        {
            movements = new Movements(this, null);
            // Every reset builds fresh parts. head_pos and elbow_pos are new objects that
            // update_structure later writes into in place.
            iconlist = new IconList(new PVector(0, ground+height*0.012f));
            new_item = new Item(this, dir);
            allowed_icontype = new ArrayList<IconType>();

            // A copy, so idle moves that shift pos through body.base_pos never change
            // original_pos.
            pos = original_pos.get();

            body = new Arm (1, new PVector(pos.x, pos.y-Bodylen), this);
            body.seg_length.set(0, Bodylen);
            body.setBasepos(pos);

            head_pos = new PVector(0,0);
            decor.addDecor();

            elbow_pos = new PVector(0,0);
            Larm = new Arm (2, new PVector(pos.x, pos.y-Bodylen), this);
            Larm.setBasepos(elbow_pos);
            Larm.seg_length.set(0, Armlen);
            Larm.seg_length.set(1, Armlen*0.6f);
            Rarm = new Arm (2, new PVector(pos.x-Armlen*dir, pos.y-Bodylen*0.8f), this);
            Rarm.setBasepos(elbow_pos);
            Rarm.seg_length.set(0, Armlen);
            Rarm.seg_length.set(1, Armlen*0.6f);

            Lleg = new Arm (2, new PVector(pos.x+Leglen*0.5f*dir, ground), this);
            Lleg.setBasepos(body.base_pos);
            Lleg.seg_length.set(0, Leglen);
            Lleg.seg_length.set(1, Leglen*1);
            Rleg = new Arm (2, new PVector(pos.x+Leglen*1.5f*dir, ground), this);
            Rleg.setBasepos(body.base_pos);
            Rleg.seg_length.set(0, Leglen);
            Rleg.seg_length.set(1, Leglen*1);
        }

        public void update_structure()
        {
            // The head sits past the top of the torso, offset by 0.8 of its radius on x and 1.2 on
            // y, and is clamped so it never dips below the ground.
            head_pos.x = body.pos.get(0).x + (body.seg_length.get(0)+head_r*0.8f)*cos(body.angle.get(0));
            head_pos.y = body.pos.get(0).y + (body.seg_length.get(0)+head_r*1.2f)*sin(body.angle.get(0));
            if (head_pos.y+head_r>ground) {
                head_pos.y=ground-head_r;
            }

            // The arm shoulder point sits 75% of the way up the torso.
            elbow_pos.x = body.pos.get(0).x + (body.seg_length.get(0)*0.75f)*cos(body.angle.get(0));
            elbow_pos.y = body.pos.get(0).y + (body.seg_length.get(0)*0.75f)*sin(body.angle.get(0));
        }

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

            body.update(time);body.display();
            Lleg.update(time);Lleg.display();
            noStroke();
            strokeWeight(width/30f);
            stroke(0);
            Rleg.update(time);Rleg.display();

            Rarm.update(time);Rarm.display();
            strokeWeight(width/30f);
            Larm.update(time);Larm.display();

           new_item.update();
        }

        public void pressed(){


        }




        /**
         * Idle sway: calls 1-30 move one way and 31-60 move back by the same steps, so the net
         * drift is zero. Call 61 only resets the counter and moves nothing, so a full cycle is 61
         * calls.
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
        float segLength = height/6f;
        float segmentWidth=height/50f;
        PVector base_pos;
        float r;
        PVector target;
        float targetX;
        float targetY;
        boolean hasTarget = false;
        boolean do_not_track = false;
        int numSegments;
        ArrayList <PVector>pos;
        PVector vel;
        ArrayList <Float>seg_length;
        ArrayList <Float>angle;
        Movements movements;
        Item item;
        PVector tip_pos;
        Body body;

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

        public void setBasepos(PVector base) {
            base_pos = base;
            // The base slot holds the base_pos object itself, not a copy, so the vel add and the
            // ground clamp in positionSegment move the shared vector too. The legs share the
            // Body's pos, and both arms share elbow_pos.
            pos.set(numSegments-1, base_pos);
        }

        public PVector getBase() {
            return base_pos;
        }

        public void setTarget(PVector target) {
            this.target=target;
            hasTarget=true;
        }

        public PVector getTarget() {
            return target;
        }

        public void setNoTarget() {
            // tip_pos is updated in place every frame, so the target keeps following the tip
            // instead of freezing where it was.
            this.target = getTip();
        }

        public PVector getTip() {
                return tip_pos;
        }

        public float getTipAngle() {
            float dx = target.x - pos.get(0).x;
            float dy = target.y - pos.get(0).y;
            float a = atan2(dy, dx);
            return a;
        }

        public float getAngle(PVector target) {
            float dx = target.x - pos.get(0).x;
            float dy = target.y - pos.get(0).y;
            float a = atan2(dy, dx);
            return a;
        }


        public void update(int time) {
            PVector t = movements.update( time);
            if(t!=null){setTarget(t);}

            PVector p = pos.get(numSegments-1);
            p.add(vel);
            pos.set(numSegments-1, p);
            // Follow-the-leader solve: the tip segment (index 0) turns toward the target, then
            // each later segment turns toward the spot where the previous one's start must sit
            // (targetX/targetY, left by the last reachSegment call).
            reachSegment(0, target.x, target.y);
            for (int i=1;i<numSegments;i++) {
                reachSegment(i, targetX, targetY);
            }

            pos.get(numSegments-1).x = base_pos.x;
            pos.get(numSegments-1).y=base_pos.y;

            tip_pos.x=pos.get(0).x+seg_length.get(0)*cos(angle.get(0));
            tip_pos.y = pos.get(0).y + seg_length.get(0)*sin(angle.get(0));

            // Second pass rebuilds the chain outward from the pinned base at the last index, so
            // after the first pass has aimed the segments, joint positions follow from the base
            // and the angles.
            for (int i=numSegments-1;i>=1;i--) {
                positionSegment(i, i-1);
            }
        }

        /**
         * The tip segment is drawn last, so the held item is drawn over the other segments.
         */
        public void display() {
            for (int i=1;i<numSegments;i++) {
                segment(pos.get(i).x, pos.get(i).y, angle.get(i), i, segmentWidth);
            }
            int i =0;
            segment(pos.get(i).x, pos.get(i).y, angle.get(i), i, segmentWidth);
        }

        public void reachSegment(int i, float xin, float yin) {
            float dx = xin - pos.get(i).x;
            float dy = yin - pos.get(i).y;
            float a = atan2(dy, dx);
            // atan2 gives (-PI, PI]; this shifts it to [0, TAU). With do_not_track the old angle
            // is kept, but targetX/targetY are still derived from it.
            if(a<0) a+=TAU;
            if(do_not_track==false) {angle.set(i, a);}
            targetX = xin - seg_length.get(i) * cos(angle.get(i));
            targetY = yin - seg_length.get(i) * sin(angle.get(i));
        }

        public void positionSegment(int a, int b) {
            pos.get(b).x = pos.get(a).x + seg_length.get(a)*cos(angle.get(a));
            pos.get(b).y = pos.get(a).y + seg_length.get(a)*sin(angle.get(a));
            // Screen y grows downward, so this keeps both joints at or above the ground line.
            if (pos.get(a).y>ground) {pos.get(a).y = ground;}
            if (pos.get(b).y>ground) {pos.get(b).y = ground;}
        }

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
            // With dir > 0 the item frame is turned half a circle so it faces the fighter's side.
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
         addEffects(body);

        // The bar is changed before the game state is checked, so a hit outside InPlay still
        // lowers HP to zero but takes the hit-back branch instead of a KO. atk is added, so damage
        // must be negative.
        if (body.hpbar.change(atk) && gamestate ==GameState.InPlay)
        {
            body.movements.removeAllmovesets();
            body.movements.addmovesets(body, IconType.get_kill);
            ps.addChangeText("KO!", new PVector(width * 0.5f, height * 0.2f), width / 24f, width / 8f, 2000, color(0, 255, 0), time);
            if (body == p1) {ps.addChangeText("You Lose !", new PVector(width * 0.5f, height * 0.2f), width / 12f, width / 8f, 8000, color(0, 255, 0), time);}
            else if (body == p2) {
                ps.addChangeText("You Win !", new PVector(width * 0.5f, height * 0.2f), width / 12f, width / 8f, 8000, color(0, 255, 0), time);

                // Unlocks the next stage only when the won stage is the highest unlocked one and
                // not the last (index stages-1), and only in single play.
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

                // Points are added on every p2 KO, in single and multiplayer alike.
                points+=generalUI.stage_sys.points_get;
                StorageSave();
            }
            gamestate=GameState.GameOver;
            mHandler.sendEmptyMessageDelayed(2, 1);

        }
        else {
            body.movements.removeAllmovesets();
            if(gamestate ==GameState.MainMenu)
            {
                remove_new_item(body);
            }
            hit_back_moveset(body, body.movements);
            // A hit-back pose is not set while the opponent is shooting.
            if(body.opponent.current_icontype!=IconType.shoot)
            {body.current_icontype = IconType.get_hit_back;}
        }
    }

    public void remove_new_item(Body body)
    {
        if(body.new_item_type!=ItemType.None)
        {body.new_item.removeItem(body.new_item_type);
        body.new_item_type=ItemType.None;}
    }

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
            // Checks run in order and only the first failing one sets a message; the EN notice
            // only appears for p1.
            if(body.ensys.getValue()<i.EN_Cost)
            {
                if(body==p1)
                {
                    ps.addDisplayText(body.head_pos.x, body.head_pos.y-body.head_r*1.5f, "Requires " + i.EN_Cost + "  EN", color(0));
                    mHandler.sendEmptyMessageDelayed(502, 1);
                }

                met_all_requirement = false;
            }else if(body.allowed_icontype.size()>=1 && body.allowed_icontype.contains(icontype)==false)
            {
                // random(0, n) never reaches n, so the cast gives an index from 0 to n-1.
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

    public boolean withinDist(PVector pos, PVector other, float r) {
        float d = PVector.dist(pos, other);
        if(d<r) return true;
        return false;
    }

    //***************GeometryTool************
    public PVector getNormalPoint(PVector p, PVector a, PVector b) {
        PVector ap = PVector.sub(p,a);
        PVector ab = PVector.sub(b,a);
        ab.normalize();
        // Projects p onto the infinite line through a and b; the result can lie outside the
        // segment.
        ab.mult(ap.dot(ab));
        PVector normalPoint = PVector.add(a,ab);
        return normalPoint;
    }
    public boolean isBetween(PVector p, PVector a, PVector b) {
        float crossproduct = (p.y - a.y) * (b.x - a.x) - (p.x - a.x) * (b.y - a.y);
        // The cross product is not divided by the length, so this tolerance of 1 gets tighter
        // relative to the distance as the segment gets longer.
        if (abs(crossproduct) > 1) return false;
        float dotproduct = (p.x - a.x) * (b.x - a.x) + (p.y - a.y)*(b.y - a.y);
        float squaredlengthba = (b.x - a.x)*(b.x - a.x) + (b.y - a.y)*(b.y - a.y);
        // Both endpoints count as between.
        if (dotproduct < 0 || dotproduct > squaredlengthba) return false;

        return true;
    }
    //******************************


    public void draw_part(PVector pos, float rin, float rout, int idx, int total)
    {
        pushMatrix();
        translate(pos.x, pos.y);
        pushMatrix();
        // For example, total 12 and idx 3 turns by a quarter turn.
        rotate(idx*2*PI/total);
        translate(0, -rin);
        rect(0,0, width/500f, rout-rin, 5);
        popMatrix();
        popMatrix();
    }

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
            this.value_l = l*0.8f;
            this.dir = dir;
            this.sw = width/100f;
            this.sc = 0.7f;
            this.text_w = width/2f;
        }

        public boolean change (int i) {
            value += i;
            // value is not capped at max_value, so a value above max draws a fill longer than
            // 0.8*l. Example: max 5 and value 3 give 0.48*l.
            value_l = map(value, 0, max_value, 0, l*0.8f);
            value_l = value_l<0?0:value_l;
            // Returns true only when the value has reached zero. A value below zero is clamped to
            // zero.
            if (value <= 0) { value = 0;value_l = 0;}
            return value == 0;
        }
        void change_max (int i) {
            // Refills to the new maximum and redraws the fill length.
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
                // The x offset subtracts half the track and adds half the fill, so when rects are
                // drawn from their centre the fill stays anchored at one end. dir mirrors which
                // end.
                rect(pos.x+(-l * 0.06f - l*0.8f/2f + value_l*0.99f/2f)*dir, pos.y+ w * 0.015f, value_l*0.99f, w*0.5f, w /2f);
                fill(green4, 155);
                rect(pos.x+(-l * 0.06f - l*0.8f/2f + value_l*0.99f/2f)*dir, pos.y + w * 0.02f, value_l*0.9f, w*0.15f, w/2f);

        }
    }


 public void onClick(View v){

    }


}
