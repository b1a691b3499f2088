/*
 * Robolectric tests of movement and combat as the player sees them, driven by taps on tile centres
 * and dialog buttons, with time advanced by play.step. The tests cover path finding and
 * unreachable targets, squad speed per turn, colony founding, ruins, land battles that are
 * emulated or shown, sea battles, and the animation state machines. attackSettlement builds a
 * shared setup: war is declared on the Cherokee, and the player's three units arrive at a
 * settlement held by two defenders. The test then picks the outcome by setting the attack value.
 */
package com.zalbenex.colonize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
public class BattleTest {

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

	/**
	 * Adds half a tile to the spot's coordinates, so the tap lands mid-tile and not on a border.
	 */
	void tapSpot(ObjectSpot spot)
	{
		play.tap(spot.getX() + panel._tileWidth / 2, spot.getY() + panel._tileHeight / 2);
	}

	// The colony's units (auto-selected) are sent to a spot
	void order(ObjectSpot from, ObjectSpot to)
	{
		// The first tap opens the spot, the second shows its units, and the tap on the target
		// sends them. A single tap on the source would not issue an order.
		tapSpot(from);
		tapSpot(from);
		tapSpot(to);
	}

	/**
	 * Asserts the dialog is visible first, so a missing dialog fails here and the tap does not
	 * fall on the map. The 10-pixel offset puts the tap inside the button.
	 */
	void tapButton(int slot)
	{
		UIDialog d = panel._dialog;
		assertTrue(d._isVisible);
		play.tap(d._imageButtonsX[slot] + 10, d._imageButtonsY + 10);
	}

	// Florida as the Netherlands: the colony at (9,12), a Cherokee settlement of 400 at (12,12); the
	// player's units attack it (war declared) and reach it
	ObjectSpot attackSettlement(int attack)
	{
		play.startMap(false, 2, 3);
		ObjectSpot colony = play.spot(9, 12), settlement = play.spot(12, 12);
		for (SubObjectUnit unit : colony._unitsArray)
			unit._attack = attack;
		order(colony, settlement);
		// Ordering an attack on a nation at peace first asks to declare war. Button 0 accepts.
		assertEquals(ObjectWar.DIALOG_DECLARE_WAR, panel._dialog._dialogType);
		tapButton(0);
		assertTrue(panel._europeanTeams[3]._nativeWar[3] && panel._nativeTeams[3]._europeanWar[3]);
		assertEquals(ObjectWar.TARGET_ATTACK, settlement._typeTarget);
		// Three seconds of steps let the squad walk in and trigger the battle dialog.
		play.step(3000);
		assertEquals(ObjectWar.DIALOG_BATTLE, panel._dialog._dialogType);
		assertEquals(2, settlement._unitsArray.size());
		return settlement;
	}

	@Test
	public void pathIsFoundOverLandOrRefused()
	{
		play.startMap(false, 2, 3);
		ObjectSpot colony = play.spot(9, 12), settlement = play.spot(12, 12), sea = play.spot(12, 14);
		ObjectWar war = panel.war();
		ArrayList<ObjectHeuristic> path = war.findPath(colony, settlement, false);
		// The path ends on the target tile and every step is walkable. A sea target gets null, and
		// so does the same land target when the flag is true.
		assertEquals(war.tileIndex(settlement), path.get(path.size() - 1)._tileIndex);
		for (ObjectHeuristic step : path)
			assertTrue(panel._tilesArray.get(step._tileIndex)._isWalkable);
		assertNull(war.findPath(colony, sea, false));
		assertNull(war.findPath(colony, settlement, true));

		// Units sent to the sea get no order: a dialog says so and they stay home
		order(colony, sea);
		assertEquals(ObjectWar.DIALOG_UNREACHABLE, panel._dialog._dialogType);
		assertEquals(3, colony._unitsArray.size());
		assertTrue(panel._squadsArray.isEmpty());

		// Docks go only where ships can sail out: water beside the city, not across a corner
		play.startMap(false, 4, 0);
		// (21,5) touches water only across a corner, so it does not count as coastal.
		assertFalse(panel.cityScreens().coastal(play.spot(21, 5)));
	}

