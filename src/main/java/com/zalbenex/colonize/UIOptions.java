/*
 * Shows a modal options panel over a dimmed screen, with four on/off checkboxes (sound effects,
 * music, battle animation, auto select) and two buttons. The constructor stores the screen size,
 * the scale multipliers and the starting flag values. The background, checkbox and button bitmaps,
 * the paints, the strings and the two ObjectButton instances are assigned directly through the
 * fields from outside. arrange() needs all of these, computes every position and only then makes
 * the panel visible. After that, checkTouch() flips flags and doDraw() paints, and unload()
 * recycles the bitmaps and drops the references.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class UIOptions
{
	public boolean _isVisible;
	
	public Bitmap _background;
	public float _background_x, _background_y;
	
	public String _title;
	public float _title_x, _title_y;
	
	public String _sfxString;
	public String _musicString;
	public String _battleString;
	public String _autoSelectString;
	
	public Paint _paint_title, _paint_options;
	
	/**
	 * Index 0 is drawn for an unchecked box and index 1 for a checked one; checkTouch sizes all
	 * four hit boxes from index 0.
	 */
	Bitmap[] _checkbox_bitmap = new Bitmap[2];
	/**
	 * Each checkbox has an x,y pair filled by arrange: 0-1 sound effects, 2-3 music, 4-5 battle,
	 * 6-7 auto select.
	 */
	private float[] _optionsPosition = new float[8]; //2 float for each checkbox
	
	public Bitmap[] _button_bitmap = new Bitmap[2];
	/**
	 * Their _x and _y are set in arrange, and each button draws itself at that spot.
	 */
	ObjectButton _button_cancel, _button_accept;
	
	/**
	 * The multipliers scale the fixed layout offsets, given in reference units, to the real
	 * screen.
	 */
	float _screenWidth, _screenHeight, _xMultiplier, _yMultiplier;	
	
	boolean _isFXEnabled, _isMusicEnabled, _isBattleAnimatedEnabled, _isAutoSelectEnabled;	
	
	public UIOptions(float screenWidth, float screenHeight, float xM, float yM, boolean fxEnabled, boolean musicEnabled, boolean battleAni, boolean autoSelect)
	{
		_screenWidth = screenWidth;
		_screenHeight = screenHeight;
		_xMultiplier = xM;
		_yMultiplier = yM;
		_isFXEnabled = fxEnabled;
		_isMusicEnabled = musicEnabled;
		_isBattleAnimatedEnabled = battleAni;
		_isAutoSelectEnabled = autoSelect;
		
		// The panel stays hidden until arrange has computed positions, so doDraw never paints
		// unplaced elements.
		_isVisible = false;
	}
	
	/**
	 * Both paints are reset without a check, so they must be assigned before this runs; after it
	 * runs, arrange and doDraw need fresh resources.
	 */
	public void unload()
	{
		if (_background != null)
		{
			_background.recycle();
			_background = null;
		}
		
		if (_button_cancel != null)
		{
			_button_cancel = null;
		}
		
		if (_button_accept != null)
		{
			_button_accept = null;
		}
		
		for (int cnt = 0; cnt < _button_bitmap.length; cnt++)
		{
			if (_button_bitmap[cnt] != null)
			{
				_button_bitmap[cnt].recycle();
				_button_bitmap[cnt] = null;
			}
		}
		
		for (int cnt = 0; cnt < _checkbox_bitmap.length; cnt++)
		{
			if (_checkbox_bitmap[cnt] != null)
			{
				_checkbox_bitmap[cnt].recycle();
				_checkbox_bitmap[cnt] = null;
			}
		}
		
		_paint_title.reset();
		_paint_title = null;
		
		_paint_options.reset();
		_paint_options = null;
	}
	
	/**
	 * Centres the background on screen, for example a 1280x720 screen and an 800x500 background
	 * give (240, 110), and with yMultiplier 1 the title baseline is 160. getWidth()/2 is integer
	 * division, so an odd width rounds down.
	 */
	public void arrange()
	{
		_background_x = _screenWidth/2 - _background.getWidth()/2;
		_background_y = _screenHeight/2 - _background.getHeight()/2;
		
		_title_x = _screenWidth/2;
		_title_y = _background_y + (50 * _yMultiplier);
		
		//Checkbox #1
		_optionsPosition[0] = _background_x + (100 * _xMultiplier);
		_optionsPosition[1] = _background_y + (125 * _yMultiplier);
		//Checkbox #2
		_optionsPosition[2] = _background_x + _background.getWidth()/2 + (50 * _xMultiplier);
		_optionsPosition[3] = _background_y + (125 * _yMultiplier);
		//Checkbox #3
		_optionsPosition[4] = _background_x + (150 * _xMultiplier);
		_optionsPosition[5] = _background_y + (225 * _yMultiplier);
		//Checkbox #4
		_optionsPosition[6] = _background_x + (150 * _xMultiplier);
		_optionsPosition[7] = _background_y + (325 * _yMultiplier);
		
		// Cancel's right edge sits 40 scaled units left of the screen centre and its bottom 20
		// units above the background's bottom edge.
		_button_cancel._x = _screenWidth/2 - _button_cancel.getBitmap().getWidth() - (40 * _xMultiplier);
		_button_cancel._y = _background_y + _background.getHeight() - _button_cancel.getBitmap().getHeight() - (20 * _yMultiplier);
		
		// Accept starts 40 scaled units right of centre on cancel's row, so the two buttons mirror
		// each other around the centre.
		_button_accept._x = _screenWidth/2 + (40 * _xMultiplier);
		_button_accept._y = _button_cancel._y;
		
		_isVisible = true;
	}
	
	/**
	 * Each hit box is the checkbox bitmap widened by 10 scaled units on every side. With a box at
	 * (340, 235), a 50x50 bitmap and multipliers of 1, touches from x 330 to 400 and y 225 to 295
	 * count. The four tests are independent. The return value stays at its initial -1, so callers
	 * read the result from the flag fields.
	 */
	public int checkTouch(float xTouch, float yTouch)
	{		
		int touched = -1;
		
		//FX
		if (xTouch >= _optionsPosition[0] - (10 * _xMultiplier) && xTouch <= _optionsPosition[0] + _checkbox_bitmap[0].getWidth() + (10 * _xMultiplier)
		&& yTouch >= _optionsPosition[1] - (10 * _yMultiplier) && yTouch <= _optionsPosition[1] + _checkbox_bitmap[0].getHeight() + (10 * _yMultiplier))
		{
			if (_isFXEnabled == false)
			{
				_isFXEnabled = true;
			}
			else
			{
				_isFXEnabled = false;
			}
		}
		
		//Music
		if (xTouch >= _optionsPosition[2] - (10 * _xMultiplier) && xTouch <= _optionsPosition[2] + _checkbox_bitmap[0].getWidth() + (10 * _xMultiplier)
		&& yTouch >= _optionsPosition[3] - (10 * _yMultiplier) && yTouch <= _optionsPosition[3] + _checkbox_bitmap[0].getHeight() + (10 * _yMultiplier))
		{
			if (_isMusicEnabled == false)
			{
				_isMusicEnabled = true;
			}
			else
			{
				_isMusicEnabled = false;
			}
		}
		
		//Battle
		if (xTouch >= _optionsPosition[4] - (10 * _xMultiplier) && xTouch <= _optionsPosition[4] + _checkbox_bitmap[0].getWidth() + (10 * _xMultiplier)
		&& yTouch >= _optionsPosition[5] - (10 * _yMultiplier) && yTouch <= _optionsPosition[5] + _checkbox_bitmap[0].getHeight() + (10 * _yMultiplier))
		{
			if (_isBattleAnimatedEnabled == false)
			{
				_isBattleAnimatedEnabled = true;
			}
			else
			{
				_isBattleAnimatedEnabled = false;
			}
		}
		
		//Auto Select 
		if (xTouch >= _optionsPosition[6] - (10 * _xMultiplier) && xTouch <= _optionsPosition[6] + _checkbox_bitmap[0].getWidth() + (10 * _xMultiplier)
		&& yTouch >= _optionsPosition[7] - (10 * _yMultiplier) && yTouch <= _optionsPosition[7] + _checkbox_bitmap[0].getHeight() + (10 * _yMultiplier))
		{
			if (_isAutoSelectEnabled == false)
			{
				_isAutoSelectEnabled = true;
			}
			else
			{
				_isAutoSelectEnabled = false;
			}
		}
		
		return touched;
	}
	
	public void doDraw(Canvas canvas)
	{
		if (_isVisible == true)
		{
			// Black at alpha 150 darkens whatever was drawn before, so the panel stands out over
			// the scene.
			canvas.drawColor(Color.argb(150, 0, 0, 0));
			
			canvas.drawBitmap(_background, _background_x, _background_y, null);
			canvas.drawText(_title, _title_x, _title_y, _paint_title);
			
			if (_isFXEnabled == true)
			{
				canvas.drawBitmap(_checkbox_bitmap[1], _optionsPosition[0], _optionsPosition[1], null);
			}
			else
			{
				canvas.drawBitmap(_checkbox_bitmap[0], _optionsPosition[0], _optionsPosition[1], null);
			}
			// Labels start 70 scaled units right of the box's left edge, and the y passed to
			// drawText is the text baseline, 35 units below the box top.
			canvas.drawText(_sfxString, _optionsPosition[0] + (70 * _xMultiplier), _optionsPosition[1] + (35 * _yMultiplier), _paint_options);
			
			if (_isMusicEnabled == true)
			{
				canvas.drawBitmap(_checkbox_bitmap[1], _optionsPosition[2], _optionsPosition[3], null);
			}
			else
			{
				canvas.drawBitmap(_checkbox_bitmap[0], _optionsPosition[2], _optionsPosition[3], null);
			}
			canvas.drawText(_musicString, _optionsPosition[2] + (70 * _xMultiplier), _optionsPosition[3] + (35 * _yMultiplier), _paint_options);
			
			if (_isBattleAnimatedEnabled == true)
			{
				canvas.drawBitmap(_checkbox_bitmap[1], _optionsPosition[4], _optionsPosition[5], null);
			}
			else
			{
				canvas.drawBitmap(_checkbox_bitmap[0], _optionsPosition[4], _optionsPosition[5], null);
			}
			canvas.drawText(_battleString, _optionsPosition[4] + (70 * _xMultiplier), _optionsPosition[5] + (35 * _yMultiplier), _paint_options);
			
			if (_isAutoSelectEnabled == true)
			{
				canvas.drawBitmap(_checkbox_bitmap[1], _optionsPosition[6], _optionsPosition[7], null);
			}
			else
			{
				canvas.drawBitmap(_checkbox_bitmap[0], _optionsPosition[6], _optionsPosition[7], null);
			}
			canvas.drawText(_autoSelectString, _optionsPosition[6] + (70 * _xMultiplier), _optionsPosition[7] + (35 * _yMultiplier), _paint_options);
			
			// The buttons are drawn last so they sit on top of the background.
			_button_cancel.doDraw(canvas);
			_button_accept.doDraw(canvas);
		}
	}
}
