package com.Zenvafen.Fight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay's HP bar: it fills value/max of its width from the left (direction 1) or from the
 * right (direction -1) and shows its text in the middle.
 */
public class ProgressBar extends View {
	int direction = 1;
	String text = "";
	float fraction = 1;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void update(int value, int max) {
		fraction = max > 0 ? Math.max(0, Math.min(1, (float) value / max)) : 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, w, h, paint);
		paint.setColor(Color.rgb(90, 214, 94));
		float filled = w * fraction;
		if (direction < 0) {
			canvas.drawRect(w - filled, 0, w, h, paint);
		} else {
			canvas.drawRect(0, 0, filled, h, paint);
		}
		paint.setColor(Color.WHITE);
		paint.setTextSize(h * 0.7f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, w / 2.0f, h * 0.75f, paint);
	}
}
