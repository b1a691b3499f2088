package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Random;

//Esta clase manejara todo lo relacionado a la interface de la ciudad
public class UIEnterCity {
	//parametros generales (son muchos xD)
	//parametros de ciudad
	private float _screenWidth;
	private float _screenHeight;
	private float _xMultiplier;
	private float _yMultiplier;
	private boolean _isVisible;
	public Bitmap _backgroundBitmap;
	public Bitmap _coastBitmap;
	public Bitmap _walls_backBitmap;
	public Bitmap _walls_frontBitmap;
	public Bitmap _roadsBitmap;
	/**
	 * Indexed by building id; addStuff reads ids up to 37.
	 */
	public Bitmap[] _buildingsBitmap = new Bitmap[40];
	public Bitmap _docksBitmap;
	public Bitmap _houseBitmap;
	public Bitmap _houseNativeBitmap;
	public Bitmap _constructionBitmap;
	public Bitmap[] _plagueBitmap = new Bitmap[Panel.PLAGUE_FRAMES];
	public Bitmap[] _smokeBitmap = new Bitmap[7];
	//UI widget bitmaps
	public Bitmap[] _closeButtonBitmap = new Bitmap[2];
	public Bitmap[] _hideButtonBitmap = new Bitmap[4];
	public Bitmap[] _convertButtonBitmap = new Bitmap[2];
	public boolean _closeButtonPressed;
	public boolean _hideButtonPressed;
	public boolean _convertButtonPressed;
	public boolean _shouldShow; //boton para esconder o enseñar el menu inferior
	public Bitmap _time_icon;
	//bitmaps for stuff to be displayed
	//these are for the res icons
	public Bitmap[] _resBitmap = new Bitmap[4];
	//and these are for the effects icons
	public Bitmap[] _effectBitmap = new Bitmap[6];
	//Parametros de la burbuja de informacion de los edificios
	private Path _bubble_path;
	private float _bubble_width;
	private RectF _bubble_rect;
	//parametros de la ventana de conversion forzada (solo uso para colonias nativas no convertidas)
	private float _convert_info_box_x;
	private float _convert_info_box_y;
	private float _convert_info_box_x2;
	private float _convert_info_box_y2;
	public float _convertButtonX;
	public float _convertButtonY;
	public float _closeButtonX;
	public float _closeButtonY;
	private float _roadsX;
	private float _roadsY;
	private float _wallsBX; //wallsB = walls - Background
	private float _wallsBY;
	private float _wallsFX; //wallsF = walls - front
	private float _wallsFY;
	/**
	 * Indexed by building id 0 to 37, like _buildingName. In addStuff a 0 entry selects that
	 * building, and -1 marks an empty base slot.
	 */
	public int[] _buildingsBuilt = new int[UICityScreens.BUILDINGS]; // here we get the information for the buildings build by the player on this colony, based on this we will draw or not draw some stuff here
	/**
	 * The 29 map dots, indices 0 to 28, filled by arrange.
	 */
	private float[] _buildingX = new float[29];
	private float[] _buildingY = new float[29];
	//UI things
	public float _hideButtonX;
	private float _hideButtonY;
	public float _hideButtonActualY; //esta es la actual Y del boton de esconder, que se ira desplazando del _hideButtonY al borde inferior de la pantalla o viceversa segun sea _shouldShow
	public boolean _colonization_needed; // si es verdadero es que esta ciudad todavia no es colonia
	public int _colonization_turns; // esto indicara el numero de turnos hasta que la ciudad sea convertida, para poder dibujarlo
	public double _convertion_price; // precio para la conversion
	public int _convertion_time; // turnos para convertir si se paga el precio
	public double _playerMoney; // dinero del jugador, para saber si puede pagar la conversion
	//variables for displayed information
	public int _population;
	public int _populationLevel;
	public int _religiousPercentage;
	public int _wealthPercentage;
	public int _healthPercentage;
	public int _happinessPercentage;
	public boolean _isPlague;
	public boolean _isStarving;
	public boolean _isOvercrowded;
	//variables for arrays
	public int[] _goods_income = new int[3];  //goods income
	public double _taxIncome;  //taxes income
	public double _domesticTrade; //domestic trade
	public double _exports; //exports
	public int _whatTouched; //-2 = touch handled inside the window, -1 = window not visible, 2 = convert button, 5 = close button
	public double _birthRate; //birth rate
	public double _inmigration; //inmigration
	public double _estimated_growth; //estimated growth
	public ArrayList<String> _modifier_health_name_array = new ArrayList<String>(); //arrays for modifiers (drawn in box 3, below text_box_3)
	public ArrayList<String> _modifier_religious_name_array = new ArrayList<String>(); //arrays for modifiers (drawn in box 3, below text_box_3)
	public ArrayList<String> _modifier_wealth_name_array = new ArrayList<String>(); //arrays for modifiers (drawn in box 3, below text_box_3)
	public ArrayList<Integer> _modifier_health_effect_array = new ArrayList<Integer>(); //arrays for modifiers (drawn in box 3, below text_box_3)
	public ArrayList<Integer> _modifier_religious_effect_array = new ArrayList<Integer>(); //arrays for modifiers (drawn in box 3, below text_box_3)
	public ArrayList<Integer> _modifier_wealth_effect_array = new ArrayList<Integer>(); //arrays for modifiers (drawn in box 3, below text_box_3)
	//objects data variables
	public String[] _text_box_0 = new String[3]; //array for strings
	private float[] _text_box_0_x = new float[3]; //text_box_0 X position
	private float[] _text_box_0_y = new float[3]; //text_box_0 Y position
	public String[] _text_box_1 = new String[4]; //array for strings
	private float[] _text_box_1_x = new float[4]; //text_box_1 X position
	private float[] _text_box_1_y = new float[4]; //text_box_1 Y position
	public String[] _text_box_2 = new String[4]; //array for strings
	private float[] _text_box_2_x = new float[4]; //text_box_2 X position
	private float[] _text_box_2_y = new float[4]; //text_box_2 Y position
	public String[] _text_box_3 = new String[3]; //array for strings
	private float[] _text_box_3_x = new float[3]; //text_box_3 X position
	private float[] _text_box_3_y = new float[3]; //text_box_3 Y position
	//_actualY variables for keeping the actual Y of some objects, its here because the _y variables are needed for moving
	private float[] _resActualY = new float[4];
	private float[] _text_box_0_actualY = new float[3];
	private float[] _text_box_1_actualY = new float[4];
	private float[] _text_box_2_actualY = new float[4];
	private float[] _text_box_3_actualY = new float[3];
	private float[] _boxActualY = new float[4];
	private float[] _boxActualY2 = new float[4];
	//Background Variables for stuff that will be move upward or downward depending of the boton
	private float[] _boxX = new float[4];
	private float[] _boxY = new float[4];
	private float[] _boxX2 = new float[4];
	private float[] _boxY2 = new float[4];
	private float[] _resX = new float[4];
	private float[] _resY = new float[4];
	//here we have the names for the buildings and the description
	public String[] _buildingName = new String[UICityScreens.BUILDINGS];
	public String[] _buildingDescription = new String[UICityScreens.BUILDINGS];
	private int _buildingSelected;
	public String _houseName;
	public String _houseDescription;
	public String _constructionName;
	public String _constructionDescription;
	
	//the arrays for the animations handling
	private long _elapsedSum_character = 0;
	private long _elapsedSum_static = 0;
	private long _elapsedSum_smoke = 0;
	public Bitmap[] _character0Bitmaps = new Bitmap[12];
	public Bitmap[] _character1Bitmaps = new Bitmap[12];
	public Bitmap[] _character2Bitmaps = new Bitmap[12];
	public Bitmap[] _character3Bitmaps = new Bitmap[12];
	public Bitmap[] _character4Bitmaps = new Bitmap[12];
	public Bitmap[] _character5Bitmaps = new Bitmap[12];
	public Bitmap[] _character6Bitmaps = new Bitmap[12];
	public Bitmap[] _character7Bitmaps = new Bitmap[12];
	public Bitmap[] _character8Bitmaps = new Bitmap[12];
	public Bitmap[] _character9Bitmaps = new Bitmap[12];
	public Bitmap[] _character10Bitmaps = new Bitmap[12];
	public Bitmap[] _character11Bitmaps = new Bitmap[12];
	public Bitmap[] _character12Bitmaps = new Bitmap[12];
	public Bitmap[] _character13Bitmaps = new Bitmap[12];
	public Bitmap[] _character14Bitmaps = new Bitmap[12];
	public Bitmap[] _character15Bitmaps = new Bitmap[12];
	public Bitmap[] _character16Bitmaps = new Bitmap[12];
	public Bitmap[] _characterNative0Bitmaps = new Bitmap[12];
	public Bitmap[] _characterNative1Bitmaps = new Bitmap[12];
	public Bitmap[] _characterNative2Bitmaps = new Bitmap[12];
	public Bitmap[] _characterNative3Bitmaps = new Bitmap[12];
	public Bitmap[] _characterNative4Bitmaps = new Bitmap[12];
	public Bitmap[] _characterNative5Bitmaps = new Bitmap[12];
	public Bitmap[] _characterPriestBitmaps = new Bitmap[12]; //priest
	public ArrayList<SubObjectCityDrawing> _displayArray = new ArrayList<SubObjectCityDrawing>();
	/**
	 * One generator serves start frames, citizen types, start dots and walk goals.
	 */
	Random rGenerator = new Random();
	private ArrayList<String> _bubble_text_array = new ArrayList<String>();
	//paintings for the background and text zones
	public Paint _paint_background_box;
	public Paint _paint_frame_box;
	public Paint _paint_text_box_regular;
	public Paint _paint_text_box_stats;
	public Paint _paint_text_box_modifiers;
	public Paint _paint_data_box_bold_green;
	public Paint _paint_data_box_bold_red;
	public Paint _paint_data_box_bold_black;
	public Paint _paint_bubble_background;
	public Paint _paint_bubble_title;
	public Paint _paint_bubble_text;
	public Paint _paint_convert_white;
	public Paint _paint_convert_red;
	private boolean _touchedBuilding;
	private boolean _bubble_visible;
	
