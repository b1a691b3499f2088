/*
 * Keeps a vertical stack of news buttons at the right edge of the screen. Parallel lists hold each
 * entry's type, subtype and two native/faction pairs, so all seven lists must stay equal in length
 * and order, with position i in each describing the same entry. addList places a new button above
 * the screen, arrange gives every button a resting y stacked upward from _finalYPosition, animate
 * slides buttons down to that rest, and doDraw draws each button with an icon chosen by its type.
 * Touches report the touched button's index, which eraseList takes to remove that entry.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

public class UINews {
	/**
	 * Order here defines each entry's position in the parallel lists, and arrange stacks buttons
	 * in this order.
	 */
	public ArrayList<ObjectButton> _newsArray;
	public ArrayList<Integer> _type;
	public ArrayList<Integer> _subType;
	
	public ArrayList<Boolean> _teamNativeA;
	public ArrayList<Integer> _teamFactionA;
	public ArrayList<Boolean> _teamNativeB;
	public ArrayList<Integer> _teamFactionB;
	
	public Bitmap[] _iconsBitmap;
	
	/**
	 * Written by checkTouch only when it returns true; it holds the button's index, not its list
	 * position.
	 */
	public int _whatIndexTouched;
	
	private float _screenWidth;
	private float _screenHeight;
	private float _xMultiplier;
	private float _yMultiplier;
	/**
	 * Resting y of the first entry; later entries rest above it.
	 */
	private float _finalYPosition;
	private float _distanceBoxY;
	
	public boolean _isVisible;
	
	public UINews(final float screenW, final float screenH, final float xMul, final float yMul, final float finalYPosition){
		_newsArray = new ArrayList<ObjectButton>();
		
		_type = new ArrayList<Integer>();
		_subType = new ArrayList<Integer>();
		
		_teamNativeA = new ArrayList<Boolean>();
		_teamFactionA = new ArrayList<Integer>();
		_teamNativeB = new ArrayList<Boolean>();
		_teamFactionB = new ArrayList<Integer>();
		
		// Eight slots; doDraw uses slots 1 and 3-7, and uses slot 0's width to align every icon.
		_iconsBitmap = new Bitmap[8];
		
		_screenWidth = screenW;
		_screenHeight = screenH;
		
		_xMultiplier = xMul;
		_yMultiplier = yMul;
		
		_finalYPosition = finalYPosition;
		
		_distanceBoxY = 10*_yMultiplier;
		
		_isVisible = false;
		
	}
	
	/**
	 * Recycles all eight icons, so each slot must be loaded; the lists become null, so the object
	 * cannot be used afterwards.
	 */
	public void unload(){
		_newsArray.clear();
		_newsArray = null;
		
		_type.clear();
		_type = null;
		
		_subType.clear();
		_subType = null;
		
		_teamNativeA.clear();
		_teamNativeA = null;
		
		_teamFactionA.clear();
		_teamFactionA = null;
		
		_teamNativeB.clear();
		_teamNativeB = null;
		
		_teamFactionB.clear();
		_teamFactionB = null;
		
		for(int cnt=0; cnt<_iconsBitmap.length; cnt++){
			_iconsBitmap[cnt].recycle();
			_iconsBitmap[cnt] = null;
		}
		
	}
	
	/**
	 * Clears all seven lists together to keep them aligned.
	 */
	public void clearList(){
		if(!_newsArray.isEmpty()){
			_newsArray.clear();
			
			_type.clear();
			_subType.clear();
			
			_teamNativeA.clear();
			_teamNativeB.clear();
			_teamFactionA.clear();
			_teamFactionB.clear();
		}
	}
	
	/**
	 * Matches the button's own index, then removes the same position from every list and
	 * re-arranges, so the entries after it get lower resting y values and slide down. The
	 * remaining buttons keep their indices.
	 */
	public void eraseList(final int index){
		int position = 0;
		for(ObjectButton button : _newsArray){
			if(button.getIndex() == index) break;
			position++;
		}
		
		// The lock covers only the button-list removal; the other lists are changed outside it.
		synchronized (_newsArray) {
			_newsArray.remove(position);
		}
		
		_type.remove(position);
		_subType.remove(position);
		
		_teamNativeA.remove(position);
		_teamFactionA.remove(position);
		_teamNativeB.remove(position);
		_teamFactionB.remove(position);
		
		arrange();
	}
	
	public void addList(final Bitmap bitmapOn, final Bitmap bitmapOff,final int type, final int subType,
			final boolean teamNativeA, final int teamFactionA, final boolean teamNativeB, final int teamFactionB){
		// Picks the lowest index no current button uses: with indices {0, 1, 3}, the scan tries 0,
		// 1 and 2 and takes 2. An empty list gives 0.
		int tempIndex = 0;

		//Find the lowest index not used yet
		if(!_newsArray.isEmpty()){
			boolean indexFree;
			do{
				indexFree = true;
				for(ObjectButton button : _newsArray){
					if(button.getIndex() == tempIndex){
						indexFree = false;
						break;
					}
						
				}
				
				if(!indexFree) tempIndex++;
			}while(!indexFree);
		}
		
		ObjectButton tempButton = new ObjectButton(_screenWidth-10*_xMultiplier, 0, bitmapOn, bitmapOff, null, null, null, tempIndex, 1, 0.0f);
		_newsArray.add(tempButton);
		
		_type.add(type);
		_subType.add(subType);
		
		_teamNativeA.add(teamNativeA);
		_teamFactionA.add(teamFactionA);
		_teamNativeB.add(teamNativeB);
		_teamFactionB.add(teamFactionB);
		
		// The button's right edge sits 20 scaled units in from the screen edge.
		_newsArray.get(_newsArray.size()-1)._x = _screenWidth - tempButton.getBitmap().getWidth() - 20*_xMultiplier;
		// The button starts above the screen, one slot higher for each earlier entry. For example,
		// with height 60 and gap 10, the third entry starts at -60 - 70·2 = -200.
		_newsArray.get(_newsArray.size()-1)._y = -tempButton.getBitmap().getHeight() - (_distanceBoxY + tempButton.getBitmap().getHeight())*(_newsArray.size()-1);

		arrange();
	}
	
	/**
	 * The first entry rests at _finalYPosition, and each later one rests at the previous resting y
	 * minus its own height and the gap. For example, with a final y of 500, height 60 and gap 10,
	 * the rests are 500, 430 and 360.
	 */
	public void arrange(){
		int cnt = 0;
		
		if(!_newsArray.isEmpty()){
			for(ObjectButton temp : _newsArray){
				if(cnt == 0){
					temp._maxY = _finalYPosition;
				} else {
					temp._maxY = _newsArray.get(cnt-1)._maxY - temp.getBitmap().getHeight() - _distanceBoxY;
				}
				cnt++;
			}
		}
	}
	
	public void setVisible(final boolean isVisible){
		_isVisible = isVisible;
	}
	
	public boolean getVisible(){
		return _isVisible;
	}
	
	public void animate(final long timeStep){
		if(_isVisible){
			// 10 scaled units per 25 ms, so a 50 ms step moves 20·yMultiplier.
			float movementY = 10 * _yMultiplier * (timeStep/25.0f);
			
			for(ObjectButton button : _newsArray){
				// Buttons only move downward and are clamped at their rest; a button already at or
				// below _maxY does not move.
				if(button._y < button._maxY){
					button._y += movementY;
					if(button._y > button._maxY) button._y = button._maxY;
				}
			}
		}
	}
	
	/**
	 * Returns true for the first visible button hit, in list order. The panel hides itself on a
	 * touch that finds the list empty.
	 */
	public boolean checkTouch(final float xTouch, final float yTouch){
		boolean elementTouched = false;
		if(_isVisible){
			if(!_newsArray.isEmpty()){
				for(ObjectButton button : _newsArray){
					if(button.getVisible()){
						if(button.checkTouch(xTouch, yTouch)){
							_whatIndexTouched = button.getIndex();
							elementTouched = true;
							break;
						}
					}
				}
			}
			
			if(_newsArray.isEmpty()){
				_isVisible = false;
			}
		}
		
		return elementTouched;
	}
	
	public void doDraw(final Canvas canvas){
		if(_isVisible){
			// cnt follows the iteration so that _type.get(cnt) belongs to the same entry as temp.
			int cnt = 0;
			float deltaX;
			float deltaY;
			for(ObjectButton temp : _newsArray){
				if(temp.getVisible()) temp.doDraw(canvas);
				
				// The icon is right-aligned using slot 0's width and vertically centred on the
				// button. It is drawn even when the button itself is hidden.
				deltaX = _screenWidth - _iconsBitmap[0].getWidth();
				deltaY = temp._y + temp.getBitmap().getHeight()/2;
				//Icon chosen by event type
				switch(_type.get(cnt)){
					case Panel.NEWS_CROWN_MISSION:{
						canvas.drawBitmap(_iconsBitmap[5], deltaX, deltaY - _iconsBitmap[5].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_CROWN_MISSION_COMPLETE:{
						canvas.drawBitmap(_iconsBitmap[5], deltaX, deltaY - _iconsBitmap[5].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_CROWN_MISSION_FAIL:{
						canvas.drawBitmap(_iconsBitmap[5], deltaX, deltaY - _iconsBitmap[5].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_WAR_EURO:{
						canvas.drawBitmap(_iconsBitmap[3], deltaX, deltaY - _iconsBitmap[3].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_WAR_NATIVE:{
						canvas.drawBitmap(_iconsBitmap[3], deltaX, deltaY - _iconsBitmap[3].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_PEACE:{
						canvas.drawBitmap(_iconsBitmap[4], deltaX, deltaY - _iconsBitmap[4].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_BUILDING_DONE:{
						canvas.drawBitmap(_iconsBitmap[7], deltaX, deltaY - _iconsBitmap[7].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_UNIT_TRAINED:{
						canvas.drawBitmap(_iconsBitmap[7], deltaX, deltaY - _iconsBitmap[7].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_CITY_GROWN:{
						canvas.drawBitmap(_iconsBitmap[7], deltaX, deltaY - _iconsBitmap[7].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_PLAGUE:{
						canvas.drawBitmap(_iconsBitmap[7], deltaX, deltaY - _iconsBitmap[7].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_STARVATION:{
						canvas.drawBitmap(_iconsBitmap[7], deltaX, deltaY - _iconsBitmap[7].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_CONVERSION_DONE:{
						canvas.drawBitmap(_iconsBitmap[7], deltaX, deltaY - _iconsBitmap[7].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_CITY_CONQUERED:{
						canvas.drawBitmap(_iconsBitmap[4], deltaX, deltaY - _iconsBitmap[4].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_CITY_LOST:{
						canvas.drawBitmap(_iconsBitmap[4], deltaX, deltaY - _iconsBitmap[4].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_RUINS_TREASURE:{
						canvas.drawBitmap(_iconsBitmap[6], deltaX, deltaY - _iconsBitmap[6].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_VILLAGE_TREASURE:{
						canvas.drawBitmap(_iconsBitmap[6], deltaX, deltaY - _iconsBitmap[6].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_WONDER_DISCOVERED:{
						canvas.drawBitmap(_iconsBitmap[6], deltaX, deltaY - _iconsBitmap[6].getHeight()/2, null);
					}
					break;
					case Panel.NEWS_SHIP_SANK:{
						canvas.drawBitmap(_iconsBitmap[1], deltaX, deltaY - _iconsBitmap[1].getHeight()/2, null);
					}
					break;
				}
				
				cnt++;
			}
		}
	}
	
}
