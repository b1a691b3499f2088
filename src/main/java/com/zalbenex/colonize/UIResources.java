/*
 * Draws the top resource bar: a background bitmap, four resource values, and signed income figures
 * next to three of them. The constructor takes the background and computes positions through
 * arrange(), so the bar is visible at once. The value strings come from setRes, while the paints
 * and the income fields are assigned directly and must be set before the first doDraw.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class UIResources
{
	private boolean _isVisible;
	
	private float screenWidth, screenHeight;
	private float xMultiplier, yMultiplier;
	
	private Bitmap _backgroundBitmap;
	/**
	 * These x positions hold the values, and _resNextX holds the income text drawn to the right of
	 * each value.
	 */
	private float[] _resX = new float[4];
	private float _resY, _resNextY;
	private float[] _resNextX = new float[4];
	private String[] _resText = new String[4]; //0-money, 1-food, 2 and 3-other resources
	
	public Paint _paint_text_regular, _paint_text_red, _paint_text_green;
	
	/**
	 * Element 0 belongs to slot 2 and element 1 to slot 3, which doDraw reaches as cnt-2.
	 */
	public int[] _income_res = new int[2]; //income of resources 2 and 3
	public double _income_money; //money income
	public int _eaten_food; //Food eaten
	
	public UIResources(Bitmap backgroundBitmap, float screenW, float screenH, float xMult, float yMult)
	{
		_backgroundBitmap = backgroundBitmap;
		
		screenWidth = screenW;
		screenHeight = screenH;
		xMultiplier = xMult;
		yMultiplier = yMult;
		
		arrange();
		
		_isVisible = true;
	}
	
	/**
	 * Recycles the background and resets all three paints without checks, so each must be
	 * non-null.
	 */
	public void unload()
	{
		_backgroundBitmap.recycle();
		_backgroundBitmap = null;
		
		_paint_text_regular.reset();
		_paint_text_regular = null;
		_paint_text_red.reset();
		_paint_text_red = null;
		_paint_text_green.reset();
		_paint_text_green = null;
	}
	
	public void arrange()
	{
		_resX[0] = 255 * xMultiplier;
		_resX[1] = 550 * xMultiplier;
		_resX[2] = 770 * xMultiplier;
		_resX[3] = 960 * xMultiplier;
		_resY = 45 * yMultiplier;
		_resNextX[0] = 475 * xMultiplier;
		_resNextX[1] = 675 * xMultiplier;
		_resNextX[2] = 880 * xMultiplier;
		_resNextX[3] = 1085 * xMultiplier;
		_resNextY = 40 * yMultiplier;
	}
	
	/**
	 * Indexes outside 0 to 3 throw ArrayIndexOutOfBoundsException.
	 */
	public void setRes(int index, String res)
	{
		_resText[index] = res;
	}
	
	public String getRes(int index)
	{
		return _resText[index];
	}
	
	public void setVisible(boolean visible)
	{
		_isVisible = visible;
	}
	
	public boolean getVisible()
	{
		return _isVisible;
	}
	
	public void doDraw(Canvas canvas)
	{
		if (_isVisible == true)
		{
			canvas.drawBitmap(_backgroundBitmap, 0, 0, null);
			
			for (int cnt = 0; cnt < _resX.length; cnt++)
			{
				if (cnt == 1) //Food
				{
					// Food appears as eaten over available; for example, 12 eaten and the text
					// "30" show "12/30".
					canvas.drawText(Integer.toString(_eaten_food) + "/" + _resText[cnt], _resX[cnt], _resY, _paint_text_regular);
				}
				else
				{
					canvas.drawText(_resText[cnt], _resX[cnt], _resY, _paint_text_regular);
				}
			}
			
			for (int cnt = 0; cnt < _resX.length; cnt++)
			{
				if (cnt == 0) //Money
				{
					if (_income_money >= 0)
					{
						// An income of 3.5 shows "(+3.50)" in green, and -1.25 shows "(-1.25)" in
						// red. Zero counts as non-negative and shows "(+0.00)". String.format uses
						// the default locale, so the decimal mark may be a comma.
						canvas.drawText("(+" + String.format("%.2f", _income_money) + ")", _resNextX[cnt], _resNextY, _paint_text_green);
					}
					else
					{
						canvas.drawText("(" + String.format("%.2f", _income_money) + ")", _resNextX[cnt], _resNextY, _paint_text_red);
					}
				}
				else if (cnt != 1) //Food shows no income
				{
					if (_income_res[cnt-2] >= 0)
					{
						canvas.drawText("(+" + Integer.toString(_income_res[cnt-2]) + ")", _resNextX[cnt], _resNextY, _paint_text_green);
					}
					else
					{
						canvas.drawText("(" + Integer.toString(_income_res[cnt-2]) + ")", _resNextX[cnt], _resNextY, _paint_text_red);
					}
				}
			}
		}
	}
}
