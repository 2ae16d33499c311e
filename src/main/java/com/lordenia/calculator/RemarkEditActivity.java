/*
 * Lets the user add, rename and delete stored remarks, shown as tags with delete icons in a flow
 * layout followed by an add button. Saving goes through onClick. A typed title is rejected if it
 * is empty or already present. Otherwise it is inserted as a new remark when editingRemark is
 * null, or written over editingRemark and editingView when they are set. openNewRemark and
 * editRemark open the input panel, while hideEditor and a successful save close it. Tag clicks,
 * long clicks, deletion and the fade animation are handled by listener classes that receive this
 * activity.
 */
package com.lordenia.calculator;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.calculator.Object.Remark;
import com.lordenia.calculator.engine.DensityUtils;
import com.lordenia.calculator.widget.FlowLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class RemarkEditActivity extends BaseActivity implements View.OnClickListener {
    ArrayList<Remark> remarks;
    TextView saveView;
    FlowLayout flowLayout;
    /**
     * Every delete icon created by displayItem, in display order. hideDeleteIcons judges all of
     * them by the first one's visibility.
     */
    ArrayList<ImageView> deleteIcons;
    RelativeLayout remarkPanel;
    EditText inputEdit;
    /**
     * The remark a save should overwrite; when it is null, a save inserts a new remark instead.
     */
    Remark editingRemark;
    TextView editingView;
    private ImageView addButton;

    private void displayItem(Remark remark) {
        View view = LayoutInflater.from(this).inflate(R.layout.remark_item_edit, null, false);
        // The row carries its Remark as a tag, so a listener that holds only the view can find
        // which remark it shows.
        view.setTag(remark);
        TextView textView = (TextView) view.findViewById(R.id.text);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        textView.setText(remark.getTitle());
        textView.setOnClickListener(new RemarkTagClickListener(this));
        textView.setOnLongClickListener(new RemarkTagLongClickListener(this));
        imageView.setOnClickListener(new RemarkTagDeleteListener(this));
        this.deleteIcons.add(imageView);
        this.flowLayout.addView(view);
    }

    final void openNewRemark() {
        // Hides any delete icons and clears the editing state so the next save inserts. It then
        // shows the empty input panel and toggles the soft keyboard.
        hideDeleteIcons();
        this.editingRemark = null;
        this.editingView = null;
        this.remarkPanel.setVisibility(View.VISIBLE);
        this.saveView.setVisibility(View.VISIBLE);
        this.inputEdit.setFocusable(true);
        this.inputEdit.setFocusableInTouchMode(true);
        this.inputEdit.setText("");
        this.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    final int hideDeleteIcons() {
        // Returns 1 when the icons were showing and have now been hidden. Returns 0 when there was
        // nothing to hide, for example with no remarks or with icons already invisible.
        // onBackPressed uses this so that one back press does only this step.
        int result = 0;
        if (this.deleteIcons != null && this.deleteIcons.size() > 0 && this.deleteIcons.get(0).getVisibility() == View.VISIBLE) {
            result = 1;
            Iterator<ImageView> it = this.deleteIcons.iterator();
            while (it.hasNext()) {
                ImageView imageView = it.next();
                imageView.setVisibility(View.INVISIBLE);
            }
        }
        return result;
    }

    // Opens the input panel prefilled with an existing remark's title
    static void editRemark(RemarkEditActivity activity, Remark remark) {
        // Unlike openNewRemark, this leaves editingRemark and editingView as they are, so which
        // save branch runs depends on what they already hold.
        activity.hideDeleteIcons();
        activity.remarkPanel.setVisibility(View.VISIBLE);
        activity.saveView.setVisibility(View.VISIBLE);
        activity.inputEdit.setFocusable(true);
        activity.inputEdit.setFocusableInTouchMode(true);
        activity.inputEdit.setText(remark.getTitle());
        // Places the cursor after the last character, for example after the 4th for a 4-letter
        // title.
        activity.inputEdit.setSelection(remark.getTitle().length());
        activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Does not reset editingRemark. Reopening through openNewRemark clears it.
     */
    private void hideEditor() {
        this.inputEdit.setText("");
        this.inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        this.remarkPanel.setVisibility(View.GONE);
        this.saveView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back undoes one layer at a time. An open input panel closes first, then visible delete
        // icons are hidden, and the screen finishes only when neither applies.
        if (this.remarkPanel.getVisibility() == View.VISIBLE) {
            hideEditor();
        } else if (hideDeleteIcons() != 1) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back /* 2131296257 */:
                finish();
                return;
            // A tap on the panel itself closes the editor without saving.
            case R.id.rl_remark /* 2131296269 */:
                hideEditor();
                return;
            case R.id.tv_save /* 2131296268 */:
                // Checks the input field, not the panel, for visibility; when the field is not
                // visible, a save does nothing.
                if (this.inputEdit.getVisibility() == View.VISIBLE) {
                    String inputText = this.inputEdit.getText().toString();
                    if (inputText.length() > 0) {
                        // exist stays true only when the loop breaks on a matching title, and
                        // turns false once the list runs out. With remarks "Lunch" and "Taxi",
                        // typing "Taxi" is refused. The check includes the remark being edited, so
                        // saving its title unchanged is refused too.
                        boolean exist = true;
                        Iterator<Remark> it = this.remarks.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                Remark temp = it.next();
                                if (temp.getTitle().equals(inputText)) {
                                    break;
                                }
                            } else {
                                exist = false;
                                break;
                            }
                        }
                        if (exist) {
                            showToast(getString(R.string.text_remark_exits));
                            return;
                        } else if (this.editingRemark == null) {
                            this.editingRemark = new Remark();
                            this.editingRemark.setTitle(inputText);
                            // The id returned by the insert is stored on the remark, so a later
                            // rename updates the right row.
                            int id = remarkDao.insert(this.editingRemark);
                            this.editingRemark.setId(id);
                            Remark added = this.editingRemark;
                            // The add button is taken out and put back after the new tag so it
                            // stays last in the layout.
                            this.flowLayout.removeView(this.addButton);
                            this.remarks.add(added);
                            displayItem(added);
                            this.flowLayout.addView(this.addButton);
                        } else {
                            // A rename updates the in-memory remark, the stored row and the tag's
                            // text together. editingView must be set for this branch.
                            this.editingRemark.setTitle(inputText);
                            remarkDao.updateTitle(this.editingRemark.getId(), this.editingRemark.getTitle());
                            this.editingView.setText(inputText);
                        }
                        this.inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        this.inputEdit.setText("");
                        this.remarkPanel.setVisibility(View.GONE);
                        this.saveView.setVisibility(View.GONE);
                        // Only editingView is cleared; editingRemark keeps the remark just saved.
                        this.editingView = null;
                        return;
                    }
                    showToast(getString(R.string.text_remark_input));
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_edit);
        findViewById(R.id.back).setOnClickListener(this);
        this.saveView = (TextView) findViewById(R.id.tv_save);
        this.flowLayout = (FlowLayout) findViewById(R.id.my_view);
        this.saveView.setOnClickListener(this);
        this.remarkPanel = (RelativeLayout) findViewById(R.id.rl_remark);
        this.inputEdit = (EditText) findViewById(R.id.et_remark);
        this.remarkPanel.setOnClickListener(this);
        // A null list from the DAO becomes empty, so the screen starts with only the add button.
        this.remarks = (ArrayList) remarkDao.getAll();
        if (this.remarks == null) {
            this.remarks = new ArrayList<>();
        }
        // deleteIcons must exist before the displayItem calls below, which append to it.
        this.deleteIcons = new ArrayList<>();
        for (int i = 0; i < this.remarks.size(); i++) {
            Remark remark = this.remarks.get(i);
            displayItem(remark);
        }
        this.addButton = new ImageView(this);
        int pH = DensityUtils.dpToPx(this, 5.0f);
        int pV = DensityUtils.dpToPx(this, 2.0f);
        this.addButton.setPadding(pH, pV, pH, pV);
        this.addButton.setImageResource(R.drawable.btn_add_remark);
        this.addButton.setOnClickListener(new RemarkAddListener(this));
        this.flowLayout.addView(this.addButton);
        // The screen opens straight into entering a new remark.
        openNewRemark();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void removeAnim(final View v) {
        // Animates a float named "remove" from 100 down to 0 over 300 ms. FadeAnimationListener
        // receives each update together with the view.
        ObjectAnimator oa = ObjectAnimator.ofFloat(v, "remove", 100.0f, 0.0f);
        oa.setDuration(300L).start();
        oa.addUpdateListener(new FadeAnimationListener(this, v));
    }
}
