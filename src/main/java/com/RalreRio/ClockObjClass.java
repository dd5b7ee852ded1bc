/*
 * Shows an icon with a countdown: while counting, a bar beside it shrinks with the remaining
 * count, and otherwise it shows "x" followed by the lives left. The long SetInfo must run first,
 * since it sets the bounds and builds the three scaled bitmaps that Draw and MouseInPixl read.
 * SetOn spends a life to refill the count, and CalAm lowers the count once per tick.
 */
package com.RalreRio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class ClockObjClass {

	public float X=0,Y=0;
	public	int  Width=0,Height=0,Right=0,Bottom=0;
	public String  Name="";
	public Bitmap MyBMP;
	Rect MyRRect = new Rect();
	public Rect MyDRect = new Rect();
	public int Kind=0;
	
	public int    ModTime=1;
	public Paint Pen = new Paint();
	public Bitmap LineBarBMP;
	public Bitmap LineBarBackBMP;
	
	public int MaxValue=0;
	public int CurrentValue=0;
	public int LiveCount=0;
	public boolean IsOn=false;
	public	EventCallBack S;
	public interface EventCallBack{
		
		public void OnTimeOut();
	}

	
	/**
	 * The bar images are scaled to 20/50 of the height, so a clock 50 px tall gets bars 20 px
	 * tall. MaxVal becomes the count that SetOn refills to.
	 */
	public void SetInfo(int   inx,int iny,int   w,int   h,int MaxVal,Bitmap InPic,Bitmap LineBar,Bitmap LineBarBack)
	{
		MaxValue=MaxVal; 
		SetInfo(inx,iny,w,h);
		SetBMP(InPic,0,Height);
		SetBMP(LineBar,1,(Height*20)/50);
		SetBMP(LineBarBack,2,(Height*20)/50);
		
	}
	
	public void SetBMP(Bitmap InPic,int DesNum,float InHeight)
	{
	   	Paint P=new Paint();
		Rect Srect=new Rect();
		Rect Drect=new Rect();
		
		 P.setAntiAlias(true);// 设置画笔的锯齿效果   
         Canvas canvas;
	  // Width scales by the same ratio as height, so a 100x200 source asked for 50 px becomes
	  // 25x50. DesNum 0 fills MyBMP, 1 fills LineBarBMP, and any other value fills LineBarBackBMP.
	  float	Rate=InHeight/InPic.getHeight();
		   if (DesNum==0)
		   {
			   MyBMP=Bitmap.createBitmap((int)(InPic.getWidth()*Rate), (int)InHeight, Bitmap.Config.ARGB_4444);
			   Drect.right=MyBMP.getWidth();
			   Drect.bottom=MyBMP.getHeight();
			   canvas=new Canvas(MyBMP);
		   }else if (DesNum==1)
		   {
			   LineBarBMP=Bitmap.createBitmap((int)(InPic.getWidth()*Rate), (int)InHeight, Bitmap.Config.ARGB_4444);
			   Drect.right=LineBarBMP.getWidth();
			   Drect.bottom=LineBarBMP.getHeight();
			   canvas =new Canvas(LineBarBMP); 
		   }else{
			   LineBarBackBMP=Bitmap.createBitmap((int)(InPic.getWidth()*Rate), (int)InHeight, Bitmap.Config.ARGB_4444);
			   Drect.right=LineBarBackBMP.getWidth();
			   Drect.bottom=LineBarBackBMP.getHeight();
			   canvas =new Canvas(LineBarBackBMP);
		   }
		   
		  Srect.left=0;
		  Srect.top=0;
		  Srect.right=InPic.getWidth();
		  Srect.bottom=InPic.getHeight();
		  
		  
		  Drect.left=0;
		  Drect.top=0;
		 
		canvas.drawBitmap(InPic,Srect, Drect,P);
	}
	
	
	public void SetInfo(int   inx,int iny,int   w,int   h)
	{
		X=inx;
		Right=inx+w;
		Y=iny;
		Bottom=iny+h;
		Width=w;
		Height=h;
		MyRRect.top=0;
		MyRRect.bottom=Height;
		Pen.setTextSize((h*30)/50);
	}
	public void SetOn()
	{
		// Does nothing once LiveCount is 0; otherwise one life buys a full count of MaxValue
		// ticks.
		if (LiveCount>0)
		{
			
			LiveCount--;
			CurrentValue=MaxValue;
		}
	}
	public void CalAm()
	{
		// IsOn stays true through the tick that takes the count from 1 to 0, and turns false one
		// call later.
		if (CurrentValue>0)
		{
			CurrentValue--;
			IsOn=true;
		}else{
			IsOn=false;
		}
	}
	public void Draw(Canvas canvas)
	{
		 canvas.drawBitmap(MyBMP,X,Y, null);
		 if (CurrentValue>0)
         { 
			 MyRRect.left=0;
			 // Crops rather than stretches the bar. For example, an 80 px bar at 30 of 60 shows
			 // only its left 40 px, drawn 5 px right of the icon over the full-width background.
			 MyRRect.right=(int)(LineBarBMP.getWidth()*CurrentValue/MaxValue);
			 MyRRect.top=0;
			 MyRRect.bottom=LineBarBMP.getHeight();
			 
			 MyDRect.left=Right+5;
			 MyDRect.top=(int)(Y+Bottom)/2-LineBarBMP.getHeight()/2;
			 MyDRect.right=MyDRect.left+MyRRect.right;
			 MyDRect.bottom=MyDRect.top+MyRRect.bottom;
			 canvas.drawBitmap(LineBarBackBMP, MyDRect.left, MyDRect.top, null);
			 canvas.drawBitmap(LineBarBMP,MyRRect, MyDRect, null);
         }else{
        	        // A black copy offset by 2 px acts as a shadow, and Pen's own colour is
        	        // restored for the front text.
        	        int TmpColor=Pen.getColor();
        	        Pen.setColor(Color.BLACK);
				    canvas.drawText("x"+String.valueOf(LiveCount), Right+5+2, Bottom+2, Pen);
				    Pen.setColor(TmpColor);
				    canvas.drawText("x"+String.valueOf(LiveCount), Right+5, Bottom, Pen);
		 }
		  
	}  
	public boolean MouseIn(float mx,float my)
	{
		if ((mx>X)&&(mx<Right)&&(my>Y)&&(my<Bottom))
				return true;
		
		return false;
	}
	public boolean MouseInPixl(float mx,float my)
	{
		boolean TmpIn=false;
		if ((mx>X)&&(mx<Right)&&(my>Y)&&(my<Bottom))
				TmpIn=true;	
		   if (TmpIn)
		   {
			    // Also rejects points over fully transparent pixels of MyBMP, using coordinates
			    // relative to X and Y.
			    if ((int)(mx-X)>=MyBMP.getWidth()||MyBMP.getPixel((int)(mx-X), (int)(my-Y))==Color.TRANSPARENT)
			    	 TmpIn=false;
		   }
		   return TmpIn;
	}
}
