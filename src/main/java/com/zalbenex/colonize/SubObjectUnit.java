/*
 * Holds the data for one unit: two bitmaps, ownership and terrain flags, name, build time, cost,
 * upkeep and combat stats, read and changed through getters, setters and direct field access from
 * the package.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;

public class SubObjectUnit 
{
	/**
	 * These two stay private and are reached only through the getters and setters below, unlike
	 * most other fields.
	 */
	private Bitmap _unitBitmap;
	private Bitmap _unitDisBitmap;
	boolean _isNative;
	boolean _isLand;
	int _faction;
	int _type;
	String _name;
	int _turnsToBuild;
	int _cost;
	double _upkeep;
	int _productionQueue;
	public int _exp;
	public int _level;
	
	int _native_type;
	int _upkeep_food;
	public int _attack;
	public int _defence;
	public int _costResources;
	public int _speed;
	int _speedActual;
	public int _health;
	int _healthActual;
	
	public boolean _isMelee;
	public boolean _isMounted;
	
	public int _indexBattle;
	public boolean _assignedMovement;
	
	/**
	 * Only the arguments are stored; cost, upkeep, stats and the other fields keep Java defaults
	 * (0, 0.0, false, null) until set, and _productionQueue starts at -1 rather than 0.
	 */
	public SubObjectUnit(Bitmap unitBitmap, Bitmap unitDisBitmap, boolean isNative, boolean isLand, int faction, int type, String name, int turnsToBuild)
	{
		_unitBitmap = unitBitmap;
		_unitDisBitmap = unitDisBitmap;
		_isNative = isNative;
		_isLand = isLand;
		_faction = faction;
		_type = type;
		_name = name;
		_turnsToBuild = turnsToBuild;
		_productionQueue = -1;
	}
	
	
	public void setBitmap(Bitmap bitmap)
	{
		_unitBitmap = bitmap;
	}
	
	public Bitmap getBitmap()
	{
		return _unitBitmap;
	}
	
	public void setBitmapDis(Bitmap bitmap)
	{
		_unitDisBitmap = bitmap;
	}
	
	public Bitmap getBitmapDis()
	{
		return _unitDisBitmap;
	}
	
	public boolean getNative()
	{
		return _isNative;
	}
	
	public boolean getLand()
	{
		return _isLand;
	}
	
	public void setLand(boolean isLand)
	{
		_isLand = isLand;
	}
	
	public int getFaction()
	{
		return _faction;
	}
	
	public int getType()
	{
		return _type;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public void setName(String name)
	{
		_name = name;
	}
	
	public void setCost(int cost)
	{
		_cost = cost;
	}
	
	public int getCost()
	{
		return _cost;
	}
	
	public void setUpkeep(double upkeep)
	{
		_upkeep = upkeep;
	}
	
	public double getUpkeep()
	{
		return _upkeep;
	}
	
	public void setTurnsToBuild(int turnsToBuild)
	{
		_turnsToBuild = turnsToBuild;
	}
	
	public int getTurnsToBuild()
	{
		return _turnsToBuild;
	}
}
