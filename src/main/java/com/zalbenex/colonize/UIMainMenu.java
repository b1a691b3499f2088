/*
 * Drives the game's front-end menus: the intro, the main menu, the campaign and custom-game menus,
 * the custom map setup screen, the campaign map and the fade-out when the menu is left. The
 * bitmaps, strings and paints are public fields that this class reads but never loads, and
 * addSoldiers needs the soldier running frames to be set first. animate takes the elapsed time and
 * world state, slides panels and buttons toward target positions and, once a screen's exit
 * animation ends, rebuilds the button lists for the new state and records it in _lastWorldState.
 * onDraw chooses what to draw from both the current state and _lastWorldState, so a screen that is
 * moving out stays visible under the next state. loadCustomMap, loadMiniMap and processText fill
 * the tile lists, mini map bitmaps and wrapped description lines that these screens show, and
 * unload releases the assets.
 */
package com.zalbenex.colonize;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class UIMainMenu 
{
	/**
	 * Screen size in pixels and the factors that turn layout design coordinates into screen
	 * pixels. Every literal position in this class is multiplied by one of them, so 733 *
	 * _xMultiplier becomes 1099.5 when the factor is 1.5, and every stored position is therefore
	 * already in screen pixels.
	 */
	private float _screenWidth, _screenHeight, _xMultiplier, _yMultiplier;

	/**
	 * A negative value disables the first button of the campaign menu (_crc_campaign) or the
	 * second button of the custom menu (_crc_custom) whenever animate builds or relabels those
	 * menus; zero or any positive value leaves the button enabled.
	 */
	public long _crc_campaign, _crc_custom;
	
	// **********************************
	// Important variables for this class
		public int _lastWorldState;
	// **********************************
	
	
	public Bitmap _mainLogoBitmap, _mainBackgroundBitmap, _mainBottomMenuBitmap, _mainCustomMapBitmap, _mainCampaignMapBitmap, _mainCampaignLeftBackgroundBitmap, _mainCampaignRightBackgroundBitmap;
	/**
	 * Arrow images for the custom map list: index 0 is drawn at _actualYArrow[0] above the list
	 * and index 1 at _actualYArrow[1] below it, both at _actualXArrow.
	 */
	public Bitmap[] _mainArrowMapBitmap = new Bitmap[2];
	public Bitmap _mainRibbonBitmap;
	/**
	 * _pointerBitmap is indexed by _map_performance * 2 for an unselected map marker and by
	 * _map_performance * 2 + 1 for the selected one, so its eight entries cover performance values
	 * 0 to 3; a performance of 2 uses entry 4, or entry 5 when selected. Of _mainRightButtonBitmap
	 * the code reads entries 0, 1 and 4. unload recycles every slot of these arrays, so none may
	 * be null when it runs.
	 */
	public Bitmap[] _shieldEuropeanBitmap = new Bitmap[4], _shieldEuropeanUnselectedBitmap = new Bitmap[4], _shieldNativeBitmap = new Bitmap[10],  _portraitEuropeanBitmap = new Bitmap[4], _mainListButtonBitmap = new Bitmap[2], _mainRightButtonBitmap = new Bitmap[5],  _mainSingleButtonBitmap = new Bitmap[2], _mainSmallButtonBitmap = new Bitmap[9], _mainBottomButtonBitmap = new Bitmap[10], _starsBitmap = new Bitmap[2], _pointerBitmap = new Bitmap[8], _scrollBarBitmap = new Bitmap[2];
	public Bitmap _medalBitmap, _lockBitmap;
	/**
	 * The six running arrays are animation frames that addSoldiers hands to soldiers; unload walks
	 * all six with the length of _native0_running_left, so they must keep the same length. The
	 * wonder arrays hold 11 images indexed like _map_wonders: the lit image is shown when that
	 * wonder is set and the off image otherwise.
	 */
	public Bitmap[] _wondersBitmap = new Bitmap[11], _wondersOffBitmap = new Bitmap[11], _native0_running_left = new Bitmap[7], _native1_running_left = new Bitmap[7], _native0_mounted_running_left = new Bitmap[7], _european0_running_right = new Bitmap[7], _european1_running_right = new Bitmap[7], _european0_mounted_running_right = new Bitmap[7];
	
	/**
	 * Drawn in the intro only while _tapStartHidden is false and the string is not null.
	 */
	public String _tapStartString;
	/**
	 * Indexes of _mainButtonString used by animate: 0 to 3 label the main menu, 4, 5 and 8 the
	 * campaign menu, 6, 7 and 8 the custom menu, 8 and 9 the custom setup bottom buttons, and 8
	 * and 10 the campaign map bottom buttons. _mainTitleString holds the custom ribbon title (0),
	 * the text under the custom frame (1) and the left and right campaign ribbon titles (2 and 3).
	 */
	public String[] _mainButtonString = new String[11], _mainTitleString = new String[4];
	/**
	 * _mainBuyButtonString replaces the label of campaign map button 1 when _isLiteVersion is set
	 * and the selected map equals _liteVersionMapCode; _mainOptionsString_difficulty is written
	 * above the middle difficulty star.
	 */
	public String _mainOptionsButtonsString_b, _mainOptionsString_difficulty, _mainBuyButtonString;
	/**
	 * Labels drawn on the blue band to the left of custom setup option buttons 2 to 6, one per
	 * button in that order.
	 */
	public String[] _mainOptionsButtonsString_a = new String[5];
	/**
	 * Label shown on option button 2 when _objectiveSelected is 1; the value 0 uses
	 * _mainOptionsString_a[0] instead.
	 */
	public String _mainOptionsString_b;
	/**
	 * Values shown on the custom setup option buttons: entry 0 is objective 0, entries 1 to 3
	 * starting resources 0 to 2, 4 to 6 European faction counts 1 to 3, 7 to 10 native faction
	 * counts 1 to 4, and 11 to 13 native presence 0 to 2. Both changeCustomMapOption and the first
	 * labels given when the setup screen is built follow this mapping.
	 */
	public String[] _mainOptionsString_a = new String[14];
	/**
	 * These three arrays are indexed by _teamSelected, like the shield and portrait bitmaps, so
	 * each needs an entry for every one of the four selectable European factions.
	 */
	public String[] _mainEuropeanFactionsString = new String[4];
	public String[] _mainEuropeanKingString = new String[4];
	public String[] _mainEuropeanFactionDescriptionString = new String[4];

	/**
	 * Filled by processText when separateInSeveralColumns is true and drawn on the campaign
	 * screens; entry i of _textFinalFactionY is the baseline offset of line i, which onDraw adds
	 * to _textFactionDescriptionY.
	 */
	private ArrayList<String> _textFinalFaction = new ArrayList<String>();		// These vectors contain the faction description
	private ArrayList<Float> _textFinalFactionY = new ArrayList<Float>(); 		// text already processed to be written in the screen
	/**
	 * Filled by processText when separateInSeveralColumns is false, with the same pairing of line
	 * and Y offset by index.
	 */
	private ArrayList<String> _textFinalMap = new ArrayList<String>();			// These vectors contain the map description
	private ArrayList<Float> _textFinalMapY = new ArrayList<Float>();			// text already processed to be written in the screen
	
	
	/**
	 * Fields named actual hold the position drawn this frame and those named final the target
	 * animate moves them toward. A move that would pass its target is clamped to it exactly, which
	 * is why equality tests such as _actualX2Frame == _finalX2Frame in onDraw reliably tell that a
	 * slide has finished.
	 */
	public float _actualX2Frame, _actualXLogo, _finalXLogo, _actualYLogo, _actualYStars, _actualXFrame, _finalXFrame;
	/**
	 * Ribbon and star positions; _actualX2Ribbon is the X of the second ribbon, drawn over the
	 * right campaign panel.
	 */
	private float _actualXRibbon, _actualYRibbon, _finalYRibbon, _actualX2Ribbon, _finalYStars;
	/**
	 * One star X per difficulty level. The custom difficulty selector in onDraw reads stars 0, 2
	 * and 4 to shape its background, so it relies on at least five levels. _actualYArrow[1] also
	 * marks where the visible part of the custom map list ends.
	 */
	public float[] _actualXStars = new float[Panel.DIFFICULTY_LEVELS], _actualYArrow = new float[2];
	/**
	 * _campaignMapX and _campaignMapY are the on-screen origin of the large campaign map bitmap
	 * and become negative as it scrolls. The four _campaignMapFrame values bound the visible
	 * window and must be set before centerCampaignMap runs. _scrollBarX and _scrollBarY2 are the
	 * centres of the horizontal and vertical scrollbar thumbs, as onDraw subtracts half a thumb
	 * from them.
	 */
	public float _actualYEuropeanShields, _actualXArrow, _finalX2Frame, _scrollBarX, _scrollBarY, _scrollBarX2, _scrollBarY2, _campaignMapX, _campaignMapY, _campaignMapFrameX, _campaignMapFrameY, _campaignMapFrameX2, _campaignMapFrameY2;
	/**
	 * X of each of the four European shields; they share the single Y in _actualYEuropeanShields
	 * and move with whichever frame holds them.
	 */
	public float[] _actualXEuropeanShields = new float[4];
	/**
	 * Portrait, king name and faction name anchors on the right campaign panel; all of these X
	 * values slide together with _actualX2Frame.
	 */
	public float _actualXKing, _actualYKing, _actualXFaction, _actualYFaction, _actualYPortrait, _actualXPortrait;
	/**
	 * Origin of the wrapped faction description: each line is drawn at this X and at this Y plus
	 * its own offset from _textFinalFactionY.
	 */
	private float _textFactionDescriptionX, _textFactionDescriptionY;
	/**
	 * Position of the selected map's name on the left campaign panel; its X slides with
	 * _actualXFrame.
	 */
	private float _textMapNameX, _textMapNameY;
	
	
	public int _liteVersionMapCode; 	// A specific code to lock a map in Lite version
	
	public boolean _tapStartHidden; 		// True while the blinking tap-to-start text is hidden
	/**
	 * _enabledCustomGame decides whether main menu button 1 is enabled when the main menu is
	 * rebuilt; _isLiteVersion is read together with _liteVersionMapCode when the campaign map
	 * screen is built.
	 */
	public boolean _isLiteVersion, _enabledCustomGame;


	/**
	 * Tile codes in row-major order, one per TILE element read by loadCustomMap: -1 for deep
	 * ocean, otherwise the terrain value from the file. _mapDecorationArray is appended in the
	 * same step and the two lists are cleared together, so index i of one matches index i of the
	 * other.
	 */
	ArrayList<Integer> _mapTilesArray = new ArrayList<Integer>();
	ArrayList<Integer> _mapDecorationArray = new ArrayList<Integer>();
	/**
	 * Map size in tiles from the W and H attributes of the MAP element; loadMiniMap uses them as
	 * the pixel size of the mini map and to wrap its rows.
	 */
	private int _mapWidth, _mapHeight;
	/**
	 * Up to four distinct native faction ids found in the loaded map, with -1 marking an empty
	 * slot; a fifth distinct faction finds no free slot and is not recorded.
	 */
	private int[] _listNativesPresent = new int[4];
	
	// Vector with buttons to show in this menu
	public ArrayList<ObjectButton> _uiMapsButtonsArray = new ArrayList<ObjectButton>();
	/**
	 * Menu buttons. animate addresses them by list position and, while they hide, looks up the
	 * previous one with get(button.getIndex() - 1), so a button's index has to match its position.
	 * In the menu layouts entries 0 to 3 form the right column and entries from 4 the bottom row,
	 * whose entry 4 also places the bottom menu bitmap in onDraw.
	 */
	public ArrayList<ObjectButton> _uiButtonsArray = new ArrayList<ObjectButton>();
	
	
	public ArrayList<UIMainMenu_Soldier> _soldiersArray = new ArrayList<UIMainMenu_Soldier>();		// List with all soldiers
	Random rGenerator = new Random(); 																// Generate a random number
	
	/**
	 * Text paints for the menu screens; unload resets each of these ten and sets it to null, so
	 * none may be null when unload runs.
	 */
	public Paint _paint_tap_start, _paint_mainmenu_button, _paint_campaign_lock, _paint_ribbon_title, _paint_campaign_faction_name, _paint_campaign_king_name, _paint_campaign_faction_description, _paint_campaign_highscore, _paint_campaign_map_name, _paint_campaign_total_medals;

	public Paint _paint_custom_highscore, _paint_custom_highscore_result;
	/**
	 * Fill paints: red for the score box and inner star selector, black for the selector outline,
	 * blue for the option label bands and orange for the campaign score band.
	 */
	public Paint _red_paint, _orange_paint, _black_paint, _blue_paint;
	
	/**
	 * Labels placed before the total score and the map's high score on the campaign screens, each
	 * followed by a colon, a space and the number; _highscore_string is also the heading of the
	 * custom score box.
	 */
	public String _totalscore_string, _highscore_string;

	// Main menu selection variables
	public int _listMapSelected, _mapSelected, _difficultySelected, _teamSelected, _objectiveSelected, _startingResources, _randomSettlements, _customMap_nativeFactionsPresence;
	/**
	 * Counts chosen in custom setup: changeCustomMapOption keeps European factions within 1 to 3
	 * and native factions within 1 to 4, and building the setup screen starts both at 1.
	 */
	public int _customGame_european_factions, _customGame_native_factions;
	public boolean _randomPosition;
	/**
	 * Elapsed time not yet turned into tint steps; animate converts it in blocks of 10 and keeps
	 * the remainder, so several short frames still add up to a step.
	 */
	private long _backgroundTintCounter;
	public long _tapBlinkCounter;
	/**
	 * Alpha of the black layer drawn over the background, between 0 and 255; animate raises it
	 * toward 63 in the menus and toward 255 when leaving, and nothing in this class lowers it.
	 */
	private int _backgroundTint;

	// Map_campaign information
	public int[] _map_diff = new int[10], _map_won = new int[10], _map_highscore = new int[10], _custom_highscore = new int[10], _map_performance = new int[10], _map_requirement = new int[10];
	/**
	 * _map_wonders is indexed by wonder, not by map; onDraw maps each campaign map to one wonder
	 * slot. _map_visible decides whether a map's marker is drawn at all, and _map_unlocked whether
	 * the marker gets the lock, medal and requirement overlay instead of the star and wonder
	 * details.
	 */
	public boolean[] _map_wonders = new boolean[11], _map_visible = new boolean[10], _map_unlocked = new boolean[10];
	/**
	 * _map_bitmap holds one image per map number, drawn over the campaign map at the map's
	 * coordinates and as the preview while a custom setup screen slides out; _map_custom_bitmap
	 * holds the preview drawn on the live custom setup screen.
	 */
	public Bitmap[] _map_bitmap = new Bitmap[10], _map_custom_bitmap = new Bitmap[10];
	/**
	 * Display names by map number: _map_name labels the campaign map and _map_name_custom the
	 * buttons of the custom map list.
	 */
	public String[] _map_name = new String[10], _map_name_custom = new String[10];
	/**
	 * Marker positions on the large campaign map, set from design pixels times the multipliers and
	 * cast to whole pixels when the campaign map screen is built.
	 */
	public float[] _map_x = new float[10],_map_y = new float[10];
	
	// Map_custom information
	public int _custom_best_score;
	/**
	 * Shown on the campaign map after the medal image and after _totalscore_string respectively.
	 */
	public int _map_total_medals, _map_total_score;

	
	/**
	 * Stores only the screen size and multipliers; every bitmap, string and paint field stays null
	 * until assigned from outside, so addSoldiers, animate and onDraw cannot run before that.
	 */
	public UIMainMenu(float screenWidth, float screenHeight, float mXMultiplier, float mYMultiplier)
	{
		// Pass the screen resolution and resolution multipliers
		this._screenWidth = screenWidth;
		this._screenHeight = screenHeight;
		this._xMultiplier = mXMultiplier;
		this._yMultiplier = mYMultiplier;
		
		// -1 marks that no state has been recorded yet; animate overwrites it with the current
		// world state each time it rebuilds the buttons, and the transition tests in animate and
		// onDraw compare against it.
		this._lastWorldState = -1;
	}


	/**
	 * Scrolls the campaign map so the marker of mapToCenter sits in the middle of the visible
	 * frame, then recomputes both scrollbar thumbs. Each if/else pair amounts to moving the map by
	 * frame_middle - position_map: with a frame from 0 to 700, a 40 pixel marker and _map_x of
	 * 704, frame_middle is 330 and _campaignMapX goes from 0 to -374. Only Y is clamped
	 * afterwards, so X may move past the map's edges.
	 */
	public void centerCampaignMap(int mapToCenter)
	{
		float frame_middle, position_map, distanceXToMap, distanceYToMap;
		
		// Half the marker width is subtracted so the marker's left edge, where it is drawn, lines
		// up with the frame centre minus half a marker; _map_bitmap[0] supplies the marker size
		// for every map, and its getWidth() / 2 is integer division.
		frame_middle = (_campaignMapFrameX + (_campaignMapFrameX2 - _campaignMapFrameX) / 2) - _map_bitmap[0].getWidth() / 2;
		position_map = (_campaignMapX + _map_x[mapToCenter]);
		if (frame_middle < position_map)
		{
			distanceXToMap = position_map - frame_middle;
			_campaignMapX -= distanceXToMap;
		}
		else if (frame_middle > position_map)
		{
			distanceXToMap = frame_middle - position_map;
			_campaignMapX += distanceXToMap;
		}
		
		// Same centring for Y, against the frame's vertical middle and half the marker height.
		frame_middle = (_campaignMapFrameY + (_campaignMapFrameY2 - _campaignMapFrameY) / 2) - _map_bitmap[0].getHeight() / 2;
		position_map = (_campaignMapY + _map_y[mapToCenter]);
		if (frame_middle < position_map)
		{
			distanceYToMap = position_map - frame_middle;
			_campaignMapY -= distanceYToMap;
		}
		else if (frame_middle > position_map)
		{
			distanceYToMap = frame_middle - position_map;
			_campaignMapY += distanceYToMap;
		}

		// Keep the map inside the correct dimensions
		if (_campaignMapY > _campaignMapFrameY)
			_campaignMapY = _campaignMapFrameY;
		else if ((_campaignMapY + _mainCampaignMapBitmap.getHeight()) < _campaignMapFrameY2)
		{
			// The clamp keeps the top of the map from moving below the frame's top and its bottom
			// from rising above the frame's bottom; it assumes the map bitmap is taller than the
			// frame.
			_campaignMapY = _campaignMapFrameY2 - _mainCampaignMapBitmap.getHeight();
		}

		// Update scrollbar position
		this._scrollBarY = 272 * this._yMultiplier;
		this._scrollBarX2 = 673 * this._xMultiplier;

		float mapLocation;
		// Scroll position as a percentage of the scrollable width plus a fixed 2.51: with a map
		// 1700 pixels wide, a 700 pixel frame and _campaignMapX of -374, this gives 2.51 + 374 /
		// 10 = 39.91. The thumb centre then sits that percentage along the frame width minus the
		// thumb width, starting half a thumb in from the frame's left edge. A map no wider than
		// the frame makes the divisor zero or negative.
		mapLocation = 2.51f + (-_campaignMapX / ((_mainCampaignMapBitmap.getWidth() - (_campaignMapFrameX2 - _campaignMapFrameX)) / 100));
		_scrollBarX = _campaignMapFrameX + (_scrollBarBitmap[0].getWidth() / 2) + (((_campaignMapFrameX2 - _campaignMapFrameX) - _scrollBarBitmap[0].getWidth()) / 100) * (mapLocation);
		// The vertical thumb uses the same percentage scheme over the map height minus the frame
		// height, with a fixed 11.5 and a further 50 design pixels down.
		mapLocation = 11.5f + (-_campaignMapY / ((_mainCampaignMapBitmap.getHeight() - (_campaignMapFrameY2 - _campaignMapFrameY)) / 100));
		this._scrollBarY2 = (50 * this._yMultiplier) + _campaignMapFrameY + (_scrollBarBitmap[1].getHeight() / 2) + (((_campaignMapFrameY2 - _campaignMapFrameY) - _scrollBarBitmap[1].getHeight()) / 100) * (mapLocation);
	}
	
	/**
	 * Adds twelve soldiers alternating native and European, starting with a native, then gives
	 * every soldier in the list a speed, an off-screen start X and a Y row. The running frames
	 * must be assigned first, because the rows and start positions read _running_bitmap[0]. The
	 * list is not cleared, so a second call appends twelve more and re-stacks all of them.
	 */
	public void addSoldiers() 	// Add soldiers to the soldiers vector
	{
	    UIMainMenu_Soldier soldierTemp;
	    int unitsToAdd, unitTeam, unitType, cnt, shouldBeMounted, mountedEuropeans, mountedNatives;
	    float positionX, lastPositionY, baseDistanceY;
	    
	    unitsToAdd = 12;
	    unitTeam = 0; // If 0, native. If not, European.
	    // unitType is shared by both sides and toggles only for foot soldiers, so which foot
	    // graphic a soldier gets depends on the foot soldiers of either side before it: with no
	    // mounted soldiers, natives always meet unitType 0 and Europeans unitType 1.
	    unitType = 0; // If 0, first soldier graphic. If not, second soldier graphic
	    // At most two mounted soldiers per side: each soldier of a side is mounted with a one in
	    // three chance until that side's count reaches zero, after which the rest go on foot.
	    mountedNatives = 2;
	    mountedEuropeans = 2;
	    for (cnt = 0; cnt < unitsToAdd; cnt++)
	    {
		    soldierTemp = new UIMainMenu_Soldier(_xMultiplier, _yMultiplier);
		    if (unitTeam == 0)
		    {
		    	soldierTemp._native = true;
		    	
		    	// Check if soldier should be mounted
		    	if (mountedNatives  > 0)
	    		{
		    		shouldBeMounted = rGenerator.nextInt(3);
		    		if (shouldBeMounted == 0)
		    		{
		    			soldierTemp._mounted = true;
		    			mountedNatives--;
		    		}
		    		else soldierTemp._mounted = false;
	    		}
				else soldierTemp._mounted = false;
		    	
		    	
		    	// Check if soldier is mounted or a foot soldier to set correct graphic
		    	if (soldierTemp._mounted)
		    		soldierTemp._running_bitmap = _native0_mounted_running_left;
		    	else if (unitType == 0)
		    	{
		    		soldierTemp._running_bitmap = _native0_running_left;
		    		unitType++;
		    	}
		    	else
		    	{
		    		soldierTemp._running_bitmap = _native1_running_left;
		    		unitType--;
		    	}
		    	
		    	unitTeam++;
		    }
		    else
		    {
		    	soldierTemp._native = false;
		    	
		    	// Check if soldier should be mounted
		    	if (mountedEuropeans > 0)
	    		{
		    		shouldBeMounted = rGenerator.nextInt(3);
		    		if (shouldBeMounted == 0)
		    		{
		    			soldierTemp._mounted = true;
		    			mountedEuropeans--;
		    		}
		    		else soldierTemp._mounted = false;
	    		}
				else soldierTemp._mounted = false;
		    	
		    	
		    	// Check if soldier is mounted or a foot soldier to set correct graphic
		    	if (soldierTemp._mounted)
		    		soldierTemp._running_bitmap = _european0_mounted_running_right;
		    	else if (unitType == 0)
		    	{
		    		soldierTemp._running_bitmap = _european0_running_right;
		    		unitType++;
		    	}
		    	else
		    	{
		    		soldierTemp._running_bitmap = _european1_running_right;
		    		unitType--;
		    	}
		    	
		    	unitTeam--;
		    }
	    	_soldiersArray.add(soldierTemp);
	    }

	    // Now set the initial position in the screen for each of the added soldiers
	    lastPositionY = _soldiersArray.get(0)._running_bitmap[0].getHeight() + 10 * _yMultiplier;
	    // Rows start one soldier height plus 10 design pixels down, using the first soldier's
	    // frame height, and each later soldier is 60 design pixels lower; with a factor of 1 and
	    // 50 pixel frames the twelve rows run from 60 to 720.
	    baseDistanceY = 60 * _yMultiplier; // Minimum distance in the Y axis from soldiers
    	cnt = 0;
	    for (UIMainMenu_Soldier soldier : _soldiersArray)	
		{
	    	// Speeds are pixels per 25 time units, since animate scales them by elapsedTime / 25:
	    	// mounted soldiers move 8 design pixels and foot soldiers 6, natives leftward with a
	    	// negative sign and Europeans rightward.
	    	if ((soldier._mounted == true))
	    	{
	    		if (soldier._native)
	    			soldier._speed = -8 * _xMultiplier;
	    		else soldier._speed = 8 * _xMultiplier;
	    	}
	    	else
	    	{
	    		if (soldier._native)
	    			soldier._speed = -6 * _xMultiplier;
	    		else soldier._speed = 6 * _xMultiplier;
	    	}
			
	    	// A random gap of 0 to 199 design pixels staggers the entries. Europeans start that
	    	// far beyond the left edge plus their own width, natives that far beyond the right
	    	// edge plus their width; _initialX keeps this start so animate can send the soldier
	    	// back after it leaves the screen.
	    	positionX = rGenerator.nextInt(200); 	// Use X axis for randomization
	    	if (soldier._native == false)
	    	{
	    		soldier._x = -(positionX * _xMultiplier) - soldier._running_bitmap[0].getWidth();
	    		soldier._initialX = soldier._x;
	    	}
	    	else 
	    	{
	    		soldier._x = _screenWidth + (soldier._running_bitmap[0].getWidth()) + positionX * _xMultiplier;
	    		soldier._initialX = soldier._x;
	    	}
	    	
	    	// The first soldier keeps lastPositionY as is; the counter test avoids adding the gap
	    	// before it.
	    	if (cnt == 0)
	    		soldier._y = lastPositionY;
	    	else soldier._y = lastPositionY + baseDistanceY;
	    	
	    	lastPositionY = soldier._y;
	    	cnt++;
		}
	}
	
	/**
	 * Advances one custom game option by a step, wrapping at the end of its range, then rewrites
	 * the labels of option buttons 2 to 6 from the current values using the _mainOptionsString_a
	 * mapping. An unknown optionToChange changes no value but still refreshes the labels. The
	 * buttons must be the custom setup set built in animate, because they are looked up by
	 * position.
	 */
	public void changeCustomMapOption(int optionToChange)
	{
		switch (optionToChange)
		{
	    	// Cases: 0 objective (0 or 1), 1 starting resources (0 to 2), 2 European factions (1
	    	// to 3), 3 native factions (1 to 4), 4 native presence (0 to 2). Native factions at 4
	    	// step to 5, wrap to 1 and then show _mainOptionsString_a[7].
	    	case 0: // The objective
	    		_objectiveSelected++;
	            if (_objectiveSelected == 2) _objectiveSelected = 0;
	            break;
	    	case 1: // Starting resources
	    		_startingResources++;
	            if (_startingResources == 3) _startingResources = 0;
	            break;
	    	case 2:
	    		_customGame_european_factions++;
	            if (_customGame_european_factions == 4) _customGame_european_factions = 1;
	            break;
	    	case 3:
	    		_customGame_native_factions++;
	            if (_customGame_native_factions == 5) _customGame_native_factions = 1;
	            break;
	    	case 4:
	    		_customMap_nativeFactionsPresence++;
	            if (_customMap_nativeFactionsPresence == 3) _customMap_nativeFactionsPresence = 0;
	            break;
		}
		
		// Selected game objective
		if (_objectiveSelected == 0)
			synchronized (Panel._thread.getSurfaceHolder())
			{
				_uiButtonsArray.get(2).setText(_mainOptionsString_a[0]);
			}
		else if (_objectiveSelected == 1)
			synchronized (Panel._thread.getSurfaceHolder())
			{
				_uiButtonsArray.get(2).setText(_mainOptionsString_b);
			}
		// Labels change while holding the lock of the panel thread's surface holder, which
		// serializes these changes with any other code that locks the same object, processText
		// among them.
		synchronized (Panel._thread.getSurfaceHolder())
		{
			// Starting resources
			if (_startingResources == 0)
				_uiButtonsArray.get(3).setText(_mainOptionsString_a[1]);
			else if (_startingResources == 1)
				_uiButtonsArray.get(3).setText(_mainOptionsString_a[2]);
			else if (_startingResources == 2)
				_uiButtonsArray.get(3).setText(_mainOptionsString_a[3]);
			
			// European factions
			if (_customGame_european_factions == 1)
				_uiButtonsArray.get(4).setText(_mainOptionsString_a[4]);
			else if (_customGame_european_factions == 2)
				_uiButtonsArray.get(4).setText(_mainOptionsString_a[5]);
			else if (_customGame_european_factions == 3)
				_uiButtonsArray.get(4).setText(_mainOptionsString_a[6]);
			
			// Native factions
			if (_customGame_native_factions == 1)
				_uiButtonsArray.get(5).setText(_mainOptionsString_a[7]);
			else if (_customGame_native_factions == 2)
				_uiButtonsArray.get(5).setText(_mainOptionsString_a[8]);
			else if (_customGame_native_factions == 3)
				_uiButtonsArray.get(5).setText(_mainOptionsString_a[9]);
			else if (_customGame_native_factions == 4)
				_uiButtonsArray.get(5).setText(_mainOptionsString_a[10]);
			
			// Native factions presence
			if (_customMap_nativeFactionsPresence == 0)
				_uiButtonsArray.get(6).setText(_mainOptionsString_a[11]);
			else if (_customMap_nativeFactionsPresence == 1)
				_uiButtonsArray.get(6).setText(_mainOptionsString_a[12]);
			else if (_customMap_nativeFactionsPresence == 2)
				_uiButtonsArray.get(6).setText(_mainOptionsString_a[13]);
		}
	}

	/**
	 * Advances every animation by elapsedTime, then handles screen transitions. Distances are
	 * given in design pixels per 25 time units and scaled by elapsedTime / 25, so motion speed
	 * does not depend on frame rate. Order matters: soldiers and tint come first, then the panels
	 * of the current or previous screen and the logo, and last the buttons, whose hiding animation
	 * may rebuild the whole screen for actualWorldState and record it in _lastWorldState.
	 */
	public void animate(long elapsedTime, int actualWorldState)
	{
		float moveQtyX, moveQtyY, startingX, startingY, positionY;

		int cnt;
		
		if (!_soldiersArray.isEmpty())
		{
			// Animate each soldier in the screen
			for (UIMainMenu_Soldier soldier : _soldiersArray)
			{
				soldier.animate(elapsedTime);
				// With a factor of 1, a mounted native at speed -8 moves 16 pixels left over an
				// elapsedTime of 50.
				soldier._x += soldier._speed * (elapsedTime / 25f);

				if (soldier._native)
				{
					// Natives run left and restart once fully past the left edge; Europeans run
					// right and restart once their left edge passes the screen width. Both return
					// to the start X chosen in addSoldiers.
					if ((soldier._x + soldier._running_bitmap[0].getWidth()) < 0)
					{
						// It means the soldier has passed the left boundary of the screen and its position must be restarted
						soldier._x = soldier._initialX;
					}
				}
				else
				{
					if (soldier._x > _screenWidth)
					{
						// It means the soldier has passed the right boundary of the screen and its position must be restarted
						soldier._x = soldier._initialX;
					}
				}
			}
		}
		
		// Check if we must change the dark intensity of the background
		if (actualWorldState != Panel.STATE_INTRO)  // Do not apply in the intro
		{
			// The tint rises in whole steps per 10 time units and keeps the leftover time: leaving
			// the menu adds 2 per step up to 255, any other state except the intro adds 1 per step
			// up to 63. With no leftover and an elapsedTime of 37 while leaving, 3 steps add 6 and
			// 7 units remain.
			if (actualWorldState == Panel.STATE_LEAVING_MENU)
			{
				// The clamp makes the tint land on exactly 255, the value the leaving transitions
				// wait for before the screen is reset.
				if (_backgroundTint < 255)
				{
					_backgroundTintCounter += elapsedTime;
					if (_backgroundTintCounter >= 10)
					{
						long howMuchToAdd = _backgroundTintCounter / 10;
						_backgroundTint += (2 * howMuchToAdd);
						if (_backgroundTint > 255)
							_backgroundTint = 255;
						_backgroundTintCounter = _backgroundTintCounter - (howMuchToAdd * 10);
					}
				}
			}
			else
			{
				if (_backgroundTint < 63)
				{
					_backgroundTintCounter += elapsedTime;
					if (_backgroundTintCounter >= 10)
					{
						long howMuchToAdd = _backgroundTintCounter / 10;
						_backgroundTint += howMuchToAdd;
						if (_backgroundTint > 63)
							_backgroundTint = 63;
						_backgroundTintCounter = _backgroundTintCounter - (howMuchToAdd * 10);
					}
				}
			}
		}
		
		// Check actual world state to do map animation
		if (actualWorldState == Panel.STATE_CUSTOM_SETUP) 		// Custom map world state
		{
			float moveQtyX2; 	// Remaining distance to the final frame position
		    
		    
		    // Custom setup entry: the map frame slides right by 70 design pixels per 25 units from
		    // off screen to _finalXFrame, carrying the list arrows, the shields and the map list
		    // buttons by the same distance so their offsets from the frame stay fixed. The ribbon
		    // drops in, the stars rise and the logo slides out meanwhile.
		    if (this._actualXFrame < this._finalXFrame)
			{
				moveQtyX = 70 * this._xMultiplier * (elapsedTime / 25f);
				// On the last step the frame moves only the remaining gap, moveQtyX2, and its
				// dependents move by that same gap instead of a full step, so their offsets from
				// the frame are kept exactly.
				if (this._actualXFrame + moveQtyX > this._finalXFrame)
				{
					moveQtyX2 = _finalXFrame - _actualXFrame;
	                _actualXFrame = _finalXFrame;
					
					// Set frame objects in its final positions and prepare to deal with button positions
					this._actualXArrow += moveQtyX2;
				    for (int cnt2 = 0; cnt2 < this._actualXEuropeanShields.length; cnt2++)
				    	this._actualXEuropeanShields[cnt2] += moveQtyX2;
					
		    		// Set frame buttons in its final positions
					for (ObjectButton button : _uiMapsButtonsArray)
	            	{
						button._x += moveQtyX2;
	            	}
				}
				else
				{
					this._actualXFrame += moveQtyX;
					this._actualXArrow += moveQtyX;
				    for (int cnt2 = 0; cnt2 < this._actualXEuropeanShields.length; cnt2++)
				    	this._actualXEuropeanShields[cnt2] += moveQtyX;
					
		    		// Set frame buttons in its final positions
	            	for (ObjectButton button : _uiMapsButtonsArray)
	            	{
	            		button._x += moveQtyX;
	            	}
				}
			}
			// The ribbon drops 30 design pixels per 25 units until it reaches _finalYRibbon.
			if (this._actualYRibbon < this._finalYRibbon)
			{
				moveQtyY = 30 * this._yMultiplier * (elapsedTime / 25f);
				if (this._actualYRibbon + moveQtyY > this._finalYRibbon)
				{
					this._actualYRibbon = this._finalYRibbon;
				}
				else
				{
					this._actualYRibbon += moveQtyY;
				}
			}
			
			// Stars rise from below the screen to _finalYStars at the same speed.
			if (this._actualYStars > this._finalYStars)
			{
				moveQtyY = 30 * this._yMultiplier * (elapsedTime / 25f);
				if ((this._actualYStars - moveQtyY) < this._finalYStars)
				{
					this._actualYStars = this._finalYStars;
				}
				else
				{
					this._actualYStars -= moveQtyY;
				}
			}

			// Check if we need to move the Age of Exploration logo outside the screen
			if ((this._actualXLogo + _mainLogoBitmap.getWidth()) > 0)
			{
				// The logo slides left at 60 design pixels per 25 units until its right edge
				// reaches the screen's left edge; this move is not clamped, so it may end a little
				// past that edge.
				moveQtyX = 60 * this._xMultiplier * (elapsedTime / 25f); 
				this._actualXLogo -= moveQtyX;
			}
			
			
		}
		else if (actualWorldState == Panel.STATE_CAMPAIGN_MAP) 	// Campaign world state
		{
			// Check if all objects have finished their entry animation
			if (this._actualXFrame < this._finalXFrame)
			{
				// Campaign map entry: the left frame slides right at 70 and the right frame left
				// at 120 design pixels per 25 units. The map area buttons, stars and map name move
				// with the left frame; the shields, portrait, names and description move with the
				// right frame. onDraw waits for the right frame to settle before showing the large
				// map.
				moveQtyX = 70 * this._xMultiplier * (elapsedTime / 25f);
				if (this._actualXFrame + moveQtyX > this._finalXFrame)
				{
					// The last step is cut to the remaining gap so everything attached keeps its
					// exact offset from the frame.
					moveQtyX = _finalXFrame - _actualXFrame;
					_actualXFrame = _finalXFrame;
					
		    		// Set frame buttons in its final positions
					for (ObjectButton button : _uiMapsButtonsArray)
	            	{
						button._x += moveQtyX;
	            	}
					// Set stars and title map name position
					for (cnt = 0; cnt < this._actualXStars.length; cnt++)
						this._actualXStars[cnt] += moveQtyX;
					this._textMapNameX += moveQtyX;
				}
				else
				{
					this._actualXFrame += moveQtyX;
					
		    		// Set frame buttons in its final positions
	            	for (ObjectButton button : _uiMapsButtonsArray)
	            	{
	            		button._x += moveQtyX;
	            	}
	            	// Set stars and title map name position
					for (cnt = 0; cnt < this._actualXStars.length; cnt++)
						this._actualXStars[cnt] += moveQtyX;
					this._textMapNameX += moveQtyX;
				}
			}

			// Check if all objects have finished their entry animation
			if (this._actualX2Frame > this._finalX2Frame)
			{
				// Right frame step of 120: with _actualX2Frame at 1500, _finalX2Frame at 900 and
				// elapsedTime 25 it moves to 1380; when only 50 pixels remain, moveQtyX becomes 50
				// and every attached item shifts by 50.
				moveQtyX = 120 * this._xMultiplier * (elapsedTime / 25f);
				if (this._actualX2Frame - moveQtyX < this._finalX2Frame)
				{
					moveQtyX = _actualX2Frame - _finalX2Frame;
					this._actualX2Frame = this._finalX2Frame;
					
					// Set frame objects in its final positions
				    for (int cnt2 = 0; cnt2 < this._actualXEuropeanShields.length; cnt2++)
				    	this._actualXEuropeanShields[cnt2] -= moveQtyX;
	                
					this._actualXPortrait -= moveQtyX;
	                this._actualXFaction -= moveQtyX;
	                this._actualXKing -= moveQtyX;
	                this._textFactionDescriptionX  -= moveQtyX;
				}
				else
				{
					this._actualX2Frame -= moveQtyX;
					
					// Set frame objects in its final positions and prepare to deal with button positions
				    for (int cnt2 = 0; cnt2 < this._actualXEuropeanShields.length; cnt2++)
				    	this._actualXEuropeanShields[cnt2] -= moveQtyX;
					
				    this._actualXPortrait -= moveQtyX;
					this._actualXFaction -= moveQtyX;
					this._actualXKing -= moveQtyX;
					this._textFactionDescriptionX  -= moveQtyX;
				}
			}

			if (this._actualYRibbon < this._finalYRibbon)
			{
				moveQtyY = 30 * this._yMultiplier * (elapsedTime / 25f);
				if (this._actualYRibbon + moveQtyY > this._finalYRibbon)
				{
					this._actualYRibbon = this._finalYRibbon;
				}
				else
				{
					this._actualYRibbon += moveQtyY;
				}
			}
			
			// Check if we need to move the Age of Exploration logo outside the screen
			if ((this._actualXLogo + _mainLogoBitmap.getWidth()) > 0)
			{
				moveQtyX = 60 * this._xMultiplier * (elapsedTime / 25f); 
				this._actualXLogo -= moveQtyX;
			}
			
		}
		else if (actualWorldState == Panel.STATE_LEAVING_MENU) 	// Surface touched to continue
		{
			// Check if we are coming from Custom map or Campaign screen
			if (_lastWorldState == Panel.STATE_CUSTOM_SETUP)
			{
				// Leaving the menu: what moves out depends on _lastWorldState, the screen that was
				// showing, while the tint rise above runs and the reset in the button loop waits
				// for it to reach 255. From custom setup the ribbon first goes back up until it
				// lies fully above the screen, at minus its height.
				if (this._actualYRibbon > -_mainRibbonBitmap.getHeight())
				{
					moveQtyY = 30 * this._yMultiplier * (elapsedTime / 25f);
					if ((this._actualYRibbon - moveQtyY) < -_mainRibbonBitmap.getHeight())
					{
						this._actualYRibbon = -_mainRibbonBitmap.getHeight();
					}
					else
					{
						this._actualYRibbon -= moveQtyY;
					}
				}

				// Set place where the frame should be
				if (this._actualXFrame > -_mainCustomMapBitmap.getWidth())
				{
					// The custom frame slides left until its right edge reaches the screen's left
					// edge; on the final step everything attached moves by movedQty, the exact
					// remaining distance, so offsets are kept.
					moveQtyX = 70 * this._xMultiplier * (elapsedTime / 25f);
					if (this._actualXFrame - moveQtyX < -_mainCustomMapBitmap.getWidth())
					{
						float movedQty = _actualXFrame + _mainCustomMapBitmap.getWidth();
						this._actualXFrame = -_mainCustomMapBitmap.getWidth();
						
						// Set frame objects in its final positions and prepare to deal with button positions
						
						this._actualXArrow -= movedQty;
					    for (int cnt2 = 0; cnt2 < this._actualXEuropeanShields.length; cnt2++)
					    	this._actualXEuropeanShields[cnt2] -= movedQty;
				    	
						// Set frame buttons in its final positions
						for (ObjectButton button : _uiMapsButtonsArray)
		            	{
							button._x -= movedQty;
		            	}
					}
					else
					{
						this._actualXFrame -= moveQtyX;
						
						// Set frame objects in its final positions and prepare to deal with button positions
						this._actualXArrow -= moveQtyX;
					    for (int cnt2 = 0; cnt2 < this._actualXEuropeanShields.length; cnt2++)
					    	this._actualXEuropeanShields[cnt2] -= moveQtyX;
						
			    		// Set frame buttons in its final positions
	            		for (ObjectButton button : _uiMapsButtonsArray)
	            		{
	            			button._x -= moveQtyX;
	            		}
					}
				}
				
				// Set place where the stars should be
				if (this._actualYStars < (_screenHeight + _starsBitmap[0].getHeight()))
				{
					// Stars drop until their top is one star height below the screen bottom.
					moveQtyY = 30 * this._yMultiplier * (elapsedTime / 25f);
					if ((this._actualYStars + moveQtyY) > (_screenHeight + _starsBitmap[0].getHeight()))
					{
						this._actualYStars = (_screenHeight + _starsBitmap[0].getHeight());
					}
					else
					{
						this._actualYStars += moveQtyY;
					}
				}
			}
			// Leaving from the campaign map: the ribbons go up as above, and both panels slide off
			// in opposite directions.
			if (_lastWorldState == Panel.STATE_CAMPAIGN_MAP)
			{
				if (this._actualYRibbon > -_mainRibbonBitmap.getHeight())
				{
					moveQtyY = 30 * this._yMultiplier * (elapsedTime / 25f);
					if ((this._actualYRibbon - moveQtyY) < -_mainRibbonBitmap.getHeight())
					{
						this._actualYRibbon = -_mainRibbonBitmap.getHeight();
					}
					else
					{
						this._actualYRibbon -= moveQtyY;
					}
				}
				
				// Move the campaign objects outside the screen
				moveQtyX = 70 * this._xMultiplier * (elapsedTime / 25f);
				// The left frame and its items move left at 70. When the next step would pass
				// minus the left panel width, every left item is snapped to that X and every right
				// item to the screen width plus the right panel width, so both sides end off
				// screen in one frame; relative offsets are dropped, and building the campaign map
				// screen sets them all again.
				if ((this._actualXFrame - moveQtyX) < -_mainCampaignLeftBackgroundBitmap.getWidth())
				{
					this._actualXFrame = -_mainCampaignLeftBackgroundBitmap.getWidth();
					
		    		// Set frame buttons in its final positions
					for (ObjectButton button : _uiMapsButtonsArray)
	        		{
						button._x = -_mainCampaignLeftBackgroundBitmap.getWidth();
	        		}
					
					// Set stars and title map name position
					for (cnt = 0; cnt < this._actualXStars.length; cnt++)
						this._actualXStars[cnt] = -_mainCampaignLeftBackgroundBitmap.getWidth();
					this._textMapNameX = -_mainCampaignLeftBackgroundBitmap.getWidth();
					
					this._actualX2Frame = (_screenWidth + _mainCampaignRightBackgroundBitmap.getWidth());
					
					// Set frame objects in its final positions
				    for (int cnt2 = 0; cnt2 < this._actualXEuropeanShields.length; cnt2++)
				    	this._actualXEuropeanShields[cnt2] = (_screenWidth +_mainCampaignRightBackgroundBitmap.getWidth());
	                
					this._actualXPortrait = (_screenWidth + _mainCampaignRightBackgroundBitmap.getWidth());
	                this._actualXFaction = (_screenWidth + _mainCampaignRightBackgroundBitmap.getWidth());
	                this._actualXKing = (_screenWidth + _mainCampaignRightBackgroundBitmap.getWidth());
	                this._textFactionDescriptionX = (_screenWidth + _mainCampaignRightBackgroundBitmap.getWidth());
				}
				else
				{
					this._actualXFrame -= moveQtyX;
					
		    		// Set frame buttons in its final positions
					for (ObjectButton button : _uiMapsButtonsArray)
	        		{
						button._x -= moveQtyX;
	        		}
					// Set stars and title map name position
					for (cnt = 0; cnt < this._actualXStars.length; cnt++)
						this._actualXStars[cnt] -= moveQtyX;
					this._textMapNameX -= moveQtyX;
					
					// Until the snap, the right panel items move right at 120 per 25 units, faster
					// than the left side moves out.
					moveQtyX = 120 * this._xMultiplier * (elapsedTime / 25f);
					this._actualX2Frame += moveQtyX;
				    for (int cnt2 = 0; cnt2 < this._actualXEuropeanShields.length; cnt2++)
				    	this._actualXEuropeanShields[cnt2] += moveQtyX;
					
					this._actualXPortrait += moveQtyX;
					this._actualXFaction += moveQtyX;
					this._actualXKing += moveQtyX;
					this._textFactionDescriptionX += moveQtyX;
				}
			}
		}
		else if ((actualWorldState == Panel.STATE_CUSTOM_MENU) && (_lastWorldState == Panel.STATE_CUSTOM_SETUP)) // From custom to options
		{
			// Custom menu reached from custom setup: the same exit motion as leaving from custom
			// setup, while the tint stays at the menu level of 63.
			if (this._actualYRibbon > -_mainRibbonBitmap.getHeight())
			{
				moveQtyY = 30 * this._yMultiplier * (elapsedTime / 25f);
				if ((this._actualYRibbon - moveQtyY) < -_mainRibbonBitmap.getHeight())
				{
					this._actualYRibbon = -_mainRibbonBitmap.getHeight();
				}
				else
				{
					this._actualYRibbon -= moveQtyY;
				}
			}

			// Set place where the frame should be
			if (this._actualXFrame > -_mainCustomMapBitmap.getWidth())
			{
				moveQtyX = 70 * this._xMultiplier * (elapsedTime / 25f);
				if (this._actualXFrame - moveQtyX < -_mainCustomMapBitmap.getWidth())
				{
					float movedQty = _actualXFrame + _mainCustomMapBitmap.getWidth();
					this._actualXFrame = -_mainCustomMapBitmap.getWidth();
					
					// Set frame objects in its final positions and prepare to deal with button positions
					
					this._actualXArrow -= movedQty;
				    for (int cnt2 = 0; cnt2 < this._actualXEuropeanShields.length; cnt2++)
				    	this._actualXEuropeanShields[cnt2] -= movedQty;
					
		    		// Set frame buttons in its final positions
		            for (ObjectButton button : _uiMapsButtonsArray)
		            {
		            	button._x -= movedQty;
		            }
				}
				else
				{
					this._actualXFrame -= moveQtyX;
					
					// Set frame objects in its final positions and prepare to deal with button positions
					this._actualXArrow -= moveQtyX;
				    for (int cnt2 = 0; cnt2 < this._actualXEuropeanShields.length; cnt2++)
				    	this._actualXEuropeanShields[cnt2] -= moveQtyX;
					
			    	// Set frame buttons in its final positions
	            	for (ObjectButton button : _uiMapsButtonsArray)
	            	{
	            		button._x -= moveQtyX;
	            	}
				}
			}
			
			// Set place where the stars should be
			if (this._actualYStars < (_screenHeight + _starsBitmap[0].getHeight()))
			{
				moveQtyY = 30 * this._yMultiplier * (elapsedTime / 25f);
				if ((this._actualYStars + moveQtyY) > (_screenHeight + _starsBitmap[0].getHeight()))
				{
					this._actualYStars = (_screenHeight + _starsBitmap[0].getHeight());
				}
				else
				{
					this._actualYStars += moveQtyY;
				}
			}
			
		}

		// Logo return: runs only when neither the current state nor the previous one is a setup or
		// campaign map screen, and the menu is not being left. A logo right of its target slides
		// left at 30; one left of it, as after the menu rebuilds that send it off the left edge,
		// slides right at 60. Both stop exactly at _finalXLogo.
		if (actualWorldState != Panel.STATE_CUSTOM_SETUP && actualWorldState != Panel.STATE_CAMPAIGN_MAP && actualWorldState != Panel.STATE_LEAVING_MENU && _lastWorldState != Panel.STATE_CUSTOM_SETUP && _lastWorldState != Panel.STATE_CAMPAIGN_MAP)
		{
			// Logo is to the right of its final position
			if (this._actualXLogo > this._finalXLogo)
			{
				moveQtyX = 30 * this._xMultiplier * (elapsedTime / 25f);
				if ((this._actualXLogo - moveQtyX) < this._finalXLogo)
				{
					this._actualXLogo = this._finalXLogo;
				}
				else
				{
					this._actualXLogo -= moveQtyX;
				}
			}
			// Logo is to the left of its final position, move it back in
			else if (this._actualXLogo < this._finalXLogo)
			{
				moveQtyX = 60 * this._xMultiplier * (elapsedTime / 25f);
				if ((this._actualXLogo + moveQtyX) > this._finalXLogo)
				{
					this._actualXLogo = this._finalXLogo;
				}
				else
				{
					this._actualXLogo += moveQtyX;
				}
			}
		}
		
		// Campaign menu reached from the campaign map: the same exit as leaving from the campaign
		// map, with the ribbons going up and both panels sliding off before the menu buttons are
		// rebuilt.
		if ((actualWorldState == Panel.STATE_CAMPAIGN_MENU) && (_lastWorldState == Panel.STATE_CAMPAIGN_MAP)) // From campaign to options
		{
			// Set place where the frame should be
			if (this._actualYRibbon > -_mainRibbonBitmap.getHeight())
			{
				moveQtyY = 30 * this._yMultiplier * (elapsedTime / 25f);
				if ((this._actualYRibbon - moveQtyY) < -_mainRibbonBitmap.getHeight())
				{
					this._actualYRibbon = -_mainRibbonBitmap.getHeight();
				}
				else
				{
					this._actualYRibbon -= moveQtyY;
				}
			}
			
			// Move the campaign objects outside the screen
			moveQtyX = 70 * this._xMultiplier * (elapsedTime / 25f);
			if ((this._actualXFrame - moveQtyX) < -_mainCampaignLeftBackgroundBitmap.getWidth())
			{
				this._actualXFrame = -_mainCampaignLeftBackgroundBitmap.getWidth();
				
	    		// Set frame buttons in its final positions
				for (ObjectButton button : _uiMapsButtonsArray)
	    		{
					button._x = -_mainCampaignLeftBackgroundBitmap.getWidth();
	    		}
				
				// Set stars and title map name position
				for (cnt = 0; cnt < this._actualXStars.length; cnt++)
					this._actualXStars[cnt] = -_mainCampaignLeftBackgroundBitmap.getWidth();
				this._textMapNameX = -_mainCampaignLeftBackgroundBitmap.getWidth();
				
				this._actualX2Frame = (_screenWidth + _mainCampaignRightBackgroundBitmap.getWidth());
				
				// Set frame objects in its final positions
			    for (int cnt2 = 0; cnt2 < this._actualXEuropeanShields.length; cnt2++)
			    	this._actualXEuropeanShields[cnt2] = (_screenWidth +_mainCampaignRightBackgroundBitmap.getWidth());
                
				this._actualXPortrait = (_screenWidth + _mainCampaignRightBackgroundBitmap.getWidth());
                this._actualXFaction = (_screenWidth + _mainCampaignRightBackgroundBitmap.getWidth());
                this._actualXKing = (_screenWidth + _mainCampaignRightBackgroundBitmap.getWidth());
                this._textFactionDescriptionX = (_screenWidth + _mainCampaignRightBackgroundBitmap.getWidth());
			}
			else
			{
				this._actualXFrame -= moveQtyX;
				
	    		// Set frame buttons in its final positions
				for (ObjectButton button : _uiMapsButtonsArray)
	    		{
					button._x -= moveQtyX;
	    		}
				// Set stars and title map name position
				for (cnt = 0; cnt < this._actualXStars.length; cnt++)
					this._actualXStars[cnt] -= moveQtyX;
				this._textMapNameX -= moveQtyX;
				
				moveQtyX = 120 * this._xMultiplier * (elapsedTime / 25f);
				this._actualX2Frame += moveQtyX;
			    for (int cnt2 = 0; cnt2 < this._actualXEuropeanShields.length; cnt2++)
			    	this._actualXEuropeanShields[cnt2] += moveQtyX;
				
				this._actualXPortrait += moveQtyX;
				this._actualXFaction += moveQtyX;
				this._actualXKing += moveQtyX;
				this._textFactionDescriptionX += moveQtyX;
			}
		}

		// Button speeds: 40 design pixels across and 20 down per 25 units, shared by every button
		// this frame.
		moveQtyX = 40 * this._xMultiplier * (elapsedTime / 25f);
		moveQtyY = 20 * this._yMultiplier * (elapsedTime / 25f);
		// Check buttons if they're not accomplished its final animation
        for (ObjectButton button : _uiButtonsArray)
    	{
            // A showing button moves only left and up toward _finalX and _finalY, so every layout
            // places buttons right of or below their targets; a button already left of or above
            // its target stays where it is.
            if (button._animHiding == false)
    		{
                if (button._x > button._finalX)
                {
                    if ((button._x - moveQtyX) < button._finalX)
                        button._x = button._finalX;
                    else
                        button._x -= moveQtyX;
                }
                if (button._y > button._finalY)
                {
                    if ((button._y - moveQtyY) < button._finalY)
                        button._y = button._finalY;
                    else
                        button._y -= moveQtyY;
                }
    		}
            else
            {
                // Hiding after a setup or campaign map screen: buttons 0 and 1, the bottom pair on
                // those screens, drop down, button 2 moves right, and each later button waits
                // until the one before it is more than 60 design pixels further right, which gives
                // a staggered exit.
                if ((actualWorldState == Panel.STATE_CUSTOM_MENU && _lastWorldState == Panel.STATE_CUSTOM_SETUP) || (actualWorldState == Panel.STATE_CAMPAIGN_MENU && _lastWorldState == Panel.STATE_CAMPAIGN_MAP)  || (actualWorldState == Panel.STATE_LEAVING_MENU && _lastWorldState == Panel.STATE_CUSTOM_SETUP)  || (actualWorldState == Panel.STATE_LEAVING_MENU && _lastWorldState == Panel.STATE_CAMPAIGN_MAP))
                {
                	// The first two buttons move down, the rest move right
                    if (button.getIndex() == 0 || button.getIndex() == 1)
                    {
                        button._y += moveQtyY;
                    }
                    else if (button.getIndex() == 2)
                    {
                        button._x += moveQtyX;
                    }
                    else if (button.getIndex() > 2)
                    {
                        // Move only once the previous button is far enough
                    	if (_uiButtonsArray.get(button.getIndex() - 1)._x > (button._x + 60 * _xMultiplier))
                        {
                            button._x += moveQtyX;
                        }
                    }
                }
                else
                {
                	// Hiding a menu: button 0 moves right at once, buttons 1 to 3 follow in the
                	// same staggered way, and buttons from index 4, the bottom row, drop down.
                	if (button.getIndex() == 0)
                		button._x += moveQtyX;
                	else if (button.getIndex() > 0 && button.getIndex() < 4)
                    {
                        // Move only once the previous button is far enough
                    	if (_uiButtonsArray.get(button.getIndex() - 1)._x > (button._x + 60 * _xMultiplier))
                        {
                            button._x += moveQtyX;
                        }
                    }
                	if (button.getIndex() >= 4)
                        button._y += moveQtyY;
                }
    			
    			// Decides whether the exit is complete and the next screen can be built. Custom
    			// menu from setup waits for button 6 to be 90 design pixels past the right edge
    			// and the frame to be fully off; both leaving cases wait for the tint to reach
    			// 255; campaign menu from the map waits for the left frame; every other transition
    			// waits for button 3 to pass the right edge.
    			boolean resetScreen = false;
    			if (actualWorldState == Panel.STATE_CUSTOM_MENU && _lastWorldState == Panel.STATE_CUSTOM_SETUP)
            	{
            		if (button.getIndex() == 6)
            		{
            			if (button._x > _screenWidth + (90 * _xMultiplier) && (_actualXFrame <= -_mainCustomMapBitmap.getWidth()))
            				resetScreen = true;
            		}
            	}
            	else if (actualWorldState == Panel.STATE_LEAVING_MENU && _lastWorldState == Panel.STATE_CUSTOM_SETUP)
            	{
		    		if (_backgroundTint == 255)
            			resetScreen = true;
    			}
            	else if (actualWorldState == Panel.STATE_LEAVING_MENU && _lastWorldState == Panel.STATE_CAMPAIGN_MAP)
            	{
		    		if (_backgroundTint == 255)
            			resetScreen = true;
    			}
            	else if (actualWorldState == Panel.STATE_CAMPAIGN_MENU && _lastWorldState == Panel.STATE_CAMPAIGN_MAP)
            	{
            		if ((_actualXFrame <= -_mainCampaignLeftBackgroundBitmap.getWidth()))
            			resetScreen = true;
            	}
    			else if (button.getIndex() == 3)
				{
		    		if (button._x > _screenWidth)
		    			resetScreen = true;
				}
    			
                // Rebuild for actualWorldState. The first four buttons get the right-column
                // staircase: each starts 60 design pixels further right and one button height plus
                // 10 lower, and ends at the screen width minus the button width. With a 1280 wide
                // screen, 300 by 80 buttons and factors of 1, button 0 goes from (1280, 100) to
                // (980, 100) and button 1 from (1340, 190) to (980, 190).
                if (resetScreen)
                {
                    // Put buttons back in their original position outside the screen
                    
                    startingX = _screenWidth;
                    startingY = 100 * _yMultiplier;
                    for (cnt = 0; cnt < _uiButtonsArray.size(); cnt++)
	            	{
	            		// Only list positions below 4 are placed here; later entries keep their
	            		// positions until a case below sets them.
	            		if (cnt < 4)
	            		{
	            			_uiButtonsArray.get(cnt)._x = startingX;
	            			_uiButtonsArray.get(cnt)._y = startingY;
	            			_uiButtonsArray.get(cnt)._finalX = _screenWidth - _mainRightButtonBitmap[0].getWidth();
	            			_uiButtonsArray.get(cnt)._finalY = _uiButtonsArray.get(cnt)._y;
	            			startingX += 60 * _xMultiplier;
	            			startingY += 10 * _yMultiplier + _mainRightButtonBitmap[0].getHeight();
	            		}
	            	}
                    // Each case builds the screen for the state being entered and ends by storing
                    // actualWorldState in _lastWorldState, which makes onDraw switch to the new
                    // screen.
                    switch(actualWorldState)
                    {
                        // Main menu: relabels the existing first four buttons and shows them
                        // again. Button 1 follows _enabledCustomGame, button 2 is always disabled,
                        // and button 3 keeps its disabled flag. The list must already hold at
                        // least five buttons, because onDraw places the bottom menu bitmap from
                        // entry 4.
                        case Panel.STATE_MAIN:

                            _uiButtonsArray.get(0).setText(_mainButtonString[0]);
                            _uiButtonsArray.get(0)._paint_text = this._paint_mainmenu_button;
                            _uiButtonsArray.get(0)._animHiding = false;
                            _uiButtonsArray.get(0).setVisible(true);
                            _uiButtonsArray.get(0)._isDisabled = false;

                            _uiButtonsArray.get(1).setText(_mainButtonString[1]);
                            _uiButtonsArray.get(1)._paint_text = this._paint_mainmenu_button;
                            _uiButtonsArray.get(1)._animHiding = false;
                            _uiButtonsArray.get(1).setVisible(true);
                            if (_enabledCustomGame)
                            	_uiButtonsArray.get(1)._isDisabled = false;
                            else _uiButtonsArray.get(1)._isDisabled = true;

                            _uiButtonsArray.get(2).setText(_mainButtonString[2]);
                            _uiButtonsArray.get(2)._paint_text = this._paint_mainmenu_button;
                            _uiButtonsArray.get(2)._animHiding = false;
                            _uiButtonsArray.get(2).setVisible(true);
                            _uiButtonsArray.get(2)._isDisabled = true;

                            _uiButtonsArray.get(3).setText(_mainButtonString[3]);
                            _uiButtonsArray.get(3)._paint_text = this._paint_mainmenu_button;
                            _uiButtonsArray.get(3)._animHiding = false;
                            _uiButtonsArray.get(3).setVisible(true);
                            _lastWorldState = actualWorldState;

                            break;
                        // Campaign menu. Coming from the campaign map, the two bottom buttons are
                        // replaced by nine new ones, four in the right column and five in the
                        // bottom row, and the logo is sent off the left edge so it slides back to
                        // 50 design pixels. From any other state the existing buttons are only
                        // relabelled and shown.
                        case Panel.STATE_CAMPAIGN_MENU:

                            // Check if we are coming from campaign screen
                            if (_lastWorldState == Panel.STATE_CAMPAIGN_MAP)
                            {
                                // Clear previous buttons vector and create new buttons for the options menu
                                if (!_uiButtonsArray.isEmpty())
                                    _uiButtonsArray.clear();

                                ObjectButton buttonTemp;
                                // The eighth constructor argument is kept equal to the button's
                                // list position, 0 to 8, which the staggered hiding in animate
                                // needs when it looks up get(button.getIndex() - 1). Button 0 is
                                // disabled while _crc_campaign is negative.
                                buttonTemp = new ObjectButton(0, 0, _mainRightButtonBitmap[0], _mainRightButtonBitmap[1], _mainRightButtonBitmap[4], _mainButtonString[4], this._paint_mainmenu_button, 0, 1, 20 * _xMultiplier);
                                if (_crc_campaign < 0)
                                	buttonTemp._isDisabled = true;
                                else buttonTemp._isDisabled = false;
                                _uiButtonsArray.add(buttonTemp);

                                buttonTemp = new ObjectButton(0, 0, _mainRightButtonBitmap[0], _mainRightButtonBitmap[1], _mainRightButtonBitmap[4], _mainButtonString[5], this._paint_mainmenu_button, 1, 1, 20 * _xMultiplier);
                                _uiButtonsArray.add(buttonTemp);

                                buttonTemp = new ObjectButton(0, 0, _mainRightButtonBitmap[0], _mainRightButtonBitmap[1], _mainRightButtonBitmap[4], _mainButtonString[8], this._paint_mainmenu_button, 2, 1, 20 * _xMultiplier);
                                _uiButtonsArray.add(buttonTemp);

                                // Position 3 is a hidden, text-less button in the right column;
                                // its hiding movement still decides when the plain menu
                                // transitions finish, through the button 3 test in the reset
                                // check.
                                buttonTemp = new ObjectButton(0, 0, _mainRightButtonBitmap[0], _mainRightButtonBitmap[1], _mainRightButtonBitmap[4], null, null, 3, 1, 20 * _xMultiplier);
                                buttonTemp.setVisible(false);
                                _uiButtonsArray.add(buttonTemp);

                                // Bottom-row buttons carry only a pair of bitmaps, with no text or
                                // paint.
                                buttonTemp = new ObjectButton(0, 0, _mainBottomButtonBitmap[0], _mainBottomButtonBitmap[1], null, null, null, 4, 1, 20 * _xMultiplier);
                                _uiButtonsArray.add(buttonTemp);

                                buttonTemp = new ObjectButton(0, 0, _mainBottomButtonBitmap[2], _mainBottomButtonBitmap[3], null, null, null, 5, 1, 20 * _xMultiplier);
                                _uiButtonsArray.add(buttonTemp);

                                buttonTemp = new ObjectButton(0, 0, _mainBottomButtonBitmap[4], _mainBottomButtonBitmap[5], null, null, null, 6, 1, 20 * _xMultiplier);
                                _uiButtonsArray.add(buttonTemp);

                                buttonTemp = new ObjectButton(0, 0, _mainBottomButtonBitmap[6], _mainBottomButtonBitmap[7], null, null, null, 7, 1, 20 * _xMultiplier);
                                _uiButtonsArray.add(buttonTemp);

                                buttonTemp = new ObjectButton(0, 0, _mainBottomButtonBitmap[8], _mainBottomButtonBitmap[9], null, null, null, 8, 1, 20 * _xMultiplier);
                                _uiButtonsArray.add(buttonTemp);

                                startingX = _screenWidth;
                                startingY = 100 * _yMultiplier;
                                for (cnt = 0; cnt < _uiButtonsArray.size(); cnt++)
                                {
                                    if (cnt < 4)
                                    {
                                        _uiButtonsArray.get(cnt)._x = startingX;
                                        _uiButtonsArray.get(cnt)._y = startingY;
                                        _uiButtonsArray.get(cnt)._finalX = _screenWidth - _mainRightButtonBitmap[0].getWidth();
                                        _uiButtonsArray.get(cnt)._finalY = _uiButtonsArray.get(cnt)._y;
                                        startingX += 60 * _xMultiplier;
                                        startingY += 10 * _yMultiplier + _mainRightButtonBitmap[0].getHeight();
                                    }
                                }
                                // Bottom row: starts at the screen's bottom edge and rises to the
                                // screen height minus the bottom button height, laid out from 245
                                // design pixels with a 10 pixel gap; with 100 pixel wide buttons
                                // and factors of 1 the X positions are 245, 355, 465, 575 and 685.
                                startingX = 245 * _xMultiplier;
                                startingY = _screenHeight;
                                for (cnt = 0; cnt < _uiButtonsArray.size(); cnt++)
                                {
                                    if (cnt >= 4)
                                    {
                                        _uiButtonsArray.get(cnt)._x = startingX;
                                        _uiButtonsArray.get(cnt)._y = startingY;
                                        _uiButtonsArray.get(cnt)._finalX = _uiButtonsArray.get(cnt)._x;
                                        _uiButtonsArray.get(cnt)._finalY = _screenHeight - _mainBottomButtonBitmap[0].getHeight();
                                        startingX += 10 * _xMultiplier + _mainBottomButtonBitmap[0].getWidth();
                                    }
                                }
                                // Sends the logo left of the screen; the logo return in animate
                                // then slides it right to 50 design pixels.
                                _actualXLogo = -_mainLogoBitmap.getWidth();
                                _finalXLogo = 50 * this._xMultiplier;
                            }
                            else
                            {
                                // Reused buttons keep the positions given by the reset above; only
                                // texts, visibility and enabled flags change, and button 3 stays
                                // hidden.
                                _uiButtonsArray.get(0).setText(_mainButtonString[4]);
                                _uiButtonsArray.get(0)._animHiding = false;
                                _uiButtonsArray.get(0).setVisible(true);
                                if (_crc_campaign < 0)
                                	_uiButtonsArray.get(0)._isDisabled = true;
                                else _uiButtonsArray.get(0)._isDisabled = false;
                                
                                _uiButtonsArray.get(1).setText(_mainButtonString[5]);
                                _uiButtonsArray.get(1)._animHiding = false;
                                _uiButtonsArray.get(1).setVisible(true);
                                _uiButtonsArray.get(1)._isDisabled = false;

                                _uiButtonsArray.get(2).setText(_mainButtonString[8]);
                                _uiButtonsArray.get(2)._animHiding = false;
                                _uiButtonsArray.get(2).setVisible(true);
                                _uiButtonsArray.get(2)._isDisabled = false;

                                _uiButtonsArray.get(3)._animHiding = false;
                                _uiButtonsArray.get(3).setVisible(false);
                                _uiButtonsArray.get(3)._isDisabled = false;
                            }
                            _lastWorldState = actualWorldState;
                            break;
                        // Custom menu, built like the campaign menu. Coming from custom setup it
                        // also drops the map list buttons, the loaded tiles and decorations and
                        // the list of present native factions, so no data of the previously shown
                        // custom map stays loaded.
                        case Panel.STATE_CUSTOM_MENU:

                            // Check if we are coming from custom screen
                            if (_lastWorldState == Panel.STATE_CUSTOM_SETUP)
                            {
                                // Clear previous buttons vector and create new buttons for the options menu
                                if (!_uiButtonsArray.isEmpty())
                                    _uiButtonsArray.clear();

                                ObjectButton buttonTemp;
                                buttonTemp = new ObjectButton(0, 0, _mainRightButtonBitmap[0], _mainRightButtonBitmap[1], _mainRightButtonBitmap[4], _mainButtonString[6], this._paint_mainmenu_button, 0, 1, 20 * _xMultiplier);
                                _uiButtonsArray.add(buttonTemp);

                                buttonTemp = new ObjectButton(0, 0, _mainRightButtonBitmap[0], _mainRightButtonBitmap[1], _mainRightButtonBitmap[4], _mainButtonString[7], this._paint_mainmenu_button, 1, 1, 20 * _xMultiplier);
                                // The second button is disabled while _crc_custom is negative.
                                if (_crc_custom < 0)
                                	buttonTemp._isDisabled = true;
                                else buttonTemp._isDisabled = false;
                                _uiButtonsArray.add(buttonTemp);

                                buttonTemp = new ObjectButton(0, 0, _mainRightButtonBitmap[0], _mainRightButtonBitmap[1], _mainRightButtonBitmap[4], _mainButtonString[8], this._paint_mainmenu_button, 2, 1, 20 * _xMultiplier);
                                _uiButtonsArray.add(buttonTemp);

                                buttonTemp = new ObjectButton(0, 0, _mainRightButtonBitmap[0], _mainRightButtonBitmap[1], _mainRightButtonBitmap[4], null, null, 3, 1, 20 * _xMultiplier);
                                buttonTemp.setVisible(false);
                                _uiButtonsArray.add(buttonTemp);

                                buttonTemp = new ObjectButton(0, 0, _mainBottomButtonBitmap[0], _mainBottomButtonBitmap[1], null, null, null, 4, 1, 20 * _xMultiplier);
                                _uiButtonsArray.add(buttonTemp);

                                buttonTemp = new ObjectButton(0, 0, _mainBottomButtonBitmap[2], _mainBottomButtonBitmap[3], null, null, null, 5, 1, 20 * _xMultiplier);
                                _uiButtonsArray.add(buttonTemp);

                                buttonTemp = new ObjectButton(0, 0, _mainBottomButtonBitmap[4], _mainBottomButtonBitmap[5], null, null, null, 6, 1, 20 * _xMultiplier);
                                _uiButtonsArray.add(buttonTemp);

                                buttonTemp = new ObjectButton(0, 0, _mainBottomButtonBitmap[6], _mainBottomButtonBitmap[7], null, null, null, 7, 1, 20 * _xMultiplier);
                                _uiButtonsArray.add(buttonTemp);

                                buttonTemp = new ObjectButton(0, 0, _mainBottomButtonBitmap[8], _mainBottomButtonBitmap[9], null, null, null, 8, 1, 20 * _xMultiplier);
                                _uiButtonsArray.add(buttonTemp);

                                startingX = _screenWidth;
                                startingY = 100 * _yMultiplier;
                                for (cnt = 0; cnt < _uiButtonsArray.size(); cnt++)
                                {
                                    if (cnt < 4)
                                    {
                                        _uiButtonsArray.get(cnt)._x = startingX;
                                        _uiButtonsArray.get(cnt)._y = startingY;
                                        _uiButtonsArray.get(cnt)._finalX = _screenWidth - _mainRightButtonBitmap[0].getWidth();
                                        _uiButtonsArray.get(cnt)._finalY = _uiButtonsArray.get(cnt)._y;
                                        startingX += 60 * _xMultiplier;
                                        startingY += 10 * _yMultiplier + _mainRightButtonBitmap[0].getHeight();
                                    }
                                }
                                startingX = 245 * _xMultiplier;
                                startingY = _screenHeight;
                                for (cnt = 0; cnt < _uiButtonsArray.size(); cnt++)
                                {
                                    if (cnt >= 4)
                                    {
                                        _uiButtonsArray.get(cnt)._x = startingX;
                                        _uiButtonsArray.get(cnt)._y = startingY;
                                        _uiButtonsArray.get(cnt)._finalX = _uiButtonsArray.get(cnt)._x;
                                        _uiButtonsArray.get(cnt)._finalY = _screenHeight - _mainBottomButtonBitmap[0].getHeight();
                                        startingX += 10 * _xMultiplier + _mainBottomButtonBitmap[0].getWidth();
                                    }
                                }
                                _actualXLogo = -_mainLogoBitmap.getWidth();
                                _finalXLogo = 50 * this._xMultiplier;

                                if (!_uiMapsButtonsArray.isEmpty())
                                    _uiMapsButtonsArray.clear();
                                
                                // Clear the loaded map tiles
        		    	        if (!_mapTilesArray.isEmpty())
        		    	        {
        		    	            // Tiles and decorations are always filled together, so
        		    	            // checking one list is enough to know both hold data.
        		    	            _mapTilesArray.clear();
        		    	            _mapDecorationArray.clear();
        		    	        }
        		    	        
        		    	        _listNativesPresent[0] = -1; _listNativesPresent[1] = -1; _listNativesPresent[2] = -1; _listNativesPresent[3] = -1;
                            }
                            else
                            {
                                _uiButtonsArray.get(0).setText(_mainButtonString[6]);
                                _uiButtonsArray.get(0)._animHiding = false;
                                _uiButtonsArray.get(0).setVisible(true);
                                _uiButtonsArray.get(0)._isDisabled = false;

                                _uiButtonsArray.get(1).setText(_mainButtonString[7]);
                                _uiButtonsArray.get(1)._animHiding = false;
                                _uiButtonsArray.get(1).setVisible(true);
                                if (_crc_custom < 0)
                                	_uiButtonsArray.get(1)._isDisabled = true;
                                else _uiButtonsArray.get(1)._isDisabled = false;

                                _uiButtonsArray.get(2).setText(_mainButtonString[8]);
                                _uiButtonsArray.get(2)._animHiding = false;
                                _uiButtonsArray.get(2).setVisible(true);
                                _uiButtonsArray.get(2)._isDisabled = false;

                                _uiButtonsArray.get(3)._animHiding = false;
                                _uiButtonsArray.get(3).setVisible(false);
                                _uiButtonsArray.get(3)._isDisabled = false;
                            }
                            _lastWorldState = actualWorldState;
                            break;
                        // Custom setup screen: buttons 0 and 1 are the bottom pair and buttons 2
                        // to 6 the option buttons that changeCustomMapOption relabels by position.
                        // Each button's index argument equals its list position.
                        case Panel.STATE_CUSTOM_SETUP:
                        {
                            // Clear previous buttons vector and create new buttons for the custom screen
                            if (!_uiButtonsArray.isEmpty())
                                _uiButtonsArray.clear();

                            ObjectButton buttonTemp;
                            buttonTemp = new ObjectButton(0, 0, _mainSmallButtonBitmap[2], _mainSmallButtonBitmap[3], null, _mainButtonString[8], this._paint_mainmenu_button, 0, 1, 0);
                            _uiButtonsArray.add(buttonTemp);

                            buttonTemp = new ObjectButton(0, 0, _mainSmallButtonBitmap[2], _mainSmallButtonBitmap[3], null, _mainButtonString[9], this._paint_mainmenu_button, 1, 1, 0);
                            _uiButtonsArray.add(buttonTemp);

                            buttonTemp = new ObjectButton(0, 0, _mainSmallButtonBitmap[0], _mainSmallButtonBitmap[1], null, _mainOptionsString_a[0], this._paint_mainmenu_button, 2, 1, 0);
                            _uiButtonsArray.add(buttonTemp);

                            buttonTemp = new ObjectButton(0, 0, _mainSmallButtonBitmap[0], _mainSmallButtonBitmap[1], null, _mainOptionsString_a[2], this._paint_mainmenu_button, 3, 1, 0);
                            _uiButtonsArray.add(buttonTemp);

                            buttonTemp = new ObjectButton(0, 0, _mainSmallButtonBitmap[0], _mainSmallButtonBitmap[1], null, _mainOptionsString_a[4], this._paint_mainmenu_button, 4, 1, 0);
                            _uiButtonsArray.add(buttonTemp);

                            buttonTemp = new ObjectButton(0, 0, _mainSmallButtonBitmap[0], _mainSmallButtonBitmap[1], null, _mainOptionsString_a[7], this._paint_mainmenu_button, 5, 1, 0);
                            _uiButtonsArray.add(buttonTemp);

                            buttonTemp = new ObjectButton(0, 0, _mainSmallButtonBitmap[0], _mainSmallButtonBitmap[1], null, _mainOptionsString_a[12], this._paint_mainmenu_button, 6, 1, 0);
                            _uiButtonsArray.add(buttonTemp);
                            
                            // Default options for the custom map
                            _objectiveSelected = 0;
                            // Default custom options: objective 0, starting resources 1, one
                            // European and one native faction and native presence 1. The option
                            // buttons were just labelled to match through the _mainOptionsString_a
                            // mapping: entries 0, 2, 4, 7 and 12.
                            _startingResources = 1;
                            _randomSettlements = 1;
                            _customMap_nativeFactionsPresence = 1;
                            _randomPosition = false;
                            
                            _customGame_european_factions = 1;
                            _customGame_native_factions = 1;

                            // Bottom buttons
                            _uiButtonsArray.get(0)._x = (733 * this._xMultiplier);
                            // Bottom buttons rise from the screen's bottom edge until their bottom
                            // sits 10 design pixels above it; the second is placed one button
                            // width plus 10 to the right of the first at 733.
                            _uiButtonsArray.get(0)._y = _screenHeight;
                            _uiButtonsArray.get(0)._finalX = _uiButtonsArray.get(0)._x;
                            _uiButtonsArray.get(0)._finalY = (this._screenHeight - (10 * this._yMultiplier) - _mainSmallButtonBitmap[2].getHeight());
                            _uiButtonsArray.get(1)._x = (_uiButtonsArray.get(0)._x + (10 * this._xMultiplier) + _mainSmallButtonBitmap[2].getWidth());
                            _uiButtonsArray.get(1)._y = _uiButtonsArray.get(0)._y;
                            _uiButtonsArray.get(1)._finalX = _uiButtonsArray.get(1)._x;
                            _uiButtonsArray.get(1)._finalY = _uiButtonsArray.get(0)._finalY;
                            // Buttons to choose game parameters
                            positionY = 10 * _yMultiplier;
                            // Option buttons 2 to 6 form a staircase entering from the right, each
                            // 60 design pixels further out and one button height plus 10 lower,
                            // all ending 10 design pixels from the right edge.
                            startingX = _screenWidth;
                            for (cnt = 2; cnt < _uiButtonsArray.size (); cnt++)
                            {
                                _uiButtonsArray.get(cnt)._x = startingX;
                                _uiButtonsArray.get(cnt)._y = positionY;

                                _uiButtonsArray.get(cnt)._finalX = _screenWidth - (10f * this._xMultiplier) - _mainSmallButtonBitmap[0].getWidth();
                                _uiButtonsArray.get(cnt)._finalY = positionY;

                                startingX += 60 * _xMultiplier;
                                positionY += 10 * _yMultiplier + _mainSmallButtonBitmap[0].getHeight();
                            }

                            // White stars to select the difficulty
                            _actualYStars = (_screenHeight + _starsBitmap[0].getHeight());
                            // Stars are right-aligned with a 60 design pixel margin and a 10 pixel
                            // gap: with a 1280 screen, 40 pixel stars, five levels and factors of
                            // 1, the first star sits at 1280 - 60 - 250 = 970 and the others at
                            // 1020, 1070, 1120 and 1170. They rise from below the screen until
                            // their bottom is 160 pixels above its bottom.
                            _finalYStars = (_screenHeight - _starsBitmap[0].getHeight() - (160 * _yMultiplier));
                            startingX = _screenWidth - (60f * this._xMultiplier) - ((10f * this._xMultiplier + _starsBitmap[0].getWidth()) * Panel.DIFFICULTY_LEVELS);
                            for (cnt = 0; cnt < this._actualXStars.length; cnt++)
                            {
                                this._actualXStars[cnt] = startingX;
                                startingX += (10 * this._xMultiplier + _starsBitmap[0].getWidth());
                            }

                            // Map frame
                            this._actualXFrame = (-_mainCustomMapBitmap.getWidth());
                            // The frame starts fully left of the screen and slides to 0; the
                            // ribbon is centred over the frame's final position, not its current
                            // one, because the ribbon moves only vertically.
                            this._finalXFrame = 0;
                            // Ribbon
                            this._actualXRibbon = _finalXFrame + (_mainCustomMapBitmap.getWidth() / 2) - (_mainRibbonBitmap.getWidth() / 2);
                            this._actualYRibbon = -_mainRibbonBitmap.getHeight();
                            this._finalYRibbon = 10f * this._yMultiplier;
                            // Shields
                            this._actualYEuropeanShields = ((float)_mainCustomMapBitmap.getHeight() - _shieldEuropeanBitmap[0].getHeight() - (20 * _yMultiplier));
                            // Shields sit 20 design pixels above the bottom of the frame image,
                            // starting 30 pixels into it and spaced by their width plus 50; their
                            // X includes the frame's off-screen start, so the entry slide brings
                            // them in.
                            startingX = _actualXFrame + (30f * this._xMultiplier);
                            for (cnt = 0; cnt < this._actualXEuropeanShields.length; cnt++)
                            {
                            	this._actualXEuropeanShields[cnt] = startingX;
                            	startingX += (50f * this._xMultiplier + _shieldEuropeanBitmap[0].getWidth());
                            }
                            // Arrows and map list
                            this._actualXArrow = (_actualXFrame + (304 * _xMultiplier)); 
                            // The arrows and the map list are offset from the off-screen frame by
                            // 304 and 315 design pixels and move with it during the slide.
                            this._actualYArrow[0] = (100 * _yMultiplier); 
                            this._actualYArrow[1] = (485 * _yMultiplier);

                            if (!_uiMapsButtonsArray.isEmpty())
                                _uiMapsButtonsArray.clear();

                            // A list button is added only for maps whose _map_performance is above
                            // zero, and its index argument is the map number, so getIndex() of a
                            // list button gives back the map even when earlier maps are skipped.
                            // The list needs at least one entry, because the code below selects
                            // get(0).
                            if (_map_performance[0] > 0)
                            {
                                buttonTemp = new ObjectButton(0, 0, this._mainListButtonBitmap[0], this._mainListButtonBitmap[0], null, this._map_name_custom[0], this._paint_mainmenu_button, 0, 1, 0);
                                buttonTemp.setSelectedBitmap(this._mainListButtonBitmap[1]);
                                _uiMapsButtonsArray.add(buttonTemp);
                            }

                            if (_map_performance[1] > 0)
                            {
                                buttonTemp = new ObjectButton(0, 0, this._mainListButtonBitmap[0], this._mainListButtonBitmap[0], null, this._map_name_custom[1], this._paint_mainmenu_button, 1, 1, 0);
                                buttonTemp.setSelectedBitmap(this._mainListButtonBitmap[1]);
                                _uiMapsButtonsArray.add(buttonTemp);
                            }

                            if (_map_performance[2] > 0)
                            {
                                buttonTemp = new ObjectButton(0, 0, this._mainListButtonBitmap[0], this._mainListButtonBitmap[0], null, this._map_name_custom[2], this._paint_mainmenu_button, 2, 1, 0);
                                buttonTemp.setSelectedBitmap(this._mainListButtonBitmap[1]);
                                _uiMapsButtonsArray.add(buttonTemp);
                            }

                            if (_map_performance[3] > 0)
                            {
                                buttonTemp = new ObjectButton(0, 0, this._mainListButtonBitmap[0], this._mainListButtonBitmap[0], null, this._map_name_custom[3], this._paint_mainmenu_button, 3, 1, 0);
                                buttonTemp.setSelectedBitmap(this._mainListButtonBitmap[1]);
                                _uiMapsButtonsArray.add(buttonTemp);
                            }

                            if (_map_performance[4] > 0)
                            {
                                buttonTemp = new ObjectButton(0, 0, this._mainListButtonBitmap[0], this._mainListButtonBitmap[0], null, this._map_name_custom[4], this._paint_mainmenu_button, 4, 1, 0);
                                buttonTemp.setSelectedBitmap(this._mainListButtonBitmap[1]);
                                _uiMapsButtonsArray.add(buttonTemp);
                            }

                            if (_map_performance[5] > 0)
                            {
                                buttonTemp = new ObjectButton(0, 0, this._mainListButtonBitmap[0], this._mainListButtonBitmap[0], null, this._map_name_custom[5], this._paint_mainmenu_button, 5, 1, 0);
                                buttonTemp.setSelectedBitmap(this._mainListButtonBitmap[1]);
                                _uiMapsButtonsArray.add(buttonTemp);
                            }

                            if (_map_performance[6] > 0)
                            {
                                buttonTemp = new ObjectButton(0, 0, this._mainListButtonBitmap[0], this._mainListButtonBitmap[0], null, this._map_name_custom[6], this._paint_mainmenu_button, 6, 1, 0);
                                buttonTemp.setSelectedBitmap(this._mainListButtonBitmap[1]);
                                _uiMapsButtonsArray.add(buttonTemp);
                            }

                            if (_map_performance[7] > 0)
                            {
                                buttonTemp = new ObjectButton(0, 0, this._mainListButtonBitmap[0], this._mainListButtonBitmap[0], null, this._map_name_custom[7], this._paint_mainmenu_button, 7, 1, 0);
                                buttonTemp.setSelectedBitmap(this._mainListButtonBitmap[1]);
                                _uiMapsButtonsArray.add(buttonTemp);
                            }

                            if (_map_performance[8] > 0)
                            {
                                buttonTemp = new ObjectButton(0, 0, this._mainListButtonBitmap[0], this._mainListButtonBitmap[0], null, this._map_name_custom[8], this._paint_mainmenu_button, 8, 1, 0);
                                buttonTemp.setSelectedBitmap(this._mainListButtonBitmap[1]);
                                _uiMapsButtonsArray.add(buttonTemp);
                            }

                            if (_map_performance[9] > 0)
                            {
                                buttonTemp = new ObjectButton(0, 0, this._mainListButtonBitmap[0], this._mainListButtonBitmap[0], null, this._map_name_custom[9], this._paint_mainmenu_button, 9, 1, 0);
                                buttonTemp.setSelectedBitmap(this._mainListButtonBitmap[1]);
                                _uiMapsButtonsArray.add(buttonTemp);
                            }
                            // The list starts just below the top arrow and stacks buttons one
                            // list-button height apart; start and final positions are equal
                            // because these buttons move with the frame, not through the button
                            // animation. With the top arrow at 100, a 40 pixel arrow and 50 pixel
                            // buttons, the Y values are 140, 190, 240 and so on.
                            startingX = _actualXFrame + (315 * _xMultiplier);
                            startingY = this._actualYArrow[0] + this._mainArrowMapBitmap[0].getHeight();

                            // Update position of buttons
                            for (cnt = 0; cnt < this._uiMapsButtonsArray.size(); cnt++)
                            {
                                this._uiMapsButtonsArray.get(cnt)._x = startingX;
                                this._uiMapsButtonsArray.get(cnt)._y = startingY;

                                this._uiMapsButtonsArray.get(cnt)._finalX = startingX;
                                this._uiMapsButtonsArray.get(cnt)._finalY = startingY;

                                startingY += _mainListButtonBitmap[0].getHeight();
                            }
                            // Now hide the ones that are placed outside the map list
                            for (cnt = 0; cnt < this._uiMapsButtonsArray.size(); cnt++)
                            {
                                // Buttons whose top is at or below the bottom arrow lie outside
                                // the visible part of the list and are hidden.
                                if (this._uiMapsButtonsArray.get(cnt)._y >= this._actualYArrow[1])
                                {
                            		this._uiMapsButtonsArray.get(cnt).setVisible(false);
                                }
                            }
    		    	        
                            _listNativesPresent[0] = -1; _listNativesPresent[1] = -1; _listNativesPresent[2] = -1; _listNativesPresent[3] = -1;
                            // Initialize list map selected and map bitmap displayed
                            this._uiMapsButtonsArray.get(0).setSelected(true);

                            // Loads the tiles and native factions of the first listed map.
                            // _listMapSelected and _mapSelected hold the map number from
                            // getIndex(), not a list position, and onDraw uses it to pick the
                            // preview bitmap.
                            this.loadCustomMap(this._uiMapsButtonsArray.get(0).getIndex());
                            
                            _listMapSelected = this._uiMapsButtonsArray.get(0).getIndex();
                            _mapSelected = this._uiMapsButtonsArray.get(0).getIndex();
                            
                            // Default difficulty 2 fills stars 0, 1 and 2, since onDraw fills
                            // every star whose index is at most this value.
                            _difficultySelected = 2;
                            _teamSelected = 0;
                            _lastWorldState = actualWorldState;
                            break;
                        }
                        // Campaign map screen: two bottom buttons like those of custom setup, plus
                        // two text-less buttons in _uiMapsButtonsArray inside the left panel,
                        // which move with the left frame rather than through the button animation.
                        case Panel.STATE_CAMPAIGN_MAP:
                        {
                            // Clear previous buttons vector and create new buttons for the campaign screen
                            if (!_uiButtonsArray.isEmpty())
                                _uiButtonsArray.clear();

                            ObjectButton buttonTemp;
                            buttonTemp = new ObjectButton(0, 0, _mainSmallButtonBitmap[2], _mainSmallButtonBitmap[3], _mainSmallButtonBitmap[8], _mainButtonString[8], this._paint_mainmenu_button, 0, 1, 0);
                            _uiButtonsArray.add(buttonTemp);

                            buttonTemp = new ObjectButton(0, 0, _mainSmallButtonBitmap[2], _mainSmallButtonBitmap[3], _mainSmallButtonBitmap[8], _mainButtonString[10], this._paint_mainmenu_button, 1, 1, 0);
                            _uiButtonsArray.add(buttonTemp);

                            if (!_uiMapsButtonsArray.isEmpty())
                                _uiMapsButtonsArray.clear();

                            buttonTemp = new ObjectButton(0, 0, _mainSmallButtonBitmap[4], _mainSmallButtonBitmap[5], null, null, null, 0, 1, 0);
                            _uiMapsButtonsArray.add(buttonTemp);

                            buttonTemp = new ObjectButton(0, 0, _mainSmallButtonBitmap[6], _mainSmallButtonBitmap[7], null, null, null, 1, 1, 0);
                            _uiMapsButtonsArray.add(buttonTemp);

                            // Bottom buttons
                            _uiButtonsArray.get(0)._x = (733 * this._xMultiplier);
                            _uiButtonsArray.get(0)._y = _screenHeight;
                            _uiButtonsArray.get(0)._finalX = _uiButtonsArray.get(0)._x;
                            _uiButtonsArray.get(0)._finalY = (this._screenHeight - (10 * this._yMultiplier) - _mainSmallButtonBitmap[2].getHeight());
                            _uiButtonsArray.get(1)._x = (_uiButtonsArray.get(0)._x + (10 * this._xMultiplier) + _mainSmallButtonBitmap[2].getWidth());
                            _uiButtonsArray.get(1)._y = _uiButtonsArray.get(0)._y;
                            _uiButtonsArray.get(1)._finalX = _uiButtonsArray.get(1)._x;
                            _uiButtonsArray.get(1)._finalY = _uiButtonsArray.get(0)._finalY;

                            // Map objects
                            this._actualXFrame = (-_mainCampaignLeftBackgroundBitmap.getWidth());
                            this._finalXFrame = 0;

                            // The right frame enters from beyond the right edge and stops with its
                            // right edge on the screen's right edge.
                            this._actualX2Frame = (_screenWidth + _mainCampaignRightBackgroundBitmap.getWidth());
                            this._finalX2Frame = _screenWidth - _mainCampaignRightBackgroundBitmap.getWidth();

                            // Set campaign map coordinates
                            this._map_x[0] = (int)(704 * this._xMultiplier); this._map_y[0] = (int)(512 * this._yMultiplier);
                            // Marker positions per map number on the large campaign map, cast to
                            // whole pixels after scaling; centerCampaignMap and onDraw add
                            // _campaignMapX and _campaignMapY to them.
                            this._map_x[1] = (int)(744 * this._xMultiplier); this._map_y[1] = (int)(32 * this._yMultiplier);
                            this._map_x[2] = (int)(626 * this._xMultiplier); this._map_y[2] = (int)(352 * this._yMultiplier);
                            this._map_x[3] = (int)(816 * this._xMultiplier); this._map_y[3] = (int)(732 * this._yMultiplier);
                            this._map_x[4] = (int)(504 * this._xMultiplier); this._map_y[4] = (int)(552 * this._yMultiplier);
                            this._map_x[5] = (int)(556 * this._xMultiplier); this._map_y[5] = (int)(711 * this._yMultiplier);
                            this._map_x[6] = (int)(304 * this._xMultiplier); this._map_y[6] = (int)(552 * this._yMultiplier);
                            this._map_x[7] = (int)(744 * this._xMultiplier); this._map_y[7] = (int)(1212 * this._yMultiplier);
                            this._map_x[8] = (int)(812 * this._xMultiplier); this._map_y[8] = (int)(1372 * this._yMultiplier);
                            this._map_x[9] = (int)(444 * this._xMultiplier); this._map_y[9] = (int)(192 * this._yMultiplier);

                            // Map area buttons: the first 24 design pixels into the left panel,
                            // the second ending 692 pixels into it; both start with the panel off
                            // screen.
                            this._uiMapsButtonsArray.get(0)._x = this._actualXFrame + (24 * this._xMultiplier);
                            this._uiMapsButtonsArray.get(0)._y = 115 * this._yMultiplier;
                            this._uiMapsButtonsArray.get(1)._x = (this._actualXFrame + (692 * this._xMultiplier) - this._uiMapsButtonsArray.get(1).getBitmap().getWidth());
                            this._uiMapsButtonsArray.get(1)._y = this._uiMapsButtonsArray.get(0)._y;
                            
                            // Right panel items are placed relative to the off-screen right frame
                            // and slide in with it: the portrait 32 design pixels in, the king
                            // name at the portrait's centre X 15 pixels above it, the faction name
                            // 36 pixels above that, and the description 355 pixels right of the
                            // portrait.
                            this._actualXPortrait = this._actualX2Frame+ (32 * this._xMultiplier);
                            this._actualYPortrait = 211 * this._yMultiplier;
                            // Ribbon
                            this._actualXRibbon = this._finalXFrame + (_mainCampaignLeftBackgroundBitmap.getWidth() / 2) - (_mainRibbonBitmap.getWidth() / 2);
                            this._actualYRibbon = -_mainRibbonBitmap.getHeight();
                            this._finalYRibbon = 10f * this._yMultiplier;
                            // The second ribbon is centred over the right panel's final position.
                            this._actualX2Ribbon = this._screenWidth - (_mainCampaignRightBackgroundBitmap.getWidth() / 2) - (_mainRibbonBitmap.getWidth() / 2);
                            // Now shield
                            this._actualYEuropeanShields = 505 * this._yMultiplier;
                            startingX = _actualX2Frame + (20f * this._xMultiplier);
                            for (cnt = 0; cnt < this._actualXEuropeanShields.length; cnt++)
                            {
                            	// Shields sit 505 design pixels down, starting 20 pixels into the
                            	// right panel and spaced by their width plus 2.
                            	this._actualXEuropeanShields[cnt] = (_shieldEuropeanBitmap[0].getWidth() + (2 * this._xMultiplier)) * cnt + startingX;
                            }
                            // Now name of leader and its kingdom
                            this._actualXKing = (_actualXPortrait + _portraitEuropeanBitmap[0].getWidth() / 2);
                            this._actualYKing = (_actualYPortrait - (15 * _yMultiplier));
                            this._actualXFaction = (_actualXKing);
                            this._actualYFaction = (_actualYKing - (36 * _yMultiplier));
                            
                            this._textFactionDescriptionX = _actualXPortrait + (355 * this._xMultiplier);
                            this._textFactionDescriptionY = 115 * this._yMultiplier;
                            
                            this._textMapNameX = _actualXFrame + (405 * this._xMultiplier);
                            this._textMapNameY = 145 * _yMultiplier;
                            
                            this._actualYStars = (187 * _yMultiplier);
                            // Stars are centred in the left panel: the row is as wide as the star
                            // width times the number of levels and starts half that width left of
                            // the panel centre, with no gap between stars.
                            startingX = _actualXFrame + (this._mainCampaignLeftBackgroundBitmap.getWidth() / 2) - (this._starsBitmap[0].getWidth() * Panel.DIFFICULTY_LEVELS)/2;
                            
                            for (cnt = 0; cnt < this._actualXStars.length; cnt++)
                            {
                                this._actualXStars[cnt] = startingX;
                                startingX += _starsBitmap[0].getWidth();
                            }

                            // Initialize stuff to use in campaign menu
                            _teamSelected = 0;

                            // The initial selection is the first visible map in the order 9, 5, 8,
                            // 6, 1, 7, 4, 2, 3, falling back to map 0 when none of these is
                            // visible.
                            if (_map_visible[9])
                            	_listMapSelected = 9;
                            else if (_map_visible[5])
                            	_listMapSelected = 5;
                            else if (_map_visible[8])
                            	_listMapSelected = 8;
                            else if (_map_visible[6])
                            	_listMapSelected = 6;
                            else if (_map_visible[1])
                            	_listMapSelected = 1;
                            else if (_map_visible[7])
                            	_listMapSelected = 7;
                            else if (_map_visible[4])
                            	_listMapSelected = 4;
                            else if (_map_visible[2])
                            	_listMapSelected = 2;
                            else if (_map_visible[3])
                            	_listMapSelected = 3;
                            else _listMapSelected = 0;                                

                            // With _isLiteVersion set and map _liteVersionMapCode selected, button
                            // 1 shows the buy label instead of its usual one.
                            if (_isLiteVersion && _listMapSelected == _liteVersionMapCode)
                            	this._uiButtonsArray.get(1).setText(this._mainBuyButtonString);
                            else this._uiButtonsArray.get(1).setText(_mainButtonString[10]);
                            
                            // Process description text to get a processed text
                            processText(_mainEuropeanFactionDescriptionString[0], _paint_campaign_faction_description, 260 * this._xMultiplier, 5 * this._xMultiplier, true);
                            // The first faction's description has just been wrapped to 260 design
                            // pixels with 5 pixel margins, filling the faction lines drawn on the
                            // right panel; the large map is now scrolled so the selected marker
                            // starts in the middle of the frame, which needs the frame bounds
                            // already set.
                            centerCampaignMap(_listMapSelected);
                            _lastWorldState = actualWorldState;
                            break;
                        }
                        // Leaving adds no buttons; recording the state stops the leaving branches
                        // that test the earlier screen in _lastWorldState.
                        case Panel.STATE_LEAVING_MENU:
                            _lastWorldState = actualWorldState;
                            break;
                    }
    				// Stops the loop over _uiButtonsArray after a rebuild. Several cases clear and
    				// refill that list, and continuing a for-each over a structurally modified
    				// ArrayList throws ConcurrentModificationException; buttons later in the list
    				// simply skip their move this frame.
    				break;
    			}
            }
    	}
	}
	
	/**
	 * Recycles the menu bitmaps, clears the strings, lists and paints and resets the paints, after
	 * which the menu cannot be drawn until they are assigned again. Apart from the medal and lock
	 * images, each bitmap and paint handled here is used without a null check, so all of them must
	 * be set when this runs.
	 */
	public void unload()
	{
		int cnt;
		
		this._mainLogoBitmap.recycle();
		this._mainBackgroundBitmap.recycle();
		this._mainCustomMapBitmap.recycle();
		this._mainBottomMenuBitmap.recycle();
		this._mainRibbonBitmap.recycle();
		
		for (cnt = 0; cnt < this._mainArrowMapBitmap.length; cnt++)
			this._mainArrowMapBitmap[cnt].recycle();
				
		for (cnt = 0; cnt < this._shieldEuropeanBitmap.length; cnt++)
			this._shieldEuropeanBitmap[cnt].recycle();
		for (cnt = 0; cnt < this._shieldEuropeanUnselectedBitmap.length; cnt++)
			this._shieldEuropeanUnselectedBitmap[cnt].recycle();
		for (cnt = 0; cnt < this._shieldNativeBitmap.length; cnt++)
			this._shieldNativeBitmap[cnt].recycle();
		
		for (cnt = 0; cnt < this._mainListButtonBitmap.length; cnt++)
			this._mainListButtonBitmap[cnt].recycle();
		for (cnt = 0; cnt < this._mainRightButtonBitmap.length; cnt++)
			this._mainRightButtonBitmap[cnt].recycle();
		for (cnt = 0; cnt < this._mainSingleButtonBitmap.length; cnt++)
			this._mainSingleButtonBitmap[cnt].recycle();
		for (cnt = 0; cnt < this._mainSmallButtonBitmap.length; cnt++)
			this._mainSmallButtonBitmap[cnt].recycle();
		for (cnt = 0; cnt < this._mainBottomButtonBitmap.length; cnt++)
			this._mainBottomButtonBitmap[cnt].recycle();

		for (cnt = 0; cnt < this._starsBitmap.length; cnt++)
			this._starsBitmap[cnt].recycle();
		for (cnt = 0; cnt < this._pointerBitmap.length; cnt++)
			this._pointerBitmap[cnt].recycle();
		
		for (cnt = 0; cnt < this._scrollBarBitmap.length; cnt++)
			this._scrollBarBitmap[cnt].recycle();
		
		if (_medalBitmap != null)
		{
			this._medalBitmap.recycle();
			this._medalBitmap = null;
		}
		
		if (_lockBitmap != null)
		{
			this._lockBitmap.recycle();
			this._lockBitmap = null;
		}
		
		// The six running animation arrays are walked with the length of the first, so each must
		// hold at least as many frames.
		for (cnt = 0; cnt < this._native0_running_left.length; cnt++)
		{
			this._native0_running_left[cnt].recycle();
			this._native1_running_left[cnt].recycle();
			this._native0_mounted_running_left[cnt].recycle();
			
			this._european0_running_right[cnt].recycle();
			this._european1_running_right[cnt].recycle();
			this._european0_mounted_running_right[cnt].recycle();
		}
		
		// Map bitmaps are recycled and their slots cleared, so every slot must hold a bitmap when
		// this runs.
		for (cnt = 0; cnt < this._map_bitmap.length; cnt++)
		{
			this._map_bitmap[cnt].recycle();
			this._map_bitmap[cnt] = null;
		}
		
		for (cnt = 0; cnt < this._mainButtonString.length; cnt++)
			this._mainButtonString[cnt] = null;
		for (cnt = 0; cnt < this._mainTitleString.length; cnt++)
			this._mainTitleString[cnt] = null;
		for (cnt = 0; cnt < this._mainOptionsButtonsString_a.length; cnt++)
			this._mainOptionsButtonsString_a[cnt] = null;
		this._mainOptionsButtonsString_b = null;
		for (cnt = 0; cnt < this._mainOptionsString_a.length; cnt++)
			this._mainOptionsString_a[cnt] = null;
		this._mainOptionsString_b = null;
		
		this._mapTilesArray.clear();
		this._mapDecorationArray.clear();

		this._soldiersArray.clear();
		this._uiMapsButtonsArray.clear();
		this._uiButtonsArray.clear();
		
		// Each paint is reset before its reference is dropped.
		this._paint_tap_start.reset();
		this._paint_tap_start = null;
		this._paint_mainmenu_button.reset();
		this._paint_mainmenu_button = null;
		this._paint_campaign_total_medals.reset();
		this._paint_campaign_total_medals = null;
		this._paint_campaign_lock.reset();
		this._paint_campaign_lock = null;
		this._paint_ribbon_title.reset();
		this._paint_ribbon_title = null;
		this._paint_campaign_faction_name.reset();
		this._paint_campaign_faction_name = null;
		this._paint_campaign_king_name.reset();
		this._paint_campaign_king_name = null;
		this._paint_campaign_faction_description.reset();
		this._paint_campaign_faction_description = null;
		this._paint_campaign_map_name.reset();
		this._paint_campaign_map_name = null;
		this._paint_campaign_highscore.reset();
		this._paint_campaign_highscore = null;
		
		this._paint_custom_highscore.reset();
		this._paint_custom_highscore = null;
		this._paint_custom_highscore_result.reset();
		this._paint_custom_highscore_result = null;
	}
	
	/**
	 * Reads the tiles, decorations, map size and native factions of custom map mapToLoad from one
	 * XML resource per map. Parsing walks pull events until END_DOCUMENT and acts on start tags:
	 * MAP supplies W and H, TILE elements add one tile each, and SPOT elements may record a
	 * faction. Any exception, such as a non-numeric attribute, is logged and ends the read with
	 * whatever was parsed so far.
	 */
	public void loadCustomMap(int mapToLoad)
	{
		XmlResourceParser parser = null;
		
        int tileTemp = 0, decorationTemp = 0, coastTemp = 0, index = 0, spotIndex = 0, xCnt = 0, popCity = 0, faction = 0;
        boolean shouldAdd;
        
        // Resets the native faction slots and the tile lists first, so the results describe only
        // this map.
        for (int cnt = 0; cnt < _listNativesPresent.length; cnt++) {
        	_listNativesPresent[cnt] = -1;
        }

        // Clear all previous tiles loaded
        if (!_mapTilesArray.isEmpty())
        {
            _mapTilesArray.clear();
            _mapDecorationArray.clear();
        }
		
		// The map number, 0 to 9, selects the XML resource to parse.
		switch (mapToLoad)
		{
			case 0:
				parser = EpicColonizationStoryActivity.baseContext.getResources().getXml(R.xml.cuba);
				break;
			case 1:
				parser = EpicColonizationStoryActivity.baseContext.getResources().getXml(R.xml.connecticut);
				break;
			case 2:
				parser = EpicColonizationStoryActivity.baseContext.getResources().getXml(R.xml.florida);
			break;
			case 3:
				parser = EpicColonizationStoryActivity.baseContext.getResources().getXml(R.xml.paria);
				break;
			case 4:
				parser = EpicColonizationStoryActivity.baseContext.getResources().getXml(R.xml.yucatan_peninsule);
				break;
			case 5:
				parser = EpicColonizationStoryActivity.baseContext.getResources().getXml(R.xml.yucatan_down);
				break;
			case 6:
				parser = EpicColonizationStoryActivity.baseContext.getResources().getXml(R.xml.yucatan_left);
				break;
			case 7:
				parser = EpicColonizationStoryActivity.baseContext.getResources().getXml(R.xml.lima);
				break;
			case 8:
				parser = EpicColonizationStoryActivity.baseContext.getResources().getXml(R.xml.la_paz);
				break;
			case 9:
				parser = EpicColonizationStoryActivity.baseContext.getResources().getXml(R.xml.oklahoma);
				break;
		}

        try
        {
        	// Read the XML document from the resources folder
            do
            {
                parser.next();
                
                // Start processing the XML file.
                String name = parser.getName();
                
                // getName() returns null for events without a name, such as text; the event type
                // test comes first and short-circuits, so equals is called only on start tags.
                if (parser.getEventType() == XmlPullParser.START_TAG && name.equals("MAP"))
                {
                	// Search for the attributes
                	int size = parser.getAttributeCount();
                    for (int i = 0; i < size; i++)
                    {
                        String attrName = parser.getAttributeName(i);
                        String attrValue = parser.getAttributeValue(i);

                        if (attrName != null && attrName.equals("W"))
                            _mapWidth = Integer.valueOf(attrValue);
                        else if (attrName != null && attrName.equals("H"))
                        	_mapHeight = Integer.valueOf(attrValue);
                    }
                }
                
                // Read the next map tile
                if (parser.getEventType() == XmlPullParser.START_TAG && name.equals("TILE" + String.valueOf(index)))
                {
                	// Search for the attributes
                    int size = parser.getAttributeCount();
                    // Tiles must arrive as TILE0, TILE1 and so on: the expected name uses the
                    // running index, which advances only on a match, so a missing or out-of-order
                    // number stops every later tile from being read. Attributes T, D and C give
                    // terrain, decoration and coast; an absent attribute keeps the previous tile's
                    // value because the variables are not reset.
                    for (int i = 0; i < size; i++)
                    {
                        String attrName = parser.getAttributeName(i);
                        String attrValue = parser.getAttributeValue(i);

                        if (attrName != null && attrName.equals("T"))
                            tileTemp = Integer.valueOf(attrValue);
                        else if (attrName != null && attrName.equals("D"))
                            decorationTemp = Integer.valueOf(attrValue);
                        else if (attrName != null && attrName.equals("C"))
                            coastTemp = Integer.valueOf(attrValue);
                    }
                    
                    // Deep ocean = -1
                    // Shallow ocean = 0

                    if (tileTemp == ObjectMap.TERRAIN_WATER)
                    {
                        // Water on a deep-ocean coast is stored as -1 and other water as its
                        // terrain value, which lets loadMiniMap colour the two apart.
                        if (coastTemp == ObjectMap.COAST_DEEP_OCEAN)
                            _mapTilesArray.add(-1);
                        else _mapTilesArray.add(tileTemp);
                    }
                    else _mapTilesArray.add(tileTemp);
                    
                    // Add decoration
                    _mapDecorationArray.add(decorationTemp);
                    
                    index++;
                    
                    // Now change to next row
                    xCnt++;
                    if (xCnt == _mapWidth)
                    	xCnt = 0;
                }

                // Look for the next spot
                if (parser.getEventType() == XmlPullParser.START_TAG && name.equals("SPOT" + String.valueOf(spotIndex)))
                {
                	// Search for the attributes
                    int size = parser.getAttributeCount();
                    // SPOT elements follow the same numbering rule with spotIndex. A spot with P
                    // above zero records faction F in the first free slot unless it is already
                    // listed; P and F keep the previous spot's values when absent.
                    for (int i = 0; i < size; i++)
                    {
                        String attrName = parser.getAttributeName(i);
                        String attrValue = parser.getAttributeValue(i);

                        if (attrName != null && attrName.equals("P"))
                            popCity = Integer.valueOf(attrValue);
                        else if (attrName != null && attrName.equals("F"))
                        	faction = Integer.valueOf(attrValue);
                    }
                    
                    if (popCity > 0)
                    {
		                // Check if this faction is already added or not
		                shouldAdd = true;
		                // With slots 2, -1, -1, -1, a spot of faction 5 fills slot 1, and a later
		                // spot of faction 2 or 5 changes nothing.
		                for (int cnt = 0; cnt < _listNativesPresent.length; cnt++)
		                {
		                	if (_listNativesPresent[cnt] == faction)
		                	{
			                	shouldAdd = false;
			                	break;
		                	}
		                }
		                if (shouldAdd)
		                {
			                for (int cnt = 0; cnt < _listNativesPresent.length; cnt++)
			                {
			                	if (_listNativesPresent[cnt] == -1)
			                	{
				                	_listNativesPresent[cnt] = faction;
			                		break;
			                	}
			                }
		                }
                    }
                    spotIndex++;
                }
            } while (parser.getEventType() != XmlPullParser.END_DOCUMENT);
        }
        catch (Exception e)
        {
            // The failure is logged with the exception attached; the caller gets no signal, and
            // the lists keep the tiles read before it.
            Log.e("ReadXMLResourceFile", e.getMessage(), e);
        }
        finally
        {
            // Closing in finally releases the resource parser whether parsing ended normally or
            // failed.
            parser.close();
        }
	}

	/**
	 * Paints one pixel per loaded tile into a bitmap of _mapWidth by _mapHeight, then scales it to
	 * 200 by 160 design pixels. Tiles are consumed in row-major order, so the tile count must not
	 * exceed the map area. A hill, broadleaf or woods decoration replaces the terrain colour,
	 * unknown codes leave their pixel unset, and with isCampaign both ocean kinds are left unset.
	 * Each call returns a new bitmap.
	 */
	public Bitmap loadMiniMap(boolean isCampaign) 
	{
		int cntX = 0, cntY = 0, cnt = 0;
		
		// ARGB_8888 keeps an alpha channel, so pixels that are never set keep the new bitmap's
		// initial value.
		Bitmap tempMiniMap = Bitmap.createBitmap(_mapWidth, _mapHeight, Bitmap.Config.ARGB_8888);
		
		// Now paint terrain
	    for (Integer graphic : _mapTilesArray)
	    {
	    	// Terrain first, unless the tile has a hill, woods or broadleaf woods decoration
	    	if (_mapDecorationArray.get(cnt) != ObjectMap.DECORATION_HILL && _mapDecorationArray.get(cnt) != ObjectMap.DECORATION_BROADLEAF && _mapDecorationArray.get(cnt) != ObjectMap.DECORATION_WOODS)
	    	{
		    	// Switching on the boxed Integer unboxes it; -1 and 0 are the two ocean values
		    	// that loadCustomMap stores.
		    	switch (graphic)
		        {
		            case -1: // Deep ocean
		            	if (!isCampaign)
		            		tempMiniMap.setPixel(cntX, cntY, Color.rgb(0, 80, 130));
		                break;
		            case 0: // Shallow ocean
		            	if (!isCampaign)
		            		tempMiniMap.setPixel(cntX, cntY, Color.rgb(0, 70, 100));
		                break;
		            case 1: // Desert
		            	tempMiniMap.setPixel(cntX, cntY, Color.rgb(235, 224, 138));
		                break;
		            case 2: // Plain
		            	tempMiniMap.setPixel(cntX, cntY, Color.rgb(203, 215, 126));
		                break;
		            case 3: // Grassland
		            	tempMiniMap.setPixel(cntX, cntY, Color.rgb(175, 202, 117));
		                break;
		            case 4: // Prairie
		            	tempMiniMap.setPixel(cntX, cntY, Color.rgb(145, 186, 114));
		                break;
		            case 5: // Meadow
		            	tempMiniMap.setPixel(cntX, cntY, Color.rgb(109, 171, 113));
		                break;
		            case 6: // Marsh
		            	tempMiniMap.setPixel(cntX, cntY, Color.rgb(0, 146, 109));
		                break;
		            case 7:  // Swamp
		            	tempMiniMap.setPixel(cntX, cntY, Color.rgb(67, 172, 156));
		                break;
		            case 8: // Ice
		            	tempMiniMap.setPixel(cntX, cntY, Color.rgb(142, 201, 209));
					break;
		        }
	    	}
	    	else
	    	{
		    	switch (_mapDecorationArray.get(cnt))
		        {
		            case ObjectMap.DECORATION_HILL: // Hill
		            	tempMiniMap.setPixel(cntX, cntY, Color.rgb(99, 97, 66));
		                break;
		            case ObjectMap.DECORATION_BROADLEAF: // Broadleaf woods
		            	tempMiniMap.setPixel(cntX, cntY, Color.rgb(83, 135, 135));
		                break;
		            case ObjectMap.DECORATION_WOODS: // Woods
		            	tempMiniMap.setPixel(cntX, cntY, Color.rgb(76, 99, 66));
		            	break;
		        }
	    	}

	    	// Change to next position in map
    		cntX++;
    		// Moves to the next row after _mapWidth pixels; with a width of 50, tile 50 lands at
    		// (0, 1).
    		if (cntX == _mapWidth)
    		{
    			cntX = 0;
    			cntY++;
    		}
    		
    		cnt++; 	// Go to next tile
    	}
	    
		// We finished to paint the tiles, now it's time to resize map
	    int newWidth = (int) (200 * _xMultiplier);
	    int newHeight = (int) (160 * _yMultiplier);
	    
	    // calculate the scale
	    float scaleWidth = ((float)newWidth) / _mapWidth;
	    float scaleHeight = ((float)newHeight) / _mapHeight;

	    // create a matrix for the manipulation
	    Matrix scaleMatrix = new Matrix();
	    // resize the bit map
	    scaleMatrix.postScale(scaleWidth, scaleHeight);

	    // recreate the new Bitmap
		Bitmap scaledMiniMap = Bitmap.createBitmap(tempMiniMap, 0, 0, _mapWidth, _mapHeight, scaleMatrix, false);
		
		// Now return bitmap
		return scaledMiniMap;
	}

    /**
     * Wraps textToConvert into lines no wider than maxWidth minus two margins, measured with
     * paintToUse, and stores them with cumulative Y offsets in the faction lists when
     * separateInSeveralColumns is true or in the map lists otherwise. A semicolon forces a break
     * and is dropped; an overlong line breaks at its last space, or mid-word if it has none.
     * Everything runs under the surface holder lock.
     */
    public void processText(String textToConvert, Paint paintToUse, float maxWidth, float margin, boolean separateInSeveralColumns) // NOTE: maxWidth includes margin size
    {
    	int charStart, charEnd, lastSpaceFlag;
		char charTemp;
		String tempText;
    	Rect bounds;
    	float yTemp;
		
		synchronized (Panel._thread.getSurfaceHolder()) 
        {
	    	if (separateInSeveralColumns)
	    	{
		        if (!_textFinalFaction.isEmpty())
		        	_textFinalFaction.clear();
		        if (!_textFinalFactionY.isEmpty())
		            _textFinalFactionY.clear();
	    	}
	    	else
	    	{
		        if (!_textFinalMap.isEmpty())
		        	_textFinalMap.clear();
		        if (!_textFinalMapY.isEmpty())
		            _textFinalMapY.clear();	    		
	    	}

			bounds = new Rect();
	        // charStart is the first character of the current line, charEnd the character being
	        // added, and lastSpaceFlag the last space seen so far, which may lie before charStart.
	        charStart = 0; charEnd = 0; lastSpaceFlag = 0;
	        // Loop through the entire string, line by line.
	        while (charEnd < textToConvert.length())
	        {
	            charTemp = textToConvert.charAt(charEnd);
	            
	            // Remember the last space in case the text reaches the right margin
	            if (charTemp == ' ')
	            	lastSpaceFlag = charEnd;
	            
	            // A semicolon ends the line without being included; any other character is
	            // measured together with the line so far.
	            if (charTemp == ';')
	            	tempText = textToConvert.substring(charStart, charEnd);
				else tempText = textToConvert.substring(charStart, charEnd + 1);
	            
	            // getTextBounds gives the tight box around the glyphs, so this width is the ink
	            // width, not the advance.
	            paintToUse.getTextBounds(tempText, 0, tempText.length(), bounds);
	            int textWidth = bounds.width();

	            // End of text and semicolons are checked before width, so the final piece is
	            // emitted even if it is too wide. With the text ab cd;ef and enough room the lines
	            // are ab cd and ef; an empty string produces no lines at all.
	            if ((charEnd + 1 == textToConvert.length()) || (charTemp == ';'))
	            {
	            	if (separateInSeveralColumns)
	            		_textFinalFaction.add(tempText);
	            	else _textFinalMap.add(tempText);
	            	charStart = charEnd + 1;
	                charEnd++;
	            }
	            else if (textWidth >= maxWidth - (2 * margin))
	            {
		            // Too wide: if the current character is a space, the line ends with that
		            // trailing space; else if there is a space after the line's start, the line
		            // ends just before it and the next starts after it; else the word is cut at
		            // the current character. For ab cd where ab c is too wide, the break comes at
		            // the space and the next line starts at c.
		            if (charTemp == ' ')
		            {
		            	if (separateInSeveralColumns)
		            		_textFinalFaction.add(tempText);
		            	else _textFinalMap.add(tempText);
		            	charStart = charEnd + 1;
		            	charEnd++;
		            }
		            else if (charStart < lastSpaceFlag)
		            {
		            	// The test above is strict, so a space exactly at charStart does not count
		            	// and such a line is cut mid-word instead.
		            	charEnd = lastSpaceFlag;
		            	
		            	tempText = textToConvert.substring(charStart, charEnd);
		            	if (separateInSeveralColumns)
		            		_textFinalFaction.add(tempText);
		            	else _textFinalMap.add(tempText);
		            	charStart = charEnd + 1;
			            charEnd++;
		            }
		            else
		            {
		            	if (separateInSeveralColumns)
		            		_textFinalFaction.add(tempText);
		            	else _textFinalMap.add(tempText);
			            charStart = charEnd + 1;
			            charEnd++;
		            }
	            }
	            else
	            {
	                charEnd++;
	            }
	        }
	        
	        // Reverse the order of the lines when the text is written right to left
	        if (Panel._reversedText)
	        {
	        	// Reverses the order of the lines, not the characters within them, when
	        	// Panel._reversedText is set; this happens before the Y offsets are built, so the
	        	// offsets still grow down the list.
	        	ArrayList<String> inversedText = new ArrayList<String>();
	        	if (separateInSeveralColumns)
	        	{
		        	for (int j = 0; j < _textFinalFaction.size(); j++)
		        		inversedText.add(_textFinalFaction.get(j));
		        	
		        	_textFinalFaction.clear();
		        	
		        	for (int j = inversedText.size() - 1; j >= 0; j--)
		        		_textFinalFaction.add(inversedText.get(j));
	        	}
	        	else
	        	{
		        	for (int j = 0; j < _textFinalMap.size(); j++)
		        		inversedText.add(_textFinalMap.get(j));
		        	
		        	_textFinalMap.clear();
		        	
		        	for (int j = inversedText.size() - 1; j >= 0; j--)
		        		_textFinalMap.add(inversedText.get(j));	        		
	        	}
	        }
	        
	        // Line i gets (i + 1) times the font spacing: with a spacing of 20 the lines sit at
	        // 20, 40 and 60, and the caller adds its own base Y. The Y list was cleared above, so
	        // it ends with one entry per line.
	        yTemp = 0;	// Temporal variable to store updated Y position to print line
	        // Prepare Y position of each line according to text size
	        if (separateInSeveralColumns)
	        {
		        for (int cnt = 0; cnt < _textFinalFaction.size(); cnt++)
		        {
		        	yTemp += paintToUse.getFontSpacing();
		        	_textFinalFactionY.add(yTemp);
		        }
	        }
	        else
	        {
		        for (int j = 0; j < _textFinalMap.size(); j++)
		        {
		        	yTemp += paintToUse.getFontSpacing();
		        	_textFinalMapY.add(yTemp);
		        }	        	
	        }
        }
    }
    
	/**
	 * Draws the menu for worldState. Most cases draw the background, the soldiers, the black tint
	 * layer and the logo, then add what _lastWorldState says is still on screen, so a screen that
	 * animate is moving out keeps being drawn under the next state until the rebuild records the
	 * new one. Drawing order sets layering: later calls cover earlier ones.
	 */
	public void onDraw(Canvas canvas, int worldState)
	{
		int cnt, j;
		
		switch (worldState)
		{
			// Intro: no tint layer, and the prompt is drawn at half the screen width, 150 design
			// pixels above the bottom.
			case Panel.STATE_INTRO: // Intro 
                canvas.drawBitmap(_mainBackgroundBitmap, 0, 0, null);

                // Eventually draw soldiers
				for (UIMainMenu_Soldier soldier : _soldiersArray)
				{
		            soldier.doDraw(canvas);
				}

                // This is the logo at first (when creation)
                canvas.drawBitmap(_mainLogoBitmap, _actualXLogo, _actualYLogo, null);
                
                if (!_tapStartHidden && _tapStartString != null)
                	canvas.drawText(_tapStartString, _screenWidth / 2, _screenHeight - (150f * _yMultiplier), _paint_tap_start);
                break;
			// Main menu.
			case Panel.STATE_MAIN:
                canvas.drawBitmap(_mainBackgroundBitmap, 0, 0, null);

                // Eventually draw soldiers
				for (UIMainMenu_Soldier soldier : _soldiersArray)
				{
		            soldier.doDraw(canvas);
				}

            	// Draw partial transparent black over background
            	canvas.drawColor(Color.argb(_backgroundTint, 0, 0, 0));

                // The logo and everything after it are drawn over the tint layer, so only the
                // background and soldiers are darkened; at 63 that layer is about 25 percent
                // opaque.
                canvas.drawBitmap(_mainLogoBitmap, _actualXLogo, _actualYLogo, null);

                // The bottom menu bitmap is centred horizontally and follows entry 4 of the button
                // list, 30 design pixels below its top, so it slides with the bottom row; the list
                // must hold at least five buttons.
                canvas.drawBitmap(_mainBottomMenuBitmap, (_screenWidth / 2) - (_mainBottomMenuBitmap.getWidth() / 2), _uiButtonsArray.get(4)._y + (30 * _yMultiplier), null);

            	// Draw right buttons
                if (!_uiButtonsArray.isEmpty())
                {
            		for (ObjectButton button : _uiButtonsArray)
            		{
                		button.doDraw(canvas);
            		}
                }
				break;
			// Campaign menu. While _lastWorldState is still the campaign map, its panels, ribbons,
			// shields, portrait and map details are drawn as they slide out; otherwise the bottom
			// menu bar is shown.
			case Panel.STATE_CAMPAIGN_MENU: // Campaign
                canvas.drawBitmap(_mainBackgroundBitmap, 0, 0, null);

                // Eventually draw soldiers
				for (UIMainMenu_Soldier soldier : _soldiersArray)
				{
		            soldier.doDraw(canvas);
				}

            	// Draw partial transparent black over background
            	canvas.drawColor(Color.argb(_backgroundTint, 0, 0, 0));                

                // This is the logo at first (when creation)
                canvas.drawBitmap(_mainLogoBitmap, _actualXLogo, _actualYLogo, null);
                
            	if (_lastWorldState != Panel.STATE_CAMPAIGN_MAP)
                	canvas.drawBitmap(_mainBottomMenuBitmap, (_screenWidth / 2) - (_mainBottomMenuBitmap.getWidth() / 2), _uiButtonsArray.get(4)._y + (30 * _yMultiplier), null);

            	if (_lastWorldState == Panel.STATE_CAMPAIGN_MAP)
            	{
            		// The large map and markers appear only while the right frame is at its final
            		// position, which stops being true at the first step of the exit slide.
            		if (this._actualX2Frame == this._finalX2Frame)
                	{
            			canvas.drawBitmap(_mainCampaignMapBitmap, _campaignMapX, _campaignMapY, null);
	            		// Markers of visible maps: in this case a map's own image is shown when
	            		// _map_won is above zero, and the pointer image follows _map_performance,
	            		// one entry higher for the selected map.
	            		for (cnt = 0; cnt < _map_bitmap.length; cnt++)
	            		{
	                		if (_map_visible[cnt])
	            			{
	                			if (_map_won[cnt] > 0)
	                			{
	                				canvas.drawBitmap(_map_bitmap[cnt], _campaignMapX + _map_x[cnt], _campaignMapY + _map_y[cnt], null);
	                			}
	                			if (_listMapSelected == cnt)
	    	                    {
	                				canvas.drawBitmap(_pointerBitmap[(_map_performance[cnt] * 2) + 1], _campaignMapX + _map_x[cnt], _campaignMapY + _map_y[cnt], null);
	    	                    }
	    	                    else canvas.drawBitmap(_pointerBitmap[_map_performance[cnt] * 2], _campaignMapX + _map_x[cnt], _campaignMapY + _map_y[cnt], null);
	            			}
	            		}
                	}
            		
            		// Left 
                    canvas.drawBitmap(_mainCampaignLeftBackgroundBitmap, _actualXFrame, 0, null);
                    
                    // Right
                    canvas.drawBitmap(_mainCampaignRightBackgroundBitmap, _actualX2Frame, 0, null);
            	}

        		// Two ribbons carry the left and right titles, with the text 40 design pixels
        		// below each ribbon's top at its centre X.
        		if (_lastWorldState == Panel.STATE_CAMPAIGN_MAP)
            	{
                    canvas.drawBitmap(_mainRibbonBitmap, _actualXRibbon, _actualYRibbon, null);
                    canvas.drawText(_mainTitleString[2], _actualXRibbon + (_mainRibbonBitmap.getWidth() / 2), _actualYRibbon + (40 * _yMultiplier), _paint_ribbon_title);
                    
                    // Right
                    canvas.drawBitmap(_mainRibbonBitmap, _actualX2Ribbon, _actualYRibbon, null);
                    canvas.drawText(_mainTitleString[3], _actualX2Ribbon + (_mainRibbonBitmap.getWidth() / 2), _actualYRibbon + (40 * _yMultiplier), _paint_ribbon_title);
            	}

            	if (_lastWorldState == Panel.STATE_CAMPAIGN_MAP)
            	{
                    // Now European factions
                	for (cnt = 0; cnt < _actualXEuropeanShields.length; cnt++)
                	{
                		// The selected team's shield uses the full image and the others the
                		// unselected one.
                		if (cnt < 2)
                		{
                    		if (cnt == _teamSelected)
                    			canvas.drawBitmap(_shieldEuropeanBitmap[cnt], _actualXEuropeanShields[cnt], _actualYEuropeanShields, null);
                    		else canvas.drawBitmap(_shieldEuropeanUnselectedBitmap[cnt], _actualXEuropeanShields[cnt], _actualYEuropeanShields, null);
                		}
                		else
                		{
                    		if (cnt == _teamSelected)
                    			canvas.drawBitmap(_shieldEuropeanBitmap[cnt], _actualXEuropeanShields[cnt], _actualYEuropeanShields, null);
                    		else canvas.drawBitmap(_shieldEuropeanUnselectedBitmap[cnt], _actualXEuropeanShields[cnt], _actualYEuropeanShields, null);                    			
                		}
                	}
            	}

        		// Portrait and names of the selected team, then the description lines last
        		// produced by processText for the faction lists.
        		if (_lastWorldState == Panel.STATE_CAMPAIGN_MAP)
            	{
	        		// Now draw the player portrait and add name of the main leader
	                canvas.drawBitmap(_portraitEuropeanBitmap[_teamSelected], _actualXPortrait, _actualYPortrait, null);
	                canvas.drawText(_mainEuropeanFactionsString[_teamSelected], _actualXFaction, _actualYFaction, _paint_campaign_faction_name);
	                canvas.drawText(_mainEuropeanKingString[_teamSelected], _actualXKing, _actualYKing, _paint_campaign_king_name);
	                cnt = 0;
	                if (!_textFinalFaction.isEmpty())
	                {
	                	for (String line : _textFinalFaction)
	                	{
	                		canvas.drawText(line, _textFactionDescriptionX, _textFinalFactionY.get(cnt) + _textFactionDescriptionY, _paint_campaign_faction_description);
	                		cnt++;
						}
	                }
            	}

            	if (_lastWorldState == Panel.STATE_CAMPAIGN_MAP)
            	{
	        		// Only draw map list buttons when they are really being used
	                if (!_uiMapsButtonsArray.isEmpty())
	                {
	                    for (ObjectButton button : _uiMapsButtonsArray)
	                    {
	                        button.doDraw(canvas);
	                    }
	                }
	                
                    // Draw name of the map
        			canvas.drawText(_map_name[_listMapSelected], _textMapNameX, _textMapNameY, _paint_campaign_map_name);
	        		
                    // Finally draw difficulty of campaign
                    for (j = 0; j < Panel.DIFFICULTY_LEVELS; j++)
                    {
                        // A map difficulty of d fills stars 0 to d and leaves the rest empty:
                        // difficulty 2 with five levels shows three filled and two empty stars.
                        if (_map_diff[_listMapSelected] >= j)
                            canvas.drawBitmap(_starsBitmap[0], _actualXStars[j], _actualYStars, null);
                        else canvas.drawBitmap(_starsBitmap[1], _actualXStars[j], _actualYStars, null);
                    }
            	}
            
            	// Draw right buttons
                if (!_uiButtonsArray.isEmpty())
                {
            		for (ObjectButton button : _uiButtonsArray)
            		{
                		button.doDraw(canvas);
            		}
                }
				break;
			// Custom menu. While _lastWorldState is custom setup, the setup panel, list, preview,
			// score box, shields, ribbon, difficulty selector and option labels are drawn as they
			// slide out; afterwards the bottom menu bar is shown.
			case Panel.STATE_CUSTOM_MENU: // Options
                canvas.drawBitmap(_mainBackgroundBitmap, 0, 0, null);

                // Eventually draw soldiers
				for (UIMainMenu_Soldier soldier : _soldiersArray)
				{
		            soldier.doDraw(canvas);
				}

            	// Draw partial transparent black over background
            	canvas.drawColor(Color.argb(_backgroundTint, 0, 0, 0));                

                // This is the logo at first (when creation)
                canvas.drawBitmap(_mainLogoBitmap, _actualXLogo, _actualYLogo, null);

		        if (_lastWorldState == Panel.STATE_CUSTOM_SETUP)
				{
		        	canvas.drawBitmap(_mainCustomMapBitmap, _actualXFrame, 0, null);

	        		// Only draw map list buttons when they are really being used
	                if (!_uiMapsButtonsArray.isEmpty())
	                {
	                    for (ObjectButton button : _uiMapsButtonsArray)
	                    {
	                        button.doDraw(canvas);
	                    }
	                }
	                
	                // Draw arrows only in custom map page
	        		canvas.drawBitmap(_mainArrowMapBitmap[0], _actualXArrow, _actualYArrow[0], null);
	        		canvas.drawBitmap(_mainArrowMapBitmap[1], _actualXArrow, _actualYArrow[1], null);
	        		
	        		// -1 means no map is selected; otherwise the preview of that map number is
	        		// drawn inside the frame.
	        		if (_listMapSelected != -1)
	        			canvas.drawBitmap(_map_bitmap[_listMapSelected], _actualXFrame + (70 * _xMultiplier), (120 * _yMultiplier), null);

	        		// Draw score
	        		canvas.drawRoundRect(new RectF(_actualXFrame + (15 * _xMultiplier), 340 * this._yMultiplier, _actualXFrame + (295 * _xMultiplier), 470 * this._yMultiplier), 6 * this._xMultiplier, 6 * this._yMultiplier, _red_paint);
	        		// Score box: a red rounded rectangle 280 design pixels wide from 340 to 470
	        		// down, with the heading and the best score drawn 155 pixels into the frame.
	        		canvas.drawText(_highscore_string, _actualXFrame + (155 * this._xMultiplier), 390 * this._yMultiplier, _paint_custom_highscore);
	                canvas.drawText(Integer.toString(_custom_best_score), _actualXFrame + (155 * this._xMultiplier), 450 * this._yMultiplier, _paint_custom_highscore_result);
				}
				
		        // Now European factions
		        if (_lastWorldState == Panel.STATE_CUSTOM_SETUP)
            	{
		        	for (cnt = 0; cnt < this._actualXEuropeanShields.length; cnt++)
		            {
		                if (cnt == _teamSelected)
		                    canvas.drawBitmap(_shieldEuropeanBitmap[cnt], _actualXEuropeanShields[cnt], this._actualYEuropeanShields, null);
		                else canvas.drawBitmap(_shieldEuropeanUnselectedBitmap[cnt], _actualXEuropeanShields[cnt], this._actualYEuropeanShields, null);
		            }
		        		
		    	    // Draw name of map
		    		canvas.drawText(_mainTitleString[1], _actualXFrame + (_mainCustomMapBitmap.getWidth()/2), (590 * this._yMultiplier), _paint_ribbon_title);
            	}
		        
		        if (_lastWorldState == Panel.STATE_CUSTOM_SETUP)
            	{
		    	    // Draw ribbon
		        	canvas.drawBitmap(_mainRibbonBitmap, _actualXRibbon, _actualYRibbon, null);
            	}

		        
        		// Difficulty selector background: a black rectangle around all stars, a black tab
        		// over the middle star, then the same two shapes in red 3 design pixels smaller,
        		// leaving a black outline. Stars 0, 4 and 2 give the left edge, right edge and
        		// tab.
        		if (_lastWorldState == Panel.STATE_CUSTOM_SETUP)
            	{
		        	// Create black region for stars
		        	canvas.drawRect(_actualXStars[0] - (13 * this._xMultiplier), _actualYStars - (13 * _yMultiplier), _actualXStars[4] + _starsBitmap[0].getWidth() + (13 * this._xMultiplier), _actualYStars + _starsBitmap[0].getHeight() + (13 * _yMultiplier), this._black_paint);
		        	// Fix middle black hole that makes look difficulty region wrong
		        	canvas.drawRect(_actualXStars[2] - (43 * this._xMultiplier), _actualYStars - (43 * _yMultiplier), _actualXStars[2] + _starsBitmap[0].getWidth() + (43 * this._xMultiplier), _actualYStars + (13 * _yMultiplier), this._black_paint);
		        	// Create new red region for stars
		        	canvas.drawRect(_actualXStars[0] - (10 * this._xMultiplier), _actualYStars - (10 * _yMultiplier), _actualXStars[4] + _starsBitmap[0].getWidth() + (10 * this._xMultiplier), _actualYStars + _starsBitmap[0].getHeight() + (10 * _yMultiplier), this._red_paint);
		        	// Create new red middle hole to fix it
		        	canvas.drawRect(_actualXStars[2] - (40 * this._xMultiplier), _actualYStars - (40 * _yMultiplier), _actualXStars[2] + _starsBitmap[0].getWidth() + (40 * this._xMultiplier), _actualYStars + (10 * _yMultiplier), this._red_paint);
		        	
                    // Finally draw difficulty
                    for (cnt = 0; cnt < _actualXStars.length; cnt++)
                    {
                        // Stars up to _difficultySelected are filled; with 2, stars 0 to 2 are
                        // filled.
                        if (cnt <= _difficultySelected)
                            canvas.drawBitmap(_starsBitmap[0], _actualXStars[cnt], _actualYStars, null);
                        else canvas.drawBitmap(_starsBitmap[1], _actualXStars[cnt], _actualYStars, null);
                    }

                    // Write the difficulty label
                    canvas.drawText(_mainOptionsString_difficulty, _actualXStars[2] + _starsBitmap[0].getWidth() / 2, _actualYStars - (10 * _yMultiplier), Panel._uiButtonPaint);
            	}
            
            	// The bottom bar is left out while the setup screen is still shown, because the
            	// list then holds the setup buttons.
            	if (_lastWorldState != Panel.STATE_CUSTOM_SETUP)
                	canvas.drawBitmap(_mainBottomMenuBitmap, (_screenWidth / 2) - (_mainBottomMenuBitmap.getWidth() / 2), _uiButtonsArray.get(4)._y + (30 * _yMultiplier), null);

            	// Draw right buttons
                if (!_uiButtonsArray.isEmpty())
                {
            		for (ObjectButton button : _uiButtonsArray)
            		{
                		button.doDraw(canvas);
                
                		if (this._lastWorldState == Panel.STATE_CUSTOM_SETUP)
                		{
	                		// Each visible option button gets a blue band 300 design pixels wide
	                		// to its left, inset 15 pixels from its top and bottom, with its label
	                		// 140 pixels left of the button; the band moves with the button during
	                		// the staircase slide.
	                		if (button.getVisible())
	                		{
		                		switch (button.getIndex())
		                		{
	                				case 2: // Option for selecting game objective
										canvas.drawRect(button._x - (300 * _xMultiplier), button._y + (15 * _yMultiplier), button._x, button._y + button.getBitmap().getHeight() - (15 * _yMultiplier), this._blue_paint);
										canvas.drawText(_mainOptionsButtonsString_a[0], button._x - (140 * this._xMultiplier), button._y + (55 * this._yMultiplier), Panel._uiButtonPaint);
										break;
	                				case 3: // Option for starting resources
										canvas.drawRect(button._x - (300 * _xMultiplier), button._y + (15 * _yMultiplier), button._x, button._y + button.getBitmap().getHeight() - (15 * _yMultiplier), this._blue_paint);
										canvas.drawText(_mainOptionsButtonsString_a[1], button._x - (140 * this._xMultiplier), button._y + (55 * this._yMultiplier), Panel._uiButtonPaint);
										break;
	                				case 4: // Option for European factions
										canvas.drawRect(button._x - (300 * _xMultiplier), button._y + (15 * _yMultiplier), button._x, button._y + button.getBitmap().getHeight() - (15 * _yMultiplier), this._blue_paint);
										canvas.drawText(_mainOptionsButtonsString_a[2], button._x - (140 * this._xMultiplier), button._y + (55 * this._yMultiplier), Panel._uiButtonPaint);
										break;
	                				case 5: // Option for native factions
										canvas.drawRect(button._x - (300 * _xMultiplier), button._y + (15 * _yMultiplier), button._x, button._y + button.getBitmap().getHeight() - (15 * _yMultiplier), this._blue_paint);
										canvas.drawText(_mainOptionsButtonsString_a[3], button._x - (140 * this._xMultiplier), button._y + (55 * this._yMultiplier), Panel._uiButtonPaint);
										break;
	                				case 6: // Option for native factions presence
										canvas.drawRect(button._x - (300 * _xMultiplier), button._y + (15 * _yMultiplier), button._x, button._y + button.getBitmap().getHeight() - (15 * _yMultiplier), this._blue_paint);
										canvas.drawText(_mainOptionsButtonsString_a[4], button._x - (140 * this._xMultiplier), button._y + (55 * this._yMultiplier), Panel._uiButtonPaint);
										break;
										
	                				default:
	                					break;
		                		}
	                		}
                		}
            		}
                }
				break;
			// Custom setup. The setup elements appear once animate has rebuilt the screen and
			// recorded custom setup in _lastWorldState; on frames before that, the previous menu's
			// buttons and bottom bar are drawn over the background.
			case Panel.STATE_CUSTOM_SETUP: // Get info from custom menu
                canvas.drawBitmap(_mainBackgroundBitmap, 0, 0, null);
                
                // Eventually draw soldiers
				for (UIMainMenu_Soldier soldier : _soldiersArray)
				{
		            soldier.doDraw(canvas);
				}
				
            	// Draw partial transparent black over background
            	canvas.drawColor(Color.argb(_backgroundTint, 0, 0, 0));                

    	        // Age of Exploration Logo 
                canvas.drawBitmap(_mainLogoBitmap, _actualXLogo, _actualYLogo, null);
                
        		if (_lastWorldState == Panel.STATE_CUSTOM_SETUP)
            	{
        			canvas.drawBitmap(_mainCustomMapBitmap, _actualXFrame, 0, null);

	        		// Only draw map list buttons when they are really being used
	                if (!_uiMapsButtonsArray.isEmpty())
	                {
	                    for (ObjectButton button : _uiMapsButtonsArray)
	                    {
	                        button.doDraw(canvas);
	                    }
	                }
	                
	                // Draw arrows only in custom map page
	        		canvas.drawBitmap(_mainArrowMapBitmap[0], _actualXArrow, _actualYArrow[0], null);
	        		canvas.drawBitmap(_mainArrowMapBitmap[1], _actualXArrow, _actualYArrow[1], null);
	        		
	        		// The live setup screen shows _map_custom_bitmap for the selected map number,
	        		// 55 and 100 design pixels into the frame.
	        		if (_listMapSelected != -1)
	        			canvas.drawBitmap(_map_custom_bitmap[_listMapSelected], _actualXFrame + (55 * _xMultiplier), (100 * _yMultiplier), null);

	        		// Draw score
	        		canvas.drawRoundRect(new RectF(_actualXFrame + (15 * _xMultiplier), 340 * this._yMultiplier, _actualXFrame + (295 * _xMultiplier), 470 * this._yMultiplier), 6 * this._xMultiplier, 6 * this._yMultiplier, _red_paint);
	        		canvas.drawText(_highscore_string, _actualXFrame + (155 * this._xMultiplier), 390 * this._yMultiplier, _paint_custom_highscore);
	                canvas.drawText(Integer.toString(_custom_best_score), _actualXFrame + (155 * this._xMultiplier), 450 * this._yMultiplier, _paint_custom_highscore_result);
            	}

		        // Now European factions
		        if (_lastWorldState == Panel.STATE_CUSTOM_SETUP)
            	{
		        	for (cnt = 0; cnt < this._actualXEuropeanShields.length; cnt++)
		            {
		                if (cnt == _teamSelected)
		                {
		        			// The selected shield also gets its faction name 10 design pixels
		        			// above it.
		        			canvas.drawText(_mainEuropeanFactionsString[cnt], _actualXEuropeanShields[cnt] + _shieldEuropeanBitmap[cnt].getWidth() / 2, this._actualYEuropeanShields - (10 * this._yMultiplier), Panel._uiButtonPaint);
		                    canvas.drawBitmap(_shieldEuropeanBitmap[cnt], _actualXEuropeanShields[cnt], this._actualYEuropeanShields, null);
		                }
		                else canvas.drawBitmap(_shieldEuropeanUnselectedBitmap[cnt], _actualXEuropeanShields[cnt], this._actualYEuropeanShields, null);
		            }
		        		
		    	    // Draw name of map
		            canvas.drawText(_mainTitleString[1], _actualXFrame + (_mainCustomMapBitmap.getWidth()/2), (590 * this._yMultiplier), Panel._uiButtonPaint);
            	}
		        
        		if (_lastWorldState == Panel.STATE_CUSTOM_SETUP)
            	{
                    // The ribbon carries title 0, 40 design pixels below the ribbon's top.
                    canvas.drawBitmap(_mainRibbonBitmap, _actualXRibbon, _actualYRibbon, null);

                    // Draw ribbon title
                    canvas.drawText(_mainTitleString[0], _actualXRibbon + (_mainRibbonBitmap.getWidth() / 2), _actualYRibbon + (40 * _yMultiplier), _paint_ribbon_title);
            	}

        		if (_lastWorldState == Panel.STATE_CUSTOM_SETUP)
            	{
            		// Draw selector for map difficulty
		        	canvas.drawRect(_actualXStars[0] - (13 * this._xMultiplier), _actualYStars - (13 * _yMultiplier), _actualXStars[4] + _starsBitmap[0].getWidth() + (13 * this._xMultiplier), _actualYStars + _starsBitmap[0].getHeight() + (13 * _yMultiplier), this._black_paint);
		        	// Fix middle black hole that makes look difficulty region wrong
		        	canvas.drawRect(_actualXStars[2] - (43 * this._xMultiplier), _actualYStars - (43 * _yMultiplier), _actualXStars[2] + _starsBitmap[0].getWidth() + (43 * this._xMultiplier), _actualYStars + (13 * _yMultiplier), this._black_paint);
		        	// Create new red region for stars
		        	canvas.drawRect(_actualXStars[0] - (10 * this._xMultiplier), _actualYStars - (10 * _yMultiplier), _actualXStars[4] + _starsBitmap[0].getWidth() + (10 * this._xMultiplier), _actualYStars + _starsBitmap[0].getHeight() + (10 * _yMultiplier), this._red_paint);
		        	// Create new red middle hole to fix it
		        	canvas.drawRect(_actualXStars[2] - (40 * this._xMultiplier), _actualYStars - (40 * _yMultiplier), _actualXStars[2] + _starsBitmap[0].getWidth() + (40 * this._xMultiplier), _actualYStars + (10 * _yMultiplier), this._red_paint);

                    // Draw difficulty
                    for (cnt = 0; cnt < _actualXStars.length; cnt++)
                    {
                        if (cnt <= _difficultySelected)
                            canvas.drawBitmap(_starsBitmap[0], _actualXStars[cnt], _actualYStars, null);
                        else canvas.drawBitmap(_starsBitmap[1], _actualXStars[cnt], _actualYStars, null);
                    }
                    
                    // Write the difficulty label
                    canvas.drawText(_mainOptionsString_difficulty, _actualXStars[2] + _starsBitmap[0].getWidth() / 2, _actualYStars - (10 * _yMultiplier), Panel._uiButtonPaint);
            	}
            
            	if (_lastWorldState != Panel.STATE_CUSTOM_SETUP)
                	canvas.drawBitmap(_mainBottomMenuBitmap, (_screenWidth / 2) - (_mainBottomMenuBitmap.getWidth() / 2), _uiButtonsArray.get(4)._y + (30 * _yMultiplier), null);

            	// Draw right buttons 
                if (!_uiButtonsArray.isEmpty())
                {
                    for (ObjectButton button : _uiButtonsArray)
                    {
                        button.doDraw(canvas);
                        
                		// Option labels are drawn only on the built setup screen; the switch
                		// covers buttons 2 to 6, the option buttons.
                		if (_lastWorldState == Panel.STATE_CUSTOM_SETUP)
                		{
	                 		if (button.getVisible())
	                		{
		                		switch (button.getIndex())
		                		{
		                			case 2: // Option for selecting game objective
										canvas.drawRect(button._x - (300 * _xMultiplier), button._y + (15 * _yMultiplier), button._x, button._y + button.getBitmap().getHeight() - (15 * _yMultiplier), this._blue_paint);
										canvas.drawText(_mainOptionsButtonsString_a[0], button._x - (140 * this._xMultiplier), button._y + (55 * this._yMultiplier), Panel._uiButtonPaint);
										break;
		                			case 3: // Option for starting resources
										canvas.drawRect(button._x - (300 * _xMultiplier), button._y + (15 * _yMultiplier), button._x, button._y + button.getBitmap().getHeight() - (15 * _yMultiplier), this._blue_paint);
										canvas.drawText(_mainOptionsButtonsString_a[1], button._x - (140 * this._xMultiplier), button._y + (55 * this._yMultiplier), Panel._uiButtonPaint);
										break;
		                			case 4: // Option for European factions
										canvas.drawRect(button._x - (300 * _xMultiplier), button._y + (15 * _yMultiplier), button._x, button._y + button.getBitmap().getHeight() - (15 * _yMultiplier), this._blue_paint);
										canvas.drawText(_mainOptionsButtonsString_a[2], button._x - (140 * this._xMultiplier), button._y + (55 * this._yMultiplier), Panel._uiButtonPaint);
										break;
		                			case 5: // Option for native factions
										canvas.drawRect(button._x - (300 * _xMultiplier), button._y + (15 * _yMultiplier), button._x, button._y + button.getBitmap().getHeight() - (15 * _yMultiplier), this._blue_paint);
										canvas.drawText(_mainOptionsButtonsString_a[3], button._x - (140 * this._xMultiplier), button._y + (55 * this._yMultiplier), Panel._uiButtonPaint);
										break;
		                			case 6: // Option for native factions presence
										canvas.drawRect(button._x - (300 * _xMultiplier), button._y + (15 * _yMultiplier), button._x, button._y + button.getBitmap().getHeight() - (15 * _yMultiplier), this._blue_paint);
										canvas.drawText(_mainOptionsButtonsString_a[4], button._x - (140 * this._xMultiplier), button._y + (55 * this._yMultiplier), Panel._uiButtonPaint);
										break;
										
		                			default:
		                				break;
		                		}
	                		}
                		}
                    }
                }
	        	
				break;
			// Campaign map. Until the screen is built, and while the right frame is sliding, the
			// background, soldiers and tint are drawn; once the right frame has settled they are
			// skipped and the large map is drawn first instead. The logo is drawn only before the
			// rebuild.
			case Panel.STATE_CAMPAIGN_MAP: // Campaign map
				// Dark background
                if ((_lastWorldState != Panel.STATE_CAMPAIGN_MAP) || ((_lastWorldState == Panel.STATE_CAMPAIGN_MAP) && (this._actualX2Frame != this._finalX2Frame)))
                {
                    canvas.drawBitmap(_mainBackgroundBitmap, 0, 0, null);
                
                    // Eventually draw soldiers
    				for (UIMainMenu_Soldier soldier : _soldiersArray)
    				{
    		            soldier.doDraw(canvas);
    				}
	                
                	// Draw partial transparent black over background
                	canvas.drawColor(Color.argb(_backgroundTint, 0, 0, 0));                
                }
    	        
                // Age of Exploration Logo
            	if (_lastWorldState != Panel.STATE_CAMPAIGN_MAP)
             		canvas.drawBitmap(_mainLogoBitmap, _actualXLogo, _actualYLogo, null);
            	
        		if (_lastWorldState == Panel.STATE_CAMPAIGN_MAP)
            	{
        			if (this._actualX2Frame == this._finalX2Frame)
	            	{
	                	canvas.drawBitmap(_mainCampaignMapBitmap, _campaignMapX, _campaignMapY, null);
	                	// Markers of visible maps: here a map's own image shows when
	                	// _map_performance is above zero. Locked maps add a lock centred on the
	                	// marker, the medal image to its left and the number of medals required.
	                	for (cnt = 0; cnt < _map_bitmap.length; cnt++)
	                	{
	                		if (_map_visible[cnt])
	                			{
	                				if (_map_performance[cnt] > 0)
	                				{
	                					canvas.drawBitmap(_map_bitmap[cnt], _campaignMapX + _map_x[cnt], _campaignMapY + _map_y[cnt], null);
	                				}
	                				if (_listMapSelected == cnt)
	        	                    {
	                					canvas.drawBitmap(_pointerBitmap[(_map_performance[cnt] * 2) + 1], _campaignMapX + _map_x[cnt], _campaignMapY + _map_y[cnt], null);
	        	                    }
	        	                    else canvas.drawBitmap(_pointerBitmap[_map_performance[cnt] * 2], _campaignMapX + _map_x[cnt], _campaignMapY + _map_y[cnt], null);
	
	                				if (_map_unlocked[cnt] == false)
	                				{
	                					canvas.drawBitmap(_lockBitmap, _campaignMapX + _map_x[cnt] + (_pointerBitmap[0].getWidth() / 2) - (_lockBitmap.getWidth() / 2), _campaignMapY + _map_y[cnt] + (_pointerBitmap[0].getHeight() / 2) - (_lockBitmap.getHeight() / 2), null);
	                					canvas.drawBitmap(_medalBitmap, _campaignMapX + _map_x[cnt] + (_pointerBitmap[0].getWidth() / 2) - (52 * _xMultiplier), _campaignMapY + _map_y[cnt] + (_pointerBitmap[0].getHeight() / 2) - (2 * _yMultiplier), null);
	                					// The requirement is written as x followed by
	                					// _map_requirement, 10 design pixels right of and 30 below
	                					// the marker centre.
	                					canvas.drawText("x" + Integer.toString(_map_requirement[cnt]), _campaignMapX + _map_x[cnt] + (_pointerBitmap[0].getWidth() / 2) + (10 * _xMultiplier), _campaignMapY + _map_y[cnt] + (_pointerBitmap[0].getHeight() / 2) + (30 * _yMultiplier), _paint_campaign_lock);
	                				}
	                			}
	                	}
	            	}
                    // The panels are drawn after the map and cover it where they overlap.
                    canvas.drawBitmap(_mainCampaignLeftBackgroundBitmap, _actualXFrame, 0, null);
                    canvas.drawBitmap(_mainCampaignRightBackgroundBitmap, _actualX2Frame, 0, null);
            	}

                if (_lastWorldState == Panel.STATE_CAMPAIGN_MAP)
            	{
		    	    // Ribbon to the left
                    canvas.drawBitmap(_mainRibbonBitmap, _actualXRibbon, _actualYRibbon, null);
                    canvas.drawText(_mainTitleString[2], _actualXRibbon + (_mainRibbonBitmap.getWidth() / 2), _actualYRibbon + (40 * _yMultiplier), _paint_ribbon_title);
		    	    
                    // Ribbon to the right
                    canvas.drawBitmap(_mainRibbonBitmap, _actualX2Ribbon, _actualYRibbon, null);
                    canvas.drawText(_mainTitleString[3], _actualX2Ribbon + (_mainRibbonBitmap.getWidth() / 2), _actualYRibbon + (40 * _yMultiplier), _paint_ribbon_title);
            	}

                if (_lastWorldState == Panel.STATE_CAMPAIGN_MAP)
            	{
                    // Now European factions
                	for (cnt = 0; cnt < this._actualXEuropeanShields.length; cnt++)
                	{
                		if (cnt < 2)
                		{
                    		if (cnt == _teamSelected)
                    			canvas.drawBitmap(_shieldEuropeanBitmap[cnt], _actualXEuropeanShields[cnt], this._actualYEuropeanShields, null);
                    		else canvas.drawBitmap(_shieldEuropeanUnselectedBitmap[cnt], _actualXEuropeanShields[cnt], this._actualYEuropeanShields, null);
                		}
                		else
                		{
                    		if (cnt == _teamSelected)
                    			canvas.drawBitmap(_shieldEuropeanBitmap[cnt], _actualXEuropeanShields[cnt], this._actualYEuropeanShields, null);
                    		else canvas.drawBitmap(_shieldEuropeanUnselectedBitmap[cnt], _actualXEuropeanShields[cnt], this._actualYEuropeanShields, null);                    			
                		}
                	}
            	}
	        	
                if (_lastWorldState == Panel.STATE_CAMPAIGN_MAP)
            	{                    
		        	// Draw player portrait and add name of the main leader
	                canvas.drawBitmap(_portraitEuropeanBitmap[_teamSelected], this._actualXPortrait, this._actualYPortrait, null);
	                canvas.drawText(_mainEuropeanFactionsString[this._teamSelected], this._actualXFaction, this._actualYFaction, _paint_campaign_faction_name);
	                canvas.drawText(_mainEuropeanKingString[_teamSelected], this._actualXKing, this._actualYKing, _paint_campaign_king_name);
	                cnt = 0;
	                if (!_textFinalFaction.isEmpty())
	                {
	                	for (String line : _textFinalFaction)
	                	{
	                		canvas.drawText(line, _textFactionDescriptionX, _textFinalFactionY.get(cnt) + _textFactionDescriptionY, _paint_campaign_faction_description);
	                		cnt++;
						}
	                }
            	}
        		
            	// The bottom bar and buttons: before the rebuild, those of the previous menu;
            	// afterwards, the two bottom campaign buttons.
            	if (_lastWorldState != Panel.STATE_CAMPAIGN_MAP)
                	canvas.drawBitmap(_mainBottomMenuBitmap, (_screenWidth / 2) - (_mainBottomMenuBitmap.getWidth() / 2), this._uiButtonsArray.get(4)._y + (30 * _yMultiplier), null);

            	// Draw right buttons 
                if (!_uiButtonsArray.isEmpty())
                {
                    for (ObjectButton button : _uiButtonsArray)
                    {
                        button.doDraw(canvas);
                    }
                }

                if (_lastWorldState == Panel.STATE_CAMPAIGN_MAP)
				{
		    	    // The thumbs are drawn centred on _scrollBarX and _scrollBarY2, the values
		    	    // centerCampaignMap computes, and only while the right frame is settled.
		    	    if (this._actualX2Frame == this._finalX2Frame)
		    	    {
				    	// Draw scrollbar for the map
		                canvas.drawBitmap(_scrollBarBitmap[0], _scrollBarX - (_scrollBarBitmap[0].getWidth() / 2), this._scrollBarY, null);
		
		                // Now the vertical scrollbar
		                canvas.drawBitmap(_scrollBarBitmap[1], _scrollBarX2, this._scrollBarY2 - (_scrollBarBitmap[1].getHeight() / 2), null);
		    	    }

	                // Draw total amount of medals
	                canvas.drawBitmap(_medalBitmap, _actualXFrame + (22 * _xMultiplier), (293 * _yMultiplier), null);
	                // The medal count and scores are drawn at fixed offsets from the left frame,
	                // so they slide with it.
	                canvas.drawText("x " + Integer.toString(_map_total_medals), _actualXFrame + (24 * this._xMultiplier) + _medalBitmap.getWidth(), 330 * this._yMultiplier, _paint_campaign_total_medals);
	                // Draw highscore of the map
	                canvas.drawText(_highscore_string + ": " + Integer.toString(_map_highscore[_listMapSelected]), _actualXFrame + (405 * this._xMultiplier), 180 * this._yMultiplier, _paint_campaign_highscore);
	                // Now total score for all maps
	                canvas.drawText(_totalscore_string + ": " + Integer.toString(_map_total_score), _actualXFrame + (400 * this._xMultiplier), 330 * this._yMultiplier, _paint_campaign_highscore);

	        		// Only draw map list buttons when they are really being used
	                if (!_uiMapsButtonsArray.isEmpty())
	                {
	                    for (ObjectButton button : _uiMapsButtonsArray)
	                    {
	                        button.doDraw(canvas);
	                    }
	                }
	        		
                    // Draw name of the map
        			canvas.drawText(_map_name[_listMapSelected], _textMapNameX, _textMapNameY, _paint_campaign_map_name);
	        		
        			// Stars and the wonder are shown only for an unlocked map.
        			if (_map_unlocked[_listMapSelected])
        			{
	                    // Draw difficulty of campaign
	                    for (j = 0; j < Panel.DIFFICULTY_LEVELS; j++)
	                    {
	                        if (_map_diff[_listMapSelected] >= j)
	                            canvas.drawBitmap(_starsBitmap[0], _actualXStars[j], this._actualYStars, null);
	                        else canvas.drawBitmap(_starsBitmap[1], _actualXStars[j], this._actualYStars, null);
	                    }
	
	                    // Draw particularities of each map
	                    switch (_listMapSelected)
	                	{
		                	// Each map shows one wonder slot: map 0 uses wonder 7, 1 uses 3, 2
		                	// uses 6, 3 uses 9, 4 uses 0, 5 uses 10, 6 uses 2, 7 uses 1, 8 uses 4
		                	// and 9 uses 5. The lit image shows when that wonder is set, placed 5
		                	// design pixels left of the first star and 96 down.
		                	case 0:
			            		if (!_map_wonders[7])
			            			canvas.drawBitmap(_wondersOffBitmap[7], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
			            		else canvas.drawBitmap(_wondersBitmap[7], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
		                		break;
		                	case 1:
		                		if (!_map_wonders[3])
			            			canvas.drawBitmap(_wondersOffBitmap[3], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
			            		else canvas.drawBitmap(_wondersBitmap[3], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
		                		break;
		                	case 2:
		                		if (!_map_wonders[6])
			            			canvas.drawBitmap(_wondersOffBitmap[6], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
			            		else canvas.drawBitmap(_wondersBitmap[6], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
		                		break;
		                	case 3:
		                		if (!_map_wonders[9])
			            			canvas.drawBitmap(_wondersOffBitmap[9], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
			            		else canvas.drawBitmap(_wondersBitmap[9], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
		                		break;
		                	case 4:
		                		if (!_map_wonders[0])
			            			canvas.drawBitmap(_wondersOffBitmap[0], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
			            		else canvas.drawBitmap(_wondersBitmap[0], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
		                		break;
		                	case 5:
		                		if (!_map_wonders[10])
			            			canvas.drawBitmap(_wondersOffBitmap[10], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
			            		else canvas.drawBitmap(_wondersBitmap[10], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
		                		break;
		                	case 6:
		                		if (!_map_wonders[2])
			            			canvas.drawBitmap(_wondersOffBitmap[2], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
			            		else canvas.drawBitmap(_wondersBitmap[2], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
		                		break;
		                	case 7:
		                		if (!_map_wonders[1])
			            			canvas.drawBitmap(_wondersOffBitmap[1], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
			            		else canvas.drawBitmap(_wondersBitmap[1], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
		                		break;
		                	case 8:
		                		if (!_map_wonders[4])
			            			canvas.drawBitmap(_wondersOffBitmap[4], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
			            		else canvas.drawBitmap(_wondersBitmap[4], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
		                		break;
		                	case 9:
		                		if (!_map_wonders[5])
			            			canvas.drawBitmap(_wondersOffBitmap[5], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
			            		else canvas.drawBitmap(_wondersBitmap[5], _actualXStars[0] - (5f * this._xMultiplier), 96 * this._yMultiplier, null);
		                		break;
	                	}
        			}
            	}
                
				break;
			// Leaving the menu: background and tint only, without soldiers or logo, plus whatever
			// the previous screen was, drawn as it moves out while the tint rises to full black.
			case Panel.STATE_LEAVING_MENU: // Any earlier state that leads to main menu
				
				canvas.drawBitmap(_mainBackgroundBitmap, 0, 0, null);
            	// Draw partial transparent black over background
            	canvas.drawColor(Color.argb(_backgroundTint, 0, 0, 0));                

            	// From the campaign menu only the buttons remain.
            	if (_lastWorldState == Panel.STATE_CAMPAIGN_MENU	)
            	{
            		// Draw right buttons 
	                if (!_uiButtonsArray.isEmpty())
	                {
	                    for (ObjectButton button : _uiButtonsArray)
	                    {
	                    	button.doDraw(canvas);
	                    }
	                }
            	}
            	else if (_lastWorldState == Panel.STATE_CUSTOM_SETUP) // From custom map
            	{
            		// From custom setup, the whole setup screen is drawn as it slides out; this
            		// branch draws _map_bitmap as the preview at 70 and 120 design pixels and
            		// places the ribbon title 60 pixels down.
            		canvas.drawBitmap(_mainCustomMapBitmap, _actualXFrame, 0, null);

	        		// Map list buttons
	                if (!_uiMapsButtonsArray.isEmpty())
	                {
	                    for (ObjectButton button : _uiMapsButtonsArray)
	                    {
	                        button.doDraw(canvas);
	                    }
	                }

	                // Draw arrows only in custom map page
	        		canvas.drawBitmap(_mainArrowMapBitmap[0], this._actualXArrow, this._actualYArrow[0], null);
	        		canvas.drawBitmap(_mainArrowMapBitmap[1], this._actualXArrow, this._actualYArrow[1], null);
	        		
	        		if (_listMapSelected != -1)
	        			canvas.drawBitmap(_map_bitmap[_listMapSelected], this._actualXFrame + (70 * _xMultiplier), (120 * _yMultiplier), null);

	        		// Draw score
	        		canvas.drawRoundRect(new RectF(_actualXFrame + (15 * _xMultiplier), 340 * this._yMultiplier, _actualXFrame + (295 * _xMultiplier), 470 * this._yMultiplier), 6 * this._xMultiplier, 6 * this._yMultiplier, _red_paint);
	        		canvas.drawText(_highscore_string, _actualXFrame + (155 * this._xMultiplier), 390 * this._yMultiplier, _paint_custom_highscore);
	                canvas.drawText(Integer.toString(_custom_best_score), _actualXFrame + (155 * this._xMultiplier), 450 * this._yMultiplier, _paint_custom_highscore_result);
	                
	                // Draw shields
	    	        for (cnt = 0; cnt < this._actualXEuropeanShields.length; cnt++)
	                {
	                    if (cnt == _teamSelected)
	                        canvas.drawBitmap(_shieldEuropeanBitmap[cnt], _actualXEuropeanShields[cnt], this._actualYEuropeanShields, null);
	                    else canvas.drawBitmap(_shieldEuropeanUnselectedBitmap[cnt], _actualXEuropeanShields[cnt], this._actualYEuropeanShields, null);
	                }
			    	// Draw name of map
			        canvas.drawText(_mainTitleString[1], _actualXFrame + (_mainCustomMapBitmap.getWidth()/2), (590 * this._yMultiplier), Panel._uiButtonPaint);

	        		// Draw ribbon
                    canvas.drawBitmap(_mainRibbonBitmap, this._actualXRibbon, this._actualYRibbon, null);

                    // Draw ribbon title
                    canvas.drawText(_mainTitleString[0], this._actualXRibbon + (_mainRibbonBitmap.getWidth() / 2), this._actualYRibbon + (60 * this._yMultiplier), this._paint_ribbon_title);
                    
            		// Draw difficulty selectors
		        	canvas.drawRect(_actualXStars[0] - (13 * this._xMultiplier), _actualYStars - (13 * _yMultiplier), _actualXStars[4] + _starsBitmap[0].getWidth() + (13 * this._xMultiplier), _actualYStars + _starsBitmap[0].getHeight() + (13 * _yMultiplier), this._black_paint);
		        	// Fix middle black hole that makes look difficulty region wrong
		        	canvas.drawRect(_actualXStars[2] - (43 * this._xMultiplier), _actualYStars - (43 * _yMultiplier), _actualXStars[2] + _starsBitmap[0].getWidth() + (43 * this._xMultiplier), _actualYStars + (13 * _yMultiplier), this._black_paint);
		        	// Create new red region for stars
		        	canvas.drawRect(_actualXStars[0] - (10 * this._xMultiplier), _actualYStars - (10 * _yMultiplier), _actualXStars[4] + _starsBitmap[0].getWidth() + (10 * this._xMultiplier), _actualYStars + _starsBitmap[0].getHeight() + (10 * _yMultiplier), this._red_paint);
		        	// Create new red middle hole to fix it
		        	canvas.drawRect(_actualXStars[2] - (40 * this._xMultiplier), _actualYStars - (40 * _yMultiplier), _actualXStars[2] + _starsBitmap[0].getWidth() + (40 * this._xMultiplier), _actualYStars + (10 * _yMultiplier), this._red_paint);
                    
                    // Finally draw difficulty
                    for (cnt = 0; cnt < _actualXStars.length; cnt++)
                    {
                        if (cnt <= _difficultySelected)
                            canvas.drawBitmap(_starsBitmap[0], _actualXStars[cnt], _actualYStars, null);
                        else canvas.drawBitmap(_starsBitmap[1], _actualXStars[cnt], _actualYStars, null);
                    }

                    // Write the difficulty label
                    canvas.drawText(_mainOptionsString_difficulty, _actualXStars[2] + _starsBitmap[0].getWidth() / 2, _actualYStars - (10 * _yMultiplier), Panel._uiButtonPaint);
                    
                    // **************************************************************************
                    // Draw right buttons 
                    if (!_uiButtonsArray.isEmpty())
                    {
                        for (ObjectButton button : _uiButtonsArray)
                        {
                        	button.doDraw(canvas);
                    		
                    		if (this._lastWorldState == Panel.STATE_CUSTOM_SETUP)
                    		{
                    			if (button.getVisible())
                    			{
                                    switch (button.getIndex())
                                	{
    									case 2:
    										canvas.drawRect(button._x - (300 * _xMultiplier), button._y + (15 * _yMultiplier), button._x, button._y + button.getBitmap().getHeight() - (15 * _yMultiplier), this._blue_paint);
    										canvas.drawText(_mainOptionsButtonsString_a[0], button._x - (140 * this._xMultiplier), button._y + (55 * this._yMultiplier), Panel._uiButtonPaint);
    										break;
    									case 3:
    										canvas.drawRect(button._x - (300 * _xMultiplier), button._y + (15 * _yMultiplier), button._x, button._y + button.getBitmap().getHeight() - (15 * _yMultiplier), this._blue_paint);
    										canvas.drawText(_mainOptionsButtonsString_a[1], button._x - (140 * this._xMultiplier), button._y + (55 * this._yMultiplier), Panel._uiButtonPaint);
    										break;
    	                				case 4:
    										canvas.drawRect(button._x - (300 * _xMultiplier), button._y + (15 * _yMultiplier), button._x, button._y + button.getBitmap().getHeight() - (15 * _yMultiplier), this._blue_paint);
    										canvas.drawText(_mainOptionsButtonsString_a[2], button._x - (140 * this._xMultiplier), button._y + (55 * this._yMultiplier), Panel._uiButtonPaint);
    										break;
    	                				case 5:
    										canvas.drawRect(button._x - (300 * _xMultiplier), button._y + (15 * _yMultiplier), button._x, button._y + button.getBitmap().getHeight() - (15 * _yMultiplier), this._blue_paint);
    										canvas.drawText(_mainOptionsButtonsString_a[3], button._x - (140 * this._xMultiplier), button._y + (55 * this._yMultiplier), Panel._uiButtonPaint);
    										break;
    	                				case 6:
    										canvas.drawRect(button._x - (300 * _xMultiplier), button._y + (15 * _yMultiplier), button._x, button._y + button.getBitmap().getHeight() - (15 * _yMultiplier), this._blue_paint);
    										canvas.drawText(_mainOptionsButtonsString_a[4], button._x - (140 * this._xMultiplier), button._y + (55 * this._yMultiplier), Panel._uiButtonPaint);
    										break;
                                	}
                    			}
                    		}
                        }
                    }
                    // **************************************************************************
            	}
            	else if (_lastWorldState == Panel.STATE_CAMPAIGN_MAP) // From campaign
            	{
                    // From the campaign map, the panels and details are drawn as they slide out,
                    // and the map and scrollbars vanish as soon as the right frame leaves its
                    // final position. An orange band fills the gap between the two map area
                    // buttons, and both scores are centred on the middle of that gap: with the
                    // first button at 24 and 60 wide and the second at 600, the X is (84 + 600) /
                    // 2 = 342.
                    if (this._actualX2Frame == this._finalX2Frame)
                	{
                    	canvas.drawBitmap(_mainCampaignMapBitmap, _campaignMapX, _campaignMapY, null);
                		for (cnt = 0; cnt < _map_bitmap.length; cnt++)
                		{
                    		if (_map_visible[cnt])
                			{
                				if (_map_performance[cnt] > 0)
                				{
                					canvas.drawBitmap(_map_bitmap[cnt], _campaignMapX + _map_x[cnt], _campaignMapY + _map_y[cnt], null);
                				}
                				if (_listMapSelected == cnt)
    	                        {
                		            canvas.drawBitmap(_pointerBitmap[(_map_performance[cnt] * 2) + 1], _campaignMapX + _map_x[cnt], _campaignMapY + _map_y[cnt], null);
    	                        }
    	                        else canvas.drawBitmap(_pointerBitmap[_map_performance[cnt] * 2], _campaignMapX + _map_x[cnt], _campaignMapY + _map_y[cnt], null);
                			}
                		}
                	}
                    canvas.drawBitmap(_mainCampaignLeftBackgroundBitmap, _actualXFrame, 0, null);
                    canvas.drawBitmap(_mainCampaignRightBackgroundBitmap, _actualX2Frame, 0, null);

                    // Ribbon to the left
                    canvas.drawBitmap(_mainRibbonBitmap, this._actualXRibbon, this._actualYRibbon, null);
                    canvas.drawText(_mainTitleString[2], this._actualXRibbon + (_mainRibbonBitmap.getWidth() / 2), this._actualYRibbon + (40 * _yMultiplier), this._paint_ribbon_title);
		    	    
                    // Ribbon to the right
                    canvas.drawBitmap(_mainRibbonBitmap, this._actualX2Ribbon, this._actualYRibbon, null);
                    canvas.drawText(_mainTitleString[3], this._actualX2Ribbon + (_mainRibbonBitmap.getWidth() / 2), this._actualYRibbon + (40 * _yMultiplier), this._paint_ribbon_title);

                    // Now European factions
                	for (cnt = 0; cnt < this._actualXEuropeanShields.length; cnt++)
                	{
                		if (cnt < 2)
                		{
                    		if (cnt == _teamSelected)
                    			canvas.drawBitmap(_shieldEuropeanBitmap[cnt], _actualXEuropeanShields[cnt], this._actualYEuropeanShields, null);
                    		else canvas.drawBitmap(_shieldEuropeanUnselectedBitmap[cnt], _actualXEuropeanShields[cnt], this._actualYEuropeanShields, null);
                		}
                		else
                		{
                    		if (cnt == _teamSelected)
                    			canvas.drawBitmap(_shieldEuropeanBitmap[cnt], _actualXEuropeanShields[cnt], this._actualYEuropeanShields, null);
                    		else canvas.drawBitmap(_shieldEuropeanUnselectedBitmap[cnt], _actualXEuropeanShields[cnt], this._actualYEuropeanShields, null);                    			
                		}
                	}
	        	
		        	// Draw player portrait and add name of the main leader
	                canvas.drawBitmap(_portraitEuropeanBitmap[_teamSelected], this._actualXPortrait, this._actualYPortrait, null);
	                canvas.drawText(_mainEuropeanFactionsString[this._teamSelected], this._actualXFaction, this._actualYFaction, _paint_campaign_faction_name);
	                canvas.drawText(_mainEuropeanKingString[_teamSelected], this._actualXKing, this._actualYKing, _paint_campaign_king_name);
	                cnt = 0;
	                if (!_textFinalFaction.isEmpty())
	                {
	                	for (String line : _textFinalFaction)
	                	{
	                		canvas.drawText(line, _textFactionDescriptionX, _textFinalFactionY.get(cnt) + _textFactionDescriptionY, _paint_campaign_faction_description);
	                		cnt++;
						}
	                }
                    // **************************************************************************
                    // Draw right buttons 
                    if (!_uiButtonsArray.isEmpty())
                    {
                        for (ObjectButton button : _uiButtonsArray)
                        {
                            button.doDraw(canvas);
                        }
                    }
                    // **************************************************************************

        	        if (this._actualX2Frame == this._finalX2Frame)
            		{
                    	// Draw scrollbar for the map
		                canvas.drawBitmap(_scrollBarBitmap[0], _scrollBarX - (_scrollBarBitmap[0].getWidth() / 2), this._scrollBarY, null);
		
		                // Now the vertical scrollbar
		                canvas.drawBitmap(_scrollBarBitmap[1], _scrollBarX2, this._scrollBarY2 - (_scrollBarBitmap[1].getHeight() / 2), null);
            		}
	        		
        			// Draw highscore and total_score in orange
        			canvas.drawRect(this._uiMapsButtonsArray.get(0)._x + this._uiMapsButtonsArray.get(0).getBitmap().getWidth(), this._uiMapsButtonsArray.get(0).getY() + 50 * this._yMultiplier, this._uiMapsButtonsArray.get(1)._x, this._uiMapsButtonsArray.get(1)._y + this._uiMapsButtonsArray.get(1).getBitmap().getHeight(), this._orange_paint);
        			// Draw highscore
	                canvas.drawText(_highscore_string + ": " + Integer.toString(_map_highscore[_listMapSelected]), this._uiMapsButtonsArray.get(0)._x + ((this._uiMapsButtonsArray.get(0).getBitmap().getWidth() + (this._uiMapsButtonsArray.get(1)._x - this._uiMapsButtonsArray.get(0)._x)) / 2), this._uiMapsButtonsArray.get(0).getY() + (80 * _yMultiplier), _paint_campaign_highscore);
	                // Now total score for all maps
	                canvas.drawText(_totalscore_string + ": " + Integer.toString(_map_total_score), this._uiMapsButtonsArray.get(0)._x + ((this._uiMapsButtonsArray.get(0).getBitmap().getWidth() + (this._uiMapsButtonsArray.get(1)._x - this._uiMapsButtonsArray.get(0)._x)) / 2), this._uiMapsButtonsArray.get(0).getY() + (120 * _yMultiplier), _paint_campaign_highscore);
					// ********************************************************************************************
	        		// Only draw map list buttons when they are really being used
	                if (!_uiMapsButtonsArray.isEmpty())
	                {
	                    for (ObjectButton button : _uiMapsButtonsArray)
	                    {
	                        button.doDraw(canvas);
	                    }
	                }
	        		
                    // Draw name of the map
        			canvas.drawText(_map_name[_listMapSelected], _textMapNameX, _textMapNameY, _paint_campaign_map_name);
	        		
                    // Draw difficulty of campaign
                    for (j = 0; j < Panel.DIFFICULTY_LEVELS; j++)
                    {
                        if (_map_diff[_listMapSelected] >= j)
                            canvas.drawBitmap(_starsBitmap[0], _actualXStars[j], _actualYStars, null);
                        else canvas.drawBitmap(_starsBitmap[1], _actualXStars[j], _actualYStars, null);
                    }

                    // Draw particularities of each map
                    switch (_listMapSelected)
                	{
	                	// The same wonder slot per map as on the campaign map screen, placed at
	                	// the first star's X without the 5 pixel shift.
	                	case 0:
		            		if (!_map_wonders[7])
		            			canvas.drawBitmap(_wondersOffBitmap[7], _actualXStars[0] , 96 * this._yMultiplier, null);
		            		else canvas.drawBitmap(_wondersBitmap[7], _actualXStars[0], 96 * this._yMultiplier, null);
	                		break;
	                	case 1:
	                		if (!_map_wonders[3])
		            			canvas.drawBitmap(_wondersOffBitmap[3], _actualXStars[0] , 96 * this._yMultiplier, null);
		            		else canvas.drawBitmap(_wondersBitmap[3], _actualXStars[0], 96 * this._yMultiplier, null);
	                		break;
	                	case 2:
	                		if (!_map_wonders[6])
		            			canvas.drawBitmap(_wondersOffBitmap[6], _actualXStars[0] , 96 * this._yMultiplier, null);
		            		else canvas.drawBitmap(_wondersBitmap[6], _actualXStars[0], 96 * this._yMultiplier, null);
	                		break;
	                	case 3:
	                		if (!_map_wonders[9])
		            			canvas.drawBitmap(_wondersOffBitmap[9], _actualXStars[0] , 96 * this._yMultiplier, null);
		            		else canvas.drawBitmap(_wondersBitmap[9], _actualXStars[0], 96 * this._yMultiplier, null);
	                		break;
	                	case 4:
	                		if (!_map_wonders[0])
		            			canvas.drawBitmap(_wondersOffBitmap[0], _actualXStars[0] , 96 * this._yMultiplier, null);
		            		else canvas.drawBitmap(_wondersBitmap[0], _actualXStars[0], 96 * this._yMultiplier, null);
	                		break;
	                	case 5:
	                		if (!_map_wonders[10])
		            			canvas.drawBitmap(_wondersOffBitmap[10], _actualXStars[0] , 96 * this._yMultiplier, null);
		            		else canvas.drawBitmap(_wondersBitmap[10], _actualXStars[0], 96 * this._yMultiplier, null);
	                		break;
	                	case 6:
	                		if (!_map_wonders[2])
		            			canvas.drawBitmap(_wondersOffBitmap[2], _actualXStars[0] , 96 * this._yMultiplier, null);
		            		else canvas.drawBitmap(_wondersBitmap[2], _actualXStars[0], 96 * this._yMultiplier, null);
	                		break;
	                	case 7:
	                		if (!_map_wonders[1])
		            			canvas.drawBitmap(_wondersOffBitmap[1], _actualXStars[0] , 96 * this._yMultiplier, null);
		            		else canvas.drawBitmap(_wondersBitmap[1], _actualXStars[0], 96 * this._yMultiplier, null);
	                		break;
	                	case 8:
	                		if (!_map_wonders[4])
		            			canvas.drawBitmap(_wondersOffBitmap[4], _actualXStars[0] , 96 * this._yMultiplier, null);
		            		else canvas.drawBitmap(_wondersBitmap[4], _actualXStars[0], 96 * this._yMultiplier, null);
	                		break;
	                	case 9:
	                		if (!_map_wonders[5])
		            			canvas.drawBitmap(_wondersOffBitmap[5], _actualXStars[0] , 96 * this._yMultiplier, null);
		            		else canvas.drawBitmap(_wondersBitmap[5], _actualXStars[0], 96 * this._yMultiplier, null);
	                		break;
                	}
            	}
            	break;
		}
	}
}
