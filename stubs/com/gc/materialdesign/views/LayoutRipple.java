package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Stand-in for the material-design library's ripple layout, which no registry serves: it takes
 * every touch on its area, draws a growing circle from its origin and performs its own click.
 */
public class LayoutRipple extends LinearLayout {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float xRippleOrigin, yRippleOrigin, radius = -1;
	private int rippleSpeed = 10;

	public LayoutRipple(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setClickable(true);
	}

	public void setxRippleOrigin(float x) {
		xRippleOrigin = x;
	}

	public void setyRippleOrigin(float y) {
		yRippleOrigin = y;
	}

	public void setRippleColor(int color) {
		paint.setColor(color);
	}

	public void setRippleSpeed(int speed) {
		rippleSpeed = speed;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			radius = 0;
			invalidate();
			performClick();
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (radius < 0)
			return;
		canvas.drawCircle(xRippleOrigin, yRippleOrigin, radius, paint);
		radius = radius > getWidth() ? -1 : radius + rippleSpeed;
		invalidate();
	}
}
