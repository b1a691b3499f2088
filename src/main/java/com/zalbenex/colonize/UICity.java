/*
 * Builds and drives a bottom panel for a selected map square: an animated selector sprite over the
 * square, a panel that slides in from the left with a building image, name, wrapped description,
 * resource boxes and up to three action buttons, or a grid of unit and ship cards with select-all
 * and discard buttons, plus a row of top buttons. The caller sets _bottomType, the bitmaps, paints
 * and data, then calls arrange() to work out starting and final positions. Each frame animate()
 * moves elements toward their final X and steps the selector frame. doDrawBehind() and doDraw()
 * paint from those positions, and checkTouch() and checkTouchTop() hit-test the same positions,
 * reporting through _whatTouched and _orderTouched. unload() recycles the bitmaps and resets the
 * paints once the panel is done.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Every position is in screen pixels, and each fixed offset such as 40.0f is a base-layout
 * distance multiplied by _xMultiplier or _yMultiplier, so the layout scales with the screen.
 */
public class UICity
{	
	// Variables //
	// Touch
	public int _whatTouched;
	/**
	 * Written only by checkTouch() for the units panel when firstSelection is false: 1 when units
	 * but no ships are selected and every selected unit can move, 3 when ships are selected and
	 * every selected ship can move, 2 for other cases, and 0 when a touch lands on empty panel
	 * area.
	 */
	public int _orderTouched;
	
	// Resolution multipliers //
	private float _screenWidth;
	private float _screenHeight;
	/**
	 * With _xMultiplier 1.5, for example, the 40-pixel card inset in arrange() becomes 60 pixels.
	 */
	private float _xMultiplier;
	private float _yMultiplier;
	private float _xZoomMultiplier;
	private float _yZoomMultiplier;
	
	// Elements //
	private boolean _isVisible;
	public int _bottomType; // 0 more elements - 1 conversion button - 2 foreign city - 3 Wonders - 4 Units
	public int _playerTeam;
	public String _cityName;
	public String _tempDescription;
	/**
	 * Copied from arrange()'s arguments; doDrawBehind() picks the selector colour from the player
	 * and enemy flags, and arrange() uses all presence flags to choose the selector's vertical
	 * offset.
	 */
	private boolean _isSpotLand;
	private boolean _isPlayerPresent;
	private boolean _isEnemyPresent;
	private boolean _isEmptySpot;
	private boolean _isTownPresent;
	private boolean _isSettlement;
	private boolean _isWonder;
	
	// Button
	public int _topButtonsIndex0, _topButtonsIndex1, _topButtonsIndex2;
	/**
	 * When true, checkTouch() ignores the convert button and doDraw() shows its second image and
	 * draws the cost with _paint_convertion_off.
	 */
	public boolean _convertionButtonDisabled;
	/**
	 * Slot 0 is the train button, slot 1 the build, conversion or diplomacy button, and slot 2 the
	 * see-city button, in every array of length 3 below.
	 */
	private boolean[] _buttonVisible = new boolean[3];
	/**
	 * Only index 0 is written and read here, taking arrange()'s anyTrain value.
	 */
	private boolean[] _buttonEnabled = new boolean[3];
	public boolean[] _buttonPressed = new boolean[3];
	
	// Resources
	public int _foodIncome;
	public int _lumberIncome;
	public int _furIncome;
	/**
	 * Drawn with "%.2f", so 3.456 shows as 3.46, using the default locale's decimal mark.
	 */
	public Double _moneyIncome;
	
	// Timers
	public int _convertionTime;
    /**
     * Accumulates elapsed time in animate(); each time it reaches _selectorFlag the selector
     * advances one frame and the excess is carried over.
     */
    private long _selectorFrameCounter;
	
	// Costs
	public int _convertionCost;
	
	// General UI Pos
	public float _initialPositionX;
	/**
	 * Top edge of the panel, set by arrange(); the panel always reaches down to the screen bottom.
	 */
	public float _initialPositionY;
	/**
	 * Right edge the panel grows toward; _actualPositionX moves from _initialPositionX to this
	 * value in animate().
	 */
	public float _finalPositionX;
	/**
	 * Top-left of the selector sprite in screen coordinates; scroll() moves it with the map.
	 */
	private float _selectorX;
	private float _selectorY;
		
	// Primitives //
	public float _actualPositionX;
	
	// Objects //
	// Array Objects
	public ArrayList<SubObjectUnit> _unitsArray = new ArrayList<SubObjectUnit>();
	/**
	 * Parallel to _unitsArray by index; arrange() writes slots 0 to 9, so the array and every card
	 * array of this size must hold at least ten entries.
	 */
	public boolean[] _unitsSelected = new boolean[Panel.MAX_PANEL_UNITS];
	public ArrayList<SubObjectUnit> _shipsArray = new ArrayList<SubObjectUnit>();
	/**
	 * Parallel to _shipsArray; arrange() lays out three ship slots, indices 0 to 2.
	 */
	public boolean[] _shipsSelected = new boolean[Panel.MAX_PANEL_SHIPS];
	
	// Bitmap
	public Bitmap[] _topButtonBitmap = new Bitmap[10];
	public Bitmap _scrollEdgeBitmap;
	public Bitmap _buildingSelectedBitmap;
	public Bitmap _movementBitmap;
	private Bitmap _buildingIconBitmap;
	private Bitmap[] _guiButtonTrainBitmap = new Bitmap[2];
	private Bitmap[] _guiButtonBuildBitmap = new Bitmap[2];
	private Bitmap _guiButtonTrainDisabledBitmap;
	private Bitmap[] _guiButtonSeeCityBitmap = new Bitmap[2];
	private Bitmap[] _guiButtonConvertionBitmap = new Bitmap[2];
	private Bitmap[] _guiButtonDiplomacyBitmap = new Bitmap[2];
	/**
	 * The frame index cycles over the green array's length, so the yellow and red arrays must be
	 * at least as long.
	 */
	public Bitmap[] _selectorGreenBitmap = new Bitmap[12];
	public Bitmap[] _selectorYellowBitmap = new Bitmap[12];
	public Bitmap[] _selectorRedBitmap = new Bitmap[12];
	/**
	 * Index 0 is the normal card background and the size reference for every card hit-test and
	 * layout, 1 a built card that cannot move, 2 a selected card, and 3 an empty slot.
	 */
	public Bitmap[] _cardsBitmap = new Bitmap[4];
	public Bitmap[] _selectAllButtonBitmap = new Bitmap[2];
	public Bitmap[] _discardButtonBitmap = new Bitmap[2];
	public Bitmap[] _resourcesBitmap = new Bitmap[4];
	public Bitmap _timeIconBitmap;
	/**
	 * Indexed by a unit's _level, so levels must lie in 0 to 4.
	 */
	public Bitmap[] _rankBitmap = new Bitmap [5];
	
	// Paint
	public Paint _colorA, _colorB, _colorC, _colorConvertionBackground;
	public Paint _paint_resources, _paint_name, _paint_description, _paint_convertion, _paint_convertion_off;
	public Paint _paint_circle_top_buttons;
	public Paint _paint_text_top_buttons;
	public Paint _paint_text_turn;
	public Paint _paint_number_turn;
	
	// Arrays
	private float[] _buttonX = new float[3];
	private float[] _buttonY = new float[3];
	/**
	 * Where arrange() places visible buttons before animate() slides them right.
	 */
	private float[] _startingButtonX = new float[3];
	private float[] _startingButtonY = new float[3];
	/**
	 * Target positions that animate() clamps the buttons to.
	 */
	private float[] _finalButtonX = new float[3];
	private float[] _finalButtonY = new float[3];
	/**
	 * Left and right edges of the four resource boxes as they slide; the X2 arrays keep each box's
	 * width constant.
	 */
	private float[] _resourcesX = new float[4];
	private float[] _resourcesX2 = new float[4];
	private float[] _resourcesFinalX = new float[4];
	private float[] _resourcesFinalY = new float[4];
	private float[] _resourcesFinalX2 = new float[4];
	private float[] _resourcesFinalY2 = new float[4];
	/**
	 * Set from outside this class; checkTouchTop() sizes every button by _topButtonBitmap[0].
	 */
	public float[] _topButtonsX = new float[5];
	public float[] _topButtonsY = new float[5];
	/**
	 * Holds four counts, so only the first four top buttons can show a badge.
	 */
	public int[] _topButtonsAmount = new int[4];
	public boolean[] _topButtonsEnabled = new boolean[5];
	public boolean[] _topButtonsPressed = new boolean[5];
	
	/**
	 * The building image starts off to the left at the actual X and slides to the final X.
	 */
	private float _buildingSelectedFinalX;
	private float _buildingSelectedActualX;
	private float _buildingSelectedY;
	/**
	 * Horizontal inset used when wrapping the site description; the usable line width is the box
	 * width minus twice this margin.
	 */
	private float _textBodyMargin;
	public String _text_turn;
    /**
     * Wrapped description lines produced by processText(), in drawing order.
     */
    private ArrayList<String> _textFinalBody = new ArrayList<String>();
    /**
     * Baseline offsets parallel to _textFinalBody, each one font spacing below the previous,
     * counted from the description's top.
     */
    private ArrayList<Float> _textFinalBodyY = new ArrayList<Float>();
	
	// Cards stuff //
	private static float _healthBarUnitsWidth;
	private static float _healthBarUnitsHeight;
	
	// Arrays
	public ArrayList<Integer> _topButtonsArray0 = new ArrayList<Integer>(); 
	public  ArrayList<Integer> _topButtonsArray1 = new ArrayList<Integer>();
	public  ArrayList<Integer> _topButtonsArray2 = new ArrayList<Integer>();
	/**
	 * Target X for each card slot; the squareX and squareY arrays hold each card's current
	 * top-left corner.
	 */
	private float[] _unitsFinalSquareX = new float[Panel.MAX_PANEL_UNITS];
	private float[] _shipsFinalSquareX = new float[Panel.MAX_PANEL_SHIPS];
	private float[] _shipsSquareX = new float[Panel.MAX_PANEL_SHIPS];
	private float[] _shipsSquareY = new float[Panel.MAX_PANEL_SHIPS];
	private float[] _unitsSquareX = new float[Panel.MAX_PANEL_UNITS];
	private float[] _unitsSquareY = new float[Panel.MAX_PANEL_UNITS];
	
	// Bitmap
	private Bitmap[] _healthBarUnitsBitmap = new Bitmap[Panel.MAX_PANEL_UNITS];
	private Bitmap[] _healthBarShipsBitmap = new Bitmap[Panel.MAX_PANEL_SHIPS];	
	
