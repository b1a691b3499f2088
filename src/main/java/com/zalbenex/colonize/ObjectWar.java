package com.zalbenex.colonize;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

/**
 * Units and ships on the move and at war: the orders given in the spot panel, the breadth-first
 * path over the tiles, the squads that walk or sail it a few tiles a turn, what they do where they
 * arrive (join, found a colony, explore, attack), land and sea battles (shown from their orders or
 * emulated) and what becomes of a won city (conquered or razed).
 */
public class ObjectWar
{
	// Movement: one speed point carries a unit this many tiles a turn; a squad steps a tile in STEP_MS
	static final int TILES_PER_SPEED = 4;
	static final long STEP_MS = 250;
	// ObjectSquad directions (sprite rows of its sheets)
	static final int UP = 0, RIGHT = 1, DOWN = 2, LEFT = 3;
	// ObjectSpot target markers
	static final int TARGET_EXPLORE = 0, TARGET_ATTACK = 2, TARGET_DEFEND = 3;
	// Exploring pays this money; a founded colony starts with this population
	static final int RUINS_TREASURE = 300, VILLAGE_TREASURE = 150, COLONY_POPULATION = 100;
	// A city without units arms its citizens: one defender for each CITIZENS_PER_DEFENDER (natives
	// take braves, Europeans swords)
	static final int CITIZENS_PER_DEFENDER = 300, MILITIA_TYPE = 0, BRAVE = 0;
	// Native land units by SubObjectUnit _native_type: art, attack, defence, speed
	static final String[] NATIVE_ART = {"brave", "mounted_brave", "armed_brave", "mounted_armed_brave"};
	static final int[] NATIVE_ATTACK = {4, 5, 5, 6}, NATIVE_DEFENCE = {1, 1, 2, 2}, NATIVE_SPEED = {1, 2, 1, 2};
	// Ships (types 12-14): R's art and ObjectSeaBattle's field names; they fight with the stats the
	// train screen shows (ObjectMap's)
	static final String[] SHIP_ART = {"caravel", "gallion", "man_o_war"}, SHIP_FIELD = {"caravel", "galleon", "manowar"};
	// Battles: hit points per attack point above the defence, the random share added, units a side,
	// experience for a level, the battlefields, one order turn of the playback
	static final int BATTLE_HIT = 10, MAX_UNITS = 10, MAX_SHIPS = 3, EXP_PER_LEVEL = 5, MAX_LEVEL = 4;
	static final float BATTLE_CRITICAL = 0.5f, BAR_WIDTH = 60, BAR_HEIGHT = 8;
	static final int LAND_COLUMNS = 7, LAND_ROWS = 5, SEA_COLUMNS = 10, SEA_ROWS = 3, WALL_COLUMN = 3;
	static final long BATTLE_TURN_MS = 250;
	// Walls by the city's _wallType (1 stockade, 2 fort, 3 fortress): health when whole, defence
	static final int[] WALL_HEALTH = {0, 100, 200, 300}, WALL_DEFENCE = {0, 2, 3, 4};
	// Battle orders (type field) and the wall in their unit field
	static final int ORDER_MOVE = 1, ORDER_ATTACK = 2, ORDER_DAMAGE = 3, ORDER_DEATH = 4, WALL_HALF = -2, WALL_DOWN = -3;
	// Dialogs (UIDialog types) and the codes their first button answers
	static final int DIALOG_UNREACHABLE = 1, DIALOG_DECLARE_WAR = 3, DIALOG_BATTLE = 7, DIALOG_CONQUER = 8,
			DIALOG_RUINS = 46, DIALOG_VILLAGE = 47, DIALOG_WONDER = 48, DIALOG_BATTLE_RESULT = 49;
	static final int ANSWER_WAR = 6, ANSWER_DEFAULT_BATTLE = 7, ANSWER_RAZE = 8;

	Panel _panel;
	Bitmap[] _europeanSquadBitmap, _nativeSquadBitmap, _spotShipBitmap;
	Bitmap[][] _fleetBitmap;
	Bitmap[] _greenArrowBitmap, _grayArrowBitmap, _redArrowBitmap, _targetIconBitmap;
	Bitmap[] _europeanFlagBitmap, _nativeFlagBitmap;
	long _stepTime;

	// An order waiting for the declaration of war
	ObjectSpot _orderFrom, _orderTo;
	ArrayList<SubObjectUnit> _orderUnits, _orderShips;
	ArrayList<ObjectHeuristic> _orderPath;

	// The battle under way: the attacking squad, the spot, its sides (defenders first in _battleSubs,
	// parallel to the battle's units), and the playback when it is shown
	ObjectSquad _battleSquad;
	ObjectSpot _battleSpot;
	ObjectTeam _battleDefender;
	boolean _battleAtSea, _showing, _outro;
	ArrayList<SubObjectUnit> _battleSubs = new ArrayList<SubObjectUnit>();
	int _defenders, _orderIndex, _battleTurn;
	long _battleTime;
	ObjectBattle _landBattle;
	ObjectSeaBattle _seaBattle;

	public ObjectWar(Panel panel)
	{
		_panel = panel;
	}

	ObjectMap map()
	{
		return _panel._map;
	}

	Bitmap load(String name)
	{
		return _panel.loadBitmap(map().drawable(name));
	}

	Bitmap[] load(String format, int first, int last)
	{
		return map().art(format, first, last);
	}

	ObjectTeam player()
	{
		return _panel._europeanTeams[_panel._playerFaction];
	}

	static int fogTeam(ObjectTeam team)
	{
		return (team._isNative ? ObjectMap.NATIVE_TEAM_OFFSET : 0) + team._faction;
	}

	ObjectTeam teamOf(SubObjectUnit unit)
	{
		return _panel.teamOf(unit._isNative, unit._faction);
	}

	ObjectTeam teamOf(ObjectSquad squad)
	{
		return _panel.teamOf(squad._isNative, squad._faction);
	}

	// Who holds a spot: the city's owner, else the owner of the units or ships there (null: nobody)
	ObjectTeam occupant(ObjectSpot spot)
	{
		if (spot.getPop() > 0)
			return _panel.teamOf(spot.getNative(), spot.getFaction());
		if (!spot._unitsArray.isEmpty())
			return teamOf(spot._unitsArray.get(0));
		return spot._shipsArray.isEmpty() ? null : teamOf(spot._shipsArray.get(0));
	}

	static boolean atWar(ObjectTeam a, ObjectTeam b)
	{
		return (b._isNative ? a._nativeWar : a._europeanWar)[b._faction];
	}

