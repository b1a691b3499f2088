/*
 * Runs a whole battle between two sides on a tile grid in one call, records it as a timeline of
 * orders, and then drives the on-screen replay. resolveBattle loops over rounds. In each round
 * both sides attack, dead units are removed, and units pick targets and step across the grid.
 * Every attack, damage, death and move goes into six parallel order lists, which are sorted by
 * turn at the end. setScale must come before initBattlefield, and initBattlefield before
 * arrangeUnits, because tile and unit pixel positions come from the multipliers and screen size;
 * unit tiles must be placed before resolveBattle reads them. For an animated battle, resolveBattle
 * restores the units, their tiles and the wall status so the recorded orders start from a fresh
 * board, while arrangeIntro, playIntro, playOutro, animate and doDraw run the flag intro, the
 * outro and per-frame drawing.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Random;

/**
 * A unit belongs to side A when its _isNative equals _isNativeA and its _faction equals _factionA,
 * and to side B when both match the B fields. Every side test in this class compares both fields,
 * so the same faction number with a different native flag counts as a different side.
 */
public class ObjectBattle {
	/**
	 * Unseeded, so resolving the same armies twice can give different damage rolls and different
	 * random sidesteps.
	 */
	private Random tGenerator = new Random();

	/**
	 * doDraw paints nothing while this is false, and the constructor leaves it false.
	 */
	public boolean _isVisible;
	public boolean _isNativeA;
	public boolean _isNativeB;
	public int _factionA;
	public int _factionB;
	public boolean _isCity;
	/**
	 * Percentage bonuses added to damage dealt by side A and side B. With a base of 50 and a bonus
	 * of 20, the hit becomes 50 + (50 / 100) * 20 = 60. Nothing in this class assigns them, so
	 * they stay 0 unless set from outside.
	 */
	public int _factionABonus;
	public int _factionBBonus;
	public int _spotBattle;
	public boolean _finishOrder;

	/**
	 * Filled row by row by initBattlefield, so the tile at column c and row r sits at position r *
	 * _battlefieldWidth + c.
	 */
	public ArrayList<BattleObjectTile> _battlefieldTiles = new ArrayList<BattleObjectTile>();
	public int _battlefieldWidth;
	public int _battlefieldHeight;
	public float _battlefieldTileWidth;
	public float _battlefieldTileHeight;

	/**
	 * Six lists that together form one order table: the entry at a given position in each list
	 * belongs to the same order. setOrder, removeOrder and getOrder keep the lists the same length
	 * by always touching all six.
	 */
	public ArrayList<Integer> _orderTurn = new ArrayList<Integer>(); 
	public ArrayList<Integer> _orderType = new ArrayList<Integer>(); 
	public ArrayList<Integer> _orderUnit = new ArrayList<Integer>(); 
	public ArrayList<Integer> _orderTileX = new ArrayList<Integer>(); 
	public ArrayList<Integer> _orderTileY = new ArrayList<Integer>(); 
	public ArrayList<Integer> _orderDamage = new ArrayList<Integer>(); 

	/**
	 * Targeting code calls _unitsArray.get(unit._index), so each unit's _index must equal its
	 * position in this list.
	 */
	public ArrayList<BattleObjectUnit> _unitsArray = new ArrayList<BattleObjectUnit>();

	/**
	 * During resolveBattle this counts simulation turns and stamps every order. An animated
	 * resolve resets it to 0 for playback.
	 */
	public int _turnActual;
	public float _backgroundX;
	public float _backgroundY;
	public Bitmap _backgroundBitmap;

	/**
	 * A value above 0 means a wall is present. _wallStatus is 0 for an intact wall, 1 once the
	 * wall drops to half health and 2 once it is down, and the wall only blocks melee while the
	 * status is 0 or 1.
	 */
	public int _wallType;
	public int _wallStatus;
	public int _wallInitialStatus;
	public Bitmap _wallSouthBitmap;	
	public Bitmap _wallNorthBitmap;
	/**
	 * Wall body images indexed by _wallStatus 0 to 2. _wallX and _wallY give the north wall at
	 * index 0, the body at 1 and the south wall at 2.
	 */
	public Bitmap[] _wallBitmap = new Bitmap[3];
	public float[] _wallX = new float[3];
	public float[] _wallY = new float[3];
	/**
	 * Static, so it is shared by every ObjectBattle, and initBattlefield overwrites it. Side B
	 * melee units attack the wall from the column just to its right, _wallTileX + 1.
	 */
	private static int _wallTileX;
	/**
	 * One flag per grid row, reset every round. It marks wall rows already claimed by a side B
	 * melee unit, so other melee units spread to different rows.
	 */
	private boolean[] _wallTargeted = new boolean[ObjectWar.LAND_ROWS];

	/**
	 * Extra percentage added to wall damage by shooters of type 10 or 11, applied before the
	 * faction bonus.
	 */
	public int _battle_cannons_bonus;
	/**
	 * Multiplier turning the attack-minus-defence gap into base damage: attack 8 against defence 3
	 * with a value of 10 gives 50.
	 */
	public int _battle_attack_hit;
	/**
	 * Fraction of the base damage used as the bound for a random extra: 0.5 on a base of 60 adds
	 * nextInt(30), so 0 to 29.
	 */
	public float _battle_attack_hit_critical;

	/**
	 * _wallHealth is the full value used for the half-health test, and _wallActualHealth is
	 * reduced by each hit during resolveBattle. Neither is set in this class.
	 */
	public int _wallHealth;
	public int _wallActualHealth;
	public int _wallDefense;

	/**
	 * Indexes of units that died during resolveBattle, in order of death.
	 */
	public ArrayList<Integer> _unitsDead = new ArrayList<Integer>();

	private float _xMultiplier;
	private float _yMultiplier;
	private float _screenWidth;
	private float _screenHeight;
	public boolean _finishedIntro;
	public boolean _finishedOutro;
	/**
	 * Millisecond total shared by the intro and outro timers. playIntro zeroes it when the intro
	 * ends so the outro starts counting from 0.
	 */
	private float _elapsedSum;
	public boolean _introFirstStep;
	/**
	 * Set only to true in this class, for a side A win or a draw. A side B win leaves it at its
	 * previous value, false by default.
	 */
	public boolean _isDefenderWinner;
	public boolean _isNativeWinner;
	private float _xUnitsMultiplier;
	private float _yUnitsMultiplier;
	public String _flagA_name;
	public String _flagB_name;
	public String _flag_stringWin;
	public Bitmap _flagA_bitmap;
	/**
	 * Each flag has a starting point near the screen centre, an ending point in a top corner and
	 * an actual position that playIntro and playOutro move between them. All of these are computed
	 * in arrangeIntro.
	 */
	private float _flagA_startingX;
	private float _flagA_startingY;
	private float _flagB_startingX;
	private float _flagB_startingY;
	private float _flagA_endingX;
	private float _flagA_endingY;
	private float _flagB_endingX;
	private float _flagB_endingY;
	private float _flagA_actualX;
	private float _flagA_actualY;
	private float _flagB_actualX;
	private float _flagB_actualY;
	public Bitmap _flagB_bitmap;
	/**
	 * Centre position that the winning flag travels to during the outro.
	 */
	private float _flag_winnerX;
	private float _flag_winnerY;
	public boolean _startedOutro;
	public int _factionWinner;
	private float _flagA_nameX;
	private float _flagA_nameY;
	private float _flagB_nameX;
	private float _flagB_nameY;

	/**
	 * Single still image per unit type and facing. unload recycles them alongside that type's
	 * frame arrays.
	 */
	public Bitmap _piquier_dead_left;
	public Bitmap _piquier_dead_right;
	public Bitmap _swordman_dead_left;
	public Bitmap _swordman_dead_right;
	public Bitmap _arquebusier_dead_left;
	public Bitmap _arquebusier_dead_right;
	public Bitmap _continental_army_dead_left;
	public Bitmap _continental_army_dead_right;
	public Bitmap _regular_dead_left;
	public Bitmap _regular_dead_right;
	public Bitmap _mounted_piquier_dead_left;
	public Bitmap _mounted_piquier_dead_right;
	public Bitmap _mounted_swordman_dead_left;
	public Bitmap _mounted_swordman_dead_right;
	public Bitmap _mounted_arquebusier_dead_left;
	public Bitmap _mounted_arquebusier_dead_right;
	public Bitmap _mounted_continental_army_dead_left;
	public Bitmap _mounted_continental_army_dead_right;
	public Bitmap _mounted_regular_dead_left;
	public Bitmap _mounted_regular_dead_right;
	public Bitmap _artillery_dead_left;
	public Bitmap _artillery_dead_right;
	public Bitmap _advanced_artillery_dead_left;
	public Bitmap _advanced_artillery_dead_right;
	public Bitmap _brave_dead_left;
	public Bitmap _brave_dead_right;
	public Bitmap _mounted_brave_dead_left;
	public Bitmap _mounted_brave_dead_right;
	public Bitmap _armed_brave_dead_left;
	public Bitmap _armed_brave_dead_right;
	public Bitmap _mounted_armed_brave_dead_left;
	public Bitmap _mounted_armed_brave_dead_right;

	/**
	 * Seven animation frames per unit type, state and facing. For each type, unload uses element 0
	 * of the standby-left array as the sign that the whole set is loaded.
	 */
	public Bitmap[] _piquier_standby_left = new Bitmap[7];
	public Bitmap[] _piquier_standby_right = new Bitmap[7];
	public Bitmap[] _swordman_standby_left = new Bitmap[7];
	public Bitmap[] _swordman_standby_right = new Bitmap[7];
	public Bitmap[] _arquebusier_standby_left = new Bitmap[7];
	public Bitmap[] _arquebusier_standby_right = new Bitmap[7];
	public Bitmap[] _continental_army_standby_left = new Bitmap[7];
	public Bitmap[] _continental_army_standby_right = new Bitmap[7];
	public Bitmap[] _regular_standby_left = new Bitmap[7];
	public Bitmap[] _regular_standby_right = new Bitmap[7];
	public Bitmap[] _mounted_piquier_standby_left = new Bitmap[7];
	public Bitmap[] _mounted_piquier_standby_right = new Bitmap[7];
	public Bitmap[] _mounted_swordman_standby_left = new Bitmap[7];
	public Bitmap[] _mounted_swordman_standby_right = new Bitmap[7];
	public Bitmap[] _mounted_arquebusier_standby_left = new Bitmap[7];
	public Bitmap[] _mounted_arquebusier_standby_right = new Bitmap[7];
	public Bitmap[] _mounted_continental_army_standby_left = new Bitmap[7];
	public Bitmap[] _mounted_continental_army_standby_right = new Bitmap[7];
	public Bitmap[] _mounted_regular_standby_left = new Bitmap[7];
	public Bitmap[] _mounted_regular_standby_right = new Bitmap[7];
	public Bitmap[] _artillery_standby_left = new Bitmap[7];
	public Bitmap[] _artillery_standby_right = new Bitmap[7];
	public Bitmap[] _advanced_artillery_standby_left = new Bitmap[7];
	public Bitmap[] _advanced_artillery_standby_right = new Bitmap[7];
	public Bitmap[] _brave_standby_left = new Bitmap[7];
	public Bitmap[] _brave_standby_right = new Bitmap[7];
	public Bitmap[] _mounted_brave_standby_left = new Bitmap[7];
	public Bitmap[] _mounted_brave_standby_right = new Bitmap[7];
	public Bitmap[] _armed_brave_standby_left = new Bitmap[7];
	public Bitmap[] _armed_brave_standby_right = new Bitmap[7];
	public Bitmap[] _mounted_armed_brave_standby_left = new Bitmap[7];
	public Bitmap[] _mounted_armed_brave_standby_right = new Bitmap[7];

	public Bitmap[] _piquier_running_left = new Bitmap[7];
	public Bitmap[] _piquier_running_right = new Bitmap[7];
	public Bitmap[] _swordman_running_left = new Bitmap[7];
	public Bitmap[] _swordman_running_right = new Bitmap[7];
	public Bitmap[] _arquebusier_running_left = new Bitmap[7];
	public Bitmap[] _arquebusier_running_right = new Bitmap[7];
	public Bitmap[] _continental_army_running_left = new Bitmap[7];
	public Bitmap[] _continental_army_running_right = new Bitmap[7];
	public Bitmap[] _regular_running_left = new Bitmap[7];
	public Bitmap[] _regular_running_right = new Bitmap[7];
	public Bitmap[] _mounted_piquier_running_left = new Bitmap[7];
	public Bitmap[] _mounted_piquier_running_right = new Bitmap[7];
	public Bitmap[] _mounted_swordman_running_left = new Bitmap[7];
	public Bitmap[] _mounted_swordman_running_right = new Bitmap[7];
	public Bitmap[] _mounted_arquebusier_running_left = new Bitmap[7];
	public Bitmap[] _mounted_arquebusier_running_right = new Bitmap[7];
	public Bitmap[] _mounted_continental_army_running_left = new Bitmap[7];
	public Bitmap[] _mounted_continental_army_running_right = new Bitmap[7];
	public Bitmap[] _mounted_regular_running_left = new Bitmap[7];
	public Bitmap[] _mounted_regular_running_right = new Bitmap[7];
	public Bitmap[] _artillery_running_left = new Bitmap[7];
	public Bitmap[] _artillery_running_right = new Bitmap[7];
	public Bitmap[] _advanced_artillery_running_left = new Bitmap[7];
	public Bitmap[] _advanced_artillery_running_right = new Bitmap[7];
	public Bitmap[] _brave_running_left = new Bitmap[7];
	public Bitmap[] _brave_running_right = new Bitmap[7];
	public Bitmap[] _mounted_brave_running_left = new Bitmap[7];
	public Bitmap[] _mounted_brave_running_right = new Bitmap[7];
	public Bitmap[] _armed_brave_running_left = new Bitmap[7];
	public Bitmap[] _armed_brave_running_right = new Bitmap[7];
	public Bitmap[] _mounted_armed_brave_running_left = new Bitmap[7];
	public Bitmap[] _mounted_armed_brave_running_right = new Bitmap[7];

