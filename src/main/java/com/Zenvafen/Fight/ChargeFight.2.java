package com.Zenvafen.Fight;

import android.content.SharedPreferences;
import android.view.View;

import processing.core.PApplet;

public class ChargeFight extends PApplet implements View.OnClickListener {

	int time;
	
	float ground;	
	float ground_gap;
	
	int points = 0;
	int quickmatcheswon = 0;
	int invitematcheswon = 0;
	int stageunlocked = 0;
	int IconOrder[] = new int[9];
	int IconUnlocked[] = new int[maxIcon];
	
	Boolean signedin = true;
	MultiPlayerType multiplayertype = MultiPlayerType.Single;
	GameState gamestate = GameState.MainMenu;
	boolean disp = false;
	boolean disp2 = false;
	boolean multiplayer = false;
	Body p1, p2;
	UI generalUI;
	public SharedPreferences prefs;
	ParticleSystem ps;
	int pink = color(250,110,105);
	
	/**
	 * random(0,3) yields a float in [0,3), so the cast picks 0, 1 or 2 with equal odds; the
	 * default is never reached.
	 */
	public void addHitText(Body body){
		switch((int)random(0,3)){
  		case 0:
  			// The text sits a tenth of the screen width behind the body along dir and a tenth of
  			// the height above it.
  			ps.addText(body.pos.x - (width / 10.0f * body.dir), body.pos.y - height / 10.0f, "POW!", color(0,255,0));
  			break;
  		case 1:
  			ps.addText(body.pos.x - (width / 10.0f * body.dir), body.pos.y - height / 10.0f, "BAM!", color(0,255,0));
  			break;
  		case 2:
  			ps.addText(body.pos.x - (width / 10.0f * body.dir), body.pos.y - height / 10.0f, "WHAM!", color(0,255,0));
  			break;
  		default:
  			ps.addText(body.pos.x - (width / 10.0f * body.dir), body.pos.y - height / 10.0f, "POW!", color(0,255,0));
  			break;
		}
	}
	
	/**
	 * Runs only while the new item's weapon size is under 3. The left arm is tried first; if both
	 * arms hold items, nothing is queued.
	 */
	public void equip_moveset(Body body, Movements movements, ItemType itemtype){
		if ( body.new_item.get_weaponSize() < 3){
			
			body.new_item_type = itemtype;
			if (body.Larm.item.itemtypes.size() < 1){
				body.Larm.movements.addmove(body.pos, MovementType.charge_LArm, body);
				body.Rarm.movements.addmove(body.pos, MovementType.drop_item_LArm, body);
			}
			else if (body.Rarm.item.itemtypes.size() < 1){
				body.Rarm.movements.addmove(body.pos, MovementType.charge_LArm, body);
				body.Larm.movements.addmove(body.pos, MovementType.drop_item_RArm, body);
			}
		}
	}
	
	/**
	 * A missing smokebomb icon leaves attack_power as it was. Only the first empty arm rolls the
	 * item.
	 */
	public void smokebomb_moveset(Body body, Movements movements){
		body.new_item_type = ItemType.Smokebomb;
		Icon i = body.iconlist.getIcon(IconType.smokebomb);
		if (i != null){
			body.attack_power = i.atk;
		}
		body.air = false;	
		if (body.Larm.item.itemtypes.size() < 1){
			body.Larm.movements.addmove(body.pos, MovementType.roll_item_LArm, body);
			// Twenty idle moves hold the rolling arm busy before it can take another move.
			for (int j = 0; j < 20; ++j){
				body.Larm.movements.addmove(body.pos, MovementType.idle, body);
			}
		}
		else if (body.Rarm.item.itemtypes.size() < 1){
			body.Rarm.movements.addmove(body.pos, MovementType.roll_item_RArm, body);		
			for (int j = 0; j < 20; ++j){
				body.Rarm.movements.addmove(body.pos, MovementType.idle, body);
			}
		}
	}
	
	/**
	 * The air variant sets air to true and takes its attack power from the shuriken_air icon;
	 * otherwise the ground shuriken icon is used.
	 */
	public void shuriken_moveset(Body body, Movements movements){
		body.new_item_type = ItemType.Shuriken;
		if (body.current_icontype == IconType.shuriken_air){
			Icon i = body.iconlist.getIcon(IconType.shuriken_air);
			if (i != null){
				body.attack_power = i.atk;
			}
			body.air = true;	
		}
		else{
			Icon i = body.iconlist.getIcon(IconType.shuriken);
			if (i != null){
				body.attack_power = i.atk;
			}
			body.air = false;	
		}
		if (body.Larm.item.itemtypes.size() < 1){
			body.Larm.movements.addmove(body.pos, MovementType.throw_item_LArm, body);
			for (int j = 0; j < 20; ++j){
				body.Larm.movements.addmove(body.pos, MovementType.idle, body);
			}
		}
		else if (body.Rarm.item.itemtypes.size() < 1){
			body.Rarm.movements.addmove(body.pos, MovementType.throw_item_RArm, body);		
			for (int j = 0; j < 20; ++j){
				body.Rarm.movements.addmove(body.pos, MovementType.idle, body);
			}
		}
	}
	
