/*
 * Runs a sea battle between two sides to its end, records the result as a turn-stamped list of
 * orders, then replays it with animated flags and draws it on an Android Canvas. A side is the
 * pair of _isNative and _faction, matched against the A or B values, and A is treated as the
 * defender. Orders live in six parallel lists that setOrder, removeOrder and getOrder always touch
 * at the same index. The expected call order is: constructor, setScale, initBattlefield, fill
 * _unitsArray, resolveBattle, load the flag bitmaps and call arrangeIntro, then per frame
 * playIntro or playOutro, animate and doDraw.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds the grid, the order script, the sprite frames and the intro/outro state for one battle.
 */
public class ObjectSeaBattle
{
	/**
	 * Grid size in tiles; initBattlefield sets it and arrangeUnits uses the width to place side B.
	 */
	public int _battlefieldWidth,_battlefieldHeight;
	public float _battlefieldTileWidth,_battlefieldTileHeight;
	/**
	 * Filled row by row, so a tile's list index equals y*_battlefieldWidth+x.
	 */
	public ArrayList<BattleObjectTile> _battlefieldTiles=new ArrayList<BattleObjectTile>();//Battlefield of tiles
	/**
	 * All six order lists must keep equal lengths, so they should only change through setOrder and
	 * removeOrder.
	 */
	public ArrayList<Integer> _orderTurn=new ArrayList<Integer>();//Turn
	/**
	 * resolveBattle writes types 1 to 4 through ObjectWar constants and type 5 as a plain literal.
	 */
	public ArrayList<Integer> _orderType=new ArrayList<Integer>();//1=move, 2=attack, 3=gettingattacked, 4=killed, 5=end battle
	public ArrayList<Integer> _orderUnit=new ArrayList<Integer>();//Unit index
	public ArrayList<Integer> _orderTileX=new ArrayList<Integer>();//X tile
	public ArrayList<Integer> _orderTileY=new ArrayList<Integer>();//Y tile
	public ArrayList<Integer> _orderDamage=new ArrayList<Integer>();//Order damage inflicted
	public ArrayList<BattleObjectUnit> _unitsArray=new ArrayList<BattleObjectUnit>();//Battle units
	/**
	 * Seven animation frames per ship type, action and facing; unload recycles them.
	 */
	public Bitmap[] _caravel_standby_left=new Bitmap[7];
	public Bitmap[] _caravel_standby_right=new Bitmap[7];
	public Bitmap[] _galleon_standby_left=new Bitmap[7];
	public Bitmap[] _galleon_standby_right=new Bitmap[7];
	public Bitmap[] _manowar_standby_left=new Bitmap[7];
	public Bitmap[] _manowar_standby_right=new Bitmap[7];
	public Bitmap[] _caravel_attacking_left=new Bitmap[7];
	public Bitmap[] _caravel_attacking_right=new Bitmap[7];
	public Bitmap[] _galleon_attacking_left=new Bitmap[7];
	public Bitmap[] _galleon_attacking_right=new Bitmap[7];
	public Bitmap[] _manowar_attacking_left=new Bitmap[7];
	public Bitmap[] _manowar_attacking_right=new Bitmap[7];
	public Bitmap[] _caravel_death_right=new Bitmap[7];
	public Bitmap[] _caravel_death_left=new Bitmap[7];
	public Bitmap[] _galleon_death_right=new Bitmap[7];
	public Bitmap[] _galleon_death_left=new Bitmap[7];
	public Bitmap[] _manowar_death_right=new Bitmap[7];
	public Bitmap[] _manowar_death_left=new Bitmap[7];
	public Bitmap _backgroundBitmap;
	public float _backgroundX,_backgroundY;
	/**
	 * Unit indexes in the order the death toll found them.
	 */
	public ArrayList<Integer> _unitsDead=new ArrayList<Integer>();//units dead
	public Bitmap _flagA_bitmap,_flagB_bitmap;
	/**
	 * The faction bonuses are percentages added to base damage in resolveBattle.
	 */
	public int _factionWinner,_factionABonus,_factionBBonus,_spotBattle;
	public String _flag_stringWin;//Text shown after the winner's name
	/**
	 * These flags gate the intro and outro drawing in doDraw.
	 */
	public boolean _isDefenderWinner,_isNativeWinner,_introFirstStep,_finishedIntro,_startedOutro,_finishedOutro;
	
