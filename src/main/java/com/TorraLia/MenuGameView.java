/*
 * Runs the animated start menu. A background thread moves 3D clouds and 2D sprites about every 30
 * ms, and onDraw paints them along with three menu items and the sound and vibrate toggles.
 * onTouch turns touches into setting changes, or into a form switch on cutPhoto. run and onDraw
 * touch ShowObj only inside blocks synchronized on the view, and Runing, set in the constructor,
 * keeps run looping until Stop is called.
 */
package com.TorraLia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.RalreRio.SoundClass;
import com.RalreRio.SpiritClass;
import com.RalreRio.SpiritClass3D;
import com.RalreRio.enger3d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;

public class MenuGameView   extends View implements Runnable 
{

	int MyLeft,MyTop;
	int Width,Height;	
	Canvas Ocanvas;
	Canvas canvas;
	Paint paint = new Paint();
	Context context;
	SpiritClass[] Item = new SpiritClass[3];
	public Vector <SpiritClass> SpiritList=new Vector<SpiritClass>();
	/**
	 * Ratios of the view size to a 320x240 base, used to scale the menu item boxes.
	 */
	private float WidthRate=1,HeightRate=1;
	Bitmap ShowPic;

	Random RDM = new Random();
	Random rnd = new Random();
	int ShockTime=0;
	CutPhoto cutPhoto;
	/**
	 * Index into Item of the entry under the finger, or -1 for none.
	 */
	int MouseFocusIndex=-1;
	public boolean Runing=false;
	SoundClass sound;
	SpiritClass SoundButtonSC=new SpiritClass();
	SpiritClass VibrateButtonSC =new SpiritClass();
	public	SpiritClass3D BackSP3D = new SpiritClass3D(); 
	public SpiritClass3D Cloud3D = new SpiritClass3D(); 
	enger3d Camera1;
	public  ArrayList <SpiritClass3D> ShowObj = new ArrayList<SpiritClass3D>(); 

	public int TmpCount=0;

	public MenuGameView(Context context) {
		super(context);
	}
	
    public MenuGameView(Context context,CutPhoto cutPhoto,int W,int H,SoundClass sound) {
        super(context);
        this.sound=sound;
		// 获得窗体区域的Rect   
		Rect B=new Rect();
		this.getWindowVisibleDisplayFrame(B); 
		MyTop=0;     
		this.cutPhoto=cutPhoto;
		Width=W;
		Height=H;

		this.context=context;

		// For a 640x480 view both ratios are 2, so each item is 400x60 at x=80.
		WidthRate=(float)W/320;
		HeightRate=(float)H/240;
               
		Cloud3D.SetInfo(0, 0, 0, 200, 100, 100, BitmapFactory.decodeResource(context.getResources(), R.drawable.could), -1);
		SoundButtonSC.SetInfo(20, Height-70, 50, 50, BitmapFactory.decodeResource(context.getResources(), R.drawable.soundbutton));
		VibrateButtonSC.SetInfo(90, Height-70, 50, 50, BitmapFactory.decodeResource(context.getResources(), R.drawable.vibrate));
		Camera1=new enger3d(Width,Height,120f);
	 	 Camera1.cameraposition.y=0;
		 Camera1.cameraposition.z=0;
		 Camera1.SetAngle(0, 0);
		 Bitmap BackGroundBmp=makeBackGround(BitmapFactory.decodeResource(context.getResources(), R.drawable.back), Width, Height);
	     // The offset 17320*H/W is exactly half of the height 34640*H/W passed with it. For a
	     // 480x320 view these are about 11547 and 23093.
	     BackSP3D.SetInfo(0, Camera1.cameraposition.y-17320f*Height/Width, Camera1.cameraposition.z-10000, 34640f*Height/Width, Width, Height, BackGroundBmp, -1);
	     BackGroundBmp.recycle();
		 //初始化Item 的位置
		 Item[0]=new SpiritClass();
		 Item[0].SetInfo((int)(40*WidthRate), H*2/6, (int)(200*WidthRate), (int)(30*HeightRate));
		 Item[0].Name="START"; 
		 Item[0].Pen.setARGB(255, 255, 162, 232);
		 Item[1]=new SpiritClass();
		 Item[1].SetInfo((int)(40*WidthRate), H*3/6, (int)(200*WidthRate), (int)(30*HeightRate));
		 Item[1].Name="LOAD PICTURE"; 
		 Item[1].Pen.setARGB(255, 255, 128, 128);
		 Item[2]=new SpiritClass();
		 Item[2].SetInfo((int)(40*WidthRate), H*4/6, (int)(200*WidthRate), (int)(30*HeightRate));
		 Item[2].Name="CAMERA";  
		 Item[2].Pen.setARGB(255, 255, 255, 255);

		 Runing=true;
            
    }
   
