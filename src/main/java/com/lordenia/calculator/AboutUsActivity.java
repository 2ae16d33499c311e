package com.lordenia.calculator;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

public class AboutUsActivity extends BaseActivity implements OnClickListener {
	private TextView v, u;
	private Context app;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.about_update:
			// Passing true hands showTip to the version listener; the main screen's check at
			// startup passes false.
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
		app = this;
		v = (TextView) findViewById(R.id.about_version);
		u = (TextView) findViewById(R.id.about_update);
		u.setOnClickListener(this);
		// The version label is the current_version string followed by the version name.
		v.setText(getString(R.string.current_version)
				+ com.lordenia.calculator.engine.UpdateDownloader.getVersionName(app));
		findViewById(R.id.about_back).setOnClickListener(this);
	}

}
