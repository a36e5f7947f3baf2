package com.Zenvafen.Fight;
import android.view.View;

import processing.core.PApplet;
import processing.core.PVector;

/**
 * The tutorial script lives in Stage. stage_random_movesets sets begin_trigger, turn_begin_update
 * shows that turn's dialog, and Stage_Check holds the timer until the expected move is in the
 * slot.
 */
public class ChargeFight extends PApplet implements View.OnClickListener {

	UI generalUI;
	Body p1, p2;
	ParticleSystem ps;// particles
	int maxIcon=14;
	GameState gamestate = GameState.MainMenu;// setting game state to main menu initially;
	PlayPhase playphase = PlayPhase.SetMove;
	int orange2 = color(255,181,101);

	public class Stage {
		
		int stage= 1;
		int turn=1;
		boolean begin_trigger=false;
		int clicks=0;
		
		public boolean Stage_Check(){
			
			// Only stage 0 (the tutorial) gates the timer. In every other stage timer.go is left
			// alone.
			switch(stage){
			case 0://tutorial stage
				//the timer only runs once the expected move is in the slot
				if(clicks<5 && turn==1){
					break;
				}
				// The timer runs only while the slot holds the move the dialog asked for. Swapping
				// in any other icon stops it again.
				if(clicks==5 && generalUI.slot.icontype==IconType.punch&& turn==1){
					generalUI.timer.go=true;
				}else if(clicks==5 && generalUI.slot.icontype!=IconType.punch&& turn==1){
					generalUI.timer.go=false;
				}
				if(clicks<2 && turn==2){
					break;
				}
				if(clicks==2 && generalUI.slot.icontype==IconType.block&& turn==2){//checks if player def with a block
					generalUI.timer.go=true;
				}else if(clicks==2 && generalUI.slot.icontype!=IconType.block&& turn==2){//checks if player def with a block
					generalUI.timer.go=false;
				}
				if(clicks<4 && turn==3){
					break;
				}
				if(clicks==4 && generalUI.slot.icontype==IconType.shuriken&& turn==3){
					generalUI.timer.go=true;
				}else if(clicks==4 && generalUI.slot.icontype!=IconType.shuriken&& turn==3){
					generalUI.timer.go=false;
				}
				if(clicks<5 && turn==4){
					break;
				}
				if(clicks==5 && generalUI.slot.icontype==IconType.shuriken_air&& turn==4){
					generalUI.timer.go=true;
				}else if(clicks==5 && generalUI.slot.icontype!=IconType.shuriken_air&& turn==4){
					generalUI.timer.go=false;
				}
				if(clicks<3 && turn==5){
					break;
				}
				if(clicks==3 && generalUI.slot.icontype==IconType.charge&& turn==5){
					generalUI.timer.go=true;
				}else if(clicks==3 && generalUI.slot.icontype!=IconType.charge&& turn==5){
					generalUI.timer.go=false;
				}
				if(clicks<2 && turn==6){
					break;
				}
				if(clicks==2 && generalUI.slot.icontype==IconType.sword&& turn==6){
					generalUI.timer.go=true;
				}else if(clicks==2 && generalUI.slot.icontype!=IconType.sword&& turn==6){
					generalUI.timer.go=false;
				}
				if(clicks<3 && turn==7){
					break;
				}
				if(clicks==3 && generalUI.slot.icontype==IconType.punch&& turn==7){
					generalUI.timer.go=true;
				}else if(clicks==3 && generalUI.slot.icontype!=IconType.punch&& turn==7){
					generalUI.timer.go=false;
				}
				if(clicks<3 && turn==8){
					break;
				}
				if(clicks==3 && generalUI.slot.icontype==IconType.sword&& turn==8){
					generalUI.timer.go=true;
				}else if(clicks==3 && generalUI.slot.icontype!=IconType.sword&& turn==8){
					generalUI.timer.go=false;
				}
				// The last turn checks only the click count, not the icon type.
				if(clicks==1&& turn==9){
					generalUI.timer.go=true;
				}
				break;
			default:
				break;
			}
			// Always returns false. Callers see the result only through generalUI.timer.go.
			return false;
		}
		public void turn_begin_update(){
			// The dialog runs once per turn. begin_trigger is set by stage_random_movesets and
			// cleared at the end of this method, and only during SetMove while in play.
			if(playphase==PlayPhase.SetMove && begin_trigger && gamestate == GameState.InPlay){

			switch(stage){
			case 0:
				switch(turn){
				case 1:
					// All dialog boxes share one anchor at (0.6·width, 0.26·height). The third
					// argument is the point to highlight (null for none), and the fourth is the
					// highlight size.
					ps.addDialogText("Hi! Thanks for playing Charge N Fight! I will be battling on your behalf.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
					ps.addDialogText("Let me go over some basics on how to control my movements.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
					ps.addDialogText("This is the Timer. When it counts down to 0, I will make my move.", new PVector(width*0.6f,height*0.26f),generalUI.timer.pos,generalUI.timer.r*1.3f,orange2);
					ps.addDialogText("These are the moves in my arsenal. More will become available as you unlock them.", new PVector(width*0.6f,height*0.26f),new PVector(width*0.35f,height*0.78f),width*0.55f,orange2);
					ps.addDialogText("Before the timer runs out, drag a move icon to this slot.", new PVector(width*0.6f,height*0.26f),generalUI.slot.pos,generalUI.slot.w/2*1.3f,orange2);
					// Icon indices match the moves the texts name: 3 punch, 1 block, 5 shuriken, 0
					// charge, 4 sword. Reordering the icon list breaks these pointers.
					ps.addDialogText("First lets try throwing a punch.", new PVector(width*0.6f,height*0.26f),generalUI.iconlist.getIcon(3).pos,generalUI.slot.w/2*1.3f,orange2);
					break;
				case 2:
					// clicks restarts at 0 so Stage_Check counts this turn's clicks from zero.
					clicks=0;
					ps.addDialogText("Great Job!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
					//delete dialogtext
					ps.remove_first_queue_if_finished();
					//lift the move restriction
					p1.allowed_icontype.clear();
					// text 2
					ps.addDialogText("Notice I just did "+p1.iconlist.getIcon(IconType.punch).atk+" dmg to my opponent! " +
							"The attack power of my moves are shown on the top right corner in yellow.", 
							new PVector(width*0.6f,height*0.26f),
							new PVector(generalUI.iconlist.getIcon(3).pos.x+generalUI.slot.w*0.3f,generalUI.iconlist.getIcon(3).pos.y-generalUI.slot.w*0.3f),
							generalUI.slot.w/2*0.35f,color(255,255,0));
					//text 3
					ps.addDialogText("Now lets try defending against an attack with a block.", new PVector(width*0.6f,height*0.26f),generalUI.iconlist.getIcon(1).pos,generalUI.slot.w/2*1.3f,orange2);
					
					break;
				case 3:
					clicks=0;
					ps.remove_first_queue_if_finished();//delete text
					generalUI.timer.go=false;
					// Waits until the arm animation has finished, so the text does not appear
					// mid-move.
					if(p1.Larm.movements.getsize()<1){
					ps.addDialogText("Awesome!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
					p1.allowed_icontype.clear();//allow user to do anything
						//text1;
						ps.addDialogText("I just defended against their weak punch with a defense power of "
								+ p1.iconlist.getIcon(IconType.block).def + ".",
								new PVector(width * 0.6f, height * 0.26f),
								new PVector(generalUI.iconlist.getIcon(1).pos.x + generalUI.slot.w * 0.3f,
										generalUI.iconlist.getIcon(1).pos.y - generalUI.slot.w * 0.3f),
								generalUI.slot.w / 2 * 0.35f, color(0, 255, 0));
						//text2
						ps.addDialogText("While I was defending, I also gathered some energy.",
								new PVector(width * 0.6f, height * 0.26f), p1.ensys.pos, p1.ensys.r * 3f,
								orange2);
						//text3
						ps.addDialogText("Some of the more powerful attacks require these energy to use.",
								new PVector(width * 0.6f, height * 0.26f),
								new PVector(generalUI.iconlist.getIcon(5).pos.x + generalUI.slot.w * 0.25f,
										generalUI.iconlist.getIcon(5).pos.y + generalUI.slot.w * 0.3f),
								generalUI.slot.w / 2 * 0.35f, orange2);
						ps.addDialogText("Let's try throwing a shuriken.", new PVector(width*0.6f,height*0.26f),generalUI.iconlist.getIcon(5).pos,generalUI.slot.w/2*1.3f,orange2);
					}else{
						return;//keep the trigger set and try again on the next update
					}
					break;
					
				case 4:
					clicks=0;
					generalUI.timer.go=false;
					ps.remove_first_queue_if_finished();
					if(p1.body.movements.getsize()<1){
						ps.addDialogText("Wow!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						p1.allowed_icontype.clear();//allow user to do anything
						ps.addDialogText("They dodged my shuriken with a jump. Now how am I going to attack them when they are so high in the air?!?!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("They also gained 1 energy by jumping.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("No worries. I can throw my shuriken up in the air!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("Press on the shuriken move icon to change it into an air shuriken.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("Let's try throwing a shuriken in the air.", new PVector(width*0.6f,height*0.26f),generalUI.iconlist.getIcon(5).pos,generalUI.slot.w/2*1.3f,orange2);
					}else{
						return;//keep the trigger set and try again on the next update
					}break;
					

				case 5:
					clicks=0;
					generalUI.timer.go=false;
					ps.remove_first_queue_if_finished();
					
					// Continues only once the opponent shows the hit-back state, which means the
					// air shuriken landed.
					if(p2.current_icontype==IconType.get_hit_back){
						ps.addDialogText("Got em!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						p1.allowed_icontype.clear();//allow user to do anything
						ps.addDialogText("To use my more powerful moves, I need even more energy.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("I can gather energy much quicker by charging up.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("Let's do a charge.", new PVector(width*0.6f,height*0.26f),generalUI.iconlist.getIcon(0).pos,generalUI.slot.w/2*1.3f,orange2);
						
					}else{
						return;//keep the trigger set and try again on the next update
					}break;
					
				case 6:
					clicks=0;
					generalUI.timer.go=false;
					ps.remove_first_queue_if_finished();
					// Here the player is the one hit, which is the point of this charge lesson.
					if(p1.current_icontype==IconType.get_hit_back){
						
						ps.addDialogText("Ouch! That hurted!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						p1.allowed_icontype.clear();//allow user to do anything
						ps.addDialogText("I was defenseless while I was charging, but now I can equip a sword with the energy I just got.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("Let's equip a sword.", new PVector(width*0.6f,height*0.26f),generalUI.iconlist.getIcon(4).pos,generalUI.slot.w/2*1.3f,orange2);
					}else{
						return;//keep the trigger set and try again on the next update
					}break;
					
				case 7:
					generalUI.timer.go=false;
					// Unlike cases 2 to 6, clicks is reset only after the wait succeeds, so clicks
					// made during the animation still count.
					if(p1.Larm.movements.getsize()<1){
						clicks=0;
						ps.addDialogText("!!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.remove_first_queue_if_finished();
						p1.allowed_icontype.clear();//allow user to do anything
						ps.addDialogText("I was defenseless while equiping the sword, but hey look!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("My attack power just increased to "+p1.iconlist.getIcon(IconType.punch).atk+".", 
								new PVector(width*0.6f,height*0.26f),
								new PVector(generalUI.iconlist.getIcon(3).pos.x+generalUI.slot.w*0.3f,generalUI.iconlist.getIcon(3).pos.y-generalUI.slot.w*0.3f),
								generalUI.slot.w/2*0.35f,color(255,255,0));
						ps.addDialogText("Lets do another punch to demonstrate my increased power.", new PVector(width*0.6f,height*0.26f),generalUI.iconlist.getIcon(3).pos,generalUI.slot.w/2*1.3f,orange2);


					}else{
						return;//keep the trigger set and try again on the next update
					}break;
					
				case 8:
					generalUI.timer.go=false;
					if(p1.Larm.movements.getsize()<1){
						clicks=0;
						ps.addDialogText(":D", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.remove_first_queue_if_finished();
						p1.allowed_icontype.clear();//allow user to do anything
						ps.addDialogText("Let me tell you a secret..I can dual wield my weapons.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("Here's two free Energies.", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("Let's equip another Sword.", new PVector(width*0.6f,height*0.26f),generalUI.iconlist.getIcon(4).pos,
									generalUI.slot.w/2*1.3f,orange2);
					}else{
						return;//keep the trigger set and try again on the next update
					}break;
					
				case 9:
					generalUI.timer.go=false;
					if(p1.Larm.movements.getsize()<1){
						clicks=0;
						ps.addDialogText("Alright!", new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.addDialogText("This about wraps up the tutorial, have some fun and challenge your friends to a multiplayer match."
								, new PVector(width*0.6f,height*0.26f),null,0,orange2);
						ps.remove_first_queue_if_finished();
						p1.allowed_icontype.clear();//allow user to do anything
					}else{
						return;//keep the trigger set and try again on the next update
					}break;
				default:
					// Turns past 9 return here without clearing begin_trigger, so this switch runs
					// again on every update.
					return;
				}
				// Each scripted turn starts with the timer stopped until Stage_Check sees the
				// right move.
				generalUI.timer.go=false;
				break;
			default:
				break;
			}
			// Skipped by the early returns above, so a waiting turn retries on the next update.
			begin_trigger=false;
			}
		}
		public IconType stage_random_movesets(Body body){
			IconType it;
			switch(stage){
			case 0://tutorial stage
				// Setting the trigger here makes the next SetMove phase show the dialog for this
				// turn.
				begin_trigger=true;
				switch(turn){
				case 1:
					// Turn 1 gives the opponent no move, so the first punch goes unanswered.
					it=null;
					break;
				case 2:
					it=IconType.punch;
					break;
				case 3:
					it=IconType.jump;
					break;
				case 4:
					it=IconType.jump;
					break;
				case 5:
					it=IconType.punch;
					break;
				case 6:
					it=IconType.punch;
					break;
				case 7:
					it=IconType.gun;
					break;
				case 8:
					it=IconType.punch;
					break;
				default:
					// Processing's random excludes its upper bound, so with maxIcon 14 the index
					// is 0 to 13. maxIcon must not exceed IconType.values().length.
					it=IconType.values()[(int)random( 0f,(float)maxIcon)];
					break;

				}
				break;
			// Stage 999 skips icon_requirement_check, so any of the first maxIcon moves may come
			// up.
			case 999://anything goes
				it=IconType.values()[(int)random( 0f,(float)maxIcon)];
				break;
			default:
				// Redraws until the body meets the move's requirement. If no move among the first
				// maxIcon passes the check, this loop never ends.
				do{
					it=IconType.values()[(int)random( 0f,(float)maxIcon)];
				}while(!icon_requirement_check( body,it));
				break;
			}
			return it;
		}
	}}
