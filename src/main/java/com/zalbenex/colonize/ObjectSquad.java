/*
 * Models a squad on the tile map. It draws as a land sprite while _shipsArray is empty, and
 * otherwise as a ship sprite chosen by ship count. The caller fills the bitmap arrays, then calls
 * setDrawPosition to centre the sprite in its tile. doDraw draws at that cached position, so
 * setDrawPosition must be called again after _x, _y or the ship list change. animate advances
 * _frame from elapsed time, and doDraw indexes the sprite arrays by _direction and _frame. When
 * both banner bitmaps are set, an icon and a flag are drawn at offsets that depend on direction,
 * frame and ship count.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

public class ObjectSquad {
	
	public int _tilePositionIndex, _tileTargetIndex;

	private boolean _isVisible;
	
	public int _index;
	
	/**
	 * Time per animation frame, in the units of the gameTime passed to animate.
	 */
	public int _frameFlag;
	
	public int _frame, _frameCounter, _faction, _action, _direction;
	
	public float _x, _y;
	
	/**
	 * _xDraw/_yDraw are the sprite origin cached by setDrawPosition. _tileWidth/_tileHeight give
	 * the tile size used to centre the sprite.
	 */
	public float _xDraw, _yDraw, _tileWidth, _tileHeight;
	
	public boolean _isNative, _isDying;
	
	/**
	 * Scale factors for the fixed pixel offsets in setDrawPosition and in the banner placement.
	 */
	private float _xZoomMultiplier, _yZoomMultiplier;
	
	/**
	 * 12 land sprites: 4 directions by 3 frames.
	 */
	public Bitmap[] _landBitmap; 
	/**
	 * 16 ship sprites each (4 directions by 4 frames), one array per fleet size: 1 ship, 2 ships,
	 * or 3 and more.
	 */
	public Bitmap[] _seaMoving1Bitmap, _seaMoving2Bitmap, _seaMoving3Bitmap;
	
	public Bitmap _banner_icon_bitmap, _banner_flag_bitmap;
	
	public ArrayList<SubObjectUnit> _unitsArray, _shipsArray;
	
	public ArrayList<ObjectHeuristic> _pathArray;
	
	public ObjectSquad(float posX, float posY, int index, float tileWidth, float tileHeight, float xZoomMultiplier, float yZoomMultiplier) {
		_landBitmap = new Bitmap[12];
		_seaMoving1Bitmap = new Bitmap[16];
		_seaMoving2Bitmap = new Bitmap[16];
		_seaMoving3Bitmap = new Bitmap[16];
		
		_unitsArray = new ArrayList<SubObjectUnit>();
		_shipsArray = new ArrayList<SubObjectUnit>();
		_pathArray = new ArrayList<ObjectHeuristic>();
		
		_frameFlag = 300;
		
		_x = posX;
		_y = posY;
		
		_xZoomMultiplier = xZoomMultiplier;
		_yZoomMultiplier = yZoomMultiplier;

		_tileWidth = tileWidth;
		_tileHeight = tileHeight;

		_isVisible = true;

		_index = index;

		_isDying = false;
		
		_frame = 0;
		_frameCounter = 0;
		
	}
	
	/**
	 * Centres the sprite in the tile. For example, tile width 64 and sprite width 48 give _xDraw =
	 * _x + 32 - 24 = _x + 8. Ship sprites are then raised 20 scaled units. The chosen array must
	 * already hold a bitmap at index 0.
	 */
	public void setDrawPosition()
	{
		if(_shipsArray.isEmpty())
		{
			_xDraw = _x + (_tileWidth/2) - (_landBitmap[0].getWidth()/2); 
			_yDraw = _y + (_tileHeight/2) - (_landBitmap[0].getHeight()/2); 
		}
		else
		{
			_xDraw = _x + (_tileWidth/2) - (_seaMoving1Bitmap[0].getWidth()/2);   
			_yDraw = _y + (_tileHeight/2) - (_seaMoving1Bitmap[0].getHeight()/2) - (20 * _yZoomMultiplier);
		}
	}
	
	/**
	 * Drops the land sprites and empties both unit lists. setDrawPosition and doDraw read
	 * _landBitmap, so new sprites must be assigned before either one is called again.
	 */
	public void reset()
	{
		_landBitmap = null;
		
		_unitsArray.clear();
		_shipsArray.clear();
	}

	public int getIndex() {
		return _index;
	}

	public void setX(float tempx){
		_x = tempx;
	}

	public float getX(){
		return _x;
	}

	public void setY(float tempy){
		_y = tempy;
	}

	public float getY(){
		return _y;
	}

	public boolean getVisible() {
		return _isVisible;
	}

	public void setVisible(boolean itemVisible) {
		_isVisible = itemVisible;
	}
	
	/**
	 * Advances at most one frame per call and keeps the remainder. With _frameFlag 300, a counter
	 * of 250 plus 100 becomes 50 and _frame goes up by one. A call adding 700 still advances only
	 * once and leaves 400, so the next call advances again. The long is narrowed into the int
	 * counter by +=.
	 */
	public void animate(long gameTime) {
		_frameCounter += gameTime;
		if(_frameCounter >= _frameFlag){				
			_frameCounter -= _frameFlag;						

			_frame ++;
			
			// Land squads cycle through 3 frames, ships through 4
			if(_frame >= 3 && _shipsArray.isEmpty())
			{
				// Wrapping keeps _frame within the 3 or 4 sprites per direction that doDraw
				// indexes.
				_frame = 0;
			}
			else if(_frame >= 4 && !_shipsArray.isEmpty())
			{
				_frame = 0;
			}
		}

	}
	
	
	public void doDraw(Canvas canvas) {

		if (_isVisible) {
			
			if(_shipsArray.isEmpty())
			{
				// Index is _direction * 3 + _frame. For example, _direction 2 and _frame 1 pick
				// sprite 7.
				canvas.drawBitmap(_landBitmap[(_direction * 3) + _frame], _xDraw, _yDraw, null);
				
				// In every case the flag sits 2 scaled units left of the icon and 15 units above
				// it.
				if(_banner_icon_bitmap != null && _banner_flag_bitmap != null)
				{
					canvas.drawBitmap(_banner_icon_bitmap, _x + (16 * _xZoomMultiplier), _y + (3 * _yZoomMultiplier), null);
					canvas.drawBitmap(_banner_flag_bitmap, _x + (14 * _xZoomMultiplier), _y - (12 * _yZoomMultiplier), null);
				}
			}
			else
			{
				// Fleet size picks the sprite set. The index is _direction * 4 + _frame, so it
				// runs up to _direction * 4 + 3.
				if(_shipsArray.size() == 1)
				{
					canvas.drawBitmap(_seaMoving1Bitmap[(_direction * 4) + _frame], _xDraw, _yDraw, null);
				}
				else if(_shipsArray.size() == 2)
				{
					canvas.drawBitmap(_seaMoving2Bitmap[(_direction * 4) + _frame], _xDraw, _yDraw, null);
				}
				else if(_shipsArray.size() >= 3)
				{
					canvas.drawBitmap(_seaMoving3Bitmap[(_direction * 4) + _frame], _xDraw, _yDraw, null);
				}
				
				if(_banner_icon_bitmap != null && _banner_flag_bitmap != null)
				{
					// UP and DOWN shift the banner by ship count: for UP the icon is 15 units
					// right of _x for one ship and 10 for more; for DOWN it is 12 and 5. RIGHT and
					// LEFT use one offset for any fleet. Within each direction the icon moves up
					// or down by one unit as the frame changes.
					switch(_direction)
					{
					case ObjectWar.UP:
						// The icon sits 23, 22, 23 and 24 units above _y over frames 0 to 3.
						switch(_frame)
						{
						case 0:
							if(_shipsArray.size() == 1)
							{
								canvas.drawBitmap(_banner_icon_bitmap, _x + (15 * _xZoomMultiplier), _y - (23 * _yZoomMultiplier), null);
								canvas.drawBitmap(_banner_flag_bitmap, _x + (13 * _xZoomMultiplier), _y - (38 * _yZoomMultiplier), null);
							}
							else
							{
								canvas.drawBitmap(_banner_icon_bitmap, _x + (10 * _xZoomMultiplier), _y - (23 * _yZoomMultiplier), null);
								canvas.drawBitmap(_banner_flag_bitmap, _x + (8 * _xZoomMultiplier), _y - (38 * _yZoomMultiplier), null);
							}
							break;
						case 1:
							if(_shipsArray.size() == 1)
							{
								canvas.drawBitmap(_banner_icon_bitmap, _x + (15 * _xZoomMultiplier), _y - (22 * _yZoomMultiplier), null);
								canvas.drawBitmap(_banner_flag_bitmap, _x + (13 * _xZoomMultiplier), _y - (37 * _yZoomMultiplier), null);
							}
							else
							{
								canvas.drawBitmap(_banner_icon_bitmap, _x + (10 * _xZoomMultiplier), _y - (22 * _yZoomMultiplier), null);
								canvas.drawBitmap(_banner_flag_bitmap, _x + (8 * _xZoomMultiplier), _y - (37 * _yZoomMultiplier), null);
							}
							break;
						case 2:
							if(_shipsArray.size() == 1)
							{
								canvas.drawBitmap(_banner_icon_bitmap, _x + (15 * _xZoomMultiplier), _y - (23 * _yZoomMultiplier), null);
								canvas.drawBitmap(_banner_flag_bitmap, _x + (13 * _xZoomMultiplier), _y - (38 * _yZoomMultiplier), null);
							}
							else
							{
								canvas.drawBitmap(_banner_icon_bitmap, _x + (10 * _xZoomMultiplier), _y - (23 * _yZoomMultiplier), null);
								canvas.drawBitmap(_banner_flag_bitmap, _x + (8 * _xZoomMultiplier), _y - (38 * _yZoomMultiplier), null);
							}
							break;
						case 3:
							if(_shipsArray.size() == 1)
							{
								canvas.drawBitmap(_banner_icon_bitmap, _x + (15 * _xZoomMultiplier), _y - (24 * _yZoomMultiplier), null);
								canvas.drawBitmap(_banner_flag_bitmap, _x + (13 * _xZoomMultiplier), _y - (39 * _yZoomMultiplier), null);
							}
							else
							{
								canvas.drawBitmap(_banner_icon_bitmap, _x + (10 * _xZoomMultiplier), _y - (24 * _yZoomMultiplier), null);
								canvas.drawBitmap(_banner_flag_bitmap, _x + (8 * _xZoomMultiplier), _y - (39 * _yZoomMultiplier), null);
							}
							break;
						}
						break;
					case ObjectWar.RIGHT:
						// RIGHT keeps the icon at _x, with heights of 22, 23, 22 and 21 above _y
						// over frames 0 to 3.
						switch(_frame)
						{
						case 0:
							canvas.drawBitmap(_banner_icon_bitmap, _x, _y - (22 * _yZoomMultiplier), null);
							canvas.drawBitmap(_banner_flag_bitmap, _x - (2 * _xZoomMultiplier), _y - (37 * _yZoomMultiplier), null);
							break;
						case 1:
							canvas.drawBitmap(_banner_icon_bitmap, _x, _y - (23 * _yZoomMultiplier), null);
							canvas.drawBitmap(_banner_flag_bitmap, _x - (2 * _xZoomMultiplier), _y - (38 * _yZoomMultiplier), null);
							break;
						case 2:
							canvas.drawBitmap(_banner_icon_bitmap, _x, _y - (22 * _yZoomMultiplier), null);
							canvas.drawBitmap(_banner_flag_bitmap, _x - (2 * _xZoomMultiplier), _y - (37 * _yZoomMultiplier), null);
							break;
						case 3:
							canvas.drawBitmap(_banner_icon_bitmap, _x, _y - (21 * _yZoomMultiplier), null);
							canvas.drawBitmap(_banner_flag_bitmap, _x - (2 * _xZoomMultiplier), _y - (36 * _yZoomMultiplier), null);
							break;
						}
						break;
					case ObjectWar.DOWN:
						switch(_frame)
						{
						case 0:
							if(_shipsArray.size() == 1)
							{
								canvas.drawBitmap(_banner_icon_bitmap, _x + (12 * _xZoomMultiplier), _y - (23 * _yZoomMultiplier), null);
								canvas.drawBitmap(_banner_flag_bitmap, _x + (10 * _xZoomMultiplier), _y - (38 * _yZoomMultiplier), null);
							}
							else
							{
								canvas.drawBitmap(_banner_icon_bitmap, _x + (5 * _xZoomMultiplier), _y - (23 * _yZoomMultiplier), null);
								canvas.drawBitmap(_banner_flag_bitmap, _x + (3 * _xZoomMultiplier), _y - (38 * _yZoomMultiplier), null);
							}
							break;
						case 1:
							if(_shipsArray.size() == 1)
							{
								canvas.drawBitmap(_banner_icon_bitmap, _x + (12 * _xZoomMultiplier), _y - (22 * _yZoomMultiplier), null);
								canvas.drawBitmap(_banner_flag_bitmap, _x + (10 * _xZoomMultiplier), _y - (37 * _yZoomMultiplier), null);
							}
							else
							{
								canvas.drawBitmap(_banner_icon_bitmap, _x + (5 * _xZoomMultiplier), _y - (22 * _yZoomMultiplier), null);
								canvas.drawBitmap(_banner_flag_bitmap, _x + (3 * _xZoomMultiplier), _y - (37 * _yZoomMultiplier), null);
							}
							break;
						case 2:
							if(_shipsArray.size() == 1)
							{
								canvas.drawBitmap(_banner_icon_bitmap, _x + (12 * _xZoomMultiplier), _y - (23 * _yZoomMultiplier), null);
								canvas.drawBitmap(_banner_flag_bitmap, _x + (10 * _xZoomMultiplier), _y - (38 * _yZoomMultiplier), null);
							}
							else
							{
								canvas.drawBitmap(_banner_icon_bitmap, _x + (5 * _xZoomMultiplier), _y - (23 * _yZoomMultiplier), null);
								canvas.drawBitmap(_banner_flag_bitmap, _x + (3 * _xZoomMultiplier), _y - (38 * _yZoomMultiplier), null);
							}
							break;
						case 3:
							if(_shipsArray.size() == 1)
							{
								canvas.drawBitmap(_banner_icon_bitmap, _x + (12 * _xZoomMultiplier), _y - (24 * _yZoomMultiplier), null);
								canvas.drawBitmap(_banner_flag_bitmap, _x + (10 * _xZoomMultiplier), _y - (39 * _yZoomMultiplier), null);
							}
							else
							{
								canvas.drawBitmap(_banner_icon_bitmap, _x + (5 * _xZoomMultiplier), _y - (24 * _yZoomMultiplier), null);
								canvas.drawBitmap(_banner_flag_bitmap, _x + (3 * _xZoomMultiplier), _y - (39 * _yZoomMultiplier), null);
							}
							break;
						}
						break;
					case ObjectWar.LEFT:
						// LEFT puts the icon 50 units right of _x, with the same heights as RIGHT.
						switch(_frame)
						{
						case 0:
							canvas.drawBitmap(_banner_icon_bitmap, _x + (50 * _xZoomMultiplier), _y - (22 * _yZoomMultiplier), null);
							canvas.drawBitmap(_banner_flag_bitmap, _x + (48 * _xZoomMultiplier), _y - (37 * _yZoomMultiplier), null);
							break;
						case 1:
							canvas.drawBitmap(_banner_icon_bitmap, _x + (50 * _xZoomMultiplier), _y - (23 * _yZoomMultiplier), null);
							canvas.drawBitmap(_banner_flag_bitmap, _x + (48 * _xZoomMultiplier), _y - (38 * _yZoomMultiplier), null);
							break;
						case 2:
							canvas.drawBitmap(_banner_icon_bitmap, _x + (50 * _xZoomMultiplier), _y - (22 * _yZoomMultiplier), null);
							canvas.drawBitmap(_banner_flag_bitmap, _x + (48 * _xZoomMultiplier), _y - (37 * _yZoomMultiplier), null);
							break;
						case 3:
							canvas.drawBitmap(_banner_icon_bitmap, _x + (50 * _xZoomMultiplier), _y - (21 * _yZoomMultiplier), null);
							canvas.drawBitmap(_banner_flag_bitmap, _x + (48 * _xZoomMultiplier), _y - (36 * _yZoomMultiplier), null);
							break;
						}
						break;
					}
				}
			}
			
		}
	}
	
}
