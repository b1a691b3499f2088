package com.zalbenex.colonize;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A computer team's turn. A European faction fills its cities' queues
 * (docks and a ship in a harbour city), defends its spots in danger with reinforcements from the
 * nearest spots with spare units, attacks the weakest city its spare units outnumber (declaring war
 * first), sails its ships at the nearest enemy fleet or harbour, explores ruins and villages,
 * founds colonies on free land and makes peace when it cannot hold a spot. A native faction keeps
 * braves in its settlements, defends them the same way and, at war, strikes back at the nearest
 * enemy colony. Every move is an AIObjectMoveOrder carried out by ObjectWar's squads, as the
 * player's orders are.
 */
public class AIObjectPlayer
{
	// Enemy squads within this many tiles of a spot (what the spot sees) put it in danger
	static final int DANGER_RADIUS = ObjectMap.SIGHT_RADIUS;
	// The income chains a city builds up, in this order, when it is not building a wall
	static final int[][] INCOME_CHAINS = {Panel.FARM_CHAIN, Panel.LUMBER_CHAIN, Panel.FUR_CHAIN, Panel.TRADE_CHAIN, Panel.EXPORTS_CHAIN};
	// A harbour: the docks, where the city may build them
	static final int[] HARBOUR = {UICityScreens.DOCKS};
	// What a spot's spare units (or its ships) go for
	static final int GOAL_ATTACK = 0, GOAL_STRIKE = 1, GOAL_EXPLORE = 2, GOAL_FOUND = 3, GOAL_SAIL = 4;

	Panel _panel;
	ObjectTeam _team;

	AIObjectPlayer(Panel panel)
	{
		_panel = panel;
	}

	ObjectWar war()
	{
		return _panel.war();
	}

	void play(ObjectTeam team)
	{
		_team = team;
		ArrayList<ObjectSpot> spots = new ArrayList<ObjectSpot>();
		for (ObjectSpot spot : _panel._spotsArray)
			if (war().occupant(spot) == team)
			{
				spots.add(spot);
				facts(spot);
			}
		ObjectSpot harbour = team._isNative ? null : harbour(spots);
		for (ObjectSpot spot : spots)
			if (spot.getPop() > 0 && team._isNative)
				raiseBrave(spot);
			else if (spot.getPop() > 0)
				fillQueues(spot, harbour);
		reinforce(spots);
		for (ObjectSpot spot : spots)
		{
			if (!team._isNative && needed(spot) > 0)
				makePeace(spot);
			for (int goal : team._isNative ? new int[] {GOAL_STRIKE} : new int[] {GOAL_ATTACK, GOAL_EXPLORE, GOAL_FOUND, GOAL_SAIL})
				if (goal == GOAL_SAIL ? !ready(spot._shipsArray).isEmpty() : spot._stats_attack_units_available > 0)
					go(spot, goal);
		}
		_panel.computeTeamTotals(team);
	}

	// ---------------------------------------------------------------- facts

	// The team's trained units (or ships) of a spot's list
	ArrayList<SubObjectUnit> ready(ArrayList<SubObjectUnit> list)
	{
		ArrayList<SubObjectUnit> units = new ArrayList<SubObjectUnit>();
		for (SubObjectUnit unit : list)
			if (unit.getTurnsToBuild() == 0 && war().teamOf(unit) == _team)
				units.add(unit);
		return units;
	}

	// As many as the citizens who arm themselves when a city without units is attacked
	static int militia(ObjectSpot spot)
	{
		return Math.min(ObjectWar.MAX_UNITS, 1 + spot.getPop() / ObjectWar.CITIZENS_PER_DEFENDER);
	}

	// Who fights for a city: its units, else its armed citizens
	static int defenders(ObjectSpot spot)
	{
		return spot._unitsArray.isEmpty() ? militia(spot) : spot._unitsArray.size();
	}

	boolean near(int tileIndex, ObjectSpot spot)
	{
		int width = _panel._mapWidth;
		return Math.abs(tileIndex % width - spot.getTileX()) <= DANGER_RADIUS && Math.abs(tileIndex / width - spot.getTileY()) <= DANGER_RADIUS;
	}

