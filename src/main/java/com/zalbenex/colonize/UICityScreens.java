/*
 * Holds a city's building and unit rules as tables and small formulas, and runs the three city
 * screens with them. Each open method copies the city's state into its screen and keeps an
 * original copy. Touches reach the answer methods, which edit only the screen's copy until accept
 * writes it into the spot and its owning team; close and back restore the originals. The screens
 * are built on first open and share building art and names that are loaded once. advanceCity is
 * the per-turn step: it counts down the queues and reapplies what built buildings give. In the
 * building cells 0 marks built, a positive value is the turns left in the queue, and removal from
 * the queue sets -1.
 */
package com.zalbenex.colonize;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The city screens over the map: build (UIBuild), train (UITrain) and the inside view (UIEnterCity)
 * of a city, filled from its spot and answered here; the conversion of a conquered settlement; and a
 * city's turn: its building queue, its units in training and its conversion count down.
 */
public class UICityScreens
{
	/**
	 * BUILDINGS counts the ids 0 to 37 used by CHAINS and BUILDING_ART; QUEUE is the slot count of
	 * both the building queue and the training queue; land types fill tabs of UNITS_PER_TAB boxes
	 * in type order, and ships sit in tab NAVAL_TAB.
	 */
	static final int BUILDINGS = 38, QUEUE = 3, UNIT_TYPES = 15, FIRST_SHIP = ObjectMap.FIRST_SHIP, UNITS_PER_TAB = 5, NAVAL_TAB = 3;
	// The buildings in their chains, as UIBuild's tabs and boxes show them; a building needs the one
	// before it in its chain; its money, lumber and turns follow its step in the chain
	static final int[][] CHAINS = {{0, 1, 2}, {3, 4, 5}, {6, 7}, {8, 9, 10}, {11, 12}, {13, 14, 15}, {16, 17}, {18, 19}, {20, 21, 22},
			{23, 24}, {25, 26}, {27, 28}, {29, 30, 31}, {32, 33, 34}, {35, 36, 37}};
	/**
	 * Indexed by a building's step in its chain, not by its id: the armory (4) is step 1 of {3, 4,
	 * 5}, so it costs 300 money, 60 lumber and 4 turns.
	 */
	static final int[] BUILDING_MONEY = {150, 300, 500}, BUILDING_LUMBER = {30, 60, 100}, BUILDING_TURNS = {3, 4, 6};
	/**
	 * Drawable names by building id, looked up by name through drawable() at load time; the order
	 * must match the ids used in CHAINS.
	 */
	static final String[] BUILDING_ART = {"_06_stockade", "_06_fort", "_06_fortress", "_07_magazine", "_07_armory", "_07_arsenal",
			"_08_stables", "_08_ranch", "_09_docks", "_09_drydocks", "_09_shipyard", "_10_regimentalcamp", "_10_warcollege",
			"_01_villagehall", "_01_townnhall", "_01_cityhall", "_02_church", "_02_cathedral", "_03_infirmary", "_03_hospital",
			"_04_schoolhouse", "_04_college", "_04_university", "_05_tradedepot", "_05_market", "_11_warehouse", "_11_warehouseexp",
			"_12_postoffice", "_12_customshouse", "_13_farm", "_13_intensivefarm", "_13_farmfactory", "_14_carpenters_house",
			"_14_lumbermill", "_14_lumberfactory", "_15_furtradingpost", "_15_furtradershouse", "_15_coatfactory"};
	// Walls (stockade, fort, fortress: wall type 1-3) and the harbour (docks chain)
	static final int[] WALL_CHAIN = {0, 1, 2}, DOCKS_CHAIN = {8, 9, 10};
	/**
	 * Building ids used by UNIT_NEEDS and by the docks rule in buildingAvailable; each wall type
	 * adds WALL_HEALTH_PER_LEVEL health.
	 */
	static final int ARMORY = 4, ARSENAL = 5, STABLES = 6, DOCKS = 8, DRYDOCKS = 9, SHIPYARD = 10, WALL_HEALTH_PER_LEVEL = 100;
	// The buildings each unit type needs: guns an armory, mounted units stables, artillery an arsenal, ships the docks chain
	static final int[][] UNIT_NEEDS = {{}, {}, {ARMORY}, {ARMORY}, {ARMORY}, {STABLES}, {STABLES}, {STABLES, ARMORY}, {STABLES, ARMORY},
			{STABLES, ARMORY}, {ARSENAL}, {ARSENAL}, {DOCKS}, {DRYDOCKS}, {SHIPYARD}};
	// A unit costs money by its attack, defence and speed, fur by its speed (land units but artillery) or lumber by
	// its attack and defence (ships); it takes a turn and one more for every few points of attack and defence
	static final int UNIT_MONEY_PER_POINT = 20, UNIT_FUR_PER_SPEED = 10, SHIP_LUMBER_PER_POINT = 10, STAT_POINTS_PER_TURN = 4;
	/**
	 * Turns that a paid conversion counts down in advanceCity before the spot is redressed.
	 */
	static final int CONVERSION_TURNS = 5;
	// Health effects the inside view lists besides the buildings'
	static final int PLAGUE_HEALTH = -2, OVERCROWDED_HEALTH = -1, STARVING_HEALTH = -2;
	// Icon sizes of the screens (design pixels)
	static final float COST_ICON_SIZE = 44, CITY_ICON_SIZE = 57, COAST_WIDTH = 380, COAST_HEIGHT = 260;
	// Answers: UIBuild and UITrain (_whatTouched), UIEnterCity (checkTouch)
	static final int BUILD_CLOSE = 4, BUILD_ADD = 5, TRAIN_CLOSE = 5, TRAIN_ADD = 6, ACCEPT = 7, HELP = 8, QUEUE_SLOT = 9;
	/**
	 * Codes from UIEnterCity.checkTouch that answerEnterCity acts on; any other code is ignored
	 * there.
	 */
	static final int ENTER_CONVERT = 2, ENTER_CLOSE = 5;
	// The information dialog of a full queue (a city dialog type)
	static final int DIALOG_QUEUE_FULL = 5;

	/**
	 * The game view through which this class reaches the map, the teams, resources, news and
	 * dialogs.
	 */
	Panel _panel;
	/**
	 * The three screens stay null until their first open loads them, and are kept for later
	 * visits.
	 */
	UIBuild _build;
	UITrain _train;
	UIEnterCity _enter;
	/**
	 * Shared by all three screens: the answer methods act on whichever city was opened last.
	 */
	ObjectSpot _spot;						// the city of the open screen
	/**
	 * Building art is loaded once and shared by UIBuild and the inside view; the four backgrounds
	 * are picked by map index.
	 */
	Bitmap[] _buildingBitmap, _background;
	Bitmap _coast;
	/**
	 * Names and descriptions indexed by building id, loaded together with the building art.
	 */
	String[] _buildingName, _buildingDescription;

	/**
	 * Loads nothing here: the art and the screens come on first open.
	 */
	UICityScreens(Panel panel)
	{
		_panel = panel;
	}

	// ---------------------------------------------------------------- rules

