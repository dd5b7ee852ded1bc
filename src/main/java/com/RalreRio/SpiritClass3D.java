/*
 * Keeps the state of one drawable object in a 3D scene and draws it onto an Android Canvas in one
 * of three ways, chosen by Kind: a bitmap stretched over four projected corners, a filled polygon
 * with near-plane clipping, or a scaled frame from a horizontal sprite strip. Geometry is stored
 * as Model points relative to Location, and TransLateModel is a parallel array of the same length.
 * The projected ansx, ansy and farC values are read from these points when drawing, after the
 * object has been handed to an enger3d camera. CalAm or CalAmSlow and CalPhysics or CalPhysicsSlow
 * advance animation and movement once per tick, and CalModTime fires the callback S. compareTo
 * orders objects by Model[0].farC.
 */
package com.RalreRio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

public  class SpiritClass3D implements Comparable{
	public Bitmap MyBMP;
	public point3d Location=new point3d();
	/**
	 * Two points by default (base and top, filled by SetInfo); the SetPolygon overloads replace it
	 * with three, four or any number of points.
	 */
	public point3d[] Model=new point3d[2];
	/**
	 * Must always have the same length as Model, so each SetPolygon overload and Copy reallocate
	 * it alongside Model.
	 */
	public point3d[] TransLateModel=new point3d[2];
	public point3d V=new point3d();//向量
	public point3d A=new point3d();//加速度
	public float CurrentIndex=0;//当前播放帧序列,用于动画
	public float CurrentMax=0;//最大播放帧序列
	public boolean Repeat=true;//是否重复播放
	public float LiveIndex=0;//生存周期序号
	public int LiveTime=0;//生命长度
	public int[] SpiritIndex=new int[0];//动画序列 从第几帧到多少帧
	public Point[] CurrentLocation=new Point[0];//每帧的位置 游戏地图中用来画碰撞面积的 可用可不用
	public int Width=0;   //图片宽
	public int Height=0;  //图片高
	public int Right=0;   //碰撞面积 后侧
	public int Bottom=0;  //碰撞面积 下侧
	public String Name="";//名称
	/**
	 * Source rectangle inside MyBMP; Draw3D moves it horizontally to select a frame, and
	 * MouseInPixl reads its left edge to map a touch back to bitmap pixels.
	 */
	Rect MyRRect=new Rect();//原图中取得的图像
	public Rect MyDRect=new Rect();//直接映射到屏幕上的目标位置
	public int Kind=0;//类型
	public int ModTime=1;//调整时间
	public float Rate=1;
	/**
	 * Scratch array reused on every 3D-frame draw: four (x, y) pairs, which is the 2×2 vertex grid
	 * that a 1×1 mesh needs.
	 */
	float[] verts = new float[8];	
	public static int Kind_botton=0;
	public static int Kind_Fragment=1;
	public static int Kind_3DFrame=2;//3dframe	
	public static int Kind_3DPolyGon=3;//3d多边形	

	public static int MoveMode_Normal=0;
	public static int MoveMode_Target=1;

	public int MoveMode=MoveMode_Normal;
	/**
	 * In target mode each CalPhysics call covers 1/TargetMoveDt of the remaining gap, so 2 halves
	 * the distance on every tick.
	 */
	public float TargetMoveDt=2;
	public point3d TargetPoint=new point3d();
	/**
	 * Divisor used by the Slow variants; with 8, eight slow ticks add up to one normal tick of
	 * animation and lifetime.
	 */
	public float SlowSpeed=8;//分频时间
	// 添加事件调用
	public   interface EventCallBack {
		// 事件处理接口，可供调用者调用
		 void OnTimeOut() ;
	}
	public EventCallBack S;

	public int KindIndex=0;
	public Paint MyPen=new Paint(-1);
	public boolean IsLive=true;

