/*
 * Robolectric tests of the computer players: each test starts a two-faction Florida map, runs
 * turns with play.nextTurn or a single computer move with panel.playComputer, and then reads the
 * spots, teams and squads. start() sets play, panel, england and capital before every test. A test
 * that calls startMap again gets new team and spot objects, so it has to fetch them again. squadTo
 * finds England's squad heading to a spot, and castileMarches sends a hostile column at the
 * capital.
 */
package com.zalbenex.colonize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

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
public class AITest {

	/**
	 * Play drives the app under Robolectric. The other fields point into the map that start()
	 * opened and go stale after any later startMap call.
	 */
	Play play = new Play();
	Panel panel;
	ObjectTeam england;
	ObjectSpot capital;

	// Florida as Castile: England (faction 1) plays the computer from its capital at (5,10)
	@Before
	public void start() throws Exception
	{
		play.start(false);
		panel = play.panel;
		play.startMap(false, 2, 0);
		england = panel._europeanTeams[1];
		capital = play.spot(5, 10);
	}

	@After
	public void stop()
	{
		play.stop();
	}

	/**
	 * Returns the first faction-1 squad whose target tile is the spot's tile, or null. A caller
	 * that chains off a null result throws instead of failing an assertion.
	 */
	ObjectSquad squadTo(ObjectSpot spot)
	{
		for (ObjectSquad squad : panel._squadsArray)
			if (squad._tileTargetIndex == panel.war().tileIndex(spot) && squad._faction == 1)
				return squad;
		return null;
	}

	// Castile's squad of the colony's units and more of the type given sets out for England's capital
	void castileMarches(int more)
	{
		ObjectSpot colony = play.spot(7, 7);
		// The colony's current units and the new ones all march. The lists are copied, so the
		// squad does not hold the spot's own list.
		for (int cnt = 0; cnt < more; cnt++)
			colony._unitsArray.add(panel._map.createUnit(0, 0));
		ObjectWar war = panel.war();
		war.send(colony, capital, new ArrayList<SubObjectUnit>(colony._unitsArray), new ArrayList<SubObjectUnit>(), war.findPath(colony, capital, false));
	}

	@Test
	public void higherDifficultyGivesTheComputerTeamsAHigherLevelAndBonuses()
	{
		assertEquals(ObjectMap.NORMAL_LEVEL, england.getAI());
		int infantry = england._bonus_infantry, braves = panel._nativeTeams[3]._bonus_infantry;
		// The new difficulty is read when the map starts, so the map is restarted and england
		// fetched again, because the old team object belongs to the previous map.
		play.difficulty = 4;
		play.startMap(false, 2, 0);
		england = panel._europeanTeams[1];
		assertEquals(5, england.getAI());
		// Going to level 5 adds two BONUS_PER_LEVEL steps to the infantry bonus, and native team 3
		// gets the same two steps.
		assertEquals(infantry + 2 * ObjectMap.BONUS_PER_LEVEL, england._bonus_infantry);
		assertEquals(braves + 2 * ObjectMap.BONUS_PER_LEVEL, panel._nativeTeams[3]._bonus_infantry);
		// The player's team, index 0, keeps only its nation bonus and gets nothing from
		// difficulty.
		assertEquals(ObjectMap.NATION_BONUS[0][3], panel._europeanTeams[0]._bonus_infantry);
	}

	@Test
	public void computerFactionBuildsAndTrainsOverTurns()
	{
		double money = england.getMoney();
		play.nextTurn();
		// After one turn the capital's queue starts with the first farm building, paid for, and
		// its first trainee is a unit of type 1.
		assertEquals(Panel.FARM_CHAIN[0], capital._cityBuildingsQueueList[0]);
		assertTrue(england.getMoney() < money);
		SubObjectUnit recruit = UICityScreens.inTraining(capital).get(0);
		assertEquals(1, recruit.getType());
		for (int turn = 0; turn < 3; turn++)
			play.nextTurn();
		// After four turns in all, both the recruit's build count and the farm entry read 0.
		assertEquals(0, recruit.getTurnsToBuild());
		assertEquals(0, capital._cityBuildings[Panel.FARM_CHAIN[0]]);
		// Its first spare units went to found a colony on free land and to explore
		assertEquals(1, play.spot(2, 10).getFaction());
		assertTrue(play.spot(2, 10).getPop() > 0);
	}