	static int[] chainOf(int building)
	{
		// Linear search over CHAINS; it returns null for an id that no chain holds, so callers
		// pass a building from 0 to BUILDINGS - 1.
		for (int[] chain : CHAINS)
			for (int member : chain)
				if (member == building)
					return chain;
		return null;
	}

	static int step(int building)
	{
		// The position of the building within its chain, 0 for the first; for example building 9
		// is step 1 of {8, 9, 10}. The loop ends at the building because chainOf returned the
		// chain that holds it.
		int[] chain = chainOf(building);
		int step = 0;
		while (chain[step] != building)
			step++;
		return step;
	}

	static int buildingMoney(int building)
	{
		// The three cost lookups share step(): a first-step building such as the docks (8) costs
		// 150 money, 30 lumber and 3 turns.
		return BUILDING_MONEY[step(building)];
	}

	static int buildingLumber(int building)
	{
		return BUILDING_LUMBER[step(building)];
	}

	static int buildingTurns(int building)
	{
		return BUILDING_TURNS[step(building)];
	}

	static int unitMoney(int type)
	{
		// UNIT_MONEY_PER_POINT for each point of attack, defence and speed together: a unit with
		// 3, 2 and 1 would cost 20 * 6 = 120.
		return UNIT_MONEY_PER_POINT * (ObjectMap.UNIT_ATTACK[type] + ObjectMap.UNIT_DEFENCE[type] + ObjectMap.UNIT_SPEED[type]);
	}

	// Fur of a land unit (none for artillery), lumber of a ship
	static int unitGoods(int type)
	{
		// The ship test comes first, so the artillery test below only sees types under FIRST_SHIP.
		// A ship's lumber counts attack and defence only: 4 and 3 give 70.
		if (type >= FIRST_SHIP)
			return SHIP_LUMBER_PER_POINT * (ObjectMap.UNIT_ATTACK[type] + ObjectMap.UNIT_DEFENCE[type]);
		return type >= ObjectMap.FIRST_ARTILLERY ? 0 : UNIT_FUR_PER_SPEED * ObjectMap.UNIT_SPEED[type];
	}

	static int unitTurns(int type)
	{
		// Integer division: attack 3 and defence 2 give 1 + 5 / 4 = 2 turns, and 0 and 0 still
		// take 1 turn.
		return 1 + (ObjectMap.UNIT_ATTACK[type] + ObjectMap.UNIT_DEFENCE[type]) / STAT_POINTS_PER_TURN;
	}

	// Water beside the spot, not across a corner: ships sail from it as paths go, by the sides
	boolean coastal(ObjectSpot spot)
	{
		// dx * dy == 0 keeps the four side neighbours and the spot's own tile and skips the four
		// diagonals.
		for (int dx = -1; dx <= 1; dx++)
			for (int dy = -1; dy <= 1; dy++)
				if (dx * dy == 0 && _panel._map.isWater(spot.getTileX() + dx, spot.getTileY() + dy))
					return true;
		return false;
	}

	// The building before it in its chain is built; docks only on the coast
	boolean buildingAvailable(ObjectSpot spot, int building)
	{
		// A building is offered when its predecessor's cell is 0, the built mark; a first-step
		// building needs nothing. Whether the building itself is already built or queued is not
		// checked here. The coast test applies to the docks only; drydocks and shipyard follow
		// from the chain.
		int[] chain = chainOf(building);
		int step = step(building);
		return (step == 0 || spot._cityBuildings[chain[step - 1]] == 0) && (building != DOCKS || coastal(spot));
	}

	static boolean unitAvailable(ObjectSpot spot, int type)
	{
		// Every building the type needs must be built (cell 0); the first two types have empty
		// lists, so they are always available.
		for (int building : UNIT_NEEDS[type])
			if (spot._cityBuildings[building] != 0)
				return false;
		return true;
	}

	ObjectTeam owner(ObjectSpot spot)
	{
		// The team that owns the spot, found by its native flag and its faction; every payment and
		// money readout on these screens goes through it.
		return _panel.teamOf(spot.getNative(), spot.getFaction());
	}

	// The units of the city still in training, in their queue order
	static ArrayList<SubObjectUnit> inTraining(ObjectSpot spot)
	{
		// Merges the land units and ships still training (turns left above 0) by _productionQueue
		// with an insertion sort. The <= test puts a new unit after equal keys, so on ties land
		// units stay before ships and each list keeps its order. ACCEPT in answerTrain numbers
		// units by slot, so this rebuilds the screen's queue order.
		ArrayList<SubObjectUnit> queue = new ArrayList<SubObjectUnit>();
		for (ArrayList<SubObjectUnit> list : Arrays.asList(spot._unitsArray, spot._shipsArray))
			for (SubObjectUnit unit : list)
				if (unit.getTurnsToBuild() > 0)
				{
					int at = 0;
					while (at < queue.size() && queue.get(at)._productionQueue <= unit._productionQueue)
						at++;
					queue.add(at, unit);
				}
		return queue;
	}

	// One turn of the city: the first building of the queue and the first unit in training count down,
	// and so does a paid conversion; what is done is reported when the city is the player's
	void advanceCity(ObjectSpot spot)
	{
		// Runs once per turn for each city. Only slot 0 of the building queue and only the first
		// unit in training count down, so later entries wait until they reach the front.
		boolean player = _panel.isPlayerCity(spot);
		int building = spot._cityBuildingsQueueList[0];
		// A queued building's cell holds its turns left, so one turn left becomes 0, the built
		// mark; a 3-turn building finishes on the third call. Clamping to 0 and shifting the queue
		// brings the next building to slot 0, and applyBuildings makes the finished building count
		// at once.
		if (building != -1 && --spot._cityBuildings[building] <= 0)
		{
			spot._cityBuildings[building] = 0;
			removeSlot(spot._cityBuildingsQueueList, null, 0);
			applyBuildings(spot);
			if (player)
				_panel.addNews(Panel.NEWS_BUILDING_DONE, spot.getIndex(), false, spot.getFaction(), false, spot.getFaction());
		}
		// Recomputed after the shift, so finishing the last entry clears the flag.
		spot._isBuilding = spot._cityBuildingsQueueList[0] != -1;
		// Buildings and training count down independently, both in the same turn.
		ArrayList<SubObjectUnit> training = inTraining(spot);
		if (!training.isEmpty())
		{
			SubObjectUnit unit = training.get(0);
			unit.setTurnsToBuild(unit.getTurnsToBuild() - 1);
			// Reported when the count reaches 0; from then on inTraining no longer lists the unit.
			if (unit.getTurnsToBuild() == 0 && player)
				_panel.addNews(Panel.NEWS_UNIT_TRAINED, spot.getIndex(), false, spot.getFaction(), false, spot.getFaction());
		}
		// Recounted after the decrement, so a unit that just finished no longer keeps the flag
		// set.
		spot._isTraining = !inTraining(spot).isEmpty();
		// A paid conversion has _colonization_needed false and a count above 0. The spot is
		// redressed on the call that brings the count to 0, and later calls leave 0 as it is.
		if (!spot._colonization_needed && spot._colonization_turns_left > 0 && --spot._colonization_turns_left == 0)
		{
			_panel._map.dressSpot(spot);
			if (player)
				_panel.addNews(Panel.NEWS_CONVERSION_DONE, spot.getIndex(), false, spot.getFaction(), false, spot.getFaction());
		}
		// Only the player's cities refresh the top buttons.
		if (player)
			_panel.updateTopButtons();
	}