	//Transitions
	private float _elapsedSum;
	/**
	 * Scale of unit and tile sizes, set in initBattlefield and reused for outro sailing speed.
	 */
	private float _xUnitsMultiplier,_yUnitsMultiplier;//Unit multipliers, used within the object
	public String _flagA_name,_flagB_name;
	/**
	 * Flag positions in pixels, computed once by arrangeIntro and moved by playIntro and
	 * playOutro.
	 */
	private float _flagA_startingX,_flagA_startingY,_flagB_startingX,_flagB_startingY;
	private float _flagA_endingX,_flagA_endingY,_flagB_endingX,_flagB_endingY;
	private float _flag_winnerX,_flag_winnerY;
	private float _flagA_nameX,_flagA_nameY,_flagB_nameX,_flagB_nameY;
	private float _flagA_actualX,_flagA_actualY,_flagB_actualX,_flagB_actualY;
	
	private float _xMultiplier,_yMultiplier,_screenWidth,_screenHeight;
	/**
	 * _turnActual counts simulated turns and is reset to 0 when resolveBattle prepares a replay.
	 */
	public int _factionA,_factionB,_battle_attack_hit,_turnActual;
	public float _battle_attack_hit_critical;
	public boolean _isNativeA,_isNativeB,_finishOrder,_isVisible;
	/**
	 * Used only for the random critical part of each hit.
	 */
	private Random tGenerator=new Random();
	
	/**
	 * Does not set screen size or scale; call setScale before initBattlefield or arrangeIntro,
	 * which read those fields.
	 */
	public ObjectSeaBattle(boolean isNativeA,boolean isNativeB,int factionA,int factionB,int battle_attack_hit,float battle_attack_hit_critical)
	{
		_isNativeA=isNativeA;
		_isNativeB=isNativeB;
		_factionA=factionA;
		_factionB=factionB;
		_battle_attack_hit=battle_attack_hit;
		_battle_attack_hit_critical=battle_attack_hit_critical;
		_turnActual=0;
		_isVisible=false;
		_finishOrder=false;
	}
	
	public void setScale(float xMultiplier,float yMultiplier,float screenWidth,float screenHeight)
	{
		_screenWidth=screenWidth;
		_screenHeight=screenHeight;
		_xMultiplier=xMultiplier;
		_yMultiplier=yMultiplier;
	}
	
	/**
	 * For each ship type, a non-null first standby-left frame leads to recycling and clearing
	 * every slot of all six arrays of that type, so they are handled as loaded together.
	 */
	public void unload()
	{
		if(_backgroundBitmap!=null)
		{
			_backgroundBitmap.recycle();
			_backgroundBitmap=null;
		}
		int cnt;
		if(_caravel_standby_left[0]!=null)for(cnt=0;cnt<_caravel_standby_left.length;cnt++)
		{
			_caravel_standby_left[cnt].recycle();
			_caravel_standby_left[cnt]=null;
			_caravel_standby_right[cnt].recycle();
			_caravel_standby_right[cnt]=null;
			_caravel_attacking_left[cnt].recycle();
			_caravel_attacking_left[cnt]=null;
			_caravel_attacking_right[cnt].recycle();
			_caravel_attacking_right[cnt]=null;
			_caravel_death_left[cnt].recycle();
			_caravel_death_left[cnt]=null;
			_caravel_death_right[cnt].recycle();
			_caravel_death_right[cnt]=null;
		}
		if(_galleon_standby_left[0]!=null)for(cnt=0;cnt<_galleon_standby_left.length;cnt++)
		{
			_galleon_standby_left[cnt].recycle();
			_galleon_standby_left[cnt]=null;
			_galleon_standby_right[cnt].recycle();
			_galleon_standby_right[cnt]=null;
			_galleon_attacking_left[cnt].recycle();
			_galleon_attacking_left[cnt]=null;
			_galleon_attacking_right[cnt].recycle();
			_galleon_attacking_right[cnt]=null;
			_galleon_death_left[cnt].recycle();
			_galleon_death_left[cnt]=null;
			_galleon_death_right[cnt].recycle();
			_galleon_death_right[cnt]=null;
		}
		if(_manowar_standby_left[0]!=null)for(cnt=0;cnt<_manowar_standby_left.length;cnt++)
		{
			_manowar_standby_left[cnt].recycle();
			_manowar_standby_left[cnt]=null;
			_manowar_standby_right[cnt].recycle();
			_manowar_standby_right[cnt]=null;
			_manowar_attacking_left[cnt].recycle();
			_manowar_attacking_left[cnt]=null;
			_manowar_attacking_right[cnt].recycle();
			_manowar_attacking_right[cnt]=null;
			_manowar_death_left[cnt].recycle();
			_manowar_death_left[cnt]=null;
			_manowar_death_right[cnt].recycle();
			_manowar_death_right[cnt]=null;
		}
	}
	
