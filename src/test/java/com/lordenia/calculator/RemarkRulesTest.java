/*
 * Checks RemarkDao's storage rules and FlowLayout's line breaking without any activity. The DAO
 * test shows that ids rise by one per insert, that renamed and deleted remarks show up in getAll,
 * and that getAll is null before anything is stored but an empty list after all remarks are
 * deleted.
 */
package com.lordenia.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.lordenia.calculator.Object.Remark;
import com.lordenia.calculator.dao.RemarkDao;
import com.lordenia.calculator.widget.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemarkRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void remarkDao() {
        RemarkDao dao = new RemarkDao(context);
        assertNull(dao.getAll());
        int bank = dao.insert(new Remark("银行"));
        int rent = dao.insert(new Remark("房租"));
        // Consecutive inserts get consecutive ids, and insert returns the new id.
        assertEquals(bank + 1, rent);

        dao.updateTitle(rent, "工资");
        dao.markDeleted(bank);
        // The deleted remark drops out of getAll and the renamed one keeps its id.
        assertEquals(1, dao.getAll().size());
        assertEquals(rent, dao.getAll().get(0).getId());
        assertEquals("工资", dao.getAll().get(0).getTitle());

        dao.markDeleted(rent);
        assertEquals(0, dao.getAll().size());
    }

    @Test
    public void flowLayoutBreaksLinesWhenTagsPassTheWidth() {
        // Density 1: gaps are 10 px along a line and 15 px between lines.
        FlowLayout flow = new FlowLayout(context);
        View[] tags = new View[3];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = new View(context);
            // Three 40 by 20 tags in a 100 px width: the first two take 40+10+40 = 90 px, and the
            // third would reach 140, so it moves to top 20+15 = 35, giving a height of 35+20 = 55.
            flow.addView(tags[i], new ViewGroup.LayoutParams(40, 20));
        }
        flow.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());

        assertEquals(0, tags[0].getLeft());
        assertEquals(50, tags[1].getLeft());
        assertEquals(0, tags[1].getTop());
        assertEquals(0, tags[2].getLeft());
        assertEquals(35, tags[2].getTop());
        assertEquals(55, flow.getMeasuredHeight());
    }
}