    private static void setXY(float []Vertex ,int i,float x,float y)
    {
        // Pair i occupies slots 2i and 2i+1, so i=3 writes indices 6 and 7.
        Vertex[i*2+0] = x;
        Vertex[i*2+1] = y;
    }
    
    
	private Bitmap makeBackGround(Bitmap TmpBackGround,int W,int H)
	{  
		// Stretches the whole source to exactly W x H, ignoring its aspect ratio. The caller owns
		// the result.
		Bitmap BackGroundBmp=Bitmap.createBitmap( W,H, Bitmap.Config.ARGB_4444);
		Rect Srect=new Rect();
		Rect Drect=new Rect();
		 Srect.left=0;
		  Srect.top=0;
		  Srect.right=TmpBackGround.getWidth();
		  Srect.bottom=TmpBackGround.getHeight();
		  
		  
		  Drect.left=0;
		  Drect.top=0;
		  Drect.right=BackGroundBmp.getWidth();
		  Drect.bottom=BackGroundBmp.getHeight(); 
		 Canvas canvas =new Canvas(BackGroundBmp);
		
		canvas.drawBitmap(TmpBackGround,Srect, Drect, null);
		return BackGroundBmp;
	}
	
	@Override  
	public  void onDraw(Canvas canvas)  
	{  
		synchronized (this) 
		 {       
		       // The background goes first, so the clouds, sprites and menu paint over it.
		       BackSP3D.CameraRander(Camera1); 
			   BackSP3D.Draw3D(0, canvas, Camera1);
			     
			 // Clouds are drawn in the order that Cal3DSC's sort left them.
			 for (int i=0;i<ShowObj.size();i++)
			 { 
				
				 ShowObj.get(i).CameraRander(Camera1); 
				 ShowObj.get(i).Draw3D((int)ShowObj.get(i).CurrentIndex, canvas, Camera1);
			 }  
		 }
		 // Reverse order paints element 0 last, so it ends up on top.
		 for (int i=SpiritList.size()-1;i>=0;i--)
		 {
			     SpiritList.elementAt(i).Draw(0,canvas);  
		 }  
		 //Draw the Menu Item
		 
		for (int i=0;i<3;i++)
		{
			paint.setColor(Color.BLACK);
			if (i==MouseFocusIndex)
			{
					Item[i].DrawTextWithRect(canvas,true);
			}else{
					Item[i].DrawTextWithRect(canvas, false);
			}
		}
		// Frame 1 marks an enabled setting and frame 0 a disabled one.
		if (cutPhoto.VibrateEnable)
			VibrateButtonSC.Draw(1,canvas);
		else
			VibrateButtonSC.Draw(0,canvas);
		
		if (cutPhoto.SoundEnable)
			SoundButtonSC.Draw(1,canvas);
		else
			SoundButtonSC.Draw(0,canvas);
		
	}  
	private boolean MouseIn(float mx,float my,float L,float T,float R,float B)
	{
		// Uses strict comparisons, so a point on an edge counts as outside.
		if ((mx>L)&&(mx<R)&&(my>T)&&(my<B))
		{
				return true;
		}else{
				return false;
		}
	}
	private boolean MouseIn(float mx,float my,SpiritClass InSC)
	{
		if   ((mx>InSC.X)&&(mx<InSC.Right))
		{
				if  ((my>InSC.Y)&&(my<InSC.Bottom)) 
					return true; 
				else
					return false;
		}else{
				return false;
		}
	}
	public boolean onTouch(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		if( event.getAction()==MotionEvent.ACTION_DOWN )
		{ 
			ShockTime=10;
			if (MouseIn(x, y, VibrateButtonSC))
				{
				cutPhoto.VibrateEnable= !cutPhoto.VibrateEnable;
				// The new value is mirrored into gameView so the game uses the same setting.
				cutPhoto.gameView.VibrateEnable=cutPhoto.VibrateEnable;
				} 
			
			if (MouseIn(x, y, SoundButtonSC))
			{
				cutPhoto.SoundEnable= !cutPhoto.SoundEnable;
				cutPhoto.gameView.SoundEnable=cutPhoto.SoundEnable;
			}
			// A tap in the 20 px bottom-right corner turns on gameView's Debug flag.
			if ((x>Width-20)&&(y>Height-20))
				cutPhoto.gameView.Debug=true;
			
		    
		}
		if (  (event.getAction()==MotionEvent.ACTION_DOWN) ||( event.getAction()==MotionEvent.ACTION_MOVE))
		{
		    
			// The focus is recomputed on every down and move, and the first item containing the
			// point wins.
			MouseFocusIndex=-1;
			for (int i=0;i<3;i++)
			{
				if (MouseIn(x, y, Item[i].X, Item[i].Y, Item[i].Right, Item[i].Bottom))
				{
					 MouseFocusIndex=i;
					 break;
				}
			}
			
		}
		if (( event.getAction()==MotionEvent.ACTION_UP))
		{
			// Acts on the focus left by the last down or move, so lifting off every item (focus
			// -1) does nothing.
			if (MouseFocusIndex==0)
			{
				cutPhoto.ChangForm(1);
			}else if (MouseFocusIndex==1)
			{
				cutPhoto.ChangForm(6);
			}else if (MouseFocusIndex==2)
			{
				cutPhoto.ChangForm(7); 
			}
		}
		
		this.postInvalidate();
		return true;
	}
	public void run() 
	{          
		while (Runing)
		{
			try 
			{
				// Gives about 33 ticks a second; an interrupt only cuts the sleep short.
				Thread.sleep(30);
			} catch (InterruptedException e) 
			{
			} 
			synchronized (this) 
			{
				TmpCount++;
				// Any int modulo 1 is 0, so a cloud is added on every tick.
				if ((TmpCount%1)==0)
				{
					AddCloud();
					TmpCount=0;
				}
				Cal3DSC();
			} 
			 for (int i=0;i<SpiritList.size();i++)
			 {
				 
				  SpiritList.elementAt(i).CalPhysics();
				 
			 }
			 // Iterates backward so that removing an expired sprite doesn't skip the next one.
			 for (int i=SpiritList.size()-1;i>=0;i--) 
			 {
			       if (SpiritList.elementAt(i).CurrentIndex>=SpiritList.elementAt(i).LiveTime)
			          SpiritList.remove(i);
			 }
			 this.postInvalidate();
			  
		}
		 
	}
	/**
	 * Each cloud is a copy of the Cloud3D template, so changes made here never reach the template.
	 */
	public void AddCloud()
	{
		SpiritClass3D Tmp=new SpiritClass3D();
		Cloud3D.Copy(Tmp);
		Tmp.Kind=SpiritClass3D.Kind_botton;
		Tmp.KindIndex=-1;
		Tmp.Location.x=-40;
		Tmp.Location.z=-800;
		Tmp.Location.y=30;
		Tmp.A.y=0.5f;
		// Gives a random sideways speed in [-5,5) and a depth speed in [-1,1); the spawn point is
		// fixed.
		Tmp.V.x=RDM.nextFloat()*10-5;
		Tmp.V.y=1;
		Tmp.V.z=RDM.nextFloat()*2-1;
		// Lifetime is 250 to 499 ticks. The cloud is inserted at index 0, and Cal3DSC re-sorts the
		// list afterwards.
		Tmp.LiveTime=RDM.nextInt(250)+250;
		ShowObj.add(0,Tmp);
	}
	private void Cal3DSC()
	{
		for (int i=ShowObj.size()-1;i>-1;i--)
		{
		       
				ShowObj.get(i).CalAm();  
				ShowObj.get(i).CalPhysics(); 
				// Removed when below y -2000 or when its LiveIndex reaches LiveTime. Backward
				// iteration keeps removal from skipping entries.
				if ( (ShowObj.get(i).Location.y<-2000) || (ShowObj.get(i).LiveIndex>=ShowObj.get(i).LiveTime)   ) 
				{ 
					    ShowObj.remove(i); 
				}
		}
		Collections.sort(ShowObj);
	}   
	 
	public void Stop(){
		// run sees this after finishing its current sleep and tick, then exits.
		Runing=false;
	}
	public void release(){
		ShowPic.recycle();
	}

}