	/**
	 * Draws a one-pixel black border, then fills columns up to percentage*width/100. For example,
	 * width 50 and 40 percent give tempFloat 2 and paintedBar 20, so columns 1 to 20 turn yellow.
	 */
	public Bitmap createBar(float width,float height,int percentage)
	{
		float tempFloat;
		int cntC,cntB,paintedBar;
		
		tempFloat=100f/width;
		paintedBar=(int)(percentage/tempFloat);
		Bitmap barBitmap=Bitmap.createBitmap((int)width,(int)height,Bitmap.Config.RGB_565);
		for(cntC=0;cntC<(int)width;cntC++)
		{
			for(cntB=0;cntB<(int)height;cntB++)
			{
				// Outer row and column on every edge stay black whatever the percentage.
				if(cntC<1||cntB>=(int)height-1||cntC>=(int)width-1||cntB<1)barBitmap.setPixel(cntC,cntB,Color.rgb(0,0,0));//Borders
				else if(cntC<=paintedBar)
				{
					// The colour channel is 255-width+column, so the fill brightens from left to
					// right; with width 50, column 1 gives 206.
					if(percentage<=25)barBitmap.setPixel(cntC,cntB,Color.rgb(255-(int)width+cntC,0,0));//Red HP bar
					else if(percentage>25&&percentage<=50)barBitmap.setPixel(cntC,cntB,Color.rgb(255-(int)width+cntC,255-(int)width+cntC,0));//Yellow HP bar
					else barBitmap.setPixel(cntC,cntB,Color.rgb(0,255-(int)width+cntC,0));//Green HP bar
				}
				else barBitmap.setPixel(cntC,cntB,Color.rgb(0,0,0));//Empty HP bar
			}
		}
		return barBitmap;
	}
	
	/**
	 * Tiles are 100 by 70 units, scaled, and the grid is centred horizontally with its top at 380
	 * scaled pixels. For example, screen width 1280, 9 columns and scale 1 give startX
	 * 640-450=190.
	 */
	public void initBattlefield(int width,int height,float xUnitsMultiplier,float yUnitsMultiplier)
	{
		float squareWidth,squareHeight,startX,startY,tempX;
		int cnt,cntB,indexTemp=0;
		
		_xUnitsMultiplier=xUnitsMultiplier;
		_yUnitsMultiplier=yUnitsMultiplier;
		squareWidth=100f*_xUnitsMultiplier;
		squareHeight=70f*_yUnitsMultiplier;
		startX=_screenWidth/2f-width*squareWidth/2f;
		tempX=startX;startY=380f*_yMultiplier;
		_battlefieldWidth=width;
		_battlefieldHeight=height;
		_battlefieldTileWidth=squareWidth;
		_battlefieldTileHeight=squareHeight;
		for(cnt=0;cnt<height;cnt++)
		{
			for(cntB=0;cntB<width;cntB++)
			{
				// indexTemp rises across each row, then continues on the next row.
				_battlefieldTiles.add(new BattleObjectTile(indexTemp,tempX,startY,cntB,cnt));
				tempX+=squareWidth;indexTemp++;
			}
			tempX=startX;startY+=squareHeight;
		}
	}
	