	@Test
	public void computerHarbourCityBuildsDocksThenAShipThatSailsAtAnEnemyFleet()
	{
		play.startMap(false, 5, 0);
		ObjectSpot harbour = play.spot(12, 1), sea = play.spot(20, 5);
		// The loop stops once a ship shows up and never runs past 8 turns. If no ship appears,
		// get(0) below throws.
		for (int turn = 0; turn < 8 && harbour._shipsArray.isEmpty(); turn++)
			play.nextTurn();
		assertEquals(0, harbour._cityBuildings[UICityScreens.DOCKS]);
		SubObjectUnit ship = harbour._shipsArray.get(0);
		assertEquals(ObjectMap.FIRST_SHIP, ship.getType());

		// Once trained, at war with the player, whose ship is at sea: it sails there
		ship.setTurnsToBuild(0);
		sea._shipsArray.add(panel._map.createUnit(0, ObjectMap.FIRST_SHIP));
		Panel.setTeamWar(panel._europeanTeams[0], panel._europeanTeams[1], true);
		panel.playComputer(panel._europeanTeams[1]);
		assertEquals(ship, squadTo(sea)._shipsArray.get(0));
	}

	@Test
	public void spotInDangerGetsReinforcementsAndWallsThenPeaceWhenLost()
	{
		ObjectSpot camp = play.spot(2, 10);
		// These three England units at (2,10) are the only backup the capital can expect, which is
		// why the checks below expect 3 and an empty camp.
		for (int cnt = 0; cnt < 3; cnt++)
			camp._unitsArray.add(panel._map.createUnit(1, 0));
		Panel.setTeamWar(panel._europeanTeams[0], england, true);
		castileMarches(3);
		panel.playComputer(england);
		assertTrue(capital._inDanger);
		assertEquals(3, capital._backup_expected);
		assertEquals(3, squadTo(capital)._unitsArray.size());
		assertTrue(camp._unitsArray.isEmpty());
		assertEquals(UICityScreens.WALL_CHAIN[0], capital._cityBuildingsQueueList[0]);
		assertTrue(england._europeanWar[0]);

		// More than any backup can match: England asks for peace, and the player hears of it
		castileMarches(6);
		panel.playComputer(england);
		assertFalse(england._europeanWar[0]);
		assertFalse(panel._europeanTeams[0]._europeanWar[1]);
		// The peace news is the last entry in the news type list.
		assertEquals(Panel.NEWS_PEACE, (int) panel._news._type.get(panel._news._type.size() - 1));
	}

	@Test
	public void computerAttacksTheWeakestSpotAndWins()
	{
		// Five strong units (attack 30) make the capital able to strike at the Cherokee
		// settlement.
		for (int cnt = 0; cnt < 5; cnt++)
		{
			SubObjectUnit unit = panel._map.createUnit(1, 0);
			unit._attack = 30;
			capital._unitsArray.add(unit);
		}
		ObjectSpot settlement = play.spot(12, 12);
		play.nextTurn();
		assertTrue(england._nativeWar[3] && panel._nativeTeams[3]._europeanWar[1]);
		// _weakestEnemySpot holds a spot index, not a spot.
		assertEquals(settlement.getIndex(), capital._weakestEnemySpot);
		assertEquals(7, squadTo(settlement)._unitsArray.size());
		// Runs at most four more turns and stops as soon as the settlement is taken.
		for (int turn = 0; turn < 4 && settlement.getNative(); turn++)
			play.nextTurn();
		assertFalse(settlement.getNative());
		assertEquals(1, settlement.getFaction());
		assertTrue(settlement._colonization_needed);
		assertTrue(settlement._unitsArray.size() > 0);
	}
}
