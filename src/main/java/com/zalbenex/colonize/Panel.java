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

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The game's view: owns the loop thread, loads the art, keeps the world state and joins every
 * screen to the game.
 */
public class Panel extends SurfaceView implements SurfaceHolder.Callback {

	// Design resolution: art is drawn for it and scaled by the multipliers when loaded
	static final float DESIGN_WIDTH = 1280f, DESIGN_HEIGHT = 800f;
	static final long TAP_BLINK_MS = 500;

	// World states: 1 intro, 3-7 the menu screens as UIMainMenu numbers them, 9 leaving the menu
	static final int STATE_INTRO = 1, STATE_MAIN = 3, STATE_CAMPAIGN_MENU = 4, STATE_CUSTOM_MENU = 5,
			STATE_CUSTOM_SETUP = 6, STATE_CAMPAIGN_MAP = 7, STATE_LEAVING_MENU = 9;
	// From here on the game's own states: the map and what is played on it
	static final int STATE_GAME = 10;

	public static CanvasThread _thread;

	public static Paint _ui_antialiasing, _ui_antialiasing_alpha, _uiButtonPaint, _uiBattleFactionPaint,
			_uiResBottomPaint, _uiFrameBlackPaint, _paint_button_general;

	// Text is written left to right
	public static boolean _reversedText = false;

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

	int _worldState = STATE_INTRO;
	float _screenWidth, _screenHeight;
	double _avgFps;
	boolean _loaded;

	UIMainMenu _mainMenu;

	// Options (SharedPreferences, read back at start)
	boolean _optionFX = true, _optionMusic = true, _optionBattleAnimation = true, _optionAutoSelect = true;

	// The game: the map in play and its data
	boolean _isCampaign;
	int _mapIndex, _mapWidth, _mapHeight, _turn;
	int _playerFaction;							// European faction of the human player (0-3)
	ObjectTeam[] _europeanTeams = new ObjectTeam[4], _nativeTeams = new ObjectTeam[10];
	ArrayList<ObjectTile> _tilesArray = new ArrayList<ObjectTile>();
	ArrayList<ObjectSpot> _spotsArray = new ArrayList<ObjectSpot>();
	ArrayList<ObjectSquad> _squadsArray = new ArrayList<ObjectSquad>();