	// What the city's built buildings give: walls, harbour, incomes, health, religion and wealth
	void applyBuildings(ObjectSpot spot)
	{
		// Wall health is WALL_HEALTH_PER_LEVEL for each wall type, so type 2 gives 200; the wall
		// status restarts at 0 each time this runs.
		spot._wallType = _panel.builtInChain(spot, WALL_CHAIN);
		spot._wallHealth = WALL_HEALTH_PER_LEVEL * spot._wallType;
		spot._wallStatus = 0;
		// Any built step of the docks chain makes a harbour; the anchor icon is loaded for the
		// first harbour and then kept.
		spot._isHarbor = _panel.builtInChain(spot, DOCKS_CHAIN) > 0 ? 1 : 0;
		spot._isHarborBuilt = spot._isHarbor > 0;
		if (spot._isHarbor > 0 && spot._anchorIconBitmap == null)
			spot._anchorIconBitmap = _panel.loadBitmap(R.drawable.gui_icon_anchor);
		// The totals restart from 0 and sum the three modificator columns (health, religion,
		// wealth) over built buildings only, so queued ones (positive cells) give nothing and a
		// second run gives the same totals.
		spot._health = spot._religious = spot._wealth = 0;
		for (int building = 0; building < BUILDINGS; building++)
			if (spot._cityBuildings[building] == 0)
			{
				spot._health += Panel.BUILDING_MODIFICATORS[building][0];
				spot._religious += Panel.BUILDING_MODIFICATORS[building][1];
				spot._wealth += Panel.BUILDING_MODIFICATORS[building][2];
			}
		// Incomes are recomputed after the totals are set; advanceCity calls this whenever a
		// building is finished.
		_panel.computeSpotIncomes(spot);
	}

	// Pays a conversion that the owner can afford and starts its countdown
	void convertCity(ObjectSpot spot)
	{
		// Returns with no change when the spot needs no conversion or the owner has less than the
		// price; a price equal to the money is paid and leaves 0.
		ObjectTeam team = owner(spot);
		int price = _panel.conversionPrice(spot);
		if (!spot._colonization_needed || team.getMoney() < price)
			return;
		team.setMoney(team.getMoney() - price);
		// Clearing the need flag and setting the count hand the conversion to advanceCity, which
		// counts down CONVERSION_TURNS turns.
		spot._colonization_needed = false;
		spot._colonization_turns_left = CONVERSION_TURNS;
		_panel.updateBar();
		// Hiding the city panel and opening the spot again shows its new state.
		_panel._cityPanel.setVisible(false);
		_panel.openSpot(spot);
	}

	static int freeSlot(int[] queue)
	{
		// removeSlot keeps the queues packed, so the first -1 is the end of the queue; a result of
		// -1 means every slot is taken.
		for (int slot = 0; slot < queue.length; slot++)
			if (queue[slot] == -1)
				return slot;
		return -1;
	}

	// Takes a slot out of a queue (and its turns); the slots after it move up
	static void removeSlot(int[] queue, int[] turns, int slot)
	{
		// Each later slot moves left by one and the last is cleared: {4, 9, 12} without slot 0
		// becomes {9, 12, -1}. A turns array passed along moves in step, and null skips it.
		for (int cnt = slot; cnt < queue.length - 1; cnt++)
		{
			queue[cnt] = queue[cnt + 1];
			if (turns != null)
				turns[cnt] = turns[cnt + 1];
		}
		queue[queue.length - 1] = -1;
	}

	void queueFull()
	{
		Resources res = _panel.getResources();
		// Shown when an add finds no free slot; nothing is queued or paid in that case.
		_panel.showDialog(DIALOG_QUEUE_FULL, res.getString(R.string.dialog_title_5), res.getString(R.string.dialog_text_5), res.getString(R.string.general_ok));
	}

	void help(int title, int text)
	{
		Resources res = _panel.getResources();
		// An information dialog with one OK button; its title and text come from the given string
		// ids.
		_panel.showDialog(Panel.DIALOG_INFORMATION, res.getString(title), res.getString(text), res.getString(R.string.general_ok));
	}

	// ---------------------------------------------------------------- build

	void openBuild(ObjectSpot spot)
	{
		// The screen is built on first use and reused afterwards; each open refills it from this
		// spot.
		if (_build == null)
			loadBuild();
		UIBuild b = _build;
		ObjectTeam team = owner(spot);
		_spot = spot;
		// Availability is worked out once at open from the spot's cells, not from the screen's
		// working copy.
		for (int building = 0; building < BUILDINGS; building++)
			b._buildingAvailable[building] = buildingAvailable(spot, building);
		// Working and original copies of the cells, the queue, the money and the lumber.
		// answerBuild edits only the working ones, ACCEPT writes them to the spot and the team,
		// and closeBuild copies the originals back.
		System.arraycopy(spot._cityBuildings, 0, b._buildingDone, 0, BUILDINGS);
		System.arraycopy(spot._cityBuildings, 0, b._buildingDoneOriginal, 0, BUILDINGS);
		System.arraycopy(spot._cityBuildingsQueueList, 0, b._cityBuildingsQueueList, 0, QUEUE);
		System.arraycopy(spot._cityBuildingsQueueList, 0, b._cityBuildingsQueueListOriginal, 0, QUEUE);
		b._playerMoney = b._playerMoneyOriginal = team.getMoney();
		b._playerLumber = b._playerLumberOriginal = team.getLumber();
		// Each visit opens on the first tab.
		b._menuState = 0;
		b.arrange();
		b.setVisible(true);
	}

	void answerBuild(int code)
	{
		UIBuild b = _build;
		int building;
		switch (code)
		{
		// Codes 1 to 3 are the tabs; tab code n shows menu state n - 1.
		case 1: case 2: case 3:
			b._menuState = code - 1;
			b.arrange();
			break;
		case BUILD_ADD:
			// No free slot means all QUEUE slots are taken: a dialog shows and nothing changes.
			int slot = freeSlot(b._cityBuildingsQueueList);
			if (slot == -1)
			{
				queueFull();
				break;
			}
			building = b._buildingSelected;
			b._cityBuildingsQueueList[slot] = building;
			// The cell gets the building's turns, which marks it queued in the screen's copy and,
			// after accept, becomes the count that advanceCity lowers. The costs come out of the
			// screen's money and lumber at once.
			b._buildingDone[building] = buildingTurns(building);
			b._playerMoney -= buildingMoney(building);
			b._playerLumber -= buildingLumber(building);
			b.calculateBuildingSelected();
			break;
		case QUEUE_SLOT:
			// Removing a queued building sets its cell back to -1 and refunds exactly what
			// BUILD_ADD took, because both use the same lookups.
			building = b._cityBuildingsQueueList[b._queueSelected];
			b._buildingDone[building] = -1;
			b._playerMoney += buildingMoney(building);
			b._playerLumber += buildingLumber(building);
			removeSlot(b._cityBuildingsQueueList, null, b._queueSelected);
			b.calculateBuildingSelected();
			break;
		case ACCEPT:
			ObjectTeam team = owner(_spot);
			// Only here does the visit reach the spot and the team. The screen's arrays replace
			// the spot's arrays whole, so queued cells and the money paid for them arrive
			// together.
			System.arraycopy(b._buildingDone, 0, _spot._cityBuildings, 0, BUILDINGS);
			System.arraycopy(b._cityBuildingsQueueList, 0, _spot._cityBuildingsQueueList, 0, QUEUE);
			// Slot 0 decides _isBuilding because the queue is packed.
			_spot._isBuilding = _spot._cityBuildingsQueueList[0] != -1;
			team.setMoney(b._playerMoney);
			team.setLumber(b._playerLumber);
			b.setVisible(false);
			_panel.updateBar();
			_panel.updateTopButtons();
			break;
		case BUILD_CLOSE:
			closeBuild();
			break;
		case HELP:
			help(R.string.build_help_title, R.string.build_help_text);
			break;
		}
	}

