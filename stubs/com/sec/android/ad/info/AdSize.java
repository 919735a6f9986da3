// Stand-in for the AdHub SDK's banner sizes, which can't be had here.
package com.sec.android.ad.info;

public enum AdSize {
	BANNER, TABLET_728x90
}
