/*
 * Tests the history list in ToolBox together with CalculatorDao: which rows show and in what
 * order, opening an entry in its calculator, setting a remark through RemarkActivity, long-press
 * deletion and the upgrade of an older database file. openHistory opens ToolBox with the from and
 * flag extras both true, which bring up the history list. The shared store writes to the same
 * database the screens read, so rows inserted before opening appear in the list.
 */
package com.lordenia.calculator;

import static com.lordenia.calculator.CalculatorNormalTest.text;
import static com.lordenia.calculator.ToolBoxTest.openToolBox;
import static com.lordenia.calculator.ToolBoxTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.calculator.Object.Calculator;
import com.lordenia.calculator.Object.Remark;
import com.lordenia.calculator.dao.CalculatorDao;
import com.lordenia.calculator.dao.RemarkDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CalculatorDao store = new CalculatorDao(context);

    private ToolBox openHistory() {
        return openToolBox(new Intent().putExtra("from", true).putExtra("flag", true));
    }

    private static ListView list(ToolBox toolBox) {
        // Runs queued main-thread work first; without it the list may not have its rows yet when
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return toolBox.findViewById(R.id.list_item);
    }

    /**
     * getChildAt counts on-screen rows only, so a position equals the adapter position while all
     * rows fit, as the few rows here do.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listNewestFirstWithoutDeleted() {
        store.insert(new Calculator("1+1=", "2", 0, ""));
        store.insert(new Calculator("9-1=", "8", 0, null));
        store.insert(new Calculator("2×3=", "6", 1, "银行"));
        // getAll is in insertion order, so index 1 is 9-1=, the row marked deleted.
        store.markDeleted(store.getAll().get(1).getId());
        // The deleted row is hidden, the rest show newest first, and a null remark shows as empty
        // text.
        ListView list = list(openHistory());
        assertEquals(2, list.getChildCount());
        assertEquals("2×3=", row(list, 0, R.id.expression));
        assertEquals("6", row(list, 0, R.id.result));
        assertEquals("银行", row(list, 0, R.id.symbol));
        assertEquals("1+1=", row(list, 1, R.id.expression));
        assertEquals("", row(list, 1, R.id.symbol));
    }

    @Test
    public void emptyHistoryShowsTheEmptyView() {
        ToolBox toolBox = openHistory();
        assertEquals(View.VISIBLE, toolBox.findViewById(R.id.empty).getVisibility());
        assertEquals(0, list(toolBox).getChildCount());
    }

    @Test
    public void anEntryOpensItsCalculator() {
        // The science entry is inserted first, so list row 0 is the newer normal entry and row 1
        // the science one; the arrays pair each row with its screen and views.
        store.insert(new Calculator("√16=", "4", 1, "房租开支明细"));
        store.insert(new Calculator("1+1=", "2", 0, ""));
        Class<?>[] screens = {CalculatorNormal.class, CalculatorScience.class};
        int[][] views = {{R.id.text_calcu_input, R.id.text_calcu_output, R.id.button_remark},
                {R.id.equation, R.id.result_text, R.id.remark}};
        // In these cases the remark key shows the first four characters of the remark, e.g. 房租开支明细
        // becomes 房租开支, and 备注 when the remark is empty.
        String[][] shown = {{"1+1=", "2", "备注"}, {"√16=", "4", "房租开支"}};
        for (int i = 0; i < 2; i++) {
            // Each pass opens a new ToolBox, because clicking an entry finishes it.
            ToolBox toolBox = openHistory();
            list(toolBox).getChildAt(i).performClick();
            Intent intent = started(toolBox, screens[i]);
            assertTrue(toolBox.isFinishing());
            // The started intent carries the entry into the calculator, which then shows its
            // expression, result and remark.
            Activity calculator = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            for (int v = 0; v < 3; v++)
                assertEquals(shown[i][v], text(calculator, views[i][v]));
        }
    }

    @Test
    public void theIconSetsTheEntrysRemark() {
        store.insert(new Calculator("1+1=", "2", 0, ""));
        ToolBox toolBox = openHistory();
        // The row's icon starts RemarkActivity for a result and passes the entry's current remark,
        // empty here.
        list(toolBox).getChildAt(0).findViewById(R.id.icon).performClick();
        Intent picker = shadowOf(toolBox).getNextStartedActivityForResult().intent;
        assertEquals(RemarkActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("", picker.getStringExtra("remark"));

        // An OK result with a remark extra updates both the stored row and the visible row.
        shadowOf(toolBox).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("remark", "购物"));
        assertEquals("购物", store.getAll().get(0).getRemark());
        assertEquals("购物", row(list(toolBox), 0, R.id.symbol));
    }

    @Test
    public void longPressDeletesOneEntryOrClearsAll() {
        store.insert(new Calculator("1+1=", "2", 0, ""));
        store.insert(new Calculator("2+2=", "4", 0, ""));
        store.insert(new Calculator("3+3=", "6", 0, ""));
        ToolBox toolBox = openHistory();
        // Row 1 is 2+2=, the middle entry; the dialog's first button deletes only that entry and
        // closes the dialog, and it leaves both the list and the store.
        list(toolBox).getChildAt(1).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.first_button).performClick();
        assertTrue(!dialog.isShowing());
        ListView list = list(toolBox);
        assertEquals(2, list.getChildCount());
        assertEquals("3+3=", row(list, 0, R.id.expression));
        assertEquals("1+1=", row(list, 1, R.id.expression));
        assertEquals(2, store.getAll().size());

        list.getChildAt(0).performLongClick();
        // The second button clears every entry, after which the empty view shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.second_button).performClick();
        assertEquals(0, list(toolBox).getChildCount());
        assertEquals(View.VISIBLE, toolBox.findViewById(R.id.empty).getVisibility());
        assertEquals(0, store.getAll().size());
    }

    @Test
    public void calculatorDao() {
        // getAll is null on a new database, but it is an empty list once rows exist and all are
        // deleted, as the last assert shows.
        assertNull(store.getAll());
        store.insert(new Calculator("1+1=", "2", 0, "银行"));
        store.insert(new Calculator("2+2=", "4", 1, null));
        store.insert(new Calculator("1+1=", "2", 1, null));
        // deleteByExpression removes both 1+1= rows whatever their type, leaving only 2+2=.
        store.deleteByExpression("1+1=");
        List<Calculator> all = store.getAll();
        assertEquals(1, all.size());
        assertEquals(1, all.get(0).getType());

        // updateSymbol changes the remark, which is kept in the symbol column.
        store.updateSymbol(all.get(0).getId(), "房租");
        assertEquals("房租", store.getAll().get(0).getRemark());
        store.markAllDeleted();
        assertEquals(0, store.getAll().size());
    }

    @Test
    public void aVersionOneDatabaseIsUpgradedAndListed() {
        // Builds a version 1 file by hand: a calculator table with neither the deleted nor the
        // symbol column, one row and user_version 1.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("calculator.db"), null);
        old.execSQL("create table calculator(_id integer primary key ,expression varchar(100),result varchar(15),type integer)");
        ContentValues row = new ContentValues();
        row.put("expression", "5×5=");
        row.put("result", "25");
        row.put("type", 0);
        old.insert("calculator", null, row);
        old.setVersion(1);
        old.close();

        // Opening the history upgrades the file to version 2; the old row is still listed and
        // reads as not deleted.
        ListView list = list(openHistory());
        assertEquals(1, list.getChildCount());
        assertEquals("5×5=", row(list, 0, R.id.expression));
        assertEquals(0, store.getAll().get(0).getDeleted());
        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(context.getDatabasePath("calculator.db").getPath(), null, 0);
        assertEquals(2, upgraded.getVersion());
        upgraded.close();
        // The remark table is there too.
        assertEquals(1, new RemarkDao(context).insert(new Remark("新")));
    }
}