	// Close leaves the city and the team as they were: the visit's queue and payments are dropped
	void closeBuild()
	{
		// Restoring the screen's working copies is enough, because nothing reached the spot or the
		// team before ACCEPT.
		UIBuild b = _build;
		System.arraycopy(b._cityBuildingsQueueListOriginal, 0, b._cityBuildingsQueueList, 0, QUEUE);
		System.arraycopy(b._buildingDoneOriginal, 0, b._buildingDone, 0, BUILDINGS);
		b._playerMoney = b._playerMoneyOriginal;
		b._playerLumber = b._playerLumberOriginal;
		b.setVisible(false);
	}

	// ---------------------------------------------------------------- train

	void openTrain(ObjectSpot spot)
	{
		// Built on first use; each open refills the screen from this spot.
		if (_train == null)
			loadTrain();
		UITrain t = _train;
		ObjectTeam team = owner(spot);
		_spot = spot;
		// Land types fill _unitsAvailable from index 0 and ships fill _shipsAvailable from 0, so
		// type FIRST_SHIP is index 0 in the ships' array.
		for (int type = 0; type < UNIT_TYPES; type++)
			if (type < FIRST_SHIP)
				t._unitsAvailable[type] = unitAvailable(spot, type);
			else t._shipsAvailable[type - FIRST_SHIP] = unitAvailable(spot, type);
		// The screen's queue is rebuilt from the units in training: the type and turns left for
		// each slot, at most QUEUE of them in inTraining order, with -1 in unused slots.
		Arrays.fill(t._queueUnitsList, -1);
		Arrays.fill(t._queueUnitsListTurns, 0);
		ArrayList<SubObjectUnit> training = inTraining(spot);
		for (int slot = 0; slot < Math.min(QUEUE, training.size()); slot++)
		{
			t._queueUnitsList[slot] = training.get(slot).getType();
			t._queueUnitsListTurns[slot] = training.get(slot).getTurnsToBuild();
		}
		// These originals are what closeTrain restores.
		System.arraycopy(t._queueUnitsList, 0, t._queueUnitsListOriginal, 0, QUEUE);
		System.arraycopy(t._queueUnitsListTurns, 0, t._queueUnitsListTurnsOriginal, 0, QUEUE);
		t._playerMoney = t._playerMoneyOriginal = team.getMoney();
		t._playerFur = t._playerFurOriginal = team.getFur();
		t._playerLumber = t._playerLumberOriginal = team.getLumber();
		t._playerEatenFoodOriginal = team._eaten_food;
		t._menuState = 0;
		t.arrange();
		t.setVisible(true);
	}

	void answerTrain(int code)
	{
		UITrain t = _train;
		int type;
		switch (code)
		{
		// Codes 1 to 4 are the tabs; menu state NAVAL_TAB, reached by code 4, holds the ships.
		case 1: case 2: case 3: case 4:
			t._menuState = code - 1;
			t.arrange();
			break;
		case TRAIN_ADD:
			int slot = freeSlot(t._queueUnitsList);
			if (slot == -1)
			{
				queueFull();
				break;
			}
			// Box to type: on a land tab the type is tab * UNITS_PER_TAB + box, so tab 1 box 2 is
			// type 7; on the naval tab it is FIRST_SHIP + box.
			type = t._menuState == NAVAL_TAB ? FIRST_SHIP + t._boxSelected : t._menuState * UNITS_PER_TAB + t._boxSelected;
			t._queueUnitsList[slot] = type;
			// A new entry takes its full training time, and payUnit with -1 takes its money and
			// its fur or lumber from the screen's totals.
			t._queueUnitsListTurns[slot] = unitTurns(type);
			payUnit(t, type, -1);
			t.calculateUnitSelected();
			break;
		case QUEUE_SLOT:
			// Refunds the full cost of the slot's type, then packs the queue and its turns
			// together.
			payUnit(t, t._queueUnitsList[t._queueSelected], 1);
			removeSlot(t._queueUnitsList, t._queueUnitsListTurns, t._queueSelected);
			t.calculateUnitSelected();
			break;
		case ACCEPT:
			ObjectTeam team = owner(_spot);
			// Accept replaces the training units instead of editing them. Every unit with turns
			// left is removed from both lists, back to front so that removals don't shift indices
			// not yet visited. Then one new unit is created for each filled slot, with that slot's
			// turns and its slot number as _productionQueue.
			for (ArrayList<SubObjectUnit> list : Arrays.asList(_spot._unitsArray, _spot._shipsArray))
				for (int cnt = list.size() - 1; cnt >= 0; cnt--)
					if (list.get(cnt).getTurnsToBuild() > 0)
						list.remove(cnt);
			// The loop stops at the first -1, which ends the packed queue.
			for (int cnt = 0; cnt < QUEUE && t._queueUnitsList[cnt] != -1; cnt++)
			{
				type = t._queueUnitsList[cnt];
				SubObjectUnit unit = _panel._map.createUnit(_spot.getFaction(), type);
				unit.setTurnsToBuild(t._queueUnitsListTurns[cnt]);
				unit._productionQueue = cnt;
				(type < FIRST_SHIP ? _spot._unitsArray : _spot._shipsArray).add(unit);
			}
			// Slot 0 decides the flag because the queue is packed.
			_spot._isTraining = t._queueUnitsList[0] != -1;
			team.setMoney(t._playerMoney);
			team.setFur(t._playerFur);
			team.setLumber(t._playerLumber);
			t.setVisible(false);
			// Team totals are recomputed after the units change, then the bar and the top buttons
			// are redrawn.
			_panel.computeTeamTotals(team);
			_panel.updateBar();
			_panel.updateTopButtons();
			break;
		case TRAIN_CLOSE:
			closeTrain();
			break;
		case HELP:
			help(R.string.train_help_title, R.string.train_help_text);
			break;
		}
	}

