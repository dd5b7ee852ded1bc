/*
 * Projects an ExSpiritClass3D to screen space. Each vertex is spun about z by the sprite's Angle,
 * moved by its Location, offset by the camera position, and turned by the camera's y and then x
 * rotation. The vertex is then divided by depth. Camera-space points go to TransLateModel, which
 * needs one entry per vertex, as SetInfo provides; depth and integer screen positions go back onto
 * Model for Draw3D.
 */
package com.RalreRio;

public class Exenger3d extends enger3d{

	public Exenger3d(int ScreenWidth, int ScreenHeight, float viewangle) {
		super(ScreenWidth, ScreenHeight, viewangle);
	}
	
	
	public void randerSpirit(ExSpiritClass3D SC)
	{
		float sinangelz = (float) Math.sin(SC.Angle*0.017453292);
		float cosangelz = (float) Math.cos(SC.Angle*0.017453292);
		
		for(int modpoint=0;modpoint<SC.Model.length;modpoint++)
		{
			calmodel.x=SC.Model[modpoint].x;
			calmodel.y=SC.Model[modpoint].y;
			calmodel.z=SC.Model[modpoint].z;
			
			// rotate around Z by the sprite's angle
			newcalmodel.x = calmodel.x * cosangelz-calmodel.y*sinangelz;
			newcalmodel.y = calmodel.x * sinangelz+calmodel.y*cosangelz;
			
			calmodel.x = newcalmodel.x;
			calmodel.y = newcalmodel.y;
			
			calmodel.x=calmodel.x+SC.Location.x;
			calmodel.y=calmodel.y+SC.Location.y;
			calmodel.z=calmodel.z+SC.Location.z;
			
			calmodel.x=calmodel.x-cameraposition.x;
			calmodel.y=calmodel.y-cameraposition.y;
			calmodel.z=calmodel.z-cameraposition.z;
			
			// camera rotation around Y, then X
			newcalmodel.x = calmodel.z * casinangely + calmodel.x*cacosangely;
			newcalmodel.z = calmodel.z * cacosangely - calmodel.x*casinangely;
			
			calmodel.x = newcalmodel.x;
			calmodel.z = newcalmodel.z;
			
			newcalmodel.y = calmodel.y * cacosangelx - calmodel.z*casinangelx;
			newcalmodel.z = calmodel.y * casinangelx + calmodel.z*cacosangelx;
			
			calmodel.y = newcalmodel.y;
			calmodel.z = newcalmodel.z;
			
			SC.TransLateModel[modpoint].x=calmodel.x;
			SC.TransLateModel[modpoint].y=calmodel.y;
			SC.TransLateModel[modpoint].z=calmodel.z;
			
			// perspective projection
			float ansx = (discamera*calmodel.x)/-calmodel.z;
			float ansy = (discamera*calmodel.y)/-calmodel.z;
			
			ansx=HalfScreenWidth+ansx-OffsetX;
			// Screen y grows downward, so projected y is subtracted from the half height.
			ansy=HalfScreenHeight-ansy-OffsetY;
			
			// Positive distance in front of the camera.
			SC.Model[modpoint].farC=-calmodel.z;
			SC.Model[modpoint].ansx=(int) ansx;
			SC.Model[modpoint].ansy=(int) ansy;
		}
	}
}
