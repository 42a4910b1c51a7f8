package com.calsatro.xgnyyqsb.diandu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.kewen.KewenList4Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppPrefs;
import stubserver.StubServer;

/** The NCE unit grid of book 101 (nothing opens it): "Unit" over the number and name; the first opens its texts, the next asks for payment. */
@RunWith(RobolectricTestRunner.class)
public class DsbKewenCateActivityTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void firstUnitOpensItsTextsOthersAskForPayment() throws Exception {
        StubServer.start();
        MyApplication.settings.selectedPage = 1;
        MyApplication.settings.curBook = 101;
        AppPrefs.saveBookId(RuntimeEnvironment.getApplication(), "101");
        GridView units = Robolectric.buildActivity(DsbKewenCateActivity.class).setup().get().findViewById(R.id.gridView);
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
        assertEquals("Unit", ((TextView) first.findViewById(R.id.tv)).getText().toString());
        assertEquals("1 Hello!", ((TextView) first.findViewById(R.id.tv2)).getText().toString());
        first.performClick();
        Intent open = next();
        assertEquals(KewenList4Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("Unit 1 Hello!", open.getStringExtra("unit_name"));
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
