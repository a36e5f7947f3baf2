package com.Zenvafen.Fight;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity and plays it as a person does: touches on the sketch, frames passing. */
class Play {
	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	final ChargeFight game;

	Play() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		game = activity.mChargeFight;
		frames(200);
	}

	static void frames(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	View sketch() {
		return game.getView();
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		sketch().dispatchTouchEvent(event);
		event.recycle();
	}

	/** A press and release at a point of the sketch, as fractions of its width and height. */
	void tap(float fx, float fy) {
		touch(MotionEvent.ACTION_DOWN, fx * game.width, fy * game.height);
		touch(MotionEvent.ACTION_UP, fx * game.width, fy * game.height);
		frames(100);
	}

	/** Drags from one point of the sketch to another, in pixels. */
	void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(100);
	}

	/** Drags the move's icon into the slot. */
	void dragToSlot(IconType move) {
		ChargeFight.Icon icon = game.generalUI.iconlist.getIcon(move);
		drag(icon.pos.x, icon.pos.y, game.generalUI.slot.pos.x, game.generalUI.slot.pos.y);
	}

	/** Plays frames until the game reaches the state, for at most the given time. */
	boolean waitFor(GameState state, long maxMillis) {
		for (long t = 0; t < maxMillis && game.gamestate != state; t += 100) {
			frames(100);
		}
		return game.gamestate == state;
	}

	/** The texts the sketch shows now (hit texts, notices, change texts, dialogs). */
	List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (ChargeFight.Particle particle : game.ps.particles) {
			texts.add(particle.Msg);
		}
		for (ChargeFight.Particle particle : game.ps.queue_particles) {
			texts.add(particle.Msg);
		}
		return texts;
	}

	/** Opens stage select from the main menu and presses the stage's button (stage i is "i+1"). */
	void startStage(int i) {
		tap(0.5f, 0.6f);
		ChargeFight.StageButton button = game.generalUI.stageselectmenu.stagebuttons.get(i);
		tap(button.pos.x / game.width, button.pos.y / game.height);
	}
}
