package com.fenlenia.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenlenia.mobile.ui.ACT_StartFlash;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not a test): starts the app from its launcher against the stub
 * server, lets the start run, prints each screen it reaches and its texts, saves screenshots.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppRun {
	@Test
	public void start() throws Exception {
		launch(ACT_StartFlash.class, null);
		idle(3000);
		show("guide");
		((android.support.v4.view.ViewPager) current.findViewById(R.id.guide_vier_pager)).setCurrentItem(2);
		idle(1000);
		show("guide3");
		current.findViewById(R.id.btn_enter).performClick();
		Activity next = follow();
		if (next != null) show("start");
	}

	private void show(String name) throws Exception {
		View root = current.getWindow().getDecorView();
		System.out.println("Screen: " + current.getClass().getName());
		System.out.println("Texts: " + texts(root));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/" + name + ".png");
	}
}
