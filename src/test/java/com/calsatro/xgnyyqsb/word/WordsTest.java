/*
 * Drives unit 1011 of book 101 through the word screens. setUp builds WordListActivity, whose
 * buttons open the practice pager WordActivity2, the spelling drill WordLRActivity and the
 * follow-read player WordOrderPlayActivity. The practice pages are fragments: index 0 is detail, 1
 * is read and 2 is spell. Each task writes its stars into the page's Word as itask1, itask2 or
 * itask3. Some tests also query the server through AsyncHttpPost for the unit's learned count and
 * wait until it reads [1].
 */
package com.calsatro.xgnyyqsb.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.AppPrefs;

/** Unit 1's words: practice pages, the spelling drill and the follow-read player. */
@RunWith(RobolectricTestRunner.class)
public class WordsTest extends TestSupport {
    /**
     * Built again in setUp for each test; the tests press its buttons to reach the other screens.
     */
    private WordListActivity list;

    @Before
    public void setUp() throws Exception {
        soundsLasting(1000);
        transformLogin();
        Intent unit = new Intent(RuntimeEnvironment.getApplication(), WordListActivity.class)
                .putExtra("book_id", "101").putExtra("unit_id", "1011");
        list = Robolectric.buildActivity(WordListActivity.class, unit).setup().get();
        // words stays null until the unit has loaded.
        waitFor(() -> list.words != null);
    }

    /**
     * Presses a button, then builds the activity of the given type that the press started.
     */
    private static <T extends Activity> T open(View button, Class<T> type) throws Exception {
        press(button);
        return open(type);
    }


    /** The learned count the server holds for unit 1. */
    private static String learned() {
        // Returns the exception text instead of throwing, so waitFor can keep polling until the
        // reply is [1].
        try {
            return AsyncHttpPost.post(AsyncHttpPost.API + "unitwordstudied", "unitId", "1011", "device", MyApplication.getDeviceCode());
        } catch (Exception e) {
            return e.toString();
        }
    }

    @Test
    public void orderingTheExampleAwardsAndReportsThreeStars() throws Exception {
        WordActivity2 practice = open(list.practiceButton, WordActivity2.class);
        WordDetailFragment detail = (WordDetailFragment) practice.fragments.get(0);
        // Row 0's exercise button shows the ordering task. Tapping the example's words in order
        // earns 3 stars.
        press(detail.binding.episodeList.getChildAt(0).findViewById(app.res2.IdRes.exerciseButton));
        tap(detail.binding.tagFlow, "Hello! I'm Mike.".split(" "));

        assertEquals(3, detail.currentWord.getItask1());
        waitFor(() -> learned().equals("[1]"));
        assertEquals("[1]", learned());
    }

    @Test
    public void practiceWithoutWordsStillCloses() throws Exception {
        // With wordsJson null and no intent, the screen has no words; the back button must still
        // finish it.
        app.res2.HtmlUtils.wordsJson = null;
        WordActivity2 practice = Robolectric.buildActivity(WordActivity2.class).setup().get();
        press(practice.binding.includedBinding.backButton);
        assertTrue(practice.isFinishing());
    }

    @Test
    public void chosenWordsAreTheOnesPractised() throws Exception {
        press(list.selectButton);
        // In select mode, row 1 (bye) is picked; confirming leaves only that word in the list.
        press(list.listView.getChildAt(1));
        press(list.confirmButton);
        assertEquals(1, list.listView.getAdapter().getCount());

        WordActivity2 practice = open(list.practiceButton, WordActivity2.class);
        assertEquals("单词趣背1/1", practice.binding.includedBinding.titleText.getText().toString());
        assertEquals("bye", ((WordDetailFragment) practice.fragments.get(0)).currentWord.getEn());
    }

    @Test
    public void recreatedPracticeShowsItsWord() throws Exception {
        press(list.practiceButton);
        ActivityController<WordActivity2> controller = Robolectric.buildActivity(WordActivity2.class, next()).setup();
        // recreate rebuilds the activity as on a configuration change; the first page must still
        // show hello.
        controller.recreate();
        assertEquals("hello", ((WordDetailFragment) controller.get().fragments.get(0)).binding.enText.getText().toString());
    }

