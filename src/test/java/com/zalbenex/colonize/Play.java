package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * The start command: runs the game with Robolectric as the Android host, lets the real CanvasThread
 * run, and plays a script (-Dplay=FILE): tap X Y, drag X1 Y1 X2 Y2, wait MS, shot NAME, back, and
 * start MAP FACTION [STARS] (a custom game with the setup's first settings but for the difficulty's
 * stars, as when the menu's fade ends).
 * With no script it writes the intro and the main menu. Tests use start(false) and step the game
 * themselves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	static final File SHOTS = new File("target/play");

	EpicColonizationStoryActivity activity;
	Panel panel;
	int difficulty = 2;						// the custom setup's: three stars

	// Builds the activity and calls the surface callbacks; with running false the loop is paused
	void start(boolean running) throws Exception
	{
		activity = Robolectric.buildActivity(EpicColonizationStoryActivity.class).setup().get();
		panel = (Panel) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		panel.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		panel.layout(0, 0, 1280, 800);
		panel.surfaceCreated(panel.getHolder());
		panel.surfaceChanged(panel.getHolder(), 0, 1280, 800);
		if (!running)
		{
			Panel._thread.setPause(true);
			Thread.sleep(150);
		}
	}

	void stop()
	{
		panel.surfaceDestroyed(panel.getHolder());
	}

	// Runs the game for ms milliseconds in 25 ms steps (loop paused)
	void step(long ms)
	{
		for (long t = 0; t < ms; t += 25)
			synchronized (Panel._thread.getSurfaceHolder())
			{
				panel.updateGame(25);
			}
	}

	// Starts a map as the menu does when its fade ends; a custom game takes the setup's first settings
	void startMap(boolean campaign, int map, int faction)
	{
		UIMainMenu menu = panel._mainMenu;
		menu._difficultySelected = difficulty;
		menu._startingResources = 1;
		menu._customGame_european_factions = 1;
		menu._customGame_native_factions = 1;
		menu._customMap_nativeFactionsPresence = 1;
		synchronized (Panel._thread.getSurfaceHolder())
		{
			panel._isCampaign = campaign;
			panel._mapIndex = map;
			panel._playerFaction = faction;
			panel.startGame();
		}
	}

	// The spot on tile x, y of the map in play
	ObjectSpot spot(int x, int y)
	{
		for (ObjectSpot spot : panel._spotsArray)
			if (spot.getTileX() == x && spot.getTileY() == y)
				return spot;
		return null;
	}

	// Next turn, then the computer teams play
	void nextTurn()
	{
		tap(1200, 740);
		step(6000);
	}

	void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		panel.onTouchEvent(event);
		event.recycle();
	}

	void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void drag(float x1, float y1, float x2, float y2)
	{
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int cnt = 1; cnt <= 10; cnt++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * cnt / 10, y1 + (y2 - y1) * cnt / 10);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	Bitmap shot(String name) throws Exception
	{
		Bitmap bitmap = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
		synchronized (Panel._thread.getSurfaceHolder())
		{
			panel.onDraw(new Canvas(bitmap));
		}
		if (name != null)
		{
			SHOTS.mkdirs();
			try (FileOutputStream out = new FileOutputStream(new File(SHOTS, name + ".png")))
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		return bitmap;
	}

	void waitMs(long ms) throws Exception
	{
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void play() throws Exception
	{
		start(true);
		String script = System.getProperty("play");
		List<String> lines = script == null || script.isEmpty() || script.startsWith("$")
				? Arrays.asList("wait 1500", "shot intro", "tap 640 400", "wait 1500", "shot menu")
				: Files.readAllLines(Paths.get(script));
		for (String line : lines)
		{
			String[] w = line.trim().split("\\s+");
			switch (w[0])
			{
			case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
			case "drag": drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
			case "wait": waitMs(Long.parseLong(w[1])); break;
			case "shot": shot(w[1]); break;
			case "back": activity.onBackPressed(); break;
			case "start":
				difficulty = w.length > 3 ? Integer.parseInt(w[3]) - 1 : difficulty;
				startMap(false, Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			default: break;
			}
			ShadowLooper.idleMainLooper();
		}
		stop();
	}
}
