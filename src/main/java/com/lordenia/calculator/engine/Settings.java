/*
 * Wraps the private "settings" preferences file: two string getters that default to "0", and a
 * writer that stores first=false and commits synchronously.
 */
package com.lordenia.calculator.engine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A wrapper for the shared preferences
 */

public final class Settings {
	public SharedPreferences.Editor prefsEditor;
	public SharedPreferences prefs;

	public Settings(Context c) {
        prefs = c.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // One editor is created up front and shared by every write.
        prefsEditor = prefs.edit();
	}
	
	public String getExps() {
		return prefs.getString("exps", "0");
	}
	
	public String getExpn() {
		return prefs.getString("expn", "0");
	}

	public void markNotFirstLaunch() {
		prefsEditor.putBoolean("first", false);
		prefsEditor.commit();
	}
}
