/*
 * The main calculator screen: the buttons edit an expression in calcu_input, and the equals button
 * checks for division by zero before handing the text to expressionEvaluator. The evaluator
 * answers through onResult, which writes "expression=" and the result and saves the pair to
 * history. The screen starts from a Calculator passed in the "date" extra, or else from the
 * "expn"/"resn" preferences that onPause writes. An upward swipe or either toolbox button opens
 * ToolBox and finishes this screen, and the remark label opens RemarkActivity for a result with
 * request code 1.
 */
package com.lordenia.calculator;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.calculator.Object.Calculator;
import com.lordenia.calculator.Object.Remark;
import com.lordenia.calculator.engine.ResultCallback;
import com.lordenia.calculator.widget.SameButton;
import com.lordenia.calculator.widget.SameImageButton;

public class CalculatorNormal extends BaseActivity implements OnClickListener, ResultCallback {


	/**
	 * Copy of the expression text taken on load and before each evaluation.
	 */
	private String currentInput = "0";
	// 表达式;
	private EditText calcu_input;
	// 结果;
	private TextView calcu_output;
	// 是否输出结果;
	private boolean calcu_isOutput = false;
	private int typeCursor = 0;
	// 保存表达式;
	private Calculator data;
	private SameImageButton add;
	private SameImageButton mul;
	private SameImageButton sub;
	private SameImageButton div;
	private ImageButton compute;
	private float downY = 0f;
	private float upY = 0f;
	/**
	 * Last expression saved to history, so pressing equals again on an unchanged expression adds
	 * no duplicate row.
	 */
	private String laterCalculation = "";
	private SameButton nume1;
	private SameButton nume2;
	private SameButton nume3;
	private SameButton nume4;
	private SameButton nume5;
	private SameButton nume6;
	private SameButton nume7;
	private SameButton nume8;
	private SameButton nume9;
	private SameButton nume0;
	private SameButton point;
	private SameButton clear;
	private SameButton backspace;
	private SameButton bracket;
	private TextView remark;
	private ImageView toolBoxLeft, toolBoxRight;
	/**
	 * Full remark text saved with each history row; the label shows at most its first 4
	 * characters.
	 */
	private String rem = "";
	// 添加动画效果
	private ImageView image;

	private AnimationDrawable animation;

	private Handler handler = new Handler();

	ImageView guide;
	/**
	 * Removes every "=" so that editing can continue from a shown result. The cursor is clamped to
	 * the new length because setSelection throws past the end; for example, "1+2=" with the cursor
	 * at 4 becomes "1+2" with the cursor at 3.
	 */
	private void removeEqualsSign() {
		int cursor = calcu_input.getSelectionStart();
		String cal = calcu_input.getText().toString();

		if (cal.contains("=")) {
			calcu_input.setText(cal.replace("=", ""));

			int text = calcu_input.getText().length();
			if (cursor > text - 1)
				cursor = text;
			calcu_input.setSelection(cursor);
		}
	}

