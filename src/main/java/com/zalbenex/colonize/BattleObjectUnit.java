/*
 * Holds one battle unit's stats, position, target indices and animation bitmaps, and animates and
 * draws it. frameAnimation, given elapsed time, advances a 7-frame cycle and changes the action
 * code when a cycle ends: attack goes to reload or standby, death goes to dead, and reload goes to
 * standby. doDraw then picks the bitmap set from _isAlive, _action, _direction and whether _type
 * is a ship. It paints the horse, the unit, the health bar and the hit effect, in that order.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BattleObjectUnit {

	/**
	 * Scale factors and tile size that doDraw uses to place bitmaps; the copy constructor carries
	 * them over.
	 */
	public float _xUnitsMultiplier,_yUnitsMultiplier,_tileWidth,_tileHeight;

	
	/**
	 * Each animation set has 7 frames, indexed by _frame, which frameAnimation keeps in the range
	 * 0..6.
	 */
	public Bitmap[] _standbyBitmap_left = new Bitmap[7];
	public Bitmap[] _standbyBitmap_right = new Bitmap[7];
	
	public Bitmap[] _runningBitmap_left = new Bitmap[7];
	public Bitmap[] _runningBitmap_right = new Bitmap[7];
	
	public Bitmap[] _attackingBitmap_left = new Bitmap[7];
	public Bitmap[] _attackingBitmap_right = new Bitmap[7];
	
	
	public Bitmap[] _deathBitmap_left = new Bitmap[7];
	public Bitmap[] _deathBitmap_right = new Bitmap[7];
	
	public Bitmap _deadBitmap_left;
	public Bitmap _deadBitmap_right;
	
	public Bitmap[] _horseBitmap_left = new Bitmap[7];
	public Bitmap[] _horseBitmap_right = new Bitmap[7];
	
	/**
	 * Hit effect frames, indexed by _hitFrame in the range 0..2.
	 */
	public Bitmap[] _hitBitmap = new Bitmap[3];
	
	
	public int _index;
	public String _name;
	public boolean _isNative;
	int _native_type;
	public int _faction;
	public int _type;
	public boolean _isMelee;
	public boolean _isMounted;
	
	public int _health;
	public int _attack,_defence,_speed,_ammo;
		
	public int _level;
	public int _exp;
	
	public int _startingPosition;

	public float _x,_y;
	public int _xTile,_yTile;
	public float _xTarget,_yTarget;
	public float _xHorse,_yHorse;	
	
	/**
	 * Direction 0 draws the left-facing bitmaps; any other value draws the right-facing ones.
	 */
	public int _direction;
	/**
	 * Action codes as used here: 0 standby, 1 running, 2 attacking, 3 drawn as standby, 4 dying, 5
	 * dead, 6 reloading; a living unit with any other code is drawn as standby.
	 */
	public int _action;
	public int _frame;
	
	/**
	 * Elapsed time carried between frameAnimation calls; after each frame step only the remainder
	 * below animation_flag is kept.
	 */
	private long _elapsedSum;
	public int _timingEror; 
	
	public int _hitFrame;
	public boolean _showHit;
	public boolean _showHorse;
	
	public boolean _isBusy;
	public boolean _isAlive;
	
	
	public int _speedActual;
	
	
	public int _healthStart;
	public int _healthActual;
	public boolean _isReloading;
	public Bitmap _health_bar_bitmap;

	/**
	 * Indices of the current melee and ranged targets; a unit built by the default constructor has
	 * -1 in both.
	 */
	public int _unitTargetMelee;
	public int _unitTargetRanged;
	
	/**
	 * Time one animation frame lasts, in the same units as the elapsed time passed to
	 * frameAnimation.
	 */
	private static final long animation_flag = 142;
	

	public int _blocked;
	
	public int _unitTargetMeleeDistance;
	
	public BattleObjectUnit(){
		_xTile = -1;
		_yTile = -1;
		_isBusy = false;
		_isAlive = true;
		_speedActual = _speed;
		_unitTargetMelee = -1;
		_unitTargetRanged = -1;
	}
	

	
	/**
	 * Copies every field, including the private elapsed-time remainder, so the copy resumes its
	 * animation mid-frame. The bitmap arrays are assigned by reference, so both units share the
	 * same array objects and a change to an element shows in both.
	 */
	public BattleObjectUnit(BattleObjectUnit newUnit){
		
		_xUnitsMultiplier = newUnit._xUnitsMultiplier;
		_yUnitsMultiplier = newUnit._yUnitsMultiplier;
		_tileWidth = newUnit._tileWidth;
		_tileHeight = newUnit._tileHeight;
		
		_index = newUnit._index;
		_name = newUnit._name ;
		_isNative = newUnit._isNative;
		_native_type = newUnit._native_type;
		_faction = newUnit._faction ;
		_type = newUnit._type;
		_isMelee = newUnit._isMelee;
		_isMounted = newUnit._isMounted ;
		
		_health = newUnit._health ;
		_attack = newUnit._attack; 
		_defence = newUnit._defence; 
		_speed = newUnit._speed;
		_ammo = newUnit._ammo;
			
		_level = newUnit._level ;
		_exp = newUnit._exp ;
		
		_startingPosition = newUnit._startingPosition ;

		_x = newUnit._x;
		_y = newUnit._y;
		_xTile = newUnit._xTile;
		_yTile = newUnit._yTile;
		
		_xTarget = newUnit._xTarget;
		_yTarget = newUnit._yTarget;
		
		_xHorse = newUnit._xHorse;
		_yHorse = newUnit._yHorse;
		
		_health_bar_bitmap = newUnit._health_bar_bitmap ;
		
		_standbyBitmap_left = newUnit._standbyBitmap_left;
		_standbyBitmap_right = newUnit._standbyBitmap_right;
		
		_runningBitmap_left = newUnit._runningBitmap_left;
		_runningBitmap_right = newUnit._runningBitmap_right;
		
		_attackingBitmap_left = newUnit._attackingBitmap_left;
		_attackingBitmap_right = newUnit._attackingBitmap_right;
		
		_deathBitmap_left = newUnit._deathBitmap_left;
		_deathBitmap_right = newUnit._deathBitmap_right;
		
		_deadBitmap_left = newUnit._deadBitmap_left;
		_deadBitmap_right = newUnit._deadBitmap_right;
		
		_horseBitmap_left = newUnit._horseBitmap_left;
		_horseBitmap_right = newUnit._horseBitmap_right;
		
		_hitBitmap = newUnit._hitBitmap;
		
		_direction = newUnit._direction;
		_action = newUnit._action;
		_frame = newUnit._frame;
		
		_elapsedSum = newUnit._elapsedSum;
		_timingEror = newUnit._timingEror; 
		
		_hitFrame = newUnit._hitFrame;
		_showHit =  newUnit._showHit;
		_showHorse = newUnit._showHorse;
		
		_isBusy = newUnit._isBusy;
		_isAlive = newUnit._isAlive;
		
		_speedActual = newUnit._speedActual;
		
		_healthStart = newUnit._healthStart;
		_healthActual = newUnit._healthActual;
		_isReloading = newUnit._isReloading;
		
		_unitTargetMelee = newUnit._unitTargetMelee;
		_unitTargetRanged = newUnit._unitTargetRanged;

	
	}
	
	
	/**
	 * Advances the animation by at most one frame per call. Example: calls with 100 and then 60
	 * give a sum of 160, which passes 142, so _frame goes up by one and 18 is kept. A single call
	 * with 300 still moves only one frame and leaves 158, so the next call steps again.
	 */
	public void frameAnimation(long elapsedTime){
		

		  boolean addFrame = false;	
		  
		  _elapsedSum += elapsedTime;
		  
		  if(_elapsedSum >= animation_flag)
		  {
			  addFrame = true;
			  _elapsedSum -= animation_flag;
		  }
		  
		  if(addFrame){
			  
			  
			  
			  _frame++;
		  
			  // Wrapping at 7 matches the 7-element bitmap arrays. Action changes also happen only
			  // here, so attack, death and reload each last one full cycle of 7 frames.
			  if(_frame >= 7){
				  _frame = 0;	

				  //Attack cycle finished: ranged units go to reload, the others to standby
				   if(_action == 2){
					   _isBusy = false;
					   // Ranged units other than types 10 and 11 pass through action 6 before
					   // returning to standby.
					   if(!_isMelee && _type != 10 && _type != 11)
						   _action = 6;
					   else
						   _action = 0;
				   }
				   
				   //Death animation finished: unit lies dead
				   else if(_action == 4){
					   _isBusy = false;
					   _action = 5;
					   
					   // A mounted unit leaves its horse drawn at the spot where it died, through
					   // _xHorse and _yHorse, even if _x and _y change later.
					   if(_isMounted){
						   _showHorse = true;
						   _xHorse = _x;
						   _yHorse = _y;	
						   _frame = 0;	
					   }
				   }
				   
				   //unit reload for a cycle
				   else if(_action == 6){
					   _action = 0;
					   
				   }
			  }
	
			  
			    
			  		    
			  
			  // The hit effect steps on the same timer as the body frames and hides itself after
			  // its third frame.
			  if(_showHit)
			  {
				    _hitFrame++;
				    if(_hitFrame >= 3){
				    	_hitFrame = 0;
				    	_showHit = false;
				    }
			  }
			  
			  
		  }
		
		
	}

	/**
	 * Each bitmap is drawn with its bottom edge at _y. Left-facing bitmaps end at _x plus the tile
	 * width plus a margin, and right-facing ones start a margin left of _x; ships use a wider
	 * margin. Example with multiplier 1 and tile width 64: a land unit facing left ends at _x+106,
	 * and one facing right starts at _x-42.
	 */
	public void doDraw(Canvas canvas) {
		
		float marginRight = -(_xUnitsMultiplier*42);
		float marginLeft = _tileWidth+(_xUnitsMultiplier*42);
		
		float marginShipRight = -(_xUnitsMultiplier*174);
		float marginShipLeft = _tileWidth+(_xUnitsMultiplier*174);
		
		
		// The horse is painted before the unit so the unit appears on top of it; it is drawn
		// whether or not the unit is alive.
		if(_showHorse)
		{
			  if(_direction == 0)
				  canvas.drawBitmap(_horseBitmap_left[_frame], (_xHorse+marginLeft)-_horseBitmap_left[_frame].getWidth(), _yHorse-_horseBitmap_left[_frame].getHeight(), Panel._ui_antialiasing);         		  
			  else
				  canvas.drawBitmap(_horseBitmap_right[_frame], _xHorse+marginRight, _yHorse-_horseBitmap_right[_frame].getHeight(), Panel._ui_antialiasing);
		}
		
		
		if(_isAlive){
		
			switch(_action){
								
			case 0:
			default:
				  // Types from ObjectMap.FIRST_SHIP upward use the wider ship margins.
				  if(_type < ObjectMap.FIRST_SHIP)
				  {
					  if(_direction == 0)
						  canvas.drawBitmap(_standbyBitmap_left[_frame], (_x+marginLeft)-_standbyBitmap_left[_frame].getWidth(), _y-_standbyBitmap_left[_frame].getHeight(), Panel._ui_antialiasing);         		  
					  else
						  canvas.drawBitmap(_standbyBitmap_right[_frame], _x+marginRight, _y-_standbyBitmap_right[_frame].getHeight(), Panel._ui_antialiasing);
				  }
				  else
				  {
					  if(_direction == 0)
						  canvas.drawBitmap(_standbyBitmap_left[_frame], (_x+marginShipLeft)-_standbyBitmap_left[_frame].getWidth(), _y-_standbyBitmap_left[_frame].getHeight(), Panel._ui_antialiasing);         		  
					  else
						  canvas.drawBitmap(_standbyBitmap_right[_frame], _x+marginShipRight, _y-_standbyBitmap_right[_frame].getHeight(), Panel._ui_antialiasing);
					  
				  }
				  break;
				  
			case 1:
				  
				 if(_type < ObjectMap.FIRST_SHIP)
				  {
				  if(_direction == 0)
		        		  canvas.drawBitmap(_runningBitmap_left[_frame], (_x+marginLeft)-_runningBitmap_left[_frame].getWidth(), _y-_runningBitmap_left[_frame].getHeight(), Panel._ui_antialiasing);         		  
		        	  else
		        		  canvas.drawBitmap(_runningBitmap_right[_frame], _x+marginRight, _y-_runningBitmap_right[_frame].getHeight(), Panel._ui_antialiasing);
				  }
				 else
				 {
					  // A moving ship draws its standby frames rather than the running set.
					  if(_direction == 0)
						  canvas.drawBitmap(_standbyBitmap_left[_frame], (_x+marginShipLeft)-_standbyBitmap_left[_frame].getWidth(), _y-_standbyBitmap_left[_frame].getHeight(), Panel._ui_antialiasing);         		  
					  else
						  canvas.drawBitmap(_standbyBitmap_right[_frame], _x+marginShipRight, _y-_standbyBitmap_right[_frame].getHeight(), Panel._ui_antialiasing);
					  
				 }
				 break;
				 
			case 2:
				 if(_type < ObjectMap.FIRST_SHIP)
				  {		
				if(_direction == 0)
		        		  canvas.drawBitmap(_attackingBitmap_left[_frame], (_x+marginLeft)-_attackingBitmap_left[_frame].getWidth(), _y-_attackingBitmap_left[_frame].getHeight(), Panel._ui_antialiasing);         		  
		        	  else
		        		  canvas.drawBitmap(_attackingBitmap_right[_frame], _x+marginRight, _y-_attackingBitmap_right[_frame].getHeight(), Panel._ui_antialiasing);
				  }
				 else
				 {
					  if(_direction == 0)
						  canvas.drawBitmap(_attackingBitmap_left[_frame], (_x+marginShipLeft)-_attackingBitmap_left[_frame].getWidth(), _y-_attackingBitmap_left[_frame].getHeight(), Panel._ui_antialiasing);         		  
					  else
						  canvas.drawBitmap(_attackingBitmap_right[_frame], _x+marginShipRight, _y-_attackingBitmap_right[_frame].getHeight(), Panel._ui_antialiasing);
					  
				 }
				 break;
				 
			case 3:
				 
				 if(_type < ObjectMap.FIRST_SHIP)
				  {
				  if(_direction == 0)
		        		  canvas.drawBitmap(_standbyBitmap_left[_frame], (_x+marginLeft)-_standbyBitmap_left[_frame].getWidth(), _y-_standbyBitmap_left[_frame].getHeight(), Panel._ui_antialiasing);         		  
		        	  else
		        		  canvas.drawBitmap(_standbyBitmap_right[_frame], _x+marginRight, _y-_standbyBitmap_right[_frame].getHeight(), Panel._ui_antialiasing);
				  }
				 else
				 {
					  if(_direction == 0)
						  canvas.drawBitmap(_standbyBitmap_left[_frame], (_x+marginShipLeft)-_standbyBitmap_left[_frame].getWidth(), _y-_standbyBitmap_left[_frame].getHeight(), Panel._ui_antialiasing);         		  
					  else
						  canvas.drawBitmap(_standbyBitmap_right[_frame], _x+marginShipRight, _y-_standbyBitmap_right[_frame].getHeight(), Panel._ui_antialiasing);
					  
				 }
				
				
			}
			
		    
			// Centred on the middle of the tile and placed 10 scaled pixels above the top of the
			// first standby frame, whichever animation is showing.
			if(_health_bar_bitmap!=null)
		    	canvas.drawBitmap(_health_bar_bitmap, (_x+_tileWidth/2)-_health_bar_bitmap.getWidth()/2, (_y-_standbyBitmap_left[0].getHeight())-10*_yUnitsMultiplier, Panel._ui_antialiasing);    	
	
		}else{
			
			  // A dead unit shows the death frames during action 4 and the single corpse bitmap
			  // during action 5; any other action draws nothing for it.
			  switch(_action){
			  
			  case 4:
				  if(_type < ObjectMap.FIRST_SHIP)
				  {
					  if(_direction == 0)
						  canvas.drawBitmap(_deathBitmap_left[_frame], (_x+marginLeft)-_deathBitmap_left[_frame].getWidth(), _y-_deathBitmap_left[_frame].getHeight(), Panel._ui_antialiasing);         		  
					  else
						  canvas.drawBitmap(_deathBitmap_right[_frame], _x+marginRight, _y-_deathBitmap_right[_frame].getHeight(), Panel._ui_antialiasing);
				  }
				  else
				  {
					  if(_direction == 0)
						  canvas.drawBitmap(_deathBitmap_left[_frame], (_x+marginShipLeft)-_deathBitmap_left[_frame].getWidth(), _y-_deathBitmap_left[_frame].getHeight(), Panel._ui_antialiasing);         		  
					  else
						  canvas.drawBitmap(_deathBitmap_right[_frame], _x+marginShipRight, _y-_deathBitmap_right[_frame].getHeight(), Panel._ui_antialiasing);
					  
				  }
				  
				  break;
				  
			  case 5:
				  // Only units below FIRST_SHIP get a corpse bitmap, so a ship disappears once its
				  // death animation ends.
				  if(_type < ObjectMap.FIRST_SHIP)
				  {
					  if(_direction == 0)
							  canvas.drawBitmap(_deadBitmap_left, (_x+marginLeft)-_deadBitmap_left.getWidth(), _y-_deadBitmap_left.getHeight(), Panel._ui_antialiasing);         		  
					  else
							  canvas.drawBitmap(_deadBitmap_right, _x+marginRight, _y-_deadBitmap_right.getHeight(), Panel._ui_antialiasing);
				  }
				  
				  break;
			  }

		}
		
		// Drawn last so it sits on top, with its left edge at the tile centre and its top 92
		// scaled pixels above _y.
		if(_showHit)
        		  canvas.drawBitmap(_hitBitmap[_hitFrame], _x+_tileWidth/2.0f, _y-92*_yUnitsMultiplier, Panel._ui_antialiasing);         		  
          
     
	}
	
}
