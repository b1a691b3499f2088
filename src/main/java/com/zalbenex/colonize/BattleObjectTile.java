/*
 * Plain holder for one battle tile: its index, screen position and tile-grid coordinates.
 */
package com.zalbenex.colonize;

public class BattleObjectTile {

	
	public int _index;
	public float _x;
	public float _y;
	public int _tileX;
	public int _tileY;
	
	public BattleObjectTile(int index,float x,float y,int tileX,int tileY){
		_index = index;
		_x = x;
		_y = y;
		_tileX = tileX;
		_tileY = tileY;
	}
	
}
