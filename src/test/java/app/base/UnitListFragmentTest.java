package app.base;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calsatro.xgnyyqsb.TestSupport;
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
        View first = checkLockedSecondUnit(tab.binding.listView, IdRes.badgeId, IdRes.clickId);

        assertEquals(View.GONE, first.findViewById(IdRes.badgeId).getVisibility());
        first.findViewById(IdRes.clickId).performClick();
        LWordListActivity list = open(LWordListActivity.class);
        waitFor(() -> list.wordAdapter != null);
        assertEquals("Unit 1 Hello!", list.binding.includedBinding.titleText.getText().toString());
        assertEquals(3, list.binding.listView.getAdapter().getCount());
    }
}