	@Test
	public void squadGoesItsSpeedEachTurnThenFoundsAColony()
	{
		play.startMap(false, 2, 3);
		ObjectSpot colony = play.spot(9, 12), free = play.spot(2, 10);
		ObjectWar war = panel.war();
		ArrayList<SubObjectUnit> units = new ArrayList<SubObjectUnit>(colony._unitsArray);
		ArrayList<ObjectHeuristic> path = war.findPath(colony, free, false);
		// turns is the ceiling of length / TILES_PER_SPEED. For example, a 9-tile path at 4 tiles
		// per speed point gives (9+3)/4 = 3 turns.
		int length = path.size(), turns = (length + ObjectWar.TILES_PER_SPEED - 1) / ObjectWar.TILES_PER_SPEED;
		ObjectSquad squad = war.send(colony, free, units, new ArrayList<SubObjectUnit>(), path);
		assertTrue(colony._unitsArray.isEmpty());
		for (int turn = 1; turn < turns; turn++)
		{
			// Each step gives enough time for one turn's tiles plus two spare. The path shrinks by
			// exactly TILES_PER_SPEED, the unit's speed is spent, and moveSquads then starts the
			// next turn's movement.
			play.step(ObjectWar.STEP_MS * (ObjectWar.TILES_PER_SPEED + 2));
			assertEquals(length - turn * ObjectWar.TILES_PER_SPEED, squad._pathArray.size());
			assertEquals(0, units.get(0)._speedActual);
			panel.moveSquads(panel._europeanTeams[3]);
		}
		// The last leg reaches the free land. The squad is removed, a colony of COLONY_POPULATION
		// is founded for faction 3 with the same units in order, and the fog there is lifted for
		// that faction.
		play.step(ObjectWar.STEP_MS * (ObjectWar.TILES_PER_SPEED + 2));
		assertFalse(panel._squadsArray.contains(squad));
		assertEquals(ObjectWar.COLONY_POPULATION, free.getPop());
		assertEquals(3, free.getFaction());
		assertEquals(units, free._unitsArray);
		assertFalse(free._enableFogOfWar[3]);
	}

	@Test
	public void exploringRuinsPaysOnceAndLeavesFreeLand()
	{
		play.startMap(false, 2, 0);
		ObjectSpot colony = play.spot(7, 7), ruins = play.spot(10, 7);
		ObjectTeam player = panel._europeanTeams[0];
		double money = player.getMoney();
		order(colony, ruins);
		assertTrue(ruins._showTarget);
		play.step(2000);
		// The delta of 0 demands the exact treasure.
		assertEquals(money + ObjectWar.RUINS_TREASURE, player.getMoney(), 0);
		assertEquals(ObjectWar.DIALOG_RUINS, panel._dialog._dialogType);
		// Explored ruins become a settlement-kind spot with no population, so a second visit has
		// nothing to pay.
		assertEquals(ObjectMap.KIND_SETTLEMENT, panel._spotKind[ruins.getIndex()]);
		assertEquals(0, ruins.getPop());
		assertEquals(3, ruins._unitsArray.size());
		assertFalse(ruins._showTarget);
	}

	@Test
	public void unitThatBeganASpeedPointGoesNoFurtherThatTurn()
	{
		play.startMap(false, 2, 0);
		ObjectSpot colony = play.spot(7, 7), ruins = play.spot(10, 7);
		order(colony, ruins);
		play.step(2000);
		// Closes the ruins dialog.
		tapButton(0);
		assertEquals(3, ruins._unitsArray.size());

		// Three tiles of the four of a speed point: a new order sends nobody until the next turn
		order(ruins, colony);
		assertTrue(panel._squadsArray.isEmpty());
		// Starting team 0's next movement turn is what lets the next order leave.
		panel.moveSquads(panel._europeanTeams[0]);
		order(ruins, colony);
		assertEquals(3, panel._squadsArray.get(0)._unitsArray.size());
	}

	@Test
	public void razedTownBecomesFreeLandAndTheArmyGoesHome()
	{
		// With animation off, the battle result is computed at once after the fight button.
		panel._optionBattleAnimation = false;
		ObjectSpot settlement = attackSettlement(30), colony = play.spot(9, 12);
		// Button 0 on the battle dialog fights, and the attack of 30 wins. Button 0 on the conquer
		// dialog then razes the town.
		tapButton(0);
		assertEquals(ObjectWar.DIALOG_CONQUER, panel._dialog._dialogType);
		tapButton(0);
		assertEquals(0, settlement.getPop());
		assertTrue(settlement._unitsArray.isEmpty());
		assertEquals(3, colony._unitsArray.size());
		assertTrue(panel._squadsArray.isEmpty());
		// Only the original colony counts: the razed town adds none.
		assertEquals(1, panel._europeanTeams[3]._total_cities);
	}

