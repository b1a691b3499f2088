/*
 * Lays out and draws a modal dialog on an Android Canvas, and maps taps on its buttons to answer
 * codes. The caller fills the public fields: bitmaps, paints, title and body text,
 * `_backgroundWidth`, `_dialogType` and which of the four button slots are visible. It then calls
 * `arrange()`, which wraps the body text into lines and computes every position, centring the
 * frame on screen. `doDraw()` paints the result each frame while `_isVisible` is set, and
 * `checkTouch()` turns a tap into a code chosen by button slot and dialog type. `reset()` clears
 * per-dialog content between uses, and `unload()` releases the bitmaps and paints.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class UIDialog {
	//Dialog type
	public int _dialogType;
	
	//Frame
	private float _xFrame, _yFrame;
	/**
	 * Right and bottom frame edges; `arrange()` sets both, and together with `_xFrame`/`_yFrame`
	 * they bound the rectangle filled in `doDraw()`.
	 */
	private float _x2Frame, _y2Frame;
	/**
	 * `_backgroundWidth` is an input that sets the frame width and the wrapping limit;
	 * `_backgroundHeight` is an output of `arrange()`.
	 */
	public float _backgroundWidth, _backgroundHeight;
	
	//Title
	public Bitmap _top_background;
	/**
	 * Both offsets are added to a 30-unit inset from the frame corner; the right icon mirrors the
	 * X offset.
	 */
	public float _distanceIconX, _distanceIconY; //Distance values for the two icons on the sides of the title
	public Bitmap _titleIconRightBitmap, _titleIconLeftBitmap;
	public Bitmap _titleBannerBitmap;
	public String _textTitle;
	public float _textTitleX, _textTitleY;
	
	//Body
	public Paint _middle_background;
	public Bitmap _frameImageBody;
	public Bitmap _imageBody;
	public String _textBody;
	/**
	 * Body lines produced by the wrapping pass in `arrange()` and drawn in order by `doDraw()`.
	 */
	private ArrayList<String> _textFinalBody = new ArrayList<String>();
	/**
	 * Baseline Y for each entry of `_textFinalBody`, at the same index; `arrange()` rebuilds it
	 * after the final vertical shift so the two lists stay the same size.
	 */
	private ArrayList<Float> _textFinalBodyY = new ArrayList<Float>();
	public float _imageBodyX, _imageBodyY;
	public float _frameImageBodyX, _frameImageBodyY;
	public float _textBodyX, _textBodyY;
	
	//Side
	public Paint _side_background;
	public Bitmap _bottom_background;
	
	//Image Buttons
	public boolean[] _visibleButtons = new boolean[4];
	/**
	 * All button arrays are indexed by slot 0 to 3; a pressed or disabled slot is drawn with its
	 * "off" image.
	 */
	public boolean[] _pressedButtons = new boolean[4];
	public boolean[] _disabledButtons = new boolean[4];
	public Bitmap[] _imageButtons = new Bitmap[4];
	public Bitmap[] _imageButtonsOff = new Bitmap[4];
	public float[] _imageButtonsX = new float[4];
	/**
	 * All buttons share one row, so a single Y serves every slot.
	 */
	public float _imageButtonsY;
	
	//Text Buttons
	public String[] _textButtons = new String[4];
	public float[] _textButtonsX = new float[4];
	public float _textButtonsY;
	
	//Text paints
	public Paint _paint_text_title;
	public Paint _paint_text_body;
	
	//Controls
	public int _intValueA, _intValueB, _intValueC;
	public boolean _boolValueA, _boolValueB;

	//isVisible
	public boolean _isVisible;
	
	/**
	 * Screen size, used to centre the frame and every element horizontally and vertically.
	 */
	float _screenWidth, _screenHeight;
	/**
	 * Scale factors applied to every fixed margin, such as 30 and 20, so spacing follows screen
	 * size.
	 */
	float _xMultiplier, _yMultiplier;
	
	/**
	 * Only stores screen metrics and starts hidden; bitmaps and paints stay null until the caller
	 * assigns them, and `arrange()` must run before drawing.
	 */
	public UIDialog(float screenWidth, float screenHeight, float xMultiplier, float yMultiplier) {
		//Store screen width and height
		_screenWidth = screenWidth;
		_screenHeight = screenHeight;
		
		//Store coordinate multipliers
		_xMultiplier = xMultiplier;
		_yMultiplier = yMultiplier;
		_isVisible = false;
	}
	
	/**
	 * Recycles each bitmap that is non-null and drops it. The four paints are dereferenced without
	 * a check, so they must all be set when this runs.
	 */
	public void unload(){
		//Top bar graphics.
		if (_top_background !=null){
			_top_background.recycle();
			_top_background=null;
		}
		//Bottom bar graphics.
		if (_bottom_background !=null){
			_bottom_background.recycle();
			_bottom_background=null;
		}
		if (_titleBannerBitmap !=null){
			_titleBannerBitmap.recycle();
			_titleBannerBitmap=null;
		}
		if (_titleIconLeftBitmap !=null){
			_titleIconLeftBitmap.recycle();
			_titleIconLeftBitmap=null;
		}
		if (_titleIconRightBitmap !=null){
			_titleIconRightBitmap.recycle();
			_titleIconRightBitmap=null;
		}
		
		// Wrapped lines are cleared as well, so a later draw without `arrange()` shows no stale
		// body text.
		_textFinalBody.clear();
		_textFinalBodyY.clear();
		
		if (_frameImageBody !=null){
			_frameImageBody.recycle();
			_frameImageBody=null;
		}
		if (_imageBody !=null){
			_imageBody.recycle();
			_imageBody=null;
		}
		
		//Image buttons
		for (int cnt=0; cnt<_imageButtons.length;cnt++){
			if (_imageButtons[cnt] != null){
				_imageButtons[cnt].recycle();
				_imageButtons[cnt]=null;
			}
		}
		for (int cnt=0; cnt<_imageButtonsOff.length;cnt++){
			if (_imageButtonsOff[cnt] != null){
				_imageButtonsOff[cnt].recycle();
				_imageButtonsOff[cnt]=null;
			}
		}
				
		//Paints
		_middle_background.reset();
		_middle_background = null;
		_side_background.reset();
		_side_background = null;
		_paint_text_title.reset();
		_paint_text_title = null;
		_paint_text_body.reset();
		_paint_text_body = null;
	}
	
	/**
	 * Clears per-dialog content while keeping the top, bottom and banner bitmaps and the paints
	 * for reuse. Title icons and body images are recycled, whereas button image slots are only set
	 * to null.
	 */
	public void reset(){
		_dialogType = 0;
		
		_xFrame = 0;
		_yFrame = 0;
		_x2Frame = 0;
		_y2Frame = 0;
		
		_distanceIconX = 0;
		_distanceIconY = 0;
		_textTitle = null;
		_textTitleX = 0;
		_textTitleY = 0;
		
		_textBody = null;
		_textBodyX = 0;
		_textBodyY = 0;
		_textFinalBody.clear();
		_textFinalBodyY.clear();
		
		_imageBodyX = 0;
		_imageBodyY = 0;
		_frameImageBodyX = 0;
		_frameImageBodyY = 0;
		
		// The four button arrays have the same length, so one loop clears them all.
		for (int cnt=0; cnt<_visibleButtons.length; cnt++){
			_visibleButtons[cnt]=false;
			_disabledButtons[cnt]=false;
			_imageButtons[cnt] = null;
			_imageButtonsOff[cnt] = null;
			_imageButtonsX[cnt] = 0;
			_imageButtonsY = 0;
			_textButtons[cnt] = null;
			_textButtonsX[cnt] = 0;
			_textButtonsY = 0;
		}
		
		if (_titleIconLeftBitmap !=null){
			_titleIconLeftBitmap.recycle();
			_titleIconLeftBitmap=null;
		}
		if (_titleIconRightBitmap !=null){
			_titleIconRightBitmap.recycle();
			_titleIconRightBitmap=null;
		}
		if (_frameImageBody !=null){
			_frameImageBody.recycle();
			_frameImageBody=null;
		}
		if (_imageBody !=null){
			_imageBody.recycle();
			_imageBody=null;
		}
	}
	
	/**
	 * Computes every position in a frame built from Y = 0 downward and then shifts it to the
	 * screen centre. It needs `_textBody`, `_paint_text_body`, `_backgroundWidth` and
	 * `_imageButtons[0]` to be set.
	 */
	public void arrange(){
		//3 Separated parts of the dialog (Title, Centre, Bottom). Buttons
		final float textLeftMargin = 30*_xMultiplier;
		final float buttonsDistanceX = 20*_xMultiplier;
		
		//Arrange the background frame
		_xFrame = _screenWidth/2 - _backgroundWidth/2;
		_x2Frame = _screenWidth/2 + _backgroundWidth/2;
		// The layout starts at 0; once the total height is known, everything is moved down near
		// the end.
		_yFrame=0;
				
		//Arrange the title
		_textTitleX = (_screenWidth/2);
		_textTitleY = _yFrame+70*_yMultiplier;

		//Arrange the body images
		if (_imageBody != null) {
			// The body image is centred horizontally and placed 30 units below the title baseline.
			_imageBodyX = (_screenWidth/2) - (_imageBody.getWidth()/2);
			_imageBodyY = _textTitleY+30*_yMultiplier;
		} else {
			// With no body image, its Y equals the title baseline, so the text offsets below start
			// from the title.
			_imageBodyX = (_screenWidth/2);
			_imageBodyY = _textTitleY;
		}
		
		if (_frameImageBody != null) {
			_frameImageBodyX = (_screenWidth/2) - (_frameImageBody.getWidth()/2);
			// The frame image is centred vertically around the body image; this reads
			// `_imageBody`, so a frame image requires a body image.
			_frameImageBodyY = _imageBodyY - ((_frameImageBody.getHeight()-_imageBody.getHeight())/2);
		}

		//Now, arrange the body and find the right limits
		//Arrange the modified text for body
		_textBodyX = (_textTitleX);
		if (_imageBody != null) {
			// Body text starts 10 units under the image, or 20 under the title when there is no
			// image.
			_textBodyY = _imageBodyY + _imageBody.getHeight() + 10 * _yMultiplier;
		} else {
			_textBodyY = _imageBodyY + 20 * _yMultiplier;
		}
		_textFinalBody.clear();
		_textFinalBodyY.clear();
		Rect bounds = new Rect();
		int charStart = 0;
		int charEnd = 0;
		int lastSpaceFlag = 0;
		char charTemp;
		String tempText;
		// Word wrap. `charEnd` scans each character, `lastSpaceFlag` keeps the latest space index,
		// and the candidate line runs from `charStart` to `charEnd`. A ';' forces a break and is
		// dropped, so ";;" yields an empty line. An empty `_textBody` yields no lines.
		while (charEnd<_textBody.length()) {
			//Obtain the character to analyze
			charTemp = _textBody.charAt(charEnd);
			if (charTemp == ' ') {
				lastSpaceFlag=charEnd;
			}
			if (charTemp == ';') {
				// The ';' itself is excluded from the line it ends.
				tempText = _textBody.substring(charStart, charEnd);
			} else {
				tempText = _textBody.substring(charStart, charEnd+1);
			}
			
			//Obtain the length of the string
			_paint_text_body.getTextBounds(tempText, 0, tempText.length(), bounds);
			int textWidth=bounds.width();
			
			//If it was the last character or a line break (';'), add the line and advance character position
			if (charEnd+1==_textBody.length()||charTemp == ';') {
				_textFinalBody.add(tempText);
				charStart=charEnd+1;
				charEnd++;
			} else if (textWidth>=_backgroundWidth-(2*textLeftMargin)) {
				//If the line should be cut, chose what cut to make (in order of importance)
				if (charTemp == ' ') {
					//If it was a space, add the string and advance
					_textFinalBody.add(tempText);
					charStart=charEnd+1;
					charEnd++;
				} else if (charStart<lastSpaceFlag){
					//Cut the line at the last space
					charEnd=lastSpaceFlag;
					tempText = _textBody.substring(charStart, charEnd);
					_textFinalBody.add(tempText);
					charStart=charEnd+1;
					charEnd++;
				} else {
					//Else, if there is no space to cut at, just cut too big word
					_textFinalBody.add(tempText);
					charStart=charEnd+1;
					charEnd++;
				}
			} else {
				//If not, continue to next character
				charEnd++;
			}
		}
		
		//If the text is right-to-left, flip the contents of the array list for it to look good
		if (Panel._reversedText) {
			ArrayList<String> inversedText = new ArrayList<String>();
			int cntR;
			//Fill the backup array
			for (cntR=0; cntR<_textFinalBody.size(); cntR++) {
				inversedText.add(_textFinalBody.get(cntR));
			}
			//Clear and fill again
			_textFinalBody.clear();
			for (cntR=inversedText.size()-1; cntR>=0; cntR--) {
				_textFinalBody.add(inversedText.get(cntR));
			}
		}
		
		//Arrange the button images - 30 is the margin between the text and the buttons
		float yTemp = _textBodyY;
		// Estimated body height is 0.9 times the font spacing per line; for example, 3 lines at
		// spacing 40 give 108.
		if (_textFinalBody.size()>0) { yTemp += ((_paint_text_body.getFontSpacing()*_textFinalBody.size())*0.9f);}
		yTemp += 30*_yMultiplier;
		_imageButtonsY = yTemp;
		// The label Y sits at the vertical middle of slot 0's image; `doDraw()` adds 10 units
		// more.
		_textButtonsY = yTemp + _imageButtons[0].getHeight()/2;
		
		//First of all, calculate the total amount of buttons, so the spacing can be created
		int buttonCnt=0;
		for (int cnt=0; cnt<_visibleButtons.length;cnt++){
			if (_visibleButtons[cnt]==true) {
				buttonCnt++;
			}
		}
		
		//After the buttons are calculated, check for the left side point
		float buttonsTotalWidth = (_imageButtons[0].getWidth()*buttonCnt) + ((buttonCnt-1)*buttonsDistanceX);
		float startingButtonsX = _screenWidth/2 - buttonsTotalWidth/2;
		
		//Set the position for the buttons
		for (int cnt=0; cnt<buttonCnt; cnt++){
			_imageButtonsX[cnt] = startingButtonsX + (_imageButtons[0].getWidth()*cnt) + (buttonsDistanceX*cnt);
			// Each label is centred on its own button image.
			_textButtonsX[cnt] = _imageButtonsX[cnt]+ _imageButtons[cnt].getWidth()/2;
		}

		//Arrange the final background frame
		_y2Frame = _imageButtonsY + _imageButtons[0].getHeight() + 30*_yMultiplier;
		_backgroundHeight = _y2Frame-_yFrame;
		
		//Move everything down so that it can be centered
		_yFrame = (_screenHeight/2) - (_backgroundHeight/2);
		_y2Frame += _yFrame;
		_textTitleY+=_yFrame;
		_frameImageBodyY+=_yFrame;
		_imageBodyY+=_yFrame;
		_textBodyY+=_yFrame;
		_imageButtonsY+=_yFrame;
		_textButtonsY+=_yFrame;

		//Arrange the finalBody text for Y axis
		_textFinalBodyY.clear();
		yTemp = _textBodyY;
		for (int cnt=0; cnt<_textFinalBody.size();cnt++) {
			yTemp+=_paint_text_body.getFontSpacing()*0.9f;
			_textFinalBodyY.add(yTemp);
		}
		
	}
	
	/**
	 * Returns the code for the tapped button, or -1 when nothing matches. Hit boxes include their
	 * edges and use each slot's image size.
	 */
	public int checkTouch(float xTouch, float yTouch){
		float xButton;
		float yButton;
		int touched = -1;
		//Check if the touch is on any of the buttons
		for (int cnt=0; cnt<_visibleButtons.length;cnt++){
			// Hidden or disabled slots never respond.
			if (_visibleButtons[cnt] == true && _disabledButtons[cnt]==false) {
				xButton = _imageButtonsX[cnt]; 
				yButton = _imageButtonsY;
				if (xTouch >= xButton && xTouch <= xButton + _imageButtons[cnt].getWidth()) {
					if (yTouch >= yButton && yTouch <= yButton + _imageButtons[cnt].getHeight()) {
						//Now assign the right button for that type of dialog
						switch (cnt) {
						case 0:
							// The code for the first button depends on the dialog type. Types not
							// listed leave -1, and many types share the code 0.
							switch (_dialogType) {
							case Panel.DIALOG_LEAVE_MAP:
								touched=Panel.ANSWER_LEAVE;
								break;
							case 1:
								touched=2;
								break;
							case Panel.DIALOG_GAME_MENU:
								touched=Panel.ANSWER_MENU;
								break;
							case ObjectWar.DIALOG_DECLARE_WAR:
								touched=ObjectWar.ANSWER_WAR;
								break;
							case 4:
								touched=0;
								break;
							case 5:
								touched=0;
								break;
							case 6:
								touched=0;
								break;
							case ObjectWar.DIALOG_BATTLE:
								touched=ObjectWar.ANSWER_DEFAULT_BATTLE;
								break;
							case ObjectWar.DIALOG_CONQUER:
								touched=ObjectWar.ANSWER_RAZE;
								break;
							case 9:
								touched=9;
								break;
							case 10:
								touched=10;
								break;
							case 11:
								touched=11;
								break;
							case 12:
								touched=12;
								break;
							case 13:
								touched=13;
								break;
							case 14:
								touched=11;
								break;
							case 15:
								touched=14;
								break;
							case 16:
								touched=0;
								break;
							case 17:
								touched=0;
								break;	
							case 18:
								touched=0;
								break;
							case 19:
								touched=19;
								break;	
							case 20:
								touched=0;
								break;
							case 21:
								touched=0;
								break;
							case 22:
								touched=0;
								break;
							case 23:
								touched=0;
								break;
							case 24:
								touched=0;
								break;
							case 25:
								touched=0;
								break;
							case 26:
								touched=0;
								break;
							case 27:
								touched=0;
								break;
							case 28:
								touched=0;
								break;
							case 29:
								touched=0;
								break;
							case 30:
								touched=0;
								break;
							case 31:
								touched=0;
								break;
							case 32:
								touched=19;
								break;
							case 33:
								touched=19;
								break;
							case 34:
								touched=19;
								break;
							case 35:
								touched=0;
								break;
							case 36:
								touched=0;
								break;
							case 37:
								touched=0;
								break;
							case 38:
								touched=0;
								break;
							case 39:
								touched=0;
								break;
							case 40:
								touched=0;
								break;
							case 41:
								touched=0;
								break;
							case 42:
								touched=0;
								break;
							case 43:
								touched=0;
								break;
							case 44:
								touched=0;
								break;
							case 45:
								touched=0;
								break;
							case 46:
								touched=15;
								break;
							case 47:
								touched=16;
								break;
							case 48:
								touched=17;
								break;
							case 49:
								touched=0;
								break;
							case 50:
								touched=0;
								break;
							case 51:
								touched=0;
								break;
							case 52:
								touched=0;
								break;
							case 53:
								touched=0;
								break;
							case 54:
								touched=0;
								break;
							case 55:
								touched=0;
								break;
							case 56:
								touched=0;
								break;
							case 57:
								touched=0;
								break;
							case 58:
								touched=0;
								break;
							case 59:
								touched=0;
								break;
							case 60:
								touched=0;
								break;
							case 61:
								touched=0;
								break;
							case Panel.DIALOG_GIFT:
								touched=Panel.ANSWER_GIFT;
								break;
							case Panel.DIALOG_WAR:
								touched=Panel.ANSWER_WAR;
								break;
							case Panel.DIALOG_PEACE:
								touched=Panel.ANSWER_PEACE;
								break;
							case 77:
								touched=0;
								break;
							}
							break;
						case 1:
							// The same scheme applies to the second button, with its own list of
							// dialog types.
							switch (_dialogType) {
							case 0:
								touched=0;
								break;
							case 1:
								touched=0;
								break;
							case Panel.DIALOG_GAME_MENU:
								touched=Panel.ANSWER_QUIT;
								break;
							case 3:
								touched=0;
								break;
							case 7:
								touched=0;
								break;
							case 8:
								touched=0;
								break;
							case Panel.NEWS_WAR_EURO:
								touched=Panel.ANSWER_PEACE_TALKS;
								break;
							case Panel.NEWS_WAR_NATIVE:
								touched=Panel.ANSWER_PEACE_TALKS;
								break;
							case 22:
								touched=18;
								break;
							case 37:
								touched=18;
								break;
							case 46:
								touched=0;
								break;
							case 47:
								touched=0;
								break;
							case 48:
								touched=0;
								break;
							case 49:
								touched=18;
								break;
							case 50:
								touched=18;
								break;
							case 62:
								touched=0;
								break;
							case 63:
								touched=0;
								break;
							case 70:
								touched=0;
								break;
							}
							break;
						}
						//Stop at the first touched button
						break;
					}
				}
				
			} 
		}
		
		return touched;
	}
	
	public void doDraw(Canvas canvas) {
		// Draws nothing while hidden. It needs `arrange()` first, plus non-null top, bottom and
		// banner bitmaps and paints.
		if (_isVisible) {
			//Draw semi-transparent background
			canvas.drawColor(Color.argb(150, 0, 0, 0));
			
			//Draw frame
			//Draw the main part
			canvas.drawRect(_xFrame, _yFrame, _x2Frame, _y2Frame, _middle_background);
			//Draw sides
			canvas.drawLine(_xFrame, _yFrame, _xFrame, _y2Frame, _side_background);
			// Side lines are drawn over the filled rectangle's vertical edges with the side paint.
			canvas.drawLine(_x2Frame, _yFrame, _x2Frame, _y2Frame, _side_background);
			
			//Draw top
			canvas.drawBitmap(_top_background, (_screenWidth/2) - (_top_background.getWidth()/2), _yFrame-(_top_background.getHeight()/2), null);
			//Draw title banner
			canvas.drawBitmap(_titleBannerBitmap, (_screenWidth/2) - (_titleBannerBitmap.getWidth()/2), _yFrame+25*_yMultiplier, null);
			//Draw bottom
			canvas.drawBitmap(_bottom_background, (_screenWidth/2) - (_bottom_background.getWidth()/2), _y2Frame-(_bottom_background.getHeight()/2), null);
					
			//Draw the title text and images
			canvas.drawText(_textTitle, _textTitleX, _textTitleY, _paint_text_title);
			// The left icon is inset 30 units from the top-left frame corner, plus the configured
			// offsets.
			if (_titleIconLeftBitmap != null){canvas.drawBitmap(_titleIconLeftBitmap, _xFrame+(30*_xMultiplier)+_distanceIconX, _yFrame+_distanceIconY+(30*_yMultiplier), null);}
			// The right icon is mirrored by subtracting its own width from the right edge.
			if (_titleIconRightBitmap != null){canvas.drawBitmap(_titleIconRightBitmap, _x2Frame-(30*_xMultiplier)-_titleIconRightBitmap.getWidth()-_distanceIconX, _yFrame+_distanceIconY+(30*_yMultiplier), null);}
			
			// The frame image is drawn before the body image so that it sits behind it.
			if (_frameImageBody != null){canvas.drawBitmap(_frameImageBody, _frameImageBodyX, _frameImageBodyY, null);}
			if (_imageBody != null){canvas.drawBitmap(_imageBody, _imageBodyX, _imageBodyY, null);}
			
			//Draw the text and images for Body
			int cnt=0;
			// `cnt` pairs each line with its baseline in `_textFinalBodyY`, which `arrange()`
			// keeps the same length.
			for (String line: _textFinalBody) {
		        canvas.drawText(line, _textBodyX, _textFinalBodyY.get(cnt), _paint_text_body);
		        cnt++;
		    }
			
			//Draw the buttons
			for (cnt=0; cnt<_visibleButtons.length;cnt++){
				// A disabled or pressed button shows its "off" image, and any other visible button
				// shows its normal image; a label is drawn over each.
				if (_visibleButtons[cnt] == true) {
					if (_disabledButtons[cnt]==true) {
						canvas.drawBitmap(_imageButtonsOff[cnt], _imageButtonsX[cnt], _imageButtonsY, null);
					} else if (_pressedButtons[cnt]==false) {
						canvas.drawBitmap(_imageButtons[cnt], _imageButtonsX[cnt], _imageButtonsY, null);
					} else {
						canvas.drawBitmap(_imageButtonsOff[cnt], _imageButtonsX[cnt], _imageButtonsY, null);
					}
					
					//Draw the text on top of the buttons
					canvas.drawText(_textButtons[cnt], _textButtonsX[cnt], _textButtonsY+(10*_yMultiplier), Panel._paint_button_general);
				}
			}
		}
	}
}
