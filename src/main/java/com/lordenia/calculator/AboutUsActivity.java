/*
 * Shows the about screen with the running version, where the update label starts a manual update
 * check and the back control closes the screen. Both controls share one click handler, which
 * dispatches on the view id.
 */
package com.lordenia.calculator;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

public class AboutUsActivity extends BaseActivity implements OnClickListener {
	private TextView versionView, updateView;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.about_update:
			// Passing true asks for a visible update result, unlike the silent check
			// CalculatorNormal starts from onCreate with false.
			this.checkUpdate(true);
			break;
		case R.id.about_back:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		versionView = (TextView) findViewById(R.id.about_version);
		updateView = (TextView) findViewById(R.id.about_update);
		updateView.setOnClickListener(this);
		versionView.setText(getString(R.string.current_version)
				+ com.lordenia.calculator.engine.UpdateDownloader.getVersionName(this));
		findViewById(R.id.about_back).setOnClickListener(this);
	}

}