	@Test
	public void fleetSentAtAComputerFleetFightsASeaBattleAndShipsSink()
	{
		play.startMap(false, 5, 0);
		ObjectSpot harbour = play.spot(17, 4), sea = play.spot(20, 5);
		// The player's ship type is two above FIRST_SHIP and faces the computer's FIRST_SHIP
		// caravel.
		SubObjectUnit manOWar = panel._map.createUnit(0, ObjectMap.FIRST_SHIP + 2), caravel = panel._map.createUnit(1, ObjectMap.FIRST_SHIP);
		harbour._shipsArray.add(manOWar);
		sea._shipsArray.add(caravel);
		order(harbour, sea);
		tapButton(0);
		play.step(2000);
		assertEquals(ObjectWar.DIALOG_BATTLE, panel._dialog._dialogType);
		tapButton(0);
		ObjectWar war = panel.war();
		assertTrue(war._seaBattle._isVisible);
		// At most 60 seconds of 100 ms steps, ending early once the battle view closes.
		for (int cnt = 0; cnt < 600 && war.isShowing(); cnt++)
			play.step(100);
		assertFalse(sea._shipsArray.contains(caravel));
		assertTrue(sea._shipsArray.contains(manOWar));
	}

	// A ranged unit reloads for a whole cycle after its attack; a squad that lost its ships on
	// its fourth frame goes back to the first land frame
	@Test
	public void animationCyclesEndInTheirNextState()
	{
		BattleObjectUnit unit = new BattleObjectUnit();
		// An attack at frame 6, fed 142 ms ticks, moves to action 6 on the next tick. Seven more
		// ticks bring it back to action 0.
		unit._action = 2;
		unit._frame = 6;
		unit.frameAnimation(142);
		assertEquals(6, unit._action);
		for (int cnt = 0; cnt < 7; cnt++)
			unit.frameAnimation(142);
		assertEquals(0, unit._action);

		ObjectSquad squad = new ObjectSquad(0, 0, 0, 64, 64, 1, 1);
		squad._frame = 3;
		// A 300 ms tick on frame 3 wraps the squad to frame 0.
		squad.animate(300);
		assertEquals(0, squad._frame);
	}

	@Test
	public void emulatedBattleLostKillsTheAttackersAndTheDefendersGainExperience()
	{
		panel._optionBattleAnimation = false;
		// An attack of 0 makes the emulated battle a loss.
		ObjectSpot settlement = attackSettlement(0);
		tapButton(0);
		assertFalse(panel.war().isShowing());
		assertTrue(panel._squadsArray.isEmpty());
		assertEquals(2, settlement._unitsArray.size());
		assertTrue(settlement._unitsArray.get(0)._exp > 0);
		assertEquals(ObjectWar.DIALOG_BATTLE_RESULT, panel._dialog._dialogType);
		assertTrue(settlement.getNative());
		assertTrue(panel._europeanTeams[3]._isAlive);
	}

	@Test
	public void shownBattleHoldsTheTurnToItsOutroThenTheConqueredTownsUnitsMayLeave()
	{
		ObjectSpot settlement = attackSettlement(30), colony = play.spot(9, 12);
		// The settlement's nation still has its turn to play: it would raise a brave there
		panel._turnPlaying = true;
		panel._turnTeams.add(panel._nativeTeams[3]);
		tapButton(0);
		ObjectWar war = panel.war();
		assertTrue(war.isShowing());
		assertTrue(war._landBattle._isVisible);
		// First wait for the outro to begin, keep the battle reference, then wait for the view to
		// close. Both waits are bounded, so a stuck battle fails the asserts and does not hang.
		for (int cnt = 0; cnt < 600 && !war._outro; cnt++)
			play.step(100);
		ObjectBattle battle = war._landBattle;
		for (int cnt = 0; cnt < 50 && war.isShowing(); cnt++)
			play.step(100);
		assertTrue(battle._finishedOutro);
		assertFalse(war.isShowing());
		assertTrue(settlement._unitsArray.isEmpty());
		assertEquals(ObjectWar.DIALOG_CONQUER, panel._dialog._dialogType);

		// Button 1 on the conquer dialog takes the town rather than razing it. The winners move in
		// and need to colonize it.
		tapButton(1);
		assertFalse(settlement.getNative());
		assertEquals(3, settlement.getFaction());
		assertTrue(settlement._colonization_needed);
		assertEquals(3, settlement._unitsArray.size());
		int experience = 0;
		for (SubObjectUnit unit : settlement._unitsArray)
			experience += unit._exp;
		assertTrue(experience > 0);
		assertTrue(panel._nativeTeams[3]._isAlive);

		// Before its conversion: the first tap shows it, the second its units, which may leave
		play.step(1000);
		// A new movement turn for team 3 is needed before the units that just arrived may leave.
		panel.moveSquads(panel._europeanTeams[3]);
		tapSpot(settlement);
		assertEquals(Panel.PANEL_CONVERSION, panel._cityPanel._bottomType);
		tapSpot(settlement);
		assertEquals(Panel.PANEL_UNITS, panel._cityPanel._bottomType);
		// Tapping the colony sends all three units out, leaving the town empty.
		tapSpot(colony);
		assertTrue(settlement._unitsArray.isEmpty());
		assertEquals(3, panel._squadsArray.get(0)._unitsArray.size());
	}
}
