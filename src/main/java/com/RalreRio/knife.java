/*
 * Tracks a finger swipe as a blade trail of the last ten sampled positions. `onTouch` only records
 * the latest finger point in `nowx`/`nowy`. The history moves forward only when `CALKF` pushes
 * that point into `savex`/`savey`, newest at index 0. `Draw` then renders the history as a
 * tapering glow with a thin core line.
 */
package com.RalreRio;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class knife 
{
	
	/**
	 * These are the newest trail point (index 0); `Tailx`/`Taily` below are the fifth-newest
	 * (index 4).
	 */
	public float x = 0 ;  
	public float y = 0 ;
	
	public float Tailx = 0 ; 
	public float Taily = 0 ;	
	
	
	float nowx = 0 ;
	float nowy = 0 ;	

	
	public float [] savex = new float [10] ;
	public float [] savey = new float [10] ;
	
	
	public boolean IsON = false ;
	public boolean Runing = true ; 
	Paint Pen = new Paint () ;
	
	public knife()
	{
		
		Pen.setARGB(255, 255 , 255 , 255 ) ;
	}
	
	public boolean onTouch(MotionEvent event)
	{
		float Tmpx = event.getX() ;
		float Tmpy = event.getY() ;
		
		if ( event.getAction() == MotionEvent.ACTION_DOWN )
		{
			nowx = Tmpx ;
			// The point is moved 50 pixels up, out of the banner above the game view and into the
			// view's own coordinates.
			nowy = Tmpy - 50 ;
			
			IsON = true ;
			// Filling every slot with the touch-down point keeps the trail from drawing a streak
			// from where the last swipe ended.
			Clear (nowx,nowy);
		}
		else  if (event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_UP )
		{
			IsON = false ; 
			// On release the whole trail collapses to (0, 0), so `Draw` renders only zero-length
			// segments there.
			Clear (0,0)	;
		}
		
		// Moves do not touch the history, so the trail grows only as often as `CALKF` is called.
		if (event.getAction() == MotionEvent.ACTION_MOVE )
		{
			nowx = Tmpx ;
			nowy = Tmpy - 50 ;
		}
		
		return true ;
	}
	
	public void Clear ( float inx , float iny )
	{
		this.x = inx ; this.y = iny ;
		this.Tailx = inx ; this.Taily = iny ;
		
		for ( int i = 0 ; i < savex.length ; i ++ )
		{
			savex[i] = inx ;
			savey[i] = iny ;
		}

	}

	/**
	 * Each call adds one sample. If the finger has not moved, repeated calls fill the history with
	 * the same point, and the trail shrinks toward it.
	 */
	public void CALKF()
	{
		Push(nowx,nowy) ;
	}

	public void Push ( float inx , float iny )
	{
		
		// This runs from the end so each slot is copied before it is overwritten; the oldest
		// sample at index 9 is dropped.
		for ( int i = savex.length - 1; i > 0 ; i --)
		{
			savex[i]=savex[i-1];
			savey[i]=savey[i-1];

		}
		savex[0] = inx ; savey[0] = iny ;

		
		this.x = savex[0];  // 開始點
		this.y = savey[0];
		// Index 4 gives a tail point four pushes behind the head.
		Tailx = savex[4]; // 尾端點
		Taily = savey[4]; 
	}
	
	public void Draw(Canvas canvas)
	{
		// Colour is reset here because the previous `Draw` left the pen white.
		Pen.setARGB( 100 , 100 , 255 , 100 ) ;
		Pen.setStrokeWidth(14f);
		canvas.drawLine( 
	        		savex[0]	,savey[0]	,
	        		savex[1] ,savey[1] ,Pen ) ;
		Pen.setStrokeWidth(14f);
		canvas.drawLine( 
	        		savex[1]	,savey[1]	,
	        		savex[2] ,savey[2] ,Pen ) ;
		Pen.setStrokeWidth(14f);
		canvas.drawLine( 
	        		savex[2]	,savey[2]	,
	        		savex[3] ,savey[3] ,Pen ) ;
		// Segment widths shrink from 14 to 6 toward the oldest samples, so the trail tapers.
		Pen.setStrokeWidth(12f);
		canvas.drawLine( 
	        		savex[3]	,savey[3]	,
	        		savex[4] ,savey[4] ,Pen) ;
		
		Pen.setStrokeWidth(10f);
		canvas.drawLine( 
        		savex[4]	,savey[4]	,
        		savex[5] ,savey[5] ,Pen) ;
		
		Pen.setStrokeWidth(9f);
		canvas.drawLine( 
        		savex[5]	,savey[5]	,
        		savex[6] ,savey[6] ,Pen ) ;
		
		Pen.setStrokeWidth(8f);
		canvas.drawLine( 
	        		savex[6]	,savey[6]	,
	        		savex[7] ,savey[7] ,Pen) ;
		
		Pen.setStrokeWidth(7f);
		canvas.drawLine( 
	        		savex[7]	,savey[7]	,
	        		savex[8] ,savey[8] ,Pen ) ;
		
		Pen.setStrokeWidth(6f);
		canvas.drawLine( 
	        		savex[8]	,savey[8]	,
	        		savex[9] ,savey[9] ,Pen ) ;

		
		// A thin opaque white line over the same nine segments forms the blade's bright core.
		Pen.setStrokeWidth(2f);
		Pen.setARGB(255, 255 , 255 , 255 ) ;
		
		
		canvas.drawLine( 
        		savex[0]	,savey[0]	,
        		savex[1] ,savey[1] ,Pen ) ;
		
		canvas.drawLine( 
        		savex[1]	,savey[1]	,
        		savex[2] ,savey[2] ,Pen ) ;
		
		canvas.drawLine( 
        		savex[2]	,savey[2]	,
        		savex[3] ,savey[3] ,Pen ) ;
		
		
		canvas.drawLine( 
        		savex[3]	,savey[3]	,
        		savex[4] ,savey[4] ,Pen) ;
		
		
		canvas.drawLine( 
        		savex[4]	,savey[4]	,
        		savex[5] ,savey[5] ,Pen) ;
		
		
		canvas.drawLine( 
        		savex[5]	,savey[5]	,
        		savex[6] ,savey[6] ,Pen ) ;
		
		
		canvas.drawLine( 
        		savex[6]	,savey[6]	,
        		savex[7] ,savey[7] ,Pen) ;
		
		
		canvas.drawLine( 
        		savex[7]	,savey[7]	,
        		savex[8] ,savey[8] ,Pen ) ;
		
		
		canvas.drawLine( 
        		savex[8]	,savey[8]	,
        		savex[9] ,savey[9] ,Pen ) ;
		

		
	}
}
