/*
 * Draws one object of a city scene onto an Android Canvas, choosing the sprite by _type: 0 draws a
 * building with an optional window overlay, 1 draws a walking or paused figure from a
 * twelve-sprite list, and 2 draws an animal. Other code moves the object by writing its public
 * fields, and doDraw only reads them, so position, direction, frame and pause counter must be set
 * before each draw. Buildings and figures are anchored at their bottom center (_x, _y).
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

public class SubObjectCityDrawing 
{
	/**
	 * Scale factors for the fixed pixel offsets in doDraw (85, 42 and 27), so those offsets keep
	 * their place on screens of other sizes.
	 */
	private float _xMultiplier;
	private float _yMultiplier;
	public float _x;
	public float _y;
	public int _type;
	public int _subType;
	public int _action;
	/**
	 * For type 0 and type 2 this indexes _characterBitmap directly, so it must stay below the
	 * list's size; moving figures draw only for values 0 to 3.
	 */
	public int _frame;
	/**
	 * Each direction flag is 0 or 1 and together they pick one of four sprite groups; any other
	 * value makes a figure draw nothing.
	 */
	public int _directionX;
	public int _directionY;
	public int _dotGoal;
	/**
	 * Read only while _action is 1: values 0 and 1 show one standing pose, 2 and 3 another, and
	 * anything else draws nothing.
	 */
	public int _stoppedTime;
	
	public Bitmap _bitmap;
	/**
	 * For figures, twelve sprites in groups of three: 0-2 for direction (0,0), 3-5 for (1,0), 6-8
	 * for (0,1) and 9-11 for (1,1); for buildings it holds window overlays and for animals the
	 * animation frames.
	 */
	public ArrayList<Bitmap> _characterBitmap;
	
	/**
	 * Action, frame, directions and pause counter start at 0 and the sprite list starts empty, so
	 * a figure draws nothing until sprites are added.
	 */
	public SubObjectCityDrawing(float xMultiplier, float yMultiplier, float x, float y, int type, int subType)
	{
		_characterBitmap = new ArrayList<Bitmap>();
		_xMultiplier = xMultiplier;
		_yMultiplier = yMultiplier;
		_x = x;
		_y = y;
		_type = type;
		_subType = subType;
	}
	
	/**
	 * Bitmaps and the sprite list are copied as references, so while neither field is reassigned
	 * the copy and the source share one list and a sprite added to either shows in both.
	 */
	public SubObjectCityDrawing(SubObjectCityDrawing cloneObject)
	{
		_characterBitmap = new ArrayList<Bitmap>();
		_xMultiplier = cloneObject._xMultiplier;
		_yMultiplier = cloneObject._yMultiplier;
		_x = cloneObject._x;
		_y = cloneObject._y;
		_type = cloneObject._type;
		_subType = cloneObject._subType;
		_action = cloneObject._action;
		_frame = cloneObject._frame;
		_directionX = cloneObject._directionX;
		_directionY = cloneObject._directionY;
		_dotGoal = cloneObject._dotGoal;
		_stoppedTime = cloneObject._stoppedTime;
		_bitmap = cloneObject._bitmap;
		_characterBitmap = cloneObject._characterBitmap;
	}

	public void doDraw(Canvas canvas)
	{
		switch(_type)
		{
			case 0: /* Appartments */
				if (_bitmap != null)
				{
					// Subtracting half the width and the full height puts the bottom center at
					// (_x, _y); a 200 x 300 bitmap at (500, 800) is drawn from (400, 500).
					canvas.drawBitmap(_bitmap, _x-_bitmap.getWidth()/2, _y- _bitmap.getHeight(), null);
					/* If windows are lit up */
					if (_subType == 99)
					{
						// The overlay sits 85 scaled pixels right of the building's left edge and
						// 42 below its top; the list must hold an entry at _frame whenever
						// _subType is 99.
						canvas.drawBitmap(_characterBitmap.get(_frame), _x-_bitmap.getWidth()/2+85*_xMultiplier, _y- _bitmap.getHeight()+42*_yMultiplier, null);
					}
				}
				break;
			case 1: /* People */
				// Figures are drawn 27 scaled pixels below their anchor, e.g. with _yMultiplier
				// 1.5 the sprite's bottom lands at _y + 40.5.
				float _yAdjustment = 27;
				_yAdjustment = _yAdjustment *_yMultiplier;
				if (!_characterBitmap.isEmpty())/* Check if bitmaps were loaded */
				{
					switch (_action)
					{
						// Frames 0, 1, 2, 3 map to sprites base, base+1, base+2, base+1 of the
						// direction's group, so the walk swings back through the middle sprite;
						// direction (1,0) at frame 3 draws sprite 4.
						case 0: /* Moving */
							/* Top Left */
							if (_directionX == 0 && _directionY == 0)
							{
								switch (_frame)
								{
									case 0:
										canvas.drawBitmap(_characterBitmap.get(0), _x-_characterBitmap.get(0).getWidth()/2, _y-_characterBitmap.get(0).getHeight()+_yAdjustment, null);
										break;
									case 1:
										canvas.drawBitmap(_characterBitmap.get(1), _x-_characterBitmap.get(1).getWidth()/2, _y-_characterBitmap.get(1).getHeight()+_yAdjustment, null);
										break;
									case 2:
										canvas.drawBitmap(_characterBitmap.get(2), _x-_characterBitmap.get(2).getWidth()/2, _y-_characterBitmap.get(2).getHeight()+_yAdjustment, null);
										break;
									case 3:
										canvas.drawBitmap(_characterBitmap.get(1), _x-_characterBitmap.get(1).getWidth()/2, _y-_characterBitmap.get(1).getHeight()+_yAdjustment, null);
										break;
								}
							}
							/* Top Right */
							if (_directionX == 1 && _directionY == 0)
							{
								switch (_frame)
								{
									case 0:
										canvas.drawBitmap(_characterBitmap.get(3), _x-_characterBitmap.get(3).getWidth()/2, _y-_characterBitmap.get(3).getHeight()+_yAdjustment, null);
										break;
									case 1:
										canvas.drawBitmap(_characterBitmap.get(4), _x-_characterBitmap.get(4).getWidth()/2, _y-_characterBitmap.get(4).getHeight()+_yAdjustment, null);
										break;
									case 2:
										canvas.drawBitmap(_characterBitmap.get(5), _x-_characterBitmap.get(5).getWidth()/2, _y-_characterBitmap.get(5).getHeight()+_yAdjustment, null);
										break;
									case 3:
										canvas.drawBitmap(_characterBitmap.get(4), _x-_characterBitmap.get(4).getWidth()/2, _y-_characterBitmap.get(4).getHeight()+_yAdjustment, null);
										break;
								}
							}
							/* Bottom Left */
							if (_directionX == 0 && _directionY == 1)
							{
								switch (_frame)
								{
									case 0:
										canvas.drawBitmap(_characterBitmap.get(6), _x-_characterBitmap.get(6).getWidth()/2, _y-_characterBitmap.get(6).getHeight()+_yAdjustment, null);
										break;
									case 1:
										canvas.drawBitmap(_characterBitmap.get(7), _x-_characterBitmap.get(7).getWidth()/2, _y-_characterBitmap.get(7).getHeight()+_yAdjustment, null);
										break;
									case 2:
										canvas.drawBitmap(_characterBitmap.get(8), _x-_characterBitmap.get(8).getWidth()/2, _y-_characterBitmap.get(8).getHeight()+_yAdjustment, null);
										break;
									case 3:
										canvas.drawBitmap(_characterBitmap.get(7), _x-_characterBitmap.get(7).getWidth()/2, _y-_characterBitmap.get(7).getHeight()+_yAdjustment, null);
										break;
								}
							}
							/* Bottom Right */
							if (_directionX == 1 && _directionY == 1)
							{
								switch (_frame)
								{
									case 0:
										canvas.drawBitmap(_characterBitmap.get(9), _x-_characterBitmap.get(9).getWidth()/2, _y-_characterBitmap.get(9).getHeight()+_yAdjustment, null);
										break;
									case 1:
										canvas.drawBitmap(_characterBitmap.get(10), _x-_characterBitmap.get(10).getWidth()/2, _y-_characterBitmap.get(10).getHeight()+_yAdjustment, null);
										break;
									case 2:
										canvas.drawBitmap(_characterBitmap.get(11), _x-_characterBitmap.get(11).getWidth()/2, _y-_characterBitmap.get(11).getHeight()+_yAdjustment, null);
										break;
									case 3:
										canvas.drawBitmap(_characterBitmap.get(10), _x-_characterBitmap.get(10).getWidth()/2, _y-_characterBitmap.get(10).getHeight()+_yAdjustment, null);
										break;
								}
							}
							break;
						// A paused figure shows only middle sprites (1, 4, 7, 10); at stoppedTime
						// 2 or 3 it switches to the group with the other X direction and the same
						// Y direction, so (0,0) turns from sprite 1 to 4 and (0,1) from 7 to 10.
						case 1: /*Paused*/
							/* Top Left */
							if (_directionX == 0 && _directionY == 0)
							{
								switch (_stoppedTime)
								{
									case 0:
										canvas.drawBitmap(_characterBitmap.get(1), _x-_characterBitmap.get(1).getWidth()/2, _y-_characterBitmap.get(1).getHeight()+_yAdjustment, null);
										break;
									case 1:
										canvas.drawBitmap(_characterBitmap.get(1), _x-_characterBitmap.get(1).getWidth()/2, _y-_characterBitmap.get(1).getHeight()+_yAdjustment, null);
										break;
									case 2:
										canvas.drawBitmap(_characterBitmap.get(4), _x-_characterBitmap.get(4).getWidth()/2, _y-_characterBitmap.get(4).getHeight()+_yAdjustment, null);
										break;
									case 3:
										canvas.drawBitmap(_characterBitmap.get(4), _x-_characterBitmap.get(4).getWidth()/2, _y-_characterBitmap.get(4).getHeight()+_yAdjustment, null);
										break;
								}
							}
							/* Top Right */
							if (_directionX == 1 && _directionY == 0)
							{
								switch (_stoppedTime)
								{
									case 0:
										canvas.drawBitmap(_characterBitmap.get(4), _x-_characterBitmap.get(4).getWidth()/2, _y-_characterBitmap.get(4).getHeight()+_yAdjustment, null);
										break;
									case 1:
										canvas.drawBitmap(_characterBitmap.get(4), _x-_characterBitmap.get(4).getWidth()/2, _y-_characterBitmap.get(4).getHeight()+_yAdjustment, null);
										break;
									case 2:
										canvas.drawBitmap(_characterBitmap.get(1), _x-_characterBitmap.get(1).getWidth()/2, _y-_characterBitmap.get(1).getHeight()+_yAdjustment, null);
										break;
									case 3:
										canvas.drawBitmap(_characterBitmap.get(1), _x-_characterBitmap.get(1).getWidth()/2, _y-_characterBitmap.get(1).getHeight()+_yAdjustment, null);
										break;
								}
							}
							/* Bottom Left */
							if (_directionX == 0 && _directionY == 1)
							{
								switch (_stoppedTime)
								{
									case 0:
										canvas.drawBitmap(_characterBitmap.get(7), _x-_characterBitmap.get(7).getWidth()/2, _y-_characterBitmap.get(7).getHeight()+_yAdjustment, null);
										break;
									case 1:
										canvas.drawBitmap(_characterBitmap.get(7), _x-_characterBitmap.get(7).getWidth()/2, _y-_characterBitmap.get(7).getHeight()+_yAdjustment, null);
										break;
									case 2:
										canvas.drawBitmap(_characterBitmap.get(10), _x-_characterBitmap.get(10).getWidth()/2, _y-_characterBitmap.get(10).getHeight()+_yAdjustment, null);
										break;
									case 3:
										canvas.drawBitmap(_characterBitmap.get(10), _x-_characterBitmap.get(10).getWidth()/2, _y-_characterBitmap.get(10).getHeight()+_yAdjustment, null);
										break;
								}
							}
							/* Bottom Right */
							if (_directionX == 1 && _directionY == 1)
							{
								switch (_stoppedTime)
								{
									case 0:
										canvas.drawBitmap(_characterBitmap.get(10), _x-_characterBitmap.get(10).getWidth()/2, _y-_characterBitmap.get(10).getHeight()+_yAdjustment, null);
										break;
									case 1:
										canvas.drawBitmap(_characterBitmap.get(10), _x-_characterBitmap.get(10).getWidth()/2, _y-_characterBitmap.get(10).getHeight()+_yAdjustment, null);
										break;
									case 2:
										canvas.drawBitmap(_characterBitmap.get(7), _x-_characterBitmap.get(7).getWidth()/2, _y-_characterBitmap.get(7).getHeight()+_yAdjustment, null);
										break;
									case 3:
										canvas.drawBitmap(_characterBitmap.get(7), _x-_characterBitmap.get(7).getWidth()/2, _y-_characterBitmap.get(7).getHeight()+_yAdjustment, null);
										break;
								}
							}
							break;
					}
				}
				break;
			case 2: /* Animals*/
				// Animals are centered on (_x, _y) in both axes using sprite 0's size for every
				// frame, so a frame of another size is offset by sprite 0's half-size, not its
				// own.
				canvas.drawBitmap(_characterBitmap.get(_frame), _x-_characterBitmap.get(0).getWidth()/2, _y-_characterBitmap.get(0).getHeight()/2, null);
				break;
		}
	}
}
