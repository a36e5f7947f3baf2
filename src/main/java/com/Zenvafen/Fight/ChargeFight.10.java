package com.Zenvafen.Fight;
import android.view.View;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PVector;

public class ChargeFight extends PApplet implements View.OnClickListener {
    int playermove = 0;
    int opponentmove = 0;
    boolean opponentready = false;
    boolean playerready = false;
    UI generalUI;
    Boolean signedin = true;
    MultiPlayerType multiplayertype = MultiPlayerType.Single;
    GameState gamestate = GameState.MainMenu;
    PlayPhase playphase = PlayPhase.SetMove;
    Body p1;
    Body p2;
    boolean disp = false;
    boolean disp2 = false;
    boolean multiplayer = false;
    int counter = 0;
    int time;
    int pink = color(250,110,105);

    class Movement {
        int duration;
        boolean not_move = false;
        int counter = 1;
        Body body;
        PVector base_pos;

        public void stand_original() {
            body.body.base_pos.x = body.original_pos.x;
            body.body.base_pos.y = body.original_pos.y;
            body.body.target.x = body.original_pos.x;
            // The target sits Bodylen above the original position, since y grows downward on
            // screen.
            body.body.target.y = body.original_pos.y - body.Bodylen;
            stand();
            not_move = true;
            duration = 1;
        }

        public void idle() {
            not_move = true;
            duration = 100;
        }

        public void idle_move() {
            println("idle_move");
            // Steps 1 to 30 shift one way and steps 31 to 60 undo the same amounts, so the pose
            // ends roughly where it began. At step 61 the counter resets and is incremented to 1,
            // so every 61st call moves nothing.
            if (counter <= 30) {
                body.body.base_pos.x += body.Armlen / 100.0f;
                body.body.base_pos.y -= height * 0.0005f;
                body.Rarm.target.x -= width * 0.0005f;
                body.Rarm.target.y -= height * 0.0001f;

            } else if (counter <= 60) {
                body.body.base_pos.x -= body.Armlen / 100.0f;
                body.body.base_pos.y += height * 0.0005f;
                body.Rarm.target.x += width * 0.0005f;
                body.Rarm.target.y += height * 0.0001f;

            } else if (counter <= 30) {
                body.body.base_pos.x += body.Armlen / 100.0f;
                body.body.base_pos.y -= height * 0.0005f;
                body.Rarm.target.x -= width * 0.0005f;
                body.Rarm.target.y -= height * 0.0001f;

            } else {
                counter = 0;
            }
            not_move = true;
            counter++;
            duration = 10000;
        }
    }


    class Movements {
        ArrayList<Movement> movements = new ArrayList<>();
        Body body;
        Arm arm;

        Movements(Body nb, Arm nar) {
            body = nb;
            arm = nar;
        }

        public void removeAllmovesets() {
            // Removing from the end avoids shifting the remaining elements.
            for (int i = movements.size() - 1; i >= 0; i--) {
                movements.remove(i);
            }

        }

        public void addmovesets(Body body, IconType icontype) {
            // The icon type is recorded even when null. Null adds no movesets.
            body.current_icontype = icontype;
            if (icontype != null) {
                switch (icontype) {
                    case get_kill:
                        get_kill_moveset(body, this);
                        break;
                    case charge:
                        charge_moveset(body, this);
                        break;
                    case hammer:
                        equip_moveset(body, this, ItemType.Hammer);
                        break;
                    case sword:
                        equip_moveset(body, this, ItemType.Sword);
                        break;
                    case punch:
                        punch_moveset(body, this);
                        break;
                    case jump:
                        jump_moveset(body, this);
                        break;
                    case energy_blast:
                        energy_blast_moveset(body, this);
                        break;
                    case jump_kick:
                        jump_kick_moveset(body, this);
                        break;
                    case get_hit_back:
                        hit_back_moveset(body, this);
                        break;
                    case scythe:
                        equip_moveset(body, this, ItemType.Scythe);
                        break;
                    case smokebomb:
                        smokebomb_moveset(body, this);
                        break;

                    // Air variants reuse their ground movesets.
                    case shuriken_air:
                        shuriken_moveset(body, this);
                        break;
                    case energy_blast_air:
                        energy_blast_moveset(body, this);
                        break;
                    case slash:
                        slash_moveset(body, this);
                        break;
                    case stand_slash:
                        stand_slash_moveset(body, this);
                        break;
                    case punch_short:
                        punch_short_moveset(body, this);
                        break;
                    case block:
                        block_moveset(body, this);
                        break;
                    case shoot:
                        shoot_moveset(body, this);
                        break;
                    case shuriken:
                        shuriken_moveset(body, this);
                        break;
                    case gun:
                        equip_moveset(body, this, ItemType.Gun);
                        break;
                }

            }
        }

        public void addmove(PVector base, MovementType mt, Body nb) {
            movements.add(new Movement(base, mt, nb));
        }

        public int getsize() {
            return movements.size();
        }

