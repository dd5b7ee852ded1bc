// Stand-in for the ad service's AdSize (the ad SDK is not rebuilt): only the banner size the app asks for.
package com.google.ads;

public class AdSize
{
	public static final AdSize BANNER = new AdSize();
}