	// Takes (sign -1) or gives back (sign 1) a unit's money and its fur or lumber
	static void payUnit(UITrain t, int type, int sign)
	{
		// Land units pay fur and ships pay lumber, as unitGoods counts them. Sign -1 pays and 1
		// refunds, so paying for and refunding the same type nets 0.
		t._playerMoney += sign * unitMoney(type);
		if (type < FIRST_SHIP)
			t._playerFur += sign * unitGoods(type);
		else t._playerLumber += sign * unitGoods(type);
	}

	void closeTrain()
	{
		UITrain t = _train;
		// Restores the queue, its turns and the three totals from open; the spot's units are
		// untouched, since only ACCEPT changes them.
		System.arraycopy(t._queueUnitsListOriginal, 0, t._queueUnitsList, 0, QUEUE);
		System.arraycopy(t._queueUnitsListTurnsOriginal, 0, t._queueUnitsListTurns, 0, QUEUE);
		t._playerMoney = t._playerMoneyOriginal;
		t._playerFur = t._playerFurOriginal;
		t._playerLumber = t._playerLumberOriginal;
		t.setVisible(false);
	}

	// ---------------------------------------------------------------- the inside view

	void openEnterCity(ObjectSpot spot)
	{
		// Built on first use; each open refills the view from this spot.
		if (_enter == null)
			loadEnterCity();
		UIEnterCity e = _enter;
		Resources res = _panel.getResources();
		ObjectTeam team = owner(spot);
		_spot = spot;
		// Incomes are recomputed first so that the figures copied below are current.
		_panel.computeSpotIncomes(spot);
		// The background rotates by map index over the four loaded ones, so map 5 uses the second;
		// the coast art shows only for a coastal city.
		e._backgroundBitmap = _background[_panel._mapIndex % _background.length];
		e._coastBitmap = coastal(spot) ? _coast : null;
		System.arraycopy(spot._cityBuildings, 0, e._buildingsBuilt, 0, BUILDINGS);
		e._population = spot.getPop();
		e._populationLevel = spot._popLevel;
		e._isPlague = spot._isPlague;
		e._goods_income[0] = spot._income_food;
		e._goods_income[1] = spot._income_lumber;
		e._goods_income[2] = spot._income_fur;
		e._taxIncome = spot._taxRevenues;
		e._domesticTrade = spot._domesticTrade;
		e._exports = spot._exports;
		e._birthRate = spot._birth_rate;
		e._inmigration = spot._inmigration;
		e._estimated_growth = spot._estimated_growth;
		// Entries 1 and 2 of box 2 switch to their _b texts when the birth rate or the immigration
		// is negative.
		e._text_box_2[1] = res.getString(spot._birth_rate < 0 ? R.string.insideview_box_2_1_b : R.string.insideview_box_2_1);
		e._text_box_2[2] = res.getString(spot._inmigration < 0 ? R.string.insideview_box_2_2_b : R.string.insideview_box_2_2);
		e._colonization_needed = spot._colonization_needed;
		e._colonization_turns = spot._colonization_turns_left;
		e._convertion_price = _panel.conversionPrice(spot);
		e._convertion_time = CONVERSION_TURNS;
		e._playerMoney = team.getMoney();
		// The modifier lists are filled before arrange and addStuff run.
		listModifiers(spot, team);
		e.arrange();
		// The display list is cleared under its own lock before addStuff refills it.
		synchronized (e._displayArray)
		{
			e._displayArray.clear();
		}
		e.addStuff();
		// Pressed states left from an earlier visit are cleared before the view shows.
		e._closeButtonPressed = e._hideButtonPressed = e._convertButtonPressed = false;
		e._shouldShow = true;
		e.setVisible(true);
	}

	// Health, religion and wealth: each built building's modificators, and the plague, overcrowding and hunger
	void listModifiers(ObjectSpot spot, ObjectTeam team)
	{
		// Three pairs of name and effect lists: kind 0 is health, 1 religion and 2 wealth,
		// matching the columns of BUILDING_MODIFICATORS. Each pair is cleared, then filled with
		// the built buildings whose column is not zero.
		UIEnterCity e = _enter;
		Resources res = _panel.getResources();
		ArrayList<String>[] names = new ArrayList[] {e._modifier_health_name_array, e._modifier_religious_name_array, e._modifier_wealth_name_array};
		ArrayList<Integer>[] effects = new ArrayList[] {e._modifier_health_effect_array, e._modifier_religious_effect_array, e._modifier_wealth_effect_array};
		for (int kind = 0; kind < names.length; kind++)
		{
			names[kind].clear();
			effects[kind].clear();
			for (int building = 0; building < BUILDINGS; building++)
				if (spot._cityBuildings[building] == 0 && Panel.BUILDING_MODIFICATORS[building][kind] != 0)
				{
					names[kind].add(_buildingName[building]);
					effects[kind].add(Panel.BUILDING_MODIFICATORS[building][kind]);
				}
		}
		// Rows of {active, string id, effect}; only health gets these, and each active row adds
		// its fixed penalty, so plague and starving together add -2 and -2.
		int[][] health = {{spot._isPlague ? 1 : 0, R.string.insideview_effect_plague, PLAGUE_HEALTH},
				{spot._isOvercrowded ? 1 : 0, R.string.insideview_effect_population, OVERCROWDED_HEALTH},
				{team._isStarving ? 1 : 0, R.string.insideview_effect_starving, STARVING_HEALTH}};
		for (int[] effect : health)
			if (effect[0] == 1)
			{
				names[0].add(res.getString(effect[1]));
				effects[0].add(effect[2]);
			}
		// A kind with nothing listed gets one no-effect row with 0, so no list is left empty.
		for (int kind = 0; kind < names.length; kind++)
			if (names[kind].isEmpty())
			{
				names[kind].add(res.getString(R.string.insideview_no_effect));
				effects[kind].add(0);
			}
	}

	void answerEnterCity(int code)
	{
		UIEnterCity e = _enter;
		// Close only hides the view; nothing here changes the spot.
		if (code == ENTER_CLOSE)
			e.setVisible(false);
		else if (code == ENTER_CONVERT && !e._colonization_needed && _spot._colonization_needed)
		{
			// convertCity itself refuses when there is no need flag or not enough money; the
			// view's money is then refreshed from the team.
			convertCity(_spot);
			e._playerMoney = owner(_spot).getMoney();
		}
	}

	// ---------------------------------------------------------------- Panel's loop

	void animate(long elapsedTime)
	{
		// Only the inside view animates, and only while it is visible: its frames advance by the
		// elapsed time, then arrangeZ is called.
		if (_enter != null && _enter.getVisible())
		{
			_enter.frameAnimation(elapsedTime);
			_enter.arrangeZ();
		}
	}

	void draw(Canvas canvas)
	{
		// Each loaded screen's doDraw is called, visible or not; in this order build and train
		// paint over the inside view.
		if (_enter != null)
			_enter.doDraw(canvas);
		if (_build != null)
			_build.doDraw(canvas);
		if (_train != null)
			_train.doDraw(canvas);
	}

