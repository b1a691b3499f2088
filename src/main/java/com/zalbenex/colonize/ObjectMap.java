package com.zalbenex.colonize;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The map in play: reads a map file into Panel's world fields (the tiles with
 * their quarter art, the spots, the teams and their starting colonies) and lifts the fog of war
 * around a team's spots.
 */
public class ObjectMap
{
	// Map index -> file, and the wonder of each map
	static final int[] MAP_FILES = {R.xml.cuba, R.xml.connecticut, R.xml.florida, R.xml.paria, R.xml.yucatan_peninsule,
			R.xml.yucatan_down, R.xml.yucatan_left, R.xml.lima, R.xml.la_paz, R.xml.oklahoma};
	static final int[] MAP_WONDER = {7, 3, 6, 9, 0, 10, 2, 1, 4, 5};

	// Codes of the map files: terrain T, coast C (of water), decoration D, spot kind K
	static final int TERRAIN_WATER = 0, TERRAIN_DESERT = 1, COAST_DEEP_OCEAN = 1;
	static final int DECORATION_HILL = 6, DECORATION_BROADLEAF = 7, DECORATION_WOODS = 8;
	static final int KIND_SETTLEMENT = 0, KIND_RUINS = 1, KIND_VILLAGE = 2, KIND_WONDER = 3;

	// Art family of each land terrain 1-8 (desert, plain, grassland, prairie, meadow, marsh, swamp, ice)
	static final int[] TERRAIN_FAMILY = {0, 0, 1, 2, 3, 4, 5, 6, 0};
	static final int[] MOUNTAIN_SET = {0, 0, 0, 1, 0, 1, 2, 2, 2};
	static final int TERRAIN_VARIANTS = 6, MOUNTAIN_VARIANTS = 13, JUNGLE_VARIANTS = 13, CACTUS_VARIANTS = 5, WOODS_VARIANTS = 15;
	// Shore quarters and fog pieces (fow_01..12): edges, outer corners and inner corners by quarter
	static final int SIDE_TOP = 0, SIDE_RIGHT = 1, SIDE_BOTTOM = 2, SIDE_LEFT = 3, FOG_OUTER_CORNER = 4, FOG_INNER_CORNER = 8;

	// A team sees the tiles within this many tiles of its spots
	static final int SIGHT_RADIUS = 3;
	// Teams: Europeans 0-3, natives 4-13 in the one-index places (fog flags)
	static final int NATIVE_TEAM_OFFSET = 4, EUROPEAN_FACTIONS = 4, NATIVE_FACTIONS = 10;
	// Starting resources by the setting (0 low, 1 normal, 2 high); campaigns start with normal ones
	static final int RESOURCES_NORMAL = 1;
	static final int[] START_MONEY = {500, 1000, 2000}, START_FOOD = {50, 100, 200}, START_LUMBER = {50, 100, 200}, START_FUR = {20, 40, 80};
	// Custom games: settlement population in percent by the native presence setting
	static final int[] NATIVE_PRESENCE_PERCENT = {50, 100, 150};
	// The starting colony: its population, the city hall (building 13) and its units
	static final int START_POPULATION = 200, CITY_HALL = 13;
	static final int[] START_UNITS = {0, 0, 2};
	// Each European nation's bonuses in percent (income, navy, cavalry, infantry), as its description
	// says; a computer team's level (1-5, the difficulty's stars) adds BONUS_PER_LEVEL to each for
	// every level above NORMAL_LEVEL and takes it away for every level below
	static final int[][] NATION_BONUS = {{0, 0, 20, 20}, {20, 0, 0, 0}, {20, 0, 0, 0}, {10, 20, 0, 0}};
	static final int NORMAL_LEVEL = 3, BONUS_PER_LEVEL = 10;
	// Population level (1-9) and city icon (1-3) of a populated spot
	static final int CITIZENS_PER_LEVEL = 250, MAX_POP_LEVEL = 9, LEVELS_PER_CITY_ICON = 3;

