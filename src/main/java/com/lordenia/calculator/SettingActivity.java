/*
 * Settings menu that opens the remark manager or the about screen; its back control behaves like
 * the system back button.
 */
package com.lordenia.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView aboutUsView;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Routed through onBackPressed so that the back control and the system back key close
            // the screen the same way.
            case R.id.back /* 2131296257 */:
                onBackPressed();
                return;
            case R.id.tv_remark_manage /* 2131296271 */:
                startActivity(new Intent(this, RemarkEditActivity.class));
                return;
            case R.id.tv_about_us /* 2131296272 */:
                startActivity(new Intent(this, AboutUsActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Only the about entry is kept in a field; the other two views are wired directly by id.
        this.aboutUsView = (TextView) findViewById(R.id.tv_about_us);
        this.aboutUsView.setOnClickListener(this);
        findViewById(R.id.tv_remark_manage).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }
}
