/*
 * Models a bitmap button that can be hit-tested and drawn with optional multi-line text. The
 * constructor and setText split the label on newlines into _textFinal, and doDraw draws one text
 * line per entry. doDraw chooses between four bitmaps using the disabled, pressed and selected
 * flags. checkTouch tests a point against the normal bitmap's rectangle.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class ObjectButton {

	private boolean _isVisible, _isSelected, _isPressed;

	private int _index, _counter;

	public int _buttonType;

	public float _x, _y;

	public float _finalX, _finalY, _maxY, _textXMargin;

	public boolean _isDisabled, _animHiding;

	/**
	 * _bitmap is drawn in the normal state and also gives the size used by checkTouch and by the
	 * text offsets.
	 */
	private Bitmap _bitmap, _bitmapOff, _bitmapDisabled, _selectedBitmap;

	private String _text;

	/**
	 * Lines of _text split on "\n". String.split drops trailing empty strings, so "Start\n" gives
	 * one line.
	 */
	private ArrayList<String> _textFinal = new ArrayList<String>();

	public  Paint _paint_text;


	public ObjectButton(float tempX, float tempY, Bitmap btMap, Bitmap btOff, Bitmap btDis, String btText, Paint textPaint, int index, int btn_type, float margin_x) {
		_isVisible = true;

		_x = tempX;
		_y = tempY;

		_bitmap = btMap;
		_bitmapOff = btOff;
		_bitmapDisabled = btDis;

		_counter = -1;

		_isPressed = false;

		_text = btText;

		_paint_text = textPaint;

		_buttonType = btn_type;

		_isVisible = true;

		_isSelected = false;

		_index = index;

		_textXMargin = margin_x;

		_animHiding = false;
		
		// A null label leaves the list empty. setText rebuilds the list under this same lock.
		synchronized (_textFinal) {

			if(_text != null)
			{
				for (String x : _text.split("\n"))
				{
					_textFinal.add(x);
				}
			}
		}



	}

	public int getIndex() {
		return _index;
	}

	public void setCounter(int counter) {
		_counter = counter;
	}

	public int getCounter() {
		return _counter;
	}

	public void setBitmap(Bitmap tempBitmap) {
		_bitmap = tempBitmap;
	}

	public Bitmap getBitmap() {
		return _bitmap;
	}


	public void setBitmapOff(Bitmap tempBitmap) {
		_bitmapOff = tempBitmap;
	}

	public Bitmap getBitmapOff() {
		return _bitmapOff;
	}

	public void setBitmapDisabled(Bitmap tempBitmap) {
		_bitmapDisabled = tempBitmap;
	}

	public Bitmap getBitmapDisabled() {
		return _bitmapDisabled;
	}
	
	public void setSelectedBitmap(Bitmap tempBitmap) {
		_selectedBitmap = tempBitmap;
	}

	public Bitmap getSelectedBitmap() {
		return _selectedBitmap;
	}

	public void setText(String text)
	{
		_text = text;
		
		synchronized (_textFinal) {
			
			// Clearing first stops old lines from piling up. text must not be null here, because
			// split is called on it directly.
			_textFinal.clear();
			
			for (String x : _text.split("\n"))
			{
				_textFinal.add(x);
			}
		}

	}

	public String getText()
	{
		return _text;
	}

	public void setSelected(boolean selected) {
		_isSelected = selected;
	}

	public boolean getSelected() {
		return _isSelected;
	}

	public void setPressed(boolean pressed) {
		_isPressed = pressed;
	}

	public boolean getPressed() {
		return _isPressed;
	}

	public void setX(float tempx) {
		_x = tempx;
	}

	public float getX() {
		return _x;
	}

	public void setY(float tempy) {
		_y = tempy;
	}

	public float getY() {
		return _y;
	}

	public boolean getVisible() {
		return _isVisible;
	}

	public void setVisible(boolean itemVisible) {
		_isVisible = itemVisible;
	}

	/**
	 * Bounds are inclusive and always use _bitmap's size. For example, _x = 100 with width 80
	 * accepts x from 100 to 180. A hidden or disabled button never reports a touch.
	 */
	public boolean checkTouch(float tempx, float tempy) {
		boolean temp = false;

		if (_isVisible) {
			if(!_isDisabled)
			{
				if (tempx >= _x) {
					if (tempx <= (_x + _bitmap.getWidth())) {
						if (tempy >= _y) {
							if (tempy <= (_y + _bitmap.getHeight())) {
								temp = true;
							}
						}
					}
				}
			}
		}

		return temp;
	}

	public void doDraw(Canvas canvas) {

		if (_isVisible) {
			// Disabled beats pressed, and pressed beats selected.
			if(_isDisabled)
			{
				canvas.drawBitmap(_bitmapDisabled, _x, _y, null);
			}
			else
			{
				if(_isPressed)
				{
					canvas.drawBitmap(_bitmapOff, _x, _y, null);
				}
				else
				{
					if(_isSelected)
					{
						canvas.drawBitmap(_selectedBitmap, _x, _y, null);
					}
					else
					{
						canvas.drawBitmap(_bitmap, _x, _y, null);
					}
				}
			}

			if(_text != null)
			{
				int cnt = 0;

				// The button type decides where the text lines sit relative to the bitmap
				switch(_buttonType)
				{
				// Type 0 starts the text _textXMargin from the left edge, with the first baseline
				// 5 scaled units below the bitmap's vertical middle. Each later line moves down
				// one font spacing.
				case 0:
					for (String x : _textFinal)
					{
						canvas.drawText(x, (_x + _textXMargin), (_y + (5 * Panel._yMultiplier) + (_bitmap.getHeight()/2) + (cnt * _paint_text.getFontSpacing())), _paint_text);
						cnt++;
					}
					break;

				case 1:
					for (String x : _textFinal)
					{
						// Several lines start 7 scaled units above the middle; a single line sits
						// 7 below it. Lines are spaced 0.9 of the font spacing apart.
						if(_textFinal.size() > 1)
						{
							canvas.drawText(x, (_x + (_bitmap.getWidth()/2) + _textXMargin), (_y - (7 * Panel._yMultiplier) + (_bitmap.getHeight()/2) + (cnt * _paint_text.getFontSpacing() * 0.9f)), _paint_text);
						}
						else
						{
							canvas.drawText(x, (_x + (_bitmap.getWidth()/2) + _textXMargin), (_y + (7 * Panel._yMultiplier) + (_bitmap.getHeight()/2) + (cnt * _paint_text.getFontSpacing() * 0.9f)), _paint_text);
						}

						cnt++;
					}
					break;

				// Type 2 puts the text past the bitmap's right edge. Any other type draws no text.
				case 2:
					for (String x : _textFinal)
					{
						canvas.drawText(x, (_x + (_bitmap.getWidth()) + _textXMargin), (_y + (5 * Panel._yMultiplier) + (_bitmap.getHeight()/2) + (cnt * _paint_text.getFontSpacing())), _paint_text);
						cnt++;
					}
					break;
				}
			}
		}
	}

}
