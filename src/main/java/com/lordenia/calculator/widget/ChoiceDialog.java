/*
 * Two-button dialog with its own theme and layout; a tap on either button passes the tapped view
 * to the ChoiceListener, which must tell the buttons apart by that view.
 */
package com.lordenia.calculator.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lordenia.calculator.R;

/**
 * 请选择对话框
 *
 */

public final class ChoiceDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context context;
	private ChoiceListener listener;
	private TextView firstButton;
	private TextView secondButton;

	public ChoiceDialog(Context context, ChoiceListener listener) {
		super(context, R.style.ChoiceDialogTheme);
		this.context = context;
		this.listener = listener;
		setContentView(R.layout.choicedialog);
		firstButton = (TextView) findViewById(R.id.first_button);
		secondButton = (TextView) findViewById(R.id.second_button);
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		// Both buttons arrive here, and this method does not dismiss the dialog.
		listener.onChoice(view);
	}
}