	// A spot's defence: its trained units, the garrison a city keeps (its militia), the units of
	// enemy squads around it and the team's units on their way to it. In danger when the enemies
	// outnumber its units; its units beyond the garrison are spare unless it is in danger
	void facts(ObjectSpot spot)
	{
		spot._stats_defence_units_available = ready(spot._unitsArray).size();
		spot._stats_defence_standard = spot.getPop() > 0 ? militia(spot) : 0;
		spot._stats_defence_enemy_units_around = 0;
		spot._backup_expected = 0;
		for (ObjectSquad squad : _panel._squadsArray)
		{
			ObjectTeam owner = war().teamOf(squad);
			if (owner == _team && squad._tileTargetIndex == war().tileIndex(spot))
				spot._backup_expected += squad._unitsArray.size();
			else if (owner != _team && ObjectWar.atWar(_team, owner) && near(squad._tilePositionIndex, spot))
				spot._stats_defence_enemy_units_around += squad._unitsArray.size();
		}
		spot._inDanger = spot._stats_defence_enemy_units_around > spot._stats_defence_units_available;
		spot._stats_attack_units_available = spot._inDanger ? 0
				: Math.min(ObjectWar.MAX_UNITS, spot._stats_defence_units_available - spot._stats_defence_standard);
		spot._weakestEnemySpot = -1;
	}

	// The units a spot in danger still lacks after the backup on its way
	static int needed(ObjectSpot spot)
	{
		return spot._stats_defence_enemy_units_around - spot._stats_defence_units_available - spot._backup_expected;
	}

	// ---------------------------------------------------------------- cities

	// A team without a ship saves for one in its first city beside the water (null: none to save for)
	ObjectSpot harbour(ArrayList<ObjectSpot> spots)
	{
		for (SubObjectUnit unit : _panel.unitsOf(_team))
			if (!unit._isLand)
				return null;
		for (ObjectSpot spot : spots)
			if (spot.getPop() > 0 && !spot._colonization_needed && spot._colonization_turns_left == 0 && _panel.cityScreens().coastal(spot))
				return spot;
		return null;
	}

	// A city queues what it needs and its team can pay (the city screens' costs and rules): a wall
	// when in danger, a unit, then the next building of each income chain. While the team saves for
	// a ship, the harbour city queues the docks and a ship instead, and no city an income building
	void fillQueues(ObjectSpot spot, ObjectSpot harbour)
	{
		if (spot._colonization_needed || spot._colonization_turns_left > 0)
			return;
		if (spot._inDanger)
			queueBuilding(spot, UICityScreens.WALL_CHAIN);
		if (spot == harbour)
			queueBuilding(spot, HARBOUR);
		train(spot, spot == harbour ? ObjectMap.FIRST_SHIP : 0, spot == harbour ? UICityScreens.UNIT_TYPES : ObjectMap.FIRST_SHIP);
		for (int[] chain : harbour != null ? new int[0][] : INCOME_CHAINS)
			queueBuilding(spot, chain);
	}

	// The first building of the chain that the city has neither built nor queued, when it may be
	// built and paid
	void queueBuilding(ObjectSpot spot, int[] chain)
	{
		for (int building : chain)
			if (spot._cityBuildings[building] == -1)
			{
				int slot = UICityScreens.freeSlot(spot._cityBuildingsQueueList), money = UICityScreens.buildingMoney(building), lumber = UICityScreens.buildingLumber(building);
				if (slot == -1 || !_panel.cityScreens().buildingAvailable(spot, building) || _team.getMoney() < money || _team.getLumber() < lumber)
					return;
				spot._cityBuildingsQueueList[slot] = building;
				spot._cityBuildings[building] = UICityScreens.buildingTurns(building);
				spot._isBuilding = true;
				_team.setMoney(_team.getMoney() - money);
				_team.setLumber(_team.getLumber() - lumber);
				return;
			}
	}

