package bradezo.coloring.pages;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PuzzleView's flood fill on small pictures: # is outline, . is open, F is filled. */
@RunWith(RobolectricTestRunner.class)
public class FloodFillTest {
	private static final int FILL = 0xFF123456;

	private static String fill(int x, int y, String... rows) {
		PuzzleView.Width = rows[0].length();
		PuzzleView.Height = rows.length;
		PuzzleView.pixels_len = PuzzleView.Width * PuzzleView.Height;
		PuzzleView.pixels = new int[PuzzleView.pixels_len];
		PuzzleView.transparent_pixels = new int[PuzzleView.pixels_len];
		String all = String.join("", rows);
		for (int i = 0; i < all.length(); i++) {
			PuzzleView.pixels[i] = Color.WHITE;
			PuzzleView.transparent_pixels[i] = all.charAt(i) == '#' ? Color.BLACK : Color.TRANSPARENT;
		}
		new PuzzleView(RuntimeEnvironment.getApplication(), null).FloodFill(x, y, FILL, Color.BLACK);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < all.length(); i++) {
			if (i > 0 && i % PuzzleView.Width == 0) out.append('|');
			out.append(all.charAt(i) == '#' ? '#' : PuzzleView.pixels[i] == FILL ? 'F' : '.');
		}
		return out.toString();
	}

	@Test
	public void fillStopsAtTheOutlineAndAtThePictureEdges() {
		String[] wall = {"..#...", "..#...", "..#...", "..#..."};
		// From the last row and column up to row 0, not wrapping into the next row's start.
		assertEquals("..#FFF|..#FFF|..#FFF|..#FFF", fill(5, 3, wall));
		// From row 0 and column 0 down to the last row, not wrapping into the row before.
		assertEquals("FF#...|FF#...|FF#...|FF#...", fill(0, 0, wall));
	}

	@Test
	public void fillGoesRoundAnOutlineThroughItsGap() {
		assertEquals("FFFFF|F#F#F|F#F#F|F#F#F", fill(0, 3, ".....", ".#.#.", ".#.#.", ".#.#."));
	}
}
