package app.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.listen.LWordListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res2.AppResources.IdRes;
import stubserver.StubServer;

/** Listening tab: the book's units come from the server; the first opens its dictation list. */
@RunWith(RobolectricTestRunner.class)
public class UnitListFragmentTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void firstUnitOpensItsDictationListOthersAskForPayment() throws Exception {
        StubServer.start();
        MyApplication.settings.selectedPage = 1;
        MyApplication.settings.curBook = 101;
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UnitListFragment tab = new UnitListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView units = tab.binding.listView;
        for (int i = 0; i < 250 && units.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, units.getAdapter().getCount());

        View second = units.getAdapter().getView(1, null, units);
        assertEquals(View.VISIBLE, second.findViewById(IdRes.badgeId).getVisibility());
        second.findViewById(IdRes.clickId).performClick();
        assertEquals(PayDemoActivity.class.getName(), next().getComponent().getClassName());

        View first = units.getAdapter().getView(0, null, units);
        assertEquals(View.GONE, first.findViewById(IdRes.badgeId).getVisibility());
        first.findViewById(IdRes.clickId).performClick();
        LWordListActivity list = Robolectric.buildActivity(LWordListActivity.class, next()).setup().get();
        for (int i = 0; i < 250 && list.wordAdapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Unit 1 Hello!", list.binding.includedBinding.titleText.getText().toString());
        assertEquals(3, list.binding.listView.getAdapter().getCount());
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
