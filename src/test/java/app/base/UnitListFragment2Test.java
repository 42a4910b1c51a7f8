package app.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.kewen.KewenList4Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res2.IdRes;
import stubserver.StubServer;

/** Texts tab: the book's text units; the first opens its texts, a locked one the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class UnitListFragment2Test {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void firstUnitOpensItsTextsOthersAskForPayment() throws Exception {
        StubServer.start();
        MyApplication.settings.curBook = 101;
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UnitListFragment2 tab = new UnitListFragment2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView units = tab.binding.listView;
        for (int i = 0; i < 250 && units.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, units.getAdapter().getCount());

        View second = units.getAdapter().getView(1, null, units);
        assertEquals(View.VISIBLE, second.findViewById(IdRes.priceLayoutId).getVisibility());
        second.findViewById(IdRes.itemLayoutId).performClick();
        assertEquals(PayDemoActivity.class.getName(), next().getComponent().getClassName());

        View first = units.getAdapter().getView(0, null, units);
        assertEquals("Unit 1 Hello! 你好！", ((TextView) first.findViewById(IdRes.titleText)).getText().toString());
        first.findViewById(IdRes.itemLayoutId).performClick();
        Intent open = next();
        assertEquals(KewenList4Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("1011", open.getStringExtra("unit_id"));
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
