/*
 * Draws a circular progress gauge: setProgress clamps the value to 0..100 and requests a redraw,
 * and onDraw paints a full white ring, a darker arc for the progress and the percentage text in
 * the middle, all sized from the smaller side of the view.
 */
package com.fenlenia.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fenlenia.mobile.R;

/** Ring with an arc for a rate of 0..100 and the percentage in the middle. */
public class CircleProgressView extends View {

	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		// The oval is inset by half the stroke so the thick ring stays inside the square; e.g.
		// size 120 gives stroke 10 and an oval from 5 to 115.
		oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(getResources().getColor(R.color.white));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(getResources().getColor(R.color.color_333333));
		// Starts at -90 degrees (twelve o'clock) and sweeps 3.6 degrees per percent, so 25 draws a
		// quarter ring.
		canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(size / 5);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(progress + "%", size / 2, size / 2 + size / 14, paint);
	}
}
