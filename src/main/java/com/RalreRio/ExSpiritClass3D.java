/*
 * Holds a flat polygon sprite textured from a bitmap that spins by Angle degrees per physics step
 * and can be split along a touch line into two new sprites. SetInfo fixes the bitmap, texture
 * offset and shape. SetPolygon turns each vertex into a texture coordinate, so MyBMP and the
 * offsets must be set before it runs. CutIt maps the line into the sprite's unrotated frame, finds
 * two crossed edges, and rebuilds each half around its own centre. Draw3D reads each vertex's
 * projected ansx/ansy, which Exenger3d.randerSpirit writes, so projection must come first each
 * frame.
 */
package com.RalreRio;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class ExSpiritClass3D extends SpiritClass3D
{
	/**
	 * Rotation in degrees, converted with 0.017453292 (pi/180) wherever it is used.
	 */
	public float Angle = 0;
	/**
	 * Degrees added to Angle on each physics step.
	 */
	public float AngleV=0;
	/**
	 * Added to vertex coordinates to give texture coordinates; CutIt shifts it by each piece's
	 * centre so the bitmap stays in place.
	 */
	public float TexOffectX=0;
	public float TexOffectY=0;
	public point3d CenterPoint=new point3d();
	/**
	 * Interleaved x,y per vertex; SetPolygon resizes these to two entries per vertex.
	 */
	float[] mVerts=new float[8];
	float[] mTexs=new float[8];
	int[] mColors=new int[8];
	
	
	public int CurrentNumber=0;
	/**
	 * MyBMP is assigned first and the offset set before SetPolygon, because SetPolygon reads both
	 * the bitmap height and the offsets. TransLateModel gets one point per vertex for the renderer
	 * to fill.
	 */
	public void SetInfo(float inx,float iny,float inz,point3d[] InModel,float InAngle,Bitmap Bm,float InTexOffsetX,float InTexOffsetY)
	{
		MyBMP=Bm;
		SetTexOffect(InTexOffsetX,InTexOffsetY);
		SetPolygon(InModel);
		
		BitmapShader s = new BitmapShader(MyBMP, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		MyPen.setShader(s);
		
		TransLateModel=new point3d[InModel.length];
		for(int i=0;i<TransLateModel.length;i++)
		{
			TransLateModel[i]=new point3d();
		}
		Location.x=inx;
		Location.y=iny;
		Location.z=inz;
	}
	
	public void SetTexOffect(float Inx,float Iny)
	{
		TexOffectX=Inx;
		TexOffectY=Iny;
	}
	
	@Override
	public void SetPolygon(point3d[] InModel)
	{
		mVerts=new float[InModel.length*2];
		mTexs=new float[InModel.length*2];
		mColors=new int[InModel.length*2];
		float TmpX=0;
		float TmpY=0;
		for(int i=0;i<InModel.length;i++)
		{
			TmpX+=InModel[i].x;
			TmpY+=InModel[i].y;
		}
		// texture coordinates, with the bitmap's y axis flipped
		for(int i=0;i<InModel.length;i++)
		{
			setXY(mTexs, i, InModel[i].x+TexOffectX, MyBMP.getHeight()-(InModel[i].y+TexOffectY));
		}
		CenterPoint.x=TmpX/InModel.length;
		CenterPoint.y=TmpY/InModel.length;
		super.SetPolygon(InModel);
	}
	/**
	 * Pair index i lives at slots 2i and 2i+1.
	 */
	private static void setXY(float[] array, int index, float x, float y) {
        array[index*2+0] = x;
        array[index*2+1] = y;
    }
	
	/**
	 * The pen, and so its bitmap shader, is shared with the target, not duplicated.
	 */
	public void Copy(ExSpiritClass3D DesSC)
	{
		DesSC.MyPen=MyPen;
		DesSC.Angle=Angle;
		DesSC.AngleV=AngleV;
		DesSC.SetTexOffect(TexOffectX, TexOffectY);
		// The texture coordinates are cloned rather than shared, because the target's SetPolygon
		// later replaces them with its own.
		DesSC.mTexs=mTexs.clone();
		
		super.Copy(DesSC);
	}
	
	/**
	 * Returns false and leaves PG1 and PG2 untouched unless the extended line crosses two edges.
	 * Otherwise PG1 gets vertices 0..CutIndex1, both cut points, then CutIndex2+1..end, and PG2
	 * gets cut point 1, vertices CutIndex1+1..CutIndex2, then cut point 2. For a square cut
	 * through edges 0 and 2 this gives [v0,c1,c2,v3] and [c1,v1,v2,c2].
	 */
	public boolean CutIt(float M1X,float M1Y,float M2X,float M2Y,ExSpiritClass3D PG1,ExSpiritClass3D PG2)
	{
		point3d Vector=new point3d(0,0,0);
		point3d ExtPoint1=new point3d();
		point3d ExtPoint2=new point3d();
		point3d CrossPoint=new point3d();
		int CutIndex1=-1;
		point3d CutPoint1=new point3d();
		int CutIndex2=-1;
		point3d CutPoint2=new point3d();
		
		
		M1X-=Location.x;
		M1Y-=Location.y;
		M2X-=Location.x;
		M2Y-=Location.y;
		
		// rotate the cut line into the sprite's local frame
		float sinangelz = (float) Math.sin((360-Angle)*0.017453292);
		float cosangelz = (float) Math.cos((360-Angle)*0.017453292);
		
		float TmpX = M1X * cosangelz-M1Y*sinangelz;
		float TmpY = M1X * sinangelz+M1Y*cosangelz;
		
		M1X=TmpX;
		M1Y=TmpY;
		
		TmpX = M2X * cosangelz-M2Y*sinangelz;
		TmpY = M2X * sinangelz+M2Y*cosangelz;
		
		M2X=TmpX;
		M2Y=TmpY;
		
		Vector.x=M1X-M2X;
		Vector.y=M1Y-M2Y;
		
		// extend the cut line far beyond both touch points
		ExtPoint1.x=Vector.x*500+M2X;
		ExtPoint1.y=Vector.y*500+M2Y;
		
		ExtPoint2.x=-Vector.x*500+M2X;
		ExtPoint2.y=-Vector.y*500+M2Y;
		
		point3d TmpPoint=new point3d(0,0,0);
		
		// Edge i joins vertex i to (i+1)%length, so the closing edge is tested too. The crossing
		// point is read back from TmpPoint's ansx/ansy.
		for(int i=0;i<Model.length;i++)
		{
			if(CollationClass.CalCollation(ExtPoint1.x, ExtPoint1.y, ExtPoint2.x, ExtPoint2.y, Model[i].x, Model[i].y, Model[(i+1)%Model.length].x,Model[(i+1)%Model.length].y , TmpPoint)==true)
			{
				CutIndex1=i;
				CutPoint1.x=TmpPoint.ansx;
				CutPoint1.y=TmpPoint.ansy;
				break;
			}
		}
		
		if(CutIndex1==-1)
		{
			return false;
		}
		// The search resumes past the first edge, so CutIndex2 is always greater than CutIndex1.
		for(int i=CutIndex1+1;i<Model.length;i++)
		{
			if(CollationClass.CalCollation(ExtPoint1.x, ExtPoint1.y, ExtPoint2.x, ExtPoint2.y, Model[i].x, Model[i].y, Model[(i+1)%Model.length].x,Model[(i+1)%Model.length].y , TmpPoint)==true)
			{
				CutIndex2=i;
				CutPoint2.x=TmpPoint.ansx;
				CutPoint2.y=TmpPoint.ansy;
				break;
			}
		}
		if(CutIndex2==-1)
		{
			return false;
		}
		
		point3d[] Tmp;
		
		// Counts (CutIndex1+1) leading vertices, two cut points and (length-1-CutIndex2) trailing
		// vertices.
		int len=(Model.length-CutIndex2)+(CutIndex1) + 2;
		
		Tmp=new point3d[len];
		
		for(int i=0;i<Tmp.length;i++)
		{
			Tmp[i]=new point3d();
		}
		
		for(int i=0;i<=CutIndex1;i++)
		{
			Tmp[i].x=Model[i].x;
			Tmp[i].y=Model[i].y;
			Tmp[i].z=Model[i].z;
		}
		
		Tmp[CutIndex1+1].x=CutPoint1.x;
		Tmp[CutIndex1+1].y=CutPoint1.y;
		
		Tmp[CutIndex1+2].x=CutPoint2.x;
		Tmp[CutIndex1+2].y=CutPoint2.y;
		
		int CurrentIndex=0;
		
		for(int i=CutIndex2+1;i<Model.length;i++)
		{
			Tmp[CutIndex1+3+CurrentIndex].x=Model[i].x;
			Tmp[CutIndex1+3+CurrentIndex].y=Model[i].y;
			CurrentIndex++;
		}
		
		float TmpCenterX=0;
		float TmpCenterY=0;
		
		for(int i=0;i<Tmp.length;i++)
		{
			TmpCenterX+=Tmp[i].x;
			TmpCenterY+=Tmp[i].y;
		}
		
		// The centre is truncated to whole units before being subtracted, so each piece is centred
		// on its own local origin.
		TmpCenterX=(int) (TmpCenterX/Tmp.length);
		TmpCenterY=(int) (TmpCenterY/Tmp.length);
		
		for(int i=0;i<Tmp.length;i++)
		{
			Tmp[i].x=Tmp[i].x-TmpCenterX;
			Tmp[i].y=Tmp[i].y-TmpCenterY;
		}
		
		Copy(PG1);
		// Shifting the offset by the centre cancels the shift of the vertices: (x-c)+(offset+c) =
		// x+offset, so the texture stays put. This must come after Copy, which sets the parent's
		// offset, and before SetPolygon, which uses it.
		PG1.SetTexOffect(TexOffectX+TmpCenterX, TexOffectY+TmpCenterY);
		PG1.SetPolygon(Tmp);
		
		// Rotating the local centre by +Angle gives the world move that keeps the piece on screen
		// where it was. PG2 reuses these values below.
		sinangelz = (float) Math.sin(Angle*0.017453292);
		cosangelz = (float) Math.cos(Angle*0.017453292);
		
		TmpX = TmpCenterX * cosangelz-TmpCenterY*sinangelz;
		TmpY = TmpCenterX * sinangelz+TmpCenterY*cosangelz;
		
		PG1.Location.x+=TmpX;
		PG1.Location.y+=TmpY;
		
		len=(CutIndex2-CutIndex1)+2;
		
		Tmp=new point3d[len];
		
		for(int i=0;i<Tmp.length;i++)
		{
			Tmp[i]=new point3d();
		}
		
		
		Tmp[0].x=CutPoint1.x;
		Tmp[0].y=CutPoint1.y;
		
		CurrentIndex=0;
		for(int i=CutIndex1+1;i<=CutIndex2;i++)
		{
			Tmp[CurrentIndex+1].x=Model[i].x;
			Tmp[CurrentIndex+1].y=Model[i].y;
			Tmp[CurrentIndex+1].z=Model[i].z;
			CurrentIndex++;
		}
		
		Tmp[CurrentIndex+1].x=CutPoint2.x;
		Tmp[CurrentIndex+1].y=CutPoint2.y;
		
		
		TmpCenterX=0;
		TmpCenterY=0;
		
		for(int i=0;i<Tmp.length;i++)
		{
			TmpCenterX+=Tmp[i].x;
			TmpCenterY+=Tmp[i].y;
		}
		
		TmpCenterX=(int) (TmpCenterX/Tmp.length);
		TmpCenterY=(int) (TmpCenterY/Tmp.length);
		
		for(int i=0;i<Tmp.length;i++)
		{
			Tmp[i].x=Tmp[i].x-TmpCenterX;
			Tmp[i].y=Tmp[i].y-TmpCenterY;
		}
		
		Copy(PG2);
		PG2.SetTexOffect(TexOffectX+TmpCenterX, TexOffectY+TmpCenterY);
		PG2.SetPolygon(Tmp);
		
		TmpX = TmpCenterX * cosangelz-TmpCenterY*sinangelz;
		TmpY = TmpCenterX * sinangelz+TmpCenterY*cosangelz;
		
		PG2.Location.x+=TmpX;
		PG2.Location.y+=TmpY;
		return true;
	}
	
	/**
	 * Returns a length-4 vector at right angles to the line through the two points, aimed at the
	 * side where Location lies. Example: M1=(0,0), M2=(0,10), Location=(5,5) give Vector (0,4),
	 * test x 0, and result (4,0). Identical points make L zero and the result NaN.
	 */
	public point3d CalCutVector(float M1X,float M1Y,float M2X,float M2Y)
	{
		point3d Ans=new point3d();
		
		point3d Vector=new point3d();
		
		// Orients the direction so its y is never negative, which the side tests below rely on.
		if(M1Y>M2Y)
		{
			Vector.y=M1Y-M2Y;
			Vector.x=M1X-M2X;
		}
		else
		{
			Vector.y=M2Y-M1Y;
			Vector.x=M2X-M1X;
		}
		
		
		float L=(float) Math.sqrt(Vector.x*Vector.x+Vector.y*Vector.y);
		
		float Len=4;
		
		Vector.y=Vector.y/L;
		Vector.y=Vector.y*Len;
		Vector.x=Vector.x/L;
		Vector.x=Vector.x*Len;
		
		if(M1Y-M2Y!=0)
		{
			float m=(M1X-M2X)/(M1Y-M2Y);
			
			// The x of the line at Location's height; comparing against it tells which side
			// Location is on.
			float TestPointx=m*(Location.y-M2Y)+M2X;
			
			if(Location.x>TestPointx)
			{
				Ans.x=Vector.y;
				Ans.y=-Vector.x;
			}
			else
			{
				Ans.x=-Vector.y;
				Ans.y=Vector.x;
			}
		}
		else
		{
			// For a horizontal line, |Vector.x| is 4 and the result is straight up or down toward
			// Location.
			if(Location.y>M1Y)
			{
				if(Vector.x>0)
				{
					Ans.x=0;
					Ans.y=Vector.x;
				}
				else
				{
					Ans.x=0;
					Ans.y=-Vector.x;
				}
			}
			else
			{
				if(Vector.x>0)
				{
					Ans.x=0;
					Ans.y=-Vector.x;
				}
				else
				{
					Ans.x=0;
					Ans.y=Vector.x;
				}
			}
		}
		
		return Ans;
	}
	
	
	@Override
	public void Draw3D(int Index,Canvas canvas,enger3d Camera)
	{
		// Edges are drawn twice as a translucent wide stroke beneath the texture, then once as a
		// thin black stroke over it.
		Paint A=new Paint();
		
		// Full alpha, so the bitmap shader is drawn without fading.
		MyPen.setARGB(255, 255, 255, 255);
		
		A.setStrokeWidth(10);
		A.setARGB(64, 255, 255, 255);
		for(int i=0;i<Model.length-1;i++)
		{
			canvas.drawLine(Model[i].ansx, Model[i].ansy, Model[i+1].ansx, Model[i+1].ansy, A);
		}
		
		canvas.drawLine(Model[0].ansx, Model[0].ansy, Model[Model.length-1].ansx, Model[Model.length-1].ansy, A);
		
		A.setStrokeWidth(5);
		A.setARGB(64, 255, 255, 255);
		for(int i=0;i<Model.length-1;i++)
		{
			canvas.drawLine(Model[i].ansx, Model[i].ansy, Model[i+1].ansx, Model[i+1].ansy, A);
		}
		
		canvas.drawLine(Model[0].ansx, Model[0].ansy, Model[Model.length-1].ansx, Model[Model.length-1].ansy, A);
		
		for(int i=0;i<Model.length;i++)
		{
			setXY(mVerts, i, Model[i].ansx, Model[i].ansy);
		}
		
		// The vertex count here is the number of floats, two per vertex. A fan from vertex 0 fills
		// the shape correctly only while it is convex.
		canvas.drawVertices(Canvas.VertexMode.TRIANGLE_FAN, Model.length*2, mVerts, 0, mTexs, 0, null, 0, null, 0, 0, MyPen);
		
		A.setStrokeWidth(2);
		A.setARGB(255, 0, 0, 0);
		for(int i=0;i<Model.length-1;i++)
		{
			canvas.drawLine(Model[i].ansx, Model[i].ansy, Model[i+1].ansx, Model[i+1].ansy, A);
		}
		canvas.drawLine(Model[0].ansx, Model[0].ansy, Model[Model.length-1].ansx, Model[Model.length-1].ansy, A);
	}
	
	@Override
	public void CalPhysics()
	{
		Angle+=AngleV;
		
		super.CalPhysics();
	}
	@Override
	public void CalPhysicsSlow()
	{
		// Spreads the turn over SlowSpeed steps; for example, AngleV 6 with SlowSpeed 3 turns 2
		// degrees per step.
		Angle+=AngleV/this.SlowSpeed;
		
		super.CalPhysicsSlow();
	}
}
