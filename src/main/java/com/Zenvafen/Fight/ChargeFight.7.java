package com.Zenvafen.Fight;
import android.view.View;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PVector;

public class ChargeFight extends PApplet
implements View.OnClickListener{
	/**
	 * One entry per 3x3 grid slot, holding an IconType ordinal. fillOrderIcon skips negative
	 * entries, but Java starts every entry at 0, so slots never set show the first IconType.
	 */
	int[] IconOrder = new int[9];
	/**
	 * fillNormalIcon reads IconType.values() up to this count, so IconType needs at least 14
	 * constants. Indices 9 to 13 get the off-screen position in addIcon.
	 */
	int maxIcon = 14;
	
	public class IconList
	{
		PVector base_pos;
		ArrayList<Icon> icons;
		float w;
		float gap;
		Icon selected_icon;
		
		/**
		 * Index into icons of the icon being held, or -1 when none. Rebuilding the list while an
		 * icon is held leaves this pointing at whatever now sits at that index.
		 */
		int pressed_icon_idx = -1;
		
		IconList(PVector base_pos)
		{
			this.base_pos = base_pos;
			icons = new ArrayList<Icon>();
			// Three columns of width w plus three gaps end at 3*(0.22+0.02) = 0.72 of the screen
			// width to the right of base_pos.x.
			w = 0.22f * width;
			gap = 0.02f * width;
			
			fillNormalIcon();
		}
		public void fillOrderIcon()
		{
			removeAllIcons();
			for(int i = 0; i < 9; i++)
			{
				// Each icon keeps its grid slot i, but skipped slots make its index in icons
				// differ from i.
				if(IconOrder[i] >= 0)
					this.addIcon(IconType.values()[IconOrder[i]], i);
			}
		}
		public void fillNormalIcon()
		{
			removeAllIcons();
			
			for(int i = 0; i < maxIcon; i++)
				this.addIcon(IconType.values()[i], i);
		}
		public void removeAllIcons()
		{
			// Removing from the end keeps the indices still to be visited valid.
			for(int i = icons.size(); i-- > 0; )
				icons.remove(i);
		}
		public Icon getIcon(IconType icontype)
		{
			for(int idx = 0; idx < icons.size(); idx++)
			{
				Icon i = icons.get(idx);
				if(i.icontype == icontype)
				{
					return i;
				}
			}
			return null;
		}
		public Icon getIcon(int idx)
		{
			// Only the upper bound is checked; a negative idx reaches ArrayList.get and throws.
			if(idx >= icons.size())
				return null;
			
			return icons.get(idx);
		}
		public void addIcon(IconType icontype, int idx)
		{
			// Indices 0-8 fill a 3x3 grid column by column; any other index is placed off-screen
			PVector pos = new PVector(0, 0);

			// Example with width 1000: w = 220 and gap = 20, so column centres sit at base_pos.x +
			// 130, 370 and 610, and row centres at base_pos.y + 130, 370 and 610.
			switch(idx)
			{
			case 0:
				pos = new PVector(base_pos.x + gap + w/2, base_pos.y + gap * 1 + w/2);
				break;
			case 1:
				pos = new PVector(base_pos.x + gap + w/2, base_pos.y + gap * 2 + w*3/2);
				break;
			case 2:
				pos = new PVector(base_pos.x + gap + w/2, base_pos.y + gap * 3 + w*5/2);
				break;
			case 3:
				pos = new PVector(base_pos.x + gap*2 + w*3/2, base_pos.y + gap * 1 + w/2);
				break;
			case 4:
				pos = new PVector(base_pos.x + gap*2 + w*3/2, base_pos.y + gap * 2 + w*3/2);
				break;
			case 5:
				pos = new PVector(base_pos.x + gap*2 + w*3/2, base_pos.y + gap * 3 + w*5/2);
				break;
			case 6:
				pos = new PVector(base_pos.x + gap*3 + w*5/2, base_pos.y + gap * 1 + w/2);
				break;
			case 7:
				pos = new PVector(base_pos.x + gap*3 + w*5/2, base_pos.y + gap * 2 + w*3/2);
				break;
			case 8:
				pos = new PVector(base_pos.x + gap*3 + w*5/2, base_pos.y + gap * 3 + w*5/2);
				break;
			default:
				pos = new PVector(-w, -w);
				break;
			}

			icons.add(new Icon(icontype, pos));
		}
		
		public void icon_to_original_pos(IconType icontype)
		{
			for(Icon i : icons)
			{
				if(i.icontype == icontype)
				{
					i.pos.x = i.original_pos.x;
					i.pos.y = i.original_pos.y;
					i.inSlot = false;
				}
			}
		}
		
		public void icons_disp_EN_Value(boolean bool)
		{
			for(Icon i : icons)
			{
				i.disp_EN = bool;
				i.disp_Value = bool;
			}
		}
		
		public void display()
		{
			for(Icon i : icons)
			{
				if(!i.dragged)
					i.display();
			}
				
			// The held icon is drawn after the loop so it appears on top of the others.
			if(pressed_icon_idx >= 0)
			{
				Icon i = icons.get(pressed_icon_idx);
				i.display();
			}
		}
		
		public boolean pressed()
		{
			for(int idx = 0; idx < icons.size(); idx++)
			{
				Icon i = icons.get(idx);
				// When icons overlap, the first one in list order takes the press.
				if(i.pressed())
				{
					pressed_icon_idx = idx;
					return true;
				}
			}
			return false;
		}
		public boolean dragged()
		{
			if(pressed_icon_idx == -1)
				return false;
			
			Icon i = icons.get(pressed_icon_idx);
			i.dragged();
			return true;
		}
		public boolean released()
		{
			if(pressed_icon_idx == -1)
				return false;

			Icon i = icons.get(pressed_icon_idx);
			i.released();
			pressed_icon_idx = -1;

			return true;
		}
	}
	
	public class Item
	{
		Gun gun;
		Hammer hammer;
		Scythe scythe;
		Shuriken shuriken;
		Sword sword;
		
		ArrayList<ItemType> itemtypes = new ArrayList<ItemType>();
		Body body;
		int dir;
		
		ArrayList<Bomb> bombs;
		ArrayList<Bullet> bullets;
		ArrayList<EnergyBeam> energybeams;
		
		Item(Body body, int dir)
		{
			this.body = body;
			this.dir = dir;
			this.bombs = new ArrayList<Bomb>();
			this.bullets = new ArrayList<Bullet>();
			this.energybeams = new ArrayList<EnergyBeam>();
		}
		
		public void addItem(ItemType type, PVector pos, PVector vel, int dir)
		{
			// itemtypes holds each type at most once, however many objects of that type exist.
			if(!this.itemtypes.contains(type))
				this.itemtypes.add(type);
			switch(type)
			{
			case Bullet : 
				addBullet(pos, vel, dir, this.body);
				break;
			case EnergyBeam : 
				addEnergyBeam(pos, vel, dir, this.body);
				break;
			case Shuriken : 
				addShuriken(pos, vel, dir, this.body);
				break;
			case Smokebomb : 
				addSmokebomb(pos, vel, dir, this.body);
				break;
				
			case Gun : 
				addGun(pos, vel, dir, this.body);
				break;
			case Hammer : 
				addHammer(pos, vel, dir, this.body);
				break;
			case Scythe : 
				addScythe(pos, vel, dir, this.body);
				break;
			case Sword : 
				addSword(pos, vel, dir, this.body);
				break;
			}
		}
		public void addItem(ItemType type, int dir, Arm arm, Body body)
		{
			if(!this.itemtypes.contains(type))
				this.itemtypes.add(type);
			switch(type)
			{

			case Gun : 
				addGun(dir);
				break;
			case Hammer : 
				addHammer(dir, arm, body);
				break;
			case Scythe : 
				addScythe(dir, arm, body);
				break;
			case Sword : 
				addSword(dir, arm, body);
				break;
			}

		}
		
		int get_weaponSize()
		{
			int i = 0;
			for(ItemType itemtype : this.itemtypes)
			{
				if(itemtype == ItemType.Sword
					|| itemtype == ItemType.Gun
					|| itemtype == ItemType.Scythe
					|| itemtype == ItemType.Hammer)
					i++;
			}
			return i;
		}
		
		void removeAllItems()
		{
			// Walks from the end because removeItem can drop the current entry from itemtypes.
			for(int i = itemtypes.size(); i --> 0; )
			{
				ItemType itemtype = itemtypes.get(i);
				removeItem(itemtype);
			}
		}
		
		void removeItem(ItemType type)
		{
			Icon i;
			switch(type)
			{
			case Shuriken : 
				shuriken = null;
				itemtypes.remove(type);
				break;
			
			// weaponType
			case Gun : 
				// Both arms still list Gun here, because this arm's entry is removed only below.
				// Dropping one of two guns sets punch atk to 2; dropping a single gun lowers it by
				// 1.
				if(body.Rarm.item.itemtypes.contains(ItemType.Gun)
						&& body.Larm.item.itemtypes.contains(ItemType.Gun))
				{
					i = body.iconlist.getIcon(IconType.punch);
					if(i != null)
						i.atk = 2;
				}
				else
				{
					i = body.iconlist.getIcon(IconType.punch);
					if(i != null)
						i.atk--;
				}
				gun = null;
				itemtypes.remove(type);
				break;
			case Hammer : 
				// Reverses the +1 atk and +1 def given when the weapon was added.
				i = body.iconlist.getIcon(IconType.punch);
				if(i != null)
					i.atk--;
				i = body.iconlist.getIcon(IconType.block);
				if(i != null)
					i.def--;
				hammer = null;
				itemtypes.remove(type);
				break;
			case Scythe : 
				i = body.iconlist.getIcon(IconType.punch);
				if(i != null)
					i.atk--;
				i = body.iconlist.getIcon(IconType.block);
				if(i != null)
					i.def--;
				scythe = null;
				itemtypes.remove(type);
				break;
			case Sword : 
				i = body.iconlist.getIcon(IconType.punch);
				if(i != null)
					i.atk--;
				i = body.iconlist.getIcon(IconType.block);
				if(i != null)
					i.def--;
				sword = null;
				itemtypes.remove(type);
				break;
			}
		}
		public EnergyBeam getLastEnergyBeam()
		{
			return ((energybeams.size() < 1) ? null : energybeams.get(energybeams.size() - 1));
		}
		public void addGun(PVector pos, PVector vel, int dir, Body body)
		{
			gun = new Gun(pos, vel, dir);
			Icon i = body.iconlist.getIcon(IconType.punch);
			if(i != null)
				i.atk+=2;
		}
		public void addGun(int dir)
		{

			gun = new Gun(dir);
			Icon i = body.iconlist.getIcon(IconType.punch);
			// The other arm already holds a gun, so punch atk is set to 3 instead of adding 2
			// again.
			if(body.Rarm.item.itemtypes.contains(ItemType.Gun)
					&& body.Larm.item.itemtypes.contains(ItemType.Gun))
			{
				if(i != null)
					i.atk = 3;
			}
			else
			{
				if(i != null)
					i.atk+=2;
			}
		}
		public void addBullet(PVector pos, PVector vel, int dir, Body body)
		{
			bullets.add(new Bullet(pos, vel, body));
		}
		void addHammer(PVector pos, PVector vel, int dir, Body body) {
			hammer = new Hammer(pos, vel, dir);
			Icon i = body.iconlist.getIcon(IconType.punch);
			if(i != null)
				i.atk++;
			i = body.iconlist.getIcon(IconType.block);
			if(i != null)
				i.def++;
		}
		void addHammer(int dir, Arm arm, Body body) 
		{
			hammer = new Hammer(dir, arm, body);
			Icon i = body.iconlist.getIcon(IconType.punch);
			if(i != null)
				i.atk++;
			i = body.iconlist.getIcon(IconType.block);
			if(i != null)
				i.def++;
		}
		public void addSword(PVector pos, PVector vel, int dir, Body body) 
		{
			sword = new Sword(pos, vel, dir);
			Icon i = body.iconlist.getIcon(IconType.punch);
			if(i != null)
				i.atk++;
			i = body.iconlist.getIcon(IconType.block);
			if(i != null)
				i.def++;
		}
		void addSword(int dir, Arm arm, Body body) 
		{
			sword = new Sword(dir, arm, body);
			Icon i = body.iconlist.getIcon(IconType.punch);
			if(i != null)
				i.atk++;
			i = body.iconlist.getIcon(IconType.block);
			if(i != null)
				i.def++;
		}
		void addScythe(PVector pos, PVector vel, int dir, Body body) {
			scythe = new Scythe(pos, vel, dir);
			Icon i = body.iconlist.getIcon(IconType.punch);
			if(i != null)
				i.atk++;
			i = body.iconlist.getIcon(IconType.block);
			if(i != null)
				i.def++;
		}
		void addScythe(int dir, Arm arm, Body body) {
			scythe = new Scythe(dir, arm, body);
			Icon i = body.iconlist.getIcon(IconType.punch);
			if(i != null)
				i.atk++;
			i = body.iconlist.getIcon(IconType.block);
			if(i != null)
				i.def++;
		}
		public void addShuriken(PVector pos, PVector vel, int dir, Body body)
		{
			shuriken = new Shuriken(pos, vel, dir, body);
		}
		public void addEnergyBeam(PVector pos, PVector vel, int dir, Body body)
		{
			energybeams.add(new EnergyBeam(pos, vel, dir, body));
		}
		void addSmokebomb(PVector pos, PVector accel, int dir, Body body) {
			bombs.add(new Bomb(pos, accel, body, BombType.Smoke));			
		}
		
		void update()
		{
			// Walks backward because update_type may call removeItem, which removes the current
			// type from itemtypes.
			for(int i = itemtypes.size(); i-->0; )
			{
				ItemType itemtype = itemtypes.get(i);
				update_type(itemtype);
			}
		}
		void update_type(ItemType type)
		{
			Bomb bomb;
			Bullet b;
			EnergyBeam eb;
			switch(type)
			{
			case Bullet : 
				// Iterating from the end lets dead bullets be removed without skipping the next
				// one.
				for(int i = bullets.size(); i --> 0; )
				{
					b = bullets.get(i);
					b.update();
					if(b.isDead)
						bullets.remove(i);
						
				}
				if(bullets.size() < 1)
					removeItem(ItemType.Bullet);
				break;
			case EnergyBeam : 
				eb = null;
				for(int i = energybeams.size(); i --> 0; )
				{
					eb = energybeams.get(i);
					eb.update();
					if(eb.isDead)
						energybeams.remove(i);
				}
				if(energybeams.size() < 1)
					removeItem(ItemType.EnergyBeam);
				break;
			case Shuriken : 
				if(shuriken != null)
					shuriken.update();
				break;
			case Smokebomb : 
				bomb = null;
				for(int i = bombs.size(); i-->0; )
				{
					bomb = bombs.get(i);
					bomb.update();
					if(bomb.isDead)
						bombs.remove(i);
				}
				if(bombs.size() < 1)
					removeItem(ItemType.Smokebomb);
				break;
				
			// weaponType
			case Gun : 
				// Gun, Hammer and Scythe are dereferenced without a null check. While their type
				// is in itemtypes, the matching field must be set.
				gun.update();
				if(gun.isDead)
					removeItem(ItemType.Gun);
				break;
			case Hammer : 
				hammer.update();
				if(hammer.isDead)
					removeItem(ItemType.Hammer);
				break;
			case Scythe : 
				scythe.update();
				if(scythe.isDead)
					removeItem(ItemType.Scythe);
				break;
			case Sword : 
				sword.display();
				break;
			}
		}
	}
	
	public interface Listener {
		  void onShowAchievementsRequested();
		  void onShowLeaderboardsRequested();
		  void checkForAchievements();
		  void onGameToast(String toast);
		  void onGameMsg(String msg);
		  void playSound(SoundType sound);
		  void onMenuRequested();
		  
		  void onSingleButtonClicked();
		  void onQuickButtonClicked();
		  void onInviteButtonClicked();
		  void onSeeButtonClicked();
		  
		  void gameTick();
		  
		  void onMatchFinish(int result, MultiPlayerType type);
		  
		  void onPlayerFillSlot(boolean val);
		  
		  void onSignInButtonClicked();
		  void onSignOutButtonClicked();
		  void onInstitialRequest(boolean show);
		  void onBannerRequest();
		  void onBannerDismiss();
		}
}
