/*
 * Lays out, draws and hit-tests an overlay screen where the player picks a building from five
 * tiered boxes under one of three area tabs. The screen shows the building's cost, description and
 * health, religious and wealth modifiers, next to a column of queued buildings. The owner assigns
 * the public bitmaps, paints and strings and calls the load methods for every building, then calls
 * arrange. arrange places everything around the centred background and runs
 * calculateBuildingSelected. That method turns the tab and box into a building index, rewraps its
 * text through processText and sets _canBuild. checkTouch reports hits through _whatTouched,
 * doDraw renders from the same shared fields, and unload recycles the bitmaps and resets the
 * paints.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Keeps every position as an absolute screen coordinate, computed once in arrange from
 * design-pixel offsets scaled by _xMultiplier and _yMultiplier; doDraw and checkTouch only read
 * them, so a changed screen size needs arrange to run again.
 */
public class UIBuild {
			
		/**
		 * Selected area tab, 0 to 2. calculateBuildingSelected and the building grid in doDraw
		 * only handle these three values; any other value leaves the selection unchanged and draws
		 * no grid icons.
		 */
		public int _menuState;
		public Bitmap _backgroundBitmap;
		private float _backgroundX;
		private float _backgroundY;
		public boolean _acceptButtonPressed;
		private float _acceptButtonX;
		private float _acceptButtonY;
		public boolean _closeButtonPressed;
		private float _closeButtonX;
		private float _closeButtonY;
		public boolean _helpButtonPressed;
		private float _helpButtonX;
		private float _helpButtonY;
		/**
		 * Three images per area tab: index tab*3 is the look of the current tab, tab*3+1 the
		 * pressed look and tab*3+2 the normal look, as doDraw picks them; for example tab 1 uses
		 * entries 3, 4 and 5.
		 */
		public Bitmap[] _areaButtonsBitmap=new Bitmap[9];
		/**
		 * Pressed flag per tab; doDraw reads it only for tabs other than _menuState, because the
		 * current tab always uses its own image.
		 */
		public boolean[] _areaButtonsPressed=new boolean[3];
		private float[] _areaButtonsX=new float[3];
		private float _areaButtonsY;		
		public Bitmap[] _acceptButtonBitmap=new Bitmap[2];
		public Bitmap[] _closeButtonBitmap=new Bitmap[2];
		public Bitmap[] _helpButtonBitmap=new Bitmap[2];
		/**
		 * Entry 0 is the normal build button, entry 1 the pressed one and entry 2 the one drawn
		 * whenever _canBuild is false; entry 0's size is also the button's hit area.
		 */
		public Bitmap[] _buildButtonBitmap=new Bitmap[3];
		private float _buildButtonX;
		private float _buildButtonY;
		public Bitmap _moneyBitmap;
		public Bitmap _lumberBitmap;
		public Bitmap _timeBitmap;
		private float[] _resX = new float[3];
		private float[] _resY = new float[3];
		private float _textBodyX;
		private float _textBodyY;
		/**
		 * Icon per building index, drawn both in the five-box grid and in queue slots; unload
		 * recycles every entry, so each one must be assigned before unload runs.
		 */
		public Bitmap[] _buildBoxBitmap=new Bitmap[UICityScreens.BUILDINGS];
		/**
		 * Box frame images: entry 1 frames the box at _boxSelected and entry 0 all the others;
		 * entry 0's width and height also give the hit area of both build boxes and queue slots
		 * and the spacing used by arrange.
		 */
		public Bitmap[] _boxVoidBitmap=new Bitmap[2];
		private float[] _buildBoxX=new float[5];
		private float _buildBoxY;
		/**
		 * Per building index; false draws the lock icon in the grid, shows the requirements text
		 * instead of the description, hides the cost figures and modifiers, and forces _canBuild
		 * to false.
		 */
		public boolean[] _buildingAvailable=new boolean[UICityScreens.BUILDINGS];
		public Bitmap _lockBitmap;
		/**
		 * Modifier icons: entries 0 to 2 are the positive health, religious and wealth icons,
		 * entries 3 to 5 their negative forms; the size of entry 0 sets the spacing and row height
		 * of all three rows.
		 */
		public Bitmap[] _effectBitmap=new Bitmap[6];
		private float _healthStartingX,_religiousStartingX,_wealthStartingX;
		private float[] _modifiersStartingY=new float[3];
		private float[] _labelX=new float[2];
		private float[] _labelY=new float[4];
		/**
		 * Per building index. Only -1 lets _canBuild become true; any non-negative value moves
		 * that building's box on to its next tier, and for a queued building the value is drawn as
		 * the number beside its queue slot.
		 */
		public int[] _buildingDone=new int[UICityScreens.BUILDINGS];
		public Bitmap _okBitmap;
		
		/**
		 * Lines wrapped by processText; the list below holds, at the same index, the baseline
		 * offset of each line below _textBodyY, so both lists must keep the same length.
		 */
		private ArrayList<String> _textFinalBody=new ArrayList<String>();
		private ArrayList<Float> _textFinalBodyY=new ArrayList<Float>();
		
		/**
		 * Horizontal padding subtracted on both sides of the wrap width; calculateBuildingSelected
		 * sets it to 10 design pixels before every wrap.
		 */
		private float _textBodyMargin;
		
		private float _screenWidth;
		private float _screenHeight;
		/**
		 * Factors from design pixels to screen pixels; every hard-coded offset in arrange and
		 * doDraw is multiplied by the matching one, so a factor of 1.5 turns the 130-pixel tab
		 * offset into 195 screen pixels.
		 */
		private float _xMultiplier;
		private float _yMultiplier;
		
		public Paint _paint_add_queue;
		public Paint _paint_unit_title;
		public Paint _paint_description;
		public Paint _paint_unit_cost;
		public Paint _paint_unit_stats;
		public Paint _paint_turns_left;
		public Paint _paint_text_upkeep;
		
		/**
		 * Shared fill for the resource strips behind money, lumber and time and for the bars
		 * behind each modifier row.
		 */
		public Paint _paint_modifiers_background;
		
		/**
		 * Text per building index, filled by the load methods; cost and lumber are kept as strings
		 * for drawing but are parsed as integers in calculateBuildingSelected and doDraw.
		 */
		private String[] _nameBuildings=new String[UICityScreens.BUILDINGS];
		private String[] _descriptionBuildings=new String[UICityScreens.BUILDINGS];
		private String[] _requirementsBuildings=new String[UICityScreens.BUILDINGS];
		public String[] _costBuildings=new String[UICityScreens.BUILDINGS];
		public String[] _lumberBuildings=new String[UICityScreens.BUILDINGS];
		private String[] _turnBuildings=new String[UICityScreens.BUILDINGS];
		
		public String _string_queue;
		public String _string_add;
		
		/**
		 * Top edge of each queue slot; arrange fills the first three entries, each one box height
		 * plus 12 design pixels below the last.
		 */
		private float[] _queueBoxY=new float[UICityScreens.QUEUE];
		private float _queueBoxX;
		/**
		 * Paint passed to drawBitmap for a last-tier icon whose _buildingDone value is not -1, so
		 * that icon looks different from one that can still be queued.
		 */
		public Paint _paint_disabled_box;
		/**
		 * Building index per queue slot, or -1 for an empty slot; checkTouch skips slots equal to
		 * -1 and doDraw draws only non-negative entries.
		 */
		public int[] _cityBuildingsQueueList=new int[UICityScreens.QUEUE];
		public int[] _cityBuildingsQueueListOriginal=new int[UICityScreens.QUEUE];
		public int[] _buildingDoneOriginal=new int[UICityScreens.BUILDINGS];
		
		/**
		 * Box 0 to 4 in the current tab; arrange resets it to 0, and a touch on a box sets it
		 * before recomputing the selection.
		 */
		public int _boxSelected;
		/**
		 * Building index derived by calculateBuildingSelected from _menuState and _boxSelected;
		 * doDraw uses it to index the name, cost, lumber, turn and modifier data.
		 */
		public int _buildingSelected;
		
		public double _playerMoney;
		public int _playerLumber;
		
		public double _playerMoneyOriginal;
		public int _playerLumberOriginal;
		
		/**
		 * True only when calculateBuildingSelected finds the selected building at -1 in
		 * _buildingDone, available, and covered by the player's money and lumber; it decides
		 * whether the build button can be hit and which of its images is drawn.
		 */
		public boolean _canBuild;
		
		/**
		 * Queue slot index recorded when checkTouch reports a queue slot hit.
		 */
		public int _queueSelected;
		
		public boolean _buildButtonPressed;
		
		/**
		 * Result of the last checkTouch: 0 when nothing or a build box was hit, 1 to 3 for area
		 * tabs 0 to 2, or one of the UICityScreens button codes.
		 */
		public int _whatTouched;
		
		private boolean _isVisible;
		
		/**
		 * Stores screen size and scale factors only, starting hidden on tab 0; no position exists
		 * until the bitmaps are assigned and arrange runs.
		 */
		public UIBuild(float sW,float sH,float xMultiplier,float yMultiplier){
			super();
			_screenWidth=sW;
			_screenHeight=sH;
			_xMultiplier=xMultiplier;
			_yMultiplier=yMultiplier;
			_playerMoneyOriginal=-1;
			_menuState=0;
			_isVisible=false;
		}
		
		/**
		 * Stores the title drawn for the building at index number; number must lie inside the
		 * UICityScreens.BUILDINGS-sized arrays or the store throws.
		 */
		public void loadNames(int number,String name){
			_nameBuildings[number]=name;
		}
		
		/**
		 * The cost string is later read with Integer.parseInt, so it must be a plain integer such
		 * as "120"; a decimal or empty string makes calculateBuildingSelected throw
		 * NumberFormatException.
		 */
		public void loadCosts(int number, String cost){
			_costBuildings[number]=cost;
		}
		
		/**
		 * Parsed as an integer like the cost; a value of "0" also makes doDraw skip the lumber
		 * strip and its figure.
		 */
		public void loadLumber(int number,String lumber){
			_lumberBuildings[number]=lumber;
		}
		
		/**
		 * Drawn as-is beside the time icon; unlike cost and lumber it is never parsed.
		 */
		public void loadTurns(int number, String turns){
			_turnBuildings[number]=turns;
		}
		
