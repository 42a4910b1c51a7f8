/*
 * Robolectric tests for the words tab that MainActivity shows as homeFragment. setUp runs the
 * login helper, saves book id 101, fully sets up MainActivity and waits until the tab's units are
 * loaded, so every test starts from a filled unit list. Tests tap rows or buttons, build the
 * activities their intents name, and check text, visibility and toasts.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.MainActivity;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.word.Word;
import com.calsatro.xgnyyqsb.word.WordActivity3;
import com.calsatro.xgnyyqsb.word.WordListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.res2.HtmlUtils;
import app.util.AppPrefs;
import json.JsonUtil;

/** The words tab: its units, the lock on them, their progress and the dictionary. */
@RunWith(RobolectricTestRunner.class)
public class BookUnitFragmentTest extends TestSupport {
    private ActivityController<MainActivity> main;
    private BookUnitFragment tab;

    @Before
    public void setUp() throws Exception {
        transformLogin();
        // Saved before the activity is built, so the tab's first load reads this book.
        AppPrefs.saveBookId(RuntimeEnvironment.getApplication(), "101");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        tab = main.get().homeFragment;
        waitFor(() -> tab.units != null);
    }

    /**
     * getChildAt indexes only the rows currently laid out, so a position past the visible ones
     * gives null rather than a row.
     */
    private Intent tapUnit(int position) throws Exception {
        press(tab.binding.unitList.getChildAt(position));
        return next();
    }

    @Test
    public void unitOpensItsWordsAndShowsProgressOnReturn() throws Exception {
        // Before any progress is posted, the title must report 8 words in the book and 0 learned.
        assertEquals("本册共8个词，已学0个。", tab.binding.titleView.getText().toString());
        Intent open = tapUnit(0);
        WordListActivity list = Robolectric.buildActivity(WordListActivity.class, open).setup().get();
        waitFor(() -> list.words != null);
        assertEquals(3, list.listView.getAdapter().getCount());
        assertEquals("hello", ((Word) list.listView.getAdapter().getItem(0)).getEn());

        // Records word 10111 of unit 1011 as completed by posting straight to the API, without
        // going through the word screens. The pause and resume that follow must make the tab show
        // the new count.
        AsyncHttpPost.post(AsyncHttpPost.API + "completed_task1", "unitId", "1011", "wordId", "10111", "task", "3",
                "device", MyApplication.getDeviceCode());
        main.pause().resume();
        waitFor(() -> tab.binding.titleView.getText().toString().contains("已学1个"));
        // Expected as 1/3: one learned word out of the unit's three, matching the three rows the
        // word list showed.
        assertEquals("1/3", ((TextView) tab.binding.unitList.getAdapter().getView(0, null, tab.binding.unitList)
                .findViewById(R.id.unitProgress)).getText().toString());
    }

    @Test
    public void paidUserSeesNoAdPager() throws Exception {
        // One ad entry, a book status of 1 and if_free set to 1. Idling the main looper after
        // loadData runs the posted UI work before the pager's visibility is checked.
        AppPrefs.saveAdsJson(RuntimeEnvironment.getApplication(), "[[\"ad.png\",\"\",100,0,\"\"]]");
        AppPrefs.putBookStatus(RuntimeEnvironment.getApplication(), "1");
        AppPrefs.put(RuntimeEnvironment.getApplication(), "if_free", 1);
        tab.loadData();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tab.binding.pager.getVisibility());
    }

    @Test
    public void lockedUnitOpensPayment() throws Exception {
        // Row 1 is expected to be locked for this login, so tapping it starts the payment activity
        // instead of the word list.
        assertEquals("com.calsatro.xgnyyqsb.alipay.PayDemoActivity", tapUnit(1).getComponent().getClassName());
    }

    @Test
    public void dictionaryFindsAWordAndSaysSoWhenNone() throws Exception {
        press(tab.binding.item.searchButton);
        // The mixed-case input Red must find the word stored as red, so the lookup is expected to
        // ignore case.
        tab.binding.item.searchInput.setText("Red");
        press(tab.binding.item.searchButton);
        soundsLasting(1000); // the word page plays the word
        WordActivity3 found = open(WordActivity3.class);
        assertEquals("red", JsonUtil.parseList(HtmlUtils.wordJson, Word.class).get(0).getEn());
        TextView word = ((app.word.detail.WordDetailFragment) found.fragments.get(0)).wordText;
        // Both checks are needed: the first fragment's text must be visible and must equal red,
        // which shows the page opened on the found word.
        assertTrue(word.isShown() && word.getText().toString().equals("red")); // on the word's own page

        press(tab.binding.item.searchButton);
        tab.binding.item.searchInput.setText("zebra");
        press(tab.binding.item.searchButton);
        // The toast is awaited because it may not exist yet when the submit press returns.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有查询到您的单词！", toast());
    }
}
