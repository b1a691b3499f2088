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
		_worldState = STATE_GAME;
	}

	void updateWorld(long elapsedTime)
	{
	}

	void drawWorld(Canvas canvas)
	{
	}

	// A touch in the game (states from STATE_GAME on)
	void touchWorld(int action, float x, float y)
	{
	}

	void backWorld()
	{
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