	// UV
	public boolean _selectAllButtonPressed;
	public boolean _discardButtonPressed;
	public boolean _discardButtonDisabled;
	public boolean _selectAllButtonDisabled;
	/**
	 * Select-all and discard start left of the panel and slide right to their final X; their Y
	 * does not change.
	 */
	public float _selectAllButtonX;
	public float _selectAllButtonY;
	public float _selectAllButtonFinalX;
	public float _discardButtonX;
	public float _discardButtonY;
	public float _discardButtonFinalX;
	
	// Timers and selector
	private int _selectorFrame = 0;
	/**
	 * Time between selector frames, in the same units as animate()'s ellapsedTime.
	 */
	private int _selectorFlag = 100;
		
	//############################################################################################//
	
	// CONSTRUCTOR //
	public UICity(float initial_pos_x, Bitmap[] cards_bmp, Bitmap[] selectAllButton_bmp, Bitmap[] discardButton_bmp, Bitmap buildingIcon_bmp, float screen_width, float screen_height, float mult_x, float mult_y, float zoom_mult_x, float zoom_mult_y)
	{
		// Setting up data //
		// Multipliers //
		_screenWidth = screen_width;
		_screenHeight = screen_height;
		_xMultiplier = mult_x;
		_yMultiplier = mult_y;
		_xZoomMultiplier = zoom_mult_x;
		_yZoomMultiplier = zoom_mult_y;	
		
		// Data //
		_cardsBitmap = cards_bmp;
		_selectAllButtonBitmap = selectAllButton_bmp;
		_discardButtonBitmap = discardButton_bmp;
		_buildingIconBitmap = buildingIcon_bmp;
		_initialPositionX = initial_pos_x;
		// A hidden panel still draws its enabled top buttons in doDraw().
		_isVisible = false;
	}
	
	//############################################################################################//
	
	// ##### UNLOAD ##### //
	public void unload()
	{
		// Arrays
		_unitsArray.clear();
		_shipsArray.clear();
		
		// Recycling related bitmaps
		_scrollEdgeBitmap.recycle();
		_scrollEdgeBitmap = null;
		for (int cnt = 0; cnt < _guiButtonTrainBitmap.length; cnt++)
		{
			_guiButtonTrainBitmap[cnt].recycle();
			_guiButtonTrainBitmap[cnt] = null;
		}
		for (int cnt = 0; cnt < _guiButtonBuildBitmap.length; cnt++)
		{
			_guiButtonBuildBitmap[cnt].recycle();
			_guiButtonBuildBitmap[cnt] = null;
		}
		_guiButtonTrainDisabledBitmap.recycle();
		_guiButtonTrainDisabledBitmap = null;
		for (int cnt = 0; cnt < _guiButtonSeeCityBitmap.length; cnt++)
		{
			_guiButtonSeeCityBitmap[cnt].recycle();
			_guiButtonSeeCityBitmap[cnt] = null;
		}
		for (int cnt = 0; cnt < _guiButtonDiplomacyBitmap.length; cnt++)
		{
			_guiButtonDiplomacyBitmap[cnt].recycle();
			_guiButtonDiplomacyBitmap[cnt] = null;
		}
		for (int cnt = 0; cnt < _guiButtonConvertionBitmap.length; cnt++)
		{
			_guiButtonConvertionBitmap[cnt].recycle();
			_guiButtonConvertionBitmap[cnt] = null;
		}
		
		for (int cnt = 0; cnt < _selectorGreenBitmap.length; cnt++)
		{
			_selectorGreenBitmap[cnt].recycle();
			_selectorGreenBitmap[cnt] = null;
		}
		for (int cnt = 0; cnt < _selectorYellowBitmap.length; cnt++)
		{
			_selectorYellowBitmap[cnt].recycle();
			_selectorYellowBitmap[cnt] = null;
		}
		for (int cnt = 0; cnt < _selectorRedBitmap.length; cnt++)
		{
			_selectorRedBitmap[cnt].recycle();
			_selectorRedBitmap[cnt] = null;
		}
		
		// Related to cards bitmap //
		for (int cnt = 0; cnt < _cardsBitmap.length; cnt ++)
		{
			if (_cardsBitmap[cnt] != null)
			{
				_cardsBitmap[cnt].recycle();
				_cardsBitmap[cnt] = null;
			}
		}
		for (int cnt = 0; cnt < _selectAllButtonBitmap.length; cnt++)
		{
			if (_selectAllButtonBitmap[cnt] != null)
			{
				_selectAllButtonBitmap[cnt].recycle();
				_selectAllButtonBitmap[cnt] = null;
			}
		}
		for (int cnt = 0; cnt < _discardButtonBitmap.length; cnt++)
		{
			if (_discardButtonBitmap[cnt] != null)
			{
				_discardButtonBitmap[cnt].recycle();
				_discardButtonBitmap[cnt] = null;
			}
		}
		// Health bars were created here in updateHealthBar(), so recycling them frees their pixel
		// memory.
		for (int cnt = 0; cnt < _healthBarUnitsBitmap.length; cnt ++)
		{
			if (_healthBarUnitsBitmap[cnt] != null)
			{
				_healthBarUnitsBitmap[cnt].recycle();
				_healthBarUnitsBitmap[cnt] = null;
			}
		}
		for (int cnt = 0; cnt < _healthBarShipsBitmap.length; cnt ++)
		{
			if (_healthBarShipsBitmap[cnt] != null)
			{
				_healthBarShipsBitmap[cnt].recycle();
				_healthBarShipsBitmap[cnt] = null;
			}
		}
		for (int cnt = 0; cnt < _rankBitmap.length; cnt++)
		{
			if (_rankBitmap[cnt] != null)
			{
				_rankBitmap[cnt].recycle();
				_rankBitmap[cnt] = null;
			}
		}
		if (_buildingIconBitmap != null)
		{
			_buildingIconBitmap.recycle();
			_buildingIconBitmap = null;
		}
		if (_buildingSelectedBitmap != null)
		{
			_buildingSelectedBitmap.recycle();
			_buildingSelectedBitmap = null;
		}
		for (int cnt = 0; cnt < _resourcesBitmap.length; cnt++)
		{
			if (_resourcesBitmap[cnt] != null)
			{
				_resourcesBitmap[cnt].recycle();
				_resourcesBitmap[cnt] = null;
			}
		}
		if (_timeIconBitmap != null)
		{
			_timeIconBitmap.recycle();
			_timeIconBitmap = null;
		}
		for (int cnt = 0; cnt < _topButtonBitmap.length; cnt ++)
		{
			if (_topButtonBitmap[cnt] != null)
			{
				_topButtonBitmap[cnt].recycle();
				_topButtonBitmap[cnt] = null;
			}
		}
		if (_movementBitmap != null)
		{
			_movementBitmap.recycle();
			_movementBitmap = null;
		}
		
		// Paints
		_colorA.reset();
		_colorA = null;
		_colorB.reset();
		_colorB = null;
		_colorC.reset();
		_colorC = null;
		_colorConvertionBackground.reset();
		_colorConvertionBackground = null;
		_paint_resources.reset();
		_paint_resources = null;
		_paint_name.reset();
		_paint_name = null;
		_paint_description.reset();
		_paint_description = null;
		_paint_circle_top_buttons.reset();
		_paint_circle_top_buttons = null;
		_paint_text_top_buttons.reset();
		_paint_text_top_buttons = null;
		_paint_text_turn.reset();
		_paint_text_turn = null;
		_paint_number_turn.reset();
		_paint_number_turn = null;
	}
	
	// ##### SETBUTTONBITMAP ##### //
	public void setButtonBitmap(int index, int secIndex, Bitmap bmp)
	{
		// Maps index to a button image set: 0 is build, 1 is train, 3 is diplomacy, 4 is
		// conversion and 6 is see-city. Any other index is ignored. secIndex 0 is the normal image
		// and 1 the pressed one. For index 0 only, secIndex 2 is the train button's disabled image.
		// In type 0, the train images draw at slot 0 and the build images at slot 1.
		switch(index)
		{
			case 0:
			{
				// For indices 1, 3, 4 and 6, secIndex must be 0 or 1, because each of those arrays
				// holds two images.
				if (secIndex == 2)
				{
					_guiButtonTrainDisabledBitmap = bmp;
				}
				else
				{
					_guiButtonBuildBitmap[secIndex] = bmp;
				}
			}
			break;
			
			case 1:
			{
				_guiButtonTrainBitmap[secIndex] = bmp;
			}
			break;
			
			case 6:
			{
				_guiButtonSeeCityBitmap[secIndex] = bmp;
			}
			break;
			
			case 3:
			{
				_guiButtonDiplomacyBitmap[secIndex] = bmp;
			}
			break;
			
			case 4:
			{
				_guiButtonConvertionBitmap[secIndex] = bmp;
			}
			break;
		}
	}

    // ##### PROCESSTEXT ##### //
    public void processText(String text, Paint paint, float width, float margin)
    {
        // Rebuilds the two lists under the lock of the surface holder from Panel._thread, so code
        // drawing under the same lock never sees them half-filled.
        synchronized (Panel._thread.getSurfaceHolder())
        {
            // Removing old content
            if (!_textFinalBody.isEmpty())
            {
                _textFinalBody.clear();
            }
            if (!_textFinalBodyY.isEmpty())
            {
                _textFinalBodyY.clear();
            }

            // Checking whats going on //
            int start_flag = 0;
            int last_space_flag = 0;
            Rect bounds = new Rect();
            int width_bounds = 0;
            Character tempChar;
            String tempText;

            // Each step measures the text from the line start through the current character; a
            // line ends at the text end, at a ';', or once its width reaches width minus twice
            // margin, e.g. 350 - 10 = 340 pixels at xMult 1.
            for (int cnt = 0; cnt < text.length(); cnt++)
            {
                // Getting char
                tempChar = text.charAt(cnt);

                // Is this a space??
                if (tempChar == ' ')
                {
                    last_space_flag = cnt;
                }

                // Checking text width with start and end
                if (tempChar == ';')
                {
                    // A ';' forces a line break and is left out of the line; two ';' in a row give
                    // an empty line.
                    tempText = text.substring(start_flag, cnt);
                }
                else
                {
                    tempText = text.substring(start_flag, cnt + 1);
                }
                // Measured with the same paint later used for drawing, so the wrap width matches
                // the drawn width.
                paint.getTextBounds(tempText, 0, tempText.length(), bounds);
                width_bounds = bounds.width();

                // End of text or forced line break
                if (cnt + 1 == text.length() || tempChar == ';')
                {
                    // The next line starts just after the last character or the ';'.
                    _textFinalBody.add(tempText);
                    start_flag = cnt + 1;
                }
                else
                {
                    // Still narrower than the limit, so keep adding characters to this line.
                    if (width_bounds < width - (2.0f * margin))
                    {
                        continue;
                    }
                    else
                    {
                        // Should be just a space
                        if (tempChar == ' ')
                        {
                            // The overflowing character is itself a space, so the line ends there
                            // and keeps that trailing space.
                            _textFinalBody.add(tempText);
                            start_flag = cnt + 1;
                            continue;
                        }

                        // Now checking the last space and if the start position is before it
                        if (start_flag < last_space_flag)
                        {
                            // Returning to last space
                            cnt = last_space_flag;
                            // Backs up to the last space inside this line; the line stops before
                            // the space, and the loop increment makes scanning resume just after
                            // it, so the cut-off word starts the next line.
                            tempText = text.substring(start_flag, cnt);
                            _textFinalBody.add(tempText);
                            start_flag = cnt + 1;
                            continue;
                        }
                        else
                        {
                            // No space to break at, the word gets split
                            _textFinalBody.add(tempText);
                            // The overflowing character stays on this line and the next line
                            // starts after it.
                            start_flag = cnt + 1;
                            continue;
                        }
                    }
                }
            }

            // Reversing the array if necessary
            if (Panel._reversedText)
            {
                // When Panel._reversedText is set, the list is copied and refilled back to front,
                // so "A", "B", "C" becomes "C", "B", "A".
                ArrayList<String> inversedText = new ArrayList<String>();
                for (int cntR = 0; cntR < _textFinalBody.size(); cntR ++)
                {
                    inversedText.add(_textFinalBody.get(cntR));
                }
                _textFinalBody.clear();
                for (int cntR = inversedText.size() - 1; cntR >= 0; cntR --)
                {
                    _textFinalBody.add(inversedText.get(cntR));
                }
            }

            // Getting heights
            float yTemp = 0;
            // Offsets grow by one font spacing per line: with spacing 20 the lines sit at 20, 40
            // and 60, so even the first baseline sits one spacing below the top.
            for (int cnt = 0; cnt < _textFinalBody.size(); cnt++)
            {
                yTemp += paint.getFontSpacing();
                _textFinalBodyY.add(yTemp);
            }
        }
    }
	
