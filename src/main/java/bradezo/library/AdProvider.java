package bradezo.library;

/**
 * The banner provider that the screens lay themselves out for. Nothing sets AdProv, so it stays
 * null and each screen takes its own fallback layout.
 */
public class AdProvider {
	public enum AD_PROVIDER {MOPUB_SMALL, LB_SMALL, MOPUB_BIG, LB_BIG, ADMOB_BIG, ADHUB_BIG, ADHUB_SMALL};
	public static AD_PROVIDER AdProv;
}
