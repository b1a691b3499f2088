/*
 * Walks the main menu, the campaign menu and the custom game screens by tapping fixed positions of
 * the 1280x800 layout. Each tap or back is followed by 3000 ms of game steps so menu animations
 * settle before the checks. Campaign progress is written to the shared preferences before the
 * activity starts, so the menu reads medals and high scores when it is built. Assertions read menu
 * state such as the selected map, nation and difficulty, the locks and the world state.
 */
package com.zalbenex.colonize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	Play play = new Play();

	@After
	public void stop()
	{
		play.stop();
	}

	// Keeps these campaign medals (by map) as progress, then starts and opens the main menu
	UIMainMenu start(int... medals) throws Exception
	{
		// The game reads the same "colonize" preferences file, so values written here act as saved
		// progress.
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("colonize", Context.MODE_PRIVATE).edit();
		for (int map = 0; map < medals.length; map++)
			editor.putInt("map_performance_" + map, medals[map]).putInt("custom_highscore_" + map, 100 + map);
		// commit writes synchronously, so the values are in place before start() builds the menu.
		editor.commit();
		play.start(false);
		// A tap at the screen centre leaves the intro for the main menu.
		tap(640, 400);
		return play.panel._mainMenu;
	}

	void tap(float x, float y)
	{
		play.tap(x, y);
		play.step(3000);
	}

	void back()
	{
		play.activity.onBackPressed();
		play.step(3000);
	}

	@Test
	public void mainMenuOpensTheCampaignMenuAndBack() throws Exception
	{
		UIMainMenu menu = start();
		// With no progress seeded, the custom game button at (1000, 260) does nothing and the
		// state stays main.
		tap(1000, 260);
		assertEquals(Panel.STATE_MAIN, play.panel._worldState);
		tap(1000, 150);
		assertEquals(Panel.STATE_CAMPAIGN_MENU, menu._lastWorldState);
		// The first campaign menu button is disabled when nothing is seeded.
		assertTrue(menu._uiButtonsArray.get(0)._isDisabled);
		// (1000, 370) returns from the campaign menu, and so does the activity's back; a second
		// back at the main menu keeps it there.
		tap(1000, 370);
		assertEquals(Panel.STATE_MAIN, menu._lastWorldState);
		tap(1000, 150);
		back();
		assertEquals(Panel.STATE_MAIN, menu._lastWorldState);
		back();
		assertEquals(Panel.STATE_MAIN, play.panel._worldState);
	}

	@Test
	public void firstCampaignMapPicksNationScrollsAndStarts() throws Exception
	{
		UIMainMenu menu = start();
		tap(1000, 150);
		tap(1000, 260);
		assertEquals(Panel.STATE_CAMPAIGN_MAP, menu._lastWorldState);
		assertEquals(0, menu._listMapSelected);
		assertTrue(menu._map_unlocked[0]);
		assertFalse(menu._map_visible[3]);
		// This tap picks nation 2, and the drag below must not change it.
		tap(1010, 560);
		assertEquals(2, menu._teamSelected);
		float y = menu._campaignMapY;
		// The drag moves 200 px left and 150 px up, yet the map's y moves only 135, and its x
		// stops where the map's right edge meets the frame's right edge.
		play.drag(300, 600, 100, 450);
		assertEquals(y - 135, menu._campaignMapY, 0.01f);
		assertEquals(menu._campaignMapFrameX2 - menu._mainCampaignMapBitmap.getWidth(), menu._campaignMapX, 0.01f);
		assertEquals(2, menu._teamSelected);

		// Play at (1100, 745) starts the campaign; returnToMenu then builds a new menu object with
		// its 9 main buttons.
		tap(1100, 745);
		assertEquals(Panel.STATE_GAME, play.panel._worldState);
		assertTrue(play.panel._isCampaign);
		assertEquals(0, play.panel._mapIndex);
		assertEquals(2, play.panel._playerFaction);

		play.panel.returnToMenu();
		assertNotSame(menu, play.panel._mainMenu);
		assertEquals(Panel.STATE_MAIN, play.panel._worldState);
		assertEquals(9, play.panel._mainMenu._uiButtonsArray.size());
	}

	@Test
	public void campaignProgressShowsLocksAndArrowsPickMaps() throws Exception
	{
		// Medals 1, 0, 0, 1 make map 2 the selected map. It is still locked, needs 4 and has
		// difficulty 1, so Play at (1100, 745) leaves the state on the campaign map.
		UIMainMenu menu = start(1, 0, 0, 1);
		tap(1000, 150);
		tap(1000, 260);
		assertEquals(2, menu._listMapSelected);
		assertFalse(menu._map_unlocked[2]);
		assertEquals(4, menu._map_requirement[2]);
		assertEquals(1, menu._map_diff[2]);
		tap(1100, 745);
		assertEquals(Panel.STATE_CAMPAIGN_MAP, play.panel._worldState);

		// The arrow at (50, 150) steps through the selectable maps: from 2 to 3, then after two
		// more taps to 0. The arrow at (660, 150) steps back, from 3 to 2.
		tap(50, 150);
		assertEquals(3, menu._listMapSelected);
		tap(50, 150);
		tap(50, 150);
		assertEquals(0, menu._listMapSelected);
		// Tapping map 3's marker, offset 20 px into it from the scrolled map origin, selects it
		// directly.
		tap(menu._campaignMapX + menu._map_x[3] + 20, menu._campaignMapY + menu._map_y[3] + 20);
		assertEquals(3, menu._listMapSelected);
		tap(660, 150);
		assertEquals(2, menu._listMapSelected);
		back();
		assertEquals(Panel.STATE_CAMPAIGN_MENU, menu._lastWorldState);
	}

	@Test
	public void liteMapPlayButtonOpensTheStore() throws Exception
	{
		// With these eight medals, map 1 is selected and unlocked but its button shows the buy
		// text. Tapping it starts a VIEW intent for the store page and doesn't leave the map
		// screen.
		UIMainMenu menu = start(2, 0, 2, 2, 2, 0, 0, 2);
		tap(1000, 150);
		tap(1000, 260);
		assertEquals(1, menu._listMapSelected);
		assertTrue(menu._map_unlocked[1]);
		assertEquals(menu._mainBuyButtonString, menu._uiButtonsArray.get(1).getText());
		tap(1100, 745);
		Intent store = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().contains("com.zalbenex.colonize"));
		assertEquals(Panel.STATE_CAMPAIGN_MAP, play.panel._worldState);

		// The button label follows the selected map: Play on another map, the buy text again on
		// map 1.
		tap(50, 150);
		assertEquals("Play", menu._uiButtonsArray.get(1).getText());
		tap(660, 150);
		assertEquals(menu._mainBuyButtonString, menu._uiButtonsArray.get(1).getText());
	}

	@Test
	public void customSetupSelectsMapOptionsAndStarts() throws Exception
	{
		// Ten maps with a medal each enable the custom game button, which opens the custom menu;
		// its second button is disabled.
		UIMainMenu menu = start(1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
		tap(1000, 260);
		assertEquals(Panel.STATE_CUSTOM_MENU, menu._lastWorldState);
		assertTrue(menu._uiButtonsArray.get(1)._isDisabled);
		tap(1000, 150);
		assertEquals(Panel.STATE_CUSTOM_SETUP, menu._lastWorldState);
		back();
		assertEquals(Panel.STATE_CUSTOM_MENU, menu._lastWorldState);
		tap(1000, 150);
		// The setup lists 10 map buttons, with map 0 selected, so its seeded best score of 100
		// shows.
		assertEquals(10, menu._uiMapsButtonsArray.size());
		assertEquals(100, menu._custom_best_score);

		// (465, 510) scrolls the map list so that button 0 is hidden and button 7 shows; (465,
		// 174) then picks map 1 with its score of 101.
		tap(465, 510);
		assertFalse(menu._uiMapsButtonsArray.get(0).getVisible());
		assertTrue(menu._uiMapsButtonsArray.get(7).getVisible());
		tap(465, 174);
		assertEquals(1, menu._listMapSelected);
		assertEquals(101, menu._custom_best_score);
		// Objective, difficulty and nation are chosen by their buttons, and the start at (1110,
		// 745) carries map 1, nation 3 and difficulty 4 into a custom game.
		tap(1100, 55);
		assertEquals(1, menu._objectiveSelected);
		assertEquals(menu._mainOptionsString_b, menu._uiButtonsArray.get(2).getText());
		tap(1190, 618);
		assertEquals(4, menu._difficultySelected);
		tap(565, 720);
		assertEquals(3, menu._teamSelected);

		tap(1110, 745);
		assertEquals(Panel.STATE_GAME, play.panel._worldState);
		assertFalse(play.panel._isCampaign);
		assertEquals(1, play.panel._mapIndex);
		assertEquals(3, play.panel._playerFaction);
		assertEquals(4, play.panel._mainMenu._difficultySelected);
	}
}
