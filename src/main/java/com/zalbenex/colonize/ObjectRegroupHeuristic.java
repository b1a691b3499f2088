/*
 * Bundles two spot indexes (SOS and backup), the unit count of each, and a distance, all copied
 * unchanged from the constructor.
 */
package com.zalbenex.colonize;

public class ObjectRegroupHeuristic {
	
	public int _indexSpotSOS, _indexSpotBackup, _unitsSOS, _unitsBackup, _distance;
	
	public ObjectRegroupHeuristic(int indexSOS, int indexReinforcement, int nb_units_SOS, int nb_units_backup, int distance)
	{
		_indexSpotSOS = indexSOS;
		_indexSpotBackup = indexReinforcement;
		
		_unitsSOS = nb_units_SOS;
		_unitsBackup = nb_units_backup;
		
		_distance = distance;
	}
	
}