	public Bitmap[] _piquier_attacking_left = new Bitmap[7];
	public Bitmap[] _piquier_attacking_right = new Bitmap[7];
	public Bitmap[] _swordman_attacking_left = new Bitmap[7];
	public Bitmap[] _swordman_attacking_right = new Bitmap[7];
	public Bitmap[] _arquebusier_attacking_left = new Bitmap[7];
	public Bitmap[] _arquebusier_attacking_right = new Bitmap[7];
	public Bitmap[] _continental_army_attacking_left = new Bitmap[7];
	public Bitmap[] _continental_army_attacking_right = new Bitmap[7];
	public Bitmap[] _regular_attacking_left = new Bitmap[7];
	public Bitmap[] _regular_attacking_right = new Bitmap[7];
	public Bitmap[] _mounted_piquier_attacking_left = new Bitmap[7];
	public Bitmap[] _mounted_piquier_attacking_right = new Bitmap[7];
	public Bitmap[] _mounted_swordman_attacking_left = new Bitmap[7];
	public Bitmap[] _mounted_swordman_attacking_right = new Bitmap[7];
	public Bitmap[] _mounted_arquebusier_attacking_left = new Bitmap[7];
	public Bitmap[] _mounted_arquebusier_attacking_right = new Bitmap[7];
	public Bitmap[] _mounted_continental_army_attacking_left = new Bitmap[7];
	public Bitmap[] _mounted_continental_army_attacking_right = new Bitmap[7];
	public Bitmap[] _mounted_regular_attacking_left = new Bitmap[7];
	public Bitmap[] _mounted_regular_attacking_right = new Bitmap[7];
	public Bitmap[] _artillery_attacking_left = new Bitmap[7];
	public Bitmap[] _artillery_attacking_right = new Bitmap[7];
	public Bitmap[] _advanced_artillery_attacking_left = new Bitmap[7];
	public Bitmap[] _advanced_artillery_attacking_right = new Bitmap[7];
	public Bitmap[] _brave_attacking_left = new Bitmap[7];
	public Bitmap[] _brave_attacking_right = new Bitmap[7];
	public Bitmap[] _mounted_brave_attacking_left = new Bitmap[7];
	public Bitmap[] _mounted_brave_attacking_right = new Bitmap[7];
	public Bitmap[] _armed_brave_attacking_left = new Bitmap[7];
	public Bitmap[] _armed_brave_attacking_right = new Bitmap[7];
	public Bitmap[] _mounted_armed_brave_attacking_left = new Bitmap[7];
	public Bitmap[] _mounted_armed_brave_attacking_right = new Bitmap[7];

	public Bitmap[] _piquier_death_right = new Bitmap[7];
	public Bitmap[] _piquier_death_left = new Bitmap[7];
	public Bitmap[] _swordman_death_right = new Bitmap[7];
	public Bitmap[] _swordman_death_left = new Bitmap[7];
	public Bitmap[] _arquebusier_death_right = new Bitmap[7];
	public Bitmap[] _arquebusier_death_left = new Bitmap[7];
	public Bitmap[] _continental_army_death_left = new Bitmap[7];
	public Bitmap[] _continental_army_death_right = new Bitmap[7];
	public Bitmap[] _regular_death_left = new Bitmap[7];
	public Bitmap[] _regular_death_right = new Bitmap[7];
	public Bitmap[] _mounted_piquier_death_right = new Bitmap[7];
	public Bitmap[] _mounted_piquier_death_left = new Bitmap[7];
	public Bitmap[] _mounted_swordman_death_right = new Bitmap[7];
	public Bitmap[] _mounted_swordman_death_left = new Bitmap[7];
	public Bitmap[] _mounted_arquebusier_death_right = new Bitmap[7];
	public Bitmap[] _mounted_arquebusier_death_left = new Bitmap[7];
	public Bitmap[] _mounted_continental_army_death_left = new Bitmap[7];
	public Bitmap[] _mounted_continental_army_death_right = new Bitmap[7];
	public Bitmap[] _mounted_regular_death_left = new Bitmap[7];
	public Bitmap[] _mounted_regular_death_right = new Bitmap[7];
	public Bitmap[] _artillery_death_left = new Bitmap[7];
	public Bitmap[] _artillery_death_right = new Bitmap[7];
	public Bitmap[] _advanced_artillery_death_left = new Bitmap[7];
	public Bitmap[] _advanced_artillery_death_right = new Bitmap[7];
	public Bitmap[] _brave_death_left = new Bitmap[7];
	public Bitmap[] _brave_death_right = new Bitmap[7];
	public Bitmap[] _mounted_brave_death_left = new Bitmap[7];
	public Bitmap[] _mounted_brave_death_right = new Bitmap[7];
	public Bitmap[] _armed_brave_death_left = new Bitmap[7];
	public Bitmap[] _armed_brave_death_right = new Bitmap[7];
	public Bitmap[] _mounted_armed_brave_death_left = new Bitmap[7];
	public Bitmap[] _mounted_armed_brave_death_right = new Bitmap[7];

	/**
	 * Horse frames exist only for the mounted types, and unload recycles them inside those types'
	 * blocks.
	 */
	public Bitmap[] _mounted_piquier_horse_left = new Bitmap[7];
	public Bitmap[] _mounted_piquier_horse_right = new Bitmap[7];
	public Bitmap[] _mounted_swordman_horse_left = new Bitmap[7];
	public Bitmap[] _mounted_swordman_horse_right = new Bitmap[7];
	public Bitmap[] _mounted_arquebusier_horse_left = new Bitmap[7];
	public Bitmap[] _mounted_arquebusier_horse_right = new Bitmap[7];
	public Bitmap[] _mounted_continental_army_horse_left = new Bitmap[7];
	public Bitmap[] _mounted_continental_army_horse_right = new Bitmap[7];
	public Bitmap[] _mounted_regular_horse_left = new Bitmap[7];
	public Bitmap[] _mounted_regular_horse_right = new Bitmap[7];
	public Bitmap[] _mounted_brave_horse_left = new Bitmap[7];
	public Bitmap[] _mounted_brave_horse_right = new Bitmap[7];
	public Bitmap[] _mounted_armed_brave_horse_left = new Bitmap[7];
	public Bitmap[] _mounted_armed_brave_horse_right = new Bitmap[7];

	public ArrayList<Integer> _sfx_queue_sound = new ArrayList<Integer>(); 
	public ArrayList<Long> _sfx_queue_delay = new ArrayList<Long>(); 

	/**
	 * Stores the two sides, the wall setup and the hit parameters. The turn counter starts at 0
	 * and the battle stays hidden until _isVisible is set. The wall status is saved twice so an
	 * animated resolveBattle can restore the starting status after the simulation has broken the
	 * wall.
	 */
	public ObjectBattle
	(boolean isNativeA, boolean isNativeB, int factionA, int factionB, boolean isCity,
			int wallType, int wallStatus, int battle_attack_hit, float battle_attack_hit_critical){
		// constructor
		this._isNativeA = isNativeA;
		this._isNativeB = isNativeB;
		this._factionA = factionA;
		this._factionB = factionB;
		this._isCity = isCity;
		this._wallType = wallType;
		this._wallInitialStatus = wallStatus;
		this._wallStatus = wallStatus;
		this._battle_attack_hit = battle_attack_hit;
		this._battle_attack_hit_critical = battle_attack_hit_critical;
		this._turnActual = 0;
		this._isVisible = false;
		this._finishOrder = false;
	}

	/**
	 * Must run before initBattlefield and arrangeIntro. Tile size and placement use the unit
	 * multipliers and screen width, and flag and text positions use the UI multipliers and screen
	 * size.
	 */
	public void setScale(float xMultiplier, float yMultiplier, float screenWidth, float screenHeight, float xUnitsMultiplier,
			float yUnitsMultiplier){
		this._screenWidth = screenWidth;
		this._screenHeight = screenHeight;
		this._xMultiplier = xMultiplier;
		this._yMultiplier = yMultiplier;
		this._xUnitsMultiplier = xUnitsMultiplier;
		this._yUnitsMultiplier = yUnitsMultiplier;
	}

