/*
 * Runs the whole game on one SurfaceView. The surface callbacks start a CanvasThread that is given
 * the holder and this panel; updateGame advances everything by elapsed milliseconds and onDraw
 * paints a frame. The integer _worldState decides where each frame and each touch goes: up to
 * STATE_LEAVING_MENU they go to the UIMainMenu screens, above it to the colony map with its spot
 * panel, turn flow, statistics, diplomacy, Crown and battles. Option, achievement, info and dialog
 * windows sit over both and take touches and Back first. A round of turns runs from endTurn, which
 * plays the player's team at once, through a queue of other teams played one per TURN_STEP_MS, to
 * startPlayerTurn, which advances the Crown, saves and checks whether the map is over. Options,
 * progress, achievements and each save's CRC32 share one SharedPreferences file, and the static
 * multipliers must be set before any art is loaded or paint is made.
 */
package com.zalbenex.colonize;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenbevio.xp.ExitHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * The game's view: owns the loop thread, loads the art, keeps the world state and joins every
 * screen to the game.
 */
public class Panel extends SurfaceView implements SurfaceHolder.Callback {

	// Design resolution: art is drawn for it and scaled by the multipliers when loaded
	static final float DESIGN_WIDTH = 1280f, DESIGN_HEIGHT = 800f;
	/**
	 * updateGame flips _tapStartHidden each time this many milliseconds have gathered, so one full
	 * hide-and-show cycle of the tap-to-start text takes 1000 ms.
	 */
	static final long TAP_BLINK_MS = 500;

	// World states: 1 intro, 3-7 the menu screens as UIMainMenu numbers them, 9 leaving the menu
	static final int STATE_INTRO = 1, STATE_MAIN = 3, STATE_CAMPAIGN_MENU = 4, STATE_CUSTOM_MENU = 5,
			STATE_CUSTOM_SETUP = 6, STATE_CAMPAIGN_MAP = 7, STATE_LEAVING_MENU = 9;
	// From here on the game's own states: the map and what is played on it
	static final int STATE_GAME = 10;

	/**
	 * Replaced with a new thread on every surfaceCreated. onTouchEvent, onBack and returnToMenu
	 * lock on its surface holder, so they need a surface to have been created first.
	 */
	public static CanvasThread _thread;

	/**
	 * Made in createPaints after the multipliers are known, because paint() scales text size by
	 * _yMultiplier. _paint_button_general labels the dialog, option and diplomacy buttons as well.
	 */
	public static Paint _ui_antialiasing, _ui_antialiasing_alpha, _uiButtonPaint, _uiBattleFactionPaint,
			_uiResBottomPaint, _uiFrameBlackPaint, _paint_button_general;

	// Text is written left to right
	public static boolean _reversedText = false;

	/**
	 * Screen size divided by the 1280x800 design size: a 1920x1200 screen gives 1.5 on both axes.
	 * The zoom pair is reset to the screen pair in startGame and sets the tile size there.
	 */
	public static float _xMultiplier = 1, _yMultiplier = 1, _xZoomMultiplier = 1, _yZoomMultiplier = 1;

	// Health, religious and wealth modificators of each building
	public static int[] _building_0_modificators = {0, 0, 0}, _building_1_modificators = {0, 0, 0},
			_building_2_modificators = {0, 0, 0}, _building_3_modificators = {0, 0, 0},
			_building_4_modificators = {0, 0, 0}, _building_5_modificators = {0, 0, 0},
			_building_6_modificators = {0, 0, 0}, _building_7_modificators = {0, 0, 0},
			_building_8_modificators = {0, 0, 0}, _building_9_modificators = {0, 0, 0},
			_building_10_modificators = {0, 0, 0}, _building_11_modificators = {0, 0, 0},
			_building_12_modificators = {0, 0, 0}, _building_13_modificators = {0, 0, 1},
			_building_14_modificators = {0, 0, 2}, _building_15_modificators = {0, 0, 3},
			_building_16_modificators = {0, 2, 0}, _building_17_modificators = {0, 3, 0},
			_building_18_modificators = {2, 0, 0}, _building_19_modificators = {3, 0, 0},
			_building_20_modificators = {0, 1, 1}, _building_21_modificators = {0, 1, 2},
			_building_22_modificators = {0, 1, 3}, _building_23_modificators = {0, 0, 1},
			_building_24_modificators = {0, 0, 2}, _building_25_modificators = {0, 0, 0},
			_building_26_modificators = {0, 0, 0}, _building_27_modificators = {0, 0, 1},
			_building_28_modificators = {0, 0, 2}, _building_29_modificators = {1, 0, 0},
			_building_30_modificators = {1, 0, 0}, _building_31_modificators = {1, 0, -1},
			_building_32_modificators = {0, 0, 0}, _building_33_modificators = {-1, 0, 0},
			_building_34_modificators = {-1, 0, 0}, _building_35_modificators = {0, 0, 0},
			_building_36_modificators = {0, 0, 0}, _building_37_modificators = {-1, 0, 0};

	/**
	 * Values up to STATE_LEAVING_MENU (9) send update, draw, touch and Back to the menu;
	 * STATE_GAME and above send them to the map.
	 */
	int _worldState = STATE_INTRO;
	/**
	 * Taken once, on the first surfaceCreated, and used for every layout and clamp afterwards.
	 */
	float _screenWidth, _screenHeight;
	double _avgFps;
	/**
	 * Set after the first load so a surface created again (the view returning to screen) only
	 * starts a new thread and keeps the art and game state.
	 */
	boolean _loaded;

	/**
	 * A fresh UIMainMenu replaces this one each time returnToMenu runs.
	 */
	UIMainMenu _mainMenu;

	// Options (SharedPreferences, read back at start)
	boolean _optionFX = true, _optionMusic = true, _optionBattleAnimation = true, _optionAutoSelect = true;

	// The game: the map in play and its data
	boolean _isCampaign;
	/**
	 * _mapIndex picks the row of CAMPAIGN_OBJECTIVES and the map name; _mapWidth and _mapHeight
	 * are in tiles and bound scrollWorld; _turn counts from 1.
	 */
	int _mapIndex, _mapWidth, _mapHeight, _turn;
	int _playerFaction;							// European faction of the human player (0-3)
	/**
	 * Indexed by faction number; null entries mark factions absent from the map and are skipped
	 * wherever the arrays are looped over. teamOf picks the array by kind.
	 */
	ObjectTeam[] _europeanTeams = new ObjectTeam[ObjectMap.EUROPEAN_FACTIONS], _nativeTeams = new ObjectTeam[ObjectMap.NATIVE_FACTIONS];
	/**
	 * Spots are fetched with _spotsArray.get(spot.getIndex()) and _spotsArray.get(_selectedSpot),
	 * so a spot's index must equal its position in this list.
	 */
	ArrayList<ObjectTile> _tilesArray = new ArrayList<ObjectTile>();
	ArrayList<ObjectSpot> _spotsArray = new ArrayList<ObjectSpot>();
	/**
	 * Squads carry units and ships away from spots; unitsOf, computeTeamTotals and scrollWorld
	 * treat their units like those in spots.
	 */
	ArrayList<ObjectSquad> _squadsArray = new ArrayList<ObjectSquad>();

	/**
	 * Registers itself for the surface callbacks; nothing is loaded until the surface exists and
	 * has a size.
	 */
	public Panel(Context context)
	{
		super(context);
		// Without this callback surfaceCreated would never run and no thread would start.
		getHolder().addCallback(this);
		setFocusable(true);
	}

	/**
	 * The order matters here: screen size, then multipliers, then paints (text size uses
	 * _yMultiplier), then the menu art (loadBitmap scales by the multipliers), then the saved
	 * options.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		if (!_loaded)
		{
			// getWidth() is still 0 when the view has not been laid out yet; the display size then
			// stands in for it.
			_screenWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
			_screenHeight = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
			// E.g. a 1280-wide screen gives 1.0 and art keeps its size; a 2560-wide screen gives
			// 2.0 and doubles it.
			_xMultiplier = _screenWidth / DESIGN_WIDTH;
			_yMultiplier = _screenHeight / DESIGN_HEIGHT;
			createPaints();
			loadMainMenu();
			readOptions();
			_loaded = true;
		}
		// A Java Thread can be started only once, and surfaceDestroyed ends the old loop, so each
		// new surface gets its own thread.
		_thread = new CanvasThread(getHolder(), this);
		_thread.setRunning(true);
		_thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	/**
	 * Stops the loop and waits for the thread to finish before returning, since the surface must
	 * not be drawn on after this callback ends.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		boolean retry = true;
		// The pause flag is cleared before the running flag so the thread is not left paused when
		// it is told to stop.
		_thread.setPause(false);
		_thread.setRunning(false);
		// join is retried after an interruption until it really returns; the interruption itself
		// is dropped.
		while (retry)
		{
			try
			{
				_thread.join();
				retry = false;
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	/**
	 * Stores the frame rate the loop reports; nothing in this file reads it back.
	 */
	public void setAvgFps(double fps)
	{
		_avgFps = fps;
	}

	// ---------------------------------------------------------------- loading

	SharedPreferences preferences()
	{
		// The single preference file for options, campaign progress, high scores, wonders,
		// achievements and the save CRCs; every key in this file goes through here.
		return getContext().getSharedPreferences("colonize", Context.MODE_PRIVATE);
	}

