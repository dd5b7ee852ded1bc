/*
 * Projects 3D points onto the 2D screen. The constructor derives the focal length `discamera` from
 * the screen width and view angle. `SetAngle` caches the sine and cosine of the camera's Y and X
 * angles. The render methods move each point into camera space, rotate it, divide by depth and
 * shift it to the screen centre. They write the result back into each point's `farC`, `ansx` and
 * `ansy`. All calls share `calmodel` and `newcalmodel` as scratch space.
 */
package com.RalreRio;

public class enger3d
{
	point3d[] point ;
	public int modelpointmun = 0 ;
	public point3d cameraposition = new point3d() ;
	point3d calmodel = new point3d() ;
	point3d newcalmodel = new point3d () ;
	/**
	 * Both start at 0, so `SetAngle` must run before either `randerSpirit`; with every cosine 0,
	 * every rotated point collapses to the origin and the perspective divide is by zero.
	 */
	protected float casinangely = 0 ,casinangelx = 0 ;
	protected float cacosangely = 0 ,cacosangelx = 0 ;
	
	float AngleX = 0 ,   AngleY = 0 ;

	public  int    OffsetX = 0 ;
	public  int    OffsetY = 0 ;
	
	int ScreenWidth ,ScreenHeight ;
	int HalfScreenWidth ,HalfScreenHeight ;
	
	public float discamera ; //  焦距
	
	public enger3d(int ScreenWidth , int ScreenHeight ,float viewangle )
	{
		this.ScreenWidth = ScreenWidth  ;
		this.ScreenHeight = ScreenHeight ;
		
		this.HalfScreenWidth = ScreenWidth / 2 ;
		this.HalfScreenHeight = ScreenHeight / 2 ;
	
		
		// 由視窗寬度與視角 viewangle 求焦距 : tan(viewangle/2) = 0.5*W/d ， W == ScreenWidth
		discamera = (float)(((float)this.ScreenWidth/2)/Math.tan(viewangle/2*Math.PI/180)) ;
		cameraposition.x = 0 ;
		cameraposition.y = 0 ;
		cameraposition.z = 0 ;
	}

	
	/**
	 * Angles are in degrees. Only the cached sines and cosines are used by the render methods; the
	 * stored angles themselves are not read here.
	 */
	public void SetAngle(float AngleY,float AngleX)
	{
		this.casinangelx = (float)Math.sin(AngleX*0.017453292);  // πrad / 180度
		this.cacosangelx = (float)Math.cos(AngleX*0.017453292);  // πrad / 180度
		this.casinangely = (float)Math.sin(AngleY*0.017453292); // πrad / 180度
		this.cacosangely = (float)Math.cos(AngleY*0.017453292); // πrad / 180度
		this.AngleX = AngleX;
		this.AngleY = AngleY;
		
	}
	/**
	 * The array is kept, not copied, so `randerin` writes its results into the caller's points.
	 */
	public void Setmodel(point3d[] inpoint)
	{
		modelpointmun = inpoint.length ;
		point = inpoint ;
	}
	
	
	
	/**
	 * The camera looks down negative z, so only points with negative camera-space z project in
	 * front of it.
	 */
	public void randerSpirit(point3d[] InPoint)
	{
		for(int modpoint = 0 ; modpoint <InPoint.length ; modpoint ++)
		{
			
			calmodel.x = InPoint[modpoint].x;
			calmodel.y = InPoint[modpoint].y;
			calmodel.z = InPoint[modpoint].z;
			
			calmodel.x -=cameraposition.x;
			calmodel.y -=cameraposition.y;
			calmodel.z -=cameraposition.z;

			// 先繞 Y 軸旋轉，再繞 X 軸旋轉
			newcalmodel.x = ( (calmodel.z*casinangely) +  (calmodel.x*cacosangely) ); 
			newcalmodel.z = ( (calmodel.z*cacosangely) -  (calmodel.x*casinangely) );
			
			calmodel.x = newcalmodel.x;
			calmodel.z = newcalmodel.z;
			
			// This step must use the z already rotated about Y, which is why `calmodel.z` was
			// updated first.
			newcalmodel.y = ( (calmodel.y*cacosangelx) -  (calmodel.z*casinangelx) ); 
			newcalmodel.z = ( (calmodel.y*casinangelx) +  (calmodel.z*cacosangelx) );
			
			calmodel.y = newcalmodel.y;
			calmodel.z = newcalmodel.z;
			float ansx ,ansy;
					// Example: with zero angles and discamera 240, the point (10, 0, -240) gives
					// ansx = 240*10/240 = 10.
					ansx = discamera*calmodel.x/-calmodel.z;
					ansy = discamera*calmodel.y/-calmodel.z;
			// 將 x軸 y 軸中心 偏移
					ansx =  HalfScreenWidth+ansx	- OffsetX ;
					ansy =  HalfScreenHeight-ansy	- OffsetY ; 
					
			// 將深度z 送出
					InPoint[modpoint].farC = -calmodel.z;
					InPoint[modpoint].ansx = (int)ansx;
					InPoint[modpoint].ansy = (int)ansy;
		}
		
		
		
	}
	
