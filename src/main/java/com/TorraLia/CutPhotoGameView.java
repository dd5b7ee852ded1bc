/*
 * Runs a fruit-slicing style game as an Android View whose own thread (run) ticks about every 33
 * ms while onDraw paints the frames on the UI thread. Each tick moves every 3D object in ShowObj,
 * tests the knife swipe against photo pieces and bombs, spawns new waves, drops objects that fall
 * off screen and advances StageIndex (0 play, 1 bomb flash, 2 game over). ShowObj and SpiritList
 * are shared by both threads, and most of their changes and all drawing happen inside
 * synchronized(this). ExSP3D is the template that SetBmpPic fills and AddShowObj copies, so the
 * picture is set before photos spawn, and InitStage resets the counters for a new round.
 */
package com.TorraLia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.RalreRio.ClockObjClass;
import com.RalreRio.CollationClass;
import com.RalreRio.CombokObjClass;
import com.RalreRio.ExSpiritClass3D;
import com.RalreRio.Exenger3d;
import com.RalreRio.SoundClass;
import com.RalreRio.SpiritClass;
import com.RalreRio.SpiritClass3D;
import com.RalreRio.knife;
import com.RalreRio.point3d;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public class CutPhotoGameView extends View  implements Runnable {
	/**
	 * Loop flag for run; Stop clears it and the thread leaves after the frame it is on.
	 */
	public boolean Runing = true;
	Random Rnd = new Random();
	/**
	 * Last touch point, with y shifted up 50 px in onTouch; run passes it to CalCut each tick.
	 */
	private float MouseX=0;
	private float MouseY=0;
	ClockObjClass COC = new ClockObjClass();
	ExSpiritClass3D ExSP3D = new ExSpiritClass3D();
	public SpiritClass3D Bomb_SP3D = new SpiritClass3D();//炸彈
	public SpiritClass3D BackSP3D = new SpiritClass3D();
	SpiritClass3D GameOver3D = new SpiritClass3D();
	SpiritClass LiveSC = new SpiritClass();
	SpiritClass ScoreSC = new SpiritClass();
	SpiritClass xSC = new SpiritClass();
	CombokObjClass CBO = new CombokObjClass();
	knife KF  = new knife();
	/**
	 * KindIndex values used here: 1 whole photo, 2 cut half, 5 bomb, -3 exploding bomb, -1
	 * game-over text or explosion shard.
	 */
	public ArrayList<SpiritClass3D> ShowObj = new ArrayList<SpiritClass3D>();//物件列表
	public Vector<SpiritClass> SpiritList= new Vector<SpiritClass>();
	Paint Pen = new Paint();
	/**
	 * Countdown in ticks until CalAdd spawns the next wave.
	 */
	int AddTime=0;
	public long Score = 0;
	public int StageIndex = 0; //0遊戲中 1被炸彈炸中  2 gameover
	CutPhoto activity;
	int CurrentTime = 0;
	boolean MouseDown=false;
	/**
	 * InitStage sets 4 but DrawLive shows LiveCount-1 icons; the game ends when it reaches 0.
	 */
	int LiveCount = 0;
	/**
	 * Upper bound of the random camera offset used during the bomb stage.
	 */
	public int Shake = 30;
	/**
	 * Alpha of the white flash in stage 1, and a plain tick counter in stage 2.
	 */
	public int WhiteVal = 0;
	SoundClass sounds;
	private MediaPlayer mp;
	public long LastDelayTime=0;
	public long FPSTime=0;
	public int FPSCount=0;
	public int FPSVal=0;
	/**
	 * Throttles cut sounds: another plays only after NextSoundTime ms have passed since
	 * LastSoundTime.
	 */
	private long LastSoundTime=0;
	private long NextSoundTime=0;
	/**
	 * Incremented for each spawned photo; both halves inherit the number so CBO can group cuts of
	 * one photo.
	 */
	private int SaveCurrentNumber=0;
	public boolean VibrateEnable=true;
	public boolean SoundEnable=true;
	public boolean Debug=false;
	Thread CurrentThread;
	Exenger3d Camera1;
	private int Width;
	private int Height;
	public CutPhotoGameView(Context context,CutPhoto activity,int W,int H,SoundClass sounds,MediaPlayer mp) {
		super(context);
		this.sounds=sounds;
		this.mp=mp;
		Width=W;
		Height=H;
		this.activity=activity;
		Camera1 = new Exenger3d(Width,Height,120);
		Camera1.cameraposition.y=0;
		Camera1.cameraposition.z=0;
		Camera1.SetAngle(0, 0);
		Bitmap BackGroundBmp=makeBackGround(BitmapFactory.decodeResource(context.getResources(), R.drawable.back1),Width,Height);
		// 1732 is half of 3464, so the background quad at z -1000 starts half its scaled height
		// below the camera y and is centred vertically on it.
		BackSP3D.SetInfo(0, Camera1.cameraposition.y-1732.0f*Height/Width, Camera1.cameraposition.z-1000, 3464.0f*Height/Width, Width, Height,BackGroundBmp,-1);
		BackGroundBmp.recycle();//回收圖
		Bomb_SP3D.SetInfo(0, 0, 0, 150, 100, 100, BitmapFactory.decodeResource(context.getResources(), R.drawable.bomb),5);
		Bomb_SP3D.CurrentMax=3;
		GameOver3D.SetInfo(0, 0, 0, 35, 240, 35, BitmapFactory.decodeResource(context.getResources(), R.drawable.gameover),-1);
		// A sixth of the screen height sizes the clock and, at two thirds of that, the life icon.
		int TmpHeight=Height/6;//高
		int TextHeight=Height/10;//Text 高
		COC.SetInfo(20,20, TmpHeight, TmpHeight, 120,
				BitmapFactory.decodeResource(context.getResources(), R.drawable.clock),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.linebar),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.linebar1)
				);
		COC.Pen.setColor(Color.WHITE);
		// Placeholder value; InitStage sets it to 3 for real play.
		COC.LiveCount=99;
		ScoreSC.SetInfo(Width/2, 10, TextHeight, TextHeight);
		ScoreSC.Name="0";
		ScoreSC.Pen.setTextAlign(Paint.Align.CENTER);
		ScoreSC.Pen.setColor(Color.WHITE);
		LiveSC.SetInfo(0, 0, (int)(TmpHeight/1.5f), (int)(TmpHeight/1.5f), BitmapFactory.decodeResource(context.getResources(), R.drawable.machinegun));
		// 240/320 puts the combo display at three quarters of the width, just below the life icon.
		CBO.SetInfo(240*Width/320, LiveSC.Bottom+Height/8, Height/12, Height/8);
		xSC.SetInfo(0, 0, TmpHeight/2, TmpHeight/2, BitmapFactory.decodeResource(context.getResources(), R.drawable.x));
		// CalSC drops a sprite once its CurrentIndex reaches LiveTime, so copies of xSC last 30
		// ticks.
		xSC.LiveTime=30;
		Pen.setColor(android.R.color.white);
		Pen.setARGB(255, 255, 255, 255);
		Pen.setTextSize(30);
		Pen.setStrokeWidth(3);
	}
	/**
	 * Stretches the whole source image onto a Width by Height canvas without keeping its aspect
	 * ratio.
	 */
	private Bitmap makeBackGround(Bitmap TmpBackGround, int Width, int Height) {
		Bitmap BackGroundBmp = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_4444 );
		//---------------------------------------------------------設定背景
		Rect Srect=new Rect();
		Rect Drect=new Rect();
		Srect.left=0;Srect.top=0;Srect.right=TmpBackGround.getWidth();Srect.bottom=TmpBackGround.getHeight();
		Drect.left=0;Drect.top=0;Drect.right=BackGroundBmp.getWidth();Drect.bottom=BackGroundBmp.getHeight();
		Canvas Ocanvas=new Canvas(BackGroundBmp);
		Ocanvas.drawBitmap(TmpBackGround, Srect, Drect, null);
		return BackGroundBmp;
	}
	float ty,tx;
	/**
	 * Scales the longer side to Width/2 (integer division); for Width 480 and a 1000x600 photo,
	 * Rate is about 4.17, giving 240x144, and the photo sits inside a 10 px white border.
	 */
	public void SetBmpPic(Bitmap bitmap) {//這邊設定圖片函
		//------------------------------------------------------設定圖片
		float Rate;
		if(bitmap.getWidth()>bitmap.getHeight()){
			Rate=(float)bitmap.getWidth()/(Width/2);
		}
		else{
			Rate=(float)bitmap.getHeight()/(Width/2);
		}
		int MyW;
		int MyH;
		MyW=(int) (bitmap.getWidth()/Rate);
		MyH=(int) (bitmap.getHeight()/Rate);
		Bitmap TmpBMP=Bitmap.createBitmap(MyW, MyH, Bitmap.Config.ARGB_8888 );
		//---------------------------------複製圖片
		Rect Srect=new Rect();
		Rect Drect=new Rect();
		Srect.left=0;Srect.top=0;Srect.right=bitmap.getWidth();Srect.bottom=bitmap.getHeight();
		Drect.left=10;Drect.top=10;Drect.right=TmpBMP.getWidth()-10;Drect.bottom=TmpBMP.getHeight()-10;
		Canvas Ocanvas=new Canvas(TmpBMP);
		Ocanvas.drawARGB(255, 255, 255, 255);
		Ocanvas.drawBitmap(bitmap, Srect, Drect, null);
		// Rectangle model centred on the origin; its half sizes are kept in tx and ty.
		point3d[] Mod={new point3d(-TmpBMP.getWidth()/2,-TmpBMP.getHeight()/2,0),new point3d(TmpBMP.getWidth()/2,-TmpBMP.getHeight()/2,0),new point3d(TmpBMP.getWidth()/2,TmpBMP.getHeight()/2,0),new point3d(-TmpBMP.getWidth()/2,TmpBMP.getHeight()/2,0)};
		ty=TmpBMP.getHeight()/2;tx=TmpBMP.getWidth()/2;
		ExSP3D.SetInfo(0, 0, -100, Mod, 0, TmpBMP, tx, ty);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		BackSP3D.CameraRander(Camera1);
		BackSP3D.Draw3D(0, canvas, Camera1);
		if(COC.IsOn){
			// Blue tint while the clock's slow motion is on.
			canvas.drawARGB(64, 111, 134, 242);
		}
		COC.Draw(canvas);
		// Locks against run, whose CalCut and Cal3DSC insert and remove list entries while this
		// loop walks them.
		synchronized (this) {
			for(int i=0;i<ShowObj.size();i++){
				// Photo pieces are ExSpiritClass3D and go through the cast randerSpirit overload.
				if(ShowObj.get(i).KindIndex==1||ShowObj.get(i).KindIndex==2){
					
					Camera1.randerSpirit((ExSpiritClass3D) ShowObj.get(i));
					ShowObj.get(i).Draw3D((int)ShowObj.get(i).CurrentIndex, canvas, Camera1);
				}else{
					
					Camera1.randerSpirit(ShowObj.get(i));
					
					ShowObj.get(i).Draw3D((int)ShowObj.get(i).CurrentIndex, canvas, Camera1);
				}
			}
			for(int i=0;i<SpiritList.size();i++) {
				SpiritList.elementAt(i).DrawWithScale(0, canvas);
			}
		}
		CBO.Draw(canvas);
		DrawLive(canvas);
		COC.Draw(canvas);
		if(MouseDown){
			KF.Draw(canvas);
		}
		
		ScoreSC.DrawTextWithShadow(canvas);
		// The white flash is painted last so it covers everything in the bomb stage.
		if(StageIndex==1){
			canvas.drawARGB(WhiteVal, 255, 255, 255);//白色閃光
		}
		if(Debug){
			// CalFPS is called once per draw, so this counts redraws per second.
			canvas.drawText(String.valueOf(ShowObj.size()), 30, 150, Pen);
			canvas.drawText("FPS="+String.valueOf(CalFPS()), 30, 180, Pen);
		}
	}
	public void DrawLive(Canvas canvas) {//設置生命數
		// Starting at 1 draws LiveCount-1 icons right to left, each Width-30-LiveSC.Width*i from
		// the left edge.
		for(int i=1;i<LiveCount;i++){
			LiveSC.X=Width-30-LiveSC.Width*i;
			LiveSC.Y=30;
			LiveSC.Draw(1, canvas);
		}
	}
	/**
	 * Resets one round and restarts the looping music when sound is enabled.
	 */
	public void InitStage() {
		ShowObj.clear();
		CurrentTime=0;
		LiveCount=4;
		Score=0;
		ScoreSC.Name=String.valueOf(Score);
		COC.LiveCount=3;
		StageIndex=0;
		WhiteVal =0;
		mp.setLooping(true);
		mp.setVolume(1f, 1f);
		if(SoundEnable) {
			mp.start();
		}
	}
	public void ControlStage() {
		if(StageIndex==0){
			synchronized (this) {
				// CalAdd appends to ShowObj, so it shares the lock with drawing.
				CalAdd();
			}
		}else if(StageIndex==1){
			// During the bomb stage, the camera jumps to random offsets below Shake while WhiteVal
			// fades the screen toward white.
			Camera1.cameraposition.x=Rnd.nextInt(Shake);//透過震動產生鏡頭震動
			Camera1.cameraposition.y=Rnd.nextInt(Shake);//透過震動產生鏡頭震動
			Camera1.cameraposition.z=-Rnd.nextInt(Shake)-30;//透過震動產生鏡頭震動
			// From 0, WhiteVal passes 200 after 41 ticks, about 1.4 s at 33 ms per tick.
			WhiteVal +=5;
			if(WhiteVal >200){
				activity.ChangForm(2);
				if(SoundEnable) {
					mp.pause();
				}
			}
		}else if(StageIndex==2){
			// Passes 30 after 31 ticks, about one second of the game-over text before the form
			// changes.
			WhiteVal ++;
			if(WhiteVal >30){
				activity.ChangForm(2);
				if(SoundEnable) {
					mp.pause();
				}
			}
		}
	}
	public void AddGameOver() {//增加GAMEOVER
		SpiritClass3D Tmp = new SpiritClass3D();
		GameOver3D.Copy(Tmp);
		float Angle=-Rnd.nextInt(Width/2);
		float Angle1=-Height/2;
		Tmp.Location.z=-400;
		Tmp.Location.x=0;
		// -400*Angle1/discamera is the point at z -400 that projects to the screen's bottom edge,
		// the inverse of TurnScreenTo3DPointY.
		Tmp.Location.y=-Tmp.Location.z*Angle1/Camera1.discamera;
		Tmp.V.x=0;
		Tmp.V.y=28;
		Tmp.V.z=10;
		// Rises at 28 per tick and slows by 1 each tick.
		Tmp.A.y=-1;
		Tmp.KindIndex=-1;
		ShowObj.add(Tmp);
	}
	public void CalAdd() {//此為產生圖片錠數
		AddTime--;
		if(AddTime<=0){
			// Next wave comes 50 to 69 ticks later.
			AddTime=Rnd.nextInt(20)+50;
			// The bound is a new nextInt(3) on each check, so a wave holds 0 to 2 pairs, each one
			// photo plus one bomb.
			for(int i=0;i< Rnd.nextInt(3);i++){
				AddShowObj(0, 0);
				AddBomb(0, 0);//加入炸彈
			}
			
		}
	}
	public void AddShowObj(float X,float Y) {//此為新增SiprtClass3D
		ExSpiritClass3D Tmp=new ExSpiritClass3D();
		ExSP3D.Copy(Tmp);
		float Angle=-Rnd.nextInt(Width/2);
		float Angle1=-Height/2;
		Tmp.Location.z=-400;
		// Angle is 0 to -(Width/2-1), so the photo projects into the left half of the screen; for
		// Width 480, Angle -100 starts it 100 px left of centre at the bottom edge.
		Tmp.Location.x=-Tmp.Location.z*Angle/Camera1.discamera;
		Tmp.Location.y=-Tmp.Location.z*Angle1/Camera1.discamera;
		Tmp.V.x=5;
		Tmp.V.y=35;
		Tmp.V.z=0;
		Tmp.A.y=-1;
		// Spin speed is uniform in [-5, 5).
		Tmp.AngleV=Rnd.nextFloat()*10-5;
		Tmp.Angle=30;
		Tmp.KindIndex=1;
		SaveCurrentNumber++;
		Tmp.CurrentNumber=SaveCurrentNumber;
		ShowObj.add(Tmp);
	}
	public void AddBomb(float X, float Y) {//新增並啟動物件
		SpiritClass3D Tmp=new SpiritClass3D();
		Bomb_SP3D.Copy(Tmp);
		float Angle=-Rnd.nextInt(Width/2);
		float Angle1=-Height/2;
		Tmp.Location.z=-400;
		Tmp.Location.x=-Tmp.Location.z*Angle/Camera1.discamera;
		Tmp.Location.y=-Tmp.Location.z*Angle1/Camera1.discamera;
		// Bombs drift right at 0 to 9 and rise faster (40) than photos (35).
		Tmp.V.x=Rnd.nextInt(10);
		Tmp.V.y=40;
		Tmp.V.z=0;
		Tmp.A.y=-1;
		Tmp.KindIndex=5;
		
		ShowObj.add(Tmp);
	}
	public boolean onTouch(MotionEvent event) {
		float curSpaceX = event.getX();
		// Same 50 px shift that MouseX/MouseY carry to CalCut.
		float curSpaceY =  event.getY()-50;
		MouseX=curSpaceX;
		MouseY=curSpaceY;
		KF.onTouch(event);
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			MouseDown=true;
			// Touching the clock turns on slow motion, with sound 6 when enabled.
			if(COC.MouseIn(curSpaceX,curSpaceY)){
				if(SoundEnable) {
					sounds.PlaySound1(6);
				}
				COC.SetOn();
			}
		}
		if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_POINTER_UP){
			MouseDown=false;
		}
		if(event.getAction()==MotionEvent.ACTION_MOVE){
			KF.CALKF();
		}
		
		// Always consumes the event so later moves and the lift still arrive.
		return true;
	}
	public void CalCut(float MouseX,float MouseY) {
		boolean HaveCut=false;
		// Cutting runs only with the finger down and when KF's stored samples 3 and 4 match in x
		// or y.
		if(((KF.savex[3]==KF.savex[4]||KF.savey[3]==KF.savey[4]))&&MouseDown) {
			// Walks backwards so inserting at i+1 and removing at i never shift indices not yet
			// visited; run already holds this monitor and the inner synchronized re-enters it.
			for(int i=ShowObj.size()-1;i>-1;i--){
				if(ShowObj.get(i).KindIndex==1||ShowObj.get(i).KindIndex==2) {//此為簡易物件
					// A hit is a knife segment crossing the model or the touch point lying inside
					// it.
					if(CollationClass.TestCut(MouseX, MouseY, KF.Tailx,KF.Taily,ShowObj.get(i).Model)||CollationClass.Inside(MouseX, MouseY,ShowObj.get(i).Model)){
						float X1=TurnScreenTo3DPointX(MouseX, ShowObj.get(i).Location.z);
						float Y1=TurnScreenTo3DPointY(MouseY, ShowObj.get(i).Location.z);
						float X2=TurnScreenTo3DPointX(KF.Tailx, ShowObj.get(i).Location.z);
						// Maps both knife ends into the object's depth plane so CutIt works in
						// world units.
						float Y2=TurnScreenTo3DPointY(KF.Taily, ShowObj.get(i).Location.z);//四行計算刀與物件模擬線切割撞擊點
						ExSpiritClass3D Tmp1 = new ExSpiritClass3D();
						ExSpiritClass3D Tmp2 = new ExSpiritClass3D();
						if(((ExSpiritClass3D) ShowObj.get(i)).CutIt(X1, Y1, X2, Y2, Tmp1, Tmp2)){//如果成功切割到則進入特效產生
							point3d CutV = Tmp1.CalCutVector(X1, Y1, X2, Y2);//計算向量
							// The halves get the parent velocity plus and minus CutV, so they fly
							// apart evenly.
							Tmp1.V.x= ShowObj.get(i).V.x+CutV.x;
							Tmp1.V.y= ShowObj.get(i).V.y+CutV.y;
							Tmp1.A.y= ShowObj.get(i).A.y;
							Tmp1.AngleV=((ExSpiritClass3D) ShowObj.get(i)).AngleV;
							Tmp1.Angle=((ExSpiritClass3D) ShowObj.get(i)).Angle;
							Tmp1.KindIndex=2;
							Tmp1.CurrentNumber=((ExSpiritClass3D) ShowObj.get(i)).CurrentNumber;
							Tmp2.V.x= ShowObj.get(i).V.x-CutV.x;
							Tmp2.V.y= ShowObj.get(i).V.y-CutV.y;
							Tmp2.AngleV=((ExSpiritClass3D) ShowObj.get(i)).AngleV;
							Tmp2.Angle=((ExSpiritClass3D) ShowObj.get(i)).Angle;
							Tmp2.A.y= ShowObj.get(i).A.y;
							Tmp2.KindIndex=2;
							Tmp2.CurrentNumber=((ExSpiritClass3D) ShowObj.get(i)).CurrentNumber;
							ShowObj.add(i+1, Tmp1);
							// Both halves go in at i+1, so Tmp2 ends up before Tmp1.
							ShowObj.add(i+1, Tmp2);
							// The parent is only marked here and removed in the pass below.
							ShowObj.get(i).IsLive=false;
							HaveCut=true;
							
							CBO.AddCombo(((ExSpiritClass3D)ShowObj.get(i)).CurrentNumber);
							//若區間時間大於此次隨機產生的延遲時間則執行
							if(System.currentTimeMillis()-LastSoundTime>NextSoundTime){
								if(COC.IsOn){
									if(SoundEnable) {
										sounds.PlaySound1(Rnd.nextInt(4)+1, 0.60f,0.75f);
									}
								}else {
									if(SoundEnable) {
										sounds.PlaySound1(Rnd.nextInt(4)+1, 0.60f);
									}
								}
								LastSoundTime=System.currentTimeMillis();
								// The next cut sound may play 0 to 299 ms after this one.
								NextSoundTime=Rnd.nextInt(300);//設置為最多300毫秒
							}
							// Each cut adds the current combo value to the score.
							Score=Score+CBO.Combo;
							ScoreSC.Name=String.valueOf(Score);
						}
					}
				}
				else if(ShowObj.get(i).KindIndex==5) {//切到炸彈則爆炸
					if(ShowObj.get(i).MouseInPixl(MouseX, MouseY)) {
						SpiritClass3D Tmp= new SpiritClass3D();
						Bomb_SP3D.Copy(Tmp);
						Tmp.Kind=SpiritClass3D.Kind_botton;//產生爆炸
						Tmp.Location.x=ShowObj.get(i).Location.x;
						Tmp.Location.z=ShowObj.get(i).Location.z;
						Tmp.Location.y=ShowObj.get(i).Location.y;
						Tmp.A.y=-0.1f;
						Tmp.V.x=Rnd.nextFloat()*30-15;
						Tmp.V.y=Rnd.nextFloat()*30-15;
						Tmp.V.z=Rnd.nextFloat()*30-15;
						Tmp.LiveTime=1000;
						Tmp.CurrentMax=3;
						// Kind -3 makes Cal3DSC spawn shards from it every tick.
						Tmp.KindIndex= -3;
						ShowObj.add(i+1, Tmp);//置於後方執行
						StageIndex=1;//爆炸
						if(VibrateEnable) {
							activity.vibrator.vibrate(1000);//震動
						}
						if(SoundEnable) {
							sounds.PlaySound1(5);//爆炸音效
						}
						ShowObj.remove(i);//爆炸後移除
					}
				}
			}
			if(HaveCut){//將被切到的物件移除剛正確
				synchronized (this) {
				for(int i=ShowObj.size()-1;i>-1;i--){
					if(!ShowObj.get(i).IsLive){
						ShowObj.remove(i);
					}
				}
			}
			}
		}
	}
	/**
	 * Inverse perspective: centre the screen x, then scale by -Z/discamera; at Z -400 a point 100
	 * px right of centre maps to 40000/discamera.
	 */
	float TurnScreenTo3DPointX(float X,float Z){//計算刀與切割點座標區間
		float TmpX=X-Width/2;//將座標位於中心
		return -Z*TmpX/Camera1.discamera;//依攝影鏡頭計算X軸切割座標
	}
	float TurnScreenTo3DPointY(float Y,float Z){
		// Screen y grows downward, so the sign is flipped before scaling.
		float TmpY=-(Y-Height/2);
		return -Z*TmpY/Camera1.discamera;//依攝影鏡頭計算Y軸切割座標
	}
	@Override
	public void run() {
		while(Runing){
			LastDelayTime=System.currentTimeMillis();
			// Slow physics replaces normal physics while the clock is on.
			for(int i =0;i<ShowObj.size();i++) {//控制虛擬物件元素迴圈
				if(COC.IsOn){
					ShowObj.get(i).CalPhysicsSlow();
				}
				else{
					ShowObj.get(i).CalPhysics();
				}
			}
			COC.CalAm();
			synchronized (this) {
				CalCut(MouseX,MouseY);//計算上次點到此次點觸摸
			}
			CBO.CalAm();
			synchronized (this) {
				Cal3DSC();
				CalSC();
			}
			ControlStage(); //控制階段
			KF.CALKF();
			// postInvalidate is used because this thread is not the UI thread.
			postInvalidate();//讓進入的圖像同步表示
			// Sleeps the rest of a 33 ms frame, about 30 ticks per second; an interrupt only ends
			// the sleep.
			if(System.currentTimeMillis()-LastDelayTime<33){
				try {
					Thread.sleep(Math.max(0,33-(System.currentTimeMillis()-LastDelayTime)));
				} catch (InterruptedException e) {
					
				}
			}
		}
	}
	public void Stop() {
		Runing=false;
	}
	public void release() {

	}
	private void Cal3DSC() {
		// Backwards so removing at i and AddBombPolygon's insert at i+1 leave lower indices
		// untouched.
		for(int i=ShowObj.size()-1;i>-1;i--){//從陣列最後一筆開到第一筆
			if(ShowObj.get(i).KindIndex==-3) {//炸彈物件繼續執行
				
				AddBombPolygon(i);
				
			}
			// Anything below y -1500 is discarded; only a missed whole photo costs a life.
			if(ShowObj.get(i).Location.y<-1500) {//陣列移除置於螢幕外的物件
				if(ShowObj.get(i).KindIndex==1) {//產生物飛出去後的掉落方向
					// Projects the model so Model[0].ansx gives the screen x for the miss marker.
					ShowObj.get(i).CameraRander(Camera1);
					
					SpiritClass TmpSC= new SpiritClass();
					xSC.Copy(TmpSC);
					TmpSC.SetPhysics(ShowObj.get(i).Model[0].ansx, Height-xSC.Height,0, Rnd.nextFloat()*-10, 0, 0.5f);
					SpiritList.add(TmpSC);
					LiveCount--;
					// Reaching exactly 0 spawns the game-over text and moves to stage 2.
					if(LiveCount==0) {//生命用完則產生GAMEOVER
						AddGameOver();
						StageIndex=2;
					}
					TmpSC= new SpiritClass();
					LiveSC.Copy(TmpSC);
					// After the decrement this is the slot DrawLive no longer fills, so the lost
					// icon falls from where it was drawn.
					TmpSC.SetPhysics(Width-30-LiveSC.Width*LiveCount, 30, 0, -3, 0, 0.5f);
					TmpSC.LiveTime=30;
					SpiritList.add(TmpSC);
				}
				ShowObj.remove(i);
			}
		}
	}
	private void CalSC() {
		for(int i=0;i<SpiritList.size();i++) {
			SpiritList.elementAt(i).CalPhysics();
		}
		// Removal runs backwards so Vector shifts do not skip entries.
		for(int i=SpiritList.size()-1;i>=0;i--){
				if(SpiritList.elementAt(i).CurrentIndex>=SpiritList.elementAt(i).LiveTime){
					SpiritList.remove(i);
				}
		}
	}
	public void AddBombPolygon(int i) {//新增爆炸多邊形
		point3d point0=new point3d(0,0,0);
		point3d point1=new point3d(0,0,0);
		point3d point2=new point3d(0,0,0);
		float Seta1=Rnd.nextInt(360);
		float Seta2=Rnd.nextInt(360);
		// A point at radius 10000 from spherical angles in degrees, converted with 3.14 for pi.
		point1.x=(float) (10000*(Math.cos(Seta1*3.14f/180)*Math.sin(Seta2*3.14f/180)));
		point1.z=(float) (10000*(Math.cos(Seta1*3.14f/180)*Math.cos(Seta2*3.14f/180)));
		point1.y=(float) (10000*Math.sin(Seta1*3.14f/180));
		// The second corner is up to 19 and 9 degrees further on, so the triangle is a thin ray
		// from the bomb centre.
		Seta1=Seta1+Rnd.nextInt(20);
		Seta2=Seta2+Rnd.nextInt(10);
		point2.x=(float) (10000*(Math.cos(Seta1*3.14f/180)*Math.sin(Seta2*3.14f/180)));
		point2.z=(float) (10000*(Math.cos(Seta1*3.14f/180)*Math.cos(Seta2*3.14f/180)));
		point2.y=(float) (10000*Math.sin(Seta1*3.14f/180));
		point0.x=0;point0.y=0;point0.z=0;
		SpiritClass3D Tmp=new SpiritClass3D();
		Tmp.SetPolygon(point0, point1, point2);
		Tmp.Kind=SpiritClass3D.Kind_3DPolyGon;
		// Kind -1 gets no more handling here; it leaves when it falls below y -1500.
		Tmp.KindIndex=-1;
		Tmp.Location.x=ShowObj.get(i).Location.x;
		Tmp.Location.z=ShowObj.get(i).Location.z;
		Tmp.Location.y=ShowObj.get(i).Location.y+75;
		Tmp.A.y=ShowObj.get(i).A.y;
		Tmp.V.x=ShowObj.get(i).V.x;
		Tmp.V.y=ShowObj.get(i).V.y;
		Tmp.V.z=ShowObj.get(i).V.z;
		Tmp.LiveTime=1000;
		Tmp.CurrentMax=0;
		Tmp.MyPen.setColor(Color.WHITE);
		
		ShowObj.add(i+1, Tmp);
	}
	public void MyRun() {
		
	}
	/**
	 * Counts calls in one-second windows and returns the last full window's count.
	 */
	private int CalFPS() {
		FPSCount++;
		if(System.currentTimeMillis()-FPSTime>1000){
			FPSVal=FPSCount;
			FPSCount=0;
			FPSTime=System.currentTimeMillis();
		}
		return FPSVal;
	}
}
