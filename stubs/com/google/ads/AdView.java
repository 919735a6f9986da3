// Stand-in for the AdMob SDK's banner view, which can't be had here: a plain view that the
// layouts inflate. It loads no ad.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
