/*
 * Turns gestures reported by an Android GestureDetector into calls on an OverlayTouchListener:
 * single taps, double taps and four-direction swipes. onDown returns true so that the detector
 * keeps tracking the gesture after the first touch.
 */
package com.syviria.mobikid.utils.gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener 
{
	private OverlayTouchListener panel=null;
	
	public GestureListener(OverlayTouchListener panel)
	{
		super();
		this.panel=panel;
	}
	
	@Override
    public boolean onSingleTapUp(MotionEvent event) {
		panel.onTap();
		return true;
    }
    @Override
    public boolean onDoubleTap(MotionEvent event) {
    	panel.onDoubleTap();
        return true;
    }
    
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}	

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float diffY=0, diffX=0;
		try
		{
			// Example: e1 at (0,0), e2 at (150,40) and velocityX 300 give a horizontal swipe,
			// because 150 > 40, 150 > 100 and 300 > 100; diffX is positive, so onSwipeRight runs.
			// A tie between the two distances falls to the vertical branch.
			diffY = e2.getY() - e1.getY();
			diffX = e2.getX() - e1.getX();
			
			// The dominant axis decides the swipe; distance and velocity must both exceed 100
			if (Math.abs(diffX) > Math.abs(diffY)) 
			{
				if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) 
				{
					if (diffX > 0) 
					{
						panel.onSwipeRight();
					} 
					else 
					{
						panel.onSwipeLeft();
					}
				}
			} 
			else 
			{
				if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) 
				{
					if (diffY > 0) 
					{
						panel.onSwipeDown();
					}
					else 
					{
						panel.onSwipeUp();
					}
				}
			}   
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// Returns false in every case, including after a swipe was dispatched.
		return false;
	}
}
