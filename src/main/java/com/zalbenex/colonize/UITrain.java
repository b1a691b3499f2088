/*
 * Runs an overlay screen where the player picks a land or naval unit from one of four tabs, reads
 * its wrapped description or requirement text, sees its costs and stats, and inspects a short
 * training queue. Per-unit strings arrive through the load methods, and bitmaps and paints are
 * assigned straight into the public fields; arrange must then run to lay everything out around the
 * centred background before checkTouch or doDraw are used. arrange and every box tap go through
 * calculateUnitSelected, which rewraps the body text with processText and recomputes _canTrain
 * from the player's money, fur and lumber. checkTouch reports the control hit through
 * _whatTouched, and doDraw reads the same layout, tab and selection state to paint the screen.
 * unload releases every bitmap and paint, so layout and drawing need them reassigned before
 * running again.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * All state lives in instance fields shared by the layout, touch and draw methods; the only
 * locking is the surface-holder monitor taken while the body text is rebuilt.
 */
public class UITrain {
	
	/**
	 * Active tab. Values 0 to 2 are land tabs, and calculateUnitSelected treats any larger value
	 * as the naval tab, while arrange and doDraw act only for the exact value
	 * UICityScreens.NAVAL_TAB.
	 */
	public int _menuState;
	/**
	 * Box index inside the current tab, not a unit index. Land tabs add the tab offset to reach a
	 * unit, and the naval tab uses it directly as the ship index.
	 */
	public int _boxSelected;
	public int _playerFur;
	public int _playerLumber;
	
	public int _playerFurOriginal;
	public int _playerLumberOriginal;
	public int _playerEatenFoodOriginal;
	
	/**
	 * Held as a double but compared against whole-number costs parsed from strings, so a
	 * fractional balance just below a cost still blocks training.
	 */
	public double _playerMoney;
	public double _playerMoneyOriginal;
	
	/**
	 * Gates both checkTouch and doDraw; while false, touches report nothing and nothing is
	 * painted.
	 */
	private boolean _isVisible;
	
	public boolean _acceptButtonPressed;
	public boolean _helpButtonPressed;
	public boolean _closeButtonPressed;
	public boolean _trainButtonPressed;
	
	/**
	 * Recomputed by calculateUnitSelected; it enables the train button hit test and picks the
	 * enabled or disabled train button image.
	 */
	public boolean _canTrain;
	
	public Paint _paint_unit_title;
	public Paint _paint_modifiers_background;
	public Paint _paint_add_queue;
	public Paint _paint_description;
	public Paint _paint_unit_cost;
	public Paint _paint_unit_stats;
	public Paint _paint_turns_left;
	public Paint _paint_text_upkeep;
	
	public String _string_add;
	public String _string_queue;
	public String _upkeepString;
	
	public Bitmap _backgroundBitmap;
	public Bitmap _unitsStatsBitmap;
	/**
	 * Three images per tab, indexed tab*3: +0 for the active tab, +1 for pressed and +2 for idle,
	 * which is why the array has 12 slots for 4 tabs.
	 */
	public Bitmap[] _areaButtonsBitmap = new Bitmap[12];
	/**
	 * Pressed flag per tab; doDraw only uses it for tabs that are not the active one.
	 */
	public boolean[] _areaButtonsPressed = new boolean[4];
	public Bitmap[] _acceptButtonBitmap = new Bitmap[2];
	public Bitmap[] _closeButtonBitmap = new Bitmap[2];
	public Bitmap[] _helpButtonBitmap = new Bitmap[2];
	/**
	 * Index 0 is normal, 1 is pressed and 2 is disabled; the disabled image is drawn whenever
	 * _canTrain is false.
	 */
	public Bitmap[] _trainButtonBitmap = new Bitmap[3];
	public Bitmap _moneyBitmap;
	public Bitmap _foodBitmap;
	public Bitmap _lumberBitmap;
	public Bitmap _furBitmap;
	public Bitmap _timeBitmap;
	public Bitmap[] _trainBoxLandBitmap = new Bitmap[12];
	public Bitmap[] _trainBoxNavalBitmap = new Bitmap[3];
	/**
	 * Index 0 is an unselected box frame and 1 the selected frame. The size of entry 0 also sets
	 * the hit area of every train box and queue slot.
	 */
	public Bitmap[] _boxVoidBitmap = new Bitmap[2];
	public Bitmap _lockBitmap;
	
	/**
	 * Result code of the last checkTouch: 0 when nothing or a train box was hit, 1 to 4 for the
	 * tab buttons, otherwise one of the UICityScreens codes.
	 */
	public int _whatTouched;
	
	private float _backgroundX;
	private float _backgroundY;
	private float _trainButtonX;
	private float _trainButtonY;
	private float _acceptButtonX;
	private float _acceptButtonY;
	private float _closeButtonX;
	private float _closeButtonY;
	private float _helpButtonX;
	private float _helpButtonY;
	private final float _areaButtonsX[] = new float[4];
	private float _areaButtonsY;
	private float _unitsStatsX;
	private float _unitsStatsY;
	private final float _labelStatsX[] = new float[3];
	private float _labelStatsY;
	private final float _resX[] = new float[3];
	private final float _resY[] = new float[3];
	private final float _trainBoxX[] = new float[5];
	private float _trainBoxY;
	/**
	 * Which of the five train box positions exist on the current tab; arrange sets it, and both
	 * hit testing and drawing skip hidden boxes.
	 */
	private boolean _trainBoxVisible[] = new boolean[5];
	private final float _labelX[] = new float[2];
	private final float _labelY[] = new float[4];
	private float _upkeepX;
	private float _upkeepY;
	private float _upkeepFoodX;
	private float _upkeepFoodY;
	private float _textBodyX;
	private float _textBodyY;
	private float _queueBoxX;
	private final float _queueBoxY[] = new float[3];
	
	/**
	 * Parallel lists filled by processText: each wrapped line and its baseline offset from
	 * _textBodyY.
	 */
	private ArrayList<String>_textFinalBody = new ArrayList<String>();
	private ArrayList<Float>_textFinalBodyY = new ArrayList<Float>();
	
	/**
	 * Whether each unit is unlocked. An unlocked entry shows its description, stats and icon; a
	 * locked one shows its requirement text and a lock icon, and it can never be trained.
	 */
	public boolean[] _unitsAvailable = new boolean[12];
	public boolean[] _shipsAvailable = new boolean[3];
	
	private String []_nameUnits = new String[12];
	private String []_nameShips = new String[3];
	private String []_descriptionUnits = new String[12];
	private String []_descriptionShips = new String[3];
	private String []_requirementUnits = new String[12];
	private String []_requirementShips = new String[3];
	public String []_upkeepUnits = new String[12];
	public String []_upkeepShips = new String[3];
	public String []_costUnits = new String[12];
	public String []_foodUnits = new String[12];
	public String []_costShips = new String[3];
	public String []_furUnits = new String[12];
	public String []_lumberShips = new String[3];
	public String []_foodShips = new String[3];
	private String []_turnUnits = new String[12];
	private String []_turnShips = new String[3];
	private String []_attackUnits = new String[12];
	private String []_attackShips = new String[3];
	private String []_defenceUnits = new String[12];
	private String []_defenceShips = new String[3];
	private String []_speedUnits = new String[12];
	private String []_speedShips = new String[3];
	
