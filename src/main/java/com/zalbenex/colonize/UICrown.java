/*
 * Builds and draws a modal overlay for one faction's crown relations. It shows a background, a
 * title, the portrait with the king's adjective and name, a shield, an orange box of wrapped
 * relations text, a crown-favor meter in two rows, and mission buttons with turn counts. The
 * public bitmaps, paints, strings, favor count and mission lists are only read here, so callers
 * must set them first. Then arrange places the fixed elements from the bitmap sizes, and
 * arrangeSecond, which needs the box edges arrange sets, picks and wraps the text and lays out the
 * buttons. doDraw and checkTouch act only while the overlay is visible.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class UICrown {
	//UI CLASS
	public Bitmap _backgroundBitmap, _backgroundPortraitBitmap, _crownBitmap,
			_crownOffBitmap, _missionOnBitmap, _missionOffBitmap, _timeBitmap, _factionPortraitBitmap, _factionShieldBitmap;
	/**
	 * Index 0 is the normal image and index 1 the pressed one; doDraw picks between them with
	 * _closeButtonPressed and _helpButtonPressed, while hit tests always use index 0's size.
	 */
	public Bitmap[] _closeButtonBitmap = new Bitmap[2], _helpButtonBitmap = new Bitmap[2];
	public Paint _paint_title, _paint_subtitle, _paint_king_name, _paint_orange,
			_paint_favors;
	public float _closeButtonX, _closeButtonY, _factionSelectedNameX, _factionSelectedNameY, _factionPortraitX, 
				 _factionPortraitY, _kingNameY, _kingNameX, _factionSelectedX, _factionSelectedY, _factionImageX, _factionImageY,
				 _helpButtonX, _helpButtonY, _crownFavorsX, _crownFavorsY,
				 _crownFavorsY2, _crownFavorsDistance, _crownFavorsTextX, _crownFavorsTextY, _crownMissionsTitleX, _crownMissionsTitleY,
				 _boxOrangeX, _boxOrangeY, _boxOrangeX2, _boxOrangeY2;
	private float _backgroundX, _backgroundY, _screenWidth, _screenHeight, _xMultiplier, _yMultiplier, _textBodyX, _textBodyY,
				  _textBodyMargin;
	/**
	 * _whatTouched holds the Panel constant of the last hit, or -1 when a visible touch missed.
	 * _buttonMissionTouched is the hit button's getIndex(). _favorsData is the favor count, which
	 * picks the relations text and how many crowns are lit.
	 */
	public int _whatTouched, _buttonMissionTouched, _factionSelected, _favorsData;
	public String _nameTitle, _kingName, _kingAdjective, _crownFavorsText, _crownMissionsText;
	private String _relationsTemp;
	/**
	 * Six relation texts, one per favor band in arrangeSecond; a ';' inside one forces a line
	 * break in processText.
	 */
	public String[] _relationsSubText = new String[6];
	public boolean _closeButtonPressed, _helpButtonPressed, _resourcesLoaded;
	private boolean _isVisible;
	public ArrayList<ObjectButton> _missionButton = new ArrayList<ObjectButton>();
	/**
	 * Parallel lists that share an index per mission, so deleteMission removes the same position
	 * from all six; doDraw reads _missionTurns by button order.
	 */
	public ArrayList<Integer> _missionType = new ArrayList<Integer>(), _missionSubType = new ArrayList<Integer>(),
							  _missionReward = new ArrayList<Integer>(), _missionTurns = new ArrayList<Integer>(),
							  _missionRelations = new ArrayList<Integer>(), _missionObjective = new ArrayList<Integer>();
	public float[] _factionShieldX = new float[7], _factionShieldY = new float[7];
	/**
	 * Wrapped lines and their cumulative y offsets, rebuilt together by processText and read
	 * pairwise by doDraw.
	 */
	private ArrayList<String> _textFinalBody = new ArrayList<String>();
	private ArrayList<Float> _textFinalBodyY = new ArrayList<Float>();
	
	/**
	 * Stores the screen size and the multipliers that scale every fixed pixel offset; nothing is
	 * loaded and the overlay starts hidden.
	 */
	public UICrown(float screenWidth, float screenHeight, float xMultiplier,
			float yMultiplier) {
		_screenWidth = screenWidth;
		_screenHeight = screenHeight;
		_xMultiplier = xMultiplier;
		_yMultiplier = yMultiplier;
		_resourcesLoaded = false;
		_isVisible = false;
	}

	/**
	 * Every bitmap and paint touched here must be non-null, since each is dereferenced unchecked.
	 * Afterwards arrange and doDraw cannot run until resources are set again.
	 */
	public void unload() {
		_backgroundBitmap.recycle();
		_backgroundBitmap = null;
		_backgroundPortraitBitmap.recycle();
		_backgroundPortraitBitmap = null;
		_factionShieldBitmap = null;
		_factionPortraitBitmap.recycle();
		_factionPortraitBitmap = null;
		_crownBitmap.recycle();
		_crownBitmap = null;
		_crownOffBitmap.recycle();
		_crownOffBitmap = null;
		_missionOnBitmap.recycle();
		_missionOnBitmap = null;
		_missionOffBitmap.recycle();
		_missionOffBitmap = null;
		_timeBitmap.recycle();
		_timeBitmap = null;
		_textFinalBody.clear();
		_textFinalBodyY.clear();
		
		for (int cnt = 0; cnt < _closeButtonBitmap.length; cnt++) {
			_closeButtonBitmap[cnt].recycle();
			_closeButtonBitmap[cnt] = null;
		}
		
		for (int cnt = 0; cnt < _helpButtonBitmap.length; cnt++) {
			_helpButtonBitmap[cnt].recycle();
			_helpButtonBitmap[cnt] = null;
		}
		
		_paint_title.reset();
		_paint_title = null;
		_paint_subtitle.reset();
		_paint_subtitle = null;
		_paint_favors.reset();
		_paint_favors = null;
		_paint_orange.reset();
		_paint_orange = null;
		_paint_king_name.reset();
		_paint_king_name = null;
		_resourcesLoaded = false;
	}
	
	/**
	 * Because the argument is a primitive int, remove(int) drops by position rather than by value;
	 * a position out of range throws IndexOutOfBoundsException. _missionButton is left unchanged.
	 */
	public void deleteMission(int arrayCounter) {
		_missionType.remove(arrayCounter);
		_missionSubType.remove(arrayCounter);
		_missionReward.remove(arrayCounter);
		_missionTurns.remove(arrayCounter);
		_missionRelations.remove(arrayCounter);
		_missionObjective.remove(arrayCounter);
	}
	
	/**
	 * Centers the background, shifted down by 30 scaled pixels, and centers the close and help
	 * buttons on its top-right and top-left corners. Example: screen 1280, background 800 gives x
	 * = 640 - 400 = 240, and a 60-wide close button sits at 240 + 800 - 30 = 1010. The
	 * getWidth()/2 terms use integer division, so an odd width of 801 halves to 400.
	 */
	public void arrange() {
		_backgroundX = (_screenWidth / 2.0f)
				- (_backgroundBitmap.getWidth() / 2);
		_backgroundY = (_screenHeight / 2.0f)
				- (_backgroundBitmap.getHeight() / 2) + 30 * _yMultiplier;
		_closeButtonX = _backgroundX + _backgroundBitmap.getWidth() - _closeButtonBitmap[0].getWidth() / 2;
		_closeButtonY = _backgroundY - _closeButtonBitmap[0].getHeight() / 2;
		_helpButtonX = _backgroundX - _helpButtonBitmap[0].getWidth() / 2;
		_helpButtonY = _backgroundY - _helpButtonBitmap[0].getHeight() / 2;
		_factionSelectedNameX = _backgroundX + _backgroundBitmap.getWidth() / 2;
		_factionSelectedNameY = _backgroundY + 52 * _yMultiplier;
		_factionPortraitX = _backgroundX + 40 * _xMultiplier;
		_factionPortraitY = _backgroundY + _backgroundBitmap.getHeight() - 20 * _yMultiplier - _backgroundPortraitBitmap.getHeight();
		_factionSelectedX = _backgroundX + 30 * _xMultiplier;
		_factionSelectedY = _backgroundY + 35 * _yMultiplier;
		_kingNameX = _factionPortraitX + _factionPortraitBitmap.getWidth() / 2;
		_kingNameY = _factionPortraitY + _factionPortraitBitmap.getHeight() + 30 * _yMultiplier;
		_boxOrangeX = _factionSelectedX + _factionShieldBitmap.getWidth() + 10 * _xMultiplier;
		_boxOrangeY = _backgroundY + 70 * _yMultiplier;
		_boxOrangeX2 = _backgroundX + _backgroundBitmap.getWidth() - 30 * _xMultiplier;
		_boxOrangeY2 = _factionSelectedY + _factionShieldBitmap.getHeight();
		_crownFavorsX = _factionPortraitX + _factionPortraitBitmap.getWidth() + 30 * _xMultiplier;
		_crownFavorsY = _boxOrangeY2 + 50 * _yMultiplier;
		_crownFavorsY2 = _crownFavorsY + _crownBitmap.getHeight();
		// A negative gap makes neighbouring crowns overlap by 5 scaled pixels.
		_crownFavorsDistance = -5 * _xMultiplier;
		// Midpoint between the portrait's right edge and the background's right edge.
		_crownFavorsTextX = _factionPortraitX + _factionPortraitBitmap.getWidth() + 
				(_backgroundX + _backgroundBitmap.getWidth() - _factionPortraitX - _factionPortraitBitmap.getWidth()) / 2;
		_crownFavorsTextY = _crownFavorsY - 10 * _yMultiplier;
	}
	
	public void arrangeSecond() {

		// Bands: 0-1, 2-5, 6-9, 10-13, 14-17 and 18 to Panel.MAX_CROWN_FAVORS map to texts 0
		// through 5. A value outside them leaves _relationsTemp at its previous value.
		if (_favorsData >= 0 && _favorsData <= 1) 
			_relationsTemp = _relationsSubText[0];
		else if (_favorsData >= 2 && _favorsData <= 5) 
			_relationsTemp = _relationsSubText[1];
		else if (_favorsData >= 6 && _favorsData <= 9) 
			_relationsTemp = _relationsSubText[2];
		else if (_favorsData >= 10 && _favorsData <= 13) 
			_relationsTemp = _relationsSubText[3];
		else if (_favorsData >= 14 && _favorsData <= 17) 
			_relationsTemp = _relationsSubText[4];
		else if (_favorsData >= 18 && _favorsData <= Panel.MAX_CROWN_FAVORS) 
			_relationsTemp = _relationsSubText[5];
		
		_textBodyMargin = 5 * _xMultiplier;
		// Lines are wrapped to the box width less the margin on both sides.
		processText(_relationsTemp, _paint_subtitle, _boxOrangeX2 - _boxOrangeX, _textBodyMargin);
		_textBodyX = _boxOrangeX + (_boxOrangeX2 - _boxOrangeX) / 2;
		_textBodyY = _boxOrangeY - 5 * _yMultiplier;
		_crownMissionsTitleX = _crownFavorsTextX;
		_crownMissionsTitleY = _boxOrangeY2 + 200 * _yMultiplier;
		int cnt = 0;
		if (!_missionButton.isEmpty()) {
			for (ObjectButton missionButton : _missionButton) {
				// Splits the free width right of the portrait (less 10 scaled pixels and all
				// button widths) into n + 1 equal gaps. Example: right edge 1040, portrait edge
				// 400 and three 100-wide buttons give (1040 - 710) / 4 = 82.5, so the buttons land
				// at 482.5, 665 and 847.5. Every button is assumed as wide as the current one.
				float missionButtonDistance = (_backgroundX + _backgroundBitmap.getWidth() - 
						(_factionPortraitX + _factionPortraitBitmap.getWidth() + 10 * _xMultiplier + missionButton.getBitmap().getWidth() * _missionButton.size())) 
						/ (_missionButton.size() + 1);
				missionButton._x = _factionPortraitX + _factionPortraitBitmap.getWidth() + (cnt + 1) * missionButtonDistance +
						missionButton.getBitmap().getWidth() * cnt;
				// Works out to 220 scaled pixels below the orange box's bottom.
				missionButton._y = _boxOrangeY2 + 250 * _yMultiplier - 30 * _yMultiplier;
				cnt++;
			}
		}
	}
	
	/**
	 * Runs under the lock on Panel._thread's surface holder, so the rebuild of both lists is
	 * serialized with other code holding that lock.
	 */
	public void processText(String textToConvert, Paint paintToUse, float maxWidth, float margin) {
		synchronized(Panel._thread.getSurfaceHolder()) {
			if (!_textFinalBody.isEmpty()) {
				_textFinalBody.clear();
			}
			if (!_textFinalBodyY.isEmpty()) {
				_textFinalBodyY.clear();
			}
			Rect bounds = new Rect();
			int charStart = 0, charEnd = 0, lastSpaceFlag = 0, textWidth;
			char charTemp;
			String tempText;
			// Grows a candidate line from charStart to charEnd and measures it. A ';' ends the
			// line and is dropped, and the last character flushes the rest. Once the width reaches
			// the limit, a space there ends the line with that space kept. Otherwise the line
			// breaks at the last space since the line start, dropping that space, or cuts mid-word
			// if there is none. Example: "ab;cd" gives "ab" and "cd". An empty string gives no
			// lines.
			while (charEnd < textToConvert.length()) {
				charTemp = textToConvert.charAt(charEnd);
				if (charTemp == ' ') {
					lastSpaceFlag = charEnd;
				}
				if (charTemp == ';') tempText = textToConvert.substring(charStart, charEnd);
				else tempText = textToConvert.substring(charStart, charEnd + 1);
				paintToUse.getTextBounds(tempText, 0, tempText.length(), bounds);
				textWidth = bounds.width();
				if (charEnd + 1 == textToConvert.length() || charTemp == ';') {
					_textFinalBody.add(tempText);
					charStart = charEnd + 1;
					charEnd++;
				} else if (textWidth < maxWidth - 2 * margin) {
					charEnd++;
				} else {
					if (charTemp == ' ') {
						_textFinalBody.add(tempText);
						charStart = charEnd + 1;
						charEnd++;
					} else if (charStart < lastSpaceFlag) {
						// Rewinds to the last space; the next line then starts just after it.
						charEnd = lastSpaceFlag;
						tempText = textToConvert.substring(charStart, charEnd);
						_textFinalBody.add(tempText);
						charStart = charEnd + 1;
						charEnd++;
					} else {
						_textFinalBody.add(tempText);
						charStart = charEnd + 1;
						charEnd++;
					}
				}
				
			}
			// Only the order of the lines is reversed, not the characters; the list is copied out
			// and re-added backwards.
			if (Panel._reversedText) {
				ArrayList<String> inversedText = new ArrayList<String>();
				
				for (int cntR = 0; cntR < _textFinalBody.size(); cntR++) {
					inversedText.add(_textFinalBody.get(cntR));
				}
				_textFinalBody.clear();
				for (int cntR = inversedText.size() - 1; cntR >= 0; cntR--) {
					_textFinalBody.add(inversedText.get(cntR));
				}
			}
			// Offsets accumulate one font spacing per line, so with a spacing of 20 three lines
			// sit at 20, 40 and 60.
			float yTemp = 0;
			for (int cnt = 0; cnt < _textFinalBody.size(); cnt++) {
				yTemp += paintToUse.getFontSpacing();
				_textFinalBodyY.add(yTemp);
			}	
		}
	}
	
	public void setVisible(boolean visible) {
		_isVisible = visible;
	}
	
	public boolean getVisible() {
		return _isVisible;
	}
	
	/**
	 * Precedence is close, then help, then the first mission button hit. Bounds are inclusive.
	 * When hidden it returns false and leaves _whatTouched and _buttonMissionTouched as they were.
	 */
	public boolean checkTouch(float xTouch, float yTouch) {
		boolean retValue = false;
		
		if (_isVisible) {
			_whatTouched = -1;
			if (!retValue) {
				if (xTouch >= _closeButtonX
						&& xTouch <= _closeButtonX + _closeButtonBitmap[0].getWidth()
						&& yTouch >= _closeButtonY
						&& yTouch <= _closeButtonY
								+ _closeButtonBitmap[0].getHeight()) {
					_whatTouched = Panel.CROWN_CLOSE;
					retValue = true;
				}
			}
			
			if (!retValue) {
				if (xTouch >= _helpButtonX
						&& xTouch <= _helpButtonX + _helpButtonBitmap[0].getWidth()
						&& yTouch >= _helpButtonY
						&& yTouch <= _helpButtonY
								+ _helpButtonBitmap[0].getHeight()) {
					_whatTouched = Panel.CROWN_HELP;
					retValue = true;
				}
			}
			if (!retValue) {
				for (ObjectButton missionButton : _missionButton) {
					if (missionButton.checkTouch(xTouch, yTouch)) {
						_buttonMissionTouched = missionButton.getIndex();
						_whatTouched = Panel.CROWN_MISSION_BUTTON;
						retValue = true;
						break;
					}
				}
			}
		}
			
		return retValue;
	}
	
	public void doDraw(Canvas canvas) {	
		if (_isVisible) {
			// Dims the whole canvas with black at alpha 150 of 255 before the panel is drawn.
			canvas.drawColor(Color.argb(150, 0, 0, 0));
			canvas.drawBitmap(_backgroundBitmap, _backgroundX, _backgroundY, null);
			canvas.drawText(_nameTitle, _factionSelectedNameX, _factionSelectedNameY, _paint_title);
			canvas.drawBitmap(_backgroundPortraitBitmap, _factionPortraitX - 10 * _xMultiplier, _factionPortraitY - 10 * _yMultiplier, null);
			canvas.drawBitmap(_factionPortraitBitmap, _factionPortraitX, _factionPortraitY, null);
			canvas.drawText(_kingAdjective, _kingNameX, _kingNameY, _paint_king_name);
			canvas.drawText(_kingName, _kingNameX, _kingNameY + 30 * _yMultiplier, _paint_king_name);
			canvas.drawBitmap(_factionShieldBitmap, _factionSelectedX, _factionSelectedY, null);
			canvas.drawRect(_boxOrangeX, _boxOrangeY, _boxOrangeX2, _boxOrangeY2, _paint_orange);
			int cnt = 0;
			if (!_textFinalBody.isEmpty()) {
				for (String body : _textFinalBody) {
					// Each baseline is its cumulative offset below _textBodyY, which lies 5 scaled
					// pixels above the box top.
					canvas.drawText(body, _textBodyX, _textBodyY + _textFinalBodyY.get(cnt), _paint_subtitle);
					cnt++;
				}
			}
			if (!_closeButtonPressed)
				canvas.drawBitmap(_closeButtonBitmap[0], _closeButtonX, _closeButtonY,
						null);
			else
				canvas.drawBitmap(_closeButtonBitmap[1], _closeButtonX, _closeButtonY,
						null);
			
			if (!_helpButtonPressed)
				canvas.drawBitmap(_helpButtonBitmap[0], _helpButtonX, _helpButtonY,
						null);
			else
				canvas.drawBitmap(_helpButtonBitmap[1], _helpButtonX, _helpButtonY,
						null);
			
			canvas.drawText(_crownFavorsText, _crownFavorsTextX, _crownFavorsTextY, _paint_favors);
			
			// Indices 0 to 9 fill the first row; index 10 and up restart at the left edge on the
			// second row. A crown is lit when its index is below _favorsData, so 12 favors light
			// all ten crowns in row one and the first two in row two. The step is the crown width
			// minus 5 scaled pixels.
			for (cnt = 0; cnt < Panel.MAX_CROWN_FAVORS; cnt++) {
				if (cnt < 10) {
					if (cnt < _favorsData)
						canvas.drawBitmap(_crownBitmap, _crownFavorsX + (_crownFavorsDistance + _crownBitmap.getWidth()) * cnt
							, _crownFavorsY, null);
					else
						canvas.drawBitmap(_crownOffBitmap, _crownFavorsX + (_crownFavorsDistance + _crownBitmap.getWidth()) * cnt, 
								_crownFavorsY, null);
				} else {
					if (cnt < _favorsData)
						canvas.drawBitmap(_crownBitmap, _crownFavorsX + (_crownBitmap.getWidth() + _crownFavorsDistance) * (cnt - 10), 
							_crownFavorsY2, null);
					else
						canvas.drawBitmap(_crownOffBitmap, _crownFavorsX + (_crownBitmap.getWidth() + _crownFavorsDistance) * (cnt - 10),
								_crownFavorsY2, null);
				}
			}
			
			canvas.drawText(_crownMissionsText, _crownMissionsTitleX, _crownMissionsTitleY, _paint_favors);
			
			if (!_missionButton.isEmpty()) {
				cnt = 0;
				for (ObjectButton missionButton : _missionButton) {
					missionButton.doDraw(canvas);
					// The time icon sits 20 scaled pixels in and down from the button, and the
					// turn count is drawn at 95 by 65. _missionTurns is read by button position,
					// so it needs at least as many entries as there are buttons.
					canvas.drawBitmap(_timeBitmap, missionButton._x + 20 * _xMultiplier, missionButton._y + 20 * _yMultiplier, null);
					canvas.drawText(Integer.toString(_missionTurns.get(cnt)), missionButton._x + 95 * _xMultiplier,
							missionButton._y + 65 * _yMultiplier, _paint_title);
					cnt++;
				}
			}
				
		}

	}
	
}
