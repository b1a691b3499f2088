/*
 * Exercises the diplomacy and Crown screens on map 2 played as faction 0. The helpers tap buttons
 * at their bitmap centres, answer dialogs after checking their type, and open a faction by finding
 * its row in the diplomacy overview. Relations and war flags are stored on both teams, a European
 * index on one side and a native index on the other, so the assertions read both sides. The static
 * Panel setters place relations at thresholds before a proposal is tapped.
 */
package com.zalbenex.colonize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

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
public class DiplomacyTest {

	Play play = new Play();
	Panel panel;
	ObjectTeam player, tribe, england;

	// Map 2 as Castile: England (1) and the Cherokee (3) are in sight
	@Before
	public void start() throws Exception
	{
		play.start(false);
		panel = play.panel;
		play.startMap(false, 2, 0);
		player = panel._europeanTeams[0];
		england = panel._europeanTeams[1];
		tribe = panel._nativeTeams[3];
	}

	@After
	public void stop()
	{
		play.stop();
	}

	void tap(ObjectButton button)
	{
		// Taps the middle of the button's bitmap, measured from its top-left _x, _y.
		play.tap(button._x + button.getBitmap().getWidth() / 2, button._y + button.getBitmap().getHeight() / 2);
	}

	// Taps the first dialog button (confirm or OK)
	void answer(int type)
	{
		UIDialog d = panel._dialog;
		assertTrue(d._isVisible);
		assertEquals(type, d._dialogType);
		// Taps 10 px inside the top-left of button 0; the type check first makes a wrong dialog
		// fail here instead of being answered blindly.
		play.tap(d._imageButtonsX[0] + 10, d._imageButtonsY + 10);
	}

	// The Diplomacy button, then the faction's shield
	void openFaction(ObjectTeam team)
	{
		// The Diplomacy button at (450, 125) opens the overview with one shield per faction row.
		play.tap(450, 125);
		UIDiplomacy d = panel._diplomacy;
		int row = 0;
		// A row matches only when both its faction number and its native flag match, so a native
		// and a European team with the same number are kept apart. If no row matches, the loop
		// runs past the end of the lists.
		while (d._factionIndex.get(row) != team.getFaction() || d._factionNative.get(row) != team.getNative())
			row++;
		play.tap(d._factionShieldX.get(row) + 10, d._factionShieldY.get(row) + 10);
		// Window state 1 is a single faction's page; 0 is the overview and 2 is the intervention
		// page.
		assertEquals(1, d._windowState);
	}

	@Test
	public void giftWarAndPeaceChangeRelationsAndWar()
	{
		UIDiplomacy d;
		openFaction(tribe);
		d = panel._diplomacy;
		// Proposition 0 is the gift: it takes GIFT_MONEY and raises the relation on both sides to
		// 60.
		tap(d._buttonPropositions[0]);
		answer(Panel.DIALOG_GIFT);
		assertEquals(1000 - Panel.GIFT_MONEY, player.getMoney(), 0);
		assertEquals(60, tribe._europeanRelations[0]);
		assertEquals(60, player._nativeRelations[3]);

		// Proposition 1 declares war and drops the relation to 40. A second dialog then carries
		// the ruler's answer.
		tap(d._buttonPropositions[1]);
		answer(Panel.DIALOG_WAR);
		assertTrue(tribe._europeanWar[0] && player._nativeWar[3]);
		assertEquals(40, player._nativeRelations[3]);
		answer(Panel.DIALOG_DIPLOMACY_ANSWER);

		// Peace is accepted at 40, refused under PEACE_RELATIONS with the ruler's answer
		tap(d._buttonPropositions[4]);
		answer(Panel.DIALOG_PEACE);
		assertFalse(tribe._europeanWar[0] || player._nativeWar[3]);
		answer(Panel.DIALOG_DIPLOMACY_ANSWER);
		play.tap(d._closeButtonX + 10, d._closeButtonY + 10);
		assertFalse(d.getVisible());
		// England is put at war one point below PEACE_RELATIONS, so the same peace proposal is
		// refused and both war flags stay set.
		Panel.setTeamWar(player, england, true);
		Panel.setTeamRelations(player, england, Panel.PEACE_RELATIONS - 1);
		openFaction(england);
		tap(d._buttonPropositions[4]);
		answer(Panel.DIALOG_PEACE);
		assertTrue(england._europeanWar[0] && player._europeanWar[1]);
		assertEquals("King Henry answers: We do not trust you. There will be no peace.", panel._dialog._textBody);
		answer(Panel.DIALOG_DIPLOMACY_ANSWER);

		// Help; the back button and Back go back to the overview, Back there closes
		play.tap(d._helpButtonX + 10, d._helpButtonY + 10);
		answer(Panel.DIALOG_INFORMATION);
		// The reset button goes back to the overview; from there the activity's back closes the
		// screen.
		tap(d._buttonReset);
		assertEquals(0, d._windowState);
		play.activity.onBackPressed();
		assertFalse(d.getVisible());
	}