	static void declareWar(ObjectTeam a, ObjectTeam b)
	{
		(b._isNative ? a._nativeWar : a._europeanWar)[b._faction] = true;
		(a._isNative ? b._nativeWar : b._europeanWar)[a._faction] = true;
	}

	int tileIndex(ObjectSpot spot)
	{
		return spot.getTileY() * _panel._mapWidth + spot.getTileX();
	}

	ObjectSpot spotAt(int tileIndex)
	{
		for (ObjectSpot spot : _panel._spotsArray)
			if (tileIndex(spot) == tileIndex)
				return spot;
		return null;
	}

	boolean busy()
	{
		return _showing || _battleSquad != null || _panel._dialog != null && _panel._dialog._isVisible;
	}

	UIDialog dialog(int type, int title, String body, int... buttons)
	{
		String[] labels = new String[buttons.length];
		for (int cnt = 0; cnt < buttons.length; cnt++)
			labels[cnt] = _panel.getResources().getString(buttons[cnt]);
		return _panel.showDialog(type, _panel.getResources().getString(title), body, labels);
	}

	String text(int id, Object... args)
	{
		return _panel.getResources().getString(id, args);
	}

	// ---------------------------------------------------------------- orders and paths

	// A tap while the spot panel has units (or ships) of the player ready to move: a spot tapped is
	// their destination. True when the tap was taken
	boolean order(float x, float y)
	{
		Panel p = _panel;
		UICity c = p._cityPanel;
		if (!c.getVisible() || c._bottomType != Panel.PANEL_UNITS || (c._orderTouched != 1 && c._orderTouched != 3) || p._selectedSpot < 0)
			return false;
		ObjectSpot from = p._spotsArray.get(p._selectedSpot), to = null;
		for (ObjectSpot spot : p._spotsArray)
			if (spot != from && !spot._enableFogOfWar[p._playerFaction] && spot.checkTouch(x, y))
				to = spot;
		boolean sea = c._orderTouched == 3;
		ArrayList<SubObjectUnit> units = selected(c._unitsArray, c._unitsSelected), ships = sea ? selected(c._shipsArray, c._shipsSelected) : new ArrayList<SubObjectUnit>();
		SubObjectUnit first = ships.isEmpty() ? (units.isEmpty() ? null : units.get(0)) : ships.get(0);
		if (to == null || first == null || teamOf(first) != player())
			return false;
		c.setVisible(false);
		p._selectedSpot = -1;
		ArrayList<ObjectHeuristic> path = findPath(from, to, sea);
		if (path == null)
		{
			dialog(DIALOG_UNREACHABLE, R.string.dialog_title_1, text(R.string.dialog_text_1), R.string.general_ok);
			return true;
		}
		ObjectTeam other = occupant(to);
		if (other != null && other != player() && !atWar(player(), other))
		{
			_orderFrom = from;
			_orderTo = to;
			_orderUnits = units;
			_orderShips = ships;
			_orderPath = path;
			dialog(DIALOG_DECLARE_WAR, R.string.dialog_title_3, text(R.string.dialog_text_3, other._name), R.string.general_go, R.string.general_cancel);
			return true;
		}
		send(from, to, units, ships, path);
		return true;
	}

	static ArrayList<SubObjectUnit> selected(ArrayList<SubObjectUnit> units, boolean[] selection)
	{
		ArrayList<SubObjectUnit> result = new ArrayList<SubObjectUnit>();
		for (int cnt = 0; cnt < Math.min(units.size(), selection.length); cnt++)
			if (selection[cnt])
				result.add(units.get(cnt));
		return result;
	}

