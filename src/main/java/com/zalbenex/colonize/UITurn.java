/*
 * Draws a turn banner near the bottom centre of the screen, showing the flag and name of the
 * faction whose turn it is, or a saving message. The constructor fixes the box geometry. The
 * strings, flags and paints are assigned through public fields, and setPlayingFaction picks the
 * native or European array and the index into it. The _playingSaving flag overrides the faction
 * display, and text uses the shared static paint Panel._paint_button_general.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class UITurn
{
	private float screenWidth, screenHeight;
	private float xMultiplier, yMultiplier;
	
	private float _backgroundWidth, _backgroundHeight;
	private float _backgroundX, _backgroundY;
	
	public String _stringNative[] = new String[ObjectMap.NATIVE_FACTIONS];
	public String _stringEuropean[] =  new String[ObjectMap.EUROPEAN_FACTIONS];
	public String _stringComplement;
	
	public String _stringSavingGame;
	
	public Bitmap[] _flagNativeBitmap = new Bitmap[ObjectMap.NATIVE_FACTIONS];
	public Bitmap[] _flagEuropeanBitmap = new Bitmap[ObjectMap.EUROPEAN_FACTIONS];
	
	public Paint _paint_box_frame, _paint_box_outline;
	
	private boolean _isVisible;
	
	private boolean _playingNative;
	private int _playingFaction;
	
	public boolean _playingSaving;
	
	public UITurn(float screenW, float screenH, float xMult, float yMult)
	{
		screenWidth = screenW;
		screenHeight = screenH;
		xMultiplier = xMult;
		yMultiplier = yMult;
		
		// On a 1280x720 screen with multipliers of 1, the 600x122 box sits at x 340 and y
		// 720-122-30 = 568.
		_backgroundWidth = 600 * xMultiplier;
		_backgroundHeight = 122 * yMultiplier;
		
		_backgroundX = (screenWidth/2) - (_backgroundWidth/2);
		_backgroundY = (screenHeight) - (_backgroundHeight) - (30 * yMultiplier);
		
		_isVisible = false;
	}
	
	public void unload()
	{
		_paint_box_frame.reset();
		_paint_box_frame = null;
		
		_paint_box_outline.reset();
		_paint_box_outline = null;
		
		// Every flag slot must hold a bitmap, since the loops call recycle on each element without
		// skipping nulls.
		for (int cnt = 0; cnt < _flagNativeBitmap.length; cnt++)
		{
			_flagNativeBitmap[cnt].recycle();
			_flagNativeBitmap[cnt] = null;
		}
		
		for (int cnt = 0; cnt < _flagEuropeanBitmap.length; cnt++)
		{
			_flagEuropeanBitmap[cnt].recycle();
			_flagEuropeanBitmap[cnt] = null;
		}
	}
	
	public void setVisible(boolean visible)
	{
		_isVisible = visible;
	}
	
	public boolean getVisible()
	{
		return _isVisible;
	}
	
	/**
	 * faction must be below NATIVE_FACTIONS or EUROPEAN_FACTIONS, whichever array native_faction
	 * selects, or doDraw indexes out of range.
	 */
	public void setPlayingFaction(boolean native_faction, int faction)
	{
		_playingNative = native_faction;
		_playingFaction = faction;
	}
	
	/**
	 * The banner never consumes a touch.
	 */
	public boolean checkTouch(float xTouch, float yTouch)
	{
		return false;
	}
	
	public void doDraw(Canvas canvas)
	{
		if (_isVisible == true)
		{			
			// Four outline lines are drawn first, then the rectangle with the frame paint is drawn
			// over them.
			canvas.drawLine(_backgroundX, _backgroundY, _backgroundX + _backgroundWidth, _backgroundY, _paint_box_outline);
			canvas.drawLine(_backgroundX + _backgroundWidth, _backgroundY, _backgroundX + _backgroundWidth, _backgroundY + _backgroundHeight, _paint_box_outline);
			canvas.drawLine(_backgroundX, _backgroundY, _backgroundX, _backgroundY + _backgroundHeight, _paint_box_outline);
			canvas.drawLine(_backgroundX, _backgroundY + _backgroundHeight, _backgroundX + _backgroundWidth, _backgroundY + _backgroundHeight, _paint_box_outline);
			
			canvas.drawRect(_backgroundX, _backgroundY, _backgroundX + _backgroundWidth, _backgroundY + _backgroundHeight, _paint_box_frame);
			
			// The saving message takes precedence over any faction display.
			if (_playingSaving == true)
			{
				canvas.drawText(_stringSavingGame, _backgroundX + (_backgroundWidth/2), _backgroundY + (75 * yMultiplier), Panel._paint_button_general);
			}
			else
			{
				if (_playingNative == true) //Determine if it's a Native or a Colonist playing
				{
					// The flag is shifted 10 units left and 2 up so it overhangs the box's
					// top-left corner.
					canvas.drawBitmap(_flagNativeBitmap[_playingFaction], _backgroundX - (10 * xMultiplier), _backgroundY - (2 * yMultiplier), null);
					// The text x skips the flag width and then adds half the remaining width. With
					// a 600-unit box and a 100-pixel flag, that is box x + 250 + 100 = box x +
					// 350.
					canvas.drawText(_stringNative[_playingFaction] + " " + _stringComplement, 
						_backgroundX + ((_backgroundWidth - _flagNativeBitmap[0].getWidth()) / 2) + _flagNativeBitmap[0].getWidth(), 
						_backgroundY + (75 * yMultiplier), Panel._paint_button_general);
				}
				else
				{
					canvas.drawBitmap(_flagEuropeanBitmap[_playingFaction], _backgroundX - (10 * xMultiplier), _backgroundY - (2 * yMultiplier), null);
					// Both branches take the text offset from the first native flag's width, so
					// the European text lines up with native text.
					canvas.drawText(_stringEuropean[_playingFaction] + " " + _stringComplement, 
						_backgroundX + ((_backgroundWidth - _flagNativeBitmap[0].getWidth()) / 2) + _flagNativeBitmap[0].getWidth(), 
						_backgroundY + (75 * yMultiplier), Panel._paint_button_general);
				}
			}
		}
	}
}
