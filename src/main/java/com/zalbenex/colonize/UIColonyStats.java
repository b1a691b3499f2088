/*
 * Draws a three-page statistics overlay for a colony game on an Android Canvas and maps taps onto
 * its close, help and page-arrow controls. Outside code fills the public bitmaps, paints, label
 * strings and data fields, sets the page and the faction, and then calls arrange(), because every
 * position is derived from the pixel sizes of those bitmaps. doDraw() only reads these fields:
 * page 0 shows gold, population and objectives, page 1 a per-unit upkeep table, and page 2 the
 * faction rankings. checkTouch() reports the control it hit through _whatTouched, and unload()
 * recycles the bitmaps and resets the paints, so the fields must be filled again before the
 * overlay can be arranged, touched or drawn.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Holds no game rules of its own: apart from layout, the only arithmetic on game data is adding
 * unit and ship upkeep on page 0 and the unit counts and upkeep products on page 1. Every other
 * figure on screen is copied from a public field.
 */
public class UIColonyStats {
	//Important
	private boolean _isVisible;
	/**
	 * Screen size in pixels. arrange() centres the background in it, and doDraw() uses half the
	 * width as the x of the objective headings.
	 */
	private float _screenWidth;
	private float _screenHeight;
	/**
	 * Scale factors for every fixed pixel offset in the layout, x offsets by _xMultiplier and y
	 * offsets by _yMultiplier. For example, an offset of 30 becomes 45 at a multiplier of 1.5.
	 */
	private float _xMultiplier;
	private float _yMultiplier;
	
	//general elements
	public Bitmap _backgroundBitmap;
	/**
	 * Top-left corner of the background, computed by arrange(). Every other position on the three
	 * pages is an offset from it.
	 */
	private float _backgroundX;
	private float _backgroundY;
	/**
	 * Index 0 is the normal image and index 1 the pressed one, and doDraw() picks between them
	 * with _closeButtonPressed. The help and arrow buttons follow the same two-slot scheme. Hit
	 * testing uses the size of index 0 only.
	 */
	public Bitmap[] _closeButtonBitmap=new Bitmap[2];
	public float _closeButtonX;
	public float _closeButtonY;
	/**
	 * The pressed flags are read only by doDraw() to choose the image; nothing in this class sets
	 * them.
	 */
	public boolean _closeButtonPressed;
	public Bitmap[] _helpButtonBitmap=new Bitmap[2];
	public float _helpButtonX;
	public float _helpButtonY;
	public boolean _helpButtonPressed;
	public Bitmap[] _moveLeftButtonBitmap=new Bitmap[2];
	public float _moveLeftButtonX;
	public float _moveLeftButtonY;
	public boolean _moveLeftButtonPressed;
	public Bitmap[] _moveRightButtonBitmap=new Bitmap[2];
	public float _moveRightButtonX;
	public float _moveRightButtonY;
	public boolean _moveRightButtonPressed;
	/**
	 * The page shown: 0 for gold and objectives, 1 for units, 2 for rankings. The left arrow is
	 * drawn and hit-tested only above 0, and the right arrow only below 2. Any other value draws
	 * the frame and buttons but no page content.
	 */
	public int _windowState;
	/**
	 * After a visible touch this holds a Panel.STATS_ constant for the control that was hit, or -1
	 * when nothing was hit.
	 */
	public int _whatTouched;	//knows what button was touched
	/**
	 * When false, page 0 draws only the first objective frame, its medal and its text.
	 */
	public boolean _isMapCampaign;	//knows if it has to display the secondary objective
	
	//screen 0(LEFT) element
	public float _titleMainX;							//x to write the title of the screen
	public float _titleMainY;							//y to write the title of the screen
	/**
	 * Indexed by _factionSelected on page 0 and by the faction numbers in the ranking arrays on
	 * page 2, so those values must lie between 0 and 3. Index 0 also sets the shield size used for
	 * the whole ranking layout.
	 */
	public Bitmap[] _factionShieldBitmap=new Bitmap[4];
	public Bitmap _helmetBitmap;						//icon to represent units expense
	public Bitmap _redCoinsBitmap;
	public float _factionSelectedX;
	public float _factionSelectedY;
	/**
	 * Must be set before arrange(), which places and sizes the turns-left box from this faction's
	 * shield.
	 */
	public int _factionSelected;						//represents the faction selected
	/**
	 * Corners of the turns-left box. The left edge is 10 scaled pixels right of the shield, the
	 * right edge is 5 left of the background centre, and the bottom is level with the shield's
	 * bottom.
	 */
	public float _boxOrangeX;
	public float _boxOrangeY;
	public float _boxOrangeX2;
	public float _boxOrangeY2;
	public Bitmap _iconTime;							//icon to represent time
	public Bitmap _iconCoins;							//icon to represent coins
	/**
	 * unload() resets and nulls most of these paints, so they must be built again before the
	 * overlay is drawn once more.
	 */
	public Paint _paint_title;
	public Paint _paint_orange;
	public Paint _paint_screen_0_frame_0;
	public Paint _paint_screen_0_frame_1;
	/**
	 * For each objective frame the failed paint wins over the completed paint, and the completed
	 * paint wins over the pending one.
	 */
	public Paint _paint_screen_0_frame_2_objective_completed;
	public Paint _paint_screen_0_frame_2_objective;
	public Paint _paint_screen_0_frame_2_objective_failed;
	/**
	 * On page 0 the plain data paint draws zero amounts. The green paint draws non-zero income and
	 * a positive balance, and the red paint draws upkeep and a negative balance. The enabled paint
	 * draws the population, city and map figures.
	 */
	public Paint _paint_screen_0_data;
	public Paint _paint_screen_0_data_enabled;
	public Paint _paint_screen_0_data_green;
	public Paint _paint_screen_0_data_red;
	public Paint _paint_screen_0_table;
	public Paint _paint_screen_0_table_bold;
	public Paint _paint_screen_0_table_objective_title;
	public Paint _paint_screen_0_objective;
	public Paint _paint_screen_0_secondaryObjective;
	public Paint _paint_screen_0_turns_left;
	public Paint _paint_screen_0_turns_left_data;
	/**
	 * Frame 0 holds population, cities and map discovered. Frame 1 holds the gold rows and runs
	 * from the top of the turns-left box down to the bottom of frame 0.
	 */
	public float _table_0_frame_x;
	public float _table_0_frame_x2;
	public float _table_0_frame_y;
	public float _table_0_frame_y2;
	public float _table_1_frame_x;
	public float _table_1_frame_x2;
	public float _table_1_frame_y;
	public float _table_1_frame_y2;
	/**
	 * The three objective frames share frame 0's left edge and frame 1's right edge, and each is
	 * 55 scaled pixels tall. There are 40 pixels above the first, 50 between the first and second
	 * to leave room for the secondary heading, and only 3 between the second and third.
	 */
	public float _table_2a_frame_x;						//x for frame of main objective
	public float _table_2a_frame_x2;
	public float _table_2a_frame_y;
	public float _table_2a_frame_y2;
	public float _table_2b_frame_x;						//x for frame of secondary objective
	public float _table_2b_frame_x2;
	public float _table_2b_frame_y;
	public float _table_2b_frame_y2;
	public float _table_2c_frame_x;						//x for frame of third objective
	public float _table_2c_frame_x2;
	public float _table_2c_frame_y;
	public float _table_2c_frame_y2;
	/**
	 * Index 2 marks pending, 3 completed and 4 failed, while index 0 supplies the size used to
	 * place every box. unload() recycles all five, so every slot needs a bitmap.
	 */
	public Bitmap[] _checkBoxBitmap=new Bitmap[5];		//indicates if an objective was already completed or not
	/**
	 * Drawn at the top-left of each objective frame after the frame fill, so it sits on top.
	 * unload() is the only place that tolerates it being null.
	 */
	public Bitmap _medalsBitmap;						//medal drawn in the frame of each objective
	/**
	 * The five rows of frame 1 (gold balance), and below them the three of frame 0. Every x is
	 * the same, and row 3 is never drawn, which leaves a blank line above the balance row.
	 */
	public float[] _table_1_x=new float[5];
	/**
	 * Filled by arrange(). Each x is 10 scaled pixels inside frame 1, and each y starts 30 below
	 * the frame top and steps by 43. At a y multiplier of 1 and a frame top of 200, the rows fall
	 * at 230, 273, 316, 359 and 402.
	 */
	public float[] _table_1_y=new float[5];
	/**
	 * Frame 0 labels start 10 scaled pixels inside its left edge, with baselines 30 below its top
	 * and 40 apart. Each matching number is drawn at the same baseline, offset from the frame's
	 * right edge.
	 */
	public float[] _table_0_x=new float[3];
	public float[] _table_0_y=new float[3];
	/**
	 * Label text supplied by outside code and drawn exactly as given, next to the figures from the
	 * data fields below.
	 */
	public String _screen_0_tax;
	public String _screen_0_domestic;
	public String _screen_0_troops_wages;
	public String _screen_0_balance;
	public String _screen_0_population;
	public String _screen_0_total_cities;
	public String _screen_0_map_discovered;
	/**
	 * Headings drawn above the first and second objective frames at half the screen width. The
	 * third frame has no heading of its own.
	 */
	public String _screen_0_main_objective;		//text for main objective
	public String _screen_0_secondary_objective;//text secondary objective
	public String _screen_0_turns_left;
	/**
	 * Works in pairs per frame: 0 and 1 for the first objective, 2 and 3 for the second, 4 and 5
	 * for the third. The first string of a pair always starts the line. The second either follows
	 * a number or follows the first string directly, or is left out, depending on the objective
	 * type.
	 */
	public String[] _objectivesString=new String[6];//uses objectives type and amount to know what text to write
	public int _dataTotalPopulation;
	/**
	 * Also used as the number in survive objectives in place of the objective amount.
	 */
	public int _dataTurnsLeft;					//data for turns left until the end of the campaign/map
	public int _dataTotalCities;
	public int _dataMapDiscovered;
	/**
	 * Index i belongs to objective frame i. When both flags are true, _objectiveImpossible wins.
	 */
	public boolean[] _objectiveCompleted=new boolean[3];
	public boolean[] _objectiveImpossible=new boolean[3];	//Objectives impossible to complete
															
