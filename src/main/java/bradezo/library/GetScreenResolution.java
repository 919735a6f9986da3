package bradezo.library;

import android.util.DisplayMetrics;
import android.view.WindowManager;

public class GetScreenResolution {
	/** The metrics of the window manager's default display. */
	public static DisplayMetrics GetDispMetrics(WindowManager windowManager) {
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