	// A touch while a city screen is open: the finger down presses the control under it, the finger up answers
	boolean touch(int action, float x, float y)
	{
		// Only the first visible screen, in the order build, train, inside view, gets the touch.
		// On finger down, the control that checkTouch hits sets its pressed flag; any other
		// action, or a miss, gives -1 and clears every flag. A finger up inside a control answers
		// that control.
		if (_build != null && _build.getVisible())
		{
			UIBuild b = _build;
			int code = action == MotionEvent.ACTION_DOWN && b.checkTouch(x, y) ? b._whatTouched : -1;
			b._closeButtonPressed = code == BUILD_CLOSE;
			b._acceptButtonPressed = code == ACCEPT;
			b._helpButtonPressed = code == HELP;
			b._buildButtonPressed = code == BUILD_ADD;
			for (int cnt = 0; cnt < b._areaButtonsPressed.length; cnt++)
				b._areaButtonsPressed[cnt] = code == cnt + 1;
			if (action == MotionEvent.ACTION_UP && b.checkTouch(x, y))
				answerBuild(b._whatTouched);
		}
		else if (_train != null && _train.getVisible())
		{
			UITrain t = _train;
			int code = action == MotionEvent.ACTION_DOWN && t.checkTouch(x, y) ? t._whatTouched : -1;
			t._closeButtonPressed = code == TRAIN_CLOSE;
			t._acceptButtonPressed = code == ACCEPT;
			t._helpButtonPressed = code == HELP;
			t._trainButtonPressed = code == TRAIN_ADD;
			for (int cnt = 0; cnt < t._areaButtonsPressed.length; cnt++)
				t._areaButtonsPressed[cnt] = code == cnt + 1;
			if (action == MotionEvent.ACTION_UP && t.checkTouch(x, y))
				answerTrain(t._whatTouched);
		}
		else if (_enter != null && _enter.getVisible())
		{
			UIEnterCity e = _enter;
			boolean down = action == MotionEvent.ACTION_DOWN;
			// The inside view's buttons are tested against their bitmap bounds here; the convert
			// button can be pressed only while conversion is needed, and the answer comes from
			// checkTouch on finger up.
			e._closeButtonPressed = down && Panel.inside(x, y, e._closeButtonX, e._closeButtonY, e._closeButtonBitmap[0]);
			e._hideButtonPressed = down && Panel.inside(x, y, e._hideButtonX, e._hideButtonActualY, e._hideButtonBitmap[0]);
			e._convertButtonPressed = down && e._colonization_needed && Panel.inside(x, y, e._convertButtonX, e._convertButtonY, e._convertButtonBitmap[0]);
			if (action == MotionEvent.ACTION_UP)
				answerEnterCity(e.checkTouch(x, y));
		}
		else return false;
		return true;
	}

	// Back closes the open city screen as its close button does
	boolean back()
	{
		// Build and train close through their restore; the inside view only hides.
		if (_build != null && _build.getVisible())
			closeBuild();
		else if (_train != null && _train.getVisible())
			closeTrain();
		else if (_enter != null && _enter.getVisible())
			_enter.setVisible(false);
		else return false;
		return true;
	}

	// ---------------------------------------------------------------- loading

	int drawable(String name)
	{
		// Looks up a drawable id by name in the app's package; getIdentifier returns 0 for an
		// unknown name.
		return _panel.getResources().getIdentifier(name, "drawable", _panel.getContext().getPackageName());
	}

	// Art drawn at a size of the screen's own (design pixels)
	Bitmap scaled(int id, float width, float height)
	{
		// The design size is multiplied by the screen multipliers, so 44 at a multiplier of 1.5
		// gives 66 pixels. createScaledBitmap can return the source itself when the size is
		// unchanged, so the source is recycled only when a new bitmap came back.
		Bitmap source = BitmapFactory.decodeResource(_panel.getResources(), id);
		Bitmap bitmap = Bitmap.createScaledBitmap(source, Math.round(width * Panel._xMultiplier), Math.round(height * Panel._yMultiplier), true);
		if (bitmap != source)
			source.recycle();
		return bitmap;
	}

	void loadBuildings()
	{
		// Loaded once for both UIBuild and the inside view, whichever opens first.
		if (_buildingBitmap != null)
			return;
		_buildingBitmap = new Bitmap[BUILDINGS];
		for (int building = 0; building < BUILDINGS; building++)
			_buildingBitmap[building] = _panel.loadBitmap(drawable(BUILDING_ART[building]));
		_buildingName = _panel.strings(_panel.ids("string", "building_name_", 0, BUILDINGS - 1, ""));
		_buildingDescription = _panel.strings(_panel.ids("string", "building_description_", 0, BUILDINGS - 1, ""));
	}

	static Paint shadowed(Paint paint)
	{
		// A black shadow with a 2-pixel blur, offset by 1 and 1; the same paint is returned, so
		// calls can be chained.
		paint.setShadowLayer(2, 1, 1, Color.BLACK);
		return paint;
	}

	void loadBuild()
	{
		Panel p = _panel;
		loadBuildings();
		// Loads the shared building art and names first, since the boxes and texts below use them.
		UIBuild b = new UIBuild(p._screenWidth, p._screenHeight, Panel._xMultiplier, Panel._yMultiplier);
		String[] requirements = p.strings(p.ids("string", "building_requirement_", 0, BUILDINGS - 1, ""));
		// The texts and costs for each building come from the same lookups that answerBuild
		// charges, so the costs shown match the costs paid.
		for (int building = 0; building < BUILDINGS; building++)
		{
			b.loadNames(building, _buildingName[building]);
			b.loadDescriptions(building, _buildingDescription[building]);
			b.loadRequirements(building, requirements[building]);
			b.loadCosts(building, Integer.toString(buildingMoney(building)));
			b.loadLumber(building, Integer.toString(buildingLumber(building)));
			b.loadTurns(building, Integer.toString(buildingTurns(building)));
		}
		b._backgroundBitmap = p.loadBitmap(R.drawable.build_bg);
		// Three bitmaps per tab, current, on and off, at index tab * 3, so tab 2 fills indexes 6
		// to 8.
		for (int tab = 0; tab < 3; tab++)
			System.arraycopy(p.loadBitmaps(drawable("build_area_" + tab + "_current"), drawable("build_area_" + tab + "_on"), drawable("build_area_" + tab + "_off")), 0, b._areaButtonsBitmap, tab * 3, 3);
		b._acceptButtonBitmap = p.loadBitmaps(R.drawable.accept_button_off, R.drawable.accept_button_on);
		b._closeButtonBitmap = p.loadBitmaps(R.drawable.close_button_off, R.drawable.close_button_on);
		b._helpButtonBitmap = p.loadBitmaps(R.drawable.help_button_off, R.drawable.help_button_on);
		b._buildButtonBitmap = p.loadBitmaps(R.drawable.add_to_queue_button_off, R.drawable.add_to_queue_button_on, R.drawable.add_to_queue_button_dis);
		b._moneyBitmap = scaled(R.drawable.gold_icon, COST_ICON_SIZE, COST_ICON_SIZE);
		b._lumberBitmap = scaled(R.drawable.lumber_icon, COST_ICON_SIZE, COST_ICON_SIZE);
		b._timeBitmap = scaled(R.drawable.time_icon, COST_ICON_SIZE, COST_ICON_SIZE);
		// The box art is the shared array itself, not a copy.
		b._buildBoxBitmap = _buildingBitmap;
		b._boxVoidBitmap = p.loadBitmaps(R.drawable.box_void_off, R.drawable.box_void_on);
		b._lockBitmap = p.loadBitmap(R.drawable.lock);
		b._okBitmap = p.loadBitmap(R.drawable.build_ok);
		b._effectBitmap = effects();
		b._string_add = p.getResources().getString(R.string.train_add);
		b._string_queue = p.getResources().getString(R.string.train_queue);
		b._paint_add_queue = shadowed(Panel.paint(Color.WHITE, 20, Paint.Align.CENTER, true));
		b._paint_unit_title = shadowed(Panel.paint(Color.WHITE, 28, Paint.Align.LEFT, true));
		b._paint_description = Panel.paint(Color.WHITE, 18, Paint.Align.LEFT, false);
		b._paint_unit_cost = Panel.paint(Color.WHITE, 22, Paint.Align.LEFT, true);
		b._paint_unit_stats = Panel.paint(Color.WHITE, 20, Paint.Align.LEFT, true);
		b._paint_turns_left = shadowed(Panel.paint(Color.rgb(255, 220, 120), 24, Paint.Align.CENTER, true));
		b._paint_text_upkeep = Panel.paint(Color.WHITE, 16, Paint.Align.RIGHT, false);
		b._paint_modifiers_background = Panel.paint(Color.argb(120, 0, 0, 0), 10, Paint.Align.LEFT, false);
		// A greyed paint for the disabled boxes.
		b._paint_disabled_box = greyed();
		_build = b;
	}

