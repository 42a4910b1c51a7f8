/*
 * Attaches the listening-tab fragment, waits for the unit list the server sends, then checks both
 * locked and open rows. The second row shows its badge and its tap starts PayDemoActivity. The
 * first has no badge and opens LWordListActivity, which is then built from the started intent and
 * must show unit 1's title and three words. The payment intent is popped by next() first, so
 * open() then receives the dictation intent.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.listen.LWordListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.AppResources.IdRes;

/** Listening tab: the book's units come from the server; the first opens its dictation list. */
@RunWith(RobolectricTestRunner.class)
public class UnitListFragmentTest extends TestSupport {

    @Test
    public void firstUnitOpensItsDictationListOthersAskForPayment() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UnitListFragment tab = new UnitListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView units = tab.binding.listView;
        waitFor(() -> units.getAdapter() != null);
        // A set adapter does not yet mean rows are laid out; idling the main looper lets the
        // ListView create its children so getChildAt returns views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, units.getAdapter().getCount());

        View second = units.getChildAt(1);
        assertEquals(View.VISIBLE, second.findViewById(IdRes.badgeId).getVisibility());
        press(second.findViewById(IdRes.clickId));
        assertEquals(PayDemoActivity.class.getName(), next().getComponent().getClassName());

        View first = units.getChildAt(0);
        assertEquals(View.GONE, first.findViewById(IdRes.badgeId).getVisibility());
        press(first.findViewById(IdRes.clickId));
        LWordListActivity list = open(LWordListActivity.class);
        // The word list loads asynchronously, so the adapter field is polled before the title and
        // count are read.
        waitFor(() -> list.wordAdapter != null);
        assertEquals("Unit 1 Hello!", list.binding.includedBinding.titleText.getText().toString());
        assertEquals(3, list.binding.listView.getAdapter().getCount());
    }
}