	/**
	 * Recycles the background, the wall images, each unit's hit and health-bar bitmaps, and every
	 * loaded unit-type bitmap set, then nulls the fields so a later draw or unload cannot reach a
	 * recycled bitmap. Each type's block runs only when that type's first standby-left frame is
	 * set.
	 */
	public void unload(){
		// WIPE ALL THE BITMAPS TO AVOID LEAKS
		if(this._backgroundBitmap != null){
			this._backgroundBitmap.recycle();
			this._backgroundBitmap = null;			
		}

		// Wall pieces are checked one by one because a battle without a wall may never load them.
		if(this._wallSouthBitmap != null){
			this._wallSouthBitmap.recycle();
			this._wallSouthBitmap = null;			
		}

		if(this._wallNorthBitmap != null){
			this._wallNorthBitmap.recycle();
			this._wallNorthBitmap = null;			
		}

		// Element 0 stands for all three body images: when it is set, every index is recycled
		// without its own null check, so all three must be loaded together.
		if(this._wallBitmap[0] != null){
			for(int cnt=0; cnt < this._wallBitmap.length; cnt++){
				this._wallBitmap[cnt].recycle();
				this._wallBitmap[cnt] = null;				
			}
		}

		// Per-unit bitmaps are checked one entry at a time, so units with only some hit frames
		// loaded are handled.
		for(BattleObjectUnit unit : this._unitsArray){
			for(int cnt=0; cnt < unit._hitBitmap.length; cnt++){
				if(unit._hitBitmap[cnt] != null){
					unit._hitBitmap[cnt].recycle();
					unit._hitBitmap[cnt] = null;
				}
			}

			if(unit._health_bar_bitmap != null){
				unit._health_bar_bitmap.recycle();
				unit._health_bar_bitmap = null;				
			}
		}

		// Once this first frame is non-null, all seven frames of every state and facing for this
		// type, plus both dead images, are recycled without their own null checks, so they must
		// have been loaded as a complete set.
		if(this._piquier_standby_left[0] != null){
			for(int cnt=0; cnt < this._piquier_standby_left.length; cnt++){
				this._piquier_standby_left[cnt].recycle();
				this._piquier_standby_left[cnt] = null;				
				this._piquier_standby_right[cnt].recycle();
				this._piquier_standby_right[cnt] = null;				

				this._piquier_running_left[cnt].recycle();
				this._piquier_running_left[cnt] = null;				
				this._piquier_running_right[cnt].recycle();
				this._piquier_running_right[cnt] = null;				

				this._piquier_attacking_left[cnt].recycle();
				this._piquier_attacking_left[cnt] = null;				
				this._piquier_attacking_right[cnt].recycle();
				this._piquier_attacking_right[cnt] = null;				

				this._piquier_death_left[cnt].recycle();
				this._piquier_death_left[cnt] = null;				
				this._piquier_death_right[cnt].recycle();
				this._piquier_death_right[cnt] = null;
			}

			this._piquier_dead_left.recycle();
			this._piquier_dead_left = null;
			this._piquier_dead_right.recycle();
			this._piquier_dead_right = null;
		}

		if(this._swordman_standby_left[0] != null){
			for(int cnt=0; cnt < this._swordman_standby_left.length; cnt++){
				this._swordman_standby_left[cnt].recycle();
				this._swordman_standby_left[cnt] = null;				
				this._swordman_standby_right[cnt].recycle();
				this._swordman_standby_right[cnt] = null;				

				this._swordman_running_left[cnt].recycle();
				this._swordman_running_left[cnt] = null;				
				this._swordman_running_right[cnt].recycle();
				this._swordman_running_right[cnt] = null;				

				this._swordman_attacking_left[cnt].recycle();
				this._swordman_attacking_left[cnt] = null;				
				this._swordman_attacking_right[cnt].recycle();
				this._swordman_attacking_right[cnt] = null;				

				this._swordman_death_left[cnt].recycle();
				this._swordman_death_left[cnt] = null;				
				this._swordman_death_right[cnt].recycle();
				this._swordman_death_right[cnt] = null;
			}

			this._swordman_dead_left.recycle();
			this._swordman_dead_left = null;
			this._swordman_dead_right.recycle();
			this._swordman_dead_right = null;
		}

		if(this._arquebusier_standby_left[0] != null){
			for(int cnt=0; cnt < this._arquebusier_standby_left.length; cnt++){
				this._arquebusier_standby_left[cnt].recycle();
				this._arquebusier_standby_left[cnt] = null;				
				this._arquebusier_standby_right[cnt].recycle();
				this._arquebusier_standby_right[cnt] = null;				

				this._arquebusier_running_left[cnt].recycle();
				this._arquebusier_running_left[cnt] = null;				
				this._arquebusier_running_right[cnt].recycle();
				this._arquebusier_running_right[cnt] = null;				

				this._arquebusier_attacking_left[cnt].recycle();
				this._arquebusier_attacking_left[cnt] = null;				
				this._arquebusier_attacking_right[cnt].recycle();
				this._arquebusier_attacking_right[cnt] = null;				

				this._arquebusier_death_left[cnt].recycle();
				this._arquebusier_death_left[cnt] = null;				
				this._arquebusier_death_right[cnt].recycle();
				this._arquebusier_death_right[cnt] = null;
			}

			this._arquebusier_dead_left.recycle();
			this._arquebusier_dead_left = null;
			this._arquebusier_dead_right.recycle();
			this._arquebusier_dead_right = null;
		}

		if(this._continental_army_standby_left[0] != null){
			for(int cnt=0; cnt < this._continental_army_standby_left.length; cnt++){
				this._continental_army_standby_left[cnt].recycle();
				this._continental_army_standby_left[cnt] = null;				
				this._continental_army_standby_right[cnt].recycle();
				this._continental_army_standby_right[cnt] = null;				

				this._continental_army_running_left[cnt].recycle();
				this._continental_army_running_left[cnt] = null;				
				this._continental_army_running_right[cnt].recycle();
				this._continental_army_running_right[cnt] = null;				

				this._continental_army_attacking_left[cnt].recycle();
				this._continental_army_attacking_left[cnt] = null;				
				this._continental_army_attacking_right[cnt].recycle();
				this._continental_army_attacking_right[cnt] = null;				

				this._continental_army_death_left[cnt].recycle();
				this._continental_army_death_left[cnt] = null;				
				this._continental_army_death_right[cnt].recycle();
				this._continental_army_death_right[cnt] = null;
			}

			this._continental_army_dead_left.recycle();
			this._continental_army_dead_left = null;
			this._continental_army_dead_right.recycle();
			this._continental_army_dead_right = null;
		}

		if(this._regular_standby_left[0] != null){
			for(int cnt=0; cnt < this._regular_standby_left.length; cnt++){
				this._regular_standby_left[cnt].recycle();
				this._regular_standby_left[cnt] = null;				
				this._regular_standby_right[cnt].recycle();
				this._regular_standby_right[cnt] = null;				

				this._regular_running_left[cnt].recycle();
				this._regular_running_left[cnt] = null;				
				this._regular_running_right[cnt].recycle();
				this._regular_running_right[cnt] = null;				

				this._regular_attacking_left[cnt].recycle();
				this._regular_attacking_left[cnt] = null;				
				this._regular_attacking_right[cnt].recycle();
				this._regular_attacking_right[cnt] = null;				

				this._regular_death_left[cnt].recycle();
				this._regular_death_left[cnt] = null;				
				this._regular_death_right[cnt].recycle();
				this._regular_death_right[cnt] = null;
			}

			this._regular_dead_left.recycle();
			this._regular_dead_left = null;
			this._regular_dead_right.recycle();
			this._regular_dead_right = null;
		}

		// Mounted types also hold horse frame arrays, which are released in the same loop as the
		// rider frames.
		if(this._mounted_piquier_standby_left[0] != null){
			for(int cnt=0; cnt < this._mounted_piquier_standby_left.length; cnt++){
				this._mounted_piquier_standby_left[cnt].recycle();
				this._mounted_piquier_standby_left[cnt] = null;				
				this._mounted_piquier_standby_right[cnt].recycle();
				this._mounted_piquier_standby_right[cnt] = null;				

				this._mounted_piquier_running_left[cnt].recycle();
				this._mounted_piquier_running_left[cnt] = null;				
				this._mounted_piquier_running_right[cnt].recycle();
				this._mounted_piquier_running_right[cnt] = null;				

				this._mounted_piquier_attacking_left[cnt].recycle();
				this._mounted_piquier_attacking_left[cnt] = null;				
				this._mounted_piquier_attacking_right[cnt].recycle();
				this._mounted_piquier_attacking_right[cnt] = null;				

				this._mounted_piquier_death_left[cnt].recycle();
				this._mounted_piquier_death_left[cnt] = null;				
				this._mounted_piquier_death_right[cnt].recycle();
				this._mounted_piquier_death_right[cnt] = null;

				this._mounted_piquier_horse_left[cnt].recycle();
				this._mounted_piquier_horse_left[cnt] = null;				
				this._mounted_piquier_horse_right[cnt].recycle();
				this._mounted_piquier_horse_right[cnt] = null;
			}

			this._mounted_piquier_dead_left.recycle();
			this._mounted_piquier_dead_left = null;
			this._mounted_piquier_dead_right.recycle();
			this._mounted_piquier_dead_right = null;
		}

		if(this._mounted_swordman_standby_left[0] != null){
			for(int cnt=0; cnt < this._mounted_swordman_standby_left.length; cnt++){
				this._mounted_swordman_standby_left[cnt].recycle();
				this._mounted_swordman_standby_left[cnt] = null;				
				this._mounted_swordman_standby_right[cnt].recycle();
				this._mounted_swordman_standby_right[cnt] = null;				

				this._mounted_swordman_running_left[cnt].recycle();
				this._mounted_swordman_running_left[cnt] = null;				
				this._mounted_swordman_running_right[cnt].recycle();
				this._mounted_swordman_running_right[cnt] = null;				

				this._mounted_swordman_attacking_left[cnt].recycle();
				this._mounted_swordman_attacking_left[cnt] = null;				
				this._mounted_swordman_attacking_right[cnt].recycle();
				this._mounted_swordman_attacking_right[cnt] = null;				

				this._mounted_swordman_death_left[cnt].recycle();
				this._mounted_swordman_death_left[cnt] = null;				
				this._mounted_swordman_death_right[cnt].recycle();
				this._mounted_swordman_death_right[cnt] = null;

				this._mounted_swordman_horse_left[cnt].recycle();
				this._mounted_swordman_horse_left[cnt] = null;				
				this._mounted_swordman_horse_right[cnt].recycle();
				this._mounted_swordman_horse_right[cnt] = null;
			}

			this._mounted_swordman_dead_left.recycle();
			this._mounted_swordman_dead_left = null;
			this._mounted_swordman_dead_right.recycle();
			this._mounted_swordman_dead_right = null;
		}

		if(this._mounted_arquebusier_standby_left[0] != null){
			for(int cnt=0; cnt < this._mounted_arquebusier_standby_left.length; cnt++){
				this._mounted_arquebusier_standby_left[cnt].recycle();
				this._mounted_arquebusier_standby_left[cnt] = null;				
				this._mounted_arquebusier_standby_right[cnt].recycle();
				this._mounted_arquebusier_standby_right[cnt] = null;				

				this._mounted_arquebusier_running_left[cnt].recycle();
				this._mounted_arquebusier_running_left[cnt] = null;				
				this._mounted_arquebusier_running_right[cnt].recycle();
				this._mounted_arquebusier_running_right[cnt] = null;				

				this._mounted_arquebusier_attacking_left[cnt].recycle();
				this._mounted_arquebusier_attacking_left[cnt] = null;				
				this._mounted_arquebusier_attacking_right[cnt].recycle();
				this._mounted_arquebusier_attacking_right[cnt] = null;				

				this._mounted_arquebusier_death_left[cnt].recycle();
				this._mounted_arquebusier_death_left[cnt] = null;				
				this._mounted_arquebusier_death_right[cnt].recycle();
				this._mounted_arquebusier_death_right[cnt] = null;

				this._mounted_arquebusier_horse_left[cnt].recycle();
				this._mounted_arquebusier_horse_left[cnt] = null;				
				this._mounted_arquebusier_horse_right[cnt].recycle();
				this._mounted_arquebusier_horse_right[cnt] = null;
			}

			this._mounted_arquebusier_dead_left.recycle();
			this._mounted_arquebusier_dead_left = null;
			this._mounted_arquebusier_dead_right.recycle();
			this._mounted_arquebusier_dead_right = null;
		}

		if(this._mounted_continental_army_standby_left[0] != null){
			for(int cnt=0; cnt < this._mounted_continental_army_standby_left.length; cnt++){
				this._mounted_continental_army_standby_left[cnt].recycle();
				this._mounted_continental_army_standby_left[cnt] = null;				
				this._mounted_continental_army_standby_right[cnt].recycle();
				this._mounted_continental_army_standby_right[cnt] = null;				

				this._mounted_continental_army_running_left[cnt].recycle();
				this._mounted_continental_army_running_left[cnt] = null;				
				this._mounted_continental_army_running_right[cnt].recycle();
				this._mounted_continental_army_running_right[cnt] = null;				

				this._mounted_continental_army_attacking_left[cnt].recycle();
				this._mounted_continental_army_attacking_left[cnt] = null;				
				this._mounted_continental_army_attacking_right[cnt].recycle();
				this._mounted_continental_army_attacking_right[cnt] = null;				

				this._mounted_continental_army_death_left[cnt].recycle();
				this._mounted_continental_army_death_left[cnt] = null;				
				this._mounted_continental_army_death_right[cnt].recycle();
				this._mounted_continental_army_death_right[cnt] = null;

				this._mounted_continental_army_horse_left[cnt].recycle();
				this._mounted_continental_army_horse_left[cnt] = null;				
				this._mounted_continental_army_horse_right[cnt].recycle();
				this._mounted_continental_army_horse_right[cnt] = null;
			}

			this._mounted_continental_army_dead_left.recycle();
			this._mounted_continental_army_dead_left = null;
			this._mounted_continental_army_dead_right.recycle();
			this._mounted_continental_army_dead_right = null;
		}

		if(this._mounted_regular_standby_left[0] != null){
			for(int cnt=0; cnt < this._mounted_regular_standby_left.length; cnt++){
				this._mounted_regular_standby_left[cnt].recycle();
				this._mounted_regular_standby_left[cnt] = null;				
				this._mounted_regular_standby_right[cnt].recycle();
				this._mounted_regular_standby_right[cnt] = null;				

				this._mounted_regular_running_left[cnt].recycle();
				this._mounted_regular_running_left[cnt] = null;				
				this._mounted_regular_running_right[cnt].recycle();
				this._mounted_regular_running_right[cnt] = null;				

				this._mounted_regular_attacking_left[cnt].recycle();
				this._mounted_regular_attacking_left[cnt] = null;				
				this._mounted_regular_attacking_right[cnt].recycle();
				this._mounted_regular_attacking_right[cnt] = null;				

				this._mounted_regular_death_left[cnt].recycle();
				this._mounted_regular_death_left[cnt] = null;				
				this._mounted_regular_death_right[cnt].recycle();
				this._mounted_regular_death_right[cnt] = null;

				this._mounted_regular_horse_left[cnt].recycle();
				this._mounted_regular_horse_left[cnt] = null;				
				this._mounted_regular_horse_right[cnt].recycle();
				this._mounted_regular_horse_right[cnt] = null;
			}

			this._mounted_regular_dead_left.recycle();
			this._mounted_regular_dead_left = null;
			this._mounted_regular_dead_right.recycle();
			this._mounted_regular_dead_right = null;
		}

		if(this._artillery_standby_left[0] != null){
			for(int cnt=0; cnt < this._artillery_standby_left.length; cnt++){
				this._artillery_standby_left[cnt].recycle();
				this._artillery_standby_left[cnt] = null;				
				this._artillery_standby_right[cnt].recycle();
				this._artillery_standby_right[cnt] = null;				

				this._artillery_running_left[cnt].recycle();
				this._artillery_running_left[cnt] = null;				
				this._artillery_running_right[cnt].recycle();
				this._artillery_running_right[cnt] = null;				

				this._artillery_attacking_left[cnt].recycle();
				this._artillery_attacking_left[cnt] = null;				
				this._artillery_attacking_right[cnt].recycle();
				this._artillery_attacking_right[cnt] = null;				

				this._artillery_death_left[cnt].recycle();
				this._artillery_death_left[cnt] = null;				
				this._artillery_death_right[cnt].recycle();
				this._artillery_death_right[cnt] = null;
			}

			this._artillery_dead_left.recycle();
			this._artillery_dead_left = null;
			this._artillery_dead_right.recycle();
			this._artillery_dead_right = null;
		}

		if(this._advanced_artillery_standby_left[0] != null){
			for(int cnt=0; cnt < this._advanced_artillery_standby_left.length; cnt++){
				this._advanced_artillery_standby_left[cnt].recycle();
				this._advanced_artillery_standby_left[cnt] = null;				
				this._advanced_artillery_standby_right[cnt].recycle();
				this._advanced_artillery_standby_right[cnt] = null;				

				this._advanced_artillery_running_left[cnt].recycle();
				this._advanced_artillery_running_left[cnt] = null;				
				this._advanced_artillery_running_right[cnt].recycle();
				this._advanced_artillery_running_right[cnt] = null;				

				this._advanced_artillery_attacking_left[cnt].recycle();
				this._advanced_artillery_attacking_left[cnt] = null;				
				this._advanced_artillery_attacking_right[cnt].recycle();
				this._advanced_artillery_attacking_right[cnt] = null;				

				this._advanced_artillery_death_left[cnt].recycle();
				this._advanced_artillery_death_left[cnt] = null;				
				this._advanced_artillery_death_right[cnt].recycle();
				this._advanced_artillery_death_right[cnt] = null;
			}

			this._advanced_artillery_dead_left.recycle();
			this._advanced_artillery_dead_left = null;
			this._advanced_artillery_dead_right.recycle();
			this._advanced_artillery_dead_right = null;
		}

		if(this._brave_standby_left[0] != null){
			for(int cnt=0; cnt < this._brave_standby_left.length; cnt++){
				this._brave_standby_left[cnt].recycle();
				this._brave_standby_left[cnt] = null;				
				this._brave_standby_right[cnt].recycle();
				this._brave_standby_right[cnt] = null;				

				this._brave_running_left[cnt].recycle();
				this._brave_running_left[cnt] = null;				
				this._brave_running_right[cnt].recycle();
				this._brave_running_right[cnt] = null;				

				this._brave_attacking_left[cnt].recycle();
				this._brave_attacking_left[cnt] = null;				
				this._brave_attacking_right[cnt].recycle();
				this._brave_attacking_right[cnt] = null;				

				this._brave_death_left[cnt].recycle();
				this._brave_death_left[cnt] = null;				
				this._brave_death_right[cnt].recycle();
				this._brave_death_right[cnt] = null;
			}

			this._brave_dead_left.recycle();
			this._brave_dead_left = null;
			this._brave_dead_right.recycle();
			this._brave_dead_right = null;
		}

		if(this._armed_brave_standby_left[0] != null){
			for(int cnt=0; cnt < this._armed_brave_standby_left.length; cnt++){
				this._armed_brave_standby_left[cnt].recycle();
				this._armed_brave_standby_left[cnt] = null;				
				this._armed_brave_standby_right[cnt].recycle();
				this._armed_brave_standby_right[cnt] = null;				

				this._armed_brave_running_left[cnt].recycle();
				this._armed_brave_running_left[cnt] = null;				
				this._armed_brave_running_right[cnt].recycle();
				this._armed_brave_running_right[cnt] = null;				

				this._armed_brave_attacking_left[cnt].recycle();
				this._armed_brave_attacking_left[cnt] = null;				
				this._armed_brave_attacking_right[cnt].recycle();
				this._armed_brave_attacking_right[cnt] = null;				

				this._armed_brave_death_left[cnt].recycle();
				this._armed_brave_death_left[cnt] = null;				
				this._armed_brave_death_right[cnt].recycle();
				this._armed_brave_death_right[cnt] = null;
			}

			this._armed_brave_dead_left.recycle();
			this._armed_brave_dead_left = null;
			this._armed_brave_dead_right.recycle();
			this._armed_brave_dead_right = null;
		}

		if(this._mounted_brave_standby_left[0] != null){
			for(int cnt=0; cnt < this._mounted_brave_standby_left.length; cnt++){
				this._mounted_brave_standby_left[cnt].recycle();
				this._mounted_brave_standby_left[cnt] = null;				
				this._mounted_brave_standby_right[cnt].recycle();
				this._mounted_brave_standby_right[cnt] = null;				

				this._mounted_brave_running_left[cnt].recycle();
				this._mounted_brave_running_left[cnt] = null;				
				this._mounted_brave_running_right[cnt].recycle();
				this._mounted_brave_running_right[cnt] = null;				

				this._mounted_brave_attacking_left[cnt].recycle();
				this._mounted_brave_attacking_left[cnt] = null;				
				this._mounted_brave_attacking_right[cnt].recycle();
				this._mounted_brave_attacking_right[cnt] = null;				

				this._mounted_brave_death_left[cnt].recycle();
				this._mounted_brave_death_left[cnt] = null;				
				this._mounted_brave_death_right[cnt].recycle();
				this._mounted_brave_death_right[cnt] = null;

				this._mounted_brave_horse_left[cnt].recycle();
				this._mounted_brave_horse_left[cnt] = null;				
				this._mounted_brave_horse_right[cnt].recycle();
				this._mounted_brave_horse_right[cnt] = null;
			}

			this._mounted_brave_dead_left.recycle();
			this._mounted_brave_dead_left = null;
			this._mounted_brave_dead_right.recycle();
			this._mounted_brave_dead_right = null;
		}

		if(this._mounted_armed_brave_standby_left[0] != null){
			for(int cnt=0; cnt < this._mounted_armed_brave_standby_left.length; cnt++){
				this._mounted_armed_brave_standby_left[cnt].recycle();
				this._mounted_armed_brave_standby_left[cnt] = null;				
				this._mounted_armed_brave_standby_right[cnt].recycle();
				this._mounted_armed_brave_standby_right[cnt] = null;				

				this._mounted_armed_brave_running_left[cnt].recycle();
				this._mounted_armed_brave_running_left[cnt] = null;				
				this._mounted_armed_brave_running_right[cnt].recycle();
				this._mounted_armed_brave_running_right[cnt] = null;				

				this._mounted_armed_brave_attacking_left[cnt].recycle();
				this._mounted_armed_brave_attacking_left[cnt] = null;				
				this._mounted_armed_brave_attacking_right[cnt].recycle();
				this._mounted_armed_brave_attacking_right[cnt] = null;				

				this._mounted_armed_brave_death_left[cnt].recycle();
				this._mounted_armed_brave_death_left[cnt] = null;				
				this._mounted_armed_brave_death_right[cnt].recycle();
				this._mounted_armed_brave_death_right[cnt] = null;

				this._mounted_armed_brave_horse_left[cnt].recycle();
				this._mounted_armed_brave_horse_left[cnt] = null;				
				this._mounted_armed_brave_horse_right[cnt].recycle();
				this._mounted_armed_brave_horse_right[cnt] = null;
			}

			this._mounted_armed_brave_dead_left.recycle();
			this._mounted_armed_brave_dead_left = null;
			this._mounted_armed_brave_dead_right.recycle();
			this._mounted_armed_brave_dead_right = null;	
		}
	}

