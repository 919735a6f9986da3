package bradezo.coloring.pages;

/**
 * Ad unit ids and the flow that opened the page chooser.
 */
public class Open {
	public enum CHOOSED_GAME {LEVEL, MAIN};
	public static CHOOSED_GAME runGame;

	// No real ad units exist here: placeholder ids.
	public static final String MoPubSmallId = "mopub-small-unit-id";
	public static final String MoPubBigId = "mopub-big-unit-id";
	public static final String AdHubId = "adhub-unit-id";
}
