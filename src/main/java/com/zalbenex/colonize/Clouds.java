/*
 * Keeps the positions, types, speeds and visibility of 100 clouds; no cloud is visible until it is
 * marked so. moveClouds shifts every cloud by the same offset, animateClouds moves each by its own
 * speed times the given step, and onDraw paints the visible ones. A cloud that passes _maxX or
 * _maxY jumps back to _minX or _minY on that axis.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Clouds {

	public int	_numberClouds = 100;
	public float _minX,_maxX;
	public float _minY,_maxY;
	
	public boolean[] _isVisible = new boolean[_numberClouds];
	
	public float[]		_x = new float[_numberClouds] ;
	public float[]		_y = new float[_numberClouds] ;
	public int[]		_cloudType = new int[_numberClouds] ;
	public int[]		_cloudSpeed = new int[_numberClouds] ;
	
	public Bitmap[] _cloudBitmap = new Bitmap[3];
	
	
	public Clouds(){;}
	
	
	public void moveClouds(float dx, float dy){
		
		for(int cnt=0;cnt<_numberClouds;cnt++){
			_x[cnt] += dx;
			_y[cnt] += dy;
			
			if(_x[cnt]>_maxX)
				_x[cnt] = _minX;
			
			if(_y[cnt]>_maxY)
				_y[cnt] = _minY;
		}
	}
	
	/**
	 * Example: speed 2 with tempX 1.5 moves a cloud 3 to the right.
	 */
	public void animateClouds(float tempX, float tempY){
		
		for(int cnt=0;cnt<_numberClouds;cnt++){
			_x[cnt] += _cloudSpeed[cnt]*tempX;
			_y[cnt] += _cloudSpeed[cnt]*tempY;
			
			if(_x[cnt]>_maxX)
				_x[cnt] = _minX;
			
			if(_y[cnt]>_maxY)
				_y[cnt] = _minY;
		}
	}
	
	public void onDraw(Canvas canvas){
		for(int cnt=0;cnt<_numberClouds;cnt++){
			
			if(_isVisible[cnt])
			   canvas.drawBitmap(_cloudBitmap[_cloudType[cnt]], _x[cnt], _y[cnt], null);
		}
		
	}

	
}