	/**
	 * Builds an opaque RGB_565 health bar of the given pixel size. It has a 1-pixel black border
	 * and a left-aligned fill whose length is proportional to percentage, and whose colour band
	 * depends on percentage.
	 */
	public Bitmap createBar(float width, float height, int percentage){
		// Converts percentage into the last filled column. For width 100, tempFloat is 1 and 40
		// percent fills up to column 40; for width 50, tempFloat is 2 and 40 percent fills up to
		// column 20.
		float tempFloat = 100 / width;
		int paintedBar = (int)(percentage / tempFloat);
		Bitmap barBitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.RGB_565);
		int cntC=0;
		int cntB=0;

		for(cntC=0; cntC < (int)(width); cntC++){
			for(cntB=0; cntB < (int)(height); cntB++){
				// The outermost row and column on each side form the border, regardless of
				// percentage.
				if(cntC < 1 || cntB >= (int)(height) - 1 || cntC >= (int)(width) - 1 || cntB < 1){
					// BORDER
					barBitmap.setPixel(cntC, cntB, Color.rgb(0, 0, 0));						
				}else{
					// Columns up to paintedBar are filled and the rest stay black. The fill is red
					// up to 25 percent, yellow from 26 to 50 and green above. Each channel in use
					// ramps from 255 - width at the left edge to 254 at the right edge, so the
					// fill brightens toward its end.
					if(cntC <= paintedBar){
						if(percentage <= 25){
							barBitmap.setPixel(cntC, cntB, Color.rgb(255 - (int)(width) + cntC, 0, 0));						
						}else if(percentage > 25 && percentage <= 50){
							barBitmap.setPixel(cntC, cntB, Color.rgb(255 - (int)(width) + cntC, 255 - (int)(width) + cntC, 0));													
						}else{
							barBitmap.setPixel(cntC, cntB, Color.rgb(0, 255 - (int)(width) + cntC, 0));						
						}
					}else{
						barBitmap.setPixel(cntC, cntB, Color.rgb(0, 0, 0));						
					}
				}
			}
		}