		/**
		 * Wrapped by processText when the building is available; each ';' in the text forces a
		 * line break and is not drawn.
		 */
		public void loadDescriptions(int number, String description){
			_descriptionBuildings[number]=description;
		}
		
		/**
		 * Shown instead of the description while the building is unavailable, wrapped by the same
		 * rules.
		 */
		public void loadRequirements(int number,String requirements){
			_requirementsBuildings[number]=requirements;
		}
		
		/**
		 * Computes every position from the background size, so _backgroundBitmap,
		 * _buildButtonBitmap[0], _areaButtonsBitmap[0], _boxVoidBitmap[0] and _effectBitmap[0]
		 * must already be set. It ends by running calculateBuildingSelected, so all building
		 * strings and _buildingDone and _buildingAvailable must be loaded first.
		 */
		public void arrange(){
			// Gaps between tabs and between grid boxes, scaled horizontally only.
			float distanceAreaX=10*_xMultiplier;
			float distanceBoxesX=13*_xMultiplier;
			
			// Resets to the first box so every arrange starts with box 0 of the current tab
			// selected.
			_boxSelected=0;
			// Centres the background; with an 800-pixel screen and a 600-pixel bitmap, 400 - 300
			// gives x = 100. The bitmap half-width uses integer division, so a 601-pixel bitmap
			// also gives 300.
			_backgroundX=_screenWidth/2-_backgroundBitmap.getWidth()/2;
			_backgroundY=_screenHeight/2-_backgroundBitmap.getHeight()/2;
			_buildButtonX=_backgroundX+563*_xMultiplier;
			// Keeps the build button's bottom edge 40 design pixels above the background's bottom
			// edge, whatever the button's height.
			_buildButtonY=_backgroundY+_backgroundBitmap.getHeight()-_buildButtonBitmap[0].getHeight()-40*_yMultiplier;
			_acceptButtonX=_backgroundX+_backgroundBitmap.getWidth()-70*_xMultiplier;
			_acceptButtonY=_backgroundY+_backgroundBitmap.getHeight()-40*_yMultiplier;
			_closeButtonX=_backgroundX+_backgroundBitmap.getWidth()-70*_xMultiplier;
			// Places the close button 40 design pixels above the top edge and the help button just
			// outside the top-left corner, so both overhang the background.
			_closeButtonY=_backgroundY-40*_yMultiplier;
			_helpButtonX=_backgroundX-20*_xMultiplier;
			_helpButtonY=_backgroundY-10*_yMultiplier;
			// Lays the three tabs in a row from 130 design pixels in. With x scale 1, background
			// at x 100 and a 100-pixel tab image, the tabs start at 230, 340 and 450.
			_areaButtonsX[0]=_backgroundX+130*_xMultiplier;
			_areaButtonsX[1]=_areaButtonsX[0]+_areaButtonsBitmap[0].getWidth()+distanceAreaX;
			_areaButtonsX[2]=_areaButtonsX[1]+_areaButtonsBitmap[0].getWidth()+distanceAreaX;
			_areaButtonsY=_backgroundY-39*_yMultiplier;			
			
			// Money, lumber and time strips sit on one row 336 design pixels down, starting 37
			// pixels in and then 135 and 125 pixels apart.
			_resX[0]=_backgroundX+37*_xMultiplier;
			_resX[1]=_resX[0]+135*_xMultiplier;
			_resX[2]=_resX[1]+125*_xMultiplier;			
			
			_resY[0]=_backgroundY+336*_yMultiplier;
			_resY[1]=_resY[0];
			_resY[2]=_resY[1];
			
			
			// Five grid boxes in a row, each one box width plus 13 design pixels after the
			// previous one; a 90-pixel box at scale 1 starting at 134 gives 134, 237, 340, 443 and
			// 546.
			_buildBoxX[0]=_backgroundX+34*_xMultiplier;
			_buildBoxX[1]=_buildBoxX[0]+_boxVoidBitmap[0].getWidth()+distanceBoxesX;
			_buildBoxX[2]=_buildBoxX[1]+_boxVoidBitmap[0].getWidth()+distanceBoxesX;
			_buildBoxX[3]=_buildBoxX[2]+_boxVoidBitmap[0].getWidth()+distanceBoxesX;
			_buildBoxX[4]=_buildBoxX[3]+_boxVoidBitmap[0].getWidth()+distanceBoxesX;
			_buildBoxY=_backgroundY+70*_yMultiplier;
			
			// Anchor of the building title; the wrapped description body starts 5 pixels to its
			// right.
			_labelX[0]=_backgroundX+40*_xMultiplier;
			_labelY[0]=_backgroundY+242*_yMultiplier;
			
			_labelX[1]=_resX[0]+85*_xMultiplier;
			_labelY[1]=_resY[0]+43*_yMultiplier;
			_labelY[2]=_resY[1]+43*_yMultiplier;
			_labelY[3]=_resY[2]+43*_yMultiplier;			
			
			_textBodyX=_labelX[0]+5*_xMultiplier;
			_textBodyY=_backgroundY+250*_yMultiplier;
			
			// Stacks the health, religious and wealth rows, each one icon height plus 20 design
			// pixels below the last.
			_modifiersStartingY[0]=_backgroundY+260*_yMultiplier;
			_modifiersStartingY[1]=_modifiersStartingY[0]+_effectBitmap[0].getHeight()+20*_yMultiplier;
			_modifiersStartingY[2]=_modifiersStartingY[1]+_effectBitmap[0].getHeight()+20*_yMultiplier;
			
			// All three modifier rows share one centre x, so doDraw centres each row's icons on
			// this value.
			_healthStartingX=_backgroundX+480*_xMultiplier;
			_religiousStartingX=_healthStartingX;
			_wealthStartingX=_healthStartingX;
			
			// Queue column sits 184 design pixels in from the background's right edge.
			_queueBoxX=_backgroundX+_backgroundBitmap.getWidth()-184*_xMultiplier;
			_queueBoxY[0]=_backgroundY+16*_yMultiplier;
			_queueBoxY[1]=_queueBoxY[0]+_boxVoidBitmap[0].getHeight()+12*_yMultiplier;
			_queueBoxY[2]=_queueBoxY[1]+_boxVoidBitmap[0].getHeight()+12*_yMultiplier;
			
			// Must come last: it reads _boxSelected as reset above and uses the current money and
			// lumber to set _canBuild.
			calculateBuildingSelected();
		}
				
		public void setVisible(boolean triggered){
			_isVisible=triggered;
		}
		
		public boolean getVisible(){
			return _isVisible;
		}
		
		/**
		 * Maps the tab and box to a building index, rebuilds the wrapped text for it and decides
		 * whether it can be queued. Each box holds a chain of two or three building indices and
		 * shows the first one whose _buildingDone value is negative. A box stays on its last tier
		 * once the earlier tiers are non-negative.
		 */
		public void calculateBuildingSelected(){
			
			
			
			// Chains per tab: tab 0 has 0-1-2, 3-4-5, 6-7, 8-9-10 and 11-12; tab 1 has 13-14-15,
			// 16-17, 18-19, 20-21-22 and 23-24; tab 2 has 25-26, 27-28, 29-30-31, 32-33-34 and
			// 35-36-37. doDraw repeats these chains exactly, so a change here must be copied
			// there.
			switch(_menuState){
			case 0:
				switch(_boxSelected){
					case 0:
						// With _buildingDone[0] = 0 and _buildingDone[1] = -1 the box skips tier 0
						// and selects building 1; with both non-negative it selects building 2,
						// whatever building 2's own value is.
						if(_buildingDone[0]>=0){
							if(_buildingDone[1]>=0){
								_buildingSelected=2;
							}
							else {
								_buildingSelected=1;
							}
						}
						else {
							_buildingSelected=0;
						}
						break;
					case 1:
						if(_buildingDone[3]>=0){
							if(_buildingDone[4]>=0){
								_buildingSelected=5;
							}
							else {
								_buildingSelected=4;
							}
						}
						else {
							_buildingSelected=3;
						}
						break;
					case 2:
						// Two-tier chain: the box shows building 6 until its value becomes
						// non-negative, then building 7.
						if(_buildingDone[6]>=0){
							_buildingSelected=7;
						}
						else {
							_buildingSelected=6;
						}
						break;
					case 3:
						if(_buildingDone[8]>=0){
							if(_buildingDone[9]>=0){
								_buildingSelected=10;
							}
							else {
								_buildingSelected=9;
							}
						}
						else {
							_buildingSelected=8;
						}
						break;
					case 4:
						if(_buildingDone[11]>=0){
							_buildingSelected=12;
						}
						else {
							_buildingSelected=11;
						}
						break;
					// A box index outside 0 to 4 leaves _buildingSelected at its previous value;
					// an unknown _menuState does the same.
					default://ignored			
						break;
				}
				break;
			case 1:
				switch(_boxSelected){
					case 0:
						if(_buildingDone[13]>=0){
							if(_buildingDone[14]>=0){
								_buildingSelected=15;
							}
							else {
								_buildingSelected=14;
							}
						}
						else {
							_buildingSelected=13;
						}
						break;
					case 1:
						if(_buildingDone[16]>=0){						
							_buildingSelected=17;
						}
						else {
							_buildingSelected=16;
						}
						break;
					case 2:
						if(_buildingDone[18]>=0){
							_buildingSelected=19;
						}
						else {
							_buildingSelected=18;
						}
						break;
					case 3:
						if(_buildingDone[20]>=0){							
							if(_buildingDone[21]>=0){
								_buildingSelected=22;
							}
							else {
								_buildingSelected=21;
							}
						}
						else {
							_buildingSelected=20;
						}
						break;
					case 4:
						if(_buildingDone[23]>=0){							
							_buildingSelected=24;
						}
						else {
							_buildingSelected=23;
						}
						break;
					default://ignored			
						break;					
				}
				break;
			case 2:
				switch(_boxSelected){
					case 0:
						if(_buildingDone[25]>=0){
							_buildingSelected=26;
						}
						else {
							_buildingSelected=25;
						}
						break;
					case 1:
						if(_buildingDone[27]>=0){						
							_buildingSelected=28;
						}
						else {
							_buildingSelected=27;
						}
						break;
					case 2:
						if(_buildingDone[29]>=0){
							if(_buildingDone[30]>=0){
								_buildingSelected=31;
							}
							else {
								_buildingSelected=30;
							}
						}
						else {
							_buildingSelected=29;
						}
						break;
					case 3:
						if(_buildingDone[32]>=0){
							if(_buildingDone[33]>=0){
								_buildingSelected=34;
							}
							else {
								_buildingSelected=33;
							}
						}
						else {
							_buildingSelected=32;
						}
						break;
					case 4:
						if(_buildingDone[35]>=0){
							if(_buildingDone[36]>=0){
								_buildingSelected=37;
							}
							else {
								_buildingSelected=36;
							}
						}
						else {
							_buildingSelected=35;
						}
						break;
					default://ignored			
						break;					
				}
				break;
			}//ENDSWITCH MENU STATE
			
			
			// Recomputed each time because processText subtracts it twice from the
			// 387-design-pixel wrap width, leaving 367 pixels at scale 1.
			_textBodyMargin=10*_xMultiplier;
			
			// Holds the surface holder's monitor while the text lists are rebuilt; processText
			// takes the same lock again, which Java allows on the same thread.
			synchronized(Panel._thread.getSurfaceHolder()){
				// Available buildings show their description; locked ones show what they require
				// instead.
				if(_buildingAvailable[_buildingSelected]){
					processText(_descriptionBuildings[_buildingSelected],_paint_description,387*_xMultiplier,_textBodyMargin);
				}
				else {
					processText(_requirementsBuildings[_buildingSelected],_paint_description,387*_xMultiplier,_textBodyMargin);
				}
			}
			
			// Throws NumberFormatException if the cost or lumber string for the selected building
			// is not a plain integer.
			int i_cost=Integer.parseInt(_costBuildings[_buildingSelected]);
			int i_lumber=Integer.parseInt(_lumberBuildings[_buildingSelected]);
			
			// Any one failing check clears _canBuild. For example, money 150.0 against cost "200"
			// gives false even when the building is available, unqueued and its lumber is covered.
			if(_buildingDone[_buildingSelected]!=-1||(!_buildingAvailable[_buildingSelected])||_playerMoney<i_cost||_playerLumber<i_lumber){
				_canBuild=false;
			}
			else {
				_canBuild=true;
			}
			
		}		
		
