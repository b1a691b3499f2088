/*
 * Follows the game from launch with the loop paused. The intro shows 12 soldiers, and 2000 ms of
 * steps bring its logo to its final x. A centre tap then switches to the main menu, and after 3000
 * ms of steps its 9 buttons have slid into place: Campaign is enabled, and the next two buttons
 * are disabled with no progress stored.
 */
package com.zalbenex.colonize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	Play play = new Play();

	@Before
	public void start() throws Exception
	{
		play.start(false);
	}

	@After
	public void stop()
	{
		play.stop();
	}

	@Test
	public void introThenTapOpensMainMenu()
	{
		UIMainMenu menu = play.panel._mainMenu;
		assertEquals(Panel.STATE_INTRO, play.panel._worldState);
		assertEquals(12, menu._soldiersArray.size());
		play.step(2000);
		assertEquals(menu._finalXLogo, menu._actualXLogo, 0.01f);

		play.tap(640, 400);
		assertEquals(Panel.STATE_MAIN, play.panel._worldState);
		play.step(3000);
		assertEquals(9, menu._uiButtonsArray.size());
		ObjectButton campaign = menu._uiButtonsArray.get(0);
		assertEquals("Campaign", campaign.getText());
		assertEquals(campaign._finalX, campaign._x, 0.01f);
		assertFalse(campaign._isDisabled);
		assertTrue(menu._uiButtonsArray.get(1)._isDisabled);
		assertTrue(menu._uiButtonsArray.get(2)._isDisabled);
		// Button 8, the last, must also have reached its final y, so all the slide-in animations
		// are done.
		ObjectButton quit = menu._uiButtonsArray.get(8);
		assertEquals(quit._finalY, quit._y, 0.01f);
	}
}
