/*
 * Checks the save written when a turn ends. The file must equal, byte for byte, what
 * ObjectSave.write produces from the live game; its CRC32 is stored in the preferences; and
 * continuing from the menu must rebuild a game that writes the same bytes. A changed byte in the
 * file must leave the continue button disabled, and a defeat removes the file and resets the
 * stored CRC to -1.
 */
package com.zalbenex.colonize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

	Play play = new Play();
	Panel panel;

	@Before
	public void start() throws Exception
	{
		// A won map opens the custom game menu
		RuntimeEnvironment.getApplication().getSharedPreferences("colonize", Context.MODE_PRIVATE).edit().putInt("map_performance_0", 1).commit();
		play.start(false);
		panel = play.panel;
	}

	@After
	public void stop()
	{
		play.stop();
	}

	ObjectSpot colony()
	{
		for (ObjectSpot spot : panel._spotsArray)
			if (panel.isPlayerCity(spot))
				return spot;
		return null;
	}

	// Next turn; the computer teams play until the player's turn begins
	void nextTurn()
	{
		play.tap(1200, 740);
		// Steps 25 ms at a time until the computer teams finish; the wait has no limit.
		while (panel._turnPlaying)
			play.step(25);
	}

	byte[] game() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectSave.write(panel, new DataOutputStream(bytes));
		return bytes.toByteArray();
	}

	static byte[] read(File file) throws Exception
	{
		byte[] bytes = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		in.read(bytes);
		in.close();
		return bytes;
	}

	// Leaves the map by the game menu and opens the campaign (y 150) or the custom (y 260) menu
	void toMenu(float y)
	{
		// The game menu button at (20, 20), then its first dialog button, leaves the map. The menu
		// needs 3000 ms of steps before the button at y can be tapped.
		play.tap(20, 20);
		play.tap(panel._dialog._imageButtonsX[0] + 10, panel._dialog._imageButtonsY + 10);
		play.step(3000);
		play.tap(1000, y);
		play.step(3000);
	}

	@Test
	public void savedTurnContinuesAsTheSameGameUntilTheMapEnds() throws Exception
	{
		play.startMap(true, 0, 1);
		ObjectSpot colony = colony();
		// Building 29 queued with 3 turns left, a unit with experience 7, a war between teams 1
		// and 2 and a lifted fog give the save state beyond a fresh map to carry.
		colony._cityBuildings[29] = 3;
		colony._cityBuildingsQueueList[0] = 29;
		colony._unitsArray.get(0)._exp = 7;
		Panel.setTeamWar(panel._europeanTeams[1], panel._europeanTeams[2], true);
		panel._map.liftFog(1, 12, 8);
		// A squad on the move whose unit is spent stays on its way
		SubObjectUnit spent = panel._map.createUnit(1, 5);
		spent._speed = spent._speedActual = 0;
		colony._unitsArray.add(spent);
		// The isEmpty check sends the spent unit only once, to the first spot it has a path to, so
		// at most one squad is on its way.
		for (ObjectSpot spot : panel._spotsArray)
			if (spot != colony && panel._squadsArray.isEmpty() && panel.war().findPath(colony, spot, false) != null)
				panel.war().send(colony, spot, new ArrayList<SubObjectUnit>(Arrays.asList(spent)), new ArrayList<SubObjectUnit>(), panel.war().findPath(colony, spot, false));
		play.drag(600, 500, 400, 300);
		nextTurn();
		// The banner reports saving right after the turn, and its flag clears within 1000 ms of
		// steps.
		assertTrue(panel._turnBanner._playingSaving);
		File file = panel.saveFile(true);
		byte[] saved = read(file), game = game();
		assertArrayEquals(saved, game);
		int squads = panel._squadsArray.size();
		CRC32 crc = new CRC32();
		crc.update(saved);
		// The stored value must be the CRC32 of the whole file, and -1 is used when none is
		// stored.
		assertEquals(crc.getValue(), panel.preferences().getLong("crc_campaign", -1));
		play.step(1000);
		assertFalse(panel._turnBanner._playingSaving);

		toMenu(150);
		// The first campaign menu button is enabled once a campaign save exists; tapping it steps
		// until the game state returns.
		assertFalse(panel._mainMenu._uiButtonsArray.get(0)._isDisabled);
		play.tap(1000, 150);
		while (panel._worldState != Panel.STATE_GAME)
			play.step(25);
		assertEquals(2, panel._turn);
		// Resource 0 on the bar must show the money of team 1, the player's faction in this
		// campaign, read back from the save.
		assertEquals(Integer.toString((int) panel._europeanTeams[1].getMoney()), panel._resourcesBar.getRes(0));
		assertEquals(squads, panel._squadsArray.size());
		assertArrayEquals(saved, game());

		// Losing the last town ends the map and its save
		colony().setFaction(2);
		nextTurn();
		assertEquals(Panel.DIALOG_DEFEAT, panel._dialog._dialogType);
		assertFalse(file.exists());
		assertEquals(-1, panel.preferences().getLong("crc_campaign", 0));
	}

	@Test
	public void damagedSaveDisablesContinue() throws Exception
	{
		play.startMap(false, 2, 0);
		nextTurn();
		RandomAccessFile file = new RandomAccessFile(panel.saveFile(false), "rw");
		// Flipping the lowest bit of byte 40 keeps the size but breaks the CRC match. The custom
		// menu then reads _crc_custom as -1 and disables continue.
		file.seek(40);
		int value = file.read();
		file.seek(40);
		file.write(value ^ 1);
		file.close();
		toMenu(260);
		assertEquals(Panel.STATE_CUSTOM_MENU, panel._mainMenu._lastWorldState);
		assertEquals(-1, panel._mainMenu._crc_custom);
		assertTrue(panel._mainMenu._uiButtonsArray.get(1)._isDisabled);
	}

	@Test
	public void achievementUnlocksOnItsEventAndShowsItsBanner() throws Exception
	{
		// Seeded at progress 19, one more finished building brings the achievement to 100 percent
		// at the next turn.
		panel.preferences().edit().putInt("achievement_" + Panel.ACHIEVEMENT_BUILDING_BUILT, 19).commit();
		play.startMap(false, 2, 0);
		ObjectSpot colony = colony();
		colony._cityBuildings[29] = 1;
		colony._cityBuildingsQueueList[0] = 29;
		nextTurn();
		assertEquals(100, panel.achievementProgress(Panel.ACHIEVEMENT_BUILDING_BUILT));
		assertEquals(1, panel._achievementBanners.size());
		UIAchievementComplete banner = panel._achievementBanners.get(0);
		assertEquals("Builder", banner._text_title);
		assertEquals(0, banner._typeUnlock);
		// The banner starts with y equal to its height, and it is removed within 6000 ms of steps.
		assertEquals(banner._height, banner._y, 0.01f);
		play.step(6000);
		assertTrue(panel._achievementBanners.isEmpty());
	}
}