	// The strongest unit of the types from first to before last (attack and defence) that the city
	// may train and its team pay (money, and fur for a land unit or lumber for a ship), while its
	// training queue has room and its team's food income feeds one more
	void train(ObjectSpot spot, int first, int last)
	{
		ArrayList<SubObjectUnit> training = UICityScreens.inTraining(spot);
		int food = -_team._eaten_food, best = -1;
		for (ObjectSpot city : _panel._spotsArray)
			if (_panel.cityOf(_team, city))
				food += city._income_food;
		if (training.size() >= UICityScreens.QUEUE || food < ObjectMap.UNIT_UPKEEP_FOOD)
			return;
		for (int type = first; type < last; type++)
			if (UICityScreens.unitAvailable(spot, type) && _team.getMoney() >= UICityScreens.unitMoney(type)
					&& (type < ObjectMap.FIRST_SHIP ? _team.getFur() : _team.getLumber()) >= UICityScreens.unitGoods(type)
					&& (best == -1 || ObjectMap.UNIT_ATTACK[type] + ObjectMap.UNIT_DEFENCE[type] > ObjectMap.UNIT_ATTACK[best] + ObjectMap.UNIT_DEFENCE[best]))
				best = type;
		if (best == -1)
			return;
		boolean ship = best >= ObjectMap.FIRST_SHIP;
		SubObjectUnit unit = _panel._map.createUnit(_team._faction, best);
		unit.setTurnsToBuild(UICityScreens.unitTurns(best));
		unit._productionQueue = training.isEmpty() ? 0 : training.get(training.size() - 1)._productionQueue + 1;
		(ship ? spot._shipsArray : spot._unitsArray).add(unit);
		spot._isTraining = true;
		_team.setMoney(_team.getMoney() - UICityScreens.unitMoney(best));
		if (ship)
			_team.setLumber(_team.getLumber() - UICityScreens.unitGoods(best));
		else _team.setFur(_team.getFur() - UICityScreens.unitGoods(best));
		_panel.computeTeamTotals(_team);
	}

	// A settlement raises a brave a turn: up to its militia in peace, up to a battle's worth at war
	void raiseBrave(ObjectSpot spot)
	{
		boolean fighting = false;
		for (boolean atWar : _team._europeanWar)
			fighting |= atWar;
		if (spot._unitsArray.size() < (fighting ? ObjectWar.MAX_UNITS : militia(spot)))
			spot._unitsArray.add(war().createNativeUnit(_team._faction, ObjectWar.BRAVE));
	}

	// ---------------------------------------------------------------- moves

	// Reinforcements: each pair of a spot in danger and a spot with spare units that a path joins,
	// nearest first, sends what the first lacks and the second can spare
	void reinforce(ArrayList<ObjectSpot> spots)
	{
		ArrayList<ObjectRegroupHeuristic> candidates = new ArrayList<ObjectRegroupHeuristic>();
		for (ObjectSpot sos : spots)
			for (ObjectSpot backup : spots)
				if (needed(sos) > 0 && backup._stats_attack_units_available > 0)
				{
					ArrayList<ObjectHeuristic> path = war().findPath(backup, sos, false);
					if (path != null)
						candidates.add(new ObjectRegroupHeuristic(sos.getIndex(), backup.getIndex(), needed(sos), backup._stats_attack_units_available, path.size()));
				}
		Collections.sort(candidates, (a, b) -> a._distance - b._distance);
		for (ObjectRegroupHeuristic candidate : candidates)
		{
			ObjectSpot sos = _panel._spotsArray.get(candidate._indexSpotSOS), backup = _panel._spotsArray.get(candidate._indexSpotBackup);
			int units = Math.min(needed(sos), backup._stats_attack_units_available);
			if (units > 0)
				sos._backup_expected += execute(order(backup, sos, units, false));
		}
	}

	// Losing a spot: the team offers peace to the enemies whose squads are around it, accepted from
	// the relations the player's proposals need
	void makePeace(ObjectSpot spot)
	{
		for (ObjectSquad squad : _panel._squadsArray)
		{
			ObjectTeam enemy = war().teamOf(squad);
			if (enemy != _team && ObjectWar.atWar(_team, enemy) && near(squad._tilePositionIndex, spot) && Panel.teamRelations(_team, enemy) >= Panel.PEACE_RELATIONS)
			{
				Panel.setTeamWar(_team, enemy, false);
				if (enemy._isPlaying)
					_panel.addNews(Panel.NEWS_PEACE, spot.getIndex(), false, _team._faction, false, enemy._faction);
			}
		}
	}

	boolean fits(ObjectSpot spot, int goal)
	{
		ObjectTeam owner = war().occupant(spot);
		switch (goal)
		{
		case GOAL_ATTACK: return spot.getPop() > 0 && owner != _team;
		case GOAL_STRIKE: return spot.getPop() > 0 && !spot.getNative() && ObjectWar.atWar(_team, owner);
		case GOAL_EXPLORE: return spot.getPop() == -2 && _panel._spotKind[spot.getIndex()] != ObjectMap.KIND_WONDER;
		case GOAL_SAIL: return !spot._shipsArray.isEmpty() && owner != _team && ObjectWar.atWar(_team, owner);
		default: return spot.getPop() == 0 && spot.getSpotType() == 0 && owner == null;
		}
	}

