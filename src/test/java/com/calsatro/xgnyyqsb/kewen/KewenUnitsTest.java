package com.calsatro.xgnyyqsb.kewen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppPrefs;
import stubserver.StubServer;

/** The text unit list and grid of book 101 (nothing opens them): the first unit opens its texts, the next asks for payment. */
@RunWith(RobolectricTestRunner.class)
public class KewenUnitsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        MyApplication.settings.selectedPage = 1;
        MyApplication.settings.curBook = 101;
        AppPrefs.saveBookId(RuntimeEnvironment.getApplication(), "101");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Units 0 and 1 of the loaded list (a row is tapped as a whole): 1 is locked and opens payment, 0 opens KewenList4Activity. */
    static void checkUnits(AbsListView units) throws Exception {
        for (int i = 0; i < 250 && units.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, units.getAdapter().getCount());
        View second = units.getAdapter().getView(1, null, units);
        assertEquals(View.VISIBLE, second.findViewById(R.id.lock_ll).getVisibility());
        second.performClick();
        assertEquals(PayDemoActivity.class.getName(), next().getComponent().getClassName());

        View first = units.getAdapter().getView(0, null, units);
        assertEquals(View.GONE, first.findViewById(R.id.lock_ll).getVisibility());
        first.performClick();
        Intent open = next();
        assertEquals(KewenList4Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("1011", open.getStringExtra("unit_id"));
        assertEquals("Unit 1 Hello!", open.getStringExtra("unit_name"));
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void unitListOpensTextsOrPayment() throws Exception {
        KewenUnit3Activity screen = Robolectric.buildActivity(KewenUnit3Activity.class).setup().get();
        assertEquals("课文朗读", screen.title_tv.getText().toString());
        checkUnits(screen.listview);
    }

    @Test
    public void unitGridOpensTextsOrPayment() throws Exception {
        UnitKewen2Activity screen = Robolectric.buildActivity(UnitKewen2Activity.class).setup().get();
        checkUnits(screen.gridView);
        View first = screen.gridView.getAdapter().getView(0, null, screen.gridView);
        assertEquals("Unit 1 Hello!", ((TextView) first.findViewById(R.id.tv2)).getText().toString());
    }
}
