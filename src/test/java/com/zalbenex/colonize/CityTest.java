/*
 * Drives the city screens of a running game with Play's simulated taps. Each test starts map 2 as
 * faction 0 with the loop paused, finds the player's city, then taps the spot panel's train, build
 * or see-city slots and the boxes of the screen that opens, all at fixed screen coordinates.
 * Results are read from the team's stocks, the city's building and queue arrays and the open
 * screen's own copies. Turns are run by calling advanceCity directly, not through the Next turn
 * button.
 */
package com.zalbenex.colonize;

import static org.junit.Assert.assertArrayEquals;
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
public class CityTest {

	// The spot panel's slots once it has slid in (train, build, see city), and the build and train
	// screens' 701x420 background as it is centred on the screen
	static final int TRAIN = 0, BUILD = 1, SEE_CITY = 2;
	/**
	 * The background's origin is the centred position: (1280 - 701) / 2 rounded up gives 290, and
	 * (800 - 420) / 2 gives 190. The tap helpers below add offsets inside the background to these.
	 */
	static final float BG_X = 290, BG_Y = 190;

	Play play = new Play();
	Panel panel;
	ObjectSpot colony;
	ObjectTeam team;

	@Before
	public void start() throws Exception
	{
		play.start(false);
		play.startMap(false, 2, 0);
		panel = play.panel;
		team = panel._europeanTeams[0];
		// The loop keeps the last matching spot; if no spot is a player city, colony stays null
		// and every test fails on first use.
		for (ObjectSpot spot : panel._spotsArray)
			if (panel.isPlayerCity(spot))
				colony = spot;
	}

	@After
	public void stop()
	{
		play.stop();
	}

	void openPanel(int slot)
	{
		// Taps the middle of the colony's tile, then steps 2000 ms so the panel has slid in. Slots
		// sit 105 px apart from x 280 on row y 685, so BUILD is tapped at (385, 685).
		play.tap(colony.getX() + panel._tileWidth / 2, colony.getY() + panel._tileHeight / 2);
		play.step(2000);
		play.tap(280 + 105 * slot, 685);
	}

	void tapBox(int box)
	{
		// Boxes are 93 px apart, so box 4 is tapped at (290 + 74 + 372, 300), that is (736, 300).
		play.tap(BG_X + 74 + 93 * box, BG_Y + 110);
	}

	void tapAdd()
	{
		play.tap(BG_X + 623, BG_Y + 335);
	}

	void tapQueue(int slot)
	{
		// Queue rows are 92 px apart, so slot 1 is tapped at (847, 338).
		play.tap(BG_X + 557, BG_Y + 56 + 92 * slot);
	}

	void advance(int turns)
	{
		for (int turn = 0; turn < turns; turn++)
			panel.advanceCity(colony);
	}

	@Test
	public void queuedBuildingIsPaidAndBuiltAfterItsTurns()
	{
		openPanel(BUILD);
		tapBox(0);
		tapAdd();
		// This tap at (956, 605) closes the build screen and commits the queue; money and lumber
		// are taken only here, from 1000 and 100, for 150 and 30.
		play.tap(BG_X + 666, BG_Y + 415);
		assertFalse(panel._cityScreens._build.getVisible());
		assertEquals(1000 - 150, team.getMoney(), 0);
		assertEquals(100 - 30, team.getLumber());
		assertEquals(0, colony._cityBuildingsQueueList[0]);
		assertEquals(0, panel._cityPanel._topButtonsAmount[0]);

		// _cityBuildings counts turns left: it reads 1 after two advances and 0 (built) after the
		// third, while -1 marks a building that isn't under way.
		advance(2);
		assertEquals(1, colony._cityBuildings[0]);
		advance(1);
		assertEquals(0, colony._cityBuildings[0]);
		assertEquals(-1, colony._cityBuildingsQueueList[0]);
		assertEquals(1, colony._wallType);
		assertEquals(1, panel._cityPanel._topButtonsAmount[0]);
	}

