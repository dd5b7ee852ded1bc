package com.RalreRio;

/**
 * A point of the 3D engine: x, y, z in model or world space, ansx, ansy the projected screen
 * point and farC the depth in front of the camera, written by enger3d.
 */
public class point3d
{
	public float x = 0 ;
	public float y = 0 ;
	public float z = 0 ;
	public float ansx = 0 ;
	public float ansy = 0 ;
	/**
	 * farC is positive in front of the camera: with the camera unturned, z = -100 gives 100.
	 */
	public float farC = 0 ;

	public point3d()
	{
	}

	public point3d(float x , float y , float z)
	{
		this.x = x ;
		this.y = y ;
		this.z = z ;
	}
}