	//objective type and amount of each objective
	public int[] _objectiveSelected=new int[3];
	public int[] _objectiveAmount=new int[3];
	/**
	 * Gold figures for page 0, printed with two decimals through String.format, which uses the
	 * default locale's decimal separator.
	 */
	public double _dataTaxRevenues;				//revenues from tax
	public double _dataDomesticTrade;			//revenues from domestic trade
	public double _dataExports;
	/**
	 * Unit and ship upkeep are added and shown as one row. For example, 3.5 and 1.25 show as 4.75.
	 */
	public double _dataUnitsUpkeep;
	public double _dataShipsUpkeep;
	/**
	 * The sign chooses the paint: negative is red, positive is green with a "+" prefix, and zero
	 * is plain.
	 */
	public double _dataTotalBalance;
	
	//screen 1(CENTER) elements
	public Bitmap[] _unitsBitmap=new Bitmap[15];	//images for all units
	public Bitmap[] _unitsDisBitmap=new Bitmap[15];//imagres for disabled units(white version)
	public Paint _paint_screen_1_frame_A;			//paint for frame that contains units
	public Paint _paint_screen_1_frame_B;			//frame that contains units
	public Paint _paint_screen_1_frame_C;
	public Paint _paint_screen_1_result_bold;
	public Paint _paint_screen_1_table_red;		//paints the upkeep of each row of units
	public Paint _paint_screen_1_table_bold;
	public Paint _paint_screen_1_table;
	/**
	 * Fifteen row frames, each 42 scaled pixels tall: 0 to 9 form the left column and 10 to 14 the
	 * right. Both columns start at the same top.
	 */
	public float _table_3_frame_x[]=new float[15];	//frame that contains units
	public float _table_3_frame_y[]=new float[15];
	public float _table_3_frame_x2[]=new float[15];
	public float _table_3_frame_y2[]=new float[15];
	/**
	 * Frames 4 and 5 sit below the right column's five rows. Frame 5 stretches down to 30 scaled
	 * pixels above the background's bottom edge.
	 */
	public float _table_4_frame_x;					//frame for total units amount
	public float _table_4_frame_x2;
	public float _table_4_frame_y;
	public float _table_4_frame_y2;
	public float _table_5_frame_x;					//frame for total units expense
	public float _table_5_frame_x2;
	public float _table_5_frame_y;
	public float _table_5_frame_y2;
	public String _screen_1_total_units;
	public String _screen_1_total_upkeep;
	/**
	 * Row i shows _totalUnits[i] X _unitsUpkeep[i] = their product. Both page 1 totals are
	 * recomputed from these arrays on every draw.
	 */
	public double[] _unitsUpkeep=new double[15];
	public int[] _totalUnits=new int[15];
	
	//screen 2 (RIGHT) elements
	public Bitmap[] _shieldSmallBitmap=new Bitmap[4];
	public Paint _paint_screen_2_ranking_first;		//rankings paint
	public Paint _paint_screen_2_ranking_second;
	public Paint _paint_screen_2_background_values;
	public String _screen_2_territories;
	public String _screen_2_population;
	public String _screen_2_income;
	public String _screen_2_army;
	public String _screen_2_navy;
	public String[] _titleMain=new String[3];				//the title for each screen, position is the same
	/**
	 * After the initial layout in arrange(), every x is moved 40 scaled pixels to the left.
	 */
	public float[] _rankingX=new float[5];					//rankings: 3 in the top row and 2 in the bottom row
	public float[] _rankingY=new float[5];					//both arrays are the same size
	/**
	 * Faction numbers in ranking order for each category. Index 0 gets the big shield and indices
	 * 1 to 3 get small ones. Every value indexes shield arrays of length 4.
	 */
	public int[] _rankingTerritory=new int[4];
	public int[] _rankingPopulation=new int[4];
	public int[] _rankingRichest=new int[4];
	public int[] _rankingArmy=new int[4];
	public int[] _rankingNavy=new int[4];
	//values for each one
	public int[] _rankingTerritoryValue=new int[4];
	public int[] _rankingPopulationValue=new int[4];
	public double[] _rankingRichestValue=new double[4];
	public int[] _rankingArmyValue=new int[4];
	public int[] _rankingNavyValue=new int[4];

	
	
	/**
	 * Only stores the sizes and starts hidden. No bitmap is read here, so outside code must assign
	 * them and call arrange() before the first visible draw.
	 */
	public UIColonyStats(float screenWidth, float screenHeight, float xMultiplier, float yMultiplier) {
		_screenWidth = screenWidth;
		_screenHeight = screenHeight;
		_xMultiplier = xMultiplier;
		_yMultiplier = yMultiplier;
		_isVisible=false;
		//NOTE: positions are set in arrange()
	}
	