	/**
	 * Runs the whole battle without drawing, appending orders, then sorts them by turn. A unit of
	 * side A attacks only from column 3-y and one of side B from column y+6; units elsewhere wait
	 * and are moved one tile per round. Each round uses four turn numbers: attack at T, damage at
	 * T+1, deaths at T+2, moves at T+3.
	 */
	public void resolveBattle(boolean animateBattle)
	{
		boolean done,allUnitsAttacked,teamAliveA,teamAliveB;
		int baseDamage,randomDamage,hpHit,targetYAttack,defenderPosition,attackerPosition,cntB;
		int cnt,arraySize;
		
		// For example, in row 1 an A unit attacks from column 2 and a B unit from column 7.
		done=false;defenderPosition=3;attackerPosition=6;//Attack columns depend on the row (x+y for defenders, x-y for attackers)
		while(true)//All turns
		{
			for(BattleObjectUnit unitInfo:_unitsArray)unitInfo._isBusy=false;
			while(true)//Tile size turns
			{
				for(BattleObjectUnit unitInfo:_unitsArray)
				{
					if(unitInfo._isAlive==true&&unitInfo._isBusy==false)
					{
						// Units not on their attack column fall to the else branch below and count
						// as done for this pass.
						if((unitInfo._isNative==_isNativeA&&unitInfo._faction==_factionA&&unitInfo._xTile==defenderPosition-unitInfo._yTile)||(unitInfo._isNative==_isNativeB&&unitInfo._faction==_factionB&&unitInfo._xTile==unitInfo._yTile+attackerPosition))
						{
							//Look for a defender
							targetYAttack=-1;
							// Takes an enemy row matching the attacker's own if one exists;
							// otherwise the row of the last live enemy in list order. The loop
							// only exits once a row is found.
							while(true)
							{
								for(BattleObjectUnit unitInfoB:_unitsArray)//Look for enemies to attack
								{
									if(unitInfoB._isAlive==true&&(unitInfo._isNative!=unitInfoB._isNative||unitInfo._faction!=unitInfoB._faction))
									{
										if(unitInfoB._yTile==unitInfo._yTile)
										{
											targetYAttack=unitInfoB._yTile;break;
										}
										else targetYAttack=unitInfoB._yTile;
									}
								}
								if(targetYAttack!=-1)break;
							}
							// The first live enemy in list order on the chosen row becomes the
							// target.
							for(BattleObjectUnit unitInfoB:_unitsArray)//Look for the target
							{
								if(unitInfoB._isAlive==true&&(unitInfo._isNative!=unitInfoB._isNative||unitInfo._faction!=unitInfoB._faction))
								{
									if(unitInfoB._yTile==targetYAttack)//Found the defender!
									{
										// The attack is stamped at the current turn and its damage
										// at the next, so replay shows the shot before the hit.
										setOrder(_turnActual,ObjectWar.ORDER_ATTACK,unitInfo._index,unitInfoB._xTile,unitInfoB._yTile,0);
										//Gains experience for attacking
										unitInfo._exp++;
										//Inflicts damage
										//Get base damage
										baseDamage=(unitInfo._attack-unitInfoB._defence)*_battle_attack_hit;
										//Bonus for faction
										if(unitInfo._isNative==_isNativeA&&unitInfo._faction==_factionA)baseDamage+=(baseDamage/100f)*_factionABonus;
										else if(unitInfo._isNative==_isNativeB&&unitInfo._faction==_factionB)baseDamage+=(baseDamage/100f)*_factionBBonus;
										// Clamped after the bonus, so a weaker attacker deals zero
										// and also gets zero random damage below.
										if(baseDamage<0)baseDamage=0;
										//Bonus for luck
										randomDamage=(int)(baseDamage*_battle_attack_hit_critical);
										// Random.nextInt needs a positive bound; with critical 0.5
										// and base 36 the bound is 18, so the extra is 0 to 17.
										if(randomDamage>0)randomDamage=tGenerator.nextInt(randomDamage);
										else randomDamage=0;
										
										hpHit=baseDamage+randomDamage;
										unitInfoB._healthActual-=hpHit;
										setOrder(_turnActual+1,ObjectWar.ORDER_DAMAGE,unitInfoB._index,unitInfoB._xTile,unitInfoB._yTile,hpHit);
										// Marks the unit so it attacks at most once in this round.
										unitInfo._isBusy=true;//This unit attacked
										break;
									}
								}
							}
						}
						else unitInfo._isBusy=true;//This unit moved
					}
				}
				// The round ends only when every live unit is busy, either having attacked or
				// being off its attack column.
				allUnitsAttacked=true;
				for(BattleObjectUnit unitInfo:_unitsArray)
				{
					if(unitInfo._isAlive==true&&unitInfo._isBusy==false)
					{
						allUnitsAttacked=false;
						break;
					}
				}
				if(allUnitsAttacked==true)
				{
					// Two steps cover the attack and damage turns, so deaths land on T+2.
					_turnActual++;//One turn for attack and defence
					_turnActual++;
					for(BattleObjectUnit unitInfo:_unitsArray)//Death toll
					{
						if(unitInfo._isAlive==true)
						{
							if(unitInfo._healthActual<=0)
							{
								unitInfo._isAlive=false;
								setOrder(_turnActual,ObjectWar.ORDER_DEATH,unitInfo._index,unitInfo._xTile,unitInfo._yTile,0);
								_unitsDead.add(unitInfo._index);
							}
							// Survivors lose their ranged target at the end of each round.
							unitInfo._unitTargetRanged=-1;
						}
						// Busy is cleared for dead units too, so the next round starts clean.
						unitInfo._isBusy=false;
					}
					//Reset speed
					_turnActual++;
					for(BattleObjectUnit unitInfo:_unitsArray)
					{
						if(unitInfo._isAlive==true)unitInfo._speedActual=unitInfo._speed;
					}
					//Move units one tile toward the middle
					for(BattleObjectUnit unitInfo:_unitsArray)
					{
						if(unitInfo._isAlive==true)
						{
							if(unitInfo._isNative==_isNativeA&&unitInfo._faction==_factionA)//If native A
							{
								//If not reached the middle of the battlefield
								if(unitInfo._xTile<defenderPosition-unitInfo._yTile)
								{
									setOrder(_turnActual,ObjectWar.ORDER_MOVE,unitInfo._index,unitInfo._xTile+1,unitInfo._yTile,0);
									unitInfo._xTile+=1;
								}
							}
							else if(unitInfo._isNative==_isNativeB&&unitInfo._faction==_factionB)//If native B
							{
								//If not reached the middle of the battlefield
								if(unitInfo._xTile>unitInfo._yTile+attackerPosition)
								{
									setOrder(_turnActual,ObjectWar.ORDER_MOVE,unitInfo._index,unitInfo._xTile-1,unitInfo._yTile,0);
									unitInfo._xTile-=1;
								}
							}
						}
					}
					_turnActual++;
					teamAliveA=false;
					teamAliveB=false;
					for(BattleObjectUnit unitInfo:_unitsArray)//Check which teams still have units alive
					{
						if(unitInfo._isNative==_isNativeA&&unitInfo._faction==_factionA&&unitInfo._isAlive==true)teamAliveA=true;
						if(unitInfo._isNative==_isNativeB&&unitInfo._faction==_factionB&&unitInfo._isAlive==true)teamAliveB=true;
					}
					// If both sides are wiped out in the same round, side A is recorded as winner.
					if(teamAliveA==false||teamAliveB==false)
					{
						if(teamAliveA==true)
						{
							_isDefenderWinner=true;
							_factionWinner=_factionA;
							_isNativeWinner=_isNativeA;
						}
						else
						{
							if(teamAliveB==true)
							{
								_factionWinner=_factionB;
								_isNativeWinner=_isNativeB;
							}
							else//After a tie, defender wins
							{
								_isDefenderWinner=true;
								_factionWinner=_factionA;
								_isNativeWinner=_isNativeA;
							}
						}
						done=true;
					}
					if(done==true)break;
				}
			}
			if(done==true)break;
		}
		// Type 5 marks the end of the battle at the last turn number.
		setOrder(_turnActual,5,0,0,0,0);
		//Sort the orders by turn
		ArrayList<Integer> turnTemp=new ArrayList<Integer>();
		ArrayList<Integer> typeTemp=new ArrayList<Integer>();
		ArrayList<Integer> unitTemp=new ArrayList<Integer>();
		ArrayList<Integer> tileXTemp=new ArrayList<Integer>();
		ArrayList<Integer> tileYTemp=new ArrayList<Integer>();
		ArrayList<Integer> damageTemp=new ArrayList<Integer>();
		
		arraySize=_orderTurn.size();
		//Copy the info to temp arrays
		for(cnt=0;cnt<arraySize;cnt++)
		{
			turnTemp.add(_orderTurn.get(cnt));
			typeTemp.add(_orderType.get(cnt));
			unitTemp.add(_orderUnit.get(cnt));
			tileXTemp.add(_orderTileX.get(cnt));
			tileYTemp.add(_orderTileY.get(cnt));
			damageTemp.add(_orderDamage.get(cnt));
		}
		_orderTurn.clear();
		_orderType.clear();
		_orderUnit.clear();
		_orderTileX.clear();
		_orderTileY.clear();
		_orderDamage.clear();
		//Save orders in the proper turn order
		for(cnt=0;cnt<_turnActual+1;cnt++)
		{
			for(cntB=0;cntB<arraySize;cntB++)
			{
				// get returns Integer, compared here with an int, so it is unboxed and compared by
				// value.
				if(turnTemp.get(cntB)==cnt)
				{
					_orderTurn.add(turnTemp.get(cntB));
					_orderType.add(typeTemp.get(cntB));
					_orderUnit.add(unitTemp.get(cntB));
					_orderTileX.add(tileXTemp.get(cntB));
					_orderTileY.add(tileYTemp.get(cntB));
					_orderDamage.add(damageTemp.get(cntB));
				}
			}
		}
		// Restores every unit to its starting state and tile so the sorted orders can be replayed;
		// direction 1 for side A matches the rightward sailing in playOutro.
		if(animateBattle==true)
		{
			_turnActual=0;
			arrangeUnits();
			for(BattleObjectUnit unitInfo:_unitsArray)
			{
				if(unitInfo._isNative==_isNativeA&&unitInfo._faction==_factionA)unitInfo._direction=1;
				if(unitInfo._isNative==_isNativeB&&unitInfo._faction==_factionB)unitInfo._direction=0;
				unitInfo._speedActual=unitInfo._speed;
				unitInfo._healthActual=unitInfo._healthStart;
				unitInfo._isBusy=false;
				unitInfo._isAlive=true;
			}
		}
	}
	