	// ######## ARRANGE ######## //
	public void arrange(float squareX, float squareY, float squareWidth, float squareHeight, boolean isSpotLand, boolean isPlayerPresent, boolean isEnemyPresent, boolean isEmptySpot, boolean isTownPresent, boolean isSettlement, boolean isWonder, boolean anyTrain)
	{
		// Saving data
		_isSpotLand = isSpotLand;
		_isPlayerPresent = isPlayerPresent;
		_isEnemyPresent = isEnemyPresent;
		_isEmptySpot = isEmptySpot;
		_isTownPresent = isTownPresent;
		_isSettlement = isSettlement;
		_isWonder = isWonder;

		// Units and ships cards //
		if (_bottomType == Panel.PANEL_UNITS)
		{
			// Units lay out as two rows of five cards. With _initialPositionX 0, xMult 1 and a
			// 100-pixel card, columns start at 40, 145, 250, 355 and 460; slots 5 to 9 repeat
			// those columns one row lower.
			float distanceCardsX = 5.0f * _xMultiplier;
			float distanceCardsY = 2.0f * _yMultiplier;
			_unitsFinalSquareX[0] = _initialPositionX + (40.0f * _xMultiplier);
			_unitsFinalSquareX[1] = _unitsFinalSquareX[0] + _cardsBitmap[0].getWidth() + distanceCardsX;
			_unitsFinalSquareX[2] = _unitsFinalSquareX[1] + _cardsBitmap[0].getWidth() + distanceCardsX;
			_unitsFinalSquareX[3] = _unitsFinalSquareX[2] + _cardsBitmap[0].getWidth() + distanceCardsX;
			_unitsFinalSquareX[4] = _unitsFinalSquareX[3] + _cardsBitmap[0].getWidth() + distanceCardsX;
			_unitsFinalSquareX[5] = _unitsFinalSquareX[0];
			_unitsFinalSquareX[6] = _unitsFinalSquareX[1];
			_unitsFinalSquareX[7] = _unitsFinalSquareX[2];
			_unitsFinalSquareX[8] = _unitsFinalSquareX[3];
			_unitsFinalSquareX[9] = _unitsFinalSquareX[4];
			// Every card starts one card width left of the panel origin and slides right in
			// animate().
			for (int cnt = 0; cnt < _unitsSquareX.length; cnt++)
			{
				_unitsSquareX[cnt] = _initialPositionX - _cardsBitmap[0].getWidth();
			}
			// Slots 5 to 9 form the bottom row. With a 720-pixel screen, 100-pixel cards and yMult
			// 1, the gap is 2 and the bottom row sits at 618 and the top row at 516 when ships
			// exist.
			if (!_shipsArray.isEmpty())
			{
				_unitsSquareY[5] = _screenHeight - _cardsBitmap[0].getHeight() - distanceCardsY;
				_unitsSquareY[0] = _unitsSquareY[5] - _cardsBitmap[0].getHeight() - distanceCardsY;
			}
			else
			{
				// Without ships the bottom gap doubles, so rows sit at 616 and 514 in the same
				// example.
				_unitsSquareY[5] = _screenHeight - _cardsBitmap[0].getHeight() - (2.0f * distanceCardsY);
				_unitsSquareY[0] = _unitsSquareY[5] - _cardsBitmap[0].getHeight() - distanceCardsY;
			}
			_unitsSquareY[1] = _unitsSquareY[0];
			_unitsSquareY[2] = _unitsSquareY[0];
			_unitsSquareY[3] = _unitsSquareY[0];
			_unitsSquareY[4] = _unitsSquareY[0];
			_unitsSquareY[6] = _unitsSquareY[5];
			_unitsSquareY[7] = _unitsSquareY[5];
			_unitsSquareY[8] = _unitsSquareY[5];
			_unitsSquareY[9] = _unitsSquareY[5];
			// The three ship slots share the first three unit columns.
			_shipsFinalSquareX[0] = _unitsFinalSquareX[0];
			_shipsFinalSquareX[1] = _unitsFinalSquareX[1];
			_shipsFinalSquareX[2] = _unitsFinalSquareX[2];
			for (int cnt = 0; cnt < _shipsSquareX.length; cnt++)
			{
				_shipsSquareX[cnt] = _initialPositionX - _cardsBitmap[0].getWidth();
			}

			if (!_unitsArray.isEmpty())
			{
				// With units present, ships form a row above the top unit row, at 414 in the
				// example.
				_shipsSquareY[0] = _unitsSquareY[0] - _cardsBitmap[0].getHeight() - distanceCardsY;
				_shipsSquareY[1] = _shipsSquareY[0];
				_shipsSquareY[2] = _shipsSquareY[0];
				// Select-all sits 15 scaled pixels right of the last unit column, and discard is
				// centred under it; getWidth() / 2 uses integer division, so a 101-pixel image
				// counts as 50.
				_selectAllButtonFinalX = _unitsFinalSquareX[9] + _cardsBitmap[0].getWidth() + (15.0f * _xMultiplier);
				_discardButtonFinalX = _selectAllButtonFinalX + (_selectAllButtonBitmap[0].getWidth() / 2) - (_discardButtonBitmap[0].getWidth() / 2);
			}
			else
			{
				// Without units, the ship row sits halfway between the two unit row positions, at
				// 516 + 51 = 567 in the example.
				_shipsSquareY[0] = _unitsSquareY[0] + ((_unitsSquareY[5] - _unitsSquareY[0]) / 2);
				_shipsSquareY[1] = _shipsSquareY[0];
				_shipsSquareY[2] = _shipsSquareY[0];
				_selectAllButtonFinalX = _shipsFinalSquareX[2] + _cardsBitmap[0].getWidth() + (15.0f * _xMultiplier);
				_discardButtonFinalX = _selectAllButtonFinalX + (_selectAllButtonBitmap[0].getWidth() / 2) - (_discardButtonBitmap[0].getWidth() / 2);
			}
			// Discard is 20 scaled pixels above the screen bottom, and select-all another 20 above
			// discard.
			_discardButtonY = _screenHeight - _discardButtonBitmap[0].getHeight() - (20.0f * _yMultiplier);
			// Both buttons start left of the panel origin, discard centred on select-all's
			// starting column.
			_discardButtonX = _initialPositionX - (_selectAllButtonBitmap[0].getWidth() / 2) - (_discardButtonBitmap[0].getWidth() / 2);
			_selectAllButtonY = _discardButtonY - (20.0f * _yMultiplier) - _selectAllButtonBitmap[0].getHeight();
			_selectAllButtonX = _initialPositionX - _selectAllButtonBitmap[0].getWidth();
			// The units panel ends 25 scaled pixels right of the select-all button.
			_finalPositionX = _selectAllButtonFinalX + _selectAllButtonBitmap[0].getWidth() + (25.0f * _xMultiplier);
			
			// Extremes of the temp panel
			if (!_unitsArray.isEmpty() && !_shipsArray.isEmpty())
			{
				// The panel top is the top row's edge minus one gap when ships are present, either
				// above the ship row or above the top unit row, and minus two gaps when there are
				// only units.
				_initialPositionY = _shipsSquareY[0] - distanceCardsY;
			}
			else if (!_shipsArray.isEmpty())
			{
				_initialPositionY = _unitsSquareY[0] - distanceCardsY;
			}
			else
			{
				_initialPositionY = _unitsSquareY[0] - (2.0f * distanceCardsY);
			}
		}
		else
		{
			// Extremes of the temp panel
			_initialPositionY = _screenHeight - (250.0f * _yMultiplier);
		}

		// Buttons //
		if (_bottomType == Panel.PANEL_OWN_CITY)
		{
			// Types not listed here keep the visibility flags from the previous arrange() call.
			_buttonVisible[0] = true;
			_buttonVisible[1] = true;
			_buttonVisible[2] = true;
			// Slot 0 is enabled only when the caller reports something can be trained; doDraw()
			// then shows its disabled image otherwise.
			_buttonEnabled[0] = anyTrain;
		}
		else if (_bottomType == Panel.PANEL_CONVERSION)
		{
			// Conversion hides train but shows slot 1 as the convert button and slot 2 as
			// see-city.
			_buttonVisible[0] = false;
			_buttonVisible[1] = true;
			_buttonVisible[2] = true;
		}
		else if (_bottomType == Panel.PANEL_FOREIGN_CITY)
		{
			// A foreign city shows only slot 1, drawn as diplomacy.
			_buttonVisible[0] = false;
			_buttonVisible[1] = true;
			_buttonVisible[2] = false;
		}
		else if (_bottomType == Panel.PANEL_SITE)
		{
			// Sites and unit panels show none of the three buttons.
			_buttonVisible[0] = false;
			_buttonVisible[1] = false;
			_buttonVisible[2] = false;
		}
		else if (_bottomType == Panel.PANEL_UNITS)
		{
			_buttonVisible[0] = false;
			_buttonVisible[1] = false;
			_buttonVisible[2] = false;
		}

		// Selected building position
		if (_buildingSelectedBitmap != null)
		{
			// The image's target is 30 scaled pixels into the panel; it starts its own width plus
			// 300 pixels left of the origin, so it enters after the panel edge.
			_buildingSelectedFinalX = _initialPositionX + (30.0f * _xMultiplier);
			_buildingSelectedActualX = _initialPositionX - _buildingSelectedBitmap.getWidth() - (300.0f * _xMultiplier);
		}
		else
		{
			_buildingSelectedFinalX = _initialPositionX + (30.0f * _xMultiplier);
			_buildingSelectedActualX = _initialPositionX - (300.0f * _xMultiplier);
		}

		// For any type but units, _initialPositionY is 250 scaled pixels above the bottom, e.g.
		// 470 on a 720-pixel screen, and the image sits 25 pixels higher so it overlaps the panel
		// top.
		_buildingSelectedY = _initialPositionY - (25.0f * _yMultiplier);

		// Gotta process the text body //
		if (_bottomType == Panel.PANEL_SITE)
		{
			// Only the site panel draws a description, so only it needs wrapping, into a 350-pixel
			// box with a 5-pixel margin at xMult 1.
			_textBodyMargin = (5.0f * _xMultiplier);
			processText(_tempDescription, _paint_description, (350.0f * _xMultiplier), _textBodyMargin);
		}

		// Setting up buttons //
		float distanceButton = (5.0f * _xMultiplier);
		if (_buildingSelectedBitmap != null)
		{
			// Buttons start right of the building image, or at the image's target X when there is
			// none.
			_finalButtonX[0] = _buildingSelectedFinalX + _buildingSelectedBitmap.getWidth();
		}
		else
		{
			_finalButtonX[0] = _buildingSelectedFinalX;
		}
		// _guiButtonTrainBitmap[0] sizes all three slots and is read for every type, so it must be
		// set before arrange().
		_finalButtonY[0] = _screenHeight - (65.0f * _yMultiplier) - _guiButtonTrainBitmap[0].getHeight();
		// All three slots use the train button's size, spaced 5 scaled pixels apart and aligned 65
		// pixels above the bottom.
		_finalButtonX[1] = _finalButtonX[0] + _guiButtonTrainBitmap[0].getWidth() + distanceButton;
		_finalButtonY[1] = _finalButtonY[0];
		_finalButtonX[2] = _finalButtonX[1] + _guiButtonTrainBitmap[0].getWidth() + distanceButton;
		_finalButtonY[2] = _finalButtonY[0];

		if (_bottomType != Panel.PANEL_UNITS)
		{
			// Non-unit panels end 30 scaled pixels past slot 2 even when slot 2 is hidden, so the
			// panel width is the same for those types.
			_finalPositionX = _finalButtonX[2] + _guiButtonTrainBitmap[0].getWidth() + (30.0f * _xMultiplier);
		}

		// Only visible slots get a starting position; hidden slots keep whatever position they had
		// before.
		for (int cnt = 0; cnt < _startingButtonX.length; cnt++)
		{
			if (_buttonVisible[cnt])
			{
				// Buttons start 200 scaled pixels right of the building image's starting X, so
				// they reach their targets before the image does.
				_startingButtonX[cnt] = _buildingSelectedActualX + (200.0f * _xMultiplier);
				_startingButtonY[cnt] = _finalButtonY[cnt];
				_buttonX[cnt] = _startingButtonX[cnt];
				_buttonY[cnt] = _startingButtonY[cnt];
			}
		}

		// Setting up boxes //
		float resBoxWidth = (116.0f * _xMultiplier);
		// Four boxes 116 by 40 scaled pixels, 20 apart. At _initialPositionX 0 and xMult 1 they
		// span 50-166, 186-302, 322-438 and 458-574, with tops 50 pixels above the screen bottom.
		float resBoxHeight = (40.0f * _yMultiplier);
		float distResBoxes = (20.0f * _xMultiplier);

		_resourcesFinalX[0] = _initialPositionX + (50.0f * _xMultiplier);
		_resourcesFinalX2[0] = _resourcesFinalX[0] + resBoxWidth;
		_resourcesFinalY[0] = _screenHeight - (50.0f * _yMultiplier);
		_resourcesFinalY2[0] = _resourcesFinalY[0] + resBoxHeight;
		_resourcesFinalX[1] = _resourcesFinalX2[0] + distResBoxes;
		_resourcesFinalX2[1] = _resourcesFinalX[1] + resBoxWidth;
		_resourcesFinalY[1] = _resourcesFinalY[0];
		_resourcesFinalY2[1] = _resourcesFinalY2[0];
		_resourcesFinalX[2] = _resourcesFinalX2[1] + distResBoxes;
		_resourcesFinalX2[2] = _resourcesFinalX[2] + resBoxWidth;
		_resourcesFinalY[2] = _resourcesFinalY[0];
		_resourcesFinalY2[2] = _resourcesFinalY2[0];
		_resourcesFinalX[3] = _resourcesFinalX2[2] + distResBoxes;
		_resourcesFinalX2[3] = _resourcesFinalX[3] + resBoxWidth;
		_resourcesFinalY[3] = _resourcesFinalY[0];
		_resourcesFinalY2[3] = _resourcesFinalY2[0];

		// Setting initial position //
		for (int cnt = 0; cnt < _resourcesFinalX.length; cnt++)
		{
			// All four boxes start at the same X, 166 pixels left of the origin at xMult 1, and
			// the later ones travel further to reach their targets.
			_resourcesX[cnt] = _initialPositionX - (50.0f * _xMultiplier) - resBoxWidth;
			_resourcesX2[cnt] = _resourcesX[cnt] + resBoxWidth;
		}
		// The panel restarts at zero width and widens as animate() moves _actualPositionX.
		_actualPositionX = _initialPositionX;
		// Discard starts disabled until checkTouch() finds a selected card; select-all starts
		// enabled.
		_discardButtonDisabled = true;
		_selectAllButtonDisabled = false;

		// Centering the selector on the square
		_selectorX = squareX + (squareWidth / 2) - (_selectorGreenBitmap[0].getWidth() / 2);
		// The selector's X centres it on the square. Its Y is 15 scaled pixels into the square for
		// an empty spot and 30 for any other spot with nothing listed on it.
		if (!_isTownPresent && !_isPlayerPresent && !_isEnemyPresent && !_isSettlement && !_isWonder)
		{
			if (isEmptySpot)
			{
				_selectorY = squareY + (15.0f * _yMultiplier);
			}
			else
			{
				_selectorY = squareY + (30.0f * _yMultiplier);
			}
		}
		else
		{
			// When a town, unit, settlement or wonder is present, ships move the selector up to 15
			// pixels; otherwise it sits at 30.
			if (!_shipsArray.isEmpty())
			{
				_selectorY = squareY + (15.0f * _yMultiplier);
			}
			else
			{
				_selectorY = squareY + (30.0f * _yMultiplier);
			}
		}
	}
	
