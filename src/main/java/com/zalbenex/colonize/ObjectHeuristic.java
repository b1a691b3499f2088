/*
 * Holds a tile index, its x and y, a parent index, and a _checked flag that starts false.
 */
package com.zalbenex.colonize;

public class ObjectHeuristic {
	
	public int _x, _y, _tileIndex, _parent;
	
	public boolean _checked;
	
	public ObjectHeuristic(int index, int tempX, int tempY, int parentIndex)
	{
		_tileIndex = index;
		
		_parent = parentIndex;
		
		_x = tempX;
		_y = tempY;
		
		_checked = false;
	}

}