	public void arrangeUnits()
	{
		int positionTempA=0;
		int positionTempB=0;
		
		for(BattleObjectUnit unitInfo:_unitsArray)//Get starting positions
		{
			if(unitInfo._isNative==_isNativeA&&unitInfo._faction==_factionA)
			{
				unitInfo._startingPosition=positionTempA;
				positionTempA++;
			}
			if(unitInfo._isNative==_isNativeB&&unitInfo._faction==_factionB)
			{
				unitInfo._startingPosition=positionTempB;
				positionTempB++;
			}
		}
		for(BattleObjectUnit unitInfo:_unitsArray)//Set units to their starting places
		{
			if(unitInfo._isNative==_isNativeA&&unitInfo._faction==_factionA)
			{
				// A starting position above 2 matches no case and leaves the unit's tile as it
				// was.
				switch(unitInfo._startingPosition)
				{
					case 0:
						unitInfo._xTile=1;unitInfo._yTile=1;
					break;
					case 1:
						unitInfo._xTile=2;unitInfo._yTile=0;
					break;
					case 2:
						unitInfo._xTile=0;unitInfo._yTile=2;
					break;
				}
			}
			else
			{
				switch(unitInfo._startingPosition)
				{
					case 0:
						unitInfo._xTile=_battlefieldWidth-2;unitInfo._yTile=1;
					break;
					case 1:
						unitInfo._xTile=_battlefieldWidth-3;unitInfo._yTile=0;
					break;
					case 2:
						unitInfo._xTile=_battlefieldWidth-1;unitInfo._yTile=2;
					break;
				}
			}
		}
		//Get new position
		for(BattleObjectUnit unitInfo:_unitsArray)//Place units on their tiles
		{
			// Copies the pixel position of the matching tile; with no match, _x and _y stay
			// unchanged.
			for(BattleObjectTile tile:_battlefieldTiles)
			{
				if(unitInfo._xTile==tile._tileX&&unitInfo._yTile==tile._tileY)
				{
					unitInfo._x=tile._x;unitInfo._y=tile._y;
					break;
				}
			}
		}
	}
	
