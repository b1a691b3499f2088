/*
 * Draws a modal achievements panel over the game screen: a dimmed backdrop, one row per added
 * achievement, a frame and ribbon, a title, an overall percentage badge and a close button. The
 * bitmaps, paints, title and total progress are public fields assigned by outside code and must be
 * set before use. addAchievement needs the description paint, arrange needs the frame,
 * close-button and scrollbar bitmaps, and doDraw needs everything. arrange computes positions and
 * makes the panel visible. unload recycles the bitmaps and resets the paints, leaving the object
 * unusable until they are assigned again.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

public class UIAchievements
{
	// Display parameters
	float _screenWidth;
	float _screenHeight;
	/**
	 * Scale factors applied to every fixed pixel offset below, so the layout adapts to the actual
	 * screen size.
	 */
	float _xMultiplier;
	float _yMultiplier;
	
	/**
	 * Cleared by the constructor and set only by arrange; doDraw paints nothing while it is false.
	 */
	public boolean _isVisible;
	
	// Predefined resources
	public Bitmap 	_background_bitmap;
	public Bitmap 	_background_ribbon_bitmap;
	public Bitmap[] _close_button_bitmap = new Bitmap[2];
	/**
	 * Indexed directly by each item's _icon, so icons must be in 0..9 or doDraw throws.
	 */
	public Bitmap[] _achievement_icon_gallery = new Bitmap[10];
	public Bitmap 	_scrolling_bar_bitmap;
	public Bitmap 	_achievement_background_disabled_bitmap;
	public Bitmap 	_achievement_background_enabled_bitmap;
	
	// Loaded data
	public ArrayList<SubObjectAchievementItem> _achievement_item = new ArrayList<SubObjectAchievementItem>();
	public String 	_achievementsTitle;
	public int 		_totalProgress;
	
	
	// Calculated runtime data
	public float _main_box_x;
	public float _main_box_y;
	public float _main_box_x2;
	public float _main_box_y2;
	public float _close_button_x;	
	public float _close_button_y;
	public float _list_x;
	public float _list_y;
	public float _scrollbar_x;
	public float _scrollbar_y;
	/**
	 * Chooses which of the two close-button frames doDraw paints; nothing in this class sets it.
	 */
	public boolean _close_button_pressed;
	
	// Painters
	public Paint _paint_title;
	public Paint _paint_total_progress;
	public Paint _paint_total_progress_background;
	public Paint _paint_text_title;
	public Paint _paint_text_description;
	public Paint _paint_filter_disabled;
	public Paint _paint_filter_bronze;
	public Paint _paint_filter_silver;
	public Paint _paint_filter_gold;
	
	
	// Constructor
	public UIAchievements(float screenWidth, float screenHeight, float xMultiplier, float yMultiplier)
	{
		// Save multipliers
		_screenWidth = screenWidth;
		_screenHeight = screenHeight;
		_xMultiplier = xMultiplier;
		_yMultiplier = yMultiplier;
		
		_isVisible = false;
	}
	
	/**
	 * The description is wrapped by processText at a width of 500 scaled units using the
	 * description paint, so _paint_text_description must be assigned before any achievement is
	 * added.
	 */
	public void addAchievement(String title, String description, int icon, int type, int progress)
	{	
		SubObjectAchievementItem achievement_tmp = new SubObjectAchievementItem(_xMultiplier, _yMultiplier, title, icon, type, progress);
		achievement_tmp.processText(description, _paint_text_description, 500.0f * _xMultiplier, 0.0f);
		_achievement_item.add(achievement_tmp);
	}
	
	/**
	 * Every close-button and icon slot and every shared bitmap must be non-null here or a
	 * NullPointerException stops the release partway; only the per-item progress bitmaps are
	 * null-checked.
	 */
	public void unload()
	{
		int cnt = 0;
		
		// Release resources
		for(cnt = 0; cnt < _close_button_bitmap.length; cnt++)
		{
			_close_button_bitmap[cnt].recycle();
			_close_button_bitmap[cnt] = null;
		}
		
		_background_bitmap.recycle();
		_background_bitmap = null;
		_background_ribbon_bitmap.recycle();
		_background_ribbon_bitmap = null;
		
		_scrolling_bar_bitmap.recycle();
		_scrolling_bar_bitmap = null;
		_achievement_background_enabled_bitmap.recycle();
		_achievement_background_enabled_bitmap = null;
		_achievement_background_disabled_bitmap.recycle();
		_achievement_background_disabled_bitmap = null;
		
		for(cnt = 0; cnt < _achievement_icon_gallery.length; cnt++)
		{	
			_achievement_icon_gallery[cnt].recycle();
			_achievement_icon_gallery[cnt] = null;
		}
		
		for (SubObjectAchievementItem loaded_item : _achievement_item) 
		{
			if(loaded_item._progress_bitmap != null)
			{
				loaded_item._progress_bitmap.recycle();
				loaded_item._progress_bitmap = null;
			}
		}		
		// Cleared after recycling so no item keeps a recycled progress bitmap.
		_achievement_item.clear();
		
		// Release Painters
		_paint_title			.reset();
		_paint_title 			= null;
    	_paint_total_progress 	.reset();
    	_paint_total_progress	= null;
    	_paint_total_progress_background	.reset();
    	_paint_total_progress_background 	= null;
    	_paint_text_title 					.reset();
    	_paint_text_title					= null;
    	_paint_text_description				.reset();
    	_paint_text_description				= null;
    	_paint_filter_disabled 				.reset();
    	_paint_filter_disabled 				= null;
    	_paint_filter_bronze 				.reset();
    	_paint_filter_bronze 				= null;
    	_paint_filter_silver 				.reset();
    	_paint_filter_silver 				= null;
    	_paint_filter_gold	 				.reset();
    	_paint_filter_gold 		 			= null;
	}
		
	/**
	 * Example for the close button: screen width 800, frame 600, button 40 and multiplier 1 give
	 * 400 + 300 - 40 - 5 = 655, its left edge sitting just inside the centered frame's right side;
	 * the width halving is integer division.
	 */
	public void arrange()
	{
		// Calculate box position
		_close_button_x = _screenWidth / 2.0f + _background_bitmap.getWidth() / 2 - _close_button_bitmap[0].getWidth() - 5.0f * _xMultiplier;
		_close_button_y = 10 * _yMultiplier;		
		_main_box_x = 249 * _xMultiplier;
		_main_box_y = 99 * _yMultiplier;
		// The box is inset by fixed scaled margins from the right and bottom edges rather than
		// sized from the frame bitmap.
		_main_box_x2 = _screenWidth - 318 * _xMultiplier;
		_main_box_y2 = _screenHeight - 29 * _yMultiplier;
		_list_x = _main_box_x;
		_list_y = _main_box_y;
		_scrollbar_x = _screenWidth / 2.0f + _background_bitmap.getWidth() / 2 - _scrolling_bar_bitmap.getWidth() - 20.0f * _xMultiplier;
		// Stored as the bar's vertical centre; doDraw subtracts half the height again to get its
		// top.
		_scrollbar_y = _main_box_y + _scrolling_bar_bitmap.getHeight() / 2;
		
		_isVisible = true;
	}
	
	public int checkTouch(float xTouch, float yTouch)
	{		
		return -1;
	}
	
	/**
	 * Rows are painted before the frame so the frame covers any rows that run past the box; the
	 * ribbon, title, scrollbar, badge and close button follow on top.
	 */
	public void doDraw(Canvas canvas)
	{
		int cnt = 0;
		
		// Draw UI if visible
		if(_isVisible == true)
		{		
			// Darken the background
			canvas.drawColor(Color.argb(150, 0, 0, 0));
				
			// Draw Achievement items
			cnt = 0;
			for (SubObjectAchievementItem achieved_item : _achievement_item) 
			{
				// Only progress of exactly 100 counts as completed; any other value gets the
				// disabled background, a filtered icon, a "?" title and a progress bitmap.
				if(achieved_item._progress == 100)
				{
					// Enabled background
					canvas.drawBitmap(_achievement_background_enabled_bitmap, _list_x, _list_y + _achievement_background_enabled_bitmap.getHeight() * cnt, null);
					// Icon
					switch(achieved_item._type)
					{
						case 0: // Bronze
							canvas.drawBitmap(_achievement_icon_gallery[achieved_item._icon], _list_x - 8 * _xMultiplier, _list_y + _achievement_background_enabled_bitmap.getHeight() * cnt, _paint_filter_bronze);
							break;
						case 1: // Silver
							canvas.drawBitmap(_achievement_icon_gallery[achieved_item._icon], _list_x - 8 * _xMultiplier, _list_y + _achievement_background_enabled_bitmap.getHeight() * cnt, _paint_filter_silver);
							break;
						case 2: // Gold
							canvas.drawBitmap(_achievement_icon_gallery[achieved_item._icon], _list_x - 8 * _xMultiplier, _list_y + _achievement_background_enabled_bitmap.getHeight() * cnt, _paint_filter_gold);
							break;
					}
				}
				else
				{
					// Disabled background
					canvas.drawBitmap(_achievement_background_disabled_bitmap, _list_x, _list_y + _achievement_background_disabled_bitmap.getHeight() * cnt, null);
					// Icon
					canvas.drawBitmap(_achievement_icon_gallery[achieved_item._icon], _list_x - 8 * _xMultiplier, _list_y + _achievement_background_enabled_bitmap.getHeight() * cnt, _paint_filter_disabled);
				}	
				// Title
				if(achieved_item._progress == 100) canvas.drawText(achieved_item._title, _list_x + _achievement_background_enabled_bitmap.getWidth() / 2 + 40.0f * _xMultiplier, _list_y + _achievement_background_enabled_bitmap.getHeight() * cnt + 50.0f * _yMultiplier,  _paint_text_title);
				else canvas.drawText("?", _list_x + _achievement_background_enabled_bitmap.getWidth() / 2 + 40.0f * _xMultiplier, _list_y + _achievement_background_enabled_bitmap.getHeight() * cnt + 45.0f * _yMultiplier,  _paint_text_title);
				// Progress
				if(achieved_item._progress != 100) canvas.drawBitmap(achieved_item._progress_bitmap, _list_x + _achievement_background_enabled_bitmap.getWidth() / 2 + 40.0f * _xMultiplier - achieved_item._progress_bitmap.getWidth()/2, _list_y + _achievement_background_enabled_bitmap.getHeight() * cnt + 50.0f * _yMultiplier, null);
				// Description
				int cnt2 = 0;
				for (String descriptionText : achieved_item._description) 
				{
					// Lines are packed at 90% of font spacing, so with a spacing of 20 line k sits
					// 18·k below the 85-unit offset.
					canvas.drawText(descriptionText, _list_x + _achievement_background_enabled_bitmap.getWidth() / 2 + 40.0f * _xMultiplier, _list_y + _achievement_background_enabled_bitmap.getHeight() * cnt + 85.0f * _yMultiplier +  _paint_text_description.getFontSpacing() * 0.9f * cnt2,  _paint_text_description);
					cnt2++;
				}
				cnt ++;
			}
					
			// Background		
			canvas.drawBitmap(_background_bitmap, _screenWidth / 2.0f - _background_bitmap.getWidth() / 2, 0.0f, null);
			canvas.drawBitmap(_background_ribbon_bitmap, _screenWidth / 2.0f - _background_ribbon_bitmap.getWidth() / 2, 10.0f * _yMultiplier, null);
			
			// Title
			canvas.drawText(_achievementsTitle, _screenWidth / 2.0f, 50.0f * _yMultiplier,  _paint_title);
						
			// Scroll Bar		
			canvas.drawBitmap(_scrolling_bar_bitmap, _scrollbar_x, _scrollbar_y - _scrolling_bar_bitmap.getHeight() / 2, null);
			
			// The badge sits at a fixed scaled point; its radius uses the x multiplier only, and
			// the text baseline lies 13 scaled units below the circle's centre.
			canvas.drawCircle(320.0f * _xMultiplier, 50.0f * _yMultiplier, 40.0f * _xMultiplier, _paint_total_progress_background);
			canvas.drawText((Integer.toString(_totalProgress)) + "%", 320.0f * _xMultiplier, 63.0f * _yMultiplier,  _paint_total_progress);
			
			// Frame 0 is the idle button and frame 1 the pressed one.
			if(_close_button_pressed != true)
			{
				// Close button
				canvas.drawBitmap(_close_button_bitmap[0], _close_button_x, _close_button_y, null);
			}
			else
			{
				// Close button selected
				canvas.drawBitmap(_close_button_bitmap[1], _close_button_x, _close_button_y, null);
			}
		}
	}
}
