/*
 * Hosts either the tool grid or the history list in one fragment container, with radio buttons to
 * switch between them. The launching intent's "from" extra picks the first fragment, and its
 * "flag" extra picks the calculator to return to. Mode changes go through ToolBoxModeListener,
 * which reuses the fragment fields kept here.
 */
package com.lordenia.calculator;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ToolBox extends BaseActivity implements View.OnClickListener {
    private boolean normalMode;
    private ImageView settingsButton;
    private RadioGroup modeGroup;
    private RadioButton historyRadio, toolRadio;
    ToolBoxFragment toolFragment;
    HistoryFragment historyFragment;

    FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tool_box);
        findViewById(R.id.back_button).setOnClickListener(this);

        modeGroup = (RadioGroup) findViewById(R.id.mode_group);
        historyRadio = (RadioButton) findViewById(R.id.radio_history);
        toolRadio = (RadioButton) findViewById(R.id.radio_tool);
        // This listener is registered before either radio is checked below, so the initial
        // setChecked also reaches ToolBoxModeListener, which runs a replace with the same
        // fragment.
        modeGroup.setOnCheckedChangeListener(new ToolBoxModeListener(this));

        fragmentTransaction = getFragmentManager().beginTransaction();
        Bundle bundle = getIntent().getExtras();
        // getExtras must be non-null, so every launch has to supply extras. A missing "flag" reads
        // as false and leads back to CalculatorScience.
        normalMode = bundle.getBoolean("flag");

        boolean showType = bundle.getBoolean("from");
        if (showType == false) { //tool box
            if (toolFragment == null) {
                toolFragment = new ToolBoxFragment();
                fragmentTransaction.add(R.id.fragment_container, toolFragment);
                fragmentTransaction.commit();
                toolRadio.setChecked(true);
            }
        } else { //history calculator
            if (historyFragment == null) {
                historyFragment = new HistoryFragment();
                fragmentTransaction.add(R.id.fragment_container, historyFragment);
                fragmentTransaction.commit();
                historyRadio.setChecked(true);
            }
        }

        settingsButton = (ImageView) findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // The back button goes through onBackPressed, so it also reopens a calculator.
                onBackPressed();
                break;
            case R.id.settings_button:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity first. A calculator chosen by
        // normalMode is then started in its place.
        super.onBackPressed();
        if(normalMode) {
            Intent intent = new Intent(this, CalculatorNormal.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        }else {
            Intent intent = new Intent(this, CalculatorScience.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        }
    }
}
