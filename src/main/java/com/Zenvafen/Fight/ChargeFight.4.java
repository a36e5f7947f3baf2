package com.Zenvafen.Fight;
import android.view.View;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PImage;
import processing.core.PVector;

public class ChargeFight extends PApplet implements View.OnClickListener
{
	/*----------------------------
	 * variable
	 * ---------------------------
	*/
	float ground;
	ParticleSystem ps;

	GameState gamestate = GameState.MainMenu;
	int yellow = color(246,184,3);
	int orange = color(231,97,1);
	int pink = color(250,110,105);
	int grey = color(114, 129, 134);
	int blue = color(28, 91, 114);
	int blue2 = color(176, 243, 255);

	public class HeadAccessory extends Hat
	{
		HeadAccessory()
		{
			super();

		}
		HeadAccessory(PVector head_pos, Arm body, int dir, float head_r)
		{
			this.head_pos = head_pos;
			this.pos = new PVector(0,0);
			this.body = body;
			this.dir = dir;
			this.head_r = head_r;
			this.offset = true;
		}
	}

	public class Bomb
	{
		boolean isDead = false;
		float orientation = 0;
		int dir = 1;
		boolean collided = false;
		boolean exploded = false;
		int lifespan = 60;

		PVector pos;
		PVector vel;
		PVector accel;
		float r;
		PVector fuse_pos;
		PVector g;

		Body body;
		BombType bombtype;

		Bomb(PVector pos, PVector accel, Body body, BombType bombtype)
		{
			this.pos = pos.get();
			this.vel = new PVector(0,0);
			this.accel = accel;
			this.r = width/20f;
			this.fuse_pos = new PVector(0,0);
			this.g = new PVector(0, 0.0001f * height);
			this.body = body;
			this.bombtype = bombtype;
		}
		void update()
		{
			lifespan --;
			move();
			display();
			// Lifespan starts at 60 and drops before this check, so the fuse lights at 50 and
			// again at 0. The bomb explodes on the next frame, at -1.
			if(!exploded && (lifespan%50 == 0))
			{
				light();
			}
			if(lifespan < 0)
			{
				isDead = true;
			}
			// The exploded flag keeps smoke and explode to a single run, even though isDead stays
			// true.
			if(isDead && !exploded)
			{
				exploded = true;
				smoke();
				explode();
			}
		}
		void move()
		{
			// A non-null accel is added once and then zeroed, so it acts as a one-frame push. It
			// zeroes the caller's vector too, because accel is stored by reference.
			vel.add(g);
			if(accel != null)
			{
				vel.add(accel);
			}
			if(vel != null)
			{
				pos.add(vel);
			}
			if(accel != null)
			{
				accel.mult(0);
			}
			// Side walls and the ground reflect velocity and keep 40% of it. The top edge only
			// clamps the position and leaves velocity unchanged.
			if((pos.x - r < 0))
			{
				pos.x = r;
				vel.x = -vel.x * .4f;
			}
			if((pos.x + r) > width)
			{
				vel.x = -vel.x * .4f;
				pos.x = width - r;
			}
			if((pos.y - r < 0))
			{
				pos.y = r;
			}
			if((pos.y + r) > ground)
			{
				vel.y = -vel.y * .4f;
				pos.y = ground - r;
			}
		}
		void display()
		{
			if(!exploded)
			{
				// A step of PI/120 per frame makes one full turn every 240 frames. The next line
				// wraps the angle back into 0..TWO_PI.
				orientation += (PI/120) * dir;
				orientation = (orientation < 0) ? TWO_PI : (orientation > TWO_PI) ? 0 : orientation;
				// fuse_pos is only refreshed while unexploded. light() spawns its flames from it.
				fuse_pos.x = pos.x + 1.225f * r * cos(orientation);
				fuse_pos.y = pos.y + r * 0.425f * sin(orientation);

				stroke(0);
				strokeWeight(r/10);
				pushMatrix();
				translate(pos.x,pos.y);
				rotate(orientation);
				fill(0,155,0);
				ellipse(0,0,2*r,2*r);
				ellipse(r * 0.45f, -r * 0.35f, r * 0.7f, r * 0.7f);
				ellipse(r * 0.55f, -r * 0.45f, r * 0.7f, r * 0.7f);
				noFill();
				bezier(r * 0.525f, -r * 0.425f, r * 0.775f, -r * 1.025f, r * 1.025f, -r * 0.825f, r * 1.225f, -r * 0.425f);
				noStroke();
				fill(255,100f);
				ellipse(-r * 0.35f, -r * 0.4f, r * 0.4f, r * 0.4f);
				popMatrix();
			}
			
		}
		void light()
		{
			for(int i = 0; i < 10; i ++)
			ps.addFlame(fuse_pos.x, fuse_pos.y);
		}
		void explode()
		{
			ps.addClash2(pos.x,pos.y, yellow);
			ps.addClash2(pos.x,pos.y, orange);
		}
		void smoke()
		{
			for(int i = 0; i < 1; i ++)
			ps.addSmokes(pos.x,pos.y);
		}
	}
	public class Bullet
	{
		boolean isDead = false;
		boolean collided = false;
		PVector pos;
		PVector vel;
		PVector accel;
		float r;
		Body body;

