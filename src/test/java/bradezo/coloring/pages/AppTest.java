package bradezo.coloring.pages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bradezo.library.AdProvider;

/**
 * Starts the app as Android does: the manifest's launcher activity, under the manifest's
 * Application, then each activity that the app itself starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
	protected ActivityController<? extends Activity> start;

	/** Launches the app and returns the coloring screen that Start opens. */
	protected Main launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start = open(launcher);
		return (Main) openNext(start.get());
	}

	/** Opens the activity that the given one started last. */
	protected Activity openNext(Activity from) throws Exception {
		return open(shadowOf(from).getNextStartedActivity()).get();
	}

	private ActivityController<? extends Activity> open(Intent intent) throws Exception {
		Class<? extends Activity> type =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller;
	}

	@After
	public void close() {
		for (ActivityController<? extends Activity> controller : opened) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
			}
		}
		opened.clear();
		AdProvider.AdProv = null;
	}

	/** The ColoringImages folder on external storage, where pages are saved. */
	protected static File savedFolder() {
		return new File(Environment.getExternalStorageDirectory(), "ColoringImages");
	}

	/** The pages saved under ColoringImages on external storage. */
	protected static File[] saved() {
		File[] files = savedFolder().listFiles();
		return files == null ? new File[0] : files;
	}

	/** Lets Main's one-second timer take the menu's request and runs what it posts. */
	protected static void waitForTimer() throws InterruptedException {
		for (int wait = 0; wait < 50 && Main.AccsesoriesType != 0; wait++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	protected static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/** What the window shows, drawn as the screen draws it. */
	protected static Bitmap screen(Activity activity) {
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		return shot;
	}
}