	/**
	 * The constructor only stores sizes, and the window starts hidden. arrange() must be called
	 * once the bitmaps are assigned.
	 */
	public UIEnterCity(float screenWidth, float screenHeight, float xMultiplier, float yMultiplier){
		//we get regular things here
		_screenWidth = screenWidth;
		_screenHeight = screenHeight;
		_xMultiplier = xMultiplier;
		_yMultiplier = yMultiplier;
		_isVisible = false;
	}
	
	
	//we arrange all the stuff
	public void arrange(){
		// Must run after the bitmaps are loaded, since it reads close, hide, convert and resource
		// bitmap sizes. It must also run after the modifier lists are filled, because box 3's
		// height is computed from their sizes; later changes to those lists need another call.
		// Layout numbers are base units scaled by the x and y multipliers.
		float distanceBoxX = 20*_xMultiplier;
		float distanceBoxY = 20*_yMultiplier;
		_closeButtonX = _screenWidth - distanceBoxX - _closeButtonBitmap[0].getWidth();
		_closeButtonY = distanceBoxY;
		_roadsX = 55*_xMultiplier;
		_roadsY = 0;
		_wallsBX = _roadsX;
		_wallsBY = _roadsY;
		_wallsFX = _roadsX;
		_wallsFY = 200*_yMultiplier;
		//making the define of "map" easier
		float distanceBuildingX = 120*_xMultiplier;
		// The dots form a slanted grid where one step right is +120 x and -60 y. At scale 1 dot 0
		// sits at (198, 312), dot 1 at (318, 252) and dot 3 at (198, 432). The rows are 0 to 2, 3
		// to 7, 8 to 13, 14 to 19, 20 to 24 and 25 to 27, plus the lone dot 28 used for docks.
		float distanceBuildingY = 60*_yMultiplier;
		_buildingX[0] = 80*_xMultiplier+118*_xMultiplier;
		_buildingY[0] = 120*_yMultiplier + 192*_yMultiplier;
		_buildingX[1] = _buildingX[0] + distanceBuildingX;
		_buildingY[1] = _buildingY[0] - distanceBuildingY;
		_buildingX[2] = _buildingX[1] + distanceBuildingX;
		_buildingY[2] = _buildingY[1] - distanceBuildingY;
		_buildingX[3] = _buildingX[0];
		_buildingY[3] = _buildingY[0] + 2*distanceBuildingY;
		_buildingX[4] = _buildingX[3] + distanceBuildingX;
		_buildingY[4] = _buildingY[3] - distanceBuildingY;
		_buildingX[5] = _buildingX[4] + distanceBuildingX;
		_buildingY[5] = _buildingY[4] - distanceBuildingY;
		_buildingX[6] = _buildingX[5] + distanceBuildingX;
		_buildingY[6] = _buildingY[5] - distanceBuildingY;
		_buildingX[7] = _buildingX[6] + distanceBuildingX;
		_buildingY[7] = _buildingY[6] - distanceBuildingY;
		_buildingX[8] = _buildingX[0];
		_buildingY[8] = _buildingY[3] + 2*distanceBuildingY;
		_buildingX[9] = _buildingX[8] + distanceBuildingX;
		_buildingY[9] = _buildingY[8] - distanceBuildingY;
		_buildingX[10] = _buildingX[9] + distanceBuildingX;
		_buildingY[10] = _buildingY[9] - distanceBuildingY;
		_buildingX[11] = _buildingX[10] + distanceBuildingX;
		_buildingY[11] = _buildingY[10] - distanceBuildingY;
		_buildingX[12] = _buildingX[11] + distanceBuildingX;
		_buildingY[12] = _buildingY[11] - distanceBuildingY;
		_buildingX[13] = _buildingX[12] + distanceBuildingX;
		_buildingY[13] = _buildingY[12] - distanceBuildingY;
		_buildingX[14] = _buildingX[8] + distanceBuildingX;
		_buildingY[14] = _buildingY[8] + distanceBuildingY;
		_buildingX[15] = _buildingX[14] + distanceBuildingX;
		_buildingY[15] = _buildingY[14] - distanceBuildingY;
		_buildingX[16] = _buildingX[15] + distanceBuildingX;
		_buildingY[16] = _buildingY[15] - distanceBuildingY;
		_buildingX[17] = _buildingX[16] + distanceBuildingX;
		_buildingY[17] = _buildingY[16] - distanceBuildingY;
		_buildingX[18] = _buildingX[17] + distanceBuildingX;
		_buildingY[18] = _buildingY[17] - distanceBuildingY;
		_buildingX[19] = _buildingX[18] + distanceBuildingX;
		_buildingY[19] = _buildingY[18] - distanceBuildingY;
		_buildingX[20] = _buildingX[14] + distanceBuildingX;
		_buildingY[20] = _buildingY[14] + distanceBuildingY;
		_buildingX[21] = _buildingX[20] + distanceBuildingX;
		_buildingY[21] = _buildingY[20] - distanceBuildingY;
		_buildingX[22] = _buildingX[21] + distanceBuildingX;
		_buildingY[22] = _buildingY[21] - distanceBuildingY;
		_buildingX[23] = _buildingX[22] + distanceBuildingX;
		_buildingY[23] = _buildingY[22] - distanceBuildingY;
		_buildingX[24] = _buildingX[23] + distanceBuildingX;
		_buildingY[24] = _buildingY[23] - distanceBuildingY;
		_buildingX[25] = _buildingX[20] + 2*distanceBuildingX;
		_buildingY[25] = _buildingY[20];
		_buildingX[26] = _buildingX[25] + distanceBuildingX;
		_buildingY[26] = _buildingY[25] - distanceBuildingY;
		_buildingX[27] = _buildingX[26] + distanceBuildingX;
		_buildingY[27] = _buildingY[26] - distanceBuildingY;
		_buildingX[28] = _buildingX[27] + 2*distanceBuildingX;
		_buildingY[28] = _buildingY[27] + 2*distanceBuildingY;
		//ui components here
		//initial box
		_boxX[0] = 10*_xMultiplier;
		// At scale 1 boxes 0 to 2 span x 10 to 260, 265 to 605 and 610 to 930. Box 3 runs from
		// 930, flush with box 2, to 10 short of the right edge.
		_boxX2[0] = _boxX[0]+250*_xMultiplier;
		_boxY[0] = _screenHeight-180*_yMultiplier;
		_boxY2[0] = _screenHeight-10*_yMultiplier;
		//central box
		_boxX[1] = _boxX2[0]+5*_xMultiplier;
		_boxX2[1]= _boxX[1]+340*_xMultiplier;
		_boxY[1] = _boxY[0];
		_boxY2[1] = _boxY2[0];
		//central box, right
		_boxX[2] = _boxX2[1]+5*_xMultiplier;
		_boxX2[2]= _boxX[2]+320*_xMultiplier;
		_boxY[2] = _boxY[0];
		_boxY2[2] = _boxY2[0];
		//very right box (stadistics)
		_boxX[3] = _boxX2[2];
		_boxX2[3] = _screenWidth-10*_xMultiplier;
		_boxActualY[0] = _boxY[0];
		_boxActualY2[0] = _boxY2[0];
		_boxActualY[1] = _boxY[1];
		_boxActualY2[1] = _boxY2[1];
		_boxActualY[2] = _boxY[2];
		_boxActualY2[2] = _boxY2[2];
		//box 0
		_resX[0] = _boxX[0];
		_resY[0] = _boxY[0];
		_resX[1] = _resX[0];
		// Resource icons overlap by 7 vertically.
		_resY[1] = _resY[0] + _resBitmap[1].getHeight()-7*_yMultiplier;
		_resX[2] = _resX[0];
		_resY[2] = _resY[1] + _resBitmap[1].getHeight()-7*_yMultiplier;
		//box 1
		_resX[3] = _boxX[1];
		// The money icon sits at the bottom left of box 1.
		_resY[3] = _boxY2[1] - _resBitmap[3].getHeight()+3*_xMultiplier;
		_resActualY[0] = _resY[0];
		_resActualY[1] = _resY[1];
		_resActualY[2] = _resY[2];
		_resActualY[3] = _resY[3];
		//text box 0
		_text_box_0_x[0] = _boxX[0] + _resBitmap[0].getWidth();
		_text_box_0_y[0] = _boxY[0] + 50*_yMultiplier;
		_text_box_0_x[1] = _text_box_0_x[0];
		_text_box_0_y[1] = _text_box_0_y[0] + 50*_yMultiplier;
		_text_box_0_x[2] = _text_box_0_x[0];
		_text_box_0_y[2] = _text_box_0_y[1] + 50*_yMultiplier;
		//text box 1
		_text_box_1_x[0] = _boxX[1] + 15*_xMultiplier;
		_text_box_1_y[0] = _boxY[1] + 38*_yMultiplier;
		_text_box_1_x[1] = _text_box_1_x[0];
		_text_box_1_y[1] = _text_box_1_y[0] + 40*_yMultiplier;
		_text_box_1_x[2] = _text_box_1_x[0];
		_text_box_1_y[2] = _text_box_1_y[1] + 40*_yMultiplier;
		// This row is indented past the money icon drawn at _resX[3].
		_text_box_1_x[3] = _text_box_1_x[0] + _resBitmap[0].getWidth() - 5*_xMultiplier;
		_text_box_1_y[3] = _text_box_1_y[2] + 40*_yMultiplier;
		//text box 2
		_text_box_2_x[0] = _boxX[2] + 15*_xMultiplier;
		_text_box_2_y[0] = _boxY[2] + 38*_yMultiplier;
		_text_box_2_x[1] = _text_box_2_x[0];
		_text_box_2_y[1] = _text_box_2_y[0] + 40*_yMultiplier;
		_text_box_2_x[2] = _text_box_2_x[1];
		_text_box_2_y[2] = _text_box_2_y[1] + 40*_yMultiplier;
		_text_box_2_x[3] = _text_box_2_x[2];
		_text_box_2_y[3] = _text_box_2_y[2] + 40*_yMultiplier;
		_text_box_0_actualY[0] = _text_box_0_y[0];
		_text_box_0_actualY[1] = _text_box_0_y[1];
		_text_box_0_actualY[2] = _text_box_0_y[2];
		_text_box_1_actualY[0] = _text_box_1_y[0];
		_text_box_1_actualY[1] = _text_box_1_y[1];
		_text_box_1_actualY[2] = _text_box_1_y[2];
		_text_box_1_actualY[3] = _text_box_1_y[3];
		_text_box_2_actualY[0] = _text_box_2_y[0];
		_text_box_2_actualY[1] = _text_box_2_y[1];
		_text_box_2_actualY[2] = _text_box_2_y[2];
		_text_box_2_actualY[3] = _text_box_2_y[3];
		//button things
		_hideButtonX = 20*_xMultiplier;
		// The hide button rests 5 above box 0's top and moves with the panels.
		_hideButtonY = _boxY[0] - _hideButtonBitmap[0].getHeight() -5*_yMultiplier;
		_hideButtonActualY = _hideButtonY;
		//convert info box
		_convert_info_box_x = _screenWidth/2 - 155*_xMultiplier;
		_convert_info_box_x2 = _screenWidth/2 + 155*_xMultiplier;
		_convert_info_box_y = 80*_yMultiplier;
		_convert_info_box_y2 = 130*_yMultiplier;
		// The convert button straddles the left edge of the info box and is centred on it
		// vertically. At scale 1 the box spans y 80 to 130, so the button centre is at 105.
		_convertButtonX = _convert_info_box_x - _convertButtonBitmap[0].getWidth()/2;
		_convertButtonY = _convert_info_box_y + (_convert_info_box_y2-_convert_info_box_y)/2 - _convertButtonBitmap[0].getHeight()/2;
		//item box 3 (statistics)
		_boxY2[3] = _boxY2[0];
		_boxActualY2[3] = _boxY2[3];
		//now text boxes 3
		_text_box_3_x[0] = _boxX[3] + 10*_xMultiplier;
		_text_box_3_x[1] = _text_box_3_x[0];
		_text_box_3_x[2] = _text_box_3_x[0];
		//as we don't know how much stuff we need to show we get create empty variable and change every time
		float yTemp = _boxY2[3] - 15*_yMultiplier; //we start from bottom to up for this
		// Box 3 is laid out bottom-up: wealth rows lowest, then religious, then health. Each
		// modifier row takes 30 plus a 2 gap, matching the 32 step doDraw uses, and each title
		// takes 40.
		if(_modifier_wealth_name_array.isEmpty()==false){
			yTemp -= 30*_yMultiplier*_modifier_wealth_name_array.size() + 2*_yMultiplier*(_modifier_wealth_name_array.size()-1); //and add a multiplier by _modifier_array size
		}
		_text_box_3_y[2] = yTemp;
		_text_box_3_actualY[2] = _text_box_3_y[2];
		if(_modifier_religious_name_array.isEmpty()==false){
			yTemp-=40*_yMultiplier + 30*_yMultiplier*_modifier_religious_name_array.size() + 2*_yMultiplier*(_modifier_religious_name_array.size()-1);		
		} else {
			yTemp-=40*_yMultiplier;
		}
		_text_box_3_y[1] = yTemp;
		_text_box_3_actualY[1] = _text_box_3_y[1];
		if(_modifier_health_name_array.isEmpty()==false){
			yTemp-=40*_yMultiplier + 30*_yMultiplier*_modifier_health_name_array.size() + 2*_yMultiplier*(_modifier_health_name_array.size()-1);		
		} else {
			yTemp-=40*_yMultiplier;
		}
		_text_box_3_y[0] = yTemp;
		_text_box_3_actualY[0] = _text_box_3_y[0];
		// Worked numbers at scale 1, where _boxY2[3] = H-10: two wealth rows put that title at
		// H-25-62 = H-87. No religious rows give H-127, one health row gives H-197, and the top of
		// box 3 becomes H-232.
		_boxY[3] = yTemp - 35*_yMultiplier; //the top of box 3 is above the first title so all the elements are shown
		// With no modifiers the top would be H-140, lower than box 0's top at H-180, so it is
		// raised to match. Box 3 is therefore never shorter than the others, and frameAnimation's
		// slide test depends on that.
		if(_boxY[3] > _boxY[0]){ //we need to asure that also the other boxes show al the data so we just check if boxY[3] is lower and put the others data before the central position if needed
			_boxY[3] = _boxY[0];
		}
		_boxActualY[3] = _boxY[3];
		//now we set dimensions for the paint bubbles
		_bubble_width = 400*_xMultiplier;
		
	}
	
	//we get the variable to check if we must show the window
	public void setVisible(boolean isVisible){
		_isVisible = isVisible;
	}
	
	//we get the variable state to process stuff
	public boolean getVisible(){
		return _isVisible;
	}
	