		return barBitmap;
	}

	/**
	 * Lays out a width by height grid of tiles centred horizontally on screen, starting 285 scaled
	 * units below the background's top edge. It records the grid and tile sizes that movement
	 * bounds and unit placement use, and sets the shared wall column.
	 */
	public void initBattlefield(int width, int height){
		int cnt = 0;
		int cntB = 0;
		// Tiles are 100 by 70 before scaling by the unit multipliers.
		float squareWidth = 100*this._xUnitsMultiplier;
		float squareHeight = 70*this._yUnitsMultiplier;
		// Left edge that centres the grid: a 1280-wide screen with 8 tiles of 100 gives 640 - 400
		// = 240.
		float tempX = this._screenWidth/2 - (width*squareWidth)/2;
		float startX = tempX;
		int indexTemp = 0;
		// Reads _backgroundY, so the background position must be set before this call.
		float startY = this._backgroundY + 285*this._yUnitsMultiplier;

		this._battlefieldWidth = width;
		this._battlefieldHeight = height;
		this._battlefieldTileWidth = squareWidth;
		this._battlefieldTileHeight = squareHeight;

		for(cnt=0; cnt < height; cnt++){
			for(cntB=0; cntB < width; cntB++){
				// indexTemp counts across rows, so each tile's index equals row * width + column.
				this._battlefieldTiles.add(new BattleObjectTile(indexTemp, tempX, startY, cntB, cnt));

				tempX = tempX + squareWidth;
				indexTemp++;
			}

			// Each new row starts again at the left edge and one tile height lower.
			tempX = startX;
			startY = startY + squareHeight;
		}

		// Copied into the static field, so every battle object sees the same wall column
		// afterwards.
		_wallTileX = ObjectWar.WALL_COLUMN;
	}

	/**
	 * Simulates the battle to its end in one call, writing every action to the order lists. A
	 * round runs in this order: side A attacks, side B attacks, the wall and dead units are
	 * updated, melee units choose targets in the alpha loop, and units step in the beta loop. Play
	 * stops when one side has no living units or the turn counter passes 500. The orders are then
	 * sorted by turn. With animateBattle set, units, tiles and wall status are restored so
	 * playback can start from turn 0.
	 */
	public void resolveBattle(boolean animateBattle){
		boolean done = false;
		boolean doneTeam = false;
		int cnt;
		int unitTargetIndex;
		int distanceUnitTarget;
		int newDistance;
		int baseDamage;
		int randomDamage;
		int hpHit;
		boolean teamAliveA;
		boolean teamAliveB;
		
		// One pass of this loop is one round of combat, with the turn counter advanced between
		// phases so attacks, damage, deaths and moves get distinct, ordered turn numbers.
		do{
			for(BattleObjectUnit unit : this._unitsArray){
				// Melee pairings are rebuilt from scratch every round, so a pairing from the
				// previous round never survives into the next.
				unit._unitTargetMelee = -1;
			}

			// ENEMY ASSAULT
			for(BattleObjectUnit unitA : this._unitsArray){
				if(unitA._isAlive){
					// Every living unit gets exactly one action this round. An attack or a step
					// spends it, and the move phase only moves units that still have it, so a unit
					// that attacked does not also move.
					unitA._speedActual = 1;
				}
			}

			// Side A acts first, so damage it deals is already subtracted when side B acts. A side
			// B unit brought to 0 health still attacks this round, because deaths are only applied
			// in the clean-up step.
			for(BattleObjectUnit unitA : this._unitsArray){
				if(unitA._isAlive && unitA._isNative == this._isNativeA && unitA._faction == this._factionA){
					if(unitA._isMelee){// Melee attack, no effect if the wall is up and running
						// While a wall stands at status 0 or 1, side A melee units do nothing
						// here, so they never trade melee blows across the wall.
						if(this._wallType > 0 && this._wallStatus <= 1){
						}else{
							for(BattleObjectUnit unitB : this._unitsArray){
								if(unitB._isAlive && unitB._isNative == this._isNativeB && unitB._faction == this._factionB){
									// Only the tile directly right or left in the same row counts
									// as melee range. The attack order's tileX holds a facing
									// flag, 1 when the enemy is to the right and 0 when to the
									// left, rather than a tile column.
									if(unitB._xTile == unitA._xTile + 1 && unitB._yTile == unitA._yTile){ // Enemy in melee
										this.setOrder(this._turnActual, ObjectWar.ORDER_ATTACK, unitA._index, 1, unitA._yTile, 0);
										unitA._exp++;
										unitA._unitTargetMelee = unitB._index;
										unitB._unitTargetMelee = unitA._index;
										// DAMAGE FOR THE ENEMY UNIT
										baseDamage = (unitA._attack - unitB._defence) * this._battle_attack_hit;
										// Damage is (attack - defence) * _battle_attack_hit,
										// raised by the faction bonus percentage. Attack 8,
										// defence 3, hit 10 and bonus 20 give 50, then 60.
										baseDamage = (int)(baseDamage + ((baseDamage / 100.0f) * this._factionABonus));
										if(baseDamage < 0){
											baseDamage = 0;
										}
										randomDamage = (int)(baseDamage * this._battle_attack_hit_critical);
										// Random.nextInt rejects a bound of 0 or less, so a zero
										// or negative spread adds nothing. A clamped base of 0
										// still records a damage order of 0.
										if(randomDamage > 0){
											randomDamage = tGenerator.nextInt(randomDamage);
										}else{
											randomDamage = 0;
										}
										
										hpHit = baseDamage + randomDamage;
										unitB._healthActual = unitB._healthActual - hpHit;
										// The damage order is stamped one turn after the attack,
										// so playback shows the swing before the hit lands.
										this.setOrder(this._turnActual + 1, ObjectWar.ORDER_DAMAGE, unitB._index, unitB._xTile, unitB._yTile, hpHit);
										unitA._speedActual--;
										// Stops at the first adjacent enemy found in list order,
										// so a unit flanked on both sides strikes only one of them
										// per round.
										break;
									}else if(unitB._xTile == unitA._xTile - 1 && unitB._yTile == unitA._yTile){ // Enemy in melee
										this.setOrder(this._turnActual, ObjectWar.ORDER_ATTACK, unitA._index, 0, unitA._yTile, 0);
										unitA._exp++;
										unitA._unitTargetMelee = unitB._index;
										unitB._unitTargetMelee = unitA._index;
										// DAMAGE FOR THE ENEMY UNIT
										baseDamage = (unitA._attack - unitB._defence) * this._battle_attack_hit;
										baseDamage = (int)(baseDamage + ((baseDamage / 100.0f) * this._factionABonus));
										if(baseDamage < 0){
											baseDamage = 0;
										}
										randomDamage = (int)(baseDamage * this._battle_attack_hit_critical);
										if(randomDamage > 0){
											randomDamage = tGenerator.nextInt(randomDamage);
										}else{
											randomDamage = 0;
										}
									
										hpHit = baseDamage + randomDamage;
										unitB._healthActual = unitB._healthActual - hpHit;
										this.setOrder(this._turnActual + 1, ObjectWar.ORDER_DAMAGE, unitB._index, unitB._xTile, unitB._yTile, hpHit);
										unitA._speedActual--;
										break;
									}
								}
							}
						}
					}else{ // Ranged attack
						// A ranged unit that fired sets _isReloading and skips its next round, so
						// shooters fire at most every other round.
						if(unitA._isReloading){
							unitA._isReloading = false;
							continue;
						}
						
						unitTargetIndex = -1;
						distanceUnitTarget = -1;
						
						// The unit finds its nearest enemy
						for(BattleObjectUnit unitB : this._unitsArray){
							// Targets are limited to living enemies in the shooter's own row.
							// Among them the smallest Manhattan distance wins, and because the
							// comparison is strict, the first of several equally near enemies in
							// list order is kept.
							if(unitB._isAlive && unitB._isNative == this._isNativeB && unitB._faction == this._factionB){
								if(unitB._yTile == unitA._yTile){
									if(unitTargetIndex == -1){
										unitTargetIndex = unitB._index;
										distanceUnitTarget = this.calculateDistance(unitA._index, unitB._index);
									}else{
										newDistance = this.calculateDistance(unitA._index, unitB._index);
										if(distanceUnitTarget > newDistance){
											unitTargetIndex = unitB._index;
											distanceUnitTarget = newDistance;
										}
									}
								}
							}
						}
						
						if(unitTargetIndex != -1){
							// If there is a shooter between our fella and our target then dont shoot
							for(BattleObjectUnit unitB : this._unitsArray){
								// This loop only fetches the chosen target object by its index,
								// and the break after it ends the search whether or not a shot was
								// fired.
								if(unitB._index == unitTargetIndex){
									boolean thereIsObstacle = false;
									// The shot is held if any other living ranged unit of the
									// shooter's side stands in the same row at a larger column, in
									// the direction of side B. Allied melee units never block a
									// shot.
									for(BattleObjectUnit obstacle : this._unitsArray){
										if(obstacle._isAlive && obstacle._faction == unitA._faction && obstacle._isNative == unitA._isNative){
											if(!obstacle._isMelee && obstacle._index != unitA._index){
												if(obstacle._yTile == unitA._yTile && obstacle._xTile > unitA._xTile){
													thereIsObstacle = true;
													break;
												}
											}
										}
									}
									
									if(!thereIsObstacle){
										this.setOrder(this._turnActual, ObjectWar.ORDER_ATTACK, unitA._index, unitA._xTile + 1, unitA._yTile, 0);
										unitA._exp++;
										baseDamage = (unitA._attack - unitB._defence) * this._battle_attack_hit;
										baseDamage = (int)(baseDamage + ((baseDamage / 100.0f) * this._factionABonus));
										if(baseDamage < 0){
											baseDamage = 0;
										}
										randomDamage = (int)(baseDamage * this._battle_attack_hit_critical);
										if(randomDamage > 0){
											randomDamage = tGenerator.nextInt(randomDamage);
										}else{
											randomDamage = 0;
										}
									
										hpHit = baseDamage + randomDamage;
										unitB._healthActual = unitB._healthActual - hpHit;
										this.setOrder(this._turnActual + 1, ObjectWar.ORDER_DAMAGE, unitB._index, unitB._xTile, unitB._yTile, hpHit);
										unitA._isReloading = true;
										unitA._speedActual--;
									}
									// A held shot spends neither the action nor the reload, so the
									// unit can still move this round.
									break;
								}
							}
						}
					}
				}
			}

			// ALLY COUNTER ATTACK
			for(cnt=0; cnt < this._wallTargeted.length; cnt++){
				// Wall rows are freed before side B acts, then refilled by side B melee units that
				// strike the wall this round and by the target search in the alpha loop.
				this._wallTargeted[cnt] = false;
			}

			// Side B mirrors side A but also deals with the wall. Its melee and ranged units hit
			// the wall instead of units while the wall stands, and its shooters look left, toward
			// smaller columns, for blocking allies.
			for(BattleObjectUnit unitA : this._unitsArray){
				if(unitA._isAlive && unitA._isNative == this._isNativeB && unitA._faction == this._factionB){
					if(unitA._isMelee){
						// A side B melee unit can hit the wall only from the column just right of
						// the wall, in any row, and it claims that row in _wallTargeted.
						if(this._wallType > 0 && this._wallStatus <= 1){ // If the wall status is 2 or 3, is the same as if we dont have a wall
							if(this._wallTileX == unitA._xTile - 1){								
								this.setOrder(this._turnActual, ObjectWar.ORDER_ATTACK, unitA._index, 0, unitA._yTile, 0);
								this._wallTargeted[unitA._yTile] = true;
								// DAMAGE FOR THE WALL
								baseDamage = (unitA._attack - _wallDefense) * this._battle_attack_hit;
								// Wall damage uses _wallDefense in place of a unit's defence and
								// adds side B's bonus. Wall hits do not add to _exp.
								baseDamage = (int)(baseDamage + ((baseDamage / 100.0f) * this._factionBBonus));
								if(baseDamage < 0){
									baseDamage = 0;
								}
								randomDamage = (int)(baseDamage * this._battle_attack_hit_critical);
								if(randomDamage > 0){
									randomDamage = tGenerator.nextInt(randomDamage);
								}else{
									randomDamage = 0;
								}
							
								hpHit = baseDamage + randomDamage;
								this._wallActualHealth = this._wallActualHealth - hpHit;
								// Damage to the wall is recorded with unit index -2 and the wall
								// column, so playback can tell it from unit damage.
								this.setOrder(this._turnActual + 1, ObjectWar.ORDER_DAMAGE, -2, this._wallTileX, unitA._yTile, hpHit);
								unitA._speedActual--;
							}
						}else{
							// Without a standing wall, side B melee checks the left neighbour
							// first, which is the side facing side A's starting columns.
							for(BattleObjectUnit unitB : this._unitsArray){
								if(unitB._isAlive && unitB._isNative == this._isNativeA && unitB._faction == this._factionA){
									if(unitB._xTile == unitA._xTile - 1 && unitB._yTile == unitA._yTile){ // Enemy in melee
										this.setOrder(this._turnActual, ObjectWar.ORDER_ATTACK, unitA._index, 0, unitA._yTile, 0);
										unitA._exp++;
										unitA._unitTargetMelee = unitB._index;
										unitB._unitTargetMelee = unitA._index;
										// DAMAGE FOR THE ENEMY UNIT
										baseDamage = (unitA._attack - unitB._defence) * this._battle_attack_hit;
										baseDamage = (int)(baseDamage + ((baseDamage / 100.0f) * this._factionBBonus));
										if(baseDamage < 0){
											baseDamage = 0;
										}
										randomDamage = (int)(baseDamage * this._battle_attack_hit_critical);
										if(randomDamage > 0){
											randomDamage = tGenerator.nextInt(randomDamage);
										}else{
											randomDamage = 0;
										}
									
										hpHit = baseDamage + randomDamage;
										unitB._healthActual = unitB._healthActual - hpHit;
										this.setOrder(this._turnActual + 1, ObjectWar.ORDER_DAMAGE, unitB._index, unitB._xTile, unitB._yTile, hpHit);
										unitA._speedActual--;
										break;
									}else if(unitB._xTile == unitA._xTile + 1 && unitB._yTile == unitA._yTile){ // Enemy in melee
										this.setOrder(this._turnActual, ObjectWar.ORDER_ATTACK, unitA._index, 1, unitA._yTile, 0);
										unitA._exp++;
										unitA._unitTargetMelee = unitB._index;
										unitB._unitTargetMelee = unitA._index;
										// DAMAGE FOR THE ENEMY UNIT
										baseDamage = (unitA._attack - unitB._defence) * this._battle_attack_hit;
										baseDamage = (int)(baseDamage + ((baseDamage / 100.0f) * this._factionBBonus));
										if(baseDamage < 0){
											baseDamage = 0;
										}
										randomDamage = (int)(baseDamage * this._battle_attack_hit_critical);
										if(randomDamage > 0){
											randomDamage = tGenerator.nextInt(randomDamage);
										}else{
											randomDamage = 0;
										}
									
										hpHit = baseDamage + randomDamage;
										unitB._healthActual = unitB._healthActual - hpHit;
										this.setOrder(this._turnActual + 1, ObjectWar.ORDER_DAMAGE, unitB._index, unitB._xTile, unitB._yTile, hpHit);
										unitA._speedActual--;
										break;
									}
								}
							}
						}
					}else{ // Ranged attack
						// Same reload alternation as side A, checked before the unit picks between
						// the wall and units.
						if(unitA._isReloading){
							unitA._isReloading = false;
							continue;
						}
						
						// While the wall stands, a side B shooter always aims at the wall in its
						// own row, at any distance, and never at side A units.
						if(this._wallType > 0 && this._wallStatus <= 1){ // If the wall status is 2 or 3, is the same as if we dont have a wall
							// If there is a shooter between our fella and the wall then dont shoot
							boolean thereIsObstacle = false;
							// Any other living allied ranged unit in the same row at a smaller
							// column blocks the wall shot.
							for(BattleObjectUnit obstacle : this._unitsArray){
								if(obstacle._isAlive && obstacle._faction == unitA._faction && obstacle._isNative == unitA._isNative){
									if(!obstacle._isMelee && obstacle._index != unitA._index){
										if(obstacle._yTile == unitA._yTile && obstacle._xTile < unitA._xTile){
											thereIsObstacle = true;
											break;
										}
									}
								}
							}
							
							if(!thereIsObstacle){
								this.setOrder(this._turnActual, ObjectWar.ORDER_ATTACK, unitA._index, unitA._xTile + 1, unitA._yTile, 0);
								// DAMAGE FOR THE WALL
								baseDamage = (unitA._attack - this._wallDefense) * this._battle_attack_hit;
								// The cannon bonus comes before the faction bonus, so the two
								// compound: base 50 with cannon bonus 50 becomes 75, and a faction
								// bonus of 20 then gives 90.
								if(unitA._type == 10 || unitA._type == 11){ // If is a cannon grant bonus of cannon attacking stone walls
									baseDamage = (int)(baseDamage + ((baseDamage / 100.0f) * this._battle_cannons_bonus));
								}
								baseDamage = (int)(baseDamage + ((baseDamage / 100.0f) * this._factionBBonus));
								if(baseDamage < 0){
									baseDamage = 0;
								}
								randomDamage = (int)(baseDamage * this._battle_attack_hit_critical);
								if(randomDamage > 0){
									randomDamage = tGenerator.nextInt(randomDamage);
								}else{
									randomDamage = 0;
								}
									
								hpHit = baseDamage + randomDamage;
								this._wallActualHealth = this._wallActualHealth - hpHit;
								// Wall damage from types 10 and 11 is recorded with unit index -3,
								// and from other shooters with -2.
								if(unitA._type == 10 || unitA._type == 11){
									this.setOrder(this._turnActual + 1, ObjectWar.ORDER_DAMAGE, -3, this._wallTileX, unitA._yTile, hpHit);
								}else{
									this.setOrder(this._turnActual + 1, ObjectWar.ORDER_DAMAGE, -2, this._wallTileX, unitA._yTile, hpHit);
								}
								unitA._isReloading = true;
								unitA._speedActual--;
							}
						}else{							
							unitTargetIndex = -1;
							distanceUnitTarget = -1;
							
							// The unit finds its nearest enemy
							for(BattleObjectUnit unitB : this._unitsArray){
								if(unitB._isAlive && unitB._isNative == this._isNativeA && unitB._faction == this._factionA){
									if(unitB._yTile == unitA._yTile){
										if(unitTargetIndex == -1){
											unitTargetIndex = unitB._index;
											distanceUnitTarget = this.calculateDistance(unitA._index, unitB._index);
										}else{
											newDistance = this.calculateDistance(unitA._index, unitB._index);
											if(distanceUnitTarget > newDistance){
												unitTargetIndex = unitB._index;
												distanceUnitTarget = newDistance;
											}
										}
									}
								}
							}
							
							if(unitTargetIndex != -1){
								// If there is a shooter between our fella and our target then dont shoot
								for(BattleObjectUnit unitB : this._unitsArray){
									if(unitB._index == unitTargetIndex){
										boolean thereIsObstacle = false;
										for(BattleObjectUnit obstacle : this._unitsArray){
											if(obstacle._isAlive && obstacle._faction == unitA._faction && obstacle._isNative == unitA._isNative){
												if(!obstacle._isMelee && obstacle._index != unitA._index){
													if(obstacle._yTile == unitA._yTile && obstacle._xTile < unitA._xTile){
														thereIsObstacle = true;
														break;
													}
												}
											}
										}
										
										if(!thereIsObstacle){
											this.setOrder(this._turnActual, ObjectWar.ORDER_ATTACK, unitA._index, unitA._xTile + 1, unitA._yTile, 0);
											unitA._exp++;
											baseDamage = (unitA._attack - unitB._defence) * this._battle_attack_hit;
											baseDamage = (int)(baseDamage + ((baseDamage / 100.0f) * this._factionBBonus));
											if(baseDamage < 0){
												baseDamage = 0;
											}
											randomDamage = (int)(baseDamage * this._battle_attack_hit_critical);
											if(randomDamage > 0){
												randomDamage = tGenerator.nextInt(randomDamage);
											}else{
												randomDamage = 0;
											}
									
											hpHit = baseDamage + randomDamage;
											unitB._healthActual = unitB._healthActual - hpHit;
											this.setOrder(this._turnActual + 1, ObjectWar.ORDER_DAMAGE, unitB._index, unitB._xTile, unitB._yTile, hpHit);
											unitA._isReloading = true;
											unitA._speedActual--;
										}
										break;
									}
								}
							}
						}
					}
				}
			}

			this._turnActual++;

			// CLEAN UP DEAD UNITS
			this._turnActual++;

			// Wall status moves at most one step per check, but both checks run in the same round.
			// With _wallHealth 100, a wall at status 0 dropping from 60 to -5 passes the half test
			// (-5 <= 50) and moves to status 1, then passes the zero test and moves to status 2.
			// Both death orders share one turn.
			if(this._wallType > 0 && this._wallStatus <= 1){
				if(this._wallStatus == 0 && this._wallActualHealth <= (this._wallHealth / 2)){
					this.setOrder(this._turnActual, ObjectWar.ORDER_DEATH, ObjectWar.WALL_HALF, 0, 0, 0);
					this._wallStatus++;
				}

				if(this._wallStatus == 1 && this._wallActualHealth <= 0){
					this.setOrder(this._turnActual, ObjectWar.ORDER_DEATH, ObjectWar.WALL_DOWN, 0, 0, 0);
					this._wallStatus++;

					// We broke the wall! Remove our attackers
					for(BattleObjectUnit unit : this._unitsArray){
						unit._unitTargetMelee = -1;
					}
				}
			}

			// A unit whose health reached 0 or less dies here: its death order and _unitsDead
			// entry are added, and any unit aiming at it loses that target.
			for(BattleObjectUnit unit : this._unitsArray){
				if(unit._isAlive){
					if(unit._healthActual <= 0){
						unit._isAlive = false;
						this.setOrder(this._turnActual, ObjectWar.ORDER_DEATH, unit._index, unit._xTile, unit._yTile, 0);
						this._unitsDead.add(unit._index);
						// Tell the attacker that his target is no longer valid
						for(BattleObjectUnit unitAttacker : this._unitsArray){
							if(unitAttacker._unitTargetMelee == unit._index){
								unitAttacker._unitTargetMelee = -1;
							}
						}
					}

					// Every living unit starts the move phase with no target, so the alpha loop
					// below assigns targets from scratch.
					unit._unitTargetRanged = -1;
					unit._unitTargetMelee = -1;
				}
			}

			// END TURN

			// START NEW TURN
			this._turnActual++;

			// MOVE UNITS

			// Alpha phase, try to find targets for every unit
			// alpha phase allow to move targets that were found by more than one unit
			boolean phaseAlpha = false;
			// Alpha loop: each melee unit without a target picks the nearest enemy, and the chosen
			// enemy records that attacker and the distance. A closer attacker replaces an earlier
			// one, which loses its target, and the loop runs again until a pass makes no
			// replacement.
			do{
				boolean targetNotFoundA = true;
				boolean targetNotFoundB = true;

				for(BattleObjectUnit unitA : this._unitsArray){
					// Side A melee units look for unit targets only when there is no wall or the
					// wall is down; behind a standing wall they keep no target.
					if(unitA._isAlive && unitA._isNative == this._isNativeA && unitA._faction == this._factionA && unitA._isMelee && unitA._unitTargetMelee == -1){ // Unit looking for target
						if(this._wallType <= 0 || this._wallStatus > 1){ // If there is no wall (or if it is broken) then march!
							unitTargetIndex = -1;
							distanceUnitTarget = -1;

							for(BattleObjectUnit unitB : this._unitsArray){
								if(unitB._isAlive && unitB._isNative == this._isNativeB && unitB._faction == this._factionB){
									if(unitTargetIndex == -1){
										unitTargetIndex = unitB._index;
										distanceUnitTarget = this.calculateDistance(unitA._index, unitB._index);
									}else{
										newDistance = this.calculateDistance(unitA._index, unitB._index);
										if(distanceUnitTarget > newDistance){
											unitTargetIndex = unitB._index;
											distanceUnitTarget = newDistance;
										}
									}
								}
							}

							if(unitTargetIndex != -1){ 
								unitA._unitTargetMelee = unitTargetIndex; // We got ourselves a target!
								// The target's own _unitTargetMelee field stores who has claimed
								// it, and _unitTargetMeleeDistance stores how far that claimer
								// was.
								if(this._unitsArray.get(unitTargetIndex)._unitTargetMelee == -1){ // If the enemy unit dont have a target
									this._unitsArray.get(unitTargetIndex)._unitTargetMelee = unitA._index;
									this._unitsArray.get(unitTargetIndex)._unitTargetMeleeDistance = distanceUnitTarget;
								}else{ // enemy unit have a target
									// Only a strictly shorter distance replaces the earlier
									// claimer. With claims at distances 3 and then 3, the first
									// claimer keeps the target.
									if(this._unitsArray.get(unitTargetIndex)._unitTargetMeleeDistance > distanceUnitTarget){ // is our distance better?
										this._unitsArray.get(this._unitsArray.get(unitTargetIndex)._unitTargetMelee)._unitTargetMelee = -1; // previous target looking for new target
										this._unitsArray.get(this._unitsArray.get(unitTargetIndex)._unitTargetMelee)._unitTargetMeleeDistance = -1;
										targetNotFoundA = false;
										this._unitsArray.get(unitTargetIndex)._unitTargetMelee = unitA._index;
										this._unitsArray.get(unitTargetIndex)._unitTargetMeleeDistance = distanceUnitTarget;
									}
								}
							}
						}
					}
				}

				for(BattleObjectUnit unitA : this._unitsArray){
					if(unitA._isAlive && unitA._isNative == this._isNativeB && unitA._faction == this._factionB && unitA._isMelee && unitA._unitTargetMelee == -1){ // Unit looking for target
						// While the wall stands, side B melee units choose a wall row instead of a
						// unit: the nearest row not yet claimed, by distance to the wall column,
						// with the lowest row winning ties. Once every row is claimed, the unit
						// gets no target.
						if(this._wallType > 0 && this._wallStatus <= 1){ // If there is a wall look for one where we didnt have a target

							unitTargetIndex = -1;
							distanceUnitTarget = -1;

							for(cnt=0; cnt < this._wallTargeted.length; cnt++){ // Find the nearest available target in the wall
								if(!this._wallTargeted[cnt]){ // if is no taken make it ours / not accurate but good enough not to increase more than we need the IA
									if(unitTargetIndex == -1){
										unitTargetIndex = cnt;
										distanceUnitTarget = this.calculateDistanceWall(unitA._index, cnt);
									}else{
										if(distanceUnitTarget > this.calculateDistanceWall(unitA._index, cnt)){
											unitTargetIndex = cnt;
											distanceUnitTarget = this.calculateDistanceWall(unitA._index, cnt);
										}
									}
								}
							}

							if(unitTargetIndex != -1){ 
								// Wall rows are stored as row + 100 in the same target field, so a
								// value of 100 or more means the wall and the row is that value
								// minus 100.
								unitA._unitTargetMelee = unitTargetIndex + 100; // We got ourselves a target!
								this._wallTargeted[unitTargetIndex] = true;
							}
						}else{
							unitTargetIndex = -1;
							distanceUnitTarget = -1;

							for(BattleObjectUnit unitB : this._unitsArray){
								if(unitB._isAlive && unitB._isNative == this._isNativeA && unitB._faction == this._factionA){
									if(unitTargetIndex == -1){
										unitTargetIndex = unitB._index;
										distanceUnitTarget = this.calculateDistance(unitA._index, unitB._index);
									}else{
										newDistance = this.calculateDistance(unitA._index, unitB._index);
										if(distanceUnitTarget > newDistance){
											unitTargetIndex = unitB._index;
											distanceUnitTarget = newDistance;
										}
									}
								}
							}

							if(unitTargetIndex != -1){ 
								unitA._unitTargetMelee = unitTargetIndex; // We got ourselves a target!
								if(this._unitsArray.get(unitTargetIndex)._unitTargetMelee == -1){ // If the enemy unit dont have a target
									this._unitsArray.get(unitTargetIndex)._unitTargetMelee = unitA._index;
									this._unitsArray.get(unitTargetIndex)._unitTargetMeleeDistance = distanceUnitTarget;
								}else{ // enemy unit have a target
									if(this._unitsArray.get(unitTargetIndex)._unitTargetMeleeDistance > distanceUnitTarget){ // is our distance better?
										this._unitsArray.get(this._unitsArray.get(unitTargetIndex)._unitTargetMelee)._unitTargetMelee = -1; // previous target looking for new target
										this._unitsArray.get(this._unitsArray.get(unitTargetIndex)._unitTargetMelee)._unitTargetMeleeDistance = -1;
										targetNotFoundB = false;
										this._unitsArray.get(unitTargetIndex)._unitTargetMelee = unitA._index;
										this._unitsArray.get(unitTargetIndex)._unitTargetMeleeDistance = distanceUnitTarget;
									}
								}
							}
						}
					}
				}

				if(targetNotFoundA && targetNotFoundB){
					phaseAlpha = true;
				}
			}while(!phaseAlpha);

			// Beta phase, find a way to attack an enemy
			boolean phaseBeta = false;
			// Beta loop: each living unit with an action left takes at most one step. A melee unit
			// with a target moves vertically first and horizontally only if it still has its
			// action; a melee unit without one marches forward; a ranged unit shifts rows.
			do{
				doneTeam = true; // True if every unit was managed

				for(BattleObjectUnit unit : this._unitsArray){
					if(unit._isAlive){	
						// Units that attacked this round have speed 0 and are skipped here.
						if(unit._speedActual > 0){ // This unit still have moves
							if(unit._isMelee){
								if(unit._unitTargetMelee != -1){ // We got a target for the melee unit
									boolean shouldMove = true;
									if(unit._unitTargetMelee >= 100){ // We target the wall
										// A unit aiming at the wall first walks up or down to its
										// claimed row, one tile per round. A living unit in the
										// next tile blocks the step.
										if(unit._yTile > unit._unitTargetMelee - 100){
											// check if we can move up and try to move
											for(BattleObjectUnit obstacle : this._unitsArray){
												if(obstacle._isAlive){
													if(unit._xTile == obstacle._xTile && unit._yTile - 1 == obstacle._yTile){
														shouldMove = false;
														break;
													}
												}
											}

											if(shouldMove){
												this.setOrder(this._turnActual, ObjectWar.ORDER_MOVE, unit._index, unit._xTile, unit._yTile - 1, 0);
												unit._yTile--;
												unit._speedActual--;
											}
										}else if(unit._yTile < unit._unitTargetMelee - 100){
											// check if we can move down and try to move
											for(BattleObjectUnit obstacle : this._unitsArray){
												if(obstacle._isAlive){
													if(unit._xTile == obstacle._xTile && unit._yTile + 1 == obstacle._yTile){
														shouldMove = false;
														break;
													}
												}
											}

											if(shouldMove){
												this.setOrder(this._turnActual, ObjectWar.ORDER_MOVE, unit._index, unit._xTile, unit._yTile + 1, 0);
												unit._yTile++;
												unit._speedActual--;
											}
										}
									}else{ // We target a unit
										// Same vertical alignment against a unit target: match its
										// row first, so horizontal moves only happen once the rows
										// match or the vertical step is blocked.
										if(unit._yTile > this._unitsArray.get(unit._unitTargetMelee)._yTile){
											// check if we can move up and try to move
											for(BattleObjectUnit obstacle : this._unitsArray){
												if(obstacle._isAlive){
													if(unit._xTile == obstacle._xTile && unit._yTile - 1 == obstacle._yTile){
														shouldMove = false;
														break;
													}
												}
											}

											if(shouldMove){
												this.setOrder(this._turnActual, ObjectWar.ORDER_MOVE, unit._index, unit._xTile, unit._yTile - 1, 0);
												unit._yTile--;
												unit._speedActual--;
											}
										}else if(unit._yTile < this._unitsArray.get(unit._unitTargetMelee)._yTile){
											// check if we can move down and try to move
											for(BattleObjectUnit obstacle : this._unitsArray){
												if(obstacle._isAlive){
													if(unit._xTile == obstacle._xTile && unit._yTile + 1 == obstacle._yTile){
														shouldMove = false;
														break;
													}
												}
											}

											if(shouldMove){
												this.setOrder(this._turnActual, ObjectWar.ORDER_MOVE, unit._index, unit._xTile, unit._yTile + 1, 0);
												unit._yTile++;
												unit._speedActual--;
											}
										}
									}

									// With one action per round, this runs only when no vertical
									// step was taken.
									if(unit._speedActual > 0){
										shouldMove = true;
										if(unit._unitTargetMelee >= 100){ // We target the wall
											// Toward the wall, a unit walks left but never into
											// the column next to the wall. It stops at _wallTileX
											// + 1, which is where side B melee units can strike
											// the wall.
											if(unit._xTile > this._wallTileX){
												// check if we can move left and try to move
												for(BattleObjectUnit obstacle : this._unitsArray){
													if(obstacle._isAlive){
														if(unit._yTile == obstacle._yTile && unit._xTile - 1 == obstacle._xTile){
															shouldMove = false;
															break;
														}
													}
												}

												if(this._wallType > 0 && this._wallStatus <= 1){
													for(cnt=0; cnt < this._wallTargeted.length; cnt++){
														if(unit._xTile - 1 == this._wallTileX){
															shouldMove = false;
															break;
														}
													}
												}

												if(shouldMove){
													this.setOrder(this._turnActual, ObjectWar.ORDER_MOVE, unit._index, unit._xTile - 1, unit._yTile, 0);
													unit._xTile--;
													unit._speedActual--;
												}
											}
										}else{ // We target a unit
											// Toward a unit target, a unit steps one column closer
											// unless the tile is taken.
											if(unit._xTile > this._unitsArray.get(unit._unitTargetMelee)._xTile){
												// check if we can move left and try to move
												for(BattleObjectUnit obstacle : this._unitsArray){
													if(obstacle._isAlive){
														if(unit._yTile == obstacle._yTile && unit._xTile - 1 == obstacle._xTile){
															shouldMove = false;
															break;
														}
													}
												}

												if(shouldMove){
													this.setOrder(this._turnActual, ObjectWar.ORDER_MOVE, unit._index, unit._xTile - 1, unit._yTile, 0);
													unit._xTile--;
													unit._speedActual--;
												}
											}else if(unit._xTile < this._unitsArray.get(unit._unitTargetMelee)._xTile){
												// check if we can move right and try to move
												for(BattleObjectUnit obstacle : this._unitsArray){
													if(obstacle._isAlive){
														if(unit._yTile == obstacle._yTile && unit._xTile + 1 == obstacle._xTile){
															shouldMove = false;
															break;
														}
													}
												}

												if(shouldMove){
													this.setOrder(this._turnActual, ObjectWar.ORDER_MOVE, unit._index, unit._xTile + 1, unit._yTile, 0);
													unit._xTile++;
													unit._speedActual--;
												}
											}else if(unit._xTile == this._unitsArray.get(unit._unitTargetMelee)._xTile){
												// Find if we can move left or right
												boolean canMoveLeft = true;
												boolean canMoveRight = true;

												// When the unit shares the target's column, so it
												// cannot stand beside the target in the same row, it
												// sidesteps. Each side is allowed only inside the
												// grid and only onto a free tile.
												if(unit._xTile < this._battlefieldWidth - 1){
													// check if we can move right
													for(BattleObjectUnit obstacle : this._unitsArray){
														if(obstacle._isAlive){
															if(unit._yTile == obstacle._yTile && unit._xTile + 1 == obstacle._xTile){
																canMoveRight = false;
																break;
															}
														}
													}
												}else{
													canMoveRight = false;
												}

												if(unit._xTile > 0){
													// check if we can move left
													for(BattleObjectUnit obstacle : this._unitsArray){
														if(obstacle._isAlive){
															if(unit._yTile == obstacle._yTile && unit._xTile - 1 == obstacle._xTile){
																canMoveLeft = false;
																break;
															}
														}
													}
												}else{
													canMoveLeft = false;
												}

												if(!canMoveLeft && !canMoveRight){
													shouldMove = false;
												}

												if(shouldMove){
													// A roll of 0 prefers right and 1 prefers left, each
													// falling back to the other side if the preferred
													// tile is blocked.
													int randomMove = tGenerator.nextInt(2); // 0-1

													if(randomMove == 0){
														if(canMoveRight){
															this.setOrder(this._turnActual, ObjectWar.ORDER_MOVE, unit._index, unit._xTile + 1, unit._yTile, 0);
															unit._xTile++;
															unit._speedActual--;
														}else if(canMoveLeft){
															this.setOrder(this._turnActual, ObjectWar.ORDER_MOVE, unit._index, unit._xTile - 1, unit._yTile, 0);
															unit._xTile--;
															unit._speedActual--;	
														}
													}else{
														if(canMoveLeft){
															this.setOrder(this._turnActual, ObjectWar.ORDER_MOVE, unit._index, unit._xTile - 1, unit._yTile, 0);
															unit._xTile--;
															unit._speedActual--;
														}else if(canMoveRight){
															this.setOrder(this._turnActual, ObjectWar.ORDER_MOVE, unit._index, unit._xTile + 1, unit._yTile, 0);
															unit._xTile++;
															unit._speedActual--;														
														}
													}
												}
											}
										}
									}
								}else{
									// Move melee unit to the side if there is not an enemy melee on sight, specially useful for melee enemies
									// protecting a ranged and the defending city wall
									if(unit._isNative == this._isNativeA && unit._faction == this._factionA){
										// A side A melee unit without a target advances right only
										// when there is no wall or it is down, and only while it
										// is left of column width - 2. With width 8 it stops at
										// column 6 at the latest.
										if((this._wallType == 0 || this._wallStatus == 2) && unit._xTile < this._battlefieldWidth - 2){
											boolean thereAreRanged = false;
											// If there are not enemy ranged, march unless we are going alone to the other side as a suicide squad
											for(BattleObjectUnit unitRanged : this._unitsArray){
												if(unitRanged._isAlive && unitRanged._isNative == this._isNativeB && unitRanged._faction == this._factionB){
													if(!unitRanged._isMelee){
														thereAreRanged = true;
														break;
													}
												}
											}
											
											// It keeps advancing while side B still has ranged
											// units. Otherwise it only advances up to the middle:
											// with width 8, a unit at column 3 steps to 4 and then
											// holds.
											if(thereAreRanged || unit._xTile < this._battlefieldWidth / 2){
												boolean shouldMove = true;
												
												for(BattleObjectUnit obstacle : this._unitsArray){
													if(obstacle._isAlive){
														if(unit._yTile == obstacle._yTile && unit._xTile + 1 == obstacle._xTile){
															shouldMove = false;
															break;
														}
													}
												}	
	
												if(shouldMove){
													this.setOrder(this._turnActual, ObjectWar.ORDER_MOVE, unit._index, unit._xTile + 1, unit._yTile, 0);
													unit._xTile++;
													unit._speedActual--;
												}
											}
										}
									}
									
									if(unit._isNative == this._isNativeB && unit._faction == this._factionB){
										// A side B melee unit without a target advances left while
										// its column is above 1. It keeps going while side A has
										// ranged units, and otherwise only while it is right of
										// the middle column.
										if(unit._xTile > 1){
											boolean thereAreRanged = false;
											// If there are not enemy ranged, march unless we are going alone to the other side as a suicide squad
											for(BattleObjectUnit unitRanged : this._unitsArray){
												if(unitRanged._isAlive && unitRanged._isNative == this._isNativeA && unitRanged._faction == this._factionA){
													if(!unitRanged._isMelee){
														thereAreRanged = true;
														break;
													}
												}
											}
											
											// A free tile on the left is required, and while the
											// wall stands the unit also stops at the column just
											// right of the wall.
											if(thereAreRanged || unit._xTile > this._battlefieldWidth / 2){
												boolean shouldMove = true;
												
												for(BattleObjectUnit obstacle : this._unitsArray){
													if(obstacle._isAlive){
														if(unit._yTile == obstacle._yTile && unit._xTile - 1 == obstacle._xTile){
															shouldMove = false;
															break;
														}
													}
												}	
	
												if(this._wallType > 0 && this._wallStatus <= 1){
													for(cnt=0; cnt < this._wallTargeted.length; cnt++){
														if(unit._xTile - 1 == this._wallTileX){
															shouldMove = false;
															break;
														}
													}
												}
	
												if(shouldMove){
													this.setOrder(this._turnActual, ObjectWar.ORDER_MOVE, unit._index, unit._xTile - 1, unit._yTile, 0);
													unit._xTile--;
													unit._speedActual--;
												}
											}
										}
									}
								}
							}else{ // Ranged unit
								// A ranged unit counts as having a target if any living enemy is
								// in its row, and as crowding a friend if another allied ranged
								// unit shares the row.
								boolean weHaveTarget = false;
								boolean friendOnSight = false;
								for(BattleObjectUnit unitTarget : this._unitsArray){
									if(unitTarget._isAlive){
										if(unitTarget._isNative != unit._isNative || unitTarget._faction != unit._faction){
											if(unitTarget._yTile == unit._yTile){
												weHaveTarget = true;
											}
										}
										
										if(unitTarget._isAlive && unitTarget._isNative == unit._isNative && unitTarget._faction == unit._faction){
											if(unitTarget._yTile == unit._yTile){
												if(!unitTarget._isMelee && unitTarget._index != unit._index){
													friendOnSight = true;
												}
											}
										}
									}
								}
								
								// Move ranged to a direction if we dont have target yet or if we are blocking the line of fire of another ranged
								if(!weHaveTarget || friendOnSight){
									// A ranged unit moves only when no enemy is in its row or
									// another allied shooter shares the row. The flags below
									// record enemies in any row above or below, allies anywhere in
									// the adjacent rows and any unit on the adjacent tiles.
									boolean enemyUp = false;
									boolean enemyDown = false;
									boolean obstacleUp = false;
									boolean obstacleDown = false;
									boolean friendUp = false;
									boolean friendDown = false;
									
									for(BattleObjectUnit unitTarget : this._unitsArray){
										if(unitTarget._isAlive && (unitTarget._isNative != unit._isNative || unitTarget._faction != unit._faction)){
											if(unitTarget._yTile < unit._yTile){
												enemyUp = true;
											}
										}
										
										if(unitTarget._isAlive && (unitTarget._isNative != unit._isNative || unitTarget._faction != unit._faction)){
											if(unitTarget._yTile > unit._yTile){
												enemyDown = true;
											}
										}
										
										if(unitTarget._isAlive && unitTarget._isNative == unit._isNative && unitTarget._faction == unit._faction){
											if(unitTarget._yTile == unit._yTile - 1){
												friendUp = true;
											}
										}
										
										if(unitTarget._isAlive && unitTarget._isNative == unit._isNative && unitTarget._faction == unit._faction){
											if(unitTarget._yTile == unit._yTile + 1){
												friendDown = true;
											}
										}

										if(unitTarget._isAlive){
											if(unitTarget._yTile == unit._yTile - 1 && unitTarget._xTile == unit._xTile){
												obstacleUp = true;
											}
										}
										
										if(unitTarget._isAlive){
											if(unitTarget._yTile == unit._yTile + 1 && unitTarget._xTile == unit._xTile){
												obstacleDown = true;
											}
										}
									}
									
									// Up is preferred. A step is taken only toward a side that
									// holds enemies, only onto a free tile, and only if no ally is
									// anywhere in the destination row.
									if(enemyUp && !obstacleUp && !friendUp){
										this.setOrder(this._turnActual, ObjectWar.ORDER_MOVE, unit._index, unit._xTile, unit._yTile - 1, 0);
										unit._yTile--;
										unit._speedActual--;
									}else if(enemyDown && !obstacleDown && !friendDown){
										this.setOrder(this._turnActual, ObjectWar.ORDER_MOVE, unit._index, unit._xTile, unit._yTile + 1, 0);
										unit._yTile++;
										unit._speedActual--;
									}
								}
							}
						}
					}
				}

				// The moves from this pass share one turn number. The counter then advances so the
				// next round's attacks get later turns.
				this._turnActual++;

				if(doneTeam){
					phaseBeta = true;
				}
			}while(!phaseBeta);

			// Check if at least one unit is alive and everyone else is dead, if is so the battle ends
			teamAliveA = false;
			// The battle ends when either side has no living units left.
			teamAliveB = false;
			for(BattleObjectUnit unit : this._unitsArray){
				if(unit._isNative == this._isNativeA && unit._faction == this._factionA && unit._isAlive){
					teamAliveA = true;
				}
				if(unit._isNative == this._isNativeB && unit._faction == this._factionB && unit._isAlive){
					teamAliveB = true;
				}
			}

			// A draw, with both sides dead, is given to side A, the same outcome as a side A win.
			if(!teamAliveA || !teamAliveB){
				// One team survived
				if(teamAliveA){
					this._isDefenderWinner = true;
					this._factionWinner = this._factionA;
					this._isNativeWinner = this._isNativeA;
				}else if(teamAliveB){
					this._factionWinner = this._factionB;
					this._isNativeWinner = this._isNativeB;
				}else{ // Nobody survived, it is a draw and the defender wins
					this._isDefenderWinner = true;
					this._factionWinner = this._factionA;
					this._isNativeWinner = this._isNativeA;
				}

				done = true;
			}

			// Stops the simulation once the turn counter passes 500. No winner is set in this
			// case, so the winner fields keep their previous values.
			if(this._turnActual > 500){
				done = true;
			}
		}while(!done);

		// One closing order of type 5 at the final turn, placed after every other order from that
		// turn.
		this.setOrder(this._turnActual, 5, 0, 0, 0, 0);

		// Reorder the orders by turn
		ArrayList<Integer> turnTemp = new ArrayList<Integer>(); 
		// The orders are copied out before the lists are cleared, because the sort rebuilds the
		// lists in place.
		ArrayList<Integer> typeTemp = new ArrayList<Integer>(); 
		ArrayList<Integer> unitTemp = new ArrayList<Integer>(); 
		ArrayList<Integer> tileXTemp = new ArrayList<Integer>(); 
		ArrayList<Integer> tileYTemp = new ArrayList<Integer>(); 
		ArrayList<Integer> damageTemp = new ArrayList<Integer>(); 
		
		int arraySize = this._orderTurn.size();
		for(cnt=0; cnt < arraySize; cnt++){
			turnTemp.add(this._orderTurn.get(cnt));
			typeTemp.add(this._orderType.get(cnt));
			unitTemp.add(this._orderUnit.get(cnt));
			tileXTemp.add(this._orderTileX.get(cnt));
			tileYTemp.add(this._orderTileY.get(cnt));
			damageTemp.add(this._orderDamage.get(cnt));			
		}
		
		this._orderTurn.clear();
		this._orderType.clear();
		this._orderUnit.clear();
		this._orderTileX.clear();
		this._orderTileY.clear();
		this._orderDamage.clear();	
		
		// Stable bucket sort by turn: for each turn from 0 to the last, the matching orders are
		// appended in their original order. An attack logged at turn 4 and its damage logged at
		// turn 5 stay in that sequence even though later units appended orders between them.
		for(cnt=0; cnt < this._turnActual + 1; cnt++){
			for(int cntB=0; cntB < arraySize; cntB++){
				if(turnTemp.get(cntB) == cnt){
					this._orderTurn.add(turnTemp.get(cntB));
					this._orderType.add(typeTemp.get(cntB));
					this._orderUnit.add(unitTemp.get(cntB));
					this._orderTileX.add(tileXTemp.get(cntB));
					this._orderTileY.add(tileYTemp.get(cntB));
					this._orderDamage.add(damageTemp.get(cntB));	
				}
			}		
		}		

		// The simulation has moved units, reduced health, killed units and changed the wall
		// status, so everything a replay reads is restored to the starting state.
		if(animateBattle){ // Battles automaticly resolved dont need to arrange units and update them for display
			// Initialize and arrange units in the battlefield according to each faction and unit number
			this._turnActual = 0;
			// Restores the status saved by the constructor, so the wall is drawn whole until the
			// replayed orders break it.
			this._wallStatus = this._wallInitialStatus;
			// Puts every unit back on its starting tile and pixel position, undoing the moves made
			// during simulation.
			this.arrangeUnits();

			// Side A faces right (1) and side B faces left (0), the same facing flags used in the
			// melee attack orders.
			for(BattleObjectUnit unit : this._unitsArray){
				if(unit._isNative == this._isNativeA && unit._faction == this._factionA){
					unit._direction = 1;					
				}

				if(unit._isNative == this._isNativeB && unit._faction == this._factionB){
					unit._direction = 0;
				}

				// Speed, health and life are restored from the unit's own starting values.
				// _wallActualHealth and _unitsDead are not reset here.
				unit._speedActual = unit._speed;
				unit._healthActual = unit._healthStart;
				unit._isBusy = false;
				unit._isAlive = true;
			}
		}
	}

	/**
	 * Manhattan distance from a unit to the wall tile at column _wallTileX and the given row. If
	 * no unit has that index, the unit is treated as being at 0,0 and the wall column is never
	 * read, so the result is 0.
	 */
	private int calculateDistanceWall(int indexAlpha, int indexWall){
		int alphaX = 0;
		int alphaY = 0;
		int betaX = 0;
		int betaY = 0;
		int distanceX = 0;
		int distanceY = 0;
				
		for(BattleObjectUnit unitAlpha : this._unitsArray){
			if(unitAlpha._index == indexAlpha){
				alphaX = unitAlpha._xTile;
				alphaY = unitAlpha._yTile;
				betaX = _wallTileX;
				betaY = indexWall;
				break;
			}
		}

		// Absolute differences per axis: a unit at 6,1 and the wall at 3,4 give 3 + 3 = 6.
		if(alphaX > betaX){
			distanceX = alphaX - betaX;
		}else if(alphaX < betaX){
			distanceX = betaX - alphaX;
		}

		if(alphaY > betaY){
			distanceY = alphaY - betaY;
		}else if(alphaY < betaY){
			distanceY = betaY - alphaY;
		}

		return distanceX + distanceY;
	}

	/**
	 * Manhattan distance between two units found by their _index. Both coordinates are read only
	 * once both units are found, so a missing index on either side leaves everything at 0 and
	 * returns 0.
	 */
	private int calculateDistance(int indexAlpha, int indexBeta){
		int alphaX = 0;
		int alphaY = 0;
		int betaX = 0;
		int betaY = 0;
		int distanceX = 0;
		int distanceY = 0;
		
		for(BattleObjectUnit unitAlpha : this._unitsArray){
			if(unitAlpha._index == indexAlpha){
				for(BattleObjectUnit unitBeta : this._unitsArray){
					if(unitBeta._index == indexBeta){
						alphaX = unitAlpha._xTile;
						alphaY = unitAlpha._yTile;
						betaX = unitBeta._xTile;
						betaY = unitBeta._yTile;
						break;
					}
				}
				break;
			}
		}

		// A unit at 2,1 and another at 5,3 give 3 + 2 = 5.
		if(alphaX > betaX){
			distanceX = alphaX - betaX;
		}else if(alphaX < betaX){
			distanceX = betaX - alphaX;
		}

		if(alphaY > betaY){
			distanceY = alphaY - betaY;
		}else if(alphaY < betaY){
			distanceY = betaY - alphaY;
		}

		return distanceX + distanceY;
	}

	/**
	 * Gives each unit a starting slot from 0 to 9 and then a tile and pixel position.
	 * initBattlefield must have run, since pixel positions are copied from its tiles. Slots 0 to 4
	 * form the outer column and 5 to 9 the inner column, filled centre row first.
	 */
	public void arrangeUnits(){
		// Assign a starting position in our battlefield
		int positionTempA = 0;
		int positionTempB = 0;
		int positionUsedA = 0;
		int positionUsedB = 0;

		// Ranged units of each side take slots from 0 upward in list order, so they occupy the
		// outer column first.
		for(BattleObjectUnit unit : this._unitsArray){
			if(!unit._isMelee){
				if(unit._isNative == this._isNativeA && unit._faction == this._factionA){
					unit._startingPosition = positionTempA;
					positionTempA++;
				}

				if(unit._isNative == this._isNativeB && unit._faction == this._factionB){
					unit._startingPosition = positionTempB;
					positionTempB++;
				}	
			}
		}

		// Melee slots start at 5, or right after the ranged slots when there are more than five
		// ranged units.
		positionUsedA = positionTempA;
		if(positionTempA < 5){
			positionTempA = 5;
		}

		positionUsedB = positionTempB;
		if(positionTempB < 5){
			positionTempB = 5;
		}

		// Melee units fill slots upward and wrap back to the first slot after the ranged ones on
		// reaching 10. With 2 ranged and 7 melee units, the melee get 5, 6, 7, 8, 9, 2 and 3.
		for(BattleObjectUnit unit : this._unitsArray){
			if(unit._isMelee){
				if(unit._isNative == this._isNativeA && unit._faction == this._factionA){
					unit._startingPosition = positionTempA;
					positionTempA++;
				}

				if(unit._isNative == this._isNativeB && unit._faction == this._factionB){
					unit._startingPosition = positionTempB;
					positionTempB++;
				}

				if(positionTempA == 10){
					positionTempA = positionUsedA;
				}
				if(positionTempB == 10){
					positionTempB = positionUsedB;
				}
			}
		}

		// Assign units tiles for the started battle positions
		for(BattleObjectUnit unit : this._unitsArray){
			if(unit._isNative == this._isNativeA && unit._faction == this._factionA){
				// Within each column the rows are filled centre-out as 2, 1, 3, 0, 4. Side A uses
				// columns 0 and 1. A slot above 9 matches no case and leaves the unit's tile
				// unchanged.
				switch(unit._startingPosition){
				case 0:
					unit._xTile = 0;
					unit._yTile = 2;
					break;
				case 1:
					unit._xTile = 0;
					unit._yTile = 1;
					break;
				case 2:
					unit._xTile = 0;
					unit._yTile = 3;
					break;
				case 3:
					unit._xTile = 0;
					unit._yTile = 0;
					break;
				case 4:
					unit._xTile = 0;
					unit._yTile = 4;
					break;
				case 5:
					unit._xTile = 1;
					unit._yTile = 2;
					break;
				case 6:
					unit._xTile = 1;
					unit._yTile = 1;
					break;
				case 7:
					unit._xTile = 1;
					unit._yTile = 3;
					break;
				case 8:
					unit._xTile = 1;
					unit._yTile = 0;
					break;
				case 9:
					unit._xTile = 1;
					unit._yTile = 4;
					break;
				};
			}else{
				// Every unit that is not on side A is placed from the right edge, in columns width
				// - 1 and width - 2, with the same row order.
				switch(unit._startingPosition){
				case 0:
					unit._xTile = _battlefieldWidth - 1;
					unit._yTile = 2;
					break;
				case 1:
					unit._xTile = _battlefieldWidth - 1;
					unit._yTile = 1;
					break;
				case 2:
					unit._xTile = _battlefieldWidth - 1;
					unit._yTile = 3;
					break;
				case 3:
					unit._xTile = _battlefieldWidth - 1;
					unit._yTile = 0;
					break;
				case 4:
					unit._xTile = _battlefieldWidth - 1;
					unit._yTile = 4;
					break;
				case 5:
					unit._xTile = _battlefieldWidth - 2;
					unit._yTile = 2;
					break;
				case 6:
					unit._xTile = _battlefieldWidth - 2;
					unit._yTile = 1;
					break;
				case 7:
					unit._xTile = _battlefieldWidth - 2;
					unit._yTile = 3;
					break;
				case 8:
					unit._xTile = _battlefieldWidth - 2;
					unit._yTile = 0;
					break;
				case 9:
					unit._xTile = _battlefieldWidth - 2;
					unit._yTile = 4;
					break;
				};
			}
		}

		// Assign units XY for the started battle positions
		for(BattleObjectUnit unit : this._unitsArray){	
			// Copies the pixel position of the first tile matching the unit's column and row.
			for(BattleObjectTile tile : this._battlefieldTiles){
				if(unit._xTile == tile._tileX && unit._yTile == tile._tileY){
					unit._x = tile._x;
					unit._y = tile._y;
					break;
				}	
			}
		}
	}

	/**
	 * Computes every flag and name position for the intro and outro from the flag bitmap sizes and
	 * the scaled screen, and puts both flags at their starting points. The flag bitmaps and
	 * setScale must be set first.
	 */
	public void arrangeIntro(){
		// Gap of 10 scaled pixels kept between the flags, and between each flag and the screen
		// edges.
		float distanceFlagsX = 10 * this._xMultiplier;
		float distanceFlagsY = 10 * this._yMultiplier;
		// Flag A sits up and left of the screen centre and flag B down and right, with a gap
		// between them diagonally.
		this._flagA_startingX = (this._screenWidth/2) - this._flagA_bitmap.getWidth() - distanceFlagsX;
		this._flagA_startingY = (this._screenHeight/2) - this._flagA_bitmap.getHeight() - distanceFlagsY;
		this._flagB_startingX = (this._screenWidth/2) + distanceFlagsX;
		this._flagB_startingY = (this._screenHeight/2) + distanceFlagsY;
		// Names are drawn right-aligned to the left of flag A and left-aligned to the right of
		// flag B, level with each flag's vertical middle.
		this._flagA_nameX = this._flagA_startingX - distanceFlagsX;
		this._flagA_nameY = this._flagA_startingY + this._flagA_bitmap.getHeight() / 2;
		this._flagB_nameX = this._flagB_startingX + this._flagB_bitmap.getWidth() + distanceFlagsX;
		this._flagB_nameY = this._flagB_startingY + this._flagB_bitmap.getHeight() / 2;
		// Flag A ends in the top-left corner and flag B in the top-right corner, each inset by the
		// gap.
		this._flagA_endingX = distanceFlagsX;
		this._flagA_endingY = distanceFlagsY;
		this._flagB_endingX = this._screenWidth - distanceFlagsX - this._flagB_bitmap.getWidth();
		this._flagB_endingY = distanceFlagsY;
		// The winner position centres flag A's size on the screen, and the same point is used for
		// flag B.
		this._flag_winnerX = (this._screenWidth/2) - (this._flagA_bitmap.getWidth() / 2);
		this._flag_winnerY = (this._screenHeight/2) - (this._flagA_bitmap.getHeight() / 2);
		
		this._flagA_actualX = this._flagA_startingX;
		this._flagA_actualY = this._flagA_startingY;
		this._flagB_actualX = this._flagB_startingX;
		this._flagB_actualY = this._flagB_startingY;
	}

	/**
	 * Per-frame intro timer, fed milliseconds since the last frame. The flags hold for the first
	 * 1000 ms, then move in a straight line to the top corners over 500 ms, and the intro finishes
	 * at 1500 ms in total.
	 */
	public void playIntro(long elapsedTime){
		float waitToStart = 1.0f; // Seconds
		float timeToMoveFlags = 0.5f; // Seconds
		float speedMoveX;
		float speedMoveY;
		
		// Accumulates frame times so the phases follow real time regardless of frame rate.
		this._elapsedSum+=elapsedTime;
		if(this._elapsedSum >= waitToStart * 1000.0f){
			// Marks the moment the flags start moving. doDraw then stops drawing the names and the
			// VS text.
			if(!this._introFirstStep){
				this._introFirstStep = true;
			}
			
			// Speed in pixels per millisecond, set so each flag covers its full path in 500 ms:
			// from x 500 to x 10 is 0.98 px/ms, or about 15.7 px in a 16 ms frame.
			speedMoveX = (this._flagA_startingX - this._flagA_endingX) / (timeToMoveFlags * 1000.0f); // milliseconds
			speedMoveY = (this._flagA_startingY - this._flagA_endingY) / (timeToMoveFlags * 1000.0f); // milliseconds
			this._flagA_actualX = this._flagA_actualX - (elapsedTime * speedMoveX);
			this._flagA_actualY = this._flagA_actualY - (elapsedTime * speedMoveY);
			
			speedMoveX = (this._flagB_endingX - this._flagB_startingX) / (timeToMoveFlags * 1000.0f); // milliseconds
			speedMoveY = (this._flagB_startingY - this._flagB_endingY) / (timeToMoveFlags * 1000.0f); // milliseconds
			this._flagB_actualX = this._flagB_actualX + (elapsedTime * speedMoveX);
			this._flagB_actualY = this._flagB_actualY - (elapsedTime * speedMoveY);
			
			// OVER SHOOT FIX
			if(this._flagA_actualX < this._flagA_endingX){
				// A long frame can push a flag past its corner, so each coordinate is pinned at
				// its end value.
				this._flagA_actualX = this._flagA_endingX;
			}
			
			if(this._flagA_actualY < this._flagA_endingY){
				this._flagA_actualY = this._flagA_endingY;
			}
			
			if(this._flagB_actualX > this._flagB_endingX){
				this._flagB_actualX = this._flagB_endingX;
			}
			
			if(this._flagB_actualY < this._flagB_endingY){
				this._flagB_actualY = this._flagB_endingY;
			}
			
			// Zeroes the shared timer so playOutro starts its own timing from 0.
			if(this._elapsedSum >= (waitToStart * 1000.0f) + (timeToMoveFlags * 1000.0f)){
				this._finishedIntro = true;
				this._elapsedSum = 0.0f;
			}
		}
	}
	
	/**
	 * Per-frame outro timer. After 100 ms the surviving winners run off screen, and from 700 ms
	 * the winner's flag moves to the screen centre over 500 ms. The outro finishes once 1800 ms
	 * have accumulated.
	 */
	public void playOutro(long elapsedTime){
		float waitToStart = 0.1f; // Seconds
		float waitToMoveFlag = 0.7f; // Seconds
		float timeToMoveFlags = 0.5f; // Seconds
		float waitToFinish = 0.5f; // Seconds
		float speedMoveX;
		float speedMoveY;
		
		this._elapsedSum+=elapsedTime;
		if(this._elapsedSum >= 1000.0f * waitToStart){
			// A defending winner runs right only if there is no wall or it is down; behind a
			// standing wall its units stay put. An attacking winner always runs left.
			if(this._isDefenderWinner){
				// If the wall is alive is not movement
				if(this._wallType == 0 || this._wallStatus == 2){
					for(BattleObjectUnit unit : this._unitsArray){
						if(unit._isAlive){
							unit._direction = 1;
							unit._action = 1;
							// 5 scaled pixels per 25 ms, which is 0.2 px per millisecond times the
							// unit multiplier.
							unit._x = unit._x + ((5.0f * this._xUnitsMultiplier) * (elapsedTime / 25.0f));
						}
					}
				}
			}else{
				for(BattleObjectUnit unit : this._unitsArray){
					if(unit._isAlive){
						unit._direction = 0;
						unit._action = 1;
						unit._x = unit._x - ((5.0f * this._xUnitsMultiplier) * (elapsedTime / 25.0f));
					}
				}
			}
			
			// Sets the flag that makes doDraw show the outro veil and the win text.
			if(this._elapsedSum >= 1000.0f * waitToMoveFlag){
				this._startedOutro = true;
				
				// Only the winner's flag moves, at a speed set so it reaches the centre position
				// in 500 ms from its corner.
				if(this._isDefenderWinner){
					speedMoveX = (this._flag_winnerX - this._flagA_endingX) / (1000.0f * timeToMoveFlags); // milliseconds
					speedMoveY = (this._flag_winnerY - this._flagA_endingY) / (1000.0f * timeToMoveFlags); // milliseconds
					this._flagA_actualX = this._flagA_actualX + (elapsedTime * speedMoveX);
					this._flagA_actualY = this._flagA_actualY + (elapsedTime * speedMoveY);
				}else{
					speedMoveX = (this._flag_winnerX - this._flagB_endingX) / (1000.0f * timeToMoveFlags); // milliseconds
					speedMoveY = (this._flag_winnerY - this._flagB_endingY) / (1000.0f * timeToMoveFlags); // milliseconds
					this._flagB_actualX = this._flagB_actualX + (elapsedTime * speedMoveX);
					this._flagB_actualY = this._flagB_actualY + (elapsedTime * speedMoveY);
					
					speedMoveX = (this._flagA_endingX - this._flag_winnerX) / (1000.0f * timeToMoveFlags); // milliseconds
					speedMoveY = (this._flag_winnerY - this._flagA_actualY) / (1000.0f * timeToMoveFlags); // milliseconds
				}
				
				// OVER SHOOT FIX
				if(this._flagA_actualX > this._flag_winnerX){
					this._flagA_actualX = this._flag_winnerX;
				}
				
				if(this._flagA_actualY > this._flag_winnerY){
					this._flagA_actualY = this._flag_winnerY;
				}
				
				if(this._flagB_actualX < this._flag_winnerX){
					this._flagB_actualX = this._flag_winnerX;
				}
				
				if(this._flagB_actualY > this._flag_winnerY){
					this._flagB_actualY = this._flag_winnerY;
				}
			}
			
			// 0.1 + 0.7 + 0.5 + 0.5 seconds gives 1800 ms of accumulated time.
			if(this._elapsedSum >= (waitToStart + waitToMoveFlag + timeToMoveFlags + waitToFinish) * 1000.0f){
				this._finishedOutro = true;
			}
		}
	}
	
	/**
	 * Appends one order as a single entry across all six lists, keeping them equal in length.
	 * Entries are not sorted here; resolveBattle sorts them by turn at the end.
	 */
	public void setOrder(int orderTurn, int orderType, int unitIndex, int tileX, int tileY, int damage){
		this._orderTurn.add(orderTurn);
		this._orderType.add(orderType);			
		this._orderUnit.add(unitIndex);
		this._orderTileX.add(tileX);
		this._orderTileY.add(tileY);
		this._orderDamage.add(damage);		
	}
	
	/**
	 * The int parameter selects ArrayList.remove(int), which removes by position rather than by
	 * value, so the same order is taken out of all six lists and later orders shift down by one.
	 */
	public void removeOrder(int orderIndex){
		this._orderTurn.remove(orderIndex);
		this._orderType.remove(orderIndex);			
		this._orderUnit.remove(orderIndex);
		this._orderTileX.remove(orderIndex);
		this._orderTileY.remove(orderIndex);
		this._orderDamage.remove(orderIndex);
	}

	/**
	 * Reads one column of an order. Field 0 is the turn, 1 the type, 2 the unit index, 3 and 4 the
	 * tile column and row, and 5 the damage. Any other field number returns -1.
	 */
	public int getOrder(int orderIndex, int field){
		int value = -1;

		switch(field){
		case 0:
			value = this._orderTurn.get(orderIndex);
			break;
		case 1:
			value = this._orderType.get(orderIndex);
			break;
		case 2:
			value = this._orderUnit.get(orderIndex);
			break;
		case 3:
			value = this._orderTileX.get(orderIndex);
			break;
		case 4:
			value = this._orderTileY.get(orderIndex);
			break;
		case 5:
			value = this._orderDamage.get(orderIndex);
			break;
		};

		return value;
	}

	/**
	 * Advances every unit's frame animation by the elapsed time. Units showing a horse also slide
	 * the horse in the direction opposite their facing.
	 */
	public void animate(long elapsedTime){
		float moveQtyX;

		for(BattleObjectUnit unit : this._unitsArray){
			if(unit._showHorse){
				// 6 scaled pixels per 25 ms. A unit facing right (1) sends its horse left, and a
				// unit facing left (0) sends it right.
				moveQtyX = (6.0f * this._xUnitsMultiplier) * (elapsedTime / 25.0f);
				if(unit._direction == 1){
					unit._xHorse = unit._xHorse - moveQtyX; 
				}else if(unit._direction == 0){
					unit._xHorse = unit._xHorse + moveQtyX;
				}
			}

			unit.frameAnimation(elapsedTime);
		}
	}

	/**
	 * Draws one frame when visible, in back-to-front layers: background, north wall, wall body,
	 * units, south wall, flags, then the intro or outro text over a translucent dark veil. The
	 * south wall is drawn after the units so it covers them.
	 */
	public void doDraw(Canvas canvas){
		if(this._isVisible){
			if(this._backgroundBitmap != null){
				canvas.drawBitmap(this._backgroundBitmap, this._backgroundX, this._backgroundY, Panel._ui_antialiasing);
			}

			// Wall pieces are drawn only when a wall exists, so their bitmaps must be loaded
			// whenever _wallType is above 0.
			if(this._wallType > 0){
				canvas.drawBitmap(this._wallNorthBitmap, this._wallX[0], this._wallY[0], Panel._ui_antialiasing);
			}

			if(this._wallType > 0){
				// The body image follows the current wall status. A status outside 0 to 2 draws no
				// body.
				switch(this._wallStatus){
				case 0:
					canvas.drawBitmap(this._wallBitmap[0], this._wallX[1], this._wallY[1], Panel._ui_antialiasing);
					break;
				case 1:
					canvas.drawBitmap(this._wallBitmap[1], this._wallX[1], this._wallY[1], Panel._ui_antialiasing);
					break;
				case 2:
					canvas.drawBitmap(this._wallBitmap[2], this._wallX[1], this._wallY[1], Panel._ui_antialiasing);
					break;
				};
			}

			// Units draw themselves in list order, so later units in _unitsArray overlap earlier
			// ones.
			for(BattleObjectUnit unit : this._unitsArray){
				unit.doDraw(canvas);
			}

			if(this._wallType > 0){
				canvas.drawBitmap(this._wallSouthBitmap, this._wallX[2], this._wallY[2], Panel._ui_antialiasing);
			}

			// The flags are always drawn, so arrangeIntro must have set their positions before the
			// battle is shown.
			canvas.drawBitmap(this._flagA_bitmap, this._flagA_actualX, this._flagA_actualY, Panel._ui_antialiasing);
			canvas.drawBitmap(this._flagB_bitmap, this._flagB_actualX, this._flagB_actualY, Panel._ui_antialiasing);
			
			// A veil with alpha 50 dims everything until the intro ends.
			if(!this._finishedIntro){
				// INTRO!
				canvas.drawColor(Color.argb(50, 0, 0, 0));
				
				// The names and the VS text show only before the flags start moving. The shared
				// paint's alignment is set before each text, because one Paint object serves all
				// three.
				if(!this._introFirstStep){
					Panel._uiBattleFactionPaint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(this._flagA_name, this._flagA_nameX, this._flagA_nameY + (20.0f * this._yMultiplier), Panel._uiBattleFactionPaint);

					Panel._uiBattleFactionPaint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText("VS", this._screenWidth/2, (this._screenHeight/2) + (20.0f * this._yMultiplier), Panel._uiBattleFactionPaint);

					Panel._uiBattleFactionPaint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(this._flagB_name, this._flagB_nameX, this._flagB_nameY + (20.0f * this._yMultiplier), Panel._uiBattleFactionPaint);
				}
			}

			// The outro veil and the banner with the winner's name followed by the win text stay
			// on screen once the winner's flag starts moving.
			if(this._startedOutro){
				// OUTRO!
				canvas.drawColor(Color.argb(50, 0, 0, 0));
				
				// The banner uses flag A's name when _isDefenderWinner is set and flag B's name
				// otherwise, centred horizontally at the winner flag's height.
				if(this._isDefenderWinner){
					Panel._uiBattleFactionPaint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(this._flagA_name + " " + this._flag_stringWin, this._screenWidth/2, this._flag_winnerY + (20.0f * this._yMultiplier), Panel._uiBattleFactionPaint);
				}else{
					Panel._uiBattleFactionPaint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(this._flagB_name + " " + this._flag_stringWin, this._screenWidth/2, this._flag_winnerY + (20.0f * this._yMultiplier), Panel._uiBattleFactionPaint);
				}
			}
		}
	}
}