	/**
	 * Recycles each bitmap and drops its reference, then resets and drops the paints. Every bitmap
	 * except the medal is dereferenced without a check, so a null entry throws
	 * NullPointerException part way through. Afterwards, arrange(), doDraw() and a visible
	 * checkTouch() fail until the fields are assigned again.
	 */
	public void unload() {
		int cnt;
		_backgroundBitmap.recycle();
		_backgroundBitmap=null;
		for(cnt=0;cnt<_closeButtonBitmap.length;cnt++){
			_closeButtonBitmap[cnt].recycle();
			_closeButtonBitmap[cnt]=null;
		}
		for(cnt=0;cnt<_helpButtonBitmap.length;cnt++){
			_helpButtonBitmap[cnt].recycle();
			_helpButtonBitmap[cnt]=null;
		}
		for(cnt=0;cnt<_moveLeftButtonBitmap.length;cnt++){
			_moveLeftButtonBitmap[cnt].recycle();
			_moveLeftButtonBitmap[cnt]=null;
		}
		for(cnt=0;cnt<_moveRightButtonBitmap.length;cnt++){
			_moveRightButtonBitmap[cnt].recycle();
			_moveRightButtonBitmap[cnt]=null;
		}
		// The faction shields only have their references cleared; recycle() is not called on them.
		for(cnt=0;cnt<_factionShieldBitmap.length;cnt++){
			_factionShieldBitmap[cnt]=null;	
		}
		_helmetBitmap.recycle();
		_helmetBitmap=null;
		_redCoinsBitmap.recycle();
		_redCoinsBitmap=null;
		for(cnt=0;cnt<_unitsBitmap.length;cnt++){
			_unitsBitmap[cnt].recycle();
			_unitsBitmap[cnt]=null;
		}
		for(cnt=0;cnt<_unitsDisBitmap.length;cnt++){
			_unitsDisBitmap[cnt].recycle();
			_unitsDisBitmap[cnt]=null;
		}
		for(cnt=0;cnt<_shieldSmallBitmap.length;cnt++){
			_shieldSmallBitmap[cnt].recycle();
			_shieldSmallBitmap[cnt]=null;	
		}
		if(_medalsBitmap!=null){
			_medalsBitmap.recycle();
			_medalsBitmap=null;
		}
		for(cnt=0;cnt<_checkBoxBitmap.length;cnt++){
			_checkBoxBitmap[cnt].recycle();	
			_checkBoxBitmap[cnt]=null;
		}
		_iconTime.recycle();
		_iconTime=null;
		_iconCoins.recycle();
		_iconCoins=null;
		
		// Paint.reset() restores the default settings before the reference is dropped.
		_paint_title.reset();
		_paint_title=null;
		_paint_orange.reset();
		_paint_orange=null;
		_paint_screen_0_frame_0.reset();
		_paint_screen_0_frame_0=null;
		_paint_screen_0_frame_1.reset();
		_paint_screen_0_frame_1=null;
		_paint_screen_0_frame_2_objective_completed.reset();
		_paint_screen_0_frame_2_objective_completed=null;
		_paint_screen_0_frame_2_objective.reset();
		_paint_screen_0_frame_2_objective=null;
		_paint_screen_0_frame_2_objective_failed.reset();
		_paint_screen_0_frame_2_objective_failed=null;
		_paint_screen_0_data.reset();
		_paint_screen_0_data=null;
		_paint_screen_0_data_enabled.reset();
		_paint_screen_0_data_enabled=null;
		_paint_screen_0_data_green.reset();
		_paint_screen_0_data_green=null;
		_paint_screen_0_data_red.reset();
		_paint_screen_0_data_red=null;
		_paint_screen_0_table.reset();
		_paint_screen_0_table=null;
		_paint_screen_0_table_bold.reset();
		_paint_screen_0_table_bold=null;
		_paint_screen_0_table_objective_title.reset();
		_paint_screen_0_table_objective_title=null;
		
		_paint_screen_1_frame_A.reset();
		_paint_screen_1_frame_A=null;
		_paint_screen_1_frame_B.reset();
		_paint_screen_1_frame_B=null;
		_paint_screen_1_table_bold.reset();
		_paint_screen_1_table_bold=null;
		_paint_screen_1_table.reset();
		_paint_screen_1_table=null;
		_paint_screen_1_table_red.reset();
		_paint_screen_1_table_red=null;
		_paint_screen_1_frame_C.reset();
		_paint_screen_1_frame_C=null;
		_paint_screen_1_result_bold.reset();
		_paint_screen_1_result_bold=null;
		
		_paint_screen_2_background_values.reset();
		_paint_screen_2_background_values=null;
		_paint_screen_2_ranking_first.reset();
		_paint_screen_2_ranking_first=null;
		_paint_screen_2_ranking_second.reset();
		_paint_screen_2_ranking_second=null;
		
		_paint_screen_0_objective.reset();
		_paint_screen_0_objective=null;
		_paint_screen_0_secondaryObjective.reset();
		_paint_screen_0_secondaryObjective=null;
		
	}

	
	/**
	 * Derives every position from the screen size, the multipliers and the pixel sizes of the
	 * loaded bitmaps, so it must run after the bitmaps and _factionSelected are set, and again if
	 * any of them change. Bitmap sizes are ints, so halving them truncates.
	 */
	public void arrange(){
		// Example: with a 1280x720 screen, an 800x500 background and a y multiplier of 1, x = 640
		// - 400 = 240 and y = 360 - 250 + 30 = 140. The background is centred, then pushed 30
		// down. A width of 801 would still give 400, since getWidth()/2 is integer division.
		_backgroundX=_screenWidth / 2 - _backgroundBitmap.getWidth() / 2;
		_backgroundY=_screenHeight / 2 - _backgroundBitmap.getHeight() / 2 + (30*_yMultiplier);
		
		// The close button is centred on the background's top-right corner and the help button on
		// its top-left corner.
		_closeButtonX=_backgroundX + _backgroundBitmap.getWidth() - _closeButtonBitmap[0].getWidth()/2;
		_closeButtonY=_backgroundY- _closeButtonBitmap[0].getHeight()/2;
		_helpButtonX=_backgroundX - _helpButtonBitmap[0].getWidth()/2;
		_helpButtonY=_backgroundY - _helpButtonBitmap[0].getHeight()/2;
		
		//arrange screen 0 (LEFT) elements
		_titleMainX=_backgroundX+_backgroundBitmap.getWidth()/2;//text must be centered
		// All three page titles share this point, 52 scaled pixels below the background top.
		_titleMainY=_backgroundY+(52*_yMultiplier);
		_factionSelectedX=_backgroundX + (30 * _xMultiplier);
		_factionSelectedY=_backgroundY + (25 * _yMultiplier);
		// The arrows are centred on the background's two bottom corners and share one y.
		_moveLeftButtonX=_backgroundX-_moveLeftButtonBitmap[0].getWidth()/2;
		_moveLeftButtonY=_backgroundY+_backgroundBitmap.getHeight()-_moveRightButtonBitmap[0].getHeight()/2;
		_moveRightButtonX=_backgroundX+_backgroundBitmap.getWidth()-_moveRightButtonBitmap[0].getWidth()/2;
		_moveRightButtonY=_moveLeftButtonY;
		// Depends on the selected faction's shield width, which is why _factionSelected must be
		// valid before this call.
		_boxOrangeX=_factionSelectedX+_factionShieldBitmap[_factionSelected].getWidth()+(10*_xMultiplier);//10 is distance factionshield to turns left box
		_boxOrangeY=(_backgroundY+(70*_yMultiplier));
		_boxOrangeX2=_backgroundX+(_backgroundBitmap.getWidth())/2 - (5*_xMultiplier);
		_boxOrangeY2=_factionSelectedY+_factionShieldBitmap[_factionSelected].getHeight();
		//frame 0 (population, cities and map discovered)
		_table_0_frame_x=_backgroundX+(30*_xMultiplier);
		_table_0_frame_y=_boxOrangeY2+(10*_yMultiplier);
		_table_0_frame_x2=_backgroundX+(_backgroundBitmap.getWidth())/2 - (5*_xMultiplier);
		_table_0_frame_y2=_table_0_frame_y+(120*_yMultiplier);
		//frame 1
		_table_1_frame_x=_table_0_frame_x2+(10*_xMultiplier);
		_table_1_frame_y=_boxOrangeY;
		_table_1_frame_x2=_backgroundX+_backgroundBitmap.getWidth()-(30*_xMultiplier);
		_table_1_frame_y2=_table_0_frame_y2;
		//frames for the objectives
		
		_table_2a_frame_x=_table_0_frame_x;
		_table_2b_frame_x=_table_0_frame_x;
		_table_2c_frame_x=_table_0_frame_x;
		_table_2a_frame_x2=_table_1_frame_x2;
		_table_2b_frame_x2=_table_1_frame_x2;
		_table_2c_frame_x2=_table_1_frame_x2;
		// Example at a y multiplier of 1 with frame 0 ending at 300: frame 2a spans 340 to 395, 2b
		// spans 445 to 500, and 2c spans 503 to 558.
		_table_2a_frame_y=_table_0_frame_y2+(40*_yMultiplier);
		_table_2a_frame_y2=_table_2a_frame_y+(55*_yMultiplier);
		_table_2b_frame_y=_table_2a_frame_y2+(50*_yMultiplier);
		_table_2b_frame_y2=_table_2b_frame_y+(55*_yMultiplier);
		_table_2c_frame_y=_table_2b_frame_y2+(3*_yMultiplier);
		_table_2c_frame_y2=_table_2c_frame_y+(55*_yMultiplier);
		
		//for this values (gold, populationm, cities, etc) separated from title(x,y)
		float tempX=(_table_1_frame_x+(10*_xMultiplier));
		float tempY=(_table_1_frame_y+(30*_yMultiplier));
		float distanceY=(43*_yMultiplier);
		int cnt;
		// Both branches compute the same y, so every row is 43 scaled pixels below the previous
		// one.
		for(cnt=0;cnt<_table_1_x.length;cnt++){
			_table_1_x[cnt]=tempX;
				if(cnt!=4)_table_1_y[cnt]=(distanceY*(cnt))+tempY;
				else _table_1_y[cnt]=(distanceY*(cnt))+tempY;
		}
		
		// The same scheme for frame 0 with a 40-pixel step. A frame top of 240 gives baselines at
		// 270, 310 and 350 at a y multiplier of 1.
		tempX=(_table_0_frame_x+(10*_xMultiplier));
		tempY=(_table_0_frame_y+(30*_yMultiplier));
		distanceY=(40*_yMultiplier);
		for(cnt=0;cnt<_table_0_x.length;cnt++){
			_table_0_x[cnt]=tempX;
			_table_0_y[cnt]=(distanceY*(cnt))+tempY;
		}
		
		//arrangin-ud frames for center screen (screen 1)
		tempX=_backgroundX+(30*_xMultiplier);
		tempY=_backgroundY+(125*_yMultiplier);
		float columnTopY=tempY;
		float distanceUnits=(42*_yMultiplier);
		// Rows 0 to 9 span from 30 inside the left edge to 10 left of the centre, and rows 10 to
		// 14 from 10 right of the centre to 30 inside the right edge. With a y multiplier of 1,
		// row 9 ends at 125 + 420 below the top and row 14 at 125 + 210.
		for(cnt=0;cnt<_table_3_frame_x.length;cnt++){
			if(cnt<10){
				_table_3_frame_x[cnt]=tempX;
				_table_3_frame_x2[cnt]=_backgroundX+(_backgroundBitmap.getWidth())/2 - (10*_xMultiplier);
			}else{
				_table_3_frame_x[cnt]=_backgroundX+(_backgroundBitmap.getWidth())/2 + (10*_xMultiplier);
				_table_3_frame_x2[cnt]=_backgroundX+_backgroundBitmap.getWidth()-(30*_xMultiplier);
			}
			_table_3_frame_y[cnt]=tempY;
			_table_3_frame_y2[cnt]=tempY+distanceUnits;
			tempY+=distanceUnits;
			// The reset happens after row 9 has advanced tempY, so row 10 starts exactly at
			// columnTopY.
			if(cnt==9){tempY=columnTopY;}
		}
		// Frame 4 copies the right column's edges and starts 10 below row 14, with a height of 95.
		_table_4_frame_x=_table_3_frame_x[10];
		_table_4_frame_x2=_table_3_frame_x2[10];
		_table_4_frame_y=(_table_3_frame_y2[14])+(10*_yMultiplier);
		_table_4_frame_y2=_table_4_frame_y+(95*_yMultiplier);
		_table_5_frame_x=_table_4_frame_x;
		_table_5_frame_x2=_table_4_frame_x2;
		_table_5_frame_y=_table_4_frame_y2+(10*_yMultiplier);
		// Frame 5 starts 10 below frame 4 and ends 30 scaled pixels above the background's bottom.
		// Its height therefore depends on the background height rather than on a fixed value.
		_table_5_frame_y2=(_backgroundY+_backgroundBitmap.getHeight())-(30*_yMultiplier);
		//arrangin factions position for screen 2
		//movement become distance: rest the width of 3rd/2nd faction shield to the width of the big background 
		//screen, result / 4 = X movement to 3 shields. For lasts is the same but rest more instead of 3: /3
		float distanceRankings=(_backgroundBitmap.getWidth()-(_factionShieldBitmap[0].getWidth()*3))/4;
		_rankingX[0]=_backgroundX+distanceRankings;
		_rankingY[0]=_backgroundY+(130*_yMultiplier);
		_rankingX[1]=_rankingX[0]+_factionShieldBitmap[0].getWidth()+distanceRankings;
		_rankingY[1]=_rankingY[0];
		_rankingX[2]=_rankingX[1]+_factionShieldBitmap[0].getWidth()+distanceRankings;
		_rankingY[2]=_rankingY[0];
		// The bottom row holds two shields with three gaps. With the same sizes, (800 - 300) / 3 =
		// 166, so they start 166 and 482 from the left edge.
		distanceRankings=(_backgroundBitmap.getWidth()-(_factionShieldBitmap[0].getWidth()*2))/3;
		_rankingX[3]=_backgroundX+distanceRankings;
		// The bottom row sits below a full top-row shield plus 90 scaled pixels, leaving space for
		// the grey value box and the second heading.
		_rankingY[3]=_rankingY[0]+_factionShieldBitmap[0].getHeight()+(90*_yMultiplier);
		_rankingX[4]=_rankingX[3]+_factionShieldBitmap[0].getWidth()+distanceRankings;
		_rankingY[4]=_rankingY[3];
		
		// Moves all five ranking blocks 40 scaled pixels left, after the spacing has been worked
		// out.
		for(cnt=0;cnt<_rankingX.length;cnt++){_rankingX[cnt]-=(40*_xMultiplier);}
	}