	/**
	 * Queue contents by slot. A value of -1 marks an empty slot, values below
	 * UICityScreens.FIRST_SHIP are land unit ids, and the rest are ship ids offset by FIRST_SHIP.
	 */
	public int[] _queueUnitsList = new int[UICityScreens.QUEUE];
	public int[] _queueUnitsListTurns = new int[UICityScreens.QUEUE];
	public int[] _queueUnitsListOriginal = new int[UICityScreens.QUEUE];
	public int[] _queueUnitsListTurnsOriginal = new int[UICityScreens.QUEUE];
	public int[] _queueUnitsListFoodOriginal = new int[UICityScreens.QUEUE];
	public int _queueSelected;
	
	private float _screenWidth;
	private float _screenHeight;
	private float _xMultiplier;
	private float _yMultiplier;
	
	private float _textBodyMargin;
	
	/**
	 * Stores only the screen size and scale factors. Bitmaps, paints and strings must be assigned
	 * before arrange is called, because arrange reads bitmap sizes immediately.
	 */
	public UITrain(float width, float height, float xMultiplier, float yMultiplier) {
		_screenWidth = width;
		_screenHeight = height;
		
		_xMultiplier = xMultiplier;
		_yMultiplier = yMultiplier;
		
		// Starts at -1, a value no real balance takes, so it can serve as a not-yet-recorded
		// marker.
		_playerMoneyOriginal = -1;
		
		_menuState = 0;
		_isVisible = false;
	}
	
	/**
	 * Like the other load methods, land selects the 12-entry unit arrays and false selects the
	 * 3-entry ship arrays. ID must be below 12 or 3 respectively, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public void loadNames(boolean land, int ID, String value) {
		if(land)
			_nameUnits[ID] = value;
		else
			_nameShips[ID] = value;
	}
	
	/**
	 * These strings must hold plain integers, because calculateUnitSelected passes them to
	 * Integer.parseInt. A null or non-numeric value throws NumberFormatException there.
	 */
	public void loadCosts(boolean land, int ID, String value) {
		if(land)
			_costUnits[ID] = value;
		else
			_costShips[ID] = value;
	}
	
	/**
	 * Fur cost exists only for land units. It is parsed as an integer for tabs 0 and 1 and only
	 * displayed on those tabs.
	 */
	public void loadFur(int ID, String value) {
		_furUnits[ID] = value;
	}

	public void loadFood(boolean land, int ID, String value) {
		if(land)
			_foodUnits[ID] = value;
		else
			_foodShips[ID] = value;
	}

	/**
	 * Lumber cost exists only for ships. It is parsed as an integer on the naval tab.
	 */
	public void loadLumber(int ID, String value) {
		_lumberShips[ID] = value;
	}
	
	public void loadTurns(boolean land, int ID, String value) {
		if(land)
			_turnUnits[ID] = value;
		else
			_turnShips[ID] = value;
	}
	
	public void loadDescriptions(boolean land, int ID, String value) {
		if(land)
			_descriptionUnits[ID] = value;
		else
			_descriptionShips[ID] = value;
	}
	
	public void loadRequirements(boolean land, int ID, String value) {
		if(land)
			_requirementUnits[ID] = value;
		else
			_requirementShips[ID] = value;
	}
	
	/**
	 * The four values are stored as display strings only; nothing here parses them.
	 */
	public void loadStats(boolean land, int ID, String attack, String defence, String speed, String upkeep) {
		if(land) {
			_attackUnits[ID] = attack;
			_defenceUnits[ID] = defence;
			_speedUnits[ID] = speed;
			_upkeepUnits[ID] = upkeep;
		}
		else {
			_attackShips[ID] = attack;
			_defenceShips[ID] = defence;
			_speedShips[ID] = speed;
			_upkeepShips[ID] = upkeep;
		}
	}
	
	//	Splits the text into lines that fit the given width
	//		@param	input - holds the string of input text
	//		@param	paint - indicates font size, color etc.
	//		@param	menuWidth - available width for the text
	//		@param	menuMargin - margin kept on each side
	public void processText(String input, Paint paint, float menuWidth, float menuMargin) {
		// Rebuilds the lists under the surface holder's monitor so that code drawing under the
		// same lock never sees them half filled.
		synchronized (Panel._thread.getSurfaceHolder()) {
			// Empty lists are left alone; each call replaces the previous wrap entirely.
			if(!_textFinalBody.isEmpty()) {
				_textFinalBody.clear();
			}
			
			if(!_textFinalBodyY.isEmpty()) {
				_textFinalBodyY.clear();
			}
			
			Rect bounds = new Rect(); // Holds the measured text bounds
			char charTemp;
			String lineText;
			
			int start = 0;
			int end = 0;
			int lastSpaceFound = 0;
			
			// Grows a candidate line one character at a time from start to end and emits it when
			// it ends, overflows or hits a ';'. A null input throws NullPointerException here, and
			// an empty input leaves both lists empty.
			while(end < input.length()) {
				charTemp = input.charAt(end);
				
				if(charTemp == ' ') { 
					lastSpaceFound = end;
				}
				
				// A ';' forces a line break and is not itself drawn, so the candidate stops just
				// before it.
				if(charTemp == ';') {
					lineText = input.substring(start, end);
				} else {
					lineText = input.substring(start, end + 1);
				}
				
				// Measures the candidate in this paint's font. The width is an int in pixels from
				// the measured bounds.
				paint.getTextBounds(lineText, 0, lineText.length(), bounds);
				int textWidth = bounds.width();
				
				// The last character or a ';' always closes the line, whatever its width. For
				// "A;B" the ';' emits "A", start moves to the 'B', and the last character then
				// emits "B".
				if ((end + 1 == input.length()) || charTemp == ';'        ) {
					_textFinalBody.add(lineText);
					start = end + 1;
					end++;
					continue;
				}
				
				// Fits inside the width minus a margin on each side, so keep extending. For
				// example, with menuWidth 387 and margin 10 the limit is 367 pixels.
				if(textWidth < menuWidth - menuMargin*2) {
					end++;
					continue;
				}
				
				// The overflowing character is a space, so the line is emitted with that trailing
				// space and the next line starts after it.
				if(charTemp == ' '){
					_textFinalBody.add(lineText);
					start = end + 1;
					end++;
					continue;
				}

				// Cuts back to the most recent space after start and emits the text before it. end
				// is reset, so the characters after that space are scanned again. For "Hello
				// world", if "Hello w" overflows, "Hello" is emitted and scanning resumes at 'w'.
				if (start < lastSpaceFound){                        // break the line at the last space found
					end = lastSpaceFound;
					lineText = input.substring(start, end);
					_textFinalBody.add(lineText);
					start = end + 1;
					end++;
					continue;
				}
				
				// No space since start, so the word is cut after the current character. This line
				// can be slightly wider than the limit.
				_textFinalBody.add(lineText);
				start = end + 1;
				end++;
			}
			
			// Reverses only the order of the lines, not the characters inside them.
			if(Panel._reversedText) {
				ArrayList<String>inversedText = new ArrayList<String>();
				
				for(int cntR = 0; cntR < _textFinalBody.size(); cntR++) {
					inversedText.add(_textFinalBody.get(cntR));
				}
				
				_textFinalBody.clear();
					
				for(int cntR = inversedText.size() - 1; cntR >= 0; cntR--) {
					_textFinalBody.add(inversedText.get(cntR));
				}
			}
			
			// Offsets accumulate one font spacing per line, so the first line sits one spacing
			// below _textBodyY, the second two spacings below, and so on.
			float yTemp = 0;
			
			for(int cnt = 0; cnt < _textFinalBody.size(); cnt++) {
				yTemp += paint.getFontSpacing();
				_textFinalBodyY.add(yTemp);
			}
		}
	}
	