	/**
	 * Whole-body order is dash, slashes, backdash, stand_original, then stand.
	 */
	public void slash_moveset(Body body, Movements movements){
		for (int j = 0; j < 0; ++j){
			movements.addmove(body.pos, MovementType.idle, body);
		}
		movements.addmove(body.pos, MovementType.dash, body);
		for (int i = 0; i < 0; ++i){
			body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle, body);
		}
		for (int i = 0; i < 1; ++i){
			if (body.Larm.item.itemtypes.size() < 1){
				body.Larm.movements.addmove(body.Larm.getBase(), MovementType.slash, body);
				// Each slash queues two idle moves on the other arm so that arm waits while the
				// slash plays.
				for (int j = 0; j < 2; ++j){
					 body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
				}
			}
			if (body.Rarm.item.itemtypes.size() < 1){
				body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.slash, body);
				for (int j = 0; j < 2; ++j){
					body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle, body);
				}
			}
		}
			
		// getIcon(IconType.punch) is used without a null check, so the punch icon must be in the
		// body's icon list.
		Icon icon = body.iconlist.getIcon(IconType.punch);
		body.attack_power = icon.atk;
		
		for (int i = 0; i < 1; ++i){
			if (body.Larm.item.get_weaponSize() >= 1){
				body.Larm.movements.addmove(body.Larm.getBase(), MovementType.slash, body);
				for (int j = 0; j < 2; ++j){
					body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
				}
			}
			if (body.Rarm.item.get_weaponSize() >= 1){
				body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.slash, body);
				for (int j = 0; j < 2; ++j){
					body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle, body);
				}
			}
		}
		movements.addmove(body.pos, MovementType.backdash, body);
		movements.addmove(body.pos, MovementType.stand_original, body);
		movements.addmove(body.pos, MovementType.stand, body);
	}
	
	public void stand_slash_moveset(Body body, Movements movements){
		
		for (int i = 0; i < 3; ++i){
			body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle, body);
		}

		// If both arms hold swords, both slash, left first.
		if (body.Larm.item.itemtypes.contains(ItemType.Sword)){
			body.Larm.movements.addmove(body.Larm.getBase(), MovementType.slash, body);
			for (int j = 0; j < 2; ++j){
				body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
			}
		}
		if (body.Rarm.item.itemtypes.contains(ItemType.Sword)){
			body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.slash, body);
			for (int j = 0; j < 2; ++j){
				body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle, body);	
			}
			return;
		}
	}
	
	public void shoot_moveset(Body body, Movements movements){
		// If both arms hold guns, both fire, left first. attack_power comes from the punch icon,
		// which must be present.
		if (body.new_item.itemtypes.size() < 3){
			if (body.Larm.item.itemtypes.contains(ItemType.Gun)){
				body.attack_power = body.iconlist.getIcon(IconType.punch).atk;
				body.new_item_type = ItemType.Bullet;
				// Five idle moves come before the shot and five on the other arm, keeping the two
				// arms in step.
				for (int j = 0; j < 5; ++j){
					 body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle, body);
				}
				body.Larm.movements.addmove(body.Larm.getBase(),MovementType.shoot_LArm, body);
				for (int j = 0; j < 5; ++j){
					body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
				}			
			}
			if (body.Rarm.item.itemtypes.contains(ItemType.Gun)){
				body.attack_power = body.iconlist.getIcon(IconType.punch).atk;
				body.new_item_type = ItemType.Bullet;
				for (int j = 0; j < 5; ++j){
					 body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
				}
				body.Rarm.movements.addmove(body.Rarm.getBase(),MovementType.shoot_RArm, body);
				for (int j = 0; j < 5; ++j){
					body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle, body);
				}			
				return;
			}
		}
	}
	
	public void jump_kick_moveset(Body body, Movements movements){
		// The jump_kick icon must be in the list, since its atk is read without a null check.
		body.attack_power = body.iconlist.getIcon(IconType.jump_kick).atk;
		
		// Kneel comes before jump_forward on the body queue; each leg waits five idle moves before
		// its kick.
		movements.addmove(body.pos, MovementType.kneel, body);
		movements.addmove(body.pos, MovementType.jump_forward, body);
		
		for (int j = 0; j < 5; ++j){
			 body.Lleg.movements.addmove(body.Lleg.getBase(), MovementType.idle, body);
		}
		body.Lleg.movements.addmove(body.pos, MovementType.jump_kick_LLeg, body);
		for (int j = 0; j < 5; ++j){
			body.Rleg.movements.addmove(body.Rleg.getBase(), MovementType.idle, body);
		}
		body.Rleg.movements.addmove(body.pos, MovementType.jump_kick_RLeg, body);
		
		movements.addmove(body.pos, MovementType.stand, body);
		movements.addmove(body.pos, MovementType.stand_original, body);
	}
	
	public void energy_blast_moveset(Body body, Movements movements){
		body.new_item_type = ItemType.EnergyBeam;
		if (body.current_icontype == IconType.energy_blast_air){
			Icon i = body.iconlist.getIcon(IconType.energy_blast_air);
			if (i != null){
				body.attack_power = i.atk;
			}
			body.air = true;	
		}
		else{
			Icon i = body.iconlist.getIcon(IconType.energy_blast);
			if (i != null){
				body.attack_power = i.atk;
			}
			body.air = false;	
		}
		// Both arms blast together, idle five moves, then fire the second blast; the right arm
		// gets five more idle moves after that.
		body.Larm.movements.addmove(body.Larm.getBase(), MovementType.blast_LArm, body);
		body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.blast_RArm, body);
		for (int j = 0; j < 5; ++j){
			 body.Larm.movements.addmove(body.Larm.getBase(), MovementType.idle, body);
		}
		for (int j = 0; j < 5; ++j){
			 body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
		}
		
		body.Larm.movements.addmove(body.Larm.getBase(), MovementType.blast_LArm2, body);
		body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.blast_RArm2, body);
		for (int j = 0; j < 5; ++j){
			body.Rarm.movements.addmove(body.Rarm.getBase(), MovementType.idle, body);
		}

	}
	
	public void addEffects(Body body){
		// New hit effects are added only while fewer than 2 particles are live, which stops bursts
		// from piling up.
		if (ps.getSize() < 2){
			ps.addHit(body.pos.x - (width / 10.0f * body.dir), body.pos.y - height / 10.0f);
			addHitText(body);
		}
	}
	
	public void Stage_End(){
	}
	
	public void StorageSetup(){
	}
	
	/**
	 * Customize saves icon order, unlocks and points; InPlay saves stage, points and the win count
	 * for the current match type.
	 */
	public void StorageSave(){
		  if (gamestate == GameState.Customize){
				// One IconOrder slot is written per customize icon, so that list must hold at most
				// 9 icons.
				for (int i = 0; i < generalUI.customizemenu.iconlist.icons.size(); ++i){
					IconOrder[i] = generalUI.customizemenu.iconlist.getIcon(i).icontype.ordinal();
				}
			  saveArray(IconOrder,"IconOrder");
		    	saveArray(IconUnlocked,"IconUnlocked");

				SharedPreferences.Editor editor = prefs.edit();				
				editor.putInt("points", points);	
				
				// commit writes synchronously before the handler message is sent.
				editor.commit();
				if (signedin){
					mHandler.sendEmptyMessageDelayed(9, 100); 
				}
		  }
		
		  if (gamestate == GameState.InPlay){				
			    SharedPreferences.Editor editor = prefs.edit();				
			    editor.putInt("stageunlocked", stageunlocked);
			    editor.putInt("points", points);
			    if (multiplayer){
				    if (multiplayertype == MultiPlayerType.Quick){
				    	editor.putInt("QuickMatch",quickmatcheswon);
				    }
					else if (multiplayertype == MultiPlayerType.Invite){
				    	editor.putInt("InviteMatch",invitematcheswon);
					}
			    }

				editor.commit(); 
				if (signedin){
					mHandler.sendEmptyMessageDelayed(1, 100); 
				}
		  }
	}

	/**
	 * Both bodies are reset and refilled with normal icons before the state changes to MainMenu.
	 */
	public void switch_MainMenu(){
		p1.reset();
		p2.reset();
		p1.iconlist.fillNormalIcon();
		p2.iconlist.fillNormalIcon();
		generalUI.timer.go = true;
	  generalUI.timer.multiplier = 20;
		gamestate = GameState.MainMenu;	
		textSize(height / 24.0f);
		mHandler.sendEmptyMessageDelayed(2, 100); 
	}
	
	public boolean draw_MainMenu(){
		// Returns false so the caller can try the next state's draw.
		if (gamestate != GameState.MainMenu){
			return false;
		}
		
		fill(pink,255);
		rect(width/2,height/2, width, height);
		draw_ground();
		p1.update(time);
		p2.update(time);
		generalUI.display(time);
		generalUI.update(time);
		ps.run();
		ps.update_queue(time);
		return true;
	}
	
	public boolean draw_InPlay(){
		if (gamestate != GameState.InPlay && gamestate != GameState.GetReady && gamestate != GameState.GameOver){
			return false;
		}
		// GetReady turns into InPlay only once the particle queue has emptied; the timer starts at
		// that point.
		if (gamestate == GameState.GetReady && ps.get_queue_size() < 1){
			gamestate = GameState.InPlay;
			generalUI.timer.go = true;
			textSize(height / 44.0f);
			
		}
		if (gamestate == GameState.GameOver){
			generalUI.timer.go = false;
		}
		if (disp){
			background(pink);
		}
		else{
			noStroke();
			fill(pink);
			rectMode(CORNER);
			rect(0,0,width, ground);
			// Drawing elsewhere expects CENTER mode, so it is restored after every CORNER rect.
			rectMode(CENTER);
		}
		draw_ground();
		p1.update(time);
		p2.update(time);
		generalUI.display(time);
		generalUI.update(time);

		if (disp){
			generalUI.display_disp();
			if (disp2){
				disp = true;
				disp2 = true;
			}
		}		
		ps.run();
		ps.update_queue(time);
		return true;
	}
	
	public void draw_ground(){
		rectMode(CORNER);
		noStroke();
		fill(0);
		rect(0, ground, width, ground_gap);
		rectMode(CENTER);
	}
	
	public void movesets_interaction(IconType p1_icontype, IconType p2_icontype){
		// Energy is charged for the icon the player chose, before any substitution to slash,
		// stand_slash or shoot below.
		if (p1_icontype != null){
			Icon i = p1.iconlist.getIcon(p1_icontype);
			if (i != null){
				p1.ensys.addEnergy(-i.EN_Cost);
			}
		}

		if (p2_icontype != null){
			Icon i = p2.iconlist.getIcon(p2_icontype);
			if (i != null){
				p2.ensys.addEnergy(-i.EN_Cost);
			}
		}
		
		// A sword or scythe turns a punch into a slash, or into stand_slash against a shuriken.
		// This runs before the gun check, so a blade takes priority over a gun.
		if (p1_icontype == IconType.punch && 
				(p1.Larm.item.itemtypes.contains(ItemType.Sword) || 
						p1.Rarm.item.itemtypes.contains(ItemType.Sword) ||
						p1.Larm.item.itemtypes.contains(ItemType.Scythe) || 
						p1.Rarm.item.itemtypes.contains(ItemType.Scythe))){
			p1_icontype = IconType.slash;
			if (p2_icontype == IconType.shuriken){
				p1_icontype = IconType.stand_slash;
			}
		}
		
		if (p2_icontype == IconType.punch && 
				(p2.Larm.item.itemtypes.contains(ItemType.Sword) || 
						p2.Rarm.item.itemtypes.contains(ItemType.Sword) ||
						p2.Larm.item.itemtypes.contains(ItemType.Scythe) || 
						p2.Rarm.item.itemtypes.contains(ItemType.Scythe))){
			p2_icontype = IconType.slash;
			// This compares against p1's already remapped icon. A shuriken is never remapped, so
			// the result is the same.
			if (p1_icontype == IconType.shuriken){
				p2_icontype = IconType.stand_slash;
			}
		}
		
		if (p1_icontype == IconType.punch && 
				(p1.Larm.item.itemtypes.contains(ItemType.Gun) || 
						p1.Rarm.item.itemtypes.contains(ItemType.Gun))){
			p1_icontype = IconType.shoot;
		}
		
		if (p2_icontype == IconType.punch && 
				(p2.Larm.item.itemtypes.contains(ItemType.Gun) || 
						p2.Rarm.item.itemtypes.contains(ItemType.Gun))){
			p2_icontype = IconType.shoot;
		}
		
		// Two plain punches become punch_short on both sides.
		if (p1_icontype == IconType.punch && p1_icontype == p2_icontype){
			p1.movements.addmovesets(p1, IconType.punch_short);
			p2.movements.addmovesets(p2, IconType.punch_short);
		}
		else{
			p1.movements.addmovesets(p1, p1_icontype);
			p2.movements.addmovesets(p2, p2_icontype);
		}
	}

	/**
	 * Damage values are passed as negative numbers. Branches are tested in order and the first
	 * match wins. An opponent with a null icon is treated as unguarded.
	 */
	void check_dmg(Body body, IconType current_icontype){	
		GameState state = GameState.MainMenu;
		if ( (current_icontype == IconType.punch || 
				current_icontype == IconType.slash || 
				current_icontype == IconType.shuriken || 
				current_icontype == IconType.shoot ||
				current_icontype == IconType.energy_blast) &&
			(
					body.opponent.current_icontype == IconType.charge ||
					body.opponent.current_icontype == IconType.sword ||
					body.opponent.current_icontype == IconType.gun || 
					body.opponent.current_icontype == IconType.scythe ||
					body.opponent.current_icontype == IconType.hammer ||
					body.opponent.current_icontype == IconType.energy_blast_air || 
					body.opponent.current_icontype == IconType.shuriken_air || 
					body.opponent.current_icontype == null)){
			take_dmg(body.opponent, -body.attack_power);
		} 
		else if (current_icontype == IconType.jump_kick &&
				(body.opponent.current_icontype == IconType.charge ||
				body.opponent.current_icontype == IconType.sword ||
				body.opponent.current_icontype == IconType.gun || 
				body.opponent.current_icontype == IconType.scythe ||
				body.opponent.current_icontype == IconType.hammer || 
				body.opponent.current_icontype == null)){
			take_dmg(body.opponent, -body.attack_power);
		}
		else if ((current_icontype == IconType.shuriken_air || current_icontype == IconType.energy_blast_air) &&
				(body.opponent.current_icontype == IconType.jump ||	body.opponent.current_icontype == IconType.jump_kick)){
			take_dmg(body.opponent, -body.attack_power);
		}
		else if ( (current_icontype == IconType.punch || 
				current_icontype == IconType.slash || 
				current_icontype == IconType.shuriken || 
				current_icontype == IconType.shoot ||
				current_icontype == IconType.energy_blast) &&
				 body.opponent.current_icontype == IconType.block){
			
			// Block absorbs up to defense_power; for example, attack 5 against defense 3 passes
			// -2, and nothing passes when attack is no greater than defense.
			if (body.attack_power > body.opponent.defense_power){
				take_dmg(body.opponent, -body.attack_power + body.opponent.defense_power);
			}
		}
		else if ( (current_icontype == IconType.punch || 
				current_icontype == IconType.slash || 
				current_icontype == IconType.shuriken || 
				current_icontype == IconType.shoot ||
				current_icontype == IconType.energy_blast) &&
				 (body.opponent.current_icontype == IconType.jump ||	body.opponent.current_icontype == IconType.smokebomb)){
			// jumping or a smokebomb evades a ground attack: no damage
		}

		else if ( (current_icontype == IconType.punch || 
				current_icontype == IconType.punch_short || 
				current_icontype == IconType.slash || 
				current_icontype == IconType.shuriken || 
				current_icontype == IconType.shoot ||
				current_icontype == IconType.energy_blast) &&
				( body.opponent.current_icontype == IconType.punch || 
						body.opponent.current_icontype ==  IconType.punch_short ||
						body.opponent.current_icontype ==  IconType.slash || 
						body.opponent.current_icontype ==  IconType.shuriken ||
						body.opponent.current_icontype ==  IconType.shoot ||
						body.opponent.current_icontype ==  IconType.energy_blast)){

			// On the main menu the attack difference is passed whatever its sign. In play, only
			// the stronger attack passes its excess.
			if (gamestate == state.MainMenu){
				take_dmg(body.opponent, -body.attack_power + body.opponent.attack_power);
			}
			else if (body.attack_power > body.opponent.attack_power){
				take_dmg(body.opponent, -body.attack_power + body.opponent.attack_power);
			}
		}
		else if (current_icontype == IconType.jump_kick &&
				(body.opponent.current_icontype == IconType.shuriken ||
				body.opponent.current_icontype == IconType.shoot || 
				body.opponent.current_icontype == IconType.energy_blast)){
			
			take_dmg(body.opponent, -body.attack_power);
		}
		else if (current_icontype == IconType.shuriken &&
				(body.opponent.current_icontype == IconType.slash || 
						body.opponent.current_icontype == IconType.stand_slash)){
					// A shuriken met by slash or stand_slash hurts the thrower by its own attack
					// power.
					take_dmg(body, -body.attack_power);
				}
	}
}
