/*
 * Shared base activity that gives every calculator screen its data access objects, settings,
 * symbol translator and expression evaluator, all built in onCreate. It also holds the input rules
 * used by the screens: capping runs of digits, spotting division by zero and setting up the
 * expression field so the soft keyboard stays hidden. The update flow is checkUpdate, then a JSON
 * request with the channel id, then the listener that may call showUpdateDialog. The request queue
 * is created lazily by checkUpdate and stopped in onDestroy, and analytics pause and resume calls
 * follow the activity lifecycle.
 */
package com.lordenia.calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Editable.Factory;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lordenia.calculator.dao.CalculatorDao;
import com.lordenia.calculator.dao.RemarkDao;
import com.lordenia.calculator.engine.ExpressionEvaluator;
import com.lordenia.calculator.engine.Settings;
import com.lordenia.calculator.engine.SymbolTranslator;
import com.lordenia.calculator.engine.UpdateDownloader;

import java.lang.reflect.Method;

public class BaseActivity extends Activity {
	/**
	 * 共享数据的sharedpreferencee
	 */
	public Settings preferenceStore;
	public CalculatorDao calculatorDao;
	public RemarkDao remarkDao;
	public Toast toast;
	public InputMethodManager inputMethodManager;
	/**
	 * One factory per activity, handed to each expression field by setupCalculatorInput.
	 */
	public final Factory editableFactory = new ActivityEditableFactory(this);
	public SymbolTranslator symbolTranslator;
	public ExpressionEvaluator expressionEvaluator;
	protected UpdateDownloader updateDownloader;
	/**
	 * Stays null until checkUpdate finds a connected network, so onDestroy must check for null.
	 */
	private RequestQueue requestQueue;

	/**
	 * Time of the last digit-limit toast, used to show that toast at most once per second.
	 */
	private long lastToastTime;

	/**
	 * Reads the channel meta-data entry; Bundle.getInt returns 0 when the entry is missing or is
	 * not an int, so "0" triggers a second read as a string. A fixed fallback id is used when the
	 * package info cannot be loaded.
	 */
	private String getChannelId() {
		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		String channelId;
		if (appInfo == null) {
			channelId = "1006101";
		} else {
			channelId = String.valueOf(appInfo.metaData.getInt("UMENG_CHANNEL"));
			if (channelId.equals("0")) {

				channelId = appInfo.metaData.getString("UMENG_CHANNEL");
			}
		}
		return channelId;
	}

