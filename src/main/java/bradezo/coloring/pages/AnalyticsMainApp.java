package bradezo.coloring.pages;

import android.content.SharedPreferences;

import androidx.multidex.MultiDexApplication;

public class AnalyticsMainApp extends MultiDexApplication {
    public enum ColoringMode {none, pictures, pattern};
    public static ColoringMode displayMode;

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    @Override
    public void onCreate() {
        super.onCreate();
        // Set in the application before any activity starts, so Start can read the static prefs.
        prefs = getSharedPreferences ("ColoringPagesPrefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }
}
