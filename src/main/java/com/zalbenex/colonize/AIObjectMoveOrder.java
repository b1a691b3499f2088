/*
 * Holds one AI move order: a start and target spot index, which of 10 land and 3 naval unit slots
 * are selected, and the spot indices along the path. The copy constructor gives the new order its
 * own arrays and list, so editing the copy leaves the original untouched.
 */
package com.zalbenex.colonize;

import java.util.ArrayList;

public class AIObjectMoveOrder {
	
	public boolean _landUnitSelected[];
	public boolean _navalUnitSelected[];
	public int _spotStartIndex;
	public int _spotTargetIndex;
	public ArrayList<Integer> _pathToDestination;
	
	
	public AIObjectMoveOrder(int spotStartIndex,int spotTargetIndex){

		_landUnitSelected = new boolean[10];
		_navalUnitSelected = new boolean[3];
		_pathToDestination = new ArrayList<Integer>();

		_spotStartIndex = spotStartIndex;
		_spotTargetIndex = spotTargetIndex;
	}
	
	
	public AIObjectMoveOrder(AIObjectMoveOrder orderToClone){
		
		_landUnitSelected = new boolean[10];
		_navalUnitSelected = new boolean[3];
		_pathToDestination = new ArrayList<Integer>();

		
		
		_spotStartIndex = orderToClone._spotStartIndex;
		_spotTargetIndex = orderToClone._spotTargetIndex;
		int cnt;
		
		for(cnt=0;cnt<_landUnitSelected.length;cnt++)
			_landUnitSelected[cnt] = orderToClone._landUnitSelected[cnt];

		for(cnt=0;cnt<_navalUnitSelected.length;cnt++)
			_navalUnitSelected[cnt] = orderToClone._navalUnitSelected[cnt];

			for(Integer pathPoints : orderToClone._pathToDestination)
				_pathToDestination.add(pathPoints);
	}

}