    @Test
    public void readPageScoresTheRecordingIntoStars() throws Exception {
        WordActivity2 practice = open(list.practiceButton, WordActivity2.class);
        practice.binding.viewPager.setCurrentItem(1, false);
        // Idling lets the pager build the read fragment before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        WordReadFragment read = (WordReadFragment) practice.fragments.get(1);
        // Leaves a 44-byte WAV header zeroed, followed by 16000 bytes, which is 8000 16-bit
        // samples.
        byte[] wav = new byte[44 + 16000];
        // Sets only the high (second) byte of each little-endian sample to 0x40 or 0xc0, flipping
        // every 32 bytes. The result is a square wave with no silent stretch, which scores 100 and
        // 3 stars.
        for (int i = 44; i < wav.length; i += 2) wav[i + 1] = (byte) (i % 64 < 32 ? 0x40 : 0xc0);
        File take = new File(RuntimeEnvironment.getApplication().getFilesDir(), "take.wav");
        Files.write(take.toPath(), wav);
        read.submitAudioScore(take, "hello");
        waitFor(() -> read.currentWord.getItask2() > 0);

        assertEquals("得分100", read.binding.textTwo.getText().toString());
        assertEquals(3, read.currentWord.getItask2());
    }

    @Test
    public void spellPageGivesTwoStarsAfterOneWrongLetter() throws Exception {
        WordActivity2 practice = open(list.practiceButton, WordActivity2.class);
        practice.binding.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        WordSpellFragment spell = (WordSpellFragment) practice.fragments.get(2);
        // One wrong final letter, a retry with the primary button, then the right spelling: the
        // word gets 2 stars.
        tap(spell.binding.choicesFlow, "helll".split(""));
        press(spell.binding.primaryButton);
        tap(spell.binding.choicesFlow, "hello".split(""));

        assertEquals(2, spell.word.getItask3());
        waitFor(() -> learned().equals("[1]"));
        assertEquals("[1]", learned());
    }

    @Test
    public void spellingDrillChecksAWord() throws Exception {
        AppPrefs.setThirdFlag(list, "1"); // muted: the success sound's file descriptor is not opened
        WordLRActivity drill = open(list.lrButton, WordLRActivity.class);
        tap(drill.optionsLayout, "hello".split(""));
        assertEquals("正确1次", drill.rightCountView.getText().toString());
        assertEquals("错误0次", drill.errorCountView.getText().toString());

        press(drill.modeButton);
        // After switching mode, picking result row 1 and going next reaches the last of three
        // words.
        press(drill.resultList.getChildAt(1));
        press(drill.nextButton);
        assertEquals("3/3", drill.progressView.getText().toString());
    }

    @Test
    public void followReadPlaysWithTheSavedSettings() throws Exception {
        press(list.playButton);
        ActivityController<WordOrderPlayActivity> screen = Robolectric.buildActivity(WordOrderPlayActivity.class, next()).setup();
        WordOrderPlayActivity player = screen.get();
        WordRdSettingsActivity settings = open(player.settingsLayout, WordRdSettingsActivity.class);
        press(settings.interval3000Layout);
        press(settings.mode3Layout);
        assertEquals(R.mipmap.layout_item, shadowOf(settings.interval3000Check.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.layout_check, shadowOf(settings.interval2000Check.getDrawable()).getCreatedFromResId());
        // The player's values are checked after pause and resume, by which point they hold the
        // settings just saved.
        screen.pause().resume();
        assertEquals(3, player.repeatCount);
        assertEquals(3000, player.pauseInterval);

        press(player.playButton);
        // Only 1100 ms pass after play is pressed, so the word has not yet repeated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(0, player.repeatIndex); // the 3000 ms pause after the first play is still on
        // At 4100 ms the pause has ended: the same word (index 0) is on its second play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, player.currentIndex);
        assertEquals(1, player.repeatIndex);
    }
}