	//we free up memory we allocate
	public void unload(){
		// Bitmaps are recycled and nulled here, so they must be loaded again, and arrange called,
		// before the window is shown.
		_isVisible = false;
		if(_backgroundBitmap!=null){
			_backgroundBitmap.recycle();
			_backgroundBitmap = null;
		}
		if(_coastBitmap!=null){
			_coastBitmap.recycle();
			_coastBitmap = null;
		}
		if(_walls_backBitmap!=null){
			_walls_backBitmap.recycle();
			_walls_backBitmap = null;
		}
		if(_walls_frontBitmap!=null){
			_walls_frontBitmap.recycle();
			_walls_frontBitmap = null;
		}
		if(_roadsBitmap!=null){
			_roadsBitmap.recycle();
			_roadsBitmap = null;
		}
		for(int cnt = 0; cnt < _buildingsBitmap.length; cnt++){
			if(_buildingsBitmap[cnt]!=null){
				_buildingsBitmap[cnt].recycle();
				_buildingsBitmap[cnt] = null;
			}
		}
		if(_docksBitmap!=null){
			_docksBitmap.recycle();
			_docksBitmap = null;
		}
		if(_houseBitmap!=null){
			_houseBitmap.recycle();
			_houseBitmap = null;
		}
		if(_houseNativeBitmap!=null){
			_houseNativeBitmap.recycle();
			_houseNativeBitmap = null;
		}
		if(_constructionBitmap!=null){
			_constructionBitmap.recycle();
			_constructionBitmap = null;
		}
		for(int cnt = 0; cnt < _plagueBitmap.length; cnt++){
			if(_plagueBitmap[cnt]!=null){
				_plagueBitmap[cnt].recycle();
				_plagueBitmap[cnt] = null;
			}
		}
		for(int cnt = 0; cnt < _smokeBitmap.length; cnt++){
			if(_smokeBitmap[cnt]!=null){
				_smokeBitmap[cnt].recycle();
				_smokeBitmap[cnt] = null;
			}
		}
		// Every character array is walked with the length of _character0Bitmaps, so all of them
		// must keep the same size (12).
		for(int cnt = 0; cnt < _character0Bitmaps.length; cnt++){
			if(_character0Bitmaps[cnt]!=null){
				_character0Bitmaps[cnt].recycle();
				_character0Bitmaps[cnt]=null;
			}
			if(_character1Bitmaps[cnt]!=null){
				_character1Bitmaps[cnt].recycle();
				_character1Bitmaps[cnt]=null;
			}
			if(_character2Bitmaps[cnt]!=null){
				_character2Bitmaps[cnt].recycle();
				_character2Bitmaps[cnt]=null;
			}
			if(_character3Bitmaps[cnt]!=null){
				_character3Bitmaps[cnt].recycle();
				_character3Bitmaps[cnt]=null;
			}
			if(_character4Bitmaps[cnt]!=null){
				_character4Bitmaps[cnt].recycle();
				_character4Bitmaps[cnt]=null;
			}
			if(_character5Bitmaps[cnt]!=null){
				_character5Bitmaps[cnt].recycle();
				_character5Bitmaps[cnt]=null;
			}
			if(_character6Bitmaps[cnt]!=null){
				_character6Bitmaps[cnt].recycle();
				_character6Bitmaps[cnt]=null;
			}
			if(_character7Bitmaps[cnt]!=null){
				_character7Bitmaps[cnt].recycle();
				_character7Bitmaps[cnt]=null;
			}
			if(_character8Bitmaps[cnt]!=null){
				_character8Bitmaps[cnt].recycle();
				_character8Bitmaps[cnt]=null;
			}
			if(_character9Bitmaps[cnt]!=null){
				_character9Bitmaps[cnt].recycle();
				_character9Bitmaps[cnt]=null;
			}
			if(_character10Bitmaps[cnt]!=null){
				_character10Bitmaps[cnt].recycle();
				_character10Bitmaps[cnt]=null;
			}
			if(_character11Bitmaps[cnt]!=null){
				_character11Bitmaps[cnt].recycle();
				_character11Bitmaps[cnt]=null;
			}
			if(_character12Bitmaps[cnt]!=null){
				_character12Bitmaps[cnt].recycle();
				_character12Bitmaps[cnt]=null;
			}
			if(_character13Bitmaps[cnt]!=null){
				_character13Bitmaps[cnt].recycle();
				_character13Bitmaps[cnt]=null;
			}
			if(_character14Bitmaps[cnt]!=null){
				_character14Bitmaps[cnt].recycle();
				_character14Bitmaps[cnt]=null;
			}
			if(_character15Bitmaps[cnt]!=null){
				_character15Bitmaps[cnt].recycle();
				_character15Bitmaps[cnt]=null;
			}
			if(_character16Bitmaps[cnt]!=null){
				_character16Bitmaps[cnt].recycle();
				_character16Bitmaps[cnt]=null;
			}
			if(_characterNative0Bitmaps[cnt]!=null){
				_characterNative0Bitmaps[cnt].recycle();
				_characterNative0Bitmaps[cnt]=null;
			}
			if(_characterNative1Bitmaps[cnt]!=null){
				_characterNative1Bitmaps[cnt].recycle();
				_characterNative1Bitmaps[cnt]=null;
			}
			if(_characterNative2Bitmaps[cnt]!=null){
				_characterNative2Bitmaps[cnt].recycle();
				_characterNative2Bitmaps[cnt]=null;
			}
			if(_characterNative3Bitmaps[cnt]!=null){
				_characterNative3Bitmaps[cnt].recycle();
				_characterNative3Bitmaps[cnt]=null;
			}
			if(_characterNative4Bitmaps[cnt]!=null){
				_characterNative4Bitmaps[cnt].recycle();
				_characterNative4Bitmaps[cnt]=null;
			}
			if(_characterNative5Bitmaps[cnt]!=null){
				_characterNative5Bitmaps[cnt].recycle();
				_characterNative5Bitmaps[cnt]=null;
			}
			if(_characterPriestBitmaps[cnt]!=null){
				_characterPriestBitmaps[cnt].recycle();
				_characterPriestBitmaps[cnt]=null;
			}	
		}
		//we clear the display array once its unused
		_displayArray.clear();
		for(int cnt = 0; cnt < _closeButtonBitmap.length; cnt++){
			if(_closeButtonBitmap[cnt]!=null){
				_closeButtonBitmap[cnt].recycle();
				_closeButtonBitmap[cnt] = null;
			}
		}
		for(int cnt = 0; cnt < _hideButtonBitmap.length; cnt++){
			if(_hideButtonBitmap[cnt]!=null){
				_hideButtonBitmap[cnt].recycle();
				_hideButtonBitmap[cnt] = null;
			}
		}
		for(int cnt = 0; cnt < _convertButtonBitmap.length; cnt++){
			if(_convertButtonBitmap[cnt]!=null){
				_convertButtonBitmap[cnt].recycle();
				_convertButtonBitmap[cnt] = null;
			}
		}
		// The time icon and the paints below are dereferenced without a null check, so each must
		// be set before unload runs.
		_time_icon.recycle();
		_time_icon = null;
		for(int cnt = 0; cnt < _resBitmap.length; cnt++){
			if(_resBitmap[cnt]!=null){
				_resBitmap[cnt].recycle();
				_resBitmap[cnt] = null;
			}
		}
		for(int cnt = 0; cnt < _effectBitmap.length; cnt++){
			if(_effectBitmap[cnt]!=null){
				_effectBitmap[cnt].recycle();
				_effectBitmap[cnt] = null;
			}
		}
		_modifier_health_name_array.clear();
		_modifier_religious_name_array.clear();
		_modifier_wealth_name_array.clear();
		_modifier_health_effect_array.clear();
		_modifier_religious_effect_array.clear();
		_modifier_wealth_effect_array.clear();
		_paint_background_box.reset();
		_paint_background_box = null;
		_paint_frame_box.reset();
		_paint_frame_box = null;
		_paint_text_box_regular.reset();
		_paint_text_box_regular = null;
		_paint_text_box_stats.reset();
		_paint_text_box_stats = null;
		_paint_text_box_modifiers.reset();
		_paint_text_box_modifiers = null;
		_paint_data_box_bold_green.reset();
		_paint_data_box_bold_green = null;
		_paint_data_box_bold_red.reset();
		_paint_data_box_bold_red = null;
		_paint_data_box_bold_black.reset();
		_paint_data_box_bold_black = null;
		_paint_bubble_background.reset();
		_paint_bubble_background = null;
		_paint_bubble_title.reset();
		_paint_bubble_title = null;
		_paint_bubble_text.reset();
		_paint_bubble_text = null;
		_paint_convert_white.reset();
		_paint_convert_white = null;
		_paint_convert_red.reset();
		_paint_convert_red = null;
	}
	