		/**
		 * Greedy word wrap of textToConvert into _textFinalBody, measuring each growing prefix
		 * with paintToUse until it no longer fits in maxWidth minus twice the margin. Lines break
		 * at the last space, at each ';', or inside a word longer than a whole line. Each line's
		 * vertical offset goes into _textFinalBodyY. An empty string yields no lines.
		 */
		public void processText(String textToConvert,Paint paintToUse,float maxWidth,float margin){	
			synchronized(Panel._thread.getSurfaceHolder()){
				// Both lists are emptied first so the previous building's lines never mix with the
				// new ones.
				if(!_textFinalBody.isEmpty()){
					_textFinalBody.clear();
				}
				
				if(!_textFinalBodyY.isEmpty()){
					_textFinalBodyY.clear();
				}
				
				Rect bounds = new Rect();
				
				String tempText;
				int stringCounter;
				stringCounter=0;
				
				int wordStart;
				wordStart=0;
				
				int wordEnd;
				wordEnd=0;
				
				char charTemp;
				
				// wordStart marks where the current line began, stringCounter the character being
				// added, and wordEnd the most recent space seen anywhere in the text.
				while(stringCounter<textToConvert.length()){
					charTemp=textToConvert.charAt(stringCounter);
										
					// Remembers the latest space so a line that overflows mid-word can fall back
					// to it.
					if(charTemp==' '){
						wordEnd=stringCounter;
					}
					
					// A ';' ends the line before itself, so the separator is never drawn.
					if(charTemp==';'){
						tempText=textToConvert.substring(wordStart,stringCounter);
					}
					else {
						tempText=textToConvert.substring(wordStart,stringCounter+1);
					}
					
					// Measures the candidate line including the current character; only its width
					// is used.
					paintToUse.getTextBounds(tempText, 0, tempText.length(), bounds);	
					
					int textWidth= bounds.width();
					
					// The last character and every ';' skip the width test and flush the line
					// below, so the final fragment is always emitted.
					if(stringCounter+1!=textToConvert.length()&&charTemp!=';'){
						// Still fits, so the character is kept and the scan moves on without
						// emitting anything.
						if(textWidth<maxWidth-2*margin){
							stringCounter++;
						}
						else {
							// Overflow on a space: the line is emitted including that trailing
							// space and the next line starts right after it.
							if(charTemp==' '){
								_textFinalBody.add(tempText);
								wordStart=stringCounter+1;
								stringCounter++;
							}
							else {
								// Overflow inside a word that has a space earlier on this line:
								// the scan rewinds to that space, emits the text before it and
								// restarts after it. A stale wordEnd from an earlier line fails
								// this test, because wordStart is then past it.
								if(wordStart<wordEnd){
									stringCounter=wordEnd;
									tempText=textToConvert.substring(wordStart,stringCounter);
									_textFinalBody.add(tempText);
									wordStart=stringCounter+1;
									stringCounter++;
								}
								else {
									// Overflow inside a word with no earlier space on the line:
									// the word is split and the current character stays on this
									// line.
									_textFinalBody.add(tempText);
									wordStart=stringCounter+1;
									stringCounter++;
								}
							}
						}
					}
					else {
						// End of text or ';'. For "ab cd;ef" that fits, the ';' at index 5 emits
						// "ab cd" and the final 'f' emits "ef". Two ';' in a row emit an empty
						// line.
						_textFinalBody.add(tempText);
						wordStart=stringCounter+1;
						stringCounter++;
					}
				}
				
				// When Panel._reversedText is set, the line order is flipped by copying the lines
				// out and adding them back from last to first.
				if(Panel._reversedText){
					ArrayList<String> inversedText=new ArrayList<String>();
					
					int cntR;
					cntR=0;				
					
					while(cntR<_textFinalBody.size()){
						inversedText.add(_textFinalBody.get(cntR));
						cntR++;
					}
					
					_textFinalBody.clear();
					
					cntR=inversedText.size()-1;
					
					
					while(cntR>=0){				
						_textFinalBody.add(inversedText.get(cntR));
						cntR--;
					}
				}
				
				// Offsets grow by one font spacing per line, so with a spacing of 20 three lines
				// get baselines 20, 40 and 60 below _textBodyY.
				float yTemp=0;
				
				for(int cnt=0;cnt<_textFinalBody.size();cnt++){
					yTemp=yTemp+paintToUse.getFontSpacing();
					_textFinalBodyY.add(yTemp);
				}
					
			}
		}
		
		/**
		 * Recycles every bitmap and resets every paint, setting most fields to null. Each one must
		 * be non-null on entry or this throws. After it runs, arrange, checkTouch and doDraw
		 * cannot work until the bitmaps and paints are assigned again.
		 */
		public void unload(){
			_backgroundBitmap.recycle();
			for(int cnt=0;cnt<_areaButtonsBitmap.length;cnt++){
				_areaButtonsBitmap[cnt].recycle();
				_areaButtonsBitmap[cnt]=null;
			}
			for(int cnt=0;cnt<_acceptButtonBitmap.length;cnt++){
				_acceptButtonBitmap[cnt].recycle();
				_acceptButtonBitmap[cnt]=null;
			}
			for(int cnt=0;cnt<_closeButtonBitmap.length;cnt++){
				_closeButtonBitmap[cnt].recycle();
				_closeButtonBitmap[cnt]=null;
			}
			for(int cnt=0;cnt<_helpButtonBitmap.length;cnt++){
				_helpButtonBitmap[cnt].recycle();
				_helpButtonBitmap[cnt]=null;
			}
			for(int cnt=0;cnt<_buildButtonBitmap.length;cnt++){
				_buildButtonBitmap[cnt].recycle();
				_buildButtonBitmap[cnt]=null;
			}
			_moneyBitmap.recycle();
			_moneyBitmap=null;
			_lumberBitmap.recycle();
			_lumberBitmap=null;
			_timeBitmap.recycle();
			_timeBitmap=null;
			for(int cnt=0;cnt<_buildBoxBitmap.length;cnt++){
				_buildBoxBitmap[cnt].recycle();
				_buildBoxBitmap[cnt]=null;
			}
			for(int cnt=0;cnt<_boxVoidBitmap.length;cnt++){
				_boxVoidBitmap[cnt].recycle();
				_boxVoidBitmap[cnt]=null;
			}
			_lockBitmap.recycle();
			_lockBitmap=null;
			for(int cnt=0;cnt<_effectBitmap.length;cnt++){
				_effectBitmap[cnt].recycle();
				_effectBitmap[cnt]=null;
			}
			_okBitmap.recycle();
			_okBitmap=null;
			
			// Drops the wrapped text so nothing from the last building remains.
			_textFinalBody.clear();
			_textFinalBodyY.clear();
			
			// Each paint is reset and then released; the caller must provide new ones before
			// drawing again.
			_paint_add_queue.reset();_paint_add_queue=null;
			_paint_unit_title.reset();_paint_unit_title=null;
			_paint_description.reset();	_paint_description=null;
			_paint_unit_cost.reset();_paint_unit_cost=null;
			_paint_unit_stats.reset();_paint_unit_stats=null;
			_paint_turns_left.reset();_paint_turns_left=null;
			_paint_text_upkeep.reset();_paint_text_upkeep=null;
			_paint_modifiers_background.reset();_paint_modifiers_background=null;
			_paint_disabled_box.reset();_paint_disabled_box=null;
		}
		
