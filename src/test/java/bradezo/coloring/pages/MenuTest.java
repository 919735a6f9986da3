/*
 * These tests open the menu by clicking the Menu button, then tap where each icon is drawn on the
 * puzzle view. After each tap they wait for Main's timer to carry out the request. They check what
 * each icon leads to: a saved file, a toast, a media scan or an intent. The saved pages are read
 * from the ColoringImages folder on external storage.
 */
package bradezo.coloring.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The menu over the Menu button: share, save, more and buy, from the bottom up. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest extends AppTest {
	private Main main;
	private Button menu;

	@Before
	public void startApp() throws Exception {
		main = launch();
		menu = Main.settingButton;
	}

	/** The middle of the menu icon at this place, 1 for the lowest. */
	private float iconY(int place) {
		// The icons are stacked above the button, one button height plus 6 px apart. For example,
		// top 1000 and height 60 put place 1 at 1000 − 66 + 30 = 964.
		return menu.getTop() - place * (menu.getHeight() + 6) + menu.getHeight() / 2f;
	}

	private void press(int place) throws InterruptedException {
		menu.performClick();
		// The icons are drawn on the puzzle view, so the tap goes to it rather than to a button.
		tap(Main.puzzleView, menu.getLeft() + menu.getWidth() / 2f, iconY(place));
		// The tap only records the request. Main's timer acts on it later, so nothing can be
		// checked until the wait ends.
		waitForTimer();
	}

	@Test
	public void menuButtonShowsAndHidesTheFourIcons() {
		Bitmap[] icons = {Main.bShare, Main.bSave, Main.bMore, Main.bBuy};
		int x = menu.getLeft() + 4;
		menu.performClick();
		Bitmap shot = screen(main);
		for (int place = 1; place <= 4; place++)
			assertEquals(icons[place - 1].getPixel(4, icons[0].getHeight() / 2), shot.getPixel(x, (int) iconY(place)));
		menu.performClick();
		shot = screen(main);
		for (int place = 1; place <= 4; place++)
			assertEquals(0xFFFFFFFF, shot.getPixel(x, (int) iconY(place)));
	}

	@Test
	public void saveWritesThePageShowsTheToastAndScansTheFile() throws Exception {
		press(2);
		// Saving closes the menu.
		assertFalse(Main.isDrawAccsesories);
		File[] files = saved();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().matches("ColorPage\\d+\\.png"));
		assertTrue(files[0].length() > 0);
		assertEquals(main.getString(R.string.img_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getAbsolutePath()));
	}

	@Test
	public void shareSavesWithoutToastAndOffersTheFile() throws Exception {
		press(1);
		File[] files = saved();
		assertEquals(1, files.length);
		// Share saves the page silently and then offers it through a chooser.
		assertNull(ShadowToast.getLatestToast());
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(files[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareOffersNothingWhenThePageCannotBeSaved() throws Exception {
		// A plain file where the folder should be makes the save fail.
		assertTrue(savedFolder().createNewFile());
		press(1);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void moreAndBuyOpenTheStore() throws Exception {
		press(3);
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("http://market.android.com/search?q=pub:\"bradezo\"", more.getDataString());
		press(4);
		Intent buy = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals("market://details?id=bradezo.coloring.pages.pro", buy.getDataString());
	}

	@Test
	public void aTapAboveTheFourthIconLeavesTheMenuOpenAndDoesNothing() throws Exception {
		// Place 5 lies above all four icons.
		press(5);
		assertTrue(Main.isDrawAccsesories);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(0, saved().length);
	}

	@Test
	public void saveWithNoPageWritesNothing() throws Exception {
		// With no page loaded, save must write nothing.
		PuzzleView.orig = null;
		press(2);
		assertEquals(0, saved().length);
	}
}