	/**
	 * Needs _backgroundBitmap, _trainButtonBitmap, _areaButtonsBitmap and _boxVoidBitmap already
	 * set. Every position is relative to the centred background and scaled by the multipliers, so
	 * rerunning it after the tab changes also resets the selection and the box visibility.
	 */
	public void arrange() {
		float distanceAreaX = 10 * _xMultiplier;
		float distanceBoxesX = 13 * _xMultiplier;
		
		// Each layout pass selects the first box, so a tab switch that goes through arrange always
		// starts on box 0.
		_boxSelected = 0;
		
		// Bitmap sizes are ints, so /2 truncates. A 601-pixel-wide background on an 800-pixel
		// screen gives 400 - 300 = 100.
		_backgroundX = _screenWidth / 2 - _backgroundBitmap.getWidth() / 2;
		_backgroundY = _screenHeight / 2 - _backgroundBitmap.getHeight() / 2;
		_trainButtonX = _backgroundX + 563 * _xMultiplier;
		// Anchors the train button's bottom edge 40 scaled units above the background's bottom.
		_trainButtonY = _backgroundY + _backgroundBitmap.getHeight() - _trainButtonBitmap[0].getHeight() - 40 * _yMultiplier;
		_acceptButtonX = _backgroundX + _backgroundBitmap.getWidth() - 70 * _xMultiplier;
		_acceptButtonY = _backgroundY + _backgroundBitmap.getHeight() - 40 * _yMultiplier;
		_closeButtonX = _backgroundX + _backgroundBitmap.getWidth() - 70 * _xMultiplier;
		_closeButtonY = _backgroundY - 40 * _yMultiplier;
		_helpButtonX = _backgroundX - 20 * _xMultiplier;
		_helpButtonY = _backgroundY - 10 * _yMultiplier;
		_areaButtonsX[0] = _backgroundX + 53 * _xMultiplier;
		// Tabs sit side by side, each one bitmap width plus 10 scaled units after the last. With a
		// 100-pixel tab and multiplier 1, the X values are X0, X0+110, X0+220 and X0+330.
		_areaButtonsX[1] = _areaButtonsX[0] + _areaButtonsBitmap[0].getWidth() + distanceAreaX; 
		_areaButtonsX[2] = _areaButtonsX[1] + _areaButtonsBitmap[0].getWidth() + distanceAreaX;
		_areaButtonsX[3] = _areaButtonsX[2] + _areaButtonsBitmap[0].getWidth() + distanceAreaX;
		_areaButtonsY = _backgroundY - 39 * _yMultiplier;
		_unitsStatsX = _backgroundX + 312 * _xMultiplier;
		_unitsStatsY = _backgroundY + 215 * _yMultiplier;
		_labelStatsX[0] = _unitsStatsX + 34 * _xMultiplier;
		_labelStatsX[1] = _labelStatsX[0] + 80 * _xMultiplier;
		_labelStatsX[2] = _labelStatsX[1] + 80 * _xMultiplier;
		_labelStatsY = _unitsStatsY + 28 * _yMultiplier;
		_resX[0] = _backgroundX + 37 * _xMultiplier;
		_resX[1] = _resX[0] + 135 * _xMultiplier;
		_resX[2] = _resX[1] + 125 * _xMultiplier;
		_resY[0] = _backgroundY + 336 * _yMultiplier;
		_resY[1] = _resY[0];
		_resY[2] = _resY[1];
		// The five train boxes step by the empty box width plus 13 scaled units, starting 34
		// scaled units inside the background.
		_trainBoxX[0] = _backgroundX + 34 * _xMultiplier;
		_trainBoxX[1] = _trainBoxX[0] + _boxVoidBitmap[0].getWidth() + distanceBoxesX;
		_trainBoxX[2] = _trainBoxX[1] + _boxVoidBitmap[0].getWidth() + distanceBoxesX;
		_trainBoxX[3] = _trainBoxX[2] + _boxVoidBitmap[0].getWidth() + distanceBoxesX;
		_trainBoxX[4] = _trainBoxX[3] + _boxVoidBitmap[0].getWidth() + distanceBoxesX;
		_trainBoxY = _backgroundY + 70 * _yMultiplier;
		
		// Tabs 0 and 1 show all five boxes, tab 2 shows the first two, and the naval tab the first
		// three. Any other value keeps the previous visibility.
		if(_menuState == 0 || _menuState == 1) {
			for(int cnt = 0; cnt < _trainBoxVisible.length; cnt++) {
				_trainBoxVisible[cnt] = true;
			}
		}
		else if(_menuState == 2) {
			for(int cnt = 0; cnt < _trainBoxVisible.length; cnt++) {
				_trainBoxVisible[cnt] = true;
				
				if(cnt >= 2) {
					_trainBoxVisible[cnt] = false;
				}
			}
		}
		else if(_menuState == UICityScreens.NAVAL_TAB) {
			for(int cnt = 0; cnt < _trainBoxVisible.length; cnt++) {
				_trainBoxVisible[cnt] = true;
				
				if(cnt >= 3) {
					_trainBoxVisible[cnt] = false;
				}
			}
		}
		
		_labelX[0] = _backgroundX + 40 * _xMultiplier;
		_labelY[0] = _backgroundY + 242 * _yMultiplier;
		
		// The resource row uses a single Y for all three panels, so these label rows are offset
		// from that shared value.
		_labelX[1] = _resX[0] + 85 * _xMultiplier;
		_labelY[1] = _resY[0] + 43 * _yMultiplier;
		_labelY[2] = _resY[1] + 43 * _yMultiplier;
		_labelY[3] = _resY[2] + 43 * _yMultiplier;
		
		_upkeepX = _backgroundX + 495 * _xMultiplier;
		_upkeepY = _backgroundY + 385 * _yMultiplier;
		_upkeepFoodX = _backgroundX + 495 * _xMultiplier;
		_upkeepFoodY = _backgroundY + 335 * _yMultiplier;
		
		_textBodyX = _labelX[0] + 5 * _xMultiplier;
		_textBodyY = _backgroundY + 250 * _yMultiplier;
		// The queue column hugs the background's right edge; each slot lies one box height plus 12
		// scaled units below the previous one.
		_queueBoxX = _backgroundX + _backgroundBitmap.getWidth() - 184 * _xMultiplier;
		_queueBoxY[0] = _backgroundY + 16 * _yMultiplier;
		_queueBoxY[1] = _queueBoxY[0] + _boxVoidBitmap[0].getHeight() + 12 * _yMultiplier;
		_queueBoxY[2] = _queueBoxY[1] + _boxVoidBitmap[0].getHeight() + 12 * _yMultiplier;
		
		// Needs the description, requirement, cost and resource strings loaded and
		// _paint_description set, since it rewraps text and parses costs.
		calculateUnitSelected();
	}
	