	// ############ SCROLL //
	public void scroll(float scrollX, float scrollY)
	{
		// Subtracting the scroll delta keeps the selector on its square as the map moves; the
		// panel itself stays fixed on screen.
		_selectorX -= scrollX;
		_selectorY -= scrollY;
	}
	
	// ######## ANIMATE ######## //
	public void animate(long ellapsedTime)
	{
		// Movement is 60 scaled pixels per 25 time units, so an elapsed time of 16 moves each
		// element 38.4 pixels at xMult 1.
		float distance = 60.0f * _xMultiplier;
		// Every element moves by the same amount and stops at its target, so elements that start
		// further left arrive later.
		float motionQty = distance * (ellapsedTime / 25.0f);
		
		// An element already at or past its target snaps to it on the next call.
		if (_buildingSelectedActualX + motionQty >= _buildingSelectedFinalX)
		{
			_buildingSelectedActualX = _buildingSelectedFinalX;
		}
		else
		{
			_buildingSelectedActualX += motionQty;
		}

		// Animate buttons //
		for (int cnt = 0; cnt < _buttonX.length; cnt++)
		{
			if (_buttonX[cnt] + motionQty >= _finalButtonX[cnt])
			{
				_buttonX[cnt] = _finalButtonX[cnt];
			}
			else
			{
				_buttonX[cnt] += motionQty;
			}
		}

		// Resources boxes //
		for (int cnt = 0; cnt < _resourcesX.length; cnt++)
		{
			// The right edge moves with the left one and snaps to its own target, keeping the box
			// width.
			if (_resourcesX[cnt] + motionQty >= _resourcesFinalX[cnt])
			{
				_resourcesX[cnt] = _resourcesFinalX[cnt];
				_resourcesX2[cnt] = _resourcesFinalX2[cnt];
			}
			else
			{
				_resourcesX[cnt] += motionQty;
				_resourcesX2[cnt] += motionQty;
			}
		}

		// Setting up the actual position
		if (_actualPositionX + motionQty >= _finalPositionX)
		{
			// The panel's right edge drives the background width drawn in doDraw().
			_actualPositionX = _finalPositionX;
		}
		else
		{
			_actualPositionX += motionQty;
		}

		// Card slots move for every panel type, although only the units panel draws or hit-tests
		// them.
		for (int cnt = 0; cnt < _unitsSquareX.length; cnt++)
		{
			if (_unitsSquareX[cnt] + motionQty >= _unitsFinalSquareX[cnt])
			{
				_unitsSquareX[cnt] = _unitsFinalSquareX[cnt];
			}
			else
			{
				_unitsSquareX[cnt] += motionQty;
			}
		}
		for (int cnt = 0; cnt < _shipsSquareX.length; cnt++)
		{
			if (_shipsSquareX[cnt] + motionQty >= _shipsFinalSquareX[cnt])
			{
				_shipsSquareX[cnt] = _shipsFinalSquareX[cnt];
			}
			else
			{
				_shipsSquareX[cnt] += motionQty;
			}
		}

		// The select-all and discard buttons move only while the units panel is shown.
		if (_bottomType == Panel.PANEL_UNITS)
		{
			if (_selectAllButtonX + motionQty >= _selectAllButtonFinalX)
			{
				_selectAllButtonX = _selectAllButtonFinalX;
			}
			else
			{
				_selectAllButtonX += motionQty;
			}
		}
		if (_bottomType == Panel.PANEL_UNITS)
		{
			if (_discardButtonX + motionQty >= _discardButtonFinalX)
			{
				_discardButtonX = _discardButtonFinalX;
			}
			else
			{
				_discardButtonX += motionQty;
			}
		}

		// At most one frame advances per call: with the counter at 90 and an elapsed time of 30
		// the counter reaches 120, the frame steps once and 20 carries over.
		_selectorFrameCounter += ellapsedTime;
		if (_selectorFrameCounter >= _selectorFlag)
		{
			_selectorFrameCounter = _selectorFrameCounter - _selectorFlag;
			// After the last selector image the frame returns to 0.
			if (_selectorFrame + 1 >= _selectorGreenBitmap.length)
			{
				_selectorFrame = 0;
			}
			else
			{
				_selectorFrame++;
			}
		}
	}
	
