package com.Zenvafen.Fight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay's timer wheel: a ring with an arc that spins, and the ticks of the turn's timer
 * (ten to a full turn, as the sketch's Timer counts them) filled in around it.
 */
public class ProgressWheel extends View {
	static final int TICKS_PER_TURN = 10;

	boolean spinning = false;
	float spinAngle = 0;
	int ticks = 0;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF oval = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void spin() {
		spinning = true;
		invalidate();
	}

	public void tick(int t) {
		ticks = t;
		invalidate();
	}

	public void reset() {
		ticks = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = getWidth() / 8.0f;
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.DKGRAY);
		canvas.drawOval(oval, paint);
		paint.setColor(Color.rgb(90, 214, 94));
		canvas.drawArc(oval, -90, 360f * Math.min(ticks, TICKS_PER_TURN) / TICKS_PER_TURN, false, paint);
		if (spinning) {
			paint.setColor(Color.rgb(231, 97, 1));
			canvas.drawArc(oval, spinAngle, 45, false, paint);
			spinAngle = (spinAngle + 12) % 360;
			postInvalidateDelayed(50);
		}
	}
}
