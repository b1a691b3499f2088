/*
 * Robolectric tests on a 1280x800 landscape screen that drive the bottom-bar windows (options,
 * achievements, info, community, quit) and a modal dialog through the Play helper. Each test gets
 * a fresh Play, already past the first screen, taps screen coordinates, then checks fields of the
 * panel and its window objects. Started activities are read back in start order through viewed(),
 * and the options test restarts Play to see what is read at start.
 */
package com.zalbenex.colonize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WindowsTest {

	// The bottom bar's buttons: options, achievements, info, community, quit
	static final float BAR_Y = 755;
	/**
	 * Centres sit 160 apart around x 640, the middle of the 1280-wide screen.
	 */
	static final float[] BAR_X = {320, 480, 640, 800, 960};

	/**
	 * JUnit builds a new instance per test method, so each test drives its own Play.
	 */
	Play play = new Play();

	@Before
	public void start() throws Exception
	{
		play.start(false);
		play.step(1500);
		// The setup taps the screen centre between two steps, so each test begins on the screen
		// that this tap leads to.
		play.tap(640, 400);
		play.step(1500);
	}

	@After
	public void stop()
	{
		play.stop();
	}

	@Test
	public void optionsKeptOnAcceptOnlyAndReadAtStart() throws Exception
	{
		play.tap(BAR_X[0], BAR_Y);
		UIOptions options = play.panel._options;
		assertTrue(options._isVisible);
		play.tap(415, 300);
		assertFalse(options._isFXEnabled);
		// Closing without accepting hides the window but leaves the panel's option on and stores
		// no option_fx key.
		play.tap(500, 595);
		assertFalse(options._isVisible);
		assertTrue(play.panel._optionFX);
		assertFalse(play.panel.preferences().contains("option_fx"));

		// The reopened window shows FX on again: the cancelled change was dropped.
		play.tap(BAR_X[0], BAR_Y);
		assertTrue(options._isFXEnabled);
		play.tap(415, 300);
		play.tap(465, 500);
		// Accepting applies both cleared toggles to the panel; music, never touched, stays on.
		play.tap(780, 595);
		assertFalse(options._isVisible);
		assertFalse(play.panel._optionFX);
		assertFalse(play.panel._optionAutoSelect);
		assertTrue(play.panel._optionMusic);

		play.stop();
		// A fresh Play must read the accepted options back at start.
		play = new Play();
		play.start(false);
		assertFalse(play.panel._optionFX);
		assertFalse(play.panel._optionAutoSelect);
		assertTrue(play.panel._optionBattleAnimation);
	}

	@Test
	public void achievementsListProgressScrollAndClose()
	{
		play.panel.addAchievementProgress(Panel.ACHIEVEMENT_MAP_WON, 4);
		play.panel.addAchievementProgress(Panel.ACHIEVEMENT_TOWN_FOUNDED, 7);
		play.tap(BAR_X[1], BAR_Y);
		UIAchievements achievements = play.panel._achievements;
		assertTrue(achievements._isVisible);
		assertEquals(10, achievements._achievement_item.size());
		assertEquals(100, achievements._achievement_item.get(0)._progress);
		// The exact values after the two additions above are pinned: item 9 has type 2 and
		// progress 40, the total is 14.
		assertEquals(40, achievements._achievement_item.get(9)._progress);
		assertEquals(2, achievements._achievement_item.get(9)._type);
		assertEquals(14, achievements._totalProgress);

		// A drag far past the end must clamp the scroll so the box bottom meets the last of the
		// ten rows.
		play.drag(600, 700, 600, -2000);
		assertEquals(achievements._main_box_y2, achievements._list_y + 10 * achievements._achievement_background_enabled_bitmap.getHeight(), 0.01f);
		play.tap(1020, 40);
		assertFalse(achievements._isVisible);
	}

	@Test
	public void infoLinksAndCommunityStartIntents()
	{
		play.tap(BAR_X[2], BAR_Y);
		UIInfo info = play.panel._info;
		assertTrue(info._isVisible);
		play.tap(640, 638);
		assertEquals("https://www.gamestudio.example", viewed());
		play.tap(640, 608);
		assertEquals(info._privacyLink, viewed());
		play.tap(1000, 100);
		assertFalse(info._isVisible);

		play.tap(BAR_X[3], BAR_Y);
		assertEquals(play.panel.getResources().getString(R.string.facebook_page), viewed());
	}

	String viewed()
	{
		// Each call takes and removes the next started intent, so successive calls see intents in
		// start order.
		Intent intent = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void quitPostsTheExitTask()
	{
		play.tap(BAR_X[4], BAR_Y);
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
		// The queue's head message is read by reflection, since the posted task must not run.
		Message posted = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
		assertEquals("com.zenbevio.xp.ExitTask", posted.getCallback().getClass().getName());
		// Never run it here: it would end the test JVM
		posted.getTarget().removeCallbacks(posted.getCallback());
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void dialogAnswersOnItsButtonAndBackDismisses()
	{
		UIDialog dialog;
		// Holding the drawing thread's surface-holder monitor keeps any code synchronized on it
		// from running during the call.
		synchronized (Panel._thread.getSurfaceHolder())
		{
			dialog = play.panel.showDialog(0, "A title", "A body long enough to wrap over more than one line of the dialog.", "Go", "Cancel");
		}
		assertTrue(dialog._isVisible);
		// While the dialog shows, a bar tap does nothing and the achievements window is never
		// created.
		play.tap(BAR_X[1], BAR_Y);
		assertTrue(dialog._isVisible);
		assertNull(play.panel._achievements);

		// The +10 offsets put the touch inside button 1's corner; pressing only marks it, and
		// releasing on it answers and hides the dialog.
		play.touch(MotionEvent.ACTION_DOWN, dialog._imageButtonsX[1] + 10, dialog._imageButtonsY + 10);
		assertTrue(dialog._pressedButtons[1]);
		play.touch(MotionEvent.ACTION_UP, dialog._imageButtonsX[1] + 10, dialog._imageButtonsY + 10);
		assertFalse(dialog._isVisible);
		assertFalse(dialog._pressedButtons[1]);

		synchronized (Panel._thread.getSurfaceHolder())
		{
			play.panel.showDialog(4, "A title", "A body", "OK");
		}
		// Back dismisses the dialog without leaving the main state.
		play.activity.onBackPressed();
		assertFalse(dialog._isVisible);
		assertEquals(Panel.STATE_MAIN, play.panel._worldState);
	}
}