	// ######## UPDATE HEALTH BARS ######## //
	public void updateHealthBar()
	{
		// Clearing
		for (int cnt = 0; cnt < _healthBarUnitsBitmap.length; cnt++)
		{
			// Unit bar references are dropped here before new ones are built; unit slots without a
			// unit end as null, and doDraw() skips null bars.
			_healthBarUnitsBitmap[cnt] = null;
		}
		// At xMult 1 and yMult 1 each bar is 70 by 10 pixels.
		_healthBarUnitsWidth = (70.0f * _xMultiplier);
		_healthBarUnitsHeight = (10.0f * _yMultiplier);

		// Creating to units and ships //
		float tempFloat;
		int paintedBar;
		for (int cnt = 0; cnt < _healthBarUnitsBitmap.length; cnt++)
		{
			// Units
			if (_unitsArray.size() > cnt)
			{
				// tempFloat is health per pixel and paintedBar the filled pixel count: with
				// _health 100, _healthActual 40 and a 70-pixel bar, tempFloat is about 1.43 and
				// paintedBar is 28.
				tempFloat = _unitsArray.get(cnt)._health / _healthBarUnitsWidth;
				paintedBar = (int)(_unitsArray.get(cnt)._healthActual / tempFloat);
				// RGB_565 has no alpha channel, so every pixel is set explicitly below.
				_healthBarUnitsBitmap[cnt] = Bitmap.createBitmap((int) _healthBarUnitsWidth, (int) _healthBarUnitsHeight, Bitmap.Config.RGB_565);
				for (int cntC = 0; cntC < (int) _healthBarUnitsWidth; cntC++)
				{
					for (int cntB = 0; cntB < (int) _healthBarUnitsHeight; cntB++)
					{
						// Drawing black border and inside //
						if ((cntC < 1) || (cntB < 1) || (cntB >= (int) _healthBarUnitsHeight - 1) || (cntC >= (int) _healthBarUnitsWidth - 1))
						{
							// A one-pixel black frame surrounds the bar.
							_healthBarUnitsBitmap[cnt].setPixel(cntC, cntB, Color.rgb(0, 0, 0));
						}
						else
						{
							// Columns up to paintedBar are filled and the rest stay black.
							if (cntC <= paintedBar)
							{
								// Colour thresholds use the absolute _healthActual value, not a
								// fraction of _health: 25 or less is red, 26 to 50 yellow, above
								// 50 green.
								if (_unitsArray.get(cnt)._healthActual <= 25)
								{
									// Brightness rises left to right: with a 70-pixel bar, red
									// goes from 186 at column 1 to 253 at column 68.
									_healthBarUnitsBitmap[cnt].setPixel(cntC, cntB, Color.rgb(255 - (int)_healthBarUnitsWidth + cntC, 0, 0));
								}
								else if (_unitsArray.get(cnt)._healthActual > 25 && _unitsArray.get(cnt)._healthActual <= 50)
								{
									_healthBarUnitsBitmap[cnt].setPixel(cntC, cntB, Color.rgb(255 - (int)_healthBarUnitsWidth + cntC, 255 - (int)_healthBarUnitsWidth + cntC, 0));
								}
								else
								{
									_healthBarUnitsBitmap[cnt].setPixel(cntC, cntB, Color.rgb(124 - (int)_healthBarUnitsWidth + cntC, 252 - (int)_healthBarUnitsWidth + cntC, 0));
								}
							}
							else
							{
								_healthBarUnitsBitmap[cnt].setPixel(cntC, cntB, Color.rgb(0, 0, 0));
							}
						}
					}
				}
			}

			// Ships //
			if (_shipsArray.size() > cnt && cnt < Panel.MAX_PANEL_SHIPS)
			{
				// The loop runs over the unit slot count, so the ship test also bounds cnt by the
				// ship array size.
				tempFloat = _shipsArray.get(cnt)._health / _healthBarUnitsWidth;
				paintedBar = (int)(_shipsArray.get(cnt)._healthActual / tempFloat);
				_healthBarShipsBitmap[cnt] = Bitmap.createBitmap((int) _healthBarUnitsWidth, (int) _healthBarUnitsHeight, Bitmap.Config.RGB_565);
				for (int cntC = 0; cntC < (int) _healthBarUnitsWidth; cntC++)
				{
					for (int cntB = 0; cntB < (int) _healthBarUnitsHeight; cntB++)
					{
						// Drawing black border and inside //
						if ((cntC < 1) || (cntB < 1) || (cntB >= (int) _healthBarUnitsHeight - 1) || (cntC >= (int) _healthBarUnitsWidth - 1))
						{
							_healthBarShipsBitmap[cnt].setPixel(cntC, cntB, Color.rgb(0, 0, 0));
						}
						else
						{
							if (cntC <= paintedBar)
							{
								if (_shipsArray.get(cnt)._healthActual <= 25)
								{
									_healthBarShipsBitmap[cnt].setPixel(cntC, cntB, Color.rgb(255 - (int)_healthBarUnitsWidth + cntC, 0, 0));
								}
								else if (_shipsArray.get(cnt)._healthActual > 25 && _shipsArray.get(cnt)._healthActual <= 50)
								{
									_healthBarShipsBitmap[cnt].setPixel(cntC, cntB, Color.rgb(255 - (int)_healthBarUnitsWidth + cntC, 255 - (int)_healthBarUnitsWidth + cntC, 0));
								}
								else
								{
									_healthBarShipsBitmap[cnt].setPixel(cntC, cntB, Color.rgb(124 - (int)_healthBarUnitsWidth + cntC, 252 - (int)_healthBarUnitsWidth + cntC, 0));
								}
							}
							else
							{
								_healthBarShipsBitmap[cnt].setPixel(cntC, cntB, Color.rgb(0, 0, 0));
							}
						}
					}
				}
			}
		}
	}
	
	//############################################################################################//
	
	// ##### SETVISIBLE ##### //
	public void setVisible(boolean visible)
	{
		_isVisible = visible;
	}
	
	// ##### GETVISIBLE ##### //
	public boolean getVisible()
	{
		return _isVisible;
	}
	
	// ######## ONTOUCH TOP ######## //	
	public boolean checkTouchTop(float touchX, float touchY, boolean firstSelection)
	{
		// Only enabled top buttons can be hit, and each is sized by _topButtonBitmap[0].
		boolean touched = false;
		
		if (!touched)
		{
			for (int cnt = 0; cnt < _topButtonsX.length; cnt ++)
			{
				if (_topButtonsEnabled[cnt])
				{
					// The first enabled button whose box holds the touch wins.
					if (touchX >= _topButtonsX[cnt] && touchX <= _topButtonsX[cnt] + _topButtonBitmap[0].getWidth() && touchY >= _topButtonsY[cnt] && touchY <= _topButtonsY[cnt] + _topButtonBitmap[0].getHeight())
					{
						// Top buttons report 20 plus their index, so the third button gives 22; a
						// miss leaves _whatTouched unchanged.
						_whatTouched = cnt + 20;
						touched = true;
						return touched;
					}
				}
			}
		}
		
		return touched;
	}
	