	static Paint greyed()
	{
		// Saturation 0 turns the bitmaps drawn with this paint grey, and an alpha of 150 out of
		// 255 dims them.
		Paint paint = Panel.paint(Color.WHITE, 10, Paint.Align.LEFT, false);
		ColorMatrix grey = new ColorMatrix();
		grey.setSaturation(0);
		paint.setColorFilter(new ColorMatrixColorFilter(grey));
		paint.setAlpha(150);
		return paint;
	}

	Bitmap[] effects()
	{
		// Six icons: positive health, religion and wealth first, then their negative forms in the
		// same order.
		return _panel.loadBitmaps(R.drawable.modifiers_health, R.drawable.modifiers_religious, R.drawable.modifiers_wealth,
				R.drawable.modifiers_health_neg, R.drawable.modifiers_religious_neg, R.drawable.modifiers_wealth_neg);
	}

	void loadTrain()
	{
		Panel p = _panel;
		UITrain t = new UITrain(p._screenWidth, p._screenHeight, Panel._xMultiplier, Panel._yMultiplier);
		// Land types use their type as id and ships use type - FIRST_SHIP, as openTrain splits
		// them; the texts come from unit_land_ or unit_naval_ strings with that id.
		for (int type = 0; type < UNIT_TYPES; type++)
		{
			boolean land = type < FIRST_SHIP;
			int id = land ? type : type - FIRST_SHIP;
			String prefix = land ? "unit_land_" : "unit_naval_";
			t.loadNames(land, id, p._map.string(prefix + id));
			t.loadDescriptions(land, id, p._map.string(prefix + "description_" + id));
			t.loadRequirements(land, id, p._map.string(prefix + "requirement_" + id));
			t.loadCosts(land, id, Integer.toString(unitMoney(type)));
			if (land)
				t.loadFur(id, Integer.toString(unitGoods(type)));
			else t.loadLumber(id, Integer.toString(unitGoods(type)));
			// Food and money upkeep are single values shared by all types.
			t.loadFood(land, id, Integer.toString(ObjectMap.UNIT_UPKEEP_FOOD));
			t.loadTurns(land, id, Integer.toString(unitTurns(type)));
			t.loadStats(land, id, Integer.toString(ObjectMap.UNIT_ATTACK[type]), Integer.toString(ObjectMap.UNIT_DEFENCE[type]),
					Integer.toString(ObjectMap.UNIT_SPEED[type]), Double.toString(ObjectMap.UNIT_UPKEEP_MONEY));
		}
		t._backgroundBitmap = p.loadBitmap(R.drawable.train_bg);
		t._unitsStatsBitmap = p.loadBitmap(R.drawable.units_stats);
		// Four tabs, with three bitmaps each at tab * 3.
		for (int tab = 0; tab < 4; tab++)
			System.arraycopy(p.loadBitmaps(drawable("train_area_" + tab + "_current"), drawable("train_area_" + tab + "_on"), drawable("train_area_" + tab + "_off")), 0, t._areaButtonsBitmap, tab * 3, 3);
		t._acceptButtonBitmap = p.loadBitmaps(R.drawable.accept_button_off, R.drawable.accept_button_on);
		t._closeButtonBitmap = p.loadBitmaps(R.drawable.close_button_off, R.drawable.close_button_on);
		t._helpButtonBitmap = p.loadBitmaps(R.drawable.help_button_off, R.drawable.help_button_on);
		t._trainButtonBitmap = p.loadBitmaps(R.drawable.add_to_queue_button_off, R.drawable.add_to_queue_button_on, R.drawable.add_to_queue_button_dis);
		t._moneyBitmap = scaled(R.drawable.gold_icon, COST_ICON_SIZE, COST_ICON_SIZE);
		t._foodBitmap = scaled(R.drawable.food_icon, COST_ICON_SIZE, COST_ICON_SIZE);
		t._lumberBitmap = scaled(R.drawable.lumber_icon, COST_ICON_SIZE, COST_ICON_SIZE);
		t._furBitmap = scaled(R.drawable.fur_icon, COST_ICON_SIZE, COST_ICON_SIZE);
		t._timeBitmap = scaled(R.drawable.time_icon, COST_ICON_SIZE, COST_ICON_SIZE);
		// Land box art runs from train_box_land_0 to FIRST_SHIP - 1, and naval box art from 0 for
		// each ship type.
		t._trainBoxLandBitmap = p.loadBitmaps(p.ids("drawable", "train_box_land_", 0, FIRST_SHIP - 1, ""));
		t._trainBoxNavalBitmap = p.loadBitmaps(p.ids("drawable", "train_box_naval_", 0, UNIT_TYPES - FIRST_SHIP - 1, ""));
		t._boxVoidBitmap = p.loadBitmaps(R.drawable.box_void_off, R.drawable.box_void_on);
		t._lockBitmap = p.loadBitmap(R.drawable.lock);
		t._string_add = p.getResources().getString(R.string.train_add);
		t._string_queue = p.getResources().getString(R.string.train_queue);
		t._upkeepString = p.getResources().getString(R.string.general_upkeep);
		t._paint_add_queue = shadowed(Panel.paint(Color.WHITE, 20, Paint.Align.CENTER, true));
		t._paint_unit_title = shadowed(Panel.paint(Color.WHITE, 28, Paint.Align.LEFT, true));
		t._paint_description = Panel.paint(Color.WHITE, 18, Paint.Align.LEFT, false);
		t._paint_unit_cost = Panel.paint(Color.WHITE, 22, Paint.Align.LEFT, true);
		t._paint_unit_stats = Panel.paint(Color.WHITE, 20, Paint.Align.LEFT, true);
		t._paint_turns_left = shadowed(Panel.paint(Color.rgb(255, 220, 120), 24, Paint.Align.CENTER, true));
		t._paint_text_upkeep = Panel.paint(Color.WHITE, 16, Paint.Align.RIGHT, false);
		t._paint_modifiers_background = Panel.paint(Color.argb(120, 0, 0, 0), 10, Paint.Align.LEFT, false);
		_train = t;
	}