	/**
	 * 设置长方形模型
	 */
	public void SetInfo(float inx,float iny,float inz,float Height3d,int w,int h,Bitmap InPic,int KindIndex)
	{
		// The size must be set first, because SetBMP scales the picture to the Height stored here.
		SetInfo(inx, iny, inz, Height3d, w, h);
		SetBMP(InPic);
		this.KindIndex=KindIndex;
	}
	public void SetBMP(Bitmap InPic)
	{
		
		// Local scale factor, separate from the Rate field. For example, a 200×100 picture with
		// Height 50 gives 0.5 and a 100×50 bitmap, so MyRRect rows 0..Height span the whole scaled
		// image.
		float Rate= (float)Height/InPic.getHeight();
		MyBMP=Bitmap.createBitmap((int)(InPic.getWidth()*Rate),Height,Bitmap.Config.ARGB_4444);
		Canvas canvas=new Canvas(MyBMP);
		Rect Srect=new Rect();
		Rect Drect=new Rect();
		Srect.left=0;Srect.top=0;Srect.right=InPic.getWidth();Srect.bottom=InPic.getHeight();
		Drect.left=0;Drect.top=0;Drect.right=MyBMP.getWidth();Drect.bottom=MyBMP.getHeight();
		canvas.drawBitmap(InPic, Srect, Drect, null);
		
	}
	/**
	 * 设置长方形模型
	 */
	public void SetInfo(float inx,float iny,float inz,float Height3d,int w,int h)
	{
		// Fresh point objects are created on every call, replacing any polygon set earlier, with a
		// matching TransLateModel.
		for(int i=0;i<Model.length;i++)
		{
			Model[i]=new point3d();
		}
		for(int i=0;i<TransLateModel.length;i++)
		{
			TransLateModel[i]=new point3d();
		}
		
		//绝对位置
		this.Location.x=inx;
		this.Location.y=iny;
		this.Location.z=inz;		

		//相对中心位置
		this.Model[0].x=0;
		this.Model[0].y=0;
		this.Model[0].z=0;
		this.Model[1].x=0;
		// The top point sits Height3d above the base along y; Draw3D uses the projected gap
		// between these two points to size the sprite.
		this.Model[1].y=0+Height3d;
		this.Model[1].z=0;
		
		
		this.Width=w;this.Height=h;
		// Only the vertical source bounds are fixed here; Draw3D sets left and right for each
		// frame.
		this.MyRRect.top=0;this.MyRRect.bottom=this.Height;
	}
	public void SetPolygon(point3d[] InMode)
	{
		// The caller's array is kept by reference, not copied, so later changes to its points
		// change this model.
		Model=InMode;
		TransLateModel=new point3d[InMode.length];
		for(int i=0;i<TransLateModel.length;i++)
		{
			TransLateModel[i]=new point3d();
		}
	}


	public void SetPolygon(point3d InPoint1,point3d InPoint2, point3d InPoint3)
	{
		 Model=new point3d[3];
		 Model[0]=InPoint1;
		 Model[1]=InPoint2;
		 Model[2]=InPoint3;

		TransLateModel=new point3d[3];
		for(int i=0;i<TransLateModel.length;i++)
		{
			TransLateModel[i]=new point3d();
		}
	}
	