		Bullet(PVector pos, PVector vel, Body body)
		{
			this.pos = pos.get();
			this.vel = vel;
			this.r = width/200f;
			this.body = body;
		}
		public void update()
		{
			move();
			display();
			// collided latches, so damage applies at most once per bullet. The bullet keeps moving
			// until it leaves the screen.
			if(!collided)
			{
				// A hit is any pass within width/5 of the opponent's position, not contact with r.
				if(withinDist(pos, body.opponent.pos, width/5f))
				{
					collided = true;
					check_dmg(body, IconType.shoot);
					
				}
			}
			
		}
		public void move()
		{
			if(vel != null)
			{
				pos.add(vel);
			}
			if((pos.x + r) < 0 || (pos.x - r) > width || (pos.y + r) < 0 || (pos.y - r) > height)
			{
				isDead = true;
			}
		}
		public void display()
		{
			strokeWeight(r);
			rect(pos.x, pos.y, 4*r, 2*r ,2*r);
		}
	}
	/////////////////////////////////////
	// Button
	////////////////////////////////
	public class Button
	{
		PImage img;
		float l;
		float w;
		PVector pos;
		int r;
		String msg;
		int clr;
		public Button()
		{
			
		}
		public Button(PVector pos, int r)
		{
			this.r = r;
			this.pos = pos;
		}
		public Button(PImage img, PVector pos, int r)
		{
			this.img = img;
			this.r = r;
			this.pos = pos;
		}
		public Button(PVector pos, String msg, float l, float w, int clr)
		{
			this.pos = pos;
			this.msg = msg;
			this.l = l;
			this.w = w;
			this.clr = clr;
		}
		public Button(String img_name, PVector pos, float l, float w)
		{
			this.img = loadImage(img_name);
			this.l = l;
			this.w = w;
			this.pos = pos;
		}
		public Button(PImage img, PVector pos, float l, float w)
		{
			this.img = img;
			this.l = l;
			this.w = w;
			this.pos = pos;
		}
		
		public void display()
		{
			// A positive r takes priority over l, so a button with both set is drawn at size 2r.
			if(img != null)
			{
				if(r > 0)
				{
					imageMode(CENTER);
					image(img,pos.x,pos.y,r*2,r*2);
				}
				else if(l > 0)
				{
					imageMode(CENTER);
					image(img,pos.x,pos.y,l,w);
				}
				
			}
			else if(r > 0)
			{
				ellipse(pos.x,pos.y,r*2,r*2);
			}
			else
			{
				fill(clr);
				noStroke();
				rect(pos.x,pos.y,l,w,w/2);
				fill(0);
				text(msg,pos.x,pos.y);
			}
		}
		public boolean pressed()
		{
			// The || short-circuits, so button_sound plays once even if both tests would match.
			return (pressed_r()||pressed_l());
		}
		public boolean pressed_r()
		{
			boolean press = false;
			if(r>0)
			{
				// The hit area is the square around the centre, not the drawn circle.
				if(mouseX > pos.x - r && mouseX < pos.x + r && mouseY > pos.y - r && mouseY < pos.y + r)
				{
					button_sound();
					return true;
				}
			}
			return press;
		}
		public boolean pressed_l()
		{
			boolean press = false;
			if(l>0)
			{
				if(mouseX > pos.x - l/2 && mouseX < pos.x + l/2 && mouseY > pos.y - w/2 && mouseY < pos.y + w/2)
				{
					button_sound();
					return true;
				}
			}
			return press;
		}
		public boolean released()
		{
			// Only the r box is tested here. With r 0 the range is empty and this returns false.
			return (mouseX > pos.x - r && mouseX < pos.x + r && mouseY > pos.y - r && mouseY < pos.y + r);
		}
	}
	////////////////////////////////
	// Custimize menu
	////////////////////////////////
	public class CustomizeMenu
	{
		float w = width * 0.22f;
		float gap = width *0.02f;