	/**
	 * This overload adds `SC.Location` to every model vertex. It also keeps the camera-space
	 * coordinates in `SC.TransLateModel`, which needs at least as many entries as `SC.Model`.
	 */
	public void randerSpirit(SpiritClass3D SC)
	{
		for(int modpoint = 0 ; modpoint < SC.Model.length ; modpoint ++)
		{
			
			calmodel.x = SC.Model[modpoint].x + SC.Location.x ;
			calmodel.y = SC.Model[modpoint].y + SC.Location.y ;
			calmodel.z = SC.Model[modpoint].z + SC.Location.z ;
			
			calmodel.x -=cameraposition.x;
			calmodel.y -=cameraposition.y;
			calmodel.z -=cameraposition.z;

			// 先繞 Y 軸旋轉，再繞 X 軸旋轉
			newcalmodel.x = ( (calmodel.z*casinangely) +  (calmodel.x*cacosangely) ); 
			newcalmodel.z = ( (calmodel.z*cacosangely) -  (calmodel.x*casinangely) );
			
			calmodel.x = newcalmodel.x;
			calmodel.z = newcalmodel.z;
			
			newcalmodel.y = ( (calmodel.y*cacosangelx) -  (calmodel.z*casinangelx) ); 
			newcalmodel.z = ( (calmodel.y*casinangelx) +  (calmodel.z*cacosangelx) );
			
			calmodel.y = newcalmodel.y;
			calmodel.z = newcalmodel.z;
			
			SC.TransLateModel[modpoint].x = calmodel.x;
			SC.TransLateModel[modpoint].y = calmodel.y;
			SC.TransLateModel[modpoint].z = calmodel.z;
			
			float ansx ,ansy;
					ansx = discamera*calmodel.x/-calmodel.z;
					ansy = discamera*calmodel.y/-calmodel.z;
			// 將 x軸 y 軸中心 偏移
					ansx =  HalfScreenWidth+ansx	- OffsetX ;
					ansy =  HalfScreenHeight-ansy	- OffsetY ; 
					
			// 將深度z 送出
					SC.Model[modpoint].farC = -calmodel.z;
					SC.Model[modpoint].ansx = (int)ansx;
					SC.Model[modpoint].ansy = (int)ansy;
					
					
					
		}
		
		
		
	}
	
	
	
	
	/**
	 * This renders the points given to `Setmodel` with the camera translation only: no rotation
	 * and no `OffsetX`/`OffsetY`.
	 */
	public void randerin()
	{
		for(int modpoint = 0 ; modpoint <modelpointmun ; modpoint ++)
		{
			
			calmodel.x = point[modpoint].x;
			calmodel.y = point[modpoint].y;
			calmodel.z = point[modpoint].z;
			
			calmodel.x -=cameraposition.x;
			calmodel.y -=cameraposition.y;
			calmodel.z -=cameraposition.z;

			float ansx ,ansy;
			ansx = discamera*calmodel.x/-calmodel.z;
			ansy = discamera*calmodel.y/-calmodel.z;
			// 將 x軸 y 軸中心 偏移
			ansx  +=(ScreenWidth>>1 );
			ansy = (ScreenHeight>>1 ) - ansy ;
			// 將深度z 送出
			point[modpoint].farC = -calmodel.z;
			point[modpoint].ansx = (int)ansx;
			point[modpoint].ansy = (int)ansy;
			
			
		}
	
		
	}
	
}
