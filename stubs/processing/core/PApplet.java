/*
 * Stand-in for Processing for Android's PApplet, which no registry here serves. It is the engine
 * and renderer of the sketch: a support-library Fragment whose view hands touches to the sketch,
 * that calls setup() once and then draw() every frame on the main thread while it is resumed.
 * Only the members ChargeFight calls are here, and randomSeed(), which a test calls so that the
 * main menu's fight runs the same way each time. The arithmetic is real; the drawing calls draw
 * nothing.
 */
package processing.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

public class PApplet extends Fragment {

	public static final float PI = (float) Math.PI;
	public static final float HALF_PI = PI / 2.0f;
	public static final float TWO_PI = PI * 2.0f;
	public static final float TAU = TWO_PI;
	public static final int CORNER = 0;
	public static final int CENTER = 3;
	public static final int CLOSE = 2;
	public static final int PORTRAIT = 1;

	/**
	 * Frames run about 33 ms apart, roughly 30 per second, whereas Processing's default frame rate
	 * is 60.
	 */
	static final int FRAME_MILLIS = 1000 / 30;

	public int width = 100;
	public int height = 100;
	public int displayWidth;
	public int displayHeight;
	public int mouseX;
	public int mouseY;
	public boolean mousePressed;

	long startMillis = SystemClock.uptimeMillis();
	boolean setupDone = false;
	Random internalRandom = new Random();
	Handler frameHandler = new Handler(Looper.getMainLooper());
	Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!setupDone) {
				setupDone = true;
				setup();
			}
			draw();
			frameHandler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public void setup() {
	}

	public void draw() {
	}

	public void mousePressed() {
	}

	public void mouseDragged() {
	}

	public void mouseReleased() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new SketchView(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		frameHandler.post(frame);
	}

	@Override
	public void onPause() {
		super.onPause();
		frameHandler.removeCallbacks(frame);
	}

	/** The sketch's surface: it hands each touch to the sketch. */
	class SketchView extends View {
		SketchView(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			mouseX = (int) event.getX();
			mouseY = (int) event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mousePressed = true;
				mousePressed();
				break;
			case MotionEvent.ACTION_MOVE:
				mouseDragged();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mousePressed = false;
				mouseReleased();
				break;
			}
			return true;
		}
	}

	public void size(int w, int h) {
		width = w;
		height = h;
	}

	/**
	 * The body is empty, so the screen orientation is never locked, unlike Processing, which sets
	 * the activity's orientation.
	 */
	public void orientation(int which) {
	}

	public int millis() {
		return (int) (SystemClock.uptimeMillis() - startMillis);
	}


	public final void randomSeed(long seed) {
		internalRandom.setSeed(seed);
	}

	public final float random(float low, float high) {
		return low + internalRandom.nextFloat() * (high - low);
	}

	/** A gray level, or a colour already packed as ARGB, as Processing reads one int. */
	public final int color(int gray) {
		if ((gray & 0xff000000) == 0 && gray <= 255) {
			return color(gray, gray, gray);
		}
		return gray;
	}


	public final int color(float r, float g, float b) {
		return color(r, g, b, 255f);
	}

	public final int color(float r, float g, float b, float a) {
		return (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}

	static int clamp(float v) {
		return v < 0 ? 0 : v > 255 ? 255 : (int) v;
	}

	public static final float map(float value, float start1, float stop1, float start2, float stop2) {
		return start2 + (stop2 - start2) * ((value - start1) / (stop1 - start1));
	}

	public static final float abs(float n) {
		return Math.abs(n);
	}


	public static final float sin(float angle) {
		return (float) Math.sin(angle);
	}

	public static final float cos(float angle) {
		return (float) Math.cos(angle);
	}

	public static final float atan2(float y, float x) {
		return (float) Math.atan2(y, x);
	}

	public static void println(String what) {
		System.out.println(what);
	}

	public PImage loadImage(String filename) {
		return PImage.fromAsset(getActivity(), filename);
	}

	public PFont createFont(String name, float size) {
		return new PFont(getActivity(), name, size);
	}

	// The renderer's calls: this stand-in draws nothing.
	public void background(int rgb) {}
	public void fill(float gray) {}
	public void fill(float gray, float alpha) {}
	public void fill(float r, float g, float b) {}
	public void fill(float r, float g, float b, float a) {}
	public void noFill() {}
	public void stroke(float gray) {}
	public void stroke(int rgb, float alpha) {}
	public void stroke(float r, float g, float b) {}
	public void noStroke() {}
	public void strokeWeight(float weight) {}
	public void tint(float gray, float alpha) {}
	public void tint(float r, float g, float b, float a) {}
	public void noTint() {}
	public void rect(float a, float b, float c, float d) {}
	public void rect(float a, float b, float c, float d, float r) {}
	public void ellipse(float a, float b, float c, float d) {}
	public void arc(float a, float b, float c, float d, float start, float stop) {}
	public void line(float x1, float y1, float x2, float y2) {}
	public void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {}
	public void bezier(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {}
	public void beginShape() {}
	public void vertex(float x, float y) {}
	public void bezierVertex(float x2, float y2, float x3, float y3, float x4, float y4) {}
	public void endShape() {}
	public void endShape(int mode) {}
	public void image(PImage img, float a, float b, float c, float d) {}
	public void imageMode(int mode) {}
	public void rectMode(int mode) {}
	public void ellipseMode(int mode) {}
	public void text(String str, float x, float y) {}
	public void text(String str, float x1, float y1, float x2, float y2) {}
	public void textAlign(int alignX, int alignY) {}
	public void textFont(PFont which) {}
	public void textMode(int mode) {}
	public void textSize(float size) {}
	public void pushMatrix() {}
	public void popMatrix() {}
	public void translate(float x, float y) {}
	public void rotate(float angle) {}
	public void scale(float s) {}
	public void scale(float x, float y) {}
}
