/*
 * Tests 2D segments and lines for intersection, using the ansx/ansy coordinates of point3d arrays
 * treated as closed polygons. All three intersection helpers solve the same parametric system,
 * where U runs along segment A and V runs along segment B. Each one gives up when the determinant
 * is zero, which happens for parallel lines.
 */
package com.RalreRio;

public class CollationClass {
	public CollationClass()
	{
		
	}
	
	public static boolean Inside(float TestX,float TestY,point3d[] AllPoint)
	{
		for (int i=1;i<AllPoint.length;i++)
		{
			// Tests the segment from the test point to vertex i-1 against edge i to i+1, so the
			// edges checked run from 1-2 round to n-1-0. Fewer than two points return true.
			if (CrossAngle(TestX,TestY,AllPoint[i-1].ansx,AllPoint[i-1].ansy,AllPoint[i].ansx,AllPoint[i].ansy,AllPoint[(i+1)%AllPoint.length].ansx,AllPoint[(i+1)%AllPoint.length].ansy))
				return false;
		}
		return true;
	}
	
	public static boolean TestCut(float StartX,float StartY,float EndX,float EndY,point3d[] AllPoint)
	{
		point3d Ans=new point3d();
		boolean Col=false;
		for (int i =0;i<AllPoint.length;i++)
		{
			// Edge i runs to vertex (i+1)%n, so the closing edge is included. Ans is only scratch
			// space, and an empty array gives false.
			if (CalCollation(StartX,StartY,EndX,EndY,AllPoint[i].ansx,AllPoint[i].ansy,AllPoint[(i+1)%AllPoint.length].ansx,AllPoint[(i+1)%AllPoint.length].ansy,Ans))
			{
				Col=true;
				break;
			}
		 
		
		}  
		
		return Col;
	}
	
	private static boolean CrossAngle(float A1X,float A1Y,float A2X,float A2Y,float B1X,float B1Y,float B2X,float B2Y )
	{
			float U=0,V=0;
			float MathChildV=(B2Y-B1Y)*(A2X-A1X);
			float MathChildU=MathChildV-((B2X-B1X)*(A2Y-A1Y));
			 MathChildV=(A2Y-A1Y)*(B2X-B1X)-(A2X-A1X)*(B2Y-B1Y);
			if ((MathChildU!=0)&&(MathChildV!=0))
			{
				float MathU=((B2X-B1X)*(A1Y-B1Y))-((B2Y-B1Y)*(A1X-B1X));
				float MathV=((A2X-A1X)*(B1Y-A1Y))-((A2Y-A1Y)*(B1X-A1X));
				U=MathU/MathChildU;
				V=MathV/MathChildV;
				
				// True when U and V share a sign, with zero counting as either sign.
				if (((U>=0)&&(V>=0))||((U<=0)&&(V<=0)))
				{
						return true;
				}
			}
			return false;
	}
	
	public static boolean CalCollation(float A1X,float A1Y,float A2X,float A2Y,float B1X,float B1Y,float B2X,float B2Y ,point3d  Ans)
	{
			float U=0,V=0;
			float MathChildV=(B2Y-B1Y)*(A2X-A1X);
			float MathChildU=MathChildV-((B2X-B1X)*(A2Y-A1Y));
			 MathChildV=(A2Y-A1Y)*(B2X-B1X)-(A2X-A1X)*(B2Y-B1Y);
			if ((MathChildU!=0)&&(MathChildV!=0))
			{
				float MathU=((B2X-B1X)*(A1Y-B1Y))-((B2Y-B1Y)*(A1X-B1X));
				float MathV=((A2X-A1X)*(B1Y-A1Y))-((A2Y-A1Y)*(B1X-A1X));
				U=MathU/MathChildU;
				V=MathV/MathChildV;
				
					 // Example: A (0,0)-(2,0) and B (1,-1)-(1,1) give U=V=0.5, so Ans becomes
					 // (1,0). End points at parameter 1 are excluded.
					 if ((U>=0&&(U<1)) && (V>=0)&&(V<1))
					 {
							Ans.ansx=(int)(A1X+(A2X-A1X)*U);
							Ans.ansy=(int)(A1Y+(A2Y-A1Y)*U);
							return true;
					 } 
			}
			return false;
			 
	}
	
	public static void CalTwoLineCrossPoint(float A1X,float A1Y,float A2X,float A2Y,float B1X,float B1Y,float B2X,float B2Y ,point3d  Ans)
	{
			float U=0,V=0;
			float MathChildV=(B2Y-B1Y)*(A2X-A1X);
			float MathChildU=MathChildV-((B2X-B1X)*(A2Y-A1Y));
			 MathChildV=(A2Y-A1Y)*(B2X-B1X)-(A2X-A1X)*(B2Y-B1Y);
			if ((MathChildU!=0)&&(MathChildV!=0))
			{
				float MathU=((B2X-B1X)*(A1Y-B1Y))-((B2Y-B1Y)*(A1X-B1X));
				float MathV=((A2X-A1X)*(B1Y-A1Y))-((A2Y-A1Y)*(B1X-A1X));
				U=MathU/MathChildU;
				V=MathV/MathChildV;
				
					 {
							// There is no range check, so the crossing of the infinite lines is
							// written. Ans is left untouched for parallel lines.
							Ans.ansx=(int)(A1X+(A2X-A1X)*U);
							Ans.ansy=(int)(A1Y+(A2Y-A1Y)*U);
							 
					 } 
			}
			 
	}
	
	
}