	/**
	 * The unit index for a land tab is _menuState * UICityScreens.UNITS_PER_TAB + _boxSelected.
	 * doDraw hardcodes the offsets 5 and 10 for tabs 1 and 2, so the two must agree.
	 */
	public void calculateUnitSelected() {
		// The text box is 387 scaled units wide with this margin on each side.
		_textBodyMargin = 10 * _xMultiplier;
		
		if(_menuState <= 2) {
			// Java monitors are reentrant, so taking the lock here and again inside processText
			// does not block this thread.
			synchronized (Panel._thread.getSurfaceHolder()) {
				// An unlocked unit shows its description, and a locked one shows the requirement
				// that unlocks it.
				if(_unitsAvailable[_menuState * UICityScreens.UNITS_PER_TAB + _boxSelected])
					processText(_descriptionUnits[_menuState * UICityScreens.UNITS_PER_TAB + _boxSelected], _paint_description, 387 * _xMultiplier, _textBodyMargin);
				else
					processText(_requirementUnits[_menuState * UICityScreens.UNITS_PER_TAB + _boxSelected], _paint_description, 387 * _xMultiplier, _textBodyMargin);
			}	
		}
		else {
			synchronized (Panel._thread.getSurfaceHolder()) {
				if(_shipsAvailable[_boxSelected])
					processText(_descriptionShips[_boxSelected], _paint_description, 387 * _xMultiplier, _textBodyMargin);
				else
					processText(_requirementShips[_boxSelected], _paint_description, 387 * _xMultiplier, _textBodyMargin);
			}
		}
		
		// Tabs 0 and 1 cost money and fur. For example, with cost "50", fur "3", money 49.5 and
		// fur 5, the check 49.5 < 50 makes _canTrain false.
		if(_menuState <= 1) {
			
			int costTraining = Integer.parseInt(_costUnits[_menuState * UICityScreens.UNITS_PER_TAB + _boxSelected]);
			int resourceTraining = Integer.parseInt(_furUnits[_menuState * UICityScreens.UNITS_PER_TAB + _boxSelected]);
			
			if(!_unitsAvailable[_menuState * UICityScreens.UNITS_PER_TAB + _boxSelected] || _playerMoney < costTraining || _playerFur < resourceTraining) {
				_canTrain = false;
			}
			else {
				_canTrain = true;
			}
		}
		else if(_menuState == 2) {
			
			// Tab 2 costs money only; its fur string is never parsed.
			int costTraining = Integer.parseInt(_costUnits[_menuState * UICityScreens.UNITS_PER_TAB + _boxSelected]);
			
			if(!_unitsAvailable[_menuState * UICityScreens.UNITS_PER_TAB + _boxSelected] || _playerMoney < costTraining) {
				_canTrain = false;
			}
			else {
				_canTrain = true;
			}
		}
		else {
			
			// Any tab above 2 costs money and lumber and reads the ship arrays with _boxSelected
			// as the ship index.
			int costTraining = Integer.parseInt(_costShips[_boxSelected]);
			int resourceTraining = Integer.parseInt(_lumberShips[_boxSelected]);
			
			if(!_shipsAvailable[_boxSelected] || _playerMoney < costTraining || _playerLumber < resourceTraining) {
				_canTrain = false;
			}
			else {
				_canTrain = true;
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
	 * Every slot of each bitmap array must be filled, or recycle throws NullPointerException
	 * partway through. After this runs, arrange, checkTouch and doDraw would dereference nulls
	 * until new bitmaps and paints are assigned.
	 */
	public void unload() {
		_backgroundBitmap.recycle();
		_backgroundBitmap = null;
		_unitsStatsBitmap.recycle();
		_unitsStatsBitmap = null;
		int cnt;
		
		for(cnt = 0; cnt < _areaButtonsBitmap.length; cnt++) {
			_areaButtonsBitmap[cnt].recycle();
			_areaButtonsBitmap[cnt] = null;
		}
		
		for(cnt = 0; cnt < _acceptButtonBitmap.length; cnt++) {
			_acceptButtonBitmap[cnt].recycle();
			_acceptButtonBitmap[cnt] = null;
		}
		
		for(cnt = 0; cnt < _closeButtonBitmap.length; cnt++) {
			_closeButtonBitmap[cnt].recycle();
			_closeButtonBitmap[cnt] = null;
		}
		
		for(cnt = 0; cnt < _helpButtonBitmap.length; cnt++) {
			_helpButtonBitmap[cnt].recycle();
			_helpButtonBitmap[cnt] = null;
		}
		
		for(cnt = 0; cnt < _trainButtonBitmap.length; cnt++) {
			_trainButtonBitmap[cnt].recycle();
			_trainButtonBitmap[cnt] = null;
		}
		
		_moneyBitmap.recycle();
		_moneyBitmap = null;
		
		_foodBitmap.recycle();
		_foodBitmap = null;
		
		_lumberBitmap.recycle();
		_lumberBitmap = null;
		
		_furBitmap.recycle();
		_furBitmap = null;
		
		_timeBitmap.recycle();
		_timeBitmap = null;
		
		for(cnt = 0; cnt < _trainBoxLandBitmap.length; cnt++) {
			_trainBoxLandBitmap[cnt].recycle();
			_trainBoxLandBitmap[cnt] = null;
		}
		
		for(cnt = 0; cnt < _trainBoxNavalBitmap.length; cnt++) {
			_trainBoxNavalBitmap[cnt].recycle();
			_trainBoxNavalBitmap[cnt] = null;
		}
		
		for(cnt = 0; cnt < _boxVoidBitmap.length; cnt++) {
			_boxVoidBitmap[cnt].recycle();
			_boxVoidBitmap[cnt] = null;
		}
		
		_lockBitmap.recycle();
		_lockBitmap = null;
		
		// Clears the wrapped text so a later draw does not show stale lines.
		_textFinalBody.clear();
		_textFinalBodyY.clear();

		// Each paint is reset before its field is dropped.
		_paint_modifiers_background.reset();
		_paint_modifiers_background = null;
		_paint_unit_title.reset();
		_paint_unit_title = null;
		_paint_add_queue.reset();
		_paint_add_queue = null;
		_paint_description.reset();
		_paint_description = null;
		_paint_unit_cost.reset();
		_paint_unit_cost = null;
		_paint_unit_stats.reset();
		_paint_unit_stats = null;
		_paint_turns_left.reset();
		_paint_turns_left = null;
		_paint_text_upkeep.reset();
		_paint_text_upkeep = null;
	}
	
	/**
	 * Tests controls in a fixed priority: tabs, train boxes, close, accept, help, queue slots and
	 * then the train button. The first match stops the later checks. Edges are inclusive, and the
	 * method returns false without touching anything else while the screen is hidden.
	 */
	public boolean checkTouch(float x, float y) {
		boolean touched = false;
		
		// Cleared on every call, including when hidden, so callers never act on an old code.
		_whatTouched = 0;
		
		if(_isVisible) {
			int cnt;
			
			// Tab cnt reports cnt + 1, so the codes 1 to 4 map to tabs 0 to 3.
			for(cnt = 0; cnt < _areaButtonsX.length; cnt++) {
				if(x >= _areaButtonsX[cnt] && x <= _areaButtonsX[cnt] + _areaButtonsBitmap[cnt].getWidth()
						&& y >= _areaButtonsY && y <= _areaButtonsY + _areaButtonsBitmap[cnt].getHeight()) {
					
					_whatTouched = cnt + 1;
					touched = true;
					break;
				}
			}
			
			if(!touched) {
				// A box hit changes the selection and refreshes the text and _canTrain right away,
				// but leaves _whatTouched at 0. Callers tell it apart from a miss by the true
				// return value.
				for(cnt = 0; cnt < _trainBoxX.length; cnt++) {
					if(_trainBoxVisible[cnt]) {
						if(x >= _trainBoxX[cnt] && x <= _trainBoxX[cnt] + _boxVoidBitmap[0].getWidth()
						&& y >= _trainBoxY && y <= _trainBoxY + _boxVoidBitmap[0].getHeight()) {
							_boxSelected = cnt;
							
							calculateUnitSelected();
						
							touched = true;
							break;
						}
					}
				}
			}
			
			if(!touched) {
				if(x >= _closeButtonX && x <= _closeButtonX + _closeButtonBitmap[0].getWidth()
				&& y >= _closeButtonY && y <= _closeButtonY + _closeButtonBitmap[0].getHeight()) {
					_whatTouched = UICityScreens.TRAIN_CLOSE;
					touched = true;
				}
			}
			
			if(!touched) {
				if(x >= _acceptButtonX && x <= _acceptButtonX + _acceptButtonBitmap[0].getWidth()
				&& y >= _acceptButtonY && y <= _acceptButtonY + _acceptButtonBitmap[0].getHeight()) {
					_whatTouched = UICityScreens.ACCEPT;
					touched = true;
				}
			}
			
			if(!touched) {
				if(x >= _helpButtonX && x <= _helpButtonX + _helpButtonBitmap[0].getWidth()
				&& y >= _helpButtonY && y <= _helpButtonY + _helpButtonBitmap[0].getHeight()) {
					_whatTouched = UICityScreens.HELP;
					touched = true;
				}
			}
			
			if(!touched) {
				// Only occupied slots can be hit. There is no break, so if slot areas overlapped,
				// the last matching slot would win.
				for(cnt = 0; cnt < _queueUnitsList.length; cnt++) {
					if(_queueUnitsList[cnt] != -1) {
						if(x >= _queueBoxX && x <= _queueBoxX + _boxVoidBitmap[0].getWidth()
						&& y >= _queueBoxY[cnt] && y <= _queueBoxY[cnt] + _boxVoidBitmap[0].getHeight()) {
							_whatTouched = UICityScreens.QUEUE_SLOT;
							_queueSelected = cnt;
							touched = true;
						}
					}
				}
			}
				
			if(!touched) {
				// The train button cannot be hit while _canTrain is false, even though doDraw
				// still paints its disabled image.
				if(_canTrain) {
					if(x >= _trainButtonX && x <= _trainButtonX + _trainButtonBitmap[0].getWidth()
					&& y >= _trainButtonY && y <= _trainButtonY + _trainButtonBitmap[0].getHeight()) {
						_whatTouched = UICityScreens.TRAIN_ADD;
						touched = true;
					}
				}
			}
		}
		
		return touched;
	}
	
	/**
	 * Paints back to front: dimmed screen, background, buttons, tabs, unit boxes, queue, resource
	 * panels, details of the selected unit, then the wrapped description.
	 */
	public void doDraw(Canvas canvas) {
		if(_isVisible) {
			// A translucent black fill with alpha 150 darkens whatever was drawn under the
			// overlay.
			canvas.drawColor(Color.argb(150, 0, 0, 0));
			
			canvas.drawBitmap(_backgroundBitmap, _backgroundX, _backgroundY, null);
			
			if(!_acceptButtonPressed)
				canvas.drawBitmap(_acceptButtonBitmap[0], _acceptButtonX, _acceptButtonY, null);
			else
				canvas.drawBitmap(_acceptButtonBitmap[1], _acceptButtonX, _acceptButtonY, null);
			
			if(!_closeButtonPressed)
				canvas.drawBitmap(_closeButtonBitmap[0], _closeButtonX, _closeButtonY, null);
			else
				canvas.drawBitmap(_closeButtonBitmap[1], _closeButtonX, _closeButtonY, null);
			
			if(!_helpButtonPressed)
				canvas.drawBitmap(_helpButtonBitmap[0], _helpButtonX, _helpButtonY, null);
			else
				canvas.drawBitmap(_helpButtonBitmap[1], _helpButtonX, _helpButtonY, null);
			
			// The "add" and "queue" labels use the same positions in all three button states; only
			// the button image changes.
			if(_canTrain) {
				if(!_trainButtonPressed){
					canvas.drawBitmap(_trainButtonBitmap[0], _trainButtonX, _trainButtonY, null);
					canvas.drawText(_string_add , _trainButtonX + _trainButtonBitmap[0].getWidth()/2 - 10*_xMultiplier , _trainButtonY + _trainButtonBitmap[1].getHeight()/2 - 5*_yMultiplier, _paint_add_queue);
					canvas.drawText(_string_queue , _trainButtonX + _trainButtonBitmap[0].getWidth()/2 - 12*_xMultiplier , _trainButtonY + _trainButtonBitmap[1].getHeight()/2 + 22*_yMultiplier, _paint_add_queue);
				}else{
					canvas.drawBitmap(_trainButtonBitmap[1], _trainButtonX, _trainButtonY, null);
					canvas.drawText(_string_add , _trainButtonX + _trainButtonBitmap[0].getWidth()/2 - 10*_xMultiplier , _trainButtonY + _trainButtonBitmap[1].getHeight()/2 - 5*_yMultiplier, _paint_add_queue);
					canvas.drawText(_string_queue , _trainButtonX + _trainButtonBitmap[0].getWidth()/2 - 12*_xMultiplier , _trainButtonY + _trainButtonBitmap[1].getHeight()/2 + 22*_yMultiplier, _paint_add_queue);
				}
			}
			else {
				canvas.drawBitmap(_trainButtonBitmap[2], _trainButtonX, _trainButtonY, null);
				canvas.drawText(_string_add , _trainButtonX + _trainButtonBitmap[0].getWidth()/2 - 10*_xMultiplier , _trainButtonY + _trainButtonBitmap[1].getHeight()/2 - 5*_yMultiplier, _paint_add_queue);
				canvas.drawText(_string_queue , _trainButtonX + _trainButtonBitmap[0].getWidth()/2 - 12*_xMultiplier , _trainButtonY + _trainButtonBitmap[1].getHeight()/2 + 22*_yMultiplier, _paint_add_queue);
			}
			
			int cnt;
			
			// The active tab always uses its active image, whatever its pressed flag says.
			for(cnt = 0; cnt < _areaButtonsX.length; cnt++) {
				if(_menuState == cnt)
					canvas.drawBitmap(_areaButtonsBitmap[cnt * 3], _areaButtonsX[cnt], _areaButtonsY, null);
				else {
					if(_areaButtonsPressed[cnt])
						canvas.drawBitmap(_areaButtonsBitmap[cnt * 3 + 1], _areaButtonsX[cnt], _areaButtonsY, null);
					else
						canvas.drawBitmap(_areaButtonsBitmap[cnt * 3 + 2], _areaButtonsX[cnt], _areaButtonsY, null);
				}
			}
			
			canvas.drawBitmap(_unitsStatsBitmap, _unitsStatsX, _unitsStatsY, null);
			// Each visible box gets the selected or plain frame, then either the unit icon or a
			// lock. Icon offsets are tuned per unit because the icon images differ in size.
			for(cnt = 0; cnt < _trainBoxX.length; cnt++) {
				if(_trainBoxVisible[cnt]) {
					switch(_menuState) {
						case 0:
							if(_boxSelected == cnt)
								canvas.drawBitmap(_boxVoidBitmap[1], _trainBoxX[cnt], _trainBoxY, null);
							else
								canvas.drawBitmap(_boxVoidBitmap[0], _trainBoxX[cnt], _trainBoxY, null);
							
							if(_unitsAvailable[cnt]) {
								switch(cnt) {
								case 0:
									canvas.drawBitmap(_trainBoxLandBitmap[cnt], _trainBoxX[cnt] - 31 * _xMultiplier, _trainBoxY - 14 * _yMultiplier, null);
									break;
								case 1:
									canvas.drawBitmap(_trainBoxLandBitmap[cnt], _trainBoxX[cnt] - 20 * _xMultiplier, _trainBoxY + 0 * _yMultiplier, null);
									break;
								case 2:
									canvas.drawBitmap(_trainBoxLandBitmap[cnt], _trainBoxX[cnt] - 33 * _xMultiplier, _trainBoxY + 8 * _yMultiplier, null);
									break;
								case 3:
									canvas.drawBitmap(_trainBoxLandBitmap[cnt], _trainBoxX[cnt] - 32 * _xMultiplier, _trainBoxY + 8 * _yMultiplier, null);
									break;
								case 4:
									canvas.drawBitmap(_trainBoxLandBitmap[cnt], _trainBoxX[cnt] - 31 * _xMultiplier, _trainBoxY + 9 * _yMultiplier, null);
									break;
								}
								
							}
							else {
								canvas.drawBitmap(_lockBitmap, _trainBoxX[cnt], _trainBoxY, null);
							}
							break;
						case 1:
							if(_boxSelected == cnt)
								canvas.drawBitmap(_boxVoidBitmap[1], _trainBoxX[cnt], _trainBoxY, null);
							else
								canvas.drawBitmap(_boxVoidBitmap[0], _trainBoxX[cnt], _trainBoxY, null);
							
							// Tab 1 covers land units 5 to 9, so box cnt shows unit cnt + 5.
							if(_unitsAvailable[cnt + 5]) {
								switch(cnt) {
								case 0:
									canvas.drawBitmap(_trainBoxLandBitmap[cnt + 5], _trainBoxX[cnt] - 45 * _xMultiplier, _trainBoxY - 20 * _yMultiplier, null);
									break;
								case 1:
									canvas.drawBitmap(_trainBoxLandBitmap[cnt + 5], _trainBoxX[cnt] - 45 * _xMultiplier, _trainBoxY - 34 * _yMultiplier, null);
									break;
								case 2:
									canvas.drawBitmap(_trainBoxLandBitmap[cnt + 5], _trainBoxX[cnt] - 45 * _xMultiplier, _trainBoxY - 35 * _yMultiplier, null);
									break;
								case 3:
									canvas.drawBitmap(_trainBoxLandBitmap[cnt + 5], _trainBoxX[cnt] - 45 * _xMultiplier, _trainBoxY - 32 * _yMultiplier, null);
									break;
								case 4:
									canvas.drawBitmap(_trainBoxLandBitmap[cnt + 5], _trainBoxX[cnt] - 45 * _xMultiplier, _trainBoxY - 27 * _yMultiplier, null);
									break;
								}
								
							}
							else {
								canvas.drawBitmap(_lockBitmap, _trainBoxX[cnt], _trainBoxY, null);
							}
							break;
						case 2:
							if(_boxSelected == cnt)
								canvas.drawBitmap(_boxVoidBitmap[1], _trainBoxX[cnt], _trainBoxY, null);
							else
								canvas.drawBitmap(_boxVoidBitmap[0], _trainBoxX[cnt], _trainBoxY, null);
							
							// Tab 2 covers land units 10 and 11, matching the two boxes arrange
							// leaves visible.
							if(_unitsAvailable[cnt + 10]) {
								switch(cnt) {
								case 0:
									canvas.drawBitmap(_trainBoxLandBitmap[cnt + 10], _trainBoxX[cnt] - 13 * _xMultiplier, _trainBoxY + 58 * _yMultiplier, null);
									break;
								case 1:
									canvas.drawBitmap(_trainBoxLandBitmap[cnt + 10], _trainBoxX[cnt] - 41 * _xMultiplier, _trainBoxY + 52 * _yMultiplier, null);
									break;
								}
							}
							else {
								canvas.drawBitmap(_lockBitmap, _trainBoxX[cnt], _trainBoxY, null);
							}
							break;
						case UICityScreens.NAVAL_TAB:
							if(_boxSelected == cnt)
								canvas.drawBitmap(_boxVoidBitmap[1], _trainBoxX[cnt], _trainBoxY, null);
							else
								canvas.drawBitmap(_boxVoidBitmap[0], _trainBoxX[cnt], _trainBoxY, null);
							
							// Ships use their own availability and icon arrays, indexed directly
							// by the box.
							if(_shipsAvailable[cnt]) {
								switch(cnt) {
								case 0:
									canvas.drawBitmap(_trainBoxNavalBitmap[cnt], _trainBoxX[cnt] - 1 * _xMultiplier, _trainBoxY - 25 * _yMultiplier, null);
									break;
								case 1:
									canvas.drawBitmap(_trainBoxNavalBitmap[cnt], _trainBoxX[cnt] - 4 * _xMultiplier, _trainBoxY - 25 * _yMultiplier, null);
									break;
								case 2:
									canvas.drawBitmap(_trainBoxNavalBitmap[cnt], _trainBoxX[cnt] - 3 * _xMultiplier, _trainBoxY - 26 * _yMultiplier, null);
									break;
								}
							}
							else {
								canvas.drawBitmap(_lockBitmap, _trainBoxX[cnt], _trainBoxY, null);
							}
							break;
					}	
				}
			}
			
			// Queued units are drawn with the same per-unit offsets as in the train boxes, so each
			// icon sits in its slot the same way it does in its box.
			for(cnt = 0; cnt < _queueUnitsList.length; cnt++) {
				if(_queueUnitsList[cnt] >= 0) {
					// Ship ids are turned back into naval icon indices by subtracting FIRST_SHIP.
					// The cases match the literal ids 12 to 14, so any other id at or above
					// FIRST_SHIP draws no icon.
					if(_queueUnitsList[cnt] >= UICityScreens.FIRST_SHIP) {
						switch(_queueUnitsList[cnt]) {
							case 12:
								canvas.drawBitmap(_trainBoxNavalBitmap[_queueUnitsList[cnt] - UICityScreens.FIRST_SHIP], _queueBoxX - 1 * _xMultiplier, _queueBoxY[cnt] - 25 * _yMultiplier, null);
								break;
							case 13:
								canvas.drawBitmap(_trainBoxNavalBitmap[_queueUnitsList[cnt] - UICityScreens.FIRST_SHIP], _queueBoxX - 4 * _xMultiplier, _queueBoxY[cnt] - 25 * _yMultiplier, null);
								break;
							case 14:
								canvas.drawBitmap(_trainBoxNavalBitmap[_queueUnitsList[cnt] - UICityScreens.FIRST_SHIP], _queueBoxX - 3 * _xMultiplier, _queueBoxY[cnt] - 26 * _yMultiplier, null);
								break;
						}
					}
					else {
						switch(_queueUnitsList[cnt]) {
							case 0:
								canvas.drawBitmap(_trainBoxLandBitmap[_queueUnitsList[cnt]], _queueBoxX - 31 * _xMultiplier, _queueBoxY[cnt] - 14 * _yMultiplier, null);
								break;
							case 1:
								canvas.drawBitmap(_trainBoxLandBitmap[_queueUnitsList[cnt]], _queueBoxX - 20 * _xMultiplier, _queueBoxY[cnt] + 0 * _yMultiplier, null);
								break;
							case 2:
								canvas.drawBitmap(_trainBoxLandBitmap[_queueUnitsList[cnt]], _queueBoxX - 33 * _xMultiplier, _queueBoxY[cnt] + 8 * _yMultiplier, null);
								break;
							case 3:
								canvas.drawBitmap(_trainBoxLandBitmap[_queueUnitsList[cnt]], _queueBoxX - 32 * _xMultiplier, _queueBoxY[cnt] + 8 * _yMultiplier, null);
								break;
							case 4:
								canvas.drawBitmap(_trainBoxLandBitmap[_queueUnitsList[cnt]], _queueBoxX - 31 * _xMultiplier, _queueBoxY[cnt] + 9 * _yMultiplier, null);
								break;
							case 5:
								canvas.drawBitmap(_trainBoxLandBitmap[_queueUnitsList[cnt]], _queueBoxX - 45 * _xMultiplier, _queueBoxY[cnt] - 20 * _yMultiplier, null);
								break;
							case 6:
								canvas.drawBitmap(_trainBoxLandBitmap[_queueUnitsList[cnt]], _queueBoxX - 45 * _xMultiplier, _queueBoxY[cnt] - 34 * _yMultiplier, null);
								break;
							case 7:
								canvas.drawBitmap(_trainBoxLandBitmap[_queueUnitsList[cnt]], _queueBoxX - 45 * _xMultiplier, _queueBoxY[cnt] - 35 * _yMultiplier, null);
								break;
							case 8:
								canvas.drawBitmap(_trainBoxLandBitmap[_queueUnitsList[cnt]], _queueBoxX - 45 * _xMultiplier, _queueBoxY[cnt] - 32 * _yMultiplier, null);
								break;
							case 9:
								canvas.drawBitmap(_trainBoxLandBitmap[_queueUnitsList[cnt]], _queueBoxX - 45 * _xMultiplier, _queueBoxY[cnt] - 27 * _yMultiplier, null);
								break;
							case 10:
								canvas.drawBitmap(_trainBoxLandBitmap[_queueUnitsList[cnt]], _queueBoxX - 13 * _xMultiplier, _queueBoxY[cnt] + 58 * _yMultiplier, null);
								break;
							case 11:
								canvas.drawBitmap(_trainBoxLandBitmap[_queueUnitsList[cnt]], _queueBoxX - 41 * _xMultiplier, _queueBoxY[cnt] + 52 * _yMultiplier, null);
								break;
						}
					}
					// The turns-left text sits 96, 76 and 56 scaled units below slots 0, 1 and 2.
					switch(cnt){
						case 0:
							canvas.drawText(Integer.toString(_queueUnitsListTurns[cnt]), _queueBoxX + 165 * _xMultiplier, _queueBoxY[cnt] + 96 * _yMultiplier, _paint_turns_left);
							break;
						case 1:
							canvas.drawText(Integer.toString(_queueUnitsListTurns[cnt]), _queueBoxX + 165 * _xMultiplier, _queueBoxY[cnt] + 76 * _yMultiplier, _paint_turns_left);
							break;
						case 2:
							canvas.drawText(Integer.toString(_queueUnitsListTurns[cnt]), _queueBoxX + 165 * _xMultiplier, _queueBoxY[cnt] + 56 * _yMultiplier, _paint_turns_left);
							break;
					}
				}
			}
			
			// The money panel is drawn on every tab. Each panel is a backing rectangle followed by
			// its icon at the shared resource row.
			canvas.drawRect(_resX[0], _resY[0] + 15 * _yMultiplier, _resX[0] + 120 * _xMultiplier, _resY[0] + _moneyBitmap.getHeight() - 5*_yMultiplier, _paint_modifiers_background);
			canvas.drawBitmap(_moneyBitmap, _resX[0], _resY[0], null);
			
			// The second panel shows fur on tabs 0 and 1, lumber on tabs above 2, and nothing on
			// tab 2, matching the costs calculateUnitSelected checks.
			if(_menuState < 2){
				canvas.drawRect(_resX[1], _resY[1] + 15 * _yMultiplier, _resX[1] + 110 * _xMultiplier, _resY[1] + _moneyBitmap.getHeight() - 5*_yMultiplier,  _paint_modifiers_background);
				canvas.drawBitmap(_furBitmap, _resX[1], _resY[1], null);
			}else if(_menuState != 2){
				canvas.drawRect(_resX[1], _resY[1] + 15 * _yMultiplier, _resX[1] + 110 * _xMultiplier, _resY[1] + _moneyBitmap.getHeight() - 5*_yMultiplier, _paint_modifiers_background);
				canvas.drawBitmap(_lumberBitmap, _resX[1], _resY[1], null);
			}
			
			canvas.drawRect(_resX[2], _resY[2] + 15*_yMultiplier, _resX[2] + 110 * _xMultiplier, _resY[2] + _moneyBitmap.getHeight() - 5*_yMultiplier , _paint_modifiers_background);
			canvas.drawBitmap(_timeBitmap, _resX[2], _resY[2], null);

			// Food and money icons for the upkeep values drawn at _upkeepFoodX/Y and _upkeepX/Y.
			canvas.drawBitmap(_foodBitmap, _backgroundX + 430 * _xMultiplier, _backgroundY + 286 * _yMultiplier, null);
			canvas.drawBitmap(_moneyBitmap, _backgroundX + 430 * _xMultiplier, _backgroundY + 340 * _yMultiplier, null);

			// Unlike the other elements, this label is positioned from the screen origin rather
			// than from the background.
			canvas.drawText(_upkeepString , 675*_xMultiplier , 465*_yMultiplier, _paint_text_upkeep);
			
			// An unlocked unit shows its name 5 scaled units lower, along with costs, stats and
			// upkeep; a locked unit shows only its name at the base label position.
			switch(_menuState) {
				case 0:
					if(_unitsAvailable[_boxSelected]) {
						canvas.drawText(_nameUnits[_boxSelected], _labelX[0], _labelY[0] + 5 * _yMultiplier, _paint_unit_title); //TITLE
						// Each cost value is drawn one icon width to the right of its panel's
						// icon, 10 scaled units above the icon's bottom.
						canvas.drawText(_costUnits[_boxSelected], _resX[0] + _moneyBitmap.getWidth(), _resY[0] + _moneyBitmap.getHeight() - 10 * _yMultiplier, _paint_unit_cost); //MONEY PRICE
						canvas.drawText(_furUnits[_boxSelected], _resX[1] + _moneyBitmap.getWidth(), _resY[1] + _moneyBitmap.getHeight() - 10 * _yMultiplier, _paint_unit_cost);//  PRICE RESOURCE
						canvas.drawText(_turnUnits[_boxSelected], _resX[2] + _moneyBitmap.getWidth(), _resY[2] + _moneyBitmap.getHeight() - 10 * _yMultiplier, _paint_unit_cost);//  TURN PRICE
						canvas.drawText(_attackUnits[_boxSelected], _labelStatsX[0], _labelStatsY, _paint_unit_stats); // STATS
						canvas.drawText(_defenceUnits[_boxSelected], _labelStatsX[1], _labelStatsY, _paint_unit_stats);
						canvas.drawText(_speedUnits[_boxSelected], _labelStatsX[2], _labelStatsY, _paint_unit_stats);
						canvas.drawText(_upkeepUnits[_boxSelected], _upkeepX, _upkeepY, _paint_unit_cost); // UPKEEP Money
						canvas.drawText(_foodUnits[_boxSelected], _upkeepFoodX, _upkeepFoodY, _paint_unit_cost); // UPKEEP FOOD
					}
					else
						canvas.drawText(_nameUnits[_boxSelected], _labelX[0], _labelY[0], _paint_unit_title);
						
					break;
				case 1:
					if(_unitsAvailable[_boxSelected + 5]) {
						canvas.drawText(_nameUnits[_boxSelected + 5], _labelX[0], _labelY[0] + 5 * _yMultiplier, _paint_unit_title);
						canvas.drawText(_costUnits[_boxSelected + 5], _resX[0] + _moneyBitmap.getWidth(), _resY[0] + _moneyBitmap.getHeight() - 10 * _yMultiplier, _paint_unit_cost);
						canvas.drawText(_furUnits[_boxSelected + 5], _resX[1] + _moneyBitmap.getWidth(), _resY[1] + _moneyBitmap.getHeight() - 10 * _yMultiplier, _paint_unit_cost);
						canvas.drawText(_turnUnits[_boxSelected + 5], _resX[2] + _moneyBitmap.getWidth(), _resY[2] + _moneyBitmap.getHeight() - 10 * _yMultiplier, _paint_unit_cost);
						canvas.drawText(_attackUnits[_boxSelected + 5], _labelStatsX[0], _labelStatsY, _paint_unit_stats); // STATS
						canvas.drawText(_defenceUnits[_boxSelected + 5], _labelStatsX[1], _labelStatsY, _paint_unit_stats);
						canvas.drawText(_speedUnits[_boxSelected + 5], _labelStatsX[2], _labelStatsY, _paint_unit_stats);
						canvas.drawText(_upkeepUnits[_boxSelected + 5], _upkeepX, _upkeepY, _paint_unit_cost); // UPKEEP Money
						canvas.drawText(_foodUnits[_boxSelected + 5], _upkeepFoodX, _upkeepFoodY, _paint_unit_cost); // UPKEEP FOOD
					}
					else
						canvas.drawText(_nameUnits[_boxSelected + 5], _labelX[0], _labelY[0], _paint_unit_title);
					
					break;
				// Tab 2 skips the second resource value, leaving its panel empty as well.
				case 2:
					if(_unitsAvailable[_boxSelected + 10]) {
						canvas.drawText(_nameUnits[_boxSelected + 10], _labelX[0], _labelY[0] + 5 * _yMultiplier, _paint_unit_title);
						canvas.drawText(_costUnits[_boxSelected + 10], _resX[0] + _moneyBitmap.getWidth(), _resY[0] + _moneyBitmap.getHeight() - 10 * _yMultiplier, _paint_unit_cost);
						canvas.drawText(_turnUnits[_boxSelected + 10], _resX[2] + _moneyBitmap.getWidth(), _resY[2] + _moneyBitmap.getHeight() - 10 * _yMultiplier, _paint_unit_cost);
						canvas.drawText(_attackUnits[_boxSelected + 10], _labelStatsX[0], _labelStatsY, _paint_unit_stats); // STATS
						canvas.drawText(_defenceUnits[_boxSelected + 10], _labelStatsX[1], _labelStatsY, _paint_unit_stats);
						canvas.drawText(_speedUnits[_boxSelected + 10], _labelStatsX[2], _labelStatsY, _paint_unit_stats);
						canvas.drawText(_upkeepUnits[_boxSelected + 10], _upkeepX, _upkeepY, _paint_unit_cost); // UPKEEP Money
						canvas.drawText(_foodUnits[_boxSelected + 10], _upkeepFoodX, _upkeepFoodY, _paint_unit_cost); // UPKEEP FOOD
					}
					else
						canvas.drawText(_nameUnits[_boxSelected + 10], _labelX[0], _labelY[0], _paint_unit_title);
					
					break;
				case UICityScreens.NAVAL_TAB: // Naval
					if(_shipsAvailable[_boxSelected]) {
						canvas.drawText(_nameShips[_boxSelected], _labelX[0], _labelY[0] + 5 * _yMultiplier, _paint_unit_title);
						canvas.drawText(_costShips[_boxSelected], _resX[0] + _moneyBitmap.getWidth(), _resY[0] + _moneyBitmap.getHeight() - 10 * _yMultiplier, _paint_unit_cost);
						canvas.drawText(_lumberShips[_boxSelected], _resX[1] + _moneyBitmap.getWidth(), _resY[1] + _moneyBitmap.getHeight() - 10 * _yMultiplier, _paint_unit_cost);
						canvas.drawText(_turnShips[_boxSelected], _resX[2] + _moneyBitmap.getWidth(), _resY[2] + _moneyBitmap.getHeight() - 10 * _yMultiplier, _paint_unit_cost);
						canvas.drawText(_attackShips[_boxSelected], _labelStatsX[0], _labelStatsY, _paint_unit_stats); // STATS
						canvas.drawText(_defenceShips[_boxSelected], _labelStatsX[1], _labelStatsY, _paint_unit_stats);
						canvas.drawText(_speedShips[_boxSelected], _labelStatsX[2], _labelStatsY, _paint_unit_stats);
						canvas.drawText(_upkeepShips[_boxSelected], _upkeepX, _upkeepY, _paint_unit_cost); // UPKEEP Money
						canvas.drawText(_foodShips[_boxSelected], _upkeepFoodX, _upkeepFoodY, _paint_unit_cost); // UPKEEP FOOD
					}
					else
						canvas.drawText(_nameShips[_boxSelected], _labelX[0], _labelY[0], _paint_unit_title);
						
					break;
			}
			
			// cnt is reused as the index into _textFinalBodyY, which processText keeps the same
			// length as _textFinalBody.
			cnt = 0;
			
			if(!_textFinalBody.isEmpty()) {
				for(String t : _textFinalBody) {
					canvas.drawText(t, _textBodyX, _textFinalBodyY.get(cnt) + _textBodyY, _paint_description);
					cnt++;
				}
			}
		}
	}
}
