/*
 * Plays turns on maps 0, 1 and 2 and checks what a turn does. Stocks change by income, tax and
 * upkeep the moment Next turn is tapped; cities grow, starve or catch plague; news boxes open
 * their dialogs; the stats screen pages through rankings; and victory or defeat writes the
 * preferences and returns to the main menu. Tests set populations or factions directly, then let
 * Play.nextTurn run the computer teams.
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
public class TurnTest {

	Play play = new Play();
	Panel panel;

	@Before
	public void start() throws Exception
	{
		play.start(false);
		panel = play.panel;
	}

	@After
	public void stop()
	{
		play.stop();
	}

	ObjectSpot colony(int faction)
	{
		// Returns the first inhabited European spot of that faction, or null if there is none.
		for (ObjectSpot spot : panel._spotsArray)
			if (spot.getPop() > 0 && !spot.getNative() && spot.getFaction() == faction)
				return spot;
		return null;
	}

	// Next turn, then the computer teams play until the player's next turn
	void tapDialogButton(int slot)
	{
		UIDialog d = panel._dialog;
		play.tap(d._imageButtonsX[slot] + 10, d._imageButtonsY + 10);
	}

	@Test
	public void turnChangesStocksByIncomesAndUpkeepAndShowsEachTeam()
	{
		play.startMap(false, 2, 0);
		ObjectTeam player = panel._europeanTeams[0];
		ObjectSpot colony = colony(0);
		// Totals are computed first so _total_tax holds this turn's tax before the expected stocks
		// are derived.
		panel.computeTeamTotals(player);
		// Expected money is the current money plus the tax, less UNIT_UPKEEP_MONEY for each
		// starting unit.
		double money = player.getMoney() + player._total_tax - ObjectMap.START_UNITS.length * ObjectMap.UNIT_UPKEEP_MONEY;
		// Expected food subtracts pop / CITIZENS_PER_FOOD_EATEN, an integer division, and one for
		// each starting unit.
		int food = player.getFood() + colony._income_food - colony.getPop() / Panel.CITIZENS_PER_FOOD_EATEN - ObjectMap.START_UNITS.length;
		int lumber = player.getLumber() + colony._income_lumber, population = colony.getPop();

		// The stocks are asserted before any step, so the Next turn tap applies them at once and
		// only the banner and computer turns need stepping.
		play.tap(1200, 740);
		assertTrue(panel._turnPlaying);
		assertEquals(money, player.getMoney(), 1e-9);
		assertEquals(food, player.getFood());
		assertEquals(lumber, player.getLumber());
		// Growth is the rounded sum of birth rate and immigration.
		assertEquals(population + Math.round(colony._birth_rate + colony._inmigration), colony.getPop());
		play.step(25);
		assertTrue(panel._turnBanner.getVisible());
		assertEquals(1, panel._turnTeams.size());
		play.step(6000);
		assertFalse(panel._turnPlaying);
		assertEquals(2, panel._turn);
		// Slot 1 of the resources bar shows food.
		assertEquals(Integer.toString(food), panel._resourcesBar.getRes(1));
	}

	@Test
	public void nationWithTheIncomeBonusEarnsMoreFromTheSameCity()
	{
		play.startMap(false, 2, 0);
		ObjectSpot castile = colony(0), england = colony(1);
		assertEquals(castile.getPop(), england.getPop());
		panel.computeSpotIncomes(castile);
		panel.computeSpotIncomes(england);
		// England's NATION_BONUS[1][0] percent applies to both tax and food. Food uses integer
		// division, so with a bonus of 10 a food income of 25 becomes 2750 / 100 = 27.
		assertEquals(castile._taxRevenues * (100 + ObjectMap.NATION_BONUS[1][0]) / 100, england._taxRevenues, 1e-9);
		assertEquals(castile._income_food * (100 + ObjectMap.NATION_BONUS[1][0]) / 100, england._income_food);
	}

	@Test
	public void citiesGrowStarveAndCatchPlagueAndTheNewsOpensItsDialog()
	{
		play.startMap(false, 2, 0);
		ObjectTeam player = panel._europeanTeams[0];
		ObjectSpot colony = colony(0), rival = colony(1);
		// Population 245 reaches level 2 after the turn. The rival's 2000 catches plague and drops
		// to 1800. Only the growth of the player's own city becomes news.
		colony.setPop(245);
		rival.setPop(2000);
		play.nextTurn();
		assertEquals(2, colony._popLevel);
		assertTrue(rival._isPlague);
		assertEquals(1800, rival.getPop());
		UINews news = panel._news;
		assertEquals(1, news._newsArray.size());
		assertEquals(Panel.NEWS_CITY_GROWN, (int) news._type.get(0));

		// No food left: the colony starves and the news box's dialog tells it
		player.setFood(0);
		// Ten extra units eat the food with the stock at 0, so the turn starves the colony.
		for (int cnt = 0; cnt < 10; cnt++)
			colony._unitsArray.add(panel._map.createUnit(0, 0));
		int population = colony.getPop();
		play.nextTurn();
		assertTrue(player._isStarving);
		assertEquals(0, player.getFood());
		// The loss is STARVATION_LOSS of the population, rounded.
		assertEquals(population - Math.round(population * Panel.STARVATION_LOSS), colony.getPop());
		assertEquals(Panel.NEWS_STARVATION, (int) news._type.get(0));
		// 2000 ms of steps let the news box slide in before it is tapped; the tap removes it and
		// opens its dialog.
		play.step(2000);
		ObjectButton box = news._newsArray.get(0);
		play.tap(box._x + 20, box._y + 20);
		assertTrue(news._newsArray.isEmpty());
		assertTrue(panel._dialog._isVisible);
		assertEquals(Panel.NEWS_STARVATION, panel._dialog._dialogType);
		assertEquals("Starvation", panel._dialog._textTitle);
		tapDialogButton(0);
		assertFalse(panel._dialog._isVisible);
	}

	@Test
	public void warNewsOffersPeaceThroughDiplomacy()
	{
		play.startMap(false, 2, 0);
		// A war declaration by European team 1. Its dialog's second button is checked with
		// checkTouch, which returns the answer without acting on it.
		panel.addNews(Panel.NEWS_WAR_EURO, -1, false, 1, false, 0);
		play.step(2000);
		ObjectButton box = panel._news._newsArray.get(0);
		play.tap(box._x + 20, box._y + 20);
		assertEquals("England has declared war on you.", panel._dialog._textBody);
		assertTrue(panel._dialog._visibleButtons[1]);
		assertEquals(1, panel._dialog._intValueA);
		assertEquals(Panel.ANSWER_PEACE_TALKS, panel._dialog.checkTouch(panel._dialog._imageButtonsX[1] + 10, panel._dialog._imageButtonsY + 10));
	}

	@Test
	public void statsShowThreePagesWithRankingsAndHelp()
	{
		play.startMap(true, 0, 0);
		colony(2).setPop(900);
		// (605, 125) opens the stats screen on page 0.
		play.tap(605, 125);
		UIColonyStats stats = panel._stats;
		assertTrue(stats.getVisible());
		assertEquals(ObjectMap.START_POPULATION, stats._dataTotalPopulation);
		assertEquals(Panel.OBJECTIVE_POPULATION, stats._objectiveSelected[0]);
		assertEquals("Reach", stats._objectivesString[0]);
		assertFalse(stats._objectiveCompleted[0]);
		assertEquals(3, stats._totalUnits[0] + stats._totalUnits[2]);

		// Two right taps reach page 2, the last page: a third right tap keeps it there, and a left
		// tap goes back to 1.
		play.tap(stats._moveRightButtonX + 10, stats._moveRightButtonY + 10);
		play.tap(stats._moveRightButtonX + 10, stats._moveRightButtonY + 10);
		assertEquals(2, stats._windowState);
		// Faction 2 leads the population ranking with the 900 set above.
		assertEquals(2, stats._rankingPopulation[0]);
		assertEquals(900, stats._rankingPopulationValue[0]);
		play.tap(stats._moveRightButtonX + 10, stats._moveRightButtonY + 10);
		assertEquals(2, stats._windowState);
		play.tap(stats._moveLeftButtonX + 10, stats._moveLeftButtonY + 10);
		assertEquals(1, stats._windowState);

		play.tap(stats._helpButtonX + 10, stats._helpButtonY + 10);
		assertEquals(Panel.DIALOG_INFORMATION, panel._dialog._dialogType);
		tapDialogButton(0);
		play.tap(stats._closeButtonX + 10, stats._closeButtonY + 10);
		assertFalse(stats.getVisible());
	}

	@Test
	public void ruinsExploredByAnotherFactionLeaveTheRuinsObjectiveUnmet()
	{
		play.startMap(true, 1, 0);
		assertEquals(Panel.OBJECTIVE_RUINS, panel._objectiveType[2]);
		// Team 1 exploring the ruins doesn't meet objective 2 for the player.
		panel.war().explore(play.spot(2, 10), panel._europeanTeams[1], ObjectWar.RUINS_TREASURE, false);
		assertFalse(panel.objectiveMet(2));
	}

	@Test
	public void claimedVictoryWritesProgressAndOpensTheNextMap()
	{
		play.startMap(true, 0, 0);
		assertFalse(panel._claimVictoryButton.getVisible());
		// Population 500 meets the objective at the next turn, which shows the claim button at
		// (1040, 740).
		colony(0).setPop(500);
		play.nextTurn();
		assertTrue(panel._claimVictoryButton.getVisible());
		play.tap(1040, 740);
		assertEquals(Panel.DIALOG_VICTORY, panel._dialog._dialogType);
		assertEquals(1, panel.preferences().getInt("map_performance_0", 0));
		assertEquals(1, panel.preferences().getInt("map_won_0", 0));
		assertTrue(panel.preferences().getInt("map_highscore_0", 0) > 500);

		tapDialogButton(0);
		assertEquals(Panel.STATE_MAIN, panel._worldState);
		UIMainMenu menu = panel._mainMenu;
		assertEquals(1, menu._map_performance[0]);
		// Winning map 0 makes the next map in CAMPAIGN_ORDER visible and enables the custom game.
		assertTrue(menu._map_visible[Panel.CAMPAIGN_ORDER[1]]);
		assertTrue(menu._enabledCustomGame);
	}

	@Test
	public void losingTheLastTownEndsTheMapInDefeat()
	{
		play.startMap(false, 2, 0);
		ObjectSpot colony = colony(0);
		colony.setFaction(1);
		// dressSpot is called after the faction change so the spot shows its new owner; the next
		// turn ends the map in defeat.
		panel._map.dressSpot(colony);
		play.nextTurn();
		assertTrue(panel._dialog._isVisible);
		assertEquals(Panel.DIALOG_DEFEAT, panel._dialog._dialogType);
		tapDialogButton(0);
		assertEquals(Panel.STATE_MAIN, panel._worldState);
		// A defeat writes no custom high score for map 2.
		assertEquals(0, panel.preferences().getInt("custom_highscore_2", 0));
	}
}
