package com.calsatro.xgnyyqsb.kewen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.diandu.DsbKewenCateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppPrefs;

/**
 * The text unit list and grids of book 101 (nothing opens them): the first unit opens its texts,
 * the next asks for payment.
 */
@RunWith(RobolectricTestRunner.class)
public class KewenUnitsTest extends TestSupport {

    @Before
    public void setUp() {
        AppPrefs.saveBookId(RuntimeEnvironment.getApplication(), "101");
    }

    /** Units 0 and 1 of the list (a row is tapped as a whole): 1 is locked and opens payment, 0 opens KewenList4Activity. */
    static View checkUnits(AbsListView units) throws Exception {
        View first = checkLockedSecondUnit(units, R.id.lock_ll, 0);
        assertEquals(View.GONE, first.findViewById(R.id.lock_ll).getVisibility());
        press(units.getChildAt(0));
        Intent open = next();
        assertEquals(KewenList4Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("1011", open.getStringExtra("unit_id"));
        assertEquals("Unit 1 Hello!", open.getStringExtra("unit_name"));
        return first;
    }

    @Test
    public void unitListOpensTextsOrPayment() throws Exception {
        KewenUnit3Activity screen = Robolectric.buildActivity(KewenUnit3Activity.class).setup().get();
        assertEquals("课文朗读", screen.title_tv.getText().toString());
        checkUnits(screen.listview);
    }

    @Test
    public void unitGridOpensTextsOrPayment() throws Exception {
        login(); // book 101, unpaid
        UnitKewen2Activity screen = Robolectric.buildActivity(UnitKewen2Activity.class).setup().get();
        View first = checkUnits(screen.gridView);
        assertEquals("Unit 1 Hello!", ((TextView) first.findViewById(R.id.tv2)).getText().toString());
    }

    /** The NCE grid: "Unit" over the number and name; a unit opens with its own id. */
    @Test
    public void firstUnitOpensItsTextsOthersAskForPayment() throws Exception {
        GridView units = Robolectric.buildActivity(DsbKewenCateActivity.class).setup().get().findViewById(R.id.gridView);
        View first = checkLockedSecondUnit(units, R.id.lock_ll, 0);
        assertEquals("Unit", ((TextView) first.findViewById(R.id.tv)).getText().toString());
        assertEquals("1 Hello!", ((TextView) first.findViewById(R.id.tv2)).getText().toString());
        press(units.getChildAt(0));
        Intent open = next();
        assertEquals(KewenList4Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("Unit 1 Hello!", open.getStringExtra("unit_name"));
        assertEquals("1011", open.getStringExtra("unit_id"));
    }
}