	// Breadth-first search from one spot to another over walkable (land) or navigable (sea) tiles;
	// the start and the destination tiles may be of the other kind (a harbour, a landing). Land
	// units go to land spots, ships to sea spots and harbours. The path (ObjectHeuristic nodes, the
	// start left out) or null when there is none
	ArrayList<ObjectHeuristic> findPath(ObjectSpot from, ObjectSpot to, boolean sea)
	{
		Panel p = _panel;
		if (sea ? to.getSpotType() == 0 && to._isHarbor <= 0 : to.getSpotType() != 0)
			return null;
		int target = tileIndex(to);
		int[][] steps = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};
		boolean[] seen = new boolean[p._tilesArray.size()];
		ArrayList<ObjectHeuristic> nodes = new ArrayList<ObjectHeuristic>();
		nodes.add(new ObjectHeuristic(tileIndex(from), from.getTileX(), from.getTileY(), -1));
		seen[tileIndex(from)] = true;
		for (int cnt = 0; cnt < nodes.size(); cnt++)
		{
			ObjectHeuristic node = nodes.get(cnt);
			node._checked = true;
			if (node._tileIndex == target)
			{
				ArrayList<ObjectHeuristic> path = new ArrayList<ObjectHeuristic>();
				for (ObjectHeuristic step = node; step._parent >= 0; step = nodes.get(step._parent))
					path.add(0, step);
				return path;
			}
			for (int[] step : steps)
			{
				int x = node._x + step[0], y = node._y + step[1], index = y * p._mapWidth + x;
				if (x < 0 || y < 0 || x >= p._mapWidth || y >= p._mapHeight || seen[index])
					continue;
				ObjectTile tile = p._tilesArray.get(index);
				if (index == target || (sea ? tile._isNavigable : tile._isWalkable))
				{
					seen[index] = true;
					nodes.add(new ObjectHeuristic(index, x, y, cnt));
				}
			}
		}
		return null;
	}

	// A squad leaves a spot with the units and ships given along the path (the player's shows its
	// target on the destination)
	ObjectSquad send(ObjectSpot from, ObjectSpot to, ArrayList<SubObjectUnit> units, ArrayList<SubObjectUnit> ships, ArrayList<ObjectHeuristic> path)
	{
		Panel p = _panel;
		loadSquadArt();
		SubObjectUnit first = ships.isEmpty() ? units.get(0) : ships.get(0);
		ObjectSquad squad = new ObjectSquad(0, 0, from.getIndex(), p._tileWidth, p._tileHeight, Panel._xZoomMultiplier, Panel._yZoomMultiplier);
		squad._isNative = first._isNative;
		squad._faction = first._faction;
		dress(squad);
		squad._unitsArray.addAll(units);
		squad._shipsArray.addAll(ships);
		from._unitsArray.removeAll(units);
		from._shipsArray.removeAll(ships);
		dressCamp(from);
		squad._pathArray = path;
		squad._tilePositionIndex = tileIndex(from);
		squad._tileTargetIndex = tileIndex(to);
		squad._action = reach(squad);
		place(squad, squad._tilePositionIndex, squad._tilePositionIndex, 0);
		p._squadsArray.add(squad);
		markDestination(squad);
		return squad;
	}

	// The player's squads show what they go to do at their destination
	void markDestination(ObjectSquad squad)
	{
		ObjectSpot to = spotAt(squad._tileTargetIndex);
		ObjectTeam team = teamOf(squad), other = occupant(to);
		if (team == player())
			markTarget(to, other == null ? TARGET_EXPLORE : other == team ? TARGET_DEFEND : TARGET_ATTACK);
	}

	// Tiles a squad may still go this turn: its slowest member's speed points left (a fleet goes
	// at its ships' pace)
	static int reach(ObjectSquad squad)
	{
		int points = Integer.MAX_VALUE;
		for (SubObjectUnit unit : squad._shipsArray.isEmpty() ? squad._unitsArray : squad._shipsArray)
			points = Math.min(points, unit._speedActual);
		return points * TILES_PER_SPEED;
	}

	void loadSquadArt()
	{
		if (_europeanSquadBitmap != null)
			return;
		_europeanSquadBitmap = load("european_squad%02d", 1, 12);
		_nativeSquadBitmap = load("native_squad%02d", 1, 12);
		_fleetBitmap = new Bitmap[][] {load("squad_ship1_%02d", 1, 16), load("squad_ship2_%02d", 1, 16), load("squad_ship3_%02d", 1, 16)};
		_spotShipBitmap = load("spot_ship%02d", 1, 6);
	}

	// The target marker of the player's squads on a spot: arrow and icon art, then the marker type
	void markTarget(ObjectSpot spot, int type)
	{
		if (_greenArrowBitmap == null)
		{
			_greenArrowBitmap = load("green_arrow_%02d", 1, 9);
			_grayArrowBitmap = load("gray_arrow_%02d", 1, 9);
			_redArrowBitmap = load("red_arrow_%02d", 1, 9);
			_targetIconBitmap = new Bitmap[] {load("target_icon_explore"), load("target_icon_walk"), load("target_icon_navigate"), load("target_icon_attack")};
		}
		spot._target_green_bitmap = _greenArrowBitmap;
		spot._target_gray_bitmap = _grayArrowBitmap;
		spot._target_red_bitmap = _redArrowBitmap;
		spot._target_icon_explore_bitmap[0] = _targetIconBitmap[0];
		spot._target_icon_walk_bitmap[0] = _targetIconBitmap[1];
		spot._target_icon_navigate_bitmap[0] = _targetIconBitmap[2];
		spot._target_icon_attack_bitmap[0] = _targetIconBitmap[3];
		spot._typeTarget = type;
		spot._showTarget = true;
	}

	// The marker stays while another squad of the player still heads for the spot
	void unmarkTarget(ObjectSpot spot)
	{
		spot._showTarget = false;
		for (ObjectSquad squad : _panel._squadsArray)
			if (squad._tileTargetIndex == tileIndex(spot) && teamOf(squad) == player())
				spot._showTarget = true;
	}

	// The banner of the units or ships at a spot without a city (none when empty)
	void dressCamp(ObjectSpot spot)
	{
		if (spot.getPop() > 0)
			return;
		ObjectTeam team = occupant(spot);
		spot._banner_icon_bitmap = team == null ? null : team._isNative ? map()._nativeBannerBitmap : map()._europeanBannerBitmap;
		spot._banner_flag_bitmap = team == null ? null : (team._isNative ? map()._nativeFlagBitmap : map()._europeanFlagBitmap)[team._faction];
		if (!spot._shipsArray.isEmpty())
			spot._shipBitmap = _spotShipBitmap;
	}

	// ---------------------------------------------------------------- squads on the way

	// A new turn for the team: its units' speed points come back, its squads go on
	void moveSquads(ObjectTeam team)
	{
		for (ObjectSpot spot : _panel._spotsArray)
		{
			restoreSpeed(team, spot._unitsArray);
			restoreSpeed(team, spot._shipsArray);
		}
		for (ObjectSquad squad : _panel._squadsArray)
			if (teamOf(squad) == team)
			{
				restoreSpeed(team, squad._unitsArray);
				restoreSpeed(team, squad._shipsArray);
				squad._action = reach(squad);
			}
	}

	void restoreSpeed(ObjectTeam team, ArrayList<SubObjectUnit> units)
	{
		for (SubObjectUnit unit : units)
			if (teamOf(unit) == team)
				unit._speedActual = unit._speed;
	}

	// Every frame: a shown battle plays; else the squads with tiles left step on (one tile each
	// STEP_MS) unless a dialog or a battle waits
	void animate(long elapsedTime)
	{
		if (_showing)
		{
			playBattle(elapsedTime);
			return;
		}
		boolean wait = busy();
		if (!wait)
			_stepTime += elapsedTime;
		boolean step = _stepTime >= STEP_MS;
		if (step)
			_stepTime = 0;
		for (ObjectSquad squad : new ArrayList<ObjectSquad>(_panel._squadsArray))
		{
			if (squad._action <= 0 || squad._pathArray.isEmpty() || wait)
			{
				place(squad, squad._tilePositionIndex, squad._tilePositionIndex, 0);
				continue;
			}
			ObjectHeuristic next = squad._pathArray.get(0);
			if (!step)
			{
				place(squad, squad._tilePositionIndex, next._tileIndex, _stepTime / (float) STEP_MS);
				continue;
			}
			stepSquad(squad);
			if (squad._pathArray.isEmpty())
			{
				arrive(squad);
				wait = busy();
			}
		}
	}

	// The squad goes one tile on: speed points spent, fog lifted around it
	void stepSquad(ObjectSquad squad)
	{
		Panel p = _panel;
		ObjectTeam team = teamOf(squad);
		ObjectHeuristic next = squad._pathArray.remove(0);
		squad._tilePositionIndex = next._tileIndex;
		squad._action--;
		// A speed point begun is spent: a new order goes no further than the tiles left this turn
		int points = squad._action / TILES_PER_SPEED;
		for (SubObjectUnit unit : squad._unitsArray)
			unit._speedActual = Math.min(unit._speedActual, points);
		for (SubObjectUnit unit : squad._shipsArray)
			unit._speedActual = Math.min(unit._speedActual, points);
		map().liftFog(fogTeam(team), next._x, next._y);
		if (team == player())
			map().updateFogEdges(p._playerFaction);
		place(squad, next._tileIndex, next._tileIndex, 0);
	}

	// The squad's art: its faction's squad frames, the fleet sheets and its banner
	void dress(ObjectSquad squad)
	{
		squad._landBitmap = squad._isNative ? _nativeSquadBitmap : _europeanSquadBitmap;
		squad._seaMoving1Bitmap = _fleetBitmap[0];
		squad._seaMoving2Bitmap = _fleetBitmap[1];
		squad._seaMoving3Bitmap = _fleetBitmap[2];
		squad._banner_icon_bitmap = squad._isNative ? map()._nativeBannerBitmap : map()._europeanBannerBitmap;
		squad._banner_flag_bitmap = (squad._isNative ? map()._nativeFlagBitmap : map()._europeanFlagBitmap)[squad._faction];
	}

	// Puts the squad at a part of the way between two tiles, facing the second, seen where the
	// player sees
	void place(ObjectSquad squad, int fromTile, int toTile, float part)
	{
		Panel p = _panel;
		ObjectTile from = p._tilesArray.get(fromTile), to = p._tilesArray.get(toTile);
		squad._x = from.getX() + (to.getX() - from.getX()) * part;
		squad._y = from.getY() + (to.getY() - from.getY()) * part;
		if (to.getTileX() != from.getTileX())
			squad._direction = to.getTileX() > from.getTileX() ? RIGHT : LEFT;
		else if (to.getTileY() != from.getTileY())
			squad._direction = to.getTileY() > from.getTileY() ? DOWN : UP;
		squad.setDrawPosition();
		squad.setVisible(!from._enableFogOfWar[p._playerFaction]);
	}

	// At its destination a squad fights whoever else holds the spot, else it stays there
	void arrive(ObjectSquad squad)
	{
		ObjectSpot spot = spotAt(squad._tileTargetIndex);
		ObjectTeam team = teamOf(squad), other = occupant(spot);
		if (other != null && other != team)
			battle(squad, spot);
		else land(squad, spot);
	}

	// The squad's units and ships join the spot: ruins and villages pay and become free land, the
	// wonder is discovered, free land gets a European colony
	void land(ObjectSquad squad, ObjectSpot spot)
	{
		Panel p = _panel;
		ObjectTeam team = teamOf(squad);
		boolean isPlayer = team == player();
		int kind = p._spotKind[spot.getIndex()];
		p._squadsArray.remove(squad);
		unmarkTarget(spot);
		if (spot.getPop() == -2 && kind != ObjectMap.KIND_WONDER)
			explore(spot, team, kind == ObjectMap.KIND_RUINS ? RUINS_TREASURE : VILLAGE_TREASURE, isPlayer);
		else if (spot.getPop() == -2 && isPlayer && p._wonderFound < 0)
		{
			p._wonderFound = ObjectMap.MAP_WONDER[p._mapIndex];
			dialog(DIALOG_WONDER, R.string.dialog_title_48, text(R.string.dialog_text_48, spot.getSpotName()), R.string.general_ok);
			p.addNews(Panel.NEWS_WONDER_DISCOVERED, p._wonderFound, false, team._faction, false, team._faction);
		}
		else if (spot.getPop() == 0 && spot.getSpotType() == 0 && occupant(spot) == null && !team._isNative)
			found(spot, team);
		spot._unitsArray.addAll(squad._unitsArray);
		spot._shipsArray.addAll(squad._shipsArray);
		dressCamp(spot);
		map().liftFog(fogTeam(team), spot.getTileX(), spot.getTileY());
		map().updateFogEdges(p._playerFaction);
		p.computeTeamTotals(team);
		p.updateBar();
		p.updateTopButtons();
	}

	// Treasure for the team; the site is free land from now on
	void explore(ObjectSpot spot, ObjectTeam team, int treasure, boolean isPlayer)
	{
		Panel p = _panel;
		boolean ruins = p._spotKind[spot.getIndex()] == ObjectMap.KIND_RUINS;
		team.setMoney(team.getMoney() + treasure);
		p._spotKind[spot.getIndex()] = ObjectMap.KIND_SETTLEMENT;
		spot.setPop(0);
		spot._cityBitmap = null;
		spot.setSpotName(map().string("map_location_title_landspot"));
		spot.arrange();
		if (isPlayer)
		{
			dialog(ruins ? DIALOG_RUINS : DIALOG_VILLAGE, ruins ? R.string.dialog_title_46 : R.string.dialog_title_47, text(ruins ? R.string.dialog_text_46 : R.string.dialog_text_47, treasure), R.string.general_ok);
			p.addNews(ruins ? Panel.NEWS_RUINS_TREASURE : Panel.NEWS_VILLAGE_TREASURE, treasure, false, team._faction, false, team._faction);
		}
	}

	// A European colony on free land: its city hall, a first population
	void found(ObjectSpot spot, ObjectTeam team)
	{
		spot.setNative(false);
		spot.setFaction(team._faction);
		spot.setPop(COLONY_POPULATION);
		spot._cityBuildings[ObjectMap.CITY_HALL] = 0;
		spot.setSpotName(map().string("team_euro_" + team._faction + "_gen") + " " + map().string("map_location_title_city"));
		map().dressSpot(spot);
		if (team == player())
			_panel.addAchievementProgress(Panel.ACHIEVEMENT_TOWN_FOUNDED, 1);
	}

	// Survivors who cannot stay go back to the spot they left (ObjectSquad _index)
	void goHome(ObjectSquad squad)
	{
		ObjectSpot home = _panel._spotsArray.get(squad._index);
		_panel._squadsArray.remove(squad);
		unmarkTarget(spotAt(squad._tileTargetIndex));
		home._unitsArray.addAll(squad._unitsArray);
		home._shipsArray.addAll(squad._shipsArray);
		dressCamp(home);
	}

	// ---------------------------------------------------------------- battles

	// The squad attacks the spot (war is declared if it was not): ships fight ships there, else the
	// land units fight the units of the spot or its armed citizens; the player chooses to see it
	void battle(ObjectSquad squad, ObjectSpot spot)
	{
		ObjectTeam attacker = teamOf(squad), defender = occupant(spot);
		declareWar(attacker, defender);
		boolean sea = !squad._shipsArray.isEmpty() && !spot._shipsArray.isEmpty();
		if (!sea && squad._unitsArray.isEmpty())
		{
			goHome(squad);
			return;
		}
		if (!sea && spot._unitsArray.isEmpty())
			for (int cnt = 0; cnt < Math.min(MAX_UNITS, 1 + spot.getPop() / CITIZENS_PER_DEFENDER); cnt++)
				spot._unitsArray.add(defender._isNative ? createNativeUnit(defender._faction, BRAVE) : map().createUnit(defender._faction, MILITIA_TYPE));
		_battleSquad = squad;
		_battleSpot = spot;
		_battleDefender = defender;
		_battleAtSea = sea;
		if (attacker != player() && defender != player())
		{
			fight(false);
			return;
		}
		boolean show = _panel._optionBattleAnimation;
		dialog(DIALOG_BATTLE, R.string.dialog_title_7, text(R.string.dialog_text_7, attacker._name, defender._name, spot.getSpotName()),
				show ? R.string.general_showbattle : R.string.general_emulatebattle, show ? R.string.general_emulatebattle : R.string.general_showbattle);
	}

	// A native land unit (types by _native_type) at full health and speed
	SubObjectUnit createNativeUnit(int faction, int nativeType)
	{
		SubObjectUnit unit = new SubObjectUnit(null, null, true, true, faction, 0, map().string("unit_native_land_" + nativeType), 0);
		unit._native_type = nativeType;
		unit._attack = NATIVE_ATTACK[nativeType];
		unit._defence = NATIVE_DEFENCE[nativeType];
		unit._speed = unit._speedActual = NATIVE_SPEED[nativeType];
		unit._health = unit._healthActual = ObjectMap.UNIT_HEALTH;
		unit._isMounted = nativeType % 2 == 1;
		unit._isMelee = nativeType < 2;
		return unit;
	}

	// Sets up the battle of _battleSquad at _battleSpot, resolves it and shows it or applies it
	void fight(boolean show)
	{
		Panel p = _panel;
		ObjectSpot spot = _battleSpot;
		ObjectTeam attacker = teamOf(_battleSquad), defender = _battleDefender;
		ArrayList<SubObjectUnit> defenders = _battleAtSea ? spot._shipsArray : spot._unitsArray, attackers = _battleAtSea ? _battleSquad._shipsArray : _battleSquad._unitsArray;
		int most = _battleAtSea ? MAX_SHIPS : MAX_UNITS;
		_battleSubs.clear();
		_battleSubs.addAll(defenders.subList(0, Math.min(most, defenders.size())));
		_defenders = _battleSubs.size();
		_battleSubs.addAll(attackers.subList(0, Math.min(most, attackers.size())));
		if (_battleAtSea)
		{
			ObjectSeaBattle b = _seaBattle = new ObjectSeaBattle(defender._isNative, attacker._isNative, defender._faction, attacker._faction, BATTLE_HIT, BATTLE_CRITICAL);
			b.setScale(Panel._xMultiplier, Panel._yMultiplier, p._screenWidth, p._screenHeight);
			b._backgroundBitmap = p.loadBitmap(R.drawable.battle_bg_04);
			b.initBattlefield(SEA_COLUMNS, SEA_ROWS, Panel._xMultiplier, Panel._yMultiplier);
			b._factionABonus = defender._bonus_navy;
			b._factionBBonus = attacker._bonus_navy;
			for (SubObjectUnit sub : _battleSubs)
			{
				int ship = sub._type - ObjectMap.FIRST_SHIP;
				loadArt(b, SHIP_FIELD[ship], SHIP_ART[ship], false, true);
				b._unitsArray.add(battleUnit(b, sub, SHIP_FIELD[ship], b._unitsArray.size(), b._battlefieldTileWidth, sub._attack, sub._defence));
			}
			b.arrangeUnits();
			b.resolveBattle(show);
		}
		else
		{
			int wall = spot.getPop() > 0 ? spot._wallType : 0;
			ObjectBattle b = _landBattle = new ObjectBattle(defender._isNative, attacker._isNative, defender._faction, attacker._faction, spot.getPop() > 0, wall, spot._wallStatus, BATTLE_HIT, BATTLE_CRITICAL);
			b.setScale(Panel._xMultiplier, Panel._yMultiplier, p._screenWidth, p._screenHeight, Panel._xMultiplier, Panel._yMultiplier);
			b._backgroundBitmap = p.loadBitmap(R.drawable.battle_bg_01);
			b.initBattlefield(LAND_COLUMNS, LAND_ROWS);
			b._factionABonus = defender._bonus_infantry;
			b._factionBBonus = attacker._bonus_infantry;
			if (wall > 0)
				buildWall(b, wall, spot._wallStatus);
			for (SubObjectUnit sub : _battleSubs)
			{
				String art = sub._isNative ? NATIVE_ART[sub._native_type] : ObjectMap.UNIT_ART[sub._type];
				loadArt(b, art, art, sub._isMounted, false);
				// Mounted units fight with their team's cavalry bonus on their attack
				int attack = sub._isMounted ? Math.round(sub._attack * (100 + teamOf(sub)._bonus_cavalry) / 100f) : sub._attack;
				b._unitsArray.add(battleUnit(b, sub, art, b._unitsArray.size(), b._battlefieldTileWidth, attack, sub._defence));
			}
			b.arrangeUnits();
			b.resolveBattle(show);
		}
		if (show)
			startShow(attacker, defender);
		else finishBattle();
	}

	// The city's wall in the wall column: its stages, health left and defence
	void buildWall(ObjectBattle b, int wall, int status)
	{
		b._wallHealth = WALL_HEALTH[wall];
		b._wallActualHealth = status == 0 ? b._wallHealth : status == 1 ? b._wallHealth / 2 : 0;
		b._wallDefense = WALL_DEFENCE[wall];
		for (int stage = 0; stage < b._wallBitmap.length; stage++)
			b._wallBitmap[stage] = load("battle_wall0" + wall + "_0" + (stage + 1));
		b._wallNorthBitmap = load("battle_wall_north");
		b._wallSouthBitmap = load("battle_wall_south");
		BattleObjectTile top = b._battlefieldTiles.get(WALL_COLUMN), bottom = b._battlefieldTiles.get((LAND_ROWS - 1) * LAND_COLUMNS + WALL_COLUMN);
		float x = top._x + (b._battlefieldTileWidth - b._wallBitmap[0].getWidth()) / 2;
		b._wallX[0] = b._wallX[1] = b._wallX[2] = x;
		b._wallY[1] = top._y - b._battlefieldTileHeight;
		b._wallY[0] = b._wallY[1] - b._wallNorthBitmap.getHeight();
		b._wallY[2] = bottom._y;
	}

	// A SubObjectUnit on the battlefield: its stats, health, and the frames of its art set
	BattleObjectUnit battleUnit(Object battle, SubObjectUnit sub, String field, int index, float tileWidth, int attack, int defence)
	{
		BattleObjectUnit unit = new BattleObjectUnit();
		String prefix = "_" + field + "_";
		unit._index = index;
		unit._name = sub._name;
		unit._isNative = sub._isNative;
		unit._native_type = sub._native_type;
		unit._faction = sub._faction;
		unit._type = sub._type;
		unit._isMelee = sub._isLand && sub._isMelee;
		unit._isMounted = sub._isMounted;
		unit._attack = attack;
		unit._defence = defence;
		unit._speed = unit._speedActual = 1;
		unit._level = sub._level;
		unit._health = sub._health;
		unit._healthStart = unit._healthActual = sub._healthActual;
		unit._xUnitsMultiplier = Panel._xMultiplier;
		unit._yUnitsMultiplier = Panel._yMultiplier;
		unit._tileWidth = tileWidth;
		unit._hitBitmap = load("explosion_small_%02d", 1, 3);
		unit._standbyBitmap_left = (Bitmap[]) field(battle, prefix + "standby_left");
		unit._standbyBitmap_right = (Bitmap[]) field(battle, prefix + "standby_right");
		unit._attackingBitmap_left = (Bitmap[]) field(battle, prefix + "attacking_left");
		unit._attackingBitmap_right = (Bitmap[]) field(battle, prefix + "attacking_right");
		unit._deathBitmap_left = (Bitmap[]) field(battle, prefix + "death_left");
		unit._deathBitmap_right = (Bitmap[]) field(battle, prefix + "death_right");
		if (sub._isLand)
		{
			unit._runningBitmap_left = (Bitmap[]) field(battle, prefix + "running_left");
			unit._runningBitmap_right = (Bitmap[]) field(battle, prefix + "running_right");
			unit._deadBitmap_left = (Bitmap) field(battle, prefix + "dead_left");
			unit._deadBitmap_right = (Bitmap) field(battle, prefix + "dead_right");
		}
		if (sub._isMounted)
		{
			unit._horseBitmap_left = (Bitmap[]) field(battle, prefix + "horse_left");
			unit._horseBitmap_right = (Bitmap[]) field(battle, prefix + "horse_right");
		}
		return unit;
	}

	// Loads an art set once a battle into the battle's fields _<field>_<animation>_<side>, as its
	// unload frees them: R's frames face right, the left ones are their mirror images
	void loadArt(Object battle, String field, String art, boolean mounted, boolean ship)
	{
		String[] names = {"standby", "running", "attack", "death", "horse_running"}, kinds = {"standby", "running", "attacking", "death", "horse"};
		if (((Bitmap[]) field(battle, "_" + field + "_standby_right"))[0] != null)
			return;
		for (int kind = 0; kind < names.length; kind++)
			if ((kind != 1 || !ship) && (kind != 4 || mounted))
			{
				Bitmap[] right = (Bitmap[]) field(battle, "_" + field + "_" + kinds[kind] + "_right"), left = (Bitmap[]) field(battle, "_" + field + "_" + kinds[kind] + "_left");
				for (int cnt = 0; cnt < right.length; cnt++)
				{
					right[cnt] = load(art + "_" + names[kind] + "_" + (cnt + 1));
					left[cnt] = mirror(right[cnt]);
				}
			}
		if (!ship)
		{
			Bitmap dead = load(art + "_dead_1");
			setField(battle, "_" + field + "_dead_right", dead);
			setField(battle, "_" + field + "_dead_left", mirror(dead));
		}
	}

	static Object field(Object object, String name)
	{
		try
		{
			return object.getClass().getField(name).get(object);
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}

	static void setField(Object object, String name, Object value)
	{
		try
		{
			object.getClass().getField(name).set(object, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}

	static Bitmap mirror(Bitmap source)
	{
		Matrix flip = new Matrix();
		flip.preScale(-1, 1);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), flip, false);
	}

	// ---------------------------------------------------------------- a shown battle

	ArrayList<BattleObjectUnit> battleUnits()
	{
		return _landBattle != null ? _landBattle._unitsArray : _seaBattle._unitsArray;
	}

	int orderCount()
	{
		return _landBattle != null ? _landBattle._orderTurn.size() : _seaBattle._orderTurn.size();
	}

	int order(int index, int field)
	{
		return _landBattle != null ? _landBattle.getOrder(index, field) : _seaBattle.getOrder(index, field);
	}

	ArrayList<Integer> unitsDead()
	{
		return _landBattle != null ? _landBattle._unitsDead : _seaBattle._unitsDead;
	}

	boolean isShowing()
	{
		return _showing;
	}

	// The flags, names and health bars of both sides, then the intro
	void startShow(ObjectTeam attacker, ObjectTeam defender)
	{
		Resources res = _panel.getResources();
		if (_europeanFlagBitmap == null)
		{
			_europeanFlagBitmap = _panel.loadBitmaps(R.drawable.flag_european_castile, R.drawable.flag_european_england, R.drawable.flag_european_france, R.drawable.flag_european_netherlands);
			_nativeFlagBitmap = _panel.loadBitmaps(R.drawable.flag_native_apache, R.drawable.flag_native_arawak, R.drawable.flag_native_aztec, R.drawable.flag_native_cherokee, R.drawable.flag_native_guarani,
					R.drawable.flag_native_inca, R.drawable.flag_native_iroquois, R.drawable.flag_native_maya, R.drawable.flag_native_sioux, R.drawable.flag_native_tupi);
		}
		Bitmap flagA = (defender._isNative ? _nativeFlagBitmap : _europeanFlagBitmap)[defender._faction], flagB = (attacker._isNative ? _nativeFlagBitmap : _europeanFlagBitmap)[attacker._faction];
		if (_landBattle != null)
		{
			ObjectBattle b = _landBattle;
			b._flagA_bitmap = flagA;
			b._flagB_bitmap = flagB;
			b._flagA_name = defender._name;
			b._flagB_name = attacker._name;
			b._flag_stringWin = res.getString(R.string.general_wins);
			b.arrangeIntro();
			b._isVisible = true;
		}
		else
		{
			ObjectSeaBattle b = _seaBattle;
			b._flagA_bitmap = flagA;
			b._flagB_bitmap = flagB;
			b._flagA_name = defender._name;
			b._flagB_name = attacker._name;
			b._flag_stringWin = res.getString(R.string.general_wins);
			b.arrangeIntro();
			b._isVisible = true;
		}
		for (BattleObjectUnit unit : battleUnits())
			healthBar(unit);
		_orderIndex = 0;
		_battleTurn = 0;
		_battleTime = 0;
		_outro = false;
		_showing = true;
	}

	void healthBar(BattleObjectUnit unit)
	{
		if (unit._health_bar_bitmap != null)
			unit._health_bar_bitmap.recycle();
		int percent = Math.max(0, unit._healthActual * 100 / Math.max(1, unit._health));
		unit._health_bar_bitmap = _landBattle != null ? _landBattle.createBar(BAR_WIDTH * Panel._xMultiplier, BAR_HEIGHT * Panel._yMultiplier, percent)
				: _seaBattle.createBar(BAR_WIDTH * Panel._xMultiplier, BAR_HEIGHT * Panel._yMultiplier, percent);
	}

	// The intro, then the orders turn by turn (one each BATTLE_TURN_MS), then the outro; then the
	// battle closes and its results apply
	void playBattle(long elapsedTime)
	{
		ObjectBattle land = _landBattle;
		ObjectSeaBattle sea = _seaBattle;
		if (land != null)
			land.animate(elapsedTime);
		else sea.animate(elapsedTime);
		if (!(land != null ? land._finishedIntro : sea._finishedIntro))
		{
			if (land != null)
				land.playIntro(elapsedTime);
			else sea.playIntro(elapsedTime);
			return;
		}
		if (!_outro)
		{
			boolean moving = moveUnits(elapsedTime);
			if (_orderIndex < orderCount())
			{
				_battleTime += elapsedTime;
				if (_battleTime >= BATTLE_TURN_MS)
				{
					_battleTime -= BATTLE_TURN_MS;
					for (; _orderIndex < orderCount() && order(_orderIndex, 0) == _battleTurn; _orderIndex++)
						playOrder(order(_orderIndex, 1), order(_orderIndex, 2), order(_orderIndex, 3), order(_orderIndex, 4), order(_orderIndex, 5));
					_battleTurn++;
				}
				return;
			}
			_outro = !moving;
			return;
		}
		if (land != null)
			land.playOutro(elapsedTime);
		else sea.playOutro(elapsedTime);
		if (land != null ? land._finishedOutro : sea._finishedOutro)
			finishBattle();
	}

	// One order of the battle on screen: a move starts running, an attack its cycle, a hit its
	// explosion and health bar, a death its fall; the wall goes down by stages
	void playOrder(int type, int index, int tileX, int tileY, int damage)
	{
		ArrayList<BattleObjectUnit> units = battleUnits();
		if (index < 0)
		{
			if (type == ORDER_DEATH)
				_landBattle._wallStatus = index == WALL_HALF ? 1 : 2;
			return;
		}
		BattleObjectUnit unit = units.get(index);
		boolean sideA = index < _defenders;
		switch (type)
		{
		case ORDER_MOVE:
			BattleObjectTile tile = (_landBattle != null ? _landBattle._battlefieldTiles : _seaBattle._battlefieldTiles).get(tileY * (_landBattle != null ? LAND_COLUMNS : SEA_COLUMNS) + tileX);
			unit._xTarget = tile._x;
			unit._yTarget = tile._y;
			if (tile._x != unit._x)
				unit._direction = tile._x > unit._x ? 1 : 0;
			unit._action = 1;
			break;
		case ORDER_ATTACK:
			unit._direction = _landBattle != null && unit._isMelee ? tileX : sideA ? 1 : 0;
			unit._action = 2;
			unit._frame = 0;
			unit._isBusy = true;
			break;
		case ORDER_DAMAGE:
			unit._healthActual -= damage;
			unit._showHit = true;
			unit._hitFrame = 0;
			healthBar(unit);
			break;
		case ORDER_DEATH:
			unit._isAlive = false;
			unit._action = 4;
			unit._frame = 0;
			unit._isBusy = true;
			break;
		}
	}

	// Running units go a tile a turn toward their target; true while any still runs
	boolean moveUnits(long elapsedTime)
	{
		boolean moving = false;
		float step = (_landBattle != null ? _landBattle._battlefieldTileWidth : _seaBattle._battlefieldTileWidth) * elapsedTime / BATTLE_TURN_MS;
		for (BattleObjectUnit unit : battleUnits())
			if (unit._isAlive && unit._action == 1)
			{
				float dx = unit._xTarget - unit._x, dy = unit._yTarget - unit._y, distance = (float) Math.hypot(dx, dy);
				if (distance <= step)
				{
					unit._x = unit._xTarget;
					unit._y = unit._yTarget;
					unit._action = 0;
				}
				else
				{
					unit._x += dx * step / distance;
					unit._y += dy * step / distance;
					moving = true;
				}
			}
		return moving;
	}

	void draw(Canvas canvas)
	{
		if (!_showing)
			return;
		if (_landBattle != null)
			_landBattle.doDraw(canvas);
		else _seaBattle.doDraw(canvas);
	}

	// Back during a shown battle skips to its end
	boolean back()
	{
		if (!_showing)
			return false;
		finishBattle();
		return true;
	}

	// ---------------------------------------------------------------- after a battle

	// The results from the orders: the dead leave their lists, survivors keep their health, gain
	// experience and levels, the wall keeps its stage; then the winner goes on
	void finishBattle()
	{
		Panel p = _panel;
		ObjectSquad squad = _battleSquad;
		ObjectSpot spot = _battleSpot;
		ObjectTeam attacker = teamOf(squad), defender = _battleDefender;
		ArrayList<BattleObjectUnit> units = battleUnits();
		int[] damage = new int[units.size()];
		int wallStage = spot._wallStatus;
		for (int cnt = 0; cnt < orderCount(); cnt++)
			if (order(cnt, 1) == ORDER_DAMAGE && order(cnt, 2) >= 0)
				damage[order(cnt, 2)] += order(cnt, 5);
			else if (order(cnt, 1) == ORDER_DEATH && order(cnt, 2) < 0)
				wallStage = Math.max(wallStage, order(cnt, 2) == WALL_HALF ? 1 : 2);
		int shipsSunk = 0, enemyShipsSunk = 0;
		for (int cnt = 0; cnt < units.size(); cnt++)
		{
			SubObjectUnit sub = _battleSubs.get(cnt);
			boolean isAttacker = cnt >= _defenders;
			if (unitsDead().contains(cnt))
			{
				(_battleAtSea ? (isAttacker ? squad._shipsArray : spot._shipsArray) : (isAttacker ? squad._unitsArray : spot._unitsArray)).remove(sub);
				if (!sub._isLand && teamOf(sub) == player())
					shipsSunk++;
				else if (!sub._isLand && (attacker == player() || defender == player()))
					enemyShipsSunk++;
				continue;
			}
			sub._healthActual = units.get(cnt)._healthStart - damage[cnt];
			sub._exp += units.get(cnt)._exp;
			sub._level = Math.min(MAX_LEVEL, sub._exp / EXP_PER_LEVEL);
		}
		if (_landBattle != null && _landBattle._wallType > 0)
		{
			spot._wallStatus = wallStage;
			spot._wallHealth = Math.max(0, _landBattle._wallActualHealth);
		}
		boolean shown = _showing, atSea = _battleAtSea, playerAttacks = attacker == player(), playerInvolved = playerAttacks || defender == player();
		if (_landBattle != null)
			_landBattle.unload();
		else _seaBattle.unload();
		_landBattle = null;
		_seaBattle = null;
		_showing = false;
		_battleSquad = null;
		_battleSpot = null;
		if (shipsSunk > 0)
			p.addNews(Panel.NEWS_SHIP_SANK, shipsSunk, attacker._isNative, attacker._faction, defender._isNative, defender._faction);
		if (enemyShipsSunk > 0)
			p.addAchievementProgress(Panel.ACHIEVEMENT_SHIP_SUNK, enemyShipsSunk);

		// The attackers win when the spot has none of its fighters left (units aboard go down with
		// the last of their ships)
		boolean won = !(atSea ? squad._shipsArray : squad._unitsArray).isEmpty() && (atSea ? spot._shipsArray : spot._unitsArray).isEmpty(), city = spot.getPop() > 0;
		if (playerInvolved && won == playerAttacks)
			p.addAchievementProgress(Panel.ACHIEVEMENT_BATTLE_WON, 1);
		if (atSea && squad._shipsArray.isEmpty())
			squad._unitsArray.clear();
		if (atSea && spot._shipsArray.isEmpty() && !city)
			spot._unitsArray.clear();
		if (won && city && squad._unitsArray.isEmpty())
			goHome(squad);
		else if (won && city && atSea)
			battle(squad, spot);
		else if (won && city && playerAttacks)
		{
			_battleSquad = squad;
			_battleSpot = spot;
			_battleDefender = defender;
			dialog(DIALOG_CONQUER, R.string.dialog_title_8, text(R.string.dialog_text_8, spot.getSpotName()), R.string.general_raze, R.string.general_conquer);
			return;
		}
		else if (won && city)
			takeCity(squad, spot, !attacker._isNative);
		else if (won)
			land(squad, spot);
		else if (squad._unitsArray.isEmpty() && squad._shipsArray.isEmpty())
		{
			p._squadsArray.remove(squad);
			unmarkTarget(spot);
		}
		else goHome(squad);
		if (playerInvolved && !shown && !p._dialog._isVisible)
			dialog(DIALOG_BATTLE_RESULT, R.string.dialog_title_49, text(R.string.dialog_text_49, (won ? attacker : defender)._name, spot.getSpotName()), R.string.general_ok);
		afterBattle(attacker, defender);
	}

	void afterBattle(ObjectTeam attacker, ObjectTeam defender)
	{
		checkAlive(attacker);
		checkAlive(defender);
		_panel.computeTeamTotals(attacker);
		_panel.computeTeamTotals(defender);
		_panel.updateBar();
		_panel.updateTopButtons();
	}

	// The city is conquered (a native settlement taken by Europeans needs conversion) and the
	// survivors move in, or it is razed to free land and they go home
	void takeCity(ObjectSquad squad, ObjectSpot spot, boolean conquer)
	{
		Panel p = _panel;
		ObjectTeam winner = teamOf(squad), loser = occupant(spot);
		spot._shipsArray.clear();
		if (conquer)
		{
			spot._colonization_needed = spot.getNative() && !winner._isNative;
			spot._colonization_turns_left = spot._colonization_needed ? UICityScreens.CONVERSION_TURNS : 0;
			spot.setNative(winner._isNative);
			spot.setFaction(winner._faction);
			spot.setCapital(false);
			map().dressSpot(spot);
		}
		else
		{
			spot.razeCity();
			spot._cityBitmap = null;
			spot._wallBitmap = null;
			spot._wallType = spot._wallStatus = spot._wallHealth = 0;
			spot._isHarbor = 0;
			spot._colonization_needed = false;
			spot.setSpotName(map().string("map_location_title_landspot"));
			spot.arrange();
		}
		if (winner == player() && conquer)
			p.addNews(Panel.NEWS_CITY_CONQUERED, spot.getIndex(), winner._isNative, winner._faction, loser._isNative, loser._faction);
		if (loser == player())
			p.addNews(Panel.NEWS_CITY_LOST, spot.getIndex(), winner._isNative, winner._faction, loser._isNative, loser._faction);
		if (conquer)
			land(squad, spot);
		else goHome(squad);
		checkAlive(loser);
	}

	// A team without cities and units is out
	void checkAlive(ObjectTeam team)
	{
		boolean alive = false;
		for (ObjectSpot spot : _panel._spotsArray)
			alive |= spot.getPop() > 0 && occupant(spot) == team || holds(team, spot._unitsArray) || holds(team, spot._shipsArray);
		for (ObjectSquad squad : _panel._squadsArray)
			alive |= teamOf(squad) == team;
		team._isAlive = alive;
	}

	boolean holds(ObjectTeam team, ArrayList<SubObjectUnit> units)
	{
		for (SubObjectUnit unit : units)
			if (teamOf(unit) == team)
				return true;
		return false;
	}

	// ---------------------------------------------------------------- dialogs

	void answer(UIDialog dialog, int code)
	{
		switch (dialog._dialogType)
		{
		case DIALOG_DECLARE_WAR:
			if (code == ANSWER_WAR)
			{
				declareWar(player(), occupant(_orderTo));
				send(_orderFrom, _orderTo, _orderUnits, _orderShips, _orderPath);
			}
			_orderFrom = _orderTo = null;
			break;
		case DIALOG_BATTLE:
			fight((code == ANSWER_DEFAULT_BATTLE) == _panel._optionBattleAnimation);
			break;
		case DIALOG_CONQUER:
			ObjectSquad squad = _battleSquad;
			ObjectSpot spot = _battleSpot;
			_battleSquad = null;
			_battleSpot = null;
			takeCity(squad, spot, code != ANSWER_RAZE);
			afterBattle(teamOf(squad), _battleDefender);
			break;
		}
	}
}
