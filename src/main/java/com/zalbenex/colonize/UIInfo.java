package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class UIInfo {
	//Background
	public Bitmap _background;
	
	public String _title;
	public float _title_x;
	public float _title_y;
	
	public Bitmap[] _close_button_bitmap;
	public float _close_button_x;
	public float _close_button_y;
	/**
	 * Package-private, so it is set from outside this class; doDraw picks bitmap 1 when it is true
	 * and bitmap 0 otherwise.
	 */
	boolean _close_button_pressed;
	
	/**
	 * Six headings and twelve names; each string is paired by index with its own x/y arrays, which
	 * the constructor sizes to match.
	 */
	public String[] _charge_title;
	public String[] _charge_name;
	public float[] _charge_title_x;
	public float[] _charge_title_y;
	public float[] _charge_name_x;
	public float[] _charge_name_y;
	
	public String _link;
	public float _link_x;
	public float _link_y;
	
	public String _copyright;
	public float _copyright_x;
	public float _copyright_y;
	
	public String _privacy;
	public String _privacyLink;
	public float _privacy_x;
	public float _privacy_y;
	
	public float _background_x;
	public float _background_y;
	
	//Paints
	public Paint _paint_title;
	public Paint _paint_charge;
	public Paint _paint_name;
	public Paint _paint_copyright;
	public Paint _paint_link;
	public Paint _paint_privacy;

	//Screen Variables
	float _screenWidth;
	float _screenHeight;
	
	//Multipliers
	float _xMultiplier;
	float _yMultiplier;	
	
	public boolean _isVisible;
	
	/**
	 * Only sizes the arrays and stores the screen metrics; no positions exist until arrange runs.
	 */
	public UIInfo(final float screenWidth, final float screenHeight, final float xMultiplier, final float yMultiplier){
		_privacyLink = "https://www.gamestudio.example/privacy-policy";
		_close_button_bitmap = new Bitmap[2];
		_charge_title = new String[6];
		_charge_name = new String[12];
		_charge_title_x = new float[6];
		_charge_title_y = new float[6];
		_charge_name_x = new float[12];
		_charge_name_y = new float[12];
		
		_screenWidth = screenWidth;
		_screenHeight = screenHeight;
		_xMultiplier = xMultiplier;
		_yMultiplier = yMultiplier;
		
		//Set to not visible
		_isVisible = false;
		
	}
	
	public void unload(){
		if(_background != null){
			_background.recycle();
			_background = null;
		}
		
		_paint_title.reset();
		_paint_title = null;
		
		_paint_charge.reset();
		_paint_charge = null;
		
		_paint_name.reset();
		_paint_name = null;
		
		_paint_copyright.reset();
		_paint_copyright = null;
		
		_paint_link.reset();
		_paint_link = null;
		
		_paint_privacy.reset();
		_paint_privacy = null;
		
	}
	
	/**
	 * Centres the background, then derives every other position from its corner, so the background
	 * must be loaded first. Example: a 1280x720 screen with an 800x600 background gives x = 640 -
	 * 400 = 240 and y = 360 - 300 = 60; getWidth()/2 is integer division, so a width of 801 also
	 * subtracts 400.
	 */
	public void arrange(){
		//Background
		_background_x = _screenWidth/2.0f - _background.getWidth()/2;
		_background_y = _screenHeight/2.0f - _background.getHeight()/2;
		
		//Title
		_title_x = _screenWidth/2.0f;
		_title_y = _background_y+50*_yMultiplier;
		
		//Close Button
		_close_button_x = _background_x + _background.getWidth() - 50*_xMultiplier;
		// Sits 30 scaled units above the background's top edge, so the button overhangs the panel.
		_close_button_y = _background_y - 30*_yMultiplier;
		
		//Copyright
		_copyright_x = _screenWidth/2.0f;
		_copyright_y = _background_y + _background.getHeight() - 30*_yMultiplier;
		
		//Link
		_link_x = _copyright_x;
		_link_y = _copyright_y - 25*_yMultiplier;
		
		//Privacy
		_privacy_x = _copyright_x;
		_privacy_y = _link_y - 30*_yMultiplier;


		//Charges Title
		//Top (centered)
		_charge_title_x[0] = _screenWidth/2.0f;
		_charge_title_y[0] = _background_y+100*_yMultiplier;
		
		//(left)
		_charge_title_x[1] = _screenWidth/2.0f - 180*_xMultiplier;
		_charge_title_y[1] = _charge_title_y[0] + 80*_yMultiplier;
		
		//(right)
		_charge_title_x[2] = _screenWidth/2.0f + 180*_xMultiplier;
		// Some heading rows chain off earlier ones rather than off the panel top. With yMultiplier
		// 1 the offsets below the background top are: heading 0 at 100, 1 at 180, 2 at 190, 3 at
		// 210, 4 at 400 and 5 at 300.
		_charge_title_y[2] = _charge_title_y[1] + 10*_yMultiplier;
		
		//(left)
		_charge_title_x[3] = _charge_title_x[1];
		_charge_title_y[3] = _charge_title_y[1] + 30*_yMultiplier;
				
		//(right)
		_charge_title_x[4] = _charge_title_x[2];
		_charge_title_y[4] = _charge_title_y[2] + 210*_yMultiplier;
		
		//(left)
		_charge_title_x[5] = _charge_title_x[1];
		_charge_title_y[5] = _charge_title_y[3] + 90*_yMultiplier;
	
		//Names
		//Top (centered)
		_charge_name_x[0] = _charge_title_x[0];
		// Each name sits 30 below its heading. Names 3-5 continue the right column in steps of 35
		// under name 2, and names 9-11 do the same under name 8.
		_charge_name_y[0] = _charge_title_y[0] + 30*_yMultiplier;
		
		//(left)
		_charge_name_x[1] = _charge_title_x[1];
		// Name 1 lands at heading 1 + 30, the same y as heading 3; doDraw never draws this slot.
		_charge_name_y[1] = _charge_title_y[1] + 30*_yMultiplier;
		
		//(right)
		_charge_name_x[2] = _charge_title_x[2];
		_charge_name_y[2] = _charge_title_y[2] + 30*_yMultiplier;
		
		_charge_name_x[3] = _charge_title_x[2];
		_charge_name_y[3] = _charge_name_y[2] + 35*_yMultiplier;
		
		_charge_name_x[4] = _charge_title_x[2];
		_charge_name_y[4] = _charge_name_y[3] + 35*_yMultiplier;
		
		_charge_name_x[5] = _charge_title_x[2];
		_charge_name_y[5] = _charge_name_y[4] + 35*_yMultiplier;
		
		//(left)
		_charge_name_x[6] = _charge_title_x[3];
		_charge_name_y[6] = _charge_title_y[3] + 30*_yMultiplier;
		
		//(right)
		_charge_name_x[7] = _charge_title_x[4];
		_charge_name_y[7] = _charge_title_y[4] + 30*_yMultiplier;
		
		//(left)
		_charge_name_x[8] = _charge_title_x[5];
		_charge_name_y[8] = _charge_title_y[5] + 30*_yMultiplier;
		
		_charge_name_x[9] = _charge_title_x[5];
		_charge_name_y[9] = _charge_name_y[8] + 35*_yMultiplier;
		
		_charge_name_x[10] = _charge_title_x[5];
		_charge_name_y[10] = _charge_name_y[9] + 35*_yMultiplier;
		
		_charge_name_x[11] = _charge_title_x[5];
		_charge_name_y[11] = _charge_name_y[10] + 35*_yMultiplier;
		
		_isVisible = true;
	}
	
	public int checkTouch(final float xTouch, final float yTouch){
		return -1;
	}
	
	public void doDraw(final Canvas canvas){
		if(_isVisible == true){
			//Background
			canvas.drawColor(Color.argb(150, 0, 0, 0));
			canvas.drawBitmap(_background, _background_x, _background_y, null);
			
			//Close Button
			if(!_close_button_pressed){
				canvas.drawBitmap(_close_button_bitmap[0], _close_button_x, _close_button_y, null);
			}
			else{
				canvas.drawBitmap(_close_button_bitmap[1], _close_button_x, _close_button_y, null);
			}
			
			//Title
			canvas.drawText(_title, _title_x, _title_y, _paint_title);
			
			//Charge title
			for(int cnt=0; cnt<_charge_title.length; cnt++){
				canvas.drawText(_charge_title[cnt], _charge_title_x[cnt], _charge_title_y[cnt], _paint_charge);
			}
			
			//Charge Name
			for(int cnt=0; cnt<_charge_name.length; cnt++){
				// Index 1 is skipped; the other eleven names are drawn with the name paint.
				if(cnt != 1) canvas.drawText(_charge_name[cnt], _charge_name_x[cnt], _charge_name_y[cnt], _paint_name);
			}
			
			//Privacy
			canvas.drawText(_privacy, _privacy_x, _privacy_y, _paint_privacy);
			
			//Link
			canvas.drawText(_link, _link_x, _link_y, _paint_link);
			
			//Copyright
			canvas.drawText(_copyright, _copyright_x, _copyright_y, _paint_copyright);
		}
	}
}
