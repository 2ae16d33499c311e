/*
 * Application subclass whose onCreate only runs the default platform setup.
 */
package com.lordenia.calculator;

import android.app.Application;

public class CalcuApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		
	}

}