	void loadEnterCity()
	{
		Panel p = _panel;
		Resources res = p.getResources();
		loadBuildings();
		UIEnterCity e = new UIEnterCity(p._screenWidth, p._screenHeight, Panel._xMultiplier, Panel._yMultiplier);
		_background = p.loadBitmaps(R.drawable.bg_01, R.drawable.bg_02, R.drawable.bg_03, R.drawable.bg_04);
		_coast = scaled(R.drawable.coast, COAST_WIDTH, COAST_HEIGHT);
		// The building art is copied into the view's own array, while UIBuild holds the shared
		// array.
		System.arraycopy(_buildingBitmap, 0, e._buildingsBitmap, 0, BUILDINGS);
		e._docksBitmap = p.loadBitmap(R.drawable.docks);
		e._houseBitmap = p.loadBitmap(R.drawable.house);
		e._houseNativeBitmap = p.loadBitmap(R.drawable.native_house01);
		e._constructionBitmap = p.loadBitmap(R.drawable.construction_site);
		e._plagueBitmap = p.loadBitmaps(R.drawable.flies01, R.drawable.flies02, R.drawable.flies03, R.drawable.flies04, R.drawable.flies05, R.drawable.flies06,
				R.drawable.flies07, R.drawable.flies08, R.drawable.flies09, R.drawable.flies10, R.drawable.flies11, R.drawable.flies12);
		e._smokeBitmap = p.loadBitmaps(p.ids("drawable", "smoke_0", 1, 7, ""));
		e._closeButtonBitmap = p.loadBitmaps(R.drawable.close_button_off, R.drawable.close_button_on);
		// Four hide-button bitmaps: down off and on, then up off and on.
		e._hideButtonBitmap = p.loadBitmaps(R.drawable.down_button_off, R.drawable.down_button_on, R.drawable.up_button_off, R.drawable.up_button_on);
		e._convertButtonBitmap = p.loadBitmaps(R.drawable.convert_button_off, R.drawable.convert_button_on);
		e._time_icon = scaled(R.drawable.time_icon, CITY_ICON_SIZE, CITY_ICON_SIZE);
		e._resBitmap = new Bitmap[] {scaled(R.drawable.gold_icon, CITY_ICON_SIZE, CITY_ICON_SIZE), scaled(R.drawable.food_icon, CITY_ICON_SIZE, CITY_ICON_SIZE),
				scaled(R.drawable.lumber_icon, CITY_ICON_SIZE, CITY_ICON_SIZE), scaled(R.drawable.fur_icon, CITY_ICON_SIZE, CITY_ICON_SIZE)};
		e._effectBitmap = effects();
		// Walkers: colonists character0..16, natives character18..23, the priest character24
		Bitmap[][] walkers = {e._character0Bitmaps, e._character1Bitmaps, e._character2Bitmaps, e._character3Bitmaps, e._character4Bitmaps,
				e._character5Bitmaps, e._character6Bitmaps, e._character7Bitmaps, e._character8Bitmaps, e._character9Bitmaps, e._character10Bitmaps,
				e._character11Bitmaps, e._character12Bitmaps, e._character13Bitmaps, e._character14Bitmaps, e._character15Bitmaps, e._character16Bitmaps,
				e._characterNative0Bitmaps, e._characterNative1Bitmaps, e._characterNative2Bitmaps, e._characterNative3Bitmaps, e._characterNative4Bitmaps,
				e._characterNative5Bitmaps, e._characterPriestBitmaps};
		// Index cnt loads character N with N = cnt below 17 and cnt + 1 from 17 on, so character17
		// is skipped. Frames 0 to 11 are copied into arrays the view already holds, and each needs
		// room for 12.
		for (int cnt = 0; cnt < walkers.length; cnt++)
			System.arraycopy(p.loadBitmaps(p.ids("drawable", "character" + (cnt < 17 ? cnt : cnt + 1) + "_", 0, 11, "")), 0, walkers[cnt], 0, 12);
		// The box texts are read as arrays, and openEnterCity overwrites entries 1 and 2 of box 2
		// for each city.
		e._text_box_0 = p.strings(p.ids("string", "insideview_box_0_", 0, 2, ""));
		e._text_box_1 = p.strings(p.ids("string", "insideview_box_1_", 0, 3, ""));
		e._text_box_2 = p.strings(p.ids("string", "insideview_box_2_", 0, 3, ""));
		e._text_box_3 = p.strings(p.ids("string", "insideview_box_3_", 0, 2, ""));
		// The names and descriptions are the shared arrays from loadBuildings.
		e._buildingName = _buildingName;
		e._buildingDescription = _buildingDescription;
		e._houseName = res.getString(R.string.insideview_house_name);
		e._houseDescription = res.getString(R.string.insideview_house_description);
		e._constructionName = res.getString(R.string.insideview_construction_name);
		e._constructionDescription = res.getString(R.string.insideview_construction_description);
		e._paint_background_box = Panel.paint(Color.argb(210, 45, 32, 20), 10, Paint.Align.LEFT, false);
		e._paint_frame_box = Panel.paint(Color.argb(170, 240, 225, 190), 10, Paint.Align.LEFT, false);
		e._paint_text_box_regular = Panel.paint(Color.rgb(50, 35, 20), 20, Paint.Align.LEFT, false);
		e._paint_text_box_stats = shadowed(Panel.paint(Color.WHITE, 22, Paint.Align.LEFT, true));
		e._paint_text_box_modifiers = Panel.paint(Color.rgb(50, 35, 20), 18, Paint.Align.LEFT, false);
		e._paint_data_box_bold_green = Panel.paint(Color.rgb(20, 110, 30), 20, Paint.Align.RIGHT, true);
		e._paint_data_box_bold_red = Panel.paint(Color.rgb(170, 30, 30), 20, Paint.Align.RIGHT, true);
		e._paint_data_box_bold_black = Panel.paint(Color.BLACK, 20, Paint.Align.RIGHT, true);
		e._paint_bubble_background = Panel.paint(Color.argb(235, 250, 244, 225), 10, Paint.Align.LEFT, false);
		e._paint_bubble_title = Panel.paint(Color.BLACK, 24, Paint.Align.CENTER, true);
		e._paint_bubble_text = Panel.paint(Color.rgb(50, 35, 20), 18, Paint.Align.CENTER, false);
		e._paint_convert_white = Panel.paint(Color.WHITE, 24, Paint.Align.LEFT, true);
		e._paint_convert_red = Panel.paint(Color.rgb(255, 90, 80), 24, Paint.Align.LEFT, true);
		_enter = e;
	}
}
