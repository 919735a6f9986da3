// Stand-in for the AdHub SDK's banner view, which can't be had here: a plain view that the
// layouts inflate. It loads no ad, so it calls its listener never.
package com.sec.android.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sec.android.ad.info.AdSize;

public class AdHubView extends View {
	public AdHubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Context context, String adUnitId, AdSize adSize) {
	}

	public void startAd() {
	}

	public void setListener(AdNotificationListener listener) {
	}
}
