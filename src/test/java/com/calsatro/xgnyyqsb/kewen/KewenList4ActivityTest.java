/*
 * Tests the text screen for unit 1011 of book 101, built in setUp with focus so list rows take
 * taps. tap() opens a section when shut and then taps a sentence row found through its packed
 * position. The tests read the activity's players and indices after advancing main-looper time.
 * They cover slice playback and its stop point, play/pause, original/translation toggling, section
 * wrap in learning mode, and recording with its scoring tiers.
 */
package com.calsatro.xgnyyqsb.kewen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.TestSupport;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import app.util.AppPrefs;
import common.Ids;

/** A unit's texts: sections and sentences, playing them slice by slice, recording and scoring. */
@RunWith(RobolectricTestRunner.class)
public class KewenList4ActivityTest extends TestSupport {
    /**
     * Rebuilt by each setUp call; the learning-mode test calls setUp again to get a fresh screen
     * that reads changed prefs.
     */
    private KewenList4Activity screen;

    @Before
    public void setUp() throws Exception {
        // Sound length is set before the activity and its players exist.
        soundsLasting(5000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KewenList4Activity.class)
                .putExtra("book_id", "101").putExtra("unit_id", "1011").putExtra("unit_name", "Unit 1 Hello!");
        // In front, its window has the focus, without which a list runs no tapped row's click.
        screen = Robolectric.buildActivity(KewenList4Activity.class, intent).setup().windowFocusChanged(true).get();
        // The adapter is set only after the unit's texts load, so tests wait before touching the
        // list.
        waitFor(() -> screen.adapter != null);
    }