	@Override
	public final void onResult(String calculation, String result, int errorString) {
		// The evaluator works with ASCII operators, and they are turned back into the display
		// symbols here.
		calculation = calculation.replace("*", "×").replace("/", "÷");

		if (calcu_input.getText().toString().contains("=") == false)
			calcu_input.setText(calculation + "=");
		// Fades the result in over 150 ms after a 50 ms delay.
		calcu_output.setAlpha(0f);
		calcu_output.animate().alpha(1f).setDuration(150).setStartDelay(50);
		calcu_output.setText(result);
		calcu_input.setSelection(calcu_input.getText().toString().length());
		// On a null result, the label shows the string resource given by errorString.
		if (result == null) {// 显示错误信息
			calcu_output.setText(errorString);
		} else {
			if (result != null && !laterCalculation.equals(calculation)) {
				laterCalculation = calculation;

				// Removes any older row with the same expression first, so history keeps only the
				// newest result for it.
				calculatorDao.deleteByExpression(calculation + "=");

				// The third constructor argument is 0, and the current remark is stored with the
				// row.
				Calculator data = new Calculator(calcu_input.getText()
						.toString(), calcu_output.getText().toString(), 0, rem);
				calculatorDao.insert(data);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean ret = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			downY = event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {

			upY = event.getY();

			if ((downY - upY) > 200) {
				Intent intent = new Intent(CalculatorNormal.this, ToolBox.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("from", true);
				bundle.putBoolean("flag", true);

				intent.putExtras(bundle);
				startActivity(intent);
				CalculatorNormal.this.finish();

				// Normal后ToolBox的切换动画为bottom_out——top_in
				overridePendingTransition(R.anim.bottom_out, R.anim.top_in);
			} else {
				ret = super.dispatchTouchEvent(event);
			}
		} else {
			ret = super.dispatchTouchEvent(event);
		}
		return ret;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 comes from the remark click; with a null intent (no result) the previous
		// remark stays.
		if (requestCode == 1) {
			if (data != null) {
				rem = data.getStringExtra("remark");

				// The label fits 4 characters, so longer remarks are cut here while rem keeps the
				// full text.
				if (rem.length() > 4) {
					remark.setText(rem.substring(0, 4));
				} else
					remark.setText(rem);

				if (rem.length() == 0) {
					remark.setText(getString(R.string.default_remark));
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v == compute) {

			// Removing "=" first means onResult will append a fresh "=" to the evaluated text.
			removeEqualsSign();
			if (containsDivisionByZero(calcu_input.getText().toString()))
				calcu_output.setText(getString(R.string.error));// 除0异常
			else {
				try {
					currentInput = calcu_input.getText().toString();
					// An empty expression starts no evaluation, so the output stays as it was.
					if (currentInput.length() > 0)
						expressionEvaluator.evaluate(currentInput, this);
				} catch (Exception e) {
					currentInput = getString(R.string.error);
				}
			}

		} else if (v == clear) {
			currentInput = "";
			calcu_input.setText(currentInput);
			currentInput = "0";
			calcu_output.setText(currentInput);
			calcu_isOutput = false;
			typeCursor = 0;
		} else if (v == point) {
			// The point is inserted without the digit-limit check.
			int cursorPosition = calcu_input.getSelectionStart();
			Editable text = calcu_input.getText();
			text.insert(cursorPosition, ".");
		} else if (v == backspace) {
			int cursorPosition = calcu_input.getSelectionStart();
			// Deletes the one character before the cursor; nothing happens at position 0 or on
			// empty text.
			if (calcu_input.getText().toString().length() > 0 && cursorPosition > 0)
				calcu_input.getText().delete(cursorPosition-1, cursorPosition);
		} else if (v == add) {
			removeEqualsSign();
			int cur = calcu_input.getSelectionStart();
			Editable edit = calcu_input.getText();
			edit.insert(cur, "+");
		} else if (v == sub) {
			removeEqualsSign();
			int cur = calcu_input.getSelectionStart();
			Editable edit = calcu_input.getText();
			edit.insert(cur, "-");
		} else if (v == mul) {
			removeEqualsSign();
			int cur = calcu_input.getSelectionStart();
			Editable edit = calcu_input.getText();
			edit.insert(cur, "×");
		} else if (v == div) {
			removeEqualsSign();
			int cur = calcu_input.getSelectionStart();
			Editable edit = calcu_input.getText();
			edit.insert(cur, "÷");
		} else if (v == bracket) {
			// 该按键不做任何处理
		} else if (v == toolBoxLeft) {
			Intent intent = new Intent(CalculatorNormal.this, ToolBox.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("from", true);
			bundle.putBoolean("flag", true);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.right_out, R.anim.left_in);
			CalculatorNormal.this.finish();
		} else if (v == toolBoxRight) {
			Intent intent = new Intent(CalculatorNormal.this, ToolBox.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("from", false);
			bundle.putBoolean("flag", true);
			intent.putExtras(bundle);
			startActivity(intent);
			// Normal右侧跳转Toolbox的动画效果为：bottom_out——top_in
			overridePendingTransition(R.anim.bottom_out, R.anim.top_in);
			CalculatorNormal.this.finish();
		} else if (v == remark) {
			Intent intent = new Intent(CalculatorNormal.this, RemarkActivity.class);
			intent.putExtra("remark", rem);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.left_out, R.anim.right_in);
		} else if (v == guide) {
			guide.setVisibility(View.GONE);
			preferenceStore.markNotFirstLaunch();
		} else {
			// Remaining clicks come from the digit buttons; their label is the text inserted,
			// subject to the 15-digit run limit.
			removeEqualsSign();
			Button button = (Button) v;
			int currentPosition = calcu_input.getSelectionStart();
			Editable editText = calcu_input.getText();
			insertIfWithinDigitLimit(currentPosition, editText, button.getText().toString());
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		Intent intent = this.getIntent();

		// The "date" extra holds a Calculator passed in when the screen opens from saved data.
		data = (Calculator) intent.getSerializableExtra("date");

		toolBoxLeft = (ImageView) findViewById(R.id.button_toolbox_left);
		toolBoxRight = (ImageView) findViewById(R.id.button_toolbox_right);
		guide = (ImageView) findViewById(R.id.guide);
		toolBoxLeft.setOnClickListener(this);
		toolBoxRight.setOnClickListener(this);
		guide.setOnClickListener(this);

		// 输入数字;

		nume1 = (SameButton) findViewById(R.id.button_number_one);
		nume2 = (SameButton) findViewById(R.id.button_number_two);
		nume3 = (SameButton) findViewById(R.id.button_number_three);
		nume4 = (SameButton) findViewById(R.id.button_number_four);
		nume5 = (SameButton) findViewById(R.id.button_number_five);
		nume6 = (SameButton) findViewById(R.id.button_number_six);
		nume7 = (SameButton) findViewById(R.id.button_number_seven);
		nume8 = (SameButton) findViewById(R.id.button_number_eight);
		nume9 = (SameButton) findViewById(R.id.button_number_nine);
		nume0 = (SameButton) findViewById(R.id.button_number_zero);
		clear = (SameButton) findViewById(R.id.button_clear);
		remark = (TextView) findViewById(R.id.button_remark);
		remark.setOnClickListener(this);

		add = (SameImageButton) findViewById(R.id.button_add);
		sub = (SameImageButton) findViewById(R.id.button_sub);
		mul = (SameImageButton) findViewById(R.id.button_mul);
		div = (SameImageButton) findViewById(R.id.button_div);
		compute = (ImageButton) findViewById(R.id.button_equal);

		point = (SameButton) findViewById(R.id.button_point);

		backspace = (SameButton) findViewById(R.id.button_backspace);

		// 输入结果;
		calcu_output = (TextView) findViewById(R.id.text_calcu_output);
		calcu_input = (EditText) findViewById(R.id.text_calcu_input);

		bracket = (SameButton) findViewById(R.id.button_extra);
		bracket.setOnClickListener(this);

		nume0.setOnClickListener(this);
		nume1.setOnClickListener(this);
		nume2.setOnClickListener(this);
		nume3.setOnClickListener(this);
		nume4.setOnClickListener(this);
		nume5.setOnClickListener(this);
		nume6.setOnClickListener(this);
		nume7.setOnClickListener(this);
		nume8.setOnClickListener(this);
		nume9.setOnClickListener(this);
		clear.setOnClickListener(this);
		add.setOnClickListener(this);
		backspace.setOnClickListener(this);
		div.setOnClickListener(this);
		compute.setOnClickListener(this);
		mul.setOnClickListener(this);
		point.setOnClickListener(this);
		sub.setOnClickListener(this);

		// 获取传递过来的值, 即表达式和结果
		if (data != null) {
			calcu_output.setText(data.getResult());
			// An expression of "0" means empty, to match onPause, which saves "0" for empty input.
			if (data.getExpression().equals("0"))
				calcu_input.setText("");
			else
				calcu_input.setText(data.getExpression());

			currentInput = calcu_input.getText().toString();

			rem = data.getRemark();
			if (rem == null)
				rem = "";

			if (rem.length() > 0 && rem.length() <= 4) {
				remark.setText(rem);
			} else if (rem.length() > 4) {
				remark.setText(rem.substring(0, 4));
			}
		} else {
			// With no passed-in Calculator, the last saved expression and result from preferences
			// are restored.
			calcu_output.setText(preferenceStore.prefs.getString("resn", "0"));
			if (preferenceStore.getExpn().equals("0"))
				calcu_input.setText("");
			else
				calcu_input.setText(preferenceStore.getExpn());
			currentInput = calcu_input.getText().toString();
		}
		// 动画效果变量image的定义
		image = (ImageView) findViewById(R.id.button_toolbox_right);
		image.setBackgroundResource(R.drawable.my_animation);
		animation = (AnimationDrawable) image.getBackground();
		animation.start();
		// While the "first" preference is true, eight default remarks are inserted, the guide is
		// shown, and a hide task is posted for 3000 ms later.
		if (preferenceStore.prefs.getBoolean("first", true)) {
			String preInput[] = { getString(R.string.bank), getString(R.string.rent), getString(R.string.shopping),
					getString(R.string.food), getString(R.string.dinner), getString(R.string.credit_card),
					getString(R.string.manager), getString(R.string.relatives) };

			for (int i = 0; i < 8; i++) {
				Remark r = new Remark(preInput[i]);
				remarkDao.insert(r);
			}

			guide.setVisibility(View.VISIBLE);

			handler.postDelayed(new HideViewRunnable(this), 3000);
		}

		// Setup comes after the text is restored, and the cursor is then moved again to the end of
		// the restored text.
		setupCalculatorInput(calcu_input);
		calcu_input.setSelection(calcu_input.getText().toString().length());

		// Silent update check on start, with false so no tip is requested.
		checkUpdate(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels any pending digit-limit toast so it doesn't stay on screen after leaving.
		if (toast != null)
			toast.cancel();
		// Saves the expression (as "0" when empty) and the result so onCreate can restore them
		// when no Calculator is passed in.
		String ex = calcu_input.getText().toString();
		if (ex.length() == 0)
			ex = "0";
		String res = calcu_output.getText().toString();
		preferenceStore.prefsEditor.putString("expn", ex);
		preferenceStore.prefsEditor.commit();
		preferenceStore.prefsEditor.putString("resn", res);
		preferenceStore.prefsEditor.commit();
	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
