/*
 * Opens the page chooser from the coloring screen and taps a cell. The test checks the grid's size
 * and its square cells. It then checks that the tapped page becomes active, with the history and
 * earlier fills cleared. This runs for a page in the middle and for the last one, and colors the
 * picture first each time.
 */
package bradezo.coloring.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageChooserTest extends AppTest {

	@Test
	public void pagesButtonOpensTheGridAndATapLoadsThatPage() throws Exception {
		Main main = launch();
		int cx = PuzzleView.Width / 2, cy = PuzzleView.Height / 2;
		// Position 7 and the last index, so the final page is covered as well.
		for (int position : new int[] {7, Main.Imgid.length - 1}) {
			tap(Main.puzzleView, cx, cy);
			assertNotEquals(Color.WHITE, PuzzleView.mBitmap.getPixel(cx, cy));

			main.findViewById(R.id.images).performClick();
			choose_book chooser = (choose_book) openNext(main);
			GridView grid = (GridView) chooser.findViewById(R.id.gridview);
			ListAdapter cells = grid.getAdapter();
			assertEquals(281, cells.getCount());
			assertEquals(4, grid.getNumColumns());
			// Four columns, each cell a quarter of the screen's width and just as high.
			assertEquals(Main.dm.widthPixels / 4, cells.getView(position, null, grid).getLayoutParams().width);
			assertEquals(Main.dm.widthPixels / 4, cells.getView(position, null, grid).getLayoutParams().height);

			grid.performItemClick(cells.getView(position, null, grid), position, position);
			assertEquals(position, Main.ActiveInd);
			assertTrue(PuzzleView.HistoryAction.isEmpty());
			// The centre pixel was filled before the chooser opened, so white means the page was
			// reloaded.
			assertEquals("earlier fills are gone", Color.WHITE, PuzzleView.mBitmap.getPixel(cx, cy));
			assertTrue(chooser.isFinishing());
		}
	}
}
