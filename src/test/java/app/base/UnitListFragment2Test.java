/*
 * Hosts the texts-tab fragment in a bare activity and lets the shared checkLockedSecondUnit helper
 * confirm three units, with the second locked and routed to payment. It then checks that the first
 * row shows its title with no price, and that tapping it starts KewenList4Activity carrying that
 * unit's id.
 */
package app.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.kewen.KewenList4Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.IdRes;

/** Texts tab: the book's text units; the first opens its texts, a locked one the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class UnitListFragment2Test extends TestSupport {

    @Test
    public void firstUnitOpensItsTextsOthersAskForPayment() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UnitListFragment2 tab = new UnitListFragment2();
        // commitNow attaches the fragment synchronously, so its binding and list exist before the
        // helper starts waiting for the adapter.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        checkLockedSecondUnit(tab.binding.listView, IdRes.priceLayoutId, IdRes.itemLayoutId);
        View first = tab.binding.listView.getChildAt(0);

        assertEquals("Unit 1 Hello! 你好！", ((TextView) first.findViewById(IdRes.titleText)).getText().toString());
        // GONE rather than an empty price: the free first unit's price layout takes no space at
        // all.
        assertEquals(View.GONE, first.findViewById(IdRes.priceLayoutId).getVisibility());
        press(first.findViewById(IdRes.itemLayoutId));
        Intent open = next();
        assertEquals(KewenList4Activity.class.getName(), open.getComponent().getClassName());
        // The id travels as a string extra; if it had been put as an int, getStringExtra would
        // return null and this would fail.
        assertEquals("1011", open.getStringExtra("unit_id"));
    }
}