		IconList iconlist = new IconList(new PVector(width/8f, height * 0.45f));
		ScrollBar scrollbar;
		Button backbutton;
		Slot[] slots;
		CustomizeMenu()
		{
			iconlist.fillOrderIcon();
			iconlist.icons_disp_EN_Value(false);
			scrollbar = new ScrollBar();
			backbutton = new Button(new PVector(width * 0.3f,height * 0.1f),"Back", width/3f,height/15f, color(255,0,0));
			slots = new Slot[9];
			for(int j = 0; j < 3; j++)
			{
				for(int i = 0; i < 3; i++)
				{
					// The index j*3+i makes j the column (x) and i the row (y). With w 0.22 and
					// gap 0.02 of the width, column centres sit at 0.13, 0.37 and 0.61 of the
					// width past base_pos.x.
					slots[j * 3 + i] = new Slot(new PVector(gap*(j+1)+w/2*(j*2+1) + iconlist.base_pos.x, gap*(i+1)+w/2*(i*2+1) + iconlist.base_pos.y));
				}
			}
		}
		public void reset()
		{
			scrollbar.reset();
		}
		public boolean display()
		{
			if(gamestate == GameState.Customize)
			{
				background(pink);
				backbutton.display();
				scrollbar.display();
				display_points();
				for(int i = 0; i < slots.length; i++)
				{
					slots[i].display();
				}
				iconlist.display();
				scrollbar.display_front();
				return true;
			}
			return false;
		}
		public boolean pressed()
		{
			boolean pressed = false;
			if(gamestate == GameState.Customize)
			{
				if(backbutton.pressed())
				{
					// The state is saved before leaving the menu. The scrollbar is tested before
					// the icon list, so a press claimed by the scrollbar never reaches the list.
					StorageSave();
					switch_MainMenu();
				}
				if(scrollbar.pressed())
				{
					pressed = true;
				}
				else if(iconlist.pressed())
				{
					pressed = true;
				}
			}
			return pressed;
		}
		public boolean dragged()
		{
			boolean dragged = false;
			if(gamestate == GameState.Customize)
			{
				if(iconlist.dragged())
				{
					dragged = true;
				}
				else if(scrollbar.dragged())
				{
					dragged = true;
				}
			}
			return dragged;
		}
		public boolean released()
		{
			boolean released = false;
			if(gamestate == GameState.Customize)
			{
				
				if(iconlist.released())
				{
					released = true;
				}
				else
				{
					Icon i = scrollbar.released();
					if(i != null)
					{
						PVector mouse_pos = new PVector(mouseX, mouseY);
						for(int j = 0; j < slots.length; j++)
						{
							Slot s = slots[j];
							// Slot j matches icon index j in iconlist.
							if(withinDist(mouse_pos, s.pos, s.w/2))
							{
								Icon slot_icon = iconlist.getIcon(j);
								if(slot_icon == null)
								{
									println("j :" + j);
									// pad the list with empty icons up to the dropped slot
									while(j > iconlist.icons.size())
									{
										iconlist.addIcon(IconType.None, iconlist.icons.size());
									}
									iconlist.addIcon(i.icontype,j);
									iconlist.icons_disp_EN_Value(false);
								}
								else
								{
									// An occupied slot keeps its Icon object. Only the type
									// changes, and the image is reloaded to match it.
									slot_icon.icontype = i.icontype;
									slot_icon.getimg();
								}
							}
						}
						released = true;
					}
				}
			}
			return released;
		}
	}

	//////////////////////////
	// Decor
	//////////////////////////

	public class Decor 
	{
		Hat hat;
		HatType hattype;
		HeadAccessory headaccessory;
		ArrayList<DecorType> decortypes = new ArrayList<DecorType>();
		HeadAccessoryType headaccessorytype = HeadAccessoryType.None;
		Body body;