	// Land units 0-11 and ships 12-14 (as UITrain shows them): art, attack, defence,
	// speed; every ship's attack is above every ship's defence, so that a sea battle ends
	static final String[] UNIT_ART = {"swordman", "piquier", "arquebusier", "regular", "continental_army", "mounted_swordman",
			"mounted_piquier", "mounted_arquebusier", "mounted_regular", "mounted_continental_army", "artillery", "advanced_artillery",
			"caravel", "gallion", "man_o_war"};
	static final int[] UNIT_ATTACK = {3, 3, 5, 6, 8, 4, 4, 6, 7, 9, 9, 12, 5, 7, 9}, UNIT_DEFENCE = {2, 4, 3, 5, 6, 2, 4, 3, 5, 6, 2, 3, 2, 3, 4},
			UNIT_SPEED = {1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 1, 1, 4, 3, 3};
	static final int UNIT_HEALTH = 100, UNIT_UPKEEP_FOOD = 1, FIRST_MOUNTED = 5, FIRST_ARTILLERY = 10, FIRST_FIREARM = 2, FIRST_SHIP = 12;
	static final double UNIT_UPKEEP_MONEY = 0.5;

	Panel _panel;
	int[] _terrain, _coast, _decoration;

	Bitmap[][] _terrainBitmap = new Bitmap[7][], _mountainBitmap = new Bitmap[3][];
	Bitmap[] _shoreBitmap, _shoreSandBitmap, _jungleBitmap, _cactusBitmap, _woodsBitmap, _fogBitmap;
	Bitmap _coastBitmap, _spotLandBitmap, _spotSeaBitmap, _labelBitmap, _capitalBitmap, _ruinsBitmap, _villageBitmap, _wonderBitmap;
	Bitmap _europeanBannerBitmap, _nativeBannerBitmap;
	Bitmap[] _populationIconBitmap, _buildIconBitmap, _trainIconBitmap, _cityBitmap, _nativeCityBitmap;
	Bitmap[] _europeanFlagBitmap, _nativeFlagBitmap, _bigCityBitmap, _bigNativeCityBitmap;
	Bitmap[] _unitBitmap = new Bitmap[UNIT_ART.length], _unitDisBitmap = new Bitmap[UNIT_ART.length];

	public ObjectMap(Panel panel)
	{
		Panel p = _panel = panel;
		String[] family = {"a", "b", "c", "d", "e", "f", "g"}, mountain = {"a", "b", "c"};
		for (int cnt = 0; cnt < family.length; cnt++)
		{
			_terrainBitmap[cnt] = Arrays.copyOf(art(family[cnt] + "_%02d", 0, TERRAIN_VARIANTS - 2), TERRAIN_VARIANTS);
			_terrainBitmap[cnt][TERRAIN_VARIANTS - 1] = p.loadBitmap(drawable(family[cnt] + "_00_a"));
		}
		for (int cnt = 0; cnt < mountain.length; cnt++)
			_mountainBitmap[cnt] = art("mountain_" + mountain[cnt] + "_%02d", 0, MOUNTAIN_VARIANTS - 1);
		_coastBitmap = p.loadBitmap(R.drawable.coast);
		_shoreBitmap = p.loadBitmaps(R.drawable.dock_top, R.drawable.dock_right, R.drawable.dock_bottom, R.drawable.dock_left);
		_shoreSandBitmap = p.loadBitmaps(R.drawable.dock_top_sand, R.drawable.dock_right_sand, R.drawable.dock_bottom_sand, R.drawable.dock_left_sand);
		_jungleBitmap = art("jungle_%02d", 1, JUNGLE_VARIANTS);
		_cactusBitmap = art("cactus_%02d", 1, CACTUS_VARIANTS);
		_woodsBitmap = art("decoration_%03d", 1, WOODS_VARIANTS);
		_fogBitmap = art("fow_%02d", 1, 12);

		_spotLandBitmap = p.loadBitmap(R.drawable.spot_land);
		_spotSeaBitmap = p.loadBitmap(R.drawable.spot_sea);
		_labelBitmap = p.loadBitmap(R.drawable.city_info01);
		_capitalBitmap = p.loadBitmap(R.drawable.city_info_capital);
		_populationIconBitmap = p.loadBitmaps(R.drawable.city_info_pop, R.drawable.city_info_pop_dis);
		_buildIconBitmap = p.loadBitmaps(R.drawable.city_info_buildings_on, R.drawable.city_info_buildings_off);
		_trainIconBitmap = p.loadBitmaps(R.drawable.city_info_units_on, R.drawable.city_info_units_off);
		_cityBitmap = art("city_icon_%02d", 1, 3);
		_nativeCityBitmap = art("native_city_icon_%02d", 1, MAX_POP_LEVEL);
		_bigCityBitmap = art("big_city_icon_%02d", 1, 3);
		_bigNativeCityBitmap = art("big_native_city_icon_%02d", 1, MAX_POP_LEVEL);
		_ruinsBitmap = p.loadBitmap(R.drawable.big_ruins_icon);
		_villageBitmap = p.loadBitmap(R.drawable.big_village_icon);
		_europeanBannerBitmap = p.loadBitmap(R.drawable.european_city_banner);
		_nativeBannerBitmap = p.loadBitmap(R.drawable.native_city_banner);
		_europeanFlagBitmap = art("banner_european_%d", 0, EUROPEAN_FACTIONS - 1);
		_nativeFlagBitmap = art("banner_native_%d", 0, NATIVE_FACTIONS - 1);
	}

