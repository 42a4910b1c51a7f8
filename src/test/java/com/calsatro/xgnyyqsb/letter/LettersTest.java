/*
 * Drives the letters screens of book 22 under Robolectric: the unit grid, the word list of unit
 * 2201 and the paged study screen that the list opens. The helpers build the list from an intent
 * carrying book_id and unit_id and wait for its adapter. They press its study button to reach
 * LetterActivity, and page() then finds a pager fragment by its pos_num argument. Sound checks
 * compare the sources collected in played with expected raw resources and mp3 names, advancing the
 * main looper so timed playback runs. The read checks feed a take to a page's scoring and read
 * back the shown score and the stars kept in the Word.
 */
package com.calsatro.xgnyyqsb.letter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.word.Word;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

/** The letters: units of book 22 (two free), unit 2201's words (ant, bag), letter sounds, read scoring. */
@RunWith(RobolectricTestRunner.class)
public class LettersTest extends TestSupport {
    /**
     * Used to build intents, to form android.resource URIs from the package name, and as the owner
     * of the files dir where takes are written.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned before each test, and cleared inside some tests before the step under check, so
     * that only the sounds after that point are compared.
     */
    private List<DataSource> played;

    @Before
    public void setUp() throws Exception {
        played = soundsLasting(1000);
    }

    private LetterListActivity openUnit() throws Exception {
        // Both ids are passed as strings. The list loads its words after setup, which is why the
        // next line waits.
        Intent unit = new Intent(app, LetterListActivity.class).putExtra("book_id", "22").putExtra("unit_id", "2201");
        LetterListActivity list = Robolectric.buildActivity(LetterListActivity.class, unit).setup().get();
        // waitFor polls until the adapter is set; reading rows or children before then would find
        // none.
        waitFor(() -> list.listview.getAdapter() != null);
        return list;
    }

