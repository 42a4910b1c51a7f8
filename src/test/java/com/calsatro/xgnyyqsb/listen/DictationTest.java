/*
 * Drives the dictation screens for unit 1011 under Robolectric. setUp selects the unit through the
 * static AppResources.HtmlUtils.selectedUnitId, which the list screen uses when it opens with no
 * extras. Order mode, repeat count and pause are saved in AppPrefs before the list opens. Then the
 * tests check the word order, the sources captured in played, the elapsed looper time, the drill's
 * counters and the unit list's lock.
 */
package com.calsatro.xgnyyqsb.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.word.Word;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.res2.AppResources;
import app.res2.IdRes;
import app.util.AppPrefs;

/** Dictation unit list, the list of unit 1011 (hello, bye, ruler), its settings and its spelling drill. */
@RunWith(RobolectricTestRunner.class)
public class DictationTest extends TestSupport {
    /**
     * Passed to AppPrefs as the context for the saved settings.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private List<DataSource> played;

    @Before
    public void setUp() throws Exception {
        // A static field keeps its value between tests in one process, so it is set before each
        // test; the unit-list test nulls it itself.
        AppResources.HtmlUtils.selectedUnitId = "1011";
        played = soundsLasting(100);
    }

    private LWordListActivity openList() throws Exception {
        LWordListActivity list = Robolectric.buildActivity(LWordListActivity.class).setup().get();
        // wordAdapter stays null until the words are loaded, so waitFor polls for it.
        waitFor(() -> list.wordAdapter != null);
        return list;
    }

    /**
     * Takes List<?> so it fits any list field; each element is cast to Word, so a non-Word element
     * throws ClassCastException.
     */
    private static List<String> en(List<?> words) {
        List<String> en = new ArrayList<>();
        for (Object word : words) en.add(((Word) word).getEn());
        return en;
    }


    private static TextView wordRow(LWordListActivity list, int position) {
        // A fresh row from the adapter shows the highlight the adapter holds now, whatever rows
        // are on screen.
        View row = list.wordAdapter.getView(position, null, list.binding.listView);
        return row.findViewById(IdRes.wordTextId);
    }