	// ######## ONTOUCH ######## //	
	public boolean checkTouch(float touchX, float touchY, boolean firstSelection)
	{
		// Getting variables
		boolean touched = false;
		// Both results start at 0, so a miss reports 0 unless a later step sets them.
		_whatTouched = 0;
		_orderTouched = 0;
		
		// Testing buttons
		if (_isVisible)
		{
			// POTENTIAL CARD SOUL
			if (!touched && _bottomType == Panel.PANEL_UNITS && !firstSelection)
			{
				// Card taps toggle selection only after the first selection, and unit cards are
				// tested before ship cards.
				if (!_unitsArray.isEmpty())
				{
					for (int cnt = 0; cnt < _unitsSquareX.length; cnt++)
					{
						// Empty slots beyond the list size are hit-tested too, so tapping an empty
						// or unfinished card consumes the touch without changing anything.
						if (touchX >= _unitsSquareX[cnt] && touchX <= _unitsSquareX[cnt] + _cardsBitmap[0].getWidth() && touchY >= _unitsSquareY[cnt] && touchY <= _unitsSquareY[cnt] + _cardsBitmap[0].getHeight())
						{
							// Is it selected?
							if (_unitsArray.size() > cnt && _unitsArray.get(cnt)._turnsToBuild == 0)
							{
								// Only cards whose _turnsToBuild is 0 can be toggled.
								if (_unitsSelected[cnt])
								{
									_unitsSelected[cnt] = false;
								}
								else
								{
									_unitsSelected[cnt] = true;
								}
							}

							// A card hit ends card testing; the button checks below are skipped
							// because touched is now true.
							touched = true;
							break;
						}
					}
				}
			}

			if (!touched && _bottomType == Panel.PANEL_UNITS && !firstSelection)
			{
				if (!_shipsArray.isEmpty())
				{
					for (int cnt = 0; cnt < _shipsSquareX.length; cnt++)
					{
						if (touchX >= _shipsSquareX[cnt] && touchX <= _shipsSquareX[cnt] + _cardsBitmap[0].getWidth() && touchY >= _shipsSquareY[cnt] && touchY <= _shipsSquareY[cnt] + _cardsBitmap[0].getHeight())
						{
							// Is it selected?
							if (_shipsArray.size() > cnt && _shipsArray.get(cnt)._turnsToBuild == 0)
							{
								if (_shipsSelected[cnt])
								{
									_shipsSelected[cnt] = false;
								}
								else
								{
									_shipsSelected[cnt] = true;
								}
							}

							touched = true;
							break;
						}
					}
				}
			}

			// POTENTIAL BUTTON SOUL
			if (!touched && _bottomType == Panel.PANEL_UNITS)
			{
				// SELECT ALL STUFF //
				if (!_selectAllButtonDisabled && touchX >= _selectAllButtonX && touchX <= _selectAllButtonX + _selectAllButtonBitmap[0].getWidth() && touchY >= _selectAllButtonY && touchY <= _selectAllButtonY + _selectAllButtonBitmap[0].getHeight())
				{
					// On the first selection select-all only reports 11 and changes nothing.
					if (!firstSelection)
					{
						// Do we need to select all or deselect all?
						boolean selectAll = false;
						// If any eligible card (speed above 0 and _turnsToBuild 0) is unselected, every
						// eligible card gets selected. Otherwise all get deselected. Ineligible
						// cards always end unselected.
						for (int cnt = 0; cnt < _unitsArray.size(); cnt++)
						{
							if (!_unitsSelected[cnt])
							{
								if (_unitsArray.get(cnt)._speedActual > 0 && _unitsArray.get(cnt)._turnsToBuild == 0)
								{
									selectAll = true;
									break;
								}
							}
						}
						for (int cnt = 0; cnt < _shipsArray.size(); cnt++)
						{
							if (!_shipsSelected[cnt])
							{
								if (_shipsArray.get(cnt)._speedActual > 0 && _shipsArray.get(cnt)._turnsToBuild == 0)
								{
									selectAll = true;
									break;
								}
							}
						}

						// Select or deselect?
						for (int cnt = 0; cnt < _unitsArray.size(); cnt++)
						{
							if (_unitsArray.get(cnt)._speedActual > 0 && _unitsArray.get(cnt)._turnsToBuild == 0)
							{
								_unitsSelected[cnt] = selectAll;
							}
							else
							{
								_unitsSelected[cnt] = false;
							}
						}
						for (int cnt = 0; cnt < _shipsArray.size(); cnt++)
						{
							if (_shipsArray.get(cnt)._speedActual > 0 && _shipsArray.get(cnt)._turnsToBuild == 0)
							{
								_shipsSelected[cnt] = selectAll;
							}
							else
							{
								_shipsSelected[cnt] = false;
							}
						}
					}
					else
					{
						// After the first selection the toggle is done here directly and
						// _whatTouched stays 0.
						_whatTouched = 11;
					}

					touched = true;
				}

				// DESELECT ALL STUFF //
				if (!touched && !_discardButtonDisabled && touchX >= _discardButtonX && touchX <= _discardButtonX + _discardButtonBitmap[0].getWidth() && touchY >= _discardButtonY && touchY <= _discardButtonY + _discardButtonBitmap[0].getHeight())
				{
					// Discard only reports the touch; clearing selections is left to the caller.
					_whatTouched = Panel.PANEL_DISCARD;
					touched = true;
				}
			}

			// POTENTIAL BUILD, TRAIN or CONVERT SOUL
			if (_bottomType == Panel.PANEL_OWN_CITY)
			{
				// Train responds only while enabled, and build occupies slot 1 in the own-city
				// panel.
				if (!touched && _buttonEnabled[0] && touchX >= _buttonX[0] && touchX <= _buttonX[0] + _guiButtonTrainBitmap[0].getWidth() && touchY >= _buttonY[0] && touchY <= _buttonY[0] + _guiButtonTrainBitmap[0].getHeight())
				{
					_whatTouched = Panel.PANEL_TRAIN;
					touched = true;
				}
				if (!touched && touchX >= _buttonX[1] && touchX <= _buttonX[1] + _guiButtonTrainBitmap[0].getWidth() && touchY >= _buttonY[1] && touchY <= _buttonY[1] + _guiButtonTrainBitmap[0].getHeight())
				{
					_whatTouched = Panel.PANEL_BUILD;
					touched = true;
				}
			}

			// SEE CITY BUTTON //
			if ((_bottomType == Panel.PANEL_OWN_CITY || _bottomType == Panel.PANEL_CONVERSION) && !touched && touchX >= _buttonX[2] && touchX <= _buttonX[2] + _guiButtonTrainBitmap[0].getWidth() && touchY >= _buttonY[2] && touchY <= _buttonY[2] + _guiButtonTrainBitmap[0].getHeight())
			{
				// See-city shares slot 2 in both the own-city and conversion panels.
				_whatTouched = Panel.PANEL_SEE_CITY;
				touched = true;
			}

			// CONVERT BUTTON //
			if (_bottomType == Panel.PANEL_CONVERSION && !touched && !_convertionButtonDisabled && touchX >= _buttonX[1] && touchX <= _buttonX[1] + _guiButtonTrainBitmap[0].getWidth() && touchY >= _buttonY[1] && touchY <= _buttonY[1] + _guiButtonTrainBitmap[0].getHeight())
			{
				// Convert uses slot 1 in the conversion panel and ignores taps while disabled.
				_whatTouched = Panel.PANEL_CONVERT;
				touched = true;
			}

			// POTENTIAL DIPLOMACY SOUL
			if ((_bottomType == Panel.PANEL_FOREIGN_CITY || _bottomType == Panel.PANEL_UNITS && !_isPlayerPresent) && !touched && touchX >= _buttonX[1] && touchX <= _buttonX[1] + _guiButtonTrainBitmap[0].getWidth() && touchY >= _buttonY[1] && touchY <= _buttonY[1] + _guiButtonTrainBitmap[0].getHeight())
			{
				// Since && binds tighter than ||, this fires for a foreign city, or for a units
				// panel with no player present.
				_whatTouched = Panel.PANEL_DIPLOMACY;
				touched = true;
			}

			// Now setting up ordertouched for button //
			if (!firstSelection)
			{
				// The order is worked out whether or not anything was hit; a miss inside the panel
				// clears it below, while a miss outside the panel keeps it and returns false.
				if (_bottomType == Panel.PANEL_UNITS)
				{
					// unitsSel and shipSel say whether anything is selected; unitsSpeed and
					// shipsSpeed stay true unless a selected item has speed 0 or less, so they are
					// also true when nothing is selected.
					boolean shipSel = false;
					boolean unitsSel = false;
					boolean unitsSpeed = true;
					boolean shipsSpeed = true;

					// Getting selections
					for (int cnt = 0; cnt < _unitsSelected.length; cnt++)
					{
						if (_unitsSelected[cnt])
						{
							unitsSel = true;
							break;
						}
					}
					for (int cnt = 0; cnt < _shipsSelected.length; cnt++)
					{
						if (_shipsSelected[cnt])
						{
							shipSel = true;
							break;
						}
					}
					// Each true entry of _unitsSelected must have a matching element in
					// _unitsArray, as the loop reads it by the same index, and likewise for ships.
					for (int cnt = 0; cnt < _unitsSelected.length; cnt++)
					{
						if (_unitsSelected[cnt])
						{
							if (_unitsArray.get(cnt)._speedActual <= 0)
							{
								unitsSpeed = false;
								break;
							}
						}
					}
					for (int cnt = 0; cnt < _shipsSelected.length; cnt++)
					{
						if (_shipsSelected[cnt])
						{
							if (_shipsArray.get(cnt)._speedActual <= 0)
							{
								shipsSpeed = false;
								break;
							}
						}
					}

					// Discard
					if (!unitsSel && !shipSel)
					{
						// Discard is enabled exactly when at least one card is selected.
						_discardButtonDisabled = true;
					}
					else
					{
						_discardButtonDisabled = false;
					}

					// For future orders
					if (!_shipsArray.isEmpty())
					{
						// Ships take precedence: any ship selection decides the order, whatever
						// units are selected.
						if (shipSel)
						{
							// Can move?
							if (shipsSpeed)
							{
								// If units are in the same place MOVE
								if (!_unitsArray.isEmpty())
								{
									// If all ships selected MOVE units too
									boolean fullSelected = true;
									// Every ship with _turnsToBuild 0 must be selected for the units to
									// be pulled in.
									for (int cnt = 0; cnt < _shipsArray.size(); cnt++)
									{
										if (_shipsArray.get(cnt)._turnsToBuild == 0 && !_shipsSelected[cnt])
										{
											fullSelected = false;
											break;
										}
									}
									if (fullSelected)
									{
										// When the whole movable fleet moves, every unit with
										// _turnsToBuild 0 is selected too, so the units travel with it.
										for (int cnt = 0; cnt < _unitsArray.size(); cnt++)
										{
											if (_unitsArray.get(cnt)._turnsToBuild == 0)
											{
												_unitsSelected[cnt] = true;
											}
										}
									}
								}

								// Example: two ready ships, both selected and able to move, with
								// units present: every ready unit is selected as well and the
								// order is 3.
								_orderTouched = 3;
							}
							else
							{
								// A selected ship that cannot move gives 2.
								_orderTouched = 2;
							}
						}
						else
						{
							// With no ship selected the units decide: 1 when some unit is selected
							// and all selected units can move, 2 otherwise.
							if (!_unitsArray.isEmpty())
							{
								if (unitsSpeed && unitsSel)
								{
									_orderTouched = 1;
								}
								else
								{
									_orderTouched = 2;
								}
							}
							else
							{
								_orderTouched = 2;
							}
						}
					}
					else
					{
						// With no ships the same unit rule applies, and an empty unit list gives
						// 2.
						if (!_unitsArray.isEmpty())
						{
							if (unitsSpeed && unitsSel)
							{
								_orderTouched = 1;
							}
							else
							{
								_orderTouched = 2;
							}
						}
						else
						{
							_orderTouched = 2;
						}
					}
				}
			}
		}
		
		// Touching the panel area consumes the touch - only if no other button was touched //
		if (!firstSelection && !touched && touchX >= _initialPositionX && touchX <= _actualPositionX && touchY >= _initialPositionY && touchY <= _screenHeight)
		{
			// A tap on the panel background between its top-left corner and current right edge is
			// swallowed and clears both results, so it does not reach the map.
			touched = true;
			_orderTouched = 0;
			_whatTouched = 0;
		}
		
		return touched;
	}
	
	//############################################################################################//
	
	// ##### DODRAW BEHIND ##### //
	public void doDrawBehind(Canvas canvas)
	{
		// Visible
		if (_isVisible)
		{			
			// Green means the player is present, red an enemy, yellow neither, whether or not the
			// spot is land; the frame comes from animate().
			if (_isSpotLand)
			{
				if (_isPlayerPresent)
				{
					canvas.drawBitmap(_selectorGreenBitmap[_selectorFrame], _selectorX, _selectorY, Panel._ui_antialiasing);
				}
				else if (_isEnemyPresent)
				{
					canvas.drawBitmap(_selectorRedBitmap[_selectorFrame], _selectorX, _selectorY, Panel._ui_antialiasing);
				}
				else
				{
					canvas.drawBitmap(_selectorYellowBitmap[_selectorFrame], _selectorX, _selectorY, Panel._ui_antialiasing);
				}
			}
			else
			{
				if (_isPlayerPresent)
				{
					canvas.drawBitmap(_selectorGreenBitmap[_selectorFrame], _selectorX, _selectorY, Panel._ui_antialiasing);
				}
				else if (_isEnemyPresent)
				{
					canvas.drawBitmap(_selectorRedBitmap[_selectorFrame], _selectorX, _selectorY, Panel._ui_antialiasing);
				}
				else
				{
					canvas.drawBitmap(_selectorYellowBitmap[_selectorFrame], _selectorX, _selectorY, Panel._ui_antialiasing);
				}
			}
		}
	}
	
