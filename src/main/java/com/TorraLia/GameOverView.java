/*
 * Draws the game-over screen on top of the menu's 3D background, with the current score, the
 * stored best score and three buttons: Menu, Rate and More. Its run loop wakes about every 30 ms,
 * adds a cloud sprite copied from the menu's template, steps every sprite's physics, drops expired
 * ones and sorts the list. The loop and onDraw both lock on this view while they use ShowObj.
 * Layout is designed on a 320 × 240 grid and scaled to the view size. The constructor must build
 * the items before Init sets the score texts, and a release on a button calls back into
 * CutPhoto.ChangForm with 0, 4 or 5.
 */
package com.TorraLia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.RalreRio.File_Tool;
import com.RalreRio.SoundClass;
import com.RalreRio.SpiritClass;
import com.RalreRio.SpiritClass3D;
import com.RalreRio.enger3d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class GameOverView extends View implements Runnable{

	int MyLeft;
	int MyTop;
	int Width,Height;
	Context context;
	Canvas Ocanvas;
	Canvas canvas;
	Paint paint = new Paint();
	CutPhoto cutPhoto;
	Bitmap ShowPic;
	/**
	 * Slot 0 is the title, 1 and 3 are labels, 2 holds the score and 4 the best score; 5 to 7 are
	 * the Menu, Rate and More buttons checked by onTouch.
	 */
	SpiritClass[] Item = new SpiritClass[8];
	/**
	 * Scale from the 320 × 240 design grid; for example, W = 800 gives 2.5, so x = 160 becomes 400
	 * pixels.
	 */
	private float WidthRate = 1;
	private float HeightRate = 1;
	Random random = new Random();
	Random rnd = new Random();
	int ShockTime = 0;
	/**
	 * -1 when no button is under the finger, otherwise a button slot from 5 to 7.
	 */
	int MouseFocusIndex = -1;
	public boolean Runing = false; 
	/**
	 * Changed by the run thread and read by onDraw, both inside synchronized(this).
	 */
	public ArrayList<SpiritClass3D> ShowObj = new ArrayList<SpiritClass3D>();
	SoundClass soundPlayer;
	public int TmpCount = 0;
	/**
	 * The Rate button is drawn and responds to touch only while this is true.
	 */
	public boolean ShowRate = false;
	/**
	 * Reads the stored best score and overwrites the file only when InScore is strictly higher.
	 * For example, a score of 120 against a stored 90 writes "120" and shows 120 as best, while a
	 * tie leaves the file unchanged.
	 */
	public void Init(int InScore)
	{
		int Best = Integer.valueOf(File_Tool.ReadString_SD_file("/data/data/com.TorraLia/A"));
		if (InScore > Best)
		{
			File_Tool.WriteString_SD_file("/data/data/com.TorraLia/A", String.valueOf(InScore));
			Best = InScore;
		}
		Item[2].Name = String.valueOf(InScore);
		Item[4].Name = String.valueOf(Best);
	}
	public GameOverView(Context context) {
		super(context);
	}
	public GameOverView(Context context,CutPhoto cutPhoto,int W,int H,SoundClass soundPlayer) {
		super(context);
		this.soundPlayer = soundPlayer;
		Rect B = new Rect();
		getWindowVisibleDisplayFrame(B);
		MyTop = 0;
		this.cutPhoto = cutPhoto;
		Width = W;
		Height = H;
		this.context = context;
		WidthRate = (float) W / 320;
		HeightRate = (float) H / 240;
		Camera1 = new enger3d(Width, Height,120);
		Camera1.cameraposition.y = 0;
		Camera1.cameraposition.z = 0;
		Camera1.SetAngle(0, 0);
		Item[0] = new SpiritClass();
		Item[0].SetInfo((int) (12 * WidthRate),(int) (9 * HeightRate),(int) (200 * WidthRate), (int) (27 * HeightRate));
		Item[0].Name = "GAME OVER";
		Item[0].Pen.setARGB(255, 255, 60, 60);
		
		Item[1] = new SpiritClass();
		Item[1].SetInfo((int) (45 * WidthRate),(int) (50 * HeightRate),(int) (200 * WidthRate), (int) (23 * HeightRate));
		Item[1].Pen.setARGB(255, 255, 162, 232);
		Item[1].Name = "Score";
		
		Item[2] = new SpiritClass();
		Item[2].SetInfo((int) (160 * WidthRate),(int) (80 * HeightRate),(int) (300 * WidthRate), (int) (23 * HeightRate));	
		// Placeholder text that Init replaces with the real score, as it does for slot 4.
		Item[2].Name = "123403232";
		Item[2].Pen.setTextAlign(Paint.Align.CENTER);
		Item[2].Pen.setARGB(255, 255, 128, 128);
		
		Item[3] = new SpiritClass();
		Item[3].SetInfo((int) (45 * WidthRate),(int) (110 * HeightRate),(int) (200 * WidthRate), (int) (23 * HeightRate));	
		Item[3].Name = "Best";
		Item[3].Pen.setARGB(255, 255, 162, 232);
		
		Item[4] = new SpiritClass();
		Item[4].SetInfo((int) (160 * WidthRate),(int) (140 * HeightRate),(int) (300 * WidthRate), (int) (23 * HeightRate));	
		Item[4].Name = "99st";	
		Item[4].Pen.setTextAlign(Paint.Align.CENTER);
		Item[4].Pen.setARGB(255, 255, 128, 128);
		
		Item[5] = new SpiritClass();
		Item[5].SetInfo((int) (9 * WidthRate),(int) (192 * HeightRate),(int) (97 * WidthRate), (int) (39 * HeightRate));
		Item[5].Name = "Menu";
		Item[5].Pen.setARGB(255,255,255,255);
			
		Item[6] = new SpiritClass();
		Item[6].SetInfo((int) (112 * WidthRate),(int) (192 * HeightRate),(int) (97 * WidthRate), (int) (39 * HeightRate));	
		Item[6].Name = "Rate";
		Item[6].Pen.setARGB(255,255,255,255);
		
		Item[7] = new SpiritClass();
		Item[7].SetInfo((int) (215 * WidthRate),(int) (192 * HeightRate),(int) (97 * WidthRate), (int) (39 * HeightRate));	
		Item[7].Name = "More";
		Item[7].Pen.setARGB(255,255,255,255);

		Runing = true;
	}
	private static void setXY(float[] array, int index, float x, float y)
	{
		array[index * 2 + 0] = x;
		array[index * 2 + 1] = y;
	}
	private Bitmap makeBackGround(Bitmap TmpBackGround,int W,int H)
	{
		Bitmap BackGroundBmp = Bitmap.createBitmap(W, H, Config.ARGB_4444);
    	Rect Srect = new Rect();
    	Rect Drect = new Rect();
		Srect.left = 0;
		Srect.top = 0;
		Srect.right = TmpBackGround.getWidth();
		Srect.bottom = TmpBackGround.getHeight();
		Drect.left = 0;
		Drect.top = 0;
		Drect.right = BackGroundBmp.getWidth();
		Drect.bottom = BackGroundBmp.getHeight();	
		Canvas c = new Canvas(BackGroundBmp);	 
		c.drawBitmap(TmpBackGround, Srect, Drect, null);
		return BackGroundBmp;
	}
	/**
	 * Draws the menu's background sprite and the clouds through this view's camera under the lock,
	 * then darkens the scene with black at alpha 100 of 255. The texts come next, and the buttons
	 * are drawn last, highlighted when focused.
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		synchronized (this){
			cutPhoto.menuView.BackSP3D.CameraRander(Camera1);
			cutPhoto.menuView.BackSP3D.Draw3D(0,canvas, Camera1);
			for (int i = 0; i < ShowObj.size(); i++)
			{
				ShowObj.get(i).CameraRander(Camera1);
				ShowObj.get(i).Draw3D((int)ShowObj.get(i).CurrentIndex,canvas, Camera1);
			}
		}
		canvas.drawARGB(100, 0, 0, 0);
		for (int i = 0; i < 5; i++)
			Item[i].DrawTextWithShadow(canvas);
		for (int i = 5; i < 8; i++)
		{
			if (i == 6){
				if (ShowRate)
				if (i == MouseFocusIndex)
					Item[i].DrawTextWithRect(canvas, true);
				else
					Item[i].DrawTextWithRect(canvas,false);
			}
			else if (i == MouseFocusIndex)
				Item[i].DrawTextWithRect(canvas, true);
			else
				Item[i].DrawTextWithRect(canvas,false);
		}
	}
	/**
	 * The comparisons are strict, so a touch exactly on an edge counts as outside.
	 */
	private boolean MouseIn(float x,float y,float L,float T,float R,float B)
	{
		if ( x > L && x < R && y > T && y < B)
			return true;
		else
			return false;
	}
	private boolean MouseIn(float x,float y,SpiritClass InSC)
	{
		if ( x > InSC.X && x < InSC.Right&& y > InSC.Y && y < InSC.Bottom)
			return true;
		else
			return false;
	}
	public boolean onTouch(MotionEvent event) {
		float x = event.getX();
		// The 50 pixels taken by the banner above this view are subtracted, which turns window
		// coordinates into coordinates on this view.
		float y = event.getY() - 50;
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			ShockTime = 10;
		}
		// Focus is recomputed on every move, so sliding off a button clears it, and a release then
		// triggers nothing.
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
		{
			MouseFocusIndex = -1;
			for (int i = 5 ; i < 8 ; i ++)
				if (MouseIn(x, y, Item[i].X, Item[i].Y, Item[i].Right, Item[i].Bottom))
				{
					MouseFocusIndex = i;
					break;
				}
		}
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (MouseFocusIndex == 5)
			{
				// ChangForm stops this view's loop through StopForm before showing the menu.
				cutPhoto.ChangForm(0);
			}
			else if (MouseFocusIndex == 6)
			{
				if (ShowRate)
				{
					cutPhoto.ChangForm(4);
				}
			}
			else if (MouseFocusIndex == 7)
			{
				cutPhoto.ChangForm(5);
			}
		}
		postInvalidate();
		return true;
	}
	/**
	 * This view's own camera, sized to the view, is used for every sprite drawn here.
	 */
	enger3d Camera1;
	public void run() {
		while (Runing)
		{
			try{
				Thread.sleep(30);
			} catch (java.lang.InterruptedException e){}
			synchronized (this){
				TmpCount ++;
				// TmpCount % 1 is 0 for every value, so one cloud is added on every pass of the
				// loop, about every 30 ms.
				if (TmpCount % 1 == 0)
				{
					AddCloud();
					TmpCount = 0;
				}
				calculate3DSprites();
			}
			postInvalidate();
		}
	}
	/**
	 * Starts from a copy of the menu's cloud template at (-40, 30, -800), with upward acceleration
	 * 0.5, y velocity 1, x velocity in [-5, 5) and z velocity in [-1, 1). It is inserted at index
	 * 0.
	 */
	public void AddCloud()
	{
		SpiritClass3D Tmp = new SpiritClass3D();
		cutPhoto.menuView.Cloud3D.Copy(Tmp);
		Tmp.Kind = SpiritClass3D.Kind_botton;
		Tmp.KindIndex = -1;
		Tmp.Location.x = -40;
		Tmp.Location.z = -800;
		Tmp.Location.y = 30;
		Tmp.A.y = 0.5f;
		Tmp.V.x = random.nextFloat() * 10 - 5;
		Tmp.V.y = 1f;
		Tmp.V.z = random.nextFloat() * 2 - 1;
		Tmp.LiveTime = random.nextInt(250) + 250;
		ShowObj.add(0, Tmp);
	}
	private void calculate3DSprites() {// 粒子运动
		// Walking backwards lets remove(i) run without skipping the element that follows.
		for (int i = ShowObj.size() - 1; i > -1; i --)
		{
			ShowObj.get(i).CalAm();
			ShowObj.get(i).CalPhysics();
			// A sprite is removed once it falls below y -2000 or reaches its lifetime. The
			// lifetime is 250 to 499 steps, set in AddCloud.
			if (ShowObj.get(i).Location.y < -2000 || ShowObj.get(i).LiveIndex >= ShowObj.get(i).LiveTime)
			{
				ShowObj.remove(i);
			}
		}
		// Sprites are put in the natural order SpiritClass3D defines, which onDraw draws in.
		Collections.sort(ShowObj);
	}
	public void Stop()
	{
		// The loop exits after its current pass, within about 30 ms.
		Runing = false;
	}
	public void release(){
		ShowPic.recycle();
	}
}
