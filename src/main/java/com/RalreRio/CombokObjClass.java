/*
 * Shows a "Combo N" label that pops in at MaxSize and shrinks to MinSize over ten CalAm ticks. It
 * is drawn only once the same number has been added more than three times in a row.
 */
package com.RalreRio;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class CombokObjClass {

	public float X=0,Y=0;
	public float MinSize=0,MaxSize=0,CurrentSize=0;
	public int CurrentValue=0;
	public Paint Pen = new Paint();
	public boolean IsOn=false;
	public int Combo=0;
	public int FocuseNumber=0;

	
	public void SetInfo(int   inx,int iny,int   InMinSize,int   InMaxSize)
	{
		X=inx;
		Y=iny;
		MinSize=InMinSize;
		MaxSize=InMaxSize;
		CurrentSize=MaxSize;
		Pen.setTextSize(CurrentSize);
		Pen.setTextAlign(Paint.Align.CENTER);    
	}
	public void AddCombo(int InNumber)
	{
		// A different number restarts the streak at 1 and becomes the new focus.
		if (FocuseNumber==InNumber){
				Combo++;
				CurrentSize=MaxSize;
				CurrentValue=100;
		}else{
				Combo=1;
				CurrentSize=MaxSize;
				CurrentValue=100;
				FocuseNumber=InNumber;
		}
	}
	public void CalAm()
	{
		if (CurrentValue>0)
		{
			CurrentValue=CurrentValue-10;
			// With sizes 20 to 40, the first tick gives a value of 90 and a size of 38.
			CurrentSize=MinSize+(MaxSize-MinSize)*CurrentValue/100;
			Pen.setTextSize(CurrentSize);
			 
		}
		 
	}
	public void Draw(Canvas canvas)
	{
		 if (Combo>3)
		 {
		 		if (CurrentValue>(-200))
				{
					int TmpColor=Pen.getColor();
					Pen.setColor(Color.BLACK);
					Pen.setTextSize(CurrentSize+2);
					// Draws a centre-aligned black shadow 2 px larger, then the red text over it.
					canvas.drawText("Combo "+String.valueOf(Combo),  X,  Y+(CurrentSize+2)/2  , Pen);
					Pen.setColor(Color.RED);
					Pen.setTextSize(CurrentSize);
					canvas.drawText("Combo "+String.valueOf(Combo),  X,  Y+(CurrentSize)/2  , Pen);
				}
		 }
		
	}  
	

}
