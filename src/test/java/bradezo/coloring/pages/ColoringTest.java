/*
 * These tests drive the coloring screen through touches and clicks on the first page, a black ring
 * on white. They check the results pixel by pixel in PuzzleView's bitmap. Fill, pen strokes, undo,
 * the colour slots, the colour picker and the exit dialog are each covered. Main and PuzzleView
 * keep their state in static fields, so a test that changes one, such as a palette colour, puts it
 * back.
 */
package bradezo.coloring.pages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The coloring screen's jobs, from the app's start, on its first page: a black ring. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringTest extends AppTest {
	private Main main;
	private PuzzleView view;
	/**
	 * The ring's centre and the x of its left edge at the centre's height.
	 */
	private int cx, cy, ringX;

	@Before
	public void startApp() throws Exception {
		main = launch();
		view = Main.puzzleView;
		cx = PuzzleView.Width / 2;
		cy = PuzzleView.Height / 2;
		// The page's ring has radius 70 of 200, scaled to the picture's width.
		ringX = cx - PuzzleView.Width * 70 / 200;
	}

	private static int px(int x, int y) {
		return PuzzleView.mBitmap.getPixel(x, y);
	}

	/**
	 * Row-major, so the pixel at (x, y) is at index y × width + x.
	 */
	private static int[] page() {
		Bitmap b = PuzzleView.mBitmap;
		int[] all = new int[b.getWidth() * b.getHeight()];
		b.getPixels(all, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return all;
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	/**
	 * Moves every 20 px from fromX while x ≤ toX, then lifts at toX. A stroke from ringX − 30
	 * crosses the ring.
	 */
	private void stroke(float fromX, float toX, float y) {
		touch(view, MotionEvent.ACTION_DOWN, fromX, y);
		for (float x = fromX; x <= toX; x += 20)
			touch(view, MotionEvent.ACTION_MOVE, x, y);
		touch(view, MotionEvent.ACTION_UP, toX, y);
	}

	@Test
	public void fillPaintsOnlyTheTappedSideOfTheRing() {
		int[] blank = page();
		// A tap just under the picture's bottom edge must be ignored.
		tap(view, cx, PuzzleView.Height + 10);
		assertArrayEquals("a tap below the picture fills nothing", blank, page());
		tap(view, ringX, cy);
		assertArrayEquals("a tap on the ring fills nothing", blank, page());

		tap(view, cx, cy);
		assertEquals(Main.DrawColor[0], px(cx, cy));
		// The outside stays white, so the fill stopped at the ring.
		assertEquals(Color.WHITE, px(5, 5));
		assertEquals(Color.BLACK, px(ringX, cy));

		tap(view, 5, 5);
		assertEquals(Main.DrawColor[0], px(5, 5));
		// The far corner is reached from (5, 5), so the outside fill goes all round the ring.
		assertEquals(Main.DrawColor[0], px(PuzzleView.Width - 1, PuzzleView.Height - 1));
		assertEquals(Color.BLACK, px(ringX, cy));
	}

	@Test
	public void modeButtonCyclesPensAndAStrokeStaysUnderTheRing() {
		Button mode = (Button) main.findViewById(R.id.mode);
		int[] widths = {5, 10, 20};
		int[] looks = {R.drawable.pencil1, R.drawable.pencil2, R.drawable.pencil3};
		// From fill mode, three clicks step through pens 1 to 3, with widths 5, 10 and 20 and
		// their icons.
		for (int i = 0; i < 3; i++) {
			mode.performClick();
			assertEquals(Main.PEN_DRAW1 + i, Main.Mode);
			assertEquals(widths[i], PuzzleView.mPaint.getStrokeWidth(), 0f);
			assertEquals(looks[i], shadowOf(mode.getBackground()).getCreatedFromResId());
		}

		stroke(ringX - 30, cx, cy);
		// The width 20 pen reaches 10 px above and below the stroke's y, so cy + 8 is painted and
		// cy + 12 is not.
		assertEquals(Main.DrawColor[0], px(cx - 20, cy));
		assertEquals(Main.DrawColor[0], px(cx - 20, cy + 8));
		assertEquals(Color.WHITE, px(cx - 20, cy + 12));
		assertEquals("the ring stays on top", Color.BLACK, px(ringX, cy));

		mode.performClick();
		assertEquals(Main.COLORING_FILL, Main.Mode);
		assertEquals(R.drawable.color_fill, shadowOf(mode.getBackground()).getCreatedFromResId());
	}

	@Test
	public void undoTakesBackTheLastStepAndReplaysTheRest() {
		int[] blank = page();
		// Three steps in different colours build the history, with a snapshot after each, so each
		// undo can be compared with the page as it was.
		tap(view, cx, cy);                       // fill A inside, slot 1
		int[] afterA = page();
		click(R.id.col2);
		click(R.id.mode);                        // pen 5
		stroke(cx - 60, cx + 60, cy - 20);       // stroke B, slot 2
		int[] afterB = page();
		for (int i = 0; i < 3; i++)
			click(R.id.mode);                    // back to fill
		click(R.id.col3);
		tap(view, 5, 5);                         // fill C outside, slot 3
		// Checks that fill C really changed the page, so the first undo has something to take
		// back.
		assertNotEquals(afterB[5 * PuzzleView.mBitmap.getWidth() + 5], px(5, 5));

		click(R.id.undo);
		assertArrayEquals(afterB, page());
		click(R.id.undo);
		assertArrayEquals(afterA, page());
		click(R.id.undo);
		assertArrayEquals(blank, page());
		click(R.id.undo);
		assertArrayEquals("undo with nothing done changes nothing", blank, page());
	}

	@Test
	public void eachColourButtonMakesItsSlotActive() {
		Button[] slots = {Main.c1Button, Main.c2Button, Main.c3Button};
		// Counting down from 2 makes each click change the active slot, as slot 0 starts active.
		for (int i = 2; i >= 0; i--) {
			slots[i].performClick();
			assertEquals(i, Main.ActiveColorInd);
			Bitmap shot = screen(main);
			for (int j = 0; j < 3; j++) {
				Button b = slots[j];
				// The active disc is ringed in white to the button's edge; the others are smaller.
				int top = shot.getPixel(b.getLeft() + b.getWidth() / 2 - 3, b.getTop() + 1);
				assertEquals(j == i ? Color.WHITE : Color.BLACK, top);
			}
			tap(view, cx, cy);
			assertEquals(Main.DrawColor[i], px(cx, cy));
		}
	}

	@Test
	public void colourPickerPutsTheChosenColourIntoTheActiveSlot() {
		click(R.id.col2);
		int before = Main.DrawColor[1];
		click(R.id.color);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		int opened = ((ColorDrawable)
				picker.findViewById(R.id.ambilwarna_warnaLama).getBackground()).getColor();
		assertEquals(before, opened);

		// Hue 180 halfway down the bar, then full saturation and brightness: cyan.
		View hue = picker.findViewById(R.id.ambilwarna_viewHue);
		// Half the square's height down the bar gives hue 180.
		touch(hue, MotionEvent.ACTION_DOWN, 5, main.getResources().getDimension(R.dimen.ambilwarna_hsvHeight) / 2);
		View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
		// x = 1000 clamps to full saturation, and y = 0 gives full brightness.
		touch(square, MotionEvent.ACTION_DOWN, 1000, 0);
		assertEquals(0xFF00FFFF, ((ColorDrawable)
				picker.findViewById(R.id.ambilwarna_warnaBaru).getBackground()).getColor());
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0xFF00FFFF, Main.DrawColor[1]);
		Button b = Main.c2Button;
		assertEquals(0xFF00FFFF, screen(main).getPixel(b.getLeft() + b.getWidth() / 3, b.getTop() + b.getHeight() / 3));
		tap(view, cx, cy);
		assertEquals(0xFF00FFFF, px(cx, cy));

		click(R.id.color);
		picker = ShadowAlertDialog.getLatestAlertDialog();
		// Changes the hue and then cancels, so the slot must keep cyan.
		touch(picker.findViewById(R.id.ambilwarna_viewHue), MotionEvent.ACTION_DOWN, 5, 0);
		picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xFF00FFFF, Main.DrawColor[1]);
		// DrawColor is static and outlives this test, so the slot gets its colour back.
		Main.DrawColor[1] = before;
	}

	/**
	 * Back must ask first: the exit dialog shows and the screen stays open.
	 */
	private AlertDialog pressBack() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.exit_msg_coloring), shadowOf(exit).getMessage().toString());
		assertFalse(main.isFinishing());
		return exit;
	}

	@Test
	public void backThenYesSavesThePageAndCloses() throws Exception {
		File folder = savedFolder();
		// A plain file where the folder should be makes the save fail.
		assertTrue(folder.createNewFile());
		pressBack().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("a page that could not be saved stays open", main.isFinishing());

		folder.delete();
		int before = saved().length;
		pressBack().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, saved().length);
		assertEquals(main.getString(R.string.img_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}

	@Test
	public void backThenNoClosesWithoutSavingAndStartCloses() {
		int before = saved().length;
		pressBack().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, saved().length);
		assertTrue(main.isFinishing());
		// Returning to Start after the coloring screen has closed must finish Start too.
		start.pause().resume();
		assertTrue(start.get().isFinishing());
	}
}
