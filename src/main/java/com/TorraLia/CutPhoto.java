/*
 * Hosts a photo-cutting game as a full-screen landscape activity that switches between three
 * views: the menu, the game and the game-over screen. Each view is a Runnable whose loop runs
 * while its Runing flag is set, and ChangForm swaps views by stopping every loop, joining the
 * current thread, setting the new content view and starting a fresh thread. GameStage records the
 * shown view and decides which view receives touch events. The game and game-over views sit below
 * a 50-pixel ad banner, which is why they are built with the screen height minus 50. Pictures
 * picked from the gallery or taken with the camera come back through onActivityResult, are handed
 * to the game view, and restart the game stage.
 */
package com.TorraLia;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.RalreRio.Exenger3d;
import com.RalreRio.File_Tool;
import com.RalreRio.SoundClass;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;

public class CutPhoto extends Activity
{

	Activity 			MyAct;
	CutPhotoGameView 	gameView;
	GameOverView 		gameOverView;
	MenuGameView 		menuView;
	AdView adView;
	AdView adView2;
	LinearLayout layout;
	LinearLayout layout2;
	Exenger3d Camera1;
	/**
	 * Thread running the loop of the view now shown; StopForm joins it before the next one starts.
	 */
	Thread 				CurrentThread;
	/**
	 * Shared with all three views, which play the sounds registered under ids 1 to 6 in onCreate.
	 */
	SoundClass 			soundPlayer = new SoundClass();
	public Vibrator 	vibrator;
	boolean 			VibrateEnable = true;
	boolean 			SoundEnable = true;
	/**
	 * 0 is the menu, 1 the game and 2 the game-over screen; only ChangForm cases 0 to 2 assign it.
	 */
	int 				GameStage = 0;
	MediaPlayer 		mp;
	AdRequest request;
	AdRequest request2;
	/**
	 * ChangForm(2) enables the Rate button once more than 2 × 60000 = 120000 ms have passed since
	 * this time.
	 */
	public long StartTime = 0;
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Camera1 = new Exenger3d(200, 200,120);
        Camera1.cameraposition.y = 0;
        Camera1.cameraposition.z = 0;
        Camera1.SetAngle(0, 0);
        // The window feature has to be requested before any content view is set, and ChangForm(0)
        // at the end of onCreate is where the first one is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);    
        DisplayMetrics    dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen size in pixels; the game and game-over views get H - 50 because the banner
        // above them is 50 pixels high.
        int W = dm.widthPixels;
        int H = dm.heightPixels;
        MyAct = this;
        soundPlayer.PutSound(this, 1, R.raw.cut1);
        soundPlayer.PutSound(this, 2, R.raw.cut2);
        soundPlayer.PutSound(this, 3, R.raw.cut3);
        soundPlayer.PutSound(this, 4, R.raw.cut4);
        soundPlayer.PutSound(this, 5, R.raw.bomb);
        soundPlayer.PutSound(this, 6, R.raw.slow);
        mp = MediaPlayer.create(this, R.raw.backmusic);
        gameView = new CutPhotoGameView(this,this,W,H - 50,soundPlayer,mp);
        menuView = new MenuGameView(this,this,W, H,soundPlayer);
        // Default picture for the game until the user picks or takes one.
        gameView.SetBmpPic((BitmapFactory.decodeResource(this.getResources(), R.drawable.back)) );
        gameOverView = new GameOverView(this,this,W,H-50,soundPlayer);
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
    	request = new AdRequest();
    	request.setTesting(false);
    	adView.loadAd(request);
        adView2 = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        request2 = new AdRequest();
        request2.setTesting(false);
        adView2.loadAd(request2);
        layout = new LinearLayout(this);
        layout2 = new LinearLayout(this);
	    // The fixed banner height of 50 matches the 50 pixels subtracted from H for the views
	    // below it.
	    ViewGroup.LayoutParams Lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50);
		ViewGroup.LayoutParams Lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        layout.setOrientation(LinearLayout.VERTICAL);
	    layout.addView(adView,Lp);
	    layout.addView(gameView, Lp1);
	    
	    ViewGroup.LayoutParams Lp_2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50);
		ViewGroup.LayoutParams Lp1_2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		layout2.setOrientation(LinearLayout.VERTICAL);
	    layout2.addView(adView2,Lp_2);
	    layout2.addView(gameOverView,Lp1_2);
	    GameStage = 0;
        ChangForm(0);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Only the view of the current stage receives the event, with coordinates relative to the
    	// whole window, so views placed below the banner shift y themselves.
    	if (GameStage == 0)
    		menuView.onTouch(event);
    	else if (GameStage == 1)
    		gameView.onTouch(event);
    	else if (GameStage == 2)
    		gameOverView.onTouch(event);
		return super.onTouchEvent(event);
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first press is handled; auto-repeated key events go to the default handling.
		if (event.getRepeatCount() == 0)
		{
			switch (keyCode)
			{
			// In stages 0, 1, 2 and 6 Back ends the process; in any other stage the key is
			// consumed with no action.
			case KeyEvent.KEYCODE_BACK:
				if (GameStage == 0)
				{
					System.exit(0);
				}
				if (GameStage == 1 || GameStage == 6){
					System.exit(0);
				}
				if (GameStage == 2)
				{
					System.exit(0);
				}
				return true;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Cases 0 to 2 switch the shown view; 4 and 5 open market detail pages, 6 opens a picture
     * dialog and 7 the camera. StopForm runs first for every index, so cases 4 to 7 also end the
     * running loop without starting another.
     */
    public void ChangForm(int Index)
	{
		StopForm();
		switch (Index)
		{
			case 0:
				GameStage = Index;
				// setContentView changes the view tree, so the switch runs on the UI thread;
				// GameStage is set before it, so touches are routed to the new stage at once.
				this.runOnUiThread(new Runnable(){ public void run(){
			    	CutPhoto.this.setContentView(menuView);
			    	CurrentThread = new Thread(menuView);
			    	// Runing is set again before start because StopForm cleared it, and the loop
			    	// would otherwise exit on its first check.
			    	menuView.Runing = true;
			    	CurrentThread.start(); } } ); 
				break;
			case 1:
				GameStage = Index;
				this.runOnUiThread(new Runnable(){ public void run(){
			    	// The stage is reset before the view is shown and its loop started.
			    	gameView.InitStage();
			    	CutPhoto.this.setContentView(layout);
			    	adView.loadAd(request);
			    	CurrentThread = new Thread(gameView);
			    	gameView.Runing = true;
			    	CurrentThread.start(); } } ); 
				break;
			case 2:
				GameStage = Index;
				this.runOnUiThread(new Runnable(){ public void run(){
					// For example, 150000 ms after StartTime the difference exceeds 120000, so the
					// Rate button is shown and becomes clickable.
					if(System.currentTimeMillis() - StartTime > 2 * 60000)
					{
						gameOverView.ShowRate = true;
					}
			    	CutPhoto.this.setContentView(layout2);
			    	adView2.loadAd(request2);
			    	CurrentThread = new Thread(gameOverView);
			    	// The score is passed before the loop starts, so the first frame already shows
			    	// the score and best texts.
			    	gameOverView.Init((int) gameView.Score);
			    	gameOverView.Runing = true;
			    	CurrentThread.start(); } } );
				break;
			case 4:
				Uri uri = Uri.parse("market://details?id=com.TorraLia");
				Intent i = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(i);
				break;
			case 5:
				uri = Uri.parse("market://details?id=com.Collation");
				i = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(i);
				break;
			case 6:
				// The chosen picture is expected to come back to onActivityResult with request
				// code 0.
				File_Tool.ShowOPenPictureDialog(MyAct,"選取圖片");
				break;
			case 7:
				//使用intent呼叫內建照相
				Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				//開啟相機程式
				startActivityForResult(takeIntent, 1);
				break;
		}
	}
	/**
	 * Stop is called on all three views, so whichever loop runs ends by itself. The join waits at
	 * most 1000 ms.
	 */
	public void StopForm()
	{
		menuView.Stop();
		gameView.Stop();
		gameOverView.Stop();
		try{
			if (CurrentThread != null)
			{
				// Joining keeps the old loop from running alongside the new one, unless it takes
				// longer than the timeout.
				CurrentThread.join(1000);
			}
		} catch (java.lang.InterruptedException e){e.printStackTrace();}
	}
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancel, returns to the game with the current
		// picture.
		if (resultCode == RESULT_OK) {
			switch(requestCode) {
				case 0:
					 Uri uri = data.getData(); 
					 ContentResolver cr = this.getContentResolver(); 
					 Cursor mCur = cr.query(uri,null, null, null, null); 
					 // The file path is read from the "_data" column. If loading fails, the error
					 // is printed and the game stage starts with the picture unchanged.
					 if(mCur.moveToFirst()) { 
						 try 
						 { 
							 	//取得圖片路徑
							 	String LoadPicPath = mCur.getString(mCur.getColumnIndex("_data"));
							 	Bitmap bitmap = LoadPicture(LoadPicPath);
								gameView.SetBmpPic (bitmap); 
						 	} 
						 	catch(Exception e) {e.printStackTrace();} 
						 ChangForm(1);
					        } 
					 mCur.close();
					 break;
				case 1://相機
					// Without an output location, the camera app returns a small Bitmap in the
					// "data" extra.
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					gameView.SetBmpPic(bitmap);
					ChangForm(1);
					break;
			}
		} else {
			ChangForm(1);//取消操作
		}
	}
	/**
	 * Offers a JPEG file to any app that accepts ACTION_SEND, with the file passed as a file Uri.
	 */
	public void SharePic(String PathName){
		Intent picMessageIntent = new Intent(android.content.Intent.ACTION_SEND);
        picMessageIntent.setType("image/jpeg");
        picMessageIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(PathName) ) );
        startActivity(Intent.createChooser(picMessageIntent, "Send your picture using:"));
	}
	/**
	 * Decodes the file twice: first only its size, then a downsampled bitmap. For example, a 1620
	 * × 900 image gives Rate = max(1620/810, 900/600) = max(2.0, 1.5) = 2.0, so inSampleSize is 3.
	 * A 400 × 300 image gives a Rate of 0.5 and a sample size of 1.
	 */
	private  Bitmap LoadPicture(String LoadPicPath) { 
    	BitmapFactory.Options options = new BitmapFactory.Options(); 
    	options.inJustDecodeBounds = true; 
    	// With inJustDecodeBounds set, only outWidth and outHeight are filled in.
    	Bitmap bitmap = BitmapFactory.decodeFile(LoadPicPath, options); // 此时返回bm为空 
    	options.inJustDecodeBounds = false; 
    	float Rate = options.outWidth/ (float) 810; 
    	if (options.outHeight/ (float) 600 > Rate)
    		Rate = options.outHeight/ (float) 600;
    	int intRate = (int)(1 + Rate);   
    	if (intRate <= 1) intRate = 1;
    	options.inSampleSize = intRate; 
    	options.inJustDecodeBounds = false; 
    	bitmap=BitmapFactory.decodeFile(LoadPicPath, options);
    	return bitmap; 
    	}
	
	
}