	int drawable(String name)
	{
		return _panel.getResources().getIdentifier(name, "drawable", _panel.getContext().getPackageName());
	}

	// The art named by format and first..last (numbered names, zero-padded by the format)
	Bitmap[] art(String format, int first, int last)
	{
		Bitmap[] result = new Bitmap[last - first + 1];
		for (int cnt = first; cnt <= last; cnt++)
			result[cnt - first] = _panel.loadBitmap(drawable(String.format(Locale.ROOT, format, cnt)));
		return result;
	}

	String string(String name)
	{
		Resources res = _panel.getResources();
		return res.getString(res.getIdentifier(name, "string", _panel.getContext().getPackageName()));
	}

	static int attribute(XmlResourceParser xml, String name)
	{
		return Integer.parseInt(xml.getAttributeValue(null, name));
	}

	// Builds the map _mapIndex of Panel for its settings: world fields, teams, colonies and fog
	void build()
	{
		Panel p = _panel;
		UIMainMenu menu = p._mainMenu;
		ArrayList<int[]> spots = new ArrayList<int[]>();
		XmlResourceParser xml = p.getResources().getXml(MAP_FILES[p._mapIndex]);
		try
		{
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next())
			{
				if (event != XmlPullParser.START_TAG)
					continue;
				String name = xml.getName();
				if (name.equals("MAP"))
				{
					p._mapWidth = attribute(xml, "W");
					p._mapHeight = attribute(xml, "H");
					_terrain = new int[p._mapWidth * p._mapHeight];
					_coast = new int[_terrain.length];
					_decoration = new int[_terrain.length];
				}
				else if (name.startsWith("TILE"))
				{
					int index = Integer.parseInt(name.substring(4));
					_terrain[index] = attribute(xml, "T");
					_coast[index] = attribute(xml, "C");
					_decoration[index] = attribute(xml, "D");
				}
				else if (name.startsWith("SPOT"))
					spots.add(new int[] {attribute(xml, "P"), attribute(xml, "F"), attribute(xml, "X"), attribute(xml, "Y"), attribute(xml, "S"), attribute(xml, "K"), attribute(xml, "E")});
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		xml.close();

		p._tilesArray.clear();
		for (int index = 0; index < _terrain.length; index++)
			p._tilesArray.add(buildTile(index));

		// European factions in play: the player's and the computer ones after it (all in a campaign)
		int computers = p._isCampaign ? EUROPEAN_FACTIONS - 1 : menu._customGame_european_factions;
		int resources = p._isCampaign ? RESOURCES_NORMAL : menu._startingResources;
		int level = 1 + (p._isCampaign ? menu._map_diff[p._mapIndex] : menu._difficultySelected);
		for (int faction = 0; faction < EUROPEAN_FACTIONS; faction++)
			p._europeanTeams[faction] = null;
		for (int cnt = 0; cnt <= computers; cnt++)
		{
			int faction = (p._playerFaction + cnt) % EUROPEAN_FACTIONS;
			ObjectTeam team = new ObjectTeam(false, faction, string("team_euro_" + faction), string("team_euro_" + faction + "_gen"), string("team_euro_" + faction + "_gen_m"),
					string("king_euro_" + faction), string("team_euro_description_" + faction), cnt == 0, cnt == 0 ? 0 : level);
			team._isAlive = true;
			setBonuses(team, NATION_BONUS[faction]);
			team.setMoney(START_MONEY[resources]);
			team.setFood(START_FOOD[resources]);
			team.setLumber(START_LUMBER[resources]);
			team.setFur(START_FUR[resources]);
			p._europeanTeams[faction] = team;
		}

		// Native factions: as the map has them; a custom game keeps the first few and folds the others in
		ArrayList<Integer> natives = new ArrayList<Integer>();
		for (int[] s : spots)
			if (s[0] > 0 && !natives.contains(s[1]))
				natives.add(s[1]);
		int kept = p._isCampaign ? natives.size() : Math.min(natives.size(), menu._customGame_native_factions);
		int presence = p._isCampaign ? 100 : NATIVE_PRESENCE_PERCENT[menu._customMap_nativeFactionsPresence];
		for (int faction = 0; faction < NATIVE_FACTIONS; faction++)
			p._nativeTeams[faction] = null;
		for (int cnt = 0; cnt < kept; cnt++)
		{
			int faction = natives.get(cnt);
			ObjectTeam team = new ObjectTeam(true, faction, string("team_native_" + faction), string("team_native_" + faction + "_gen"), string("team_native_" + faction + "_gen"),
					string("king_native_" + faction), string("team_native_description_" + faction), false, level);
			team._isAlive = true;
			setBonuses(team, new int[4]);
			p._nativeTeams[faction] = team;
		}

		p._spotsArray.clear();
		p._squadsArray.clear();
		p._spotKind = new int[spots.size()];
		_wonderBitmap = art("big_wonder_icon_%02d", MAP_WONDER[p._mapIndex] + 1, MAP_WONDER[p._mapIndex] + 1)[0];
		for (int index = 0; index < spots.size(); index++)
		{
			int[] s = spots.get(index);
			ObjectSpot spot = new ObjectSpot(s[2] * p._tileWidth, s[3] * p._tileHeight, _spotLandBitmap, _spotSeaBitmap, s[4], index);
			spot.setTileX(s[2]);
			spot.setTileY(s[3]);
			spot._tileWidth = p._tileWidth;
			spot._tileHeight = p._tileHeight;
			spot._xZoomMultiplier = Panel._xZoomMultiplier;
			spot._yZoomMultiplier = Panel._yZoomMultiplier;
			spot._screenWidth = p._screenWidth;
			spot._screenHeight = p._screenHeight;
			spot._infoLabelBitmap = _labelBitmap;
			spot._crownIconBitmap = _capitalBitmap;
			spot._populationIconBitmap = _populationIconBitmap;
			spot._buildIconBitmap = _buildIconBitmap;
			spot._trainIconBitmap = _trainIconBitmap;
			p._spotKind[index] = s[5];
			spot.setSpotName(string(s[4] == 1 ? "map_location_title_seaspot" : "map_location_title_landspot"));
			if (s[5] != KIND_SETTLEMENT)
			{
				spot.setPop(-2);
				spot._cityBitmap = s[5] == KIND_RUINS ? _ruinsBitmap : s[5] == KIND_VILLAGE ? _villageBitmap : _wonderBitmap;
				spot.setSpotName(string(s[5] == KIND_RUINS ? "map_location_title_ruins" : s[5] == KIND_VILLAGE ? "map_location_title_village" : "wonder_" + MAP_WONDER[p._mapIndex]));
			}
			else if (s[0] > 0)
			{
				spot.setNative(true);
				spot.setFaction(natives.get(natives.indexOf(s[1]) % kept));
				spot.setPop(s[0] * presence / 100);
				spot.setSpotName(string("team_native_" + spot.getFaction() + "_gen") + " " + string("map_location_title_camp"));
			}
			else if (s[6] >= 0 && p._europeanTeams[s[6]] != null)
				foundColony(spot, s[6]);
			dressSpot(spot);
			p._spotsArray.add(spot);
		}

		for (ObjectSpot spot : p._spotsArray)
			if (spot.getPop() > 0)
				liftFog((spot.getNative() ? NATIVE_TEAM_OFFSET : 0) + spot.getFaction(), spot.getTileX(), spot.getTileY());
		updateFogEdges(p._playerFaction);
	}

	// One tile: terrain quarters (shore quarters on the water sides of land), decorations
	ObjectTile buildTile(int index)
	{
		Panel p = _panel;
		int x = index % p._mapWidth, y = index / p._mapWidth, terrain = _terrain[index];
		ObjectTile tile = new ObjectTile(x * p._tileWidth, y * p._tileHeight, terrain, index);
		tile.setTileX(x);
		tile.setTileY(y);
		tile.setCoastTheme(_coast[index]);
		tile.setDecorationTheme(_decoration[index]);
		tile._tileWidth = p._tileWidth / 2;
		tile._tileHeight = p._tileHeight / 2;
		tile._isWalkable = terrain != TERRAIN_WATER;
		tile._isNavigable = terrain == TERRAIN_WATER;
		Bitmap[] quarter = new Bitmap[4], decoration = new Bitmap[4];
		for (int q = 0; q < 4; q++)
		{
			int dx = q % 2 == 0 ? -1 : 1, dy = q < 2 ? -1 : 1;
			Bitmap[] shore = terrain == TERRAIN_DESERT ? _shoreSandBitmap : _shoreBitmap;
			if (terrain == TERRAIN_WATER)
				quarter[q] = _coast[index] == COAST_DEEP_OCEAN ? null : _coastBitmap;
			else if (isWater(x, y + dy))
				quarter[q] = shore[dy < 0 ? SIDE_TOP : SIDE_BOTTOM];
			else if (isWater(x + dx, y))
				quarter[q] = shore[dx < 0 ? SIDE_LEFT : SIDE_RIGHT];
			else quarter[q] = _terrainBitmap[TERRAIN_FAMILY[terrain]][(x * 7 + y * 3 + q) % TERRAIN_VARIANTS];
			if (_decoration[index] == DECORATION_BROADLEAF)
				decoration[q] = terrain == TERRAIN_DESERT ? _cactusBitmap[(index + q) % CACTUS_VARIANTS] : _jungleBitmap[(index + q) % JUNGLE_VARIANTS];
			else if (_decoration[index] == DECORATION_WOODS)
				decoration[q] = _woodsBitmap[(index + q) % WOODS_VARIANTS];
		}
		tile._tile0 = quarter[0];
		tile._tile1 = quarter[1];
		tile._tile2 = quarter[2];
		tile._tile3 = quarter[3];
		tile._decoration0 = decoration[0];
		tile._decoration1 = decoration[1];
		tile._decoration2 = decoration[2];
		tile._decoration3 = decoration[3];
		if (_decoration[index] == DECORATION_HILL && terrain != TERRAIN_WATER)
			tile._decorationBitmap = _mountainBitmap[MOUNTAIN_SET[terrain]][index % MOUNTAIN_VARIANTS];
		return tile;
	}

	boolean isWater(int x, int y)
	{
		return x >= 0 && y >= 0 && x < _panel._mapWidth && y < _panel._mapHeight && _terrain[y * _panel._mapWidth + x] == TERRAIN_WATER;
	}

	// A team's bonuses: its nation's, and its level's when the computer plays it
	static void setBonuses(ObjectTeam team, int[] nation)
	{
		int level = team.getAI() > 0 ? (team.getAI() - NORMAL_LEVEL) * BONUS_PER_LEVEL : 0;
		team._bonus_income = nation[0] + level;
		team._bonus_navy = nation[1] + level;
		team._bonus_cavalry = nation[2] + level;
		team._bonus_infantry = nation[3] + level;
	}

	// A European faction's colony at its start spot: city hall built, the capital, a few units
	void foundColony(ObjectSpot spot, int faction)
	{
		spot.setFaction(faction);
		spot.setNative(false);
		spot.setCapital(true);
		spot.setPop(START_POPULATION);
		spot._cityBuildings[CITY_HALL] = 0;
		spot.setSpotName(string("team_euro_" + faction + "_gen") + " " + string("map_location_title_city"));
		for (int type : START_UNITS)
			spot._unitsArray.add(createUnit(faction, type));
	}

	// A finished European unit of the given type (land 0-11, ship 12-14) at full health and speed
	SubObjectUnit createUnit(int faction, int type)
	{
		if (_unitBitmap[type] == null)
		{
			_unitBitmap[type] = _panel.loadBitmap(drawable("mini_" + UNIT_ART[type]));
			_unitDisBitmap[type] = _panel.loadBitmap(drawable("mini_" + UNIT_ART[type] + "_dis"));
		}
		SubObjectUnit unit = new SubObjectUnit(_unitBitmap[type], _unitDisBitmap[type], false, type < FIRST_SHIP, faction, type,
				string(type < FIRST_SHIP ? "unit_land_" + type : "unit_naval_" + (type - FIRST_SHIP)), 0);
		unit._attack = UNIT_ATTACK[type];
		unit._defence = UNIT_DEFENCE[type];
		unit._speed = unit._speedActual = UNIT_SPEED[type];
		unit._health = unit._healthActual = UNIT_HEALTH;
		unit._isMounted = type >= FIRST_MOUNTED && type < FIRST_ARTILLERY;
		unit._isMelee = type % FIRST_MOUNTED < FIRST_FIREARM && type < FIRST_ARTILLERY;
		unit.setUpkeep(UNIT_UPKEEP_MONEY);
		unit._upkeep_food = UNIT_UPKEEP_FOOD;
		return unit;
	}

	static int popLevel(int population)
	{
		return Math.min(MAX_POP_LEVEL, 1 + population / CITIZENS_PER_LEVEL);
	}

	// Population level, city icon, label faction icon and banner of a populated spot (again when
	// its population or owner changes)
	void dressSpot(ObjectSpot spot)
	{
		if (spot.getPop() > 0)
		{
			spot._popLevel = popLevel(spot.getPop());
			boolean isNative = spot.getNative();
			spot._cityBitmap = isNative ? _nativeCityBitmap[spot._popLevel - 1] : _cityBitmap[(spot._popLevel - 1) / LEVELS_PER_CITY_ICON];
			spot.setFactionBitmap(isNative ? _nativeFlagBitmap[spot.getFaction()] : _europeanFlagBitmap[spot.getFaction()]);
			spot._banner_flag_bitmap = spot.getFactionBitmap();
			spot._banner_icon_bitmap = isNative ? _nativeBannerBitmap : _europeanBannerBitmap;
		}
		spot.arrange();
	}

	// The big picture of a spot for the spot panel
	Bitmap picture(ObjectSpot spot)
	{
		if (spot.getPop() == -2)
			return spot._cityBitmap;
		if (spot.getPop() > 0)
			return spot.getNative() ? _bigNativeCityBitmap[spot._popLevel - 1] : _bigCityBitmap[(spot._popLevel - 1) / LEVELS_PER_CITY_ICON];
		return null;
	}

	// The map_location description of a site or an empty spot
	String description(ObjectSpot spot)
	{
		int kind = _panel._spotKind[spot.getIndex()];
		if (kind != KIND_SETTLEMENT)
			return string(kind == KIND_RUINS ? "map_location_description_ruins" : kind == KIND_VILLAGE ? "map_location_description_village" : "map_location_description_wonder");
		return string(spot.getSpotType() == 1 ? "map_location_description_seaspot" : "map_location_description_landspot");
	}

	// The team (0-3 European, 4-13 native) sees the tiles and spots within SIGHT_RADIUS of a tile
	void liftFog(int team, int x, int y)
	{
		for (ObjectTile tile : _panel._tilesArray)
			if (Math.abs(tile.getTileX() - x) <= SIGHT_RADIUS && Math.abs(tile.getTileY() - y) <= SIGHT_RADIUS)
				tile._enableFogOfWar[team] = false;
		for (ObjectSpot spot : _panel._spotsArray)
			if (Math.abs(spot.getTileX() - x) <= SIGHT_RADIUS && Math.abs(spot.getTileY() - y) <= SIGHT_RADIUS)
				spot._enableFogOfWar[team] = false;
	}

	boolean isFogged(int team, int x, int y)
	{
		return x >= 0 && y >= 0 && x < _panel._mapWidth && y < _panel._mapHeight && _panel._tilesArray.get(y * _panel._mapWidth + x)._enableFogOfWar[team];
	}

	// Fog edge art on each quarter of a seen tile that borders the fog of the team
	void updateFogEdges(int team)
	{
		for (ObjectTile tile : _panel._tilesArray)
			for (int q = 0; q < 4; q++)
			{
				int x = tile.getTileX(), y = tile.getTileY(), dx = q % 2 == 0 ? -1 : 1, dy = q < 2 ? -1 : 1;
				boolean vertical = isFogged(team, x, y + dy), horizontal = isFogged(team, x + dx, y);
				Bitmap edge = null;
				if (tile._enableFogOfWar[team])
					edge = null;
				else if (vertical && horizontal)
					edge = _fogBitmap[FOG_OUTER_CORNER + q];
				else if (vertical)
					edge = _fogBitmap[dy < 0 ? SIDE_TOP : SIDE_BOTTOM];
				else if (horizontal)
					edge = _fogBitmap[dx < 0 ? SIDE_LEFT : SIDE_RIGHT];
				else if (isFogged(team, x + dx, y + dy))
					edge = _fogBitmap[FOG_INNER_CORNER + q];
				tile._fogOfWarBitmapFOW[q] = edge;
			}
	}
}
