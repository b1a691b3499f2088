/*
 * Shows a panel that slides down from the top of the screen to announce an unlocked achievement,
 * then slides back up and frees its resources. The caller sets the public paints, bitmaps, texts,
 * _x, _height and _typeUnlock and calls arrange(), which wraps the description, builds the
 * rectangles and makes the panel visible. Each frame animate() moves _y, the panel's bottom edge,
 * and doDraw() rebuilds the rectangles from _y. Once hidden, unload() has released the bitmaps and
 * four paints, so they must be set again before the next arrange().
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public class UIAchievementComplete
{
	float _screenWidth;
	float _screenHeight;
	float _xMultiplier;
	float _yMultiplier;
	public float _x;
	public float _y;
	/**
	 * Final value of _y and the panel height for layout: contents are placed relative to _y -
	 * _height, which is 0 once the panel is fully down.
	 */
	public float _height;
	
	public Paint _paint_text_title;
	public Paint _paint_text_description;
	public Paint _paint_background;
	public Paint _paint_backgroundText;
	public Paint _paint_filter_gold;
	public Paint _paint_filter_silver;
	public Paint _paint_filter_bronze;
	
	RectF _rect_background;
	RectF _rect_background_title;
	RectF _rect_background_description;
	
	public Bitmap _bitmap_unlocked;
	public Bitmap _bitmap_unlocked_background;
	
	public String _text_title;
	public String _text_description;
	/**
	 * Parallel to _textFinalBody: entry i is line i's baseline offset below the top of the
	 * description box.
	 */
	private ArrayList<Float> _textFinalBodyY;
	private ArrayList<String> _textFinalBody;
	
	long _visibleTime;
	boolean _movementInverse;
	boolean _isVisible;
	
	public int _typeUnlock; /* 0 - Bronze, 1 - Silver, 2 - Gold */
	
	public UIAchievementComplete(float screenWidth, float screenHeight, float xMultiplier, float yMultiplier)
	{
		_textFinalBodyY = new ArrayList<Float>();
		_textFinalBody = new ArrayList<String>();
		
		_screenWidth = screenWidth;
		_screenHeight = screenHeight;
		_xMultiplier= xMultiplier;
		_yMultiplier= yMultiplier;
		
		_movementInverse = false;
		_isVisible = false;
	}
	
	/**
	 * Recycles the two bitmaps and resets four paints, clearing their fields, while the three
	 * filter paints are kept; all six fields must be set when it is called, since each is
	 * dereferenced.
	 */
	public void unload()
	{
		_bitmap_unlocked.recycle();
		_bitmap_unlocked = null;
		_bitmap_unlocked_background.recycle();
		_bitmap_unlocked_background = null;
		_paint_text_title.reset();
		_paint_text_title = null;
		_paint_text_description.reset();
		_paint_text_description = null;
		_paint_background.reset();
		_paint_background = null;
		_paint_backgroundText.reset();
		_paint_backgroundText = null;
	}
	
	/**
	 * Splits the text into lines that fit maxWidth less a margin on each side, then stores a
	 * cumulative Y offset per line. The work runs under the surface holder's lock, so code taking
	 * the same lock never sees the lists half-built; empty text yields no lines.
	 */
	public void processText(String textToConvert, Paint paintToUse, float maxWidth, float margin)
	{
		synchronized (Panel._thread.getSurfaceHolder()) 
		{	
			float tempS = 0;
			
			if (!_textFinalBody.isEmpty())
				_textFinalBody.clear();
			if (!_textFinalBodyY.isEmpty())
				_textFinalBodyY.clear();
			
		    Rect tempRect = new Rect();
		    int sposition = 0;
		    int eposition = 0;
		    // Not reset per line, so the sposition < lastSpacePosition check below ignores a space
		    // that belongs to an earlier line.
		    int lastSpacePosition = 0;
		    
		    while(eposition < textToConvert.length())
		    {
		    	char tempChar = textToConvert.charAt(eposition);
		    	if (tempChar == ' ')
		    		lastSpacePosition = eposition;
		    	String tempTextChar;
		    	// A ';' forces a break and is left out of the line, so "ab;cd" becomes "ab" and
		    	// "cd".
		    	if (tempChar == ';') //substring fix with the line end char
		    		tempTextChar = textToConvert.substring(sposition, eposition);
		    	else	
		    		tempTextChar = textToConvert.substring(sposition, eposition+1);
		    	
		    	paintToUse.getTextBounds(tempTextChar, 0, tempTextChar.length(), tempRect);
		    	int textWidth = tempRect.width();
		    	if ((eposition + 1) != textToConvert.length())
		    	{
		    		if (tempChar == ';')
		    		{
		    			_textFinalBody.add(tempTextChar);
		    			sposition = eposition + 1;
		    			eposition++;
		    		}		    	
		            else if (textWidth < maxWidth - 2*margin)
		            {
		            	eposition++;
		            }
		            else // String is too long, cut it
		            {
		            	if (tempChar == ' ')//Already got a " " at the end
		            	{
		            		_textFinalBody.add(tempTextChar);
		            		sposition = eposition + 1;
		            		eposition++;
		            	}
		            	else
		            	{
		            		// Breaks at the last space: with room for "hello" but not "hello w",
		            		// the line becomes "hello", the space is dropped and scanning resumes
		            		// at 'w'. With no space the word is cut and the overflowing character
		            		// stays on this line.
		            		if (sposition < lastSpacePosition)
		                	{
		            			eposition = lastSpacePosition;
		            			tempTextChar = textToConvert.substring(sposition, eposition);
		            			_textFinalBody.add(tempTextChar);
		            			sposition = eposition + 1;
		            			eposition++;
		            		}
		                	else
		                	{
		                		_textFinalBody .add(tempTextChar);
		                		sposition = eposition + 1;
		                		eposition++;
		                	}	
		            	}
		            }
		    	}
		    	else
		    	{
		    		_textFinalBody.add(tempTextChar);
		    		sposition = eposition + 1;
		    		eposition++;
		    	}
		    }
		    
		    // Flips the line order, so the last wrapped line is drawn first.
		    if (Panel._reversedText) 
		    {
				ArrayList<String> textFinalBodyFixText_;
				 textFinalBodyFixText_ = new ArrayList<String>();
				
				for (int cnt0 = 0; cnt0 < _textFinalBody.size(); cnt0++)
					textFinalBodyFixText_.add(_textFinalBody.get(cnt0));
				
				_textFinalBody.clear();
				
				for (int cnt1 = textFinalBodyFixText_.size() - 1; cnt1 >= 0; cnt1--)
					_textFinalBody.add(textFinalBodyFixText_.get(cnt1));
			}
			
		    // One font spacing per line accumulates, so spacing 20 gives offsets 20, 40, 60.
		    for (int cnt2 = 0; cnt2 < _textFinalBody.size(); cnt2++)
		    {
		    	tempS = tempS + paintToUse.getFontSpacing(); 
		    	_textFinalBodyY.add(tempS);
		    }
		}
	}
	
	public void animate(long elapsedTime)
	{
		if (_isVisible)
		{
			_visibleTime = _visibleTime + elapsedTime;
			
			if (_visibleTime >= 4000)
				_movementInverse = true;
			
			// Speed is 10 scaled pixels per 25 ms; the 25.0f keeps float division, so a 10 ms step
			// at scale 1 moves 4 pixels, not 0.
			float toMoveY = ((10*_yMultiplier)*(elapsedTime/25.0f));
			if (!_movementInverse)
			{
				if (_y + toMoveY > _height)
					_y = _height;		
				else
					_y = _y + toMoveY;
			}
			else
			{
				// Reaching the top hides the panel before unload(), so doDraw stops before
				// touching the released bitmaps.
				if (_y - toMoveY < 0)
				{
					_y = 0;
					_isVisible = false;
					unload();
				}
				else
					_y = _y - toMoveY;
			}
		}
	}
	
	public void arrange()
	{
		// The width passed equals the description box width, with 10 scaled pixels of margin per
		// side; screen 1000, _x 400, scale 1 gives 450 wide and 430 usable.
		processText(_text_description, _paint_text_description, _screenWidth - 20*_xMultiplier - _x - 130*_xMultiplier, 10*_xMultiplier);
		_rect_background = new RectF();
		_rect_background.set(_x, 0, (_screenWidth), (_y));
		
		_rect_background_title = new RectF();
		_rect_background_title.set(_x+20*_xMultiplier, (_y - _height) + 10*_yMultiplier, (_screenWidth) - 20*_xMultiplier, (_y - _height) + 65*_yMultiplier);
		
		_rect_background_description = new RectF();
		_rect_background_description.set(_x+130*_xMultiplier, (_y - _height) + 75*_yMultiplier, (_screenWidth) - 20*_xMultiplier, _y - 10*_yMultiplier);
		
		// Resetting the timer and direction lets a panel shown before slide down again.
		_visibleTime = 0;
		_movementInverse = false;
		_isVisible = true;
	}
	
	public int checkTouch(final float xTouch, final float yTouch)
	{
		return -1;
	}
	
	public void doDraw(Canvas canvas)
	{
		if (_isVisible)
		{
			// Rebuilt from the current _y each frame because animate changes it; arrange must
			// already have created these rectangles.
			_rect_background.set(_x, 0, (_screenWidth), (_y));	
			_rect_background_title.set(_x+20*_xMultiplier, (_y - _height) + 10*_yMultiplier, (_screenWidth) - 20*_xMultiplier, (_y - _height) + 65*_yMultiplier);
			_rect_background_description.set(_x+130*_xMultiplier, (_y - _height) + 75*_yMultiplier, (_screenWidth) - 20*_xMultiplier, _y - 10*_yMultiplier);
			
			/* Draw whole background */
			canvas.drawRoundRect(_rect_background, 10*_xMultiplier, 10*_yMultiplier, _paint_background);
			
			/* Draw title background */
			canvas.drawRoundRect(_rect_background_title, 10*_xMultiplier, 10*_yMultiplier, _paint_backgroundText);
			// The x used is the midpoint between _x and the screen's right edge.
			canvas.drawText(_text_title, (_screenWidth) - (_screenWidth-_x)/2 , (_y - _height) + 50*_yMultiplier, _paint_text_title);
			
			/* Draw unlock picture */
			canvas.drawBitmap(_bitmap_unlocked_background, (_x + 65*_xMultiplier - _bitmap_unlocked_background.getWidth()/2) , (_y - _height) + 75*_yMultiplier, Panel._ui_antialiasing);
			
			// Tints the medal with the bronze, silver or gold filter paint; any other _typeUnlock
			// draws no medal.
			switch(_typeUnlock)
			{
				case 0:
					canvas.drawBitmap(_bitmap_unlocked, (_x + 65*_xMultiplier - _bitmap_unlocked.getWidth()/2) , (_y - _height) + 75*_yMultiplier, _paint_filter_bronze);
					break;
				case 1:
					canvas.drawBitmap(_bitmap_unlocked, (_x + 65*_xMultiplier - _bitmap_unlocked.getWidth()/2) , (_y - _height) + 75*_yMultiplier, _paint_filter_silver);
					break;
				case 2:
					canvas.drawBitmap(_bitmap_unlocked, (_x + 65*_xMultiplier - _bitmap_unlocked.getWidth()/2) , (_y - _height) + 75*_yMultiplier, _paint_filter_gold);
					break;
			}
			
			/* Draw right description background */
			canvas.drawRoundRect(_rect_background_description, 10*_xMultiplier, 10*_yMultiplier, _paint_backgroundText);
			 
			/* Draw Description */
			
			float loc_x;
			float loc_y;
			int cnt0 = 0;
			
			if (!_textFinalBody.isEmpty())
			{
				// Each line goes at the box's horizontal center and at the offset processText
				// stored for it.
				for (String finalStringBody : _textFinalBody)
				{
					loc_x = _rect_background_description.left + (_rect_background_description.right - _rect_background_description.left)/2;
					loc_y = _rect_background_description.top + _textFinalBodyY.get(cnt0);
					canvas.drawText(finalStringBody,  loc_x, loc_y, _paint_text_description);
					cnt0++;
				}
			}
		}
	}
}