    /** The study page (0 detail, 1 read of the first word) of the pager. */
    private static LetterActivity.WordMainFragment page(LetterActivity study, int page) {
        // Matches each fragment's pos_num argument rather than its position in the fragment
        // manager, whose order need not follow the pager. The method returns null when that page
        // has not been built.
        for (Fragment f : study.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("pos_num") == page) return (LetterActivity.WordMainFragment) f;
        }
        return null;
    }

    /** The study pages of unit 2201 from its first word, opened by the list's study button. */
    private LetterActivity study() throws Exception {
        // The study button starts LetterActivity at the unit's first word; open then builds the
        // started activity.
        press(openUnit().bt3);
        return open(LetterActivity.class);
    }

    @Test
    public void firstTwoUnitsOpenTheirWordsLaterOnesAskForPayment() throws Exception {
        login(); // book 101, unpaid
        LetterUnitActivity units = Robolectric.buildActivity(LetterUnitActivity.class).setup().get();
        waitFor(() -> units.gridView.getAdapter() != null);
        ListAdapter grid = units.gridView.getAdapter();
        // Three units are shown. Index 2 is locked and index 1 is open, matching the two free
        // units.
        assertEquals(3, grid.getCount());

        // A null convertView makes the adapter inflate a fresh row, so its lock overlay shows the
        // state for that position alone.
        View third = grid.getView(2, null, units.gridView);
        assertEquals(View.VISIBLE, third.findViewById(R.id.lock_ll).getVisibility());
        // Pressing a locked unit starts the payment screen instead of a word list.
        press(units.gridView.getChildAt(2));
        assertEquals(PayDemoActivity.class.getName(), next().getComponent().getClassName());

        View second = grid.getView(1, null, units.gridView);
        assertEquals(View.GONE, second.findViewById(R.id.lock_ll).getVisibility());
        assertEquals("0/2", ((TextView) second.findViewById(R.id.tv)).getText().toString());
        press(units.gridView.getChildAt(1));
        Intent open = next();
        assertEquals(LetterListActivity.class.getName(), open.getComponent().getClassName());
        // The second unit of book 22 is passed on as unit_id 2202.
        assertEquals("2202", open.getStringExtra("unit_id"));
    }

    @Test
    public void wordRowOpensTheStudyPagesAtThatWord() throws Exception {
        LetterListActivity list = openUnit();
        // Row 1 is the second word. Its three text views (word, phonetic, meaning) are joined with
        // spaces so that one assertion covers all three.
        View row = list.listview.getAdapter().getView(1, null, list.listview);
        assertEquals("bag /bæɡ/ 书包", ((TextView) row.findViewById(R.id.tv)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv2)).getText() + " " + ((TextView) row.findViewById(R.id.tv3)).getText());
        press(list.listview.getChildAt(1));
        LetterActivity study = open(LetterActivity.class);
        // The pressed word sits at pager item 2, and the title counts it as word 2 of 2.
        assertEquals(2, study.viewPager.getCurrentItem());
        assertEquals("2/2", ((TextView) study.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void detailPageSpellsTheWordLetterByLetterThenSaysIt() throws Exception {
        LetterActivity study = study();
        // Four seconds of looper time let the page's own autoplay finish before the speaker button
        // is pressed; the second wait lets the spelling that the press starts play out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        press(page(study, 0).getView().findViewById(R.id.audio_iv_2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // Letter sounds are addressed as android.resource URIs built from raw resource ids, and
        // word audio as remote mp3 file names.
        String res = "android.resource://" + app.getPackageName() + "/", mp3 = "http://words.example/upload/word/mp3/";
        List<DataSource> expected = new ArrayList<>();
        // Two passes are expected. Each plays the letter sounds for a, n and t, then a word mp3:
        // the first pass ends with l_ant.mp3, and the second uses the other raw set and ends with
        // l_ant_m.mp3.
        for (String source : Arrays.asList(res + R.raw.nv_sheng_a, res + R.raw.nv_sheng_n, res + R.raw.nv_jiang_t,
                mp3 + "l_ant.mp3", res + R.raw.nan_sheng_a, res + R.raw.nan_sheng_n, res + R.raw.nan_jiang_t, mp3 + "l_ant_m.mp3")) {
            expected.add(DataSource.toDataSource(source));
        }
        // After an earlier LetterActivity in the same process (its word list is static), page 0 is
        // built twice and its autoplay starts twice; in a fresh process it starts once.
        boolean twice = played.size() > expected.size() && played.get(0).equals(played.get(1));
        assertEquals(expected, twice ? played.subList(1, played.size()) : played);
    }

    @Test
    public void swipingOnToTheNextWordSpellsIt() throws Exception {
        LetterActivity study = study();
        // Item 1 is shown and idled first, and its sounds are cleared, so the check sees only what
        // the jump to item 2 starts, which must begin with the letter b.
        study.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        played.clear();
        study.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.nv_sheng_b),
                played.stream().findFirst().orElse(null));
    }

    @Test
    public void readPageScoresTheShareOfSpeechInTheTake() throws Exception {
        LetterActivity.WordMainFragment fragment = page(study(), 1);
        View read = fragment.getView();
        ByteArrayOutputStream amr = new ByteArrayOutputStream();
        // The file opens with the AMR single-channel header. Each frame that follows starts with a
        // one-byte header whose bits give the frame type, and the frame's size follows from that
        // type.
        amr.write("#!AMR\n".getBytes());
        // Each speech frame is 32 bytes: the 0x3c header and 31 payload bytes, the size AMR uses
        // for mode 7.
        for (int i = 0; i < 3; i++) amr.write(new byte[]{0x3c, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,
                18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31}); // speech frames (mode 7)
        amr.write(new byte[]{0x44, 0, 0, 0, 0, 0}); // a silence frame
        File take = new File(app.getFilesDir(), "take.amr");
        Files.write(take.toPath(), amr.toByteArray());
        Word word = new Word();
        TextView score = read.findViewById(R.id.score_tv);
        // stt is given the take, the expected word, the play button, the score view and the Word
        // that receives the stars. It finishes later, so the test waits for itask2 to be set.
        fragment.stt(take, "ant", (ImageView) read.findViewById(R.id.play_ib), score, word);
        waitFor(() -> word.getItask2() > 0);

        // Three of the four frames are speech: 3 / 4 = 75%, shown as a score of 75, which earns 2
        // stars.
        assertEquals("得分75", score.getText().toString());
        assertEquals(2, word.getItask2());
    }

    @Test
    public void recordingStopsOnTheTickShowing5sAndATakeThatCannotBeSentScores19() throws Exception {
        LetterActivity study = study();
        study.viewPager.setCurrentItem(1, false);
        View read = page(study, 1).getView();
        TextView state = read.findViewById(R.id.textView), score = read.findViewById(R.id.score_tv);
        // Recording is still shown after 5 s of looper time and Stop by 7 s, so the recorder is
        // stopped by a timed tick between them.
        press(read.findViewById(R.id.record_ib));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Recording", state.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Stop", state.getText().toString());

        // Robolectric's recorder writes no file, so the upload fails before it reaches the server.
        waitFor(() -> score.getText().toString().equals("得分19"));
        assertEquals("得分19", score.getText().toString());
    }
}