	/**
	 * Needs both flag bitmaps and setScale. The flags start just above-left and below-right of the
	 * centre, 10 scaled pixels apart, with names outside them, end in the top corners, and a
	 * winner position is centred using flag A's size.
	 */
	public void arrangeIntro()
	{
		float distanceFlagsX=10*_xMultiplier;//Distance from vs between flags
		float distanceFlagsY=10*_yMultiplier;
	
		_flagA_startingX=_screenWidth/2f-_flagA_bitmap.getWidth()-distanceFlagsX;
		_flagA_startingY=_screenHeight/2f-_flagA_bitmap.getHeight()-distanceFlagsY;
		_flagB_startingX=_screenWidth/2f+distanceFlagsX;
		_flagB_startingY=_screenHeight/2f+distanceFlagsY;
		_flagA_nameX=_flagA_startingX-distanceFlagsX;
		_flagA_nameY=_flagA_startingY+_flagA_bitmap.getHeight()/2;
		_flagB_nameX=_flagB_startingX+_flagB_bitmap.getWidth()+distanceFlagsX;
		_flagB_nameY=_flagB_startingY+_flagB_bitmap.getHeight()/2;
		//Finishing flag positions
		_flagA_endingX=distanceFlagsX;
		_flagA_endingY=distanceFlagsY;
		_flagB_endingX=_screenWidth-distanceFlagsX-_flagB_bitmap.getWidth();
		_flagB_endingY=distanceFlagsY;
		_flag_winnerX=_screenWidth/2f-_flagA_bitmap.getWidth()/2;
		_flag_winnerY=_screenHeight/2f-_flagA_bitmap.getHeight()/2;
		//Actual positions (where it starts)
		_flagA_actualX=_flagA_startingX;
		_flagA_actualY=_flagA_startingY;
		_flagB_actualX=_flagB_startingX;
		_flagB_actualY=_flagB_startingY;		
	}
	