	// ##### DODRAW ##### //
	public void doDraw(Canvas canvas)
	{
		// Main Panel //
		if (_isVisible)
		{
			// Basic Panel //
			if (_bottomType != Panel.PANEL_UNITS)
			{
				// The background spans from the panel origin to its animated right edge, so it
				// widens as the panel slides in.
				canvas.drawRect(_initialPositionX, _initialPositionY, _actualPositionX, _screenHeight, _colorA);
				// Non-unit panels add a band 20 to 56 scaled pixels below the top, behind the city
				// name drawn at 48.
				canvas.drawRect(_initialPositionX, _initialPositionY + (20.0f * _yMultiplier), _actualPositionX, _initialPositionY + (56.0f * _yMultiplier), _colorB);
			}
			else
			{
				canvas.drawRect(_initialPositionX, _initialPositionY, _actualPositionX, _screenHeight, _colorA);
			}
			// The edge image is centred on the moving right edge and rises 50 pixels above the
			// panel top.
			canvas.drawBitmap(_scrollEdgeBitmap, _actualPositionX - (_scrollEdgeBitmap.getWidth() / 2), _initialPositionY - (50.0f * _yMultiplier), Panel._ui_antialiasing);
			// The building image is never drawn in the units panel.
			if (_buildingSelectedBitmap != null && _bottomType != Panel.PANEL_UNITS)
			{	
				canvas.drawBitmap(_buildingSelectedBitmap, _buildingSelectedActualX, _buildingSelectedY, Panel._ui_antialiasing);
			}
			
			// Resource boxes //
			if (_bottomType == Panel.PANEL_OWN_CITY || _bottomType == Panel.PANEL_CONVERSION)
			{
				// Resource boxes appear only for the own-city and conversion panels, and
				// _resourcesBitmap must hold all four icons.
				for (int cnt = 0; cnt < _resourcesX.length; cnt ++)
				{
					canvas.drawRect(_resourcesX[cnt], _resourcesFinalY[cnt], _resourcesX2[cnt], _resourcesFinalY2[cnt], _colorC);
				}
				
				for (int cnt = 0; cnt < _resourcesBitmap.length; cnt ++)
				{
					if (cnt == 0)
					{
						// Each icon sits 25 scaled pixels left of its box; the money icon is 10
						// pixels above the box top and the others 15.
						canvas.drawBitmap(_resourcesBitmap[cnt], _resourcesX[cnt] - (25.0f * _xMultiplier), _resourcesFinalY[cnt] - (10.0f * _yMultiplier), Panel._ui_antialiasing);
						// Values are drawn 10 scaled pixels right of the box centre, 8 above its
						// bottom; index 0 is money, then food, lumber and fur.
						canvas.drawText(String.format("%.2f", _moneyIncome), _resourcesX[cnt] + ((_resourcesX2[cnt] - _resourcesX[cnt]) / 2) + (10.0f * _xMultiplier), _resourcesFinalY2[cnt] - (8.0f * _yMultiplier), _paint_resources);
					}
					else
					{
						canvas.drawBitmap(_resourcesBitmap[cnt], _resourcesX[cnt] - (25.0f * _xMultiplier), _resourcesFinalY[cnt] - (15.0f * _yMultiplier), Panel._ui_antialiasing);
						if (cnt == 1)
						{
							canvas.drawText(Integer.toString(_foodIncome), _resourcesX[cnt] + ((_resourcesX2[cnt] - _resourcesX[cnt]) / 2) + (10.0f * _xMultiplier), _resourcesFinalY2[cnt] - (8.0f * _yMultiplier), _paint_resources);
						}
						else if (cnt == 2)
						{
							canvas.drawText(Integer.toString(_lumberIncome), _resourcesX[cnt] + ((_resourcesX2[cnt] - _resourcesX[cnt]) / 2) + (10.0f * _xMultiplier), _resourcesFinalY2[cnt] - (8.0f * _yMultiplier), _paint_resources);
						}
						else if (cnt == 3)
						{
							canvas.drawText(Integer.toString(_furIncome), _resourcesX[cnt] + ((_resourcesX2[cnt] - _resourcesX[cnt]) / 2) + (10.0f * _xMultiplier), _resourcesFinalY2[cnt] - (8.0f * _yMultiplier), _paint_resources);
						}
					}
				}
			}
			
			// Texts //			
			// City name
			if (_bottomType != Panel.PANEL_UNITS)
			{
				// The name follows the building image's slide, so it enters with it.
				if (_cityName != null)
				{
					if (_buildingSelectedBitmap != null)
					{
						canvas.drawText(_cityName, _buildingSelectedActualX + _buildingSelectedBitmap.getWidth(), _initialPositionY + (48.0f * _yMultiplier), _paint_name);
					}
					else
					{
						canvas.drawText(_cityName, _buildingSelectedActualX + (10.0f * _xMultiplier), _initialPositionY + (48.0f * _yMultiplier), _paint_name);
					}
				}
			}
			
			// Description
			if (_bottomType == Panel.PANEL_SITE)
			{
				// cnt walks _textFinalBodyY in step with the lines, so both lists must be the same
				// length, as processText() builds them.
				int cnt = 0;
				if (_buildingSelectedBitmap != null)
				{
					if (!_textFinalBody.isEmpty())
					{
						for (String s : _textFinalBody)
						{
							// Each line's baseline is 55 scaled pixels below the panel top plus
							// its offset, e.g. 75, 95, 115 with a 20-pixel font spacing at yMult
							// 1.
							canvas.drawText(s, _buildingSelectedActualX + _buildingSelectedBitmap.getWidth(), _initialPositionY + (55.0f * _yMultiplier) + _textFinalBodyY.get(cnt), _paint_description);
							cnt++;
						}
					}
				}
				else
				{
					if (!_textFinalBody.isEmpty())
					{
						for (String s : _textFinalBody)
						{
							canvas.drawText(s, _buildingSelectedActualX + (10.0f * _xMultiplier), _initialPositionY + (55.0f * _yMultiplier) + _textFinalBodyY.get(cnt), _paint_description);
							cnt++;
						}
					}
				}
			}
			
			// Units //
			if (_bottomType == Panel.PANEL_UNITS)
			{
				// index follows the list position into the slot arrays, so the unit list must not
				// exceed the slot count.
				int index = 0;
				if (!_unitsArray.isEmpty())
				{
					index = 0;
					for (SubObjectUnit so : _unitsArray)
					{
						// Selected cards get background 2; unselected, finished cards that cannot
						// move get 1; the rest get 0.
						if (_unitsSelected[index])
						{
							// Background
							canvas.drawBitmap(_cardsBitmap[2], _unitsSquareX[index], _unitsSquareY[index], Panel._ui_antialiasing);
						}
						else if (so._speedActual <= 0 && so.getTurnsToBuild() <= 0)
						{
							// Background
							canvas.drawBitmap(_cardsBitmap[1], _unitsSquareX[index], _unitsSquareY[index], Panel._ui_antialiasing);
						}
						else
						{
							// Background
							canvas.drawBitmap(_cardsBitmap[0], _unitsSquareX[index], _unitsSquareY[index], Panel._ui_antialiasing);
						}

						// Unit Graphic
						if (so.getTurnsToBuild() == 0)
						{
							// getTurnsToBuild() 0 marks a finished unit. Anything else draws the other
							// bitmap with a hammer and "x" plus the count.
							canvas.drawBitmap(so.getBitmap(), _unitsSquareX[index], _unitsSquareY[index], Panel._ui_antialiasing);
						}
						else
						{
							canvas.drawBitmap(so.getBitmapDis(), _unitsSquareX[index], _unitsSquareY[index], Panel._ui_antialiasing);
						}

						// What about the hammer in case is building
						if (so.getTurnsToBuild() > 0)
						{
							// Unfinished units show a hammer and the remaining turn count, e.g.
							// "x3", instead of health, rank and movement.
							canvas.drawBitmap(_buildingIconBitmap, _unitsSquareX[index], _unitsSquareY[index] + (10.0f * _yMultiplier), Panel._ui_antialiasing);
							canvas.drawText("x" +  Integer.toString(so.getTurnsToBuild()), _unitsSquareX[index] + (50.0f * _xMultiplier), _unitsSquareY[index] + (45.0f * _yMultiplier), Panel._uiResBottomPaint);
						}
						else
						{
							// Health bar
							if (_healthBarUnitsBitmap[index] != null)
							{
								// The bar is centred horizontally and sits 8 scaled pixels above
								// the card bottom.
								canvas.drawBitmap(_healthBarUnitsBitmap[index], _unitsSquareX[index] + (_cardsBitmap[0].getWidth() / 2) - (_healthBarUnitsBitmap[index].getWidth() / 2), _unitsSquareY[index] + (_cardsBitmap[0].getHeight()) - (_healthBarUnitsBitmap[index].getHeight()) - (8.0f * _yMultiplier), Panel._ui_antialiasing);
							}

							// Rank
							canvas.drawBitmap(_rankBitmap[so._level], _unitsSquareX[index] + (60.0f * _xMultiplier), _unitsSquareY[index] - (3.0f * _yMultiplier), Panel._ui_antialiasing);

							// Movement
							for (int cnt = 0; cnt < so._speedActual; cnt++)
							{
								// One pip per movement point, starting at the health bar's left
								// edge and spaced by the pip width plus 5 scaled pixels; this
								// reads the bar's width, so updateHealthBar() must have run for
								// the current units first.
								canvas.drawBitmap(_movementBitmap, _unitsSquareX[index] + (_cardsBitmap[0].getWidth() / 2) - (_healthBarUnitsBitmap[index].getWidth() / 2) + ((5.0f * _xMultiplier + _movementBitmap.getWidth()) * cnt), _unitsSquareY[index] + (_cardsBitmap[0].getHeight()) - _movementBitmap.getHeight() - (18.0f * _yMultiplier), Panel._ui_antialiasing);
							}
						}
						index++;
					}

					// Adding the last elements
					if (index < Panel.MAX_PANEL_UNITS)
					{
						// When fewer than ten units are shown, the rest of the ten slots get the
						// empty card image 3.
						for (int cnt = index; cnt < Panel.MAX_PANEL_UNITS; cnt++)
						{
							canvas.drawBitmap(_cardsBitmap[3], _unitsSquareX[cnt], _unitsSquareY[cnt], Panel._ui_antialiasing);
						}
					}
				}

				// SHips //
				if (!_shipsArray.isEmpty())
				{
					// Ships draw the same way as units, using the ship slots and ship health bars.
					index = 0;
					for (SubObjectUnit so : _shipsArray)
					{
						if (_shipsSelected[index])
						{
							// Background
							canvas.drawBitmap(_cardsBitmap[2], _shipsSquareX[index], _shipsSquareY[index], Panel._ui_antialiasing);
						}
						else if (so._speedActual <= 0 && so.getTurnsToBuild() <= 0)
						{
							// Background
							canvas.drawBitmap(_cardsBitmap[1], _shipsSquareX[index], _shipsSquareY[index], Panel._ui_antialiasing);
						}
						else
						{
							// Background
							canvas.drawBitmap(_cardsBitmap[0], _shipsSquareX[index], _shipsSquareY[index], Panel._ui_antialiasing);
						}

						// Unit Graphic
						if (so.getTurnsToBuild() == 0)
						{
							canvas.drawBitmap(so.getBitmap(), _shipsSquareX[index], _shipsSquareY[index], Panel._ui_antialiasing);
						}
						else
						{
							canvas.drawBitmap(so.getBitmapDis(), _shipsSquareX[index], _shipsSquareY[index], Panel._ui_antialiasing);
						}

						// What about the hammer in case is building
						if (so.getTurnsToBuild() > 0)
						{
							canvas.drawBitmap(_buildingIconBitmap, _shipsSquareX[index], _shipsSquareY[index] + (10.0f * _yMultiplier), Panel._ui_antialiasing);
							canvas.drawText("x" +  Integer.toString(so.getTurnsToBuild()), _shipsSquareX[index] + (50.0f * _xMultiplier), _shipsSquareY[index] + (45.0f * _yMultiplier), Panel._uiResBottomPaint);
						}
						else
						{
							// Health bar
							if (_healthBarShipsBitmap[index] != null)
							{
								canvas.drawBitmap(_healthBarShipsBitmap[index], _shipsSquareX[index] + (_cardsBitmap[0].getWidth() / 2) - (_healthBarShipsBitmap[index].getWidth() / 2), _shipsSquareY[index] + (_cardsBitmap[0].getHeight()) - (_healthBarShipsBitmap[index].getHeight()) - (8.0f * _yMultiplier), Panel._ui_antialiasing);
							}

							// Rank
							canvas.drawBitmap(_rankBitmap[so._level], _shipsSquareX[index] + (60.0f * _xMultiplier), _shipsSquareY[index] - (3.0f * _yMultiplier), Panel._ui_antialiasing);

							// Movement
							for (int cnt = 0; cnt < so._speedActual; cnt++)
							{
								canvas.drawBitmap(_movementBitmap, _shipsSquareX[index] + (_cardsBitmap[0].getWidth() / 2) - (_healthBarShipsBitmap[index].getWidth() / 2) + ((5.0f * _xMultiplier + _movementBitmap.getWidth()) * cnt), _shipsSquareY[index] + (_cardsBitmap[0].getHeight()) - _movementBitmap.getHeight() - (18.0f * _yMultiplier), Panel._ui_antialiasing);
							}
						}
						index++;
					}

					// Adding the last elements
					if (index < Panel.MAX_PANEL_SHIPS)
					{
						// Unfilled ship slots get the empty card image 3, but only while at least
						// one ship exists.
						for (int cnt = index; cnt < Panel.MAX_PANEL_SHIPS; cnt++)
						{
							canvas.drawBitmap(_cardsBitmap[3], _shipsSquareX[cnt], _shipsSquareY[cnt], Panel._ui_antialiasing);
						}
					}
				}
			}
			
			// Special - Timer conversion box //
			if (_bottomType == Panel.PANEL_CONVERSION)
			{
				// A cost of -1 shows only the time box, 40 to 85 pixels below the button top;
				// otherwise a cost box and a time box are stacked left of slot 1.
				if (_convertionCost == -1)
				{
					canvas.drawRect(_buttonX[1] - (100.0f * _xMultiplier), _buttonY[1] + (40.0f * _yMultiplier), _buttonX[1] - (10.0f * _xMultiplier), _buttonY[1] + (85.0f * _yMultiplier), _colorConvertionBackground);
					canvas.drawBitmap(_timeIconBitmap, _buttonX[1] - (130.0f * _xMultiplier), _buttonY[1] + (30.0f * _yMultiplier), Panel._ui_antialiasing);
					canvas.drawText(Integer.toString(_convertionTime), _buttonX[1] - (45.0f * _xMultiplier), _buttonY[1] + (75.0f * _yMultiplier), _paint_convertion);
				}
				else
				{
					// Both boxes run from 100 to 10 scaled pixels left of slot 1, with icons at
					// 130 and values at 45.
					canvas.drawRect(_buttonX[1] - (100.0f * _xMultiplier), _buttonY[1] + (10.0f * _yMultiplier), _buttonX[1] - (10.0f * _xMultiplier), _buttonY[1] + (55.0f * _yMultiplier), _colorConvertionBackground);
					canvas.drawRect(_buttonX[1] - (100.0f * _xMultiplier), _buttonY[1] + (63.0f * _yMultiplier), _buttonX[1] - (10.0f * _xMultiplier), _buttonY[1] + (108.0f * _yMultiplier), _colorConvertionBackground);
					canvas.drawBitmap(_resourcesBitmap[0], _buttonX[1] - (130.0f * _xMultiplier), _buttonY[1], Panel._ui_antialiasing);
					canvas.drawBitmap(_timeIconBitmap, _buttonX[1] - (130.0f * _xMultiplier), _buttonY[1] + (50.0f * _yMultiplier), Panel._ui_antialiasing);
					// A disabled conversion shows the cost with the off paint.
					if (_convertionButtonDisabled)
					{
						canvas.drawText(Integer.toString(_convertionCost), _buttonX[1] - (45.0f * _xMultiplier), _buttonY[1] + (45.0f * _yMultiplier), _paint_convertion_off);
					}
					else
					{
						canvas.drawText(Integer.toString(_convertionCost), _buttonX[1] - (45.0f * _xMultiplier), _buttonY[1] + (45.0f * _yMultiplier), _paint_convertion);
					}
					canvas.drawText(Integer.toString(_convertionTime), _buttonX[1] - (45.0f * _xMultiplier), _buttonY[1] + (98.0f * _yMultiplier), _paint_convertion);
				}
			}
			
			// BUTTONS // 
			if (_bottomType != Panel.PANEL_UNITS)
			{
				// First button
				if (_buttonVisible[0])
				{
					// Slot 0 shows the disabled image when training is unavailable, otherwise the
					// normal or pressed image.
					if (_buttonEnabled[0])
					{
						if (!_buttonPressed[0])
						{
							canvas.drawBitmap(_guiButtonTrainBitmap[0], _buttonX[0], _buttonY[0], Panel._ui_antialiasing);
						}
						else
						{
							canvas.drawBitmap(_guiButtonTrainBitmap[1], _buttonX[0], _buttonY[0], Panel._ui_antialiasing);
						}
					}
					else
					{
						canvas.drawBitmap(_guiButtonTrainDisabledBitmap, _buttonX[0], _buttonY[0], Panel._ui_antialiasing);
					}
				}
				
				// Build, conversion or diplomacy button
				if (_buttonVisible[1])
				{
					// Slot 1's image depends on the panel type; types other than these three draw
					// nothing there.
					if (_bottomType == Panel.PANEL_OWN_CITY)
					{
						if (!_buttonPressed[1])
						{
							canvas.drawBitmap(_guiButtonBuildBitmap[0], _buttonX[1], _buttonY[1], Panel._ui_antialiasing);
						}
						else
						{
							canvas.drawBitmap(_guiButtonBuildBitmap[1], _buttonX[1], _buttonY[1], Panel._ui_antialiasing);
						}
					}
					else if (_bottomType == Panel.PANEL_CONVERSION)
					{
						// The second conversion image shows both while pressed and while disabled.
						if (!_buttonPressed[1] && !_convertionButtonDisabled)
						{
							canvas.drawBitmap(_guiButtonConvertionBitmap[0], _buttonX[1], _buttonY[1], Panel._ui_antialiasing);
						}
						else
						{
							canvas.drawBitmap(_guiButtonConvertionBitmap[1], _buttonX[1], _buttonY[1], Panel._ui_antialiasing);
						}
					}
					else if (_bottomType == Panel.PANEL_FOREIGN_CITY)
					{
						if (!_buttonPressed[1])
						{
							canvas.drawBitmap(_guiButtonDiplomacyBitmap[0], _buttonX[1], _buttonY[1], Panel._ui_antialiasing);
						}
						else
						{
							canvas.drawBitmap(_guiButtonDiplomacyBitmap[1], _buttonX[1], _buttonY[1], Panel._ui_antialiasing);
						}
					}
				}
				
				// See city button
				if (_buttonVisible[2])
				{
					// See-city switches to its second image while pressed.
					if (!_buttonPressed[2])
					{
						canvas.drawBitmap(_guiButtonSeeCityBitmap[0], _buttonX[2], _buttonY[2], Panel._ui_antialiasing);
					}
					else
					{
						canvas.drawBitmap(_guiButtonSeeCityBitmap[1], _buttonX[2], _buttonY[2], Panel._ui_antialiasing);
					}
				}
			}
			else
			{
				// Select-all and discard show their second image when pressed or disabled.
				if (!_selectAllButtonPressed && !_selectAllButtonDisabled)
				{
					canvas.drawBitmap(_selectAllButtonBitmap[0], _selectAllButtonX, _selectAllButtonY, Panel._ui_antialiasing);
				}
				else
				{
					canvas.drawBitmap(_selectAllButtonBitmap[1], _selectAllButtonX, _selectAllButtonY, Panel._ui_antialiasing);
				}
				
				if (!_discardButtonPressed && !_discardButtonDisabled)
				{
					canvas.drawBitmap(_discardButtonBitmap[0], _discardButtonX, _discardButtonY, Panel._ui_antialiasing);
				}
				else
				{
					canvas.drawBitmap(_discardButtonBitmap[1], _discardButtonX, _discardButtonY, Panel._ui_antialiasing);
				}
			}
		}
		
		// Top Buttons - drawn even when the panel is hidden
		for (int cnt = 0; cnt < _topButtonsX.length; cnt ++)
		{
			if (_topButtonsEnabled[cnt])
			{
				if (!_topButtonsPressed[cnt])
				{
					// Button 3, for example, uses images 6 and 7.
					canvas.drawBitmap(_topButtonBitmap[cnt * 2], _topButtonsX[cnt], _topButtonsY[cnt], Panel._ui_antialiasing);
				}
				else
				{
					canvas.drawBitmap(_topButtonBitmap[cnt * 2 + 1], _topButtonsX[cnt], _topButtonsY[cnt], Panel._ui_antialiasing);
				}
				// The fifth button has no count entry, so it never shows a badge.
				if (cnt < _topButtonsAmount.length)
				{
					// Draw the small units/buildings/wonders left
					if (_topButtonsAmount[cnt] > 0)
					{
						// A badge appears only for a count above 0, as a circle of radius 15
						// scaled pixels near the button's lower right, with the count drawn 10
						// pixels below its centre.
						canvas.drawCircle(_topButtonsX[cnt] + (75.0f * _xMultiplier), _topButtonsY[cnt] + (65.0f * _yMultiplier), (15.0f * _xMultiplier), _paint_circle_top_buttons);
						canvas.drawText(Integer.toString(_topButtonsAmount[cnt]), _topButtonsX[cnt] + (75.0f * _xMultiplier), _topButtonsY[cnt] + (75.0f * _yMultiplier), _paint_text_top_buttons);
					}
				}
			}
		}
	}	
}