	public void SetPolygon(point3d InPoint1,point3d InPoint2, point3d InPoint3,point3d InPoint4)
	{
		 Model=new point3d[4];
		 Model[0]=InPoint1;
		 Model[1]=InPoint2;
		 Model[2]=InPoint3;
		 Model[3]=InPoint4;
		TransLateModel=new point3d[4];
		for(int i=0;i<TransLateModel.length;i++)
		{
			TransLateModel[i]=new point3d();
		}
	}
	
	
	/**
	 *  初始化矢量
	 */
	public void SetPhysics(float VX,float VY,float VZ,float AX,float AY,float AZ)
	{
		this.V.x=VX;
		this.V.y=VY;
		this.V.z=VZ;
		this.A.x=AX;
		this.A.y=AY;
		this.A.z=AZ;
	}
	public void CalAm()
	{
		this.CurrentIndex++;
		if(this.CurrentIndex>=this.CurrentMax) 
			{
				this.CurrentIndex=0;

			}
		this.LiveIndex++;

	}
	public void CalPhysics()
	{
		if(MoveMode==MoveMode_Normal)
		{
			// Normal mode: A is added to V first, and then the updated V is added to Location.
			this.V.x=this.V.x+A.x;		
			this.V.y=this.V.y+A.y;
			this.V.z=this.V.z+A.z;
			this.Location.x=this.Location.x+V.x;		
			this.Location.y=this.Location.y+V.y;	
			this.Location.z=this.Location.z+V.z;	
		}
		else
		{
			// Target mode ignores V and A. From x=0 toward 10 with TargetMoveDt 2, successive
			// calls give 5, 7.5 and 8.75, approaching the target without reaching it exactly.
			this.Location.x=this.Location.x+(TargetPoint.x-Location.x)/TargetMoveDt;		
			this.Location.y=this.Location.y+(TargetPoint.y-Location.y)/TargetMoveDt;	
			this.Location.z=this.Location.z+(TargetPoint.z-Location.z)/TargetMoveDt;	
			
		}
	}
	public void CalAmSlow()
	{
		// CurrentIndex is a float, so with SlowSpeed 8 it reaches the next whole frame after eight
		// calls; it resets to 0 at CurrentMax.
		this.CurrentIndex=this.CurrentIndex+1/SlowSpeed;
		if(this.CurrentIndex>=this.CurrentMax) 
			{
				this.CurrentIndex=0;

			}
		this.LiveIndex=this.LiveIndex+1/SlowSpeed;

	}
	public void CalPhysicsSlow()
	{
		if(MoveMode==MoveMode_Normal)
		{
			// Both the change in V and the step in Location are divided by SlowSpeed, so the
			// motion covers the same path more slowly.
			this.V.x=this.V.x+A.x/SlowSpeed;		
			this.V.y=this.V.y+A.y/SlowSpeed;
			this.V.z=this.V.z+A.z/SlowSpeed;
			this.Location.x=this.Location.x+V.x/SlowSpeed;		
			this.Location.y=this.Location.y+V.y/SlowSpeed;
			this.Location.z=this.Location.z+V.z/SlowSpeed;
		}
		else
		{
			this.Location.x=this.Location.x+(TargetPoint.x-Location.x)/TargetMoveDt/SlowSpeed;		
			this.Location.y=this.Location.y+(TargetPoint.y-Location.y)/TargetMoveDt/SlowSpeed;			
			this.Location.z=this.Location.z+(TargetPoint.z-Location.z)/TargetMoveDt/SlowSpeed;			
			
		}
	}

	public void CalModTime()
	{
		// The float LiveIndex is compared with the int ModTime. With ModTime 30 the callback fires
		// at LiveIndex 0, 30 and 60, and under the Slow variants only when the fractional steps
		// land exactly on a multiple. A ModTime of 0 yields NaN, so it never fires.
		if(this.LiveIndex%ModTime==0)
		{
			if(this.S!=null)
			{
				this.S.OnTimeOut();
			}
		}
	}
	public void Copy(SpiritClass3D DesSC)
	{
		// Model points are deep-copied into new objects, and TransLateModel gets fresh points of
		// the same length.
		DesSC.Model=new point3d[this.Model.length];
		DesSC.TransLateModel=new point3d[this.Model.length];
		for(int i=0;i<this.Model.length;i++)
		{
			DesSC.Model[i]=new point3d();
		}
		for(int i=0;i<this.Model.length;i++)
		{
			DesSC.TransLateModel[i]=new point3d();
		}
		for(int i=0;i<this.Model.length;i++)
		{
			DesSC.Model[i].x=this.Model[i].x;
			DesSC.Model[i].y=this.Model[i].y;
			DesSC.Model[i].z=this.Model[i].z;
		}
		DesSC.Location.x=this.Location.x;
		DesSC.Location.y=this.Location.y;	
		DesSC.Location.z=this.Location.z;	

		DesSC.Right=this.Right;DesSC.Bottom=this.Bottom;
		DesSC.Width=this.Width;DesSC.Height=this.Height;
		DesSC.LiveTime=this.LiveTime;
		DesSC.MyDRect.set(this.MyDRect);
		DesSC.MyRRect.set(this.MyRRect);
		// The bitmap is shared, not duplicated. V, A, CurrentIndex, LiveIndex, Name, MoveMode, S
		// and MyPen keep the destination's own values.
		DesSC.MyBMP=this.MyBMP;
		DesSC.Kind=this.Kind;
		DesSC.KindIndex=this.KindIndex;
		DesSC.CurrentMax=this.CurrentMax;		

		
	}

