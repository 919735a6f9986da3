/*
 * Launch activity that opens in fullscreen with no title bar and loads the interstitial pacing
 * values into static fields that other code can read. It reads those values from the shared
 * preferences that AnalyticsMainApp sets up in its own onCreate, stamps the current time as the
 * last interstitial time, and then starts Main. Later, on resume, it finishes itself once Main
 * reports that it has launched.
 */
package bradezo.coloring.pages;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

public class Start extends Activity {

	/**
	 * Milliseconds; the default of 120000 is two minutes, and onCreate replaces it with the stored
	 * "InterstitialShowPeriod" value when one exists.
	 */
	public static long interstitialPeriod = 120000;
	public static int countToNextInterstitial;
	public static long lastInterstitialTime;
	public static Resources resources;
    private Configuration configuration;


    /**
     * Converts the dp threshold to pixels with the display density and compares it with the screen
     * width. For example, 600 dp at density 2.0 needs a widthPixels of at least 1200.
     */
    public static boolean isScreenWidthAtLeast(final int dps, Resources r) {
        int minWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics());
        return r.getDisplayMetrics().widthPixels >= minWidthPx;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features have to be requested before any content is attached to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		

		System.gc();

		try {
			// Uses 3 when the key is absent, and the catch also falls back to 3 when prefs is
			// null.
			countToNextInterstitial = AnalyticsMainApp.prefs.getInt("CountToNextInterstitialShow", 3);
		} catch (NullPointerException e) {
			countToNextInterstitial = 3;
		}

		Start.resources = getResources();
        configuration = getResources().getConfiguration();

		// elapsedRealtime keeps counting through deep sleep, so the interstitial period is
		// measured from this launch.
		lastInterstitialTime = SystemClock.elapsedRealtime();
		countToNextInterstitial = AnalyticsMainApp.prefs.getInt("CountToNextInterstitialShow", 3);
		interstitialPeriod = AnalyticsMainApp.prefs.getLong("InterstitialShowPeriod", 120000);
		startActivity(new Intent(this, Main.class));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Main.launched is a static flag, so when Start resumes after Main has opened, this
		// activity closes.
		if (Main.launched)
			finish();
    }


}