	//method for drawing objects on the city depending of what the position, in this case we pass all the construction stuff
	public void addStuff(){
		ArrayList<Integer> buildingsToAdd = new ArrayList<Integer>();
		ArrayList<Integer> buildingsPosition = new ArrayList<Integer>();
		//We get the buidlings correct depending of the buildings construct on each location (80 = under construction)
		if(_buildingsBuilt[5]==0){
			buildingsToAdd.add(5);
			buildingsPosition.add(1);
		}else if(_buildingsBuilt[4]==0){
			buildingsToAdd.add(4);
			buildingsPosition.add(1);
		}else if(_buildingsBuilt[3]==0){
			buildingsToAdd.add(3);
			buildingsPosition.add(1);
		}else if(_buildingsBuilt[3]!=-1){
			buildingsToAdd.add(80);
			buildingsPosition.add(1);
		}
		//docks
		if(_buildingsBuilt[10]==0){
			buildingsToAdd.add(10);
			buildingsPosition.add(28);
		}else if(_buildingsBuilt[9]==0){
			buildingsToAdd.add(9);
			buildingsPosition.add(28);
		}else if(_buildingsBuilt[8]==0){
			buildingsToAdd.add(8);
			buildingsPosition.add(28);
		}
		if(_buildingsBuilt[15]==0){
			buildingsToAdd.add(15);
			buildingsPosition.add(12);
		}else if(_buildingsBuilt[14]==0){
			buildingsToAdd.add(14);
			buildingsPosition.add(12);
		}else if(_buildingsBuilt[13]==0){
			buildingsToAdd.add(13);
			buildingsPosition.add(12);
		}else if(_buildingsBuilt[13]!=-1){
			buildingsToAdd.add(80);
			buildingsPosition.add(12);
		}
		if(_buildingsBuilt[22]==0){
			buildingsToAdd.add(22);
			buildingsPosition.add(22);
		}else if(_buildingsBuilt[21]==0){
			buildingsToAdd.add(21);
			buildingsPosition.add(22);
		}else if(_buildingsBuilt[20]==0){
			buildingsToAdd.add(20);
			buildingsPosition.add(22);
		}else if(_buildingsBuilt[20]!=-1){
			buildingsToAdd.add(80);
			buildingsPosition.add(22);
		}
		if(_buildingsBuilt[31]==0){
			buildingsToAdd.add(31);
			buildingsPosition.add(15);
		}else if(_buildingsBuilt[30]==0){
			buildingsToAdd.add(30);
			buildingsPosition.add(15);
		}else if(_buildingsBuilt[29]==0){
			buildingsToAdd.add(29);
			buildingsPosition.add(15);
		}else if(_buildingsBuilt[29]!=-1){
			buildingsToAdd.add(80);
			buildingsPosition.add(15);
		}
		if(_buildingsBuilt[34]==0){
			buildingsToAdd.add(34);
			buildingsPosition.add(9);
		}else if(_buildingsBuilt[33]==0){
			buildingsToAdd.add(33);
			buildingsPosition.add(9);
		}else if(_buildingsBuilt[32]==0){
			buildingsToAdd.add(32);
			buildingsPosition.add(9);
		}else if(_buildingsBuilt[32]!=-1){
			buildingsToAdd.add(80);
			buildingsPosition.add(9);
		}
		if(_buildingsBuilt[37]==0){
			buildingsToAdd.add(37);
			buildingsPosition.add(3);
		}else if(_buildingsBuilt[36]==0){
			buildingsToAdd.add(36);
			buildingsPosition.add(3);
		}else if(_buildingsBuilt[35]==0){
			buildingsToAdd.add(35);
			buildingsPosition.add(3);
		}else if(_buildingsBuilt[35]!=-1){
			buildingsToAdd.add(80);
			buildingsPosition.add(3);
		}
		if(_buildingsBuilt[7]==0){
			buildingsToAdd.add(7);
			buildingsPosition.add(13);
		}else if(_buildingsBuilt[6]==0){
			buildingsToAdd.add(6);
			buildingsPosition.add(13);
		}else if(_buildingsBuilt[6]!=-1){
			buildingsToAdd.add(80);
			buildingsPosition.add(13);
		}
		if(_buildingsBuilt[12]==0){
			buildingsToAdd.add(12);
			buildingsPosition.add(6);
		}else if(_buildingsBuilt[11]==0){
			buildingsToAdd.add(11);
			buildingsPosition.add(6);
		}else if(_buildingsBuilt[11]!=-1){
			buildingsToAdd.add(80);
			buildingsPosition.add(6);
		}
		if(_buildingsBuilt[17]==0){
			buildingsToAdd.add(17);
			buildingsPosition.add(5);
		}else if(_buildingsBuilt[16]==0){
			buildingsToAdd.add(16);
			buildingsPosition.add(5);
		}else if(_buildingsBuilt[16]!=-1){
			buildingsToAdd.add(80);
			buildingsPosition.add(5);
		}
		if(_buildingsBuilt[19]==0){
			buildingsToAdd.add(19);
			buildingsPosition.add(4);
		}else if(_buildingsBuilt[18]==0){
			buildingsToAdd.add(18);
			buildingsPosition.add(4);
		}else if(_buildingsBuilt[18]!=-1){
			buildingsToAdd.add(80);
			buildingsPosition.add(4);
		}
		if(_buildingsBuilt[24]==0){
			buildingsToAdd.add(24);
			buildingsPosition.add(24);
		}else if(_buildingsBuilt[23]==0){
			buildingsToAdd.add(23);
			buildingsPosition.add(24);
		}else if(_buildingsBuilt[23]!=-1){
			buildingsToAdd.add(80);
			buildingsPosition.add(24);
		}
		if(_buildingsBuilt[26]==0){
			buildingsToAdd.add(26);
			buildingsPosition.add(23);
		}else if(_buildingsBuilt[25]==0){
			buildingsToAdd.add(25);
			buildingsPosition.add(23);
		}else if(_buildingsBuilt[25]!=-1){
			buildingsToAdd.add(80);
			buildingsPosition.add(23);
		}
		if(_buildingsBuilt[28]==0){
			buildingsToAdd.add(28);
			buildingsPosition.add(18);
		}else if(_buildingsBuilt[27]==0){
			buildingsToAdd.add(27);
			buildingsPosition.add(18);
		}else if(_buildingsBuilt[27]!=-1){
			buildingsToAdd.add(80);
			buildingsPosition.add(18);
		}
		int cnt = 0;
		SubObjectCityDrawing tempStuff;
		for(int buildingId: buildingsToAdd){
			// buildingsPosition is filled in step with buildingsToAdd, so cnt indexes the matching
			// dot.
			tempStuff = new SubObjectCityDrawing(_xMultiplier, _yMultiplier, _buildingX[buildingsPosition.get(cnt)], _buildingY[buildingsPosition.get(cnt)], 0, buildingId);
			// 80 and 99 lie outside the 0 to 37 range of _buildingName. This is how checkTouch and
			// doDraw tell construction and houses apart from real buildings.
			if(buildingId==80){ //construction
				tempStuff._bitmap = _constructionBitmap;
			} else if(buildingId==8 || buildingId==9 || buildingId==10){ //docks
				tempStuff._bitmap = _docksBitmap;
			} else { //buildings bitmaps
				tempStuff._bitmap = _buildingsBitmap[buildingId];			
			}
			// Adds hold the _displayArray lock because arrangeZ and checkTouch take the same lock.
			synchronized (_displayArray){
				_displayArray.add(tempStuff);
				cnt++;
			}
		}
		//as we don't have enough houses for all the population we change this to pick from an array already full depending of the population level
		int housePosition = 0;
		//we put all the houses here
		for(int cnt2 = 0; cnt2 < _populationLevel; cnt2++){
			switch(cnt2){
				case 0:
					housePosition = 21;
					break;
				case 1:
					housePosition = 19;
					break;
				case 2:
					housePosition = 8;
					break;
				case 3:
					housePosition = 27;
					break;
				case 4:
					housePosition = 0;
					break;
				case 5:
					housePosition = 7;
					break;
				case 6:
					housePosition = 25;
					break;
				case 7:
					housePosition = 14;
					break;
				case 8:
					housePosition = 2;
					break;					
			}
			// Subtype 99 marks a house.
			tempStuff = new SubObjectCityDrawing(_xMultiplier, _yMultiplier, _buildingX[housePosition], _buildingY[housePosition], 0, 99);
			for (int cntC = 0; cntC < _smokeBitmap.length; cntC++) {
				tempStuff._characterBitmap.add(_smokeBitmap[cntC]);
			}
			// The random start frame, 0 to 6, puts the 7-frame smoke of neighbouring houses out of
			// step.
			tempStuff._frame = rGenerator.nextInt(7);
			// Native houses are drawn before conversion is paid and also while conversion turns
			// remain.
			if(_colonization_needed==true || _colonization_turns > 0){
				tempStuff._bitmap = _houseNativeBitmap;			
			} else {
				tempStuff._bitmap = _houseBitmap;						
			}
			synchronized(_displayArray){
				_displayArray.add(tempStuff);
			}
		}
		//we put another house if the population level is at least 1
		if(_populationLevel>=1){
			// Dots 26 and 20 get houses from level 1 and level 3 on. Neither is a walker start
			// dot.
			tempStuff = new SubObjectCityDrawing(_xMultiplier, _yMultiplier, _buildingX[26], _buildingY[26], 0, 99);
			for (int cntC = 0; cntC < _smokeBitmap.length; cntC++) {
				tempStuff._characterBitmap.add(_smokeBitmap[cntC]);
			}
			tempStuff._frame = rGenerator.nextInt(7);
			if(_colonization_needed==true || _colonization_turns > 0){
				tempStuff._bitmap = _houseNativeBitmap;			
			} else {
				tempStuff._bitmap = _houseBitmap;						
			}
			synchronized(_displayArray){
				_displayArray.add(tempStuff);
			}
		}
		//we put another house if the population level is at least 3
		if(_populationLevel>=3){
			tempStuff = new SubObjectCityDrawing(_xMultiplier, _yMultiplier, _buildingX[20], _buildingY[20], 0, 99);
			for (int cntC = 0; cntC < _smokeBitmap.length; cntC++) {
				tempStuff._characterBitmap.add(_smokeBitmap[cntC]);
			}
			tempStuff._frame = rGenerator.nextInt(7);
			if(_colonization_needed==true || _colonization_turns > 0){
				tempStuff._bitmap = _houseNativeBitmap;			
			} else {
				tempStuff._bitmap = _houseBitmap;						
			}
			synchronized(_displayArray){
				_displayArray.add(tempStuff);
			}
		}
		//if there is plague we put the plague animations on several places
		if(_isPlague){
			tempStuff = new SubObjectCityDrawing(_xMultiplier, _yMultiplier, _buildingX[2], _buildingY[2], 2, 99);
			for (int cntC = 0; cntC < _plagueBitmap.length; cntC++) {
				tempStuff._characterBitmap.add(_plagueBitmap[cntC]);
			}
			tempStuff._frame = rGenerator.nextInt(Panel.PLAGUE_FRAMES);
			synchronized(_displayArray){
				_displayArray.add(tempStuff);
			}
			tempStuff = new SubObjectCityDrawing(_xMultiplier, _yMultiplier, _buildingX[3], _buildingY[3], 2, 99);
			for (int cntC = 0; cntC < _plagueBitmap.length; cntC++) {
				tempStuff._characterBitmap.add(_plagueBitmap[cntC]);
			}
			tempStuff._frame = rGenerator.nextInt(Panel.PLAGUE_FRAMES);
			synchronized(_displayArray){
				_displayArray.add(tempStuff);
			}
			tempStuff = new SubObjectCityDrawing(_xMultiplier, _yMultiplier, _buildingX[5], _buildingY[5], 2, 99);
			for (int cntC = 0; cntC < _plagueBitmap.length; cntC++) {
				tempStuff._characterBitmap.add(_plagueBitmap[cntC]);
			}
			tempStuff._frame = rGenerator.nextInt(Panel.PLAGUE_FRAMES);
			synchronized(_displayArray){
				_displayArray.add(tempStuff);
			}
			tempStuff = new SubObjectCityDrawing(_xMultiplier, _yMultiplier, _buildingX[13], _buildingY[13], 2, 99);
			for (int cntC = 0; cntC < _plagueBitmap.length; cntC++) {
				tempStuff._characterBitmap.add(_plagueBitmap[cntC]);
			}
			tempStuff._frame = rGenerator.nextInt(Panel.PLAGUE_FRAMES);
			synchronized(_displayArray){
				_displayArray.add(tempStuff);
			}
			tempStuff = new SubObjectCityDrawing(_xMultiplier, _yMultiplier, _buildingX[14], _buildingY[14], 2, 99);
			for (int cntC = 0; cntC < _plagueBitmap.length; cntC++) {
				tempStuff._characterBitmap.add(_plagueBitmap[cntC]);
			}
			tempStuff._frame = rGenerator.nextInt(Panel.PLAGUE_FRAMES);
			synchronized(_displayArray){
				_displayArray.add(tempStuff);
			}
			tempStuff = new SubObjectCityDrawing(_xMultiplier, _yMultiplier, _buildingX[17], _buildingY[17], 2, 99);
			for (int cntC = 0; cntC < _plagueBitmap.length; cntC++) {
				tempStuff._characterBitmap.add(_plagueBitmap[cntC]);
			}
			tempStuff._frame = rGenerator.nextInt(Panel.PLAGUE_FRAMES);
			synchronized(_displayArray){
				_displayArray.add(tempStuff);
			}
			tempStuff = new SubObjectCityDrawing(_xMultiplier, _yMultiplier, _buildingX[21], _buildingY[21], 2, 99);
			for (int cntC = 0; cntC < _plagueBitmap.length; cntC++) {
				tempStuff._characterBitmap.add(_plagueBitmap[cntC]);
			}
			tempStuff._frame = rGenerator.nextInt(Panel.PLAGUE_FRAMES);
			synchronized(_displayArray){
				_displayArray.add(tempStuff);
			}
			tempStuff = new SubObjectCityDrawing(_xMultiplier, _yMultiplier, _buildingX[24], _buildingY[24], 2, 99);
			for (int cntC = 0; cntC < _plagueBitmap.length; cntC++) {
				tempStuff._characterBitmap.add(_plagueBitmap[cntC]);
			}
			tempStuff._frame = rGenerator.nextInt(Panel.PLAGUE_FRAMES);
			synchronized(_displayArray){
				_displayArray.add(tempStuff);
			}
		}
		// This uses integer division. Level 3 with population 20000 gives 3*2 + 20000/9000 = 6 + 2
		// = 8 citizens.
		int citizensToAdd = _populationLevel*2+_population/9000; //final number of citizens
		//here we add the priest
		if(_buildingsBuilt[16]==0){ //priest
			// A slot is added for the priest when building 16 is in place; the next test adds one
			// while conversion turns remain.
			citizensToAdd++;
		}
		if(_colonization_needed==false && _colonization_turns > 0){ //priest
			citizensToAdd++;
		}
		//now we add the citizens
		for(cnt = 0; cnt < citizensToAdd; cnt++){
			int citizenType;
			// The priest is always the last slot. If both priest conditions hold, two slots are
			// added but only the last becomes the priest, and the other takes an ordinary type.
			if(cnt==citizensToAdd-1 && (_buildingsBuilt[16]==0 || _colonization_turns > 0)){ //we add the priest if there
				citizenType = -1;
			}else if(cnt==1){
				citizenType = 2;
			}else if(cnt==3){
				citizenType = 3;
			}else if(cnt==5){
				citizenType = 4;
			}else if(cnt==7){
				citizenType = 5;
			}else if(cnt==9){
				citizenType = 6;
			}else if(cnt==11){
				citizenType = 7;
			}else if(cnt==13){
				citizenType = 8;
			}else if(cnt==15){
				citizenType = 9;
			}else if(cnt==17){
				citizenType = 10;
			}else if(cnt==19){
				citizenType = 11;
			}else if(cnt==21){
				citizenType = 12;
			}else if(cnt==23){
				citizenType = 13;
			}else if(cnt==25){
				citizenType = 14;
			}else if(cnt==27){
				citizenType = 15;
			}else if(cnt==29){
				citizenType = 16;
			}else {
				citizenType = rGenerator.nextInt(2); //here we are going to get the type of units we will use
			}
			// The 21 random values map onto exactly the dots that have a case in the goal table of
			// frameAnimation, skipping 8, 11, 14, 20 and 25 to 28. Any new start dot needs a case
			// there as well.
			int startingPosition = rGenerator.nextInt(21);
			switch(startingPosition){
				case 0:
					startingPosition = 0;
					break;
				case 1:
					startingPosition = 1;
					break;
				case 2:
					startingPosition = 2;
					break;
				case 3:
					startingPosition = 3;
					break;
				case 4:
					startingPosition = 4;
					break;
				case 5:
					startingPosition = 5;
					break;
				case 6:
					startingPosition = 6;
					break;
				case 7:
					startingPosition = 7;
					break;
				case 8:
					startingPosition = 9;
					break;
				case 9:
					startingPosition = 10;
					break;
				case 10:
					startingPosition = 12;
					break;
				case 11:
					startingPosition = 13;
					break;
				case 12:
					startingPosition = 15;
					break;
				case 13:
					startingPosition = 16;
					break;
				case 14:
					startingPosition = 17;
					break;
				case 15:
					startingPosition = 18;
					break;
				case 16:
					startingPosition = 19;
					break;
				case 17:
					startingPosition = 21;
					break;
				case 18:
					startingPosition = 22;
					break;
				case 19:
					startingPosition = 23;
					break;
				case 20:
					startingPosition = 24;
					break;
			}
			tempStuff = new SubObjectCityDrawing(_xMultiplier, _yMultiplier, _buildingX[startingPosition], _buildingY[startingPosition], 1, citizenType);
			// citizenType -1 is the priest, whose sprites do not change with the conversion state.
			if(citizenType>=0){
				// Before and during conversion the ordinary types are ignored, and one of the six
				// native sprite sets is picked at random.
				if(_colonization_needed==false && _colonization_turns <= 0){
					switch(citizenType){
						case 0:
							for(int cntC = 0; cntC < _character0Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character0Bitmaps[cntC]);
							}
							break;
						case 1:
							for(int cntC = 0; cntC < _character1Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character1Bitmaps[cntC]);
							}
							break;
						case 2:
							for(int cntC = 0; cntC < _character2Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character2Bitmaps[cntC]);
							}
							break;
						case 3:
							for(int cntC = 0; cntC < _character3Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character3Bitmaps[cntC]);
							}
							break;
						case 4:
							for(int cntC = 0; cntC < _character4Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character4Bitmaps[cntC]);
							}
							break;
						case 5:
							for(int cntC = 0; cntC < _character5Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character5Bitmaps[cntC]);
							}
							break;
						case 6:
							for(int cntC = 0; cntC < _character6Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character6Bitmaps[cntC]);
							}
							break;
						case 7:
							for(int cntC = 0; cntC < _character7Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character7Bitmaps[cntC]);
							}
							break;	
						case 8:
							for(int cntC = 0; cntC < _character8Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character8Bitmaps[cntC]);
							}
							break;
						case 9:
							for(int cntC = 0; cntC < _character9Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character9Bitmaps[cntC]);
							}
							break;
						case 10:
							for(int cntC = 0; cntC < _character10Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character10Bitmaps[cntC]);
							}
							break;
						case 11:
							for(int cntC = 0; cntC < _character11Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character11Bitmaps[cntC]);
							}
							break;
						case 12:
							for(int cntC = 0; cntC < _character12Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character12Bitmaps[cntC]);
							}
							break;
						case 13:
							for(int cntC = 0; cntC < _character13Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character13Bitmaps[cntC]);
							}
							break;
						case 14:
							for(int cntC = 0; cntC < _character14Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character14Bitmaps[cntC]);
							}
							break;							
						case 15:
							for(int cntC = 0; cntC < _character15Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character15Bitmaps[cntC]);
							}
							break;
						case 16:
							for(int cntC = 0; cntC < _character16Bitmaps.length; cntC++){
								tempStuff._characterBitmap.add(_character16Bitmaps[cntC]);
							}
							break;	
					}
				} else {
					int nativeCitizenType = rGenerator.nextInt(6);
					switch(nativeCitizenType){
					case 0:
						for(int cntC = 0; cntC < _characterNative0Bitmaps.length; cntC++){
							tempStuff._characterBitmap.add(_characterNative0Bitmaps[cntC]);
						}
						break;
					case 1:
						for(int cntC = 0; cntC < _characterNative1Bitmaps.length; cntC++){
							tempStuff._characterBitmap.add(_characterNative1Bitmaps[cntC]);
						}
						break;
					case 2:
						for(int cntC = 0; cntC < _characterNative2Bitmaps.length; cntC++){
							tempStuff._characterBitmap.add(_characterNative2Bitmaps[cntC]);
						}
						break;
					case 3:
						for(int cntC = 0; cntC < _characterNative3Bitmaps.length; cntC++){
							tempStuff._characterBitmap.add(_characterNative3Bitmaps[cntC]);
						}
						break;
					case 4:
						for(int cntC = 0; cntC < _characterNative4Bitmaps.length; cntC++){
							tempStuff._characterBitmap.add(_characterNative4Bitmaps[cntC]);
						}
						break;
					case 5:
						for(int cntC = 0; cntC < _characterNative5Bitmaps.length; cntC++){
							tempStuff._characterBitmap.add(_characterNative5Bitmaps[cntC]);
						}
						break;
					}
				}
			} else {
				//now the priests
				switch(citizenType){ //negative citizenType means a priest
				case -1:
					for(int cntC = 0; cntC < _characterPriestBitmaps.length; cntC++){ //priest
						tempStuff._characterBitmap.add(_characterPriestBitmaps[cntC]);
					}
					break;
				}
			}
			// _action 0 walks toward _dotGoal; 1 means parked.
			tempStuff._action = 0;
			// The goal equals the start dot, so the first frameAnimation pass finds the walker at
			// its goal and picks a real destination.
			tempStuff._dotGoal = startingPosition;
			synchronized (_displayArray){
				_displayArray.add(tempStuff);
			}
		}		
	}
	
	//animation method
	public void frameAnimation(long elapsedTime){
		//first we move the elements to here
				
		float moveUI = 20*_yMultiplier;
		// The speeds keep the same 2:1 ratio as one grid step (120 by 60), so on a step between
		// dots both axes reach the goal on the same frame. At base scale one step takes 120 / 0.6
		// = 200 units of 25 ms, about 5 seconds.
		float moveCharaX = 0.6f*_xMultiplier;
		float moveCharaY = 0.3f*_yMultiplier;
		// Speeds are given per 25 ms, so movement does not depend on frame rate. For example, a 50
		// ms frame slides the panels 20 * 2 = 40 (scaled).
		float timeDifference = elapsedTime/25f;

		int cnt; //we will use this counter in all the following methods
		
		moveUI = moveUI * timeDifference;
		moveCharaX = moveCharaX * timeDifference;
		moveCharaY = moveCharaY * timeDifference;
		
		// Panel positions change under the surface holder lock, the same lock processText and the
		// convert branch of checkTouch take.
		synchronized(Panel._thread.getSurfaceHolder()){
			if(_shouldShow==false){
				// Box 3 is the tallest panel, since arrange keeps its top at or above box 0's.
				// Sliding down therefore goes on until its top passes the screen bottom, which
				// puts every panel off screen. Every actualY moves by the same moveUI, so the
				// offsets between elements stay as arrange set them.
				if(_boxActualY[3]<_screenHeight){
					for(cnt = 0; cnt < _boxY.length; cnt++){
						_boxActualY[cnt] += moveUI;
						_boxActualY2[cnt] += moveUI;
					}
					for(cnt = 0; cnt < _resY.length; cnt++){
						_resActualY[cnt] += moveUI;
					}
					for(cnt = 0; cnt < _text_box_0_y.length; cnt++){
						_text_box_0_actualY[cnt] += moveUI;
					}
					for(cnt = 0; cnt < _text_box_1_y.length; cnt++){
						_text_box_1_actualY[cnt] += moveUI;
					}
					for(cnt = 0; cnt < _text_box_2_y.length; cnt++){
						_text_box_2_actualY[cnt] += moveUI;
					}
					for(cnt = 0; cnt < _text_box_3_y.length; cnt++){
						_text_box_3_actualY[cnt] += moveUI;
					}
					// While the panels hide, the hide button stops 10 above the bottom edge so it
					// can still be tapped.
					if(_hideButtonActualY+moveUI > _screenHeight - 10*_yMultiplier - _hideButtonBitmap[0].getHeight()){
						_hideButtonActualY = _screenHeight - 10*_yMultiplier - _hideButtonBitmap[0].getHeight();
					} else {
						_hideButtonActualY += moveUI;			
					}
				}
			} else {
				if(_boxActualY[3]>_boxY[3]){
					// The last step is shortened so box 3 lands exactly on its rest Y. Because all
					// elements moved by the same amounts, they all land on their rest positions
					// too.
					if(_boxActualY[3]-moveUI < _boxY[3]){
						moveUI = _boxActualY[3] - _boxY[3];
					}
					for(cnt = 0; cnt < _boxY.length; cnt++){
						_boxActualY[cnt] -= moveUI;
						_boxActualY2[cnt] -= moveUI;
					}
					for(cnt = 0; cnt < _resY.length; cnt++){
						_resActualY[cnt] -= moveUI;
					}
					for(cnt = 0; cnt < _text_box_0_y.length; cnt++){
						_text_box_0_actualY[cnt] -= moveUI;
					}
					for(cnt = 0; cnt < _text_box_1_y.length; cnt++){
						_text_box_1_actualY[cnt] -= moveUI;
					}
					for(cnt = 0; cnt < _text_box_2_y.length; cnt++){
						_text_box_2_actualY[cnt] -= moveUI;
					}
					for(cnt = 0; cnt < _text_box_3_y.length; cnt++){
						_text_box_3_actualY[cnt] -= moveUI;
					}
					if(_hideButtonActualY-moveUI < _hideButtonY){
						_hideButtonActualY = _hideButtonY;
					} else {
						_hideButtonActualY -= moveUI;
					}
				}
			}
		}
		
		boolean addFrameCharacter = false;
		// Characters and smoke step every 180 ms, the plague every 110 ms.
		long animation_flag_character = 180;
		boolean addFrameStatic = false;
		long animation_flag_static = 110;
		boolean addFrameSmoke = false;
		long animation_flag_smoke = 180;
		
		// Each clock keeps its remainder instead of resetting, so the average frame rate holds.
		// Still, at most one frame is added per call even if elapsedTime spans several periods.
		// For example, 400 ms against the 180 ms period advances one frame and carries 220 into
		// the next call.
		_elapsedSum_character += elapsedTime;
		if(_elapsedSum_character >= animation_flag_character){
			addFrameCharacter = true;
			_elapsedSum_character -= animation_flag_character;
		}
		
		_elapsedSum_static += elapsedTime;
		if(_elapsedSum_static >= animation_flag_static){
			addFrameStatic = true;
			_elapsedSum_static -= animation_flag_static;
		}
		
		_elapsedSum_smoke += elapsedTime;
		if(_elapsedSum_smoke >= animation_flag_smoke){
			addFrameSmoke = true;
			_elapsedSum_smoke -= animation_flag_smoke;
		}
		
		for(SubObjectCityDrawing stuff : _displayArray){
			if(stuff._type==0){
				if(stuff._subType==99){ //smoke
					if(addFrameSmoke==true){
						stuff._frame++;
						// Smoke wraps at 7, the length of _smokeBitmap, just as the plague below
						// wraps at 12, the length of _plagueBitmap.
						if(stuff._frame>=7){
							stuff._frame = 0;
						}
					}
				}
			} else if(stuff._type==1){ //character movements
				if(addFrameCharacter==true){
					stuff._frame++;
					// Walkers cycle frames 0 to 3 only.
					if(stuff._frame>=4){
						stuff._frame = 0;						
					}
				}
				// A parked walker waits four character ticks (4 * 180 ms, about 720 ms). _action 0
				// then sends it through the goal pick again, because it still stands on its goal.
				if(stuff._action==1){ //hasn't move, so we check the time its move
					if(addFrameCharacter==true){
						stuff._stoppedTime++;
					}
					if(stuff._stoppedTime >= 4){
						stuff._stoppedTime = 0;
						stuff._action = 0;
					}
				}
				if(stuff._action==0){
					//here we choose what to do with the object based on its goal position
					if(stuff._x > _buildingX[stuff._dotGoal]){ //we check the x position
						stuff._directionX = 0;
					} else if(stuff._x < _buildingX[stuff._dotGoal]){
						stuff._directionX = 1;
					}
					if(stuff._y > _buildingY[stuff._dotGoal]){ //up or down
						stuff._directionY = 1;
					} else if(stuff._y < _buildingY[stuff._dotGoal]){
						stuff._directionY = 0;
					}
					//we move it to the dot
					if(stuff._directionX==0){ //left
						if(_buildingX[stuff._dotGoal] < stuff._x - moveCharaX ){
							stuff._x -= moveCharaX;
						}else{
							stuff._x = _buildingX[stuff._dotGoal];
						}
					}else{
						if(_buildingX[stuff._dotGoal] > stuff._x + moveCharaX ){
							stuff._x += moveCharaX;
						} else {
							stuff._x = _buildingX[stuff._dotGoal];
						}
					}
					//as we have some diferent directions here we need to choose one when needed (house movements)
					if(stuff._directionY==0){ //down
						if(_buildingY[stuff._dotGoal] > stuff._y + moveCharaY ){
							stuff._y += moveCharaY;
						} else {
							stuff._y = _buildingY[stuff._dotGoal];
						}
					}else{
						if(_buildingY[stuff._dotGoal] < stuff._y - moveCharaY ){
							stuff._y -= moveCharaY;
						} else {
							stuff._y = _buildingY[stuff._dotGoal];
						}
					}
					//if it have reach goal we generate new goal or make it stop
					if(stuff._x == _buildingX[stuff._dotGoal] && stuff._y == _buildingY[stuff._dotGoal]){
						// Values 0 to 3 choose a new goal. A 4, one time in five, parks the walker
						// (_action = 1) instead.
						int newGoal = rGenerator.nextInt(5); //5 is the movement set, only the first four use here we the others are for if its not workinjg
						if(newGoal<=3){ //sometimes it will stop not always to move
							// Each case lists the dots a walker on that dot may head for next, and
							// a neighbour named twice is picked twice as often. Every target here
							// has its own case, so a walker that starts on one of these 21 dots
							// never leaves the set. A dot without a case (8, 11, 14, 20, 25 to 28)
							// would leave its goal unchanged, and the walker would stand there for
							// good.
							switch(stuff._dotGoal){
								case 0:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 1;
											break;
										case 1:
											stuff._dotGoal = 4;
											break;
										case 2:
											stuff._dotGoal = 1;
											break;
										case 3:
											stuff._dotGoal = 4;
											break;
									}
									break;
								case 1:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 0;
											break;
										case 1:
											stuff._dotGoal = 2;
											break;
										case 2:
											stuff._dotGoal = 5;
											break;
										case 3:
											stuff._dotGoal = 0;
											break;
									}									
									break;
								case 2:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 1;
											break;
										case 1:
											stuff._dotGoal = 6;
											break;
										case 2:
											stuff._dotGoal = 1;
											break;
										case 3:
											stuff._dotGoal = 6;
											break;
									}
									break;						
								case 3:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 4;
											break;
										case 1:
											stuff._dotGoal = 9;
											break;
										case 2:
											stuff._dotGoal = 4;
											break;
										case 3:
											stuff._dotGoal = 9;
											break;
									}
									break;
								case 4:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 0;
											break;
										case 1:
											stuff._dotGoal = 5;
											break;
										case 2:
											stuff._dotGoal = 10;
											break;
										case 3:
											stuff._dotGoal = 3;
											break;
									}									
									break;
								case 5:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 6;
											break;
										case 1:
											stuff._dotGoal = 1;
											break;
										case 2:
											stuff._dotGoal = 4;
											break;
										case 3:
											stuff._dotGoal = 6;
											break;
									}	
									break;
								case 6:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 7;
											break;
										case 1:
											stuff._dotGoal = 2;
											break;
										case 2:
											stuff._dotGoal = 5;
											break;
										case 3:
											stuff._dotGoal = 12;
											break;
									}
									break;
								case 7:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 6;
											break;
										case 1:
											stuff._dotGoal = 13;
											break;
										case 2:
											stuff._dotGoal = 6;
											break;
										case 3:
											stuff._dotGoal = 13;
											break;
									}
									break;
								case 9:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 3;
											break;
										case 1:
											stuff._dotGoal = 10;
											break;
										case 2:
											stuff._dotGoal = 15;
											break;
										case 3:
											stuff._dotGoal = 3;
											break;
									}
									break;
								case 10:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 4;
											break;
										case 1:
											stuff._dotGoal = 9;
											break;
										case 2:
											stuff._dotGoal = 16;
											break;
										case 3:
											stuff._dotGoal = 4;
											break;
									}									
									break;
								case 12:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 6;
											break;
										case 1:
											stuff._dotGoal = 13;
											break;
										case 2:
											stuff._dotGoal = 18;
											break;
										case 3:
											stuff._dotGoal = 6;
											break;
									}	
									break;
								case 13:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 7;
											break;
										case 1:
											stuff._dotGoal = 12;
											break;
										case 2:
											stuff._dotGoal = 19;
											break;
										case 3:
											stuff._dotGoal = 7;
											break;
									}
									break;
								case 15:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 9;
											break;
										case 1:
											stuff._dotGoal = 16;
											break;
										case 2:
											stuff._dotGoal = 21;
											break;
										case 3:
											stuff._dotGoal = 9;
											break;
									}
									break;
								case 16:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 10;
											break;
										case 1:
											stuff._dotGoal = 17;
											break;
										case 2:
											stuff._dotGoal = 22;
											break;
										case 3:
											stuff._dotGoal = 15;
											break;
									}	
									break;
								case 17:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 18;
											break;
										case 1:
											stuff._dotGoal = 23;
											break;
										case 2:
											stuff._dotGoal = 16;
											break;
										case 3:
											stuff._dotGoal = 18;
											break;
									}	
									break;
								case 18:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 12;
											break;
										case 1:
											stuff._dotGoal = 19;
											break;
										case 2:
											stuff._dotGoal = 24;
											break;
										case 3:
											stuff._dotGoal = 17;
											break;
									}
									break;
								case 19:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 13;
											break;
										case 1:
											stuff._dotGoal = 18;
											break;
										case 2:
											stuff._dotGoal = 13;
											break;
										case 3:
											stuff._dotGoal = 18;
											break;
									}
									break;
								case 21:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 15;
											break;
										case 1:
											stuff._dotGoal = 22;
											break;
										case 2:
											stuff._dotGoal = 15;
											break;
										case 3:
											stuff._dotGoal = 22;
											break;
									}									
									break;
								case 22:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 16;
											break;
										case 1:
											stuff._dotGoal = 23;
											break;
										case 2:
											stuff._dotGoal = 21;
											break;
										case 3:
											stuff._dotGoal = 16;
											break;
									}	
									break;
								case 23:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 17;
											break;
										case 1:
											stuff._dotGoal = 24;
											break;
										case 2:
											stuff._dotGoal = 22;
											break;
										case 3:
											stuff._dotGoal = 17;
											break;
									}
									break;
								case 24:
									switch(newGoal){
										case 0:
											stuff._dotGoal = 18;
											break;
										case 1:
											stuff._dotGoal = 23;
											break;
										case 2:
											stuff._dotGoal = 18;
											break;
										case 3:
											stuff._dotGoal = 23;
											break;
									}	
									break;
							}
						} else {
							stuff._action = 1;
						}
					}
				}
			} else if(stuff._type == 2){ //plague
				if(addFrameStatic==true){
					stuff._frame++;
					if(stuff._frame>=Panel.PLAGUE_FRAMES){
						stuff._frame = 0;
					}
				}
			}
		}
	}
	
	//this orders all the objects by their y position (buildings with an offset) so they are drawn in the correct order
	public void arrangeZ(){
		//we create a temp array to do the Z here
		ArrayList<SubObjectCityDrawing> stuffTemp = new ArrayList<SubObjectCityDrawing>();
		float buildingsDifference = 42*_yMultiplier;
		// Reordering is skipped while checkTouch scans _displayArray for a building, since it sets
		// _touchedBuilding around the scan. The next call sorts again.
		if(_touchedBuilding==false){
			synchronized(_displayArray){
				//we go all the array and copy it to the temp
				for(SubObjectCityDrawing stuff : _displayArray){
					// Objects are copied on the way out and again on the way back. References
					// taken from _displayArray before this call no longer point at listed objects.
					stuffTemp.add(new SubObjectCityDrawing(stuff));
				}//now we clear the displayArray and put there the ordered stuff
				_displayArray.clear();
				// This is a selection sort: each pass moves the smallest remaining key into
				// _displayArray, so lower y draws first, behind. Its cost grows with the square of
				// the object count.
				while(!stuffTemp.isEmpty()){
					int cnt = 0;
					int index = 0;
					float yTemp;
					if(stuffTemp.get(0)._type==0){
						yTemp=stuffTemp.get(0)._y-buildingsDifference;
					}else{
						yTemp=stuffTemp.get(0)._y;
					}
					for(SubObjectCityDrawing stuff: stuffTemp){
						if(stuff._type==0){
							// Buildings sort as if they stood 42 (scaled) higher than their
							// anchor, so a walker up to 42 above a building's base still draws in
							// front of it. At scale 1, a building at y 312 sorts at 270, and a
							// walker at y 290 comes after it. The strict > keeps the first of
							// equal keys, so ties keep their current order.
							if(yTemp > stuff._y - buildingsDifference ){ //we check the one with the lowert y
								yTemp = stuff._y-buildingsDifference;
								index = cnt;						
							}
						} else if(yTemp > stuff._y){
							yTemp = stuff._y;
							index = cnt;
						}
						cnt++;
					}//now we copy to the displayArray and clear the one in stuffTemp
					_displayArray.add(new SubObjectCityDrawing(stuffTemp.get(index)));
					stuffTemp.remove(index);
				}
				stuffTemp.clear();
			}
		}
	}
	
	//this will process text depending of the size of the box it should be
	public void processText(String textToConvert, Paint paintToUse, float maxWidth, float margin){
		// The array is cleared and refilled under the surface holder lock; the callers in
		// checkTouch also hold _bubble_text_array.
		synchronized(Panel._thread.getSurfaceHolder()){
			if(_bubble_text_array.isEmpty()==false){
				_bubble_text_array.clear();
			}
			String tempText;
			int lastSpaceFlag = 0;
			int charTemp;
			int charStart=0;
			int charEnd=0;
			Rect bounds = new Rect();
			// Wraps text into _bubble_text_array. A ';' forces a break and is dropped. A line is
			// cut once its width reaches maxWidth - 2*margin, which is 400 - 2*10 = 380 for the
			// bubble at scale 1. The line then breaks at the last space after the line start,
			// dropping that space. A word with no space to break at is cut mid-word. An empty
			// string gives no lines, and null throws at length().
			while(charEnd < textToConvert.length()){
				charTemp = textToConvert.charAt(charEnd); //we get it here as int, for compare it easily
				if(charTemp==' '){ //regular split character
					lastSpaceFlag =  charEnd; //save end flag if space
				}
				if(charTemp==';'){ //special split character, we don't split this character
					tempText = textToConvert.substring(charStart, charEnd); //we already have all the information we need to save
				}else{
					tempText = textToConvert.substring(charStart, charEnd+1);
				}
				paintToUse.getTextBounds(tempText, 0, tempText.length(), bounds);
				int textWidth = bounds.width();// we obtain the text
				//if the end of this is the end of the text obviously it will fit
				if(charEnd+1 == textToConvert.length() || charTemp==';'){//here we don't check the width as its the end of the text string
					_bubble_text_array.add(tempText);
					charStart = charEnd+1;
					charEnd++;
				} else if(textWidth >= maxWidth - 2*margin){ //now we check if the string fit and if doesn't we check if we can end at previous space and jump it if so
					// When the overflowing character is itself a space, it stays at the end of
					// this line.
					if(charTemp == ' '){ //this means this string came with a space, that's OK we just put it into array and done this
						_bubble_text_array.add(tempText);
						charStart = charEnd+1;
						charEnd++;
					}else if(charStart < lastSpaceFlag){ //if ends with no space we neded to fit last one, so we must check if its any place to split, if not we need to add it anyway or it will loop forever
						charEnd = lastSpaceFlag; //we create a new tempText with the string up to the last space, without the space
						tempText = textToConvert.substring(charStart, charEnd);
						_bubble_text_array.add(tempText);
						charStart = charEnd+1;
						charEnd++;
					} else { //if there isn't any space around we just add the sucker because its too loooooong
						_bubble_text_array.add(tempText);
						charStart = charEnd+1;
						charEnd++;
					}
				} else { //here its when we have to continue scanning the string as it fits in the require space
					charEnd++;
				}
			}
		}
	}
	
	//we set here the method for checking touches
	public int checkTouch(float xTouch, float yTouch){
		// Returns 5 for close, 2 for convert, -2 for any other touch inside the window (hide
		// toggle or map), and -1 when hidden. Buttons are tested in that order and the first hit
		// wins, so overlaps resolve to close, then hide, then convert.
		_whatTouched = -1;
		//first we check if the visible value is true or not
		if(_isVisible==true){
			//close button
			if(_whatTouched==-1 && xTouch>=_closeButtonX && xTouch<=_closeButtonX+_closeButtonBitmap[0].getWidth() && yTouch>=_closeButtonY && yTouch<=_closeButtonY+_closeButtonBitmap[0].getHeight()){
				_whatTouched=UICityScreens.ENTER_CLOSE;
			}//end of close button
			//hide button
			if(_whatTouched==-1 && xTouch>=_hideButtonX && xTouch<=_hideButtonX+_hideButtonBitmap[0].getWidth() && yTouch>=_hideButtonActualY && yTouch<=_hideButtonActualY+_hideButtonBitmap[0].getHeight()){
				if(_shouldShow==true){
					_shouldShow = false;
				} else {
					_shouldShow = true;
				}
				_whatTouched=-2;
			}
			//convert button
			if(_whatTouched==-1 && _colonization_needed==true && xTouch>=_convertButtonX && xTouch<=_convertButtonX+_convertButtonBitmap[0].getWidth() && yTouch>=_convertButtonY && yTouch<=_convertButtonY+_convertButtonBitmap[0].getHeight()){
				if(_playerMoney>=_convertion_price){
					synchronized(Panel._thread.getSurfaceHolder()){
						_colonization_needed = false;
						_colonization_turns = _convertion_time;
						//we add here a priest to the city
						SubObjectCityDrawing tempStuff = new SubObjectCityDrawing(_xMultiplier, _yMultiplier, _buildingX[7], _buildingY[7], 1, -1);
						for(int cntB = 0; cntB < _characterPriestBitmaps.length; cntB++){ //priest
							tempStuff._characterBitmap.add(_characterPriestBitmaps[cntB]);
						}			
						tempStuff._action = 0;
						tempStuff._dotGoal = 7;
						synchronized (_displayArray){
							_displayArray.add(tempStuff);
						}
					}
				}
				_whatTouched=UICityScreens.ENTER_CONVERT;
			}
			//we need here to check if a building was touched
			if(_whatTouched==-1){
				boolean bubbleShouldAppear = false;
				// If a scan is already running, the bubble is hidden for this touch.
				if(_touchedBuilding==false){
					// While this flag is true, arrangeZ leaves _displayArray alone. The flag is
					// cleared after the scan whether or not a building was hit.
					_touchedBuilding = true;
					synchronized(_displayArray){
						for(SubObjectCityDrawing object : _displayArray){
							if(object._type==0){ //we check for buildings only
								// The anchor is the bottom centre of the sprite. The hit box is
								// inset 20 on each side and runs from 40 below the sprite top to
								// 10 above the anchor. Each match overwrites the last, so the last
								// listed building under the finger wins, the front-most after
								// arrangeZ.
								if(xTouch>=object._x-object._bitmap.getWidth()/2+20*_xMultiplier && xTouch<=object._x+object._bitmap.getWidth()/2-20*_xMultiplier && yTouch>=object._y-object._bitmap.getHeight()+40*_yMultiplier && yTouch<=object._y-10*_yMultiplier){ //we check to touch the building
									//we check the upper middle of the building to place the "bubble"
									float bubbleBottomPosition = object._y-130*_yMultiplier;
									_bubble_path = new Path();
									_bubble_path.setFillType(Path.FillType.EVEN_ODD);
									_bubble_path.moveTo(object._x-30*_xMultiplier, bubbleBottomPosition);
									_bubble_path.lineTo(object._x+30*_xMultiplier, bubbleBottomPosition);
									_bubble_path.lineTo(object._x, bubbleBottomPosition+30*_yMultiplier);
									_bubble_path.lineTo(object._x-30*_xMultiplier, bubbleBottomPosition);
									_bubble_path.close();
									bubbleShouldAppear=true;
									_buildingSelected = object._subType;
									//we need to fit strings into the bubble, time to work...
									if(object._subType>=0 && object._subType<_buildingName.length){ //regular building
										synchronized(_bubble_text_array){
											processText(_buildingDescription[_buildingSelected], _paint_bubble_text, _bubble_width, 10*_xMultiplier);
										}
									} else if(object._subType==80){ //this is construction
										synchronized(_bubble_text_array){
											processText(_constructionDescription, _paint_bubble_text, _bubble_width, 10*_xMultiplier);																	
										}
									} else { //if we get 99 then its a house :)
										synchronized(_bubble_text_array){
											processText(_houseDescription, _paint_bubble_text, _bubble_width, 10*_xMultiplier);										
										}
									}
									//we create here the rect for the bubble
									float differenceToEdge = 0;
									//now we check we don't get out of window
									if(object._x + _bubble_width/2 > _screenWidth){
										differenceToEdge = object._x + _bubble_width/2 - _screenWidth;
									} else if(object._x - _bubble_width/2 < 0){
										differenceToEdge = object._x - _bubble_width/2;
									}
									// The height is 50 for the title plus 0.8 font spacing per
									// line, the same line step doDraw uses. It must be built after
									// processText has filled the array.
									_bubble_rect = new RectF(object._x-_bubble_width/2-differenceToEdge, bubbleBottomPosition-50*_yMultiplier-_bubble_text_array.size()*((_paint_bubble_text.getFontSpacing()*0.8f)), object._x+_bubble_width/2-differenceToEdge, bubbleBottomPosition);
								}
							}
						}
					}
					_touchedBuilding = false;
				}
				// Any touch inside the window that hits no building hides the bubble.
				_bubble_visible = bubbleShouldAppear;
				_whatTouched=-2; //touch handled inside the window
			} else {
				// Button touches also close the bubble.
				_bubble_visible = false;
			}
		}
		return _whatTouched;
	}
	
	//we start the draw issue here
	public void doDraw(Canvas canvas){
		//first we see if it should be visible or not
		if(_isVisible==true){
			//first we load the background
			canvas.drawBitmap(_backgroundBitmap, 0, 0, null);
			//water
			if(_coastBitmap!=null){
				// The coast is aligned to the bottom right corner.
				canvas.drawBitmap(_coastBitmap, _screenWidth-_coastBitmap.getWidth(), _screenHeight-_coastBitmap.getHeight(), null);
			}
			//roads
			if(_roadsBitmap!=null){
				canvas.drawBitmap(_roadsBitmap, _roadsX, _roadsY, null);
			}
			if(_walls_backBitmap!=null){
				canvas.drawBitmap(_walls_backBitmap, _wallsBX, _wallsBY, null);
			}
			//now we will process all the objects here with the drawing method we have in there
			for(SubObjectCityDrawing stuff : _displayArray){
				// Objects draw in the order arrangeZ left them, so lower y sits behind.
				stuff.doDraw(canvas);
			}
			//the walls (we have houses under walls and over roads)
			if(_walls_frontBitmap!=null){
				// Back walls go under the objects and front walls over them, so houses and walkers
				// appear between the two wall layers.
				canvas.drawBitmap(_walls_frontBitmap,_wallsFX, _wallsFY, null);
			}
			int cnt;
			//here we draw the bubble
			if(_bubble_visible==true){
				canvas.drawPath(_bubble_path, _paint_bubble_background);
				canvas.drawRoundRect(_bubble_rect, 20*_xMultiplier, 20*_yMultiplier, _paint_bubble_background);
				//title, if it has title it should have text
				if(_buildingSelected>=0 && _buildingSelected<_buildingName.length){//regular building
					canvas.drawText(_buildingName[_buildingSelected], _bubble_rect.centerX(), _bubble_rect.top + 30*_yMultiplier, _paint_bubble_title);
				} else if(_buildingSelected==80){ //construction
					canvas.drawText(_constructionName, _bubble_rect.centerX(), _bubble_rect.top + 30*_yMultiplier, _paint_bubble_title);
				} else { // 99 is a house
					canvas.drawText(_houseName, _bubble_rect.centerX(), _bubble_rect.top + 30*_yMultiplier, _paint_bubble_title);
				}
				cnt = 0;
				for(String textLines : _bubble_text_array){
					canvas.drawText(textLines, _bubble_rect.centerX(), _bubble_rect.top + 60*_yMultiplier + cnt*((_paint_bubble_text.getFontSpacing()*0.8f)), _paint_bubble_text);
					cnt++;
				}
			}
			//now we will start to draw the elements for the user, first the boxes
			for(cnt = 0; cnt < _boxX.length; cnt++){
				// Panels draw at their current slid Y; their X never changes.
				canvas.drawRect(_boxX[cnt], _boxActualY[cnt], _boxX2[cnt], _boxActualY2[cnt], _paint_background_box);
			}
			//now we draw the frame texts for each element
			for(cnt = 0; cnt < _text_box_0.length; cnt++){
				canvas.drawRect(_boxX[0]+10*_xMultiplier, _text_box_0_actualY[cnt]-30*_yMultiplier, _boxX2[0]-10*_xMultiplier, _text_box_0_actualY[cnt]+5*_yMultiplier, _paint_frame_box);				
			}
			for(cnt = 0; cnt < _text_box_1.length; cnt++){
				canvas.drawRect(_boxX[1]+10*_xMultiplier, _text_box_1_actualY[cnt]-30*_yMultiplier, _boxX2[1]-10*_xMultiplier, _text_box_1_actualY[cnt]+5*_yMultiplier, _paint_frame_box);				
			}
			for(cnt = 0; cnt < _text_box_2.length; cnt++){
				canvas.drawRect(_boxX[2]+10*_xMultiplier, _text_box_2_actualY[cnt]-30*_yMultiplier, _boxX2[2]-10*_xMultiplier, _text_box_2_actualY[cnt]+5*_yMultiplier, _paint_frame_box);				
			}
			//now the res
			for(cnt = 0; cnt < _text_box_0.length; cnt++){
				// Rows of box 0 use icons 1 to 3. Icon 0 is the money icon used in box 1 and in
				// the convert box.
				canvas.drawBitmap(_resBitmap[cnt+1], _resX[cnt], _resActualY[cnt], null);
			}
			canvas.drawBitmap(_resBitmap[0], _resX[3], _resActualY[3], null);
			//and finally we will print all the text in the different boxes
			//first the ones in the 0 with the goods income
			for(cnt = 0; cnt < _text_box_0.length; cnt++){
				canvas.drawText(_text_box_0[cnt], _text_box_0_x[cnt], _text_box_0_actualY[cnt], _paint_text_box_regular);
				//now we draw the goods information income
				if(_goods_income[cnt]==0){
					// Zero shows in green without a sign; only negatives are red.
					canvas.drawText(Integer.toString(_goods_income[cnt]), _boxX2[0]-15*_xMultiplier, _text_box_0_actualY[cnt], _paint_data_box_bold_green);															
				}else if(_goods_income[cnt]>0){
					canvas.drawText("+"+Integer.toString(_goods_income[cnt]), _boxX2[0]-15*_xMultiplier, _text_box_0_actualY[cnt], _paint_data_box_bold_green);									
				} else {
					canvas.drawText(Integer.toString(_goods_income[cnt]), _boxX2[0]-15*_xMultiplier, _text_box_0_actualY[cnt], _paint_data_box_bold_red);						
				}
			}
			//now the one in the 1, money income and here we also add the adition of stuff
			for(cnt = 0; cnt < _text_box_1.length; cnt++){
				// Row 2 of box 1 gets its frame but no label or value.
				if(cnt!=2){ //we don't want to draw third line
					canvas.drawText(_text_box_1[cnt], _text_box_1_x[cnt], _text_box_1_actualY[cnt], _paint_text_box_regular);
				}
			}
			//now the +taxes +trade and lastly +income
			canvas.drawText("+"+String.format("%.2f", _taxIncome), _boxX2[1]-15*_xMultiplier, _text_box_1_actualY[0], _paint_data_box_bold_green);
			canvas.drawText("+"+String.format("%.2f", _domesticTrade), _boxX2[1]-15*_xMultiplier, _text_box_1_actualY[1], _paint_data_box_bold_green);
			// The last row is the total of exports, domestic trade and tax; exports have no row of
			// their own.
			canvas.drawText("+"+String.format("%.2f", _exports+_domesticTrade+_taxIncome), _boxX2[1]-15*_xMultiplier, _text_box_1_actualY[3], _paint_data_box_bold_green);
			//now the text for the one inside the 2 box
			for(cnt = 0; cnt < _text_box_2.length; cnt++){
				canvas.drawText(_text_box_2[cnt], _text_box_2_x[cnt], _text_box_2_actualY[cnt], _paint_text_box_regular);
			}
			//now we draw the information inside this box including population (first value) and the born rate and etc
			canvas.drawText(Integer.toString(_population), _boxX2[2]-15*_xMultiplier, _text_box_2_actualY[0], _paint_data_box_bold_black);
			//now birth rate, green if positive and red if negative
			if(_birthRate>=0){
				canvas.drawText("+"+Integer.toString((int)_birthRate), _boxX2[2]-15*_xMultiplier, _text_box_2_actualY[1], _paint_data_box_bold_green);
			} else if(_birthRate<0){
				canvas.drawText(Integer.toString((int)_birthRate), _boxX2[2]-15*_xMultiplier, _text_box_2_actualY[1], _paint_data_box_bold_red);				
			}
			//now inmigration
			if(_inmigration>=0){
				canvas.drawText("+"+Integer.toString((int)_inmigration), _boxX2[2]-15*_xMultiplier, _text_box_2_actualY[2], _paint_data_box_bold_green);				
			} else if(_inmigration<0){
				canvas.drawText(Integer.toString((int)_inmigration), _boxX2[2]-15*_xMultiplier, _text_box_2_actualY[2], _paint_data_box_bold_red);								
			}
			//estimated growth
			if(_estimated_growth>=0){
				canvas.drawText("+"+Integer.toString((int)_estimated_growth), _boxX2[2]-15*_xMultiplier, _text_box_2_actualY[3], _paint_data_box_bold_green);								
			} else{
				canvas.drawText(Integer.toString((int)_estimated_growth), _boxX2[2]-15*_xMultiplier, _text_box_2_actualY[3], _paint_data_box_bold_red);												
			}
			//now we draw the stats
			for(cnt = 0; cnt < _text_box_3.length; cnt++){
				canvas.drawText(_text_box_3[cnt], _text_box_3_x[cnt], _text_box_3_actualY[cnt], _paint_text_box_stats);
			}
			//now we draw the wealth modifiers
			int modCnt = 0;
			for(String name : _modifier_wealth_name_array){
				// Rows are 30 tall on a 32 step, the same spacing arrange reserved in box 3.
				canvas.drawRect(_boxX[3]+10*_xMultiplier, _text_box_3_actualY[2]+5*_yMultiplier+32*_yMultiplier*modCnt, _boxX2[3]-10*_xMultiplier, _text_box_3_actualY[2]+5*_yMultiplier+32*_yMultiplier*modCnt+30*_yMultiplier, _paint_frame_box);				
				canvas.drawText(name, _boxX[3]+15*_xMultiplier, _text_box_3_actualY[2]+5*_yMultiplier+32*_yMultiplier*modCnt + 25*_yMultiplier, _paint_text_box_modifiers);
				if(_modifier_wealth_effect_array.size() > modCnt){
					if(_modifier_wealth_effect_array.get(modCnt)>0){
						// One icon is drawn per point of effect, each half an icon width after the
						// previous, so they overlap. A negative effect draws its absolute value
						// with the matching negative icon, and 0 draws nothing. The icon pairs are
						// health 0/3, religious 1/4 and wealth 2/5. A name with no effect entry
						// gets no icons.
						for(cnt = 0; cnt < _modifier_wealth_effect_array.get(modCnt); cnt++){
							canvas.drawBitmap(_effectBitmap[2], _boxX[3]+190*_xMultiplier+_effectBitmap[2].getWidth()/2*cnt, _text_box_3_actualY[2]+5*_yMultiplier+32*_yMultiplier*modCnt, null);
						}
					}else {
						for(cnt = 0; cnt < _modifier_wealth_effect_array.get(modCnt)*-1; cnt++){
							canvas.drawBitmap(_effectBitmap[5], _boxX[3]+190*_xMultiplier+_effectBitmap[5].getWidth()/2*cnt, _text_box_3_actualY[2]+5*_yMultiplier+32*_yMultiplier*modCnt, null);
						}
					}
				}
				modCnt++;
			}
			//now we draw the religious modifiers
			modCnt = 0;
			for(String name : _modifier_religious_name_array){
				canvas.drawRect(_boxX[3]+10*_xMultiplier, _text_box_3_actualY[1]+5*_yMultiplier+32*_yMultiplier*modCnt, _boxX2[3]-10*_xMultiplier, _text_box_3_actualY[1]+5*_yMultiplier+32*_yMultiplier*modCnt+30*_yMultiplier, _paint_frame_box);				
				canvas.drawText(name, _boxX[3]+15*_xMultiplier, _text_box_3_actualY[1]+5*_yMultiplier+32*_yMultiplier*modCnt + 25*_yMultiplier, _paint_text_box_modifiers);
				if(_modifier_religious_effect_array.size() > modCnt){
					if(_modifier_religious_effect_array.get(modCnt)>0){
						for(cnt = 0; cnt < _modifier_religious_effect_array.get(modCnt); cnt++){
							canvas.drawBitmap(_effectBitmap[1], _boxX[3]+190*_xMultiplier+_effectBitmap[1].getWidth()/2*cnt, _text_box_3_actualY[1]+5*_yMultiplier+32*_yMultiplier*modCnt, null);
						}
					}else {
						for(cnt = 0; cnt < _modifier_religious_effect_array.get(modCnt)*-1; cnt++){
							canvas.drawBitmap(_effectBitmap[4], _boxX[3]+190*_xMultiplier+_effectBitmap[4].getWidth()/2*cnt, _text_box_3_actualY[1]+5*_yMultiplier+32*_yMultiplier*modCnt, null);
						}
					}
				}
				modCnt++;
			}
			//now we draw the health modifiers
			modCnt = 0;
			for(String name : _modifier_health_name_array){
				canvas.drawRect(_boxX[3]+10*_xMultiplier, _text_box_3_actualY[0]+5*_yMultiplier+32*_yMultiplier*modCnt, _boxX2[3]-10*_xMultiplier, _text_box_3_actualY[0]+5*_yMultiplier+32*_yMultiplier*modCnt+30*_yMultiplier, _paint_frame_box);				
				canvas.drawText(name, _boxX[3]+15*_xMultiplier, _text_box_3_actualY[0]+5*_yMultiplier+32*_yMultiplier*modCnt + 25*_yMultiplier, _paint_text_box_modifiers);
				if(_modifier_health_effect_array.size() > modCnt){
					if(_modifier_health_effect_array.get(modCnt)>0){
						for(cnt = 0; cnt < _modifier_health_effect_array.get(modCnt); cnt++){
							canvas.drawBitmap(_effectBitmap[0], _boxX[3]+190*_xMultiplier+_effectBitmap[0].getWidth()/2*cnt, _text_box_3_actualY[0]+5*_yMultiplier+32*_yMultiplier*modCnt, null);
						}
					}else {
						for(cnt = 0; cnt < _modifier_health_effect_array.get(modCnt)*-1; cnt++){
							canvas.drawBitmap(_effectBitmap[3], _boxX[3]+190*_xMultiplier+_effectBitmap[3].getWidth()/2*cnt, _text_box_3_actualY[0]+5*_yMultiplier+32*_yMultiplier*modCnt, null);
						}
					}
				}
				modCnt++;
			}
			//and now the close and hide buttons (and the other buttons if needed
			if(_closeButtonPressed==false){
				canvas.drawBitmap(_closeButtonBitmap[0], _closeButtonX, _closeButtonY, null);
			} else {
				canvas.drawBitmap(_closeButtonBitmap[1], _closeButtonX, _closeButtonY, null);
			}
			//hide button also with a nice arrow
			if(_shouldShow==true){
				// Icons 0/1 show while the panels are up and 2/3 while they are hidden; the second
				// of each pair is the pressed look.
				if(_hideButtonPressed==false){
					canvas.drawBitmap(_hideButtonBitmap[0], _hideButtonX, _hideButtonActualY, null);
				} else {
					canvas.drawBitmap(_hideButtonBitmap[1], _hideButtonX, _hideButtonActualY, null);
				}
			} else {
				if(_hideButtonPressed==false){
					canvas.drawBitmap(_hideButtonBitmap[2], _hideButtonX, _hideButtonActualY, null);
				} else {
					canvas.drawBitmap(_hideButtonBitmap[3], _hideButtonX, _hideButtonActualY, null);
				}
			}
			//now the convert window
			if(_colonization_needed==true || _colonization_turns > 0){
				canvas.drawRect(_convert_info_box_x, _convert_info_box_y, _convert_info_box_x2, _convert_info_box_y2, _paint_background_box);
				if(_colonization_needed==true){
					//icon for money
					canvas.drawBitmap(_resBitmap[0], _convert_info_box_x + _convertButtonBitmap[0].getWidth()/2 + 5*_xMultiplier, _convertButtonY + _convertButtonBitmap[0].getHeight()/2 - _resBitmap[0].getHeight()/2, null);
					// The price is white when affordable and red otherwise; the same test picks
					// the button bitmap below.
					if(_playerMoney>=_convertion_price){
						canvas.drawText(Double.toString(_convertion_price), _convert_info_box_x + _convertButtonBitmap[0].getWidth()/2 + 5*_xMultiplier + _resBitmap[0].getWidth(), _convertButtonY + _convertButtonBitmap[0].getHeight()/2 - _resBitmap[0].getHeight()/2 + 45*_yMultiplier, _paint_convert_white);						
					} else {
						canvas.drawText(Double.toString(_convertion_price), _convert_info_box_x + _convertButtonBitmap[0].getWidth()/2 + 5*_xMultiplier + _resBitmap[0].getWidth(), _convertButtonY + _convertButtonBitmap[0].getHeight()/2 - _resBitmap[0].getHeight()/2 + 45*_yMultiplier, _paint_convert_red);
					}
					//icon for time
					canvas.drawBitmap(_time_icon, _convert_info_box_x + _convertButtonBitmap[0].getWidth()/2 + 140*_xMultiplier, _convertButtonY + _convertButtonBitmap[0].getHeight()/2 - _time_icon.getHeight()/2, null);
					canvas.drawText(Integer.toString(_convertion_time), _convert_info_box_x + _convertButtonBitmap[0].getWidth()/2 + 135*_xMultiplier + _time_icon.getWidth(), _convertButtonY + _convertButtonBitmap[0].getHeight()/2 - _time_icon.getHeight()/2 + 45*_yMultiplier, _paint_convert_white);
				} else {
					canvas.drawBitmap(_time_icon, _convert_info_box_x + _convertButtonBitmap[0].getWidth()/2 + 70*_xMultiplier, _convertButtonY + _convertButtonBitmap[0].getHeight()/2 - _time_icon.getHeight()/2, null);
					canvas.drawText(Integer.toString(_colonization_turns), _convert_info_box_x + _convertButtonBitmap[0].getWidth()/2 + 70*_xMultiplier + _time_icon.getWidth(), _convertButtonY + _convertButtonBitmap[0].getHeight()/2 - _time_icon.getHeight()/2 + 45*_yMultiplier, _paint_convert_white);										
				}
				//the button is only active if conversion is needed, not pressed and affordable
				if(_colonization_needed==true){
					// Bitmap 0 is used only while conversion is needed, the button is not pressed
					// and the player can pay. Every other case uses bitmap 1.
					if(_convertButtonPressed==false){
						if(_playerMoney>=_convertion_price){
							canvas.drawBitmap(_convertButtonBitmap[0], _convertButtonX, _convertButtonY, null);
						} else {
							canvas.drawBitmap(_convertButtonBitmap[1], _convertButtonX, _convertButtonY, null);
						}
					} else {
						canvas.drawBitmap(_convertButtonBitmap[1], _convertButtonX, _convertButtonY, null);
					}
				} else {
					canvas.drawBitmap(_convertButtonBitmap[1], _convertButtonX, _convertButtonY, null);
				}
			}
		}
	}

}