    /** Taps the sentence as a person does: its section's row first when the section is shut. */
    private void tap(int group, int child) {
        // A shut section has no child rows in the list, so its header is tapped first to expand
        // it.
        if (!screen.expandableList.isGroupExpanded(group)) {
            press(row(ExpandableListView.getPackedPositionForGroup(group)));
            // The list runs a row's click once the row has shown pressed for a moment.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // The tap goes to the sentence layout inside the row, not the row itself.
        press(row(ExpandableListView.getPackedPositionForChild(group, child)).findViewById(Ids.layout_sentence));
    }

    /** The list's row at the packed position, scrolled into the list. */
    private View row(long packed) {
        ExpandableListView list = screen.expandableList;
        // Converts the group/child pair to a flat row index; e.g. with group 0 open holding two
        // sentences, child (1,1) is flat 5: header 0, its rows 1–2, header 3, rows 4–5.
        int flat = list.getFlatListPosition(packed);
        list.setSelection(flat);
        shadowOf(Looper.getMainLooper()).idle();
        // Child index is flat position minus the first visible one, valid only after the selection
        // above has laid the row out.
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    @Test
    public void tappedSentencePlaysItsSliceOnly() {
        assertEquals(2, screen.adapter.getGroupCount());
        // Section 1 holds two sentences, so (1,1) is the unit's last sentence in later tests.
        assertEquals(2, screen.adapter.getChildrenCount(1));
        tap(0, 1);
        assertEquals("Hi! I'm Sarah.", screen.txtSentence.getText().toString());
        assertTrue(screen.mediaPlayer2.isPlaying());
        // Playback starts at the slice start, 2400 ms, not at the audio start.
        assertEquals(2400, screen.mediaPlayer2.getCurrentPosition());
        // Reading mode (the start): playback stops at the sentence's end, 4.6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(screen.mediaPlayer2.isPlaying());
        // Allows 200 ms either side of 4600, since the stop is driven by looper time steps.
        assertTrue(Math.abs(screen.mediaPlayer2.getCurrentPosition() - 4600) <= 200);
        // The tapped sentence stays current after playback stops.
        assertEquals(1, screen.sentenceIndex);
    }

    @Test
    public void playButtonStartsAndPausesTranslationButtonChangesWhatTheRowsShow() {
        press(screen.btnPlayPause);
        // With nothing tapped, play starts from the first sentence of the first section.
        assertTrue(screen.mediaPlayer2.isPlaying());
        assertEquals("Hello! I'm Wu Yifan.", screen.txtSentence.getText().toString());
        press(screen.btnPlayPause);
        assertFalse(screen.mediaPlayer2.isPlaying());
        assertEquals("开始播放", screen.btnPlayPause.getText().toString());

        long first = ExpandableListView.getPackedPositionForChild(0, 0);
        // The first toggle hides the translation view; the second puts the translation text into
        // the sentence view itself.
        press(screen.btnToggleOriginal);
        assertEquals(View.GONE, row(first).findViewById(Ids.tv_translation).getVisibility());
        assertEquals("Hello! I'm Wu Yifan.", ((TextView) row(first).findViewById(Ids.tv_sentence)).getText().toString());
        press(screen.btnToggleOriginal);
        assertEquals("你好！我是吴一凡。", ((TextView) row(first).findViewById(Ids.tv_sentence)).getText().toString());
    }

    @Test
    public void learningModeGoesOnToTheNextSectionAndWrapsUnlessTheSpeakModeIsOff() throws Exception {
        // Switches from reading to learning mode, where play runs on past the tapped sentence.
        press(screen.btnReadMode);
        tap(0, 1);
        // After 2.4 s from sentence (0,1), play has moved into section 1 and continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals(1, screen.groupIndex);
        assertTrue(screen.mediaPlayer2.isPlaying());
        // Sentence (1,1) is the last one, so learning mode wraps back to section 0.
        tap(1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, screen.groupIndex);
        assertTrue(screen.mediaPlayer2.isPlaying());

        // Written before setUp so the rebuilt activity reads the speak mode as off.
        AppPrefs.setFirstFlag(screen, "0");
        setUp();
        press(screen.btnReadMode);
        tap(1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // With the mode off, play stays on the last section and stops instead of wrapping, and the
        // button label resets.
        assertEquals(1, screen.groupIndex);
        assertFalse(screen.mediaPlayer2.isPlaying());
        assertEquals("开始播放", screen.btnPlayPause.getText().toString());
    }

    @Test
    public void recordedSentenceIsScoredAndItsTierShown() throws Exception {
        // 2.4 s of 16 kHz 16-bit silence, the length of the sentence, then no more input.
        AtomicBoolean full = recordSilence(76800);
        tap(0, 0);
        // Leaving reading mode comes first, so the toggle starts a recording rather than playback.
        press(screen.btnExitReading);
        press(screen.imgToggle);
        assertEquals("Recording", screen.txtLoading.getText().toString());
        waitFor(full::get);
        // The countdown (20 characters: 5 s) runs out and stops the recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitFor(() -> screen.layoutBilingual.isShown());
        assertEquals(View.VISIBLE, screen.imgTextB.getVisibility());
        // Silence is expected to land in the tier that shows images B and D and hides A.
        assertEquals(View.VISIBLE, screen.imgTextD.getVisibility());
        assertEquals(View.GONE, screen.imgTextA.getVisibility());
        // The take was played back; its button pauses and plays it again.
        assertTrue(screen.recordingPlayer.isPlaying());
        press(screen.imgPlayAudio);
        assertFalse(screen.recordingPlayer.isPlaying());
        press(screen.imgPlayAudio);
        assertTrue(screen.recordingPlayer.isPlaying());
        press(screen.btnBackToList);
        // Going back hides the result layout and shows the sentence list again.
        assertTrue(screen.expandableList.isShown());
    }

    @Test
    public void takeStoppedWhileTheMicrophoneReadsKeepsItsLastBlock() throws Exception {
        // Each block of sound comes 50 ms after it is asked for, as from a real microphone.
        AtomicInteger given = new AtomicInteger();
        // Each read waits 50 ms and counts the bytes it hands out, so stopping can fall in the
        // middle of a read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                LockSupport.parkNanos(50_000_000);
                given.addAndGet(size);
                return size;
            }
        });
        // Granted before the tap so recording starts without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(0, 0);
        press(screen.btnExitReading);
        press(screen.imgToggle);
        // Waits until at least one block has been read before letting the countdown run out.
        waitFor(() -> given.get() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitFor(() -> screen.layoutBilingual.isShown());
        File[] takes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kewen_stt")
                .listFiles((dir, name) -> name.endsWith(".wav"));
        // 44 is the standard PCM WAV header length, so every byte given, including the block read
        // while stopping, must be in the file; e.g. 128000 bytes given means a 128044-byte file.
        assertEquals(44 + given.get(), takes[0].length());
    }

    @Test
    public void scoreRefusedByTheServerShowsTheLowTier() throws Exception {
        // An empty file is enough, since the server refuses the score for this sentence anyway.
        File take = File.createTempFile("take", ".wav");
        press(screen.btnExitReading);
        // Called directly, skipping recording, with a sentence outside the book so the refused
        // score path runs.
        screen.submitAudioScore(take, "A sentence the book does not have.");
        waitFor(() -> screen.layoutBilingual.isShown());
        assertEquals(View.VISIBLE, screen.imgTextA.getVisibility());
        assertEquals(View.GONE, screen.imgTextB.getVisibility());
    }
}