    @Test
    public void dictationPlaysEachWordTheSavedCountWithTheSavedPauseAndMarksIt() throws Exception {
        // Style 3 and a 200 ms interval: with three words this should give 3 × 3 = 9 plays and at
        // least 9 × 200 = 1800 ms of looper time.
        AppPrefs.setStyle(app, 3);
        AppPrefs.setInterval(app, 200);
        LWordListActivity list = openList();
        played.clear();
        long start = SystemClock.uptimeMillis();
        press(list.binding.firstButton);
        // Right after the press, the first word is red (#F44336) and the next word is still black.
        assertEquals(Color.parseColor("#F44336"), wordRow(list, 0).getCurrentTextColor());
        assertEquals(Color.BLACK, wordRow(list, 1).getCurrentTextColor());
        // Steps the looper in 100 ms slices, up to 200 × 100 ms = 20 s, until the button shows the
        // replay label. The bound stops a stalled player from hanging the run.
        for (int i = 0; i < 200 && !"重放".contentEquals(list.binding.firstButton.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("重放", list.binding.firstButton.getText().toString());
        assertTrue(SystemClock.uptimeMillis() - start >= 9 * 200);
        assertEquals(9, played.size());
        assertEquals(3, new HashSet<>(played).size());
        // i / 3 * 3 maps each play to the first play of its group (for example 4 / 3 * 3 = 3).
        // This shows that plays 0-2, 3-5 and 6-8 each repeat one source.
        for (int i = 0; i < 9; i++) assertEquals(played.get(i / 3 * 3), played.get(i));
    }

    @Test
    public void modeSavedInSettingsReopensTheListInLoadedOrder() throws Exception {
        AppPrefs.setMode(app, 2);
        openList();
        // mediaPlayer4 is static, so the first list's player is captured now, before a second list
        // replaces it, and checked for release at the end.
        MediaPlayer first = LWordListActivity.mediaPlayer4;
        LWordRdSettingsActivity settings = Robolectric.buildActivity(LWordRdSettingsActivity.class).setup().get();
        // The footer press leaves mode 1 saved, finishes the settings screen and starts the list
        // again.
        press(settings.binding.footerLayout);
        assertEquals(1, AppPrefs.getMode(app));
        assertTrue(settings.isFinishing());
        assertEquals(LWordListActivity.class.getName(), next().getComponent().getClassName());
        LWordListActivity list = openList();
        assertEquals(List.of("hello", "bye", "ruler"), en(list.shuffledWords));
        assertEquals(View.VISIBLE, list.binding.includedBinding.rightText.getVisibility());
        // The END state shows that the first list's player was released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void orderModeOneKeepsTheLoadedOrderOtherModesShuffleAndHideSelection() throws Exception {
        AppPrefs.setMode(app, 2);
        LWordListActivity list = openList();
        // In mode 2 the selection text on the right is hidden.
        assertEquals(View.INVISIBLE, list.binding.includedBinding.rightText.getVisibility());
        ArrayList<Word> words = new ArrayList<>();
        // Twenty-six one-letter words make an unchanged shuffle about a 1 in 26! chance, so
        // assertNotEquals holds steadily. Sorting the result then proves it has the same words.
        for (char c = 'a'; c <= 'z'; c++) {
            Word word = new Word();
            word.setEn(String.valueOf(c));
            words.add(word);
        }
        list.setupWordList(words);
        assertNotEquals(en(words), en(list.shuffledWords));
        List<String> sorted = en(list.shuffledWords);
        Collections.sort(sorted);
        assertEquals(en(words), sorted);
        AppPrefs.setMode(app, 1);
        // setupWordList reads the saved mode on each call, so mode 1 returns the words in their
        // given order.
        list.setupWordList(words);
        assertEquals(en(words), en(list.shuffledWords));
    }

    @Test
    public void aTappedWordWithoutSoundPlaysNothing() throws Exception {
        LWordListActivity list = openList();
        // The first click, on a word with sound, makes secondaryMediaPlayer exist before its
        // shadow can be set up.
        list.wordAdapter.getView(0, null, list.binding.listView).performClick();
        // EMULATE makes calls in a wrong state act as on a real player instead of being silently
        // ignored.
        shadowOf(LWordListActivity.secondaryMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // This word has only English text set.
        Word silent = new Word();
        silent.setEn("hi");
        list.shuffledWords.set(0, silent);
        played.clear();
        list.wordAdapter.getView(0, null, list.binding.listView).performClick();
        // Runs the queued main-thread work so that any play started by the click would show in
        // played.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(played.isEmpty());
    }

    @Test
    public void drillOnTheListCountsAWrongAndARightSpelling() throws Exception {
        LWordListActivity list = openList();
        press(list.binding.secondButton);
        LWordLRActivity drill = open(LWordLRActivity.class);
        assertEquals("hello", drill.currentEn);
        // split("") yields one string per character. The last letter is wrong, so one error is
        // counted.
        tap(drill.binding.tagFlowLayout, "hellh".split(""));
        assertEquals("错误1次", drill.binding.footerText.getText().toString());
        // The tertiary button gives the same word another try; the correct spelling then counts as
        // right, while errnum keeps the earlier 1.
        press(drill.binding.tertiaryButton);
        tap(drill.binding.tagFlowLayout, "hello".split(""));
        assertEquals("正确1次", drill.binding.countText.getText().toString());
        assertEquals(1, drill.currentWord.getErrnum());
    }

    /** The dictation unit list of book 101 (nothing opens it): the first unit opens its words, the next asks for payment. */
    @Test
    public void firstUnitOpensItsWordsOthersAskForPayment() throws Exception {
        AppPrefs.saveBookId(app, "101");
        // Both statics are cleared so the unit list starts with no selection; the press below is
        // what sets them.
        AppResources.HtmlUtils.selectedUnitId = AppResources.HtmlUtils.selectedTitle = null;
        ListView units = Robolectric.buildActivity(LWordUnitActivity.class).setup().get().listview;
        // checkLockedSecondUnit returns the view at index 0 to press.
        press(checkLockedSecondUnit(units, R.id.lock_ll, 0));
        assertEquals(LWordListActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("1011", AppResources.HtmlUtils.selectedUnitId);
        assertEquals("Unit 1 Hello!", AppResources.HtmlUtils.selectedTitle);
    }
}
