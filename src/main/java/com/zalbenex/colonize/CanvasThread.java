/*
 * Runs the game loop on its own thread. Each pass locks the surface canvas, calls the panel's
 * updateGame with the time measured on the previous pass, then calls its onDraw and posts the
 * canvas. About once a second it reports an average frame rate back to the panel. setRunning and
 * setPause can be called from other threads, and the volatile flags make the loop see a change at
 * its next check.
 */
package com.zalbenex.colonize;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

@SuppressLint("WrongCall")
public class CanvasThread extends Thread {
    private SurfaceHolder _surfaceHolder;
    private Panel _panel;
    private volatile boolean _run = false;
    private volatile boolean _paused = false;
    private static final int MAX_FPS = 60;
    /**
     * Integer division, 1000 / 60, gives 16 ms per frame.
     */
    private static final int FRAME_PERIOD = 1000 / MAX_FPS;
    private static final int MAX_FRAME_SKIPS = 0;
    private static final int FPS_HISTORY_NR = 10;
    private static final int STAT_INTERVAL = 1000;
    private long lastStatusStore = 0;
    private long statusIntervalTimer = 0l;
    private long totalFramesSkipped = 0l;
    private long framesSkippedPerStatCycle = 0l;

    private int frameCountPerStatCycle = 0;
    private long totalFrameCount = 0l;
    private double averageFps = 0.0;

    private long statsCount = 0;

    
private	long mStartTime;
private	long mElapsed;

    
    private double[] fpsStore;

    /**
     * Sets the RGB_565 pixel format on the surface before any drawing.
     */
    public CanvasThread(SurfaceHolder surfaceHolder, Panel panel) {
        this._surfaceHolder = surfaceHolder;
        
        surfaceHolder.setFormat(PixelFormat.RGB_565);
        
        this._panel = panel;
    }

    public void setRunning(boolean run) {
        this._run = run;
    }
    
    public boolean getRun(){
    	return this._run;
    }
    
    public void setPause(boolean pause){
    	this._paused = pause;
    }
    
    public boolean getPause(){
    	return _paused;
    }
    
    public SurfaceHolder getSurfaceHolder(){
    	return _surfaceHolder;
    }
  
   @Override
    public void run() {
       Canvas c;
       
       // Must run before the loop, because storeStats writes into the array allocated here.
       initTimingElements();
       
		mStartTime = System.currentTimeMillis();
		
       while (_run) {
    	   c = null;
    	   
    	   // While paused, the thread polls every 100 ms. Resetting mStartTime keeps the paused
    	   // time out of the next elapsed value. A stop request made while paused takes effect
    	   // only after unpausing.
    	   while(_paused) {
    		   try {
				sleep(100);
			} catch (InterruptedException e) {
			}
    	
    		   mStartTime = System.currentTimeMillis();
    	   }
    	
            try {
                // lockCanvas can return null; in that case the game is still updated but nothing
                // is drawn or posted.
                c = _surfaceHolder.lockCanvas(null);
               
                // Update and draw run while holding the holder's lock, so other code that
                // synchronizes on the same holder cannot run at the same time.
                synchronized (_surfaceHolder) {
                	
                	 long beginTime;
                     
                     int framesSkipped;
                     
                     long timeDiff;
                     
                     int sleepTime;
                  
                     sleepTime = 0;
                     beginTime = System.currentTimeMillis();
                     framesSkipped = 0;
                     
                	 _panel.updateGame(mElapsed);
                     if (c != null)
                     _panel.onDraw(c);

                     	     
         		    
         		    // Covers lock, update and draw since the end of the previous pass or pause;
         		    // updateGame receives this value on the next pass.
         		    mElapsed = System.currentTimeMillis() - mStartTime;
         		    
                     
                     timeDiff = System.currentTimeMillis() - beginTime;
                     sleepTime += (int)(FRAME_PERIOD - timeDiff);
                     while ((sleepTime < 0)  && (framesSkipped < MAX_FRAME_SKIPS)) {
	
	        			_panel.updateGame(mElapsed);    
	        			sleepTime += FRAME_PERIOD;
	        		    framesSkipped++;
                     }
                     
                     
                     // for statistics
         		    framesSkippedPerStatCycle += framesSkipped;
                     storeStats();  
                     
                }
            } finally {
               
                // Placed in finally so the canvas is posted and released even if update or draw
                // throws.
                if (c != null) {
                    _surfaceHolder.unlockCanvasAndPost(c);
                }
               
            }
            mStartTime = System.currentTimeMillis();
        }
    }
    
   /**
    * Counts frames. Once at least STAT_INTERVAL ms have passed since the last record, it stores
    * that count in a ring of 10 slots and averages the ring. Example: three records of 58, 60 and
    * 59 sum to 177, which divided by statsCount 3 gives 59. From the tenth record on, the sum of
    * all 10 slots is divided by 10.
    */
   private void storeStats() {
	   frameCountPerStatCycle++;
	    totalFrameCount++;

	    // check the actual time
	    statusIntervalTimer += (System.currentTimeMillis() - statusIntervalTimer);

	    if (statusIntervalTimer >= lastStatusStore + STAT_INTERVAL) {
	      // calculate the actual frames pers status check interval
	      double actualFps = frameCountPerStatCycle;

	      fpsStore[(int) statsCount % FPS_HISTORY_NR] = actualFps;
	      statsCount++;

	      double totalFps = 0.0;
	      for (int i = 0; i < FPS_HISTORY_NR; i++) {
		totalFps += fpsStore[i];
	      }

	      if (statsCount < FPS_HISTORY_NR) {
		// we use the number of fps recorded so far
		averageFps = totalFps / statsCount;
	      } else {
		averageFps = totalFps / FPS_HISTORY_NR;
	      }
	      // saving the number of total frames skipped
	      totalFramesSkipped += framesSkippedPerStatCycle;
	      // reseting the counters after a status record (1 sec)
	      framesSkippedPerStatCycle = 0;
	      statusIntervalTimer = 0;
	      frameCountPerStatCycle = 0;

	      statusIntervalTimer = System.currentTimeMillis();
	      lastStatusStore = statusIntervalTimer;
	      _panel.setAvgFps(averageFps);
	    }
   }

   
   /**
    * Fills the 10-slot fps history with zeros and starts the first stat interval now.
    */
   private void initTimingElements() {
	    // initialise timing elements
	    fpsStore = new double[FPS_HISTORY_NR];
	    for (int i = 0; i < FPS_HISTORY_NR; i++) {
	      fpsStore[i] = 0.0;
	    }
	    lastStatusStore = System.currentTimeMillis();
	  }

}