	@Test
	public void fullQueueRefusesASlotTapRefundsAndCloseRestores()
	{
		team.setLumber(500);
		openPanel(BUILD);
		UIBuild build = panel._cityScreens._build;
		for (int box = 0; box < 4; box++)
		{
			// Boxes 0, 1 and 2 are queued, then box 4, skipping 3. The fourth add is refused
			// because three entries fill the queue. The result {0, 3, 6} shows that box 1 holds
			// building 3 and box 2 holds building 6.
			tapBox(box == 3 ? 4 : box);
			tapAdd();
		}
		assertArrayEquals(new int[] {0, 3, 6}, build._cityBuildingsQueueList);
		// Costs go to the screen's own money copy while it is open: 1000 - 450 = 550.
		assertEquals(1000 - 3 * 150, build._playerMoney, 0);
		assertTrue(panel._dialog._isVisible);
		assertEquals(UICityScreens.DIALOG_QUEUE_FULL, panel._dialog._dialogType);
		panel.onBack();

		// Removing the middle entry moves building 6 up, frees the last slot and refunds 150 to
		// reach 700.
		tapQueue(1);
		assertArrayEquals(new int[] {0, 6, -1}, build._cityBuildingsQueueList);
		assertEquals(1000 - 2 * 150, build._playerMoney, 0);
		assertEquals(-1, build._buildingDone[3]);

		// The close button above the background's top right at (951, 180) drops the pending queue,
		// so the team keeps 1000 money and 500 lumber and nothing is queued in the city.
		play.tap(BG_X + 661, BG_Y - 10);
		assertFalse(build.getVisible());
		assertEquals(1000, team.getMoney(), 0);
		assertEquals(500, team.getLumber());
		assertEquals(-1, colony._cityBuildingsQueueList[0]);
		assertEquals(-1, colony._cityBuildings[0]);
	}

	@Test
	public void trainedUnitAppearsAfterItsTurnsAndShipsNeedDocks()
	{
		int units = colony._unitsArray.size();
		openPanel(TRAIN);
		UITrain train = panel._cityScreens._train;
		assertFalse(train._unitsAvailable[2]);
		assertFalse(train._shipsAvailable[0]);
		tapBox(1);
		tapAdd();
		play.tap(BG_X + 666, BG_Y + 415);
		assertEquals(1000 - UICityScreens.unitMoney(1), team.getMoney(), 0);
		assertEquals(40 - UICityScreens.unitGoods(1), team.getFur());
		assertEquals(units + 1, colony._unitsArray.size());
		// The trained unit is added at the end of the city's list, at the index equal to the old
		// size.
		SubObjectUnit pikemen = colony._unitsArray.get(units);
		assertEquals(UICityScreens.unitTurns(1), pikemen.getTurnsToBuild());
		assertTrue(colony._isTraining);

		advance(UICityScreens.unitTurns(1));
		assertEquals(0, pikemen.getTurnsToBuild());
		assertFalse(colony._isTraining);

		// Setting the docks to 0 marks them built. Reopening the train screen then recomputes
		// availability: ship 0 becomes available, ship 1 stays locked.
		colony._cityBuildings[UICityScreens.DOCKS] = 0;
		panel.openTrain(colony);
		assertTrue(train._shipsAvailable[0]);
		assertFalse(train._shipsAvailable[1]);
	}

	@Test
	public void paidConversionKeepsItsPanel()
	{
		colony._colonization_needed = true;
		colony._unitsArray.add(panel._map.createUnit(0, 0));
		// With money exactly equal to the price, the slot tap on the conversion panel pays, and
		// the panel keeps the conversion layout afterward.
		team.setMoney(panel.conversionPrice(colony));
		openPanel(BUILD);
		assertFalse(colony._colonization_needed);
		assertEquals(Panel.PANEL_CONVERSION, panel._cityPanel._bottomType);
	}

	@Test
	public void conversionTakesThePriceOnlyWhenAffordable()
	{
		int price = panel.conversionPrice(colony);
		colony._colonization_needed = true;
		// One short of the price, so the convert tap below must be refused and leave the money
		// unchanged.
		team.setMoney(price - 1);
		openPanel(BUILD);
		assertEquals(Panel.PANEL_CONVERSION, panel._cityPanel._bottomType);
		assertTrue(colony._colonization_needed);

		play.tap(280 + 105 * SEE_CITY, 685);
		UIEnterCity city = panel._cityScreens._enter;
		assertTrue(city.getVisible());
		play.tap(city._convertButtonX + 20, city._convertButtonY + 20);
		assertTrue(colony._colonization_needed);
		assertEquals(price - 1, team.getMoney(), 0);
		play.tap(city._closeButtonX + 20, city._closeButtonY + 20);
		assertFalse(city.getVisible());

		// With price + 50, paying leaves exactly 50 and starts the CONVERSION_TURNS countdown that
		// advanceCity brings to 0.
		team.setMoney(price + 50);
		play.tap(280 + 105 * SEE_CITY, 685);
		play.tap(city._convertButtonX + 20, city._convertButtonY + 20);
		assertFalse(colony._colonization_needed);
		assertEquals(50, team.getMoney(), 0);
		assertEquals(UICityScreens.CONVERSION_TURNS, colony._colonization_turns_left);

		advance(UICityScreens.CONVERSION_TURNS);
		assertEquals(0, colony._colonization_turns_left);
		// onBack closes the enter-city screen.
		panel.onBack();
		assertFalse(city.getVisible());
	}
}