	/**
	 * Decodes a drawable and scales it by the screen multipliers, never below 1 pixel: a 200x100
	 * image at 1.5 becomes 300x150.
	 */
	Bitmap loadBitmap(int id)
	{
		Bitmap source = BitmapFactory.decodeResource(getResources(), id);
		Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * _xMultiplier)), Math.max(1, Math.round(source.getHeight() * _yMultiplier)), true);
		// createScaledBitmap can hand back the source itself when the size is unchanged
		// (multipliers of 1), and recycling it then would spoil the returned bitmap.
		if (scaled != source)
			source.recycle();
		return scaled;
	}

	/**
	 * The result keeps the order of the ids, so callers index art by position, e.g. 0 off and 1
	 * on.
	 */
	Bitmap[] loadBitmaps(int... ids)
	{
		Bitmap[] bitmaps = new Bitmap[ids.length];
		for (int cnt = 0; cnt < ids.length; cnt++)
			bitmaps[cnt] = loadBitmap(ids[cnt]);
		return bitmaps;
	}

	// Resources named prefix + first .. prefix + last (R's numbered art and texts)
	int[] ids(String type, String prefix, int first, int last, String suffix)
	{
		// Builds the ids of numbered resources, last included: ids("drawable", "brave_running_",
		// 1, 7, "") yields brave_running_1 to brave_running_7. Called with first equal to last, it
		// fetches one numbered resource by index. getIdentifier gives 0 for a name it does not
		// find.
		int[] result = new int[last - first + 1];
		for (int cnt = first; cnt <= last; cnt++)
			result[cnt - first] = getResources().getIdentifier(prefix + cnt + suffix, type, getContext().getPackageName());
		return result;
	}

	/**
	 * Reads the texts in the order of the ids given.
	 */
	String[] strings(int... ids)
	{
		String[] result = new String[ids.length];
		for (int cnt = 0; cnt < ids.length; cnt++)
			result[cnt] = getResources().getString(ids[cnt]);
		return result;
	}

	/**
	 * Size is in design pixels and scaled by _yMultiplier: 22 at 1.5 gives 33 px text. Many
	 * callers use it only for a fill colour and pass 10 as a size nobody reads.
	 */
	static Paint paint(int color, float size, Paint.Align align, boolean bold)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setColor(color);
		paint.setTextSize(size * _yMultiplier);
		paint.setTextAlign(align);
		if (bold)
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		return paint;
	}

	void createPaints()
	{
		_ui_antialiasing = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		_ui_antialiasing_alpha = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// Alpha 128 of 255 draws through this paint at about half opacity.
		_ui_antialiasing_alpha.setAlpha(128);
		_uiButtonPaint = paint(Color.WHITE, 22, Paint.Align.CENTER, true);
		_uiBattleFactionPaint = paint(Color.WHITE, 26, Paint.Align.CENTER, true);
		_uiResBottomPaint = paint(Color.WHITE, 18, Paint.Align.LEFT, false);
		_uiFrameBlackPaint = paint(Color.BLACK, 10, Paint.Align.LEFT, false);
		_paint_button_general = paint(Color.WHITE, 22, Paint.Align.CENTER, true);
	}

	/**
	 * Builds a new UIMainMenu with all its art, texts and paints. It runs at the first surface and
	 * again from returnToMenu, and it ends with loadMenuScreens, which also reads the campaign
	 * progress. The menu buttons are not made here: createMainMenuButtons does that when the intro
	 * is tapped or the menu is reopened.
	 */
	void loadMainMenu()
	{
		Resources res = getResources();
		UIMainMenu m = new UIMainMenu(_screenWidth, _screenHeight, _xMultiplier, _yMultiplier);
		_mainMenu = m;
		m._mainBackgroundBitmap = loadBitmap(R.drawable.main_bg01);
		m._mainLogoBitmap = loadBitmap(R.drawable.main_logo);
		m._mainBottomMenuBitmap = loadBitmap(R.drawable.main_bottom);
		// Five states per right button in this order: off, on, up, down, disabled.
		// createMainMenuButtons uses 0, 1 and 4.
		m._mainRightButtonBitmap = loadBitmaps(R.drawable.main_button_off, R.drawable.main_button_on, R.drawable.main_button_up, R.drawable.main_button_down, R.drawable.main_button_dis);
		// One off/on pair per bottom button, so bottom button n uses 2n and 2n+1.
		m._mainBottomButtonBitmap = loadBitmaps(R.drawable.button_options_off, R.drawable.button_options_on, R.drawable.button_achievements_off, R.drawable.button_achievements_on,
				R.drawable.button_info_off, R.drawable.button_info_on, R.drawable.button_facebook_off, R.drawable.button_facebook_on, R.drawable.button_quit_off, R.drawable.button_quit_on);
		m._native0_running_left = loadBitmaps(ids("drawable", "brave_running_", 1, 7, ""));
		m._native1_running_left = loadBitmaps(ids("drawable", "armed_brave_running_", 1, 7, ""));
		m._native0_mounted_running_left = loadBitmaps(ids("drawable", "mounted_brave_running_", 1, 7, ""));
		m._european0_running_right = loadBitmaps(ids("drawable", "arquebusier_running_", 1, 7, ""));
		m._european1_running_right = loadBitmaps(ids("drawable", "regular_running_", 1, 7, ""));
		m._european0_mounted_running_right = loadBitmaps(ids("drawable", "mounted_regular_running_", 1, 7, ""));
		// Runs after the running frames above are loaded, since the soldiers are built from them.
		m.addSoldiers();

		m._tapStartString = res.getString(R.string.main_pressstart);
		// Eleven labels main_button_0 to _10: the first four go to the right column buttons, and
		// index 10 is the play label that selectCampaignMap restores.
		m._mainButtonString = strings(ids("string", "main_button_", 0, 10, ""));
		m._paint_tap_start = paint(Color.WHITE, 40, Paint.Align.CENTER, true);
		m._paint_tap_start.setShadowLayer(3, 2, 2, Color.BLACK);
		m._paint_mainmenu_button = paint(Color.WHITE, 30, Paint.Align.CENTER, true);

		// -1 stands for no valid save until loadCampaignProgress writes the real values from
		// savedCrc.
		m._crc_campaign = -1;
		m._crc_custom = -1;
		// With these values campaign map 1 shows Buy instead of Play and opens the store page in
		// touchCampaignMap.
		m._isLiteVersion = true;
		m._liteVersionMapCode = 1;

		// The intro: the logo slides in from the right to the middle
		m._actualXLogo = _screenWidth;
		// The logo starts at the right edge and targets the centre: with a 1280-wide screen and a
		// 400-wide logo that is x = 440. createMainMenuButtons later moves the target to 50 design
		// pixels.
		m._finalXLogo = (_screenWidth - m._mainLogoBitmap.getWidth()) / 2;
		m._actualYLogo = 40 * _yMultiplier;
		loadMenuScreens();
	}

	// The first nine main menu buttons (UIMainMenu only retexts them)
	void createMainMenuButtons()
	{
		// Makes the four right buttons (indexes 0-3) and five bottom-bar buttons (indexes 4-8),
		// each starting off screen and sliding to its final place. menuButton looks buttons up by
		// list position and touchMenu by getIndex() >= 4, so list order and indexes must stay as
		// built here.
		UIMainMenu m = _mainMenu;
		float startingX, startingY;
		int cnt;

		// Cleared first because returnToMenu calls this again on a menu that may hold older
		// buttons.
		m._uiButtonsArray.clear();
		for (cnt = 0; cnt < 4; cnt++)
			m._uiButtonsArray.add(new ObjectButton(0, 0, m._mainRightButtonBitmap[0], m._mainRightButtonBitmap[1], m._mainRightButtonBitmap[4], m._mainButtonString[cnt], m._paint_mainmenu_button, cnt, 1, 20 * _xMultiplier));
		// The second button (custom game) opens only after a campaign map has been won, as
		// loadCampaignProgress sets _enabledCustomGame; the third is always disabled.
		m._uiButtonsArray.get(1)._isDisabled = !m._enabledCustomGame;
		m._uiButtonsArray.get(2)._isDisabled = true;
		for (cnt = 0; cnt < 5; cnt++)
			m._uiButtonsArray.add(new ObjectButton(0, 0, m._mainBottomButtonBitmap[cnt * 2], m._mainBottomButtonBitmap[cnt * 2 + 1], null, null, null, cnt + 4, 1, 20 * _xMultiplier));

		// Each right button starts 60 design px further right than the one above, so they arrive
		// one after another. At multiplier 1 with 80 px tall art, y runs 100, 190, 280, 370 and x
		// starts at 1280, 1340, 1400, 1460.
		startingX = _screenWidth;
		startingY = 100 * _yMultiplier;
		for (cnt = 0; cnt < 4; cnt++)
		{
			ObjectButton button = m._uiButtonsArray.get(cnt);
			button._x = startingX;
			button._y = startingY;
			button._finalX = _screenWidth - m._mainRightButtonBitmap[0].getWidth();
			button._finalY = startingY;
			startingX += 60 * _xMultiplier;
			startingY += 10 * _yMultiplier + m._mainRightButtonBitmap[0].getHeight();
		}
		// The bottom buttons rise from below the screen to sit on its bottom edge, left to right
		// from x = 245, with a gap of 10 between them.
		startingX = 245 * _xMultiplier;
		for (cnt = 4; cnt < 9; cnt++)
		{
			ObjectButton button = m._uiButtonsArray.get(cnt);
			button._x = startingX;
			button._y = _screenHeight;
			button._finalX = startingX;
			button._finalY = _screenHeight - m._mainBottomButtonBitmap[0].getHeight();
			startingX += 10 * _xMultiplier + m._mainBottomButtonBitmap[0].getWidth();
		}
		// With the buttons shown, the logo slides to the left side instead of the centre.
		m._finalXLogo = 50 * _xMultiplier;
		// UIMainMenu's record of the screen it has finished building. touchMenuScreen, backMenu
		// and dragMenu ignore input while it differs from _worldState.
		m._lastWorldState = STATE_MAIN;
	}

	// ---------------------------------------------------------------- loop

	public void updateGame(long elapsedTime)
	{
		// In menu states the tap text blinks, UIMainMenu animates and updateMenu may start the
		// game; otherwise the map is updated. The windows over both animate in every state.
		if (_worldState <= STATE_LEAVING_MENU)
		{
			// The counter goes back to 0 rather than losing 500, so any time past the limit is
			// dropped at each flip.
			_mainMenu._tapBlinkCounter += elapsedTime;
			if (_mainMenu._tapBlinkCounter >= TAP_BLINK_MS)
			{
				_mainMenu._tapBlinkCounter = 0;
				_mainMenu._tapStartHidden = !_mainMenu._tapStartHidden;
			}
			_mainMenu.animate(elapsedTime, _worldState);
			updateMenu(elapsedTime);
		}
		else updateWorld(elapsedTime);
		animateWindows(elapsedTime);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// The menu or the map is drawn first and the windows last, so dialogs and banners cover
		// both.
		if (_worldState <= STATE_LEAVING_MENU)
			_mainMenu.onDraw(canvas, _worldState);
		else drawWorld(canvas);
		drawWindows(canvas);
	}

	// Menu steps after UIMainMenu's animation (the fade of state 9 ends in startGame)
	void updateMenu(long elapsedTime)
	{
		// Both conditions are needed: changeMenuScreen sets _worldState to 9 at once, but
		// UIMainMenu sets _lastWorldState to 9 only when its exit fade has finished. startGame
		// then moves on to STATE_GAME, so a new game is not started twice.
		if (_worldState == STATE_LEAVING_MENU && _mainMenu._lastWorldState == STATE_LEAVING_MENU)
		{
			// The menu's choices are copied into the game fields before startGame reads them.
			_mapIndex = _mainMenu._listMapSelected;
			_playerFaction = _mainMenu._teamSelected;
			if (_continueGame)
				loadGame();
			else
			{
				startGame();
				// The new map is saved right away, so it can be continued from turn 1 and replaces
				// the earlier save of the same kind.
				saveGame();
			}
		}
	}

	// ---------------------------------------------------------------- the game

	// Starts the map chosen in the menu: _isCampaign, _mapIndex, _playerFaction and the menu's settings
	void startGame()
	{
		// A new map starts unzoomed: with a 1.5 multiplier a 64-unit tile is 96 px wide.
		_xZoomMultiplier = _xMultiplier;
		_yZoomMultiplier = _yMultiplier;
		_tileWidth = TILE_SIZE * _xZoomMultiplier;
		_tileHeight = TILE_SIZE * _yZoomMultiplier;
		// The game screens and the ObjectMap are made on the first game only; later maps reuse
		// them.
		if (_map == null)
		{
			loadGameScreens();
			_map = new ObjectMap(this);
		}
		// scrollWorld clamps against these values, so the camera must start at the map origin.
		_cameraX = 0;
		_cameraY = 0;
		_turn = 1;
		_missionSpot = null;
		_wonderFound = -1;
		_cityPanel.setVisible(false);
		_map.build();
		// Totals are worked out from _spotsArray and _squadsArray, so they follow the build.
		for (ObjectTeam team : _europeanTeams)
			if (team != null)
				computeTeamTotals(team);
		for (ObjectTeam team : _nativeTeams)
			if (team != null)
				computeTeamTotals(team);
		// centerOn scrolls by an offset from the current camera, which is at 0 here, so the
		// capital's tile lands mid-screen or as near as the map edges allow.
		for (ObjectSpot spot : _spotsArray)
			if (isPlayerCity(spot) && spot.getCapital())
				centerOn(spot);
		updateBar();
		updateTopButtons();
		// startTurns reads the objectives for _mapIndex and sets the claim button, and the state
		// switches last, so nothing of the map is updated or drawn before it is ready.
		startTurns();
		showTurnBanner(false, _playerFaction);
		_worldState = STATE_GAME;
	}

	void updateWorld(long elapsedTime)
	{
		// Spots, squads, the spot panel and the screens over the map all animate each frame.
		for (ObjectSpot spot : _spotsArray)
			spot.animate(elapsedTime);
		for (ObjectSquad squad : _squadsArray)
			squad.animate(elapsedTime);
		_cityPanel.animate(elapsedTime);
		animateGameScreens(elapsedTime);
		// The banner hides once its time is used up: 2500 ms is about 150 frames at 60 per second.
		if (_turnBanner.getVisible())
		{
			_turnBannerTime -= elapsedTime;
			if (_turnBannerTime <= 0)
				_turnBanner.setVisible(false);
		}
	}

	/**
	 * The draw order sets the layers: sea, visible tiles, the back of the spot panel, spots,
	 * squads, then fog over them. Banners and spot info come above the fog, then the bar, its
	 * icons, the buttons, the panel, the turn banner and the screens over the map.
	 */
	void drawWorld(Canvas canvas)
	{
		int team = _playerFaction;
		// The deep-sea colour fills the whole canvas, including any part the tiles do not reach.
		canvas.drawColor(DEEP_SEA_COLOR);
		for (ObjectTile tile : _tilesArray)
			if (onScreen(tile.getX(), tile.getY()))
				tile.doDraw(canvas, team);
		_cityPanel.doDrawBehind(canvas);
		for (ObjectSpot spot : _spotsArray)
			spot.doDraw(canvas, team);
		for (ObjectSquad squad : _squadsArray)
			squad.doDraw(canvas);
		for (ObjectTile tile : _tilesArray)
			if (onScreen(tile.getX(), tile.getY()))
				tile.drawFogOfWar(canvas, team);
		for (ObjectSpot spot : _spotsArray)
			spot.doDrawBanner(canvas, team);
		for (ObjectSpot spot : _spotsArray)
			spot.doDrawInfo(canvas, isPlayerCity(spot), team);
		_resourcesBar.doDraw(canvas);
		// Icon positions are in design pixels: the money icon at x = 222 sits at 333 on a 1.5
		// screen.
		for (int cnt = 0; cnt < _resourceIcons.length; cnt++)
			canvas.drawBitmap(_resourceIcons[cnt], RESOURCE_ICON_X[cnt] * _xMultiplier, RESOURCE_ICON_Y * _yMultiplier, _ui_antialiasing);
		for (ObjectButton button : _gameButtons)
			button.doDraw(canvas);
		_cityPanel.doDraw(canvas);
		_turnBanner.doDraw(canvas);
		drawGameScreens(canvas);
	}

	// A touch in the game (states from STATE_GAME on)
	void touchWorld(int action, float x, float y)
	{
		// Screens over the map take the touch first. Otherwise, down records the point and presses
		// what is under it; move turns into a drag once past the slop and scrolls; up is a tap
		// only when no drag started.
		UICity c = _cityPanel;
		if (touchGameScreen(action, x, y))
			return;
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			_touchDownX = _touchLastX = x;
			_touchDownY = _touchLastY = y;
			_dragging = false;
			for (ObjectButton button : _gameButtons)
				button.setPressed(button.checkTouch(x, y));
			for (int cnt = 0; cnt < c._topButtonsX.length; cnt++)
				c._topButtonsPressed[cnt] = c._topButtonsEnabled[cnt] && inside(x, y, c._topButtonsX[cnt], c._topButtonsY[cnt], c._topButtonBitmap[0]);
			// The select-all and discard buttons exist only in the units view of the spot panel.
			boolean units = c.getVisible() && c._bottomType == PANEL_UNITS;
			c._selectAllButtonPressed = units && inside(x, y, c._selectAllButtonX, c._selectAllButtonY, c._selectAllButtonBitmap[0]);
			c._discardButtonPressed = units && !c._discardButtonDisabled && inside(x, y, c._discardButtonX, c._discardButtonY, c._discardButtonBitmap[0]);
			break;
		case MotionEvent.ACTION_MOVE:
			// The slop is 12 design px scaled by the x multiplier (18 px at 1.5) and is measured
			// straight from the down point.
			if (!_dragging && Math.hypot(x - _touchDownX, y - _touchDownY) > DRAG_SLOP * _xMultiplier)
			{
				_dragging = true;
				// Starting a drag drops every pressed look, so lifting the finger after dragging
				// does not act on a button.
				releasePressed();
			}
			if (_dragging)
			{
				// Last point minus current point: a finger moving right by 10 px gives dx = -10,
				// the camera goes left and the map follows the finger.
				scrollWorld(_touchLastX - x, _touchLastY - y);
				_touchLastX = x;
				_touchLastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			// An up after a drag is not a tap.
			if (!_dragging)
				tapWorld(x, y);
			releasePressed();
			break;
		}
	}

	void backWorld()
	{
		Resources res = getResources();
		// A screen over the map closes first; only with none open does Back ask whether to leave
		// the map.
		if (backGameScreen())
			return;
		showDialog(DIALOG_LEAVE_MAP, res.getString(R.string.dialog_title_0), res.getString(R.string.dialog_text_0), res.getString(R.string.general_ok), res.getString(R.string.general_cancel));
	}

	// ---------------------------------------------------------------- the map in play: view, bar, spot panel

	static final int TILE_SIZE = 64, DRAG_SLOP = 12, TOP_BAR_HEIGHT = 70;
	/**
	 * How long the UITurn banner stays up after showTurnBanner, counted down in updateWorld.
	 */
	static final long TURN_BANNER_MS = 2500;
	/**
	 * The colour of the canvas under and beyond the tiles.
	 */
	static final int DEEP_SEA_COLOR = Color.rgb(28, 62, 110);
	// The in-game buttons (getIndex) and the dialogs of the map (UIDialog types and the codes they answer)
	static final int BUTTON_NEXT_TURN = 0, BUTTON_CROWN = 1, BUTTON_DIPLOMACY = 2, BUTTON_STATS = 3, BUTTON_OPTIONS = 4, BUTTON_MENU = 5;
	/**
	 * Dialog types set by showDialog, and the button codes onDialogAnswer compares for them.
	 */
	static final int DIALOG_LEAVE_MAP = 0, DIALOG_GAME_MENU = 2, ANSWER_LEAVE = 1, ANSWER_MENU = 3, ANSWER_QUIT = 4;
	// Spot panel types (UICity _bottomType) and its answers (_whatTouched)
	static final int PANEL_OWN_CITY = 0, PANEL_CONVERSION = 1, PANEL_FOREIGN_CITY = 2, PANEL_SITE = 3, PANEL_UNITS = 4;
	/**
	 * Values of UICity._whatTouched, as opposed to the _bottomType values above; PANEL_DISCARD
	 * clears the unit and ship selection.
	 */
	static final int PANEL_DISCARD = 5, PANEL_TOP_NOT_BUILDING = 20;
	/**
	 * The actions tapWorld passes on from the panel; they share numbers with the panel types but
	 * are read from _whatTouched.
	 */
	static final int PANEL_BUILD = 1, PANEL_TRAIN = 2, PANEL_SEE_CITY = 4, PANEL_CONVERT = 6, PANEL_DIPLOMACY = 7;
	/**
	 * openSpot copies at most this many units and ships of a spot into the panel.
	 */
	static final int MAX_PANEL_UNITS = 10, MAX_PANEL_SHIPS = 3;
	// Resource icons on the bar (money, food, lumber, fur), design pixels
	static final float[] RESOURCE_ICON_X = {222, 519, 739, 929};
	/**
	 * One y for all four resource icons, in design pixels.
	 */
	static final float RESOURCE_ICON_Y = 21;

	// City incomes per turn: population works the land, each building of a
	// chain adds its goods, taxes, trade and exports follow population
	static final int CITIZENS_PER_FOOD = 20, CITIZENS_PER_GOOD = 100, GOODS_PER_BUILDING = 5, CITIZENS_PER_FOOD_EATEN = 50;
	/**
	 * Money per citizen per turn: taxes always; trade and exports only as often as their chain
	 * buildings stand.
	 */
	static final double TAX_PER_CITIZEN = 0.01, TRADE_PER_CITIZEN = 0.005, EXPORTS_PER_CITIZEN = 0.005;
	/**
	 * A conversion costs half a gold per citizen, truncated.
	 */
	static final double CONVERSION_PRICE_PER_CITIZEN = 0.5;
	/**
	 * Building indexes into _cityBuildings; each standing member of a chain adds
	 * GOODS_PER_BUILDING of its good.
	 */
	static final int[] FARM_CHAIN = {29, 30, 31}, LUMBER_CHAIN = {32, 33, 34}, FUR_CHAIN = {35, 36, 37}, TRADE_CHAIN = {23, 24}, EXPORTS_CHAIN = {27, 28};

	/**
	 * Built on the first game in startGame and kept across maps; it also serves names, texts and
	 * art lookups.
	 */
	ObjectMap _map;
	/**
	 * Indexed by spot index; startTurns counts the ruins in it and missionFits reads it.
	 */
	int[] _spotKind;							// K of each spot: 0 settlement or free land, 1 ruins, 2 village, 3 wonder
	/**
	 * The camera is the map's offset in screen pixels from its origin; tile size is TILE_SIZE
	 * times the zoom multipliers.
	 */
	float _tileWidth, _tileHeight, _cameraX, _cameraY;
	/**
	 * The down point measures the drag slop; the last point gives each move's scroll delta.
	 */
	float _touchDownX, _touchDownY, _touchLastX, _touchLastY;
	boolean _dragging;
	/**
	 * -1 when no spot panel is open; otherwise the index of the spot it shows, read back by
	 * tapWorld.
	 */
	int _selectedSpot = -1;
	/**
	 * Milliseconds left before updateWorld hides the turn banner.
	 */
	long _turnBannerTime;
	UICity _cityPanel;
	UIResources _resourcesBar;
	UITurn _turnBanner;
	Bitmap[] _resourceIcons;
	/**
	 * The in-game buttons, identified by getIndex() against the BUTTON_ constants.
	 */
	ArrayList<ObjectButton> _gameButtons = new ArrayList<ObjectButton>();

	/**
	 * Loads the map's bar, turn banner, buttons and spot panel once; startGame calls it before
	 * making the ObjectMap.
	 */
	void loadGameScreens()
	{
		Resources res = getResources();
		_resourcesBar = new UIResources(loadBitmap(R.drawable.top_bar), _screenWidth, _screenHeight, _xMultiplier, _yMultiplier);
		_resourcesBar._paint_text_regular = paint(Color.WHITE, 24, Paint.Align.LEFT, true);
		_resourcesBar._paint_text_red = paint(Color.rgb(255, 110, 100), 15, Paint.Align.LEFT, false);
		_resourcesBar._paint_text_green = paint(Color.rgb(130, 230, 120), 15, Paint.Align.LEFT, false);
		_resourceIcons = loadBitmaps(R.drawable.gold_icon, R.drawable.food_icon, R.drawable.lumber_icon, R.drawable.fur_icon);

		UITurn t = _turnBanner = new UITurn(_screenWidth, _screenHeight, _xMultiplier, _yMultiplier);
		// Faction names and flags are stored by faction number (0-3 European, 0-9 native);
		// factionName and fillDiplomacy index them that way.
		t._stringEuropean = strings(ids("string", "team_euro_", 0, 3, ""));
		t._stringNative = strings(ids("string", "team_native_", 0, 9, ""));
		t._stringComplement = res.getString(R.string.turn_complement_text);
		t._stringSavingGame = res.getString(R.string.turn_saving_game);
		t._flagEuropeanBitmap = loadBitmaps(R.drawable.flag_european_castile, R.drawable.flag_european_england, R.drawable.flag_european_france, R.drawable.flag_european_netherlands);
		t._flagNativeBitmap = loadBitmaps(R.drawable.flag_native_apache, R.drawable.flag_native_arawak, R.drawable.flag_native_aztec, R.drawable.flag_native_cherokee, R.drawable.flag_native_guarani,
				R.drawable.flag_native_inca, R.drawable.flag_native_iroquois, R.drawable.flag_native_maya, R.drawable.flag_native_sioux, R.drawable.flag_native_tupi);
		t._paint_box_frame = paint(Color.argb(200, 25, 18, 10), 10, Paint.Align.LEFT, false);
		t._paint_box_outline = paint(Color.rgb(200, 160, 70), 10, Paint.Align.LEFT, false);
		t._paint_box_outline.setStrokeWidth(3 * _yMultiplier);

		// Cleared so the buttons are only those added below; positions are in design pixels.
		_gameButtons.clear();
		addGameButton(BUTTON_MENU, R.drawable.button_left_corner_off, R.drawable.button_left_corner_on, 5, 3);
		addGameButton(BUTTON_CROWN, R.drawable.button_crown_off, R.drawable.button_crown_on, 220, 80);
		addGameButton(BUTTON_DIPLOMACY, R.drawable.button_diplomacy_off, R.drawable.button_diplomacy_on, 375, 80);
		addGameButton(BUTTON_STATS, R.drawable.button_stats_off, R.drawable.button_stats_on, 530, 80);
		addGameButton(BUTTON_OPTIONS, R.drawable.button_options_off, R.drawable.button_options_on, 685, 80);
		addGameButton(BUTTON_NEXT_TURN, R.drawable.next_button_off, R.drawable.next_button_on, 1125, 690);

		// The zoom multipliers passed here equal the screen ones, since startGame sets them before
		// calling this.
		UICity c = _cityPanel = new UICity(0, loadBitmaps(R.drawable.card, R.drawable.card_dis, R.drawable.card_red, R.drawable.card_empty),
				loadBitmaps(R.drawable.select_all_button_off, R.drawable.select_all_button_on), loadBitmaps(R.drawable.discard_button_off, R.drawable.discard_button_on),
				loadBitmap(R.drawable.city_info_buildings_on), _screenWidth, _screenHeight, _xMultiplier, _yMultiplier, _xZoomMultiplier, _yZoomMultiplier);
		// Type 0 draws the train art in slot 0 (index 1) and the build art in slot 1 (index 0)
		c.setButtonBitmap(1, 0, loadBitmap(R.drawable.train_button_off));
		c.setButtonBitmap(1, 1, loadBitmap(R.drawable.train_button_on));
		c.setButtonBitmap(0, 2, loadBitmap(R.drawable.train_button_dis));
		c.setButtonBitmap(0, 0, loadBitmap(R.drawable.build_button_off));
		c.setButtonBitmap(0, 1, loadBitmap(R.drawable.build_button_on));
		// The second argument follows the art: 0 the off image, 1 the on image, 2 the disabled
		// one.
		c.setButtonBitmap(3, 0, loadBitmap(R.drawable.diplomacy_button_off));
		c.setButtonBitmap(3, 1, loadBitmap(R.drawable.diplomacy_button_on));
		c.setButtonBitmap(4, 0, loadBitmap(R.drawable.convert_button_off));
		c.setButtonBitmap(4, 1, loadBitmap(R.drawable.convert_button_on));
		c.setButtonBitmap(6, 0, loadBitmap(R.drawable.inside_view_button_off));
		c.setButtonBitmap(6, 1, loadBitmap(R.drawable.inside_view_button_on));
		// Two top buttons, each with an off and on image; the loop runs top.length / 2 = 2 times,
		// placing them at x = 10 and 110 design px.
		Bitmap[] top = loadBitmaps(R.drawable.cities_not_building_button_off, R.drawable.cities_not_building_button_on, R.drawable.cities_not_training_button_off, R.drawable.cities_not_training_button_on);
		System.arraycopy(top, 0, c._topButtonBitmap, 0, top.length);
		for (int cnt = 0; cnt < top.length / 2; cnt++)
		{
			// touchWorld hit-tests these places against the size of _topButtonBitmap[0].
			c._topButtonsX[cnt] = (10 + 100 * cnt) * _xMultiplier;
			c._topButtonsY[cnt] = 80 * _yMultiplier;
			c._topButtonsEnabled[cnt] = true;
		}
		c._scrollEdgeBitmap = loadBitmap(R.drawable.scroll_edge);
		c._movementBitmap = loadBitmap(R.drawable.movement_icon);
		c._selectorGreenBitmap = loadBitmaps(ids("drawable", "selector_green_", 1, 12, ""));
		c._selectorYellowBitmap = loadBitmaps(ids("drawable", "selector_yellow_", 1, 12, ""));
		c._selectorRedBitmap = loadBitmaps(ids("drawable", "selector_red_", 1, 12, ""));
		c._resourcesBitmap = loadBitmaps(R.drawable.gold_icon, R.drawable.food_icon, R.drawable.lumber_icon, R.drawable.fur_icon);
		c._timeIconBitmap = loadBitmap(R.drawable.time_icon);
		c._rankBitmap = loadBitmaps(ids("drawable", "rank_", 0, 4, ""));
		c._colorA = paint(Color.argb(210, 35, 25, 15), 10, Paint.Align.LEFT, false);
		c._colorB = paint(Color.argb(230, 95, 65, 35), 10, Paint.Align.LEFT, false);
		c._colorC = paint(Color.argb(200, 0, 0, 0), 10, Paint.Align.LEFT, false);
		c._colorConvertionBackground = paint(Color.argb(200, 0, 0, 0), 10, Paint.Align.LEFT, false);
		c._paint_resources = paint(Color.WHITE, 20, Paint.Align.CENTER, true);
		c._paint_name = paint(Color.WHITE, 26, Paint.Align.LEFT, true);
		c._paint_description = paint(Color.WHITE, 18, Paint.Align.LEFT, false);
		c._paint_convertion = paint(Color.WHITE, 22, Paint.Align.CENTER, true);
		c._paint_convertion_off = paint(Color.rgb(255, 90, 80), 22, Paint.Align.CENTER, true);
		c._paint_circle_top_buttons = paint(Color.rgb(200, 30, 30), 10, Paint.Align.LEFT, false);
		c._paint_text_top_buttons = paint(Color.WHITE, 20, Paint.Align.CENTER, true);
	}

	void addGameButton(int index, int normal, int pressed, float x, float y)
	{
		// Positions are converted from design pixels; these buttons have no label and only off and
		// on art.
		_gameButtons.add(new ObjectButton(x * _xMultiplier, y * _yMultiplier, loadBitmap(normal), loadBitmap(pressed), null, null, null, index, 1, 0));
	}

	void releasePressed()
	{
		// Clears every pressed look on the map; runs when a drag begins and on every up.
		for (ObjectButton button : _gameButtons)
			button.setPressed(false);
		Arrays.fill(_cityPanel._topButtonsPressed, false);
		_cityPanel._selectAllButtonPressed = false;
		_cityPanel._discardButtonPressed = false;
	}

	static boolean inside(float x, float y, float left, float top, Bitmap bitmap)
	{
		// Edges count as inside; the hit box is the bitmap's size from its top-left corner.
		return x >= left && x <= left + bitmap.getWidth() && y >= top && y <= top + bitmap.getHeight();
	}

	boolean onScreen(float x, float y)
	{
		// True when any part of a tile is on screen: a tile at x = -50 with a 64 px width still
		// reaches x = 14 and is drawn.
		return x + _tileWidth >= 0 && x <= _screenWidth && y + _tileHeight >= 0 && y <= _screenHeight;
	}

	// Moves the camera by (dx, dy) within the map: every tile, spot, squad and the spot selector
	void scrollWorld(float dx, float dy)
	{
		// Clamps the move so the camera stays between 0 and the map's size minus the screen. E.g.
		// a 40-tile map at 64 px is 2560 wide; on a 1280 screen the camera max is 1280, so at 1200
		// a dx of 200 shrinks to 80. A map smaller than the screen cannot scroll.
		dx = Math.max(-_cameraX, Math.min(Math.max(0, _mapWidth * _tileWidth - _screenWidth) - _cameraX, dx));
		dy = Math.max(-_cameraY, Math.min(Math.max(0, _mapHeight * _tileHeight - _screenHeight) - _cameraY, dy));
		_cameraX += dx;
		_cameraY += dy;
		// Objects keep screen positions, so every tile, spot, squad and the panel moves by the
		// opposite of the camera step.
		for (ObjectTile tile : _tilesArray)
		{
			tile.setX(tile.getX() - dx);
			tile.setY(tile.getY() - dy);
		}
		for (ObjectSpot spot : _spotsArray)
			spot.scrollCamera(dx, dy);
		for (ObjectSquad squad : _squadsArray)
		{
			// Both the logical and the drawn position of a squad shift, so a moving squad keeps
			// its place on screen.
			squad._x -= dx;
			squad._y -= dy;
			squad._xDraw -= dx;
			squad._yDraw -= dy;
		}
		_cityPanel.scroll(dx, dy);
	}

	void centerOn(ObjectSpot spot)
	{
		// The scroll that puts the tile's centre mid-screen: a spot at x = 900 with 64 px tiles on
		// a 1280 screen needs 900 + 32 - 640 = 292, which scrollWorld may then clamp.
		scrollWorld(spot.getX() + _tileWidth / 2 - _screenWidth / 2, spot.getY() + _tileHeight / 2 - _screenHeight / 2);
	}

	void tapWorld(float x, float y)
	{
		// The tap goes to the first that takes it: top buttons, game buttons, the top bar strip,
		// the spot panel, a battle order, a visible spot; a tap on nothing closes the panel.
		UICity c = _cityPanel;
		if (c.checkTouchTop(x, y, false))
		{
			// Code 20 is the not-building button, which uses the first list and the first counter;
			// otherwise the not-training list.
			cycleCities(c._whatTouched == PANEL_TOP_NOT_BUILDING ? c._topButtonsArray0 : c._topButtonsArray1, c._whatTouched == PANEL_TOP_NOT_BUILDING);
			return;
		}
		for (ObjectButton button : _gameButtons)
			if (button.checkTouch(x, y))
			{
				gameButton(button.getIndex());
				return;
			}
		// Taps within the top 70 design px land on the bar and go no further.
		if (y <= TOP_BAR_HEIGHT * _yMultiplier)
			return;
		if (c.getVisible() && c.checkTouch(x, y, false))
		{
			// Discard clears both selections and disables itself; its code matches none of the
			// cases of the switch below.
			if (c._whatTouched == PANEL_DISCARD)
			{
				Arrays.fill(c._unitsSelected, false);
				Arrays.fill(c._shipsSelected, false);
				c._discardButtonDisabled = true;
			}
			// The panel is only visible after openSpot set _selectedSpot, so the index is valid
			// here.
			ObjectSpot spot = _spotsArray.get(_selectedSpot);
			switch (c._whatTouched)
			{
			case PANEL_BUILD: openBuild(spot); break;
			case PANEL_TRAIN: openTrain(spot); break;
			case PANEL_SEE_CITY: openEnterCity(spot); break;
			case PANEL_CONVERT: convertCity(spot); break;
			case PANEL_DIPLOMACY: openDiplomacy(spot.getNative(), spot.getFaction()); break;
			}
			return;
		}
		// ObjectWar gets the tap before the spots; when it reports it took it, no spot is opened.
		if (war().order(x, y))
			return;
		for (ObjectSpot spot : _spotsArray)
			if (!spot._enableFogOfWar[_playerFaction] && spot.checkTouch(x, y))
			{
				openSpot(spot);
				return;
			}
		// Reached only when nothing above took the tap.
		c.setVisible(false);
		_selectedSpot = -1;
	}

	void gameButton(int button)
	{
		Resources res = getResources();
		// BUTTON_DIPLOMACY opens the overview (faction -1) rather than one faction.
		switch (button)
		{
		case BUTTON_OPTIONS:
			openOptions();
			break;
		case BUTTON_MENU:
			showDialog(DIALOG_GAME_MENU, res.getString(R.string.dialog_title_2), res.getString(R.string.dialog_text_2), res.getString(R.string.general_menu), res.getString(R.string.general_quit));
			break;
		case BUTTON_NEXT_TURN:
			endTurn();
			break;
		case BUTTON_CROWN:
			openCrown();
			break;
		case BUTTON_DIPLOMACY:
			openDiplomacy(false, -1);
			break;
		case BUTTON_STATS:
			openStats();
			break;
		}
	}

	ObjectTeam teamOf(boolean isNative, int faction)
	{
		// The faction number is an index into the chosen array; an absent faction gives null.
		return isNative ? _nativeTeams[faction] : _europeanTeams[faction];
	}

	boolean isPlayerCity(ObjectSpot spot)
	{
		// A positive population marks a town; a spot at 0 or below is not a city here.
		return spot.getPop() > 0 && !spot.getNative() && spot.getFaction() == _playerFaction;
	}

	// Opens the spot panel with the type the spot calls for; a second tap on the player's city
	// (converted or not) with units there shows its units
	void openSpot(ObjectSpot spot)
	{
		// Works out owner and presence, picks the panel type, fills the panel and shows it. The
		// owner is the town's team, or for an empty site the team of its first unit (units before
		// ships), or none. A second tap on the player's own city with units, while its city panel
		// is open, switches to the units view; a third tap goes back, as the units view no longer
		// meets that test.
		UICity c = _cityPanel;
		boolean own = isPlayerCity(spot), units = !spot._unitsArray.isEmpty() || !spot._shipsArray.isEmpty();
		SubObjectUnit first = units ? (spot._unitsArray.isEmpty() ? spot._shipsArray.get(0) : spot._unitsArray.get(0)) : null;
		ObjectTeam owner = spot.getPop() > 0 ? teamOf(spot.getNative(), spot.getFaction()) : units ? teamOf(first._isNative, first._faction) : null;
		ObjectTeam player = _europeanTeams[_playerFaction];
		// The enemy flag is the player's war flag against the owner's faction, read from the
		// European or native war array as the owner's kind requires.
		boolean playerPresent = owner == player, enemyPresent = owner != null && (owner.getNative() ? player._nativeWar : player._europeanWar)[owner.getFaction()];
		int type = PANEL_SITE;
		if (own && units && c.getVisible() && _selectedSpot == spot.getIndex() && c._bottomType != PANEL_UNITS)
			type = PANEL_UNITS;
		else if (own && (spot._colonization_needed || spot._colonization_turns_left > 0))
			type = PANEL_CONVERSION;
		else if (own)
			type = PANEL_OWN_CITY;
		else if (spot.getPop() > 0)
			type = PANEL_FOREIGN_CITY;
		else if (units)
			type = PANEL_UNITS;

		// Incomes are recomputed so the panel shows the spot as it is now.
		computeSpotIncomes(spot);
		c._bottomType = type;
		c._playerTeam = _playerFaction;
		c._cityName = spot.getSpotName();
		c._tempDescription = _map.description(spot);
		c._buildingSelectedBitmap = _map.picture(spot);
		c._foodIncome = spot._income_food;
		c._lumberIncome = spot._income_lumber;
		c._furIncome = spot._income_fur;
		c._moneyIncome = spot._income_money;
		// A paid conversion shows only the turns it has left (cost -1)
		c._convertionCost = spot._colonization_needed ? conversionPrice(spot) : -1;
		// An unpaid conversion shows the full CONVERSION_TURNS; a paid one shows the turns it has
		// left.
		c._convertionTime = spot._colonization_needed ? UICityScreens.CONVERSION_TURNS : spot._colonization_turns_left;
		// E.g. a town of 300 costs 150 gold; with 120 gold the button stays disabled, as it does
		// once paid.
		c._convertionButtonDisabled = !spot._colonization_needed || player._money < c._convertionCost;
		c._unitsArray.clear();
		c._shipsArray.clear();
		Arrays.fill(c._unitsSelected, false);
		Arrays.fill(c._shipsSelected, false);
		if (type == PANEL_UNITS)
		{
			// At most 10 units and 3 ships: a spot with 14 units shows the first 10.
			c._unitsArray.addAll(spot._unitsArray.subList(0, Math.min(MAX_PANEL_UNITS, spot._unitsArray.size())));
			c._shipsArray.addAll(spot._shipsArray.subList(0, Math.min(MAX_PANEL_SHIPS, spot._shipsArray.size())));
		}
		// arrange places the panel by the spot's screen position and the tile size and receives
		// the flags worked out from the spot and its presences.
		c.arrange(spot.getX(), spot.getY(), _tileWidth, _tileHeight, spot.getSpotType() == 0, playerPresent, enemyPresent, spot.getPop() <= 0 && !units,
				spot.getPop() > 0, spot._isSettlement != 0, spot.getPop() == -2, own);
		if (type == PANEL_UNITS)
		{
			c.updateHealthBar();
			// Auto-select (options): the units and ships that can move start selected
			for (int cnt = 0; cnt < c._unitsArray.size(); cnt++)
				c._unitsSelected[cnt] = _optionAutoSelect && playerPresent && c._unitsArray.get(cnt).getTurnsToBuild() == 0 && c._unitsArray.get(cnt)._speedActual > 0;
			for (int cnt = 0; cnt < c._shipsArray.size(); cnt++)
				c._shipsSelected[cnt] = _optionAutoSelect && playerPresent && c._shipsArray.get(cnt).getTurnsToBuild() == 0 && c._shipsArray.get(cnt)._speedActual > 0;
			// Discard is usable only when auto-select may have selected something.
			c._discardButtonDisabled = !(_optionAutoSelect && playerPresent);
		}
		c.setVisible(true);
		// Recorded so tapWorld can act on this spot and the next openSpot can tell a second tap.
		_selectedSpot = spot.getIndex();
	}

	// The player's cities not building (list of the first top button) or not training (the second)
	void updateTopButtons()
	{
		// Rebuilds both lists of the player's city indexes and their counts shown on the top
		// buttons.
		UICity c = _cityPanel;
		c._topButtonsArray0.clear();
		c._topButtonsArray1.clear();
		for (ObjectSpot spot : _spotsArray)
			if (isPlayerCity(spot))
			{
				// A first queue entry of -1 marks a city with nothing to build.
				if (spot._cityBuildingsQueueList[0] == -1)
					c._topButtonsArray0.add(spot.getIndex());
				if (!spot._isTraining)
					c._topButtonsArray1.add(spot.getIndex());
			}
		c._topButtonsAmount[0] = c._topButtonsArray0.size();
		c._topButtonsAmount[1] = c._topButtonsArray1.size();
	}

	// Shows the next city of the list on the map with its panel
	void cycleCities(ArrayList<Integer> cities, boolean notBuilding)
	{
		if (cities.isEmpty())
			return;
		// Each list has its own counter, raised on every tap and taken modulo the list size: with
		// 3 cities a counter of 4 shows the city at position 1.
		int index = notBuilding ? _cityPanel._topButtonsIndex0++ : _cityPanel._topButtonsIndex1++;
		ObjectSpot spot = _spotsArray.get(cities.get(index % cities.size()));
		centerOn(spot);
		// The panel is hidden first so openSpot's second-tap test fails and the city panel, not
		// the units view, opens.
		_cityPanel.setVisible(false);
		openSpot(spot);
	}

	// The top bar: the player's stocks, the food eaten and the incomes
	void updateBar()
	{
		ObjectTeam team = _europeanTeams[_playerFaction];
		// Slot 0 money (shown as a whole number), 1 food, 2 lumber, 3 fur; the income slots hold
		// lumber (0) and fur (1), and food shows what is eaten.
		_resourcesBar.setRes(0, Integer.toString((int) team.getMoney()));
		_resourcesBar.setRes(1, Integer.toString(team.getFood()));
		_resourcesBar.setRes(2, Integer.toString(team.getLumber()));
		_resourcesBar.setRes(3, Integer.toString(team.getFur()));
		_resourcesBar._income_money = team._income_money;
		_resourcesBar._income_res[0] = team._income_lumber;
		_resourcesBar._income_res[1] = team._income_fur;
		_resourcesBar._eaten_food = team._eaten_food;
	}

	// UITurn names who plays (hidden again after TURN_BANNER_MS)
	void showTurnBanner(boolean isNative, int faction)
	{
		// The banner time is reset on every call, so each team's banner stays the full 2500 ms or
		// until the next one.
		_turnBanner.setPlayingFaction(isNative, faction);
		_turnBanner.setVisible(true);
		_turnBannerTime = TURN_BANNER_MS;
	}

	int builtInChain(ObjectSpot spot, int[] chain)
	{
		// Counts the chain's buildings whose _cityBuildings entry is 0, the value this file treats
		// as a standing building: farm chain {29, 30, 31} with 29 and 30 at 0 gives 2.
		int built = 0;
		for (int building : chain)
			if (spot._cityBuildings[building] == 0)
				built++;
		return built;
	}

	// A spot's incomes per turn, one formula each, times its owner's income bonus
	void computeSpotIncomes(ObjectSpot spot)
	{
		// Sites with a negative population count as 0. The owner's bonus is a percent, so a bonus
		// of 10 gives a rate of 1.1.
		int population = Math.max(0, spot.getPop());
		double rate = 1 + (spot.getPop() > 0 ? teamOf(spot.getNative(), spot.getFaction())._bonus_income : 0) / 100.0;
		// Integer division first, then the rate: 450 citizens with two farms give (450/20 + 5*2) *
		// 1.1 = 32 * 1.1 = 35 food.
		spot._income_food = (int) (rate * (population / CITIZENS_PER_FOOD + GOODS_PER_BUILDING * builtInChain(spot, FARM_CHAIN)));
		spot._income_lumber = (int) (rate * (population / CITIZENS_PER_GOOD + GOODS_PER_BUILDING * builtInChain(spot, LUMBER_CHAIN)));
		spot._income_fur = (int) (rate * (population / CITIZENS_PER_GOOD + GOODS_PER_BUILDING * builtInChain(spot, FUR_CHAIN)));
		// 450 citizens at 1.1 give 4.95 gold of tax; with one trade building trade adds 1.1 * 450
		// * 0.005 = 2.475.
		spot._taxRevenues = rate * population * TAX_PER_CITIZEN;
		spot._domesticTrade = rate * population * TRADE_PER_CITIZEN * builtInChain(spot, TRADE_CHAIN);
		spot._exports = rate * population * EXPORTS_PER_CITIZEN * builtInChain(spot, EXPORTS_CHAIN);
		spot._income_money = spot._taxRevenues + spot._domesticTrade + spot._exports;
	}

	int conversionPrice(ObjectSpot spot)
	{
		// Truncated: a town of 301 costs 150.
		return (int) (spot.getPop() * CONVERSION_PRICE_PER_CITIZEN);
	}

	// A team's totals from its cities and units: incomes, upkeep, food eaten, cities, population;
	// the technologies that its cities' buildings (natives: its units) bring
	void computeTeamTotals(ObjectTeam team)
	{
		// Every total is reset first, so the result does not depend on earlier calls. Each owned
		// town's incomes are recomputed on the way, so this also refreshes the spots' income
		// fields.
		team._income_lumber = team._income_fur = team._eaten_food = team._total_cities = team._total_population = 0;
		team._techHorse = team._techGunpowder = team._techFarming = team._techWoodcutting = team._techFurtaking = false;
		team._total_tax = team._total_domestic_trade = team._total_exports = team._unitsUpkeep = team._shipsUpkeep = 0;
		for (ObjectSpot spot : _spotsArray)
		{
			if (spot.getPop() > 0 && teamOf(spot.getNative(), spot.getFaction()) == team)
			{
				computeSpotIncomes(spot);
				team._total_cities++;
				team._total_population += spot.getPop();
				team._income_lumber += spot._income_lumber;
				team._income_fur += spot._income_fur;
				team._total_tax += spot._taxRevenues;
				team._total_domestic_trade += spot._domesticTrade;
				team._total_exports += spot._exports;
				// Each town eats a citizen per 50, rounded down per town: a town of 449 eats 8.
				team._eaten_food += spot.getPop() / CITIZENS_PER_FOOD_EATEN;
				// A single town with stables, an armory or the first building of a chain gives the
				// whole team that technology.
				team._techHorse |= spot._cityBuildings[UICityScreens.STABLES] == 0;
				team._techGunpowder |= spot._cityBuildings[UICityScreens.ARMORY] == 0;
				team._techFarming |= spot._cityBuildings[FARM_CHAIN[0]] == 0;
				team._techWoodcutting |= spot._cityBuildings[LUMBER_CHAIN[0]] == 0;
				team._techFurtaking |= spot._cityBuildings[FUR_CHAIN[0]] == 0;
			}
			// Upkeep is counted in every spot, owned or not, since addUpkeep keeps only this
			// team's units.
			addUpkeep(team, spot._unitsArray);
			addUpkeep(team, spot._shipsArray);
		}
		for (ObjectSquad squad : _squadsArray)
		{
			addUpkeep(team, squad._unitsArray);
			addUpkeep(team, squad._shipsArray);
		}
		// Money income is the town revenues minus the wages of units and ships; food income is
		// added in produce instead.
		team._income_money = team._total_tax + team._total_domestic_trade + team._total_exports - team._unitsUpkeep - team._shipsUpkeep;
	}

	void addUpkeep(ObjectTeam team, ArrayList<SubObjectUnit> units)
	{
		// Only the team's own units count; land units go to unit upkeep and the rest to ship
		// upkeep, and each unit's food upkeep adds to the food eaten.
		for (SubObjectUnit unit : units)
			if (teamOf(unit._isNative, unit._faction) == team)
			{
				if (unit._isLand)
					team._unitsUpkeep += unit.getUpkeep();
				else team._shipsUpkeep += unit.getUpkeep();
				team._eaten_food += unit._upkeep_food;
				// Native teams gain horses from mounted units and gunpowder from non-melee units;
				// Europeans gain them only from buildings.
				team._techHorse |= team._isNative && unit._isMounted;
				team._techGunpowder |= team._isNative && !unit._isMelee;
			}
	}

	// ---------------------------------------------------------------- the game's screens and turn
	// Each screen over the map answers here in turn.

	void animateGameScreens(long elapsedTime)
	{
		// Each screen group animates every frame of the map.
		animateCityScreens(elapsedTime);
		animateTurnScreens(elapsedTime);
		animateBattle(elapsedTime);
		animateDiplomacyScreens(elapsedTime);
	}

	void drawGameScreens(Canvas canvas)
	{
		// Battles are drawn last and touchGameScreen asks them first, so the topmost screen takes
		// the touch.
		drawTurnScreens(canvas);
		drawCityScreens(canvas);
		drawDiplomacyScreens(canvas);
		drawBattle(canvas);
	}

	// True when a screen over the map takes the touch
	boolean touchGameScreen(int action, float x, float y)
	{
		// Stops at the first screen that takes the touch.
		return touchBattle(action, x, y) || touchDiplomacyScreens(action, x, y) || touchCityScreens(action, x, y) || touchTurnScreens(action, x, y);
	}

	// True when Back closed a screen over the map
	boolean backGameScreen()
	{
		// Stops at the first screen that Back closes.
		return backBattle() || backDiplomacyScreens() || backCityScreens() || backTurnScreens();
	}

	// ---- city screens: build, train, see the city, convert (the queues advance in advanceCity)

	void openBuild(ObjectSpot spot)
	{
		// cityScreens() makes the UICityScreens on first use, so it need not exist before a panel
		// action.
		cityScreens().openBuild(spot);
	}

	void openTrain(ObjectSpot spot)
	{
		cityScreens().openTrain(spot);
	}

	void openEnterCity(ObjectSpot spot)
	{
		cityScreens().openEnterCity(spot);
	}

	void convertCity(ObjectSpot spot)
	{
		cityScreens().convertCity(spot);
	}

	// One turn of a city's building and training queues and of its conversion
	void advanceCity(ObjectSpot spot)
	{
		// Runs for every town of a team in playTeam, before its production.
		cityScreens().advanceCity(spot);
	}

	/**
	 * Screens not yet made are skipped by animate, draw, touch and Back; touch and Back then
	 * report false.
	 */
	void animateCityScreens(long elapsedTime)
	{
		if (_cityScreens != null)
			_cityScreens.animate(elapsedTime);
	}

	void drawCityScreens(Canvas canvas)
	{
		if (_cityScreens != null)
			_cityScreens.draw(canvas);
	}

	boolean touchCityScreens(int action, float x, float y)
	{
		return _cityScreens != null && _cityScreens.touch(action, x, y);
	}

	boolean backCityScreens()
	{
		return _cityScreens != null && _cityScreens.back();
	}

	// ---- city screens: UICityScreens holds them and a city's turn

	UICityScreens _cityScreens;

	/**
	 * Made on first use with this panel, and kept for later maps.
	 */
	UICityScreens cityScreens()
	{
		if (_cityScreens == null)
			_cityScreens = new UICityScreens(this);
		return _cityScreens;
	}

	// ---- the turn: economy, news, statistics, the end of a map

	// Next turn: the player's turn ends and the player's cities produce; the computer teams then play
	// one after the other, TURN_STEP_MS apart under their UITurn banner (animateTurnScreens), and the
	// player's next turn begins
	void endTurn()
	{
		// A second press while the other teams play is ignored.
		if (_turnPlaying)
			return;
		ObjectTeam player = _europeanTeams[_playerFaction];
		_turnPlaying = true;
		// The news list starts empty each round, so it holds only this round's events.
		_news.clearList();
		_cityPanel.setVisible(false);
		_selectedSpot = -1;
		// The player's own cities and squads move at once; the other teams wait in _turnTeams: the
		// other Europeans first, then the natives.
		playTeam(player);
		_turnTeams.clear();
		for (ObjectTeam team : _europeanTeams)
			if (team != null && team != player)
				_turnTeams.add(team);
		for (ObjectTeam team : _nativeTeams)
			if (team != null)
				_turnTeams.add(team);
		// At 0 the first queued team plays on the next frame of animateTurnScreens.
		_turnStepTime = 0;
	}

	// Events that concern the player: the UINews type of the box and the UIDialog type that its tap opens
	static final int NEWS_CROWN_MISSION = 16, NEWS_CROWN_MISSION_COMPLETE = 17, NEWS_CROWN_MISSION_FAIL = 18,
			NEWS_WAR_EURO = 20, NEWS_WAR_NATIVE = 21, NEWS_PEACE = 22, NEWS_BUILDING_DONE = 25, NEWS_UNIT_TRAINED = 26,
			NEWS_CITY_GROWN = 27, NEWS_PLAGUE = 28, NEWS_STARVATION = 29, NEWS_CONVERSION_DONE = 30,
			NEWS_CITY_CONQUERED = 35, NEWS_CITY_LOST = 36, NEWS_RUINS_TREASURE = 37, NEWS_VILLAGE_TREASURE = 38,
			NEWS_WONDER_DISCOVERED = 39, NEWS_SHIP_SANK = 51;

	// A news box for the player (UINews types) about faction A and faction B; subType is the index of
	// the spot where it happened (its dialog names it), -1 when none. A city changing hands has the
	// taker as A and the loser as B
	void addNews(int type, int subType, boolean nativeA, int factionA, boolean nativeB, int factionB)
	{
		// Each kind has an on/off pair: NEWS_PLAGUE is bad, so it uses boxes 2 and 3. Types in
		// neither list, such as an offered Crown mission, are neutral.
		int kind = NEWS_NEUTRAL;
		switch (type)
		{
		case NEWS_CROWN_MISSION_COMPLETE: case NEWS_PEACE: case NEWS_BUILDING_DONE: case NEWS_UNIT_TRAINED: case NEWS_CITY_GROWN:
		case NEWS_CONVERSION_DONE: case NEWS_CITY_CONQUERED: case NEWS_RUINS_TREASURE: case NEWS_VILLAGE_TREASURE: case NEWS_WONDER_DISCOVERED:
			kind = NEWS_GOOD;
			break;
		case NEWS_CROWN_MISSION_FAIL: case NEWS_WAR_EURO: case NEWS_WAR_NATIVE: case NEWS_PLAGUE: case NEWS_STARVATION: case NEWS_CITY_LOST: case NEWS_SHIP_SANK:
			kind = NEWS_BAD;
			break;
		}
		_news.addList(_newsBoxBitmap[2 * kind], _newsBoxBitmap[2 * kind + 1], type, subType, nativeA, factionA, nativeB, factionB);
		_news.setVisible(true);
		// Every news passes through countAchievement, which picks the ones it counts.
		countAchievement(type);
		// Ruins treasures count towards OBJECTIVE_RUINS.
		if (type == NEWS_RUINS_TREASURE)
			_ruinsExplored++;
		// While other teams play the button waits; startPlayerTurn refreshes it at the end of the
		// round.
		if (!_turnPlaying)
			updateClaimButton();
	}

	// The colony statistics: finances, population and objectives; units and upkeep; the rankings
	void openStats()
	{
		// The statistics screen is loaded on first use.
		if (_stats == null)
			loadStats();
		UIColonyStats s = _stats;
		ObjectTeam player = _europeanTeams[_playerFaction];
		int cnt;
		for (cnt = 0; cnt < _objectiveType.length; cnt++)
		{
			s._objectiveSelected[cnt] = _objectiveType[cnt];
			s._objectiveAmount[cnt] = _objectiveAmount[cnt];
			s._objectiveCompleted[cnt] = objectiveMet(cnt);
			// Texts are read by key, objective_<type>_a and, when OBJECTIVE_HAS_SECOND_TEXT says
			// so, _b; no objective (-1) gives empty text.
			s._objectivesString[2 * cnt] = _objectiveType[cnt] < 0 ? "" : _map.string("objective_" + _objectiveType[cnt] + "_a");
			s._objectivesString[2 * cnt + 1] = _objectiveType[cnt] >= 0 && OBJECTIVE_HAS_SECOND_TEXT[_objectiveType[cnt]] ? _map.string("objective_" + _objectiveType[cnt] + "_b") : "";
		}
		// Totals are refreshed before the figures are copied.
		computeTeamTotals(player);
		s._factionSelected = _playerFaction;
		s._isMapCampaign = _isCampaign;
		s._dataTurnsLeft = turnsLeft();
		s._dataTotalPopulation = player._total_population;
		s._dataTotalCities = player._total_cities;
		s._dataMapDiscovered = mapDiscovered(_playerFaction);
		s._dataTaxRevenues = player._total_tax;
		// Trade and exports show as one figure.
		s._dataDomesticTrade = player._total_domestic_trade + player._total_exports;
		s._dataUnitsUpkeep = player._unitsUpkeep;
		s._dataShipsUpkeep = player._shipsUpkeep;
		s._dataTotalBalance = player._income_money;

		// Units and ships by kind (land 0-11, ships after them) with the upkeep of one
		Arrays.fill(s._totalUnits, 0);
		Arrays.fill(s._unitsUpkeep, 0);
		for (SubObjectUnit unit : unitsOf(player))
		{
			// Land kinds use their type directly and ships come after them: a ship of type 1 is
			// kind LAND_UNIT_KINDS + 1. The upkeep of one is taken from the last unit of each kind
			// seen.
			int kind = unit._isLand ? unit._type : LAND_UNIT_KINDS + unit._type;
			s._totalUnits[kind]++;
			s._unitsUpkeep[kind] = unit.getUpkeep();
		}

		// Rankings of the European factions: cities, population, income, army and navy strength
		double[][] values = new double[5][ObjectMap.EUROPEAN_FACTIONS];
		for (int faction = 0; faction < ObjectMap.EUROPEAN_FACTIONS; faction++)
		{
			ObjectTeam team = _europeanTeams[faction];
			if (team == null)
				continue;
			computeTeamTotals(team);
			values[0][faction] = team._total_cities;
			values[1][faction] = team._total_population;
			values[2][faction] = team._income_money;
			// Army and navy strength sum attack plus defence of each land unit or ship.
			for (SubObjectUnit unit : unitsOf(team))
				values[unit._isLand ? 3 : 4][faction] += unit._attack + unit._defence;
		}
		rank(values[0], s._rankingTerritory, s._rankingTerritoryValue, null);
		rank(values[1], s._rankingPopulation, s._rankingPopulationValue, null);
		// Income ranks with decimal values; the others are shown as whole numbers.
		rank(values[2], s._rankingRichest, null, s._rankingRichestValue);
		rank(values[3], s._rankingArmy, s._rankingArmyValue, null);
		rank(values[4], s._rankingNavy, s._rankingNavyValue, null);

		// The screen always opens on its first page.
		s._windowState = 0;
		s.arrange();
		s.setVisible(true);
	}

	void animateTurnScreens(long elapsedTime)
	{
		// News boxes animate every frame, but the round waits while a dialog is open or a battle
		// shows, so the player can read each one.
		_news.animate(elapsedTime);
		if (_dialog != null && _dialog._isVisible || war().isShowing())
			return;
		// Waiting dialogs open before any team plays.
		if (!_dialogQueue.isEmpty())
			openQueuedDialog();
		else if (_turnPlaying && (_turnStepTime -= elapsedTime) <= 0)
		{
			if (_turnTeams.isEmpty())
				startPlayerTurn();
			else
			{
				ObjectTeam team = _turnTeams.remove(0);
				showTurnBanner(team.getNative(), team.getFaction());
				playTeam(team);
				_turnStepTime = TURN_STEP_MS;
			}
		}
	}

	void drawTurnScreens(Canvas canvas)
	{
		// The statistics are drawn after the news and claim button, so they cover them.
		_claimVictoryButton.doDraw(canvas);
		_news.doDraw(canvas);
		if (_stats != null)
			_stats.doDraw(canvas);
	}

	// The statistics take every touch while open; while the other teams play the map takes none;
	// else a news box opens its dialog and the claim button ends the map in victory
	boolean touchTurnScreens(int action, float x, float y)
	{
		// While the statistics are open they take every touch.
		if (_stats != null && _stats.getVisible())
		{
			touchStats(action, x, y);
			return true;
		}
		// While other teams play, every touch is taken so the map cannot be used.
		if (_turnPlaying)
			return true;
		boolean onNews = false, onClaim = _claimVictoryButton.checkTouch(x, y);
		for (ObjectButton box : _news._newsArray)
		{
			onNews |= box.checkTouch(x, y);
			// Down presses the box under the finger, up releases it; a move leaves the pressed
			// looks alone.
			if (action != MotionEvent.ACTION_MOVE)
				box.setPressed(action == MotionEvent.ACTION_DOWN && box.checkTouch(x, y));
		}
		if (action != MotionEvent.ACTION_MOVE)
			_claimVictoryButton.setPressed(action == MotionEvent.ACTION_DOWN && onClaim);
		if (action == MotionEvent.ACTION_UP && _news.checkTouch(x, y))
			openNews(_news._whatIndexTouched);
		else if (action == MotionEvent.ACTION_UP && onClaim)
			endMap(DIALOG_VICTORY);
		// False when neither a box nor the claim button is under the finger, so the touch goes on
		// to the map.
		return onNews || onClaim;
	}

	boolean backTurnScreens()
	{
		// Back closes only the statistics; news boxes stay.
		if (_stats == null || !_stats.getVisible())
			return false;
		_stats.setVisible(false);
		return true;
	}

	// ---- the turn: the economy of a turn, news dialogs, statistics, objectives, the end of a map

	static final long TURN_STEP_MS = 600;
	// Growth per turn: births by population, immigrants by health plus happiness; losses when the
	// team starves or the city has plague (below PLAGUE_HEALTH)
	static final double BIRTH_RATE = 0.02, IMMIGRANTS_PER_POINT = 0.05, STARVATION_LOSS = 0.05, PLAGUE_LOSS = 0.1;
	// Health, faith and wealth in percent: a base, each building modificator point, crowding costs health
	static final int BASE_WELL_BEING = 60, POINTS_PER_MODIFICATOR = 10, CITIZENS_PER_HEALTH_POINT = 50, PLAGUE_HEALTH = 30, PLAGUE_FRAMES = 12;
	/**
	 * Row i holds building i's health, faith and wealth points. The rows are the same array
	 * objects as the public _building_N_modificators fields, so a change to one of them shows here
	 * too.
	 */
	static final int[][] BUILDING_MODIFICATORS = {
			_building_0_modificators, _building_1_modificators, _building_2_modificators, _building_3_modificators, _building_4_modificators, _building_5_modificators,
			_building_6_modificators, _building_7_modificators, _building_8_modificators, _building_9_modificators, _building_10_modificators, _building_11_modificators,
			_building_12_modificators, _building_13_modificators, _building_14_modificators, _building_15_modificators, _building_16_modificators, _building_17_modificators,
			_building_18_modificators, _building_19_modificators, _building_20_modificators, _building_21_modificators, _building_22_modificators, _building_23_modificators,
			_building_24_modificators, _building_25_modificators, _building_26_modificators, _building_27_modificators, _building_28_modificators, _building_29_modificators,
			_building_30_modificators, _building_31_modificators, _building_32_modificators, _building_33_modificators, _building_34_modificators, _building_35_modificators,
			_building_36_modificators, _building_37_modificators};
	// News box art (good, bad, neutral) and where the stack ends, the claim button, design pixels
	static final int NEWS_GOOD = 0, NEWS_BAD = 1, NEWS_NEUTRAL = 2;
	/**
	 * Design pixels: where the news stack ends and where the claim button stands.
	 */
	static final float NEWS_FINAL_Y = 620, CLAIM_X = 965, CLAIM_Y = 690;
	// The dialogs that end a map, the peace button of a war dialog (UIDialog code)
	static final int DIALOG_VICTORY = 42, DIALOG_DEFEAT = 43, DIALOG_TIME_OVER = 44, ANSWER_PEACE_TALKS = 18;
	// UIColonyStats answers
	static final int STATS_CLOSE = 4, STATS_HELP = 8, STATS_LEFT = 10, STATS_RIGHT = 11;
	/**
	 * LAND_UNIT_KINDS is the first ship type, so land kinds run below it; CATHEDRAL is a building
	 * index; small shields are 40% of the full ones.
	 */
	static final int LAND_UNIT_KINDS = ObjectMap.FIRST_SHIP, CATHEDRAL = 17, SMALL_SHIELD_PERCENT = 40;
	// Objective types (UIColonyStats 0-13) and which have a text after the amount
	static final int OBJECTIVE_NONE = -1, OBJECTIVE_POPULATION = 0, OBJECTIVE_CITIES = 1, OBJECTIVE_WONDER = 2, OBJECTIVE_GOLD = 3,
			OBJECTIVE_CONQUEST = 4, OBJECTIVE_PEACE = 5, OBJECTIVE_SURVIVE = 6, OBJECTIVE_RUINS = 7, OBJECTIVE_CATHEDRAL = 8,
			OBJECTIVE_BUILDINGS = 9, OBJECTIVE_SOLDIERS = 10, OBJECTIVE_POPULATION_LEAD = 11, OBJECTIVE_SHIP = 12, OBJECTIVE_INCOME = 13;
	/**
	 * Fourteen flags, one per objective type 0-13.
	 */
	static final boolean[] OBJECTIVE_HAS_SECOND_TEXT = {true, false, false, true, true, true, true, false, false, true, true, true, false, true};
	// Each campaign map: its turn limit, then the type and amount of its main objective and of its two secondary ones
	static final int[][] CAMPAIGN_OBJECTIVES = {
			{60, OBJECTIVE_POPULATION, 400, OBJECTIVE_GOLD, 1500, OBJECTIVE_WONDER, 0},
			{70, OBJECTIVE_CITIES, 2, OBJECTIVE_BUILDINGS, 4, OBJECTIVE_RUINS, 0},
			{70, OBJECTIVE_POPULATION, 600, OBJECTIVE_SOLDIERS, 8, OBJECTIVE_WONDER, 0},
			{80, OBJECTIVE_GOLD, 3000, OBJECTIVE_INCOME, 10, OBJECTIVE_CATHEDRAL, 0},
			{100, OBJECTIVE_CONQUEST, 0, OBJECTIVE_POPULATION_LEAD, 0, OBJECTIVE_WONDER, 0},
			{90, OBJECTIVE_CITIES, 3, OBJECTIVE_SHIP, 0, OBJECTIVE_PEACE, 0},
			{90, OBJECTIVE_POPULATION, 800, OBJECTIVE_BUILDINGS, 8, OBJECTIVE_RUINS, 0},
			{110, OBJECTIVE_CONQUEST, 0, OBJECTIVE_SOLDIERS, 15, OBJECTIVE_WONDER, 0},
			{100, OBJECTIVE_SURVIVE, 0, OBJECTIVE_GOLD, 5000, OBJECTIVE_POPULATION_LEAD, 0},
			{120, OBJECTIVE_CONQUEST, 0, OBJECTIVE_CITIES, 4, OBJECTIVE_WONDER, 0}};
	// A custom game: the goal by the setup's objective (conquest, best score) and its turn limit
	static final int[] CUSTOM_OBJECTIVES = {OBJECTIVE_CONQUEST, OBJECTIVE_SURVIVE};
	/**
	 * Every custom game runs to this turn limit.
	 */
	static final int CUSTOM_TURN_LIMIT = 100;
	// Score: each citizen a point, each city and each turn to spare some more
	static final int SCORE_PER_CITY = 100, SCORE_PER_TURN_LEFT = 10;

	/**
	 * True from endTurn until startPlayerTurn.
	 */
	boolean _turnPlaying;
	/**
	 * Milliseconds until the next queued team plays.
	 */
	long _turnStepTime;
	/**
	 * _ruinsOnMap is counted from _spotKind at the start of each map.
	 */
	int _turnLimit, _ruinsExplored, _ruinsOnMap;
	/**
	 * Position 0 is the main objective, 1 and 2 the secondary ones.
	 */
	int[] _objectiveType = new int[3], _objectiveAmount = new int[3];
	/**
	 * Teams still to play this round, played from the front.
	 */
	ArrayList<ObjectTeam> _turnTeams = new ArrayList<ObjectTeam>();
	/**
	 * Event dialogs waiting their turn, opened one at a time from the front.
	 */
	ArrayList<UIDialogQueue> _dialogQueue = new ArrayList<UIDialogQueue>();
	UINews _news;
	Bitmap[] _newsBoxBitmap, _plagueBitmap;
	ObjectButton _claimVictoryButton;
	UIColonyStats _stats;

	// A map begins: its objectives and turn limit, no news, no turn in play
	void startTurns()
	{
		// The news, claim button and plague frames are made on the first map; _map must exist, as
		// startGame makes it first.
		if (_news == null)
		{
			_news = new UINews(_screenWidth, _screenHeight, _xMultiplier, _yMultiplier, NEWS_FINAL_Y * _yMultiplier);
			_news._iconsBitmap = loadBitmaps(ids("drawable", "news_icon_", 0, 7, ""));
			_newsBoxBitmap = loadBitmaps(R.drawable.news_good_on, R.drawable.news_good_off, R.drawable.news_bad_on, R.drawable.news_bad_off, R.drawable.news_neutral_on, R.drawable.news_neutral_off);
			_claimVictoryButton = new ObjectButton(CLAIM_X * _xMultiplier, CLAIM_Y * _yMultiplier, loadBitmap(R.drawable.claim_victory_button_off), loadBitmap(R.drawable.claim_victory_button_on), null, null, null, 0, 1, 0);
			_plagueBitmap = _map.art("flies%02d", 1, PLAGUE_FRAMES);
		}
		// Every spot of the new map shares the same plague frames.
		for (ObjectSpot spot : _spotsArray)
			spot._plagueBitmap = _plagueBitmap;
		_news.clearList();
		_news.setVisible(false);
		_dialogQueue.clear();
		_turnTeams.clear();
		_turnPlaying = false;
		_ruinsExplored = _ruinsOnMap = 0;
		// Counts ruins on the map, so OBJECTIVE_RUINS is met only once all are explored.
		for (int kind : _spotKind)
			_ruinsOnMap += kind == ObjectMap.KIND_RUINS ? 1 : 0;
		if (_stats != null)
			_stats.setVisible(false);
		for (int cnt = 0; cnt < _objectiveType.length; cnt++)
		{
			// A campaign row is {limit, type, amount, type, amount, type, amount}, so objective n
			// reads 1 + 2n and 2 + 2n: map 1 wants 2 cities, then 4 buildings, then the ruins. A
			// custom game has only a main objective, conquest or survival by the setup's choice.
			_objectiveType[cnt] = _isCampaign ? CAMPAIGN_OBJECTIVES[_mapIndex][1 + 2 * cnt] : cnt == 0 ? CUSTOM_OBJECTIVES[_mainMenu._objectiveSelected] : OBJECTIVE_NONE;
			_objectiveAmount[cnt] = _isCampaign ? CAMPAIGN_OBJECTIVES[_mapIndex][2 + 2 * cnt] : 0;
		}
		_turnLimit = _isCampaign ? CAMPAIGN_OBJECTIVES[_mapIndex][0] : CUSTOM_TURN_LIMIT;
		updateClaimButton();
	}

	boolean cityOf(ObjectTeam team, ObjectSpot spot)
	{
		// A town belongs to the team when its owner's array and faction lead to this team object.
		return spot.getPop() > 0 && teamOf(spot.getNative(), spot.getFaction()) == team;
	}

	// One team's turn: its cities' queues and production, its squads, its own moves when the computer plays it
	void playTeam(ObjectTeam team)
	{
		// City queues advance before production, so a building finished this turn already counts;
		// teams not marked _isPlaying are then moved by the computer.
		for (ObjectSpot spot : _spotsArray)
			if (cityOf(team, spot))
				advanceCity(spot);
		produce(team);
		moveSquads(team);
		if (!team._isPlaying)
			playComputer(team);
	}

	// The team's stocks take the turn's incomes less upkeep and the food eaten; food running out
	// starves the team; then its cities grow or shrink
	void produce(ObjectTeam team)
	{
		// The totals are refreshed before the stocks are changed.
		computeTeamTotals(team);
		// Food left is the stock minus what is eaten plus each town's food: 30 - 40 + 25 = 15 is
		// fine, but 5 - 40 + 20 = -15 starves the team and leaves the stock at 0.
		int food = team.getFood() - team._eaten_food;
		for (ObjectSpot spot : _spotsArray)
			if (cityOf(team, spot))
				food += spot._income_food;
		team.setMoney(team.getMoney() + team._income_money);
		team.setLumber(team.getLumber() + team._income_lumber);
		team.setFur(team.getFur() + team._income_fur);
		team._isStarving = food < 0;
		team.setFood(Math.max(0, food));
		// Only the human team's starvation is news, always for the player's faction.
		if (team._isStarving && team._isPlaying)
			addNews(NEWS_STARVATION, -1, false, _playerFaction, false, _playerFaction);
		for (ObjectSpot spot : _spotsArray)
			if (cityOf(team, spot))
				growCity(spot, team._isStarving);
		// Populations changed in growCity, so the totals are refreshed again.
		computeTeamTotals(team);
	}

	// Health, faith and wealth (percent) by the city's buildings, crowding costing health; happiness between faith and wealth
	void computeWellBeing(ObjectSpot spot)
	{
		// Adds the points of every standing building: base 60 plus 10 per point, health less a
		// point per 50 citizens. A town of 600 with buildings 18 and 29 has health 60 + 30 - 12 =
		// 78. Each value is kept to 0-100, and happiness is the mean of faith and wealth.
		int[] points = new int[3];
		for (int building = 0; building < spot._cityBuildings.length; building++)
			if (spot._cityBuildings[building] == 0)
				for (int cnt = 0; cnt < points.length; cnt++)
					points[cnt] += BUILDING_MODIFICATORS[building][cnt];
		spot._health = percent(BASE_WELL_BEING + POINTS_PER_MODIFICATOR * points[0] - spot.getPop() / CITIZENS_PER_HEALTH_POINT);
		spot._religious = percent(BASE_WELL_BEING + POINTS_PER_MODIFICATOR * points[1]);
		spot._wealth = percent(BASE_WELL_BEING + POINTS_PER_MODIFICATOR * points[2]);
		spot._happiness = (spot._religious + spot._wealth) / 2;
	}

	static int percent(int value)
	{
		// Keeps a value within 0-100: 130 becomes 100 and -5 becomes 0.
		return Math.max(0, Math.min(100, value));
	}

	// A city's turn of growth: births and immigrants, or losses to starvation or plague; plague
	// comes while health is below PLAGUE_HEALTH; level and icon follow the population
	void growCity(ObjectSpot spot, boolean starving)
	{
		// The old plague flag and level are kept to tell whether plague starts and whether the
		// town grew a level this turn.
		int population = spot.getPop(), level = spot._popLevel;
		boolean plague = spot._isPlague;
		computeWellBeing(spot);
		// Plague is set from the freshly computed health: below 30 there is plague.
		spot._isPlague = spot._health < PLAGUE_HEALTH;
		spot._birth_rate = population * BIRTH_RATE;
		spot._inmigration = (spot._health + spot._happiness) * IMMIGRANTS_PER_POINT;
		// Starvation takes priority over plague. A healthy town of 400 with health 70 and
		// happiness 60 gains 8 births and 6.5 immigrants, 14.5 rounded to 15, reaching 415; a
		// starving one loses 20.
		if (starving)
			spot._estimated_growth = -population * STARVATION_LOSS;
		else if (spot._isPlague)
			spot._estimated_growth = -population * PLAGUE_LOSS;
		else spot._estimated_growth = spot._birth_rate + spot._inmigration;
		spot.setPop(population + (int) Math.round(spot._estimated_growth));
		// The level compared below is read after dressSpot has dressed the spot for its new
		// population.
		_map.dressSpot(spot);
		// Plague is news only on the turn it starts.
		if (isPlayerCity(spot) && spot._isPlague && !plague)
			addNews(NEWS_PLAGUE, spot.getIndex(), false, _playerFaction, false, _playerFaction);
		if (isPlayerCity(spot) && spot._popLevel > level)
			addNews(NEWS_CITY_GROWN, spot.getIndex(), false, _playerFaction, false, _playerFaction);
	}

	// The player's next turn: the Crown's turn, the bar and buttons; the map ends when the last town is
	// gone or the turns have run out
	void startPlayerTurn()
	{
		// The Crown advances before _turn is raised, so missions are offered when the ending turn
		// is a multiple of MISSION_EVERY_TURNS.
		ObjectTeam player = _europeanTeams[_playerFaction];
		_turnPlaying = false;
		advanceCrown();
		_turn++;
		computeTeamTotals(player);
		updateBar();
		updateTopButtons();
		showTurnBanner(false, _playerFaction);
		updateClaimButton();
		// Each player turn is saved; when the map ends just after, endMap deletes that save.
		saveGame();
		// With no towns left the map is lost; when the turns run out, a met main objective wins
		// and anything else is time over.
		if (player._total_cities == 0)
			endMap(DIALOG_DEFEAT);
		else if (turnsLeft() <= 0)
			endMap(_claimVictoryButton.getVisible() ? DIALOG_VICTORY : DIALOG_TIME_OVER);
	}

	int turnsLeft()
	{
		// On turn 60 of 60 one turn is left; once _turn becomes 61 it is 0.
		return _turnLimit - _turn + 1;
	}

	void updateClaimButton()
	{
		// The claim button shows only while the main objective is met.
		_claimVictoryButton.setVisible(objectiveMet(0));
	}

	// Every unit and ship of a team, in its spots and squads
	ArrayList<SubObjectUnit> unitsOf(ObjectTeam team)
	{
		// A new list on each call, so callers may change it; units and ships of every spot and
		// squad are gathered and then filtered by team.
		ArrayList<SubObjectUnit> units = new ArrayList<SubObjectUnit>();
		for (ObjectSpot spot : _spotsArray)
		{
			units.addAll(spot._unitsArray);
			units.addAll(spot._shipsArray);
		}
		for (ObjectSquad squad : _squadsArray)
		{
			units.addAll(squad._unitsArray);
			units.addAll(squad._shipsArray);
		}
		units.removeIf(unit -> teamOf(unit._isNative, unit._faction) != team);
		return units;
	}

	// Buildings standing in the player's cities (building -1: all of them)
	int builtByPlayer(int building)
	{
		// A building counts when its entry is 0 in a player's city: two cities with 3 and 5
		// standing give 8 for -1.
		int built = 0;
		for (ObjectSpot spot : _spotsArray)
			for (int cnt = 0; cnt < spot._cityBuildings.length; cnt++)
				if (isPlayerCity(spot) && spot._cityBuildings[cnt] == 0 && (building < 0 || cnt == building))
					built++;
		return built;
	}

	// Percent of the map's tiles that the team (0-13) has seen
	int mapDiscovered(int team)
	{
		// The fog flags are indexed by team; the result is a whole percent: 250 of 1000 tiles seen
		// gives 25.
		int seen = 0;
		for (ObjectTile tile : _tilesArray)
			if (!tile._enableFogOfWar[team])
				seen++;
		return seen * 100 / _tilesArray.size();
	}

	// Whether the player meets objective index (0 the main one, 1-2 the secondary ones)
	boolean objectiveMet(int index)
	{
		// Totals are recomputed each call, so the answer is current.
		ObjectTeam player = _europeanTeams[_playerFaction];
		int amount = _objectiveAmount[index], count = 0;
		computeTeamTotals(player);
		switch (_objectiveType[index])
		{
		case OBJECTIVE_POPULATION:
			return player._total_population >= amount;
		case OBJECTIVE_CITIES:
			return player._total_cities >= amount;
		case OBJECTIVE_WONDER:
			return _wonderFound >= 0;
		case OBJECTIVE_GOLD:
			return player.getMoney() >= amount;
		case OBJECTIVE_CONQUEST:
			// Conquest is met once no populated European town of another faction is left; native
			// towns do not count.
			for (ObjectSpot spot : _spotsArray)
				if (spot.getPop() > 0 && !spot.getNative() && spot.getFaction() != _playerFaction)
					return false;
			return true;
		case OBJECTIVE_PEACE:
			// Peace means no war flag set with any faction, European or native.
			for (boolean war : player._europeanWar)
				count += war ? 1 : 0;
			for (boolean war : player._nativeWar)
				count += war ? 1 : 0;
			return count == 0;
		case OBJECTIVE_SURVIVE:
			return turnsLeft() <= 0;
		// With no ruins on the map this is met at once, as 0 >= 0.
		case OBJECTIVE_RUINS:
			return _ruinsExplored >= _ruinsOnMap;
		case OBJECTIVE_CATHEDRAL:
			return builtByPlayer(CATHEDRAL) > 0;
		case OBJECTIVE_BUILDINGS:
			return builtByPlayer(-1) >= amount;
		case OBJECTIVE_SOLDIERS:
			for (SubObjectUnit unit : unitsOf(player))
				count += unit._isLand ? 1 : 0;
			return count >= amount;
		case OBJECTIVE_POPULATION_LEAD:
			// The player must have strictly more citizens than every other European; a tie counts
			// against.
			for (ObjectTeam team : _europeanTeams)
				if (team != null && team != player)
				{
					computeTeamTotals(team);
					count += team._total_population >= player._total_population ? 1 : 0;
				}
			return count == 0;
		case OBJECTIVE_SHIP:
			for (SubObjectUnit unit : unitsOf(player))
				count += unit._isLand ? 0 : 1;
			return count > 0;
		case OBJECTIVE_INCOME:
			return player._income_money >= amount;
		}
		// No objective (-1) is never met.
		return false;
	}

	// Faction ids 0-3 in ranking order of values (highest first) with their values
	static void rank(double[] values, int[] ranking, int[] intValues, double[] doubleValues)
	{
		// Sorts the four faction ids by value, highest first; the sort keeps ties in id order, so
		// values {5, 9, 9, 0} give 1, 2, 0, 3. Exactly one of intValues and doubleValues is
		// filled; the int values are truncated.
		Integer[] order = {0, 1, 2, 3};
		Arrays.sort(order, (a, b) -> Double.compare(values[b], values[a]));
		for (int cnt = 0; cnt < order.length; cnt++)
		{
			ranking[cnt] = order[cnt];
			if (intValues != null)
				intValues[cnt] = (int) values[order[cnt]];
			else doubleValues[cnt] = values[order[cnt]];
		}
	}

	String factionName(boolean isNative, int faction)
	{
		// A negative faction gives an empty name, so texts with no second faction still format.
		return faction < 0 ? "" : isNative ? _turnBanner._stringNative[faction] : _turnBanner._stringEuropean[faction];
	}

	// A tapped news box leaves the stack; its dialog waits in the queue, which opens one dialog at a time
	void openNews(int index)
	{
		// UINews keeps a box's data in parallel lists at the same position; the box's position is
		// found by its index, its data copied into a queued event, and the box removed.
		UINews n = _news;
		int position = 0;
		while (n._newsArray.get(position).getIndex() != index)
			position++;
		UIDialogQueue event = new UIDialogQueue(n._type.get(position), n._teamNativeA.get(position), n._teamFactionA.get(position), n._teamNativeB.get(position), n._teamFactionB.get(position));
		event._subType = n._subType.get(position);
		n.eraseList(index);
		_dialogQueue.add(event);
		openQueuedDialog();
	}

	// The first waiting event dialog, when no dialog is open: title, text and art of its news type;
	// a war dialog also offers peace
	void openQueuedDialog()
	{
		// Returns at once while a dialog is open, because showDialog reuses the one UIDialog and
		// would replace it.
		if (_dialogQueue.isEmpty() || (_dialog != null && _dialog._isVisible))
			return;
		Resources res = getResources();
		UIDialogQueue event = _dialogQueue.remove(0);
		int type = event._dialogID;
		// The subtype names a place only when it is a valid spot index.
		String place = event._subType >= 0 && event._subType < _spotsArray.size() ? _spotsArray.get(event._subType).getSpotName() : "";
		// The text takes faction A's name, faction B's name and the place, in that order.
		String text = String.format(_map.string("dialog_text_" + type), factionName(event._boolDialogA, event._intDialogA), factionName(event._boolDialogB, event._intDialogB), place);
		String title = _map.string("dialog_title_" + type), ok = res.getString(R.string.general_ok);
		// War news gets a second, peace button; onDialogAnswer opens diplomacy with faction A kept
		// below.
		UIDialog d = type == NEWS_WAR_EURO || type == NEWS_WAR_NATIVE ? showDialog(type, title, text, ok, res.getString(R.string.general_peace)) : showDialog(type, title, text, ok);
		d._boolValueA = event._boolDialogA;
		d._intValueA = event._intDialogA;
		// A freshly loaded bitmap each time, as showDialog requires for an image it may recycle.
		d._imageBody = loadBitmap(eventArt(event));
		d.arrange();
	}

	int eventArt(UIDialogQueue event)
	{
		// Conquest art follows the loser's kind (B) and loss art the taker's kind (A); any type
		// not listed uses the town upgrade art.
		switch (event._dialogID)
		{
		case NEWS_CROWN_MISSION: return R.drawable.event_crown_mission;
		case NEWS_CROWN_MISSION_COMPLETE: return R.drawable.event_crown_mission_complete;
		case NEWS_CROWN_MISSION_FAIL: return R.drawable.event_crown_mission_fail;
		case NEWS_WAR_EURO: return R.drawable.event_war_euro;
		case NEWS_WAR_NATIVE: return R.drawable.event_war_native;
		case NEWS_PEACE: return R.drawable.event_peace_euro_native;
		case NEWS_PLAGUE: case NEWS_STARVATION: return R.drawable.event_plague;
		case NEWS_CONVERSION_DONE: return R.drawable.event_conquer_player_to_native;
		case NEWS_CITY_CONQUERED: return event._boolDialogB ? R.drawable.event_conquer_player_to_native : R.drawable.event_conquer_player_to_euro;
		case NEWS_CITY_LOST: return event._boolDialogA ? R.drawable.event_conquer_native : R.drawable.event_conquer_euro;
		case NEWS_RUINS_TREASURE: return R.drawable.event_ruin_treasure;
		case NEWS_VILLAGE_TREASURE: return R.drawable.event_village_treasure;
		case NEWS_WONDER_DISCOVERED: return R.drawable.event_wonder_discovered;
		case NEWS_SHIP_SANK: return R.drawable.event_ship_sank;
		}
		return R.drawable.event_town_upgrade;
	}

	// The map ends (DIALOG_VICTORY, _DEFEAT, _TIME_OVER): a victory shows the score and writes the
	// progress; the dialog's answer returns to the menu
	void endMap(int type)
	{
		// Score = population + 100 per city + 10 per turn left: 850 citizens, 3 cities and 16
		// turns left give 850 + 300 + 160 = 1310.
		ObjectTeam player = _europeanTeams[_playerFaction];
		computeTeamTotals(player);
		int score = player._total_population + SCORE_PER_CITY * player._total_cities + SCORE_PER_TURN_LEFT * turnsLeft();
		String mapName = (_isCampaign ? _mainMenu._map_name : _mainMenu._map_name_custom)[_mapIndex];
		// Progress is written only for a victory; the save goes in every case.
		if (type == DIALOG_VICTORY)
			writeProgress(score);
		deleteSave();
		// Waiting event dialogs are dropped so none follow the end of the map.
		_dialogQueue.clear();
		UIDialog d = showDialog(type, _map.string("dialog_title_" + type), String.format(_map.string("dialog_text_" + type), mapName, score), getResources().getString(R.string.general_ok));
		d._imageBody = loadBitmap(type == DIALOG_VICTORY ? R.drawable.event_objective_completed : R.drawable.event_last_town_lost);
		d.arrange();
	}

	// Progress as loadCampaignProgress reads it: a campaign map's medals (the main objective and each
	// secondary one met), wins and best score; a custom map's best score; the map's wonder if found
	void writeProgress(int score)
	{
		// Medals are the objectives met (0-3) and keep their best; wins add one; best scores keep
		// their maximum. The keys are the ones loadCampaignProgress reads.
		SharedPreferences prefs = preferences();
		SharedPreferences.Editor editor = prefs.edit();
		int medals = 0;
		for (int cnt = 0; cnt < _objectiveType.length; cnt++)
			medals += objectiveMet(cnt) ? 1 : 0;
		if (_isCampaign)
		{
			editor.putInt("map_performance_" + _mapIndex, Math.max(medals, prefs.getInt("map_performance_" + _mapIndex, 0)));
			editor.putInt("map_won_" + _mapIndex, prefs.getInt("map_won_" + _mapIndex, 0) + 1);
			editor.putInt("map_highscore_" + _mapIndex, Math.max(score, prefs.getInt("map_highscore_" + _mapIndex, 0)));
		}
		else editor.putInt("custom_highscore_" + _mapIndex, Math.max(score, prefs.getInt("custom_highscore_" + _mapIndex, 0)));
		// The wonder found on this map is remembered for the menus.
		if (_wonderFound >= 0)
			editor.putBoolean("wonder_found_" + _wonderFound, true);
		editor.apply();
		// Every victory counts toward the map-won achievement.
		addAchievementProgress(ACHIEVEMENT_MAP_WON, 1);
	}

	void loadStats()
	{
		Resources res = getResources();
		UIColonyStats s = _stats = new UIColonyStats(_screenWidth, _screenHeight, _xMultiplier, _yMultiplier);
		s._backgroundBitmap = loadBitmap(R.drawable.colony_stats_bg);
		s._closeButtonBitmap = loadBitmaps(R.drawable.close_button_off, R.drawable.close_button_on);
		s._helpButtonBitmap = loadBitmaps(R.drawable.help_button_off, R.drawable.help_button_on);
		s._moveLeftButtonBitmap = loadBitmaps(R.drawable.campaign_left_arrow_off, R.drawable.campaign_left_arrow_on);
		s._moveRightButtonBitmap = loadBitmaps(R.drawable.campaign_right_arrow_off, R.drawable.campaign_right_arrow_on);
		s._factionShieldBitmap = loadBitmaps(ids("drawable", "shield_european_", 0, 3, ""));
		// Small shields are 40% of the already scaled shields, in whole pixels: 150 px becomes 60.
		for (int cnt = 0; cnt < s._shieldSmallBitmap.length; cnt++)
			s._shieldSmallBitmap[cnt] = Bitmap.createScaledBitmap(s._factionShieldBitmap[cnt], s._factionShieldBitmap[cnt].getWidth() * SMALL_SHIELD_PERCENT / 100,
					s._factionShieldBitmap[cnt].getHeight() * SMALL_SHIELD_PERCENT / 100, true);
		s._helmetBitmap = loadBitmap(R.drawable.helmet_icon);
		s._redCoinsBitmap = loadBitmap(R.drawable.red_coins_icon);
		s._iconTime = loadBitmap(R.drawable.time_icon);
		s._iconCoins = loadBitmap(R.drawable.gold_icon);
		s._checkBoxBitmap = loadBitmaps(R.drawable.check_off_01, R.drawable.check_on_01, R.drawable.check_off_02, R.drawable.check_on_02, R.drawable.check_dis_02);
		s._medalsBitmap = loadBitmap(R.drawable.medal_02);
		// Land units take their art names from ObjectMap.UNIT_ART; the three ship names follow
		// them. Each name gets mini_<name> and mini_<name>_dis art.
		String[] units = new String[LAND_UNIT_KINDS + 3];
		System.arraycopy(ObjectMap.UNIT_ART, 0, units, 0, LAND_UNIT_KINDS);
		units[LAND_UNIT_KINDS] = "caravel";
		units[LAND_UNIT_KINDS + 1] = "gallion";
		units[LAND_UNIT_KINDS + 2] = "man_o_war";
		for (int cnt = 0; cnt < units.length; cnt++)
		{
			s._unitsBitmap[cnt] = loadBitmap(_map.drawable("mini_" + units[cnt]));
			s._unitsDisBitmap[cnt] = loadBitmap(_map.drawable("mini_" + units[cnt] + "_dis"));
		}
		s._titleMain = strings(ids("string", "stats_title_", 0, 2, ""));
		s._screen_0_tax = res.getString(R.string.stats_tax);
		s._screen_0_domestic = res.getString(R.string.stats_domestic);
		s._screen_0_troops_wages = res.getString(R.string.stats_wages);
		s._screen_0_balance = res.getString(R.string.stats_balance);
		s._screen_0_population = res.getString(R.string.stats_population);
		s._screen_0_total_cities = res.getString(R.string.stats_cities);
		s._screen_0_map_discovered = res.getString(R.string.stats_map_discovered);
		s._screen_0_main_objective = res.getString(R.string.stats_main_objective);
		s._screen_0_secondary_objective = res.getString(R.string.stats_secondary_objective);
		s._screen_0_turns_left = res.getString(R.string.stats_turns_left);
		s._screen_1_total_units = res.getString(R.string.stats_total_units);
		s._screen_1_total_upkeep = res.getString(R.string.stats_total_upkeep);
		s._screen_2_territories = res.getString(R.string.stats_territory);
		s._screen_2_population = res.getString(R.string.stats_population);
		s._screen_2_income = res.getString(R.string.stats_income);
		s._screen_2_army = res.getString(R.string.stats_army);
		s._screen_2_navy = res.getString(R.string.stats_navy);

		// Shared text colours of the three pages.
		int white = Color.WHITE, dark = Color.rgb(60, 40, 25), green = Color.rgb(40, 140, 40), red = Color.rgb(190, 40, 40);
		s._paint_title = paint(white, 34, Paint.Align.CENTER, true);
		s._paint_orange = paint(Color.rgb(220, 140, 50), 10, Paint.Align.LEFT, false);
		s._paint_screen_0_frame_0 = paint(Color.rgb(225, 205, 165), 10, Paint.Align.LEFT, false);
		s._paint_screen_0_frame_1 = paint(Color.rgb(225, 205, 165), 10, Paint.Align.LEFT, false);
		s._paint_screen_0_frame_2_objective = paint(Color.rgb(200, 185, 150), 10, Paint.Align.LEFT, false);
		s._paint_screen_0_frame_2_objective_completed = paint(Color.rgb(160, 205, 140), 10, Paint.Align.LEFT, false);
		s._paint_screen_0_frame_2_objective_failed = paint(Color.rgb(215, 140, 130), 10, Paint.Align.LEFT, false);
		s._paint_screen_0_data = paint(dark, 22, Paint.Align.RIGHT, true);
		s._paint_screen_0_data_enabled = paint(dark, 22, Paint.Align.RIGHT, true);
		s._paint_screen_0_data_green = paint(green, 22, Paint.Align.RIGHT, true);
		s._paint_screen_0_data_red = paint(red, 22, Paint.Align.RIGHT, true);
		s._paint_screen_0_table = paint(dark, 22, Paint.Align.LEFT, false);
		s._paint_screen_0_table_bold = paint(dark, 24, Paint.Align.LEFT, true);
		s._paint_screen_0_table_objective_title = paint(dark, 22, Paint.Align.LEFT, true);
		s._paint_screen_0_objective = paint(white, 24, Paint.Align.CENTER, true);
		s._paint_screen_0_secondaryObjective = paint(white, 24, Paint.Align.CENTER, true);
		s._paint_screen_0_turns_left = paint(white, 20, Paint.Align.LEFT, true);
		s._paint_screen_0_turns_left_data = paint(white, 30, Paint.Align.CENTER, true);
		s._paint_screen_1_frame_A = paint(Color.rgb(225, 205, 165), 10, Paint.Align.LEFT, false);
		s._paint_screen_1_frame_B = paint(Color.rgb(205, 185, 145), 10, Paint.Align.LEFT, false);
		s._paint_screen_1_frame_C = paint(Color.rgb(225, 205, 165), 10, Paint.Align.LEFT, false);
		s._paint_screen_1_result_bold = paint(dark, 26, Paint.Align.CENTER, true);
		s._paint_screen_1_table = paint(dark, 20, Paint.Align.RIGHT, false);
		s._paint_screen_1_table_bold = paint(dark, 20, Paint.Align.RIGHT, true);
		s._paint_screen_1_table_red = paint(red, 20, Paint.Align.RIGHT, true);
		s._paint_screen_2_ranking_first = paint(white, 24, Paint.Align.CENTER, true);
		s._paint_screen_2_ranking_second = paint(white, 18, Paint.Align.LEFT, false);
		s._paint_screen_2_background_values = paint(Color.argb(160, 0, 0, 0), 10, Paint.Align.LEFT, false);
	}

	// Down presses the control under the finger; up acts on it: close, help text, page arrows
	void touchStats(int action, float x, float y)
	{
		// Down only shows which control is pressed; up clears the pressed looks and acts only when
		// the finger is still on a control.
		UIColonyStats s = _stats;
		boolean hit = s.checkTouch(x, y);
		if (action == MotionEvent.ACTION_DOWN)
		{
			s._closeButtonPressed = hit && s._whatTouched == STATS_CLOSE;
			s._helpButtonPressed = hit && s._whatTouched == STATS_HELP;
			s._moveLeftButtonPressed = hit && s._whatTouched == STATS_LEFT;
			s._moveRightButtonPressed = hit && s._whatTouched == STATS_RIGHT;
		}
		else if (action == MotionEvent.ACTION_UP)
		{
			s._closeButtonPressed = s._helpButtonPressed = s._moveLeftButtonPressed = s._moveRightButtonPressed = false;
			if (hit && s._whatTouched == STATS_CLOSE)
				s.setVisible(false);
			else if (hit && s._whatTouched == STATS_HELP)
				showDialog(DIALOG_INFORMATION, getResources().getString(R.string.stats_help_title), getResources().getString(R.string.stats_help_text), getResources().getString(R.string.general_ok));
			else if (hit && s._whatTouched == STATS_LEFT)
				s._windowState--;
			else if (hit && s._whatTouched == STATS_RIGHT)
				s._windowState++;
		}
	}

	// ---- movement and battles

	// The team's squads go their way for this turn (arriving, exploring, fighting)
	void moveSquads(ObjectTeam team)
	{
		// ObjectWar moves the team's squads.
		war().moveSquads(team);
	}

	void animateBattle(long elapsedTime)
	{
		war().animate(elapsedTime);
	}

	void drawBattle(Canvas canvas)
	{
		war().draw(canvas);
	}

	boolean touchBattle(int action, float x, float y)
	{
		// While ObjectWar shows anything, every touch is taken here without being passed to it.
		return war().isShowing();
	}

	boolean backBattle()
	{
		// ObjectWar decides whether Back closed something.
		return war().back();
	}

	// ---- movement and battles: orders, squads, battles and conquest are ObjectWar's

	int _wonderFound = -1;						// the wonder (0-10) the player discovered on this map, -1 none
	/**
	 * Made on first use by war().
	 */
	ObjectWar _war;

	/**
	 * One ObjectWar for the panel, made on first use and kept across maps.
	 */
	ObjectWar war()
	{
		if (_war == null)
			_war = new ObjectWar(this);
		return _war;
	}

	// ---- diplomacy and the Crown

	// Diplomacy with a faction (faction -1: the overview of all factions)
	void openDiplomacy(boolean isNative, int faction)
	{
		// The lists are refilled on every open, so they follow the map. The overview opens first;
		// with a faction given, the row of the same number and kind is selected and its page
		// shown.
		if (_diplomacy == null)
			loadDiplomacy();
		UIDiplomacy d = _diplomacy;
		fillDiplomacy();
		d._windowState = 0;
		d._closeButtonPressed = d._helpButtonPressed = false;
		d.setVisible(true);
		d.arrange();
		for (int row = 0; row < d._factionIndex.size(); row++)
			if (faction >= 0 && d._factionIndex.get(row) == faction && d._factionNative.get(row) == isNative)
			{
				d._factionSelected = faction;
				d._factionNativeSelected = isNative;
				d._factionSelectedIndex = row;
				showFaction();
			}
	}

	/**
	 * Shows the player's favours, king, portrait and shield, and the current mission as the only
	 * entry.
	 */
	void openCrown()
	{
		if (_crown == null)
			loadCrown();
		UICrown c = _crown;
		c._favorsData = _europeanTeams[_playerFaction]._crown_favors;
		// The king's name is the one numbered resource king_euro_<faction>.
		c._kingName = strings(ids("string", "king_euro_", _playerFaction, _playerFaction, ""))[0];
		c._factionPortraitBitmap = _europeanPortraitBitmap[_playerFaction];
		c._factionShieldBitmap = _crownShieldBitmap[_playerFaction];
		// The mission list is emptied so it never holds more than the current mission.
		while (!c._missionType.isEmpty())
			c.deleteMission(0);
		c._missionButton.clear();
		if (_missionSpot != null)
		{
			c._missionType.add(_missionType);
			c._missionSubType.add(_missionBuilding);
			c._missionReward.add(MISSION_REWARD);
			c._missionTurns.add(_missionTurnsLeft);
			c._missionRelations.add(MISSION_FAVORS);
			c._missionObjective.add(_missionSpot.getIndex());
			c._missionButton.add(new ObjectButton(0, 0, c._missionOffBitmap, c._missionOnBitmap, null, null, null, 0, 1, 0));
		}
		c._closeButtonPressed = c._helpButtonPressed = false;
		c.setVisible(true);
		c.arrange();
		c.arrangeSecond();
	}

	// Once a turn: crown missions are offered, counted down, completed or failed
	void advanceCrown()
	{
		// With no mission, one is offered when the turn is a multiple of 5; an offer counts down
		// from the next turn on.
		if (_missionSpot == null)
		{
			if (_turn % MISSION_EVERY_TURNS == 0)
				offerMission();
			return;
		}
		// Conquer is done once the spot is the player's town, explore once player units stand
		// there, build once the asked building stands. Defend is done only when the countdown ends
		// with the town still held.
		boolean held = isPlayerCity(_missionSpot), done;
		_missionTurnsLeft--;
		switch (_missionType)
		{
		case MISSION_CONQUER: done = held; break;
		case MISSION_EXPLORE: done = hasPlayerUnits(_missionSpot); break;
		case MISSION_BUILD: done = _missionSpot._cityBuildings[MISSION_BUILDINGS[_missionBuilding]] == 0; break;
		default: done = held && _missionTurnsLeft <= 0; break;
		}
		// Success is checked before failure, so a goal reached on the last turn still counts; a
		// lost defended town fails at once.
		if (done)
			endMission(true);
		else if (_missionTurnsLeft <= 0 || (_missionType == MISSION_DEFEND && !held))
			endMission(false);
	}

	void animateDiplomacyScreens(long elapsedTime)
	{
	}

	void drawDiplomacyScreens(Canvas canvas)
	{
		// The Crown is drawn after diplomacy, over it.
		if (_diplomacy != null)
			_diplomacy.doDraw(canvas);
		if (_crown != null)
			_crown.doDraw(canvas);
	}

	boolean touchDiplomacyScreens(int action, float x, float y)
	{
		// Only one of the two gets the touch, diplomacy first.
		if (_diplomacy != null && _diplomacy.getVisible())
			touchDiplomacy(action, x, y);
		else if (_crown != null && _crown.getVisible())
			touchCrown(action, x, y);
		else return false;
		return true;
	}

	// Back goes where the screen's back button goes: a faction to the overview, intervention to the faction
	boolean backDiplomacyScreens()
	{
		// State 0 closes, state 1 goes back to the overview, state 2 back to the faction page.
		if (_diplomacy != null && _diplomacy.getVisible())
			diplomacyAnswer(_diplomacy._windowState == 0 ? DIPLOMACY_CLOSE : _diplomacy._windowState == 1 ? DIPLOMACY_OVERVIEW : DIPLOMACY_FACTION);
		else if (_crown != null && _crown.getVisible())
			_crown.setVisible(false);
		else return false;
		return true;
	}

	// ---- diplomacy and the Crown: proposals, intervention, missions

	// Relations (0-100) between the player and a faction, both sides alike. A gift raises them; war
	// lowers them; peace is accepted from PEACE_RELATIONS on; a native faction offers intervention
	// from INTERVENTION_RELATIONS on and refuses to attack a European it likes from
	// INTERVENTION_FRIEND_RELATIONS on; its price grows with its relations with the target
	static final int MAX_RELATIONS = 100, GIFT_MONEY = 100, GIFT_RELATIONS = 10, WAR_RELATIONS_DROP = 20, PEACE_RELATIONS = 30;
	/**
	 * Relations at or above INTERVENTION_FRIEND_RELATIONS make a tribe refuse; below that the
	 * price is 10 gold per point of its relations with the target.
	 */
	static final int INTERVENTION_RELATIONS = 60, INTERVENTION_FRIEND_RELATIONS = 75, INTERVENTION_PRICE_PER_RELATION = 10;
	// UIDiplomacy and UICrown answers (_whatTouched) and what the intervention box shows (_showPriceIntervention)
	static final int DIPLOMACY_CLOSE = 4, DIPLOMACY_HELP = 8, CROWN_CLOSE = 4, CROWN_HELP = 8, CROWN_MISSION_BUTTON = 5;
	/**
	 * Codes UIDiplomacy reports in _whatTouched; backDiplomacyScreens passes DIPLOMACY_OVERVIEW
	 * and DIPLOMACY_FACTION itself.
	 */
	static final int DIPLOMACY_SHIELD = 1, DIPLOMACY_GIFT = 11, DIPLOMACY_WAR = 12, DIPLOMACY_INTERVENTION = 2, DIPLOMACY_PEACE = 17,
			DIPLOMACY_OVERVIEW = 99, DIPLOMACY_FACTION = 98, DIPLOMACY_TARGET = 20, DIPLOMACY_INTERVENE = 21;
	/**
	 * Set by priceIntervention to tell UIDiplomacy what the answer box shows.
	 */
	static final int INTERVENTION_SHOWS_NOTHING = 0, INTERVENTION_SHOWS_GOLD = 1, INTERVENTION_SHOWS_WAR = -1;
	/**
	 * In design pixels, scaled by the x multiplier when text is wrapped.
	 */
	static final float DIPLOMACY_TEXT_MARGIN = 5;
	// Dialogs: a crown mission offered, completed, failed; a faction's answer; gift, war and peace asked;
	// an intervention done (UIDialog types and the codes that confirm)
	static final int DIALOG_CROWN_MISSION = 19, DIALOG_MISSION_COMPLETE = 32, DIALOG_MISSION_FAIL = 33, DIALOG_DIPLOMACY_ANSWER = 34,
			DIALOG_GIFT = 62, DIALOG_WAR = 63, DIALOG_PEACE = 70, DIALOG_INTERVENTION = 77;
	/**
	 * The confirm codes of the gift, war and peace dialogs; any other code leaves things as they
	 * are.
	 */
	static final int ANSWER_GIFT = 20, ANSWER_WAR = 23, ANSWER_PEACE = 22;
	// Crown missions: one at a time, offered every MISSION_EVERY_TURNS turns (the type turns with
	// them), MISSION_TURNS to complete; the reward is gold and favours, a failure costs the favours
	static final int MISSION_CONQUER = 0, MISSION_EXPLORE = 1, MISSION_DEFEND = 2, MISSION_BUILD = 3, MISSION_TYPES = 4;
	/**
	 * A mission gives or takes 2 favours, kept within 0-20.
	 */
	static final int MISSION_EVERY_TURNS = 5, MISSION_TURNS = 10, MISSION_REWARD = 300, MISSION_FAVORS = 2, MAX_CROWN_FAVORS = 20;
	// The buildings a build mission asks for (the crown_building_N names)
	static final int[] MISSION_BUILDINGS = {FARM_CHAIN[0], LUMBER_CHAIN[0], FUR_CHAIN[0], TRADE_CHAIN[0]};

	UIDiplomacy _diplomacy;
	UICrown _crown;
	/**
	 * Portraits are shared by diplomacy and the Crown; the shields and marker frames are loaded
	 * with the Crown.
	 */
	Bitmap[] _europeanPortraitBitmap, _nativePortraitBitmap, _crownShieldBitmap, _crownIndicatorBitmap;
	ObjectSpot _missionSpot;					// the spot of the current mission (null: none)
	/**
	 * _missionBuilding is a position in MISSION_BUILDINGS, not a building index, -1 when none is
	 * missing.
	 */
	int _missionType, _missionBuilding, _missionTurnsLeft;

	void loadPortraits()
	{
		// Loaded once for both screens.
		if (_europeanPortraitBitmap != null)
			return;
		_europeanPortraitBitmap = loadBitmaps(ids("drawable", "portrait_european_", 0, 3, ""));
		_nativePortraitBitmap = loadBitmaps(ids("drawable", "portrait_native_", 0, 9, ""));
	}

	void loadDiplomacy()
	{
		Resources res = getResources();
		loadPortraits();
		// UIDiplomacy receives INTERVENTION_RELATIONS as well.
		UIDiplomacy d = _diplomacy = new UIDiplomacy(_screenWidth, _screenHeight, _xMultiplier, _yMultiplier, INTERVENTION_RELATIONS);
		d._backgroundBitmap = loadBitmap(R.drawable.diplomacy_main_window);
		d._backgroundPortraitBitmap = loadBitmap(R.drawable.diplomacy_portrait_bg);
		d._factionShieldEnabledBitmap = loadBitmaps(ids("drawable", "shield_european_", 0, 3, ""));
		d._factionShieldDisabledBitmap = loadBitmaps(ids("drawable", "shield_european_", 0, 3, "_off"));
		d._techBitmap = loadBitmaps(R.drawable.gold_icon, R.drawable.food_icon, R.drawable.lumber_icon, R.drawable.fur_icon, R.drawable.banner_european_0, R.drawable.banner_european_2,
				R.drawable.banner_european_1, R.drawable.banner_european_3, R.drawable.native_icon, R.drawable.horse_riding_icon, R.drawable.gunpower_icon);
		d._techDisabledBitmap = loadBitmaps(R.drawable.food_icond_dis, R.drawable.lumber_icon_dis, R.drawable.fur_icon_dis, R.drawable.horse_riding_icon_dis, R.drawable.gunpower_icon_dis);
		d._techStarBitmap = loadBitmaps(ids("drawable", "dip_tech_star_", 0, 3, ""));
		d._resourcesBitmap = loadBitmaps(R.drawable.gold_icon, R.drawable.food_icon, R.drawable.lumber_icon, R.drawable.fur_icon);
		d._smileysBitmap = loadBitmaps(R.drawable.dip_face_01, R.drawable.dip_face_02, R.drawable.dip_face_03, R.drawable.dip_face_04, R.drawable.dip_face_05, R.drawable.dip_war);
		d._smileyDeadBitmap = loadBitmap(R.drawable.dip_face_skull);
		d._factionShieldUnknown = loadBitmap(R.drawable.dip_shield_unknown);
		d._closeButtonBitmap = loadBitmaps(R.drawable.close_button_off, R.drawable.close_button_on);
		d._helpButtonBitmap = loadBitmaps(R.drawable.help_button_off, R.drawable.help_button_on);
		d._defaultButtonBitmap = loadBitmaps(R.drawable.diplomacy_options_button_off, R.drawable.diplomacy_options_button_on, R.drawable.diplomacy_options_button_dis);
		d._smallButtonBitmap = loadBitmaps(R.drawable.diplomacy_options_button_off, R.drawable.diplomacy_options_button_on, R.drawable.diplomacy_options_button_dis);
		d._resetButtonBitmap = loadBitmaps(R.drawable.back_button_off, R.drawable.back_button_on);
		// Buttons by getIndex: 0 gift, 1 war, 2 intervention, 3 trade, 4 peace
		String[] labels = strings(R.string.diplomacy_button_gift, R.string.diplomacy_button_war, R.string.diplomacy_button_intervention, R.string.diplomacy_button_trade, R.string.diplomacy_button_peace);
		// The five proposals share the default art and the general button paint; each index is its
		// position in labels.
		for (int cnt = 0; cnt < labels.length; cnt++)
			d._buttonPropositions[cnt] = new ObjectButton(0, 0, d._defaultButtonBitmap[0], d._defaultButtonBitmap[1], d._defaultButtonBitmap[2], labels[cnt], _paint_button_general, cnt, 1, 0);
		d._buttonReset = new ObjectButton(0, 0, d._resetButtonBitmap[0], d._resetButtonBitmap[1], null, null, null, 0, 1, 0);
		d._buttonIntervention = new ObjectButton(0, 0, d._smallButtonBitmap[0], d._smallButtonBitmap[1], d._smallButtonBitmap[2], res.getString(R.string.diplomacy_button_accept), _paint_button_general, 0, 1, 0);

		d._nameTitle = res.getString(R.string.diplomacy_title);
		d._subTitleA = res.getString(R.string.diplomacy_subtitlea);
		d._subTitleB = res.getString(R.string.diplomacy_subtitleb);
		d._answerInitial = res.getString(R.string.diplomacy_answer_initial);
		d._answerFriend = res.getString(R.string.diplomacy_answer_friend);
		d._answerAlreadyWar = res.getString(R.string.diplomacy_answer_alreadywar);
		d._answerOfferA = res.getString(R.string.diplomacy_answer_offera);
		d._answerOfferB = res.getString(R.string.diplomacy_answer_offerb);
		d._paint_title = paint(Color.WHITE, 34, Paint.Align.CENTER, true);
		d._paint_subtitle = paint(Color.WHITE, 20, Paint.Align.CENTER, false);
		d._paint_name_subtitle = paint(Color.WHITE, 20, Paint.Align.CENTER, true);
		d._paint_percentage_relations = paint(Color.WHITE, 24, Paint.Align.CENTER, true);
		d._paint_king = paint(Color.rgb(240, 220, 170), 24, Paint.Align.LEFT, true);
		d._paint_orange = paint(Color.argb(120, 200, 120, 40), 10, Paint.Align.LEFT, false);
	}

	void loadCrown()
	{
		Resources res = getResources();
		loadPortraits();
		UICrown c = _crown = new UICrown(_screenWidth, _screenHeight, _xMultiplier, _yMultiplier);
		c._backgroundBitmap = loadBitmap(R.drawable.diplomacy_main_window);
		c._backgroundPortraitBitmap = loadBitmap(R.drawable.diplomacy_portrait_bg);
		c._crownBitmap = loadBitmap(R.drawable.crown_favor);
		c._crownOffBitmap = loadBitmap(R.drawable.crown_favor_dis);
		c._missionOnBitmap = loadBitmap(R.drawable.crown_mission_button_on);
		c._missionOffBitmap = loadBitmap(R.drawable.crown_mission_button_off);
		c._timeBitmap = loadBitmap(R.drawable.time_icon);
		c._closeButtonBitmap = loadBitmaps(R.drawable.close_button_off, R.drawable.close_button_on);
		c._helpButtonBitmap = loadBitmaps(R.drawable.help_button_off, R.drawable.help_button_on);
		_crownShieldBitmap = loadBitmaps(ids("drawable", "shield_european_", 0, 3, ""));
		// The names are crown_mission_indicator_0 followed by 1 to 8.
		_crownIndicatorBitmap = loadBitmaps(ids("drawable", "crown_mission_indicator_0", 1, 8, ""));
		c._nameTitle = res.getString(R.string.crown_title);
		c._kingAdjective = res.getString(R.string.king_euro_adjective_m);
		c._crownFavorsText = res.getString(R.string.crown_favors);
		c._crownMissionsText = res.getString(R.string.crown_missions);
		c._relationsSubText = strings(ids("string", "crown_relations_", 0, 5, ""));
		c._paint_title = paint(Color.WHITE, 34, Paint.Align.CENTER, true);
		c._paint_subtitle = paint(Color.WHITE, 20, Paint.Align.CENTER, false);
		c._paint_king_name = paint(Color.rgb(240, 220, 170), 22, Paint.Align.CENTER, true);
		c._paint_orange = paint(Color.argb(120, 200, 120, 40), 10, Paint.Align.LEFT, false);
		c._paint_favors = paint(Color.WHITE, 24, Paint.Align.CENTER, true);
	}

	// The factions the player can talk with, Europeans first: a faction is known once the player's
	// fog has uncovered one of its towns
	void fillDiplomacy()
	{
		// Fills the parallel lists of the diplomacy screen, one row per team other than the
		// player, Europeans first, absent factions skipped.
		UIDiplomacy d = _diplomacy;
		ObjectTeam player = _europeanTeams[_playerFaction];
		// A faction is marked known the first time one of its towns is outside the player's fog;
		// the mark stays.
		for (ObjectSpot spot : _spotsArray)
			if (spot.getPop() > 0 && !spot._enableFogOfWar[_playerFaction])
				teamOf(spot.getNative(), spot.getFaction())._isKnownByPlayer = true;
		// All the lists are cleared together so a row keeps the same position in each.
		for (ArrayList<?> list : Arrays.asList(d._factionShieldBitmap, d._factionIndex, d._factionNative, d._factionName, d._factionKingName, d._factionDescription, d._factionRelations,
				d._factionWar, d._factionKnown, d._factionAlive, d._factionTechHorse, d._factionTechGunpowder, d._factionTechFood, d._factionTechLumber, d._factionTechFur))
			list.clear();
		ArrayList<ObjectTeam> teams = new ArrayList<ObjectTeam>(Arrays.asList(_europeanTeams));
		teams.addAll(Arrays.asList(_nativeTeams));
		for (ObjectTeam team : teams)
			if (team != null && team != player)
			{
				int faction = team.getFaction();
				d._factionShieldBitmap.add(team.getNative() ? _turnBanner._flagNativeBitmap[faction] : _turnBanner._flagEuropeanBitmap[faction]);
				d._factionIndex.add(faction);
				d._factionNative.add(team.getNative());
				d._factionName.add(team.getName());
				d._factionKingName.add(team._kingName);
				d._factionDescription.add(team._description);
				d._factionRelations.add(teamRelations(player, team));
				// The war flag is the player's, from the array of the team's kind.
				d._factionWar.add(warsArray(player, team)[faction]);
				d._factionKnown.add(team._isKnownByPlayer);
				d._factionAlive.add(team._isAlive);
				d._factionTechHorse.add(team._techHorse);
				d._factionTechGunpowder.add(team._techGunpowder);
				d._factionTechFood.add(team._techFarming);
				d._factionTechLumber.add(team._techWoodcutting);
				d._factionTechFur.add(team._techFurtaking);
			}
	}

	// State 1: the selected faction's portrait, relations and proposals (a gift needs its gold)
	void showFaction()
	{
		UIDiplomacy d = _diplomacy;
		// Native and European portraits are picked by the selected kind.
		d._factionPortraitBitmap = d._factionNativeSelected ? _nativePortraitBitmap[d._factionSelected] : _europeanPortraitBitmap[d._factionSelected];
		// A gift needs 100 gold in hand.
		d._buttonPropositions[0]._isDisabled = _europeanTeams[_playerFaction].getMoney() < GIFT_MONEY;
		d._windowState = 1;
		d.arrange();
	}

	// After a proposal: the lists again and the faction with its new relations
	void refreshFaction()
	{
		// Relations and wars changed, so the rows are rebuilt before the faction page.
		fillDiplomacy();
		showFaction();
	}

	void touchDiplomacy(int action, float x, float y)
	{
		// Every button is gathered to set its pressed look; the close and help buttons are
		// hit-tested by their art.
		UIDiplomacy d = _diplomacy;
		ArrayList<ObjectButton> buttons = new ArrayList<ObjectButton>(Arrays.asList(d._buttonPropositions));
		buttons.add(d._buttonReset);
		buttons.add(d._buttonIntervention);
		buttons.addAll(d._buttonFactionIntervention);
		if (action == MotionEvent.ACTION_DOWN)
		{
			d._closeButtonPressed = inside(x, y, d._closeButtonX, d._closeButtonY, d._closeButtonBitmap[0]);
			d._helpButtonPressed = inside(x, y, d._helpButtonX, d._helpButtonY, d._helpButtonBitmap[0]);
			for (ObjectButton button : buttons)
				button.setPressed(button.checkTouch(x, y));
		}
		else if (action == MotionEvent.ACTION_UP)
		{
			d._closeButtonPressed = d._helpButtonPressed = false;
			for (ObjectButton button : buttons)
				button.setPressed(false);
			// The action follows the control UIDiplomacy reports at the lift point.
			if (d.checkTouch(x, y))
				diplomacyAnswer(d._whatTouched);
		}
	}

	void diplomacyAnswer(int code)
	{
		UIDiplomacy d = _diplomacy;
		Resources res = getResources();
		// The team of the selected row, used by the proposals.
		ObjectTeam team = teamOf(d._factionNativeSelected, d._factionSelected);
		switch (code)
		{
		case DIPLOMACY_CLOSE:
			d.setVisible(false);
			break;
		case DIPLOMACY_HELP:
			showDialog(DIALOG_INFORMATION, d._nameTitle, res.getString(R.string.diplomacy_help), res.getString(R.string.general_ok));
			break;
		case DIPLOMACY_SHIELD:
		case DIPLOMACY_FACTION:
			showFaction();
			break;
		case DIPLOMACY_OVERVIEW:
			d._windowState = 0;
			d.arrange();
			break;
		case DIPLOMACY_GIFT:
			// The text names the gift's gold and the faction's king.
			askFaction(DIALOG_GIFT, R.string.dialog_title_62, res.getString(R.string.dialog_text_62, GIFT_MONEY, team._kingName), R.string.diplomacy_button_gift);
			break;
		case DIPLOMACY_WAR:
			askFaction(DIALOG_WAR, R.string.dialog_title_63, res.getString(R.string.dialog_text_63, team.getName()), R.string.diplomacy_button_war);
			break;
		case DIPLOMACY_PEACE:
			askFaction(DIALOG_PEACE, R.string.dialog_title_70, res.getString(R.string.dialog_text_70, team._kingName), R.string.diplomacy_button_peace);
			break;
		case DIPLOMACY_INTERVENTION:
			openIntervention();
			break;
		case DIPLOMACY_TARGET:
			priceIntervention();
			break;
		case DIPLOMACY_INTERVENE:
			intervene();
			break;
		}
	}

	// A proposal to confirm; the dialog keeps the faction it is for
	void askFaction(int type, int title, String body, int button)
	{
		// The dialog keeps the faction it is for, so the answer reaches that team even if the
		// selection changes.
		Resources res = getResources();
		UIDialog dialog = showDialog(type, res.getString(title), body, res.getString(button), res.getString(R.string.general_cancel));
		dialog._boolValueA = _diplomacy._factionNativeSelected;
		dialog._intValueA = _diplomacy._factionSelected;
	}

	// The answer of the gift, war and peace dialogs (onDialogAnswer sends their types here)
	void diplomacyDialogAnswer(UIDialog dialog, int code)
	{
		// A gift costs 100 gold and raises relations by 10; war sets both sides at war and lowers
		// them by 20; peace is accepted from 30. E.g. relations of 25 are refused, but after a
		// gift 35 are accepted. Dismissing (code 0) does nothing.
		ObjectTeam player = _europeanTeams[_playerFaction], team = teamOf(dialog._boolValueA, dialog._intValueA);
		if (dialog._dialogType == DIALOG_GIFT && code == ANSWER_GIFT)
		{
			player.setMoney(player.getMoney() - GIFT_MONEY);
			setTeamRelations(player, team, teamRelations(player, team) + GIFT_RELATIONS);
			updateBar();
			refreshFaction();
		}
		else if (dialog._dialogType == DIALOG_WAR && code == ANSWER_WAR)
		{
			setTeamWar(player, team, true);
			setTeamRelations(player, team, teamRelations(player, team) - WAR_RELATIONS_DROP);
			refreshFaction();
			factionAnswer(team, R.string.diplomacy_answer_war);
		}
		else if (dialog._dialogType == DIALOG_PEACE && code == ANSWER_PEACE)
		{
			boolean accepted = teamRelations(player, team) >= PEACE_RELATIONS;
			if (accepted)
				setTeamWar(player, team, false);
			refreshFaction();
			factionAnswer(team, accepted ? R.string.diplomacy_answer_peace_yes : R.string.diplomacy_answer_peace_no);
		}
	}

	// The faction's ruler answers in a dialog
	void factionAnswer(ObjectTeam team, int text)
	{
		Resources res = getResources();
		// The faction's name is the title and the text names its king.
		showDialog(DIALOG_DIPLOMACY_ANSWER, team.getName(), res.getString(text, team._kingName), res.getString(R.string.general_ok));
	}

	// State 2: the living European factions the native faction can be asked to attack
	void openIntervention()
	{
		// Targets are the living European rows, so the player, absent from the rows, is never one;
		// each button keeps its row as counter and its faction as index.
		UIDiplomacy d = _diplomacy;
		d._buttonFactionIntervention.clear();
		for (int row = 0; row < d._factionIndex.size(); row++)
			if (!d._factionNative.get(row) && d._factionAlive.get(row))
			{
				int faction = d._factionIndex.get(row);
				ObjectButton button = new ObjectButton(0, 0, d._factionShieldDisabledBitmap[faction], d._factionShieldEnabledBitmap[faction], null, null, null, faction, 1, 0);
				button.setSelectedBitmap(d._factionShieldEnabledBitmap[faction]);
				button.setCounter(row);
				d._buttonFactionIntervention.add(button);
			}
		d._windowState = 2;
		d.arrange();
	}

	// The European faction picked in state 2
	ObjectTeam interventionTarget()
	{
		// The first selected target, or null when none is picked.
		for (ObjectButton button : _diplomacy._buttonFactionIntervention)
			if (button.getSelected())
				return _europeanTeams[_diplomacy._factionIndex.get(button.getCounter())];
		return null;
	}

	// The native faction's answer for the picked target: already at war, a friend, or its price
	void priceIntervention()
	{
		// Already at war shows that; relations of 75 or more show a refusal; otherwise a price of
		// 10 per relation point, e.g. 40 points cost 400 gold, and the accept button stays off
		// when the player has less.
		UIDiplomacy d = _diplomacy;
		ObjectTeam tribe = teamOf(true, d._factionSelected), target = interventionTarget();
		String text;
		d._buttonIntervention._isDisabled = true;
		d._priceIntervention = 0;
		if (warsArray(tribe, target)[target.getFaction()])
		{
			d._showPriceIntervention = INTERVENTION_SHOWS_WAR;
			text = d._answerAlreadyWar;
		}
		else if (teamRelations(tribe, target) >= INTERVENTION_FRIEND_RELATIONS)
		{
			d._showPriceIntervention = INTERVENTION_SHOWS_NOTHING;
			text = d._answerFriend;
		}
		else
		{
			d._showPriceIntervention = INTERVENTION_SHOWS_GOLD;
			d._priceIntervention = teamRelations(tribe, target) * INTERVENTION_PRICE_PER_RELATION;
			d._buttonIntervention._isDisabled = _europeanTeams[_playerFaction].getMoney() < d._priceIntervention;
			text = d._answerOfferA + " " + d._priceIntervention + " " + d._answerOfferB;
		}
		// The answer is wrapped to the width of the orange box.
		d.processText(text, d._paint_subtitle, d._boxOrangeX2 - d._boxOrangeX, DIPLOMACY_TEXT_MARGIN * _xMultiplier);
	}

	// The player pays the price and the native faction goes to war with the target
	void intervene()
	{
		// The price is taken, the tribe and target go to war both ways and their relations drop by
		// 20.
		UIDiplomacy d = _diplomacy;
		Resources res = getResources();
		ObjectTeam player = _europeanTeams[_playerFaction], tribe = teamOf(true, d._factionSelected), target = interventionTarget();
		int price = d._priceIntervention;
		player.setMoney(player.getMoney() - price);
		setTeamWar(tribe, target, true);
		setTeamRelations(tribe, target, teamRelations(tribe, target) - WAR_RELATIONS_DROP);
		updateBar();
		refreshFaction();
		showDialog(DIALOG_INTERVENTION, res.getString(R.string.dialog_title_77), res.getString(R.string.dialog_text_77, tribe._kingName, price, target.getName()), res.getString(R.string.general_ok));
	}

	// Team a's relations and wars with team b's kind (indexed by b's faction)
	static int[] relationsArray(ObjectTeam a, ObjectTeam b)
	{
		// Chooses a's array for b's kind; the value is read at b's faction number.
		return b.getNative() ? a._nativeRelations : a._europeanRelations;
	}

	static boolean[] warsArray(ObjectTeam a, ObjectTeam b)
	{
		return b.getNative() ? a._nativeWar : a._europeanWar;
	}

	static int teamRelations(ObjectTeam a, ObjectTeam b)
	{
		return relationsArray(a, b)[b.getFaction()];
	}

	static void setTeamRelations(ObjectTeam a, ObjectTeam b, int value)
	{
		// Kept to 0-100 and written on both teams, so relations stay symmetric: 95 plus a 10-point
		// gift gives 100.
		value = Math.max(0, Math.min(MAX_RELATIONS, value));
		relationsArray(a, b)[b.getFaction()] = value;
		relationsArray(b, a)[a.getFaction()] = value;
	}

	static void setTeamWar(ObjectTeam a, ObjectTeam b, boolean war)
	{
		// War is set on both sides alike.
		warsArray(a, b)[b.getFaction()] = war;
		warsArray(b, a)[a.getFaction()] = war;
	}

	void touchCrown(int action, float x, float y)
	{
		// Down only shows pressed looks; up clears them and acts on the control under the finger.
		UICrown c = _crown;
		Resources res = getResources();
		if (action == MotionEvent.ACTION_DOWN)
		{
			c._closeButtonPressed = inside(x, y, c._closeButtonX, c._closeButtonY, c._closeButtonBitmap[0]);
			c._helpButtonPressed = inside(x, y, c._helpButtonX, c._helpButtonY, c._helpButtonBitmap[0]);
			for (ObjectButton button : c._missionButton)
				button.setPressed(button.checkTouch(x, y));
		}
		else if (action == MotionEvent.ACTION_UP)
		{
			c._closeButtonPressed = c._helpButtonPressed = false;
			for (ObjectButton button : c._missionButton)
				button.setPressed(false);
			if (!c.checkTouch(x, y))
				return;
			if (c._whatTouched == CROWN_CLOSE)
				c.setVisible(false);
			else if (c._whatTouched == CROWN_HELP)
				showDialog(DIALOG_INFORMATION, c._nameTitle, res.getString(R.string.crown_help), res.getString(R.string.general_ok));
			else if (c._whatTouched == CROWN_MISSION_BUTTON)
				showMission();
		}
	}

	boolean hasPlayerUnits(ObjectSpot spot)
	{
		// Only land units count; ships in the spot do not.
		for (SubObjectUnit unit : spot._unitsArray)
			if (!unit._isNative && unit._faction == _playerFaction)
				return true;
		return false;
	}

	// The first building of MISSION_BUILDINGS the spot has not built (-1: all built)
	static int missingBuilding(ObjectSpot spot)
	{
		// Returns the first unbuilt entry's position: farm built and lumber not gives 1.
		for (int cnt = 0; cnt < MISSION_BUILDINGS.length; cnt++)
			if (spot._cityBuildings[MISSION_BUILDINGS[cnt]] != 0)
				return cnt;
		return -1;
	}

	// A mission of the given type can be set on the spot: a foreign town the player sees, a site the
	// player's units have not reached, a town of the player to hold or to build in
	boolean missionFits(int type, ObjectSpot spot)
	{
		// Explore asks for a spot that is not a settlement or free land.
		switch (type)
		{
		case MISSION_CONQUER: return spot.getPop() > 0 && !isPlayerCity(spot) && !spot._enableFogOfWar[_playerFaction];
		case MISSION_EXPLORE: return _spotKind[spot.getIndex()] != ObjectMap.KIND_SETTLEMENT && !hasPlayerUnits(spot);
		case MISSION_DEFEND: return isPlayerCity(spot);
		default: return isPlayerCity(spot) && missingBuilding(spot) >= 0;
		}
	}

	// The turn's mission type first, else the next type that has a spot for it
	void offerMission()
	{
		// The Crown art is loaded first, as the marker frames on the spot come from loadCrown.
		if (_crown == null)
			loadCrown();
		for (int cnt = 0; cnt < MISSION_TYPES && _missionSpot == null; cnt++)
		{
			// The type turns with the turn: at turn 10 the first try is (10 / 5) % 4 = 2, defend,
			// then 3, 0, 1. The first spot in list order that fits wins; with none, nothing is
			// offered until five turns later.
			int type = (_turn / MISSION_EVERY_TURNS + cnt) % MISSION_TYPES;
			for (ObjectSpot spot : _spotsArray)
				if (_missionSpot == null && missionFits(type, spot))
				{
					_missionType = type;
					_missionSpot = spot;
				}
		}
		if (_missionSpot == null)
			return;
		// The building is looked up for any type; the text uses it only when it is 0 or more.
		_missionBuilding = missingBuilding(_missionSpot);
		_missionTurnsLeft = MISSION_TURNS;
		_missionSpot._target_icon_crown_bitmap = _crownIndicatorBitmap;
		_missionSpot._showCrown = true;
		showMission();
		// The news gets the mission type as its subtype.
		addNews(NEWS_CROWN_MISSION, _missionType, false, _playerFaction, false, _playerFaction);
	}

	void showMission()
	{
		Resources res = getResources();
		// The building's name is the numbered resource crown_building_<index>.
		String building = _missionBuilding >= 0 ? strings(ids("string", "crown_building_", _missionBuilding, _missionBuilding, ""))[0] : "";
		// crown_mission_<type> takes the spot's name, the turns left and the building's name; the
		// reward text follows.
		String text = res.getString(ids("string", "crown_mission_", _missionType, _missionType, "")[0], _missionSpot.getSpotName(), _missionTurnsLeft, building);
		showDialog(DIALOG_CROWN_MISSION, res.getString(R.string.dialog_title_19), text + " " + res.getString(R.string.crown_mission_reward, MISSION_REWARD, MISSION_FAVORS), res.getString(R.string.general_ok));
	}

	// The mission ends: favours added or taken, the reward paid, the marker gone, a dialog and the news
	void endMission(boolean success)
	{
		Resources res = getResources();
		ObjectTeam player = _europeanTeams[_playerFaction];
		// Favours move by 2 and stay within 0-20: 19 plus 2 gives 20.
		player._crown_favors = Math.max(0, Math.min(MAX_CROWN_FAVORS, player._crown_favors + (success ? MISSION_FAVORS : -MISSION_FAVORS)));
		if (success)
			player.setMoney(player.getMoney() + MISSION_REWARD);
		_missionSpot._showCrown = false;
		// The mission is cleared, so advanceCrown can offer a new one.
		_missionSpot = null;
		updateBar();
		if (success)
			showDialog(DIALOG_MISSION_COMPLETE, res.getString(R.string.dialog_title_32), res.getString(R.string.dialog_text_32, MISSION_REWARD, MISSION_FAVORS), res.getString(R.string.general_ok));
		else showDialog(DIALOG_MISSION_FAIL, res.getString(R.string.dialog_title_33), res.getString(R.string.dialog_text_33, MISSION_FAVORS), res.getString(R.string.general_ok));
		addNews(success ? NEWS_CROWN_MISSION_COMPLETE : NEWS_CROWN_MISSION_FAIL, _missionType, false, _playerFaction, false, _playerFaction);
	}

	// ---- computer teams

	// A computer team's moves for this turn
	void playComputer(ObjectTeam team)
	{
		// AIObjectPlayer plays the team.
		computer().play(team);
	}

	// ---- computer teams: AIObjectPlayer plays them

	AIObjectPlayer _computer;

	AIObjectPlayer computer()
	{
		// Made on first use with this panel.
		if (_computer == null)
			_computer = new AIObjectPlayer(this);
		return _computer;
	}

	// ---------------------------------------------------------------- windows over any screen

	// Opens the UIDialog of the given type with a title, a body text and the
	// labels of its buttons; the dialog is returned so that the caller can set its _intValue/_boolValue
	// (an _imageBody or title icon set afterwards must be a bitmap of its own, as reset() recycles
	// it, and needs arrange() again)
	UIDialog showDialog(int type, String title, String body, String... buttons)
	{
		// There is one UIDialog: each call resets it and replaces whatever it showed. Button slots
		// get the same art; only the first buttons.length slots show, e.g. two labels give slots 0
		// and 1.
		if (_dialog == null)
			loadDialog();
		UIDialog d = _dialog;
		d.reset();
		d._dialogType = type;
		d._backgroundWidth = DIALOG_WIDTH * _xMultiplier;
		d._textTitle = title;
		d._textBody = body;
		for (int cnt = 0; cnt < d._visibleButtons.length; cnt++)
		{
			d._imageButtons[cnt] = _dialogButtonBitmap[0];
			d._imageButtonsOff[cnt] = _dialogButtonBitmap[1];
			d._visibleButtons[cnt] = cnt < buttons.length;
			d._pressedButtons[cnt] = false;
			d._textButtons[cnt] = cnt < buttons.length ? buttons[cnt] : null;
		}
		d.arrange();
		// Visible only after arrange has laid it out.
		d._isVisible = true;
		return d;
	}

	// The answer of a dialog: the code its checkTouch gave (0 dismisses)
	void onDialogAnswer(UIDialog dialog, int code)
	{
		// Routes the answer by dialog type. Back answers 0, which matches no confirm code, so it
		// only dismisses; the end-of-map dialogs return to the menu on any answer.
		switch (dialog._dialogType)
		{
		case DIALOG_LEAVE_MAP:
			if (code == ANSWER_LEAVE)
				returnToMenu();
			break;
		case DIALOG_GAME_MENU:
			if (code == ANSWER_MENU)
				returnToMenu();
			else if (code == ANSWER_QUIT)
				quitGame();
			break;
		case DIALOG_GIFT:
		case DIALOG_WAR:
		case DIALOG_PEACE:
			diplomacyDialogAnswer(dialog, code);
			break;
		case NEWS_WAR_EURO:
		case NEWS_WAR_NATIVE:
			if (code == ANSWER_PEACE_TALKS)
				openDiplomacy(dialog._boolValueA, dialog._intValueA);
			break;
		case DIALOG_VICTORY:
		case DIALOG_DEFEAT:
		case DIALOG_TIME_OVER:
			returnToMenu();
			break;
		case ObjectWar.DIALOG_DECLARE_WAR:
		case ObjectWar.DIALOG_BATTLE:
		case ObjectWar.DIALOG_CONQUER:
			war().answer(dialog, code);
			break;
		}
	}

	void openOptions()
	{
		if (_options == null)
			loadOptions();
		// The window opens with the options in force, so cancel leaves them as they were.
		_options._isFXEnabled = _optionFX;
		_options._isMusicEnabled = _optionMusic;
		_options._isBattleAnimatedEnabled = _optionBattleAnimation;
		_options._isAutoSelectEnabled = _optionAutoSelect;
		_options._button_cancel.setPressed(false);
		_options._button_accept.setPressed(false);
		_options.arrange();
	}

	// Ends the app (the main menu's and the game menu's quit)
	void quitGame()
	{
		// ExitHelper schedules the app's exit.
		ExitHelper.scheduleExit(getContext());
	}

	// Leaves the game for the main menu (state 3), after a map ends or the player leaves it
	void returnToMenu()
	{
		// The lock keeps the loop from drawing the menu while it is being swapped.
		synchronized (_thread.getSurfaceHolder())
		{
			// The old menu stays black after its fade: a fresh one replaces it (unload leaves these bitmaps)
			UIMainMenu old = _mainMenu;
			// After unload these bitmaps are still held and are recycled here before the fresh
			// menu is built.
			old.unload();
			for (Bitmap[] bitmaps : new Bitmap[][] {{old._mainCampaignMapBitmap, old._mainCampaignLeftBackgroundBitmap, old._mainCampaignRightBackgroundBitmap},
					old._portraitEuropeanBitmap, old._wondersBitmap, old._wondersOffBitmap, old._map_custom_bitmap})
				for (Bitmap bitmap : bitmaps)
					bitmap.recycle();
			// A new menu rereads the progress, so new medals and high scores show; the intro is
			// skipped and the buttons are made at once.
			loadMainMenu();
			createMainMenuButtons();
			_worldState = STATE_MAIN;
		}
	}

	void animateWindows(long elapsedTime)
	{
		// Only the save message and achievement banners move on their own.
		animateSaves(elapsedTime);
	}

	void drawWindows(Canvas canvas)
	{
		// The dialog is drawn over the other windows and the achievement banners over everything.
		if (_options != null)
			_options.doDraw(canvas);
		if (_achievements != null)
			_achievements.doDraw(canvas);
		if (_info != null)
			_info.doDraw(canvas);
		if (_dialog != null)
			_dialog.doDraw(canvas);
		for (UIAchievementComplete banner : _achievementBanners)
			banner.doDraw(canvas);
	}

	// True when an open window (options, achievements, info, dialogs) takes the touch
	boolean touchWindow(int action, float x, float y)
	{
		// Only the first open window, in this order, gets the touch.
		if (_dialog != null && _dialog._isVisible)
			touchDialog(action, x, y);
		else if (_options != null && _options._isVisible)
			touchOptions(action, x, y);
		else if (_achievements != null && _achievements._isVisible)
			touchAchievements(action, x, y);
		else if (_info != null && _info._isVisible)
			touchInfo(action, x, y);
		else return false;
		return true;
	}

	// True when Back closed an open window
	boolean backWindow()
	{
		// Back dismisses a dialog as answer 0 and cancels the options.
		if (_dialog != null && _dialog._isVisible)
		{
			_dialog._isVisible = false;
			onDialogAnswer(_dialog, 0);
		}
		else if (_options != null && _options._isVisible)
			closeOptions(false);
		else if (_achievements != null && _achievements._isVisible)
			_achievements._isVisible = false;
		else if (_info != null && _info._isVisible)
			_info._isVisible = false;
		else return false;
		return true;
	}

	// ---------------------------------------------------------------- windows: options, achievements, info, dialogs

	// The achievements, one per icon: the play event each counts, its medal (0 bronze, 1 silver,
	// 2 gold) and how many of its events complete it
	static final int ACHIEVEMENT_TOWN_FOUNDED = 0, ACHIEVEMENT_RUINS_EXPLORED = 1, ACHIEVEMENT_BUILDING_BUILT = 2,
			ACHIEVEMENT_UNIT_TRAINED = 3, ACHIEVEMENT_BATTLE_WON = 4, ACHIEVEMENT_MISSION_COMPLETED = 5,
			ACHIEVEMENT_SHIP_SUNK = 6, ACHIEVEMENT_CITY_CONQUERED = 7, ACHIEVEMENT_WONDER_DISCOVERED = 8,
			ACHIEVEMENT_MAP_WON = 9;
	/**
	 * 0 bronze, 1 silver, 2 gold for each achievement in turn.
	 */
	static final int[] ACHIEVEMENT_MEDAL = {0, 0, 0, 1, 1, 1, 1, 2, 2, 2};
	/**
	 * Events needed for each achievement, e.g. 3 towns for the first.
	 */
	static final int[] ACHIEVEMENT_TARGET = {3, 5, 20, 30, 25, 5, 10, 10, 5, 10};
	/**
	 * The dialog's width in design pixels.
	 */
	static final float DIALOG_WIDTH = 700;

	UIOptions _options;
	UIAchievements _achievements;
	UIInfo _info;
	UIDialog _dialog;
	Bitmap[] _dialogButtonBitmap;
	/**
	 * The y of the last point, so each move scrolls the list by the difference.
	 */
	float _achievementsDragY;

	void readOptions()
	{
		SharedPreferences prefs = preferences();
		// Each option is on when its key has never been saved.
		_optionFX = prefs.getBoolean("option_fx", true);
		_optionMusic = prefs.getBoolean("option_music", true);
		_optionBattleAnimation = prefs.getBoolean("option_battle_animation", true);
		_optionAutoSelect = prefs.getBoolean("option_auto_select", true);
	}

	void loadOptions()
	{
		UIOptions o = new UIOptions(_screenWidth, _screenHeight, _xMultiplier, _yMultiplier, _optionFX, _optionMusic, _optionBattleAnimation, _optionAutoSelect);
		o._background = loadBitmap(R.drawable.options_bg);
		o._checkbox_bitmap = loadBitmaps(R.drawable.check_off_01, R.drawable.check_on_01);
		o._button_bitmap = loadBitmaps(R.drawable.dialog_button_off, R.drawable.dialog_button_on);
		// Cancel is index 0, accept 1.
		o._button_cancel = new ObjectButton(0, 0, o._button_bitmap[0], o._button_bitmap[1], null, getResources().getString(R.string.options_button_cancel), _paint_button_general, 0, 1, 0);
		o._button_accept = new ObjectButton(0, 0, o._button_bitmap[0], o._button_bitmap[1], null, getResources().getString(R.string.options_button_accept), _paint_button_general, 1, 1, 0);
		o._title = getResources().getString(R.string.options_title);
		String[] labels = strings(ids("string", "options_option_", 0, 3, ""));
		o._sfxString = labels[0];
		o._musicString = labels[1];
		o._battleString = labels[2];
		o._autoSelectString = labels[3];
		o._paint_title = paint(Color.WHITE, 36, Paint.Align.CENTER, true);
		o._paint_options = paint(Color.WHITE, 24, Paint.Align.LEFT, false);
		_options = o;
	}

	void touchOptions(int action, float x, float y)
	{
		ObjectButton cancel = _options._button_cancel, accept = _options._button_accept;
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			// Down presses the button under the finger.
			cancel.setPressed(cancel.checkTouch(x, y));
			accept.setPressed(accept.checkTouch(x, y));
			break;
		case MotionEvent.ACTION_UP:
			// Up on accept saves, up on cancel restores; elsewhere the window's own checkTouch
			// handles the switches.
			if (accept.checkTouch(x, y))
				closeOptions(true);
			else if (cancel.checkTouch(x, y))
				closeOptions(false);
			else _options.checkTouch(x, y);
			cancel.setPressed(false);
			accept.setPressed(false);
			break;
		}
	}

	// Accept keeps the switches (and saves them), cancel leaves the options as they were
	void closeOptions(boolean accept)
	{
		// The keys match readOptions.
		if (accept)
		{
			_optionFX = _options._isFXEnabled;
			_optionMusic = _options._isMusicEnabled;
			_optionBattleAnimation = _options._isBattleAnimatedEnabled;
			_optionAutoSelect = _options._isAutoSelectEnabled;
			preferences().edit().putBoolean("option_fx", _optionFX).putBoolean("option_music", _optionMusic)
					.putBoolean("option_battle_animation", _optionBattleAnimation).putBoolean("option_auto_select", _optionAutoSelect).apply();
		}
		_options._isVisible = false;
	}

	// Counts amount events of an achievement (ACHIEVEMENT_*), kept up to its target
	void addAchievementProgress(int achievement, int amount)
	{
		// The count stops at the target; the banner shows only on the call that reaches it. E.g.
		// target 5 with 4 stored: +1 gives 5 and a banner, and later events leave 5 without one.
		SharedPreferences prefs = preferences();
		int before = prefs.getInt("achievement_" + achievement, 0), count = Math.min(ACHIEVEMENT_TARGET[achievement], before + amount);
		prefs.edit().putInt("achievement_" + achievement, count).apply();
		if (before < count && count == ACHIEVEMENT_TARGET[achievement])
			showAchievementUnlocked(achievement);
	}

	// Percent of an achievement done (100: unlocked)
	int achievementProgress(int achievement)
	{
		// A whole percent: 7 of 30 gives 23.
		return preferences().getInt("achievement_" + achievement, 0) * 100 / ACHIEVEMENT_TARGET[achievement];
	}

	void loadAchievements()
	{
		UIAchievements a = new UIAchievements(_screenWidth, _screenHeight, _xMultiplier, _yMultiplier);
		a._background_bitmap = loadBitmap(R.drawable.achievements_bg);
		a._background_ribbon_bitmap = loadBitmap(R.drawable.achievements_ribbon);
		a._close_button_bitmap = loadBitmaps(R.drawable.close_button_off, R.drawable.close_button_on);
		a._achievement_icon_gallery = loadBitmaps(ids("drawable", "achievement_icon_", 0, 9, ""));
		a._scrolling_bar_bitmap = loadBitmap(R.drawable.achievements_scrolling_bar);
		a._achievement_background_enabled_bitmap = loadBitmap(R.drawable.achievement_item_on);
		a._achievement_background_disabled_bitmap = loadBitmap(R.drawable.achievement_item_off);
		a._achievementsTitle = getResources().getString(R.string.achievements_title);
		a._paint_title = paint(Color.WHITE, 36, Paint.Align.CENTER, true);
		a._paint_total_progress = paint(Color.BLACK, 30, Paint.Align.CENTER, true);
		a._paint_total_progress_background = paint(Color.rgb(200, 160, 64), 10, Paint.Align.CENTER, false);
		a._paint_text_title = paint(Color.WHITE, 28, Paint.Align.CENTER, true);
		a._paint_text_description = paint(Color.WHITE, 20, Paint.Align.CENTER, false);
		// Locked items use a grey, faint paint; medals use tinted ones.
		ColorMatrix grey = new ColorMatrix();
		grey.setSaturation(0);
		a._paint_filter_disabled = paint(Color.WHITE, 10, Paint.Align.LEFT, false);
		a._paint_filter_disabled.setColorFilter(new ColorMatrixColorFilter(grey));
		a._paint_filter_disabled.setAlpha(100);
		a._paint_filter_bronze = medalPaint(Color.rgb(205, 127, 50));
		a._paint_filter_silver = medalPaint(Color.rgb(192, 192, 192));
		a._paint_filter_gold = medalPaint(Color.rgb(255, 215, 0));
		_achievements = a;
	}

	static Paint medalPaint(int color)
	{
		// The multiply filter tints the drawn art with the medal colour.
		Paint medal = paint(Color.WHITE, 10, Paint.Align.LEFT, false);
		medal.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
		return medal;
	}

	void openAchievements()
	{
		// The old items' progress bitmaps are recycled before the list is rebuilt.
		if (_achievements == null)
			loadAchievements();
		UIAchievements a = _achievements;
		for (SubObjectAchievementItem item : a._achievement_item)
			item._progress_bitmap.recycle();
		a._achievement_item.clear();
		String[] titles = strings(ids("string", "achievement_title_", 0, 9, ""));
		String[] descriptions = strings(ids("string", "achievement_description_", 0, 9, ""));
		int total = 0;
		for (int cnt = 0; cnt < ACHIEVEMENT_TARGET.length; cnt++)
		{
			int progress = achievementProgress(cnt);
			a.addAchievement(titles[cnt], descriptions[cnt], cnt, ACHIEVEMENT_MEDAL[cnt], progress);
			total += progress;
		}
		// The total is the mean percent: a sum of 450 over 10 gives 45.
		a._totalProgress = total / ACHIEVEMENT_TARGET.length;
		a._close_button_pressed = false;
		a.arrange();
	}

	void touchAchievements(int action, float x, float y)
	{
		UIAchievements a = _achievements;
		// Closing needs both the down and the up on the close button.
		boolean onClose = inside(x, y, a._close_button_x, a._close_button_y, a._close_button_bitmap[0]);
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			a._close_button_pressed = onClose;
			_achievementsDragY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			scrollAchievements(y - _achievementsDragY);
			_achievementsDragY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (a._close_button_pressed && onClose)
				a._isVisible = false;
			a._close_button_pressed = false;
			break;
		}
	}

	// Moves the list by dy within the box and the scroll bar along with it
	void scrollAchievements(float dy)
	{
		// The list can move up by its height beyond the box: 10 items of 100 px in a 600 px box
		// hide 400, and list_y stays between box_y - 400 and box_y. Halfway, at box_y - 200, the
		// bar's centre is half its travel down.
		UIAchievements a = _achievements;
		float room = a._main_box_y2 - a._main_box_y;
		float hidden = Math.max(0, a._achievement_background_enabled_bitmap.getHeight() * a._achievement_item.size() - room);
		float half = a._scrolling_bar_bitmap.getHeight() / 2;
		a._list_y = Math.max(a._main_box_y - hidden, Math.min(a._main_box_y, a._list_y + dy));
		a._scrollbar_y = a._main_box_y + half + (hidden > 0 ? (a._main_box_y - a._list_y) / hidden * (room - 2 * half) : 0);
	}

	void openInfo()
	{
		// The window is built once; eleven names fill slot 0 and slots 2 to 11.
		if (_info == null)
		{
			UIInfo i = new UIInfo(_screenWidth, _screenHeight, _xMultiplier, _yMultiplier);
			i._background = loadBitmap(R.drawable.info_bg);
			i._close_button_bitmap = loadBitmaps(R.drawable.close_button_off, R.drawable.close_button_on);
			i._title = getResources().getString(R.string.info_title);
			i._charge_title = strings(R.string.info_producer, R.string.info_game_design, R.string.info_gfx, R.string.info_sfx, R.string.info_programming, R.string.info_testing);
			// Slot 1 is not drawn: slot 0 and slots 2-11 carry the names
			String[] names = strings(ids("string", "info_name_", 0, 10, ""));
			i._charge_name[0] = names[0];
			i._charge_name[1] = "";
			System.arraycopy(names, 1, i._charge_name, 2, 10);
			i._link = getResources().getString(R.string.info_weblink);
			i._copyright = getResources().getString(R.string.info_copyright);
			i._privacy = getResources().getString(R.string.info_privacy);
			i._paint_title = paint(Color.WHITE, 36, Paint.Align.CENTER, true);
			i._paint_charge = paint(Color.rgb(230, 190, 90), 22, Paint.Align.CENTER, true);
			i._paint_name = paint(Color.WHITE, 22, Paint.Align.CENTER, false);
			i._paint_copyright = paint(Color.LTGRAY, 18, Paint.Align.CENTER, false);
			i._paint_link = paint(Color.rgb(120, 190, 255), 20, Paint.Align.CENTER, false);
			i._paint_privacy = paint(Color.rgb(120, 190, 255), 20, Paint.Align.CENTER, false);
			_info = i;
		}
		_info._close_button_pressed = false;
		_info.arrange();
	}

	void touchInfo(int action, float x, float y)
	{
		UIInfo i = _info;
		// Up on close closes; otherwise a hit on the link or privacy text opens its address.
		boolean onClose = inside(x, y, i._close_button_x, i._close_button_y, i._close_button_bitmap[0]);
		if (action == MotionEvent.ACTION_DOWN)
			i._close_button_pressed = onClose;
		else if (action == MotionEvent.ACTION_UP)
		{
			if (i._close_button_pressed && onClose)
				i._isVisible = false;
			else if (hitText(i._link, i._paint_link, i._link_x, i._link_y, x, y))
				openLink(i._link);
			else if (hitText(i._privacy, i._paint_privacy, i._privacy_x, i._privacy_y, x, y))
				openLink(i._privacyLink);
			i._close_button_pressed = false;
		}
	}

	void openLink(String url)
	{
		// Opens the address with the viewer the system chooses.
		getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	// A line of centred text drawn at baseline y
	static boolean hitText(String text, Paint paint, float centerX, float baseline, float x, float y)
	{
		// The hit box is the measured width around the centre and from the baseline minus the text
		// size to the baseline plus the descent: a 200 px text centred at 640 spans x 540 to 740.
		float half = paint.measureText(text) / 2;
		return x >= centerX - half && x <= centerX + half && y >= baseline - paint.getTextSize() && y <= baseline + paint.descent();
	}

	void loadDialog()
	{
		UIDialog d = new UIDialog(_screenWidth, _screenHeight, _xMultiplier, _yMultiplier);
		d._top_background = loadBitmap(R.drawable.dialog_top);
		d._bottom_background = loadBitmap(R.drawable.dialog_bottom);
		d._titleBannerBitmap = loadBitmap(R.drawable.dialog_title_banner);
		_dialogButtonBitmap = loadBitmaps(R.drawable.dialog_button_off, R.drawable.dialog_button_on);
		d._middle_background = paint(Color.rgb(59, 46, 34), 10, Paint.Align.LEFT, false);
		d._side_background = paint(Color.rgb(200, 160, 64), 10, Paint.Align.LEFT, false);
		d._side_background.setStrokeWidth(4 * _xMultiplier);
		d._paint_text_title = paint(Color.WHITE, 30, Paint.Align.CENTER, true);
		d._paint_text_body = paint(Color.WHITE, 24, Paint.Align.CENTER, false);
		// Stored last, so showDialog loads it only once.
		_dialog = d;
	}

	// Down presses the button under the finger; up answers once with the code of the button
	void touchDialog(int action, float x, float y)
	{
		// Down presses visible, enabled buttons under the finger.
		UIDialog d = _dialog;
		if (action == MotionEvent.ACTION_DOWN)
			for (int cnt = 0; cnt < d._pressedButtons.length; cnt++)
				d._pressedButtons[cnt] = d._visibleButtons[cnt] && !d._disabledButtons[cnt] && inside(x, y, d._imageButtonsX[cnt], d._imageButtonsY, d._imageButtons[cnt]);
		else if (action == MotionEvent.ACTION_UP)
		{
			for (int cnt = 0; cnt < d._pressedButtons.length; cnt++)
				d._pressedButtons[cnt] = false;
			int code = d.checkTouch(x, y);
			// -1 means no button; the dialog is hidden before the answer, so a handler can open a
			// new dialog in the same object without it being hidden afterward.
			if (code != -1)
			{
				d._isVisible = false;
				onDialogAnswer(d, code);
			}
		}
	}

	// ---------------------------------------------------------------- saved games and achievements earned in play

	// The saving message shows this long at the start of a player turn; the unlock banner's size (design pixels)
	static final long SAVING_MESSAGE_MS = 1000;
	/**
	 * The unlock banner's size, in design pixels.
	 */
	static final float ACHIEVEMENT_BANNER_WIDTH = 600, ACHIEVEMENT_BANNER_HEIGHT = 200;

	boolean _continueGame;						// the menu's fade ends in the saved game
	/**
	 * Milliseconds left for the saving message.
	 */
	long _savingMessageTime;
	/**
	 * Each unlock adds a banner; animateSaves removes those no longer visible.
	 */
	ArrayList<UIAchievementComplete> _achievementBanners = new ArrayList<UIAchievementComplete>();

	// The save of a campaign or a custom game: dir_savegame/file_savegame_* in the app's files
	File saveFile(boolean campaign)
	{
		// The campaign and custom saves are separate files in the same folder.
		Resources res = getResources();
		return new File(new File(getContext().getFilesDir(), res.getString(R.string.dir_savegame)), res.getString(campaign ? R.string.file_savegame_campaign : R.string.file_savegame_custom));
	}

	static String crcKey(boolean campaign)
	{
		// The preference keys of the two saves' CRCs.
		return campaign ? "crc_campaign" : "crc_custom";
	}

	// The game in progress to its file (a player turn begins), its CRC32 to the preferences; a file
	// that cannot be written leaves no save
	void saveGame()
	{
		// The game is written to memory first, so one write puts it on file and the CRC covers
		// exactly those bytes.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		File file = saveFile(_isCampaign);
		CRC32 crc = new CRC32();
		try
		{
			ObjectSave.write(this, new DataOutputStream(bytes));
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(bytes.toByteArray());
			out.close();
		}
		catch (IOException e)
		{
			// On any write error the save and its CRC are removed, so no broken save is offered.
			deleteSave();
			return;
		}
		crc.update(bytes.toByteArray());
		// savedCrc compares the file with this value.
		preferences().edit().putLong(crcKey(_isCampaign), crc.getValue()).apply();
		_turnBanner._playingSaving = true;
		_savingMessageTime = SAVING_MESSAGE_MS;
	}

	// A won or lost map leaves nothing to continue
	void deleteSave()
	{
		saveFile(_isCampaign).delete();
		// -1 marks no save for this kind.
		preferences().edit().putLong(crcKey(_isCampaign), -1).apply();
	}

	// The CRC32 the preferences keep for the save, -1 when there is no file or it does not match
	long savedCrc(boolean campaign)
	{
		// -1 when no CRC is kept or the file is gone; otherwise the file is read in 4096-byte
		// blocks and the kept CRC returned only when it matches.
		long kept = preferences().getLong(crcKey(campaign), -1);
		File file = saveFile(campaign);
		CRC32 crc = new CRC32();
		if (kept < 0 || !file.exists())
			return -1;
		try
		{
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			for (int read = in.read(buffer); read > 0; read = in.read(buffer))
				crc.update(buffer, 0, read);
			in.close();
		}
		catch (IOException e)
		{
			return -1;
		}
		return crc.getValue() == kept ? kept : -1;
	}

	// Continue in the campaign or custom menu: the menu fades out and updateMenu loads the save
	void continueGame(boolean campaign)
	{
		// The kind of save decides which file loadGame reads.
		_isCampaign = campaign;
		_continueGame = true;
		changeMenuScreen(STATE_LEAVING_MENU);
	}

	// The saved game, resumed where it was (the menu checked its CRC)
	void loadGame()
	{
		// Cleared first so the next exit from the menu starts a new game unless continue is chosen
		// again.
		_continueGame = false;
		try
		{
			DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(saveFile(_isCampaign))));
			ObjectSave.read(this, in);
			in.close();
		}
		catch (IOException e)
		{
			// A read failure becomes an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	// A squad read from a save takes the art and draw place of a squad on the move (movement and
	// battles dress it here as they dress the squads they send)
	void dressSavedSquad(ObjectSquad squad)
	{
		ObjectWar war = war();
		war.dress(squad);
		// The squad is placed at its saved tile, the same index given for both tile arguments.
		war.place(squad, squad._tilePositionIndex, squad._tilePositionIndex, 0);
		war.markDestination(squad);
	}

	// The saving message for its time (or until the other teams play); the unlock banners slide in and go
	void animateSaves(long elapsedTime)
	{
		// The message hides when its time runs out or the other teams start playing.
		if (_turnBanner != null && _turnBanner._playingSaving && ((_savingMessageTime -= elapsedTime) <= 0 || _turnPlaying))
			_turnBanner._playingSaving = false;
		for (UIAchievementComplete banner : _achievementBanners)
			banner.animate(elapsedTime);
		// Banners no longer visible are dropped.
		_achievementBanners.removeIf(banner -> !banner._isVisible);
	}

	// The player's events that the achievements count, by their news. Towns founded and battles won
	// have no news: movement and battles count them with addAchievementProgress(ACHIEVEMENT_TOWN_FOUNDED
	// or ACHIEVEMENT_BATTLE_WON, 1)
	void countAchievement(int newsType)
	{
		switch (newsType)
		{
		// Both ruins and village treasures count as ruins explored.
		case NEWS_RUINS_TREASURE: case NEWS_VILLAGE_TREASURE: addAchievementProgress(ACHIEVEMENT_RUINS_EXPLORED, 1); break;
		case NEWS_BUILDING_DONE: addAchievementProgress(ACHIEVEMENT_BUILDING_BUILT, 1); break;
		case NEWS_UNIT_TRAINED: addAchievementProgress(ACHIEVEMENT_UNIT_TRAINED, 1); break;
		case NEWS_CROWN_MISSION_COMPLETE: addAchievementProgress(ACHIEVEMENT_MISSION_COMPLETED, 1); break;
		case NEWS_CITY_CONQUERED: addAchievementProgress(ACHIEVEMENT_CITY_CONQUERED, 1); break;
		case NEWS_WONDER_DISCOVERED: addAchievementProgress(ACHIEVEMENT_WONDER_DISCOVERED, 1); break;
		}
	}

	// An achievement unlocked: a banner of its own slides in with the title, text and medal
	void showAchievementUnlocked(int achievement)
	{
		UIAchievementComplete a = new UIAchievementComplete(_screenWidth, _screenHeight, _xMultiplier, _yMultiplier);
		// The banner is right-aligned: 1280 - 600 = 680 at multiplier 1.
		a._x = _screenWidth - ACHIEVEMENT_BANNER_WIDTH * _xMultiplier;
		a._height = ACHIEVEMENT_BANNER_HEIGHT * _yMultiplier;
		a._typeUnlock = ACHIEVEMENT_MEDAL[achievement];
		a._text_title = strings(ids("string", "achievement_title_", achievement, achievement, ""))[0];
		a._text_description = strings(ids("string", "achievement_description_", achievement, achievement, ""))[0];
		a._bitmap_unlocked = loadBitmap(ids("drawable", "achievement_icon_", achievement, achievement, "")[0]);
		a._bitmap_unlocked_background = loadBitmap(R.drawable.achievement_unlock_circle);
		a._paint_text_title = paint(Color.WHITE, 28, Paint.Align.CENTER, true);
		a._paint_text_description = paint(Color.WHITE, 20, Paint.Align.CENTER, false);
		a._paint_background = paint(Color.rgb(45, 32, 20), 10, Paint.Align.LEFT, false);
		a._paint_backgroundText = paint(Color.rgb(95, 70, 40), 10, Paint.Align.LEFT, false);
		a._paint_filter_bronze = medalPaint(Color.rgb(205, 127, 50));
		a._paint_filter_silver = medalPaint(Color.rgb(192, 192, 192));
		a._paint_filter_gold = medalPaint(Color.rgb(255, 215, 0));
		a.arrange();
		_achievementBanners.add(a);
	}

	// ---------------------------------------------------------------- touch

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The lock keeps the loop thread from updating or drawing while a touch changes state.
		// Windows take the touch first, then the map in game states; otherwise the menu handles
		// it.
		float x = event.getX(), y = event.getY();
		synchronized (_thread.getSurfaceHolder())
		{
			if (touchWindow(event.getAction(), x, y))
				return true;
			if (_worldState > STATE_LEAVING_MENU)
			{
				touchWorld(event.getAction(), x, y);
				return true;
			}
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				// The intro has no buttons to press, and state 9 is leaving the menu.
				if (_worldState > STATE_INTRO && _worldState < STATE_LEAVING_MENU)
					for (ObjectButton button : _mainMenu._uiButtonsArray)
						button.setPressed(button.checkTouch(x, y));
				break;
			case MotionEvent.ACTION_MOVE:
				dragMenu(x, y);
				break;
			case MotionEvent.ACTION_UP:
				// The first lift in the intro builds the menu buttons and opens the main menu.
				if (_worldState == STATE_INTRO)
				{
					createMainMenuButtons();
					_worldState = STATE_MAIN;
				}
				else if (_worldState < STATE_LEAVING_MENU)
					touchMenu(x, y);
				// Every pressed look is cleared at each lift.
				for (ObjectButton button : _mainMenu._uiButtonsArray)
					button.setPressed(false);
				break;
			}
		}
		return true;
	}

	void touchMenu(float x, float y)
	{
		// The bottom bar of states 3-5: options, achievements, info, community, quit
		if (_worldState <= STATE_CUSTOM_MENU)
			for (ObjectButton button : _mainMenu._uiButtonsArray)
				if (button.getIndex() >= 4 && button.checkTouch(x, y))
				{
					touchBottomBar(button.getIndex() - 4);
					return;
				}
		touchMenuScreen(x, y);
	}

	// Button 0..4 of the bottom bar
	void touchBottomBar(int button)
	{
		// 0 options, 1 achievements, 2 info, 3 the web page in a string resource, 4 quit.
		switch (button)
		{
		case 0:
			openOptions();
			break;
		case 1:
			openAchievements();
			break;
		case 2:
			openInfo();
			break;
		case 3:
			openLink(getResources().getString(R.string.facebook_page));
			break;
		case 4:
			quitGame();
			break;
		}
	}

	// A tap on the menu screen of _worldState (not the bottom bar); a screen still sliding in takes none
	void touchMenuScreen(float x, float y)
	{
		// A lift ending a move of more than the slop (x plus y distance) is no tap: 10 + 8 = 18 px
		// is beyond 12 at multiplier 1.
		boolean dragged = _dragMode != DRAG_NONE && Math.abs(x - _dragStartX) + Math.abs(y - _dragStartY) > DRAG_SLOP * _xMultiplier;
		_dragMode = DRAG_NONE;
		// A screen still sliding in ignores taps.
		if (dragged || _mainMenu._lastWorldState != _worldState)
			return;
		switch (_worldState)
		{
		case STATE_MAIN:
			if (menuButton(0, x, y))
				changeMenuScreen(STATE_CAMPAIGN_MENU);
			else if (menuButton(1, x, y))
				changeMenuScreen(STATE_CUSTOM_MENU);
			else if (menuButton(3, x, y))
				showDialog(DIALOG_INFORMATION, getResources().getString(R.string.main_howtoplay_title), getResources().getString(R.string.main_howtoplay_text), getResources().getString(R.string.general_ok));
			break;
		case STATE_CAMPAIGN_MENU:
			if (menuButton(0, x, y))
				continueGame(true);
			else if (menuButton(1, x, y))
				changeMenuScreen(STATE_CAMPAIGN_MAP);
			else if (menuButton(2, x, y))
				changeMenuScreen(STATE_MAIN);
			break;
		case STATE_CUSTOM_MENU:
			// The descending loop leaves the best score of the lowest-numbered won map before the
			// setup opens.
			if (menuButton(0, x, y))
			{
				// The setup opens on the first won map
				for (int map = MAPS - 1; map >= 0; map--)
					if (_mainMenu._map_performance[map] > 0)
						_mainMenu._custom_best_score = _mainMenu._custom_highscore[map];
				changeMenuScreen(STATE_CUSTOM_SETUP);
			}
			else if (menuButton(1, x, y))
				continueGame(false);
			else if (menuButton(2, x, y))
				changeMenuScreen(STATE_MAIN);
			break;
		case STATE_CUSTOM_SETUP:
			touchCustomSetup(x, y);
			break;
		case STATE_CAMPAIGN_MAP:
			touchCampaignMap(x, y);
			break;
		}
	}

	// A finger moving on the campaign map (state 7): on the map it carries the map, on a scroll bar it moves that bar.
	// The first move of a gesture is its starting point
	void dragMenu(float x, float y)
	{
		// Only on a fully built campaign map. The first move picks what a gesture drags: the
		// horizontal bar row, the vertical bar column within the frame, the map within the frame,
		// or nothing elsewhere.
		UIMainMenu m = _mainMenu;
		if (_worldState != STATE_CAMPAIGN_MAP || m._lastWorldState != STATE_CAMPAIGN_MAP)
			return;
		float slop = DRAG_SLOP * _xMultiplier, frameWidth = m._campaignMapFrameX2 - m._campaignMapFrameX, frameHeight = m._campaignMapFrameY2 - m._campaignMapFrameY;
		boolean inFrame = x >= m._campaignMapFrameX && x <= m._campaignMapFrameX2 && y >= m._campaignMapFrameY && y <= m._campaignMapFrameY2;
		if (_dragMode == DRAG_NONE)
		{
			_dragStartX = _dragLastX = x;
			_dragStartY = _dragLastY = y;
			if (x <= m._campaignMapFrameX2 && Math.abs(y - m._scrollBarY - m._scrollBarBitmap[0].getHeight() / 2) <= slop)
				_dragMode = DRAG_HORIZONTAL_BAR;
			else if (inFrame && Math.abs(x - m._scrollBarX2 - m._scrollBarBitmap[1].getWidth() / 2) <= slop)
				_dragMode = DRAG_VERTICAL_BAR;
			else _dragMode = inFrame ? DRAG_MAP : DRAG_ELSEWHERE;
		}
		if (_dragMode == DRAG_MAP)
		{
			m._campaignMapX += x - _dragLastX;
			m._campaignMapY += y - _dragLastY;
		}
		else if (_dragMode == DRAG_HORIZONTAL_BAR)
			m._campaignMapX -= (x - _dragLastX) * (m._mainCampaignMapBitmap.getWidth() - frameWidth) / (frameWidth - m._scrollBarBitmap[0].getWidth());
		else if (_dragMode == DRAG_VERTICAL_BAR)
			m._campaignMapY -= (y - _dragLastY) * (m._mainCampaignMapBitmap.getHeight() - frameHeight) / (frameHeight - m._scrollBarBitmap[1].getHeight());
		_dragLastX = x;
		_dragLastY = y;

		// The map stays over the whole frame; the scroll bars follow it as centerCampaignMap places them
		m._campaignMapX = Math.max(m._campaignMapFrameX2 - m._mainCampaignMapBitmap.getWidth(), Math.min(m._campaignMapFrameX, m._campaignMapX));
		m._campaignMapY = Math.max(m._campaignMapFrameY2 - m._mainCampaignMapBitmap.getHeight(), Math.min(m._campaignMapFrameY, m._campaignMapY));
		// The bars are placed from the map's offset as a percent of its overflow.
		m._scrollBarX = m._campaignMapFrameX + (m._scrollBarBitmap[0].getWidth() / 2) + ((frameWidth - m._scrollBarBitmap[0].getWidth()) / 100) * (2.51f + (-m._campaignMapX / ((m._mainCampaignMapBitmap.getWidth() - frameWidth) / 100)));
		m._scrollBarY2 = (50 * _yMultiplier) + m._campaignMapFrameY + (m._scrollBarBitmap[1].getHeight() / 2) + ((frameHeight - m._scrollBarBitmap[1].getHeight()) / 100) * (11.5f + (-m._campaignMapY / ((m._mainCampaignMapBitmap.getHeight() - frameHeight) / 100)));
	}

	// Back goes where the screen's back button goes; the main menu and the intro keep it
	void backMenu()
	{
		// Back is ignored while a screen is still being built; the intro and main menu keep it.
		if (_mainMenu._lastWorldState != _worldState)
			return;
		if (_worldState == STATE_CAMPAIGN_MENU || _worldState == STATE_CUSTOM_MENU)
			changeMenuScreen(STATE_MAIN);
		else if (_worldState == STATE_CUSTOM_SETUP)
			changeMenuScreen(STATE_CUSTOM_MENU);
		else if (_worldState == STATE_CAMPAIGN_MAP)
			changeMenuScreen(STATE_CAMPAIGN_MENU);
	}

	// Back: close the open window, else go back in the game or the menu
	public void onBack()
	{
		// The lock keeps the loop from running while Back changes state.
		synchronized (_thread.getSurfaceHolder())
		{
			if (backWindow())
				return;
			if (_worldState > STATE_LEAVING_MENU)
				backWorld();
			else backMenu();
		}
	}

	// ---------------------------------------------------------------- the menu screens: campaign and custom game

	// Campaign maps in the order they open: a map shows once the one before it is won and opens with
	// MEDALS_PER_MAP medals for each map before it; difficulty rises over the DIFFICULTY_LEVELS along the way
	static final int[] CAMPAIGN_ORDER = {0, 3, 2, 4, 7, 1, 6, 8, 5, 9};
	/**
	 * Medals asked per step of the campaign order, difficulty levels and maps.
	 */
	static final int MEDALS_PER_MAP = 2, DIFFICULTY_LEVELS = 5, MAPS = 10;
	// The campaign map's window, in design pixels: under the left panel's header, left of the faction panel
	static final float CAMPAIGN_FRAME_X = 0, CAMPAIGN_FRAME_Y = 350, CAMPAIGN_FRAME_X2 = 716, CAMPAIGN_FRAME_Y2 = 800;
	// What a drag on the campaign map moves
	static final int DRAG_NONE = 0, DRAG_MAP = 1, DRAG_HORIZONTAL_BAR = 2, DRAG_VERTICAL_BAR = 3, DRAG_ELSEWHERE = 4;
	// The UIDialog type of an information box with one OK button
	static final int DIALOG_INFORMATION = 4;

	/**
	 * DRAG_NONE until a move begins a gesture; touchMenuScreen resets it at each lift.
	 */
	int _dragMode = DRAG_NONE;
	/**
	 * The start point measures the slop; the last point gives each move's delta.
	 */
	float _dragStartX, _dragStartY, _dragLastX, _dragLastY;

	// The art, texts, paints, minimaps and campaign progress of the screens after the main menu
	void loadMenuScreens()
	{
		// Loads the art, texts and paints of the menu screens, then each map's two minimaps, the
		// campaign frame and the progress.
		UIMainMenu m = _mainMenu;
		Resources res = getResources();

		m._mainCampaignMapBitmap = loadBitmap(R.drawable.new_world_map);
		m._mainCampaignLeftBackgroundBitmap = loadBitmap(R.drawable.campaign_bg);
		m._mainCampaignRightBackgroundBitmap = loadBitmap(R.drawable.campaign_faction_bg);
		m._mainCustomMapBitmap = loadBitmap(R.drawable.custom_map_bg);
		m._mainRibbonBitmap = loadBitmap(R.drawable.ribbon);
		m._medalBitmap = loadBitmap(R.drawable.medal_02);
		m._lockBitmap = loadBitmap(R.drawable.lock);
		m._mainArrowMapBitmap = loadBitmaps(R.drawable.custom_arrow_up, R.drawable.custom_arrow_down);
		m._mainListButtonBitmap = loadBitmaps(R.drawable.main_no_highlight, R.drawable.main_highlight);
		m._mainSmallButtonBitmap = loadBitmaps(R.drawable.main_option_button_off, R.drawable.main_option_button_on, R.drawable.main_back_button_off, R.drawable.main_back_button_on,
				R.drawable.campaign_left_arrow_off, R.drawable.campaign_left_arrow_on, R.drawable.campaign_right_arrow_off, R.drawable.campaign_right_arrow_on, R.drawable.main_back_button_dis);
		// UIMainMenu draws neither the single buttons nor the native shields, it only recycles them
		m._mainSingleButtonBitmap = loadBitmaps(R.drawable.main_back_button_off, R.drawable.main_back_button_on);
		m._shieldNativeBitmap = loadBitmaps(ids("drawable", "shield_native_", 0, 9, ""));
		m._shieldEuropeanBitmap = loadBitmaps(ids("drawable", "shield_european_", 0, 3, ""));
		m._shieldEuropeanUnselectedBitmap = loadBitmaps(ids("drawable", "shield_european_", 0, 3, "_off"));
		m._portraitEuropeanBitmap = loadBitmaps(ids("drawable", "portrait_european_", 0, 3, ""));
		m._starsBitmap = loadBitmaps(R.drawable.star_on, R.drawable.star_off);
		m._pointerBitmap = loadBitmaps(ids("drawable", "campaign_pointer_", 0, 7, ""));
		m._scrollBarBitmap = loadBitmaps(R.drawable.campaign_horizontal_scrollbar, R.drawable.campaign_vertical_scrollbar);
		m._wondersBitmap = loadBitmaps(ids("drawable", "campaign_wonder_", 0, 10, ""));
		m._wondersOffBitmap = loadBitmaps(ids("drawable", "campaign_wonder_", 0, 10, "_off"));

		m._mainTitleString = strings(ids("string", "main_title_", 0, 3, ""));
		m._mainOptionsButtonsString_a = strings(ids("string", "main_options_button_", 0, 4, ""));
		m._mainOptionsString_a = strings(ids("string", "main_options_", 0, 13, ""));
		m._mainOptionsString_b = res.getString(R.string.main_options_b);
		m._mainOptionsString_difficulty = res.getString(R.string.main_options_difficulty);
		m._mainBuyButtonString = res.getString(R.string.lite_version_get_full);
		m._mainEuropeanFactionsString = strings(ids("string", "team_euro_", 0, 3, ""));
		m._mainEuropeanKingString = strings(ids("string", "king_euro_", 0, 3, ""));
		m._mainEuropeanFactionDescriptionString = strings(ids("string", "team_euro_description_", 0, 3, ""));
		m._map_name = strings(ids("string", "map_name_", 0, 9, ""));
		m._map_name_custom = strings(ids("string", "map_name_custom_", 0, 9, ""));
		m._highscore_string = res.getString(R.string.main_highscore);
		m._totalscore_string = res.getString(R.string.main_totalscore);

		m._paint_campaign_lock = paint(Color.WHITE, 26, Paint.Align.LEFT, true);
		m._paint_campaign_total_medals = paint(Color.WHITE, 26, Paint.Align.LEFT, true);
		m._paint_ribbon_title = paint(Color.WHITE, 30, Paint.Align.CENTER, true);
		m._paint_campaign_faction_name = paint(Color.WHITE, 32, Paint.Align.CENTER, true);
		m._paint_campaign_king_name = paint(Color.rgb(240, 220, 170), 24, Paint.Align.CENTER, false);
		m._paint_campaign_faction_description = paint(Color.WHITE, 20, Paint.Align.CENTER, false);
		m._paint_campaign_highscore = paint(Color.WHITE, 22, Paint.Align.CENTER, false);
		m._paint_campaign_map_name = paint(Color.WHITE, 30, Paint.Align.CENTER, true);
		m._paint_custom_highscore = paint(Color.WHITE, 26, Paint.Align.CENTER, true);
		m._paint_custom_highscore_result = paint(Color.WHITE, 44, Paint.Align.CENTER, true);
		m._red_paint = paint(Color.rgb(140, 32, 32), 10, Paint.Align.LEFT, false);
		m._orange_paint = paint(Color.rgb(200, 120, 32), 10, Paint.Align.LEFT, false);
		m._black_paint = paint(Color.BLACK, 10, Paint.Align.LEFT, false);
		m._blue_paint = paint(Color.rgb(42, 74, 140), 10, Paint.Align.LEFT, false);

		// Minimaps: the land over the campaign map, the whole map in the custom game setup
		for (int map = 0; map < MAPS; map++)
		{
			m.loadCustomMap(map);
			// Each map is loaded in turn to draw its campaign and setup minimaps.
			m._map_bitmap[map] = m.loadMiniMap(true);
			m._map_custom_bitmap[map] = m.loadMiniMap(false);
		}
		m._campaignMapFrameX = CAMPAIGN_FRAME_X * _xMultiplier;
		m._campaignMapFrameY = CAMPAIGN_FRAME_Y * _yMultiplier;
		m._campaignMapFrameX2 = CAMPAIGN_FRAME_X2 * _xMultiplier;
		m._campaignMapFrameY2 = CAMPAIGN_FRAME_Y2 * _yMultiplier;
		// Progress is read last, once the menu has its maps.
		loadCampaignProgress();
	}

	// Campaign progress as the end of each map keeps it in the preferences: medals (0-3), wins, best scores, wonders found
	void loadCampaignProgress()
	{
		// The totals are added to, so this runs on a menu whose totals start at 0, as loadMainMenu
		// makes a new one.
		UIMainMenu m = _mainMenu;
		SharedPreferences preferences = preferences();
		int cnt, map;

		for (map = 0; map < MAPS; map++)
		{
			m._map_performance[map] = preferences.getInt("map_performance_" + map, 0);
			m._map_won[map] = preferences.getInt("map_won_" + map, 0);
			m._map_highscore[map] = preferences.getInt("map_highscore_" + map, 0);
			m._custom_highscore[map] = preferences.getInt("custom_highscore_" + map, 0);
			m._map_total_medals += m._map_performance[map];
			m._map_total_score += m._map_highscore[map];
			// A won map has its medal; the custom game plays the won maps
			m._enabledCustomGame |= m._map_performance[map] > 0;
		}
		for (cnt = 0; cnt < m._map_wonders.length; cnt++)
			m._map_wonders[cnt] = preferences.getBoolean("wonder_found_" + cnt, false);
		// -1 when a save is missing or does not match its CRC.
		m._crc_campaign = savedCrc(true);
		m._crc_custom = savedCrc(false);
		// Along the order, difficulty rises every two maps (positions 0-1 level 0, up to 8-9 level
		// 4) and each step asks 2 more medals: position 4 asks 8. A map shows when it is first or
		// the one before it has a medal.
		for (cnt = 0; cnt < CAMPAIGN_ORDER.length; cnt++)
		{
			map = CAMPAIGN_ORDER[cnt];
			m._map_diff[map] = cnt * DIFFICULTY_LEVELS / CAMPAIGN_ORDER.length;
			m._map_requirement[map] = cnt * MEDALS_PER_MAP;
			m._map_visible[map] = cnt == 0 || m._map_performance[CAMPAIGN_ORDER[cnt - 1]] > 0;
			m._map_unlocked[map] = m._map_visible[map] && m._map_total_medals >= m._map_requirement[map];
		}
	}

	boolean menuButton(int index, float x, float y)
	{
		// List position equals the button index for the screen's buttons.
		return _mainMenu._uiButtonsArray.get(index).checkTouch(x, y);
	}

	// Leaves the menu screen for another: the leaving buttons slide out and UIMainMenu builds the next screen.
	// Between the main menu and its two sub-menus only the four right buttons go
	void changeMenuScreen(int state)
	{
		// Going to or from screens past the custom menu hides every button; between the main menu
		// and its sub-menus only the right buttons (0-3) go and the bottom bar stays. E.g. 3 to 4
		// hides four buttons, 4 to 7 all.
		boolean all = state > STATE_CUSTOM_MENU || _worldState > STATE_CUSTOM_MENU;
		for (ObjectButton button : _mainMenu._uiButtonsArray)
			if (all || button.getIndex() < 4)
				button._animHiding = true;
		_worldState = state;
	}

	// The custom game setup (state 6): back, start, the five options, the map list and its arrows, difficulty, nation
	void touchCustomSetup(float x, float y)
	{
		// Buttons: 0 back, 1 start, 2-6 the five options (passed as 0-4). Then the map list, its
		// arrows, the stars and the shields.
		UIMainMenu m = _mainMenu;
		int cnt;

		for (ObjectButton button : m._uiButtonsArray)
			if (button.checkTouch(x, y))
			{
				if (button.getIndex() == 0)
					changeMenuScreen(STATE_CUSTOM_MENU);
				else if (button.getIndex() == 1)
				{
					_isCampaign = false;
					changeMenuScreen(STATE_LEAVING_MENU);
				}
				else m.changeCustomMapOption(button.getIndex() - 2);
				return;
			}
		for (ObjectButton button : m._uiMapsButtonsArray)
			if (button.checkTouch(x, y))
			{
				for (ObjectButton other : m._uiMapsButtonsArray)
					other.setSelected(other == button);
				// The picked map is loaded and its best custom score shown.
				m._listMapSelected = m._mapSelected = button.getIndex();
				m.loadCustomMap(button.getIndex());
				m._custom_best_score = m._custom_highscore[button.getIndex()];
				return;
			}
		if (inside(x, y, m._actualXArrow, m._actualYArrow[0], m._mainArrowMapBitmap[0]))
			scrollMapList(1);
		else if (inside(x, y, m._actualXArrow, m._actualYArrow[1], m._mainArrowMapBitmap[1]))
			scrollMapList(-1);
		for (cnt = 0; cnt < m._actualXStars.length; cnt++)
			if (inside(x, y, m._actualXStars[cnt], m._actualYStars, m._starsBitmap[0]))
				m._difficultySelected = cnt;
		for (cnt = 0; cnt < m._actualXEuropeanShields.length; cnt++)
			if (inside(x, y, m._actualXEuropeanShields[cnt], m._actualYEuropeanShields, m._shieldEuropeanBitmap[cnt]))
				m._teamSelected = cnt;
	}

	// Moves the custom map list one row down (1, the up arrow) or up (-1); only the rows between the arrows show
	void scrollMapList(int rows)
	{
		// Rows show only strictly between the arrows; a scroll is refused when the first row is
		// already below the top (rows 1) or the last above the bottom (rows -1). Each step moves
		// every row by one row height.
		UIMainMenu m = _mainMenu;
		ArrayList<ObjectButton> list = m._uiMapsButtonsArray;
		float height = m._mainListButtonBitmap[0].getHeight(), top = m._actualYArrow[0] + m._mainArrowMapBitmap[0].getHeight() - height / 2, bottom = m._actualYArrow[1] - height / 2;
		if (rows > 0 ? list.get(0)._y > top : list.get(list.size() - 1)._y < bottom)
			return;
		for (ObjectButton button : list)
		{
			button._y += rows * height;
			button.setVisible(button._y > top && button._y < bottom);
		}
	}

	// The campaign map (state 7): back, play (or buy), the arrows and the map pointers pick a map, the shields a nation
	void touchCampaignMap(float x, float y)
	{
		// Button 0 is back and 1 play; map buttons 0 and 1 are the previous and next arrows.
		// Otherwise shields pick a nation and visible map pointers in the frame pick a map.
		UIMainMenu m = _mainMenu;
		int cnt, map = m._listMapSelected;

		if (menuButton(0, x, y))
			changeMenuScreen(STATE_CAMPAIGN_MENU);
		else if (menuButton(1, x, y))
		{
			// The lite version's locked map opens the full version's store page instead
			if (m._isLiteVersion && map == m._liteVersionMapCode)
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.lite_version_store_url))));
			else if (m._map_unlocked[map])
			{
				_isCampaign = true;
				changeMenuScreen(STATE_LEAVING_MENU);
			}
		}
		else if (m._uiMapsButtonsArray.get(0).checkTouch(x, y))
			selectCampaignMap(nextVisibleMap(-1));
		else if (m._uiMapsButtonsArray.get(1).checkTouch(x, y))
			selectCampaignMap(nextVisibleMap(1));
		else
		{
			for (cnt = 0; cnt < m._actualXEuropeanShields.length; cnt++)
				if (cnt != m._teamSelected && inside(x, y, m._actualXEuropeanShields[cnt], m._actualYEuropeanShields, m._shieldEuropeanBitmap[cnt]))
				{
					m._teamSelected = cnt;
					// The faction's description is wrapped to 260 design px with a 5 px margin.
					m.processText(m._mainEuropeanFactionDescriptionString[cnt], m._paint_campaign_faction_description, 260 * _xMultiplier, 5 * _xMultiplier, true);
				}
			if (x >= m._campaignMapFrameX && x <= m._campaignMapFrameX2 && y >= m._campaignMapFrameY && y <= m._campaignMapFrameY2)
				for (cnt = 0; cnt < MAPS; cnt++)
					if (m._map_visible[cnt] && inside(x, y, m._campaignMapX + m._map_x[cnt], m._campaignMapY + m._map_y[cnt], m._pointerBitmap[0]))
						selectCampaignMap(cnt);
		}
	}

	// The next visible map before (-1) or after (1) the selected one in campaign order, else the selected one
	int nextVisibleMap(int step)
	{
		// Finds the selected map's place in the order, then steps until a visible map: with order
		// 0, 3, 2 and map 2 selected, -1 gives map 3 when it shows, else the current map.
		int position = 0;
		while (CAMPAIGN_ORDER[position] != _mainMenu._listMapSelected)
			position++;
		for (position += step; position >= 0 && position < CAMPAIGN_ORDER.length; position += step)
			if (_mainMenu._map_visible[CAMPAIGN_ORDER[position]])
				return CAMPAIGN_ORDER[position];
		return _mainMenu._listMapSelected;
	}

	// Selects and centres a campaign map; the play button reads Buy on the map the lite version locks
	void selectCampaignMap(int map)
	{
		UIMainMenu m = _mainMenu;
		m._listMapSelected = map;
		m.centerCampaignMap(map);
		// Index 10 is the play label.
		m._uiButtonsArray.get(1).setText(m._isLiteVersion && map == m._liteVersionMapCode ? m._mainBuyButtonString : m._mainButtonString[10]);
	}
}
