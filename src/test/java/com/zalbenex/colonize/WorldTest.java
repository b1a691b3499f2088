/*
 * Robolectric tests that start maps through the Play helper and check the resulting tiles, spots,
 * teams and fog, what a tap on a colony, native settlement or ruins opens, and how far a drag may
 * scroll the map. find picks the first populated spot the player can see, and tapSpot taps the
 * centre of its tile.
 */
package com.zalbenex.colonize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
public class WorldTest {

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

	ObjectSpot find(boolean isNative, int faction)
	{
		// Returns the first match in list order; a negative faction matches any, and null means
		// none is visible.
		for (ObjectSpot spot : play.panel._spotsArray)
			if (spot.getPop() > 0 && spot.getNative() == isNative && (faction < 0 || spot.getFaction() == faction) && !spot._enableFogOfWar[play.panel._playerFaction])
				return spot;
		return null;
	}

	void tapSpot(ObjectSpot spot)
	{
		// Half a tile in from the spot's corner hits its centre.
		play.tap(spot.getX() + play.panel._tileWidth / 2, spot.getY() + play.panel._tileHeight / 2);
	}

	@Test
	public void startedMapHasSpotsTeamsAndColonies()
	{
		Panel panel = play.panel;
		play.startMap(true, 0, 2);
		assertEquals(Panel.STATE_GAME, panel._worldState);
		assertEquals(24 * 16, panel._tilesArray.size());
		assertEquals(19, panel._spotsArray.size());
		ObjectSpot[] colony = new ObjectSpot[4];
		// A later colony of the same faction overwrites an earlier one.
		for (ObjectSpot spot : panel._spotsArray)
			if (spot.getPop() > 0 && !spot.getNative())
				colony[spot.getFaction()] = spot;
		for (int faction = 0; faction < 4; faction++)
		{
			assertEquals(0, colony[faction]._cityBuildings[ObjectMap.CITY_HALL]);
			assertEquals(ObjectMap.START_UNITS.length, colony[faction]._unitsArray.size());
			// Only faction 2 is playing, so the fog checks below are taken from its side.
			assertEquals(faction == 2, panel._europeanTeams[faction]._isPlaying);
		}
		// The fog lifts around the player's colony, not around Castile's, six tiles away
		assertFalse(colony[2]._enableFogOfWar[2]);
		assertTrue(colony[0]._enableFogOfWar[2]);
		assertEquals(ObjectMap.START_MONEY[ObjectMap.RESOURCES_NORMAL], panel._europeanTeams[2].getMoney(), 0);
		assertNotNull(panel._nativeTeams[1]);
		assertNotNull(panel._nativeTeams[4]);
		assertNull(panel._nativeTeams[0]);

		// A custom game: one computer European after the player, the first native faction only
		play.startMap(false, 0, 3);
		assertNotNull(panel._europeanTeams[3]);
		assertNotNull(panel._europeanTeams[0]);
		assertNull(panel._europeanTeams[1]);
		assertNull(panel._nativeTeams[4]);
		for (ObjectSpot spot : panel._spotsArray)
			assertTrue(!spot.getNative() || spot.getFaction() == 1);
	}

	@Test
	public void tapOnOwnColonyOpensItsPanelWithIncomesThenItsUnits()
	{
		play.startMap(false, 2, 0);
		ObjectSpot colony = find(false, 0);
		UICity city = play.panel._cityPanel;
		tapSpot(colony);
		assertTrue(city.getVisible());
		assertEquals(Panel.PANEL_OWN_CITY, city._bottomType);
		// Incomes come from the starting population alone.
		assertEquals(ObjectMap.START_POPULATION / Panel.CITIZENS_PER_FOOD, city._foodIncome);
		assertEquals(ObjectMap.START_POPULATION * Panel.TAX_PER_CITIZEN, city._moneyIncome, 1e-9);
		assertEquals(1, city._topButtonsAmount[0]);

		// A second tap on the same colony switches its panel to the unit list, with the first and
		// third units selected.
		tapSpot(colony);
		assertEquals(Panel.PANEL_UNITS, city._bottomType);
		assertEquals(3, city._unitsArray.size());
		assertTrue(city._unitsSelected[0] && city._unitsSelected[2]);

		// A tap away from the panel hides it.
		play.tap(900, 600);
		assertFalse(city.getVisible());
	}

	@Test
	public void tapOnNativeSettlementOpensForeignPanelAndOnRuinsItsText()
	{
		play.startMap(false, 2, 0);
		UICity city = play.panel._cityPanel;
		tapSpot(find(true, -1));
		assertTrue(city.getVisible());
		assertEquals(Panel.PANEL_FOREIGN_CITY, city._bottomType);

		// Every ruins spot is tapped, fogged or not, so the last one decides the panel; with no
		// ruins the asserts below fail.
		for (ObjectSpot spot : play.panel._spotsArray)
			if (play.panel._spotKind[spot.getIndex()] == ObjectMap.KIND_RUINS)
				tapSpot(spot);
		assertEquals(Panel.PANEL_SITE, city._bottomType);
		assertEquals("Ancient ruins", city._cityName);
	}

	@Test
	public void dragScrollsMapAndSpotsTogetherWithinTheMap()
	{
		Panel panel = play.panel;
		play.startMap(false, 2, 0);
		ObjectSpot colony = find(false, 0);
		// Tiles are stored row by row: on a 24-wide map, tile (3, 2) sits at index 2 * 24 + 3 =
		// 51.
		ObjectTile tile = panel._tilesArray.get(colony.getTileY() * panel._mapWidth + colony.getTileX());
		// Two drags of (-900, -600) overshoot the map, so the scroll must clamp at its edge: a
		// 1536-pixel-wide map leaves tile 0 at x = -(1536 - 1280) = -256.
		play.drag(1000, 700, 100, 100);
		play.drag(1000, 700, 100, 100);
		assertEquals(-(panel._mapWidth * panel._tileWidth - 1280), panel._tilesArray.get(0).getX(), 0.01f);
		assertEquals(-(panel._mapHeight * panel._tileHeight - 800), panel._tilesArray.get(0).getY(), 0.01f);
		// Spots scroll with the tiles, so the colony stays on its own tile.
		assertEquals(tile.getX(), colony.getX(), 0.01f);
		assertEquals(tile.getY(), colony.getY(), 0.01f);
	}
}
