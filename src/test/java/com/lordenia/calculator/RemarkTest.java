/*
 * Tests the remark features end to end: the default remarks and the guide on first launch, the
 * RemarkActivity picker that a calculator opens for a result, and the RemarkEditActivity editor
 * that adds, renames and deletes remarks. Screens are linked as the app links them: the remark key
 * starts the picker for a result, the result is handed back by hand with receiveResult, and the
 * picker's last tag starts the editor. Tags are read from the FlowLayout R.id.my_view, where each
 * remark child holds a TextView R.id.text and the trailing + tag has none.
 */
package com.lordenia.calculator;

import static com.lordenia.calculator.CalculatorNormalTest.press;
import static com.lordenia.calculator.CalculatorNormalTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.calculator.Object.Remark;
import com.lordenia.calculator.dao.CalculatorDao;
import com.lordenia.calculator.dao.RemarkDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemarkTest {
    /** The titles of the tags in a screen's FlowLayout, in order; the trailing + is left out. */
    static List<String> tags(Activity activity) {
        List<String> titles = new ArrayList<>();
        ViewGroup flow = activity.findViewById(R.id.my_view);
        for (int i = 0; i < flow.getChildCount(); i++) {
            TextView text = flow.getChildAt(i).findViewById(R.id.text);
            if (text != null)
                titles.add(text.getText().toString());
        }
        return titles;
    }

    static TextView tag(Activity activity, String title) {
        ViewGroup flow = activity.findViewById(R.id.my_view);
        for (int i = 0; i < flow.getChildCount(); i++) {
            TextView text = flow.getChildAt(i).findViewById(R.id.text);
            // Returns the first tag with exactly that title, or null, so the tests keep titles
            // unique.
            if (text != null && text.getText().toString().equals(title))
                return text;
        }
        return null;
    }

    /** Opens the picker as the calculator's remark key asks for it. */
    static RemarkActivity openPicker(Activity calculator, int key) {
        press(calculator, key);
        // The intent the key started for a result is replayed into a real RemarkActivity.
        Intent intent = shadowOf(calculator).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(RemarkActivity.class, intent).setup().get();
    }

    /**
     * Types the title into the panel's field and presses save.
     */
    static void save(RemarkEditActivity editor, String title) {
        ((EditText) editor.findViewById(R.id.et_remark)).setText(title);
        press(editor, R.id.tv_save);
    }

    @Test
    public void firstLaunchStoresTheDefaultsOnceAndShowsTheGuide() {
        // A first start shows the guide and stores eight default remarks; three seconds later the
        // guide has hidden itself.
        CalculatorNormal first = Robolectric.buildActivity(CalculatorNormal.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.guide).getVisibility());
        assertEquals(8, new RemarkDao(first).getAll().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, first.findViewById(R.id.guide).getVisibility());

        // A second start shows no guide and does not store the defaults again.
        CalculatorNormal later = Robolectric.buildActivity(CalculatorNormal.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.guide).getVisibility());
        assertEquals(8, new RemarkDao(later).getAll().size());
    }

    @Test
    public void tappingTheGuideHidesItForGood() {
        CalculatorNormal first = Robolectric.buildActivity(CalculatorNormal.class).setup().get();
        // Tapping hides the guide at once; the next start adds no second set of defaults, so the
        // count stays eight.
        press(first, R.id.guide);
        assertEquals(View.GONE, first.findViewById(R.id.guide).getVisibility());
        Robolectric.buildActivity(CalculatorNormal.class).setup();
        assertEquals(8, new RemarkDao(first).getAll().size());
    }

    @Test
    public void pickerChoosesTheRemarkOfTheNextResult() {
        CalculatorNormal calculator = Robolectric.buildActivity(CalculatorNormal.class).setup().get();
        // One extra remark makes nine tags, with the defaults first, starting with 银行.
        new RemarkDao(calculator).insert(new Remark("家庭聚会开支"));
        RemarkActivity picker = openPicker(calculator, R.id.button_remark);
        assertEquals(9, tags(picker).size());
        assertEquals("银行", tags(picker).get(0));

        // A second tap clears the choice, a tap on another moves it.
        tag(picker, "房租").performClick();
        tag(picker, "房租").performClick();
        // Tapping the selected tag again leaves no selection and an empty currentRemark.
        assertNull(picker.selectedView);
        assertEquals("", picker.currentRemark);
        tag(picker, "银行").performClick();
        tag(picker, "家庭聚会开支").performClick();
        assertEquals("家庭聚会开支", picker.currentRemark);
        // Only the selected tag is yellow; the deselected one goes back to text_result.
        assertEquals(picker.getColor(R.color.text_result), tag(picker, "银行").getCurrentTextColor());
        assertEquals(picker.getColor(R.color.yellow), tag(picker, "家庭聚会开支").getCurrentTextColor());

        // Sure finishes the picker; its result reaches the calculator, and the key shows the first
        // four characters of the remark.
        press(picker, R.id.tv_sure);
        assertTrue(picker.isFinishing());
        shadowOf(calculator).receiveResult(picker.getIntent(),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("家庭聚会", text(calculator, R.id.button_remark));

        press(calculator, R.id.button_number_one, R.id.button_add, R.id.button_number_one, R.id.button_equal);
        // The next stored calculation carries the chosen remark in full.
        assertEquals("家庭聚会开支", new CalculatorDao(calculator).getAll().get(0).getRemark());

        // The picker opens on the current remark; an empty choice shows the default label.
        RemarkActivity again = openPicker(calculator, R.id.button_remark);
        // Reopening marks the tag of the current remark as selected; tapping it deselects, and
        // confirming that empty choice resets the key to 备注.
        assertEquals(tag(again, "家庭聚会开支"), again.selectedView);
        tag(again, "家庭聚会开支").performClick();
        press(again, R.id.tv_sure);
        shadowOf(calculator).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals("备注", text(calculator, R.id.button_remark));
    }

    @Test
    public void cancelBackAndOutsideCloseThePickerWithoutAResult() {
        CalculatorScience calculator = Robolectric.buildActivity(CalculatorScience.class).setup().get();
        // 0 stands for Back. The cancel text, the outer layout rl and Back each close the picker
        // with no result, while a tap on the inner rll does not close it.
        for (int close : new int[] {R.id.tv_qx, R.id.rl, 0}) {
            RemarkActivity picker = openPicker(calculator, R.id.remark);
            picker.findViewById(R.id.rll).performClick();
            assertTrue(!picker.isFinishing());
            if (close == 0)
                picker.onBackPressed();
            else
                press(picker, close);
            assertTrue(picker.isFinishing());
            assertNull(shadowOf(picker).getResultIntent());
        }
    }

    @Test
    public void editorAddsRenamesAndDeletes() {
        // One remark is stored before the editor starts, so its tag is there to rename; the editor
        // opens with its input panel visible.
        RemarkDao store = new RemarkDao(org.robolectric.RuntimeEnvironment.getApplication());
        store.insert(new Remark("银行"));
        ActivityController<RemarkEditActivity> controller = Robolectric.buildActivity(RemarkEditActivity.class).setup();
        RemarkEditActivity editor = controller.get();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_remark).getVisibility());

        // An empty title and an existing title are refused with their toasts; a new one is stored,
        // closes the panel and adds a tag before the + tag, three children in all.
        save(editor, "");
        assertEquals(editor.getString(R.string.text_remark_input), ShadowToast.getTextOfLatestToast());
        save(editor, "银行");
        assertEquals(editor.getString(R.string.text_remark_exits), ShadowToast.getTextOfLatestToast());
        save(editor, "房租");
        assertEquals(View.GONE, editor.findViewById(R.id.rl_remark).getVisibility());
        ViewGroup flow = editor.findViewById(R.id.my_view);
        assertEquals(3, flow.getChildCount());
        assertEquals(List.of("银行", "房租"), tags(editor));

        // A tag opens the panel on its title, and saving renames it.
        tag(editor, "银行").performClick();
        assertEquals("银行", ((EditText) editor.findViewById(R.id.et_remark)).getText().toString());
        save(editor, "工资");
        assertEquals(List.of("工资", "房租"), tags(editor));

        // The + tag opens the empty panel for a new remark.
        flow.getChildAt(2).performClick();
        save(editor, "交通");
        assertEquals(List.of("工资", "房租", "交通"), tags(editor));

        // A long press shows every delete icon; one tap deletes that remark.
        tag(editor, "房租").performLongClick();
        // The delete icon sits beside the text in the tag's parent, and one long press shows the
        // icons on every tag.
        View delete = ((View) tag(editor, "房租").getParent()).findViewById(R.id.image);
        assertEquals(View.VISIBLE, ((View) tag(editor, "交通").getParent()).findViewById(R.id.image).getVisibility());
        delete.performClick();
        // A second of main-looper time passes before the tags are read, so the delayed work after
        // the tap has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("工资", "交通"), tags(editor));

        // The store agrees with the screen: the deleted remark is gone, and the renamed and the
        // new remark remain, in order.
        List<String> stored = new ArrayList<>();
        for (Remark remark : store.getAll())
            stored.add(remark.getTitle());
        assertEquals(List.of("工资", "交通"), stored);

        // Back hides the icons first, then leaves.
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, ((View) tag(editor, "交通").getParent()).findViewById(R.id.image).getVisibility());
        assertTrue(!editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backClosesTheEditorPanelFirst() {
        // Opened without extras the editor shows its panel; the first Back closes only the panel
        // and the second finishes.
        RemarkEditActivity editor = Robolectric.buildActivity(RemarkEditActivity.class).setup().get();
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.rl_remark).getVisibility());
        assertTrue(!editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void pickerShowsTheEditorsChangesWhenItComesBack() {
        CalculatorNormal calculator = Robolectric.buildActivity(CalculatorNormal.class).setup().get();
        press(calculator, R.id.button_remark);
        ActivityController<RemarkActivity> picker = Robolectric.buildActivity(RemarkActivity.class,
                shadowOf(calculator).getNextStartedActivityForResult().intent).setup();
        ViewGroup flow = picker.get().findViewById(R.id.my_view);
        // The picker's last child is the + tag, which starts the editor.
        flow.getChildAt(flow.getChildCount() - 1).performClick();
        Intent editIntent = shadowOf(picker.get()).getNextStartedActivity();
        assertEquals(RemarkEditActivity.class.getName(), editIntent.getComponent().getClassName());
        // Pausing and then resuming the picker around the edit makes it show the new remark 旅游 as
        // the ninth tag, after the eight defaults.
        picker.pause();
        RemarkEditActivity editor = Robolectric.buildActivity(RemarkEditActivity.class, editIntent).setup().get();
        save(editor, "旅游");
        picker.resume();
        assertEquals(9, tags(picker.get()).size());
        assertEquals("旅游", tags(picker.get()).get(8));
    }
}