	public void CameraRander(enger3d Camera)
	{
		Camera.randerSpirit(this);	
	}
	public void Draw3D(int Index, Canvas canvas,enger3d Camera)
	{
		// This kind needs at least four Model points, as set by the four-point SetPolygon.
		if(this.Kind==Kind_3DFrame){
			verts[0]=this.Model[0].ansx;verts[1]=this.Model[0].ansy;
			verts[2]=this.Model[1].ansx;verts[3]=this.Model[1].ansy;
			verts[4]=this.Model[2].ansx;verts[5]=this.Model[2].ansy;
			verts[6]=this.Model[3].ansx;verts[7]=this.Model[3].ansy;
			// For a 1×1 mesh Android expects the vertices row by row, so Model[0], [1], [2] and
			// [3] receive the bitmap's top-left, top-right, bottom-left and bottom-right corners.
			canvas.drawBitmapMesh(this.MyBMP, 1, 1,verts,0,null,0,null);
		}
		else 
		{
			if(this.Kind==Kind_3DPolyGon){
				//统计位于近裁剪面之前的顶点数
				int CutNumber=0;
				// Only the first three vertices are tested, so clipping here treats the shape as a
				// triangle.
				for(int i=0;i<3;i++)
				{
					if(this.Model[i].farC<1)
						CutNumber++;
				}
				Path mPath=new Path();

				// With no vertex cut, the projected values already stored on the Model points are
				// used directly, and every Model point becomes a vertex of the path.
				if(CutNumber==0){
		
					mPath.moveTo(this.Model[0].ansx, this.Model[0].ansy);
					for(int i=1;i<this.Model.length;i++){
						mPath.lineTo(this.Model[i].ansx, this.Model[i].ansy);
					}
					mPath.close();
		
					canvas.drawPath(mPath, this.MyPen);
				}
				else if(CutNumber==1)
				{
					// The clipped points are built from TransLateModel values and passed to the
					// camera's array overload, and their ansx and ansy are read afterwards to
					// build the path.
					point3d[] TmpP=FixPoint();
					Camera.randerSpirit(TmpP);
					
					mPath.moveTo(TmpP[0].ansx, TmpP[0].ansy);
					for(int i=1;i<TmpP.length;i++){
						mPath.lineTo(TmpP[i].ansx, TmpP[i].ansy);
					}
					mPath.close();
					
					canvas.drawPath(mPath, this.MyPen);
					
				}else if(CutNumber==2){
					point3d[] TmpP=FixPoint1();
					Camera.randerSpirit(TmpP);

					mPath.moveTo(TmpP[0].ansx, TmpP[0].ansy);
					for(int i=1;i<TmpP.length;i++){
						mPath.lineTo(TmpP[i].ansx, TmpP[i].ansy);
					}
					mPath.close();
					
					canvas.drawPath(mPath, this.MyPen);
				}
				// When all three vertices are cut, no branch matches and nothing is drawn; the
				// return also keeps polygons out of the sprite code below.
				return;
			}
			// Sprites are drawn only when the base point's farC is greater than 1.
			if(this.Model[0].farC>1){
				// Frames lie side by side in the strip: with Index 2 and Width 64, the source
				// spans columns 128 to 192.
				this.MyRRect.left=this.Width*Index;
				this.MyRRect.right=this.MyRRect.left+this.Width;
		
				// The scale comes from the on-screen height between base and top. For example,
				// ansy values 120 and 20 with Height 50 give Rate 2. The result is kept in the
				// field for MouseInPixl.
				Rate=(Model[0].ansy-Model[1].ansy)/this.Height;
				
				// The cast binds before the shift, so with Width 64 and Rate 2, (int)128 >> 1
				// gives a half width of 64 around the top point's ansx.
				int HalfDestwidth=(int)(this.Width*Rate)>>1;
				MyDRect.top=(int)(this.Model[1].ansy);
				MyDRect.bottom=(int)(this.Model[0].ansy);
				MyDRect.left=(int)(this.Model[1].ansx-HalfDestwidth);
				MyDRect.right=(int)(this.Model[1].ansx+HalfDestwidth);
				canvas.drawBitmap(this.MyBMP, MyRRect, MyDRect, null);
			
			}
			
		}

			
	}
	//一个顶点被裁剪时，沿 z=-1 平面切出四边形
	public point3d[] FixPoint()
	{

		point3d[] TmpPoint=new point3d[4];
		// Every intersection is placed on the plane z = -1.
		float delline=-1;
		TmpPoint[0]=new point3d();
		TmpPoint[1]=new point3d();
		TmpPoint[2]=new point3d();
		TmpPoint[3]=new point3d();
		if(this.Model[0].farC<1)
		{
			// Point on edge 0→1 where z reaches -1: t = (-1 - z0) / (z1 - z0). For example, z0 =
			// 0, z1 = -3, x0 = 0 and x1 = 6 give t = 1/3 and x = 2.
			TmpPoint[0].x=(delline-this.TransLateModel[0].z)*(this.TransLateModel[1].x-this.TransLateModel[0].x)/(this.TransLateModel[1].z-this.TransLateModel[0].z)+this.TransLateModel[0].x;
			TmpPoint[0].y=(delline-this.TransLateModel[0].z)*(this.TransLateModel[1].y-this.TransLateModel[0].y)/(this.TransLateModel[1].z-this.TransLateModel[0].z)+this.TransLateModel[0].y;
			TmpPoint[0].z=delline;
		
			TmpPoint[1].x=this.TransLateModel[1].x;
			TmpPoint[1].y=this.TransLateModel[1].y;
			TmpPoint[1].z=this.TransLateModel[1].z;

			TmpPoint[2].x=this.TransLateModel[2].x;
			TmpPoint[2].y=this.TransLateModel[2].y;
			TmpPoint[2].z=this.TransLateModel[2].z;
				
			// Vertex 0 becomes two points on edges 0→1 and 0→2, keeping the winding order 0, 1, 2.
			// Only the first cut vertex in the order 0, 1, 2 is handled.
			TmpPoint[3].x=(delline-this.TransLateModel[0].z)*(this.TransLateModel[2].x-this.TransLateModel[0].x)/(this.TransLateModel[2].z-this.TransLateModel[0].z)+this.TransLateModel[0].x;
			TmpPoint[3].y=(delline-this.TransLateModel[0].z)*(this.TransLateModel[2].y-this.TransLateModel[0].y)/(this.TransLateModel[2].z-this.TransLateModel[0].z)+this.TransLateModel[0].y;
			TmpPoint[3].z=delline;

		}
		else if(this.Model[1].farC<1)
		{
			TmpPoint[0].x=this.TransLateModel[0].x;
			TmpPoint[0].y=this.TransLateModel[0].y;
			TmpPoint[0].z=this.TransLateModel[0].z;
				
			// With vertex 1 cut, the quad runs vertex 0, the edge 1→0 intersection, the edge 1→2
			// intersection, then vertex 2.
			TmpPoint[2].x=(delline-this.TransLateModel[1].z)*(this.TransLateModel[2].x-this.TransLateModel[1].x)/(this.TransLateModel[2].z-this.TransLateModel[1].z)+this.TransLateModel[1].x;
			TmpPoint[2].y=(delline-this.TransLateModel[1].z)*(this.TransLateModel[2].y-this.TransLateModel[1].y)/(this.TransLateModel[2].z-this.TransLateModel[1].z)+this.TransLateModel[1].y;
			TmpPoint[2].z=delline;

			TmpPoint[1].x=(delline-this.TransLateModel[1].z)*(this.TransLateModel[0].x-this.TransLateModel[1].x)/(this.TransLateModel[0].z-this.TransLateModel[1].z)+this.TransLateModel[1].x;
			TmpPoint[1].y=(delline-this.TransLateModel[1].z)*(this.TransLateModel[0].y-this.TransLateModel[1].y)/(this.TransLateModel[0].z-this.TransLateModel[1].z)+this.TransLateModel[1].y;
			TmpPoint[1].z=delline;
				
			TmpPoint[3].x=this.TransLateModel[2].x;
			TmpPoint[3].y=this.TransLateModel[2].y;
			TmpPoint[3].z=this.TransLateModel[2].z;
			
		}else if(this.Model[2].farC<1)
		{
			TmpPoint[0].x=this.TransLateModel[0].x;
			TmpPoint[0].y=this.TransLateModel[0].y;
			TmpPoint[0].z=this.TransLateModel[0].z;
				
			TmpPoint[1].x=this.TransLateModel[1].x;
			TmpPoint[1].y=this.TransLateModel[1].y;
			TmpPoint[1].z=this.TransLateModel[1].z;

			TmpPoint[2].x=(delline-this.TransLateModel[2].z)*(this.TransLateModel[1].x-this.TransLateModel[2].x)/(this.TransLateModel[1].z-this.TransLateModel[2].z)+this.TransLateModel[2].x;
			TmpPoint[2].y=(delline-this.TransLateModel[2].z)*(this.TransLateModel[1].y-this.TransLateModel[2].y)/(this.TransLateModel[1].z-this.TransLateModel[2].z)+this.TransLateModel[2].y;
			TmpPoint[2].z=delline;
				
			TmpPoint[3].x=(delline-this.TransLateModel[2].z)*(this.TransLateModel[0].x-this.TransLateModel[2].x)/(this.TransLateModel[0].z-this.TransLateModel[2].z)+this.TransLateModel[2].x;
			TmpPoint[3].y=(delline-this.TransLateModel[2].z)*(this.TransLateModel[0].y-this.TransLateModel[2].y)/(this.TransLateModel[0].z-this.TransLateModel[2].z)+this.TransLateModel[2].y;
			TmpPoint[3].z=delline;
			
		}
		
		return TmpPoint;		

		
	}
	//两个顶点被裁剪时，沿 z=-1 平面切出三角形
	public point3d[] FixPoint1()
	{
		point3d[] TmpPoint=new point3d[3];
		float delline=-1;
		TmpPoint[0]=new point3d();
		TmpPoint[1]=new point3d();
		TmpPoint[2]=new point3d();
		
		// The first vertex with farC ≥ 1 is kept, and the other two are each moved along their
		// edge toward it until z = -1.
		if(this.Model[0].farC>=1)
		{
			TmpPoint[0].x=this.TransLateModel[0].x;
			TmpPoint[0].y=this.TransLateModel[0].y;
			TmpPoint[0].z=this.TransLateModel[0].z;
			
		
			TmpPoint[1].x=(delline-this.TransLateModel[0].z)*(this.TransLateModel[1].x-this.TransLateModel[0].x)/(this.TransLateModel[1].z-this.TransLateModel[0].z)+this.TransLateModel[0].x;
			TmpPoint[1].y=(delline-this.TransLateModel[0].z)*(this.TransLateModel[1].y-this.TransLateModel[0].y)/(this.TransLateModel[1].z-this.TransLateModel[0].z)+this.TransLateModel[0].y;
			TmpPoint[1].z=delline;

			TmpPoint[2].x=(delline-this.TransLateModel[0].z)*(this.TransLateModel[2].x-this.TransLateModel[0].x)/(this.TransLateModel[2].z-this.TransLateModel[0].z)+this.TransLateModel[0].x;
			TmpPoint[2].y=(delline-this.TransLateModel[0].z)*(this.TransLateModel[2].y-this.TransLateModel[0].y)/(this.TransLateModel[2].z-this.TransLateModel[0].z)+this.TransLateModel[0].y;
			TmpPoint[2].z=delline;

		}
		else if(this.Model[1].farC>=1)
		{
			TmpPoint[0].x=(delline-this.TransLateModel[1].z)*(this.TransLateModel[0].x-this.TransLateModel[1].x)/(this.TransLateModel[0].z-this.TransLateModel[1].z)+this.TransLateModel[1].x;
			TmpPoint[0].y=(delline-this.TransLateModel[1].z)*(this.TransLateModel[0].y-this.TransLateModel[1].y)/(this.TransLateModel[0].z-this.TransLateModel[1].z)+this.TransLateModel[1].y;
			TmpPoint[0].z=delline;

			TmpPoint[1].x=this.TransLateModel[1].x;
			TmpPoint[1].y=this.TransLateModel[1].y;
			TmpPoint[1].z=this.TransLateModel[1].z;
				
			TmpPoint[2].x=(delline-this.TransLateModel[1].z)*(this.TransLateModel[2].x-this.TransLateModel[1].x)/(this.TransLateModel[2].z-this.TransLateModel[1].z)+this.TransLateModel[1].x;
			TmpPoint[2].y=(delline-this.TransLateModel[1].z)*(this.TransLateModel[2].y-this.TransLateModel[1].y)/(this.TransLateModel[2].z-this.TransLateModel[1].z)+this.TransLateModel[1].y;
			TmpPoint[2].z=delline;

		}else if(this.Model[2].farC>=1)
		{
			TmpPoint[0].x=(delline-this.TransLateModel[2].z)*(this.TransLateModel[0].x-this.TransLateModel[2].x)/(this.TransLateModel[0].z-this.TransLateModel[2].z)+this.TransLateModel[2].x;
			TmpPoint[0].y=(delline-this.TransLateModel[2].z)*(this.TransLateModel[0].y-this.TransLateModel[2].y)/(this.TransLateModel[0].z-this.TransLateModel[2].z)+this.TransLateModel[2].y;
			TmpPoint[0].z=delline;

			TmpPoint[1].x=(delline-this.TransLateModel[2].z)*(this.TransLateModel[1].x-this.TransLateModel[2].x)/(this.TransLateModel[1].z-this.TransLateModel[2].z)+this.TransLateModel[2].x;
			TmpPoint[1].y=(delline-this.TransLateModel[2].z)*(this.TransLateModel[1].y-this.TransLateModel[2].y)/(this.TransLateModel[1].z-this.TransLateModel[2].z)+this.TransLateModel[2].y;
			TmpPoint[1].z=delline;
				
			TmpPoint[2].x=this.TransLateModel[2].x;
			TmpPoint[2].y=this.TransLateModel[2].y;
			TmpPoint[2].z=this.TransLateModel[2].z;
			
		}

		return TmpPoint;		

		
	}

	
	public boolean MouseInPixl(float x,float y)
	{

		 boolean TmpIn=false;
		 // The bounds are strict, so a touch exactly on an edge of MyDRect is a miss. For example,
		 // with MyDRect at left 100 and top 40, Rate 2 and MyRRect.left 128, a touch at (110, 60)
		 // reads pixel (133, 10).
		 if(x>this.MyDRect.left&&x<this.MyDRect.right)
		 if(y>this.MyDRect.top&&y<this.MyDRect.bottom)
		 {
			 TmpIn=true;
		 }
		 if(TmpIn){
			 // The pixel position is scaled back by Rate to bitmap coordinates in the frame last
			 // drawn. A fully transparent pixel counts as a miss.
			 if(this.MyBMP.getPixel((int)(this.MyRRect.left+(x-this.MyDRect.left)/Rate), (int)((y-this.MyDRect.top)/Rate))==Color.TRANSPARENT)
			 {
				 TmpIn=false;
			 }
		 }
		 return TmpIn;
	}
	@Override
	public int compareTo(Object arg0) {
	    SpiritClass3D CompObj = (SpiritClass3D)arg0;

		// The order is descending by Model[0].farC: if this object has farC 5 and the other has 3,
		// the result is -1, so sorting puts this object first.
		if(CompObj.Model[0].farC>this.Model[0].farC)
		{
			return 1;
		}
		else if(CompObj.Model[0].farC<this.Model[0].farC)
		{
			return -1;
		}
		else
		{
			return 0;
		}
	}
}