		Decor(Body body)
		{
			this.body = body;
		}
		void removeHat()
		{
			
		}
		public void addDecor()
		{
			if(!decortypes.contains(DecorType.Hat))
				addHat();
			if(!decortypes.contains(DecorType.HeadAccessory))
				addHeadAccessory();
		}
		public void addHat()
		{
			hat = null;
			// n runs 0..11. Only n 0..3 picks a listed type, so 8 in 12 draws give None. Below, a
			// hat is built only for Hair1, Hair2, Party or Santa; any other type leaves hat null.
			int n = (int)random(0,12);
			if(n == 0)
				hattype = HatType.values()[0];
			else if(n == 1)
				hattype = HatType.values()[1];
			else if(n == 2)
				hattype = HatType.values()[2];
			else if(n == 3)
				hattype = HatType.values()[3];
			else
				hattype = HatType.None;

			if(hattype == HatType.Hair1)
				addHair1(body.head_pos, body.body, body.dir, body.head_r);
			if(hattype == HatType.Hair2)
				addHair2(body.head_pos, body.body, body.dir, body.head_r);
			if(hattype == HatType.Party)
				addPartyHat(body.head_pos, body.body, body.dir, body.head_r);
			if(hattype == HatType.Santa)
				addSantaHat(body.head_pos, body.body, body.dir, body.head_r);
		}
		public void addHeadAccessory()
		{
			headaccessory = null;
			// 2 in 10 draws pick one of the first two types. Only Headband builds an accessory.
			int n = (int)random(0,10);
			if(n == 0)
				headaccessorytype = HeadAccessoryType.values()[0];
			else if(n == 1)
				headaccessorytype = HeadAccessoryType.values()[1];
			else
				headaccessorytype = HeadAccessoryType.None;

			if(headaccessorytype == HeadAccessoryType.Headband)
				addHeadband(body.head_pos, body.body, body.dir, body.head_r);
		}

		public void addHair1(PVector pos, Arm body, int dir, float head_r)
		{
			println("add hair");
			hattype = HatType.Hair1;
			hat = new Hair(pos, body, dir, head_r);
		}
		public void addHair2(PVector pos, Arm body, int dir, float head_r)
		{
			println("add hair2");
			hattype = HatType.Hair2;
			hat = new Hair2(pos, body, dir, head_r);
		}
		public void addHeadband(PVector pos, Arm body, int dir, float head_r)
		{
			headaccessorytype = HeadAccessoryType.Headband;
			headaccessory = new Headband(pos, body, dir, head_r);
		}
		public void addPartyHat(PVector pos, Arm body, int dir, float head_r)
		{
			hattype = HatType.Party;
			hat = new PartyHat(pos, body, dir, head_r);
		}
		public void addSantaHat(PVector pos, Arm body, int dir, float head_r)
		{
			hattype = HatType.Santa;
			hat = new SantaHat(pos, body, dir, head_r);
		}
		
		void update()
		{
			if(hat != null && hattype != HatType.None)
				hat.update();
			if(headaccessory != null && headaccessorytype != HeadAccessoryType.None)
				headaccessory.update();
		}
	}


	
	//////////////////////////
	// Energy System
	/////////////////////////
	public class EnSys
	{
		int counter = 0;
		PVector pos;
		int num;
		float r;
		float x_gap;
		int dir;
		EnSys(PVector pos, int num, int dir)
		{
			this.pos = pos;
			this.num = num;
			this.r = width/100f;
			this.x_gap = width/30f;
			this.dir = dir;
		}
		public void addEnergy(int i)
		{
			// The total is capped at 10, but there is no lower bound for negative amounts.
			num += i;
			if(num > 10)
			{
				num = 10;
			}
		}
		public int getValue()
		{
			return num;
		}
		public void display()
		{
			noStroke();
			fill(grey);
			// All 10 grey slots are drawn first, then the first num are overdrawn. dir multiplies
			// the x step and sets which way the row grows.
			for(int i = 0; i < 10; i++)
			{
				ellipse(pos.x + x_gap *i *dir,pos.y,r*2,r*2);
			}
			stroke(blue);
			strokeWeight(width/200f);
			fill(blue2);
			for(int i = 0; i < num; i++)
			{
				ellipse(pos.x + x_gap *i *dir,pos.y,r*2,r*2);
			}
		}
	}
}