	/********** SET, GET, CHECK TOUCH, DRAW **********/
	public void setVisible(boolean boolVisible) {
		// Only gates drawing and touch handling; layout and data stay as they are.
		_isVisible = boolVisible;
	}

	public boolean getVisible() {
		return _isVisible;
	}

	/**
	 * Returns true when a control was hit and records which one in _whatTouched. Checks run in
	 * priority order: close, help, then the arrows the page shows. Edges count as inside.
	 * While hidden it returns false and leaves _whatTouched as it was.
	 */
	public boolean checkTouch(float xTouch, float yTouch) {
		boolean isTouch = false;
		if (_isVisible) {
			// Set only while visible, so a hidden overlay keeps the last result.
			_whatTouched=-1;					//reset
			if ((isTouch == false) && (xTouch >= _closeButtonX) && (xTouch <= _closeButtonX + _closeButtonBitmap[0].getWidth())
					&& (yTouch >= _closeButtonY) && (yTouch <= _closeButtonY + _closeButtonBitmap[0].getHeight())) {
				_whatTouched=Panel.STATS_CLOSE;
				isTouch = true;
			}
			if ((isTouch == false) && (xTouch >= _helpButtonX) && (xTouch <= _helpButtonX + _helpButtonBitmap[0].getWidth())
					&& (yTouch >= _helpButtonY) && (yTouch <= _helpButtonY + _helpButtonBitmap[0].getHeight())) {
				_whatTouched=Panel.STATS_HELP;
				isTouch = true;
			}if(isTouch==false){
				// Hit only when _windowState is above 0, the same condition under which doDraw()
				// shows the left arrow.
				if(_windowState>0&&(xTouch>=_moveLeftButtonX)&&(xTouch<=_moveLeftButtonX+_moveLeftButtonBitmap[0].getWidth())
						&&(yTouch>=_moveLeftButtonY)&&(yTouch<=_moveLeftButtonY+_moveLeftButtonBitmap[0].getHeight())){
					_whatTouched=Panel.STATS_LEFT;						//reference to former screen
					isTouch = true;
				}
				// Tested even if the left arrow was hit. A touch inside both areas would end with
				// STATS_RIGHT, because this test runs second and overwrites _whatTouched.
				if(_windowState<2&&(xTouch>=_moveRightButtonX)&&(xTouch<=_moveRightButtonX+_moveRightButtonBitmap[0].getWidth())
						&&(yTouch>=_moveRightButtonY)&&(yTouch<=_moveRightButtonY+_moveRightButtonBitmap[0].getHeight())){
					_whatTouched=Panel.STATS_RIGHT;
					isTouch = true;
				}
			}
		}
		return isTouch;
	}

