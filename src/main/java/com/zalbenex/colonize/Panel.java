package com.zalbenex.colonize;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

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
	}

	// A touch in the game (states from STATE_GAME on)
	void touchWorld(int action, float x, float y)
	{
		UICity c = _cityPanel;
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
			// Build (1), train (2), see city (4), convert (6) and diplomacy (7) open later screens
			return;
		}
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
		// Next turn, crown, diplomacy and stats open the screens of later issues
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

	// ---------------------------------------------------------------- windows over any screen

	// Opens the UIDialog of the given type (contracts/screens.md) with a title, a body text and the
	// labels of its buttons; the dialog is returned so that the caller can set its _intValue/_boolValue
	UIDialog showDialog(int type, String title, String body, String... buttons)
	{
		return null;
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
		}
	}

	void openOptions()
	{
	}

	// Ends the app (the main menu's and the game menu's quit)
	void quitGame()
	{
	}

	// Leaves the game for the main menu (state 3), after a map ends or the player leaves it
	void returnToMenu()
	{
	}

	void animateWindows(long elapsedTime)
	{
	}

	void drawWindows(Canvas canvas)
	{
	}

	// True when an open window (options, achievements, info, dialogs) takes the touch
	boolean touchWindow(int action, float x, float y)
	{
		return false;
	}

	// True when Back closed an open window
	boolean backWindow()
	{
		return false;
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
	}

	// A tap on the menu screen of _worldState (not the bottom bar)
	void touchMenuScreen(float x, float y)
	{
	}

	void dragMenu(float x, float y)
	{
	}

	void backMenu()
	{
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
}
