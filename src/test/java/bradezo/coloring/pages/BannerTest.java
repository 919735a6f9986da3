/*
 * For each ad provider, including none, this test launches the app and checks the coloring screen
 * and the page chooser. It checks which banner view each one shows and its height, and that the
 * picture's height leaves room for that banner.
 */
package bradezo.coloring.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.mopub.mobileads.MoPubView;

import org.junit.Test;

import bradezo.library.AdProvider;
import bradezo.library.AdProvider.AD_PROVIDER;

/** Each ad provider takes both screens to its layout and banner height. */
public class BannerTest extends AppTest {

	private static void assertBanner(Activity screen, int bannerId, int height) {
		View banner = screen.findViewById(bannerId);
		assertEquals(height, banner.getHeight());
		if (bannerId == R.id.adview)
			assertTrue(banner instanceof MoPubView);
	}

	@Test
	public void eachProviderGetsItsLayoutAndBannerHeight() throws Exception {
		// Each case holds the provider, the banner's view id and its height. A null provider takes
		// the default layout with a 50 high banner.
		Object[][] cases = {
				{AD_PROVIDER.MOPUB_SMALL, R.id.adview, 50}, {AD_PROVIDER.LB_SMALL, R.id.adview, 50},
				{AD_PROVIDER.MOPUB_BIG, R.id.adview, 90}, {AD_PROVIDER.LB_BIG, R.id.adview, 90},
				{AD_PROVIDER.ADMOB_BIG, R.id.adView, 90},
				{AD_PROVIDER.ADHUB_SMALL, R.id.ad_layout, 50}, {AD_PROVIDER.ADHUB_BIG, R.id.ad_layout, 90},
				{null, R.id.adView, 50}};
		for (Object[] c : cases) {
			AdProvider.AdProv = (AD_PROVIDER) c[0];
			int id = (Integer) c[1], height = (Integer) c[2];
			Main main = launch();
			assertBanner(main, id, height);
			// The picture's height is the screen height minus an eighth of its width minus the
			// banner. For example, 800 − 480/8 − 50 = 690.
			assertEquals(Main.dm.heightPixels - Main.dm.widthPixels / 8 - height, PuzzleView.Height);

			main.findViewById(R.id.images).performClick();
			Activity chooser = openNext(main);
			assertBanner(chooser, id, height);
			assertEquals(height, choose_book.adparams_height);
			// Tears down both screens and resets the provider, so the next case launches fresh.
			close();
		}
	}
}