        public PVector update(int time) {
            PVector p = null;
            // A battle step resolves the queued moves once. Because playphase is reset to SetMove
            // below whenever body is set, this block runs at most once per Battle phase for a
            // Movements that has a body.
            if (playphase == PlayPhase.Battle && body != null) {
                //movements interaction;
                if (gamestate == GameState.MainMenu) {

                    // On the main menu both sides pick random movesets, so the fight plays with no
                    // player input.
                    movesets_interaction(generalUI.stage_sys.stage_random_movesets(p1), generalUI.stage_sys.stage_random_movesets(p2));
                } else {
                    IconType q2 = generalUI.stage_sys.stage_random_movesets(p2);
                    if(multiplayer){
                            // opponentmove holds an IconType ordinal, and any negative value means
                            // no move (null). It is then reset to -1 and both ready flags are
                            // cleared, so the next turn waits for fresh moves.
                            if( opponentmove >= 0){
                                q2 = IconType.values()[opponentmove];
                            }
                            else{
                                q2 = null;
                            }
                        opponentmove =-1;
                        playerready = false;
                        opponentready = false;
                    }
                    // playermove holds the slot's ordinal, or -1 for an empty slot, only while the
                    // interaction runs. It is -1 again afterwards.
                    playermove = generalUI.slot.icontype!=null ?  generalUI.slot.icontype.ordinal() : -1;
                    movesets_interaction(generalUI.slot.icontype, q2);
                    playermove = -1;
                }
                if (gamestate == GameState.InPlay) {
                    // Only in actual play does a resolved turn count. The chosen icon goes back to
                    // its list position and the slot is emptied for the next pick.
                    generalUI.stage_sys.turn++;//increase turn
                    generalUI.iconlist.icon_to_original_pos(generalUI.slot.icontype);
                    disp = true;
                    disp2 = true;
                    generalUI.slot.isEmpty = true;
                    generalUI.slot.icontype = null;
                }
            }
            if (body != null) {
                playphase = PlayPhase.SetMove;
            }
            if (movements.size() >= 1) {
                Movement m = movements.get(0);
                // When the head movement has finished, the next one starts at this frame's time
                // and from the head's end radius and angle, so the motion continues without a
                // jump. This frame then returns null.
                if(m.isDead()){
                    if(movements.size()>=2){
                        movements.get(1).time_s = time;
                        movements.get(1).r_s = movements.get(0).r_e;
                        movements.get(1).theta_s = movements.get(0).theta_e;
                    }
                    movements.remove(0);
                }
                else{
                    p = m.motion(time);
                }

            }
            return p;
        }
    }

    class Part {
        PVector pos;
        float rin;
        float rout;
        int idx = 0;
        int total;
        int ls = 255;

        Part(PVector np, float r_in, float r_out, int i, int t) {
            pos = np;
            idx = i;
            total = t;
            rin = r_in;
            rout = r_out;
        }

        public void display() {
            fill(255 - ls, ls, 255 - ls, ls);
            strokeWeight(1);
            noStroke();
            // Alpha and the green share ls, so the part fades from opaque green toward transparent
            // magenta. It starts at 255 and drops by 4 per call, so it dies after 64 display calls
            // (255 - 4*64 = -1).
            ls -= 4;

            draw_part(pos, rin, rout, idx, total);
        }

        public boolean isDead() {
            return ls <= 0;
        }
    }


    /*=========================================  multiplayer menu =========================================*/

    public class MultiplayerMenu {
        /**
         * Positions and sizes are fixed from width and height when the menu is constructed, so it
         * must be built after the sketch size is set.
         */
        Button quickmatchbutton = new Button(new PVector(width*0.3f, height*0.35f), "Quick Match", width*0.38f, height/15.0f, color(255,0,0));
        Button invitebutton = new Button(new PVector(width*0.3f, height*0.475f), "Invite", width/3.0f, height/15.0f, color(255,0,0));
        Button seeinvitebutton = new Button(new PVector(width*0.3f, height*0.6f), "See Invitiations", width/2.0f, height/15.0f, color(255,0,0));
        Button backbutton = new Button(new PVector(width*0.3f, height*0.2f), "Back",width/3.0f,height/15.0f,color(255,0,0));
        Button signinbutton = new Button(new PVector(width*0.3f,height*0.8f),"Sign In",width/3.0f,height/15.0f,color(255,0,0));
        Button signoutbutton = new Button(new PVector(width*0.7f,height*0.8f),"Sign Out",width/3.0f,height/15.0f,color(255,0,0));

        MultiplayerMenu() {}

        boolean display(){
            if(gamestate!=GameState.MultiplayerMenu)return false;
            background(pink);
            quickmatchbutton.display();
            invitebutton.display();
            seeinvitebutton.display();
            backbutton.display();
            if(signedin)signoutbutton.display();
            else signinbutton.display();

            return true;
        }
        void back_pressed(){
            multiplayertype = MultiPlayerType.Single;
            switch_MainMenu();
        }

        /**
         * This returns false outside this menu, so the caller can route the touch elsewhere. Every
         * button is checked regardless of which ones were displayed.
         */
        boolean pressed(){
            if(gamestate!=GameState.MultiplayerMenu)return false;
            if(backbutton.pressed()){
                back_pressed();
            }
            if(quickmatchbutton.pressed()){
                multiplayertype = MultiPlayerType.Quick;
                mHandler.sendEmptyMessageDelayed(11,1);
            }
            if(invitebutton.pressed()){
                multiplayertype = MultiPlayerType.Invite;
                mHandler.sendEmptyMessageDelayed(12,1);
            }
            if(seeinvitebutton.pressed()){
                multiplayertype = MultiPlayerType.Invite;
                mHandler.sendEmptyMessageDelayed(13,1);
            }
            // Both sign-in buttons are always tested, and the signedin guards ensure only the
            // visible one acts. The flag flips at once, without waiting for the delayed message to
            // be handled.
            if(signinbutton.pressed() && !signedin){
                mHandler.sendEmptyMessageDelayed(6,100);
                signedin = true;
            }
            if(signoutbutton.pressed() && signedin){
                mHandler.sendEmptyMessageDelayed(7,100);
                signedin = false;
            }
            return true;
        }

    }

}