	@Test
	public void factionShowsTheTechnologiesOfItsBuildings()
	{
		ObjectSpot capital = play.spot(5, 10);
		// Queued first with 1 turn left, the stables are done after this next turn, and the
		// faction row then shows the horse technology only.
		capital._cityBuildingsQueueList[0] = UICityScreens.STABLES;
		capital._cityBuildings[UICityScreens.STABLES] = 1;
		play.nextTurn();
		openFaction(england);
		UIDiplomacy d = panel._diplomacy;
		int row = d._factionName.indexOf(england.getName());
		assertTrue(d._factionTechHorse.get(row));
		assertFalse(d._factionTechGunpowder.get(row) || d._factionTechFood.get(row));
	}

	@Test
	public void interventionHasItsPriceOrRefusalAndPayingStartsTheWar()
	{
		// Relations at INTERVENTION_RELATIONS open proposition 2, the intervention page (state 2),
		// where the target's button sets the price.
		Panel.setTeamRelations(player, tribe, Panel.INTERVENTION_RELATIONS);
		openFaction(tribe);
		UIDiplomacy d = panel._diplomacy;
		tap(d._buttonPropositions[2]);
		assertEquals(2, d._windowState);
		ObjectButton target = d._buttonFactionIntervention.get(0);
		tap(target);
		// The asserted price is 50 times the per-relation rate. With the relation set to 40 below,
		// paying takes 400 from the player's 1000.
		assertEquals(50 * Panel.INTERVENTION_PRICE_PER_RELATION, d._priceIntervention);
		assertFalse(d._buttonIntervention._isDisabled);

		// When the tribe is friends with the target, the pay button is disabled and no price is
		// shown.
		Panel.setTeamRelations(tribe, england, Panel.INTERVENTION_FRIEND_RELATIONS);
		tap(target);
		assertTrue(d._buttonIntervention._isDisabled);
		assertEquals(Panel.INTERVENTION_SHOWS_NOTHING, d._showPriceIntervention);

		Panel.setTeamRelations(tribe, england, 40);
		tap(target);
		tap(d._buttonIntervention);
		// Paying starts the war between the tribe and England only; the player stays at peace with
		// the tribe.
		assertEquals(1000 - 400, player.getMoney(), 0);
		assertTrue(tribe._europeanWar[1] && england._nativeWar[3]);
		assertFalse(player._nativeWar[3]);
		answer(Panel.DIALOG_INTERVENTION);
	}

	@Test
	public void missionsCompleteAndFailAndFavoursPickTheCrownText() throws Exception
	{
		// Turn 5 offers an explore mission on a site, marked on the map
		panel._turn = Panel.MISSION_EVERY_TURNS;
		// At turn MISSION_EVERY_TURNS, advanceCrown offers a mission and marks its site with a
		// crown.
		panel.advanceCrown();
		ObjectSpot site = panel._missionSpot;
		assertEquals(Panel.MISSION_EXPLORE, panel._missionType);
		assertTrue(site._showCrown);
		answer(Panel.DIALOG_CROWN_MISSION);
		// (295, 125) opens the Crown screen, whose first mission row counts MISSION_TURNS.
		play.tap(295, 125);
		UICrown c = panel._crown;
		assertEquals(Panel.MISSION_TURNS, (int) c._missionTurns.get(0));
		play.tap(c._closeButtonX + 10, c._closeButtonY + 10);

		// A unit standing on the site completes the explore mission at the next advanceCrown,
		// which gives the reward money and MISSION_FAVORS favours.
		site._unitsArray.add(panel._map.createUnit(0, 0));
		panel.advanceCrown();
		answer(Panel.DIALOG_MISSION_COMPLETE);
		assertFalse(site._showCrown);
		assertEquals(1000 + Panel.MISSION_REWARD, player.getMoney(), 0);
		assertEquals(Panel.MISSION_FAVORS, player._crown_favors);

		// Favours 2 pick the second text of the Crown
		play.tap(295, 125);
		// _relationsTemp is private, so it is read by reflection.
		Field text = UICrown.class.getDeclaredField("_relationsTemp");
		text.setAccessible(true);
		assertEquals(c._relationsSubText[1], text.get(c));
		play.activity.onBackPressed();
		assertFalse(c.getVisible());

		// Turn 15: build a farm in the colony; nothing is built and the mission fails
		panel._turn = 3 * Panel.MISSION_EVERY_TURNS;
		panel.advanceCrown();
		assertEquals(Panel.MISSION_BUILD, panel._missionType);
		// MISSION_TURNS more calls with no farm built fail the mission, which resets the favours
		// to 0 and clears the site.
		for (int turn = 0; turn < Panel.MISSION_TURNS; turn++)
			panel.advanceCrown();
		answer(Panel.DIALOG_MISSION_FAIL);
		assertEquals(0, player._crown_favors);
		assertEquals(null, panel._missionSpot);
	}
}