	boolean heading(ObjectSpot spot)
	{
		for (ObjectSquad squad : _panel._squadsArray)
			if (squad._tileTargetIndex == war().tileIndex(spot) && war().teamOf(squad) == _team)
				return true;
		return false;
	}

	// The spot's spare units go for the goal: an attack takes them all to the city with the fewest
	// defenders that they outnumber (the nearest of equals), declaring war first; a strike takes them
	// to the nearest enemy colony when they outnumber its defenders; one unit explores the nearest
	// ruins or village, one founds a colony on the nearest free land; its trained ships sail for the
	// nearest spot that holds ships of an enemy at war (a fleet or a harbour). No two squads go to one spot
	void go(ObjectSpot from, int goal)
	{
		ObjectSpot target = null;
		int bestDefenders = 0, bestDistance = 0, spare = from._stats_attack_units_available;
		for (ObjectSpot spot : _panel._spotsArray)
		{
			if (!fits(spot, goal) || heading(spot) || goal == GOAL_ATTACK && defenders(spot) >= spare)
				continue;
			ArrayList<ObjectHeuristic> path = war().findPath(from, spot, goal == GOAL_SAIL);
			int weakness = goal == GOAL_ATTACK ? defenders(spot) : 0;
			if (path != null && (target == null || weakness < bestDefenders || weakness == bestDefenders && path.size() < bestDistance))
			{
				target = spot;
				bestDefenders = weakness;
				bestDistance = path.size();
			}
		}
		if (target == null || goal == GOAL_STRIKE && defenders(target) >= spare)
			return;
		boolean army = goal == GOAL_ATTACK || goal == GOAL_STRIKE;
		if (army)
		{
			from._weakestEnemySpot = target.getIndex();
			declareWar(war().occupant(target), target);
		}
		execute(order(from, target, army ? spare : 1, goal == GOAL_SAIL));
	}

	// War on the target's owner when there is none yet; relations drop as when the player declares
	// it, and the player hears of a war on it
	void declareWar(ObjectTeam enemy, ObjectSpot target)
	{
		if (ObjectWar.atWar(_team, enemy))
			return;
		Panel.setTeamWar(_team, enemy, true);
		Panel.setTeamRelations(_team, enemy, Panel.teamRelations(_team, enemy) - Panel.WAR_RELATIONS_DROP);
		if (enemy._isPlaying)
			_panel.addNews(Panel.NEWS_WAR_EURO, target.getIndex(), false, _team._faction, false, enemy._faction);
	}

	// An order for count of the spot's spare trained units (those after its garrison) along the
	// land path to the target, or for its trained ships along the sea path
	AIObjectMoveOrder order(ObjectSpot from, ObjectSpot to, int count, boolean sea)
	{
		AIObjectMoveOrder order = new AIObjectMoveOrder(from.getIndex(), to.getIndex());
		ArrayList<SubObjectUnit> ready = ready(from._unitsArray), ships = ready(from._shipsArray);
		int kept = from._stats_defence_standard;
		for (int cnt = 0; !sea && cnt < order._landUnitSelected.length && cnt < from._unitsArray.size() && count > 0; cnt++)
			if (ready.contains(from._unitsArray.get(cnt)) && kept-- <= 0)
			{
				order._landUnitSelected[cnt] = true;
				count--;
			}
		for (int cnt = 0; sea && cnt < order._navalUnitSelected.length && cnt < from._shipsArray.size(); cnt++)
			order._navalUnitSelected[cnt] = ships.contains(from._shipsArray.get(cnt));
		for (ObjectHeuristic step : war().findPath(from, to, sea))
			order._pathToDestination.add(step._tileIndex);
		return order;
	}

	// The order's units and ships leave in a squad along its path, as the player's orders send them;
	// the number of units sent
	int execute(AIObjectMoveOrder order)
	{
		ObjectSpot from = _panel._spotsArray.get(order._spotStartIndex), to = _panel._spotsArray.get(order._spotTargetIndex);
		ArrayList<SubObjectUnit> units = ObjectWar.selected(from._unitsArray, order._landUnitSelected), ships = ObjectWar.selected(from._shipsArray, order._navalUnitSelected);
		ArrayList<ObjectHeuristic> path = new ArrayList<ObjectHeuristic>();
		for (int tile : order._pathToDestination)
			path.add(new ObjectHeuristic(tile, tile % _panel._mapWidth, tile / _panel._mapWidth, -1));
		if (units.isEmpty() && ships.isEmpty())
			return 0;
		from._stats_attack_units_available -= units.size();
		war().send(from, to, units, ships, path);
		return units.size();
	}
}
