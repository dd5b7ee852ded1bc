// Stand-in for the ad service's AdView (the ad SDK is not rebuilt): an empty banner-sized View that serves no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
	public AdView(Activity activity, AdSize size, String publisherId)
	{
		super(activity);
	}

	/**
	 * This loads nothing; the real AdView requests an ad and shows it.
	 */
	public void loadAd(AdRequest request)
	{
	}
}
