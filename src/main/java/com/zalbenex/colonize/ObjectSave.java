/*
 * Turns a running game into a fixed sequence of primitive values and rebuilds it from that
 * sequence. The menu choices come first, then the turn, teams, tile fog, spots with their units
 * and ships, squads with their paths and units, the mission and the camera. Each writer is matched
 * field for field by its reader, and nothing in the stream marks a field, so any change to one
 * side needs the same change at the same place on the other. Fixed-size arrays go out without a
 * length and are refilled in place, while unit, squad and path lists carry a count first. read
 * calls startGame after the menu values, and everything after that call is written into the
 * objects that exist once it returns.
 */
package com.zalbenex.colonize;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A game in progress as a plain stream of values: what the map started with (campaign or custom,
 * map, faction, the menu's settings), the turn and its objectives, the teams, the fog of the tiles,
 * the spots, the squads on the move, then the mission and the camera. Each writer stands beside its
 * reader. The reader starts the map as the menu would, then lays the saved state over it.
 */
public class ObjectSave
{
	/**
	 * The order of these writes is the file format: read consumes exactly the same values in
	 * exactly the same order.
	 */
	static void write(Panel p, DataOutputStream out) throws IOException
	{
		UIMainMenu m = p._mainMenu;
		out.writeBoolean(p._isCampaign);
		out.writeInt(p._mapIndex);
		out.writeInt(p._playerFaction);
		out.writeInt(m._difficultySelected);
		out.writeInt(m._objectiveSelected);
		out.writeInt(m._startingResources);
		out.writeInt(m._customGame_european_factions);
		out.writeInt(m._customGame_native_factions);
		out.writeInt(m._customMap_nativeFactionsPresence);
		// The turn comes before the teams because readTurn runs right after startGame and expects
		// these values next.
		writeTurn(p, out);
		for (ObjectTeam team : teams(p))
		{
			// One presence flag per team slot, so a null slot costs a single false and the reader
			// can skip it.
			out.writeBoolean(team != null);
			if (team != null)
				writeTeam(team, out);
		}
		// Tiles and spots are written in list order without a count, so the reader's lists after
		// startGame must have the same length and order.
		for (ObjectTile tile : p._tilesArray)
			writeBooleans(tile._enableFogOfWar, out);
		for (ObjectSpot spot : p._spotsArray)
			writeSpot(p, spot, out);
		// Squads come and go during play, so their count is written before them.
		out.writeInt(p._squadsArray.size());
		for (ObjectSquad squad : p._squadsArray)
			writeSquad(squad, out);
		// The mission spot is stored as its index in _spotsArray, with -1 meaning no mission.
		out.writeInt(p._missionSpot == null ? -1 : p._missionSpot.getIndex());
		out.writeInt(p._missionType);
		out.writeInt(p._missionBuilding);
		out.writeInt(p._missionTurnsLeft);
		out.writeFloat(p._cameraX);
		out.writeFloat(p._cameraY);
	}

	/**
	 * Assumes the stream was made by write; a short or out-of-order stream throws EOFException or
	 * leaves fields holding the wrong values.
	 */
	static void read(Panel p, DataInputStream in) throws IOException
	{
		UIMainMenu m = p._mainMenu;
		p._isCampaign = in.readBoolean();
		p._mapIndex = in.readInt();
		p._playerFaction = in.readInt();
		m._difficultySelected = in.readInt();
		m._objectiveSelected = in.readInt();
		m._startingResources = in.readInt();
		m._customGame_european_factions = in.readInt();
		m._customGame_native_factions = in.readInt();
		m._customMap_nativeFactionsPresence = in.readInt();
		// startGame runs only after the map, faction and menu settings are restored, so it builds
		// the same map that was saved. All remaining reads overwrite its fresh state.
		p.startGame();
		readTurn(p, in);
		for (ObjectTeam team : teams(p))
			if (in.readBoolean())
				readTeam(team, in);
		for (ObjectTile tile : p._tilesArray)
			readBooleans(tile._enableFogOfWar, in);
		for (ObjectSpot spot : p._spotsArray)
			readSpot(p, spot, in);
		// Saved squads are appended to whatever _squadsArray already holds after startGame.
		for (int cnt = in.readInt(); cnt > 0; cnt--)
			p._squadsArray.add(readSquad(p, in));
		// The mission index is read first, in stream order, but is applied only after the other
		// mission fields have been read.
		int mission = in.readInt();
		p._missionType = in.readInt();
		p._missionBuilding = in.readInt();
		p._missionTurnsLeft = in.readInt();
		if (mission >= 0)
		{
			// The crown art is loaded only when no crown is loaded yet, so the marker bitmap
			// exists before the spot uses it.
			if (p._crown == null)
				p.loadCrown();
			p._missionSpot = p._spotsArray.get(mission);
			p._missionSpot._target_icon_crown_bitmap = p._crownIndicatorBitmap;
			p._missionSpot._showCrown = true;
		}
		// Back to the origin, then to the saved camera: the same view to the pixel
		p.scrollWorld(-p._cameraX, -p._cameraY);
		// Java evaluates arguments left to right, so x is read before y, matching the write order.
		p.scrollWorld(in.readFloat(), in.readFloat());
		// Fog edges are recomputed from the tile fog just restored rather than saved.
		p._map.updateFogEdges(p._playerFaction);
		p.updateBar();
		p.updateTopButtons();
		p.updateClaimButton();
	}

	// European teams 0-3, then native teams 0-9 (null when not in play)
	static ArrayList<ObjectTeam> teams(Panel p)
	{
		// European slots come first, then native slots. write and read both walk this list, so the
		// slot order lines up on both sides.
		ArrayList<ObjectTeam> teams = new ArrayList<ObjectTeam>();
		for (ObjectTeam team : p._europeanTeams)
			teams.add(team);
		for (ObjectTeam team : p._nativeTeams)
			teams.add(team);
		return teams;
	}

	// The turn, its limit, the objectives and the counters the turn keeps for them
	static void writeTurn(Panel p, DataOutputStream out) throws IOException
	{
		// The objective arrays are written without their length. readTurn fills arrays that are
		// already sized, so both sides need the same length.
		out.writeInt(p._turn);
		out.writeInt(p._turnLimit);
		writeInts(p._objectiveType, out);
		writeInts(p._objectiveAmount, out);
		out.writeInt(p._wonderFound);
		out.writeInt(p._ruinsExplored);
	}

	static void readTurn(Panel p, DataInputStream in) throws IOException
	{
		p._turn = in.readInt();
		p._turnLimit = in.readInt();
		readInts(p._objectiveType, in);
		readInts(p._objectiveAmount, in);
		p._wonderFound = in.readInt();
		p._ruinsExplored = in.readInt();
	}

	static void writeTeam(ObjectTeam t, DataOutputStream out) throws IOException
	{
		// Money and trade totals are doubles and stock counts are ints. readTeam must use the same
		// type for each field, or every later value shifts.
		out.writeDouble(t._money);
		out.writeInt(t._food);
		out.writeInt(t._lumber);
		out.writeInt(t._fur);
		out.writeInt(t._income_lumber);
		out.writeInt(t._income_fur);
		out.writeDouble(t._income_money);
		out.writeDouble(t._total_tax);
		out.writeDouble(t._shipsUpkeep);
		out.writeDouble(t._unitsUpkeep);
		out.writeDouble(t._total_exports);
		out.writeDouble(t._total_domestic_trade);
		out.writeInt(t._eaten_food);
		out.writeBoolean(t._isStarving);
		out.writeInt(t._total_cities);
		out.writeInt(t._total_population);
		out.writeInt(t._navyPower);
		out.writeInt(t._armyPower);
		out.writeInt(t._percentageKnownMap);
		out.writeInt(t._baseBuy_food);
		out.writeInt(t._baseBuy_lumber);
		out.writeInt(t._baseBuy_fur);
		out.writeInt(t._baseSell_food);
		out.writeInt(t._baseSell_lumber);
		out.writeInt(t._baseSell_fur);
		out.writeBoolean(t._isAlive);
		out.writeBoolean(t._isKnownByPlayer);
		// The nine tech flags are packed in this order. readTeam unpacks them by index 0 to 8 in
		// the same order.
		writeBooleans(new boolean[] {t._techMilitaryLand, t._techMilitaryNaval, t._techFarming, t._techWoodcutting, t._techHorse,
				t._techFurtaking, t._techGunpowder, t._techMerchant, t._techDiplomacy}, out);
		out.writeInt(t._dDaySpotIndex);
		out.writeBoolean(t._dDayGreenLight);
		out.writeInt(t._diplomacyDamageByPlayer);
		writeInts(t._europeanRelations, out);
		writeInts(t._nativeRelations, out);
		writeBooleans(t._europeanWar, out);
		writeBooleans(t._nativeWar, out);
		out.writeInt(t._crown_favors);
		out.writeInt(t._bonus_income);
		out.writeInt(t._bonus_navy);
		out.writeInt(t._bonus_cavalry);
		out.writeInt(t._bonus_infantry);
	}

	static void readTeam(ObjectTeam t, DataInputStream in) throws IOException
	{
		t._money = in.readDouble();
		t._food = in.readInt();
		t._lumber = in.readInt();
		t._fur = in.readInt();
		t._income_lumber = in.readInt();
		t._income_fur = in.readInt();
		t._income_money = in.readDouble();
		t._total_tax = in.readDouble();
		t._shipsUpkeep = in.readDouble();
		t._unitsUpkeep = in.readDouble();
		t._total_exports = in.readDouble();
		t._total_domestic_trade = in.readDouble();
		t._eaten_food = in.readInt();
		t._isStarving = in.readBoolean();
		t._total_cities = in.readInt();
		t._total_population = in.readInt();
		t._navyPower = in.readInt();
		t._armyPower = in.readInt();
		t._percentageKnownMap = in.readInt();
		t._baseBuy_food = in.readInt();
		t._baseBuy_lumber = in.readInt();
		t._baseBuy_fur = in.readInt();
		t._baseSell_food = in.readInt();
		t._baseSell_lumber = in.readInt();
		t._baseSell_fur = in.readInt();
		t._isAlive = in.readBoolean();
		t._isKnownByPlayer = in.readBoolean();
		// Nine matches the number of tech flags written by writeTeam.
		boolean[] techs = new boolean[9];
		readBooleans(techs, in);
		t._techMilitaryLand = techs[0];
		t._techMilitaryNaval = techs[1];
		t._techFarming = techs[2];
		t._techWoodcutting = techs[3];
		t._techHorse = techs[4];
		t._techFurtaking = techs[5];
		t._techGunpowder = techs[6];
		t._techMerchant = techs[7];
		t._techDiplomacy = techs[8];
		t._dDaySpotIndex = in.readInt();
		t._dDayGreenLight = in.readBoolean();
		t._diplomacyDamageByPlayer = in.readInt();
		readInts(t._europeanRelations, in);
		readInts(t._nativeRelations, in);
		readBooleans(t._europeanWar, in);
		readBooleans(t._nativeWar, in);
		t._crown_favors = in.readInt();
		t._bonus_income = in.readInt();
		t._bonus_navy = in.readInt();
		t._bonus_cavalry = in.readInt();
		t._bonus_infantry = in.readInt();
	}

	static void writeSpot(Panel p, ObjectSpot s, DataOutputStream out) throws IOException
	{
		// writeUTF throws UTFDataFormatException if the name encodes to more than 65535 bytes.
		out.writeUTF(s.getSpotName());
		// The spot's kind lives in Panel._spotKind, indexed by the spot's index, not on the spot
		// itself.
		out.writeInt(p._spotKind[s.getIndex()]);
		out.writeInt(s.getFaction());
		out.writeBoolean(s.getNative());
		out.writeBoolean(s.getCapital());
		out.writeInt(s.getPop());
		out.writeInt(s.getCitySize());
		writeInts(s._cityBuildings, out);
		writeInts(s._cityBuildingsQueueList, out);
		writeBooleans(s._enableFogOfWar, out);
		out.writeInt(s._isSettlement);
		out.writeInt(s._isHarbor);
		out.writeBoolean(s._isHarborBuilt);
		out.writeBoolean(s._isPlague);
		out.writeBoolean(s._isOvercrowded);
		out.writeBoolean(s._isBuilding);
		out.writeBoolean(s._isTraining);
		out.writeInt(s._wallStatus);
		out.writeInt(s._wallType);
		out.writeInt(s._wallHealth);
		out.writeBoolean(s._colonization_needed);
		out.writeInt(s._colonization_turns_left);
		out.writeInt(s._colonization_troops_needed);
		out.writeInt(s._income_food);
		out.writeInt(s._income_fur);
		out.writeInt(s._income_lumber);
		out.writeDouble(s._income_money);
		out.writeDouble(s._taxRevenues);
		out.writeDouble(s._domesticTrade);
		out.writeDouble(s._exports);
		out.writeDouble(s._birth_rate);
		out.writeDouble(s._inmigration);
		out.writeDouble(s._estimated_growth);
		out.writeInt(s._happiness);
		out.writeInt(s._health);
		out.writeInt(s._religious);
		out.writeInt(s._wealth);
		writeUnits(s._unitsArray, out);
		writeUnits(s._shipsArray, out);
	}

	// The spot takes its saved state, then the art of what it is now (ruins, village, wonder, a town or free land)
	static void readSpot(Panel p, ObjectSpot s, DataInputStream in) throws IOException
	{
		ObjectMap map = p._map;
		s.setSpotName(in.readUTF());
		// The kind is stored back in _spotKind and kept locally to choose the art below.
		int kind = p._spotKind[s.getIndex()] = in.readInt();
		s.setFaction(in.readInt());
		s.setNative(in.readBoolean());
		s.setCapital(in.readBoolean());
		s.setPop(in.readInt());
		s.setCitySize(in.readInt());
		readInts(s._cityBuildings, in);
		readInts(s._cityBuildingsQueueList, in);
		readBooleans(s._enableFogOfWar, in);
		s._isSettlement = in.readInt();
		s._isHarbor = in.readInt();
		s._isHarborBuilt = in.readBoolean();
		s._isPlague = in.readBoolean();
		s._isOvercrowded = in.readBoolean();
		s._isBuilding = in.readBoolean();
		s._isTraining = in.readBoolean();
		s._wallStatus = in.readInt();
		s._wallType = in.readInt();
		s._wallHealth = in.readInt();
		s._colonization_needed = in.readBoolean();
		s._colonization_turns_left = in.readInt();
		s._colonization_troops_needed = in.readInt();
		s._income_food = in.readInt();
		s._income_fur = in.readInt();
		s._income_lumber = in.readInt();
		s._income_money = in.readDouble();
		s._taxRevenues = in.readDouble();
		s._domesticTrade = in.readDouble();
		s._exports = in.readDouble();
		s._birth_rate = in.readDouble();
		s._inmigration = in.readDouble();
		s._estimated_growth = in.readDouble();
		s._happiness = in.readInt();
		s._health = in.readInt();
		s._religious = in.readInt();
		s._wealth = in.readInt();
		readUnits(p, s._unitsArray, in);
		readUnits(p, s._shipsArray, in);
		// A population of -2 takes art by kind. For example, KIND_VILLAGE gets the village bitmap,
		// and any kind other than ruins or village gets the wonder bitmap. Other populations of
		// zero or below clear the city art, and positive ones keep theirs.
		if (s.getPop() == -2)
			s._cityBitmap = kind == ObjectMap.KIND_RUINS ? map._ruinsBitmap : kind == ObjectMap.KIND_VILLAGE ? map._villageBitmap : map._wonderBitmap;
		else if (s.getPop() <= 0)
			s._cityBitmap = null;
		// dressSpot runs after the population, faction and bitmap are set, so it sees the loaded
		// state.
		map.dressSpot(s);
		// The anchor icon is loaded only for spots whose _isHarbor is above zero.
		if (s._isHarbor > 0)
			s._anchorIconBitmap = p.loadBitmap(R.drawable.gui_icon_anchor);
	}

	static void writeUnits(ArrayList<SubObjectUnit> units, DataOutputStream out) throws IOException
	{
		// A count, then per unit its faction and type first, because readUnits needs those two to
		// create the unit before reading the rest.
		out.writeInt(units.size());
		for (SubObjectUnit u : units)
		{
			out.writeInt(u._faction);
			out.writeInt(u._type);
			out.writeBoolean(u._isNative);
			out.writeBoolean(u._isLand);
			out.writeUTF(u._name);
			out.writeInt(u._turnsToBuild);
			out.writeInt(u._cost);
			out.writeDouble(u._upkeep);
			out.writeInt(u._productionQueue);
			out.writeInt(u._exp);
			out.writeInt(u._level);
			out.writeInt(u._native_type);
			out.writeInt(u._upkeep_food);
			out.writeInt(u._attack);
			out.writeInt(u._defence);
			out.writeInt(u._costResources);
			out.writeInt(u._speed);
			out.writeInt(u._speedActual);
			out.writeInt(u._health);
			out.writeInt(u._healthActual);
			out.writeBoolean(u._isMelee);
			out.writeBoolean(u._isMounted);
			out.writeInt(u._indexBattle);
			out.writeBoolean(u._assignedMovement);
		}
	}

	// Each unit is made as the game makes one of its type (its art), then takes its saved fields
	static void readUnits(Panel p, ArrayList<SubObjectUnit> units, DataInputStream in) throws IOException
	{
		// Clearing first keeps units from startGame from being doubled by the saved ones.
		units.clear();
		for (int cnt = in.readInt(); cnt > 0; cnt--)
		{
			int faction = in.readInt();
			// The type is read as the argument after faction was read on the line above, matching
			// the write order. Fields read afterwards overwrite the values createUnit set.
			SubObjectUnit u = p._map.createUnit(faction, in.readInt());
			u._isNative = in.readBoolean();
			u._isLand = in.readBoolean();
			u._name = in.readUTF();
			u._turnsToBuild = in.readInt();
			u._cost = in.readInt();
			u._upkeep = in.readDouble();
			u._productionQueue = in.readInt();
			u._exp = in.readInt();
			u._level = in.readInt();
			u._native_type = in.readInt();
			u._upkeep_food = in.readInt();
			u._attack = in.readInt();
			u._defence = in.readInt();
			u._costResources = in.readInt();
			u._speed = in.readInt();
			u._speedActual = in.readInt();
			u._health = in.readInt();
			u._healthActual = in.readInt();
			u._isMelee = in.readBoolean();
			u._isMounted = in.readBoolean();
			u._indexBattle = in.readInt();
			u._assignedMovement = in.readBoolean();
			units.add(u);
		}
	}

	// A squad stands on its tile (_tilePositionIndex) at the start of a player turn: its place comes from it
	static void writeSquad(ObjectSquad q, DataOutputStream out) throws IOException
	{
		// The squad's on-screen position is not saved; readSquad rebuilds it from
		// _tilePositionIndex.
		out.writeInt(q._index);
		out.writeInt(q._tilePositionIndex);
		out.writeInt(q._tileTargetIndex);
		out.writeInt(q._faction);
		out.writeBoolean(q._isNative);
		out.writeInt(q._action);
		out.writeInt(q._direction);
		out.writeBoolean(q._isDying);
		out.writeBoolean(q.getVisible());
		// Path nodes are saved in path order, each with its parent index, so they keep the shape
		// findPath gave them.
		out.writeInt(q._pathArray.size());
		for (ObjectHeuristic node : q._pathArray)
		{
			out.writeInt(node._tileIndex);
			out.writeInt(node._x);
			out.writeInt(node._y);
			out.writeInt(node._parent);
			out.writeBoolean(node._checked);
		}
		writeUnits(q._unitsArray, out);
		writeUnits(q._shipsArray, out);
	}

	static ObjectSquad readSquad(Panel p, DataInputStream in) throws IOException
	{
		// index is read before tile, in declaration order, matching writeSquad.
		int index = in.readInt(), tile = in.readInt();
		// Tile index to pixels: column = tile % _mapWidth, row = tile / _mapWidth. For example,
		// width 40 and tile 85 give column 5, row 2; with tiles 64 wide, x = 320 - _cameraX. The
		// camera used is whatever is current at this point of read.
		ObjectSquad q = new ObjectSquad(tile % p._mapWidth * p._tileWidth - p._cameraX, tile / p._mapWidth * p._tileHeight - p._cameraY, index,
				p._tileWidth, p._tileHeight, Panel._xZoomMultiplier, Panel._yZoomMultiplier);
		q._tilePositionIndex = tile;
		q._tileTargetIndex = in.readInt();
		q._faction = in.readInt();
		q._isNative = in.readBoolean();
		q._action = in.readInt();
		q._direction = in.readInt();
		q._isDying = in.readBoolean();
		q.setVisible(in.readBoolean());
		for (int cnt = in.readInt(); cnt > 0; cnt--)
		{
			// Constructor arguments are read left to right as tile index, x, y and parent, the
			// order writeSquad used.
			ObjectHeuristic node = new ObjectHeuristic(in.readInt(), in.readInt(), in.readInt(), in.readInt());
			node._checked = in.readBoolean();
			q._pathArray.add(node);
		}
		readUnits(p, q._unitsArray, in);
		readUnits(p, q._shipsArray, in);
		// The squad's art is set once its faction, nativeness and units are known.
		p.dressSavedSquad(q);
		return q;
	}

	/**
	 * Only the values go out; the length is implied by the array the reader supplies.
	 */
	static void writeInts(int[] values, DataOutputStream out) throws IOException
	{
		for (int value : values)
			out.writeInt(value);
	}

	/**
	 * Reads exactly values.length ints into the existing array. Running out of stream throws
	 * EOFException.
	 */
	static void readInts(int[] values, DataInputStream in) throws IOException
	{
		for (int cnt = 0; cnt < values.length; cnt++)
			values[cnt] = in.readInt();
	}

	static void writeBooleans(boolean[] values, DataOutputStream out) throws IOException
	{
		for (boolean value : values)
			out.writeBoolean(value);
	}

	static void readBooleans(boolean[] values, DataInputStream in) throws IOException
	{
		for (int cnt = 0; cnt < values.length; cnt++)
			values[cnt] = in.readBoolean();
	}
}
