/*
 * Stand-in for the ad SDK's banner view (the real SDK is not served). A plain empty view that
 * shows no ad: loadAd does nothing.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/**
	 * Only the View constructor runs here; the SDK's AdView also reads its ad size and unit from
	 * the layout attributes, which this stub ignores.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