	/**
	 * Builds a dialog that can't be dismissed by touching outside it, with a confirm button bound
	 * to the download url and a cancel button. Any exception while building or showing it is
	 * swallowed, so no dialog appears.
	 */
	static void showUpdateDialog(BaseActivity activity, Context context, String url) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(2131165265));
			builder.setMessage(activity.getString(2131165264));
			builder.setPositiveButton(activity.getString(2131165237), new UpdateConfirmListener(activity, url, context));
			builder.setNegativeButton(activity.getString(2131165235), new DismissDialogListener(activity));
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Looks at each "÷0" in turn and parses the full number that starts at that zero. For example
	 * "8÷0.5" parses 0.5 and is allowed, while "8÷0" or "8÷0.00" parse to zero and return true. If
	 * the number can't be parsed (such as "0.."), that spot is skipped.
	 */
	public static boolean containsDivisionByZero(String z) {

		while (z.contains("÷0")) {
			int j = z.indexOf("÷0") + 1;
			String num = "";
			while (j < z.length()) {
				char t = z.charAt(j);
				if (Character.isDigit(t) || t == '.')
					num += t;
				else
					break;
				j++;
			}
			try {
				double num_ = Double.parseDouble(num);
				if (num_ == 0.0f)
					return true;
			} catch (Exception e) {

			}
			// 替换已检查过的“÷0”，继续查找下一个
			z = z.replaceFirst("÷0", "××");
		}

		return false;
	}

	/**
	 * The evaluator takes the translator, so the translator must be built first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		updateDownloader = new UpdateDownloader(this);
		if (calculatorDao == null)
			calculatorDao = new CalculatorDao(this);
		if (remarkDao == null)
			remarkDao = new RemarkDao(this);
		preferenceStore = new Settings(this);
		symbolTranslator = new SymbolTranslator(this);
		expressionEvaluator = new ExpressionEvaluator(symbolTranslator);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null)
			requestQueue.stop();
	}

	/**
	 * Counts the unbroken digits on both sides of the cursor; a '.' or an operator ends the run.
	 * For example, in "12+345" with the cursor at 4, one digit is on the left and two are on the
	 * right, giving 3, so the insert goes ahead. Once the run reaches 15 digits, the insert is
	 * refused and a toast is shown instead.
	 */
	public final void insertIfWithinDigitLimit(int currentPosition, Editable input, String addChar) {
		int maxDigits = 15;
		int loc = currentPosition;
		int digitCount = 0;
		String str = input.toString();

		if (str.length() > 0) {
			boolean cont = true;
			if (loc > 0) {
				loc--;
				while (cont) {
					if (Character.isDigit(str.charAt(loc))) {
						digitCount++;
						loc--;
					} else {
						cont = false;
					}
					if (loc < 0)
						cont = false;
				}
			}
			if (currentPosition < str.length()) {
				cont = true;
				loc = currentPosition;
				while (cont) {
					if (Character.isDigit(str.charAt(loc))) {
						digitCount++;
						loc++;
					} else {
						cont = false;
					}
					if (loc == str.length())
						cont = false;
				}
			}
		}

		boolean allowed = (digitCount < maxDigits);
		if (allowed) {
			input.insert(currentPosition, addChar);
		} else {
			final long now = System.currentTimeMillis();
			// Limits the warning to once per second so that fast taps don't queue up toasts.
			if (now - lastToastTime > 1000) {
				toast = Toast.makeText(this, getString(R.string.ten_too_long), Toast.LENGTH_SHORT);
				lastToastTime = now;
				toast.show();
			}
		}
	}

	/**
	 * Applies the shared editable factory, puts the cursor at the end and stops the soft keyboard
	 * from opening while the cursor stays usable.
	 */
	public final void setupCalculatorInput(EditText calculatorInput) {
		calculatorInput.setEditableFactory(editableFactory);
		int c = calculatorInput.getText().length();
		calculatorInput.setSelection(c);
		
		// Up to API 10, TYPE_NULL is used; later versions turn off the on-focus keyboard by
		// reflection.
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			calculatorInput.setInputType(InputType.TYPE_NULL);
		} else {
			try {
				Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[] { boolean.class });
				method.setAccessible(true);
				method.invoke(calculatorInput, new Object[] { false });
			} catch (Exception ignored) {
			}

			// Each method name is tried in its own try block, so one being absent does not stop
			// the other.
			try {
				Method method = EditText.class.getMethod("setSoftInputShownOnFocus", new Class[] { boolean.class });
				method.setAccessible(true);
				method.invoke(calculatorInput, new Object[] { false });
			} catch (Exception ignored) {
			}
		}
		// Multi-line with no horizontal scroll, so long expressions wrap instead of scrolling
		// sideways.
		calculatorInput.setSingleLine(false);
		calculatorInput.setHorizontallyScrolling(false);
		calculatorInput.setOnClickListener(new HideKeyboardClickListener(this, calculatorInput));

		// Long-click is off and the selection menu is replaced with HideKeyboardActionCallback.
		calculatorInput.setLongClickable(false);
		calculatorInput.setCustomSelectionActionModeCallback(new HideKeyboardActionCallback(this, calculatorInput));
	}

	/**
	 * Sends the request only if some network reports CONNECTED; otherwise nothing happens. The
	 * request queue is made on the first call and stopped when the screen is destroyed.
	 */
	protected final void checkUpdate(final boolean showTip) {

		boolean isNetworkConnected = false;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo[] info = manager.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++) {
					// One connected network of any type is enough to go ahead.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						isNetworkConnected = true;
						break;
					}
				}
		}
		if (isNetworkConnected) {
			if (requestQueue == null)
				requestQueue = Volley.newRequestQueue(this);
			String cid = getChannelId();

			// showTip goes to the response listener, and errors go to a listener that ignores
			// them.
			JsonObjectRequest request = new JsonObjectRequest("https://updates.example/v1/up?cid=" + cid, null,
					new VersionCheckListener(this, showTip), new VolleyErrorIgnorer(this));
			requestQueue.add(request);

		}
	}

	public final void showToast(final String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
