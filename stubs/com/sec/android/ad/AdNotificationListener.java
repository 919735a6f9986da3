// Stand-in for the AdHub SDK's banner listener, which can't be had here.
package com.sec.android.ad;

public interface AdNotificationListener {
	void onAdReceived(AdHubView adview);

	void onAdFailed(AdHubView adview, Exception error);
}
