// Stand-in for the ad service's AdRequest (the ad SDK is not rebuilt): a request for no ad.
package com.google.ads;

public class AdRequest
{
	public void setTesting(boolean Testing)
	{
	}
}
