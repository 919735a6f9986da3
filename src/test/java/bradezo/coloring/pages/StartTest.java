/*
 * Launches the app from its launcher intent and checks the first screen as drawn: the ring page,
 * the three palette discs and the default banner. A second test checks that Start compares screen
 * widths in dp, not pixels.
 */
package bradezo.coloring.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void launcherStartsTheColoringScreenOnTheFirstPage() throws Exception {
		// Resets the static flag, so this launch behaves as the app's first.
		Main.launched = false;
		Main main = launch();
		assertTrue(start.get() instanceof Start);
		assertEquals(0, Main.ActiveInd);

		Bitmap shot = screen(main);
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The page: a black ring on white, the ring's centre and outside white.
		int cx = PuzzleView.Width / 2, cy = PuzzleView.Height / 2;
		assertEquals(Color.WHITE, shot.getPixel(cx, cy));
		assertEquals(Color.WHITE, shot.getPixel(5, 5));
		// The ring's top, 70/200 of the picture's height above the centre.
		assertEquals(Color.BLACK, shot.getPixel(cx, cy - PuzzleView.Height * 70 / 200));
		// The three palette discs at the colour buttons, the first one active.
		Button[] slots = {Main.c1Button, Main.c2Button, Main.c3Button};
		for (int i = 0; i < 3; i++) {
			Button b = slots[i];
			// A third of the way into each button falls inside its disc.
			assertEquals(Main.DrawColor[i], shot.getPixel(b.getLeft() + b.getWidth() / 3, b.getTop() + b.getHeight() / 3));
		}
		// The banner at the window's foot, 50 dp in the default layout.
		assertEquals(50, main.admob_adview.getHeight());
		// Ten pixels above the window's bottom lies inside the 50 high banner.
		assertEquals(0xFF808080, shot.getPixel(cx, shot.getHeight() - 10));
	}

	@Test
	@Config(qualifiers = "w400dp-xhdpi")
	public void screenWidthIsComparedInDp() {
		android.content.res.Resources r = RuntimeEnvironment.getApplication().getResources();
		// At xhdpi, 400 dp is 800 px. A pixel comparison would also accept 401, so only a dp
		// comparison accepts 400 and refuses 401.
		assertTrue(Start.isScreenWidthAtLeast(400, r));
		assertFalse(Start.isScreenWidthAtLeast(401, r));
	}
}
