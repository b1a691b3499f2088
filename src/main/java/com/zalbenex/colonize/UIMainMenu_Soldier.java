/*
 * Draws a running figure on the main menu from seven frames. animate advances one frame for every
 * 100 ms of accumulated time, wrapping from frame 6 back to 0. doDraw places the current frame
 * with its bottom at _y, on one side of _x or the other depending on _native.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class UIMainMenu_Soldier {
	public float _x;
	public float _y;
	
	private int _frame;
	private long _flagFrame;
	private long _totalTime;
	
	public int _index;
	
	public Bitmap[] _running_bitmap;

	public float _speed;
	public float _initialX;
	
	public boolean _native;
	private float marginRight;
	private float marginLeft;
	
	private float _xMultiplier;
	private float _yMultiplier;
	
	public boolean _mounted;
	
	public UIMainMenu_Soldier(final float xMultiplier, final float yMultiplier){
		_flagFrame = 100;
		_running_bitmap = new Bitmap[7];
		marginRight = -(xMultiplier*42);
		marginLeft = +(xMultiplier*42);
		
		_xMultiplier = xMultiplier;
		_yMultiplier = yMultiplier;
	}
	
	/**
	 * Keeps leftover time: a 130 ms step moves one frame ahead and leaves 30 ms. Each call
	 * advances at most one frame, even for steps of 200 ms or more.
	 */
	public void animate(final long timeStep){
		_totalTime +=timeStep;
		if(_totalTime >= _flagFrame){
			if(_frame >=6){
				_frame = 0;
			}
			else{
				_frame++;
			}
			_totalTime -= _flagFrame;
		}
	}
	
	public void doDraw(final Canvas canvas){
		// When native, the frame's right edge is at _x + 42·xMultiplier; otherwise its left edge
		// is at _x − 42·xMultiplier.
		if(_native){
			canvas.drawBitmap(_running_bitmap[_frame], _x + marginLeft - _running_bitmap[_frame].getWidth(), _y - _running_bitmap[_frame].getHeight(), null);
		}
		else{
			canvas.drawBitmap(_running_bitmap[_frame], _x+ marginRight, _y - _running_bitmap[_frame].getHeight(), null);
		}
	}
}