	/**
	 * Draws nothing while hidden. Otherwise it dims the whole canvas, then draws the background,
	 * the two corner buttons and the page chosen by _windowState, and finally the arrows, so they
	 * are drawn over the page content.
	 */
	public void doDraw(Canvas canvas) {
		if (_isVisible) {
			int cnt;
			// Black at alpha 150 of 255, covering the whole canvas, behind the window.
			canvas.drawColor(Color.argb(150, 0, 0, 0));
			canvas.drawBitmap(_backgroundBitmap,_backgroundX,_backgroundY,null);
			// Index 1 is the pressed image and index 0 the normal one.
			if(!_closeButtonPressed)canvas.drawBitmap(_closeButtonBitmap[0],_closeButtonX,_closeButtonY,null);
			else canvas.drawBitmap(_closeButtonBitmap[1],_closeButtonX,_closeButtonY,null);
			if(!_helpButtonPressed)canvas.drawBitmap(_helpButtonBitmap[0],_helpButtonX,_helpButtonY,null);
			else canvas.drawBitmap(_helpButtonBitmap[1],_helpButtonX,_helpButtonY,null);
			// Values other than 0, 1 and 2 fall through without drawing page content.
			switch(_windowState){//get and print element of array titles depending if you are in left, center or right screen
			case(0):
				canvas.drawText(_titleMain[0],_titleMainX,_titleMainY,_paint_title);
				
				// The shield of the selected faction, drawn 30 and 25 scaled pixels inside the
				// background's top-left corner.
				canvas.drawBitmap(_factionShieldBitmap[_factionSelected],_factionSelectedX,_factionSelectedY,null);
				//turns left data: draw box and image (paint each element), draw title (own text), draw number of turns left
				canvas.drawRect(_boxOrangeX,_boxOrangeY,_boxOrangeX2, _boxOrangeY2,_paint_orange);
				// The time icon sits 5 scaled pixels left of the box edge, vertically centred on
				// the box by subtracting half its own height.
				canvas.drawBitmap(_iconTime,_boxOrangeX-(5*_xMultiplier),
						_boxOrangeY+((_boxOrangeY2-_boxOrangeY)/2)-_iconTime.getHeight()/2,null);
				canvas.drawText(_screen_0_turns_left,_boxOrangeX+(40*_xMultiplier),_boxOrangeY+(30*_yMultiplier), _paint_screen_0_turns_left);
					// The turns count is drawn at the horizontal centre of the box, 10 scaled
					// pixels above its bottom.
					canvas.drawText(Integer.toString(_dataTurnsLeft),//very different from other numbers: x is the box center insted border 
							_boxOrangeX+((_boxOrangeX2-_boxOrangeX)/2),_boxOrangeY2-(10*_yMultiplier), _paint_screen_0_turns_left_data);
	//NUMBERS
				//frame 0 (population, cities and map discovered)
				canvas.drawRect(_table_0_frame_x,_table_0_frame_y,_table_0_frame_x2,_table_0_frame_y2,_paint_screen_0_frame_0);
				//frame 1 (gold balance)
				canvas.drawRect(_table_1_frame_x,_table_1_frame_y,_table_1_frame_x2,_table_1_frame_y2,_paint_screen_0_frame_1);
				//frames 2 depending status of completed objectives (failed, pending & completed)
				if(_objectiveImpossible[0]){//frame first objective (and checkbox)
					canvas.drawRect(_table_2a_frame_x,_table_2a_frame_y,_table_2a_frame_x2,_table_2a_frame_y2,_paint_screen_0_frame_2_objective_failed);
					// The box sits 10 scaled pixels inside the frame's right edge, vertically
					// centred using the size of box 0.
					canvas.drawBitmap(_checkBoxBitmap[4],_table_2a_frame_x2-(_checkBoxBitmap[0].getWidth())-(10*_xMultiplier),
						_table_2a_frame_y+((_table_2a_frame_y2-_table_2a_frame_y)/2)-(_checkBoxBitmap[0].getHeight()/2),null);
				}else{
					if(!_objectiveCompleted[0]){
						canvas.drawRect(_table_2a_frame_x,_table_2a_frame_y,_table_2a_frame_x2,_table_2a_frame_y2,_paint_screen_0_frame_2_objective);
						canvas.drawBitmap(_checkBoxBitmap[2],_table_2a_frame_x2-(_checkBoxBitmap[0].getWidth())-(10*_xMultiplier),
								_table_2a_frame_y+((_table_2a_frame_y2-_table_2a_frame_y)/2)-(_checkBoxBitmap[0].getHeight()/2),null);
					}else{
						canvas.drawRect(_table_2a_frame_x,_table_2a_frame_y,_table_2a_frame_x2,_table_2a_frame_y2,_paint_screen_0_frame_2_objective_completed);
						canvas.drawBitmap(_checkBoxBitmap[3],_table_2a_frame_x2-(_checkBoxBitmap[0].getWidth())-(10*_xMultiplier),
								_table_2a_frame_y+((_table_2a_frame_y2-_table_2a_frame_y)/2)-(_checkBoxBitmap[0].getHeight()/2),null);
					}
				}
				
				
				//frame second objective (and checkbox) are only displayed when map is campaign
				if(_isMapCampaign){
					if(_objectiveImpossible[1]){
						canvas.drawRect(_table_2b_frame_x,_table_2b_frame_y,_table_2b_frame_x2,_table_2b_frame_y2,_paint_screen_0_frame_2_objective_failed);
						// Uses frame 2a's right edge, which equals 2b's and 2c's because all three
						// copy frame 1's right edge.
						canvas.drawBitmap(_checkBoxBitmap[4],_table_2a_frame_x2-(_checkBoxBitmap[0].getWidth())-(10*_xMultiplier),
							_table_2b_frame_y+((_table_2b_frame_y2-_table_2b_frame_y)/2)-(_checkBoxBitmap[0].getHeight()/2),null);
					}else{
						if(!_objectiveCompleted[1]){
							canvas.drawRect(_table_2b_frame_x,_table_2b_frame_y,_table_2b_frame_x2,_table_2b_frame_y2,_paint_screen_0_frame_2_objective);
							canvas.drawBitmap(_checkBoxBitmap[2],_table_2a_frame_x2-(_checkBoxBitmap[0].getWidth())-(10*_xMultiplier),
								_table_2b_frame_y+((_table_2b_frame_y2-_table_2b_frame_y)/2)-(_checkBoxBitmap[0].getHeight()/2),null);
						}else{
							canvas.drawRect(_table_2b_frame_x,_table_2b_frame_y,_table_2b_frame_x2,_table_2b_frame_y2,_paint_screen_0_frame_2_objective_completed);
							canvas.drawBitmap(_checkBoxBitmap[3],_table_2a_frame_x2-(_checkBoxBitmap[0].getWidth())-(10*_xMultiplier),
								_table_2b_frame_y+((_table_2b_frame_y2-_table_2b_frame_y)/2)-(_checkBoxBitmap[0].getHeight()/2),null);
						}
					}
					//frame third objective
					if(_objectiveImpossible[2]){
						canvas.drawRect(_table_2c_frame_x,_table_2c_frame_y,_table_2c_frame_x2,_table_2c_frame_y2,_paint_screen_0_frame_2_objective_failed);
						canvas.drawBitmap(_checkBoxBitmap[4],_table_2a_frame_x2-(_checkBoxBitmap[0].getWidth())-(10*_xMultiplier),
							_table_2c_frame_y+((_table_2c_frame_y2-_table_2c_frame_y)/2)-(_checkBoxBitmap[0].getHeight()/2),null);
					}else{
						if(!_objectiveCompleted[2]){
							canvas.drawRect(_table_2c_frame_x,_table_2c_frame_y,_table_2c_frame_x2,_table_2c_frame_y2,_paint_screen_0_frame_2_objective);
							canvas.drawBitmap(_checkBoxBitmap[2],_table_2a_frame_x2-(_checkBoxBitmap[0].getWidth())-(10*_xMultiplier),
								_table_2c_frame_y+((_table_2c_frame_y2-_table_2c_frame_y)/2)-(_checkBoxBitmap[0].getHeight()/2),null);
						}else{
							canvas.drawRect(_table_2c_frame_x,_table_2c_frame_y,_table_2c_frame_x2,_table_2c_frame_y2,_paint_screen_0_frame_2_objective_completed);
							canvas.drawBitmap(_checkBoxBitmap[3],_table_2a_frame_x2-(_checkBoxBitmap[0].getWidth())-(10*_xMultiplier),
								_table_2c_frame_y+((_table_2c_frame_y2-_table_2c_frame_y)/2)-(_checkBoxBitmap[0].getHeight()/2),null);
						}
					}
				}
					
					
				//write modes, text and data
				canvas.drawText(_screen_0_tax,_table_1_x[2],_table_1_y[0], _paint_screen_0_table);
				canvas.drawText(_screen_0_domestic,_table_1_x[1],_table_1_y[1], _paint_screen_0_table);
				canvas.drawText(_screen_0_troops_wages,_table_1_x[3],_table_1_y[2], _paint_screen_0_table);
				// The coin icon goes just left of the balance row, 50 scaled pixels above its
				// baseline, with the balance label 55 to its right.
				canvas.drawBitmap(_iconCoins,_table_1_x[4]-(5*_xMultiplier), _table_1_y[4]-(50*_yMultiplier), null);
				canvas.drawText(_screen_0_balance,_table_1_x[4]+(55*_xMultiplier),_table_1_y[4], _paint_screen_0_table_bold);
				//non-zero revenues get a "+" sign
				if(_dataTaxRevenues!=(0)){canvas.drawText("+"+String.format("%.2f",_dataTaxRevenues),
						_table_1_frame_x2-(10*_xMultiplier),_table_1_y[0],_paint_screen_0_data_green);}
				else {canvas.drawText(String.format("%.2f",_dataTaxRevenues),_table_1_frame_x2-(10*_xMultiplier),_table_1_y[0],_paint_screen_0_data);}
				if(_dataDomesticTrade!=0){canvas.drawText("+"+String.format("%.2f",_dataDomesticTrade),
						_table_1_frame_x2-(10*_xMultiplier),_table_1_y[1],_paint_screen_0_data_green);}
				else {canvas.drawText(String.format("%.2f",_dataDomesticTrade),_table_1_frame_x2-(10*_xMultiplier),_table_1_y[1],_paint_screen_0_data);}
				// Drawn red when either upkeep part is non-zero; the figure is always their sum.
				if(_dataUnitsUpkeep!=0||_dataShipsUpkeep!=0){canvas.drawText(String.format("%.2f",_dataUnitsUpkeep+_dataShipsUpkeep),
						_table_1_frame_x2-(10*_xMultiplier),_table_1_y[2],_paint_screen_0_data_red);}//sum the upkeep from units and ships
				else {canvas.drawText(String.format("%.2f",_dataUnitsUpkeep+_dataShipsUpkeep),_table_1_frame_x2-(10*_xMultiplier),_table_1_y[2],_paint_screen_0_data);}
				// For example, -12.5 is drawn red as "-12.50", 7 green as "+7.00" and 0 plain as
				// "0.00". A NaN balance matches none of the three tests, so no number is drawn.
				if(_dataTotalBalance==0){canvas.drawText(String.format("%.2f",_dataTotalBalance),
						_table_1_frame_x2-(10*_xMultiplier),_table_1_y[4],_paint_screen_0_data);}
				else if(_dataTotalBalance<0){canvas.drawText(String.format("%.2f",_dataTotalBalance),
						_table_1_frame_x2-(10*_xMultiplier),_table_1_y[4],_paint_screen_0_data_red);}
				else if(_dataTotalBalance>0){canvas.drawText("+"+String.format("%.2f",_dataTotalBalance),
						_table_1_frame_x2-(10*_xMultiplier),_table_1_y[4],_paint_screen_0_data_green);}
				
				
				// Labels use the positions computed in arrange(); the numbers share each label's
				// baseline but hang from frame 0's right edge minus 10.
				canvas.drawText(_screen_0_population,_table_0_x[0],_table_0_y[0], _paint_screen_0_table);
				canvas.drawText(_screen_0_total_cities,_table_0_x[1],_table_0_y[1], _paint_screen_0_table);
				canvas.drawText(_screen_0_map_discovered,_table_0_x[2],_table_0_y[2], _paint_screen_0_table);
					//Numbers: have the same x, but different y each
				canvas.drawText(Integer.toString(_dataTotalPopulation),
						_table_0_frame_x2-(10*_xMultiplier),_table_0_y[0], _paint_screen_0_data_enabled);
				canvas.drawText(Integer.toString(_dataTotalCities),
						_table_0_frame_x2-(10*_xMultiplier),_table_0_y[1], _paint_screen_0_data_enabled);
				// For example, a value of 45 is drawn as "45%".
				canvas.drawText(Integer.toString(_dataMapDiscovered)+"%",//add the % sign
						_table_0_frame_x2-(10*_xMultiplier),_table_0_y[2], _paint_screen_0_data_enabled);
				
				//draw medals for objetives
				canvas.drawBitmap(_medalsBitmap,_table_2a_frame_x+(5*_xMultiplier),_table_2a_frame_y,null);
					if(_isMapCampaign){
						canvas.drawBitmap(_medalsBitmap,_table_2b_frame_x+(5*_xMultiplier),_table_2b_frame_y,null);
						canvas.drawBitmap(_medalsBitmap,_table_2c_frame_x+(5*_xMultiplier),_table_2c_frame_y,null);
					}
					
				//decide how to print objectives cases:---------------------------------------------------------------
				//first the main	
				canvas.drawText(_screen_0_main_objective,_screenWidth/2,_table_2a_frame_y - (10 *_yMultiplier), _paint_screen_0_objective);
				//IMPORTANT--------------------DRAW SECOND TEXT ONLY WHEN MAP IS CAMPAIGN-----------------------
				switch(_objectiveSelected[0]){
				case(Panel.OBJECTIVE_POPULATION):{

					// Text starts 50 scaled pixels inside the frame, leaving the medal clear, with
					// its baseline 35 below the frame top.
					canvas.drawText(_objectivesString[0]+" "+
							Integer.toString(_objectiveAmount[0])+" "+_objectivesString[1],
							_table_2a_frame_x+(50*_xMultiplier),_table_2a_frame_y + (35*_yMultiplier),
							_paint_screen_0_table_objective_title);
				} break; 
				case(Panel.OBJECTIVE_CITIES):{

					canvas.drawText(_objectivesString[0]+" "+
							Integer.toString(_objectiveAmount[0]),
							_table_2a_frame_x+(50*_xMultiplier),_table_2a_frame_y + (35*_yMultiplier),
							_paint_screen_0_table_objective_title);
				} break; 
				// Wonder, ruins, cathedral and ship draw the first string alone.
				case(Panel.OBJECTIVE_WONDER):{
					canvas.drawText(_objectivesString[0],
						 		_table_2a_frame_x+(50*_xMultiplier),_table_2a_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
				} break; 
				case(Panel.OBJECTIVE_GOLD):{
					canvas.drawText(_objectivesString[0]+" "+
							Integer.toString(_objectiveAmount[0])+" "+_objectivesString[1],
							_table_2a_frame_x+(50*_xMultiplier),_table_2a_frame_y + (35*_yMultiplier),
							_paint_screen_0_table_objective_title);
				} break; 
				// Conquest, peace and population lead join both strings without a number.
				case(Panel.OBJECTIVE_CONQUEST):{
					canvas.drawText(_objectivesString[0]+" "+_objectivesString[1],
						 		_table_2a_frame_x+(50*_xMultiplier),_table_2a_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
				} break; 
				case(Panel.OBJECTIVE_PEACE):{
					canvas.drawText(_objectivesString[0]+" "+_objectivesString[1],
							_table_2a_frame_x+(50*_xMultiplier),_table_2a_frame_y + (35*_yMultiplier),
							_paint_screen_0_table_objective_title);
				} break; 
				// For example, with 12 turns left this gives "first 12 second".
				case(Panel.OBJECTIVE_SURVIVE):{//uses the turns left instead of the objective amount
					canvas.drawText(_objectivesString[0]+" "+
					Integer.toString(_dataTurnsLeft)+" "+_objectivesString[1],
					_table_2a_frame_x+(50*_xMultiplier),_table_2a_frame_y + (35*_yMultiplier),
					_paint_screen_0_table_objective_title);
				} break; 
				case(Panel.OBJECTIVE_RUINS):{
					canvas.drawText(_objectivesString[0],
							_table_2a_frame_x+(50*_xMultiplier),_table_2a_frame_y + (35*_yMultiplier),
							_paint_screen_0_table_objective_title);
				} break; 
				case(Panel.OBJECTIVE_CATHEDRAL):{
					canvas.drawText(_objectivesString[0],
							_table_2a_frame_x+(50*_xMultiplier),_table_2a_frame_y + (35*_yMultiplier),
							_paint_screen_0_table_objective_title);
				} break; 
				case(Panel.OBJECTIVE_BUILDINGS):{
					canvas.drawText(_objectivesString[0]+" "+
							Integer.toString(_objectiveAmount[0])+" "+_objectivesString[1],
							_table_2a_frame_x+(50*_xMultiplier),_table_2a_frame_y + (35*_yMultiplier),
							_paint_screen_0_table_objective_title);
				} break; 
				case(Panel.OBJECTIVE_SOLDIERS):{
					canvas.drawText(_objectivesString[0]+" "+
							Integer.toString(_objectiveAmount[0])+" "+_objectivesString[1],
							_table_2a_frame_x+(50*_xMultiplier),_table_2a_frame_y + (35*_yMultiplier),
							_paint_screen_0_table_objective_title);
				} break; 
				case(Panel.OBJECTIVE_POPULATION_LEAD):{
					canvas.drawText(_objectivesString[0]+" "+_objectivesString[1],
							_table_2a_frame_x+(50*_xMultiplier),_table_2a_frame_y + (35*_yMultiplier),
							_paint_screen_0_table_objective_title);
				} break; 
				case(Panel.OBJECTIVE_SHIP):{
					canvas.drawText(_objectivesString[0],
							_table_2a_frame_x+(50*_xMultiplier),_table_2a_frame_y + (35*_yMultiplier),
							_paint_screen_0_table_objective_title);
				} break; 
				case(Panel.OBJECTIVE_INCOME):{
					canvas.drawText(_objectivesString[0]+" "+
							Integer.toString(_objectiveAmount[0])+" "+_objectivesString[1],
							_table_2a_frame_x+(50*_xMultiplier),_table_2a_frame_y + (35*_yMultiplier),
							_paint_screen_0_table_objective_title);
				} break; 
				}
				// The secondary heading and the texts for the second and third frames are drawn
				// only in a campaign.
				if(_isMapCampaign){
					//secondary objective text
					canvas.drawText(_screen_0_secondary_objective,_screenWidth/2,_table_2b_frame_y - (10*_yMultiplier), _paint_screen_0_secondaryObjective);
					// Same mapping as the first frame, but using strings 2 and 3 and amount index
					// 1.
					switch(_objectiveSelected[1]){
					case(Panel.OBJECTIVE_POPULATION):{//like other frame but taking the righ text position
						canvas.drawText(_objectivesString[2]+" "+
								Integer.toString(_objectiveAmount[1])+" "+_objectivesString[3],
								_table_2b_frame_x+(50*_xMultiplier),_table_2b_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_CITIES):{
						canvas.drawText(_objectivesString[2]+" "+
								Integer.toString(_objectiveAmount[1]),
								_table_2b_frame_x+(50*_xMultiplier),_table_2b_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_WONDER):{
						canvas.drawText(_objectivesString[2],
								_table_2b_frame_x+(50*_xMultiplier),_table_2b_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_GOLD):{
						canvas.drawText(_objectivesString[2]+" "+
								Integer.toString(_objectiveAmount[1])+" "+_objectivesString[3],
								_table_2b_frame_x+(50*_xMultiplier),_table_2b_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_CONQUEST):{
						canvas.drawText(_objectivesString[2]+" "+_objectivesString[3],
								_table_2b_frame_x+(50*_xMultiplier),_table_2b_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_PEACE):{
						canvas.drawText(_objectivesString[2]+" "+_objectivesString[3],
								_table_2b_frame_x+(50*_xMultiplier),_table_2b_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_SURVIVE):{
						canvas.drawText(_objectivesString[2]+" "+
								Integer.toString(_dataTurnsLeft)+" "+_objectivesString[3],
								_table_2b_frame_x+(50*_xMultiplier),_table_2b_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break; 
					case(Panel.OBJECTIVE_RUINS):{
						canvas.drawText(_objectivesString[2],
								_table_2b_frame_x+(50*_xMultiplier),_table_2b_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break; 
					case(Panel.OBJECTIVE_CATHEDRAL):{
						canvas.drawText(_objectivesString[2],
								_table_2b_frame_x+(50*_xMultiplier),_table_2b_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break; 
					case(Panel.OBJECTIVE_BUILDINGS):{
						canvas.drawText(_objectivesString[2]+" "+
								Integer.toString(_objectiveAmount[1])+" "+_objectivesString[3],
								_table_2b_frame_x+(50*_xMultiplier),_table_2b_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_SOLDIERS):{
						canvas.drawText(_objectivesString[2]+" "+
								Integer.toString(_objectiveAmount[1])+" "+_objectivesString[3],
								_table_2b_frame_x+(50*_xMultiplier),_table_2b_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_POPULATION_LEAD):{
						canvas.drawText(_objectivesString[2]+" "+_objectivesString[3],
								_table_2b_frame_x+(50*_xMultiplier),_table_2b_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_SHIP):{
						canvas.drawText(_objectivesString[2],
								_table_2b_frame_x+(50*_xMultiplier),_table_2b_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_INCOME):{
						canvas.drawText(_objectivesString[2]+" "+
								Integer.toString(_objectiveAmount[1])+" "+_objectivesString[3],
								_table_2b_frame_x+(50*_xMultiplier),_table_2b_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					}
					//third objective text
					switch(_objectiveSelected[2]){
					// Third frame: strings 4 and 5 and amount index 2, with the same mapping.
					case(Panel.OBJECTIVE_POPULATION):{//like other frame but taking the righ text position
						canvas.drawText(_objectivesString[4]+" "+
								Integer.toString(_objectiveAmount[2])+" "+_objectivesString[5],
								_table_2c_frame_x+(50*_xMultiplier),_table_2c_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_CITIES):{
						canvas.drawText(_objectivesString[4]+" "+
								Integer.toString(_objectiveAmount[2]),
								_table_2c_frame_x+(50*_xMultiplier),_table_2c_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_WONDER):{
						canvas.drawText(_objectivesString[4],
								_table_2c_frame_x+(50*_xMultiplier),_table_2c_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_GOLD):{
						canvas.drawText(_objectivesString[4]+" "+
								Integer.toString(_objectiveAmount[2])+" "+_objectivesString[5],
								_table_2c_frame_x+(50*_xMultiplier),_table_2c_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_CONQUEST):{
						canvas.drawText(_objectivesString[4]+" "+_objectivesString[5],
								_table_2c_frame_x+(50*_xMultiplier),_table_2c_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_PEACE):{
						canvas.drawText(_objectivesString[4]+" "+_objectivesString[5],
								_table_2c_frame_x+(50*_xMultiplier),_table_2c_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_SURVIVE):{
						canvas.drawText(_objectivesString[4]+" "+
								Integer.toString(_dataTurnsLeft)+" "+_objectivesString[5],
								_table_2c_frame_x+(50*_xMultiplier),_table_2c_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break; 
					case(Panel.OBJECTIVE_RUINS):{
						canvas.drawText(_objectivesString[4],
								_table_2c_frame_x+(50*_xMultiplier),_table_2c_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break; 
					case(Panel.OBJECTIVE_CATHEDRAL):{
						canvas.drawText(_objectivesString[4],
								_table_2c_frame_x+(50*_xMultiplier),_table_2c_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break; 
					case(Panel.OBJECTIVE_BUILDINGS):{
						canvas.drawText(_objectivesString[4]+" "+
								Integer.toString(_objectiveAmount[2])+" "+_objectivesString[5],
								_table_2c_frame_x+(50*_xMultiplier),_table_2c_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_SOLDIERS):{
						canvas.drawText(_objectivesString[4]+" "+
								Integer.toString(_objectiveAmount[2])+" "+_objectivesString[5],
								_table_2c_frame_x+(50*_xMultiplier),_table_2c_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_POPULATION_LEAD):{
						canvas.drawText(_objectivesString[4]+" "+_objectivesString[5],
								_table_2c_frame_x+(50*_xMultiplier),_table_2c_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_SHIP):{
						canvas.drawText(_objectivesString[4],
								_table_2c_frame_x+(50*_xMultiplier),_table_2c_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					case(Panel.OBJECTIVE_INCOME):{
						canvas.drawText(_objectivesString[4]+" "+
								Integer.toString(_objectiveAmount[2])+" "+_objectivesString[5],
								_table_2c_frame_x+(50*_xMultiplier),_table_2c_frame_y + (35*_yMultiplier),
								_paint_screen_0_table_objective_title);
					} break;
					}
				}
					break;
			case(1):
				// Page 1: fifteen unit rows with count, unit upkeep and product, followed by two
				// total boxes.
				canvas.drawText(_titleMain[1],_titleMainX,_titleMainY,_paint_title);
					//Center screen
				boolean alternate=true;
				//draw every unit, the number is the same as bmp reference
				for(cnt=0;cnt<_table_3_frame_x.length;cnt++){
					if(alternate){//alternate paints
						canvas.drawRect(_table_3_frame_x[cnt], _table_3_frame_y[cnt], _table_3_frame_x2[cnt], _table_3_frame_y2[cnt],_paint_screen_1_frame_A);
						alternate=false;
					}else{
						canvas.drawRect(_table_3_frame_x[cnt], _table_3_frame_y[cnt], _table_3_frame_x2[cnt], _table_3_frame_y2[cnt],_paint_screen_1_frame_B);
						alternate=true;}
					//draw text first(amount,x,expense)
					canvas.drawText(Integer.toString(_totalUnits[cnt]),_table_3_frame_x2[cnt]-(150*_xMultiplier),_table_3_frame_y2[cnt]-(10*_yMultiplier),
							_paint_screen_1_table_bold);
					canvas.drawText("X",_table_3_frame_x2[cnt]-(135*_xMultiplier),_table_3_frame_y2[cnt]-(10*_yMultiplier),
							_paint_screen_1_table);
					canvas.drawText(String.format("%.2f", _unitsUpkeep[cnt]),_table_3_frame_x2[cnt]-(85*_xMultiplier),_table_3_frame_y2[cnt]-(10*_yMultiplier),
							_paint_screen_1_table);
					canvas.drawText("=",_table_3_frame_x2[cnt]-(70*_xMultiplier),_table_3_frame_y2[cnt]-(10*_yMultiplier),
							_paint_screen_1_table);
					canvas.drawText(String.format("%.2f", (_totalUnits[cnt] * _unitsUpkeep[cnt])),_table_3_frame_x2[cnt]-(10*_xMultiplier),_table_3_frame_y2[cnt]-(10*_yMultiplier),
							_paint_screen_1_table_red);
				}
				// Reset so the icon pass restarts at row 0 with the same parity as the frame pass.
				alternate=true;
				//draw units: normal image if there are units of that kind, disabled image otherwise
				for(cnt=0;cnt<_table_3_frame_x.length;cnt++){
					// Rows with a zero count use the disabled image and all other rows use the
					// normal one; both alternate between 110 and 30 scaled pixels from the row's
					// left edge.
					if(_totalUnits[cnt]!=0){//the number of units is bigger than 0
						// The icon is centred horizontally on that point, and its bottom sits 35
						// scaled pixels below the row top, so an icon taller than that rises above
						// the row.
						if(alternate){canvas.drawBitmap(_unitsBitmap[cnt],(_table_3_frame_x[cnt]+(110*_xMultiplier))-(_unitsBitmap[cnt].getWidth()/2), 
								(_table_3_frame_y[cnt]+(35*_yMultiplier))-_unitsBitmap[cnt].getHeight(), null); alternate=false;
						}else{canvas.drawBitmap(_unitsBitmap[cnt],(_table_3_frame_x[cnt]+(30*_xMultiplier))-(_unitsBitmap[cnt].getWidth()/2), 
								(_table_3_frame_y[cnt]+(35*_yMultiplier))-_unitsBitmap[cnt].getHeight(), null);alternate=true;}
						
					}else{//if 0 units: the same than the other but drawing the white version instead *movement for _x is the same, +save code*
						// Placed using the normal image's size, so it lines up with the normal
						// icons only when both bitmaps have the same dimensions.
						if(alternate){canvas.drawBitmap(_unitsDisBitmap[cnt],(_table_3_frame_x[cnt]+
								(110*_xMultiplier))-(_unitsBitmap[cnt].getWidth()/2), (_table_3_frame_y[cnt]+(35*_yMultiplier))-_unitsBitmap[cnt].getHeight(), null); alternate=false;
						}else{canvas.drawBitmap(_unitsDisBitmap[cnt],(_table_3_frame_x[cnt]+
								(30*_xMultiplier))-(_unitsBitmap[cnt].getWidth()/2), (_table_3_frame_y[cnt]+(35*_yMultiplier))-_unitsBitmap[cnt].getHeight(), null);alternate=true;}
					}
				}
				//draw icons needed for DESCRIPTION of each row
				canvas.drawBitmap(_helmetBitmap,_table_3_frame_x[0]+(150*_xMultiplier) , (_table_3_frame_y[0])-(_helmetBitmap.getHeight()), null);
				canvas.drawBitmap(_redCoinsBitmap,_table_3_frame_x[0]+(160*_xMultiplier)+_helmetBitmap.getWidth(), (_table_3_frame_y[0])-(_redCoinsBitmap.getHeight()), null);
				
				canvas.drawBitmap(_helmetBitmap,_table_3_frame_x[10]+(150*_xMultiplier) , (_table_3_frame_y[0])-(_helmetBitmap.getHeight()), null);
				canvas.drawBitmap(_redCoinsBitmap,_table_3_frame_x[10]+(160*_xMultiplier)+_helmetBitmap.getWidth(), (_table_3_frame_y[0])-(_redCoinsBitmap.getHeight()), null);
				
				//frame total units amount
				canvas.drawRect(_table_4_frame_x,_table_4_frame_y,_table_4_frame_x2,_table_4_frame_y2,_paint_screen_1_frame_C);
				
				// This one paint is recoloured before each use: brown for the two labels, black
				// for the unit total and red for the upkeep total. Because it is recoloured on
				// every draw, the order of these calls decides each text's colour.
				_paint_screen_1_result_bold.setARGB(255, 132, 60, 41);
				canvas.drawText(_screen_1_total_units,_table_4_frame_x+((_table_4_frame_x2-_table_4_frame_x)/2),
						_table_4_frame_y+((_table_4_frame_y2-_table_4_frame_y)/2)-(10*_yMultiplier),
						_paint_screen_1_result_bold);							
				// Integer sum of the 15 counts, drawn 35 scaled pixels below the box's vertical
				// centre.
				int totalUnits=_totalUnits[0]+_totalUnits[1]+_totalUnits[2]+_totalUnits[3]+_totalUnits[4]+_totalUnits[5]+_totalUnits[6]+_totalUnits[7]+_totalUnits[8]+
				_totalUnits[9]+_totalUnits[10]+_totalUnits[11]+_totalUnits[12]+_totalUnits[13]+_totalUnits[14];
				_paint_screen_1_result_bold.setColor(Color.BLACK);
				//show result total units
				canvas.drawText(Integer.toString(totalUnits),_table_4_frame_x+((_table_4_frame_x2-_table_4_frame_x)/2),
						_table_4_frame_y+((_table_4_frame_y2-_table_4_frame_y)/2)+(35*_yMultiplier),
						_paint_screen_1_result_bold);									
				//draw helmet icons
				canvas.drawBitmap(_helmetBitmap,_table_4_frame_x+(10*_xMultiplier),
						_table_4_frame_y+((_table_4_frame_y2-_table_4_frame_y)/2)-(_helmetBitmap.getHeight()/2),null);//substract 1/2 icon height
				canvas.drawBitmap(_helmetBitmap,_table_4_frame_x2-(10*_xMultiplier)-_helmetBitmap.getWidth(),
						_table_4_frame_y+((_table_4_frame_y2-_table_4_frame_y)/2)-(_helmetBitmap.getHeight()/2),null);
				
				//frame GOLD expense 
				canvas.drawRect(_table_5_frame_x,_table_5_frame_y,_table_5_frame_x2,_table_5_frame_y2,_paint_screen_1_frame_C);
				_paint_screen_1_result_bold.setARGB(255, 132, 60, 41);
				canvas.drawText(_screen_1_total_upkeep,_table_5_frame_x+((_table_5_frame_x2-_table_5_frame_x)/2),
						_table_5_frame_y+((_table_5_frame_y2-_table_5_frame_y)/2)-(10*_yMultiplier),
						_paint_screen_1_result_bold);
				//result total expense
				double totalUpkeep=0;//temp piece of data for expense: result of expense/upkeep*quantity unit
				// Equal to the sum of the row products shown above. For example, 3 x 1.50 + 2 x
				// 0.75 is drawn as 6.00.
				totalUpkeep = (_totalUnits[0]*_unitsUpkeep[0])+(_totalUnits[1]*_unitsUpkeep[1])+(_totalUnits[2]*_unitsUpkeep[2])+(_totalUnits[3]*_unitsUpkeep[3])+
				(_totalUnits[4]*_unitsUpkeep[4])+(_totalUnits[5]*_unitsUpkeep[5])+(_totalUnits[6]*_unitsUpkeep[6])+(_totalUnits[7]*_unitsUpkeep[7])+
				(_totalUnits[8]*_unitsUpkeep[8])+(_totalUnits[9]*_unitsUpkeep[9])+(_totalUnits[10]*_unitsUpkeep[10])+(_totalUnits[11]*_unitsUpkeep[11])+
				(_totalUnits[12]*_unitsUpkeep[12])+(_totalUnits[13]*_unitsUpkeep[13])+(_totalUnits[14]*_unitsUpkeep[14]);
				_paint_screen_1_result_bold.setARGB(255, 245, 13, 13);//red
				canvas.drawText(String.format("%.2f", totalUpkeep),
						_table_5_frame_x+((_table_5_frame_x2-_table_5_frame_x)/2),
						_table_5_frame_y+((_table_5_frame_y2-_table_5_frame_y)/2)+(35*_yMultiplier),
						_paint_screen_1_result_bold);
				
				//draw icons
				canvas.drawBitmap(_redCoinsBitmap,_table_5_frame_x+(10*_xMultiplier),
						_table_5_frame_y+((_table_5_frame_y2-_table_5_frame_y)/2)-(_redCoinsBitmap.getHeight()/2),null);//substract 1/2 icon height
				canvas.drawBitmap(_redCoinsBitmap,_table_5_frame_x2-(10*_xMultiplier)-_redCoinsBitmap.getWidth(),
						_table_5_frame_y+((_table_5_frame_y2-_table_5_frame_y)/2)-(_redCoinsBitmap.getHeight()/2),null);
				break;
				// Page 2: five ranking blocks, three in the top row (territory, population,
				// income) and two in the bottom row (army, navy).
				case(2):
					canvas.drawText(_titleMain[2],_titleMainX,_titleMainY,_paint_title);
					//Rankings: big shield for the first, small shields for the others
					//TERRITORIES
					canvas.drawText(_screen_2_territories,
							_rankingX[0]+_factionShieldBitmap[0].getWidth()/2+(30*_xMultiplier),
							_rankingY[0]-(10*_yMultiplier),	_paint_screen_2_ranking_first);
					//object grey background
					canvas.drawRect(_rankingX[0]+_factionShieldBitmap[0].getWidth()*.25f,_rankingY[0]+_factionShieldBitmap[0].getHeight(),_rankingX[0]+_factionShieldBitmap[0].getWidth()*.75f,
							_rankingY[0]+_factionShieldBitmap[0].getHeight()+(40*_yMultiplier),	_paint_screen_2_background_values);
					//value
					canvas.drawText(Integer.toString(_rankingTerritoryValue[0]),
							_rankingX[0]+(_factionShieldBitmap[0].getWidth()/2),(_rankingY[0]+_factionShieldBitmap[0].getHeight())+(30*_yMultiplier),
							_paint_screen_2_ranking_first);
					// The faction in first place gets the big shield at the block's anchor.
					canvas.drawBitmap(_factionShieldBitmap[_rankingTerritory[0]],_rankingX[0],_rankingY[0],null);//first
						// Places 2 to 4 are stacked to the right of the big shield, stepping down
						// by the small shield's width plus 11 scaled pixels. A width of 40 at a y
						// multiplier of 1 gives offsets of 0, 51 and 102, with each value 28 below
						// its shield's top.
						for(cnt=1;cnt<_rankingTerritory.length;cnt++){ 
							canvas.drawBitmap(_shieldSmallBitmap[_rankingTerritory[cnt]],_rankingX[0]+_factionShieldBitmap[0].getWidth() +(10*_xMultiplier),	_rankingY[0]+((_shieldSmallBitmap[0].getWidth()+(11*_yMultiplier)))*(cnt-1), null);//all others
							//small values
							canvas.drawText(Integer.toString(_rankingTerritoryValue[cnt]),
									_rankingX[0]+(_factionShieldBitmap[0].getWidth()+(15*_xMultiplier))+_shieldSmallBitmap[0].getWidth(),
									(_rankingY[0]+((_shieldSmallBitmap[0].getWidth()+(11*_yMultiplier)))*(cnt-1))+(28*_yMultiplier),
									_paint_screen_2_ranking_second);									
						}
					//POPULATION	
						canvas.drawText(_screen_2_population,
								_rankingX[1]+_factionShieldBitmap[0].getWidth()/2+(30*_xMultiplier),
								_rankingY[1]-(10*_yMultiplier),	_paint_screen_2_ranking_first);
						//object grey background
						canvas.drawRect(_rankingX[1]+_factionShieldBitmap[0].getWidth()*.25f,_rankingY[1]+_factionShieldBitmap[0].getHeight(),_rankingX[1]+_factionShieldBitmap[0].getWidth()*.75f,
								_rankingY[1]+_factionShieldBitmap[0].getHeight()+(40*_yMultiplier),	_paint_screen_2_background_values);
						//value
						canvas.drawText(Integer.toString(_rankingPopulationValue[0]),
								_rankingX[1]+(_factionShieldBitmap[0].getWidth()/2),(_rankingY[1]+_factionShieldBitmap[0].getHeight())+(30*_yMultiplier),
								_paint_screen_2_ranking_first);
						canvas.drawBitmap(_factionShieldBitmap[_rankingPopulation[0]],_rankingX[1],_rankingY[1],null);//first
	 						for(cnt=1;cnt<_rankingPopulation.length;cnt++){ 
	 							
								canvas.drawBitmap(_shieldSmallBitmap[_rankingPopulation[cnt]],_rankingX[1]+_factionShieldBitmap[0].getWidth() +(10*_xMultiplier),	_rankingY[1]+((_shieldSmallBitmap[0].getWidth()+(11*_yMultiplier)))*(cnt-1), null);//all others
								//small values
								canvas.drawText(Integer.toString(_rankingPopulationValue[cnt]),
										_rankingX[1]+(_factionShieldBitmap[0].getWidth()+(15*_xMultiplier))+_shieldSmallBitmap[0].getWidth(),
										(_rankingY[1]+((_shieldSmallBitmap[0].getWidth()+(11*_yMultiplier)))*(cnt-1))+(28*_yMultiplier),
										_paint_screen_2_ranking_second);									
							}
					//INCOME HIGHEST	
							canvas.drawText(_screen_2_income,
									_rankingX[2]+_factionShieldBitmap[0].getWidth()/2+(30*_xMultiplier),
									_rankingY[2]-(10*_yMultiplier),	_paint_screen_2_ranking_first);
							//object grey background
							canvas.drawRect(_rankingX[2]+_factionShieldBitmap[0].getWidth()*.25f,_rankingY[2]+_factionShieldBitmap[0].getHeight(),_rankingX[2]+_factionShieldBitmap[0].getWidth()*.75f,
									_rankingY[2]+_factionShieldBitmap[0].getHeight()+(40*_yMultiplier),	_paint_screen_2_background_values);
							//value
							canvas.drawText(Double.toString(_rankingRichestValue[0]),
									_rankingX[2]+(_factionShieldBitmap[0].getWidth()/2),(_rankingY[2]+_factionShieldBitmap[0].getHeight())+(30*_yMultiplier),
									_paint_screen_2_ranking_first);
							canvas.drawBitmap(_factionShieldBitmap[_rankingRichest[0]],_rankingX[2],_rankingY[2],null);//first
							for(cnt=1;cnt<_rankingRichest.length;cnt++){ 
								canvas.drawBitmap(_shieldSmallBitmap[_rankingRichest[cnt]],_rankingX[2]+_factionShieldBitmap[0].getWidth() +(10*_xMultiplier),	_rankingY[2]+((_shieldSmallBitmap[0].getWidth()+(11*_yMultiplier)))*(cnt-1), null);//all others
								//small values
								canvas.drawText(String.format("%.2f", _rankingRichestValue[cnt]),
										_rankingX[2]+(_factionShieldBitmap[0].getWidth()+(15*_xMultiplier))+_shieldSmallBitmap[0].getWidth(),
										(_rankingY[2]+((_shieldSmallBitmap[0].getWidth()+(11*_yMultiplier)))*(cnt-1))+(28*_yMultiplier),
										_paint_screen_2_ranking_second);									
							} 
					//STRENGHT IN ARMY
							canvas.drawText(_screen_2_army,
									_rankingX[3]+_factionShieldBitmap[0].getWidth()/2+(30*_xMultiplier),
									_rankingY[3]-(10*_yMultiplier),	_paint_screen_2_ranking_first);
							//object grey background
							canvas.drawRect(_rankingX[3]+_factionShieldBitmap[0].getWidth()*.25f,_rankingY[3]+_factionShieldBitmap[0].getHeight(),_rankingX[3]+_factionShieldBitmap[0].getWidth()*.75f,
									_rankingY[3]+_factionShieldBitmap[0].getHeight()+(40*_yMultiplier),	_paint_screen_2_background_values);
							//value
							canvas.drawText(Integer.toString(_rankingArmyValue[0]),
									_rankingX[3]+(_factionShieldBitmap[0].getWidth()/2),(_rankingY[3]+_factionShieldBitmap[0].getHeight())+(30*_yMultiplier),
									_paint_screen_2_ranking_first);
							canvas.drawBitmap(_factionShieldBitmap[_rankingArmy[0]],_rankingX[3],_rankingY[3],null);//first
							for(cnt=1;cnt<_rankingArmy.length;cnt++){ 
								canvas.drawBitmap(_shieldSmallBitmap[_rankingArmy[cnt]],_rankingX[3]+_factionShieldBitmap[0].getWidth() +(10*_xMultiplier),	_rankingY[3]+((_shieldSmallBitmap[0].getWidth()+(11*_yMultiplier)))*(cnt-1), null);//all others
								//small values
								canvas.drawText(Integer.toString(_rankingArmyValue[cnt]),
										_rankingX[3]+(_factionShieldBitmap[0].getWidth()+(15*_xMultiplier))+_shieldSmallBitmap[0].getWidth(),
										(_rankingY[3]+((_shieldSmallBitmap[0].getWidth()+(11*_yMultiplier)))*(cnt-1))+(28*_yMultiplier),
										_paint_screen_2_ranking_second);									
							}
					//STRENGHT IN NAVY
							canvas.drawText(_screen_2_navy,
									_rankingX[4]+_factionShieldBitmap[0].getWidth()/2+(30*_xMultiplier),
									_rankingY[4]-(10*_yMultiplier),	_paint_screen_2_ranking_first);
							//object grey background
							canvas.drawRect(_rankingX[4]+_factionShieldBitmap[0].getWidth()*.25f,_rankingY[4]+_factionShieldBitmap[0].getHeight(),_rankingX[4]+_factionShieldBitmap[0].getWidth()*.75f,
									_rankingY[4]+_factionShieldBitmap[0].getHeight()+(40*_yMultiplier),	_paint_screen_2_background_values);
							//value
							canvas.drawText(Integer.toString(_rankingNavyValue[0]),
									_rankingX[4]+(_factionShieldBitmap[0].getWidth()/2),(_rankingY[4]+_factionShieldBitmap[0].getHeight())+(30*_yMultiplier),
									_paint_screen_2_ranking_first);
							canvas.drawBitmap(_factionShieldBitmap[_rankingNavy[0]],_rankingX[4],_rankingY[4],null);//first
							for(cnt=1;cnt<_rankingNavy.length;cnt++){ 
								canvas.drawBitmap(_shieldSmallBitmap[_rankingNavy[cnt]],_rankingX[4]+_factionShieldBitmap[0].getWidth() +(10*_xMultiplier),	_rankingY[4]+((_shieldSmallBitmap[0].getWidth()+(11*_yMultiplier)))*(cnt-1), null);//all others
								//small values
								canvas.drawText(Integer.toString(_rankingNavyValue[cnt]),
										_rankingX[4]+(_factionShieldBitmap[0].getWidth()+(15*_xMultiplier))+_shieldSmallBitmap[0].getWidth(),
										(_rankingY[4]+((_shieldSmallBitmap[0].getWidth()+(11*_yMultiplier)))*(cnt-1))+(28*_yMultiplier),
										_paint_screen_2_ranking_second);									
							}
						break;
			}
			//ARROWS TO CHANGE SCREEN
			if(_windowState<2) {
				if(!_moveRightButtonPressed)canvas.drawBitmap(_moveRightButtonBitmap[0],_moveRightButtonX,_moveRightButtonY,null);
				else canvas.drawBitmap(_moveRightButtonBitmap[1],_moveRightButtonX,_moveRightButtonY,null);
			}
			if(_windowState>0) {
				if(!_moveLeftButtonPressed)canvas.drawBitmap(_moveLeftButtonBitmap[0],_moveLeftButtonX,_moveLeftButtonY,null);
				else canvas.drawBitmap(_moveLeftButtonBitmap[1],_moveLeftButtonX,_moveLeftButtonY,null);
			}
		}
	}
}
