/*
 * Shows the stored remarks as tappable tags in a flow layout, highlights the one passed in under
 * the "remark" extra, and can hand a title back to the caller as a result. onCreate reads the
 * starting remark and wires the buttons. onResume rebuilds the tags each time the screen comes
 * back, so the list matches what is stored. onClick either confirms with currentRemark or closes
 * without a result. The tag and add-button listeners are separate classes that receive this
 * activity.
 */
package com.lordenia.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.calculator.Object.Remark;
import com.lordenia.calculator.engine.DensityUtils;
import com.lordenia.calculator.widget.FlowLayout;

import java.util.ArrayList;

public class RemarkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The tag drawn with the yellow, selected look. onResume sets it when a title equals
     * currentRemark, and the tv_qx button resets it to the plain look.
     */
    TextView selectedView;
    String currentRemark;
    private FlowLayout flowLayout;
    private RelativeLayout rootLayout;
    private TextView cancelView;
    private TextView sureView;
    private ArrayList<Remark> remarks;
    private ImageView addButton;

    @Override
    public void onBackPressed() {
        finish();
        // Plays remark_null for the screen underneath and remark_out for this one, the same pair
        // every close path in onClick uses.
        overridePendingTransition(R.anim.remark_null, R.anim.remark_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure /* 2131296265 */:
                Intent intent = new Intent();
                intent.putExtra("remark", this.currentRemark);
                // Closing by any other route sets no result, so the
                // caller gets RESULT_CANCELED.
                setResult(RESULT_OK, intent);
                // falls through to close the screen
            case R.id.rl /* 2131296256 */:
                finish();
                overridePendingTransition(R.anim.remark_null, R.anim.remark_out);
                return;
            // Restores the selected tag's normal colour and background and drops the reference
            // before closing; no result is set on this path.
            case R.id.tv_qx /* 2131296264 */:
                if (this.selectedView != null) {
                    this.selectedView.setTextColor(getResources().getColor(R.color.text_result));
                    this.selectedView.setBackgroundResource(R.drawable.bg_remark);
                    this.selectedView = null;
                }
                finish();
                overridePendingTransition(R.anim.remark_null, R.anim.remark_out);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        this.currentRemark = getIntent().getStringExtra("remark");
        this.flowLayout = (FlowLayout) findViewById(R.id.my_view);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rl);
        this.cancelView = (TextView) findViewById(R.id.tv_qx);
        this.sureView = (TextView) findViewById(R.id.tv_sure);
        this.cancelView.setOnClickListener(this);
        this.sureView.setOnClickListener(this);
        this.rootLayout.setOnClickListener(this);
        // Setting a listener makes R.id.rll clickable, so its taps stop there. onClick has no case
        // for its id and ignores them.
        findViewById(R.id.rll).setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the previous pass's tags and add button first, because this runs on every resume
        // and would otherwise add them again.
        this.flowLayout.removeAllViews();
        this.remarks = (ArrayList) remarkDao.getAll();
        // A null list from the DAO becomes empty, so the loop is skipped and the add button is
        // still shown.
        if (this.remarks == null) {
            this.remarks = new ArrayList<>();
        }
        for (Remark remark : this.remarks) {
            String title = remark.getTitle();
            View view = LayoutInflater.from(this).inflate(R.layout.remark_item, null, false);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(title);
            textView.setOnClickListener(new RemarkSelectListener(this));
            // If several stored titles equal currentRemark, each gets the selected look, but
            // selectedView ends up on the last one.
            if (this.currentRemark.equals(title)) {
                this.selectedView = textView;
                this.selectedView.setTextColor(getResources().getColor(R.color.yellow));
                this.selectedView.setBackgroundResource(R.drawable.bg_remark_select);
            }
            this.flowLayout.addView(view);
        }
        // The add button goes in last so it trails the tags. Its padding is 5 dp left and right
        // and 2 dp top and bottom, converted to pixels.
        this.addButton = new ImageView(this);
        int dpMargin = DensityUtils.dpToPx(this, 5.0f);
        int dpH = DensityUtils.dpToPx(this, 2.0f);
        this.addButton.setPadding(dpMargin, dpH, dpMargin, dpH);
        this.addButton.setImageResource(R.drawable.btn_add_remark);
        this.addButton.setOnClickListener(new RemarkEditOpenListener(this));
        this.flowLayout.addView(this.addButton);
    }
}