		/**
		 * Returns false when hidden; otherwise tests the hit areas in priority order and stops at
		 * the first match. The order is area tabs, build boxes, close, accept, help, filled queue
		 * slots, and the build button only while _canBuild is true. The caller then reads
		 * _whatTouched, and _boxSelected or _queueSelected where they apply.
		 */
		public boolean checkTouch(float xPoint,float yPoint){
			boolean isTouched=false;
			// Cleared up front so a miss, or a hit on a build box, leaves 0.
			_whatTouched=0;
			if(_isVisible){
				//CHECK AREA BUTTONS
				for(int cnt=0;cnt<_areaButtonsX.length;cnt++){
					// Tab hit areas use the size of entry cnt of _areaButtonsBitmap; a hit on tab
					// 2 reports 3.
					if(xPoint>=_areaButtonsX[cnt]&&xPoint<=_areaButtonsX[cnt]+_areaButtonsBitmap[cnt].getWidth()&&
							yPoint>=_areaButtonsY&&yPoint<=_areaButtonsY+_areaButtonsBitmap[cnt].getHeight()){
						_whatTouched=cnt+1;
						isTouched=true;
						break;
					}
				}
				//CHECK BUILDING BOXES
				if(!isTouched){
					for(int cnt=0;cnt<_buildBoxX.length;cnt++){
						if(xPoint>=_buildBoxX[cnt]&&xPoint<=_buildBoxX[cnt]+_boxVoidBitmap[0].getWidth()&&//+BUILDBOX
								yPoint>=_buildBoxY&&yPoint<=_buildBoxY+_boxVoidBitmap[0].getHeight()){
							// A box touch is handled here rather than by the caller: it changes
							// the selection, rewraps the text and recomputes _canBuild, and
							// reports true with _whatTouched still 0.
							_boxSelected=cnt;
							calculateBuildingSelected();
							isTouched=true;
							break;
						}
					}
				}
				//CHECK BUILDING BUTTONS(ACCEPT/CLOSE/HELP)
				if(!isTouched){			
					// Close wins over accept and help where their areas overlap, because each
					// later test runs only when nothing has been hit yet.
					if(xPoint>=_closeButtonX&&xPoint<=_closeButtonX+_closeButtonBitmap[0].getWidth()&&//CHECK CLOSE BUTTON
							yPoint>=_closeButtonY&&yPoint<=_closeButtonY+_closeButtonBitmap[0].getHeight()){
						_whatTouched=UICityScreens.BUILD_CLOSE;
						isTouched=true;
					}//ENDIF CHECK CLOSE BUTTON					
					if(!isTouched){
						if(xPoint>=_acceptButtonX&&xPoint<=_acceptButtonX+_acceptButtonBitmap[0].getWidth()&&//CHECK ACCEPT BUTTON
							yPoint>=_acceptButtonY&&yPoint<=_acceptButtonY+_acceptButtonBitmap[0].getHeight()){
							_whatTouched=UICityScreens.ACCEPT;
							isTouched=true;
						}//ENDIF CHECK ACCEPT BUTTON
					}
					if(!isTouched){
						if(xPoint>=_helpButtonX&&xPoint<=_helpButtonX+_helpButtonBitmap[0].getWidth()&&//CHECK HELP BUTTON
								yPoint>=_helpButtonY&&yPoint<=_helpButtonY+_helpButtonBitmap[0].getHeight()){
								_whatTouched=UICityScreens.HELP;
								isTouched=true;
						}//ENDIF CHECK HELP BUTTON
					}
					// Only filled slots can be hit. This loop does not stop at a match, so if slot
					// areas overlapped the last matching slot would win.
					if(!isTouched){//CHECK BUILDING QUEUE
						for(int cnt=0;cnt<_cityBuildingsQueueList.length;cnt++){
							if(_cityBuildingsQueueList[cnt]!=-1){
								if(xPoint>=_queueBoxX&&
										xPoint<=_queueBoxX+_boxVoidBitmap[0].getWidth()&&//+QUEUEBOX
										yPoint>=_queueBoxY[cnt]&&
										yPoint<=_queueBoxY[cnt]+_boxVoidBitmap[0].getHeight()){
									_whatTouched=UICityScreens.QUEUE_SLOT;
									_queueSelected=cnt;
									isTouched=true;
								}
							}
						}
					}
				}
				
				//CHECK BUILD BUTTON
				if(!isTouched){
					// A disabled build button is not a hit target, so the touch falls through and
					// returns false.
					if(_canBuild){
						if(xPoint>=_buildButtonX&&xPoint<=_buildButtonX+_buildButtonBitmap[0].getWidth()&&//+BUILD BUTTON
								yPoint>=_buildButtonY&&yPoint<=_buildButtonY+_buildButtonBitmap[0].getHeight()){
							_whatTouched=UICityScreens.BUILD_ADD;
							isTouched=true;
						}
					}//ENDIF CAN BUILD
				}//ENDIF CHECK BUILD BUTTON	
			}			
			
			return isTouched;
		}
		