	public Panel(Context context)
	{
		super(context);
		getHolder().addCallback(this);
		setFocusable(true);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		if (!_loaded)
		{
			_screenWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
			_screenHeight = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
			_xMultiplier = _screenWidth / DESIGN_WIDTH;
			_yMultiplier = _screenHeight / DESIGN_HEIGHT;
			createPaints();
			loadMainMenu();
			readOptions();
			_loaded = true;
		}
		_thread = new CanvasThread(getHolder(), this);
		_thread.setRunning(true);
		_thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		boolean retry = true;
		_thread.setPause(false);
		_thread.setRunning(false);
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

	public void setAvgFps(double fps)
	{
		_avgFps = fps;
	}

	// ---------------------------------------------------------------- loading

	SharedPreferences preferences()
	{
		return getContext().getSharedPreferences("colonize", Context.MODE_PRIVATE);
	}

	Bitmap loadBitmap(int id)
	{
		Bitmap source = BitmapFactory.decodeResource(getResources(), id);
		Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * _xMultiplier)), Math.max(1, Math.round(source.getHeight() * _yMultiplier)), true);
		if (scaled != source)
			source.recycle();
		return scaled;
	}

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
		int[] result = new int[last - first + 1];
		for (int cnt = first; cnt <= last; cnt++)
			result[cnt - first] = getResources().getIdentifier(prefix + cnt + suffix, type, getContext().getPackageName());
		return result;
	}

	String[] strings(int... ids)
	{
		String[] result = new String[ids.length];
		for (int cnt = 0; cnt < ids.length; cnt++)
			result[cnt] = getResources().getString(ids[cnt]);
		return result;
	}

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
		_ui_antialiasing_alpha.setAlpha(128);
		_uiButtonPaint = paint(Color.WHITE, 22, Paint.Align.CENTER, true);
		_uiBattleFactionPaint = paint(Color.WHITE, 26, Paint.Align.CENTER, true);
		_uiResBottomPaint = paint(Color.WHITE, 18, Paint.Align.LEFT, false);
		_uiFrameBlackPaint = paint(Color.BLACK, 10, Paint.Align.LEFT, false);
		_paint_button_general = paint(Color.WHITE, 22, Paint.Align.CENTER, true);
	}

	void loadMainMenu()
	{
		Resources res = getResources();
		UIMainMenu m = new UIMainMenu(_screenWidth, _screenHeight, _xMultiplier, _yMultiplier);
		_mainMenu = m;
		m._mainBackgroundBitmap = loadBitmap(R.drawable.main_bg01);
		m._mainLogoBitmap = loadBitmap(R.drawable.main_logo);
		m._mainBottomMenuBitmap = loadBitmap(R.drawable.main_bottom);
		m._mainRightButtonBitmap = loadBitmaps(R.drawable.main_button_off, R.drawable.main_button_on, R.drawable.main_button_up, R.drawable.main_button_down, R.drawable.main_button_dis);
		m._mainBottomButtonBitmap = loadBitmaps(R.drawable.button_options_off, R.drawable.button_options_on, R.drawable.button_achievements_off, R.drawable.button_achievements_on,
				R.drawable.button_info_off, R.drawable.button_info_on, R.drawable.button_facebook_off, R.drawable.button_facebook_on, R.drawable.button_quit_off, R.drawable.button_quit_on);
		m._native0_running_left = loadBitmaps(ids("drawable", "brave_running_", 1, 7, ""));
		m._native1_running_left = loadBitmaps(ids("drawable", "armed_brave_running_", 1, 7, ""));
		m._native0_mounted_running_left = loadBitmaps(ids("drawable", "mounted_brave_running_", 1, 7, ""));
		m._european0_running_right = loadBitmaps(ids("drawable", "arquebusier_running_", 1, 7, ""));
		m._european1_running_right = loadBitmaps(ids("drawable", "regular_running_", 1, 7, ""));
		m._european0_mounted_running_right = loadBitmaps(ids("drawable", "mounted_regular_running_", 1, 7, ""));
		m.addSoldiers();

		m._tapStartString = res.getString(R.string.main_pressstart);
		m._mainButtonString = strings(ids("string", "main_button_", 0, 10, ""));
		m._paint_tap_start = paint(Color.WHITE, 40, Paint.Align.CENTER, true);
		m._paint_tap_start.setShadowLayer(3, 2, 2, Color.BLACK);
		m._paint_mainmenu_button = paint(Color.WHITE, 30, Paint.Align.CENTER, true);

		m._crc_campaign = -1;
		m._crc_custom = -1;
		m._isLiteVersion = true;
		m._liteVersionMapCode = 1;

		// The intro: the logo slides in from the right to the middle
		m._actualXLogo = _screenWidth;
		m._finalXLogo = (_screenWidth - m._mainLogoBitmap.getWidth()) / 2;
		m._actualYLogo = 40 * _yMultiplier;
		loadMenuScreens();
	}

	// The first nine main menu buttons (UIMainMenu only retexts them)
	void createMainMenuButtons()
	{
		UIMainMenu m = _mainMenu;
		float startingX, startingY;
		int cnt;

		m._uiButtonsArray.clear();
		for (cnt = 0; cnt < 4; cnt++)
			m._uiButtonsArray.add(new ObjectButton(0, 0, m._mainRightButtonBitmap[0], m._mainRightButtonBitmap[1], m._mainRightButtonBitmap[4], m._mainButtonString[cnt], m._paint_mainmenu_button, cnt, 1, 20 * _xMultiplier));
		m._uiButtonsArray.get(1)._isDisabled = !m._enabledCustomGame;
		m._uiButtonsArray.get(2)._isDisabled = true;
		for (cnt = 0; cnt < 5; cnt++)
			m._uiButtonsArray.add(new ObjectButton(0, 0, m._mainBottomButtonBitmap[cnt * 2], m._mainBottomButtonBitmap[cnt * 2 + 1], null, null, null, cnt + 4, 1, 20 * _xMultiplier));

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
		m._finalXLogo = 50 * _xMultiplier;
		m._lastWorldState = STATE_MAIN;
	}

	// ---------------------------------------------------------------- loop

	public void updateGame(long elapsedTime)
	{
		if (_worldState <= STATE_LEAVING_MENU)
		{
			_mainMenu._tiltCounter += elapsedTime;
			if (_mainMenu._tiltCounter >= TAP_BLINK_MS)
			{
				_mainMenu._tiltCounter = 0;
				_mainMenu._tiltString = !_mainMenu._tiltString;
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
		if (_worldState <= STATE_LEAVING_MENU)
			_mainMenu.onDraw(canvas, _worldState);
		else drawWorld(canvas);
		drawWindows(canvas);
	}

	// Menu steps after UIMainMenu's animation (the fade of state 9 ends in startGame)
	void updateMenu(long elapsedTime)
	{
		if (_worldState == STATE_LEAVING_MENU && _mainMenu._lastWorldState == STATE_LEAVING_MENU)
		{
			_mapIndex = _mainMenu._listMapSelected;
			_playerFaction = _mainMenu._teamSelected;
			startGame();
		}
	}

	// ---------------------------------------------------------------- the game

	// Starts the map chosen in the menu: _isCampaign, _mapIndex, _playerFaction and the menu's settings
	void startGame()
	{
		_xZoomMultiplier = _xMultiplier;
		_yZoomMultiplier = _yMultiplier;
		_tileWidth = TILE_SIZE * _xZoomMultiplier;
		_tileHeight = TILE_SIZE * _yZoomMultiplier;
		if (_map == null)
		{
			loadGameScreens();
			_map = new ObjectMap(this);
		}
		_cameraX = 0;
		_cameraY = 0;
		_turn = 1;
		_wonderFound = -1;
		_cityPanel.setVisible(false);
		_map.build();
		for (ObjectTeam team : _europeanTeams)
			if (team != null)
				computeTeamTotals(team);
		for (ObjectTeam team : _nativeTeams)
			if (team != null)
				computeTeamTotals(team);
		for (ObjectSpot spot : _spotsArray)
			if (isPlayerCity(spot) && spot.getCapital())
				centerOn(spot);
		updateBar();
		updateTopButtons();
		showTurnBanner(false, _playerFaction);
		_worldState = STATE_GAME;
	}

	void updateWorld(long elapsedTime)
	{
		for (ObjectSpot spot : _spotsArray)
			spot.animate(elapsedTime);
		for (ObjectSquad squad : _squadsArray)
			squad.animate(elapsedTime);
		_cityPanel.animate(elapsedTime);
		animateGameScreens(elapsedTime);
		if (_turnBanner.getVisible())
		{
			_turnBannerTime -= elapsedTime;
			if (_turnBannerTime <= 0)
				_turnBanner.setVisible(false);
		}
	}

	void drawWorld(Canvas canvas)
	{
		int team = _playerFaction;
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
			boolean units = c.getVisible() && c._bottomType == PANEL_UNITS;
			c._selectAllButtonPressed = units && inside(x, y, c._selectAllButtonX, c._selectAllButtonY, c._selectAllButtonBitmap[0]);
			c._discardButtonPressed = units && !c._discardButtonDisabled && inside(x, y, c._discardButtonX, c._discardButtonY, c._discardButtonBitmap[0]);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!_dragging && Math.hypot(x - _touchDownX, y - _touchDownY) > DRAG_SLOP * _xMultiplier)
			{
				_dragging = true;
				releasePressed();
			}
			if (_dragging)
			{
				scrollWorld(_touchLastX - x, _touchLastY - y);
				_touchLastX = x;
				_touchLastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!_dragging)
				tapWorld(x, y);
			releasePressed();
			break;
		}
	}

	void backWorld()
	{
		Resources res = getResources();
		if (backGameScreen())
			return;
		showDialog(DIALOG_LEAVE_MAP, res.getString(R.string.dialog_title_0), res.getString(R.string.dialog_text_0), res.getString(R.string.general_ok), res.getString(R.string.general_cancel));
	}

	// ---------------------------------------------------------------- the map in play: view, bar, spot panel

	static final int TILE_SIZE = 64, DRAG_SLOP = 12, TOP_BAR_HEIGHT = 70;
	static final long TURN_BANNER_MS = 2500;
	static final int DEEP_SEA_COLOR = Color.rgb(28, 62, 110);
	// The in-game buttons (getIndex) and the dialogs of the map (UIDialog types and the codes they answer)
	static final int BUTTON_NEXT_TURN = 0, BUTTON_CROWN = 1, BUTTON_DIPLOMACY = 2, BUTTON_STATS = 3, BUTTON_OPTIONS = 4, BUTTON_MENU = 5;
	static final int DIALOG_LEAVE_MAP = 0, DIALOG_GAME_MENU = 2, ANSWER_LEAVE = 1, ANSWER_MENU = 3, ANSWER_QUIT = 4;
	// Spot panel types (UICity _bottomType) and its answers (_whatTouched)
	static final int PANEL_OWN_CITY = 0, PANEL_CONVERSION = 1, PANEL_FOREIGN_CITY = 2, PANEL_SITE = 3, PANEL_UNITS = 4;
	static final int PANEL_DISCARD = 5, PANEL_TOP_NOT_BUILDING = 20;
	static final int PANEL_BUILD = 1, PANEL_TRAIN = 2, PANEL_SEE_CITY = 4, PANEL_CONVERT = 6, PANEL_DIPLOMACY = 7;
	static final int MAX_PANEL_UNITS = 10, MAX_PANEL_SHIPS = 3;
	// Resource icons on the bar (money, food, lumber, fur), design pixels
	static final float[] RESOURCE_ICON_X = {222, 519, 739, 929};
	static final float RESOURCE_ICON_Y = 21;

	// City incomes per turn (DESIGN.md, Rules): population works the land, each building of a
	// chain adds its goods, taxes, trade and exports follow population
	static final int CITIZENS_PER_FOOD = 20, CITIZENS_PER_GOOD = 100, GOODS_PER_BUILDING = 5, CITIZENS_PER_FOOD_EATEN = 50;
	static final double TAX_PER_CITIZEN = 0.01, TRADE_PER_CITIZEN = 0.005, EXPORTS_PER_CITIZEN = 0.005;
	static final double CONVERSION_PRICE_PER_CITIZEN = 0.5;
	static final int[] FARM_CHAIN = {29, 30, 31}, LUMBER_CHAIN = {32, 33, 34}, FUR_CHAIN = {35, 36, 37}, TRADE_CHAIN = {23, 24}, EXPORTS_CHAIN = {27, 28};

	ObjectMap _map;
	int[] _spotKind;							// K of each spot: 0 settlement or free land, 1 ruins, 2 village, 3 wonder
	float _tileWidth, _tileHeight, _cameraX, _cameraY;
	float _touchDownX, _touchDownY, _touchLastX, _touchLastY;
	boolean _dragging;
	int _selectedSpot = -1;
	long _turnBannerTime;
	UICity _cityPanel;
	UIResources _resourcesBar;
	UITurn _turnBanner;
	Bitmap[] _resourceIcons;
	ArrayList<ObjectButton> _gameButtons = new ArrayList<ObjectButton>();

	void loadGameScreens()
	{
		Resources res = getResources();
		_resourcesBar = new UIResources(loadBitmap(R.drawable.top_bar), _screenWidth, _screenHeight, _xMultiplier, _yMultiplier);
		_resourcesBar._paint_text_regular = paint(Color.WHITE, 24, Paint.Align.LEFT, true);
		_resourcesBar._paint_text_red = paint(Color.rgb(255, 110, 100), 15, Paint.Align.LEFT, false);
		_resourcesBar._paint_text_green = paint(Color.rgb(130, 230, 120), 15, Paint.Align.LEFT, false);
		_resourceIcons = loadBitmaps(R.drawable.gold_icon, R.drawable.food_icon, R.drawable.lumber_icon, R.drawable.fur_icon);

		UITurn t = _turnBanner = new UITurn(_screenWidth, _screenHeight, _xMultiplier, _yMultiplier);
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

		_gameButtons.clear();
		addGameButton(BUTTON_MENU, R.drawable.button_left_corner_off, R.drawable.button_left_corner_on, 5, 3);
		addGameButton(BUTTON_CROWN, R.drawable.button_crown_off, R.drawable.button_crown_on, 1125, 80);
		addGameButton(BUTTON_DIPLOMACY, R.drawable.button_diplomacy_off, R.drawable.button_diplomacy_on, 1125, 175);
		addGameButton(BUTTON_STATS, R.drawable.button_stats_off, R.drawable.button_stats_on, 1125, 270);
		addGameButton(BUTTON_OPTIONS, R.drawable.button_options_off, R.drawable.button_options_on, 1125, 365);
		addGameButton(BUTTON_NEXT_TURN, R.drawable.next_button_off, R.drawable.next_button_on, 1125, 690);

		UICity c = _cityPanel = new UICity(0, loadBitmaps(R.drawable.card, R.drawable.card_dis, R.drawable.card_red, R.drawable.card_empty),
				loadBitmaps(R.drawable.select_all_button_off, R.drawable.select_all_button_on), loadBitmaps(R.drawable.discard_button_off, R.drawable.discard_button_on),
				loadBitmap(R.drawable.city_info_buildings_on), _screenWidth, _screenHeight, _xMultiplier, _yMultiplier, _xZoomMultiplier, _yZoomMultiplier);
		// Type 0 draws the train art in slot 0 (index 1) and the build art in slot 1 (index 0)
		c.setButtonBitmap(1, 0, loadBitmap(R.drawable.train_button_off));
		c.setButtonBitmap(1, 1, loadBitmap(R.drawable.train_button_on));
		c.setButtonBitmap(0, 2, loadBitmap(R.drawable.train_button_dis));
		c.setButtonBitmap(0, 0, loadBitmap(R.drawable.build_button_off));
		c.setButtonBitmap(0, 1, loadBitmap(R.drawable.build_button_on));
		c.setButtonBitmap(3, 0, loadBitmap(R.drawable.diplomacy_button_off));
		c.setButtonBitmap(3, 1, loadBitmap(R.drawable.diplomacy_button_on));
		c.setButtonBitmap(4, 0, loadBitmap(R.drawable.convert_button_off));
		c.setButtonBitmap(4, 1, loadBitmap(R.drawable.convert_button_on));
		c.setButtonBitmap(6, 0, loadBitmap(R.drawable.inside_view_button_off));
		c.setButtonBitmap(6, 1, loadBitmap(R.drawable.inside_view_button_on));
		Bitmap[] top = loadBitmaps(R.drawable.cities_not_building_button_off, R.drawable.cities_not_building_button_on, R.drawable.cities_not_training_button_off, R.drawable.cities_not_training_button_on);
		System.arraycopy(top, 0, c._topButtonBitmap, 0, top.length);
		for (int cnt = 0; cnt < top.length / 2; cnt++)
		{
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
		_gameButtons.add(new ObjectButton(x * _xMultiplier, y * _yMultiplier, loadBitmap(normal), loadBitmap(pressed), null, null, null, index, 1, 0));
	}

	void releasePressed()
	{
		for (ObjectButton button : _gameButtons)
			button.setPressed(false);
		Arrays.fill(_cityPanel._topButtonsPressed, false);
		_cityPanel._selectAllButtonPressed = false;
		_cityPanel._discardButtonPressed = false;
	}

	static boolean inside(float x, float y, float left, float top, Bitmap bitmap)
	{
		return x >= left && x <= left + bitmap.getWidth() && y >= top && y <= top + bitmap.getHeight();
	}

	boolean onScreen(float x, float y)
	{
		return x + _tileWidth >= 0 && x <= _screenWidth && y + _tileHeight >= 0 && y <= _screenHeight;
	}

	// Moves the camera by (dx, dy) within the map: every tile, spot, squad and the spot selector
	void scrollWorld(float dx, float dy)
	{
		dx = Math.max(-_cameraX, Math.min(Math.max(0, _mapWidth * _tileWidth - _screenWidth) - _cameraX, dx));
		dy = Math.max(-_cameraY, Math.min(Math.max(0, _mapHeight * _tileHeight - _screenHeight) - _cameraY, dy));
		_cameraX += dx;
		_cameraY += dy;
		for (ObjectTile tile : _tilesArray)
		{
			tile.setX(tile.getX() - dx);
			tile.setY(tile.getY() - dy);
		}
		for (ObjectSpot spot : _spotsArray)
			spot.scrollCamera(dx, dy);
		for (ObjectSquad squad : _squadsArray)
		{
			squad._x -= dx;
			squad._y -= dy;
			squad._xDraw -= dx;
			squad._yDraw -= dy;
		}
		_cityPanel.scroll(dx, dy);
	}

	void centerOn(ObjectSpot spot)
	{
		scrollWorld(spot.getX() + _tileWidth / 2 - _screenWidth / 2, spot.getY() + _tileHeight / 2 - _screenHeight / 2);
	}

	void tapWorld(float x, float y)
	{
		UICity c = _cityPanel;
		if (c.checkTouchTop(x, y, false))
		{
			cycleCities(c._whatTouched == PANEL_TOP_NOT_BUILDING ? c._topButtonsArray0 : c._topButtonsArray1, c._whatTouched == PANEL_TOP_NOT_BUILDING);
			return;
		}
		for (ObjectButton button : _gameButtons)
			if (button.checkTouch(x, y))
			{
				gameButton(button.getIndex());
				return;
			}
		if (y <= TOP_BAR_HEIGHT * _yMultiplier)
			return;
		if (c.getVisible() && c.checkTouch(x, y, false))
		{
			if (c._whatTouched == PANEL_DISCARD)
			{
				Arrays.fill(c._unitsSelected, false);
				Arrays.fill(c._shipsSelected, false);
				c._discardButtonDisabled = true;
			}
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
		if (war().order(x, y))
			return;
		for (ObjectSpot spot : _spotsArray)
			if (!spot._enableFogOfWar[_playerFaction] && spot.checkTouch(x, y))
			{
				openSpot(spot);
				return;
			}
		c.setVisible(false);
		_selectedSpot = -1;
	}

	void gameButton(int button)
	{
		Resources res = getResources();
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
		return isNative ? _nativeTeams[faction] : _europeanTeams[faction];
	}

	boolean isPlayerCity(ObjectSpot spot)
	{
		return spot.getPop() > 0 && !spot.getNative() && spot.getFaction() == _playerFaction;
	}

	// Opens the spot panel with the type the spot calls for; a second tap on the player's city
	// with units there shows its units
	void openSpot(ObjectSpot spot)
	{
		UICity c = _cityPanel;
		boolean own = isPlayerCity(spot), units = !spot._unitsArray.isEmpty() || !spot._shipsArray.isEmpty();
		SubObjectUnit first = units ? (spot._unitsArray.isEmpty() ? spot._shipsArray.get(0) : spot._unitsArray.get(0)) : null;
		ObjectTeam owner = spot.getPop() > 0 ? teamOf(spot.getNative(), spot.getFaction()) : units ? teamOf(first._isNative, first._faction) : null;
		ObjectTeam player = _europeanTeams[_playerFaction];
		boolean playerPresent = owner == player, enemyPresent = owner != null && (owner.getRaze() ? player._nativeWar : player._europeanWar)[owner.getFaction()];
		int type = PANEL_SITE;
		if (own && spot._colonization_needed)
			type = PANEL_CONVERSION;
		else if (own)
			type = units && c.getVisible() && _selectedSpot == spot.getIndex() && c._bottomType == PANEL_OWN_CITY ? PANEL_UNITS : PANEL_OWN_CITY;
		else if (spot.getPop() > 0)
			type = PANEL_FOREIGN_CITY;
		else if (units)
			type = PANEL_UNITS;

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
		c._convertionCost = conversionPrice(spot);
		c._convertionTime = spot._colonization_turns_left;
		c._convertionButtonDisabled = player._money < c._convertionCost;
		c._unitsArray.clear();
		c._shipsArray.clear();
		Arrays.fill(c._unitsSelected, false);
		Arrays.fill(c._shipsSelected, false);
		if (type == PANEL_UNITS)
		{
			c._unitsArray.addAll(spot._unitsArray.subList(0, Math.min(MAX_PANEL_UNITS, spot._unitsArray.size())));
			c._shipsArray.addAll(spot._shipsArray.subList(0, Math.min(MAX_PANEL_SHIPS, spot._shipsArray.size())));
		}
		c.arrange(spot.getX(), spot.getY(), _tileWidth, _tileHeight, spot.getSpotType() == 0, playerPresent, enemyPresent, spot.getPop() <= 0 && !units,
				spot.getPop() > 0, spot._isSettlement != 0, spot.getPop() == -2, own);
		if (type == PANEL_UNITS)
		{
			c.updateHealthBar();
			// Auto-select (options): the units and ships that can move start selected
			for (int cnt = 0; cnt < c._unitsArray.size(); cnt++)
				c._unitsSelected[cnt] = _optionAutoSelect && playerPresent && c._unitsArray.get(cnt).getBuilt() == 0 && c._unitsArray.get(cnt)._speedActual > 0;
			for (int cnt = 0; cnt < c._shipsArray.size(); cnt++)
				c._shipsSelected[cnt] = _optionAutoSelect && playerPresent && c._shipsArray.get(cnt).getBuilt() == 0 && c._shipsArray.get(cnt)._speedActual > 0;
			c._discardButtonDisabled = !(_optionAutoSelect && playerPresent);
		}
		c.setVisible(true);
		_selectedSpot = spot.getIndex();
	}

	// The player's cities not building (list of the first top button) or not training (the second)
	void updateTopButtons()
	{
		UICity c = _cityPanel;
		c._topButtonsArray0.clear();
		c._topButtonsArray1.clear();
		for (ObjectSpot spot : _spotsArray)
			if (isPlayerCity(spot))
			{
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
		int index = notBuilding ? _cityPanel._topButtonsIndex0++ : _cityPanel._topButtonsIndex1++;
		ObjectSpot spot = _spotsArray.get(cities.get(index % cities.size()));
		centerOn(spot);
		_cityPanel.setVisible(false);
		openSpot(spot);
	}

	// The top bar: the player's stocks, the food eaten and the incomes
	void updateBar()
	{
		ObjectTeam team = _europeanTeams[_playerFaction];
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
		_turnBanner.setPlayingFaction(isNative, faction);
		_turnBanner.setVisible(true);
		_turnBannerTime = TURN_BANNER_MS;
	}

	int builtInChain(ObjectSpot spot, int[] chain)
	{
		int built = 0;
		for (int building : chain)
			if (spot._cityBuildings[building] == 0)
				built++;
		return built;
	}

	// A spot's incomes per turn, one formula each
	void computeSpotIncomes(ObjectSpot spot)
	{
		int population = Math.max(0, spot.getPop());
		spot._income_food = population / CITIZENS_PER_FOOD + GOODS_PER_BUILDING * builtInChain(spot, FARM_CHAIN);
		spot._income_lumber = population / CITIZENS_PER_GOOD + GOODS_PER_BUILDING * builtInChain(spot, LUMBER_CHAIN);
		spot._income_fur = population / CITIZENS_PER_GOOD + GOODS_PER_BUILDING * builtInChain(spot, FUR_CHAIN);
		spot._taxRevenues = population * TAX_PER_CITIZEN;
		spot._domesticTrade = population * TRADE_PER_CITIZEN * builtInChain(spot, TRADE_CHAIN);
		spot._exports = population * EXPORTS_PER_CITIZEN * builtInChain(spot, EXPORTS_CHAIN);
		spot._income_money = spot._taxRevenues + spot._domesticTrade + spot._exports;
	}

	int conversionPrice(ObjectSpot spot)
	{
		return (int) (spot.getPop() * CONVERSION_PRICE_PER_CITIZEN);
	}

	// A team's totals from its cities and units: incomes, upkeep, food eaten, cities, population
	void computeTeamTotals(ObjectTeam team)
	{
		team._income_lumber = team._income_fur = team._eaten_food = team._total_cities = team._total_population = 0;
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
				team._eaten_food += spot.getPop() / CITIZENS_PER_FOOD_EATEN;
			}
			addUpkeep(team, spot._unitsArray);
			addUpkeep(team, spot._shipsArray);
		}
		for (ObjectSquad squad : _squadsArray)
		{
			addUpkeep(team, squad._unitsArray);
			addUpkeep(team, squad._shipsArray);
		}
		team._income_money = team._total_tax + team._total_domestic_trade + team._total_exports - team._unitsUpkeep - team._shipsUpkeep;
	}

	void addUpkeep(ObjectTeam team, ArrayList<SubObjectUnit> units)
	{
		for (SubObjectUnit unit : units)
			if (teamOf(unit._isNative, unit._faction) == team)
			{
				if (unit._isLand)
					team._unitsUpkeep += unit.getUpkeep();
				else team._shipsUpkeep += unit.getUpkeep();
				team._eaten_food += unit._upkeep_food;
			}
	}

	// ---------------------------------------------------------------- the game's screens and turn
	// Each screen over the map answers here in turn; the stubs below are filled in their own sections.

	void animateGameScreens(long elapsedTime)
	{
		animateCityScreens(elapsedTime);
		animateTurnScreens(elapsedTime);
		animateBattle(elapsedTime);
		animateDiplomacyScreens(elapsedTime);
	}

	void drawGameScreens(Canvas canvas)
	{
		drawTurnScreens(canvas);
		drawCityScreens(canvas);
		drawDiplomacyScreens(canvas);
		drawBattle(canvas);
	}

	// True when a screen over the map takes the touch
	boolean touchGameScreen(int action, float x, float y)
	{
		return touchBattle(action, x, y) || touchDiplomacyScreens(action, x, y) || touchCityScreens(action, x, y) || touchTurnScreens(action, x, y);
	}

	// True when Back closed a screen over the map
	boolean backGameScreen()
	{
		return backBattle() || backDiplomacyScreens() || backCityScreens() || backTurnScreens();
	}

	// ---- city screens: build, train, see the city, convert (the queues advance in advanceCity)

	void openBuild(ObjectSpot spot)
	{
	}

	void openTrain(ObjectSpot spot)
	{
	}

	void openEnterCity(ObjectSpot spot)
	{
	}

	void convertCity(ObjectSpot spot)
	{
	}

	// One turn of a city's building and training queues and of its conversion
	void advanceCity(ObjectSpot spot)
	{
	}

	void animateCityScreens(long elapsedTime)
	{
	}

	void drawCityScreens(Canvas canvas)
	{
	}

	boolean touchCityScreens(int action, float x, float y)
	{
		return false;
	}

	boolean backCityScreens()
	{
		return false;
	}

	// ---- the turn: economy, news, statistics, the end of a map

	// Next turn: the player's turn ends, every team plays, the player's next turn begins
	void endTurn()
	{
	}

	// Events that concern the player: the UINews type of the box and the UIDialog type that its tap opens
	static final int NEWS_CROWN_MISSION = 16, NEWS_CROWN_MISSION_COMPLETE = 17, NEWS_CROWN_MISSION_FAIL = 18,
			NEWS_WAR_EURO = 20, NEWS_WAR_NATIVE = 21, NEWS_PEACE = 22, NEWS_BUILDING_DONE = 25, NEWS_UNIT_TRAINED = 26,
			NEWS_CITY_GROWN = 27, NEWS_PLAGUE = 28, NEWS_STARVATION = 29, NEWS_CONVERSION_DONE = 30,
			NEWS_CITY_CONQUERED = 35, NEWS_CITY_LOST = 36, NEWS_RUINS_TREASURE = 37, NEWS_VILLAGE_TREASURE = 38,
			NEWS_WONDER_DISCOVERED = 39, NEWS_SHIP_SANK = 51;

	// A news box for the player (UINews types) about faction A and faction B
	void addNews(int type, int subType, boolean nativeA, int factionA, boolean nativeB, int factionB)
	{
	}

	void openStats()
	{
	}

	void animateTurnScreens(long elapsedTime)
	{
	}

	void drawTurnScreens(Canvas canvas)
	{
	}

	boolean touchTurnScreens(int action, float x, float y)
	{
		return false;
	}

	boolean backTurnScreens()
	{
		return false;
	}

	// ---- movement and battles

	// The team's squads go their way for this turn (arriving, exploring, fighting)
	void moveSquads(ObjectTeam team)
	{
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
		return war().isShowing();
	}

	boolean backBattle()
	{
		return war().back();
	}

	// ---- movement and battles: orders, squads, battles and conquest are ObjectWar's

	int _wonderFound = -1;						// the wonder (0-10) the player discovered on this map, -1 none
	ObjectWar _war;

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
	}

	void openCrown()
	{
	}

	// Once a turn: crown missions are offered, counted down, completed or failed
	void advanceCrown()
	{
	}

	void animateDiplomacyScreens(long elapsedTime)
	{
	}

	void drawDiplomacyScreens(Canvas canvas)
	{
	}

	boolean touchDiplomacyScreens(int action, float x, float y)
	{
		return false;
	}

	boolean backDiplomacyScreens()
	{
		return false;
	}

	// ---- computer teams

	// A computer team's moves for this turn
	void playComputer(ObjectTeam team)
	{
	}

	// ---------------------------------------------------------------- windows over any screen

	// Opens the UIDialog of the given type (contracts/screens.md) with a title, a body text and the
	// labels of its buttons; the dialog is returned so that the caller can set its _intValue/_boolValue
	// (an _imageBody or title icon set afterwards must be a bitmap of its own, as reset() recycles
	// it, and needs arrange() again)
	UIDialog showDialog(int type, String title, String body, String... buttons)
	{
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
		d._isVisible = true;
		return d;
	}

	// The answer of a dialog: the code its checkTouch gave (0 dismisses)
	void onDialogAnswer(UIDialog dialog, int code)
	{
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
		ExitHelper.scheduleExit(getContext());
	}

	// Leaves the game for the main menu (state 3), after a map ends or the player leaves it
	void returnToMenu()
	{
		synchronized (_thread.getSurfaceHolder())
		{
			// The old menu stays black after its fade: a fresh one replaces it (unload leaves these bitmaps)
			UIMainMenu old = _mainMenu;
			old.unload();
			for (Bitmap[] bitmaps : new Bitmap[][] {{old._mainCampaignMapBitmap, old._mainCampaignLeftBackgroundBitmap, old._mainCampaignRightBackgroundBitmap},
					old._portraitEuropeanBitmap, old._wondersBitmap, old._wondersOffBitmap, old._map_custom_bitmap})
				for (Bitmap bitmap : bitmaps)
					bitmap.recycle();
			loadMainMenu();
			createMainMenuButtons();
			_worldState = STATE_MAIN;
		}
	}

	void animateWindows(long elapsedTime)
	{
	}

	void drawWindows(Canvas canvas)
	{
		if (_options != null)
			_options.doDraw(canvas);
		if (_achievements != null)
			_achievements.doDraw(canvas);
		if (_info != null)
			_info.doDraw(canvas);
		if (_dialog != null)
			_dialog.doDraw(canvas);
	}

	// True when an open window (options, achievements, info, dialogs) takes the touch
	boolean touchWindow(int action, float x, float y)
	{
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
	static final int[] ACHIEVEMENT_MEDAL = {0, 0, 0, 1, 1, 1, 1, 2, 2, 2};
	static final int[] ACHIEVEMENT_TARGET = {3, 5, 20, 30, 25, 5, 10, 10, 5, 10};
	static final float DIALOG_WIDTH = 700;

	UIOptions _options;
	UIAchievements _achievements;
	UIInfo _info;
	UIDialog _dialog;
	Bitmap[] _dialogButtonBitmap;
	float _achievementsDragY;

	void readOptions()
	{
		SharedPreferences prefs = preferences();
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
			cancel.setPressed(cancel.checkTouch(x, y));
			accept.setPressed(accept.checkTouch(x, y));
			break;
		case MotionEvent.ACTION_UP:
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
		SharedPreferences prefs = preferences();
		int count = Math.min(ACHIEVEMENT_TARGET[achievement], prefs.getInt("achievement_" + achievement, 0) + amount);
		prefs.edit().putInt("achievement_" + achievement, count).apply();
	}

	// Percent of an achievement done (100: unlocked)
	int achievementProgress(int achievement)
	{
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
		Paint medal = paint(Color.WHITE, 10, Paint.Align.LEFT, false);
		medal.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
		return medal;
	}

	void openAchievements()
	{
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
		a._totalProgress = total / ACHIEVEMENT_TARGET.length;
		a._close_button_pressed = false;
		a.arrange();
	}

	void touchAchievements(int action, float x, float y)
	{
		UIAchievements a = _achievements;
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
		UIAchievements a = _achievements;
		float room = a._main_box_y2 - a._main_box_y;
		float hidden = Math.max(0, a._achievement_background_enabled_bitmap.getHeight() * a._achievement_item.size() - room);
		float half = a._scrolling_bar_bitmap.getHeight() / 2;
		a._list_y = Math.max(a._main_box_y - hidden, Math.min(a._main_box_y, a._list_y + dy));
		a._scrollbar_y = a._main_box_y + half + (hidden > 0 ? (a._main_box_y - a._list_y) / hidden * (room - 2 * half) : 0);
	}

	void openInfo()
	{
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
		getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	// A line of centred text drawn at baseline y
	static boolean hitText(String text, Paint paint, float centerX, float baseline, float x, float y)
	{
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
		_dialog = d;
	}

	// Down presses the button under the finger; up answers once with the code of the button
	void touchDialog(int action, float x, float y)
	{
		UIDialog d = _dialog;
		if (action == MotionEvent.ACTION_DOWN)
			for (int cnt = 0; cnt < d._pressedButtons.length; cnt++)
				d._pressedButtons[cnt] = d._visibleButtons[cnt] && !d._disabledButtons[cnt] && inside(x, y, d._imageButtonsX[cnt], d._imageButtonsY, d._imageButtons[cnt]);
		else if (action == MotionEvent.ACTION_UP)
		{
			for (int cnt = 0; cnt < d._pressedButtons.length; cnt++)
				d._pressedButtons[cnt] = false;
			int code = d.checkTouch(x, y);
			if (code != -1)
			{
				d._isVisible = false;
				onDialogAnswer(d, code);
			}
		}
	}

	// ---------------------------------------------------------------- touch

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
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
				if (_worldState > STATE_INTRO && _worldState < STATE_LEAVING_MENU)
					for (ObjectButton button : _mainMenu._uiButtonsArray)
						button.setPressed(button.checkTouch(x, y));
				break;
			case MotionEvent.ACTION_MOVE:
				dragMenu(x, y);
				break;
			case MotionEvent.ACTION_UP:
				if (_worldState == STATE_INTRO)
				{
					createMainMenuButtons();
					_worldState = STATE_MAIN;
				}
				else if (_worldState < STATE_LEAVING_MENU)
					touchMenu(x, y);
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
		boolean dragged = _dragMode != DRAG_NONE && Math.abs(x - _dragStartX) + Math.abs(y - _dragStartY) > DRAG_SLOP * _xMultiplier;
		_dragMode = DRAG_NONE;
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
			if (menuButton(1, x, y))
				changeMenuScreen(STATE_CAMPAIGN_MAP);
			else if (menuButton(2, x, y))
				changeMenuScreen(STATE_MAIN);
			break;
		case STATE_CUSTOM_MENU:
			if (menuButton(0, x, y))
			{
				// The setup opens on the first won map
				for (int map = MAPS - 1; map >= 0; map--)
					if (_mainMenu._map_performance[map] > 0)
						_mainMenu._custom_best_score = _mainMenu._custom_highscore[map];
				changeMenuScreen(STATE_CUSTOM_SETUP);
			}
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
		m._scrollBarX = m._campaignMapFrameX + (m._scrollBarBitmap[0].getWidth() / 2) + ((frameWidth - m._scrollBarBitmap[0].getWidth()) / 100) * (2.51f + (-m._campaignMapX / ((m._mainCampaignMapBitmap.getWidth() - frameWidth) / 100)));
		m._scrollBarY2 = (50 * _yMultiplier) + m._campaignMapFrameY + (m._scrollBarBitmap[1].getHeight() / 2) + ((frameHeight - m._scrollBarBitmap[1].getHeight()) / 100) * (11.5f + (-m._campaignMapY / ((m._mainCampaignMapBitmap.getHeight() - frameHeight) / 100)));
	}

	// Back goes where the screen's back button goes; the main menu and the intro keep it
	void backMenu()
	{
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
	static final int MEDALS_PER_MAP = 2, DIFFICULTY_LEVELS = 5, MAPS = 10;
	// The campaign map's window, in design pixels: under the left panel's header, left of the faction panel
	static final float CAMPAIGN_FRAME_X = 0, CAMPAIGN_FRAME_Y = 350, CAMPAIGN_FRAME_X2 = 716, CAMPAIGN_FRAME_Y2 = 800;
	// What a drag on the campaign map moves
	static final int DRAG_NONE = 0, DRAG_MAP = 1, DRAG_HORIZONTAL_BAR = 2, DRAG_VERTICAL_BAR = 3, DRAG_ELSEWHERE = 4;
	// The UIDialog type of an information box with one OK button
	static final int DIALOG_INFORMATION = 4;

	int _dragMode = DRAG_NONE;
	float _dragStartX, _dragStartY, _dragLastX, _dragLastY;

	// The art, texts, paints, minimaps and campaign progress of the screens after the main menu
	void loadMenuScreens()
	{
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
			m._map_bitmap[map] = m.loadMiniMap(true);
			m._map_custom_bitmap[map] = m.loadMiniMap(false);
		}
		m._campaignMapFrameX = CAMPAIGN_FRAME_X * _xMultiplier;
		m._campaignMapFrameY = CAMPAIGN_FRAME_Y * _yMultiplier;
		m._campaignMapFrameX2 = CAMPAIGN_FRAME_X2 * _xMultiplier;
		m._campaignMapFrameY2 = CAMPAIGN_FRAME_Y2 * _yMultiplier;
		loadCampaignProgress();
	}

	// Campaign progress as the end of each map keeps it in the preferences: medals (0-3), wins, best scores, wonders found
	void loadCampaignProgress()
	{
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
		return _mainMenu._uiButtonsArray.get(index).checkTouch(x, y);
	}

	// Leaves the menu screen for another: the leaving buttons slide out and UIMainMenu builds the next screen.
	// Between the main menu and its two sub-menus only the four right buttons go
	void changeMenuScreen(int state)
	{
		boolean all = state > STATE_CUSTOM_MENU || _worldState > STATE_CUSTOM_MENU;
		for (ObjectButton button : _mainMenu._uiButtonsArray)
			if (all || button.getIndex() < 4)
				button._animHiding = true;
		_worldState = state;
	}

	// The custom game setup (state 6): back, start, the five options, the map list and its arrows, difficulty, nation
	void touchCustomSetup(float x, float y)
	{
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
		m._uiButtonsArray.get(1).setText(m._isLiteVersion && map == m._liteVersionMapCode ? m._mainBuyButtonString : m._mainButtonString[10]);
	}
}
