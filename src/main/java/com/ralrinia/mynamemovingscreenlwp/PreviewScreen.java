/*
 * Shows the wallpaper inside an activity: a plain view draws a Scene and schedules its next redraw
 * 40 ms later; update is never called, so flags are not reloaded here.
 */
package com.ralrinia.mynamemovingscreenlwp;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

public class PreviewScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final BallShakeActivity.Scene scene = new BallShakeActivity.Scene(this);

		setContentView(new View(this) {
			@Override
			protected void onDraw(Canvas canvas) {
				scene.draw(canvas);
				postInvalidateDelayed(40);
			}
		});
	}
}