		/**
		 * Does nothing while hidden. Otherwise it dims the screen and draws, in order, the
		 * background, buttons, tabs, box frames, grid icons, queue slots, resources, title,
		 * description and modifier rows, so later items cover earlier ones.
		 */
		public void doDraw(Canvas canvas) {
			if(_isVisible){
				// Alpha 150 of 255 black darkens whatever is already on the canvas behind the
				// panel.
				canvas.drawColor(Color.argb(150, 0, 0, 0));
				
				canvas.drawBitmap(_backgroundBitmap, _backgroundX, _backgroundY, null);
				
				//DRAW BUTTONS
				if(!_acceptButtonPressed){
					canvas.drawBitmap(_acceptButtonBitmap[0], _acceptButtonX, _acceptButtonY, null);
				}
				else {
					canvas.drawBitmap(_acceptButtonBitmap[1], _acceptButtonX, _acceptButtonY, null);
				}
				if(!_closeButtonPressed){
					canvas.drawBitmap(_closeButtonBitmap[0], _closeButtonX, _closeButtonY, null);
				}
				else {
					canvas.drawBitmap(_closeButtonBitmap[1], _closeButtonX, _closeButtonY, null);
				}
				if(!_helpButtonPressed){
					canvas.drawBitmap(_helpButtonBitmap[0], _helpButtonX, _helpButtonY, null);
				}
				else {
					canvas.drawBitmap(_helpButtonBitmap[1], _helpButtonX, _helpButtonY, null);
				}
				// The button image reflects _canBuild and the pressed flag, but both label strings
				// are drawn at the same spots in every state.
				if(_canBuild){
					if(_buildButtonPressed){
						canvas.drawBitmap(_buildButtonBitmap[1], _buildButtonX, _buildButtonY, null);
						canvas.drawText(_string_add, _buildButtonX+_buildButtonBitmap[0].getWidth()/2-10*_xMultiplier, _buildButtonY+_buildButtonBitmap[1].getHeight()/2-5*_yMultiplier, _paint_add_queue);
						canvas.drawText(_string_queue, _buildButtonX+_buildButtonBitmap[0].getWidth()/2-12*_xMultiplier, _buildButtonY+_buildButtonBitmap[1].getHeight()/2+22*_yMultiplier, _paint_add_queue);
					}
					else {
						canvas.drawBitmap(_buildButtonBitmap[0], _buildButtonX, _buildButtonY, null);
						canvas.drawText(_string_add, _buildButtonX+_buildButtonBitmap[0].getWidth()/2-10*_xMultiplier, _buildButtonY+_buildButtonBitmap[1].getHeight()/2-5*_yMultiplier, _paint_add_queue);
						canvas.drawText(_string_queue, _buildButtonX+_buildButtonBitmap[0].getWidth()/2-12*_xMultiplier, _buildButtonY+_buildButtonBitmap[1].getHeight()/2+22*_yMultiplier, _paint_add_queue);
					}
				}
				else {
					canvas.drawBitmap(_buildButtonBitmap[2], _buildButtonX, _buildButtonY, null);
					canvas.drawText(_string_add, _buildButtonX+_buildButtonBitmap[0].getWidth()/2-10*_xMultiplier, _buildButtonY+_buildButtonBitmap[1].getHeight()/2-5*_yMultiplier, _paint_add_queue);
					canvas.drawText(_string_queue, _buildButtonX+_buildButtonBitmap[0].getWidth()/2-12*_xMultiplier, _buildButtonY+_buildButtonBitmap[1].getHeight()/2+22*_yMultiplier, _paint_add_queue);
				}
								
				// Each tab picks one of its three images: current tab first, then pressed, then
				// normal.
				for(int cnt=0;cnt<_areaButtonsX.length;cnt++){
					if(_menuState==cnt){//CURRENT AREA
						canvas.drawBitmap(_areaButtonsBitmap[cnt*3], _areaButtonsX[cnt], _areaButtonsY, null);
					}
					else {
						if(_areaButtonsPressed[cnt]){//PRESSED
							canvas.drawBitmap(_areaButtonsBitmap[cnt*3+1], _areaButtonsX[cnt], _areaButtonsY, null);
						}
						else {//NORMAL
							canvas.drawBitmap(_areaButtonsBitmap[cnt*3+2], _areaButtonsX[cnt], _areaButtonsY, null);
						}
					}					
				}
				
				//DRAWING BOXES
				for(int cnt=0;cnt<_buildBoxX.length;cnt++){
					// Only the frame of the selected box uses the highlighted image.
					if(_boxSelected==cnt){
						canvas.drawBitmap(_boxVoidBitmap[1], _buildBoxX[cnt], _buildBoxY, null);
					}
					else {
						canvas.drawBitmap(_boxVoidBitmap[0], _buildBoxX[cnt], _buildBoxY, null);
					}					
				}
				
				//DRAWING BUILDINGS
				switch(_menuState){
				// Draws each box's icon with the same tier chains as calculateBuildingSelected. A
				// locked building shows the lock icon at the box corner. A last-tier building
				// whose value is not -1 is drawn with _paint_disabled_box and gets the ok mark.
				// The offsets move each icon up and left so it overhangs its box, and are tuned
				// per icon.
				case 0:
					/*--------------------------------*/
					//BOX 0
					if(_buildingDone[0]>=0){
						if(_buildingDone[1]>=0){
							if(_buildingAvailable[2]){
								if(_buildingDone[2]!=-1){
									// Final tier already has a non-negative value, so its icon
									// uses the disabled paint.
									canvas.drawBitmap(_buildBoxBitmap[2], _buildBoxX[0]-21*_xMultiplier, _buildBoxY-54*_yMultiplier, _paint_disabled_box);
								}
								else {
									canvas.drawBitmap(_buildBoxBitmap[2], _buildBoxX[0]-21*_xMultiplier, _buildBoxY-54*_yMultiplier, null);
								}
							}
							else {
								// Unavailable buildings show only the lock image, aligned to the
								// box's top-left corner.
								canvas.drawBitmap(_lockBitmap, _buildBoxX[0], _buildBoxY, null);
							}
							// The ok mark depends only on _buildingDone, so it is drawn even over
							// a lock icon.
							if(_buildingDone[2]!=-1){//check if built
								canvas.drawBitmap(_okBitmap, _buildBoxX[0]+7*_xMultiplier, _buildBoxY+3*_yMultiplier, null);
							}
						}
						else {
							if(_buildingAvailable[1]){
								canvas.drawBitmap(_buildBoxBitmap[1], _buildBoxX[0]-21*_xMultiplier, _buildBoxY-54*_yMultiplier, null);
							}
							else {
								canvas.drawBitmap(_lockBitmap, _buildBoxX[0], _buildBoxY, null);
							}
						}
					}
					else {
						if(_buildingAvailable[0]){
							// These icon offsets must match the queue offsets for building 0
							// further down, or the same icon would sit differently in the two
							// places.
							canvas.drawBitmap(_buildBoxBitmap[0], _buildBoxX[0]-24*_xMultiplier, _buildBoxY-52*_yMultiplier, null);
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[0], _buildBoxY, null);
						}
					}			
					//BOX 1
					if(_buildingDone[3]>=0){
						if(_buildingDone[4]>=0){
							if(_buildingAvailable[5]){
								if(_buildingDone[5]!=-1){
									canvas.drawBitmap(_buildBoxBitmap[5], _buildBoxX[1]-17*_xMultiplier, _buildBoxY-58*_yMultiplier, _paint_disabled_box);
								}
								else {
									canvas.drawBitmap(_buildBoxBitmap[5], _buildBoxX[1]-17*_xMultiplier, _buildBoxY-58*_yMultiplier, null);
								}
							}
							else {
								canvas.drawBitmap(_lockBitmap, _buildBoxX[1], _buildBoxY, null);
							}
							if(_buildingDone[5]!=-1){
								canvas.drawBitmap(_okBitmap, _buildBoxX[1]+7*_xMultiplier, _buildBoxY+3*_yMultiplier, null);
							}
						}
						else {
							if(_buildingAvailable[4]){
								canvas.drawBitmap(_buildBoxBitmap[4], _buildBoxX[1]-21*_xMultiplier, _buildBoxY-58*_yMultiplier, null);
							}
							else {
								canvas.drawBitmap(_lockBitmap, _buildBoxX[1], _buildBoxY, null);
							}
						}
					}
					else {
						if(_buildingAvailable[3]){
							canvas.drawBitmap(_buildBoxBitmap[3], _buildBoxX[1]-18*_xMultiplier, _buildBoxY-61*_yMultiplier, null);
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[1], _buildBoxY, null);
						}
					}				
					//BOX 2
					if(_buildingDone[6]>=0){
						// Two-tier chain: no middle step, so building 7 follows as soon as
						// building 6 is non-negative.
						if(_buildingAvailable[7]){
							if(_buildingDone[7]!=-1){
								canvas.drawBitmap(_buildBoxBitmap[7], _buildBoxX[2]-14*_xMultiplier, _buildBoxY-70*_yMultiplier, _paint_disabled_box);
							}
							else {
								canvas.drawBitmap(_buildBoxBitmap[7], _buildBoxX[2]-14*_xMultiplier, _buildBoxY-70*_yMultiplier, null);
							}
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[2], _buildBoxY, null);
						}
						if(_buildingDone[7]!=-1){
							canvas.drawBitmap(_okBitmap, _buildBoxX[2]+7*_xMultiplier, _buildBoxY+3*_yMultiplier, null);
						}
					}
					else {
						if(_buildingAvailable[6]){
							canvas.drawBitmap(_buildBoxBitmap[6], _buildBoxX[2]-25*_xMultiplier, _buildBoxY-63*_yMultiplier, null);
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[2], _buildBoxY, null);
						}
					}				
					//BOX 3
					if(_buildingDone[8]>=0){
						if(_buildingDone[9]>=0){
							if(_buildingAvailable[10]){
								if(_buildingDone[10]!=-1){
									canvas.drawBitmap(_buildBoxBitmap[10], _buildBoxX[3]-27*_xMultiplier, _buildBoxY-40*_yMultiplier, _paint_disabled_box);
								}
								else {
									canvas.drawBitmap(_buildBoxBitmap[10], _buildBoxX[3]-27*_xMultiplier, _buildBoxY-40*_yMultiplier, null);
								}
							}
							else {
								canvas.drawBitmap(_lockBitmap, _buildBoxX[3], _buildBoxY, null);
							}
							if(_buildingDone[10]!=-1){
								canvas.drawBitmap(_okBitmap, _buildBoxX[3]+7*_xMultiplier, _buildBoxY+3*_yMultiplier, null);
							}
						}
						else {
							if(_buildingAvailable[9]){
								canvas.drawBitmap(_buildBoxBitmap[9], _buildBoxX[3]-27*_xMultiplier, _buildBoxY-49*_yMultiplier, null);
							}
							else {
								canvas.drawBitmap(_lockBitmap, _buildBoxX[3], _buildBoxY, null);
							}
						}
					}
					else {
						if(_buildingAvailable[8]){
							canvas.drawBitmap(_buildBoxBitmap[8], _buildBoxX[3]-23*_xMultiplier, _buildBoxY-41*_yMultiplier, null);
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[3], _buildBoxY, null);
						}
					}				
					//BOX 4
					if(_buildingDone[11]>=0){
						if(_buildingAvailable[12]){
							if(_buildingDone[12]!=-1){
								canvas.drawBitmap(_buildBoxBitmap[12], _buildBoxX[4]-18*_xMultiplier, _buildBoxY-62*_yMultiplier, _paint_disabled_box);
							}
							else {
								canvas.drawBitmap(_buildBoxBitmap[12], _buildBoxX[4]-18*_xMultiplier, _buildBoxY-62*_yMultiplier, null);
							}
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[4], _buildBoxY, null);
						}	
						if(_buildingDone[12]!=-1){
							canvas.drawBitmap(_okBitmap, _buildBoxX[4]+7*_xMultiplier, _buildBoxY+3*_yMultiplier, null);
						}						
					}
					else {
						if(_buildingAvailable[11]){
							canvas.drawBitmap(_buildBoxBitmap[11], _buildBoxX[4]-22*_xMultiplier, _buildBoxY-59*_yMultiplier, null);
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[4], _buildBoxY, null);
						}
					}
					/*--------------------------------*/
					break;
				// Tab 1 repeats the same pattern for buildings 13 to 24.
				case 1:
					/*--------------------------------*/
					//BOX 0
					if(_buildingDone[13]>=0){
						if(_buildingDone[14]>=0){
							if(_buildingAvailable[15]){
								if(_buildingDone[15]!=-1){
									canvas.drawBitmap(_buildBoxBitmap[15], _buildBoxX[0]-25*_xMultiplier, _buildBoxY-58*_yMultiplier, _paint_disabled_box);
								}
								else {
									canvas.drawBitmap(_buildBoxBitmap[15], _buildBoxX[0]-25*_xMultiplier, _buildBoxY-58*_yMultiplier, null);
								}
							}
							else {
								canvas.drawBitmap(_lockBitmap, _buildBoxX[0], _buildBoxY, null);
							}
							if(_buildingDone[15]!=-1){
								canvas.drawBitmap(_okBitmap, _buildBoxX[0]+7*_xMultiplier, _buildBoxY+3*_yMultiplier, null);
							}
						}
						else {
							if(_buildingAvailable[14]){
								canvas.drawBitmap(_buildBoxBitmap[14], _buildBoxX[0]-30*_xMultiplier, _buildBoxY-54*_yMultiplier, null);
							}
							else {
								canvas.drawBitmap(_lockBitmap, _buildBoxX[0], _buildBoxY, null);
							}
						}
					}
					else {
						if(_buildingAvailable[13]){
							canvas.drawBitmap(_buildBoxBitmap[13], _buildBoxX[0]-34*_xMultiplier, _buildBoxY-52*_yMultiplier, null);
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[0], _buildBoxY, null);
						}
					}				
					//BOX 1
					if(_buildingDone[16]>=0){						
						if(_buildingAvailable[17]){
							if(_buildingDone[17]!=-1){
								canvas.drawBitmap(_buildBoxBitmap[17], _buildBoxX[1]-28*_xMultiplier, _buildBoxY-28*_yMultiplier, _paint_disabled_box);
							}
							else {
								canvas.drawBitmap(_buildBoxBitmap[17], _buildBoxX[1]-28*_xMultiplier, _buildBoxY-28*_yMultiplier, null);
							}
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[1], _buildBoxY, null);
						}	
						if(_buildingDone[17]!=-1){
							canvas.drawBitmap(_okBitmap, _buildBoxX[1]+7*_xMultiplier, _buildBoxY+3*_yMultiplier, null);
						}						
					}
					else {
						if(_buildingAvailable[16]){
							canvas.drawBitmap(_buildBoxBitmap[16], _buildBoxX[1]-32*_xMultiplier, _buildBoxY-35*_yMultiplier, null);
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[1], _buildBoxY, null);
						}
					}				
					//BOX 2
					if(_buildingDone[18]>=0){
						if(_buildingAvailable[19]){
							if(_buildingDone[19]!=-1){
								canvas.drawBitmap(_buildBoxBitmap[19], _buildBoxX[2]-27*_xMultiplier, _buildBoxY-55*_yMultiplier, _paint_disabled_box);
							}
							else {
								canvas.drawBitmap(_buildBoxBitmap[19], _buildBoxX[2]-27*_xMultiplier, _buildBoxY-55*_yMultiplier, null);
							}
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[2], _buildBoxY, null);
						}
						if(_buildingDone[19]!=-1){
							canvas.drawBitmap(_okBitmap, _buildBoxX[2]+7*_xMultiplier, _buildBoxY+3*_yMultiplier, null);
						}
					}
					else {
						if(_buildingAvailable[18]){
							canvas.drawBitmap(_buildBoxBitmap[18], _buildBoxX[2]-24*_xMultiplier, _buildBoxY-50*_yMultiplier, null);
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[2], _buildBoxY, null);
						}
					}				
					//BOX 3
					if(_buildingDone[20]>=0){						
						if(_buildingDone[21]>=0){
							if(_buildingAvailable[22]){
								if(_buildingDone[22]!=-1){
									canvas.drawBitmap(_buildBoxBitmap[22], _buildBoxX[3]-23*_xMultiplier, _buildBoxY-53*_yMultiplier, _paint_disabled_box);
								}
								else {
									canvas.drawBitmap(_buildBoxBitmap[22], _buildBoxX[3]-23*_xMultiplier, _buildBoxY-53*_yMultiplier, null);
								}
							}
							else {
								canvas.drawBitmap(_lockBitmap, _buildBoxX[3], _buildBoxY, null);
							}
							if(_buildingDone[22]!=-1){
								canvas.drawBitmap(_okBitmap, _buildBoxX[3]+7*_xMultiplier, _buildBoxY+3*_yMultiplier, null);
							}
						}
						else {
							if(_buildingAvailable[21]){
								canvas.drawBitmap(_buildBoxBitmap[21], _buildBoxX[3]-22*_xMultiplier, _buildBoxY-45*_yMultiplier, null);
							}
							else {
								canvas.drawBitmap(_lockBitmap, _buildBoxX[3], _buildBoxY, null);
							}
						}
					}
					else {
						if(_buildingAvailable[20]){
							canvas.drawBitmap(_buildBoxBitmap[20], _buildBoxX[3]-18*_xMultiplier, _buildBoxY-45*_yMultiplier, null);
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[3], _buildBoxY, null);
						}
					}				
					//BOX 4
					if(_buildingDone[23]>=0){						
						if(_buildingAvailable[24]){
							if(_buildingDone[24]!=-1){
								canvas.drawBitmap(_buildBoxBitmap[24], _buildBoxX[4]-21*_xMultiplier, _buildBoxY-46*_yMultiplier, _paint_disabled_box);
							}
							else {
								canvas.drawBitmap(_buildBoxBitmap[24], _buildBoxX[4]-21*_xMultiplier, _buildBoxY-46*_yMultiplier, null);
							}
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[4], _buildBoxY, null);
						}
						if(_buildingDone[24]!=-1){
							canvas.drawBitmap(_okBitmap, _buildBoxX[4]+7*_xMultiplier, _buildBoxY+3*_yMultiplier, null);
						}
					}
					else {
						if(_buildingAvailable[23]){
							canvas.drawBitmap(_buildBoxBitmap[23], _buildBoxX[4]-31*_xMultiplier, _buildBoxY-57*_yMultiplier, null);
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[4], _buildBoxY, null);
						}
					}
					/*--------------------------------*/
					break;
				// Tab 2 repeats the pattern for buildings 25 to 37; boxes 0 and 1 are two-tier,
				// the rest three-tier.
				case 2:
					/*--------------------------------*/
					//BOX 0
					if(_buildingDone[25]>=0){						
						if(_buildingAvailable[26]){
							if(_buildingDone[26]!=-1){
								canvas.drawBitmap(_buildBoxBitmap[26], _buildBoxX[0]-26*_xMultiplier, _buildBoxY-50*_yMultiplier, _paint_disabled_box);
							}
							else {
								canvas.drawBitmap(_buildBoxBitmap[26], _buildBoxX[0]-26*_xMultiplier, _buildBoxY-50*_yMultiplier, null);
							}
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[0], _buildBoxY, null);
						}
						if(_buildingDone[26]!=-1){
							canvas.drawBitmap(_okBitmap, _buildBoxX[0]+7*_xMultiplier, _buildBoxY+3*_yMultiplier, null);
						}						
					}
					else {
						if(_buildingAvailable[25]){
							canvas.drawBitmap(_buildBoxBitmap[25], _buildBoxX[0]-22*_xMultiplier, _buildBoxY-51*_yMultiplier, null);
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[0], _buildBoxY, null);
						}
					}				
					//BOX 1
					if(_buildingDone[27]>=0){						
						if(_buildingAvailable[28]){
							if(_buildingDone[28]!=-1){
								canvas.drawBitmap(_buildBoxBitmap[28], _buildBoxX[1]-23*_xMultiplier, _buildBoxY-55*_yMultiplier, _paint_disabled_box);
							}
							else {
								canvas.drawBitmap(_buildBoxBitmap[28], _buildBoxX[1]-23*_xMultiplier, _buildBoxY-55*_yMultiplier, null);
							}
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[1], _buildBoxY, null);
						}
						if(_buildingDone[28]!=-1){
							canvas.drawBitmap(_okBitmap, _buildBoxX[1]+7*_xMultiplier, _buildBoxY+3*_yMultiplier, null);
						}						
					}
					else {
						if(_buildingAvailable[27]){
							canvas.drawBitmap(_buildBoxBitmap[27], _buildBoxX[1]-21*_xMultiplier, _buildBoxY-54*_yMultiplier, null);
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[1], _buildBoxY, null);
						}
					}				
					//BOX 2
					if(_buildingDone[29]>=0){
						if(_buildingDone[30]>=0){
							if(_buildingAvailable[31]){
								if(_buildingDone[31]!=-1){
									canvas.drawBitmap(_buildBoxBitmap[31], _buildBoxX[2]-17*_xMultiplier, _buildBoxY-48*_yMultiplier, _paint_disabled_box);
								}
								else {
									canvas.drawBitmap(_buildBoxBitmap[31], _buildBoxX[2]-17*_xMultiplier, _buildBoxY-48*_yMultiplier, null);
								}
							}
							else {
								canvas.drawBitmap(_lockBitmap, _buildBoxX[2], _buildBoxY, null);
							}
							if(_buildingDone[31]!=-1){
								canvas.drawBitmap(_okBitmap, _buildBoxX[2]+7*_xMultiplier, _buildBoxY+3*_yMultiplier, null);
							}
						}
						else {
							if(_buildingAvailable[30]){
								canvas.drawBitmap(_buildBoxBitmap[30], _buildBoxX[2]-16*_xMultiplier, _buildBoxY-51*_yMultiplier, null);
							}
							else {
								canvas.drawBitmap(_lockBitmap, _buildBoxX[2], _buildBoxY, null);
							}
						}						
					}
					else {
						if(_buildingAvailable[29]){
							canvas.drawBitmap(_buildBoxBitmap[29], _buildBoxX[2]-20*_xMultiplier, _buildBoxY-58*_yMultiplier, null);
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[2], _buildBoxY, null);
						}
					}				
					//BOX 3
					if(_buildingDone[32]>=0){
						if(_buildingDone[33]>=0){
							if(_buildingAvailable[34]){
								if(_buildingDone[34]!=-1){
									canvas.drawBitmap(_buildBoxBitmap[34], _buildBoxX[3]-28*_xMultiplier, _buildBoxY-54*_yMultiplier, _paint_disabled_box);
								}
								else {
									canvas.drawBitmap(_buildBoxBitmap[34], _buildBoxX[3]-28*_xMultiplier, _buildBoxY-54*_yMultiplier, null);
								}
							}
							else {
								canvas.drawBitmap(_lockBitmap, _buildBoxX[3], _buildBoxY, null);
							}
							if(_buildingDone[34]!=-1){
								canvas.drawBitmap(_okBitmap, _buildBoxX[3]+7*_xMultiplier, _buildBoxY+3*_yMultiplier, null);
							}
						}
						else {
							if(_buildingAvailable[33]){
								canvas.drawBitmap(_buildBoxBitmap[33], _buildBoxX[3]-21*_xMultiplier, _buildBoxY-53*_yMultiplier, null);
							}
							else {
								canvas.drawBitmap(_lockBitmap, _buildBoxX[3], _buildBoxY, null);
							}
						}
					}
					else {
						if(_buildingAvailable[32]){
							canvas.drawBitmap(_buildBoxBitmap[32], _buildBoxX[3]-31*_xMultiplier, _buildBoxY-52*_yMultiplier, null);
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[3], _buildBoxY, null);
						}
					}				
					//BOX 4
					if(_buildingDone[35]>=0){
						if(_buildingDone[36]>=0){
							if(_buildingAvailable[37]){
								if(_buildingDone[37]!=-1){
									canvas.drawBitmap(_buildBoxBitmap[37], _buildBoxX[4]-26*_xMultiplier, _buildBoxY-53*_yMultiplier, _paint_disabled_box);
								}
								else {
									canvas.drawBitmap(_buildBoxBitmap[37], _buildBoxX[4]-26*_xMultiplier, _buildBoxY-53*_yMultiplier, null);
								}
							}
							else {
								canvas.drawBitmap(_lockBitmap, _buildBoxX[4], _buildBoxY, null);
							}
							if(_buildingDone[37]!=-1){
								canvas.drawBitmap(_okBitmap, _buildBoxX[4]+7*_xMultiplier, _buildBoxY+3*_yMultiplier, null);
							}
						}
						else {
							if(_buildingAvailable[36]){
								canvas.drawBitmap(_buildBoxBitmap[36], _buildBoxX[4]-25*_xMultiplier, _buildBoxY-53*_yMultiplier, null);
							}
							else {
								canvas.drawBitmap(_lockBitmap, _buildBoxX[4], _buildBoxY, null);
							}
						}						
					}
					else {
						if(_buildingAvailable[35]){
							canvas.drawBitmap(_buildBoxBitmap[35], _buildBoxX[4]-29*_xMultiplier, _buildBoxY-53*_yMultiplier, null);
						}
						else {
							canvas.drawBitmap(_lockBitmap, _buildBoxX[4], _buildBoxY, null);
						}
					}					
					/*--------------------------------*/
					break;
				}
				
				// Draws each queued building's icon in its slot.
				for(int cnt=0;cnt<_queueBoxY.length;cnt++){
					
					// Negative entries mark empty slots and draw nothing.
					if(_cityBuildingsQueueList[cnt]>=0){
						switch(_cityBuildingsQueueList[cnt]){
						case 0:
							// The per-building offsets repeat those of the grid, so building 0
							// sits 24 left and 52 up in both places.
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-24*_xMultiplier,_queueBoxY[cnt]-52*_yMultiplier,null);
							break;
						case 1:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-21*_xMultiplier,_queueBoxY[cnt]-54*_yMultiplier,null);
							break;
						case 2:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-21*_xMultiplier,_queueBoxY[cnt]-54*_yMultiplier,null);
							break;
						case 3:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-18*_xMultiplier,_queueBoxY[cnt]-61*_yMultiplier,null);
							break;
						case 4:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-21*_xMultiplier,_queueBoxY[cnt]-58*_yMultiplier,null);
							break;
						case 5:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-17*_xMultiplier,_queueBoxY[cnt]-58*_yMultiplier,null);
							break;
						case 6:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-25*_xMultiplier,_queueBoxY[cnt]-63*_yMultiplier,null);
							break;
						case 7:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-14*_xMultiplier,_queueBoxY[cnt]-70*_yMultiplier,null);
							break;
						case 8:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-23*_xMultiplier,_queueBoxY[cnt]-41*_yMultiplier,null);
							break;
						case 9:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-27*_xMultiplier,_queueBoxY[cnt]-49*_yMultiplier,null);
							break;
						case 10:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-27*_xMultiplier,_queueBoxY[cnt]-40*_yMultiplier,null);
							break;
						case 11:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-22*_xMultiplier,_queueBoxY[cnt]-59*_yMultiplier,null);
							break;
						case 12:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-18*_xMultiplier,_queueBoxY[cnt]-62*_yMultiplier,null);
							break;
						case 13:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-34*_xMultiplier,_queueBoxY[cnt]-52*_yMultiplier,null);
							break;
						case 14:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-30*_xMultiplier,_queueBoxY[cnt]-54*_yMultiplier,null);
							break;
						case 15:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-25*_xMultiplier,_queueBoxY[cnt]-58*_yMultiplier,null);
							break;
						case 16:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-32*_xMultiplier,_queueBoxY[cnt]-35*_yMultiplier,null);
							break;
						case 17:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-28*_xMultiplier,_queueBoxY[cnt]-28*_yMultiplier,null);
							break;
						case 18:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-24*_xMultiplier,_queueBoxY[cnt]-50*_yMultiplier,null);
							break;
						case 19:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-27*_xMultiplier,_queueBoxY[cnt]-55*_yMultiplier,null);
							break;
						case 20:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-18*_xMultiplier,_queueBoxY[cnt]-45*_yMultiplier,null);
							break;
						case 21:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-22*_xMultiplier,_queueBoxY[cnt]-45*_yMultiplier,null);
							break;
						case 22:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-23*_xMultiplier,_queueBoxY[cnt]-53*_yMultiplier,null);
							break;
						case 23:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-31*_xMultiplier,_queueBoxY[cnt]-57*_yMultiplier,null);
							break;
						case 24:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-21*_xMultiplier,_queueBoxY[cnt]-46*_yMultiplier,null);
							break;
						case 25:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-22*_xMultiplier,_queueBoxY[cnt]-51*_yMultiplier,null);
							break;
						case 26:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-26*_xMultiplier,_queueBoxY[cnt]-50*_yMultiplier,null);
							break;
						case 27:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-21*_xMultiplier,_queueBoxY[cnt]-54*_yMultiplier,null);
							break;
						case 28:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-23*_xMultiplier,_queueBoxY[cnt]-55*_yMultiplier,null);
							break;
						case 29:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-20*_xMultiplier,_queueBoxY[cnt]-58*_yMultiplier,null);
							break;
						case 30:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-16*_xMultiplier,_queueBoxY[cnt]-51*_yMultiplier,null);
							break;
						case 31:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-17*_xMultiplier,_queueBoxY[cnt]-48*_yMultiplier,null);
							break;
						case 32:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-31*_xMultiplier,_queueBoxY[cnt]-52*_yMultiplier,null);
							break;
						case 33:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-21*_xMultiplier,_queueBoxY[cnt]-53*_yMultiplier,null);
							break;
						case 34:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-28*_xMultiplier,_queueBoxY[cnt]-54*_yMultiplier,null);
							break;
						case 35:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-29*_xMultiplier,_queueBoxY[cnt]-53*_yMultiplier,null);
							break;
						case 36:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-25*_xMultiplier,_queueBoxY[cnt]-53*_yMultiplier,null);
							break;
						case 37:
							canvas.drawBitmap(_buildBoxBitmap[_cityBuildingsQueueList[cnt]],_queueBoxX-26*_xMultiplier,_queueBoxY[cnt]-53*_yMultiplier,null);
							break;
						}
						// The number beside each slot is that building's _buildingDone value. The
						// baseline sits at slot top plus 96, 76 and 56 design pixels for slots 0
						// to 2. Slots beyond index 2 get no number.
						switch(cnt){
						case 0:
							canvas.drawText(Integer.toString(_buildingDone[_cityBuildingsQueueList[cnt]]), _queueBoxX+165*_xMultiplier, _queueBoxY[cnt]+96*_yMultiplier, _paint_turns_left);
							break;
						case 1:
							canvas.drawText(Integer.toString(_buildingDone[_cityBuildingsQueueList[cnt]]), _queueBoxX+165*_xMultiplier, _queueBoxY[cnt]+76*_yMultiplier, _paint_turns_left);
							break;
						case 2:
							canvas.drawText(Integer.toString(_buildingDone[_cityBuildingsQueueList[cnt]]), _queueBoxX+165*_xMultiplier, _queueBoxY[cnt]+56*_yMultiplier, _paint_turns_left);
							break;
						}
					}
				}				
				
				//DRAWING SELECTED BUILDING INFO
				canvas.drawRect(_resX[0], _resY[0]+15*_yMultiplier, _resX[0]+120*_xMultiplier, _resY[0]+_moneyBitmap.getHeight()-5*_yMultiplier, _paint_modifiers_background);
				// The money strip and icon are always drawn, even for a locked building whose cost
				// text is hidden.
				canvas.drawBitmap(_moneyBitmap, _resX[0], _resY[0], null);
				// A lumber cost of 0 hides both the strip and the icon, and the same check hides
				// the lumber figure below.
				if(Integer.valueOf(_lumberBuildings[_buildingSelected])>0){
					canvas.drawRect(_resX[1], _resY[1]+15*_yMultiplier, _resX[1]+110*_xMultiplier, _resY[1]+_moneyBitmap.getHeight()-5*_yMultiplier, _paint_modifiers_background);
					canvas.drawBitmap(_lumberBitmap, _resX[1], _resY[1], null);
				}
				canvas.drawRect(_resX[2], _resY[2]+15*_yMultiplier, _resX[2]+110*_xMultiplier, _resY[2]+_moneyBitmap.getHeight()-5*_yMultiplier, _paint_modifiers_background);
				canvas.drawBitmap(_timeBitmap, _resX[2], _resY[2], null);
				
				// The title is drawn for locked buildings too; only the figures that follow need
				// availability.
				canvas.drawText(_nameBuildings[_buildingSelected], _labelX[0], _labelY[0]+5*_yMultiplier, _paint_unit_title);				
				// Figures are offset by the money icon's width even on the lumber and time strips,
				// so all three icons are assumed to share that width.
				if(_buildingAvailable[_buildingSelected]){
					canvas.drawText(_costBuildings[_buildingSelected], _resX[0]+_moneyBitmap.getWidth(), _resY[0]+_moneyBitmap.getHeight()-10*_yMultiplier, _paint_unit_cost);
					if(Integer.valueOf(_lumberBuildings[_buildingSelected])>0){
						canvas.drawText(_lumberBuildings[_buildingSelected], _resX[1]+_moneyBitmap.getWidth(), _resY[1]+_moneyBitmap.getHeight()-10*_yMultiplier, _paint_unit_cost);
					}
					canvas.drawText(_turnBuildings[_buildingSelected], _resX[2]+_moneyBitmap.getWidth(), _resY[2]+_moneyBitmap.getHeight()-10*_yMultiplier, _paint_unit_cost);
				}
				// cnt indexes _textFinalBodyY in step with the lines and is reused as the icon
				// counter in the modifier loops.
				int cnt=0;				
				if(!_textFinalBody.isEmpty()){
					for(String line:_textFinalBody){
						canvas.drawText(line,_textBodyX,_textBodyY+_textFinalBodyY.get(cnt),_paint_description);
						cnt++;
					}
				}			
				
				// Modifiers are drawn only for available buildings.
				if(_buildingAvailable[_buildingSelected]){
				
					// These starting values are replaced in every case from 0 to 37 and only
					// remain for an index outside that range.
					int healthModificator=2,religiousModificator=4,wealthModificator=-3;
					
					// Each Panel._building_N_modificators array holds health, religious and wealth
					// in that order; the sign picks the icon set and the magnitude the icon count.
					switch(_buildingSelected){
					case 0:
						healthModificator=Panel._building_0_modificators[0];
						religiousModificator=Panel._building_0_modificators[1];
						wealthModificator=Panel._building_0_modificators[2];
						break;
					case 1:
						healthModificator=Panel._building_1_modificators[0];
						religiousModificator=Panel._building_1_modificators[1];
						wealthModificator=Panel._building_1_modificators[2];
						break;
					case 2:
						healthModificator=Panel._building_2_modificators[0];
						religiousModificator=Panel._building_2_modificators[1];
						wealthModificator=Panel._building_2_modificators[2];
						break;
					case 3:
						healthModificator=Panel._building_3_modificators[0];
						religiousModificator=Panel._building_3_modificators[1];
						wealthModificator=Panel._building_3_modificators[2];
						break;
					case 4:
						healthModificator=Panel._building_4_modificators[0];
						religiousModificator=Panel._building_4_modificators[1];
						wealthModificator=Panel._building_4_modificators[2];
						break;
					case 5:
						healthModificator=Panel._building_5_modificators[0];
						religiousModificator=Panel._building_5_modificators[1];
						wealthModificator=Panel._building_5_modificators[2];
						break;
					case 6:
						healthModificator=Panel._building_6_modificators[0];
						religiousModificator=Panel._building_6_modificators[1];
						wealthModificator=Panel._building_6_modificators[2];
						break;
					case 7:
						healthModificator=Panel._building_7_modificators[0];
						religiousModificator=Panel._building_7_modificators[1];
						wealthModificator=Panel._building_7_modificators[2];
						break;
					case 8:
						healthModificator=Panel._building_8_modificators[0];
						religiousModificator=Panel._building_8_modificators[1];
						wealthModificator=Panel._building_8_modificators[2];
						break;
					case 9:
						healthModificator=Panel._building_9_modificators[0];
						religiousModificator=Panel._building_9_modificators[1];
						wealthModificator=Panel._building_9_modificators[2];
						break;
					case 10:
						healthModificator=Panel._building_10_modificators[0];
						religiousModificator=Panel._building_10_modificators[1];
						wealthModificator=Panel._building_10_modificators[2];
						break;
					case 11:
						healthModificator=Panel._building_11_modificators[0];
						religiousModificator=Panel._building_11_modificators[1];
						wealthModificator=Panel._building_11_modificators[2];
						break;
					case 12:
						healthModificator=Panel._building_12_modificators[0];
						religiousModificator=Panel._building_12_modificators[1];
						wealthModificator=Panel._building_12_modificators[2];
						break;
					case 13:
						healthModificator=Panel._building_13_modificators[0];
						religiousModificator=Panel._building_13_modificators[1];
						wealthModificator=Panel._building_13_modificators[2];
						break;
					case 14:
						healthModificator=Panel._building_14_modificators[0];
						religiousModificator=Panel._building_14_modificators[1];
						wealthModificator=Panel._building_14_modificators[2];
						break;
					case 15:
						healthModificator=Panel._building_15_modificators[0];
						religiousModificator=Panel._building_15_modificators[1];
						wealthModificator=Panel._building_15_modificators[2];
						break;
					case 16:
						healthModificator=Panel._building_16_modificators[0];
						religiousModificator=Panel._building_16_modificators[1];
						wealthModificator=Panel._building_16_modificators[2];
						break;
					case 17:
						healthModificator=Panel._building_17_modificators[0];
						religiousModificator=Panel._building_17_modificators[1];
						wealthModificator=Panel._building_17_modificators[2];
						break;
					case 18:
						healthModificator=Panel._building_18_modificators[0];
						religiousModificator=Panel._building_18_modificators[1];
						wealthModificator=Panel._building_18_modificators[2];
						break;
					case 19:
						healthModificator=Panel._building_19_modificators[0];
						religiousModificator=Panel._building_19_modificators[1];
						wealthModificator=Panel._building_19_modificators[2];
						break;
					case 20:
						healthModificator=Panel._building_20_modificators[0];
						religiousModificator=Panel._building_20_modificators[1];
						wealthModificator=Panel._building_20_modificators[2];
						break;
					case 21:
						healthModificator=Panel._building_21_modificators[0];
						religiousModificator=Panel._building_21_modificators[1];
						wealthModificator=Panel._building_21_modificators[2];
						break;
					case 22:
						healthModificator=Panel._building_22_modificators[0];
						religiousModificator=Panel._building_22_modificators[1];
						wealthModificator=Panel._building_22_modificators[2];
						break;
					case 23:
						healthModificator=Panel._building_23_modificators[0];
						religiousModificator=Panel._building_23_modificators[1];
						wealthModificator=Panel._building_23_modificators[2];
						break;
					case 24:
						healthModificator=Panel._building_24_modificators[0];
						religiousModificator=Panel._building_24_modificators[1];
						wealthModificator=Panel._building_24_modificators[2];
						break;
					case 25:
						healthModificator=Panel._building_25_modificators[0];
						religiousModificator=Panel._building_25_modificators[1];
						wealthModificator=Panel._building_25_modificators[2];
						break;
					case 26:
						healthModificator=Panel._building_26_modificators[0];
						religiousModificator=Panel._building_26_modificators[1];
						wealthModificator=Panel._building_26_modificators[2];
						break;
					case 27:
						healthModificator=Panel._building_27_modificators[0];
						religiousModificator=Panel._building_27_modificators[1];
						wealthModificator=Panel._building_27_modificators[2];
						break;
					case 28:
						healthModificator=Panel._building_28_modificators[0];
						religiousModificator=Panel._building_28_modificators[1];
						wealthModificator=Panel._building_28_modificators[2];
						break;
					case 29:
						healthModificator=Panel._building_29_modificators[0];
						religiousModificator=Panel._building_29_modificators[1];
						wealthModificator=Panel._building_29_modificators[2];
						break;
					case 30:
						healthModificator=Panel._building_30_modificators[0];
						religiousModificator=Panel._building_30_modificators[1];
						wealthModificator=Panel._building_30_modificators[2];
						break;
					case 31:
						healthModificator=Panel._building_31_modificators[0];
						religiousModificator=Panel._building_31_modificators[1];
						wealthModificator=Panel._building_31_modificators[2];
						break;
					case 32:
						healthModificator=Panel._building_32_modificators[0];
						religiousModificator=Panel._building_32_modificators[1];
						wealthModificator=Panel._building_32_modificators[2];
						break;
					case 33:
						healthModificator=Panel._building_33_modificators[0];
						religiousModificator=Panel._building_33_modificators[1];
						wealthModificator=Panel._building_33_modificators[2];
						break;
					case 34:
						healthModificator=Panel._building_34_modificators[0];
						religiousModificator=Panel._building_34_modificators[1];
						wealthModificator=Panel._building_34_modificators[2];
						break;
					case 35:
						healthModificator=Panel._building_35_modificators[0];
						religiousModificator=Panel._building_35_modificators[1];
						wealthModificator=Panel._building_35_modificators[2];
						break;
					case 36:
						healthModificator=Panel._building_36_modificators[0];
						religiousModificator=Panel._building_36_modificators[1];
						wealthModificator=Panel._building_36_modificators[2];
						break;
					case 37:
						healthModificator=Panel._building_37_modificators[0];
						religiousModificator=Panel._building_37_modificators[1];
						wealthModificator=Panel._building_37_modificators[2];
						break;
					}
					
					// Half-widths used to centre each icon row on its row's x.
					float requiredWidthH=0,requiredWidthR=0,requiredWidthW=0;
					
					// A zero modifier draws neither background bar nor icons for that row.
					if(healthModificator!=0){
						// The bar is four icon widths wide and centred: a 30-pixel icon gives
						// 30/2*8 = 120, so the bar runs from x - 60 to x + 60.
						canvas.drawRect(_healthStartingX-(_effectBitmap[0].getWidth()/2*(8))/2 ,_modifiersStartingY[0],_healthStartingX+(_effectBitmap[0].getWidth()/2*(8))/2,_modifiersStartingY[0]+_effectBitmap[0].getHeight(), _paint_modifiers_background);
					}
					if(religiousModificator!=0){
						canvas.drawRect(_religiousStartingX-(_effectBitmap[0].getWidth()/2*(8))/2 ,_modifiersStartingY[1],_religiousStartingX+(_effectBitmap[0].getWidth()/2*(8))/2,_modifiersStartingY[1]+_effectBitmap[0].getHeight(), _paint_modifiers_background);
					}
					if(wealthModificator!=0){
						canvas.drawRect(_wealthStartingX-(_effectBitmap[0].getWidth()/2*(8))/2 ,_modifiersStartingY[2],_wealthStartingX+(_effectBitmap[0].getWidth()/2*(8))/2,_modifiersStartingY[2]+_effectBitmap[0].getHeight(), _paint_modifiers_background);
					}
					
					//DRAW MODIFIERS ICONS (health)
					if(healthModificator>0){
						// Icons step by half an icon width and the row is centred by integer
						// arithmetic. With a 30-pixel icon and +3, 15*4/2 = 30, so icons start at
						// x - 30, x - 15 and x and the row spans x - 30 to x + 30.
						requiredWidthH=_effectBitmap[0].getWidth()/2*(healthModificator+1)/2;
						for(cnt=0;cnt<healthModificator;cnt++){
							canvas.drawBitmap(_effectBitmap[0], _healthStartingX-requiredWidthH+cnt*(_effectBitmap[0].getWidth()/2), _modifiersStartingY[0], null);
						}
					}
					else if(healthModificator<0){
						// Negative values use the count's magnitude and the negative icon at entry
						// 3, centred the same way; -2 with a 30-pixel icon gives 15*3/2 = 22 after
						// integer division.
						requiredWidthH=_effectBitmap[0].getWidth()/2*(healthModificator*-1+1)/2;
						for(cnt=0;cnt<healthModificator*-1;cnt++){
							canvas.drawBitmap(_effectBitmap[3], _healthStartingX-requiredWidthH+cnt*(_effectBitmap[0].getWidth()/2), _modifiersStartingY[0], null);
						}
					}
					//religiousModificator
					if(religiousModificator>0){
						// Religious row: entry 1 for positive values, entry 4 for negative ones,
						// centred like health.
						requiredWidthR=_effectBitmap[0].getWidth()/2*(religiousModificator+1)/2;
						for(cnt=0;cnt<religiousModificator;cnt++){
							canvas.drawBitmap(_effectBitmap[1], _religiousStartingX-requiredWidthR+cnt*(_effectBitmap[0].getWidth()/2), _modifiersStartingY[1], null);
						}
					}
					else if(religiousModificator<0){
						requiredWidthR=_effectBitmap[0].getWidth()/2*(religiousModificator*-1+1)/2;
						for(cnt=0;cnt<religiousModificator*-1;cnt++){
							canvas.drawBitmap(_effectBitmap[4], _religiousStartingX-requiredWidthR+cnt*(_effectBitmap[0].getWidth()/2), _modifiersStartingY[1], null);
						}
					}
					//wealthModificator
					if(wealthModificator>0){
						// Wealth row: entry 2 for positive values, entry 5 for negative ones,
						// centred like health.
						requiredWidthW=_effectBitmap[0].getWidth()/2*(wealthModificator+1)/2;
						for(cnt=0;cnt<wealthModificator;cnt++){
							canvas.drawBitmap(_effectBitmap[2], _wealthStartingX-requiredWidthW+cnt*(_effectBitmap[0].getWidth()/2), _modifiersStartingY[2], null);
						}
					}
					else if(wealthModificator<0){
						requiredWidthW=_effectBitmap[0].getWidth()/2*(wealthModificator*-1+1)/2;
						for(cnt=0;cnt<wealthModificator*-1;cnt++){
							canvas.drawBitmap(_effectBitmap[5], _wealthStartingX-requiredWidthW+cnt*(_effectBitmap[0].getWidth()/2), _modifiersStartingY[2], null);
						}
					}					
					
				}
								
			}
		}

		
	}
