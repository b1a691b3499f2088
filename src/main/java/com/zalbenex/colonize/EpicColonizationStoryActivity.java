/*
 * Hosts the game as a full-screen, title-less Panel view, pausing Panel's shared thread while the
 * activity is paused and resuming it after.
 */
package com.zalbenex.colonize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class EpicColonizationStoryActivity extends Activity {

	// UIMainMenu reads the map files through this context
	public static Context baseContext;

	private Panel _panel;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		baseContext = getBaseContext();
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		_panel = new Panel(this);
		setContentView(_panel);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (Panel._thread != null)
			Panel._thread.setPause(true);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (Panel._thread != null)
			Panel._thread.setPause(false);
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is never called, so the back button does not finish the activity;
		// the panel decides what it does.
		_panel.onBack();
	}
}
