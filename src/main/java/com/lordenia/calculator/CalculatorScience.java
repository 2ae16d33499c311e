/*
 * Runs the scientific-calculator screen: key clicks insert text at the cursor of the expression
 * field, and the calculate key closes open brackets and hands the expression to the evaluator,
 * which answers through onResult. onResult writes the expression with a trailing "=" and the
 * result, then stores a history record with the current remark unless the expression repeats the
 * last one saved. That trailing "=" is state shared with the editing paths: removeEqualsSign
 * strips it before text is inserted through insertText, the fallback key branch or calculate. An
 * upward swipe or the title icons move to ToolBox, and onPause saves the field and result to
 * preferences, which onCreate restores when no history record is passed in.
 */
package com.lordenia.calculator;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.calculator.Object.Calculator;
import com.lordenia.calculator.engine.ResultCallback;

import java.util.ArrayList;

public class CalculatorScience extends BaseActivity implements View.OnClickListener,
		ResultCallback {

	private TextView resultText;// 结果区显示
	private EditText inputField;// 算式编辑区
	/**
	 * Text of the expression being worked on; calculate copies the field here and appends any
	 * missing ")" before evaluation, and clear resets it to "0".
	 */
	private String currentText = "0";
	private boolean hasResult = false;
	private String pendingText = "";

	private Button btnSin;
	private Button btnCos;
	private Button btnTan;
	private Button btnLog;
	private Button btnLn;
	private Button btnExp;
	private Button btnPi;
	private Button btnE;

	private Button btnFactorial;
	private Button btnPower;
	private Button btnSquareRoot;
	private Button btnCube;

	private Button btnClear;
	private ImageButton btnCalculate;
	private Button btnBackspace;
	private ImageButton btnDivide;
	private ImageButton btnMultiply;
	private ImageButton btnMinus;
	private ImageButton btnPlus;
	private Button btnZero;
	private Button btnOne;
	private Button btnTwo;
	private Button btnThree;
	private Button btnFour;
	private Button btnFive;
	private Button btnSix;
	private Button btnSeven;
	private Button btnEight;
	private Button btnNine;
	private Button btnDot;

	// 换页切换
	private ArrayList<String> tokens;
	/**
	 * Y of the last ACTION_DOWN, compared with the ACTION_UP Y in dispatchTouchEvent to detect an
	 * upward swipe.
	 */
	private float touchDownY = 0;
	private float touchUpY = 0;
	private ImageView toolBoxIcon;
	private ImageView backIcon;

	private Button btnEquals; // =
	private Button remarkButton;

	// History
	private Calculator intentCalculator;

	// History
	private String lastExpression = "";

	private Toast toast2;

	/**
	 * 背景实现的动画
	 */
	private ImageView animatedIcon;
	private AnimationDrawable animation;

	/**
	 * Remark attached to the next saved history record; it comes from RemarkActivity or from the
	 * history record this screen was opened with.
	 */
	private String remark = "";

	/**
	 * Counts matches by a linear scan and returns 0 for an empty string; for example
	 * countChar("sin((2)", '(') gives 2.
	 */
	private static int countChar(String paramString, char paramChar) {
		int i = 0;
		for (int n = 0;; n++) {
			if (n >= paramString.length())
				return i;
			if (paramChar == paramString.charAt(n))
				i++;
		}
	}

	/**
	 * 去掉算式中的“=”，保持光标位置
	 * */
	private void removeEqualsSign() {
		int j;
		// The cursor is read before setText, because replacing the text moves the selection.
		int k = this.inputField.getSelectionStart();
		String str = this.inputField.getText().toString();
		if (str.contains("=")) {
			// 在输入结果后又修改等式，此时应该去掉“=”，但光标的位置不变
			this.inputField.setText(str.replace("=", ""));
			// Clamps the old cursor to the shorter text: for "3+4=" with the cursor at 4, the new
			// text "3+4" has length 3, 4 > 2, so the cursor goes to 3; a cursor at 1 stays at 1.
			if (k > this.inputField.getText().length() - 1)
				j = this.inputField.getText().length();
			else
				j = k;
			// 重设光标位置
			this.inputField.setSelection(j);
		}
	}

	/**
	 * Strips a result "=" first, so the cursor read afterwards refers to the edited text when the
	 * new string is inserted there.
	 */
	private void insertText(String paramString) {
		removeEqualsSign();
		int j = this.inputField.getSelectionStart();
		// 获得文本内容，将新的内容插入到光标所在的位置j处
		this.inputField.getText().insert(j, paramString);
	}

	@Override
	public final void onResult(String expression, String result, int msgID) {
		// The expression comes back with "*" and "/", which are mapped to the "×" and "÷" used on
		// the keys. The trailing "=" marks the field as a finished result, and removeEqualsSign
		// removes it on the next edit.
		String str = expression.replace("*", "\u00d7").replace("/", "\u00f7");
		inputField.setText(str + "=");

		// Fades the result in from transparent over 150 ms after a 50 ms delay.
		this.resultText.setAlpha(0.0F);
		this.resultText.animate().alpha(1.0F).setDuration(150L)
				.setStartDelay(50L);

		this.resultText.setText(result);
		this.inputField.setSelection(this.inputField.getText().toString()
				.length());
		// The result is written before this check; on null it is replaced by the string resource
		// msgID and nothing is stored.
		if (result == null) {
			// result为null，则提示用户出错信息
			resultText.setText(msgID);
		} else if (result != null && !lastExpression.equals(str)) {
			calculatorDao.deleteByExpression(str + "=");
			// 将数据存入沙盒
			Calculator cal = new Calculator(inputField.getText().toString(),
					resultText.getText().toString(),
					1, remark);
			calculatorDao.insert(cal);
			lastExpression = str;
		}
		tokens.clear();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// Y values are in pixels; a swipe from 900 down to 650 gives 900 - 650 = 250 > 200, which
		// opens ToolBox with from=true and flag=false and finishes this screen.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownY = e.getY();
		}
		if (e.getAction() == MotionEvent.ACTION_UP) {
			touchUpY = e.getY();
			// 向上滑
			if (touchDownY - touchUpY > 200) {
				Intent intent = new Intent(CalculatorScience.this,
						ToolBox.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("from", true);
				bundle.putBoolean("flag", false);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.open, R.anim.close);
				finish();
			} else {
				return super.dispatchTouchEvent(e);
			}
		} else {
			return super.dispatchTouchEvent(e);
		}
		// Returning true for a handled swipe keeps the ACTION_UP from reaching the child views.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 2 is the one used by the remark key when it starts RemarkActivity.
		if (requestCode == 2 && data != null) {
			remark = data.getStringExtra("remark");
			// 根据备注文本长度设置不同大小
			if (remark.length() > 4) {
				String shortRemark = remark.substring(0, 4);
				remarkButton.setText(shortRemark);
			} else {
				remarkButton.setText(remark);
			}
			if (remark.length() == 0)
				remarkButton.setText("备注");
		}
	}

	@Override
	public void onBackPressed() {
		// Opens the normal calculator before super finishes this screen.
		Intent intent2 = new Intent(CalculatorScience.this,
				CalculatorNormal.class);
		startActivity(intent2);
		super.onBackPressed();
		overridePendingTransition(2130968580, 2130968581);
	}

	public void onClick(View paramView) {
		// Each branch compares the clicked view by identity with the fields set up in onCreate.
		if (paramView == this.btnClear) {
			// Clear empties the expression field and shows "0" as the result.
			currentText = "";
			inputField.setText(currentText);
			currentText = "0";
			resultText.setText(currentText);
			hasResult = false;
		} else if (paramView == this.btnDot) {
			int i = this.inputField.getSelectionStart();
			this.inputField.getText().insert(i, ".");
		} else if (paramView == this.btnBackspace) {
			int i = this.inputField.getSelectionStart();
			// Deletes the character before the cursor; nothing happens when the field is empty or
			// the cursor is at 0.
			if (this.inputField.getText().toString().length() > 0 && i > 0) {
				this.inputField.getText().delete(i - 1, i);
			}
		} else if (paramView == this.btnPlus) {
			insertText("+");
		} else if (paramView == this.btnMinus) {
			insertText("-");
		} else if (paramView == this.btnMultiply) {
			insertText("\u00d7");
		} else if (paramView == this.btnDivide) {
			insertText("\u00f7");
		} else if (paramView == this.btnCalculate) {// 提交计算
			removeEqualsSign();
			try {
				currentText = this.inputField.getText().toString();
				if (currentText.length() > 0) {
					// When containsDivisionByZero reports a division by zero, an error is shown
					// and the evaluator is not called.
					if (containsDivisionByZero(currentText)) {
						resultText.setText(getString(R.string.error));
					} else {
						int bracketOne = countChar(currentText, '(');// 左括号数量
						int bracketTwo = countChar(currentText, ')');// 右括号数量
						// Appends one ")" per unmatched "(": "sin(cos(1" has 2 opening and 0
						// closing brackets and becomes "sin(cos(1))"; the field itself is updated
						// later by onResult from the expression passed back.
						if (bracketOne > bracketTwo) {// 左括号多于有右括号
							for (int n = 0; n < bracketOne - bracketTwo; n++)
								currentText = currentText + ")";
						}

						/* 交给计算器求值，结果通过ResultCallback返回 */
						expressionEvaluator.evaluate(currentText, this);
					}						
				}
			} catch (Exception localException) {
				// Any exception while preparing the expression or starting evaluation shows the
				// error text instead of a result.
				resultText.setText(getString(R.string.error));
			}
		} else if (paramView == this.btnSin) {
			// Function keys insert the name with its opening bracket, which calculate closes if
			// the user leaves it open.
			insertText("sin(");
		} else if (paramView == this.btnCos) {
			insertText("cos(");
		} else if (paramView == this.btnTan) {
			insertText("tan(");
		} else if (paramView == this.btnLn) {
			insertText("ln(");
		} else if (paramView == this.btnLog) {
			insertText("log(");
		} else if (paramView == this.btnEquals) {
			// 等号按钮不做处理
		} else if (paramView == this.remarkButton) {
			Intent localIntent = new Intent(this, RemarkActivity.class);
			localIntent.putExtra("remark", this.remark);
			// The result comes back in onActivityResult under request code 2.
			startActivityForResult(localIntent, 2);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_hold);
		} else if (paramView == this.toolBoxIcon) {
			// The toolbox and back icons both open ToolBox and finish this screen; they differ in
			// the "from" extra, true here and false for back, and back also plays a transition.
			Intent intent = new Intent(CalculatorScience.this, ToolBox.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("from", true);
			bundle.putBoolean("flag", false);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		} else if (paramView == this.backIcon) {
			Intent intent = new Intent(CalculatorScience.this, ToolBox.class);
			Bundle b = new Bundle();
			b.putBoolean("from", false);
			b.putBoolean("flag", false);
			intent.putExtras(b);
			startActivity(intent);
			overridePendingTransition(R.anim.open, R.anim.close);
			finish();
		} else {// 其余按钮，在光标处插入按钮上的文字
			// Every other registered view, such as digits, pi, e, exp, power, cube, square root
			// and factorial, is cast to Button and its label is passed to insertIfWithinDigitLimit
			// with the cursor position and the field's Editable.
			removeEqualsSign();
			int j = this.inputField.getSelectionStart();
			Editable localEditable = this.inputField.getText();
			String str = ((Button) paramView).getText().toString();
			insertIfWithinDigitLimit(j, localEditable, str);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculator_science);
		
		Intent intent = getIntent();
		// The "date" extra holds a history record when this screen is opened from history, and is
		// null otherwise.
		intentCalculator = (Calculator) intent.getSerializableExtra("date");

		// 初始化标题栏
		toolBoxIcon = (ImageView) findViewById(R.id.toolbox);
		backIcon = (ImageView) findViewById(R.id.back);
		toolBoxIcon.setOnClickListener(this);
		backIcon.setOnClickListener(this);

		tokens = new ArrayList<String>();

		btnSeven = (Button) findViewById(R.id.button7);
		btnEight = (Button) findViewById(R.id.button8);
		btnNine = (Button) findViewById(R.id.button9);
		btnFour = (Button) findViewById(R.id.button4);
		btnFive = (Button) findViewById(R.id.button5);
		btnSix = (Button) findViewById(R.id.button6);
		btnOne = (Button) findViewById(R.id.button1);
		btnTwo = (Button) findViewById(R.id.button2);
		btnThree = (Button) findViewById(R.id.button3);
		btnZero = (Button) findViewById(R.id.button0);
		remarkButton = (Button) findViewById(R.id.remark);

		btnPlus = (ImageButton) findViewById(R.id.add);
		btnMinus = (ImageButton) findViewById(R.id.minus);
		btnMultiply = (ImageButton) findViewById(R.id.multiply);
		btnDivide = (ImageButton) findViewById(R.id.divide);

		btnSin = (Button) findViewById(R.id.sin);
		btnCos = (Button) findViewById(R.id.cos);
		btnTan = (Button) findViewById(R.id.tan);
		btnLn = (Button) findViewById(R.id.ln);
		btnLog = (Button) findViewById(R.id.log);
		btnExp = (Button) findViewById(R.id.exp);

		btnCalculate = (ImageButton) findViewById(R.id.calculate);
		btnDot = (Button) findViewById(R.id.dot);

		btnBackspace = (Button) findViewById(R.id.backspace);

		btnPower = (Button) findViewById(R.id.power);
		btnCube = (Button) findViewById(R.id.cube);
		btnSquareRoot = (Button) findViewById(R.id.square_root);
		btnFactorial = (Button) findViewById(R.id.factorial);

		btnClear = (Button) findViewById(R.id.clear);
		btnPi = (Button) findViewById(R.id.pi);
		btnE = (Button) findViewById(R.id.e);

		resultText = (TextView) findViewById(R.id.result_text);// 显示结果
		inputField = (EditText) findViewById(R.id.equation);
		btnEquals = (Button) findViewById(R.id.equal);
		btnEquals.setOnClickListener(this);

		btnZero.setOnClickListener(this);
		btnSeven.setOnClickListener(this);
		btnEight.setOnClickListener(this);
		btnNine.setOnClickListener(this);
		btnFour.setOnClickListener(this);
		btnFive.setOnClickListener(this);
		btnSix.setOnClickListener(this);
		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);

		btnPlus.setOnClickListener(this);

		btnPi.setOnClickListener(this);
		btnE.setOnClickListener(this);

		btnClear.setOnClickListener(this);
		btnCos.setOnClickListener(this);
		btnBackspace.setOnClickListener(this);
		btnDivide.setOnClickListener(this);
		btnExp.setOnClickListener(this);
		btnCalculate.setOnClickListener(this);
		btnCube.setOnClickListener(this);
		btnLn.setOnClickListener(this);
		btnLog.setOnClickListener(this);
		btnMultiply.setOnClickListener(this);
		btnFactorial.setOnClickListener(this);
		btnDot.setOnClickListener(this);
		btnPower.setOnClickListener(this);
		btnSin.setOnClickListener(this);
		btnSquareRoot.setOnClickListener(this);
		btnMinus.setOnClickListener(this);
		btnTan.setOnClickListener(this);
		remarkButton.setOnClickListener(this);

		// A history record takes precedence over the saved preferences; an expression of "0" is
		// shown as an empty field, matching onPause, which stores "0" for an empty field.
		if (intentCalculator != null) {// 如果是历史数据，赋值给控件
			resultText.setText(intentCalculator.getResult());
			if (intentCalculator.getExpression().equals("0"))
				inputField.setText("");
			else
				inputField.setText(intentCalculator.getExpression());
			currentText = inputField.getText().toString();

			remark = intentCalculator.getRemark();
			if (remark == null)
				remark = "";
			// Long remarks are cut to four characters on the key, as in onActivityResult; an empty
			// remark leaves the default label.
			if (remark.length() > 0 && remark.length() <= 4) {
				remarkButton.setText(remark);
			} else if (remark.length() > 4) {
				String shortRemark = remark.substring(0, 4);
				remarkButton.setText(shortRemark);
			}
		} else {
			// Without a record, the result is read from the "ress" key with "0" as the default,
			// and the expression from the stored value.
			resultText.setText(preferenceStore.prefs.getString("ress", "0"));
			if (preferenceStore.getExps().equals("0"))
				inputField.setText("");
			else
				inputField.setText(preferenceStore.getExps());
			currentText = inputField.getText().toString();
		}

		// 背景实现的动画
		animatedIcon = (ImageView) findViewById(R.id.back);
		animatedIcon.setBackgroundResource(R.drawable.wrench);
		animation = (AnimationDrawable) animatedIcon.getBackground();
		animation.start();

		setupCalculatorInput(inputField);

		// Places the cursor at the end of the restored text so the next key appends to it.
		inputField.setSelection(inputField.getText().toString().length());// 光标移动到尾部
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels a toast still showing so it does not remain after the screen loses focus.
		if (toast2 != null)
			toast2.cancel();
		String exps = inputField.getText().toString();
		// An empty field is saved as "0", which onCreate maps back to an empty field.
		if (exps.length() == 0)
			exps = "0";
		String ress = resultText.getText().toString();
		preferenceStore.prefsEditor.putString("exps", exps);
		preferenceStore.prefsEditor.commit();
		preferenceStore.prefsEditor.putString("ress", ress);
		preferenceStore.prefsEditor.commit();
	}
}