	/**
	 * Waits 1000 ms, then moves both flags linearly for 500 ms toward the top corners, clamping at
	 * the ends. At 1500 ms it sets _finishedIntro and resets _elapsedSum so playOutro starts its
	 * own clock.
	 */
	public void playIntro(long elapsedTime)
	{
		float waitToStart=1f;
		float timeToMoveFlags=0.5f;
		float speedMoveX,speedMoveY;
		
		_elapsedSum+=elapsedTime;
		//Wait before moving the flags
		if(_elapsedSum>=waitToStart*1000f)
		{
			if(_introFirstStep==false)_introFirstStep=true;
			//Move A and B
			speedMoveX=(_flagA_startingX-_flagA_endingX)/(timeToMoveFlags*1000f);//px per millisecond
			speedMoveY=(_flagA_startingY-_flagA_endingY)/(timeToMoveFlags*1000f);//px per millisecond
			_flagA_actualX-=elapsedTime*speedMoveX;
			_flagA_actualY-=elapsedTime*speedMoveY;
			speedMoveX=(_flagB_endingX-_flagB_startingX)/(timeToMoveFlags*1000f);//px per millisecond
			speedMoveY=(_flagB_startingY-_flagB_endingY)/(timeToMoveFlags*1000f);//px per millisecond
			_flagB_actualX+=elapsedTime*speedMoveX;
			_flagB_actualY-=elapsedTime*speedMoveY;
			if(_flagA_actualX<_flagA_endingX)_flagA_actualX=_flagA_endingX;
			if(_flagA_actualY<_flagA_endingY)_flagA_actualY=_flagA_endingY;
			if(_flagB_actualX>_flagB_endingX)_flagB_actualX=_flagB_endingX;
			if(_flagB_actualY<_flagB_endingY)_flagB_actualY=_flagB_endingY;
			//If finished with everything
			if(_elapsedSum>=(waitToStart*1000f)+(1000f*timeToMoveFlags))
			{
				_finishedIntro=true;
				_elapsedSum=0;
			}
		}
	}
	
	/**
	 * After 100 ms, living units sail off at 5 scaled pixels per 25 ms, rightward if A won and
	 * leftward otherwise. From 700 ms the winner's flag slides toward the centre for 500 ms, and
	 * the outro finishes at 100+700+500+500=1800 ms.
	 */
	public void playOutro(long elapsedTime)
	{
		float waitToStart=0.1f;
		float waitToMoveFlag=0.7f;
		float timeToMoveFlags=0.5f;
		float waitToFinish=0.5f;
		float speedMoveX,speedMoveY,speedMoveXB,speedMoveYB;

		_elapsedSum+=elapsedTime;
		if(_elapsedSum>=1000f*waitToStart)
		{
			if(_isDefenderWinner)for(BattleObjectUnit unitInfo:_unitsArray)
			{
				if(unitInfo._isAlive==true)
				{
					unitInfo._direction=1;
					unitInfo._action=1;
					unitInfo._x+=5f*_xUnitsMultiplier*(elapsedTime/25f);
				}
			}
			else for(BattleObjectUnit unitInfo:_unitsArray)
			{
				if(unitInfo._isAlive==true)
				{
					unitInfo._direction=0;
					unitInfo._action=1;
					unitInfo._x-=5f*_xUnitsMultiplier*(elapsedTime/25f);
				}
			}
			if(_elapsedSum>=1000f*waitToMoveFlag)
			{
				_startedOutro=true;
				if(_isDefenderWinner)
				{
					speedMoveX=(_flag_winnerX-_flagA_endingX)/(1000f*timeToMoveFlags);
					speedMoveY=(_flag_winnerY-_flagA_endingY)/(1000f*timeToMoveFlags);
					_flagA_actualX+=elapsedTime*speedMoveX;
					_flagA_actualY+=elapsedTime*speedMoveY;
				}
				else
				{
					speedMoveXB=(_flag_winnerX-_flagB_endingX)/(1000f*timeToMoveFlags);
					speedMoveYB=(_flag_winnerY-_flagB_endingY)/(1000f*timeToMoveFlags);
					_flagB_actualX+=elapsedTime*speedMoveXB;
					_flagB_actualY+=elapsedTime*speedMoveYB;
					speedMoveX=(_flagA_endingX-_flag_winnerX)/(1000f*timeToMoveFlags);
					speedMoveY=(_flag_winnerY-_flagA_actualY)/(1000f*timeToMoveFlags);
				}
				//Check if finished
				if(_flagA_actualX>_flag_winnerX)_flagA_actualX=_flag_winnerX;
				if(_flagA_actualY>_flag_winnerY)_flagA_actualY=_flag_winnerY;
				if(_flagB_actualX<_flag_winnerX)_flagB_actualX=_flag_winnerX;
				if(_flagB_actualY>_flag_winnerY)_flagB_actualY=_flag_winnerY;
			}
			if(_elapsedSum>=1000f*(waitToStart+waitToMoveFlag+timeToMoveFlags+waitToFinish))
			{
				_finishedOutro=true;
			}
		}
	}
	
