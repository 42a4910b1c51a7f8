package com.calsatro.xgnyyqsb.listen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res2.AppResources;
import app.util.AppPrefs;
import stubserver.StubServer;

/** The dictation unit list of book 101 (nothing opens it): the first unit opens its word list, the next asks for payment. */
@RunWith(RobolectricTestRunner.class)
public class LWordUnitActivityTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void firstUnitOpensItsWordsOthersAskForPayment() throws Exception {
        StubServer.start();
        MyApplication.settings.selectedPage = 1;
        MyApplication.settings.curBook = 101;
        AppPrefs.saveBookId(RuntimeEnvironment.getApplication(), "101");
        ListView units = Robolectric.buildActivity(LWordUnitActivity.class).setup().get().listview;
        for (int i = 0; i < 250 && units.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, units.getAdapter().getCount());

        View second = units.getAdapter().getView(1, null, units);
        assertEquals(View.VISIBLE, second.findViewById(R.id.lock_ll).getVisibility());
        second.performClick();
        assertEquals(PayDemoActivity.class.getName(), next().getComponent().getClassName());

        units.getAdapter().getView(0, null, units).performClick();
        assertEquals(LWordListActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("1011", AppResources.HtmlUtils.selectedUnitId);
        assertEquals("Unit 1 Hello!", AppResources.HtmlUtils.selectedTitle);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
