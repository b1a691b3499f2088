/*
 * Holds the state of one map cell, land or sea, and draws it each frame: terrain or city sprite,
 * an info label with icons, a banner, and animated target, crown, smoke, plague and ship overlays.
 * animate advances the frame counters that the three draw methods (doDraw, doDrawBanner,
 * doDrawInfo) then read, so it must run before drawing for the animations to move. arrange
 * computes the cached label and icon positions from the city, label and faction bitmaps and the
 * zoom multipliers; scrollCamera only shifts those cached positions, so arrange must run again
 * after any bitmap or zoom change. Visibility to a team depends on _isVisible, that team's entry
 * in _enableFogOfWar and the temporary fog flag.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

public class ObjectSpot {
	public float _x;
	public float _y;
	public float _screenWidth;
	public float _screenHeight;
	private Bitmap _landBitmap;
	private Bitmap _seaBitmap;
	private int _spotType;				//0- Colony 1- Sea
	private String _spotName;
	private boolean _isVisible;
	/**
	 * Positive means inhabited, and every draw method checks this first; doDraw gives -2 its own
	 * branch and treats zero and other values as an empty or settling site.
	 */
	public int _popCity;
	private int _factionCity;
	private int _citySize;
	private boolean _isNative;
	private boolean _isCapital;
	public int _popLevel;
	public Bitmap _cityBitmap;
	public int _xTileset;
	public int _yTileset;
	public float _tileWidth;
	public float _tileHeight;
	private int _index;
	public float _xZoomMultiplier;
	public float _yZoomMultiplier;
	public int _happiness;
	public int _health;
	/**
	 * Slots hold -1 when empty; the constructor and razeCity reset every slot, and doDrawInfo
	 * looks only at queue slot 0 to choose the build icon.
	 */
	public int[] _cityBuildings = new int[UICityScreens.BUILDINGS];
	public int[] _cityBuildingsQueueList = new int[UICityScreens.QUEUE];
	/**
	 * One flag per team, indexed by the team number passed to the draw methods; true hides the
	 * spot from that team completely, and the team number must be below 14.
	 */
	public boolean _enableFogOfWar[] = new boolean[14];
	/**
	 * When true while the team flag is clear, doDraw switches to the FOW bitmap variants and skips
	 * ships, doDrawBanner draws nothing, and doDrawInfo skips the label but still draws target and
	 * crown icons.
	 */
	public boolean _enabledTempFogOfWar;
	/**
	 * Any value above zero makes a sea spot draw _cityBitmap instead of the sea tile and adds the
	 * anchor icon to the info label.
	 */
	public int _isHarbor = 0;
	public boolean _isHarborBuilt = false;
	public boolean _isPlague = false;
	
	public int _wallStatus;
	public int _wallType;
	public int _wallHealth;
	public Bitmap _wallBitmapFOW;
	public Bitmap _wallBitmap;
	
	public int _isSettlement; //0- It is a city with person living in it 1- That city is being inhabited 2- That city is being evacuated, people have started to leave
	public Bitmap _cityBitmapFOW;
	public Bitmap _infoLabelBitmap;
	public double _taxRevenues;
	
	private Bitmap _factionBitmap;
	public Bitmap _crownIconBitmap;
	public int _wealth;
	public int _income_food;
	public int _income_fur;
	public int _income_lumber;
	public double _income_money;
	public int _nativeType;
	/**
	 * Seven smoke frames, cycled by _frameDetail in animate.
	 */
	public Bitmap[] _smokeBitmap = new Bitmap[7];
	public Bitmap _anchorIconBitmap;
	public Bitmap[] _plagueBitmap = new Bitmap[Panel.PLAGUE_FRAMES];
	//Banner
	public Bitmap _banner_icon_bitmap;
	public Bitmap _banner_flag_bitmap;
	//Boolean variables used to show or hide certain AI details
	public boolean _showCrown;
	public boolean _showTarget;
	//Attack information
	public int _stats_attack_units_available;
	//Defence information
	public int _stats_defence_units_available;
	public int _stats_defence_neutral_units_around;
	public int _stats_defence_enemy_units_around;
	public int _stats_defence_standard;
	public int _backup_expected;
	public int _weakestEnemySpot;
	public boolean _inDanger;
	//Colonization information
	public boolean _colonization_needed;
	public int _colonization_turns_left;
	public int _colonization_troops_needed;
	//Facts: for countries with AI
	public boolean _isCoast;
	public boolean _isCoastWithHarbor;
	public boolean _isBorder;
	public boolean _isFrontier;
	public boolean _isOvercrowded;
	public double _domesticTrade;
	public double _exports;
	public double _inmigration;
	public double _birth_rate;
	public double _estimated_growth;
	public int _religious;
	public boolean _isBuilding;
	public boolean _isTraining;
	//Sprites to show target on city if it needs to be conquered or protected
	public Bitmap[] _target_yellow_bitmap = new Bitmap[9];
	public Bitmap[] _target_red_bitmap = new Bitmap[9];
	public Bitmap[] _target_green_bitmap = new Bitmap[9];
	public Bitmap[] _target_gray_bitmap = new Bitmap[9];
	public Bitmap[] _target_icon_attack_bitmap = new Bitmap[9];
	public Bitmap[] _target_icon_explore_bitmap = new Bitmap[9];
	public Bitmap[] _target_icon_walk_bitmap = new Bitmap[9];
	public Bitmap[] _target_icon_navigate_bitmap = new Bitmap[9];
	public Bitmap[] _target_icon_crown_bitmap = new Bitmap[8];
	/**
	 * Three pairs of two animation frames: indices 0-1 for one built ship, 2-3 for two, 4-5 for
	 * three or more; doDraw adds _frame (0 or 1) to the pair's base index.
	 */
	public Bitmap[] _shipBitmap = new Bitmap[6];
	public Bitmap[] _buildIconBitmap = new Bitmap[2];
	public Bitmap[] _trainIconBitmap = new Bitmap[2];
	public Bitmap[] _populationIconBitmap = new Bitmap[2];
	
	/**
	 * A non-empty list while _popCity is zero or less drives the smoke animation and the
	 * settlement banner.
	 */
	public ArrayList<SubObjectUnit> _unitsArray = new ArrayList<SubObjectUnit>(); //Array of SubObjectUnit
	public ArrayList<SubObjectUnit> _shipsArray = new ArrayList<SubObjectUnit>(); //Array of SubObjectUnit Ships
	
	public int _typeTarget;
	
	//Variables used for the animation of the ships, the target arrows and the smoke
	public long _frameCounter = 0;
	/**
	 * Each Flag value is the period of one frame, in the same units as the elapsedTime passed to
	 * animate.
	 */
	public long _frameFlag = 300;
	public int _frame = 0;
	public long _frameArrowCounter = 0;
	public long _frameArrowFlag = 90;
	public int _frameArrow = 0;
	public int _frameDetailCounter = 0;
	public long _frameDetailFlag = 180;
	public int _frameDetail = 0;
	//Variables used for the animation of the plague
	public int _framePlagueCounter = 0;
	public long _framePlagueFlag = 90;
	public int _framePlague = 0;
	//Variables used for the animation of the crown on court houses
	public long _frameCrownCounter = 0;
	public long _frameCrownFlag = 90;
	public int _frameCrown = 0;
	//Matrices to store available places to create ships from harbors or to buil a harbor in a coast cell
	public ArrayList<Integer> _water_adjacency_matrix = new ArrayList<Integer>();
	public ArrayList<Integer> _land_adjacency_matrix = new ArrayList<Integer>();
	//Functions
	public ObjectSpot(float x, float y, Bitmap landSpot, Bitmap seaSpot, int spotType, int index)
	{
		// Starts unowned (faction -1), empty, and fogged for every team; _x and _y are screen
		// coordinates that scrollCamera later shifts.
		_x = x;
		_y = y;
		_index = index;
		_spotType = spotType;
		_seaBitmap = seaSpot;
		_landBitmap = landSpot;
		_popCity = 0;
		_factionCity = -1;
		_citySize = 0;
		_isCapital = false;
		// -1 marks an empty building slot; the queue loop below uses the same marker.
		for(int cnt=0; cnt<_cityBuildings.length; cnt++)
		{
			_cityBuildings[cnt] = -1;
		}
		for(int cnt=0; cnt<_cityBuildingsQueueList.length; cnt++)
		{
			_cityBuildingsQueueList[cnt] = -1;
		}
		for(int cnt=0; cnt<_enableFogOfWar.length; cnt++)
		{
			_enableFogOfWar[cnt] = true;
		}
		_isSettlement = 0;
		_isVisible = true;
	}
	
	public void animate(long elapsedTime)
	{
		// Ship frames toggle between 0 and 1 only while ships are present. Subtracting the period
		// keeps the overshoot: with period 300, a counter of 290 plus 20 elapsed becomes 10 and
		// the frame advances. Only one frame advances per call, so a long elapsed time is worked
		// off over later calls.
		if(_shipsArray.isEmpty() == false)
		{
			_frameCounter += elapsedTime;
			if(_frameCounter >= _frameFlag)
			{
				_frameCounter -= _frameFlag;
				if(_frame + 1 >= 2)
					_frame = 0;
				else
					_frame++;
			}
		}
		
		// Arrow frames wrap at the length of the green array (9), and the same index is used for
		// every coloured target array.
		if(_showTarget == true)
		{
			_frameArrowCounter += elapsedTime;
			if(_frameArrowCounter >= _frameArrowFlag)
			{
				_frameArrowCounter -= _frameArrowFlag;
				if(_frameArrow + 1 >= _target_green_bitmap.length)
					_frameArrow = 0;
				else
					_frameArrow++;
			}
		}
		
		if(_showCrown) //If this city is displaying a crown, then animate
		{
			_frameCrownCounter += elapsedTime;
			if(_frameCrownCounter >= _frameCrownFlag)
			{
				_frameCrownCounter -= _frameCrownFlag;
				// Crown frames wrap at 8, one fewer than the arrow arrays.
				if(_frameCrown + 1 >= _target_icon_crown_bitmap.length)
					_frameCrown = 0;
				else
					_frameCrown++;
			}
		}
		
		// The same conditions under which doDraw can draw smoke: an evacuating settlement, or
		// units present with no population, on land only.
		if ((_isSettlement == 2 || (_unitsArray.isEmpty() == false && _popCity <=0)) && _spotType == 0) //Animate the smoke
		{
			_frameDetailCounter += elapsedTime;
			if(_frameDetailCounter >= _frameDetailFlag)
			{
				_frameDetailCounter -= _frameDetailFlag;
				if(_frameDetail + 1 >= _smokeBitmap.length)
					_frameDetail = 0;
				else
					_frameDetail++;
			}
		}
		
		// Runs only for an inhabited land spot, the case in which doDraw draws the plague overlay.
		if(_isPlague && _spotType==0 && _popCity >0) //If it is infected by plague, show plague
		{
			_framePlagueCounter += elapsedTime;
			if(_framePlagueCounter >= _framePlagueFlag)
			{
				_framePlagueCounter -= _framePlagueFlag;
				if(_framePlague + 1 >= _plagueBitmap.length)
					_framePlague = 0;
				else
					_framePlague++;
			}
		}
	}
	
	public void arrange()
	{
		// Needs _infoLabelBitmap set whenever _cityBitmap is set. The label is centred on the tile
		// and sits just below the city sprite; for example, with tile width 64 and label width 200
		// the label starts at _x + 32 - 100 = _x - 68. Every other icon is offset from the label.
		if(_cityBitmap != null)
		{
			_infoLabelX = _x + (_tileWidth/2) - (_infoLabelBitmap.getWidth()/2);
			_infoLabelY = _y + (_tileHeight/2) + (_cityBitmap.getHeight()/2) - (15*_yZoomMultiplier);
			_cityNameX = _infoLabelX + (60*_xZoomMultiplier);
			_cityNameY = _infoLabelY + (18*_yZoomMultiplier);
			_cityUnitsX = _infoLabelX + _infoLabelBitmap.getWidth() - (15*_xZoomMultiplier);
			_cityUnitsY = _cityNameY;
			_factionIconX = _infoLabelX + (5*_xZoomMultiplier);
			_factionIconY = _infoLabelY + (5*_yZoomMultiplier);
			// Crown, train, build and population icon positions are taken from the faction
			// bitmap's size; without it they keep their previous values.
			if(_factionBitmap != null)
			{
				_crownIconX = _factionIconX + _factionBitmap.getWidth() + (2*_xZoomMultiplier);
				_crownIconY = _factionIconY;
				_trainIconX = _infoLabelX + _infoLabelBitmap.getWidth() - _trainIconBitmap[0].getWidth() - (5*_xZoomMultiplier);
				_trainIconY = _factionIconY + _factionBitmap.getHeight() - _trainIconBitmap[0].getHeight();
				_buildIconX = _trainIconX - _buildIconBitmap[0].getWidth();
				_buildIconY = _trainIconY;
				_populationIconX = _crownIconX;
				_populationIconY = _factionIconY + _factionBitmap.getHeight() - _populationIconBitmap[0].getHeight();
				_populationIconDistance = _populationIconBitmap[0].getWidth();
			}
		}
	}
	
	public void scrollCamera(float x, float y)
	{
		// Moves the spot and every cached icon position by the same amount, so arrange need not
		// rerun while only the camera moves; _populationIconDistance is a spacing and stays
		// unchanged.
		_x -= x;
		_y -= y;
		_infoLabelX -= x;
		_infoLabelY -= y;
		_cityNameX -= x;
		_cityNameY -= y;
		_cityUnitsX -= x;
		_cityUnitsY -= y;
		_factionIconX -= x;
		_factionIconY -= y;
		_buildIconX -= x;
		_buildIconY -= y;
		_trainIconX -= x;
		_trainIconY -= y;
		_crownIconX -= x;
		_crownIconY -= y;
		_populationIconX -= x;
		_populationIconY -= y;
	}
	
	public void setFactionBitmap(Bitmap bitmap)
	{
		_factionBitmap = bitmap;
	}
	
	public Bitmap getFactionBitmap()
	{
		return _factionBitmap;
	}
	
	public void setX(float tempx)
	{
		_x = tempx;
	}
	
	public float getX()
	{
		return _x;
	}
    
	public void setY(float tempy)
	{
		_y = tempy;
	}
	
	public float getY()
	{
		return _y;
	}
	
	public void setTileX(int x)
	{
		_xTileset = x;
	}
	
	public void setTileY(int y)
	{
		_yTileset = y;
	}
	
	public int getTileX()
	{
		return _xTileset;
	}
	
	public int getTileY()
	{
		return _yTileset;
	}
	
	public int getIndex()
	{
		return _index;
	}
	
	public void setIndex(int index)
	{
		_index = index;
	}
    
	public void setSpotType(int type) //0- Colony 1- Sea
	{
		_spotType = type;
	}
	
	public int getSpotType()
	{
		return _spotType;
	}
	
	public void setCitySize(int size)
	{
		    _citySize = size;
	}
	
	public int getCitySize()
	{
		    return _citySize;
	}
	
	public void setPop(int pop)
	{
		_popCity = pop;
	}
	
	public int getPop()
	{
		return _popCity;
	}
	
	public void setFaction(int faction)
	{
		_factionCity = faction;
	}
	
	public int getFaction()
	{
		return _factionCity;
	}
	
	public void setNative(boolean isNative)
	{
		_isNative = isNative;
	}
	
	public boolean getNative()
	{
		return _isNative;
	}
	
	public void setCapital(boolean capital)
	{
		_isCapital = capital;
	}
	
	public boolean getCapital()
	{
		return _isCapital;
	}
	
	/**
	 * Clears population, owner, capital flag and every building and queue slot, and marks the spot
	 * native; bitmaps, units, harbor and plague state are left as they are.
	 */
	public void razeCity()
	{
		_popCity = 0;
		_factionCity = -1;
		_isCapital = false;
		_isNative = true;
		for(int cnt=0; cnt<_cityBuildings.length; cnt++)
		{
			_cityBuildings[cnt] = -1;
		}
		for(int cnt=0; cnt<_cityBuildingsQueueList.length; cnt++)
		{
			_cityBuildingsQueueList[cnt] = -1;
		}
	}
	
	public void setSpotName(String name)
	{
		_spotName = name;
	}
	
	public String getSpotName()
	{
		return _spotName;
	}
	
	public boolean getVisible()
	{
		return _isVisible;
	}
	
	public void setVisible(boolean itemVisible)
	{
		_isVisible = itemVisible;
	}
	
	public boolean checkTouch(float xTouch, float yTouch)
	{
		if(_isVisible)
		{
			// Bounds are inclusive and use the land bitmap's size for sea spots too, so a touch
			// exactly on the right or bottom edge still counts.
			if(xTouch >= _x &&
			   xTouch <= _x + _landBitmap.getWidth() &&
			   yTouch >= _y &&
			   yTouch <= _y + _landBitmap.getHeight())
				return true;
			else
				return false;
	    }
		else
		{
			return false;
		}
	}
	
	public void doDrawBanner(Canvas canvas, int _playerTeam)
	{
		if(_banner_icon_bitmap != null && _banner_flag_bitmap != null)
		{
			// Banner needs the spot visible, unfogged for this team and not under temporary fog.
			if(_isVisible && _enableFogOfWar[_playerTeam] == false && _enabledTempFogOfWar == false)
			{
				if (_spotType==0)//City
				{
					// Inhabited cities place the banner at (3, -25) and the flag at (1, -40) zoom
					// units from the tile corner; both native and non-native branches use the same
					// offsets.
					if(_popCity > 0)								//CITY WITH COLONISTS LIVING
					{
						if(_spotType==0)
						{
							if (!_isNative)
							{
								canvas.drawBitmap(_banner_icon_bitmap, (_x + 3*_xZoomMultiplier), (_y - 25*_yZoomMultiplier), Panel._ui_antialiasing);
								canvas.drawBitmap(_banner_flag_bitmap, (_x + 1*_xZoomMultiplier), (_y - 40*_yZoomMultiplier), Panel._ui_antialiasing);
							}
							else//Native City
							{
								canvas.drawBitmap(_banner_icon_bitmap, (_x + 3*_xZoomMultiplier), (_y - 25*_yZoomMultiplier), Panel._ui_antialiasing);
								canvas.drawBitmap(_banner_flag_bitmap, (_x + 1*_xZoomMultiplier), (_y - 40*_yZoomMultiplier), Panel._ui_antialiasing);
							}
						}
					}
					else													//CITY WITHOUT COLONISTS LIVING
					{
						if(_spotType==0 && _isSettlement == 0 && _popCity >= 0 && _unitsArray.isEmpty() == false)  //If _popCity is 0 but there are units inside it might be an incomplete settlement, else that might be a standard city and so it may have another kind of icon displayed
						{
							if (!_isNative)//European Settlement
							{
								canvas.drawBitmap(_banner_icon_bitmap, (_x + 10*_xZoomMultiplier), (_y - 20*_yZoomMultiplier), Panel._ui_antialiasing);
								canvas.drawBitmap(_banner_flag_bitmap, (_x + 8*_xZoomMultiplier), (_y - 35*_yZoomMultiplier), Panel._ui_antialiasing);
							}
							else															//Native City
							{
								canvas.drawBitmap(_banner_icon_bitmap, (_x + 10*_xZoomMultiplier), (_y - 20*_yZoomMultiplier), Panel._ui_antialiasing);
								canvas.drawBitmap(_banner_flag_bitmap, (_x + 8*_xZoomMultiplier), (_y - 35*_yZoomMultiplier), Panel._ui_antialiasing);
							}
						}
					}
				}
				else if (_spotType==1)//Ships
				{
					// The ship banner moves one zoom unit with _frame so it rises and falls with
					// the two-frame ship sprite.
					switch(_frame)
					{
						case 0:
							canvas.drawBitmap(_banner_icon_bitmap, (_x + 50*_xZoomMultiplier), (_y - 23*_yZoomMultiplier), Panel._ui_antialiasing);
							canvas.drawBitmap(_banner_flag_bitmap, (_x + 48*_xZoomMultiplier), (_y - 38*_yZoomMultiplier), Panel._ui_antialiasing);
							break;
						case 1:
							canvas.drawBitmap(_banner_icon_bitmap, (_x + 50*_xZoomMultiplier), (_y - 22*_yZoomMultiplier), Panel._ui_antialiasing);
							canvas.drawBitmap(_banner_flag_bitmap, (_x + 48*_xZoomMultiplier), (_y - 37*_yZoomMultiplier), Panel._ui_antialiasing);
							break;
					}
				}
			}
		}
	}
	
	private float _infoLabelX, _infoLabelY;
	private float _cityNameX;
	private float _cityNameY;
	private float _cityUnitsX;
	private float _cityUnitsY;
	private float _factionIconX;
	private float _factionIconY;
	private float _buildIconX;
	private float _buildIconY;
	private float _trainIconX;
	private float _trainIconY;
	private float _crownIconX;
	private float _crownIconY;
	private float _populationIconX;
	private float _populationIconY;
	private float _populationIconDistance;
	
	public void doDrawInfo(Canvas canvas, boolean showCityInfo, int _playerTeam)
	{
		// Requires arrange to have run, since the label uses cached positions; target and crown
		// overlays ignore the temporary fog flag.
		if(_isVisible && _enableFogOfWar[_playerTeam] == false)
		{
			if(_enabledTempFogOfWar == false)
			{
				if(_popCity > 0)
				{
					int alphaApply=0;
					float alphaApplyX = 0;
					float alphaApplyY = 0;
					// Fade grows with the distance of the label centre from the screen centre, in
					// steps of half the screen size divided by 150. With a screen width of 800 the
					// step is 400/150 ≈ 2.67, so a label centred at x = 600 gets 200 / 2.67 = 75.
					if(_infoLabelX+_infoLabelBitmap.getWidth()/2 > _screenWidth/2)
					{
						alphaApplyX = ((_infoLabelX+_infoLabelBitmap.getWidth()/2 - _screenWidth/2) / ((_screenWidth/2) / 150));
						if(alphaApplyX > 128)
							alphaApplyX = 128;
					}
					else if(_infoLabelX+_infoLabelBitmap.getWidth()/2 < _screenWidth/2)
					{
						alphaApplyX = (((_screenWidth/2) - (_infoLabelX+_infoLabelBitmap.getWidth()/2)) / ((_screenWidth/2) / 150));
						if(alphaApplyX > 128)
							alphaApplyX = 128;
					}
					if(_infoLabelY+_infoLabelBitmap.getHeight()/2 > _screenHeight/2)
					{
						alphaApplyY = ((_infoLabelY+_infoLabelBitmap.getHeight()/2 - _screenHeight/2) / ((_screenHeight/2) / 150));
						if(alphaApplyY > 128)
							alphaApplyY = 128;
					}
					else if(_infoLabelY+_infoLabelBitmap.getHeight()/2 < _screenHeight/2)
					{
						alphaApplyY = (((_screenHeight/2) - (_infoLabelY+_infoLabelBitmap.getHeight()/2)) / ((_screenHeight/2) / 150));
						if(alphaApplyY > 128)
							alphaApplyY = 128;
					}
					// Each axis is capped at 128, so the sum is at most 256 and is clamped to 255;
					// with 75 on x and 0 on y the label alpha is 255 - 75 = 180.
					alphaApply = (int) (alphaApplyX + alphaApplyY);
					if(alphaApply>255)
						alphaApply = 255;
		           
					//Labels fade out the further they are from the screen centre
					Panel._ui_antialiasing_alpha.setAlpha(255-alphaApply);
				    // The paint is a shared static object, so the alpha set above also applies to
				    // the anchor, population, build and train icons drawn with it in this call.
				    canvas.drawBitmap(_infoLabelBitmap, _infoLabelX, _infoLabelY, Panel._ui_antialiasing_alpha);
				    if(_factionBitmap!=null)
				        canvas.drawBitmap(_factionBitmap, _factionIconX, _factionIconY, Panel._ui_antialiasing);
				    if(_isCapital)
				    	canvas.drawBitmap(_crownIconBitmap, _crownIconX, _crownIconY, Panel._ui_antialiasing);
				    if(_isHarbor>0)
				    	canvas.drawBitmap(_anchorIconBitmap, _x + (_tileWidth/2)+(_infoLabelBitmap.getWidth()/2),_infoLabelY, Panel._ui_antialiasing_alpha);
				    // Draws ObjectMap.MAX_POP_LEVEL icons in a row spaced one icon width apart:
				    // the first _popLevel use the filled image [0] and the rest image [1].
				    for(int cnt=0; cnt<ObjectMap.MAX_POP_LEVEL; cnt++)
				    {
				    	if(cnt<_popLevel)
				    		canvas.drawBitmap(_populationIconBitmap[0], _populationIconX + cnt*_populationIconDistance, _populationIconY, Panel._ui_antialiasing_alpha);
				    	else
				    		canvas.drawBitmap(_populationIconBitmap[1], _populationIconX + cnt*_populationIconDistance, _populationIconY, Panel._ui_antialiasing_alpha);
				    }
				    if(showCityInfo == true)
				    {
					    // A queued item in slot 0 selects the active build icon [0]; an empty
					    // queue shows [1].
					    if(_cityBuildingsQueueList[0]!=-1)
					    	canvas.drawBitmap(_buildIconBitmap[0], _buildIconX, _buildIconY, Panel._ui_antialiasing_alpha);
					    else
					    	canvas.drawBitmap(_buildIconBitmap[1], _buildIconX, _buildIconY, Panel._ui_antialiasing_alpha);
					    if(_isTraining)
					    	canvas.drawBitmap(_trainIconBitmap[0], _trainIconX, _trainIconY, Panel._ui_antialiasing_alpha);
					    else
					    	canvas.drawBitmap(_trainIconBitmap[1], _trainIconX, _trainIconY, Panel._ui_antialiasing_alpha);
				    }
				}
			}
			// A target takes precedence; the crown is drawn only when no target is shown.
			if(_showTarget == true)
			{
				switch (_typeTarget)
				{
					// Every target overlay is centred horizontally on the tile and drawn 25 zoom
					// units above the spot, using the frame index advanced by animate.
					case ObjectWar.TARGET_EXPLORE://Explore
						canvas.drawBitmap(_target_green_bitmap[_frameArrow], (_x + (_tileWidth/2)) - _target_green_bitmap[_frameArrow].getWidth()/2, (_y - 25*_yZoomMultiplier), Panel._ui_antialiasing);
						// A settling or evacuating site shows the explore icon; otherwise land
						// spots get the walk icon and sea spots the navigate icon.
						if(_isSettlement != 0)
							canvas.drawBitmap(_target_icon_explore_bitmap[0], (_x + (_tileWidth/2)) - _target_green_bitmap[_frameArrow].getWidth()/2, (_y - 25*_yZoomMultiplier), null);
						else
						{
							if(_spotType == 0)
								canvas.drawBitmap(_target_icon_walk_bitmap[0], (_x + (_tileWidth/2)) - _target_green_bitmap[_frameArrow].getWidth()/2, (_y - 25*_yZoomMultiplier), null);
							else
								canvas.drawBitmap(_target_icon_navigate_bitmap[0], (_x + (_tileWidth/2)) - _target_green_bitmap[_frameArrow].getWidth()/2, (_y - 25*_yZoomMultiplier), null);
						}
						break;
					case 1://Conquer colony
						canvas.drawBitmap(_target_yellow_bitmap[_frameArrow], (_x + (_tileWidth/2)) - _target_yellow_bitmap[_frameArrow].getWidth()/2, (_y - 25*_yZoomMultiplier), Panel._ui_antialiasing);
						canvas.drawBitmap(_target_icon_attack_bitmap[0], (_x + (_tileWidth/2)) - _target_red_bitmap[_frameArrow].getWidth()/2, (_y - 25*_yZoomMultiplier), null);
						break;
					case ObjectWar.TARGET_ATTACK://Conquer colony
						canvas.drawBitmap(_target_red_bitmap[_frameArrow], (_x + (_tileWidth/2)) - _target_red_bitmap[_frameArrow].getWidth()/2, (_y - 25*_yZoomMultiplier), Panel._ui_antialiasing);
						canvas.drawBitmap(_target_icon_attack_bitmap[0], (_x + (_tileWidth/2)) - _target_red_bitmap[_frameArrow].getWidth()/2, (_y - 25*_yZoomMultiplier), null);
						break;
					case ObjectWar.TARGET_DEFEND://Defend against invasion
						canvas.drawBitmap(_target_gray_bitmap[_frameArrow],  (_x + (_tileWidth/2)) - _target_red_bitmap[_frameArrow].getWidth()/2, (_y - 25*_yZoomMultiplier), Panel._ui_antialiasing);
						if(_spotType == 0)
							canvas.drawBitmap(_target_icon_walk_bitmap[0], (_x + (_tileWidth/2)) - _target_green_bitmap[_frameArrow].getWidth()/2, (_y - 25*_yZoomMultiplier), null);
						else
							canvas.drawBitmap(_target_icon_navigate_bitmap[0], (_x + (_tileWidth/2)) - _target_green_bitmap[_frameArrow].getWidth()/2, (_y - 25*_yZoomMultiplier), null);
						break;
					
				}
			}
			else if(_showCrown)
			{
				canvas.drawBitmap(_target_icon_crown_bitmap[_frameCrown],  (_x + (_tileWidth/2)) - _target_icon_crown_bitmap[_frameCrown].getWidth()/2, (_y - 25*_yZoomMultiplier), Panel._ui_antialiasing);
			}
		}
	}

	/**
	 * Land spots choose among inhabited city, the -2 case and empty or settling site, each in a
	 * normal and a temporary-fog form; sea spots draw the sea or harbor tile, with ships only when
	 * not under temporary fog.
	 */
	public void doDraw(Canvas canvas, int _playerTeam)
	{
	    if (_isVisible && _enableFogOfWar[_playerTeam]==false)
	    { 
	         if(_spotType == 0)
	         {
	        	 if(_enabledTempFogOfWar == false)
	        	 {
		        	 if(_popCity > 0) //If there are people living in that city, draw city
			         {
		        		 // City sprite is centred on the tile; the wall and plague overlays are
		        		 // drawn after it so they appear on top.
		        		 canvas.drawBitmap(_cityBitmap, _x + (_tileWidth/2) - (_cityBitmap.getWidth()/2), _y + (_tileHeight/2) - (_cityBitmap.getHeight()/2), Panel._ui_antialiasing);
			        	 if(_wallBitmap != null)
			        	 {
			        		 canvas.drawBitmap(_wallBitmap, _x + (_tileWidth/2) - (_wallBitmap.getWidth()/2), _y + (_tileHeight/2) - (_wallBitmap.getHeight()/2), Panel._ui_antialiasing);
			        	 }
			        	 if (_isPlague)
				         {
				        	 canvas.drawBitmap(_plagueBitmap[_framePlague], _x + (_tileWidth/2) - (_plagueBitmap[_framePlague].getWidth()/2), _y + (_tileHeight/2) - (_plagueBitmap[_framePlague].getHeight()/2), null);
				         }
			         }
			         else if(_popCity == -2)
			         {
			        	 if(_cityBitmap != null)
					         canvas.drawBitmap(_cityBitmap, _x + (_tileWidth/2) - (_cityBitmap.getWidth()/2), _y + (_tileHeight/2) - (_cityBitmap.getHeight()/2), Panel._ui_antialiasing);
			         }
			         else
			         {
			        	 // With no city sprite an empty land spot shows plain terrain; otherwise
			        	 // the sprite plus smoke, placed at (25, 7) for an evacuating settlement
			        	 // and at (40, 15) when units are present.
			        	 if(_cityBitmap == null)  //No city bitmap, draw the land tile
			        		 canvas.drawBitmap(_landBitmap, _x, _y, null);
			        	 else
			        	 {
			        		 canvas.drawBitmap(_cityBitmap, _x + (_tileWidth/2) - (_cityBitmap.getWidth()/2), _y + (_tileHeight/2) - (_cityBitmap.getHeight()/2), Panel._ui_antialiasing);
			        		 if (_isSettlement == 2)
			        		 {
			        			 canvas.drawBitmap(_smokeBitmap[_frameDetail], _x+(25*_xZoomMultiplier), _y+(7*_yZoomMultiplier), null);
			        		 }
			        		 else if (_unitsArray.isEmpty() == false)
			        		 {
				        		 canvas.drawBitmap(_smokeBitmap[_frameDetail], _x+(40*_xZoomMultiplier), _y+(15*_yZoomMultiplier), null);
			        		 }
			        	 }
			         }
	        	 }
	        	 else
	        	 {
	        		 if(_popCity > 0) //If there are people living in that city, draw city
			         {
		        		 canvas.drawBitmap(_cityBitmapFOW, _x + (_tileWidth/2) - (_cityBitmapFOW.getWidth()/2), _y + (_tileHeight/2) - (_cityBitmapFOW.getHeight()/2), Panel._ui_antialiasing);
			        	 if(_wallBitmap != null)
			        	 {
			        		 canvas.drawBitmap(_wallBitmapFOW, _x + (_tileWidth/2) - (_wallBitmapFOW.getWidth()/2), _y + (_tileHeight/2) - (_wallBitmapFOW.getHeight()/2), Panel._ui_antialiasing);
			        	 }
			        	 if (_isPlague)
				         {
				        	 canvas.drawBitmap(_plagueBitmap[_framePlague], _x + (_tileWidth/2) - (_plagueBitmap[_framePlague].getWidth()/2), _y + (_tileHeight/2) - (_plagueBitmap[_framePlague].getHeight()/2), null);
				         }
			         }
			         else if(_popCity == -2)
			         {
			        	 if(_cityBitmapFOW != null)
					         canvas.drawBitmap(_cityBitmapFOW, _x + (_tileWidth/2) - (_cityBitmapFOW.getWidth()/2), _y + (_tileHeight/2) - (_cityBitmapFOW.getHeight()/2), Panel._ui_antialiasing);
			         }
			         else
			         {
			        	 // Under temporary fog only settling or evacuating sites keep their
			        	 // sprite; any other empty site falls back to the land tile.
			        	 if(_isSettlement == 2 || _isSettlement == 1)  //Settlement being inhabited or evacuated, otherwise draw the land tile
			        	 {
			        		 if(_cityBitmapFOW != null)
			        			 canvas.drawBitmap(_cityBitmapFOW, _x + (_tileWidth/2) - (_cityBitmapFOW.getWidth()/2), _y + (_tileHeight/2) - (_cityBitmapFOW.getHeight()/2), Panel._ui_antialiasing);
			        		 if (_isSettlement == 2)
			        		 {
			        			 canvas.drawBitmap(_smokeBitmap[_frameDetail], _x+(25*_xZoomMultiplier), _y+(7*_yZoomMultiplier), null);
			        		 }
			        	 }
			        	 else
			        		 canvas.drawBitmap(_landBitmap, _x, _y, null);
			         }
	        	 }
	        }
	        else if(_spotType == 1)
	        {
	        	if(_enabledTempFogOfWar == false)
	        	{
	        		// A harbor replaces the sea tile with the city bitmap drawn at the tile corner
	        		// rather than centred.
	        		if(_isHarbor>0)
	        		{
	        			if(_cityBitmap != null)
		        			canvas.drawBitmap(_cityBitmap, _x, _y, Panel._ui_antialiasing);
	        		}
	        		else
	        			canvas.drawBitmap(_seaBitmap, _x, _y, Panel._ui_antialiasing);
	        		if(_shipsArray.isEmpty() == false)
	        		{
	        			// Counts only ships whose _turnsToBuild equals 0. If none match, no ship is
	        			// drawn.
	        			int shipsBuilt = 0;
	        			for(SubObjectUnit _tempInsideUnit : _shipsArray)
	        			{
	        				if(_tempInsideUnit._turnsToBuild == 0)
	        					shipsBuilt += 1;
	        			}
	        			// Picks the sprite pair by the number of built ships, centred on the tile
	        			// and raised 20 zoom units; for example, two built ships on frame 1 use
	        			// _shipBitmap[3].
	        			if(shipsBuilt == 1)
							 canvas.drawBitmap(_shipBitmap[_frame], (_x + _tileWidth/2 - _shipBitmap[_frame].getWidth()/2), (_y + _tileHeight/2 - _shipBitmap[_frame].getHeight()/2)- 20*_yZoomMultiplier, Panel._ui_antialiasing);
						 else if(shipsBuilt == 2)
							 canvas.drawBitmap(_shipBitmap[_frame+2], (_x + _tileWidth/2 - _shipBitmap[_frame+2].getWidth()/2), (_y + _tileHeight/2 - _shipBitmap[_frame+2].getHeight()/2)- 20*_yZoomMultiplier, Panel._ui_antialiasing);
						 else if(shipsBuilt >= 3)
							 canvas.drawBitmap(_shipBitmap[_frame+4],  (_x + _tileWidth/2 - _shipBitmap[_frame+4].getWidth()/2), (_y + _tileHeight/2 - _shipBitmap[_frame+4].getHeight()/2)- 20*_yZoomMultiplier, Panel._ui_antialiasing);
	        		}
	        	}
	        	else
	        	{
	        		if(_isHarbor>0)
	        		{
	        			if(_cityBitmap != null)
		        			canvas.drawBitmap(_cityBitmapFOW, _x, _y, Panel._ui_antialiasing);
	        		}
	        		else
	        			canvas.drawBitmap(_seaBitmap, _x, _y, Panel._ui_antialiasing);
	        	}
	        }
	    }
	}
}