	//Sets an order for a battle sequence
	public void setOrder(int orderTurn,int orderType,int unitIndex,int tileX,int tileY,int damage)
	{
		_orderTurn.add(orderTurn);
		_orderType.add(orderType);
		_orderUnit.add(unitIndex);
		_orderTileX.add(tileX);
		_orderTileY.add(tileY);
		_orderDamage.add(damage);
	}
	
	/**
	 * Given an int, ArrayList.remove deletes by position, not by value, so the same index is
	 * removed from all six lists.
	 */
	public void removeOrder(int orderIndex)
	{
		_orderTurn.remove(orderIndex);
		_orderType.remove(orderIndex);
		_orderUnit.remove(orderIndex);
		_orderTileX.remove(orderIndex);
		_orderTileY.remove(orderIndex);
		_orderDamage.remove(orderIndex);
	}
	
	/**
	 * Field 0 to 5 selects turn, type, unit, tile X, tile Y or damage; any other field returns -1.
	 */
	public int getOrder(int orderIndex,int field)
	{
		int dataToReturn=-1;
		
		switch(field)
		{
			case 0:
				dataToReturn=_orderTurn.get(orderIndex);
			break;
			case 1:
				dataToReturn=_orderType.get(orderIndex);
			break;
			case 2:
				dataToReturn=_orderUnit.get(orderIndex);
			break;
			case 3:
				dataToReturn=_orderTileX.get(orderIndex);
			break;
			case 4:
				dataToReturn=_orderTileY.get(orderIndex);
			break;
			case 5:
				dataToReturn=_orderDamage.get(orderIndex);
			break;
		}
		return dataToReturn;
	}

	/**
	 * Advances each unit's sprite animation by the elapsed milliseconds.
	 */
	public void animate(long elapsedTime)
	{
		for(BattleObjectUnit unitInfo:_unitsArray)unitInfo.frameAnimation(elapsedTime);
	}

	/**
	 * Draws background, units and flags, then a dark overlay with alpha 50 during the intro and
	 * again once the outro starts. Names and VS show only until the flags start moving. The paints
	 * come from Panel and are shared, so the alignment is set before each text call.
	 */
	public void doDraw(Canvas canvas)
	{
		if(_isVisible==true)
		{
			if(_backgroundBitmap!=null)canvas.drawBitmap(_backgroundBitmap,_backgroundX,_backgroundY,Panel._ui_antialiasing);
			for(BattleObjectUnit unitInfo:_unitsArray)unitInfo.doDraw(canvas);
			canvas.drawBitmap(_flagA_bitmap,_flagA_actualX,_flagA_actualY,Panel._ui_antialiasing);
			canvas.drawBitmap(_flagB_bitmap,_flagB_actualX,_flagB_actualY,Panel._ui_antialiasing);
			if(_finishedIntro==false)
			{
				canvas.drawColor(Color.argb(50,0,0,0));
				if(_introFirstStep==false)
				{
					Panel._uiBattleFactionPaint.setTextAlign(Paint.Align.RIGHT);
					// Text sits 20 scaled pixels below each flag's vertical centre.
					canvas.drawText(_flagA_name,_flagA_nameX,_flagA_nameY+(_yMultiplier*20f),Panel._uiBattleFactionPaint);
					Panel._uiBattleFactionPaint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText("VS",_screenWidth/2f,_screenHeight/2f+(_yMultiplier*20f),Panel._uiBattleFactionPaint);
					Panel._uiBattleFactionPaint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(_flagB_name,_flagB_nameX,_flagB_nameY+(_yMultiplier*20f),Panel._uiBattleFactionPaint);
				}
			}
			if(_startedOutro==true)
			{
				canvas.drawColor(Color.argb(50,0,0,0));

				if(_isDefenderWinner)
				{
					Panel._uiBattleFactionPaint.setTextAlign(Paint.Align.CENTER);
					// The winner's name followed by _flag_stringWin is centred on the winner
					// flag's position.
					canvas.drawText(_flagA_name+" "+_flag_stringWin,_screenWidth/2f,_flag_winnerY+(_yMultiplier*20f),Panel._uiBattleFactionPaint);
				}
				else
				{
					Panel._uiBattleFactionPaint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(_flagB_name+" "+_flag_stringWin,_screenWidth/2f,_flag_winnerY+(_yMultiplier*20f),Panel._uiBattleFactionPaint);
				}
			}
		}
	}
}
