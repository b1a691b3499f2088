package com.zalbenex.colonize;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A computer team's turn (DESIGN.md, Computer teams). A European faction fills its cities' queues,
 * defends its spots in danger with reinforcements from the nearest spots with spare units, attacks
 * the weakest city its spare units outnumber (declaring war first), explores ruins and villages,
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
	// What a spot's spare units go for
	static final int GOAL_ATTACK = 0, GOAL_STRIKE = 1, GOAL_EXPLORE = 2, GOAL_FOUND = 3;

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
		for (ObjectSpot spot : spots)
			if (spot.getPop() > 0 && team._raze)
				raiseBrave(spot);
			else if (spot.getPop() > 0)
				fillQueues(spot);
		reinforce(spots);
		for (ObjectSpot spot : spots)
		{
			if (!team._raze && needed(spot) > 0)
				makePeace(spot);
			for (int goal : team._raze ? new int[] {GOAL_STRIKE} : new int[] {GOAL_ATTACK, GOAL_EXPLORE, GOAL_FOUND})
				if (spot._stats_attack_units_available > 0)
					go(spot, goal);
		}
		_panel.computeTeamTotals(team);
	}

	// ---------------------------------------------------------------- facts

	// The team's land units at the spot that are trained
	ArrayList<SubObjectUnit> ready(ObjectSpot spot)
	{
		ArrayList<SubObjectUnit> units = new ArrayList<SubObjectUnit>();
		for (SubObjectUnit unit : spot._unitsArray)
			if (unit.getBuilt() == 0 && war().teamOf(unit) == _team)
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
		spot._stats_defence_units_available = ready(spot).size();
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

	// A city queues what it needs and its team can pay (the city screens' costs and rules): a wall
	// when in danger, a unit, then the next building of each income chain
	void fillQueues(ObjectSpot spot)
	{
		if (spot._colonization_needed || spot._colonization_turns_left > 0)
			return;
		if (spot._inDanger)
			queueBuilding(spot, UICityScreens.WALL_CHAIN);
		train(spot);
		for (int[] chain : INCOME_CHAINS)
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

	// The strongest land unit (attack and defence) that the city may train and its team pay, while
	// its training queue has room and its team's food income feeds one more
	void train(ObjectSpot spot)
	{
		ArrayList<SubObjectUnit> training = UICityScreens.inTraining(spot);
		int food = -_team._eaten_food, best = -1;
		for (ObjectSpot city : _panel._spotsArray)
			if (_panel.cityOf(_team, city))
				food += city._income_food;
		if (training.size() >= UICityScreens.QUEUE || food < ObjectMap.UNIT_UPKEEP_FOOD)
			return;
		for (int type = 0; type < ObjectMap.FIRST_SHIP; type++)
			if (UICityScreens.unitAvailable(spot, type) && _team.getMoney() >= UICityScreens.unitMoney(type) && _team.getFur() >= UICityScreens.unitGoods(type)
					&& (best == -1 || ObjectMap.UNIT_ATTACK[type] + ObjectMap.UNIT_DEFENCE[type] > ObjectMap.UNIT_ATTACK[best] + ObjectMap.UNIT_DEFENCE[best]))
				best = type;
		if (best == -1)
			return;
		SubObjectUnit unit = _panel._map.createUnit(_team._faction, best);
		unit.setBuilt(UICityScreens.unitTurns(best));
		unit._productionQueue = training.isEmpty() ? 0 : training.get(training.size() - 1)._productionQueue + 1;
		spot._unitsArray.add(unit);
		spot._isTraining = true;
		_team.setMoney(_team.getMoney() - UICityScreens.unitMoney(best));
		_team.setFur(_team.getFur() - UICityScreens.unitGoods(best));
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
				sos._backup_expected += execute(order(backup, sos, units));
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
	// ruins or village, one founds a colony on the nearest free land. No two squads go to one spot
	void go(ObjectSpot from, int goal)
	{
		ObjectSpot target = null;
		int bestDefenders = 0, bestDistance = 0, spare = from._stats_attack_units_available;
		for (ObjectSpot spot : _panel._spotsArray)
		{
			if (!fits(spot, goal) || heading(spot) || goal == GOAL_ATTACK && defenders(spot) >= spare)
				continue;
			ArrayList<ObjectHeuristic> path = war().findPath(from, spot, false);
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
		execute(order(from, target, army ? spare : 1));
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
	// land path to the target
	AIObjectMoveOrder order(ObjectSpot from, ObjectSpot to, int count)
	{
		AIObjectMoveOrder order = new AIObjectMoveOrder(from.getIndex(), to.getIndex());
		ArrayList<SubObjectUnit> ready = ready(from);
		int kept = from._stats_defence_standard;
		for (int cnt = 0; cnt < order._landUnitSelected.length && cnt < from._unitsArray.size() && count > 0; cnt++)
			if (ready.contains(from._unitsArray.get(cnt)) && kept-- <= 0)
			{
				order._landUnitSelected[cnt] = true;
				count--;
			}
		for (ObjectHeuristic step : war().findPath(from, to, false))
			order._pathToDestination.add(step._tileIndex);
		return order;
	}

	// The order's units leave in a squad along its path, as the player's orders send them; the
	// number of units sent
	int execute(AIObjectMoveOrder order)
	{
		ObjectSpot from = _panel._spotsArray.get(order._spotStartIndex), to = _panel._spotsArray.get(order._spotTargetIndex);
		ArrayList<SubObjectUnit> units = ObjectWar.selected(new ArrayList<SubObjectUnit>(from._unitsArray.subList(0, Math.min(order._landUnitSelected.length, from._unitsArray.size()))), order._landUnitSelected);
		ArrayList<ObjectHeuristic> path = new ArrayList<ObjectHeuristic>();
		for (int tile : order._pathToDestination)
			path.add(new ObjectHeuristic(tile, tile % _panel._mapWidth, tile / _panel._mapWidth, -1));
		if (units.isEmpty())
			return 0;
		from._stats_attack_units_available -= units.size();
		war().send(from, to, units, new ArrayList<SubObjectUnit>(), path);
		return units.size();
	}
}
